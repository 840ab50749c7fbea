/*
 * Length check that passes when the string has at least minCount characters, so minCount 6 accepts
 * "abcdef" and rejects "abcde". action always returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

/**
 * <p>
 * 输入字符串最小长度过滤器（包含）
 * <p>
 */
public class MinSizeFilter implements IProcessFilter<String,Boolean> {

    private int minCount;

    public MinSizeFilter(int minCount){
        this.minCount = minCount;
    }

    @Override
    public boolean filter(String t) {
        return t.length() >= minCount;
    }

    @Override
    public Boolean action(Object... param) {
        return false;
    }

}
