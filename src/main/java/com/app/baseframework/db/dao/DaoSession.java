/*
 * Built by DaoMaster.newSession from the master's config map. It clones the ImageViewDao config so
 * this session gets its own identity scope of the given type. It then builds the DAO on that
 * config and registers it under ImageViewEntity, so getDao(ImageViewEntity.class) finds it.
 */
package com.app.baseframework.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.app.baseframework.db.entity.ImageViewEntity;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session holding one DAO per entity of the framework database.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig imageViewDaoConfig;
    private final ImageViewDao imageViewDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity scope apart from the config shared by every
        // session of the master.
        imageViewDaoConfig = daoConfigMap.get(ImageViewDao.class).clone();
        imageViewDaoConfig.initIdentityScope(type);
        imageViewDao = new ImageViewDao(imageViewDaoConfig, this);
        registerDao(ImageViewEntity.class, imageViewDao);
    }

    public void clear() {
        // Empties only the in-memory scope of loaded entities; rows in the database stay.
        imageViewDaoConfig.getIdentityScope().clear();
    }

    public ImageViewDao getImageViewDao() {
        return imageViewDao;
    }
}
