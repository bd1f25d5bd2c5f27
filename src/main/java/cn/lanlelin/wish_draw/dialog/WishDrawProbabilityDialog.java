/*
 * Dialog that shows the wish-draw prize probability table. createContentView inflates the layout
 * into a view holder, initViews attaches a lazily created adapter and the click handlers, and
 * initData calls WishDrawApi.getPrizeShow. On success, the returned list replaces the adapter's
 * data. A click on either the close button or the operation text dismisses the dialog.
 */
package cn.lanlelin.wish_draw.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.wish_draw.adapter.WishDrawProbabilityAdapter;
import cn.lanlelin.wish_draw.api.WishDrawApi;
import cn.lanlelin.wish_draw.model.CfgPrizeShowVo;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.misano.library.view.XMStrokeTextView;

import java.util.List;

/**
 * 许愿抽奖概率说明
 *
 */
public class WishDrawProbabilityDialog extends BaseDialog {

    /**
     * Created on first use by getAdapter, so initViews and the network callback fill the same
     * instance.
     */
    private WishDrawProbabilityAdapter adapter;

    /**
     * Set in createContentView; initViews reads it, so the view setup relies on the content view
     * having been created first.
     */
    private ProbabilityDialogHolder viewHolder;

    public WishDrawProbabilityDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        // Inflates the same layout that getLayoutId reports, with no parent.
        viewHolder = new ProbabilityDialogHolder(getLayoutInflater().inflate(getLayoutId(), null));
        return viewHolder.rootView;
    }

    @Override
    protected void initViews() {
        viewHolder.contentRecycler.setAdapter(getAdapter());
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.operationText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestProbability();
    }

    @Override
    public void onClick(View v) {
        // The close icon and the operation text both reach this method, and both dismiss the
        // dialog after the base handling.
        super.onClick(v);
        dismiss();
    }

    private void requestProbability() {
        WishDrawApi.getPrizeShow(getOwnerActivity(), new AdCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null response leaves the table unchanged, and so does onFailure, whose body is
                // empty.
                if (obj == null) return;
                // Unchecked cast: the callback hands back an Object, which must be an
                // AppResponseDto holding a List of CfgPrizeShowVo.
                AppResponseDto<List<CfgPrizeShowVo>> response = (AppResponseDto<List<CfgPrizeShowVo>>) obj;
                List<CfgPrizeShowVo> dataList = response.data;
                // Replaces the adapter's data with the returned list.
                getAdapter().getDataHolder().setData(dataList);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * Lazy creation lets the adapter be reached before or after initViews without making a second
     * instance.
     */
    private WishDrawProbabilityAdapter getAdapter() {
        if (adapter == null) {
            adapter = new WishDrawProbabilityAdapter();
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wish_draw_probability;
    }


    private static final class ProbabilityDialogHolder {
        public View rootView;
        public ImageView bodyImage;
        public Space titleSpace;
        public ImageView titleImage;
        public ImageView closeButton;
        public LinearLayout subtitleLayout;
        public RecyclerView contentRecycler;
        public XMStrokeTextView operationText;

        public ProbabilityDialogHolder(View rootView) {
            this.rootView = rootView;
            bodyImage = (ImageView) rootView.findViewById(R.id.iv_body);
            titleSpace = (Space) rootView.findViewById(R.id.space_title_target);
            titleImage = (ImageView) rootView.findViewById(R.id.iv_title);
            closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
            subtitleLayout = (LinearLayout) rootView.findViewById(R.id.layout_subtitle);
            contentRecycler = (RecyclerView) rootView.findViewById(R.id.rv_content);
            operationText = (XMStrokeTextView) rootView.findViewById(R.id.tv_operation);
        }
    }
}
