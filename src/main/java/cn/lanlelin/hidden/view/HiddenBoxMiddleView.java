/*
 * The middle variant of HiddenBoxView. It differs from its siblings only in the layout resource it
 * returns, with initListeners left empty, so its box, image and border handling all come from the
 * parent class.
 */
package cn.lanlelin.hidden.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.brirelin.pubstar.R;

public class HiddenBoxMiddleView extends HiddenBoxView {
    public HiddenBoxMiddleView(Context context) {
        super(context);
    }

    public HiddenBoxMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenBoxMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_blind_box_middle;
    }
}
