/*
 * A clickable row with a title, a content text and a more arrow, inflated from
 * include_item_tab_data into this LinearLayout during construction. Setters update the texts and
 * the arrow. A tap on the row's item_view is passed to the Delegate, if one is set.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import cn.brirelin.pubstar.R;

public class ItemTabDataView extends LinearLayout implements View.OnClickListener {

    private View itemView;

    private TextView titleText;
    private TextView contentText;
    ImageView moreImage;

    private Context context;

    private Delegate delegate;

    public void setContentTextColor(@ColorInt int color) {
        contentText.setTextColor(color);
    }


    /**
     * Callback for taps on the whole row.
     */
    public interface Delegate {
        void onTabClick();
    }

    public ItemTabDataView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ItemTabDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // inflate with this as root returns this view, so itemView is the row itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.include_item_tab_data, this);
        titleText = (TextView)itemView.findViewById(R.id.tv_name);
        contentText = (TextView)itemView.findViewById(R.id.tv_desc);
        moreImage = (ImageView)itemView.findViewById(R.id.iv_more);
        itemView.findViewById(R.id.item_view).setOnClickListener(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }

    public void setContentText(CharSequence content) {
        contentText.setText(content);
        // Setting the content also shows it, so text set here appears even if the view was hidden
        // before.
        contentText.setVisibility(VISIBLE);
    }

    public String getContentText() {
        return contentText.getText().toString();
    }

    public String getTitleText() {
        return titleText.getText().toString();
    }

    public void setMoreVisibility(boolean visible) {
        if (visible) {
            moreImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space, so the row layout does not shift when the arrow
            // is hidden.
            moreImage.setVisibility(INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.item_view) {
            return;
        }
        // Read once into a local, so the null check and the call use the same delegate.
        Delegate delegate = this.delegate;
        if (delegate != null) {
            delegate.onTabClick();
        }
    }
}
