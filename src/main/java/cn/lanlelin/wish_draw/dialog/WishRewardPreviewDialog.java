/*
 * Dialog that shows reward images in a RecyclerView with a template ad bound under "tp111". The
 * caller passes the items through showRewards, which fills a lazily created
 * WishRewardPreviewAdapter. initData loads nothing, and only the close icon dismisses the dialog.
 */
package cn.lanlelin.wish_draw.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.wish_draw.adapter.WishRewardPreviewAdapter;
import cn.lanlelin.wish_draw.model.RewardPreviewVo;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import java.util.List;

import wendu.dsbridge.R;

/**
 * 奖励预览
 *
 */
public class WishRewardPreviewDialog extends BaseDialog {


    private WishRewardPreviewAdapter adapter;

    public WishRewardPreviewDialog(Activity activity) {
        // R in this file is wendu.dsbridge.R because of the import, so the style comes from there,
        // while every view and layout id is written out as cn.brirelin.pubstar.R.
        super(activity, R.style.dialog_40);

        bindTemplateAd("tp111");
    }

    @Override
    protected void initViews() {
        RecyclerView rvContent = findViewById(cn.brirelin.pubstar.R.id.rv_content);
        rvContent.setAdapter(getAdapter());
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Empty: the dialog's content comes only from showRewards.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == cn.brirelin.pubstar.R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Replaces whatever list was shown before. Because getAdapter creates the adapter on demand,
     * this can be called before or after initViews.
     */
    public void showRewards(List<RewardPreviewVo> list) {
        getAdapter().getDataHolder().setData(list);
    }

    private WishRewardPreviewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new WishRewardPreviewAdapter();
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_wish_reward_preview;
    }
}
