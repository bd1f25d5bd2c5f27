/*
 * Lists VIP levels as single-select cells that show each level number. In non-debug builds the
 * count is cut to the user's current level plus one, so only the levels reached so far appear;
 * debug builds show the whole list.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.VipLevelModel;
import cn.brirelin.pubstar.util.AppDataManager;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class VipLevelAdapter extends BaseRecyclerAdapter<VipLevelModel> {

    public VipLevelAdapter() {
        // SINGLE_MUST_ONE selection is set up here, though the holder does not read it.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    public int getItemCount() {
        // Debug builds skip the cap and show every loaded level. Otherwise, with data loaded and
        // getLevel() at 3, the count is 4, showing positions 0 to 3; with no data the count is 0
        // whatever the level.
        if (AppGlobals.isDebug()) {
            return super.getItemCount();
        }
        // Show the levels up to and including the current one
        return isDataEmpty() ? 0 : AppDataManager.getInstance().getLevel() + 1;
    }

    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<VipLevelModel> holder, VipLevelModel item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<VipLevelModel> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipLevelViewHolder(parent);
    }

    private static final class VipLevelViewHolder extends BaseRecyclerViewHolder<VipLevelModel> {

        private TextView levelView;

        private VipLevelViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_vip_level);
        }

        @Override
        public void onInit() {
            levelView = findViewById(R.id.tv_level);
        }

        @Override
        public void onBindData(VipLevelModel item, int position) {
            showLevel(item, position);
        }

        public void showLevel(VipLevelModel vo, int position) {
            // String.valueOf is needed because setText with an int would be taken as a resource
            // id.
            levelView.setText(String.valueOf(vo.getLevel()));
        }
    }
}
