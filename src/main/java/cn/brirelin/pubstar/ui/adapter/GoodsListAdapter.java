/*
 * Builds the mall goods list, mixing product rows with native ad rows. getItemViewType returns
 * VIEW_TYPE_BANNER for GoodsBannerModel items, and onCreateVHolder builds a NativeAdViewHolder for
 * that type and a GoodsViewHolder for every other type. Product rows pass taps to the adapter's
 * callback holder. Ad rows record on their model whether an ad was shown. That flag is cleared
 * when the row detaches from the window, so the next bind after reattaching requests an ad again.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.MallExchanger;
import cn.brirelin.pubstar.data.model.mall.GoodsBannerModel;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.util.ImageLoader;

import com.google.android.ads.nativetemplates.TemplateView;
import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoSizeTextView;
import com.misano.library.view.XMRoundedImageView;

public class GoodsListAdapter extends BaseRecyclerAdapter<GoodsInfoModel> {

    public static final int VIEW_TYPE_BANNER = 1;

    @Override
    protected BaseRecyclerViewHolder<GoodsInfoModel> onCreateVHolder(ViewGroup parent, int viewType) {
         if(viewType == VIEW_TYPE_BANNER){
             return new NativeAdViewHolder(parent);
         }else{
             return new GoodsViewHolder(parent);
         }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item straight from the data holder. The type check, not the position, decides
        // whether a row is an ad.
        GoodsInfoModel infoModel = (GoodsInfoModel) getDataHolder().getItem(position);
        if(infoModel instanceof GoodsBannerModel){
            return VIEW_TYPE_BANNER;
        }
        // Non-banner items keep the base type, and onCreateVHolder treats any type other than 1 as
        // a goods row.
        return super.getItemViewType(position);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<GoodsInfoModel> holder, GoodsInfoModel data, int position) {

    }

    /**
     * Raw holder type: every item must be a GoodsInfoModel, or the cast in onBindData throws.
     */
    private static final class GoodsViewHolder extends BaseRecyclerViewHolder {

        private XMRoundedImageView imageView;

        private TextView exchangeText;
        private TextView nameText;
        private XMAutoSizeTextView priceText;

        private TextView operationText;

        @Override
        public void onBindData(Object data, int position) {
            bindGoods((GoodsInfoModel) data, position);
        }

        public GoodsViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_goods_list);
        }

        @Override
        public void onInit() {
            imageView = findViewById(R.id.iv_image);

            exchangeText = findViewById(R.id.tv_exchange);
            nameText = findViewById(R.id.tv_name);
            priceText = findViewById(R.id.tv_price);

            operationText = findViewById(R.id.tv_operation);
        }

        public void bindGoods(final GoodsInfoModel data, final int position) {
            ImageLoader.loadImageWithPlaceholder(imageView.getContext(), data.getPicture(), imageView);

            String exchangeNumStr = AppGlobals.getFormattedString(R.string.mall_exchange_num, data.getWelfareExchangeNum());
            exchangeText.setText(exchangeNumStr);

            nameText.setText(data.getName());
            priceText.setText(String.valueOf(data.getPrice()));

            // The enabled state follows stock alone. The selected state also needs enough gold and
            // no open limit, so an in-stock item the user cannot afford is enabled but not
            // selected.
            operationText.setEnabled(data.hasStock());
            operationText.setSelected(MallExchanger.hasEnoughGold(data) && !data.isOpenLimited());

            // The row and the operation button dispatch the same data and position. Receivers tell
            // them apart by the view passed to dispatchClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().getCallbackHolder().dispatchClick(v, data, position);
                }
            });

            operationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().getCallbackHolder().dispatchClick(v, data, position);
                }
            });
        }
    }

    private static final class NativeAdViewHolder extends BaseRecyclerViewHolder {

        private TemplateView adView;

        /**
         * Kept so the next bind can remove it. Without removal, every rebind would add another
         * listener still tied to an earlier model.
         */
        private View.OnAttachStateChangeListener attachListener;

        @Override
        public void onBindData(Object data, int position) {
            bindNativeAd((GoodsInfoModel) data, position);
        }

        private NativeAdViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_commodity_native_ad);
        }

        @Override
        public void onInit() {
            adView = findViewById(R.id.view_template);
        }

        public void bindNativeAd(final GoodsInfoModel model, final int position) {
            // The previous listener is removed before a new one is attached, so only the model
            // bound now is reset when the row detaches.
            if (attachListener != null) {
                itemView.removeOnAttachStateChangeListener(attachListener);
            }
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Clearing the flag on detach means that when the row scrolls back and is
                    // bound again, a fresh ad is requested.
                    if (model instanceof GoodsBannerModel) {
                        ((GoodsBannerModel) model).setAdImpression(false);
                    }
                }
            };
            itemView.addOnAttachStateChangeListener(attachListener);

            // 已展示过则不再请求
            GoodsBannerModel ad = (GoodsBannerModel) model;
            // An ad already shown for this model is left in place; no new request is made until
            // the flag is cleared on detach.
            if (ad.isAdImpression())
                return;

            Context context = itemView.getContext();
            // show reports whether an ad was displayed, and that result becomes the model's
            // impression flag. A failed show leaves the flag false, so the next bind tries again.
            boolean success = GoogleNativeTemplateAd.show(context, adView, "tp101");
            ad.setAdImpression(success);// 标记广告是否展示成功

            // In release mode a failed show hides the template view instead of leaving it blank.
            if (AppGlobals.isReleaseMode()) {
                ViewUtils.setVisible(adView, success);
            }

            // In debug builds the ad row is painted red, which marks ad rows on screen.
            if (AppGlobals.isDebug()) {
                itemView.setBackgroundColor(0xFFFF0000);
            }

            // A further load is started only after a successful show; a failed show starts none.
            if (success) {
                GoogleNativeTemplateAd.load(context);
            }
        }
    }

}
