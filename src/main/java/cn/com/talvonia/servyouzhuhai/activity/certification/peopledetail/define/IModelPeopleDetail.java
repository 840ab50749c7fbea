package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define;

/**
 * Every method returns void, so results come back through callbacks instead of return values.
 */
public interface IModelPeopleDetail {
    /**
     * 查询是否同意同意书
     */
    void queryAgreement();

    void requestZhimaUrlInfo(String xm, String zjhm);

    void requestZhimaResult();

    void requestCheckCertification(String name, String id);   // 查询是否通过三方认证

    void requestCheckCertificationOnly(String name, String id);

    void requestCheckNameAndIdFit(String name, String id, String type);
}
