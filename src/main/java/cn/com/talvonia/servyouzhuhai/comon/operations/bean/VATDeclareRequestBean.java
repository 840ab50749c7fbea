package cn.com.talvonia.servyouzhuhai.comon.operations.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VAT-declare configuration (app_common_listTxpzs data, or the asset vatdeclareoperations.json): its entries
 * by key, with the tag and timestamp they were given under.
 */
public class VATDeclareRequestBean implements Serializable {
    private String tag;
    private String timestamp;
    private List<VATDeclareContentBean> dataList;

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<VATDeclareContentBean> getDataList() {
        return dataList;
    }
}
