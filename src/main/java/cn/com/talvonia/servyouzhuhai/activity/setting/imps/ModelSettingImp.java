/*
 * Settings model that only keeps a reference to the controller that created it; it holds no other
 * state or behaviour.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.imps;

import cn.com.talvonia.servyouzhuhai.activity.setting.define.ICtrlSetting;
import cn.com.talvonia.servyouzhuhai.activity.setting.define.IModelSetting;

//MVP Model的实现类
public class ModelSettingImp implements IModelSetting {
	ICtrlSetting mPresent;

	public ModelSettingImp(ICtrlSetting present) {
		mPresent = present;
	}
}
