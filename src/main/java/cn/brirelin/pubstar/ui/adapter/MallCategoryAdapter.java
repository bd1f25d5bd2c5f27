/*
 * Renders mall categories as a single-select strip where each cell has an icon, a name and a
 * border. The adapter sets the select manager to SINGLE_MUST_ONE. Each view holder reads the
 * selection for its position, passes it to both the name and the border views, and then loads the
 * icon.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

public class MallCategoryAdapter extends BaseRecyclerAdapter<LabelDto> {

    public MallCategoryAdapter() {
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    /**
     * Empty; binding is done by MallCategoryViewHolder.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<LabelDto> holder, LabelDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<LabelDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallCategoryViewHolder(parent);
    }

    private static final class MallCategoryViewHolder extends BaseRecyclerViewHolder<LabelDto> {

        private ImageView borderView;
        private XMRoundedImageView iconView;
        private TextView nameView;

        public MallCategoryViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_category_mall);
        }

        @Override
        public void onInit() {
            // Views are looked up once in onInit and reused on every bind.
            borderView = findViewById(R.id.iv_border);
            iconView = findViewById(R.id.iv_icon);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindData(LabelDto item, int position) {
            showCategory(item, position);
        }

        public void showCategory(LabelDto item, int position) {
            // As in the label strip, the state comes from the adapter's select manager, not from
            // the item.
            boolean isSelected = getAdapter().getSelectManager().isSelectedAt(position);
            nameView.setSelected(isSelected);
            nameView.setText(item.getName());
            // The border's selected state lets its drawable highlight the chosen cell.
            borderView.setSelected(isSelected);
            // TextUtils.isEmpty treats null and "" alike, so a category with no icon URL gets the
            // local fallback image. Setting it in the else branch also replaces any image left
            // over from a recycled cell.
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.loadImage(iconView.getContext(), item.getIcon(), iconView);
            } else {
                iconView.setImageResource(R.mipmap.other);
            }
        }
    }
}
