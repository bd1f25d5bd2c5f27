/*
 * Presents nine boxes, laid out in left, middle and right columns, from which the user picks one
 * to open. setBoxInfo stores a SurpriseBoxInfoVo, and refresh then does one of two things. On
 * initial status it runs a reveal-and-shuffle sequence: it marks one random box as the reward,
 * hides the marks after 1300 ms, and slides every box toward the centre box and back. Otherwise it
 * hides the boxes whose 1-based numbers are listed as opened. A confirmed pick runs an ad check, a
 * video check and the open request, then chains OpenAnimDialog, OpenEmptyBoxDialog and possibly
 * ResetDialog through dismissal listeners. Each open hides its box, and once few enough boxes
 * remain, the reset clears the opened boxes and refreshes the grid.
 */
package cn.lanlelin.hidden.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.hidden.api.SurpriseBoxApi;
import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.hidden.model.SurpriseBoxInfoVo;
import cn.lanlelin.hidden.view.HiddenBoxLeftView;
import cn.lanlelin.hidden.view.HiddenBoxMiddleView;
import cn.lanlelin.hidden.view.HiddenBoxRightView;
import cn.lanlelin.hidden.view.HiddenBoxView;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.SelectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SurpriseBoxDialog extends BaseDialog {

    /**
     * Typed view holder created in createContentView; initViews and every later step read views
     * through it, so createContentView must have run first.
     */
    private DialogViews views;

    /**
     * Null until setBoxInfo is called; while it is null, refresh does nothing and
     * updateOperationButton treats it like an exhausted daily limit.
     */
    private SurpriseBoxInfoVo boxInfo;    // 信息

    /**
     * boxViews, nameViews and selectViews share one order, box1 to box9, so index i names the same
     * grid cell in each list and in the select manager.
     */
    private List<HiddenBoxView> boxViews;
    private List<TextView> nameViews;

    /**
     * Created lazily; always reach it through getSelectManager so that the single-select mode and
     * the visibility listener are in place.
     */
    private com.misano.library.adapter.callback.a.BaseSelectManager<ImageView> selectManager;
    private List<ImageView> selectViews;

    public SurpriseBoxDialog(Activity activity) {
        super(activity);

        // Not cancellable, so the dialog closes only through the close icon or code that calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void applyWindowParams(Window window) {

        super.applyWindowParams(window);

        window.setBackgroundDrawableResource(wendu.dsbridge.R.color.translucent_60_black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hidden_box;
    }

    @Override
    protected View createContentView() {

        // Inflated without a parent and wrapped in DialogViews, so each view is looked up once
        // instead of on every use.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);

        views = new DialogViews(contentView);

        return views.rootView;
    }

    @Override
    protected void initViews() {

        // Insertion order fixes each box's 0-based index; the positions used elsewhere are this
        // index plus one, e.g. box7 is index 6 and position 7.
        boxViews = new ArrayList<>();

        boxViews.add(views.box1);
        boxViews.add(views.box2);
        boxViews.add(views.box3);
        boxViews.add(views.box4);
        boxViews.add(views.box5);
        boxViews.add(views.box6);
        boxViews.add(views.box7);
        boxViews.add(views.box8);
        boxViews.add(views.box9);

        nameViews = new ArrayList<>();

        nameViews.add(views.name1);
        nameViews.add(views.name2);
        nameViews.add(views.name3);
        nameViews.add(views.name4);
        nameViews.add(views.name5);
        nameViews.add(views.name6);
        nameViews.add(views.name7);
        nameViews.add(views.name8);
        nameViews.add(views.name9);

        selectViews = new ArrayList<>();

        selectViews.add(views.select1);
        selectViews.add(views.select2);
        selectViews.add(views.select3);
        selectViews.add(views.select4);
        selectViews.add(views.select5);
        selectViews.add(views.select6);
        selectViews.add(views.select7);
        selectViews.add(views.select8);
        selectViews.add(views.select9);

        // setup views

        views.closeButton.setOnClickListener(this);
        views.operationButton.setOnClickListener(this);
        // Stays disabled until applyOpenedState runs or the shuffle animation ends; both of these
        // turn it on.
        views.operationButton.setEnabled(false);

        for (int i = 0; i < boxViews.size(); i++) {
            HiddenBoxView view = boxViews.get(i);
            // The tag is the 0-based index that onClick passes to the select manager. Boxes start
            // disabled, and a disabled view gets no clicks, so picking is blocked until the grid
            // is ready.
            view.setTag(i);
            view.setEnabled(false);
            view.setOnClickListener(this);
        }

        // setup select manager

        List<ImageView> checks = new ArrayList<>();
        checks.add(views.check1);
        checks.add(views.check2);
        checks.add(views.check3);
        checks.add(views.check4);
        checks.add(views.check5);
        checks.add(views.check6);
        checks.add(views.check7);
        checks.add(views.check8);
        checks.add(views.check9);
        // The check images are the selectable items, in the same order as boxViews, so selecting
        // position i shows check i through the listener set in getSelectManager.
        getSelectManager().addItems(checks);
    }

    @Override
    protected void initData() {

    }

    /**
     * updateOperationButton first runs against the previously stored info, which is null on a new
     * dialog and gives the limited label. refresh repeats the call once the new info is stored,
     * unless the new info is null, in which case refresh returns at once.
     */
    public void setBoxInfo(SurpriseBoxInfoVo boxInfo) {

        // refresh button settings

        updateOperationButton();

        // refresh contents

        this.boxInfo = boxInfo;

        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.iv_close:

                dismiss();

                break;
            case R.id.tv_operation:

                confirmSelection();

                break;
            case R.id.view_blind_box_1:
            case R.id.view_blind_box_2:
            case R.id.view_blind_box_3:
            case R.id.view_blind_box_4:
            case R.id.view_blind_box_5:
            case R.id.view_blind_box_6:
            case R.id.view_blind_box_7:
            case R.id.view_blind_box_8:
            case R.id.view_blind_box_9:

                // selectAt takes the 0-based tag set in initViews, e.g. box3 carries 2.
                int position = (int) v.getTag();
                getSelectManager().selectAt(position, true);

                break;
        }
    }

    private void refresh() {

        if (boxInfo == null) {
            return;
        }

        // refresh contents of blind boxes

        if (boxInfo.isInitialStatus()) {

            revealRandomReward();

        } else {

            applyOpenedState();
        }

        // refresh again

        updateOperationButton();
    }

    private void applyOpenedState() {

        // The name labels belong to the reveal sequence, so they are hidden when restoring opened
        // boxes.
        for (TextView name : nameViews) {
            name.setVisibility(View.GONE);
        }

        // The list holds the 1-based numbers of opened boxes; e.g. [2, 5] hides box2 and box5
        // (indices 1 and 4) and leaves the other seven shown.
        List<Integer> position = boxInfo.getPosition();

        for (int i = 0; i < boxViews.size(); i++) {
            boolean success = position.contains(i + 1);
            HiddenBoxView box = boxViews.get(i);
            ViewUtils.setVisible(box, !success);
            // Every box is enabled here, hidden or not; a box that is not visible takes no taps.
            box.setEnabled(true);
        }

        views.operationButton.setEnabled(true);
    }

    private void updateOperationButton() {
        // The selected state, not the enabled state, says whether an open is allowed:
        // confirmSelection reads isSelected, while enabled only gates taps during animation.
        boolean dismiss = boxInfo == null || boxInfo.isTodayOpenLimited();
        views.operationButton.setSelected(!dismiss);
        views.operationButton.setText(dismiss
                ? R.string.hidden_box_activate_operation_disable
                : R.string.hidden_box_activate_operation);
    }

    private void revealRandomReward() {
        // nextInt over nine boxes gives 0 to 8 with equal chance; e.g. 4 marks the centre box,
        // box5.
        final int rewardIndex = new Random().nextInt(boxViews.size());

        for (int i = 0; i < boxViews.size() && i < nameViews.size(); i++) {
            HiddenBoxView box = boxViews.get(i);
            // Each box is made visible again, including any that an earlier opened state had
            // hidden.
            box.setVisibility(View.VISIBLE);

            TextView nameView = nameViews.get(i);

            if (rewardIndex == i) {
                // 中奖讯息
                box.selectBox();
                nameView.setText(R.string.hidden_box_reward_label);
                nameView.setVisibility(View.VISIBLE);
                ImageView select = selectViews.get(i);
                if (select != null) {
                    select.setVisibility(View.VISIBLE);
                }
            } else {
                // 未中奖讯息
                box.hideImage();
                nameView.setText(R.string.hidden_box_empty_label);
            }
        }

        // After 1300 ms the reveal is undone: the overlay and all labels are hidden and the reward
        // box's image is hidden, so the boxes look alike before the shuffle. With the 1000 ms
        // start offset in animateBox, motion begins about 2300 ms after refresh.
        AppGlobals.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView rewardSelect = selectViews.get(rewardIndex);
                if (rewardSelect != null) {
                    rewardSelect.setVisibility(View.GONE);
                }

                for (TextView nameView : nameViews) {
                    nameView.setVisibility(View.GONE);
                }

                HiddenBoxView rewardBox = boxViews.get(rewardIndex);
                if (rewardBox != null) {
                    rewardBox.hideImage();
                }

                animateAllBoxes();
            }
        }, 1300);
    }

    private void animateAllBoxes() {
        for (final HiddenBoxView box : boxViews) {
            // Every box is animated, box5 included; its offset to itself is zero, so it stays in
            // place while its listener still toggles the enabled state.
            animateBox(box);
        }
    }

    // moves the box onto the middle box and back
    private void animateBox(View view) {

        if (view == null) {
            return;
        }

        // Pixel distance from this box to box5 on screen; e.g. box1 at (40, 100) and box5 at (260,
        // 320) gives 220 on each axis.
        float relativeX1 = ViewUtils.getLocationX(views.box5) - ViewUtils.getLocationX(view);
        float relativeY1 = ViewUtils.getLocationY(views.box5) - ViewUtils.getLocationY(view);

        // RELATIVE_TO_SELF takes fractions of the view's own size, so the pixel distance is
        // divided by the width and height; with a 200 by 200 box, the example gives 1.1 on each
        // axis.
        float relativeX = relativeX1 / ViewUtils.getViewWidth(view);
        float relativeY = relativeY1 / ViewUtils.getViewHeight(view);

        // Each box waits 1000 ms before moving, and each leg of the move lasts 700 ms.
        TranslateAnimation anim = (TranslateAnimation) com.misano.library.animation.builder.TranslateAnimBuilder.create(Animation.RELATIVE_TO_SELF)
                .fromX(0.0F)
                .toX(relativeX)
                .fromY(0.0F)
                .toY(relativeY)
                .duration(700L)
                .setRepeat(1, 2)
                .startOffset(1000L)
                .setAnimationListener(new com.misano.library.animation.listener.SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // While a box moves, it and the operation button are disabled, so no pick
                        // or open can start mid-shuffle; the end callback of each box turns them
                        // back on.
                        view.setEnabled(false);

                        views.operationButton.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setEnabled(true);

                        views.operationButton.setEnabled(true);
                    }
                })
                .build();
        view.startAnimation(anim);
    }

    private void confirmSelection() {

        // isSelected is the allowance flag set by updateOperationButton; when it is cleared, the
        // open-limited toast is shown.
        if (!views.operationButton.isSelected()) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.hidden_box_open_limited));
            return;
        }

        int position = getSelectManager().getSelectedPosition();
        // A result of -1 from the select manager means no box has been picked yet.
        if (position == -1) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.hidden_box_open_choose_first));
            return;
        }
        // Converts the 0-based pick to the 1-based box number used by openBoxAt, showOpenSuccess
        // and the info model; e.g. picking box7 (index 6) opens 7.
        position++;

        openBoxAt(position);
    }

    private com.misano.library.adapter.callback.a.BaseSelectManager<ImageView> getSelectManager() {
        if (selectManager == null) {
            selectManager = new com.misano.library.adapter.callback.a.BaseSelectManager<>();
            selectManager.setSelectMode(SelectManager.SelectMode.SINGLE);

            selectManager.addSelectListener(new SelectManager.SelectListener<ImageView>() {
                @Override
                public void onSelectChanged(ImageView item, boolean selected) {
                    // Shows the check of a newly selected item and hides the check of a deselected
                    // one.
                    ViewUtils.setVisible(item, selected);
                }
            });
        }
        return selectManager;
    }

    private void openBoxAt(final int index) {
        // Three requests run in sequence: the ad check, then the video check, then the open
        // request for the 1-based index. The opening animation shows only when all three succeed,
        // and its dismissal continues to showOpenSuccess. A failure at any step ends the chain and
        // leaves the grid unchanged.
        AdManager.checkAd(getOwnerActivity(), "sp123", new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                PubstarApi.checkVideo(getOwnerActivity(), 22, new AdCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        SurpriseBoxApi.openBox(getOwnerActivity(), index, new AdCallback() {
                            @Override
                            public void onSuccess(Object o) {

                                // showOpenSuccess waits for this dialog's dismissal, so the grid
                                // update comes after the whole opening animation.
                                OpenAnimDialog openAnimDlg = new OpenAnimDialog(getOwnerActivity());
                                openAnimDlg.setListener(new DialogListener() {
                                    @Override
                                    public void onDismissed(DialogInterface dlg) {
                                        showOpenSuccess(index);
                                    }
                                });
                                openAnimDlg.show();
                            }

                            @Override
                            public void onFailure(ResponseBean responseBean) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {

                    }
                });

            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });

    }

    private void showOpenSuccess(int index) {
        OpenEmptyBoxDialog dlg = new OpenEmptyBoxDialog(getOwnerActivity());

        dlg.setListener(new DialogListener() {
            @Override
            public void onDismissed(DialogInterface dlg) {

                showResetIfNeeded();
            }
        });

        // The dialog is shown without waiting, and the steps below run at once. The count in
        // showResetIfNeeded, which runs on the dialog's dismissal, therefore already excludes this
        // box.
        dlg.show();

        HiddenBoxView box = com.misano.library.utils.CollectionUtils.get(boxViews, index - 1);
        if (box != null) {
            // INVISIBLE keeps the box's space so the other cells do not shift, and the box stops
            // counting as visible in showResetIfNeeded.
            box.setVisibility(View.INVISIBLE);
        }

        getSelectManager().clearSelection();

        // The info model is updated with the opened number before updateOperationButton reads it
        // again to decide the label.
        boxInfo.processOpenBoxSuccessfully(index);

        updateOperationButton();
    }

    private void showResetIfNeeded() {

        int visibleCount = 0;
        for (HiddenBoxView box : boxViews) {
            // Only boxes that are fully VISIBLE are counted; INVISIBLE or GONE boxes are treated
            // as opened.
            if (box.getVisibility() != View.VISIBLE) {
                continue;
            }
            visibleCount++;
        }

        // There is no reset while more boxes remain than the threshold; e.g. with a threshold of
        // 2, three visible boxes return here and two visible boxes show ResetDialog.
        if (visibleCount > HiddenBoxManager.getInstance().getLeftoverBoxReset()) {
            return;
        }

        ResetDialog dlg = new ResetDialog(getOwnerActivity());
        dlg.setListener(new DialogListener() {
            @Override
            public void onDismissed(DialogInterface dlg) {
                // On the reset dialog's dismissal, the opened boxes are cleared from the info and
                // refresh redraws the grid from it.
                boxInfo.clearOpenBox();

                refresh();
            }
        });
        dlg.show();
    }

    /**
     * Holder that looks up each view of the inflated layout once. Each cell has a box, a select
     * overlay, a check mark and a name label, and the box types follow the left, middle and right
     * columns. An id absent from the layout leaves its field null.
     */
    private static final class DialogViews {

        public View rootView;

        public ImageView backgroundImage;
        public Guideline firstRowGuide;
        public Guideline secondRowGuide;
        public Guideline thirdRowGuide;
        public Guideline firstColumnGuide;
        public Guideline thirdColumnGuide;

        public HiddenBoxLeftView box1;
        public ImageView select1;
        public ImageView check1;
        public TextView name1;

        public HiddenBoxMiddleView box2;
        public ImageView select2;
        public ImageView check2;
        public TextView name2;

        public HiddenBoxRightView box3;
        public ImageView select3;
        public ImageView check3;
        public TextView name3;

        public HiddenBoxLeftView box4;
        public ImageView select4;
        public ImageView check4;
        public TextView name4;

        public HiddenBoxMiddleView box5;
        public ImageView select5;
        public ImageView check5;
        public TextView name5;

        public HiddenBoxRightView box6;
        public ImageView select6;
        public ImageView check6;
        public TextView name6;

        public HiddenBoxLeftView box7;
        public ImageView select7;
        public ImageView check7;
        public TextView name7;

        public HiddenBoxMiddleView box8;
        public ImageView select8;
        public ImageView check8;
        public TextView name8;

        public HiddenBoxRightView box9;
        public ImageView select9;
        public ImageView check9;
        public TextView name9;

        public TextView operationButton;
        public ImageView closeButton;

        public DialogViews(View rootView) {
            this.rootView = rootView;
            this.backgroundImage = rootView.findViewById(R.id.iv_bg);
            this.firstRowGuide = rootView.findViewById(R.id.guide_first_row_bottom);
            this.secondRowGuide = rootView.findViewById(R.id.guide_second_row_bottom);
            this.thirdRowGuide = rootView.findViewById(R.id.guide_third_row_bottom);
            this.firstColumnGuide = rootView.findViewById(R.id.guide_first_column_right);
            this.thirdColumnGuide = rootView.findViewById(R.id.guide_third_column_left);

            this.box1 = rootView.findViewById(R.id.view_blind_box_1);
            this.select1 = rootView.findViewById(R.id.iv_select_1);
            this.check1 = rootView.findViewById(R.id.iv_check_1);
            this.name1 = rootView.findViewById(R.id.tv_name_1);

            this.box2 = rootView.findViewById(R.id.view_blind_box_2);
            this.select2 = rootView.findViewById(R.id.iv_select_2);
            this.check2 = rootView.findViewById(R.id.iv_check_2);
            this.name2 = rootView.findViewById(R.id.tv_name_2);

            this.box3 = rootView.findViewById(R.id.view_blind_box_3);
            this.select3 = rootView.findViewById(R.id.iv_select_3);
            this.check3 = rootView.findViewById(R.id.iv_check_3);
            this.name3 = rootView.findViewById(R.id.tv_name_3);

            this.box4 = rootView.findViewById(R.id.view_blind_box_4);
            this.select4 = rootView.findViewById(R.id.iv_select_4);
            this.check4 = rootView.findViewById(R.id.iv_check_4);
            this.name4 = rootView.findViewById(R.id.tv_name_4);

            this.box5 = rootView.findViewById(R.id.view_blind_box_5);
            this.select5 = rootView.findViewById(R.id.iv_select_5);
            this.check5 = rootView.findViewById(R.id.iv_check_5);
            this.name5 = rootView.findViewById(R.id.tv_name_5);

            this.box6 = rootView.findViewById(R.id.view_blind_box_6);
            this.select6 = rootView.findViewById(R.id.iv_select_6);
            this.check6 = rootView.findViewById(R.id.iv_check_6);
            this.name6 = rootView.findViewById(R.id.tv_name_6);

            this.box7 = rootView.findViewById(R.id.view_blind_box_7);
            this.select7 = rootView.findViewById(R.id.iv_select_7);
            this.check7 = rootView.findViewById(R.id.iv_check_7);
            this.name7 = rootView.findViewById(R.id.tv_name_7);

            this.box8 = rootView.findViewById(R.id.view_blind_box_8);
            this.select8 = rootView.findViewById(R.id.iv_select_8);
            this.check8 = rootView.findViewById(R.id.iv_check_8);
            this.name8 = rootView.findViewById(R.id.tv_name_8);

            this.box9 = rootView.findViewById(R.id.view_blind_box_9);
            this.select9 = rootView.findViewById(R.id.iv_select_9);
            this.check9 = rootView.findViewById(R.id.iv_check_9);
            this.name9 = rootView.findViewById(R.id.tv_name_9);

            this.operationButton = rootView.findViewById(R.id.tv_operation);
            this.closeButton = rootView.findViewById(R.id.iv_close);
        }
    }

}
