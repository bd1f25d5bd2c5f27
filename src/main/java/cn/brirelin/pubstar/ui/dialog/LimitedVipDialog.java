/*
 * Warns that an exchange needs a higher VIP level and shows the user's current level. Views come
 * from a ViewHolder built in createContentView. setVipLevel fills in the required level with a
 * highlighted span, plus an HTML line pairing a label with the level from AppDataManager. The
 * operation button opens the game page in MainActivity when gameAvailable is set and the VIP
 * welfare screen otherwise, then dismisses.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.activity.VipWelfareActivity;
import cn.brirelin.pubstar.util.AppDataManager;

import com.misano.library.view.XMStrokeTextView;

/**
 * Title：VIP限制弹窗
 */
public class LimitedVipDialog extends BaseDialog {

    public LimitedVipDialog(Activity ownerActivity) {
        super(ownerActivity);
        bindTemplateAd("");
    }

    private ViewHolder viewHolder;
    /**
     * Chooses the operation button's target in onClick; while false, the user is sent to the VIP
     * welfare screen.
     */
    private boolean gameAvailable;

    @Override
    protected View createContentView() {
        viewHolder = new ViewHolder(getLayoutInflater().inflate(getLayoutId(), null));
        return viewHolder.view;
    }

    @Override
    protected void initViews() {
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.tvOperation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_operation) {
            if (gameAvailable){
                MainActivity.startPageGame(context);
            }else {
                VipWelfareActivity.start(getOwnerActivity());
            }
            dismiss();
        }
    }

    /**
     * 设置VIP等级限制
     */
    public void setVipLevel(int vipLevel) {
        // The required level is written as "VIP" plus the number, so level 3 gives "VIP3", and
        // that exact string is then searched for in the formatted message.
        String vipLimit = "VIP" + vipLevel;
        String message = AppGlobals.getFormattedString(R.string.mall_exchange_limited_vip, vipLimit);
        // Only the first occurrence is highlighted. With "VIP3" at index 10, the span covers 10 up
        // to 14, exclusive.
        int indexOfLimit = message.indexOf(vipLimit);
        int endIndex = indexOfLimit + vipLimit.length();
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(AppGlobals.getColorById(R.color.color_mall_exchange_tip_highlight));
        SpannableString spanString = new SpannableString(message);
        spanString.setSpan(highlightSpan, indexOfLimit, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvContent.setText(spanString);
        spanString.removeSpan(highlightSpan);

        // Html.fromHtml renders the label and the user's level in two font colors inside one
        // TextView.
        viewHolder.tvUserVip.setText(Html.fromHtml(String.format("<font color='#2E1C6F'>%s </font> <font color='#FF438A'>%s</font>",
                context.getString(R.string.mall_vip_exchange),
                AppDataManager.getInstance().getLevel()
        )));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mall_vip_tip;
    }

    @Override
    protected void initData() {
    }

    /**
     * Caches the layout's views, found once from the inflated root, for use by initViews and
     * setVipLevel.
     */
    private static final class ViewHolder {
        public View view;
        public RelativeLayout expressContainer;
        public ImageView ivBg, ivClose;
        public TextView tvContent, tvUserVip;
        public Space spaceOperationTarget;
        public XMStrokeTextView tvOperation;

        public ViewHolder(View view) {
            this.view = view;
            expressContainer = view.findViewById(R.id.express_container);
            ivBg = view.findViewById(R.id.iv_bg);
            ivClose = view.findViewById(R.id.iv_close);
            tvContent = view.findViewById(R.id.tv_content);
            spaceOperationTarget = view.findViewById(R.id.space_operation_target);
            tvOperation = view.findViewById(R.id.tv_operation);
            tvUserVip = view.findViewById(R.id.tv_user_vip);
        }
    }
}
