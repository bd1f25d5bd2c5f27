/*
 * Debug screen whose buttons open the test, data, tab and web activities. onCreateView inflates
 * the layout, then onActivityCreated wires each button to the shared onClick switch, which routes
 * by view ID.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.AppTabActivity;
import cn.brirelin.pubstar.ui.activity.DatasActivity;
import cn.brirelin.pubstar.ui.activity.TestActivity;
import cn.brirelin.pubstar.ui.fragment.base.BaseFragment;
import cn.brivirix.web.WebViewActivity;

public class TestFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is kept in layoutView so that findById in initView can reach the buttons.
        // Because it is inflated without a parent, no layout params from the container are applied
        // to it.
        layoutView = inflater.inflate(R.layout.fragment_test, null);
        return layoutView;
    }

    private void initView() {
        findById(R.id.tv_hello_word).setOnClickListener(this);
        findById(R.id.btn_datas_activity).setOnClickListener(this);
        findById(R.id.btn_tabs_activity).setOnClickListener(this);
        findById(R.id.btn_web_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // IDs not listed here fall through the switch and get only the base class handling.
        switch (v.getId()) {
            case R.id.tv_hello_word:
                TestActivity.start(mContext);
                break;
            case R.id.btn_datas_activity:
                DatasActivity.start(mContext);
                break;
            case R.id.btn_tabs_activity:
                AppTabActivity.start(mContext);
                break;
            case R.id.btn_web_activity:
                WebViewActivity.start(mContext, "http://m.baidu.com/");
                break;
        }
    }

    private void initData() {

    }

}
