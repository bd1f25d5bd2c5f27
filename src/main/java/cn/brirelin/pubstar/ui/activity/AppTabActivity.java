/*
 * Hosts two fragments in swipeable tabs and opens on the tab index passed through the intent.
 * onCreate runs parseIntent, initView and initDatas in that order, because the tab setup needs
 * both the position from the intent and the pager and tab views from the layout. The fragment
 * adapter gets parallel arrays of class names, titles and type strings, plus an empty fragment
 * array. All four must stay the same length and in the same order.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.fragment.DatasFragment;
import cn.brirelin.pubstar.ui.fragment.TestFragment;
import cn.brirelin.pubstar.util.AppActions;

import com.google.android.material.tabs.TabLayout;

public class AppTabActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    // 分类fragment定义
    private String[] mClassNames;
    private String[] tabTitles;
    private String[] types;
    private Fragment[] fragments;
    /**
     * Tab index to select at start; it is 0 when the intent has no extra, as when started through
     * start(Context).
     */
    int position;

    /**
     * pos is the zero-based tab index, so passing 1 opens on the second tab.
     */
    public static void start(Context context, int pos) {
        Intent starter = new Intent(context, AppTabActivity.class);
        starter.putExtra("position", pos);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AppTabActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tab);
        parseIntent();
        initView();
        initDatas();
    }

    private void parseIntent(){
        position = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vPager);
    }

    private void initDatas() {
        initTabData();
    }

    private void initTabData() {
        mClassNames = new String[]{
                DatasFragment.class.getName(),
                TestFragment.class.getName()
        };
        // 标签标题
        tabTitles = new String[]{"tab1", "tab2"};

        // One empty type string per tab, kept the same length as the titles.
        types = new String[tabTitles.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = "";
        }

        // Left empty here and handed to the adapter together with the class names.
        fragments = new Fragment[mClassNames.length];
        // The offscreen limit equals the tab count, so with two tabs and a limit of two both pages
        // stay created while the user swipes.
        viewPager.setOffscreenPageLimit(mClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, mClassNames, types));
        tabLayout.setupWithViewPager(viewPager);
        AppActions.setupTabStyle(mContext, tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selection comes last, after the adapter and the tab layout are wired, so the tab strip
        // follows the pager to the requested page.
        viewPager.setCurrentItem(position);
    }

    /**
     * No view ids are handled here, so clicks do nothing and are not passed to the base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
