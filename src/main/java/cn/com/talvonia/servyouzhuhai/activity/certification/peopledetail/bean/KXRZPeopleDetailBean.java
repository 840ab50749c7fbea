package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean;

import java.io.Serializable;

public class KXRZPeopleDetailBean implements Serializable {//纳税人详细信息

	public String uid;//纳税人识别号

	public String yhm;//用户名

	public String yhmm;//用户密码

	public String xm;//姓名

	public String zjlx;//证件类型
	
	public String zjhm;//证件号码
	
	public String zjyxqq;//证件有效期起
	
	public String zjyxqz;//证件有效期止
	
	public String gjdq;//国家地区
	
	public String csrq;//出生日期
	
	public String xb;//性别

	public String rxzp;//人脸头像
	
	/**
	 * The empty constructor lets the bean be built first and then filled field by field.
	 */
	public KXRZPeopleDetailBean(){}
	
	
}
