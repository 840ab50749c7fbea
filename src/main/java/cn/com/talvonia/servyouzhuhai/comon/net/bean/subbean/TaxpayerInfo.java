/*
 * Serves as a network request body through INetRequestBody. getId prefers shxydm and otherwise
 * uses gsnsrsbh. isAvailable passes only when nsrztid, that resolved id and gsnsrmc are all
 * non-empty.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.define.INetRequestBody;

import com.app.baseframework.util.StringUtil;

import java.io.Serializable;

public class TaxpayerInfo implements Serializable, INetRequestBody {

    /**
     * gsnsrmc : 企业名称
     * gsnsrsbh : 纳税人识别号
     * gsnsrzdjxh : 登记序号
     */

    public String shxydm;

    public String gsnsrmc;
    public String gsnsrsbh;
    public String gsnsrzdjxh;
    public String zjjg_bz;
    public String ssdabh;

    public String nsrztid;

    public String getId() {
        return StringUtil.isEmpty(shxydm) ? gsnsrsbh : shxydm;
    }

    @Override
    public boolean isAvailable() {
        // For example, an empty shxydm with gsnsrsbh set still passes the id check. If both are
        // empty, or nsrztid or gsnsrmc is null, the result is false.
        return StringUtil.isNotEmpty(nsrztid)
                && StringUtil.isNotEmpty(getId())
                && StringUtil.isNotEmpty(gsnsrmc);
    }
}
