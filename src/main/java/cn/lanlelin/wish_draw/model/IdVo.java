/*
 * Response model that carries only an integer id, with a plain getter and setter.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 只带ID的结果
 */
public class IdVo extends BaseModel {

    private int id; //ID

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
