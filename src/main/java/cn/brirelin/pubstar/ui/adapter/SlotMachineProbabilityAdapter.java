/*
 * Shows the slot-machine payout table. Each row loads the result icon and the reward icon from
 * URLs, shows the probability text, and shows a formatted reward amount. It only reads from each
 * RewardShowVo, and the row views are looked up once in onInit.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.slot_machine.RewardShowVo;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class SlotMachineProbabilityAdapter extends BaseRecyclerAdapter<RewardShowVo> {

    /**
     * Empty; the view holder does the binding.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<RewardShowVo> holder, RewardShowVo item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<RewardShowVo> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlotMachineProbabilityViewHolder(parent);
    }

    private static final class SlotMachineProbabilityViewHolder extends BaseRecyclerViewHolder<RewardShowVo> {

        private ImageView resultView;
        private TextView probabilityView;
        private ImageView rewardIconView;
        private TextView rewardView;

        private SlotMachineProbabilityViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_slot_machine_probability);
        }

        @Override
        public void onInit() {
            resultView = findViewById(R.id.iv_result);
            probabilityView = findViewById(R.id.tv_probability);
            rewardIconView = findViewById(R.id.iv_reward);
            rewardView = findViewById(R.id.tv_reward);
        }

        @Override
        public void onBindData(RewardShowVo item, int position) {
            showProbability(item, position);
        }

        public void showProbability(RewardShowVo vo, int position) {
            // Both images go through ImageLoader, using the context of the view they load into.
            ImageLoader.loadImage(resultView.getContext(), vo.getIcon(), resultView);
            probabilityView.setText(vo.getProbability());
            ImageLoader.loadImage(rewardIconView.getContext(), vo.getRewardIcon(), rewardIconView);
            // The reward number is inserted into the text_reward_num format string, so the wording
            // and placement come from resources.
            rewardView.setText(AppGlobals.getFormattedString(R.string.text_reward_num, vo.getRewardNum()));
        }
    }
}
