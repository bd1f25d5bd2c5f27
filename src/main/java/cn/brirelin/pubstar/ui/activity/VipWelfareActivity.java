/*
 * Shows the VIP levels as pages, each with progress bars toward the next level and that level's
 * daily rewards. onCreate sizes the bars, wires clicks and the pager, then registers with
 * VipManager and asks it to load the welfare data. VipManager answers through showVipWelfareInfo,
 * which fills the level list and selects the user's own level. Every selection change, whether
 * from that call, a swipe or an arrow tap, reaches showCurrentPageLevelInfo through the select
 * listener added in getLevelAdapter. That method reads mVipInfo, so the welfare data has to arrive
 * before any page is selected.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.VipManager;
import cn.brirelin.pubstar.data.model.VipLevelModel;
import cn.brirelin.pubstar.data.model.VipWelfareModel;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.adapter.DailyRewardAdapter;
import cn.brirelin.pubstar.ui.adapter.VipLevelAdapter;
import cn.brirelin.pubstar.util.AppDataManager;

import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.view.XMStrokeTextView;

public class VipWelfareActivity extends BaseActivity implements VipManager.VipWelfareListener {

    /**
     * Starts the screen with no extras; all of its data is loaded later through VipManager.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VipWelfareActivity.class));
    }

    private VipWelfareViewHolder mViewHolder;
    private VipLevelAdapter mLevelAdapter;
    private DailyRewardAdapter mRewardAdapter;
    /**
     * Latest welfare response. It supplies the user's own level and counters, and every page's
     * progress bars read them.
     */
    private VipWelfareModel mVipInfo;
    /**
     * Level model of the page most recently selected, set in showCurrentPageLevelInfo.
     */
    private VipLevelModel mLevelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The holder finds each view once by id, so later code works through its fields instead of
        // calling findViewById.
        mViewHolder = new VipWelfareViewHolder(getLayoutInflater().inflate(R.layout.activity_vip_welfare, null));
        setContentView(mViewHolder.rootView);

        initView();
        initData();
    }

    private void initView() {
        // All four progress bars are sized from the width and height read from the shared progress
        // background image.
        int bgWidth = ViewUtils.getViewWidth(mViewHolder.progressBg);
        int bgHeight = ViewUtils.getViewHeight(mViewHolder.progressBg);
        ViewUtils.setScaledSize(mViewHolder.starProgress, bgWidth, bgHeight);
        ViewUtils.setScaledSize(mViewHolder.loginProgress, bgWidth, bgHeight);
        ViewUtils.setScaledSize(mViewHolder.adProgress, bgWidth, bgHeight);
        ViewUtils.setScaledSize(mViewHolder.inviteProgress, bgWidth, bgHeight);

        // 设置点击事件
        mViewHolder.arrowLeft.setOnClickListener(this);
        // Each of these clicks goes to onClick below, which dispatches on the view id.
        mViewHolder.arrowRight.setOnClickListener(this);
        mViewHolder.goButton.setOnClickListener(this);
        mViewHolder.receiveButton.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);

        // 设置每日奖励适配器和 VIP 等级适配器
        mViewHolder.dailyRewardList.setAdapter(getRewardAdapter());
        mViewHolder.levelPager.setAdapter(getLevelAdapter());
        // Swipes and arrow navigation both select the new position in the adapter's select
        // manager. The select listener then refreshes the info area, so every page change goes
        // through that one path.
        mViewHolder.levelPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                getLevelAdapter().getSelectManager().selectAt(position, true);
            }
        });
    }

    /**
     * Placeholder zeros show until VipManager delivers data.
     */
    private void initData() {
        // 初始化数值
        mViewHolder.starProgressNow.setText("0");
        mViewHolder.starProgressTotal.setText("0");
        mViewHolder.loginProgressNow.setText("0");
        mViewHolder.loginProgressTotal.setText("0");
        mViewHolder.adProgressNow.setText("0");
        mViewHolder.adProgressTotal.setText("0");

        // The listener is set before the load starts so that showVipWelfareInfo receives the
        // result.
        VipManager.getInstance().setListener(this);
        VipManager.getInstance().loadVipWelfare((Context) mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_left:
                // Arrow taps are ignored while the pager is dragging or settling, so taps made
                // during an animation do not stack page changes.
                if (mViewHolder.levelPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                    return;
                }
                // The boolean picks the direction (true for the left arrow). The pager and the
                // level count are passed along with it.
                VipManager.getInstance().navigatePage(mViewHolder.levelPager, true, getLevelAdapter().getDataHolder().getCount());
                break;
            case R.id.iv_arrow_right:
                if (mViewHolder.levelPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                    return;
                }
                VipManager.getInstance().navigatePage(mViewHolder.levelPager, false, getLevelAdapter().getDataHolder().getCount());
                break;
            case R.id.tv_go:
                // Opens the game page of MainActivity.
                MainActivity.startPageGame(mActivity);
                break;
            case R.id.tv_receive:
                // Claiming is handed to VipManager, with the activity passed in.
                VipManager.getInstance().claimReward(mActivity);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void showNextReceiveDailyRewardTime(long totalTimes, long hours, long minutes) {

    }

    /**
     * 获取等级适配器
     */
    private VipLevelAdapter getLevelAdapter() {
        // The adapter is created once, so the select listener is attached only once. A second
        // attachment would run every refresh twice.
        if (mLevelAdapter == null) {
            mLevelAdapter = new VipLevelAdapter();
            mLevelAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<VipLevelModel>() {
                @Override
                public void onSelectChanged(VipLevelModel model, boolean isSelected) {
                    // The item is redrawn whether it was selected or deselected, so its look
                    // follows its state. indexOf returns -1 when the model is not in the current
                    // data, and then no redraw is made. Only a selection refreshes the info area.
                    int position = getLevelAdapter().getDataHolder().indexOf(model);
                    if (position != -1) {
                        getLevelAdapter().notifyItemChanged(position);
                    }
                    if (isSelected) {
                        showCurrentPageLevelInfo(model);
                    }
                }
            });
        }
        return mLevelAdapter;
    }

    /**
     * 获取每日奖励适配器
     */
    private DailyRewardAdapter getRewardAdapter() {
        // Created lazily, once, and shared by initView and showCurrentPageLevelInfo.
        if (mRewardAdapter == null) {
            mRewardAdapter = new DailyRewardAdapter();
        }
        return mRewardAdapter;
    }

    @Override
    public void showVipWelfareInfo(VipWelfareModel model) {
        // A null response is ignored, and the previous data stays on screen.
        if (model == null) {
            return;
        }
        mVipInfo = model;

        // 保存用户当前 VIP 等级
        AppDataManager.getInstance().setLevel(model.getLevel());

        // The data is set before selecting because the next lines use the level as a list index.
        // Level N has to sit at position N, so level 2 is the third page.
        getLevelAdapter().getDataHolder().setData(model.getWelfareListVos());
        getLevelAdapter().getSelectManager().selectAt(model.getLevel(), true); // 选中当前用户 VIP 等级
        getLevelAdapter().notifyItemChanged(model.getLevel());
        // Jumps to the user's level page without a smooth scroll.
        mViewHolder.levelPager.setCurrentItem(model.getLevel(), false);
    }

    /**
     * 显示当前页面等级信息
     */
    private void showCurrentPageLevelInfo(VipLevelModel model) {
        // A null model leaves the shown info and mLevelInfo unchanged.
        if (model == null) {
            return;
        }
        mLevelInfo = model;

        boolean isUserLevel = mVipInfo.getLevel() == mLevelInfo.getLevel();  // 是否为用户当前等级
        // The subtitle and bars always describe the level after the viewed one. isMaxLevel is true
        // when getNextVipLevel hands back a model equal to the viewed level itself.
        VipLevelModel nextVipLevel = VipManager.getInstance().getNextVipLevel(mVipInfo.getWelfareListVos(), mLevelInfo);  // 下一个等级
        boolean isMaxLevel = mLevelInfo.equals(nextVipLevel);   // 是否为最大等级

        // Example: the user is at level 1 and views page 1, which is not the top. The subtitle
        // then asks for level 1 + 1 = 2. On the top page the text depends on whether the user is
        // also at the top level.
        if (isMaxLevel && isUserLevel) {  // 全等于最高等级
            mViewHolder.subtitle.setText(R.string.vip_level_max_leve);
        } else if (isMaxLevel) {  // 仅页面等级达到最大
            mViewHolder.subtitle.setText(R.string.vip_level_upgrade_max_required);
        } else {
            // 显示对应等级的下一等级升级所需条件
            mViewHolder.subtitle.setText(AppGlobals.getFormattedString(R.string.vip_level_upgrade_next_required, mLevelInfo.getLevel() + 1));
        }

        // Each bar's max is the next level's requirement and its progress is the user's own
        // counter, so every page measures the same user totals. For example, the next level needs
        // 5 login days and the user has 3: the bar shows 3 of 5 and the texts read "3" and "5". On
        // the top page, nextVipLevel is the page itself, so its own thresholds are used.
        mViewHolder.starProgress.setMax(nextVipLevel.getActive());
        mViewHolder.starProgress.setProgress(mVipInfo.getActive());
        // The star row's texts come from separate count fields, while its bar uses the getActive
        // values.
        mViewHolder.starProgressNow.setText(mVipInfo.getUserActiveNum());
        mViewHolder.starProgressTotal.setText(nextVipLevel.getNeedActiveNum());
        // A row is hidden when the next level sets no positive requirement for it. The same holds
        // for the three rows below.
        ViewUtils.setVisible(mViewHolder.starConditionGroup, nextVipLevel.getActive() > 0);

        mViewHolder.loginProgress.setMax(nextVipLevel.getLoginDayNum());
        mViewHolder.loginProgress.setProgress(mVipInfo.getLoginDayNum());
        mViewHolder.loginProgressNow.setText(String.valueOf(mVipInfo.getLoginDayNum()));
        mViewHolder.loginProgressTotal.setText(String.valueOf(nextVipLevel.getLoginDayNum()));
        ViewUtils.setVisible(mViewHolder.loginConditionGroup, nextVipLevel.getLoginDayNum() > 0);

        mViewHolder.adProgress.setMax(nextVipLevel.getWatchVideoNum());
        mViewHolder.adProgress.setProgress(mVipInfo.getWatchVideoNum());
        mViewHolder.adProgressNow.setText(String.valueOf(mVipInfo.getWatchVideoNum()));
        mViewHolder.adProgressTotal.setText(String.valueOf(nextVipLevel.getWatchVideoNum()));
        ViewUtils.setVisible(mViewHolder.adConditionGroup, nextVipLevel.getWatchVideoNum() > 0);

        mViewHolder.inviteProgress.setMax(nextVipLevel.getInviteNum());
        mViewHolder.inviteProgress.setProgress(mVipInfo.getInviteNum());
        mViewHolder.inviteProgressNow.setText(String.valueOf(mVipInfo.getInviteNum()));
        mViewHolder.inviteProgressTotal.setText(String.valueOf(nextVipLevel.getInviteNum()));
        ViewUtils.setVisible(mViewHolder.inviteConditionGroup, nextVipLevel.getInviteNum() > 0);

        // The receive button shows only on the user's own level page. It is disabled once today's
        // reward has been received, and its text switches to match.
        ViewUtils.setVisible(mViewHolder.receiveButton, isUserLevel);
        mViewHolder.receiveButton.setEnabled(!mVipInfo.hasReceiveDailyReward());
        mViewHolder.receiveButton.setText(mVipInfo.hasReceiveDailyReward() ? R.string.vip_daily_reward_has_received : R.string.vip_daily_reward_receive);

        // The reward list always shows the rewards of the viewed level, not of the user's level.
        getRewardAdapter().getDataHolder().setData(mLevelInfo.getDayRewardList());
    }

    /**
     * Keeps the view references of the inflated layout, each found once by id in the constructor.
     */
    private static final class VipWelfareViewHolder {
        public View rootView;

        public ImageView topBg, arrowLeft, arrowRight;
        public ViewPager2 levelPager;

        public Space bodyTarget;
        public ImageView body;
        public TextView subtitle;
        public Guideline conditionTopGuide;
        public ImageView progressBg;
        public Guideline labelLeftGuide;
        public Barrier progressBarrier;
        public Group starConditionGroup, loginConditionGroup, adConditionGroup, inviteConditionGroup;
        public TextView starLabel, starProgressNow, starProgressTotal;
        public ProgressBar starProgress;
        public LinearLayout starProgressLayout;
        public TextView loginLabel, loginProgressNow, loginProgressTotal;
        public ProgressBar loginProgress;
        public LinearLayout loginProgressLayout;
        public TextView adLabel, adProgressNow, adProgressTotal;
        public ProgressBar adProgress;
        public LinearLayout adProgressLayout;
        public TextView inviteLabel, inviteProgressNow, inviteProgressTotal;
        public ProgressBar inviteProgress;
        public LinearLayout inviteProgressLayout;
        public ConstraintLayout conditionLayout;
        public TextView vipDesc;
        public XMStrokeTextView goButton;

        public Guideline rewardTopGuide;
        public RecyclerView dailyRewardList;
        public Space receiveTarget;
        public XMStrokeTextView receiveButton;

        public RelativeLayout expressContainer;

        public ImageView backButton;

        public VipWelfareViewHolder(View rootView) {
            this.rootView = rootView;

            this.topBg = rootView.findViewById(R.id.iv_top_bg);
            this.arrowLeft = rootView.findViewById(R.id.iv_arrow_left);
            this.arrowRight = rootView.findViewById(R.id.iv_arrow_right);
            this.levelPager = rootView.findViewById(R.id.vpg_level);

            this.bodyTarget = rootView.findViewById(R.id.space_body_target);
            this.body = rootView.findViewById(R.id.iv_body);
            this.subtitle = rootView.findViewById(R.id.tv_subtitle);
            this.conditionTopGuide = rootView.findViewById(R.id.guide_condition_top);
            this.progressBg = rootView.findViewById(R.id.iv_progress_bg);
            this.labelLeftGuide = rootView.findViewById(R.id.guide_label_left);
            this.progressBarrier = rootView.findViewById(R.id.barrier_progress);
            this.starConditionGroup = rootView.findViewById(R.id.group_condition_star);
            this.starLabel = rootView.findViewById(R.id.tv_label_star);
            this.starProgress = rootView.findViewById(R.id.pb_progress_star);
            this.starProgressNow = rootView.findViewById(R.id.tv_progress_star_now);
            this.starProgressTotal = rootView.findViewById(R.id.tv_progress_star_total);
            this.starProgressLayout = rootView.findViewById(R.id.layout_progress_star);
            this.loginConditionGroup = rootView.findViewById(R.id.group_condition_login);
            this.loginLabel = rootView.findViewById(R.id.tv_label_login);
            this.loginProgress = rootView.findViewById(R.id.pb_progress_login);
            this.loginProgressNow = rootView.findViewById(R.id.tv_progress_login_now);
            this.loginProgressTotal = rootView.findViewById(R.id.tv_progress_login_total);
            this.loginProgressLayout = rootView.findViewById(R.id.layout_progress_login);
            this.adConditionGroup = rootView.findViewById(R.id.group_condition_ad);
            this.adLabel = rootView.findViewById(R.id.tv_label_ad);
            this.adProgress = rootView.findViewById(R.id.pb_progress_ad);
            this.adProgressNow = rootView.findViewById(R.id.tv_progress_ad_now);
            this.adProgressTotal = rootView.findViewById(R.id.tv_progress_ad_total);
            this.adProgressLayout = rootView.findViewById(R.id.layout_progress_ad);
            this.inviteConditionGroup = rootView.findViewById(R.id.group_condition_invite);
            this.inviteLabel = rootView.findViewById(R.id.tv_label_invite);
            this.inviteProgress = rootView.findViewById(R.id.pb_progress_invite);
            this.inviteProgressNow = rootView.findViewById(R.id.tv_progress_invite_now);
            this.inviteProgressTotal = rootView.findViewById(R.id.tv_progress_invite_total);
            this.inviteProgressLayout = rootView.findViewById(R.id.layout_progress_invite);
            this.conditionLayout = rootView.findViewById(R.id.layout_condition);
            this.vipDesc = rootView.findViewById(R.id.tv_vip_desc);
            this.goButton = rootView.findViewById(R.id.tv_go);

            this.rewardTopGuide = rootView.findViewById(R.id.guide_reward_top);
            this.dailyRewardList = rootView.findViewById(R.id.rv_daily_reward);
            this.receiveTarget = rootView.findViewById(R.id.space_receive_target);
            this.receiveButton = rootView.findViewById(R.id.tv_receive);

            this.expressContainer = rootView.findViewById(R.id.express_container);

            this.backButton = rootView.findViewById(R.id.iv_back);
        }

    }

}
