/*
 * News list entry: id, title, cover image, view count and an entry flag; the view count can be
 * raised locally so the list shows a click without being reloaded.
 */
package cn.brirelin.pubstar.data.model.article;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 资讯列表项
 */
public class InformationPageDto extends BaseModel {

    private String id; //资讯ID
    private String title; //标题
    private String picture; //封面图
    private int pageView; //浏览量
    private int flag; //进入方式 1、2需先看激励视频

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 点开一次，浏览量加一
     */
    public void processClick() {
        // Changes only this object's count, for example 120 becomes 121; nothing here tells the
        // server.
        pageView++;
    }
}
