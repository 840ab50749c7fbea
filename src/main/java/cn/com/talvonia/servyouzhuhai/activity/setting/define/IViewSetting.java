package cn.com.talvonia.servyouzhuhai.activity.setting.define;

import com.app.baseframework.base.mvp.define.IViewBase;

//MVP的View接口
public interface IViewSetting extends IViewBase {
}
