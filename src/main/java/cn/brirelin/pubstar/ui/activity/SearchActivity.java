/*
 * Searches mall goods by text and lists the results, with a native ad shown alongside. Typing
 * toggles the clear icon, and the keyboard's search action calls processSearch. processSearch
 * sends the text to PubstarApi, passes the returned goods to GoodsListAdapter, and switches
 * between the list and the no-result layout. A sticky RefreshMallEvent repeats the search with the
 * current text. showAdResult, set by loadBannerAd, decides whether a later search result only
 * toggles the ad or tries to show it again. onDestroy starts another ad load.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.MallExchanger;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.RefreshMallEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.adapter.GoodsListAdapter;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.SoundPlayer;

import com.google.android.ads.nativetemplates.TemplateView;
import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */
public class SearchActivity extends BaseEventActivity {
    private GoodsListAdapter mGoodsAdapter;
    private SearchViewHolder mViewHolder;
    /**
     * The result of the last GoogleNativeTemplateAd.show call. The search success callback reads
     * it.
     */
    private boolean showAdResult;

    public static void start(Context context) {
        Intent i = new Intent(context, SearchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_search, null);
        mViewHolder = new SearchViewHolder(rootView);
        setContentView(mViewHolder.root);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.tv_close:
                // 关闭
                finish();
                break;

            case R.id.iv_clear:
                // 清除搜索文本
                mViewHolder.searchInput.setText("");
                mViewHolder.clearIcon.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Starts an ad load with the application context before the activity is torn down, so the
        // request does not hold on to this page.
        GoogleNativeTemplateAd.load(AppGlobals.getAppContext());
        super.onDestroy();
    }

    private void initView() {
        StatusBarUtils.applyStatusBarMargin(mViewHolder.searchInputLayout);
        mViewHolder.searchInput = findViewById(R.id.et_search_input);
        mViewHolder.clearIcon = findViewById(R.id.iv_clear);
        mViewHolder.goodsList = findViewById(R.id.rv_goods);
        mViewHolder.noResultText = findViewById(R.id.tv_no_result);
        mViewHolder.noResultLayout = findViewById(R.id.layout_no_result);

        initSearchInputView();
        initRecyclerView();

        // 清除文本
        mViewHolder.clearIcon.setOnClickListener(this);
        // 关闭页面
        mViewHolder.closeText.setOnClickListener(this);
    }

    private void initSearchInputView() {
        mViewHolder.searchInput.addTextChangedListener(mInputWater);
        mViewHolder.searchInput.setOnEditorActionListener(mInputActionListener);
    }

    private void initRecyclerView() {
        // The adapter is created lazily by getGoodsAdapter; the search callback later receives
        // this same instance.
        mViewHolder.goodsList.setAdapter(getGoodsAdapter());
    }

    private void initData() {
        // Makes the ad template visible before the first show attempt.
        ViewUtils.setVisible(mViewHolder.adTemplate, true);
        loadBannerAd();
    }

    protected void loadBannerAd() {
        // The slot string is passed as it stands. Whether the ad showed is kept for the search
        // results to use.
        showAdResult = GoogleNativeTemplateAd.show(mActivity, mViewHolder.adTemplate, "tp102");
        String adResult = "搜索页面显示原生广告结果：%s";
        // Shows a message saying whether the native ad showed on this page.
        AppActions.showMessage(String.format(adResult, showAdResult ? "成功" : "失败"));
    }


    /**
     * 搜索文本变化的监听
     */
    private final TextWatcher mInputWater = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon becomes invisible rather than gone when the text is empty, so the
            // input keeps its layout.
            boolean showClear = !TextUtils.isEmpty(s);
            ViewUtils.setVisibleOrInvisible(mViewHolder.clearIcon, showClear);
        }
    };

    /**
     * 处理搜索输入框的键盘事件
     */
    private final EditText.OnEditorActionListener mInputActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the search action is consumed. Returning false for any other action leaves the
            // default keyboard handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                processSearch();
                return true;
            }
            return false;
        }
    };

    /**
     * 处理搜索
     */
    private void processSearch() {
        // Empty input sends no request. This also covers a refresh event that arrives before
        // anything was typed.
        if (TextUtils.isEmpty(mViewHolder.searchInput.getText())) return;

        // Captured once so that the no-result message names the text that was searched, even if
        // the input changes before the reply.
        String searchText = mViewHolder.searchInput.getText().toString();

        PubstarApi.getWelfarePage(mActivity, searchText, null, 1, 30, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response leaves the list, the no-result layout and the ad as they were.
                if (response == null) return;
                // Unchecked cast of the reply. A null data list counts as empty through
                // CollectionUtils.isEmpty.
                AppResponseDto<List<GoodsInfoModel>> result = (AppResponseDto<List<GoodsInfoModel>>) response;
                List<GoodsInfoModel> goodsList = result.data;
                getGoodsAdapter().getDataHolder().setData(goodsList);

                boolean isEmpty = CollectionUtils.isEmpty(goodsList);
                dealSearchResult(isEmpty, searchText);
                // If the ad showed before, it stays visible only when there are no results. If it
                // did not show, the page tries again.
                if (showAdResult) {
                    ViewUtils.setVisible(mViewHolder.adTemplate, isEmpty);
                } else {
                    loadBannerAd();
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // A failed request is shown as an empty result for the searched text.
                dealSearchResult(true, searchText);
            }
        });
    }

    private void dealSearchResult(boolean isEmpty, String searchText) {
        // The list and the no-result layout are always shown one at a time, never together.
        ViewUtils.setVisible(mViewHolder.goodsList, !isEmpty);
        ViewUtils.setVisible(mViewHolder.noResultLayout, isEmpty);
        if (isEmpty) {
            mViewHolder.noResultText.setText(AppGlobals.getFormattedString(R.string.mall_search_no_result, searchText));
        }
    }

    private GoodsListAdapter getGoodsAdapter() {
        // Built on the first call, from initRecyclerView, and reused afterwards, so the click
        // listener is added only once.
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new GoodsListAdapter();
            mGoodsAdapter.getCallbackHolder().addClickListener(new ItemClickListener<GoodsInfoModel>() {
                @Override
                public void onItemClick(View itemView, GoodsInfoModel dataBean, int position) {
                    int id = itemView.getId();
                    // Only the item's operation button plays the click sound and starts an
                    // exchange. Other clicks inside an item are ignored.
                    if (id == R.id.tv_operation) {
                        SoundPlayer.getInstance().playBtnClick();
                        MallExchanger.exchangeGoods(mActivity, dataBean);
                    }

                }
            });
        }
        return mGoodsAdapter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        // Because the subscription is sticky, a RefreshMallEvent posted before this page
        // registered can arrive on registration. With no text typed yet, processSearch then
        // returns at once.
        if (event instanceof RefreshMallEvent) {
            // 刷新
            processSearch();
        }
    }


    private static final class SearchViewHolder {
        public View root;
        public ImageView searchIcon;
        public EditText searchInput;
        public ImageView clearIcon;
        public ConstraintLayout searchInputLayout;
        public TextView closeText;
        public RecyclerView goodsList;
        public TextView noResultText;
        public LinearLayout noResultLayout;
        public TemplateView adTemplate;

        public SearchViewHolder(View root) {
            this.root = root;
            searchIcon = root.findViewById(R.id.iv_search_icon);
            searchInput = root.findViewById(R.id.et_search_input);
            clearIcon = root.findViewById(R.id.iv_clear);
            searchInputLayout = root.findViewById(R.id.layout_search_input);
            closeText = root.findViewById(R.id.tv_close);
            goodsList = root.findViewById(R.id.rv_goods);
            noResultText = root.findViewById(R.id.tv_no_result);
            noResultLayout = root.findViewById(R.id.layout_no_result);
            adTemplate = root.findViewById(R.id.view_template);
        }
    }
}
