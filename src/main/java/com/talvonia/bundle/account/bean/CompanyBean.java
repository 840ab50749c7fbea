package com.talvonia.bundle.account.bean;

import java.io.Serializable;

/**
 * A company of the logged-in account; the app's company bean fills it in.
 */
public abstract class CompanyBean implements Serializable {

    public abstract String getCompanyId();

    public abstract String getCompanyName();
}
