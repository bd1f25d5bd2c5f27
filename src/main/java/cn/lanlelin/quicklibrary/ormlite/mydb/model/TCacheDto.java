/*
 * ORMLite row for tb_cache_datas used by CacheHelper and CacheDao. cacheKey is the primary key,
 * json is the stored text, and updateTime is the Clock time of the last save.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存数据
 */

@DatabaseTable(tableName = "tb_cache_datas")
public class TCacheDto extends BaseModel {
    @DatabaseField(id = true)
    public String cacheKey;
    @DatabaseField
    public long updateTime;

    @DatabaseField
    public String json;
}
