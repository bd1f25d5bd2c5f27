/*
 * Shows a puzzle ranking page with three podium slots, a scrolling list of the remaining entries,
 * and a separate row for the account's own entry. onCreate inflates the layout and looks up every
 * view once into a RankPageViews holder. It then wires the title bar and list and sends a single
 * rank request. The success callback takes podium entries off the head of the returned list and
 * hands what is left to PuzzleRankAdapter. It then fills or hides the account row. Both system
 * back and the title bar's back button post a page-close event before leaving.
 */
package cn.lanlelin.puzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.puzzle.adapter.PuzzleRankAdapter;
import cn.lanlelin.puzzle.api.PuzzleApi;
import cn.lanlelin.puzzle.model.PuzzleRankInfoVo;
import cn.lanlelin.puzzle.model.PuzzleRankListVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMCircleImageView;

import java.util.List;

public class PuzzleRankActivity extends BaseActivity {

    /**
     * Created lazily by getRankAdapter, so initView and the request callback both use the same
     * instance.
     */
    private PuzzleRankAdapter mRankAdapter;

    /**
     * Assigned in onCreate before initView runs; every show method reads its views from here, so
     * nothing may touch it earlier.
     */
    private PuzzleRankActivity.RankPageViews mViewHolder;

    /**
     * Starts the page with no extras; all content comes from the request made in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PuzzleRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand, rather than passed as a layout id, so the holder can look up its views
        // before the root is handed to setContentView.
        View contentView = getLayoutInflater().inflate(R.layout.activity_puzzle_rank, null);
        mViewHolder = new PuzzleRankActivity.RankPageViews(contentView);
        setContentView(mViewHolder.rootView);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, true);
        // initView runs first so the list has its adapter and the title bar its listener before
        // the request can call back.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Posted before super so the event is sent while the page still exists; the title bar's
        // back click also routes here, so both exits post it.
        EventPoster.postPageCloseEvent(PuzzleRankActivity.class.getName());
        super.onBackPressed();
    }

    private void initView() {
        // Pads the title bar by the status bar height, since the status bar was just made
        // transparent over the content.
        StatusBarUtils.applyStatusBarPadding(mViewHolder.titleBar);
        mViewHolder.titleBar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                PuzzleRankActivity.this.onBackPressed();
            }
        });
        mViewHolder.rankList.setAdapter(getRankAdapter());
    }

    private void initData() {
        requestRankData();
    }

    private void requestRankData() {
        // Only success is handled; a null response returns early and leaves every view as
        // inflated.
        PuzzleApi.loadRankInfo(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                // Both casts assume the response is an AppResponseDto whose data is a
                // PuzzleRankInfoVo.
                AppResponseDto appResponseDto = (AppResponseDto) response;
                PuzzleRankInfoVo rankInfoVo = (PuzzleRankInfoVo) appResponseDto.data;
                List<PuzzleRankListVo> rankList = rankInfoVo.getPuzzleRankingVos();
                // Example: 5 entries fill slots one to three and leave 2 for the list; 2 entries
                // fill slots one and two, slot three gets the placeholder, and the list gets none.
                if (!CollectionUtils.isEmpty(rankList)) {
                    // remove(0) shrinks the returned list itself, so each later size check sees
                    // only what the slots above have not yet taken.
                    PuzzleRankListVo first = rankList.remove(0);
                    showFirstRankData(first);
                    if (rankList.size() > 0) {
                        PuzzleRankListVo second = rankList.remove(0);
                        showSecondsRankData(second);
                    } else {
                        // Passing null shows the placeholder avatar, the no-data name and a zero
                        // level count.
                        showSecondsRankData(null);
                    }
                    if (rankList.size() > 0) {
                        PuzzleRankListVo third = rankList.remove(0);
                        showThirdRankData(third);
                    } else {
                        showThirdRankData(null);
                    }
                } else {
                    showFirstRankData(null);
                    showSecondsRankData(null);
                    showThirdRankData(null);
                }
                // By now the list holds only entries past the third, so the adapter never repeats
                // a podium entry.
                getRankAdapter().getDataHolder().setData(rankList);
                // The account row comes from its own field of the response, not from the ranking
                // list, so it is shown even when the list is empty.
                PuzzleRankListVo accountRankData = rankInfoVo.getAccountPuzzleRankVo();
                showAccountRankData(accountRankData);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * A null entry shows the default avatar, the no-data name and 0 levels. Otherwise the avatar
     * URL is loaded only when non-empty, and the level count uses the top-3 format.
     */
    private void showFirstRankData(PuzzleRankListVo first) {
        if (first == null) {
            mViewHolder.firstHead.setImageResource(R.mipmap.pic_mrtx);
            mViewHolder.firstName.setText(R.string.puzzle_rank_no_data);
            mViewHolder.firstPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, 0));
            return;
        }
        if (!TextUtils.isEmpty(first.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.firstHead.getContext(), first.getHeadAvatar(), mViewHolder.firstHead);
        } else {
            mViewHolder.firstHead.setImageResource(R.mipmap.pic_mrtx);
        }
        mViewHolder.firstName.setText(first.getAccountName());
        mViewHolder.firstPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, first.getTodayLevelNum()));
    }

    /**
     * Same steps as showFirstRankData, applied to the second podium slot's views.
     */
    private void showSecondsRankData(PuzzleRankListVo second) {
        if (second == null) {
            mViewHolder.secondHead.setImageResource(R.mipmap.pic_mrtx);
            mViewHolder.secondName.setText(R.string.puzzle_rank_no_data);
            mViewHolder.secondPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, 0));
            return;
        }
        if (!TextUtils.isEmpty(second.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.secondHead.getContext(), second.getHeadAvatar(), mViewHolder.secondHead);
        } else {
            mViewHolder.secondHead.setImageResource(R.mipmap.pic_mrtx);
        }
        mViewHolder.secondName.setText(second.getAccountName());
        mViewHolder.secondPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, second.getTodayLevelNum()));
    }

    /**
     * Same steps as showFirstRankData, applied to the third podium slot's views.
     */
    private void showThirdRankData(PuzzleRankListVo third) {
        if (third == null) {
            mViewHolder.thirdHead.setImageResource(R.mipmap.pic_mrtx);
            mViewHolder.thirdName.setText(R.string.puzzle_rank_no_data);
            mViewHolder.thirdPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, 0));
            return;
        }
        if (!TextUtils.isEmpty(third.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.thirdHead.getContext(), third.getHeadAvatar(), mViewHolder.thirdHead);
        } else {
            mViewHolder.thirdHead.setImageResource(R.mipmap.pic_mrtx);
        }
        mViewHolder.thirdName.setText(third.getAccountName());
        mViewHolder.thirdPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_top_3, third.getTodayLevelNum()));
    }

    /**
     * Unlike the podium slots, a missing account entry hides the whole row instead of showing
     * placeholders.
     */
    private void showAccountRankData(PuzzleRankListVo accountRank) {
        if (accountRank == null) {
            mViewHolder.myRankLayout.setVisibility(View.GONE);
            return;
        }
        mViewHolder.myRankLayout.setVisibility(View.VISIBLE);
        // Without a rank index the row shows a fixed no-index string instead of a number.
        mViewHolder.myIndex.setText(accountRank.hasRankIndex()
                ? String.valueOf(accountRank.getRankIndex())
                : AppGlobals.getStringFromAppContext(R.string.puzzle_rank_no_index));
        // Avatar order: the entry's own URL, then the head avatar stored in AppDataManager, then
        // the default image.
        if (!TextUtils.isEmpty(accountRank.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.myHead.getContext(), accountRank.getHeadAvatar(), mViewHolder.myHead);
        } else if (!TextUtils.isEmpty(AppDataManager.getInstance().getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.myHead.getContext(), AppDataManager.getInstance().getHeadAvatar(), mViewHolder.myHead);
        } else {
            mViewHolder.myHead.setImageResource(R.mipmap.pic_mrtx);
        }
        mViewHolder.myName.setText(accountRank.getAccountName());
        // Uses the "others" level format, the same one the list rows use, not the top-3 format.
        mViewHolder.myPassNum.setText(AppGlobals.getFormattedString(R.string.puzzle_pass_level_others, accountRank.getTodayLevelNum()));
    }

    /**
     * Lazily creates the adapter so callers get one instance whether initView or the callback asks
     * first.
     */
    private PuzzleRankAdapter getRankAdapter() {
        if (mRankAdapter == null) {
            mRankAdapter = new PuzzleRankAdapter();
        }
        return mRankAdapter;
    }

    /**
     * Holds the page's views, each looked up once from the inflated root so later updates skip
     * repeated findViewById calls.
     */
    private static class RankPageViews {
        View rootView;
        XMAutoHeightImageView top3Background;
        XMCircleImageView firstHead;
        TextView firstName;
        XMAutoHeightImageView firstBorder;
        TextView firstPassNum;
        XMCircleImageView secondHead;
        TextView secondName;
        XMAutoHeightImageView secondBorder;
        TextView secondPassNum;
        XMCircleImageView thirdHead;
        TextView thirdName;
        XMAutoHeightImageView thirdBorder;
        TextView thirdPassNum;
        ConstraintLayout top3Layout;
        TextView rankRefreshLabel;
        RecyclerView rankList;
        TextView myIndex;
        XMCircleImageView myHead;
        TextView myName;
        TextView myPassNum;
        ConstraintLayout myRankLayout;
        TitleNavigationbar titleBar;

        /**
         * Looks up each view by id under the given root; an id absent from the layout leaves that
         * field null.
         */
        RankPageViews(View rootView) {
            this.rootView = rootView;
            top3Background = rootView.findViewById(R.id.iv_top_3_bg);
            firstHead = rootView.findViewById(R.id.iv_first_head);
            firstName = rootView.findViewById(R.id.tv_first_name);
            firstBorder = rootView.findViewById(R.id.iv_first_border);
            firstPassNum = rootView.findViewById(R.id.tv_first_pass_num);
            secondHead = rootView.findViewById(R.id.iv_second_head);
            secondName = rootView.findViewById(R.id.tv_second_name);
            secondBorder = rootView.findViewById(R.id.iv_second_border);
            secondPassNum = rootView.findViewById(R.id.tv_second_pass_num);
            thirdHead = rootView.findViewById(R.id.iv_third_head);
            thirdName = rootView.findViewById(R.id.tv_third_name);
            thirdBorder = rootView.findViewById(R.id.iv_third_border);
            thirdPassNum = rootView.findViewById(R.id.tv_third_pass_num);
            top3Layout = rootView.findViewById(R.id.layout_top_3);
            rankRefreshLabel = rootView.findViewById(R.id.tv_rank_refresh_label);
            rankList = rootView.findViewById(R.id.rv_rank);
            myIndex = rootView.findViewById(R.id.tv_index);
            myHead = rootView.findViewById(R.id.iv_head);
            myName = rootView.findViewById(R.id.tv_name);
            myPassNum = rootView.findViewById(R.id.tv_pass_num);
            myRankLayout = rootView.findViewById(R.id.layout_my_rank);
            titleBar = rootView.findViewById(R.id.view_title);
        }
    }
}
