/*
 * Holds the company list and authorization list kept after login in one process-wide instance. The
 * holder class creates the instance when getInstance first runs. The lists are stored and returned
 * as the same references, and are null until set.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import java.util.List;

/**
 * 登录后列表缓存管理器
 */
public class CacheListManager {

    List<TaxCompanyBean> companys;

    List<AuthorizeBean> authorizeList;

    public static CacheListManager getInstance() {
        return CacheListManagerHolder.mInstance;
    }

    public List<TaxCompanyBean> getCompanys() {
        return companys;
    }

    public void setCompanys(List<TaxCompanyBean> companys) {
        this.companys = companys;
    }

    public List<AuthorizeBean> getAuthorizeList() {
        return authorizeList;
    }

    public void setAuthorizeList(List<AuthorizeBean> authorizeList) {
        this.authorizeList = authorizeList;
    }

    private static class CacheListManagerHolder {
        public static final CacheListManager mInstance = new CacheListManager();
    }
}
