/*
 * Holds one list of country codes and three lists of certificate types, all IDataMapping entries.
 * The getters and setters are named differently from the fields they use.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import java.util.List;

/**
 * 功能描述：CertInfoBean
 */

public class CertInfoBean {
    private List<CountryCodeBean> gjdq;
    private List<CertificateTypeBean> htsm_zjlx;
    private List<CertificateTypeBean> xxsm_zjlx;
    private List<CertificateTypeBean> ylsm_zjlx;

    public List<CountryCodeBean> getGjdq() {
        return gjdq;
    }

    public void setGjdq(List<CountryCodeBean> gjdq) {
        this.gjdq = gjdq;
    }

    /**
     * Name mapping: getZjlxBind uses xxsm_zjlx, getZjlxFace uses htsm_zjlx, and getZjlxUnioncard
     * uses ylsm_zjlx. Each setter writes the same field its getter reads.
     */
    public List<CertificateTypeBean> getZjlxBind() {
        return xxsm_zjlx;
    }

    public void setZjlxBind(List<CertificateTypeBean> xxsm_zjlx) {
        this.xxsm_zjlx = xxsm_zjlx;
    }

    public List<CertificateTypeBean> getZjlxFace() {
        return htsm_zjlx;
    }

    public void setZjlxFace(List<CertificateTypeBean> htsm_zjlx) {
        this.htsm_zjlx = htsm_zjlx;
    }

    public List<CertificateTypeBean> getZjlxUnioncard() {
        return ylsm_zjlx;
    }

    public void setZjlxUnioncard(List<CertificateTypeBean> ylsm_zjlx) {
        this.ylsm_zjlx = ylsm_zjlx;
    }
}
