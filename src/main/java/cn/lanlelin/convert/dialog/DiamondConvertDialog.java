/*
 * Shows the list of active-to-gold exchange gears and runs one exchange when a gear is chosen.
 * initData fetches the gears into a lazily built ActivenessConvertAdapter. The adapter's click
 * listener checks the gear's limit and the user's stored active value, then opens a
 * ConvertConfirmDialog. Confirming plays a reward video, reports the watch, and only then requests
 * the exchange. The exchange result opens the reward screen, updates the stored gold, diamond and
 * active values, and redraws the exchanged row. Every onFailure body is empty, so a failed step
 * stops the chain with no further action here.
 */
package cn.lanlelin.convert.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.convert.adapter.ActivenessConvertAdapter;
import cn.lanlelin.convert.api.ConvertApi;
import cn.lanlelin.convert.model.ActiveExchangeGoldVo;
import cn.lanlelin.convert.model.ExchangeResultVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.enums.RewardKey;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.List;

public class DiamondConvertDialog extends BaseDialog {

    private DiamondConvertViews views;
    /**
     * Built on first use by getAdapter. Read it only through that method, so the item click
     * listener is always attached.
     */
    private ActivenessConvertAdapter adapter;

    public DiamondConvertDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        views = new DiamondConvertViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_diamond_convert;
    }

    @Override
    protected void initViews() {
        views.subtitleImage.setImageResource(R.mipmap.gold_coins);
        // getAdapter creates the adapter and attaches the item click listener if the adapter does
        // not exist yet.
        views.contentList.setAdapter(getAdapter());
        views.closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadGearsList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the close button is registered with this dialog as its listener, and any click that
        // reaches here dismisses the dialog.
        dismiss();
    }

    private void loadGearsList() {
        ConvertApi.fetchGearsList(getOwnerActivity(), new AdCallback() {
            @Override
            public void onSuccess(Object resp) {
                // A null reply is ignored. Otherwise the unchecked cast relies on the response
                // type that fetchGearsList asked Gson to parse.
                if (resp == null) {
                    return;
                }
                AppResponseDto<List<ActiveExchangeGoldVo>> appResp = (AppResponseDto<List<ActiveExchangeGoldVo>>) resp;
                List<ActiveExchangeGoldVo> dataList = appResp.data;
                getAdapter().getDataHolder().setData(dataList);
            }

            @Override
            public void onFailure(ResponseBean bean) {

            }
        });
    }

    private void convertGold(final ActiveExchangeGoldVo gold) {
        ConvertApi.exchangeGold(getOwnerActivity(), gold.getId(), new AdCallback() {
            @Override
            public void onSuccess(Object resp) {
                if (resp == null) {
                    return;
                }
                AppResponseDto<ExchangeResultVo> appResp = (AppResponseDto<ExchangeResultVo>) resp;
                ExchangeResultVo result = appResp.data;
                showRewardResult(result);
                // The item is updated in place before its index is looked up, so the rebind after
                // notifyItemChanged reads the state that processConvertSuccess left on it.
                gold.processConvertSuccess();
                //更新列表项
                int pos = getAdapter().getDataHolder().indexOf(gold);
                // indexOf gives -1 when the item is no longer in the data holder, and in that case
                // no row is refreshed.
                if (pos != -1) {
                    getAdapter().notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailure(ResponseBean bean) {

            }
        });
    }

    protected void showRewardResult(ExchangeResultVo result) {
        if (result == null) {
            return;
        }
        //展示奖品
        RewardKey rewardKey = RewardKey.getRewardTypeByValue(result.getRewardType());
        // The result's reward type is mapped to a RewardKey, whose key and name fill the RewardVo
        // passed to the reward screen.
        RewardVo reward = new RewardVo();
        reward.setRewardKey(rewardKey.getKey());
        reward.setRewardName(rewardKey.getName());
        reward.setRewardNum(result.getRewardNum());
        RewardHelper.startRewardActivity(getOwnerActivity(), null, reward, null);
        //更新金币，钻石和活跃值
        AppDataManager.getInstance().setGoldDiamondActive(result.getGold(), result.getDiamond(), result.getActive());

    }

    /**
     * The watch report runs only after the video succeeds, and the exchange runs only after the
     * report succeeds.
     */
    private void showAdThenConvert(final ActiveExchangeGoldVo gold) {
        /*播放广告成功后再播放兑换活跃值的*/
        AdManager.playRewardVideo(getOwnerActivity(), "sp114", new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                PubstarApi.requestWatchVideo(getOwnerActivity(), 0x11, new AdCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        convertGold(gold);
                    }

                    @Override
                    public void onFailure(ResponseBean bean) {

                    }
                });
            }

            @Override
            public void onFailure(ResponseBean bean) {

            }
        });
    }

    private ActivenessConvertAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ActivenessConvertAdapter();
            adapter.getCallbackHolder().addClickListener(new ItemClickListener<ActiveExchangeGoldVo>() {
                @Override
                public void onItemClick(View itemView, final ActiveExchangeGoldVo item, int pos) {
                    // Limited gears ignore clicks entirely, without a toast.
                    if (item.isConvertLimited()) {
                        return;
                    }
                    long activeValue = AppDataManager.getInstance().getActiveValue();
                    int activeStandard = item.getActive();
                    // The stored active value is a long and the cost is an int. With 80 stored and
                    // a cost of 100, a toast is shown; with 120 stored, the confirm dialog opens.
                    if (activeValue < activeStandard) {
                        ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.activeness_convert_insufficient));
                        return;
                    }
                    String confirmTitle = AppGlobals.getStringFromAppContext(R.string.activeness_convert_gold_confirm_title);
                    String confirmContent = AppGlobals.getFormattedString(R.string.activeness_convert_gold_confirm_content, activeStandard, item.getGold());
                    ConvertConfirmDialog confirmDialog = new ConvertConfirmDialog(getOwnerActivity());
                    confirmDialog.setTitleAndContent(confirmTitle, confirmContent);
                    // Only the confirm action is handled here, and confirming starts the video and
                    // exchange chain for this item.
                    confirmDialog.setListener(new DialogListener() {
                        @Override
                        public void onAction() {
                            showAdThenConvert(item);
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
        return adapter;
    }

    /**
     * Holds the views of dialog_diamond_convert, each found by id once when the content view is
     * created.
     */
    private static final class DiamondConvertViews {
        public View rootView;
        public XMAutoHeightImageView bgImage;
        public Guideline titleTopGuide;
        public ImageView closeButton;
        public Guideline subtitleTopGuide;
        public ImageView subtitleImage;
        public Guideline contentTopGuide;
        public Guideline contentBottomGuide;
        public RecyclerView contentList;

        public DiamondConvertViews(View rootView) {
            this.rootView = rootView;
            bgImage = rootView.findViewById(R.id.iv_bg);
            titleTopGuide = rootView.findViewById(R.id.guide_title_top);
            closeButton = rootView.findViewById(R.id.iv_close);
            subtitleTopGuide = rootView.findViewById(R.id.guide_subtitle_top);
            subtitleImage = rootView.findViewById(R.id.iv_subtitle);
            contentTopGuide = rootView.findViewById(R.id.guide_content_top);
            contentBottomGuide = rootView.findViewById(R.id.guide_content_bottom);
            contentList = rootView.findViewById(R.id.rv_content);
        }
    }
}
