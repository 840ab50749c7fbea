package cn.com.talvonia.servyouzhuhai.activity.main.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * Interface for View
 */
public interface IViewMain extends IViewBase {
}
