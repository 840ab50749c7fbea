package com.app.baseframework.db;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.db.dao.DaoMaster;
import com.app.baseframework.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;

/**
 * Opens the framework database (framework.db) once and hands out DaoWrappers for its entities.
 */
public class OperationDb {
    public static final String DB_NAME = "framework.db";

    private DaoSession mDaoSession;

    private OperationDb() {
    }

    public static OperationDb getInstance() {
        return OperationDbHolder.mInstance;
    }

    private static class OperationDbHolder {
        public static final OperationDb mInstance = new OperationDb();
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(BaseApplication.app, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return mDaoSession;
    }

    /** A wrapper around the DAO of the entity class; null for a class without a DAO. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public DaoWrapper setDaoWrapper(Class<?> entity) {
        try {
            return new DaoWrapper((AbstractDao) getDaoSession().getDao(entity));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
