/*
 * Shows daily rewards as rows with an icon, a formatted amount and a name. The holder casts each
 * item to RewardVo. It picks the icon resource through IconResolver from the reward's key and
 * formats the amount with the text_reward_num string, while the adapter's own bind hook does
 * nothing.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.util.IconResolver;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class DailyRewardAdapter extends BaseRecyclerAdapter<RewardVo> {

    @Override
    protected BaseRecyclerViewHolder<RewardVo> onCreateVHolder(ViewGroup parent, int viewType) {
        return new DailyRewardViewHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<RewardVo> holder, RewardVo data, int position) {
    }

    /**
     * Raw holder type: every item must be a RewardVo, or the cast in onBindData throws.
     */
    private static final class DailyRewardViewHolder extends BaseRecyclerViewHolder {

        private ImageView iconView;
        private TextView numText;
        private TextView nameText;

        @Override
        public void onBindData(Object data, int position) {
            bindReward((RewardVo) data, position);
        }

        private DailyRewardViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_daily_reward);
        }

        @Override
        public void onInit() {
            iconView = findViewById(R.id.iv_icon);
            numText = findViewById(R.id.tv_num);
            nameText = findViewById(R.id.tv_name);
        }

        public void bindReward(RewardVo data, int position) {
            // The icon depends only on the reward key. Two rewards with the same key show the same
            // icon whatever their names.
            int iconRes = IconResolver.getRewardIconRes(data.getRewardKey());
            iconView.setImageResource(iconRes);

            // The amount is inserted into the text_reward_num format string, so its wording and
            // placement come from resources.
            String numStr = AppGlobals.getFormattedString(R.string.text_reward_num, data.getRewardNum());
            numText.setText(numStr);

            nameText.setText(data.getRewardName());
        }
    }

}
