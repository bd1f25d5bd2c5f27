/*
 * Defers view setup and data loading until the fragment has its view inflated and is also marked
 * visible to the user. onCreateView and setUserVisibleHint both lead into isCanLoadData. It runs
 * initView, then lazyLoad, once per created view, and calls stopLoad when the fragment becomes
 * hidden after loading.
 */
package cn.brirelin.pubstar.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.DeviceUtils;

/**
 * 懒加载Fragment基类
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected boolean isInitView = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the tablet page size here so it already applies when lazyLoad first runs from
        // onCreateView, before onActivityCreated.
        if (DeviceUtils.isTablet(AppGlobals.getAppContext())) {//平板端每页获取数据增加
            mPageSize = 30;
        }
        layoutView = inflater.inflate(setContentView(), container, false);
        isInit = true;
        isCanLoadData();
        return layoutView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * setUserVisibleHint can arrive before the view exists. The isInit check ignores such calls,
     * and the check runs again from onCreateView.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint() && !isLoad) {
            mContext = getContext();
            initView();
            isInitView = true;
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next onCreateView run initView and lazyLoad again.
        isInit = false;
        isLoad = false;
    }

    /**
     * 获取initView view
     */
    protected View getContentView() {
        return layoutView;
    }

    protected <T extends View> T findViewById(int viewId) {
        return getContentView().findViewById(viewId);
    }

    protected abstract int setContentView();

    protected void stopLoad() {
    }

    protected abstract void initView();

    /**
     * 去加载数据
     */
    protected abstract void lazyLoad();
}
