package com.talvonia.bundle.account.bean;

import java.io.Serializable;

/**
 * The logged-in account as the template layer sees it; the app's account bean fills it in.
 */
public abstract class AccountBean implements Serializable {

    public abstract String getId();

    public abstract String getUserType();

    public abstract String getLoginType();

    public abstract String getName();

    public abstract String getUsername();

    public abstract String getToken();
}
