package cn.com.talvonia.servyouzhuhai.activity.login.bean

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase

/**
 * Description: 查询是否需要填写纳税人信息
 */
data class UserInfoFillBean(
        var sfxyh: Int //是否需要“1纳税人信息”
): NetCertBase()
