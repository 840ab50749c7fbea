/*
 * Holds an account's token, its role as a JSON string and a role type. getRole picks the concrete
 * IRole class from the role type and parses the string into it. getUsername goes through getRole,
 * so the JSON is parsed again on every call. identityType is a separate setting that nothing here
 * derives from roleType.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import com.app.baseframework.util.JsonUtil;
import com.talvonia.bundle.account.bean.AccountBean;

public class TaxAccountBean extends AccountBean {

    protected String tgc;
    protected String roleInfo;
    /**
     * Meant to hold one of IRole's ROLE_* values; any other value makes getRole return null.
     */
    protected int roleType;

    /**
     * Uses the IDENTITY_TYPE_* scale, which differs from IRole's: a person is 1 here but
     * ROLE_PERSON is 2.
     */
    private int identityType;

    public static final int IDENTITY_TYPE_DEFAULT = 0;
    public static final int IDENTITY_TYPE_PERSON = 1;
    public static final int IDENTITY_TYPE_NRS = 2;

    public TaxAccountBean(String tgc, String roleInfo, int roleType) {
        this.tgc = tgc;
        this.roleInfo = roleInfo;
        this.roleType = roleType;
    }

    public void setToken(String tgc) {
        this.tgc = tgc;
    }

    @Override
    public String getId() {
        // Id, user type, login type and name return null here; the role's own values are reached
        // through getRole.
        return null;
    }

    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public String getLoginType() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getUsername() {
        IRole role = getRole();
        if (role != null) return role.getUsername();
        else return null;
    }

    @Override
    public String getToken() {
        return tgc;
    }

    /**
     * Returns a new object on each call, so changes made to it are not written back to roleInfo. A
     * null roleInfo, an unrecognised roleType or a parse failure gives null; a parse failure also
     * prints the stack trace.
     */
    public IRole getRole() {

        try {
            if (roleInfo != null) {
                int roleType = getRoleType();

                if (roleType == IRole.ROLE_NSR) {

                    return JsonUtil.getClazzByGson(roleInfo, NRSRole.class);

                } else if (roleType == IRole.ROLE_PERSON) {

                    return JsonUtil.getClazzByGson(roleInfo, PersonRole.class);

                } else if (roleType == IRole.ROLE_NOTHING) {

                    // DefaultRole has no fields and fixed getters, so any data in roleInfo is
                    // ignored for this type.
                    return JsonUtil.getClazzByGson(roleInfo, DefaultRole.class);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the JSON changes; roleType keeps its constructor value, so new JSON must describe that
     * same role class.
     */
    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public int getRoleType() {
        return roleType;
    }


    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }
}
