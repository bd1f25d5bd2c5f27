/*
 * Feeds resource-site images to a banner: each page inflates item_banner_image and loads the
 * item's picture URL into it. The banner library calls onCreateHolder and onBindView, and
 * onBindView hands the item to the holder's onBindData.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.util.ImageLoader;

import com.youth.banner.adapter.BannerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class ResourceSiteBannerAdapter extends BannerAdapter<ResourceSiteListVo, ResourceSiteBannerAdapter.ViewHolder> {


    public ResourceSiteBannerAdapter() {
        // No initial data list is passed to the banner base class.
        super(null);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_banner_image);
    }

    @Override
    public void onBindView(ViewHolder holder, ResourceSiteListVo item, int position, int size) {
        holder.onBindData(item, position);
    }

    protected static class ViewHolder extends BaseRecyclerViewHolder<ResourceSiteListVo> {

        /**
         * Taken from the parent at construction and used by the image loader on each bind.
         */
        Context context;

        protected ViewHolder(@NonNull ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            context = parent.getContext();
        }

        @Override
        public void onInit() {

        }

        @Override
        public void onBindData(ResourceSiteListVo item, int position) {
            // The cast requires item_banner_image's root view to be an ImageView; any other root
            // type throws ClassCastException here.
            ImageLoader.loadImage(context, item.getPic(), (ImageView) itemView);
        }
    }
}
