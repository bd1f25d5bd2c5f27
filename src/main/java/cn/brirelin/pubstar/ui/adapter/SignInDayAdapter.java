/*
 * Draws the seven-day sign-in strip. Each cell shows a reward icon chosen by type, the "+amount",
 * a day label taken from a string array by position, and a look set by the day's status. The last
 * cell is widened by changing its aspect ratio, so the strip's layout depends on position as well
 * as on the data.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.SignInDto;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class SignInDayAdapter extends BaseRecyclerAdapter<SignInDto> {

    /**
     * Empty; SignInDayViewHolder does the binding.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<SignInDto> holder, SignInDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<SignInDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new SignInDayViewHolder(parent);
    }

    private static final class SignInDayViewHolder extends BaseRecyclerViewHolder<SignInDto> {

        private ConstraintLayout rewardLayout;
        private ImageView imageView;
        private TextView numView;
        private TextView dayView;
        private TextView doneView;

        private SignInDayViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_sign_in_day);
        }

        @Override
        public void onInit() {
            rewardLayout = findViewById(R.id.layout_reward);
            imageView = findViewById(R.id.iv_image);
            numView = findViewById(R.id.tv_num);
            dayView = findViewById(R.id.tv_day);
            doneView = findViewById(R.id.tv_has_done);
        }

        @Override
        public void onBindData(SignInDto item, int position) {
            showDay(item, position);
        }

        public void showDay(SignInDto dto, int position) {
            // Types 1, 2 and 3 each pick a bundled icon; any other type leaves whatever image the
            // recycled cell had.
            switch (dto.getRewardType()) {
                case 1:
                    imageView.setImageResource(R.mipmap.icon_jinbi_ty);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.ty_icon_zuanshi);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.huode_icon_huoyuedu);
                    break;
            }
            numView.setText(new StringBuilder("+").append(dto.getRewardNum()));
            switch (dto.getStatus()) {
                // Status 2: the day label is selected, but the reward box is neither selected nor
                // enabled, and there is no done mark.
                case 2:
                    rewardLayout.setSelected(false);
                    rewardLayout.setEnabled(false);
                    dayView.setSelected(true);
                    doneView.setVisibility(View.GONE);
                    break;
                // Status 3: the reward box is selected and enabled, the day label is selected, and
                // the done mark is shown.
                case 3:
                    rewardLayout.setSelected(true);
                    rewardLayout.setEnabled(true);
                    dayView.setSelected(true);
                    doneView.setVisibility(View.VISIBLE);
                    break;
                // Any other status gives the plain state: enabled, nothing selected and no done
                // mark.
                default:
                    rewardLayout.setSelected(false);
                    rewardLayout.setEnabled(true);
                    dayView.setSelected(false);
                    doneView.setVisibility(View.GONE);
                    break;
            }
            // Labels come from the sign_in_day array, so position must be below its length or the
            // lookup throws ArrayIndexOutOfBoundsException.
            String[] dayArr = AppGlobals.getAppContext().getResources().getStringArray(R.array.sign_in_day);
            dayView.setText(dayArr[position]);
            // The seventh day gets a wider cell
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rewardLayout.getLayoutParams();
            layoutParams.dimensionRatio = (position + 1 == 7 ? "136:63" : "1:1");
            // The ratio is set on every bind, not only at position 6, so a recycled cell that was
            // the wide one goes back to "1:1". setLayoutParams is called so that the new ratio is
            // applied.
            rewardLayout.setLayoutParams(layoutParams);
        }
    }
}
