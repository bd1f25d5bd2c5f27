/*
 * Shows the rows of the prize probability table, one CfgPrizeShowVo per row. Each row has three
 * text columns: the prize name, its rarity and its probability. ProbabilityViewHolder finds the
 * columns once in onInit and fills them in its own onBindData, while the adapter's bind override
 * stays empty.
 */
package cn.lanlelin.wish_draw.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanlelin.wish_draw.model.CfgPrizeShowVo;
import cn.brirelin.pubstar.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 概率说明
 *
 */
public class WishDrawProbabilityAdapter extends BaseRecyclerAdapter<CfgPrizeShowVo> {

    @Override
    protected BaseRecyclerViewHolder<CfgPrizeShowVo> onCreateVHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_wish_draw_probability.
        return new ProbabilityViewHolder(parent);
    }

    /**
     * Empty; the row text is set by ProbabilityViewHolder.onBindData.
     */
    @Override
    protected void onBindData(BaseRecyclerViewHolder<CfgPrizeShowVo> holder, CfgPrizeShowVo item, int position) {

    }

    private static class ProbabilityViewHolder extends BaseRecyclerViewHolder {
        private TextView nameText;
        private TextView rarityText;
        private TextView probabilityText;

        public ProbabilityViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wish_draw_probability);
        }

        @Override
        public void onInit() {
            nameText = (TextView) findViewById(R.id.tv_tab_name);
            rarityText = (TextView) findViewById(R.id.tv_tab_rarity);
            probabilityText = (TextView) findViewById(R.id.tv_tab_probability);
        }

        @Override
        public void onBindData(Object item, int pos) {
            // The Object item is cast to CfgPrizeShowVo, so the list must hold only that type.
            CfgPrizeShowVo vo = (CfgPrizeShowVo) item;
            nameText.setText(vo.getWelfareName());
            rarityText.setText(vo.getRarity());
            probabilityText.setText(vo.getRewardProbability());
        }
    }
}
