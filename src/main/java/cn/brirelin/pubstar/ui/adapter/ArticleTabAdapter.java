/*
 * Supplies ViewPager2 with one ArticleListFragment per category label, passing that label's id in
 * the arguments under KEY_ARTICLE_CATEGORY_ID. Created fragments are cached in an array sized to
 * the list at construction, and the page count comes from the same list.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.ui.fragment.ArticleListFragment;

import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class ArticleTabAdapter extends FragmentStateAdapter {

    private final List<LabelDto> mCategoryList;
    /**
     * The length is fixed from the list size at construction. If the list grows afterwards,
     * createFragment for a new position throws ArrayIndexOutOfBoundsException while getItemCount
     * already reports the larger size.
     */
    private final Fragment[] mFragments;

    public ArticleTabAdapter(@NonNull Fragment fragment, List<LabelDto> categoryList) {
        super(fragment);

        mCategoryList = categoryList;
        mFragments = new Fragment[CollectionUtils.size(mCategoryList)];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // If this position already has a fragment that is still added, that same instance is
        // returned instead of building a new one.
        Fragment fragment = mFragments[position];
        if (fragment != null && fragment.isAdded())
            return fragment;

        // The only argument is the id of the label at this position, so tab order follows the
        // order of categoryList.
        Bundle args = new Bundle();
        args.putString("KEY_ARTICLE_CATEGORY_ID", mCategoryList.get(position).getId());

        fragment = new ArticleListFragment();
        fragment.setArguments(args);

        // Overwrites any cached fragment that is no longer added, so the array always holds the
        // last fragment handed out for each position.
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mCategoryList);
    }

}
