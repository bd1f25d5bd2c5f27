/*
 * Lists invited friends with an avatar, a name and a button whose state follows the friend's
 * status code. The holder falls back to a bundled avatar when no usable URL is given. Button taps
 * are forwarded, with the friend and position, to the adapter's callback holder.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.FriendItemDto;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

public class MyFriendAdapter extends BaseRecyclerAdapter<FriendItemDto> {

    /**
     * Empty; MyFriendViewHolder fills each row.
     */
    @Override
    protected void onBindData(@NonNull BaseRecyclerViewHolder<FriendItemDto> holder, FriendItemDto item, int position) {

    }

    @NonNull
    @Override
    protected BaseRecyclerViewHolder<FriendItemDto> onCreateVHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyFriendViewHolder(parent);
    }

    private static final class MyFriendViewHolder extends BaseRecyclerViewHolder<FriendItemDto> {

        private XMRoundedImageView avatarView;
        private TextView nameView;
        private TextView operationView;

        public MyFriendViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_my_friend);
        }

        @Override
        public void onInit() {
            avatarView = findViewById(R.id.iv_image);
            nameView = findViewById(R.id.tv_name);
            operationView = findViewById(R.id.tv_operation);
        }

        @Override
        public void onBindData(FriendItemDto item, int position) {
            showFriend(item, position);
        }

        public void showFriend(final FriendItemDto dto, int position) {
            // isEmpty is checked first so that trim is never called on null. A value made only of
            // spaces, such as "   ", also counts as missing and shows the default avatar.
            if (TextUtils.isEmpty(dto.getFriendHeadAvatar()) || TextUtils.isEmpty(dto.getFriendHeadAvatar().trim())) {
                avatarView.setImageResource(R.mipmap.moren_qietu);
            } else {
                ImageLoader.loadImage(avatarView.getContext(), dto.getFriendHeadAvatar(), avatarView);
            }
            nameView.setText(dto.getFriendName());
            // Status 1 disables the button as not activated, 2 enables it to receive, and 3
            // disables it as already received. Any other value leaves the enabled state and text
            // as the row last had them.
            switch (dto.getStatus()) {
                case 1:
                    operationView.setEnabled(false);
                    operationView.setText(R.string.my_friend_operation_not_activated);
                    break;
                case 2:
                    operationView.setEnabled(true);
                    operationView.setText(R.string.my_friend_operation_receive);
                    break;
                case 3:
                    operationView.setEnabled(false);
                    operationView.setText(R.string.my_friend_operation_has_received);
                    break;
            }
            // The listener is re-set on each bind so that the click carries the current dto and
            // position.
            operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAdapter().getCallbackHolder().dispatchClick(view, dto, position);
                }
            });
        }
    }
}
