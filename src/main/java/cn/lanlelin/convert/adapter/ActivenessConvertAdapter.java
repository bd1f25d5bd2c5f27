/*
 * Shows each ActiveExchangeGoldVo as one row of the item_activiness_convert layout, with its
 * reward gold, its active cost and a coin icon picked by the row's position. The adapter only
 * creates holders. Each holder finds its views once in onInit and fills them in bindItem, which
 * its own onBindData calls. Items that report a convert limit are drawn in grayscale with their
 * texts disabled, and every other item has those effects cleared.
 */
package cn.lanlelin.convert.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.convert.model.ActiveExchangeGoldVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMAutoSizeTextView;

public class ActivenessConvertAdapter extends BaseRecyclerAdapter<ActiveExchangeGoldVo> {
    /**
     * Left empty; the row content is set by the holder's own onBindData instead.
     */
    @Override
    protected void onBindData(BaseRecyclerViewHolder<ActiveExchangeGoldVo> vHolder, ActiveExchangeGoldVo item, int pos) {

    }

    @Override
    protected BaseRecyclerViewHolder<ActiveExchangeGoldVo> onCreateVHolder(ViewGroup g, int t) {
        // The view type t is ignored, so every row gets the same kind of holder.
        return new ActivenessItemViewHolder(g);
    }

    /**
     * Its view fields stay null until onInit runs, so bindItem needs onInit to have been called
     * first.
     */
    private static final class ActivenessItemViewHolder extends BaseRecyclerViewHolder<ActiveExchangeGoldVo> {

        private XMAutoHeightImageView imageBorder;
        private XMAutoSizeTextView numText;
        private ImageView iconView;
        private ImageView costIconView;
        private TextView costText;

        @Override
        public void onBindData(ActiveExchangeGoldVo item, int pos) {
            bindItem(item, pos);
        }

        private ActivenessItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_activiness_convert);
        }

        @Override
        public void onInit() {
            imageBorder = findViewById(R.id.iv_border);
            numText = findViewById(R.id.tv_num);
            iconView = findViewById(R.id.iv_icon);
            costIconView = findViewById(R.id.iv_cost);
            costText = findViewById(R.id.tv_cost);
        }

        public void bindItem(ActiveExchangeGoldVo item, int pos) {
            numText.setText(AppGlobals.getFormattedString(R.string.text_reward_num, item.getGold()));
            costText.setText(String.valueOf(item.getActive()));
            boolean isFirst = pos == 0;
            // Compared against the data holder's count. With three items, positions 0, 1 and 2 get
            // icons 1, 2 and 3. With one item, position 0 is both first and last, and the
            // first-item icon wins.
            boolean isLast = pos == getAdapter().getDataHolder().getCount() - 1;
            if (isFirst) {
                iconView.setImageResource(R.mipmap.icon_jinbi_1);
            } else if (isLast) {
                iconView.setImageResource(R.mipmap.icon_jinbi_3);
            } else {
                iconView.setImageResource(R.mipmap.icon_jinbi_2);
            }
            // A saturation of 0 turns the images gray, and one filter instance is shared by all
            // three images.
            if (item.isConvertLimited()) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.0F);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                imageBorder.setColorFilter(filter);
                iconView.setColorFilter(filter);
                costIconView.setColorFilter(filter);
                numText.setEnabled(false);
                costText.setEnabled(false);
            } else {
                // Clearing the filters and re-enabling the texts keeps a row that earlier showed a
                // limited item from staying gray.
                iconView.setColorFilter(null);
                imageBorder.setColorFilter(null);
                costIconView.setColorFilter(null);
                numText.setEnabled(true);
                costText.setEnabled(true);
            }
        }
    }
}
