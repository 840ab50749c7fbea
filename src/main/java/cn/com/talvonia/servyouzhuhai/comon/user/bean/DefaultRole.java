/*
 * Placeholder role with no data: it returns a fixed prompt as the name, empty strings for id,
 * username and card number, null for card type, mobile and smxxid, and reports ROLE_NOTHING.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

public class DefaultRole implements IRole {
    @Override
    public String getName() {
        return "请登录";
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getUsername() {
        return "";
    }

    @Override
    public String getCardIdNumber() {
        // tcg is IRole's empty-string constant, so this matches getId and getUsername.
        return tcg;
    }

    @Override
    public String getCardType() {
        return null;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getSmxxid() {
        return null;
    }

    @Override
    public int getRoleType() {
        return ROLE_NOTHING;
    }
}
