package cn.brivirix.verticalbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items one at a time and, once started, scrolls to the next item every
 * GAP_MILLIS: the shown item slides up and out while the next one slides in from below. After the
 * last item it starts again from the first.
 */
public class VerticalBannerView extends FrameLayout implements VerticalBannerAdapter.BannerObserver {

    private static final long GAP_MILLIS = 3000L;
    private static final long ANIM_DURATION = 500L;

    private VerticalBannerAdapter adapter;
    private View currentView;
    private View nextView;
    private int position;
    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
            postDelayed(this, GAP_MILLIS);
        }
    };

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the items and shows the first one. A running banner keeps scrolling through the new
     * items.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(VerticalBannerAdapter adapter) {
        removeCallbacks(scrollTask);
        removeAllViews();
        this.adapter = adapter;
        position = 0;
        currentView = null;
        nextView = null;
        if (adapter == null) {
            return;
        }
        adapter.setObserver(this);
        currentView = adapter.createView(this);
        nextView = adapter.createView(this);
        nextView.setVisibility(View.INVISIBLE);
        addView(nextView);
        addView(currentView);
        if (adapter.getCount() > 0) {
            adapter.bindView(currentView, adapter.getItem(0));
        }
        if (started) {
            postDelayed(scrollTask, GAP_MILLIS);
        }
    }

    /**
     * Starts scrolling. With fewer than two items the first one just stays.
     */
    public void start() {
        started = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, GAP_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private void scrollToNext() {
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        position = (position + 1) % adapter.getCount();
        adapter.bindView(nextView, adapter.getItem(position));

        final View outView = currentView;
        final View inView = nextView;
        int distance = getHeight();
        outView.animate().cancel();
        inView.animate().cancel();
        inView.setTranslationY(distance);
        inView.setVisibility(View.VISIBLE);
        outView.animate().translationY(-distance).setDuration(ANIM_DURATION);
        inView.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                outView.setVisibility(View.INVISIBLE);
                outView.setTranslationY(0);
            }
        });
        currentView = inView;
        nextView = outView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, GAP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
