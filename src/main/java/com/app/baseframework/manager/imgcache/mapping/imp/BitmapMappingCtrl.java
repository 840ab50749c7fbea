/*
 * Maps an image URL to a generated name, its "unicode", which the loaders use as the local file
 * name and the memory-cache key prefix. An in-memory HashMap sits in front of a database table of
 * ImageViewEntity rows. Writes go to both; reads try the map first and fall back to a query by
 * URL, copying any hit into the map. Every operation holds the map's monitor, so the map and
 * database steps for one call are not interleaved with another thread's.
 */
package com.app.baseframework.manager.imgcache.mapping.imp;

import com.app.baseframework.db.DaoWrapper;
import com.app.baseframework.db.OperationDb;
import com.app.baseframework.db.dao.ImageViewDao;
import com.app.baseframework.db.entity.ImageViewEntity;
import com.app.baseframework.manager.imgcache.define.IDataMapping;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;

public class BitmapMappingCtrl implements IDataMapping<String,String> {

    private HashMap<String,String> mHashMap = null ;
    private DaoWrapper mDao = null ;

    private BitmapMappingCtrl(){
        mHashMap = new HashMap<String, String>();
        // Binds the DAO to the ImageViewEntity table once, when the singleton is built.
        mDao = OperationDb.getInstance().setDaoWrapper(ImageViewEntity.class);
    }

    private static class MappingCacheHolder {
        /**
         * Created lazily on the first getInstance call through class initialization.
         */
        public static BitmapMappingCtrl mInstance = new BitmapMappingCtrl();
    }

    public static BitmapMappingCtrl getInstance() {
        return MappingCacheHolder.mInstance;
    }

    @Override
    public void addValue(String key, String val) {
        synchronized (mHashMap){

            // 判断为空，生成新的
            if (StringUtil.isEmpty(val)){
                // An empty name is replaced with a generated one, so every stored URL maps to a
                // non-empty value.
                val = RandomUtil.getUnicode();
            }

            mHashMap.put(key,val);

            ImageViewEntity entity = new ImageViewEntity();
            entity.setUrl(key);
            entity.setUnicode(val);

            // Persisting the pair lets the mapping be found by getValue and isExist after the
            // in-memory map no longer holds it.
            mDao.insertOrReplace(entity);
        }
    }

    @Override
    public String getValue(String key) {
        synchronized (mHashMap){

            String result = mHashMap.get(key);
            // A missing or blank entry is treated as a miss and triggers the database lookup.
            if (StringUtil.isBlank(result)){

                QueryBuilder qb = mDao.getQueryBuilder() ;
                qb.where(ImageViewDao.Properties.Url.eq(key));
                ImageViewEntity entity = (ImageViewEntity) mDao.findSingleData(qb);
                // Rows with a null unicode are not cached, and the result stays whatever the map
                // returned.
                if (entity != null && entity.getUnicode() != null){
                    mHashMap.put(key,entity.getUnicode());
                    result = entity.getUnicode();
                }
            }

            return result ;
        }
    }

    @Override
    public boolean isExist(String key) {
        synchronized (mHashMap){
            // A map hit answers without touching the database.
            if (mHashMap.containsKey(key)){
                return true ;
            }else{
                QueryBuilder qb = mDao.getQueryBuilder() ;
                qb.where(ImageViewDao.Properties.Url.eq(key));
                return mDao.exists(qb);
            }
        }
    }

    @Override
    public void remove(String key) {
        synchronized (mHashMap){
            mHashMap.remove(key);
            QueryBuilder qb = mDao.getQueryBuilder() ;
            qb.where(ImageViewDao.Properties.Url.eq(key));
            // The key is removed from both the map and the table, so later lookups cannot refill
            // it from the database.
            mDao.delelte(qb);
        }
    }

    @Override
    public void clear() {
        synchronized (mHashMap){
            mHashMap.clear();
            mDao.deleteAll();
        }
    }

    @Override
    public String[] getKey(String val) {
        return new String[0];
    }

}
