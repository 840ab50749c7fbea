package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

/**
 * This is a flat serializable record in which every field is a nullable String.
 */
public class ConfirmCertInfo implements Serializable {

    public String xm; //证件名称
    public String zjyxqz; //证件有效期至
    public String qrsj; // 确认/认证时间
    public String rzjgid; //认证结果
    public String xbstr; //性别
    public String rzff_mc; //认证方式
    public String lrsj; //发起认证时间
    public String shwtgyy; //未通过原因
    public String zjhm; //证件号码
    public String sjhm; //手机号码
    public String zjlx_dm; //证件类型代码
    public String csrq; //出生日期
    public String yx; //邮箱
    public String zz; //住址
    public String lrr_dm; //录入人代码
    public String xb; //性别码
    public String smxxid; //实名信息id              string
    public String zjlx; //证件类型
    public String sfzjlxmc; //证件类型
    public String gjdq;//国家地区

    /**
     * orderId, yhkh and yzm are the fields noted as used to query the result, so keep them intact.
     */
    public String orderId;      //人脸认证订单id（用来查询结果的）
    public String fxxs;         //网证生成顺序
    public String wxh;          //网点编号
    public String yhid;
    public String qrr_dm;       //确认人代码
    public String yhkh;         //用户账号（用来查询结果的
    public String yzm;          //网点认证识别码（用来查询结果的）
}
