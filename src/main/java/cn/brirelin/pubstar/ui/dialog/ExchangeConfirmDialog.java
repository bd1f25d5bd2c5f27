/*
 * Confirms an exchange: the caller fills in the item's image, name and cost through
 * setExchangeInfo, and the user then picks confirm, cancel or close. Views are inflated once in
 * createContentView and cached in a ViewHolder that both initViews and setExchangeInfo read, so
 * both depend on that inflation having happened first. Confirm calls onAction, cancel calls
 * onBack, and close dismisses without notifying the listener.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.view.XMRoundedImageView;
import com.misano.library.view.XMStrokeTextView;

/**
 * Title：兑换确认弹窗
 */
public class ExchangeConfirmDialog extends BaseDialog {

    public ExchangeConfirmDialog(Activity ownerActivity) {
        super(ownerActivity);
        bindTemplateAd("");
    }

    /**
     * Filled by createContentView and null until then, so initViews and setExchangeInfo must run
     * after it.
     */
    private ViewHolder viewHolder;

    @Override
    protected View createContentView() {
        viewHolder = new ViewHolder(getLayoutInflater().inflate(getLayoutId(),null));
        return viewHolder.view;
    }

    @Override
    protected void initViews() {
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.tvCancel.setOnClickListener(this);
        viewHolder.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.tv_cancel){
            if (listener != null){
                listener.onBack();
            }
            dismiss();
        }else if (id == R.id.tv_confirm) {
            if (listener != null){
                listener.onAction();
            }
            dismiss();
        }
    }

    /**
     * 设置兑换信息
     */
    public void setExchangeInfo(String resource, String name, int spendCount){
        ImageLoader.loadImageWithPlaceholder(viewHolder.ivIcon.getContext(),resource,viewHolder.ivIcon);
        viewHolder.tvName.setText(name);
        // The cost is converted to text once, so the same string is both inserted into the message
        // and searched for, which keeps the highlight aligned with the displayed number.
        String count = String.valueOf(spendCount);
        String message = AppGlobals.getFormattedString(R.string.mall_exchange_confirm_desc,count);
        // indexOf finds the first place the number appears, so the formatted message must contain
        // it or the start index is -1. For a cost of 120 found at index 6, the highlight spans 6
        // up to 9, exclusive.
        int indexOfSpend = message.indexOf(count);
        int highlightEndIndex = indexOfSpend + count.length();
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(AppGlobals.getColorById(R.color.color_mall_exchange_tip_highlight));
        SpannableString spanString = new SpannableString(message);
        spanString.setSpan(highlightSpan,indexOfSpend,highlightEndIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvDesc.setText(spanString);
        spanString.removeSpan(highlightSpan);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange_confirm;
    }

    @Override
    protected void initData() {
    }

    /**
     * Looks up each view of the layout once from the inflated root, so the rest of the dialog uses
     * fields instead of repeated findViewById calls.
     */
    private static final class ViewHolder{
        public View view;
        public RelativeLayout expressContainer;
        public ImageView ivBg,ivClose;
        public XMRoundedImageView ivIcon;
        public View viewIconBorder;
        public TextView tvName,tvDesc;
        public XMStrokeTextView tvCancel,tvConfirm;

        public ViewHolder(View view) {
            this.view = view;
            expressContainer = view.findViewById(R.id.express_container);
            ivBg = view.findViewById(R.id.iv_bg);
            ivClose = view.findViewById(R.id.iv_close);
            viewIconBorder = view.findViewById(R.id.view_icon_border);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);
        }
    }
}
