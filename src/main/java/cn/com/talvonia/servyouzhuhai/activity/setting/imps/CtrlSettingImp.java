/*
 * Holds the settings view it is given and creates its own model, handing this controller to the
 * model so that view, controller and model are linked.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.imps;

import cn.com.talvonia.servyouzhuhai.activity.setting.define.ICtrlSetting;
import cn.com.talvonia.servyouzhuhai.activity.setting.define.IModelSetting;
import cn.com.talvonia.servyouzhuhai.activity.setting.define.IViewSetting;

//MVP Controller的实现类
public class CtrlSettingImp implements ICtrlSetting {
	IViewSetting mView;

	IModelSetting mModel;
 
	public CtrlSettingImp(IViewSetting view) {
		mView = view;
		mModel=new ModelSettingImp(this);
	} 
}
