/*
 * Runs a board screen where ten prize cells form a loop and a dice roll moves a highlight around
 * it. Pool info from JackpotApi fills the cells, the pass count, the strength and the dice cost,
 * and sets the highlighted position. A draw call returns a prize and a step count and plays the
 * dice animation; when it ends, a main-thread runnable moves the highlight one cell every 200 ms
 * until the steps run out, then shows the reward and reloads the pool. The isAnimating flag is set
 * when the animation starts and cleared after the last step, and while it is set new draws and
 * back presses are ignored. When strength is short, a rewarded video followed by openPrizePool and
 * a fresh info request tops it up.
 */
package cn.lanlelin.pool.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.pool.api.JackpotApi;
import cn.lanlelin.pool.dialog.PrizeStrengthDialog;
import cn.lanlelin.pool.model.JackpotInfoVo;
import cn.lanlelin.pool.model.JackpotListVo;
import cn.lanlelin.pool.model.JackpotResultVo;
import cn.lanlelin.pool.util.PrizeImageMapper;
import cn.lanlelin.pool.view.PrizeItemView;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.callback.a.BaseSelectManager;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class PrizePoolActivity extends BaseActivity {
    /**
     * Milliseconds between highlight steps. For a roll of 6 the first step runs right away and the
     * reward appears 6 × 200 = 1200 ms later.
     */
    private static final long DELAY_PRIZE_POOL_CHECK_UPDATE = 200;

    public static void start(Context context) {
        Intent intent = new Intent(context, PrizePoolActivity.class);
        context.startActivity(intent);
    }

    private ViewHolder mViewHolder;

    /**
     * Checkmark images kept index-aligned with mPrizeViewList, so the select listener can show the
     * mark at the same index as the selected cell.
     */
    private List<ImageView> mCheckViewList;
    private List<PrizeItemView> mPrizeViewList;
    /**
     * Created lazily by getSelectManager; always reach it through that method.
     */
    private BaseSelectManager<PrizeItemView> mSelectManager;

    /**
     * Latest pool info from the server. It stays null until the first successful getJackpotInfo,
     * and while it is null a draw tap requests it instead of drawing.
     */
    private JackpotInfoVo mPoolInfo;
    /**
     * Prize from the last join, held until the stepping finishes and showDrawReward displays it.
     */
    private RewardVo mDrawReward;
    /**
     * A single lazily created instance, so onDestroy can remove exactly the runnable that was
     * posted.
     */
    private Runnable mCheckUpdateRunnable;

    /**
     * Unbounded step counter that can also be set by the server; getRealPosition wraps it onto the
     * cells.
     */
    private int mCurrentPosition;
    /**
     * Cells still to move in the current roll, counted down by the check-update runnable.
     */
    private int mRemainStep;

    /**
     * True from the start of the dice animation until the runnable's final step, and gates draws
     * and back presses.
     */
    private boolean isAnimating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the ViewHolder can look up every child before setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_prize_pool, null);
        mViewHolder = new ViewHolder(view);
        setContentView(mViewHolder.rootView);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, true);
        // initView must run first, because the data callbacks write into the lists and views it
        // sets up.
        initView();
        initData();
    }

    private void initView() {
        StatusBarUtils.applyStatusBarMargin(mViewHolder.topLayout);

        // The order must match the cell order, because the select listener maps a cell's index to
        // the checkmark at the same index.
        mCheckViewList = new ArrayList<>();
        mCheckViewList.add(mViewHolder.checkedImage1);
        mCheckViewList.add(mViewHolder.checkedImage2);
        mCheckViewList.add(mViewHolder.checkedImage3);
        mCheckViewList.add(mViewHolder.checkedImage4);
        mCheckViewList.add(mViewHolder.checkedImage5);
        mCheckViewList.add(mViewHolder.checkedImage6);
        mCheckViewList.add(mViewHolder.checkedImage7);
        mCheckViewList.add(mViewHolder.checkedImage8);
        mCheckViewList.add(mViewHolder.checkedImage9);
        mCheckViewList.add(mViewHolder.checkedImage10);

        mPrizeViewList = new ArrayList<>();
        mPrizeViewList.add(mViewHolder.prizeItem1);
        mPrizeViewList.add(mViewHolder.prizeItem2);
        mPrizeViewList.add(mViewHolder.prizeItem3);
        mPrizeViewList.add(mViewHolder.prizeItem4);
        mPrizeViewList.add(mViewHolder.prizeItem5);
        mPrizeViewList.add(mViewHolder.prizeItem6);
        mPrizeViewList.add(mViewHolder.prizeItem7);
        mPrizeViewList.add(mViewHolder.prizeItem8);
        mPrizeViewList.add(mViewHolder.prizeItem9);
        mPrizeViewList.add(mViewHolder.prizeItem10);

        // Registers the cells in list order, so select index i means prizeItem(i+1).
        getSelectManager().addItems(mPrizeViewList);
        mCurrentPosition = 0;
        // Highlights the first cell until server info moves the highlight.
        getSelectManager().selectAt(getRealPosition(), true);

        // 四个角要特殊处理
        mViewHolder.prizeItem1.setCornerPosition(true);
        mViewHolder.prizeItem4.setCornerPosition(true);
        mViewHolder.prizeItem6.setCornerPosition(true);
        mViewHolder.prizeItem9.setCornerPosition(true);

        mViewHolder.diceAnimView.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                // The static dice already holds the rolled face, set in the join callback. A plain
                // post starts the stepping, and the runnable then schedules its own later steps.
                mViewHolder.diceImage.setVisibility(View.VISIBLE);
                mViewHolder.diceAnimView.setVisibility(View.INVISIBLE);
                AppGlobals.getMainHandler().post(getCheckUpdateRunnable());
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }
        });

        // All five click listeners go to this activity's onClick. backButton's id has no case
        // there, so it falls through to super.onClick.
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.rankButton.setOnClickListener(this);
        mViewHolder.diceImage.setOnClickListener(this);
        mViewHolder.drawOnceText.setOnClickListener(this);
        mViewHolder.strengthNowLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing while a roll is animating.
        if (isAnimating) {
            return;
        }
        // Leaving needs confirmation. The page closes only through the dialog's onBack callback,
        // which posts a page-close event and then runs the normal back handling.
        CommonTipDialog tipDialog = new CommonTipDialog(mActivity, "");
        tipDialog.setContent(AppGlobals.getStringFromAppContext(R.string.prize_game_exit_confirm));
        tipDialog.setConfirmText(AppGlobals.getStringFromAppContext(R.string.prize_game_continue));
        tipDialog.setCancelText(AppGlobals.getStringFromAppContext(R.string.prize_game_give_up));
        tipDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onBack() {
                EventPoster.postPageCloseEvent(PrizePoolActivity.class.getName());
                // The qualified super call reaches the inherited back handling directly, instead
                // of re-entering this override and opening the dialog again.
                PrizePoolActivity.super.onBackPressed();

            }
        });
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rank:
                PrizePoolRankActivity.start(mActivity);
                break;
            case R.id.iv_dice:
            // Tapping the dice and tapping the draw text both start a draw.
            case R.id.tv_draw_once:
                processDrawOnce();
                break;
            case R.id.layout_strength_now:
                processIncreaseStrength();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void initData() {
        loadBannerAd();
        requestPrizePoolInfo();
    }

    private void loadBannerAd() {
        GoogleNativeTemplateAd.show(mActivity, mViewHolder.adTemplateView, "");
    }

    private void requestPrizePoolInfo() {
        // Success with null data is ignored and failures do nothing, so mPoolInfo keeps its
        // previous value in both cases.
        JackpotApi.getJackpotInfo(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    return;
                }
                // Unchecked cast; it relies on the callback delivering an AppResponseDto wrapping
                // JackpotInfoVo.
                mPoolInfo = ((AppResponseDto<JackpotInfoVo>) data).data;
                showPrizePoolInfo();

            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    private void requestIncreaseStrength() {
        // Called only after a rewarded video succeeds. On success it reloads pool info so the new
        // strength is shown.
        JackpotApi.openPrizePool(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    return;
                }
                requestPrizePoolInfo();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    private void showPrizePoolInfo() {
        // Guards calls made before any info has arrived.
        if (mPoolInfo == null) {
            return;
        }
        mViewHolder.passNumText.setText(String.valueOf(mPoolInfo.getTotalVal()));
        // The value is padded with a space on each side, so a strength of 3 is shown as " 3 ".
        String strengthText = " " + mPoolInfo.getHaveNum() + " ";
        mViewHolder.strengthNowText.setText(strengthText);
        mViewHolder.diceDescText.setText(AppGlobals.getFormattedString(R.string.prize_pool_dice_desc, mPoolInfo.getJoinOneJackpotCost()));
        List<JackpotListVo> prizeList = mPoolInfo.getPrizeList();
        // Cells are filled in order. Server entries beyond the number of cell views are dropped,
        // and with fewer entries the remaining cells keep their old content.
        if (!CollectionUtils.isEmpty(prizeList)) {
            for (int i = 0; i < prizeList.size(); i++) {
                if (i >= mPrizeViewList.size()) {
                    break;
                }
                JackpotListVo vo = prizeList.get(i);
                mPrizeViewList.get(i).setPrizeInfo(vo);
            }
        }
        // Takes the board position from the server, which may exceed the cell count;
        // getRealPosition wraps it, so 13 selects index 3 (prizeItem4).
        mCurrentPosition = mPoolInfo.getCurrentPosition();
        getSelectManager().selectAt(getRealPosition(), true);
    }

    private void showInsufficientStrengthDialog() {
        PrizeStrengthDialog dialog = new PrizeStrengthDialog(mActivity);
        // Shows 0 when no pool info has loaded yet.
        dialog.showIncrease(mPoolInfo == null ? 0 : mPoolInfo.getWatchVideoRewardNum());
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                // Pressing the dialog's action button leads to the same rewarded-video flow as
                // tapping the strength layout.
                processIncreaseStrength();
            }
        });
        dialog.show();
    }

    private void showDrawReward() {
        if (mDrawReward == null) {
            return;
        }
        // The single prize is wrapped in a one-element list, the form the common reward screen
        // takes.
        CommonRewardVo commonRewardVo = new CommonRewardVo();
        List<RewardVo> rewardVos = new ArrayList<>();
        rewardVos.add(mDrawReward);
        commonRewardVo.setRewardVos(rewardVos);
        RewardHelper.startCommonRewardActivity(mActivity, "", commonRewardVo, new BaseDialog.DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                super.onDismissed(dialog);
                // The interstitial is shown only after the reward screen is dismissed.
                AdManager.showInterstitialAd(mActivity, "");
            }
        });
    }

    /**
     * Checks run in a fixed order. An animation in progress stops the draw first, then missing
     * info (which is refetched, with no draw on this tap), then low strength (which offers the
     * dialog). Only after these does the join call run behind a loading dialog.
     */
    private void processDrawOnce() {
        if (isAnimating) {
            return;
        }
        if (mPoolInfo == null) {
            requestPrizePoolInfo();
            return;
        }
        if (mPoolInfo.isInsufficientStrength()) {
            showInsufficientStrengthDialog();
            return;
        }
        LoadingDialogManager.getInstance().show(mActivity, false);
        JackpotApi.join(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                // The loading dialog is dismissed first on both success and failure.
                LoadingDialogManager.getInstance().dismiss();
                if (data == null) {
                    return;
                }
                JackpotResultVo resultVo = ((AppResponseDto<JackpotResultVo>) data).data;
                mDrawReward = resultVo.getPrize().transformToReward();
                // The step count equals the dice value, so a roll of 4 moves the highlight four
                // cells.
                mRemainStep = resultVo.getVal();
                mViewHolder.diceImage.setVisibility(View.INVISIBLE);
                // The dice face is set while the image is hidden, so it already shows the rolled
                // value when onFinished reveals it.
                mViewHolder.diceImage.setImageResource(PrizeImageMapper.getDiceImageRes(resultVo.getVal()));
                mViewHolder.diceAnimView.setVisibility(View.VISIBLE);
                mViewHolder.diceAnimView.startAnimation();
                // Stays set until the runnable's final step clears it.
                isAnimating = true;

                // These refresh events are posted right away, before the stepping ends.
                EventPoster.postTaskRefreshEvent();
                EventPoster.postRefreshActiveEvent();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    private void processIncreaseStrength() {
        // Strength is increased only when the reward video reports success; a failure does
        // nothing.
        AdManager.playRewardVideo(mActivity, "", new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                requestIncreaseStrength();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    private int getRealPosition() {
        // Maps the unbounded counter onto a cell index, so with ten cells position 23 gives 3. It
        // returns 0 for an empty list, which avoids a modulo by zero.
        return CollectionUtils.isEmpty(mPrizeViewList) ? 0 : mCurrentPosition % CollectionUtils.getSize(mPrizeViewList);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending step so the runnable no longer runs after destroy. This works
        // because getCheckUpdateRunnable returns the same instance that was posted.
        AppGlobals.getMainHandler().removeCallbacks(getCheckUpdateRunnable());
        // Calls the ad loader with the application context, not the activity that is being
        // destroyed.
        GoogleNativeTemplateAd.load(AppGlobals.getAppContext());
        super.onDestroy();
    }

    private Runnable getCheckUpdateRunnable() {
        if (mCheckUpdateRunnable == null) {
            mCheckUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Final run: the highlight has already made every move, so this shows the
                    // reward, reloads pool info (which re-selects the server's position) and
                    // unlocks input. With 2 steps, the runs go 2→1, then 1→0, then this branch.
                    if (mRemainStep <= 0) {
                        showDrawReward();
                        requestPrizePoolInfo();
                        isAnimating = false;
                        return;
                    }
                    mRemainStep--;
                    mCurrentPosition++;
                    // The select listener updates both the cell and its checkmark for each step.
                    getSelectManager().selectAt(getRealPosition(), true);

                    // Reposts itself, so the stepping continues until mRemainStep reaches zero or
                    // onDestroy removes it.
                    AppGlobals.getMainHandler().postDelayed(this, DELAY_PRIZE_POOL_CHECK_UPDATE);
                }
            };
        }
        return mCheckUpdateRunnable;
    }

    private BaseSelectManager<PrizeItemView> getSelectManager() {
        if (mSelectManager == null) {
            mSelectManager = new BaseSelectManager<>();
            mSelectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
            mSelectManager.addSelectListener(new SelectManager.SelectListener<PrizeItemView>() {
                @Override
                public void onSelectChanged(PrizeItemView itemView, boolean isSelect) {
                    // Mirrors the selection onto the cell and toggles the checkmark at the same
                    // index; a view not found in mPrizeViewList gets no checkmark change.
                    itemView.setSelected(isSelect);
                    int index = mPrizeViewList.indexOf(itemView);
                    if (index != -1) {
                        ViewUtils.setVisible(mCheckViewList.get(index), isSelect);
                    }
                }
            });
        }
        return mSelectManager;
    }

    /**
     * Looks up each child of the inflated activity layout once, in its constructor.
     */
    private static final class ViewHolder {
        public View rootView;

        public XMAutoHeightImageView bgImage;
        public Guideline titleBottomGuide;
        public ImageView titleImage;
        public TextView passNumText;
        public LinearLayout todayPassLayout;
        public XMAutoHeightImageView gridBodyBg;
        public XMStrokeTextView strengthNowText;
        public ConstraintLayout strengthNowLayout;
        public Guideline gridLeftGuide;
        public Guideline gridTopGuide;
        public Guideline gridRightGuide;
        public Guideline gridBottomGuide;
        public PrizeItemView prizeItem1;
        public PrizeItemView prizeItem2;
        public PrizeItemView prizeItem3;
        public PrizeItemView prizeItem4;
        public PrizeItemView prizeItem5;
        public PrizeItemView prizeItem6;
        public PrizeItemView prizeItem7;
        public PrizeItemView prizeItem8;
        public PrizeItemView prizeItem9;
        public PrizeItemView prizeItem10;
        public XMAutoHeightImageView diceBg;
        public XMStrokeTextView diceDescText;
        public SVGAImageView diceAnimView;
        public XMAutoHeightImageView diceImage;
        public XMAutoHeightImageView checkedImage1;
        public XMAutoHeightImageView checkedImage2;
        public XMAutoHeightImageView checkedImage3;
        public XMAutoHeightImageView checkedImage4;
        public XMAutoHeightImageView checkedImage5;
        public XMAutoHeightImageView checkedImage6;
        public XMAutoHeightImageView checkedImage7;
        public XMAutoHeightImageView checkedImage8;
        public XMAutoHeightImageView checkedImage9;
        public XMAutoHeightImageView checkedImage10;
        public XMStrokeTextView drawOnceText;
        public TemplateView adTemplateView;

        public XMAutoHeightImageView backButton;
        public XMAutoHeightImageView rankButton;
        public ConstraintLayout topLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.bgImage = rootView.findViewById(R.id.iv_bg);
            this.titleBottomGuide = rootView.findViewById(R.id.guide_title_bottom);
            this.titleImage = rootView.findViewById(R.id.iv_title);
            this.passNumText = rootView.findViewById(R.id.tv_pass_num);
            this.todayPassLayout = rootView.findViewById(R.id.layout_today_pass_level);
            this.gridBodyBg = rootView.findViewById(R.id.iv_bg_grid_body);
            this.strengthNowText = rootView.findViewById(R.id.tv_strength_now);
            this.strengthNowLayout = rootView.findViewById(R.id.layout_strength_now);
            this.gridLeftGuide = rootView.findViewById(R.id.guide_grid_left);
            this.gridTopGuide = rootView.findViewById(R.id.guide_grid_top);
            this.gridRightGuide = rootView.findViewById(R.id.guide_grid_right);
            this.gridBottomGuide = rootView.findViewById(R.id.guide_grid_bottom);
            this.prizeItem1 = rootView.findViewById(R.id.view_prize_item_1);
            this.prizeItem2 = rootView.findViewById(R.id.view_prize_item_2);
            this.prizeItem3 = rootView.findViewById(R.id.view_prize_item_3);
            this.prizeItem4 = rootView.findViewById(R.id.view_prize_item_4);
            this.prizeItem5 = rootView.findViewById(R.id.view_prize_item_5);
            this.prizeItem6 = rootView.findViewById(R.id.view_prize_item_6);
            this.prizeItem7 = rootView.findViewById(R.id.view_prize_item_7);
            this.prizeItem8 = rootView.findViewById(R.id.view_prize_item_8);
            this.prizeItem9 = rootView.findViewById(R.id.view_prize_item_9);
            this.prizeItem10 = rootView.findViewById(R.id.view_prize_item_10);
            this.diceBg = rootView.findViewById(R.id.iv_bg_dice);
            this.diceDescText = rootView.findViewById(R.id.tv_dice_desc);
            this.diceAnimView = rootView.findViewById(R.id.iv_dice_anim);
            this.diceImage = rootView.findViewById(R.id.iv_dice);
            this.checkedImage1 = rootView.findViewById(R.id.iv_checked_1);
            this.checkedImage2 = rootView.findViewById(R.id.iv_checked_2);
            this.checkedImage3 = rootView.findViewById(R.id.iv_checked_3);
            this.checkedImage4 = rootView.findViewById(R.id.iv_checked_4);
            this.checkedImage5 = rootView.findViewById(R.id.iv_checked_5);
            this.checkedImage6 = rootView.findViewById(R.id.iv_checked_6);
            this.checkedImage7 = rootView.findViewById(R.id.iv_checked_7);
            this.checkedImage8 = rootView.findViewById(R.id.iv_checked_8);
            this.checkedImage9 = rootView.findViewById(R.id.iv_checked_9);
            this.checkedImage10 = rootView.findViewById(R.id.iv_checked_10);
            this.drawOnceText = rootView.findViewById(R.id.tv_draw_once);
            this.adTemplateView = rootView.findViewById(R.id.view_template);
            this.backButton = rootView.findViewById(R.id.iv_back);
            this.rankButton = rootView.findViewById(R.id.iv_rank);
            this.topLayout = rootView.findViewById(R.id.layout_top);
        }
    }
}
