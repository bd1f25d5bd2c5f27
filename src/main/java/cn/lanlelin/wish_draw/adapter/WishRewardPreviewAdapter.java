/*
 * Shows RewardPreviewVo items as image-only cells from item_wish_reward_preview, loading each
 * image with ImageLoader. The holder does all the view lookup and binding.
 */
package cn.lanlelin.wish_draw.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanlelin.wish_draw.model.RewardPreviewVo;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 奖励预览
 *
 */
public class WishRewardPreviewAdapter extends BaseRecyclerAdapter<RewardPreviewVo> {


    @Override
    protected BaseRecyclerViewHolder<RewardPreviewVo> onCreateVHolder(ViewGroup parent, int viewType) {
        // One holder type serves every viewType.
        return new RewardPreviewViewHolder(parent);
    }

    /**
     * Empty; the image is loaded in RewardPreviewViewHolder.onBindData.
     */
    @Override
    protected void onBindData(BaseRecyclerViewHolder<RewardPreviewVo> holder, RewardPreviewVo item, int position) {

    }


    private static final class RewardPreviewViewHolder extends BaseRecyclerViewHolder {
        private ImageView icon;

        /**
         * Private, so only this adapter creates these holders.
         */
        private RewardPreviewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wish_reward_preview);
        }

        @Override
        public void onInit() {
            icon = (ImageView) findViewById(R.id.iv_image);
        }

        @Override
        public void onBindData(Object item, int pos) {
            RewardPreviewVo vo = (RewardPreviewVo) item;
            ImageLoader.loadImage(icon.getContext(), vo.getImage(), icon);
        }
    }
}
