/*
 * Network response bean extending NetCertBase, whose body holds a list of PhoneNumBean entries.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

public class NetPhoneNumBean extends NetCertBase {
	public List<PhoneNumBean> body;
}
