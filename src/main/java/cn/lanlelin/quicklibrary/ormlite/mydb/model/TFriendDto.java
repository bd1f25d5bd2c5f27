/*
 * ORMLite row for tb_friend_datas, storing a JSON string and an update time per friendId, which is
 * the primary key.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 同事列表
 */
@DatabaseTable(tableName = "tb_friend_datas")
public class TFriendDto extends BaseModel {
    @DatabaseField
    public long updateTime;
    @DatabaseField(id = true)
    public String friendId;
    /**
     * Stored beside the key but not a key itself, so it need not be unique.
     */
    @DatabaseField
    public String friendEmployeeId;

    @DatabaseField
    public String json;
}
