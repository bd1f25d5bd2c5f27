/*
 * Hosts two swipeable pages, built by TabFragmentAdapter from class names, with a TabLayout above
 * them that shows one tab per page. onCreateView inflates the layout into the inherited
 * layoutView. onActivityCreated then finds the views and binds the pages, so initView has to run
 * before initTabsData, which uses viewPager and tabLayout. registerListeners is called with true
 * on creation and with false on destroy, and its body is empty.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.fragment.base.BaseFragment;
import cn.brirelin.pubstar.util.AppActions;

import com.google.android.material.tabs.TabLayout;

public class AppTabFragment extends BaseFragment {

    // 底部Tab
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    /**
     * Sized to the number of class names and passed to the adapter together with the titles, class
     * names and types arrays.
     */
    private Fragment[] fragments;
    /**
     * These four arrays are parallel: index i of each describes the same page. Adding a tab means
     * adding an entry to every one of them so the lengths stay equal.
     */
    private String[] mClassNames;
    private String[] types;

    public static final int REQUEST_CODE_QR = 0x101;

    /////////////////////////////////////////////////////
    ///                                               ///
    ///       OVERRIDDEN METHODS
    ///                                               ///
    ////////////////////////////////////////////////////

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        registerListeners(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored in the inherited layoutView so initView can look up its
        // children afterwards.
        layoutView = inflater.inflate(R.layout.fragment_app_tabs, null);
        return layoutView;
    }

    private void initView() {
        tabLayout = (TabLayout) layoutView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) layoutView.findViewById(R.id.vPager);

    }

    private void initData() {
        initTabsData();
    }

    /**
     * 初始化绑定底部Tabs数据
     */
    private void initTabsData() {

        mClassNames = new String[]{
                TestFragment.class.getName(),
                DatasFragment.class.getName(),
        };
        tabTitles = new String[]{
                "tab1",
                "tab2"
        };
        types = new String[] {"", "" };
        // Every element starts as null.
        fragments = new Fragment[mClassNames.length];
        // An offscreen limit equal to the page count (2 here) keeps both pages alive once they are
        // created, so switching tabs does not tear a page down and rebuild it.
        viewPager.setOffscreenPageLimit(mClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles, mClassNames, types));
        // Tabs are generated from the adapter's page titles, so this call must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Styling runs only after setupWithViewPager has created the tabs it styles.
        AppActions.setupTabStyle(mContext, tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerListeners(false);
    }

    private void registerListeners(boolean addListeners) {
    }
}
