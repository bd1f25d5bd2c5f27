package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 循环滚动的RecyclerView：列表首尾相接，start后按固定距离持续滚动，stop后停止
 */
public class XMSlideMarqueeView extends RecyclerView {

    /**
     * Delay between two scroll steps in ms, about one frame.
     */
    private static final long STEP_DELAY = 16;

    /**
     * Pixels scrolled in each step.
     */
    private int scrollDistance = 2;

    private boolean running;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                scrollBy(scrollDistance, 0);
            } else {
                scrollBy(0, scrollDistance);
            }
            postDelayed(this, STEP_DELAY);
        }
    };

    public XMSlideMarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public XMSlideMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A layout manager given in the layout (app:layoutManager) stands. Without one, the list is
     * vertical.
     */
    public XMSlideMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * The adapter is wrapped so that its items repeat without end. Positions of this view then
     * grow past the item count, and position % count is the item.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
    }

    /**
     * 设置每次滚动的距离（像素）
     */
    public void setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        postDelayed(scrollStep, STEP_DELAY);
    }

    public void stop() {
        running = false;
        removeCallbacks(scrollStep);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The endless list would be laid out without end in a scrolling parent, so an unbounded size
     * along the scroll direction is limited to the screen size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.canScrollVertically() && MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
                heightSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST);
            }
            if (layoutManager.canScrollHorizontally() && MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
                widthSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Scrolling pauses while the view is off the window and goes on when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(scrollStep);
            postDelayed(scrollStep, STEP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the items of the wrapped adapter again and again. Any change in the wrapped adapter
     * redraws the whole list, since each item stands at many positions.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class LoopAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        private LoopAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position % adapter.getItemCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position % adapter.getItemCount());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
            adapter.unregisterAdapterDataObserver(observer);
        }
    }
}
