/*
 * Shows a prize-pool ranking screen: the layout is inflated into a view holder, the status bar is
 * made transparent, and a single ranking request is sent through JackpotApi. On success the ranked
 * entries are split, so the first three go to podium slots and whatever is left goes to the
 * RecyclerView adapter. The signed-in account's own entry goes to a separate bottom bar. The view
 * holder caches every view reference once, and every show method reads from it, so onCreate builds
 * it before initView and initData run.
 */
package cn.lanlelin.pool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.pool.adapter.PrizePoolRankAdapter;
import cn.lanlelin.pool.api.JackpotApi;
import cn.lanlelin.pool.model.AccountJackpotRankVo;
import cn.lanlelin.pool.model.JackpotRankInfoVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.ImageLoader;

import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMCircleImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.List;

public class PrizePoolRankActivity extends BaseActivity {
    /**
     * Created once in onCreate. Every show method and the network callback dereference it, so none
     * of them can run before onCreate.
     */
    private PrizePoolRankViewHolder mViewHolder;
    /**
     * Created lazily. Always read it through getRankAdapter so that initView and the response
     * callback share one instance.
     */
    private PrizePoolRankAdapter mRankAdapter;

    /**
     * Launches the screen with no extras. Nothing in this class reads the launching intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrizePoolRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is built before setContentView so that its rootView can be handed to the
        // activity, and all of its lookups run against that same inflated tree.
        mViewHolder = new PrizePoolRankViewHolder(getLayoutInflater().inflate(
                R.layout.activity_prize_pool_rank,
                null));
        setContentView(mViewHolder.rootView);
        // With a transparent status bar the content draws behind it, which is why initView pads
        // topLayout.
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, true);
        initView();
        initData();
    }

    private void initView() {
        // Keeps the top bar with the back icon below the status bar area, now that the content
        // extends underneath it.
        StatusBarUtils.applyStatusBarPadding(mViewHolder.topLayout);
        // The adapter is attached empty here. The response callback later fills the same instance
        // through getRankAdapter.
        mViewHolder.rankRecycler.setAdapter(getRankAdapter());
        mViewHolder.myRankIndex.setTextColor(Color.WHITE);
        mViewHolder.myName.setTextColor(Color.WHITE);
        mViewHolder.myPassNum.setTextColor(Color.WHITE);
        // The activity is the listener, so a tap on the back icon goes to onClick below.
        mViewHolder.backIcon.setOnClickListener(this);
        initMyRankView();
    }

    /**
     * Triggers only the network request. Until it answers, the podium, list and bar show whatever
     * the layout defines.
     */
    private void initData() {
        requestRankData();
    }

    private void initMyRankView() {
        mViewHolder.myRankIndex.setTextColor(Color.WHITE);
        mViewHolder.myName.setTextColor(Color.WHITE);
        mViewHolder.myPassNum.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void requestRankData() {
        // The result arrives through the AdCallback. Success carries the raw response object and
        // failure carries a ResponseBean.
        JackpotApi.getRanking(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response leaves the podium, list and personal bar exactly as they were.
                if (response == null) return;
                // Assumes the response is an AppResponseDto whose data is a JackpotRankInfoVo. Any
                // other type throws ClassCastException.
                JackpotRankInfoVo rankInfoVo = (JackpotRankInfoVo) ((AppResponseDto) response).data;
                List<AccountJackpotRankVo> puzzleRankingVos = rankInfoVo.getPuzzleRankingVos();
                // The first three entries fill the podium; the rest go to the list
                if (!CollectionUtils.isEmpty(puzzleRankingVos)) {
                    // Each remove(0) shrinks the same list, so the next slot reads the new head.
                    // With five entries the podium gets entries 0, 1 and 2 and the adapter gets 3
                    // and 4. With two entries the third slot shows the placeholder and the adapter
                    // gets an empty list.
                    showFirstRankData(puzzleRankingVos.remove(0));
                    if (puzzleRankingVos.size() > 0) {
                        showSecondsRankData(puzzleRankingVos.remove(0));
                    } else {
                        showSecondsRankData(null);
                    }
                    if (puzzleRankingVos.size() > 0) {
                        showThirdRankData(puzzleRankingVos.remove(0));
                    } else {
                        showThirdRankData(null);
                    }
                } else {
                    showFirstRankData(null);
                    showSecondsRankData(null);
                    showThirdRankData(null);
                }
                // Receives the list object after the podium removals, not a copy. An empty or null
                // list is passed through as is.
                getRankAdapter()
                        .getDataHolder()
                        .setData(puzzleRankingVos);
                // The personal entry comes from its own field, so it is shown or hidden whether or
                // not the ranking list is empty.
                showAccountRankData(rankInfoVo.getAccountPuzzleRankVo());
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });

    }

    /**
     * Wraps the name in one space on each side, for example "Tom" becomes " Tom ". The no-data
     * placeholder path sets its string resource directly and gets no padding.
     */
    private void setTopThreeUserName(TextView tv, String name) {
        tv.setText(" " + name + " ");
    }

    /**
     * Padded the same way, for example 12 becomes " 12 ". The placeholder path passes 0, so an
     * empty slot shows " 0 ".
     */
    private void setTopThreePassNumInfo(TextView tv, int passNum) {
        tv.setText(" " + passNum + " ");
    }

    /**
     * Fills the first podium slot. A null entry shows the default avatar, the no-data name and a
     * zero count. Otherwise the avatar URL is loaded when it is non-empty, or the default image is
     * shown.
     */
    private void showFirstRankData(AccountJackpotRankVo vo) {
        if (vo == null) {
            mViewHolder.firstHead.setImageResource(R.mipmap.morentouxiang);
            mViewHolder.firstName.setText(R.string.prize_pool_rank_no_data);
            setTopThreePassNumInfo(mViewHolder.firstPassNum, 0);
            return;
        }
        if (!TextUtils.isEmpty(vo.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.firstHead.getContext(), vo.getHeadAvatar(), mViewHolder.firstHead);
        } else {
            mViewHolder.firstHead.setImageResource(R.mipmap.morentouxiang);
        }
        setTopThreeUserName(mViewHolder.firstName, vo.getAccountName());
        setTopThreePassNumInfo(mViewHolder.firstPassNum, vo.getPassNum());
    }

    /**
     * Mirrors showFirstRankData, using the second slot's views.
     */
    private void showSecondsRankData(AccountJackpotRankVo vo) {
        if (vo == null) {
            mViewHolder.secondHead.setImageResource(R.mipmap.morentouxiang);
            mViewHolder.secondName.setText(R.string.prize_pool_rank_no_data);
            setTopThreePassNumInfo(mViewHolder.secondPassNum, 0);
            return;
        }
        if (!TextUtils.isEmpty(vo.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.secondHead.getContext(), vo.getHeadAvatar(), mViewHolder.secondHead);
        } else {
            mViewHolder.secondHead.setImageResource(R.mipmap.morentouxiang);
        }
        setTopThreeUserName(mViewHolder.secondName, vo.getAccountName());
        setTopThreePassNumInfo(mViewHolder.secondPassNum, vo.getPassNum());
    }

    /**
     * Mirrors showFirstRankData, using the third slot's views. Its count view is a plain TextView,
     * which setTopThreePassNumInfo accepts because it takes any TextView.
     */
    private void showThirdRankData(AccountJackpotRankVo vo) {
        if (vo == null) {
            mViewHolder.thirdHead.setImageResource(R.mipmap.morentouxiang);
            mViewHolder.thirdName.setText(R.string.prize_pool_rank_no_data);
            setTopThreePassNumInfo(mViewHolder.thirdPassNum, 0);
            return;
        }
        if (!TextUtils.isEmpty(vo.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.thirdHead.getContext(), vo.getHeadAvatar(), mViewHolder.thirdHead);
        } else {
            mViewHolder.thirdHead.setImageResource(R.mipmap.morentouxiang);
        }
        setTopThreeUserName(mViewHolder.thirdName, vo.getAccountName());
        setTopThreePassNumInfo(mViewHolder.thirdPassNum, vo.getPassNum());
    }

    /**
     * A null entry hides the whole bar, and any later non-null entry shows it again.
     */
    private void showAccountRankData(AccountJackpotRankVo vo) {
        if (vo == null) {
            mViewHolder.myRankLayout.setVisibility(View.GONE);
            return;
        }
        mViewHolder.myRankLayout.setVisibility(View.VISIBLE);
        // A rank number appears only when hasRankIndex is true. Otherwise the no-index string is
        // shown.
        mViewHolder.myRankIndex.setText(vo.hasRankIndex() ? String.valueOf(vo.getRankIndex()) : AppGlobals.getStringFromAppContext(R.string.prize_pool_rank_no_index));
        // The avatar falls back in order: the entry's own URL, then the avatar stored in
        // AppDataManager, then the default image.
        if (!TextUtils.isEmpty(vo.getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.myHead.getContext(), vo.getHeadAvatar(), mViewHolder.myHead);
        } else if (!TextUtils.isEmpty(AppDataManager.getInstance().getHeadAvatar())) {
            ImageLoader.loadImage(mViewHolder.myHead.getContext(), AppDataManager.getInstance().getHeadAvatar(), mViewHolder.myHead);
        } else {
            mViewHolder.myHead.setImageResource(R.mipmap.morentouxiang);
        }
        // Unlike the podium names, this one is set without padding.
        mViewHolder.myName.setText(vo.getAccountName());
        String passNumStr = String.valueOf(vo.getPassNum());
        // The count is inserted into a format string, and the span then colours only that number
        // inside the full sentence.
        String formattedString = AppGlobals.getFormattedString(
                R.string.prize_pool_pass_level_others,
                passNumStr);
        // Uses the first occurrence of the digits. For example, if the formatted text is "Passed
        // 12 levels", start is 7 and end is 9, so only "12" gets the colour.
        int passNumStart = formattedString.indexOf(passNumStr);
        int passNumEnd = passNumStart + passNumStr.length();
        SpannableString spannableString = new SpannableString(formattedString);
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor("#98C6FF"));
        // With SPAN_EXCLUSIVE_EXCLUSIVE the colour does not grow to cover text inserted at either
        // edge of the range.
        spannableString.setSpan(span, passNumStart, passNumEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.myPassNum.setText(spannableString);
        spannableString.removeSpan(span);
    }

    /**
     * Both initView and the response callback call this, so the adapter is created on first use
     * and reused afterwards.
     */
    private PrizePoolRankAdapter getRankAdapter() {
        if (mRankAdapter == null) {
            mRankAdapter = new PrizePoolRankAdapter();
        }
        return mRankAdapter;
    }

    /**
     * Holds references to the screen's views, resolved once by id so that later updates do not
     * search the tree again.
     */
    public static class PrizePoolRankViewHolder {
        /**
         * The inflated root, which the activity passes to setContentView.
         */
        public View rootView;

        public Guideline headLeftGuide;
        public Guideline thirdBorderTopGuide;
        public Guideline thirdBorderHorizontalGuide;
        public Guideline thirdTextTopGuide;

        public ImageView backIcon;

        public ImageView topThreeBg;
        public Space topThreeTarget;
        public XMAutoHeightImageView baseImage;

        public XMCircleImageView firstHead;
        public Space firstNameSpace;
        public XMAutoHeightImageView firstNameBg;
        public ImageView firstIcon;
        public XMStrokeTextView firstName;
        public ImageView firstBorder;
        public Space firstCrownSpace;
        public XMStrokeTextView firstPassNum;

        public XMCircleImageView secondHead;
        public Space secondNameSpace;
        public XMAutoHeightImageView secondNameBg;
        public ImageView secondIcon;
        public XMStrokeTextView secondName;
        public Space secondBorderSpace;
        public ImageView secondBorder;
        public XMStrokeTextView secondPassNum;

        public XMCircleImageView thirdHead;
        public Space thirdNameSpace;
        public XMAutoHeightImageView thirdNameBg;
        public ImageView thirdIcon;
        public XMStrokeTextView thirdName;
        public Space thirdBorderSpace;
        public ImageView thirdBorder;
        /**
         * Typed as a plain TextView, while the first and second count views are XMStrokeTextView.
         */
        public TextView thirdPassNum;

        public ConstraintLayout topThreeLayout;
        public TextView rankRefreshLabel;
        public RecyclerView rankRecycler;
        public TextView myRankIndex;
        public XMCircleImageView myHead;
        public TextView myName;
        public TextView myPassNum;
        public ConstraintLayout myRankLayout;
        public ConstraintLayout topLayout;

        /**
         * Expects the root of activity_prize_pool_rank. If an id is missing from that tree,
         * findViewById leaves the matching field null.
         */
        public PrizePoolRankViewHolder(View rootView) {
            this.rootView = rootView;
            topThreeBg = rootView.findViewById(R.id.iv_top_3_bg);
            topThreeTarget = rootView.findViewById(R.id.space_top_3_target);
            baseImage = rootView.findViewById(R.id.iv_base);

            firstHead = rootView.findViewById(R.id.iv_first_head);
            firstNameSpace = rootView.findViewById(R.id.space_first_name);
            firstNameBg = rootView.findViewById(R.id.iv_first_name_bg);
            firstIcon = rootView.findViewById(R.id.iv_first_icon);
            firstName = rootView.findViewById(R.id.tv_first_name);
            firstBorder = rootView.findViewById(R.id.iv_first_border);
            firstCrownSpace = rootView.findViewById(R.id.space_first_crown);
            firstPassNum = rootView.findViewById(R.id.tv_first_pass_num);

            secondHead = rootView.findViewById(R.id.iv_second_head);
            secondNameSpace = rootView.findViewById(R.id.space_second_name);
            secondNameBg = rootView.findViewById(R.id.iv_second_name_bg);
            secondIcon = rootView.findViewById(R.id.iv_second_icon);
            secondName = rootView.findViewById(R.id.tv_second_name);
            secondBorderSpace = rootView.findViewById(R.id.space_second_border);
            secondBorder = rootView.findViewById(R.id.iv_second_border);
            secondPassNum = rootView.findViewById(R.id.tv_second_pass_num);

            thirdBorderTopGuide = rootView.findViewById(R.id.guide_third_border_top);
            thirdBorderHorizontalGuide = rootView.findViewById(R.id.guide_third_border_horizontal);
            thirdHead = rootView.findViewById(R.id.iv_third_head);
            thirdNameSpace = rootView.findViewById(R.id.space_third_name);
            thirdNameBg = rootView.findViewById(R.id.iv_third_name_bg);
            thirdIcon = rootView.findViewById(R.id.iv_third_icon);
            thirdName = rootView.findViewById(R.id.tv_third_name);
            thirdBorderSpace = rootView.findViewById(R.id.space_third_border);
            thirdBorder = rootView.findViewById(R.id.iv_third_border);
            thirdTextTopGuide = rootView.findViewById(R.id.guide_third_text_top);
            thirdPassNum = rootView.findViewById(R.id.tv_third_pass_num);

            topThreeLayout = rootView.findViewById(R.id.layout_top_3);
            rankRefreshLabel = rootView.findViewById(R.id.tv_rank_refresh_label);
            rankRecycler = rootView.findViewById(R.id.rv_rank);
            myRankIndex = rootView.findViewById(R.id.tv_index);
            headLeftGuide = rootView.findViewById(R.id.guide_head_left);
            myHead = rootView.findViewById(R.id.iv_head);
            myName = rootView.findViewById(R.id.tv_name);
            myPassNum = rootView.findViewById(R.id.tv_pass_num);
            myRankLayout = rootView.findViewById(R.id.layout_my_rank);
            backIcon = rootView.findViewById(R.id.iv_back);
            topLayout = rootView.findViewById(R.id.layout_top);
        }
    }
}
