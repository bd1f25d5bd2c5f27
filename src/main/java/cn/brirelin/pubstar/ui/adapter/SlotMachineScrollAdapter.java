/*
 * Supplies the pictures for a slot-machine reel: each row inflates item_slot_machine_scroll and
 * loads the item's picture URL into its one image view. The holder keeps no state besides that
 * view.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachinePictureDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class SlotMachineScrollAdapter extends BaseRecyclerAdapter<SlotMachinePictureDto> {

    /**
     * Empty; the view holder loads the picture.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<SlotMachinePictureDto> holder, SlotMachinePictureDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<SlotMachinePictureDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlotMachineScrollViewHolder(parent);
    }

    private static final class SlotMachineScrollViewHolder extends BaseRecyclerViewHolder<SlotMachinePictureDto> {

        private ImageView imageView;

        public SlotMachineScrollViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_slot_machine_scroll);
        }

        @Override
        public void onInit() {
            // Looked up once per holder and reused on every bind.
            imageView = findViewById(R.id.iv_image);
        }

        @Override
        public void onBindData(SlotMachinePictureDto item, int position) {
            showPicture(item, position);
        }

        public void showPicture(SlotMachinePictureDto dto, int position) {
            // Only the picture URL is used and position plays no part, so the same item looks the
            // same in any row.
            ImageLoader.loadImage(imageView.getContext(), dto.getPicture(), imageView);
        }
    }
}
