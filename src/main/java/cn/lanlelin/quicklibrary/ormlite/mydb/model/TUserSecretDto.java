package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存 用户加密表
 */

@DatabaseTable(tableName = "t_user_secret")
public class TUserSecretDto extends BaseModel {

    /**
     * 员工工号
     */
    @DatabaseField(id = true)
    public String employeeId;
    /**
     * 用户id
     */
    @DatabaseField
    public String userId;

    /**
     * 用户电话
     */
    @DatabaseField
    public String phoneNum;

    /**
     * 用户邮箱
     */
    @DatabaseField
    public String email;

    /**
     * 信息创建时间
     */
    @DatabaseField
    public long uploadTime;
    /**
     * 额外信息
     */
    @DatabaseField
    public String extra;
}
