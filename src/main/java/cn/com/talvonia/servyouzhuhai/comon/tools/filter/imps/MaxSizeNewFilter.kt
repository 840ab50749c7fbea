/*
 * Accepts a string whose length fits maxCount, or any string when maxCount is below 1; action does
 * nothing and returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter

class MaxSizeNewFilter
/**
 * 字符最大长度校验
 * @param maxCount 最大长度,超过时过滤结果为false;最大长度小于1时不限制长度,过滤结果均为true
 */
(private val maxCount: Int) : IProcessFilter<String, Boolean> {

    override fun filter(s: String): Boolean {
        return maxCount < 1 || s.length <= maxCount
    }

    override fun action(vararg vars: Any?): Boolean {
        return false
    }
}
