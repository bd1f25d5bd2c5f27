/*
 * Category label for mall, news and newcomer-gift choices; besides the id, name and icon the
 * server fills in, it can build a local "other" option for the newcomer gift.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;

/**
 * 分类标签（商城、资讯、新手礼包选项）
 */
public class LabelDto extends BaseModel {

    /**
     * “其他”选项的ID
     */
    public static final String ROOKIE_GIFT_OTHER_ID = "0";

    private String id; //标签ID
    private String name; //标签名称
    private String icon; //标签图标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 新手礼包里的“其他”选项：没有图标，显示默认图
     */
    public static LabelDto createRookieGiftOtherOption() {
        LabelDto labelDto = new LabelDto();
        // Callers can tell this locally built option apart by comparing the id with
        // ROOKIE_GIFT_OTHER_ID.
        labelDto.setId(ROOKIE_GIFT_OTHER_ID);
        // The icon is never set and stays null, so display code must use its own default image;
        // the name comes from the app's string resources through AppGlobals.
        labelDto.setName(AppGlobals.getStringFromAppContext(R.string.rookie_gift_other_option));
        return labelDto;
    }
}
