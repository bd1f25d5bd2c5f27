/*
 * The right-hand variant of HiddenBoxView. It only supplies its own layout resource and leaves
 * initListeners empty, so all open, select and image-visibility behaviour comes from the parent
 * class.
 */
package cn.lanlelin.hidden.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.brirelin.pubstar.R;

public class HiddenBoxRightView extends HiddenBoxView {
    public HiddenBoxRightView(Context context) {
        super(context);
    }

    public HiddenBoxRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenBoxRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_blind_box_right;
    }
}
