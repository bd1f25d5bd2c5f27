/*
 * Lists slot machine reward probabilities in a RecyclerView, filled from the server when the
 * dialog initialises. dismiss() is overridden to only notify the listener's onBack, so a call to
 * dismiss() leaves the dialog showing. The dialog stays open until the owner calls dismissDialog,
 * which runs the base class dismiss. The adapter is created lazily and detached from the list in
 * onDismiss.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.adapter.SlotMachineProbabilityAdapter;

import java.util.List;

/**
 * 奖励概率信息
 */
public class SlotMachineProbabilityDialog extends BaseDialog {
    private SlotMachineProbabilityAdapter probabilityAdapter;

    public SlotMachineProbabilityDialog(Activity context) {
        super(context);
        bindTemplateAd("tp117");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_slot_machine_probability;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        RecyclerView contentList = (RecyclerView) findViewById(R.id.rv_content);
        contentList.setAdapter(getAdapter());
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadProbabilities();
    }

    @Override
    public void onClick(View v) {
        // Every registered click, here only the close icon, goes through the overridden dismiss
        // and so only reaches listener.onBack.
        super.onClick(v);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 清空适配器
        RecyclerView contentList = (RecyclerView) findViewById(R.id.rv_content);
        // Detaching the adapter on dismiss frees the list from it. The adapter instance stays in
        // the field and getAdapter hands it out again later.
        contentList.setAdapter(null);
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // With no listener set, dismiss() does nothing at all.
        if (listener != null) {
            listener.onBack();
        }
    }

    public void dismissDialog() {
        // The only path in this class to the base class's dismiss.
        super.dismiss();
    }

    /**
     * 加载奖励概率信息
     */
    private void loadProbabilities() {
        PubstarApi.getSlotRewardShowList(
                getOwnerActivity(),
                new AdCallback() {
                    @Override
                    public void onSuccess(Object tag) {
                        if (tag == null) {
                            return;
                        }
                        // Raw types are used here: the response data is cast to List and passed
                        // unchecked to the adapter's data holder.
                        AppResponseDto responseDto = (AppResponseDto) tag;
                        List dataList = (List) responseDto.data;
                        getAdapter().getDataHolder().setData(dataList);
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {

                    }
                }
        );
    }

    public View getBodyView() {
        return findViewById(R.id.layout_body);
    }

    /**
     * Lazy creation lets initViews and the load callback share one adapter, whichever of them runs
     * first.
     */
    private SlotMachineProbabilityAdapter getAdapter() {
        if (probabilityAdapter == null) {
            probabilityAdapter = new SlotMachineProbabilityAdapter();
        }
        return probabilityAdapter;
    }

}
