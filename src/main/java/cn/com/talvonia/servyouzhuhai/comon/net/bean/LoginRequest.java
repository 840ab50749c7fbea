/*
 * Serializable login parameters. single is preset to "6", so callers only need to fill in username
 * and password.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;

/**
 * 登录传入参数类
 */
public class LoginRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String username;
    public String password;
    public String single = "6";

}
