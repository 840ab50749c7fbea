package cn.com.talvonia.servyouzhuhai.activity.setting.define;

//MVP的Controller层接口
public interface ICtrlSetting {
}
