/*
 * ORMLite row for tb_company_datas, holding one JSON string and its update time per companyId,
 * which is the primary key.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "tb_company_datas")
public class TCompanyDto extends BaseModel {
    @DatabaseField(id = true)
    public String companyId;
    @DatabaseField
    public long updateTime;

    @DatabaseField
    public String json;
}
