/*
 * Requests the controller delegates to its model; the controller reports their outcomes to the
 * view through its ...Success and ...Failure handlers.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;

public interface IModelDateValidity {
    /**
     * 请求 查询协议签署状态
     */
    void queryAgreement();

    /**
     * 请求 查询芝麻认证结果
     */
    void requestZhimaResult();

    void requestCheckNameAndIdFit(String businessCode, String id, String name);

    /**
     * The face-photo path passes authType "kxrz" with a null token and a null SMS code.
     */
    void requestUpdateCert(PeopleDetailBean peopleDetailBean, String authType, String certTokenCTID, String smsCode);

    void requestZhimaUrlInfo(String bizNo, String businessCode);
}
