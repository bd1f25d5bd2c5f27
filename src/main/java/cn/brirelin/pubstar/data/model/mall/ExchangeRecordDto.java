/*
 * One entry in the user's exchange history: goods image, exchange time as a server string, goods
 * name, and a type code of 1 or 2. No method here reads the type code, so any difference between 1
 * and 2 is left to the code that uses this record.
 */
package cn.brirelin.pubstar.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 兑换记录
 */
public class ExchangeRecordDto extends BaseModel {

    private String picture; //商品图
    private String exchangeTime; //兑换时间
    private String goodsName; //商品名称
    private int type; //类型 1、2

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
