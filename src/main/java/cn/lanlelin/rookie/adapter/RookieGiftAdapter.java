/*
 * Lists label choices as selectable tiles, with single-selection mode set in the constructor. Each
 * row holder looks up its border, icon, name and selector views once in onInit. On bind it loads
 * the label's icon from its URL or falls back to a bundled image. It then marks the three views
 * selected when the adapter's select manager reports that position as selected. The adapter's own
 * onBindData is empty because binding lives in the holder.
 */
package cn.lanlelin.rookie.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class RookieGiftAdapter extends BaseRecyclerAdapter<LabelDto> {
    public RookieGiftAdapter() {
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
    }

    private static final class RookieGiftViewHolder extends BaseRecyclerViewHolder<LabelDto> {
        private ImageView borderView;
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectorView;

        private RookieGiftViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_rookie_gift);
        }

        @Override
        public void onInit() {
            borderView = (ImageView) findViewById(R.id.iv_border);
            iconView = (ImageView) findViewById(R.id.iv_icon);
            nameView = (TextView) findViewById(R.id.tv_name);
            selectorView = (ImageView) findViewById(R.id.iv_selector);
        }

        @Override
        public void onBindData(LabelDto data, int position) {
            String iconUrl = data.getIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.loadImage(iconView.getContext().getApplicationContext(), iconUrl, iconView);
            } else {
                iconView.setImageResource(R.mipmap.other);
            }
            nameView.setText(data.getName());

            // Selection is read from the adapter only at bind time, so a row's look changes only
            // when that row is rebound after a selection change.
            boolean selected = getAdapter().getSelectManager().isSelectedAt(position);
            nameView.setSelected(selected);
            borderView.setSelected(selected);
            selectorView.setSelected(selected);
        }
    }

    @Override
    protected BaseRecyclerViewHolder<LabelDto> onCreateVHolder(ViewGroup parent, int i) {
        return new RookieGiftViewHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<LabelDto> baseViewHolder, LabelDto data, int i) {
    }
}
