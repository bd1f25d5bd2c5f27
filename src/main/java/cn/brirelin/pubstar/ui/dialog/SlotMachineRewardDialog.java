/*
 * Shows a slot machine draw result. The title image, the participation text and the success or
 * failure text switch on whether the result is a big win. The layout is inflated once in
 * createContentView, and its views are kept in a RewardViews holder. initViews and showResult both
 * read that holder, so createContentView must run before either of them. The continue button
 * reports onAction and the receive button reports onBack to the listener, and each then dismisses
 * the dialog.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

/**
 * 抽奖结果
 */
public class SlotMachineRewardDialog extends BaseDialog {
    private RewardViews views;

    public SlotMachineRewardDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        // The views field is assigned only here. It is null until the content view has been
        // created.
        views = new RewardViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_slot_machine_reward;
    }

    @Override
    protected void initViews() {
        views.receiveButton.setOnClickListener(this);
        views.continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Continue notifies onAction and receive notifies onBack. Both then close the dialog,
            // whether or not a listener is set.
            case R.id.tv_continue:
                if (listener != null) {
                    listener.onAction();
                }
                dismiss();
                break;

            case R.id.tv_receive:
                if (listener != null) {
                    listener.onBack();
                }
                dismiss();
                break;
        }
    }

    /**
     * 显示抽奖结果
     * @param rewardGold 奖励金币数
     * @param bigReward 是否为大奖
     */
    public void showResult(int rewardGold, boolean bigReward) {
        // A big win shows the big-win title and the success text. Any other result shows the lose
        // title, the participation text and the failure text.
        views.titleImage.setImageResource(bigReward ? R.mipmap.icon_bigwin : R.mipmap.icon_lose);
        ViewUtils.setVisible(views.joinRewardText, !bigReward);
        // The formatted reward text is padded with one space on each side. With 50 gold, it is the
        // R.string.text_reward_num format applied to 50, between two spaces.
        String numText = " " + AppGlobals.getFormattedString(R.string.text_reward_num, rewardGold) + " ";
        views.numText.setText(numText);
        ViewUtils.setVisible(views.successText, bigReward);
        ViewUtils.setVisible(views.failedText, !bigReward);
    }

    /**
     * Looks each view up once, in the constructor, from the inflated root. Callers then read the
     * public fields directly.
     */
    private static final class RewardViews {
        /**
         * dialog 布局
         */
        public View root;
        /**
         * 标题图片
         */
        public XMAutoHeightImageView titleImage;
        /**
         * 参与奖励
         */
        public TextView joinRewardText;
        /**
         * 金币图
         */
        public XMAutoHeightImageView goldImage;
        public XMStrokeTextView numText;
        public TextView successText;
        public TextView failedText;
        public Space targetSpace;
        public LinearLayout descLayout;
        /**
         * 领取按钮
         */
        public XMStrokeTextView receiveButton;
        /**
         * 继续游玩按钮
         */
        public XMStrokeTextView continueButton;

        public RewardViews(View root) {
            this.root = root;
            titleImage = root.findViewById(R.id.iv_title);
            joinRewardText = root.findViewById(R.id.tv_join_reward);
            goldImage = root.findViewById(R.id.iv_gold);
            targetSpace = root.findViewById(R.id.space_num_target);
            numText = root.findViewById(R.id.tv_num);
            successText = root.findViewById(R.id.tv_desc_success);
            failedText = root.findViewById(R.id.tv_desc_failed);
            descLayout = root.findViewById(R.id.layout_desc);
            receiveButton = root.findViewById(R.id.tv_receive);
            continueButton = root.findViewById(R.id.tv_continue);
        }
    }
}
