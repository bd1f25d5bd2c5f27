/*
 * Lists daily tasks with an icon, a title with progress, a description, reward amounts and an
 * action button. Each bind picks the icon, builds the title, chooses which reward labels to show
 * from the reward type, and sets the button's enabled, selected and text state from the task's
 * flags. Button taps are forwarded, with the task and its position, to the adapter's callback
 * holder.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class MineTaskAdapter extends BaseRecyclerAdapter<DailyTaskDto> {

    /**
     * Empty; MineTaskViewHolder does the binding.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<DailyTaskDto> holder, DailyTaskDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<DailyTaskDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineTaskViewHolder(parent);
    }

    private static final class MineTaskViewHolder extends BaseRecyclerViewHolder<DailyTaskDto> {

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private TextView diamondView;
        private TextView rewardView;
        private TextView operationView;

        private MineTaskViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_mine_task);
        }

        @Override
        public void onInit() {
            iconView = findViewById(R.id.iv_icon);
            titleView = findViewById(R.id.tv_title);
            descView = findViewById(R.id.tv_desc);
            diamondView = findViewById(R.id.tv_diamond_reward);
            rewardView = findViewById(R.id.tv_reward);
            operationView = findViewById(R.id.tv_operation);
        }

        @Override
        public void onBindData(DailyTaskDto item, int position) {
            showTask(item, position);
        }

        public void showTask(final DailyTaskDto dto, int position) {
            if (dto.isBindFaceBookTask()) {
                // The bind-FaceBook task uses a bundled icon; every other task loads its picture
                // URL.
                iconView.setImageResource(R.mipmap.icon_goole);
            } else {
                ImageLoader.loadImage(itemView.getContext(), dto.getPicture(), iconView);
            }
            StringBuilder builder = new StringBuilder(dto.getTaskName());
            // Progress is shown only for tasks that must be done more than once. For example, name
            // "Share" with completeNum 1 and taskNum 3 gives "Share(1/3)", while a taskNum of 1
            // leaves just the name.
            if (dto.getTaskNum() > 1) {
                builder.append("(");
                builder.append(dto.getCompleteNum());
                builder.append("/");
                builder.append(dto.getTaskNum());
                builder.append(")");
            }
            titleView.setText(builder);
            descView.setText(dto.getRemark());
            // Reward type 0 shows both rewards, otherwise only the one matching the type
            if (dto.getRewardType() == 0) {
                // Each amount is shown only when it is positive, so a task with 0 diamonds and a
                // reward of 20 shows just "+20" on rewardView.
                int diamondReward = dto.getDiamondRewardNum();
                diamondView.setText(new StringBuilder("+").append(dto.getDiamondRewardNum()));
                ViewUtils.setVisible(diamondView, diamondReward > 0);
                int reward = dto.getRewardNum();
                rewardView.setText(new StringBuilder("+").append(dto.getRewardNum()));
                // Cleared so that a recycled row never keeps a selected look on the reward label.
                rewardView.setSelected(false);
                ViewUtils.setVisible(rewardView, reward > 0);
            } else {
                // Type 1 shows rewardView and type 2 shows diamondView; any other nonzero type
                // hides both.
                ViewUtils.setVisible(rewardView, dto.getRewardType() == 1);
                ViewUtils.setVisible(diamondView, dto.getRewardType() == 2);
                StringBuilder rewardBuilder = new StringBuilder();
                rewardBuilder.append("+");
                rewardBuilder.append(dto.getRewardNum());
                rewardView.setText(rewardBuilder);
                rewardView.setSelected(false);
                // Both labels get the same "+rewardNum" text, and the visibility set above decides
                // which one is seen.
                diamondView.setText(rewardBuilder);
            }
            // Video tasks have their own completion flag and never show the receive state.
            if (dto.isWatchVideoTask()) {
                boolean isComplete = dto.isWatchVideoTaskComplete();
                operationView.setEnabled(!isComplete);
                operationView.setSelected(false);
                if (isComplete) {
                    operationView.setText(R.string.mine_task_operation_complete);
                } else {
                    operationView.setText(R.string.mine_task_operation_todo);
                }
            } else {
                // For other tasks, "available" takes priority over "complete". An available task
                // is enabled, selected and labelled receive; a completed one is disabled and shows
                // the complete text; anything else shows the to-do text.
                operationView.setEnabled(!dto.isTaskComplete());
                operationView.setSelected(dto.isTaskAvailable());
                if (dto.isTaskAvailable()) {
                    operationView.setText(R.string.mine_task_operation_receive);
                } else if (dto.isTaskComplete()) {
                    operationView.setText(R.string.mine_task_operation_complete);
                } else {
                    operationView.setText(R.string.mine_task_operation_todo);
                }
            }
            // A new listener is set on every bind so that it captures this bind's dto and
            // position, not those of an earlier item shown in the recycled row.
            operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAdapter().getCallbackHolder().dispatchClick(view, dto, position);
                }
            });
        }
    }
}
