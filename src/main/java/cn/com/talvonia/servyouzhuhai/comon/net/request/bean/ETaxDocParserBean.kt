package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase

//电子文书解析
data class ETaxDocParserBean(
        //文书URL
        var url: String,
        //电子文书标题
        var title: String,
        //类型
        var type: String) : NetCertBase()
