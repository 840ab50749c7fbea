/*
 * Presenter contract for the main screen: forwards an authorize-number request for a ruleLt value.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * Interface for Ctrl Main
 */
public interface ICtrlMain extends ICtrlBase {
    void requestAuthorizeNum(String ruleLt) ;
}
