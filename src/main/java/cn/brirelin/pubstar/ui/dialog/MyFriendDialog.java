/*
 * Lists the user's friends and lets them claim a reward for any friend whose item reports itself
 * available. initData loads the list into a lazily created adapter whose item click listener is
 * registered once, when the adapter is created. A click on an available item requests the reward,
 * shows it through RewardHelper, posts a user data event, sets the item's status to 3 and redraws
 * that row. An interstitial ad is requested when the reward dialog is dismissed.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.FriendItemDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.adapter.MyFriendAdapter;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.ItemClickListener;

import java.util.List;

/**
 * Title：我的好友弹窗
 */
public class MyFriendDialog extends BaseDialog {
    public MyFriendDialog(Activity ownerActivity) {
        super(ownerActivity);
        bindTemplateAd("");
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setAdapter(getFriendAdapter());
    }

    @Override
    protected void initData() {
        loadFriends();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered here, so any click handled by this method dismisses.
        super.onClick(v);
        dismiss();
    }

    private void loadFriends() {
        PubstarApi.getFriendList(getOwnerActivity(), new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                // A null result leaves the list as it was.
                if (o == null) {
                    return;
                }
                AppResponseDto<List<FriendItemDto>> response = (AppResponseDto) o;
                List<FriendItemDto> questions = response.data;
                getFriendAdapter().getDataHolder().setData(questions);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    private void claimReward(FriendItemDto item) {
        PubstarApi.receiveActiveTaskReward(getOwnerActivity(), item.getFriendId(), new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                AppResponseDto<TaskRewardVo> response = (AppResponseDto) o;
                TaskRewardVo reward = response.data;
                // The interstitial is requested from the reward dialog's dismiss callback, after
                // the reward has been shown.
                RewardHelper.startTaskReward(getOwnerActivity(), null, reward, new DialogListener(){
                    @Override
                    public void onDismissed(DialogInterface dialog) {
                        super.onDismissed(dialog);
                        AdManager.showInterstitialAd(getOwnerActivity(), "");
                    }
                });
                //更新用户信息事件
                EventPoster.postUserDataEvent();
                // The item is updated in place, and its row is refreshed by its index in the data
                // instead of reloading the whole list.
                item.setStatus(3);
                int position = getFriendAdapter().getDataHolder().indexOf(item);
                getFriendAdapter().notifyItemChanged(position);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    private MyFriendAdapter friendAdapter;

    /**
     * Creating the adapter and its click listener together means the listener is added once,
     * however many times the getter is called.
     */
    private MyFriendAdapter getFriendAdapter() {
        if (friendAdapter == null) {
            friendAdapter = new MyFriendAdapter();
            friendAdapter.getCallbackHolder().addClickListener(new ItemClickListener<FriendItemDto>() {
                @Override
                public void onItemClick(View v, FriendItemDto data, int position) {
                    // Unavailable items ignore taps, so no request is sent for them.
                    if (!data.isAvailable()) {
                        return;
                    }
                    claimReward(data);
                }
            });
        }
        return friendAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_friend;
    }
}
