package cn.lansatec.libproject.config;

import cn.lansatec.ui.CwLiveUiConfig;

/**
 * Look of the liveness screen; the default is the cn.lansatec.ui screen's own config.
 */
public abstract class CwBaseUiConfig {

    public static CwBaseUiConfig getDefaultUiConfig() {
        return new CwLiveUiConfig();
    }
}
