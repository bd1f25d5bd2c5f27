/*
 * Shows RewardPreviewVo items as an icon and a name. The adapter's own bind step is empty;
 * PreviewViewHolder finds its views in onInit and fills them in its own onBindData.
 */
package cn.lanlelin.wish_draw.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanlelin.wish_draw.model.RewardPreviewVo;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMStrokeTextView;

/**
 * 奖励预览
 *
 */
public class WishDrawPreviewAdapter extends BaseRecyclerAdapter<RewardPreviewVo> {

    @Override
    protected BaseRecyclerViewHolder<RewardPreviewVo> onCreateVHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_wish_draw_preview through the base holder constructor.
        return new PreviewViewHolder(parent);
    }

    /**
     * Left empty; the icon and name are set in PreviewViewHolder.onBindData.
     */
    @Override
    protected void onBindData(BaseRecyclerViewHolder<RewardPreviewVo> holder, RewardPreviewVo item, int position) {
    }

    /**
     * Extends the raw holder type, so its onBindData receives a plain Object that it casts to
     * RewardPreviewVo.
     */
    private static final class PreviewViewHolder extends BaseRecyclerViewHolder {

        private ImageView icon;
        private XMStrokeTextView nameText;

        public PreviewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wish_draw_preview);
        }

        @Override
        public void onInit() {
            icon = (ImageView) findViewById(R.id.iv_icon);
            nameText = (XMStrokeTextView) findViewById(R.id.tv_name);
        }

        @Override
        public void onBindData(Object item, int pos) {
            RewardPreviewVo vo = (RewardPreviewVo) item;
            // The image comes from vo.getImage() and is loaded by ImageLoader into the icon, using
            // the icon's context.
            ImageLoader.loadImage(icon.getContext(), vo.getImage(), icon);
            nameText.setText(vo.getName());
        }
    }
}
