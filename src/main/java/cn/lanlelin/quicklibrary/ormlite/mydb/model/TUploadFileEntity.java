/*
 * An ORMLite table row that maps a local file path, which is its primary key, to the address the
 * file was uploaded to, so each path has at most one row.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 上传文件记录表
 */
@DatabaseTable(tableName = "t_upload_file")
public class TUploadFileEntity extends BaseModel {
    /**
     * 本地文件路径
     */
    @DatabaseField(id = true)
    public String filePath;
    /**
     * 上传后的地址
     */
    @DatabaseField
    public String fileUrl;
    @DatabaseField
    public long updateTime;
}
