/*
 * Common envelope for certification responses: return code, message, signature, transaction fields
 * and timestamp.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetCertBase {

    public String rtnCode;
    public String code;
    public String message;
    public String signatureInfo; //接口返回的签名信息
    public String tranSeq;// 接口返回的交易流水号
    public String tranId;// 接口返回的唯一交易编号
    public String timeStamp;

    /**
     * Success means rtnCode is "0" or blank. For example, " " trims to "" and passes, while null
     * or "00" fails; the code field is never consulted.
     */
    public boolean isSuccess() {
        if (rtnCode != null && (rtnCode.equals("0") || rtnCode.trim().equals(""))) {
            return true;
        }
        return false;
    }
}
