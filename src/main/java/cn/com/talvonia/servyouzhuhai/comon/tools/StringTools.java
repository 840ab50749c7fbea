/*
 * Holds static helpers for checking and masking user input. The name checks weigh a character that
 * StringUtil.isChinese accepts as 2 and any other character as 1. The password check requires a
 * digit plus an ASCII upper-case and lower-case letter. The masking helpers replace part of a tax
 * number, phone number or certificate number with "*"; encryptCertificates picks the mask from the
 * card type of the current UserInfoManager user.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.util.StringUtil;

public class StringTools {

    /**
     * 获取用户名长度：中文为2
     * @param text
     * @return
     */
	public static int userNameLength(String text) {

		// text must not be null. For "张三ab" the result is 2+2+1+1 = 6.
		char[] charList = text.toCharArray();
		int sum = 0;

		for (int i = 0; i < charList.length; i++) {

			if (StringUtil.isChinese(charList[i])) {
				sum += 2;
			} else {
				sum += 1;
			}

		}

		return sum;
	}

    /**
     * 判断用户名长度
     * @param text
     * @param length
     * @return
     */
    public static boolean checkUserName(String text, int length) {

        if (StringUtil.isEmpty(text)) {
            return false;
        }

        char[] charList = text.toCharArray();

        int sum = 0;
        for (int i = 0; i < charList.length; i++) {

            if (StringUtil.isChinese(charList[i])) {
                sum += 2;
            } else if (Character.isLetter(charList[i])) {
                sum += 1;
            } else {
                return false;
            }

            // Returns true as soon as the running weight reaches length, so characters after that
            // point are not checked. With length 4, "张三1" is true, but "ab1cd" is false at the
            // "1".
            if (sum >= length) {
                return true;
            }
        }

        // Also reached for empty text, or when the whole name weighs less than length.
        return false;
    }

    /**
     * 判断用户名是否只包含中文和字母
     * @param text
     * @return
     */
    public static boolean checkChineseAndWords(String text) {

        char[] charList = text.toCharArray();

        for (int i = 0; i < charList.length; i++) {

            // Character.isLetter accepts any Unicode letter, not just A-Z. An empty string passes
            // because the loop never runs.
            if (!StringUtil.isChinese(charList[i]) && !Character.isLetter(charList[i])) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * 判断密码格式，必须是数字字母大小写组合
     * @param text
     * @return
     */
    public static boolean checkPasswordContain(String text) {
    	
    	if(StringUtil.isChinese(text)){
    		return false;
    	}
    	
    	// "Abc123" passes, but "abc123" fails because it has no ASCII upper-case letter.
    	return isContainNumber(text) && isContainUpperCase(text) && isContainLowerCase(text);
    }
    
    /**
     * 判断字符串是否包含数字
     * @param str
     * @return
     */
    public static boolean isContainNumber(String str) {
    	char[] charList = str.toCharArray();
    	
        for (int i = 0; i < charList.length; i++) {

            // Each character is tested as a one-character string through StringUtil.isNumeric.
            if (StringUtil.isNumeric(String.valueOf(charList[i]))) {
                return true;
            }
        }
    	return false;
    }
    
    /**
     * 判断字符串是否包含大写字母
     * @param str
     * @return
     */
    public static boolean isContainUpperCase(String str) {
    	char[] charList = str.toCharArray();
    	
        for (int i = 0; i < charList.length; i++) {
        	// Only the ASCII range counts; accented or full-width capitals do not.
        	if(charList[i] >='A' && charList[i] <= 'Z'){
        		return true;
        	}
        }
    	return false;
    }
    
    /**
     * 判断字符串是否包含小写字母
     * @param str
     * @return
     */
    public static boolean isContainLowerCase(String str) {
    	char[] charList = str.toCharArray();
    	
        for (int i = 0; i < charList.length; i++) {
        	if(charList[i] >='a' && charList[i] <= 'z'){
        		return true;
        	}
        }
    	return false;
    }
    
    /**
	 * 脱密
	 * 
	 * @param zzhm
	 * @return
	 */
	public static String encryptCertificates(String zzhm) {
		// Card type IDENTITY_CARD uses the ID-number mask and any other non-empty type uses the generic
		// mask. An empty type returns the number unmasked.
		final String cardType = UserInfoManager.getInstance().getCardType();

		if (StringUtil.isEmpty(cardType)) {
			return zzhm;
		}
		if (StringUtil.equals(cardType, CertificateUtil.IDENTITY_CARD)) {
			// zzhm goes to the chosen helper unchanged, and that helper handles empty input and
			// lengths it does not mask.
			return encryptIdNumber(zzhm);
		} else {
			return encryptNoIdentity(zzhm);
		}
	}

	/**
	 * 脱密
	 * 
	 * @param nsrsbh
	 * @return
	 */
	public static String encryptNsrsbh(String nsrsbh) {

        // At 8 characters or fewer the first 4 and last 4 would cover everything, so the value is
        // returned as is.
        if (StringUtil.isEmpty(nsrsbh) || nsrsbh.length() <= 8) {
            return nsrsbh;
        }

        String replaceStartStr = nsrsbh.substring(4, nsrsbh.length() - 4);
        String replaceEndStr = "";

        for (int i = 0; i < replaceStartStr.length(); i++) {
            replaceEndStr += "*";
        }

        // Keeps 4 characters at each end and stars the middle one by one, so "1234567890" becomes
        // "1234**7890".
        nsrsbh = nsrsbh.substring(0, 4) + replaceEndStr + nsrsbh.substring(nsrsbh.length() - 4);

        return nsrsbh;
    }

	/**
	 * 脱密
	 * 
	 * @return
	 */
	public static String encryptPhone(String text) {

        if (TextUtils.isEmpty(text) || text.length() <= 4) {
            return text;
        }

        // Stars the four characters before the last four: "13812345678" has end 7 and start 3,
        // giving "138****5678".
        int end = text.length() - 4;
        int start = end - 4;
        if (start < 0) {
            // For a 6-character value start would be -2; clamping to 0 gives "**" plus the last
            // four.
            start = 0;
        }
        String replaceStartStr = text.substring(start, end);
        String replaceEndStr = "";

        for (int i = 0; i < replaceStartStr.length(); i++) {
            replaceEndStr += "*";
        }

        text = text.substring(0, start) + replaceEndStr + text.substring(end);

        return text;
    }

	/**
	 * 脱密处理
	 * 
	 * @param idNumber
	 */
	public static String encryptIdNumber(String idNumber) {

		if (StringUtil.isEmpty(idNumber)) {
			return idNumber;
		}

		StringBuilder builder = new StringBuilder();
		if (idNumber.length() == 18) {
			// 18 characters: keeps the first 8 and the last 2, with 8 stars between them.
			return builder.append(idNumber, 0, 8).append("********").append(idNumber, 16, idNumber.length()).toString();
		} else if (idNumber.length() == 15) {
			// 15 characters: keeps the first 6 and the last 2, with 7 stars between them. Any
			// other length is returned unmasked.
			return builder.append(idNumber, 0, 6).append("*******").append(idNumber, 13, idNumber.length()).toString();
		}
		return idNumber;
	}

	/**
	 * 非身份证号的证件号码脱密
	 * 
	 * @param certNumber
	 * @return
	 */
	public static String encryptNoIdentity(String certNumber) {

		if (StringUtil.isEmpty(certNumber) || certNumber.length() <= 6) {
			return certNumber;
		}

		// Only indexes 3 and 4 are hidden: "ABCDEFG" becomes "ABC**FG".
		String replaceStartStr = certNumber.substring(3, 5);
		String replaceEndStr = "";

		for (int i = 0; i < replaceStartStr.length(); i++) {
			replaceEndStr += "*";
		}

		certNumber = certNumber.substring(0, 3) + replaceEndStr + certNumber.substring(5);

		return certNumber;
	}
	
}
