/*
 * Shows one article. The page item passed in the intent supplies an id, the detail request fetches
 * the title, time and HTML body for it, and the body is wrapped in an asset template and loaded
 * into a web view. The chrome client reports fullscreen video to showCustomView and
 * hideCustomView. These lay a black cover over the window decor view and toggle the fullscreen
 * flag, and customView is non-null exactly while that overlay is shown. The back key first leaves
 * fullscreen, then goes back in the web history, and only then closes the screen. A native
 * template ad is shown on create and another is loaded on destroy.
 */
package cn.brirelin.pubstar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.article.InformationItemDto;
import cn.brirelin.pubstar.data.model.article.InformationPageDto;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.EventPoster;

import com.google.android.ads.nativetemplates.TemplateView;

import wendu.dsbridge.DWebView;

public class ArticleDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the serialized page item that start puts in.
	 */
	private static final String KEY_ARTICLE_PAGE_DATA = "KEY_ARTICLE_PAGE_DATA";

	private ViewHolder mViewHolder;
    private InformationPageDto mPageInfo;

	// 视频全屏参数
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * The video view currently shown fullscreen, or null when none is shown. showCustomView,
	 * hideCustomView and onKeyUp use it to tell the two states apart.
	 */
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public static void start(Context context, InformationPageDto infoBean) {
		Intent starter = new Intent(context, ArticleDetailActivity.class);
		starter.putExtra(KEY_ARTICLE_PAGE_DATA, infoBean);
		context.startActivity(starter);
	}

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewHolder = new ViewHolder(getLayoutInflater().inflate(R.layout.activity_article_detail, null));
		setContentView(mViewHolder.rootView);

		StatusBarUtils.setTransparentStatusBar(mActivity);
		StatusBarUtils.setStatusBarLightMode(mActivity, false);

		// Without the extra, mPageInfo stays null and requestArticleDetailInfo does nothing, so
		// the screen shows only its static parts and the ad.
		if (getIntent() != null && getIntent().hasExtra(KEY_ARTICLE_PAGE_DATA)){
			mPageInfo = (InformationPageDto) getIntent().getSerializableExtra(KEY_ARTICLE_PAGE_DATA);
		}

		initView();
		initData();
	}

	@Override
	public void onBackPressed() {
		// The close event is posted for every back-driven close, including the one onKeyUp
		// triggers once there is no fullscreen video and no web history left.
		EventPoster.postPageCloseEvent(getClass().getName());
		super.onBackPressed();
	}

	private void initView() {
		StatusBarUtils.applyStatusBarMargin(mViewHolder.backButton);
		mViewHolder.backButton.setOnClickListener(this);

		initWebview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview(){
		//自适应屏幕
		WebSettings settings = mViewHolder.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A wide viewport with overview mode fits the page width to the screen, and zoom is turned
		// off entirely.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		mViewHolder.webView.setWebChromeClient(new WebChromeClient() {
			@Nullable
			@Override
			public View getVideoLoadingProgressView() {
				// The loading view for video is an empty match-parent frame, so no progress
				// indicator is drawn.
				FrameLayout frameLayout = new FrameLayout(mContext);
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		getWindow().getDecorView();
		// The decor view is cast to FrameLayout so the overlay can be added above all of the
		// activity's content.
		FrameLayout parent = (FrameLayout) getWindow().getDecorView();
		// CoverFrameLayout consumes every touch that reaches it, so taps on the overlay never pass
		// to the views behind it.
		fullscreenContainer = new CoverFrameLayout(mContext);
		fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		parent.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
		customView = view;
		// The status bar is hidden for true fullscreen. The callback is stored so that
		// hideCustomView can report the exit to the web view.
		setStatusBarVisibility(false);
		customViewCallback = callback;
	}

	private void hideCustomView() {
		// This guard makes repeat calls harmless, whether they come from the chrome client or from
		// the back key.
		if (customView == null) {
			return;
		}
		setStatusBarVisibility(true);
		FrameLayout parent = (FrameLayout) getWindow().getDecorView();
		parent.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		// The web view is told the custom view was hidden only after the overlay has been removed
		// and the state cleared.
		customViewCallback.onCustomViewHidden();
		mViewHolder.webView.setVisibility(View.VISIBLE);
	}

	private void setStatusBarVisibility(boolean visible) {
		// setFlags masks only FLAG_FULLSCREEN: a value of 0 clears it, passing the flag sets it,
		// and all other window flags are left untouched.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up and is always consumed. It leaves fullscreen video first, then
		// web history, and calls onBackPressed only when neither applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (customView != null) {
				hideCustomView();
			} else if (mViewHolder.webView.canGoBack()) {
				mViewHolder.webView.goBack();
			} else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

    private void initData() {
		loadBannerAd();
		requestArticleDetailInfo();
    }

	private void requestArticleDetailInfo() {
		if (mPageInfo == null) {
			return;
		}

		// The id from the intent item selects the article. A null response is ignored, and on
		// failure the screen is left unchanged.
		PubstarApi.getInformationDetail(mActivity, mPageInfo.getId(), new AdCallback() {
			@Override
			public void onSuccess(Object responseDto) {
				if (responseDto == null) {
					return;
				}

				// The casts expect the response data to be an InformationItemDto; any other type
				// throws ClassCastException here.
				AppResponseDto response = (AppResponseDto) responseDto;
				InformationItemDto infoItemDto = (InformationItemDto) response.data;
				showDetailInfo(infoItemDto);
			}

			@Override
			public void onFailure(ResponseBean responseBean) {

			}
		});
	}

	private void showDetailInfo(InformationItemDto infoItemDto){
		if (infoItemDto == null) {
			return;
		}

		mViewHolder.titleView.setText(infoItemDto.getTitle());
		mViewHolder.timeView.setText(infoItemDto.getCreateTime());
		// Empty or null content skips loading, so the web view stays blank while the title and
		// time still show.
		if (!TextUtils.isEmpty(infoItemDto.getContent())) {
			String htmlContent = getHtmlData(infoItemDto.getContent()).toString();
			// The HTML is loaded with no base URL and no history URL, and UTF-8 is given as the
			// encoding.
			mViewHolder.webView.loadDataWithBaseURL(null, htmlContent, "text/html", Xml.Encoding.UTF_8.toString(), null);
		}
	}

	private CharSequence getHtmlData(String bodyHTML) {
		// Reads the asset template and replaces every occurrence of the literal {Body_Content}
		// placeholder with the article body.
		String css = FileUtils.readAssetAsString(mContext, "article.html");
		return css.replace("{Body_Content}", bodyHTML);

	}

    /**
     * native 模板广告
     */
    protected void loadBannerAd() {
        TemplateView templateView = findViewById(R.id.view_template);
        // If the layout has no ad view, no ad is shown.
        if (templateView == null) {
            return;
        }

        GoogleNativeTemplateAd.show(mActivity, templateView, "tp018");
    }

    @Override
    protected void onDestroy() {
		// Another ad is loaded when the screen closes, using the application context so the load
		// does not reference this activity.
		GoogleNativeTemplateAd.load(AppGlobals.getAppContext());
        super.onDestroy();
    }

    /**
     * Holds the views of the inflated layout, each looked up once from the root.
     */
    private static final class ViewHolder {
    	public ImageView backButton;
    	public TextView titleView;
    	public TextView timeView;
    	public DWebView webView;
    	public View rootView;

		private ViewHolder(View rootView) {
			this.rootView = rootView;
			this.backButton = rootView.findViewById(R.id.iv_back);
			this.titleView = rootView.findViewById(R.id.tv_title);
			this.timeView = rootView.findViewById(R.id.tv_time);
			this.webView = rootView.findViewById(R.id.wv_content);
		}
	}

	/**
	 * Black full-window backdrop for fullscreen video. onTouchEvent returns true, so touches the
	 * video does not take are consumed here.
	 */
	static class CoverFrameLayout extends FrameLayout {
		public CoverFrameLayout(Context context) {
			super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}
}
