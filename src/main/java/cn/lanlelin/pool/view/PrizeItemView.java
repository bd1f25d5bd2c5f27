/*
 * Custom view for one cell of the prize grid, using the layout named in getLayoutId. initViews
 * creates a PrizeItemHolder that caches the background, prize image and name views. Both public
 * setters go through that holder, so initViews must run before them. setCornerPosition switches
 * between a corner look and a normal look. setPrizeInfo shows either a remote picture or a
 * built-in icon chosen by type, plus the prize name.
 */
package cn.lanlelin.pool.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.lanlelin.pool.model.JackpotListVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.widget.BaseAppView;
import cn.brirelin.pubstar.util.IconResolver;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

public class PrizeItemView extends BaseAppView {

    /**
     * Null until initViews runs. Both public setters dereference it.
     */
    private PrizeItemHolder holder;

    public PrizeItemView(Context context) {
        super(context);
    }

    public PrizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrizeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holder = new PrizeItemHolder(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_prize_item;
    }

    /**
     * The background image and the name's stroke colour both follow the one flag, so they always
     * change together.
     */
    public void setCornerPosition(boolean isCorner) {
        holder.gridBg.setImageResource(isCorner ? R.mipmap.ptu_icon_gz : R.mipmap.ptu_icon_gz3);
        holder.nameText.setStrokeColor(AppGlobals.getColorById(isCorner ?
                R.color.color_prize_item_name_stroke_corner :
                R.color.color_prize_item_name_stroke_normal));
    }

    public void setPrizeInfo(JackpotListVo info) {
        // A null info leaves the cell as it was, keeping the previous image and name.
        if (info == null) {
            return;
        }
        // A non-empty picture URL is loaded remotely and shown centred without scaling. Otherwise
        // the icon for the prize type is scaled down to fit with CENTER_INSIDE.
        if (!TextUtils.isEmpty(info.getPicture())) {
            ImageLoader.loadImage(holder.prizeImage.getContext(), info.getPicture(),
                    holder.prizeImage);
            holder.prizeImage.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.prizeImage.setImageResource(IconResolver.getRewardIconRes(info.getType()));
            holder.prizeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.nameText.setText(info.getName());
    }

    /**
     * Holds view references looked up from the inflated root. Each id must exist in
     * view_prize_item or the matching field is null.
     */
    private static final class PrizeItemHolder {

        public View root;
        public XMAutoHeightImageView gridBg;
        public ImageView prizeImage;
        public XMStrokeTextView nameText;

        public PrizeItemHolder(View root) {
            this.root = root;
            gridBg = (XMAutoHeightImageView) root.findViewById(R.id.iv_grid_bg);
            prizeImage = (ImageView) root.findViewById(R.id.iv_prize);
            nameText = (XMStrokeTextView) root.findViewById(R.id.tv_name);
        }
    }
}
