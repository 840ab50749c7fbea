/*
 * Decodes one scanned code into the seven values a photo upload needs. The scanned text is
 * decrypted, split by ScanUtil, and mapped in a fixed order onto the fields. The object then
 * travels as a Serializable intent extra to the submit screen. There ModelRequest uses the URL as
 * the POST target, the two ids as request headers and the four tax fields in the JSON body.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.tools.ScanUtil;

import java.io.Serializable;

public class PhotoSubmitBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String UploadUrl;
    private String ChannelId;
    private String TradeId;
    private String sqxh;//申请序号
    private String nsrsbh;//纳税人识别号
    private String swsxdm;// 事务事项代码
    private String fbzldm;// 发布资料代码

    /**
     * Throws ScanException when parsing yields null or any count other than seven parts. The part
     * order is fixed, so index 0 is always the upload URL and index 6 the fbzldm.
     */
    public PhotoSubmitBean(String sdata) throws ScanException {
        //将扫描数据中的空格还原为+
        sdata = sdata.replaceAll(" ", "+");
        DefaultAES des = new DefaultAES();
        //解密
        String data = des.decrypt(sdata, "0123456789ABCDEF");
        //解析数据
        String[] as = ScanUtil.parserScanData(data);

        if (!(as != null && as.length == 7)) {
            throw new ScanException();
        }
        UploadUrl = as[0];
        ChannelId = as[1];
        TradeId = as[2];
        sqxh = as[3];
        nsrsbh = as[4];
        swsxdm = as[5];
        fbzldm = as[6];
    }

    public String getUploadUrl() {
        return UploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        UploadUrl = uploadUrl;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getTradeId() {
        return TradeId;
    }

    public void setTradeId(String tradeId) {
        TradeId = tradeId;
    }

    public String getSqxh() {
        return sqxh;
    }

    public void setSqxh(String sqxh) {
        this.sqxh = sqxh;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSwsxdm() {
        return swsxdm;
    }

    public void setSwsxdm(String swsxdm) {
        this.swsxdm = swsxdm;
    }

    public String getFbzldm() {
        return fbzldm;
    }

    public void setFbzldm(String fbzldm) {
        this.fbzldm = fbzldm;
    }
}
