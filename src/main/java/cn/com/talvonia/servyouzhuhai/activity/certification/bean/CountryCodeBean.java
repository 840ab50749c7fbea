/*
 * Exposes a country or region to IDataMapping users, with plain getters and setters for its code
 * and name.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

/**
 * 功能描述：CountryCodeBean
 */

public class CountryCodeBean implements IDataMapping {
    private String gjhdqszdm;
    private String gjhdqmc;

    public String getGjhdqszdm() {
        return gjhdqszdm;
    }

    public void setGjhdqszdm(String gjhdqszdm) {
        this.gjhdqszdm = gjhdqszdm;
    }

    public String getGjhdqmc() {
        return gjhdqmc;
    }

    public void setGjhdqmc(String gjhdqmc) {
        this.gjhdqmc = gjhdqmc;
    }

    /**
     * Returns the same field as getGjhdqszdm, just as getMappingInfo matches getGjhdqmc, so a
     * setter call changes what IDataMapping users see.
     */
    @Override
    public String getMappingCode() {
        return gjhdqszdm;
    }

    @Override
    public String getMappingInfo() {
        return gjhdqmc;
    }

    @Override
    public String getMappingExplain() {
        // There is no explanation text, so this always returns null.
        return null;
    }
}
