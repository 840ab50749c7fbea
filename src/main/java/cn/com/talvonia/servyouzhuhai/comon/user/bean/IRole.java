/*
 * Common read-only view of a role, whether company or person; getRoleType tells implementations
 * apart by returning one of the constants below.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * 描述  可以是企业、也可以是个人
 */

public interface IRole extends Serializable {

    /**
     * Interface fields are implicitly public static final.
     */
    final int ROLE_NOTHING = -1;
    final int ROLE_NSR = 1;
    final int ROLE_PERSON = 2;

    final String tcg = "";


    String getName();

    String getId();

    String getUsername();

    String getCardIdNumber();

    String getCardType();

    String getMobile();

    String getSmxxid();

    int getRoleType();
}
