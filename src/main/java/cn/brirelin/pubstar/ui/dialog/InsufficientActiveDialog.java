/*
 * Tells the user their active value is too low, showing the amount needed and the amount they have
 * in two text views filled by setInfo. Operation calls onAction and then dismisses; close only
 * dismisses. setInfo writes to the views found in initViews, so it must be called after the
 * dialog's views are set up.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;

/**
 * Title：活跃值不足弹窗
 */
public class InsufficientActiveDialog extends BaseDialog {
    public InsufficientActiveDialog(Activity ownerActivity) {
        super(ownerActivity);
        bindTemplateAd("");
    }

    /**
     * Assigned in initViews and written only by setInfo.
     */
    private TextView needView,currentView;

    @Override
    protected void initViews() {
        needView = findViewById(R.id.tv_need);
        currentView = findViewById(R.id.tv_current);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.iv_operation){
            if (listener != null){
                listener.onAction();
            }
            dismiss();
        }
    }

    /**
     * Splits each line into three colored ranges around the number: the text before it, the number
     * itself, and the text after it. The ranges are found by indexOf on the formatted text, so the
     * first occurrence of the value string is the one colored.
     */
    public void setInfo(int spend,long current){
        String spendValue = String.format("",spend);
        String needText = String.format(AppGlobals.getFormattedString
                (R.string.mall_exchange_insufficient_need,"\n",spendValue,"\n"));
        // For text of length 20 with the value at index 8 and a value length of 3, the spans cover
        // 0 to 8, 8 to 11 and 11 to 20, each exclusive at both ends.
        int spendIndex = needText.indexOf(spendValue);
        int spendEndIndex = needText.indexOf(spendValue) + spendValue.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(needText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")),0,spendIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")),spendIndex,spendEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")),spendEndIndex,needText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        needView.setText(spannableStringBuilder);

        String currentValue = String.format("",current);
        String currentText = String.format(AppGlobals.getFormattedString(R.string.mall_exchange_insufficient_current,currentValue));
        // The current-value line repeats the same three-range split on its own formatted string.
        int currentIndex = currentText.indexOf(currentValue);
        int currentEndIndex = currentText.indexOf(currentValue) + currentValue.length();
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(currentText);
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("")),0,currentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("")),currentIndex,currentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("")),currentEndIndex,currentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentView.setText(spannableStringBuilder2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insufficient_active;
    }

    @Override
    protected void initData() {

    }
}
