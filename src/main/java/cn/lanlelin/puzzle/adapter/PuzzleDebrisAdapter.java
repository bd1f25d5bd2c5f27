/*
 * Supplies puzzle-piece tiles to a RecyclerView. Each row shows its piece's bitmap, a marker when
 * the piece is in its correct position, and a marker when the row is selected. Selection lives in
 * the adapter's select manager, which the constructor sets to single-select mode. Holders read
 * that state when they bind.
 */
package cn.lanlelin.puzzle.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanlelin.puzzle.model.PuzzleImageDebrisInfo;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class PuzzleDebrisAdapter extends BaseRecyclerAdapter<PuzzleImageDebrisInfo> {

    public PuzzleDebrisAdapter() {
        // Set at construction so every bind reads selection under single mode.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
    }

    @Override
    protected BaseRecyclerViewHolder<PuzzleImageDebrisInfo> onCreateVHolder(ViewGroup parent, int viewType) {
        return new DebrisItemHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<PuzzleImageDebrisInfo> holder, PuzzleImageDebrisInfo data, int position) {
    }

    private static final class DebrisItemHolder extends BaseRecyclerViewHolder<PuzzleImageDebrisInfo> {

        private ImageView imageView;
        private ImageView checkedView;
        private ImageView correctView;

        public DebrisItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_puzzle_debris);
        }

        @Override
        public void onInit() {
            imageView = findViewById(R.id.iv_image);
            checkedView = findViewById(R.id.iv_checked);
            correctView = findViewById(R.id.iv_correct);
        }

        @Override
        public void onBindData(PuzzleImageDebrisInfo itemInfo, int itemPosition) {
            // Hands the item and its row position to bindItem, which does all of the view work.
            bindItem(itemInfo, itemPosition);
        }

        public void bindItem(PuzzleImageDebrisInfo debrisInfo, int position) {
            imageView.setImageBitmap(debrisInfo.getBitmap());
            // The correct marker depends on the row position passed in, so the same piece can show
            // it at one position and not at another.
            ViewUtils.setVisible(correctView, debrisInfo.isCorrectPosition(position));
            // Selection is read from the owning adapter at bind time, so the checked marker
            // changes only when this row is bound again.
            boolean checked = getAdapter().getSelectManager().isSelectedAt(position);
            ViewUtils.setVisible(checkedView, checked);
        }
    }
}
