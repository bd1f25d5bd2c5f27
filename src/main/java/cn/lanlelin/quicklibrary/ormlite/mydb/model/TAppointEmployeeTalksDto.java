/*
 * ORMLite row for tb_appoint_employee_talks_datas, holding a JSON string and update time per
 * employeeId. employeeId is the primary key, so each employee has one row.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 预约列表
 */
@DatabaseTable(tableName = "tb_appoint_employee_talks_datas")
public class TAppointEmployeeTalksDto extends BaseModel {
    @DatabaseField(id = true)
    public String employeeId;
    @DatabaseField
    public long updateTime;

    @DatabaseField
    public String json;
}
