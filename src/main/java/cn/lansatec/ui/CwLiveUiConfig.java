/*
 * Public, mutable defaults for the live detection screen's look; set fields on an instance to
 * override them, with colours given as ARGB ints.
 */
package cn.lansatec.ui;

import cn.lansatec.libproject.config.CwBaseUiConfig;

/**
 * Colours (ARGB), text sizes (sp) and margins (px) of CwLiveFragment.
 */
public class CwLiveUiConfig extends CwBaseUiConfig {
    public int liveBackgroundColor = 0xFFFFFFFF;
    public boolean showActionbar = true;
    public float actionTipsTextSize = 20;
    public int actionTipsTextColor = 0xFF333333;
    public int timeoutTextMarginBottom = 40;
    public int timeoutTextBigColor = 0xFFFF4040;
    public float timeoutBigTextSize = 18;
    public int timeoutTextNormalColor = 0xFF666666;
    public float timeoutNormalTextSize = 14;
}
