/*
 * Wraps a greenDAO AbstractDao so that callers get status values instead of exceptions. Each
 * operation catches failures, logs them through debug, and reports them as -1 for row ids and
 * counts, false for boolean results, or null for queries. Null arguments and empty collections or
 * arrays are rejected before the dao is touched and return the same failure values. The raw dao,
 * database and query builder stay exposed for other operations, and builders from getQueryBuilder
 * can be passed to the builder-based count, find, exists and delete methods.
 */
package com.app.baseframework.db;

import android.database.sqlite.SQLiteDatabase;

import com.app.baseframework.log.RLoger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

/**
 * 用于包装，对增删改查、事务处理操作
 */

public class DaoWrapper<T, K> {
    /**
     * Set once in the constructor; every method delegates to it, and debug uses its class name to
     * tag log lines.
     */
    private AbstractDao<T, K> dao;     //GreenDao的数据访问对象

    public DaoWrapper(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    /**
     * 获取数据库实例
     *
     * @return
     */
    public SQLiteDatabase getDatabase() {
        return dao.getDatabase();
    }

    /**
     * 构造复杂查询条件
     *
     * @return
     */
    public QueryBuilder<T> getQueryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * 返回dao，这里单独提供一个接口而不用包装的高抽象时，是为了提供更加灵活的用法。
     * 例如在AbstractDao\Dao类中有很多方法，其中不少方法无法用我们提供的接口表达
     *
     * @return
     */
    public AbstractDao<T, K> getDao() {
        return dao;
    }

    //===================================
    //插入单条数据
    public long insert(T entity) {
        if (entity == null) {
            return -1; // 插入返回的rowid，失败均返回（-1）
        } else {
            try {
                // Returns the row id of the new record.
                return dao.insert(entity);
            } catch (Exception e) {
                debug("插入单条数据出错", e);
                return -1;// 插入返回的rowid，失败均返回（-1）
            }
        }
    }

    public boolean insertInTx(Iterable<T> entities) {
        try {
            // Null or empty input returns false, so true means at least one entity reached the
            // dao's insertInTx.
            if (entities != null && entities.iterator().hasNext()) {
                dao.insertInTx(entities);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            debug("插入多条数据出错", e);
            return false;
        }
    }

    public boolean insertInTx(T... entities) {
        try {
            // Calling with no arguments gives a zero-length array and returns false.
            if (entities != null && entities.length > 0) {
                dao.insertInTx(entities);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            debug("插入数据出错", e);
            return false;
        }
    }

    //=================================================
    //插入或者替换单条记录
    public long insertOrReplace(T entity) {
        if (entity != null) {
            try {
                // Row id of the inserted or replaced record; a null entity and a failure both give
                // -1.
                return dao.insertOrReplace(entity);
            } catch (Exception e) {
                debug("插入或替换单条数据出错", e);
                return -1;
            }
        } else {
            return -1;
        }

    }

    public boolean insertOrReplaceInTx(Iterable<T> entities) {
        try {
            if (entities != null && entities.iterator().hasNext()) {
                dao.insertOrReplaceInTx(entities);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            debug("插入或替换多条数据出错", e);
            return false;
        }
    }


    public boolean insertOrReplaceInTx(T... entities) {
        try {
            if (entities != null && entities.length > 0) {
                dao.insertOrReplaceInTx(entities);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            debug("插入或替换数据出错", e);
            return false;
        }
    }


    //=================================================
    //删除所有数据
    public boolean deleteAll() {
        try {
            dao.deleteAll();
            return true;
        } catch (Exception e) {
            debug("删除所有数据", e);
            return false;
        }
    }

    //删除单条记录
    public boolean delete(T entity) {
        // A null entity and a failure both return false; true only means dao.delete returned
        // without throwing.
        if (entity != null) {
            try {
                dao.delete(entity);
                return true;
            } catch (Exception e) {
                debug("删除单条记录出错", e);
            }
        }
        return false;
    }

    //删除多条数据
    public boolean deleteInTx(Iterable<T> entities) {
        try {
            if (entities != null && entities.iterator().hasNext()) {
                dao.deleteInTx(entities);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            debug("删除多条数据出错", e);
            return false;
        }
    }

    //删除多条数据
    public boolean deleteInTx(T... entities) {
        try {
            if (entities != null && entities.length != 0) {
                dao.deleteInTx(entities);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            debug("删除多条数据出错", e);
            return false;
        }
    }

    public boolean deleteByKey(K key) {
        if (key != null) {
            try {
                dao.deleteByKey(key);
                return true;
            } catch (Exception e) {
                debug("按主键删除单条数据出错", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Overload for several keys that delegates to the dao's deleteByKeyInTx; null or empty keys
     * return false.
     */
    public boolean deleteByKey(Iterable<K> keys) {
        try {
            if (keys != null && keys.iterator().hasNext()) {
                dao.deleteByKeyInTx(keys);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            debug("按主键删除多条数据出错", e);
            return false;
        }
    }

    //由Query进行删除
    public boolean delelte(QueryBuilder<T> builder) {
        if (builder != null) {
            try {
                // Rows are deleted in SQL, then the matching entities are detached from the
                // dao's cache so a later load does not return a cached copy.
                List<T> matches = builder.list();
                // The matches must be listed before the delete runs, because afterwards the same
                // query would find no rows and nothing could be detached.
                builder.buildDelete().executeDeleteWithoutDetachingEntities();
                for (T entity : matches) {
                    // Detaching each loaded match drops it from the dao's cache; for N matching
                    // rows, this costs N loaded entities plus one SQL delete.
                    dao.detach(entity);
                }
                return true;
            } catch (Exception e) {
                debug("按条件删除数据出错", e);
            }
        }
        return false;
    }

    //======================================================
    //从数据库刷新单条记录
    public void refresh(T entity) {
        if (entity != null) {
            try {
                // Reloads the entity's fields from its row; failures are only logged, so the
                // caller cannot tell whether the reload happened.
                dao.refresh(entity);
            } catch (Exception e) {
                debug("refresh error", e);
            }
        }
    }

    //======================================================
    public long count() {
        try {
            return dao.count();
        } catch (Exception e) {
            debug("查询记录总数出错", e);
            // -1 marks a failure and cannot be confused with an empty table, which counts 0.
            return -1;
        }
    }


    public long count(QueryBuilder<T> builder) {
        if (builder != null) {
            try {
                // Counts rows matching the builder's conditions with a count query instead of
                // loading them; a null builder or a failure gives -1.
                return builder.buildCount().count();
            } catch (Exception e) {
                debug("查询数量出错", e);
                return -1;
            }
        }
        return -1;
    }


    //======================================================
    /**
     * 查询所有数据
     *
     * @return
     */
    public List<T> findAll() {
        List<T> results = null;
        try {
            results = dao.loadAll();

            // A null result becomes an empty list, while an exception returns null, so callers can
            // tell an empty table from a failed query.
            if (results == null) {
                return Collections.emptyList();
            }
            return results;
        } catch (Exception e) {
            debug("查询所有数据出错", e);
            return null;
        }
    }


    public T findByKey(K key) {
        if (key != null) {
            try {
                // Returns null when the key is null, when no row matches, or when loading fails.
                return dao.load(key);
            } catch (Exception e) {
                debug("按主键查询数据出错", e);
                return null;
            }
        } else {
            return null;
        }

    }


    public List<T> findData(String sql, String... selectArg) {
        try {
            // sql is passed to queryRaw with selectArg as its bound arguments; a failure returns
            // null rather than an empty list.
            return dao.queryRaw(sql, selectArg);
        } catch (Exception e) {
            debug("查询数量出错", e);
            return null;
        }
    }


    public T findSingleData(QueryBuilder<T> builder) {
        if (builder == null) {
            return null;
        }
        try {
            // unique returns null when nothing matches and throws when more than one row matches;
            // that exception also ends as null here, so null does not distinguish no match from
            // several matches.
            return builder.unique();
        } catch (Exception e) {
            debug("查询数量出错", e);
        }
        return null;
    }


    public List<T> findDataList(QueryBuilder<T> builder) {
        if (builder == null) {
            return null;
        }
        try {
            // A query with no matches gives an empty list, while null here means a null builder or
            // a failure.
            return builder.list();
        } catch (Exception e) {
            debug("查询数量出错", e);
        }
        return null;
    }

    //======================================================
    public boolean exists(K key) {

        if (key != null) {
            try {
                // Existence by key loads the full entity and tests it for null.
                return dao.load(key) != null;

            } catch (Exception e) {
                debug("按主键查询出错", e);
                return false;
            }
        } else {
            return false;
        }

    }

    public boolean exists(QueryBuilder<T> builder) {
        if (builder != null) {
            try {
                // Checks with a count query, so no entities are loaded; an error reads as false,
                // the same as no match.
                return builder.buildCount().count() > 0;
            } catch (Exception e) {
                debug("查询数量出错", e);
                return false;
            }
        }

        return false;
    }


    //======================
    public boolean update(T entity) {
        if (entity != null) {
            try {
                dao.update(entity);
                return true;
            } catch (Exception e) {
                debug("更新数据出错", e);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean updateInTx(Iterable<T> entities) {
        try {
            // Bulk updates go through updateInTx; null or empty input returns false before
            // reaching the dao.
            if (entities != null && entities.iterator().hasNext()) {
                dao.updateInTx(entities);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            debug("更新数据出错", e);
            return false;
        }
    }

    public boolean updateInTx(T... entities) {
        try {
            if (entities != null && entities.length > 0) {
                dao.updateInTx(entities);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            debug("更新数据出错", e);
            return false;
        }
    }

    //====================
    protected void debug(String msg, Exception e) {
        // Prefixes the message with the dao's class name so each log line shows which dao failed,
        // and passes the exception along to RLoger.
        RLoger.info("数据库", dao.getClass().getName() + msg, e);
    }
}
