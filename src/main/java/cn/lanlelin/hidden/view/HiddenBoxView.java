/*
 * Abstract base for the box views. It looks up a box image, a content image and a border image in
 * the layout a subclass supplies, then drives them through three states. setBoxInfo shows the
 * image with the given open flag, selectBox shows it closed with the border highlighted, and
 * hideImage closes the box and hides the image.
 */
package cn.lanlelin.hidden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.widget.BaseAppView;

public abstract class HiddenBoxView extends BaseAppView {

    protected ImageView boxImage;
    protected ImageView image;
    protected ImageView borderImage;

    private boolean isOpen;

    public HiddenBoxView(Context context) {
        super(context);
    }

    public HiddenBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        boxImage = findViewById(R.id.iv_box);
        image = findViewById(R.id.iv_image);
        borderImage = findViewById(R.id.iv_border);
    }

    public void setBoxInfo(boolean isOpen) {
        setOpenStatus(isOpen);
        image.setVisibility(VISIBLE);

    }

    public void selectBox() {
        setOpenStatus(false);
        // Must come after setOpenStatus(false), which clears the border selection; in the reverse
        // order the border would end up unselected.
        borderImage.setSelected(true);
        image.setVisibility(VISIBLE);
    }

    public void hideImage() {
        setOpenStatus(false);
        // INVISIBLE rather than GONE, so the image keeps its space in the layout.
        image.setVisibility(INVISIBLE);
    }

    protected void setOpenStatus(boolean isOpen) {
        this.isOpen = isOpen;
        boxImage.setSelected(isOpen);
        borderImage.setSelected(isOpen);
    }
}
