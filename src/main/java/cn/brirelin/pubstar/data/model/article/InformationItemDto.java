/*
 * News article detail: title, publish time kept as the server's string, and a body that is HTML
 * and must be rendered as HTML, not shown as plain text.
 */
package cn.brirelin.pubstar.data.model.article;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 资讯详情
 */
public class InformationItemDto extends BaseModel {

    private String title; //标题
    private String createTime; //发布时间
    private String content; //内容（HTML）

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
