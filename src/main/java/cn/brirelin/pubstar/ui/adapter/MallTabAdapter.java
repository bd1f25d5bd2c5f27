/*
 * Supplies one MallListFragment per category for a ViewPager2 and passes each page its category id
 * in the arguments bundle. The page count and the fragments array are both sized from the category
 * list given to the constructor.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.ui.fragment.MallListFragment;

import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class MallTabAdapter extends FragmentStateAdapter {

    private final List<LabelDto> mCategoryList;
    private final Fragment[] mFragments;

    public MallTabAdapter(@NonNull Fragment fragment, List<LabelDto> categoryList) {
        super(fragment);
        mCategoryList = categoryList;
        // CollectionUtils.getSize gives the list size, so the array has one slot per page.
        mFragments = new Fragment[CollectionUtils.getSize(mCategoryList)];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A fresh fragment is created on each request; the latest one per page is kept
        Bundle args = new Bundle();
        // The id is the only argument the list page gets; position indexes the same list that
        // getItemCount counts.
        args.putString("key_mall_category_id", mCategoryList.get(position).getId());
        Fragment fragment = new MallListFragment();
        fragment.setArguments(args);
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(mCategoryList);
    }
}
