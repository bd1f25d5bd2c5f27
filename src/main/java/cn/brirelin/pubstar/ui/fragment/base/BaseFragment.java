/*
 * Base class for the app's fragments. In onActivityCreated it caches the host activity as both
 * mActivity and mContext, raises the page size from 10 to 30 on tablets and logs the fragment
 * route. It also owns a main-thread Handler whose pending work is dropped in onDestroy, and a
 * default click handler that plays a button sound.
 */
package cn.brirelin.pubstar.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lanlelin.quicklibrary.util2.DeviceUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.SoundPlayer;

/**
 * DES: 所有Fragment父类基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected int mPageSize = 10; //初始化每次分页加载条数
    protected Activity mActivity;
    protected Context mContext;
    protected View layoutView;

    /**
     * Captured once at construction from Object.toString.
     */
    protected String mTag = toString();
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 根据ID实例化控件
     */
    protected <T extends View> T findById(@IdRes int viewID) {
        // Returns null until layoutView has been set.
        return (layoutView == null ? null : (T) layoutView.findViewById(viewID));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initConfig();

    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        FragmentActivity activity = getActivity();
        mActivity = activity;
        mContext = activity;
        if (DeviceUtils.isTablet(mContext)) {//平板端每页获取数据增加
            mPageSize = 30;
        }
        Logger.logRouter(getClass().getName() + "," + mTag);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 移除所有未处理的Callback和消息
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The music toggle view is excluded, so tapping it plays no click sound; any other view
        // plays one.
        if (v.getId() == R.id.iv_music) {
            return;
        }
        SoundPlayer.getInstance().playBtnClick();
    }
}
