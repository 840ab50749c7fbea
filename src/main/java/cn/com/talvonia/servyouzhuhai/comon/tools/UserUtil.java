package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxAccountBean;

import com.app.baseframework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserUtil {

	private static final String SEX_MAN_CODE = "0";
	private static final String SEX_WOMAN_CODE = "1";
	private static final String SEX_MAN_NAME = "男";
	private static final String SEX_WOMAN_NAME = "女";

	/**
	 * 证件类型代码
	 * <p>
	 * 107-社会保险证 108-外国人工作证 109-中华人民共和国往来港澳通行证 110-中华人民共和国往来台湾通行证
	 * 201-居民身份证 202-军官证 203-武装警察警官证 204-港澳居民来往内地通行证 205-台湾居民来往大陆通行证
	 * 206-新版港澳居住证（2018） 207-新版台湾居住证（2018） 215-特别行政区居民身份证 216-特区护照 217-台胞证
	 * 221-无军官证的武警 227-军人及其配偶离退休证 230-香港海员证 231-澳门海员证
	 * 306-离休干部荣誉证 310-离休证 311-退休证 314-中华人民共和国台港澳人员就业证 360-士兵证 380-离休荣誉证
	 * 390-中国侨民证 410-台湾旅行证 998--外国护照 999-其它
	 * </p>
	 */
	public static String getZJLXdm() {
		String zjlx = CertificateUtil.IDENTITY_CARD;
		if (UserInfoManager.getInstance().onGetRole() != null) {
			String strZjlx = UserInfoManager.getInstance().onGetRole().getCardType();
			if (StringUtil.isNotEmpty(strZjlx)) {
				zjlx = strZjlx;
			}
		}
		return zjlx;
	}

	/**
	 * 经过二代证证件有效期增加了yyyy-MM-dd的格式
	 * 若获取到的证件有效期中包含了 '-'则默认返回此证件有效期，若不包含则将证件有效期以时间戳的形式转换成yyyy-MM-dd的格式
	 */
	public static String getZjyxqz() {
		String zjyxqz = "";
		if (LocalStorageUtil.getCertRole() != null) {
			zjyxqz = LocalStorageUtil.getCertRole().getZjyxqz();
			if (StringUtil.isNotEmpty(zjyxqz)) {
				if (!zjyxqz.startsWith("-") && StringUtil.contains(zjyxqz, "-")) {
					return zjyxqz;
				} else {
					zjyxqz = getDate2String(zjyxqz, "yyyy-MM-dd");
				}
			}
		}
		return zjyxqz == null ? "" : zjyxqz;
	}

	/**
	 * 经过二代证证件有效期增加了yyyy-MM-dd的格式
	 * 若获取到的出生日期中包含了 '-'则默认返回此出生日期，若不包含则将出生日期以时间戳的形式转换成yyyy-MM-dd的格式
	 */
	public static String getCsrq() {
		String csrq = "";
		if (LocalStorageUtil.getCertRole() != null) {
			csrq = LocalStorageUtil.getCertRole().getCsrq();
			if (StringUtil.isNotEmpty(csrq)) {
				if (!csrq.startsWith("-") && StringUtil.contains(csrq, "-")) {
					return csrq;
				} else {
					csrq = getDate2String(csrq, "yyyy-MM-dd");
				}
			}
		}
		return csrq == null ? "" : csrq;
	}

	/**
	 * 方法作用:把时间戳转换成固定格式的时间
	 * 参数： time 时间戳   pattern 转换格式
	 * 返回值：String
	 */
	private static String getDate2String(String time, String pattern) {
		try {
			Date date = new Date(Long.parseLong(time));
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * @Title: getBirthday
	 * @introduction 获取生日
	 * @Param: @param zjhm
	 * @Return: String
	 */
	public static String getBirthday(String zjhm) {
		String birthday = null;
		if (StringUtil.isNotEmpty(zjhm) && zjhm.length() == 18) {
			String year = zjhm.substring(6, 10);
			String month = zjhm.substring(10, 12);
			String day = zjhm.substring(12, 14);
			birthday = DateConvertUtil.getValuedDate(year, month, day);
		}
		return birthday;
	}

	/**
	 * 根据性别汉字获取性别代码
	 *
	 * @param sexName
	 *            性别的汉字形式
	 * @return "0" 代表 男；"1" 代表 女
	 */
	public static String getSexCode(String sexName) {

		if (!StringUtil.isNotEmpty(sexName)) {
			return "";
		} else if (sexName.equals(SEX_MAN_NAME)) {
			return SEX_MAN_CODE;
		} else if (sexName.equals(SEX_WOMAN_NAME)) {
			return SEX_WOMAN_CODE;
		} else {
			return "";
		}
	}

	public static String getSexName(String sexCode) {
		String name = "";
		if (StringUtil.isNotEmpty(sexCode)) {
			if (sexCode.equals(SEX_MAN_CODE)) {
				name = SEX_MAN_NAME;
			} else if (sexCode.equals(SEX_WOMAN_CODE)) {
				name = SEX_WOMAN_NAME;
			}
		}
		return name;
	}

	/**
	 * 方法作用:根据身份证号码获取性别
	 *
	 * @param id
	 * @return
	 */
	public static String getSexNameByCardNo(String id) {
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		if ((id.length() != 15) && (id.length() != 18)) {
			return null;
		}
		try {
			if (id.length() == 15) {
				String last = id.substring(14);
				String first = last.substring(0, 1);
				int i = Integer.parseInt(first);
				return i % 2 == 0 ? SEX_WOMAN_NAME : SEX_MAN_NAME;
			} else if (id.length() == 18) {
				String last = id.substring(16);
				String first = last.substring(0, 1);
				int i = Integer.parseInt(first);
				return i % 2 == 0 ? SEX_WOMAN_NAME : SEX_MAN_NAME;
			}
		} catch (Exception e) {

		}
		return null;
	}


	/**
	 * @Title: isPersonLogin
	 * @introduction 判断登陆的是否为个人
	 * @Param: @param type
	 * @Return: boolean
	 * @return: true ， 个人； false，单位
	 */
	public static boolean isPersonLogin(String type) {
		boolean isPerson;
		if (StringUtil.equals(type, "2") || StringUtil.equals(type, "4")) {
			// 登陆的是单位
			isPerson = false;
		} else {
			isPerson = true;
		}
		return isPerson;
	}

	/**
	 * @Title: setIdentityType
	 * @introduction 设置登录用户的身份
	 * @Param: @param identityType : 1:纳税人，2:法人
	 * @Return: void
	 */
	public static void setIdentityType(int identityType) {
		TaxAccountBean bean = UserInfoManager.getInstance().onGetAccountInfo();
		if (bean != null) {
			bean.setIdentityType(identityType);
			UserInfoManager.getInstance().onSaveAccountInfo(bean);
		}
	}

	/**
	 * @Title: isCompany
	 * @introduction 当前是否是法人
	 * @Return: boolean
	 * @return: true，法人；false，纳税人
	 */
	public static boolean isCompany() {

		TaxAccountBean bean = UserInfoManager.getInstance().onGetAccountInfo();
		if (bean == null) {
			return false;
		}
		return bean.getIdentityType() == TaxAccountBean.IDENTITY_TYPE_NRS;
	}

	/**
	 * @Title: isPerson
	 * @introduction 当前是否是个人
	 * @Return: boolean
	 * @return: true，个人（纳税人）；false，法人
	 */
	public static boolean isPerson() {
		TaxAccountBean bean = UserInfoManager.getInstance().onGetAccountInfo();
		if (bean == null) {
			return false;
		}
		return bean.getIdentityType() == TaxAccountBean.IDENTITY_TYPE_PERSON;
	}
}
