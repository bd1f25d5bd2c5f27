/*
 * Adds one boolean flag, adImpression, to the goods info model inherited from GoodsInfoModel.
 */
package cn.brirelin.pubstar.data.model.mall;

public class GoodsBannerModel extends GoodsInfoModel {

    private boolean adImpression;

    public boolean isAdImpression() {
        return adImpression;
    }

    public void setAdImpression(boolean adImpression) {
        this.adImpression = adImpression;
    }
}
