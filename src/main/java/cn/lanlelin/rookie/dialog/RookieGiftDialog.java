/*
 * Non-cancellable dialog that asks the user to pick one label and reports the pick through the
 * dialog listener. The layout is inflated in createContentView and its views are held in Views.
 * initViews then binds the list to a lazily built adapter and routes clicks on the button,
 * background and root to onClick. Tapping an item selects its label, and each selection change
 * redraws the affected row. With a listener set, pressing the operation button passes the selected
 * label to it and closes the dialog, or shows a hint and stays open when nothing is selected.
 */
package cn.lanlelin.rookie.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.rookie.adapter.RookieGiftAdapter;
import cn.brirelin.pubstar.data.model.NewUserRewardDto;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.CollectionUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.List;

public class RookieGiftDialog extends BaseDialog {
    /**
     * Holds each view looked up from the inflated layout once, so the rest of the class reads
     * fields instead of repeating findViewById.
     */
    private static final class Views {
        public View root;
        public ImageView background;
        public Guideline leftGuide;
        public Guideline topGuide;
        public Guideline rightGuide;
        public Guideline bottomGuide;
        public RecyclerView contentList;
        public XMAutoHeightImageView operationButton;
        public XMStrokeTextView rewardText;

        public Views(View view) {
            root = view;

            background = view.findViewById(R.id.iv_bg);

            leftGuide = view.findViewById(R.id.guide_content_left);
            topGuide = view.findViewById(R.id.guide_content_top);
            rightGuide = view.findViewById(R.id.guide_content_right);
            bottomGuide = view.findViewById(R.id.guide_content_bottom);

            contentList = view.findViewById(R.id.rv_content);

            operationButton = view.findViewById(R.id.iv_operation);

            rewardText = view.findViewById(R.id.tv_reward);
        }
    }

    private RookieGiftAdapter adapter;
    private Views views;

    public RookieGiftDialog(Activity context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rookie_gift;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent; views is assigned only here, and initViews and
        // setRewardInfo read it, so they rely on this having run first.
        views = new Views(getLayoutInflater().inflate(getLayoutId(), null));
        return views.root;
    }

    @Override
    protected void initViews() {
        views.contentList.setAdapter(getAdapter());

        views.operationButton.setOnClickListener(this);
        views.background.setOnClickListener(this);
        views.root.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_operation:
                // Without a listener the dialog simply closes; with one, a missing selection shows
                // a hint and returns before dismiss, keeping the dialog open.
                if (listener != null) {
                    LabelDto labelDto = getAdapter().getSelectManager().getSelectedItem();
                    if (labelDto == null) {
                        ToastUtils.showToast(AppGlobals.getStringFromAppContext(R.string.rookie_gift_cancel_tips));
                        return;
                    }
                    listener.onResult(labelDto);
                }
                dismiss();
                break;
            // Taps on the container or background only show the hint and leave the dialog open.
            case R.id.dialog_content_container:
            case R.id.iv_bg:
                ToastUtils.showToast(AppGlobals.getStringFromAppContext(R.string.rookie_gift_cancel_tips));
                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.onBack();
                }
                break;
            default:
                break;
        }
    }

    public void setLabels(List<LabelDto> labelList) {
        getAdapter().getDataHolder().setData(labelList);
    }

    public void setRewardInfo(List<NewUserRewardDto> rewardInfo) {
        // An empty list leaves the reward text unchanged; otherwise only the first entry's reward
        // number is shown.
        if (CollectionUtils.isEmpty(rewardInfo)) {
            return;
        }
        NewUserRewardDto newUserRewardDto = rewardInfo.get(0);
        views.rewardText.setText(String.valueOf(newUserRewardDto.getRewardNum()));
    }

    /**
     * Built on first use and then cached, so both listeners are registered once.
     */
    private RookieGiftAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RookieGiftAdapter();
            adapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<LabelDto>() {
                @Override
                public void onSelectChanged(LabelDto labelDto, boolean b) {
                    // An index of -1 means the label is not in the current data, so no row is
                    // redrawn.
                    int index = getAdapter().getDataHolder().indexOf(labelDto);
                    if (index == -1) {
                        return;
                    }
                    getAdapter().notifyItemChanged(index);
                }
            });
            adapter.getCallbackHolder().addClickListener(new ItemClickListener<LabelDto>() {
                @Override
                public void onItemClick(View view, LabelDto labelDto, int i) {
                    // An item tap selects its label, and the select listener registered above then
                    // redraws the changed row.
                    getAdapter().getSelectManager().select(labelDto, true);
                }
            });
        }
        return adapter;
    }
}
