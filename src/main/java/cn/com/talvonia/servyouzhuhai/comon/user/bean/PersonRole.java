/*
 * Holds an individual's role, rebuilt from JSON in TaxAccountBean.getRole and used as the person
 * half in NRSRole.create. Its getters map the fields onto IRole and report ROLE_PERSON.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import com.app.baseframework.util.StringUtil;

import java.io.Serializable;

/**
 * 主键  yhid
 */
public class PersonRole implements IRole, Serializable {

    public String zz;
    public String nc;
    public String zjhm;
    public String zjlx;
    public String smxxid;
    public String sjh;
    public String xm;
    public String yhid;
    public String sjly;
    public String yx;
    public String yhm;

    @Override
    public String getName() {
        return xm;
    }

    @Override
    public String getId() {
        return yhid;
    }

    @Override
    public String getUsername() {
        // A yhm that StringUtil.isBlank rejects is returned as "", so this getter never yields
        // null; the other getters return their fields raw, null included.
        if (StringUtil.isBlank(yhm)) {
            return "";
        }
        return yhm;
    }

    @Override
    public String getCardIdNumber() {
        return zjhm;
    }

    @Override
    public String getCardType() {
        return zjlx;
    }

    @Override
    public String getMobile() {
        return sjh;
    }

    @Override
    public String getSmxxid() {
        return smxxid;
    }

    @Override
    public int getRoleType() {
        return ROLE_PERSON;
    }
}
