/*
 * ORMLite row for t_unsend_message, which DbHelper creates, holding content text, an update time
 * and extra text for each session.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model.nim;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_unsend_message")
public class TUnsentMessageDto extends BaseModel {
    /**
     * As the primary key, it keeps each session to at most one row.
     */
    @DatabaseField(id = true)
    public String sessionId;

    @DatabaseField
    public String content;

    @DatabaseField
    public long updateTime;

    /**
     * 额外字段
     */
    @DatabaseField
    public String extra;
}
