/*
 * Shows a reward popup for the first reward in a CommonRewardVo that arrives as a serializable
 * intent extra, and passes that data to RewardHelper to grant the rewards. onCreate builds the
 * view holder, makes the status bar transparent, registers the share and receive clicks, and then
 * fills in the reward. Receive closes the screen and share opens the invite flow. Back is
 * swallowed, so the receive button is the only way out shown here.
 */
package cn.lanlelin.wish_draw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.InviteShare;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.IconResolver;
import cn.brirelin.pubstar.util.RewardHelper;

import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMStrokeTextView;

/**
 * 许愿抽奖奖励弹窗
 *
 */
public class WishDrawRewardActivity extends BaseActivity {

    /**
     * start writes the extra under this key and initData reads it back, so CommonRewardVo must be
     * Serializable.
     */
    private static final String KEY_WISH_DRAW_REWARD = "key_wish_draw_reward";
    /**
     * 奖励对象
     */
    private CommonRewardVo mRewardData;

    private RewardViewHolder mViewHolder;

    public static void start(Context context, CommonRewardVo rewardData) {
        context.startActivity(new Intent(context, WishDrawRewardActivity.class).putExtra(KEY_WISH_DRAW_REWARD, rewardData));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHolder = new RewardViewHolder(getLayoutInflater().inflate(R.layout.activity_wish_draw_reward, null));
        setContentView(mViewHolder.rootView);

        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        // initView and initData both depend on mViewHolder, which is assigned above.
        initView();
        initData();
    }

    private void initView() {
        // Both buttons report to this activity's onClick, which picks the action by view id.
        mViewHolder.shareIcon.setOnClickListener(this);
        mViewHolder.receiveIcon.setOnClickListener(this);
    }

    private void initData() {
        // If the extra is missing or has no rewards, the layout keeps its default views and no
        // grant happens.
        mRewardData = (CommonRewardVo) getIntent().getSerializableExtra(KEY_WISH_DRAW_REWARD);
        if (mRewardData != null && !CollectionUtils.isEmpty(mRewardData.getRewardVos())) {
            // Only the first reward is shown. For example, with two rewards the popup shows the
            // first one, but grantCommonRewards still receives the whole object.
            RewardVo reward = mRewardData.getRewardVos().get(0);
            mViewHolder.rewardIcon.setImageResource(IconResolver.getRewardIconRes(reward.getRewardKey()));
            // A reward number of 5 is shown as "x5".
            mViewHolder.numText.setText("x" + reward.getRewardNum());
            mViewHolder.nameText.setText(reward.getRewardName());
            // Granting sits inside the same guard, so it happens only when a reward was actually
            // shown.
            RewardHelper.grantCommonRewards(mRewardData);
        }

    }

    @Override
    public void onClick(View v) {
        // Ids other than receive and share go to BaseActivity's onClick.
        switch (v.getId()) {
            case R.id.iv_receive:
                finish();
                break;
            case R.id.iv_share:
                // Sharing leaves the popup open, so the user still has to tap receive.
                InviteShare.showInvite(mActivity);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The empty body drops the back press, so the popup can't be dismissed without tapping
     * receive.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Holds every view found by id in activity_wish_draw_reward; initView and initData use the
     * share, receive, icon, number and name views.
     */
    private static final class RewardViewHolder {

        public View rootView;
        public RelativeLayout expressContainer;
        public Guideline shareTopGuide;
        public ImageView shareIcon;
        public Guideline animTopGuide;
        public SVGAImageView rewardAnim;
        public Guideline rewardLeftGuide;
        public Guideline rewardTopGuide;
        public Guideline rewardRightGuide;
        public Guideline rewardBottomGuide;
        public ImageView rewardIcon;
        public XMStrokeTextView numText;
        public TextView nameText;
        public Guideline descTopGuide;
        public TextView descText;
        public ImageView receiveIcon;

        public RewardViewHolder(View rootView) {
            this.rootView = rootView;
            expressContainer = rootView.findViewById(R.id.express_container);
            shareTopGuide = rootView.findViewById(R.id.guide_share_top);
            shareIcon = rootView.findViewById(R.id.iv_share);
            animTopGuide = rootView.findViewById(R.id.guide_anim_top);
            rewardAnim = rootView.findViewById(R.id.iv_reward_anim);
            rewardLeftGuide = rootView.findViewById(R.id.guide_reward_left);
            rewardTopGuide = rootView.findViewById(R.id.guide_reward_top);
            rewardRightGuide = rootView.findViewById(R.id.guide_reward_right);
            rewardBottomGuide = rootView.findViewById(R.id.guide_reward_bottom);
            rewardIcon = rootView.findViewById(R.id.iv_reward);
            numText = rootView.findViewById(R.id.tv_num);
            nameText = rootView.findViewById(R.id.tv_name);
            descTopGuide = rootView.findViewById(R.id.guide_desc_top);
            descText = rootView.findViewById(R.id.tv_desc);
            receiveIcon = rootView.findViewById(R.id.iv_receive);
        }
    }
}
