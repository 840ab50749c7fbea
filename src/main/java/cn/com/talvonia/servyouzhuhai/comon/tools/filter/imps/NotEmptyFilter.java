/*
 * Passes only strings that StringUtil.isNotEmpty accepts. action does nothing and returns null,
 * unlike the length filters, which return false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import com.app.baseframework.util.StringUtil;

/**
 * 输入字符串空校验
 *
 */
public class NotEmptyFilter implements IProcessFilter<String,Boolean> {

    @Override
    public boolean filter(String t) {
        return StringUtil.isNotEmpty(t);
    }

    @Override
    public Boolean action(Object... param) {
        return null;
    }
}
