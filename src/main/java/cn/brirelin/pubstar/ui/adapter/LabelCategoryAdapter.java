/*
 * Shows a list of labels as single-select text chips. The adapter puts its select manager in
 * SINGLE_MUST_ONE mode, and each row styles itself from that manager's state. Rows are built by a
 * private view holder that inflates item_category and fills in the name at bind time.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.LabelDto;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class LabelCategoryAdapter extends BaseRecyclerAdapter<LabelDto> {

    public LabelCategoryAdapter() {
        // The mode is set in the constructor so it is in place before any row asks isSelectedAt.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    /**
     * Left empty; each row is filled in the view holder's onBindData.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<LabelDto> holder, LabelDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<LabelDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelCategoryViewHolder(parent);
    }

    private static final class LabelCategoryViewHolder extends BaseRecyclerViewHolder<LabelDto> {

        private TextView nameView;

        public LabelCategoryViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_category);
        }

        @Override
        public void onInit() {
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindData(LabelDto item, int position) {
            showLabel(item, position);
        }

        public void showLabel(LabelDto item, int position) {
            // Selection is read from the adapter by position rather than stored in the item, so a
            // row's look follows whatever the select manager reports at bind time.
            boolean isSelected = getAdapter().getSelectManager().isSelectedAt(position);
            nameView.setSelected(isSelected);
            nameView.setText(item.getName());
            // Bold marks the selected label, on top of the selected state set on the view.
            nameView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
