/*
 * Singleton DAO for tb_cache_datas rows, keyed by cacheKey. It gets its ORMLite Dao from the
 * DbHelper singleton once, at construction. Writes go put, then CacheWriter.save, then write, then
 * createOrUpdate, so saving an existing key replaces that row. Lookups, deletes and writes log
 * failures instead of throwing.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.ormlite.mydb.DbHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util2.Logger;

import com.j256.ormlite.dao.Dao;

public class CacheDao extends CacheWriter {
    /**
     * Prefix that marks this class in database error logs.
     */
    private final String TAG = CacheDao.class.getSimpleName();

    private DbHelper dbHelper;
    private Dao<TCacheDto, Integer> dao;

    private static volatile CacheDao instance;

    private CacheDao(Context context) {
        // If the helper or Dao cannot be obtained, the error is only logged and dao stays null.
        // Later calls then fail inside their own try blocks and are logged as well.
        try {
            dbHelper = DbHelper.getInstance(context);

            dao = dbHelper.getDao(TCacheDto.class);
        } catch (Exception e) {
            Logger.logErrorDb(e.toString());
            Logger.logException(e);
        }
    }

    public static CacheDao getInstance() {
        synchronized (CacheDao.class) {
            if (instance == null) {
                synchronized (CacheDao.class) {
                    if (instance == null) {
                        // Built from the global application context, so callers pass no argument.
                        instance = new CacheDao(AppGlobals.getAppContext());
                    }
                }
            }
        }
        return instance;
    }

    public void put(TCacheDto dto) {
       super.save(dto);
    }

    public TCacheDto findByKey(String key) {
        TCacheDto dto = null;
        try {
            // Gives the first row whose cacheKey equals key, or null when none matches. Any error
            // also leaves null.
            dto = (TCacheDto) dao.queryBuilder().where().eq("cacheKey", key).queryForFirst();
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logErrorDb(TAG + "_getByKey: " + e.toString());
        }
        return dto;
    }

    /**
     * Deletes every cached response. Errors are only logged.
     */
    public void clear() {
        try {
            dao.deleteBuilder().delete();
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logErrorDb(TAG + "_clear: " + e.toString());
        }
    }

    @Override
    public void write(BaseModel model) {
        try {
            dao.createOrUpdate((TCacheDto) model);
        } catch (Exception e) {
            Logger.logErrorDb(TAG + "_createOrUpdate: " + e.toString());
            Logger.logException(e);
        }
    }
}
