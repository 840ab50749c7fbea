package cn.com.talvonia.servyouzhuhai.comon.operations.bean;

import java.io.Serializable;

/**
 * One VAT-declare entry: its key (e.g. SmallTaxpayerDeclarationURL), its value (a URL) and how it is opened.
 */
public class VATDeclareContentBean implements Serializable {
    private String key;
    private String value;
    private VATDeclareExtraBean extraInfo;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public VATDeclareExtraBean getExtraInfo() {
        return extraInfo;
    }
}
