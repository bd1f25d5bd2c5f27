/*
 * Bottom tab bar that inflates a tab layout into itself and, once setTabs supplies tab view ids
 * with icon and title resources, looks up each tab's icon and title, shows the tab and sends its
 * clicks to onClick. Tabs are addressed by their position in tabIds, and iconViews, titleViews and
 * lastClickTimes are parallel arrays indexed the same way. setTabs has to run before
 * setSelectedIndex, setTitlesColorRes, onClick or the red point methods, because they read tabIds
 * and the view arrays. A click updates the selected state when showCheckedState is on, and reports
 * both the selection and quick repeated taps to the delegate.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.ScreenUtils;
import cn.brirelin.pubstar.R;

public class NavigationbarBottom extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    private OnTabSelectListener delegate;

    /**
     * When false, onClick leaves the selected state of every icon and title unchanged, so
     * selection is driven only by setSelectedIndex.
     */
    private boolean showCheckedState = true;

    private Context context;
    private int[] tabIds;
    private ImageView[] iconViews;
    private TextView[] titleViews;
    /**
     * Per tab, the time in milliseconds of the click that opened the latest 500 ms reselect
     * window; 0 until that tab is first clicked.
     */
    private long[] lastClickTimes;
    private View rootView;

    public NavigationbarBottom(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NavigationbarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // In the layout editor nothing is inflated, so rootView stays null and the red point
        // methods do nothing.
        if (isInEditMode()) {
            return;
        }
        // With this view as the parent, inflate attaches the layout here and returns this view, so
        // rootView is the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_bottom, this);
    }

    private void initViews() {
        lastClickTimes = new long[tabIds.length];
        iconViews = new ImageView[tabIds.length];
        titleViews = new TextView[tabIds.length];

        for (int i = 0; i < tabIds.length; i++) {
            lastClickTimes[i] = 0;
            // Each id must exist in the inflated layout; tabs whose ids are not listed keep the
            // visibility the layout gives them.
            View view = rootView.findViewById(tabIds[i]);
            view.setVisibility(VISIBLE);
            iconViews[i] = view.findViewById(R.id.img_bottom);
            titleViews[i] = view.findViewById(R.id.tv_bottom);
            // All tabs share this single listener, and onClick finds the tab by matching the
            // clicked view's id against tabIds.
            view.setOnClickListener(this);
        }
    }

    /**
     * 设置选中索引
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        // Exactly one tab ends up selected; an index below 0 or past the last tab deselects every
        // tab.
        int i = 0;
        for (int id : tabIds) {
            if (i == selectedIndex) {
                iconViews[selectedIndex].setSelected(true);
                titleViews[selectedIndex].setSelected(true);
            } else {
                iconViews[i].setSelected(false);
                titleViews[i].setSelected(false);
            }
            i++;
        }
    }

    /**
     * 设置主导航控件的id集合
     *
     * @param tabIds         控件的id集合
     * @param imgSelectorRes 图片资源id数组，修改 src
     * @param titlesRes      标题文字资源id数组，修改 text
     */
    public void setTabs(int[] tabIds, int[] imgSelectorRes, int[] titlesRes) {
        // The three arrays are indexed alike; imgSelectorRes needs at least as many entries as
        // tabIds, while titlesRes may be shorter, empty or null.
        this.tabIds = tabIds;
        initViews();
        setImgSelectorRes(imgSelectorRes);
        setTitlesRes(titlesRes);
    }

    private void setImgSelectorRes(int[] imgSelectorRes) {
        for (int i = 0; i < tabIds.length; i++) {
            //设置选择器id，使 imageView 根据 selector 来修改 src
            iconViews[i].setImageResource(imgSelectorRes[i]);
        }
    }

    private void setTitlesRes(int[] stringsID) {
        // With no titles, every title view is hidden, giving an icon-only bar.
        if (stringsID == null || stringsID.length == 0) {
            for (TextView titleView : titleViews) {
                titleView.setVisibility(GONE);
            }
            return;
        }
        // Tabs past the end of stringsID keep the text from the layout; with 4 tabs and 3 strings
        // only tabs 0 to 2 get new text.
        for (int i = 0; i < tabIds.length && i < stringsID.length; i++) {
            titleViews[i].setText(context.getString(stringsID[i]));
        }
    }

    /*----------------------------红点样式------------------------------*/
    /**
     * 显示红点
     * @param index
     */
    public void showRedPoint(int index) {
        if (rootView != null) {
            rootView.findViewById(tabIds[index]).findViewById(R.id.iv_red_point).setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏红点
     * @param index
     */
    public void hideRedPoint(int index) {
        if (rootView != null) {
            rootView.findViewById(tabIds[index]).findViewById(R.id.iv_red_point).setVisibility(GONE);
        }
    }

    /**
     * The red point must sit inside a ConstraintLayout, since it is placed by circle constraint.
     * With a background it uses radius 12 at 60°, otherwise radius 30 at 45°. The radius goes
     * through ScreenUtils.dp2px before it becomes circleRadius.
     */
    public void setRedPointStyle(int index, boolean hasBg) {
        if (rootView != null) {
            View redPoint = rootView.findViewById(tabIds[index]).findViewById(R.id.iv_red_point);
            // Stores the Boolean hasBg as the red point's tag; this class never reads it back.
            redPoint.setTag(hasBg);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) redPoint.getLayoutParams();
            int circleAngle = 45;
            int circleRadius = 30;
            if (hasBg) {
                circleRadius = 12;
                circleAngle = 60;
            }
            int for2Dp = ScreenUtils.dp2px(
                    AppGlobals.getAppContext(), circleRadius);
            lp.circleAngle = circleAngle;
            lp.circleRadius = for2Dp;
            // The layout params are set again so the new angle and radius take effect in the next
            // layout pass.
            redPoint.setLayoutParams(lp);
        }
    }
    /*----------------------------以上为红点样式------------------------------*/

    /**
     * 设置文字选择状态颜色
     * @param colorRes
     */
    public void setTitlesColorRes(int colorRes) {
        for (int i = 0; i < tabIds.length; i++) {
            // Every title gets the same ColorStateList, so its color follows the selected state
            // set by onClick and setSelectedIndex.
            titleViews[i].setTextColor(context.getResources().getColorStateList(colorRes));
        }
    }

    public void setDelegate(OnTabSelectListener delegate) {
        this.delegate = delegate;
    }

    public void setShowCheckedState(boolean showCheckedState) {
        this.showCheckedState = showCheckedState;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int i = 0;
        // One pass over all tabs selects the clicked tab and deselects every other one.
        for (int id : tabIds) {
            if (id == viewId) {
                if (showCheckedState) {
                    iconViews[i].setSelected(true);
                    titleViews[i].setSelected(true);
                }
                if (delegate != null) {
                    // onTabSelected fires on every click, including a click on the tab that is
                    // already selected.
                    delegate.onTabSelected(i);
                    // A click within 500 ms of the recorded time also fires onTabReselected and
                    // does not move the recorded time; clicks at 1000, 1300 and 1700 ms give a
                    // reselect only at 1300, and 1700 opens a new window. Times are only recorded
                    // while a delegate is set.
                    if (System.currentTimeMillis() - lastClickTimes[i] > 500) {
                        lastClickTimes[i] = System.currentTimeMillis();
                    } else {
                        delegate.onTabReselected(i);
                    }
                }
            } else {
                if (showCheckedState) {
                    iconViews[i].setSelected(false);
                    titleViews[i].setSelected(false);
                }
            }
            i++;
        }
    }
}
