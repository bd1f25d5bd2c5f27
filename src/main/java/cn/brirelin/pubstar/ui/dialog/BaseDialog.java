/*
 * Base for the app's dialogs. The constructor runs init, which sets the content view, applies
 * window params and then calls initViews and initData. All of this happens before any subclass
 * constructor body or field initializer runs. Afterwards the base routes show and dismiss to an
 * optional DialogListener and registers with ListenerRegistry between onStart and onStop. It also
 * plays a click sound for each click a subclass passes up, and can fill a template ad slot when a
 * subclass calls bindTemplateAd after super().
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.ads.BannerAdController;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.event.DialogDismissEvent;
import cn.brirelin.pubstar.registry.ListenerRegistry;
import cn.brirelin.pubstar.util.SoundPlayer;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * @Description: 弹窗基类
 * @usage 继承此类需要实现的方法
 * @see #initViews() #initData() #getLayoutId() #onClick(View) <p/>
 */
public abstract class BaseDialog extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, ListenerRegistry.Subscriber {

    /**
     * Simple name of the runtime subclass, so an AdDialog instance holds "AdDialog".
     */
    protected final String dialogTag = getClass().getSimpleName();
    protected Context context;
    protected DialogListener listener;

    //广告加载变量
    private BannerAdController adController;
    /**
     * Whether bindTemplateAd reported an ad shown; it is read when the dialog leaves its window.
     */
    private boolean adLoaded;

    /**
     * Every callback has an empty body, so callers override only the ones a given dialog invokes.
     */
    public abstract static class DialogListener {

        public void onResult(Object... result) {

        }

        public void onAction() {

        }

        public void onShown(DialogInterface dialog) {

        }

        public void onDismissed(DialogInterface dialog) {

        }

        public void onCallback(Object... callback) {

        }

        public void onBack() {

        }
    }


    public BaseDialog(Activity context) {
        // The one-argument constructor uses the dialog_40 theme.
        this(context, R.style.dialog_40);
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.init(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BaseDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs inside the constructor chain. Subclass fields assigned in these hooks must therefore
     * have no initializer, or the initializer would overwrite them afterwards; CommitInfoDialog's
     * viewHolder depends on this.
     */
    private void init(Activity context) {
        this.context = context;
        // The owner activity is set before the hooks, so getOwnerActivity works inside
        // applyWindowParams and initViews.
        setOwnerActivity(context);
        // A view from createContentView wins. Otherwise a nonzero getLayoutId is used, and 0 sets
        // no content.
        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            int layoutResId = getLayoutId();
            if (layoutResId != 0) {
                setContentView(layoutResId);
            }
        }
        applyWindowParams(getWindow());
        initViews();
        initData();
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * 调整dialog高宽
     *
     * @param window 窗口对象
     */
    protected void applyWindowParams(Window window) {
        // A dialog without a window keeps its defaults.
        if (window == null) return;
        setWindowParams();
    }

    /**
     * 设置window宽高为全屏
     */
    protected void setWindowParams() {
        // Default for subclasses that do not override applyWindowParams: a transparent background
        // and MATCH_PARENT in both directions.
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    /**
     * 绑定模板广告
     */
    protected boolean bindTemplateAd(String adId) {
        // Looks up view_template in the current content, so it only finds the slot once init has
        // run. A layout without that view records that no ad was shown.
        TemplateView view = findViewById(R.id.view_template);
        if (view == null) {
            adLoaded = false;
        } else {
            adLoaded = GoogleNativeTemplateAd.show(getOwnerActivity(), view, adId);
        }
        return adLoaded;
    }

    /**
     * 生命周期onCreate
     *
     * @param savedInstanceState bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {//生命周期onCreate
        super.onCreate(savedInstanceState);
    }

    /**
     * 生命周期onStart
     */
    @Override
    protected void onStart() {//生命周期onStart
        super.onStart();
        Logger.logRouter(this + " onStart");
        // The dialog stays subscribed only between onStart and onStop.
        ListenerRegistry.getInstance().addSubscriber(this);
    }

    /**
     * 生命周期onPause
     */
    public void pauseAd() {
        //生命周期onPause
        Logger.logRouter(this + " onPause");
        if (adController != null) {
            adController.pause();
        }
    }

    /**
     * 生命周期onStop
     */
    @Override
    protected void onStop() {//生命周期onStop
        Logger.logRouter(this + " onStop");
        ListenerRegistry.getInstance().removeSubscriber(this);
        super.onStop();
    }

    /**
     * 显示dialog
     */
    @Override
    public void show() {
        // Shows only when built with an Activity that is not finishing. Any exception from
        // super.show is swallowed, so a failed show leaves the dialog hidden without an error.
        if (context == null || !(context instanceof Activity)) return;
        try {
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * dismiss回调
     *
     * @param dialog 消失的Dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any ad controller is destroyed first, then the listener is told, then DialogDismissEvent
        // is posted for this dialog.
        if (adController != null) adController.destroy();
        if (listener != null) listener.onDismissed(dialog);
        DialogDismissEvent.notifyDialogDismiss(this);
    }

    /**
     * dialog show回调
     *
     * @param dialog 显示的Dialog
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (listener != null) listener.onShown(dialog);
    }


    @Override
    public void onClick(View v) {
        // Subclasses call super.onClick first, so each click they handle plays the button sound.
        SoundPlayer.getInstance().playBtnClick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When this dialog showed a template ad, a new load is started with the application
        // context as the dialog leaves its window.
        if (adLoaded) {
            GoogleNativeTemplateAd.load(AppGlobals.getAppContext());
        }
    }

    /**
     * 初始化布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * Override to supply a ready-built view; returning null falls back to getLayoutId.
     */
    protected View createContentView() {
        return null;
    }

}
