/*
 * Slot-machine symbol: a numeric id and the image shown for it.
 */
package cn.brirelin.pubstar.data.model.slot_machine;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 老虎机图案
 */
public class SlotMachinePictureDto extends BaseModel {

    private int id; //图案ID
    private String picture; //图案

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
