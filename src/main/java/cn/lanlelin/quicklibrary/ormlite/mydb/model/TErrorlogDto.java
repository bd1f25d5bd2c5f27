/*
 * ORMLite row for the t_errorlog table, which DbHelper creates and its onUpgrade steps extend. The
 * primary key is the occurTime string, so each occurrence time can appear in only one row.
 * currentPageName is added when upgrading from below version 3. releaseTime, contentMd5 and
 * repairStatus are added from below version 7, with repairStatus defaulting to 0 on older rows.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 应用 错误日志记录表
 */

@DatabaseTable(tableName = "t_errorlog")
public class TErrorlogDto extends BaseModel {

    /**
     * 发生错误的信息
     */
    @DatabaseField
    public String errorMsg;
    /**
     * 错误类型
     */
    @DatabaseField
    public String errType;
    /**
     * 上传时间
     */
    @DatabaseField
    public long uploadTime;

    /**
     * 一般用户手机号码
     */
    @DatabaseField
    public String phoneNum;

    /**
     * 一般用户工号
     */
    @DatabaseField
    public String employeeId;

    @DatabaseField
    public int ascription;
    /**
     * 手机型号
     */
    @DatabaseField
    public String phoneModel;

    /**
     * 应用版本
     */
    @DatabaseField
    public int appVersion;

    /**
     * 应用版本名称
     */
    @DatabaseField
    public String appVersionName;

    /**
     * 错误发生时间
     */
    @DatabaseField(id = true)
    public String occurTime;

    /**
     * 应用渠道
     */
    @DatabaseField
    public String channel;//渠道


    /**
     * 标志位 表示该条数据是否已经上传成功  0 未上传  1 已上传
     */
    @DatabaseField
    public int isUpload;

    /**
     * 错误发生时 页面名称
     */
    @DatabaseField
    public String currentPageName;

    /**
     * 应用编译时间
     */
    @DatabaseField
    public String releaseTime;
    /**
     * App内容版本号
     */
    @DatabaseField
    public String contentMd5;
    /**
     * 标志该日志的修复状态 0 未修复  1 已修复
     */
    @DatabaseField
    public int repairStatus;
    /**
     * 存储额外信息
     */
    @DatabaseField
    public String extra;
}
