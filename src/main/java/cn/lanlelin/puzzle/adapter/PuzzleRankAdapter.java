/*
 * Renders ranking rows in a RecyclerView. Each holder shows a rank number, an avatar, an account
 * name and today's level count. When a row has no item, it shows a placeholder row instead.
 * PuzzleRankActivity fills it only with the entries left after its podium slots take theirs.
 */
package cn.lanlelin.puzzle.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanlelin.puzzle.model.PuzzleRankListVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMCircleImageView;

public class PuzzleRankAdapter extends BaseRecyclerAdapter<PuzzleRankListVo> {

    @Override
    protected BaseRecyclerViewHolder<PuzzleRankListVo> onCreateVHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout; viewType is not consulted.
        return new RankItemHolder(parent);
    }

    @Override
    public int getItemCount() {
        return 27;
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<PuzzleRankListVo> holder, PuzzleRankListVo data, int position) {
    }

    private static final class RankItemHolder extends BaseRecyclerViewHolder<PuzzleRankListVo> {

        private TextView indexText;
        private XMCircleImageView headImage;
        private TextView nameText;
        private TextView passNumText;

        public RankItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_puzzle_rank);
        }

        @Override
        public void onInit() {
            indexText = findViewById(R.id.tv_index);
            headImage = findViewById(R.id.iv_head);
            nameText = findViewById(R.id.tv_name);
            passNumText = findViewById(R.id.tv_pass_num);
        }

        @Override
        public void onBindData(PuzzleRankListVo itemInfo, int itemPosition) {
            // Delegates to bindItem with the row's item, which may be null.
            bindItem(itemInfo, itemPosition);
        }

        public void bindItem(PuzzleRankListVo itemInfo, int itemPosition) {
            // A null item yields a placeholder row whose number is derived from its position. For
            // example, position 0 shows 4 and position 2 shows 6.
            if (itemInfo == null) {
                headImage.setImageResource(R.mipmap.pic_mrtx);
                // list starts after the top three shown above it
                indexText.setText(String.valueOf(itemPosition + 1 + 3));
                nameText.setText(R.string.puzzle_rank_no_data);
                passNumText.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_others, 0));
                return;
            }
            // The avatar URL is loaded only when non-empty; otherwise the default image is set.
            if (!TextUtils.isEmpty(itemInfo.getHeadAvatar())) {
                ImageLoader.loadImage(headImage.getContext(), itemInfo.getHeadAvatar(), headImage);
            } else {
                headImage.setImageResource(R.mipmap.pic_mrtx);
            }
            // Rows with data show the rank index from the item rather than one computed from
            // position.
            indexText.setText(String.valueOf(itemInfo.getRankIndex()));
            nameText.setText(itemInfo.getAccountName());
            // Uses the same "others" level format as the placeholder branch and the account row.
            passNumText.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_others, itemInfo.getTodayLevelNum()));
        }
    }
}
