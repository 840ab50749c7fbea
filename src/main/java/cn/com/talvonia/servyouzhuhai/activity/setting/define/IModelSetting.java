package cn.com.talvonia.servyouzhuhai.activity.setting.define;

//MVP的Model层接口
public interface IModelSetting {
}
