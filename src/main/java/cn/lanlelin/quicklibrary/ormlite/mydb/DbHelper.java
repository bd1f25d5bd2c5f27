/*
 * ORMLite open helper for the app's single SQLite file, shared as one process-wide instance built
 * from the application context. On creation it makes each entity table that is missing. On upgrade
 * it repeats that step and then adds t_errorlog columns according to the old version. getDao hands
 * out one cached Dao per entity class name, and CacheDao gets its Dao this way.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.lanlelin.quicklibrary.ormlite.mydb.model.TAppointEmployeeTalksDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCompanyDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCompanyProductsDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TFriendDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TRelationshipDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TUploadFileEntity;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TUserSecretDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.TUnsentMessageDto;
import cn.lanlelin.quicklibrary.util2.Logger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Created lazily once, and read and written only inside getInstance's lock.
     */
    private static volatile DbHelper instance;

    /**
     * Keyed by the entity class's simple name and filled by getDao, whose synchronized modifier
     * guards it.
     */
    private Map<String, Dao> daoCache = new HashMap<>();

    private DbHelper(Context context) {
        // 8 is the current schema version, so opening a file stored at a lower version runs
        // onUpgrade with that old version.
        super(context, "fccn_fucheng.db", null, 8);
    }

    public static DbHelper getInstance(Context context) {
        synchronized (DbHelper.class) {

            // Keeping the application context stops this long-lived instance from holding a
            // shorter-lived context such as an Activity. A null context fails here.
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (DbHelper.class) {
                    if (instance == null) {
                        instance = new DbHelper(context);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    /**
     * 创建数据库表
     *
     * @param connectionSource
     */
    private void createTables(ConnectionSource connectionSource) {
        // All tables share one try block, so an SQLException on one table is logged and the tables
        // after it are skipped.
        try {
            TableUtils.createTableIfNotExists(connectionSource, TFriendDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TRelationshipDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCompanyDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TAppointEmployeeTalksDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCompanyProductsDto.class);

            //==========================日志、用户秘钥、nim发送失败消息==========================
            TableUtils.createTableIfNotExists(connectionSource, TErrorlogDto.class);//app日志记录表
            TableUtils.createTableIfNotExists(connectionSource, TUserSecretDto.class);//用户加密表
            TableUtils.createTableIfNotExists(connectionSource, TUnsentMessageDto.class);// 未发送成功的消息
            TableUtils.createTableIfNotExists(connectionSource, TCacheDto.class);// 缓存
            TableUtils.createTableIfNotExists(connectionSource, TUploadFileEntity.class);//上传文件记录表
        } catch (SQLException e) {
            Logger.logException(e);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Running creation first adds any table the old file lacks, before the ALTER steps, which
        // touch only t_errorlog.
        onCreate(sqLiteDatabase, connectionSource);

        // A database at version 1 or below gets only the missing tables and no column changes.
        if (oldVersion <= 1)
            return;
        //版本3 增加1个字段
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN currentPageName String;");
        }
        // The blocks add up. Old version 2 runs both ALTER blocks, 5 runs only this one, and 7
        // runs neither.
        if (oldVersion < 7) {
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN releaseTime String;");
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN contentMd5 String;");
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN repairStatus INTEGER DEFAULT 0;");
        }
    }

    /**
     * Repeated calls for a class return the same Dao, which is made by ORMLite only on first use.
     * Being synchronized keeps concurrent first calls from each creating and storing one.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        // Closes the underlying helper, while the cached Dao objects stay in the map.
        super.close();

        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }


}
