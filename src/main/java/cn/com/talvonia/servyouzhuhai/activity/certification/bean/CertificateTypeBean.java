/*
 * Exposes a certificate type to IDataMapping users: sfzjlxdm is the mapping code and sfzjlxmc is
 * the shown text.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

/**
 * 功能描述：CertificateTypeBean
 */

public class CertificateTypeBean implements IDataMapping {
    private String sfzjlxdm;
    private String sfzjlxmc;

    @Override
    public String getMappingCode() {
        return sfzjlxdm;
    }

    @Override
    public String getMappingInfo() {
        return sfzjlxmc;
    }

    @Override
    public String getMappingExplain() {
        // There is no explanation text, so this always returns null.
        return null;
    }
}
