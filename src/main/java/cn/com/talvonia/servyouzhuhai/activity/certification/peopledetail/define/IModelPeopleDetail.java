/*
 * Model contract for the person-details screen. It covers the agreement lookup, face-check URL and
 * result queries, and third-party certification checks keyed by certificate number and type.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define;

public interface IModelPeopleDetail {
    /**
     * 查询是否同意同意书
     */
    void queryAgreement();

    void requestZhimaUrlInfo(String bizNo, String bizCode);

    void requestZhimaResult();

    void requestCheckCertification(String zjhm, String zjlx);   // 查询是否通过三方认证

    void requestCheckCertificationOnly(String zjhm, String zjlx);

    void requestCheckNameAndIdFit(String bizCode, String id, String name);
}
