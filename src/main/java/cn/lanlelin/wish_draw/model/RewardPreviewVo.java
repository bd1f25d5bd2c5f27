/*
 * Response model for a reward preview, holding an image string and a name through plain getters
 * and setters that do no checks.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 许愿池奖励预览
 */
public class RewardPreviewVo extends BaseModel {

    private String image; //图片
    private String name; //名称

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
