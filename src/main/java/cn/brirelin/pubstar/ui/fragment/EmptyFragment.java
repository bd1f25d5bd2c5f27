/*
 * Inflates fragment_empty into layoutView and does nothing else, so only the static layout is
 * shown. initView and initData are empty.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.fragment.base.BaseFragment;

public class EmptyFragment extends BaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_empty, null);
        return layoutView;
    }

    private void initView() {
    }

    private void initData() {
    }

    /**
     * Clicks are passed to the base class first. The switch has no cases, so no view id is handled
     * here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

}
