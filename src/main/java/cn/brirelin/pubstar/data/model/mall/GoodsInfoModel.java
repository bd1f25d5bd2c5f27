/*
 * Mall goods item: identity and category, price in gold or diamonds, stock and exchange counters,
 * requirements (activity and level), and how redemption goes on (contact form, internal link or
 * external link). The predicates answer the checks an exchange screen needs, and
 * processExchangeOnce updates the counters locally after a successful exchange so the item shows
 * the new numbers.
 */
package cn.brirelin.pubstar.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 商城商品
 */
public class GoodsInfoModel extends BaseModel {

    private String id; //商品ID
    private String labelId; //所属分类ID
    private String name; //商品名称
    private String picture; //商品图
    private int price; //价格
    private int currencyType; //消耗货币 1金币 2钻石
    private int stock; //库存
    private int welfareExchangeNum; //已兑换次数
    /**
     * A value of 0 means no limit, which isOpenLimited respects by checking limitNum > 0 first.
     */
    private int limitNum; //每个账号可兑换次数，0不限
    private int exchangeNum; //当前账号已兑换次数
    private int active; //需要的活跃度，0不需要
    private int needLevelNum; //需要的等级
    private int jumpType; //兑换方式 1填写联系信息 2内部链接 3外部链接
    private String linkUrl; //链接

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getWelfareExchangeNum() {
        return welfareExchangeNum;
    }

    public void setWelfareExchangeNum(int welfareExchangeNum) {
        this.welfareExchangeNum = welfareExchangeNum;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getNeedLevelNum() {
        return needLevelNum;
    }

    public void setNeedLevelNum(int needLevelNum) {
        this.needLevelNum = needLevelNum;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean hasStock() {
        // A stock of 0 or less counts as sold out.
        return stock > 0;
    }

    public boolean isCostDiamond() {
        // Only code 2 gives true; 1 and any other code give false.
        return currencyType == 2;
    }

    /**
     * 当前账号已达到兑换次数上限
     */
    public boolean isOpenLimited() {
        // For example, limitNum 3 with exchangeNum 3 gives true, while limitNum 0 gives false
        // whatever exchangeNum is.
        return limitNum > 0 && exchangeNum >= limitNum;
    }

    public boolean isNeedActive() {
        // An active value of 0 means no activity is needed.
        return active > 0;
    }

    /**
     * 兑换成功一次：库存减一，兑换次数加一
     */
    public void processExchangeOnce() {
        // Stock goes down by one while both exchange counts go up by one, for example stock 10 and
        // exchangeNum 2 become 9 and 3; the change is made without any check, so callers test
        // hasStock and isOpenLimited first.
        stock--;
        welfareExchangeNum++;
        exchangeNum++;
    }
}
