/*
 * One day cell of a sign-in calendar, filled in from a SignInDto. getLayoutId and initViews
 * override BaseAppView hooks, and initViews looks up the child views that setSignInInfo later
 * sets. The reward type picks the icon and label, the day number picks the border, shadow and
 * day-title images, and the status decides which overlays are shown. Day 7 also gets its own
 * border and moved constraints.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.SignInDto;

public class SignInDayView extends BaseAppView {

    private ImageView borderView;
    private ImageView dayView;
    private ImageView rewardView;
    private TextView numText;
    private TextView nameText;
    private ImageView shadowView;
    private ImageView checkedView;

    public SignInDayView(Context context) {
        super(context);
    }

    public SignInDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sign_in_day;
    }

    @Override
    protected void initViews() {
        borderView = findViewById(R.id.iv_border);
        dayView = findViewById(R.id.iv_day);
        rewardView = findViewById(R.id.iv_reward);
        numText = findViewById(R.id.tv_num);
        nameText = findViewById(R.id.tv_name);
        shadowView = findViewById(R.id.iv_shadow);
        checkedView = findViewById(R.id.iv_checked);
    }

    @Override
    protected void initListeners() {

    }

    public void setSignInInfo(SignInDto signInInfo) {
        // Types 2 and 3 have their own icon and label; any other value falls back to the gold coin
        // reward.
        int rewardType = signInInfo.getRewardType();
        switch (rewardType) {
            case 2:
                //钻石
                rewardView.setImageResource(R.mipmap.ty_icon_zuanshi);
                nameText.setText(R.string.mine_diamond_label);
                break;
            case 3:
                rewardView.setImageResource(R.mipmap.huode_icon_huoyuedu);
                nameText.setText(R.string.mine_active_point_label);
                break;
            default:
                rewardView.setImageResource(R.mipmap.icon_jinbi_ty);
                nameText.setText(R.string.mine_gold_coin_label);
                break;
        }
        // The count is padded with one space on each side, so 50 shows as " 50 ".
        String rewardNum = " " + signInInfo.getRewardNum() + " ";
        numText.setText(rewardNum);
        int day = signInInfo.getDay();
        // For day 7 and any day outside 1 to 6 the title resource is 0, which leaves the day-title
        // view with no image.
        borderView.setImageResource(getDayBackgroundRes(day));
        shadowView.setImageResource(getDayShadowRes(day));
        dayView.setImageResource(getDayTitleImageRes(day));
        // Status 2 hides the shadow, check mark and day title and marks the border selected;
        // status 3 shows all three over an unselected border; any other status shows only the day
        // title.
        switch (signInInfo.getStatus()) {
            case 2:
                shadowView.setVisibility(GONE);
                checkedView.setVisibility(GONE);
                dayView.setVisibility(GONE);
                borderView.setSelected(true);
                break;
            case 3:
                shadowView.setVisibility(VISIBLE);
                checkedView.setVisibility(VISIBLE);
                dayView.setVisibility(VISIBLE);
                borderView.setSelected(false);
                break;
            default:
                dayView.setVisibility(VISIBLE);
                shadowView.setVisibility(GONE);
                checkedView.setVisibility(GONE);
                borderView.setSelected(false);
                break;
        }

        // The day 7 constraints are changed only here; no branch puts them back for other days.
        if (day == 7) {
            applyDay7Layout();
        }
    }

    private void applyDay7Layout() {
        //修改数量位置
        ConstraintLayout.LayoutParams numLp = (ConstraintLayout.LayoutParams) numText.getLayoutParams();
        // The number's left edge is tied to the reward icon's left edge, and the bias then places
        // it within its horizontal constraints.
        numLp.leftToLeft = rewardView.getId();
        numLp.leftToRight = 0;
        numLp.horizontalBias = 0.5581F;
        numText.setLayoutParams(numLp);
        //修改图标位置
        ConstraintLayout.LayoutParams rewardImgLp = (ConstraintLayout.LayoutParams) rewardView.getLayoutParams();
        // The reward icon is resized to the dp_35 dimension, cast to int by truncation.
        rewardImgLp.width = (int) AppGlobals.getDimensionById(R.dimen.dp_35);
        rewardImgLp.height = (int) AppGlobals.getDimensionById(R.dimen.dp_35);
        rewardImgLp.horizontalBias = 0.5852F;
        rewardImgLp.verticalBias = 0.4375F;
        rewardView.setLayoutParams(rewardImgLp);
        //修改文字位置
        ConstraintLayout.LayoutParams nameLp = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
        nameLp.verticalBias = 0.8F;
        nameText.setLayoutParams(nameLp);
    }

    /**
     * Days 1 and 4 share one border, day 7 has its own image, and every other day uses the normal
     * border; getDayShadowRes groups days the same way.
     */
    private int getDayBackgroundRes(int dayIndex) {
        switch (dayIndex) {
            case 1:
            case 4:
                return R.drawable.selector_sign_in_day_1st;
            case 7:
                return R.mipmap.qiandao_pic_day7;
            default:
                return R.drawable.selector_sign_in_day_normal;
        }
    }

    private int getDayShadowRes(int dayIndex) {
        switch (dayIndex) {
            case 1:
            case 4:
                return R.mipmap.qiandao_pic_1hui;
            case 7:
                return R.mipmap.qiandao_pic_7day_hui;
            default:
                return R.mipmap.qiandao_pic_2hui;
        }
    }

    /**
     * Only days 1 to 6 have a title image; every other value returns 0.
     */
    private int getDayTitleImageRes(int dayIndex) {
        int res = 0;
        switch (dayIndex) {
            case 1:
                res = R.mipmap.qd_wz_day_1;
                break;
            case 2:
                res = R.mipmap.qd_wz_day_2;
                break;
            case 3:
                res = R.mipmap.qd_wz_day_3;
                break;
            case 4:
                res = R.mipmap.qd_wz_day_4;
                break;
            case 5:
                res = R.mipmap.qd_wz_day_5;
                break;
            case 6:
                res = R.mipmap.qd_wz_day_6;
                break;
            default:
                break;
        }
        return res;
    }
}
