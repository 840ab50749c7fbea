/*
 * Immutable code-and-name pair offered to the picker through IDataMapping: dm is returned as the
 * mapping code, mc as the mapping info, and there is no explanation.
 */
package cn.com.talvonia.servyouzhuhai.fragment.login.person;

import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

public class LoginPersonTypeBean implements IDataMapping {

    private String dm;
    private String mc;

    public LoginPersonTypeBean(String dm, String mc) {
        this.dm = dm;
        this.mc = mc;
    }

    @Override
    public String getMappingCode() {
        return dm;
    }

    @Override
    public String getMappingInfo() {
        return mc;
    }

    @Override
    public String getMappingExplain() {
        return null;
    }
}
