/*
 * Base class for the app's custom views. Each constructor calls init, which inflates the
 * subclass's layout into this FrameLayout and then calls initViews and initListeners. It also logs
 * attach and detach, plays a click sound in onClick, and has an EventBus subscriber method that
 * subclasses can override.
 */
package cn.brirelin.pubstar.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.util.SoundPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppView extends FrameLayout implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();
    protected Context context;

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract int getLayoutId();

    public BaseAppView(Context context) {
        super(context);
        init(context);
    }

    public BaseAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init runs inside the superclass constructor, before the subclass's own field initializers. A
     * subclass field given an initial value would overwrite anything initViews assigned to it.
     */
    private void init(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        // A layout id of 0 or less skips inflation, so initViews runs without inflated children.
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        initViews();
        initListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.log(tag, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        Logger.log(tag, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }


    @Override
    public void onClick(View v) {

        SoundPlayer.getInstance().playBtnClick();
    }

    /**
     * 收到BaseEvent类型的消息时，会调用此方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent baseEvent){

    }

    /**
     * Returns null when the view's context is not itself an Activity, for example a wrapping
     * context.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context);
        }
        return null;
    }
}
