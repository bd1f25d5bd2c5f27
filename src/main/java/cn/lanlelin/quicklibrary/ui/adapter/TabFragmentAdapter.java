/*
 * Supplies the pages of a pager from a fixed array of fragments and fills empty slots on demand.
 * When a page is requested and its slot is null, the class named at that index is created by
 * reflection. It is given a Bundle holding the type string and, when extras were passed, a
 * Serializable object, and is then cached back into the same array so later requests reuse it. The
 * page count follows the fragment array length, so every parallel array must be at least that
 * long. Titles can be changed later, which triggers a data-set refresh.
 */
package cn.lanlelin.quicklibrary.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.lanlelin.quicklibrary.util2.Logger;

import java.io.Serializable;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * need be specified when initial fragment object,指定类型
     */
    public static final String KEY_EXTRA_TYPE = "type_extra";
    /**
     * need be specified when initial fragment object,Object extra
     */
    public static final String KEY_EXTRA_OBJECT = "object_extra";
    /**
     * Shared with the caller and written into by getItem; its length sets the page count and
     * indexes the parallel arrays mClassNames, types and objects.
     */
    private Fragment[] fragmentList;//cached fragments
    private String[] tabTitles;
    private String[] mClassNames;
    private String[] types;
    private Object[] objects;

    /**
     * @param fragmentList :cached fragments, null entries are created from classNames
     * @param tabTitles    :usually be set at initial time
     * @param classNames   :向fragmentList中添加上述fragment类的InstanceObject
     * @param objects      :SerializableExtras,可以是null
     */
    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragmentList, String[] tabTitles, String[] classNames,
                              String[] types, Object[] objects) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabTitles = tabTitles;
        mClassNames = classNames;
        this.types = types;
        this.objects = objects;
    }

    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragmentList, String[] tabTitles, String[] classNames,
                              String[] types) {
        this(fm, fragmentList, tabTitles, classNames, types, null);
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is, so its arguments are never rebuilt here.
        Fragment fragment = fragmentList[position];
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(mClassNames[position]).newInstance();
                Bundle extras = new Bundle();
                extras.putString(KEY_EXTRA_TYPE, types[position]);
                // A null or empty objects array skips the object extra; otherwise objects must
                // have an entry at this position.
                if (objects != null && objects.length > 0) {
                    extras.putSerializable(KEY_EXTRA_OBJECT, (Serializable) objects[position]);
                }
                fragment.setArguments(extras);
            } catch (InstantiationException e) {
                Logger.logException(e);
                throw new IllegalStateException("Cannot instantiate " + mClassNames[position], e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
                throw new IllegalStateException("Cannot instantiate " + mClassNames[position], e);
            } catch (ClassNotFoundException e) {
                Logger.logException(e);
                throw new IllegalStateException("Cannot instantiate " + mClassNames[position], e);
            }
            // If reflection fails, an exception carrying the cause is thrown and nothing is stored.
            fragmentList[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles == null ? null : tabTitles[position];
    }

    /**
     * Positions below zero or past the end of tabTitles are ignored; a valid change calls
     * notifyDataSetChanged so the adapter's observers learn of it.
     */
    public void setPageTitle(int position, String title) {
        if (position < 0) {
            return;
        }
        if (position >= tabTitles.length) {
            return;
        }
        tabTitles[position] = title;
        notifyDataSetChanged();
    }
}
