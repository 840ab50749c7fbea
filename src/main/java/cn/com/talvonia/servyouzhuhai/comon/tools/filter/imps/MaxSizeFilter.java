/*
 * Length check that demands an exact length rather than a maximum. With maxCount 18, a 17- or
 * 19-character string fails, and a maxCount of zero or below accepts anything. action always
 * returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

/**
 * <p>
 * 输入字符串长度过滤器，长度须等于maxCount
 * 如果maxCount <= 0 则不做限制
 * <p>
 */
public class MaxSizeFilter implements IProcessFilter<String,Boolean> {

    private int maxCount;

    public MaxSizeFilter(int maxCount){
        this.maxCount = maxCount;
    }

    @Override
    public boolean filter(String t) {
        if(maxCount < 1){
            return true;
        }
        return t.length() == maxCount;
    }

    @Override
    public Boolean action(Object... param) {
        return false;
    }

}
