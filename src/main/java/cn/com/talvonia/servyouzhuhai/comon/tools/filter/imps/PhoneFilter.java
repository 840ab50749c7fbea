/*
 * Accepts an 11-character string starting with "1"; no other character is checked. "13800000000"
 * passes and "23800000000" fails, and action always returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import com.app.baseframework.util.StringUtil;

/**
 * Description: 手机号过滤器
 *
 */

public class PhoneFilter implements IProcessFilter<String,Boolean> {

    @Override
    public boolean filter(String t) {
        return !StringUtil.isEmpty(t) && t.startsWith("1") && t.length() == 11;
    }

    @Override
    public Boolean action(Object... param) {
        return false;
    }
}
