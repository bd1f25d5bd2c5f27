package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本人与同事的关联关系表
 */

@DatabaseTable(tableName = "tb_friend_relationship")
public class TRelationshipDto extends BaseModel {
    @DatabaseField
    public String meId;
    /**
     * friendId is the id here, not meId, unlike a key on the owner.
     */
    @DatabaseField(id = true)
    public String friendId;
    @DatabaseField
    public String friendEmployeeId;
    @DatabaseField
    public long updateTime;
    @DatabaseField
    public String relationshipId;
}
