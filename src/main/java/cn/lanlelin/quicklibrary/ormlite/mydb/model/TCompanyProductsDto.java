/*
 * ORMLite row for tb_company_products with one row per companyId, the primary key. It holds
 * company details and products in two separate text columns, plus an update time.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业产品列表
 */
@DatabaseTable(tableName = "tb_company_products")
public class TCompanyProductsDto extends BaseModel {
    @DatabaseField(id = true)
    public String companyId;
    @DatabaseField
    public long updateTime;
    /**
     * 企业详情部分信息
     */
    @DatabaseField
    public String companyInfo;
    /**
     * 产品信息
     */
    @DatabaseField
    public String products;
}
