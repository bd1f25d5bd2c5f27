/*
 * A single level of a tile-swap puzzle game. It takes the first uncleared level from
 * PuzzleManager, fetches the account's strength and direct-pass counts from the server, and shows
 * the level image as pieces from splitIntoDebris(bitmap, 3, 4), shuffled, using a local file or a
 * download. Taps pass through processTogglePuzzleDebris, which selects a piece or swaps two. Each
 * accepted swap is reported to the server and followed by a recount, and when every piece is in
 * place the pass request, reward dialogs and completion screen follow. If no level is available,
 * the screen asks for a data reload and waits on loading events before running setup again.
 */
package cn.lanlelin.puzzle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.puzzle.adapter.PuzzleDebrisAdapter;
import cn.lanlelin.puzzle.api.PuzzleApi;
import cn.lanlelin.puzzle.dialog.PassLevelDialog;
import cn.lanlelin.puzzle.dialog.StrengthDialog;
import cn.lanlelin.puzzle.model.AccountPuzzleInfo;
import cn.lanlelin.puzzle.model.PuzzleImageDebrisInfo;
import cn.lanlelin.puzzle.model.PuzzleInfoVo;
import cn.lanlelin.puzzle.model.PuzzleLevelInfoVo;
import cn.lanlelin.puzzle.model.PuzzleRewardVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.session.AppSession;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.image.ImageUtils;
import cn.lanlelin.quicklibrary.tools.thread.TaskExecutor;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.constant.LoadingAction;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.LoadingSuccessOneEvent;
import cn.brirelin.pubstar.data.event.LoadingTotalNumIncreaseEvent;
import cn.brirelin.pubstar.data.event.PageCloseEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.animation.builder.ScaleAnimBuilder;
import com.misano.library.view.XMAutoHeightImageView;

import java.io.InputStream;
import java.util.List;

/**
 * 拼图游戏页
 */
public class PuzzleGameActivity extends BaseEventActivity {

    /**
     * Views looked up once in onCreate; every UI update goes through this holder.
     */
    private ViewHolder mViewHolder;

    /**
     * Server-side account state, such as strength and direct-pass counts. It stays null until
     * fetchAccountPuzzle succeeds, so the display, direct passes and swaps all check it first.
     */
    private AccountPuzzleInfo mAccountInfo;
    /**
     * Level being played, taken from getFirstUnclearedLevel in requestDatas. While it is null,
     * onMessageEvent handles loading events. The download callback compares against it by identity
     * to drop stale images.
     */
    private PuzzleLevelInfoVo mCurrentLevel;
    private PuzzleDebrisAdapter mPuzzleAdapter;
    /**
     * Count of pieces currently in place. It is set after the shuffle and updated after each swap,
     * so a rise can trigger vibration.
     */
    private int mCorrectNum;
    /**
     * Puzzle-image loads completed while waiting for data. LoadingSuccessOneEvent raises it, and
     * reaching mTotalCount reruns requestDatas.
     */
    private int mNowCount;
    /**
     * Puzzle-image loads announced through LoadingTotalNumIncreaseEvent; this is the target
     * mNowCount must reach.
     */
    private int mTotalCount;
    /**
     * Reward returned by either the normal pass or the direct pass. showPassLevelReward and its
     * dialog callbacks read it after the request returns.
     */
    private PuzzleRewardVo mPassReward;
    /**
     * Set once the server confirms a swap and cleared by requestDatas. While true, switching
     * puzzles asks for confirmation first.
     */
    private boolean isMoved;

    /**
     * Starts the screen with no extras; the level comes from PuzzleManager's own state.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PuzzleGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_puzzle_game, null);
        mViewHolder = new ViewHolder(rootView);
        setContentView(mViewHolder.rootView);

        // The status bar is made transparent before initView, because initView pads the title bar
        // by the status bar height.
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);
        // initView must come first: initData writes into the views and fills the adapter that
        // initView attaches.
        initView();
        initData();
    }

    /**
     * Wires the title bar, attaches the piece adapter, and routes the five clickable views to
     * onClick. Back goes through the confirming onBackPressed, and the right icon opens the rank
     * screen.
     */
    private void initView() {
        StatusBarUtils.applyStatusBarPadding(mViewHolder.titleBar);
        mViewHolder.titleBar.setRightImgRes(R.mipmap.iv_puzzle_rule);
        mViewHolder.titleBar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                PuzzleGameActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                PuzzleRankActivity.start(mActivity);
            }
        });
        // getPuzzleAdapter creates the adapter, and its tap listener, on the first call.
        mViewHolder.puzzleRecycler.setAdapter(getPuzzleAdapter());
        mViewHolder.increaseStrengthText.setOnClickListener(this);
        mViewHolder.operationText.setOnClickListener(this);
        mViewHolder.leftImage.setOnClickListener(this);
        mViewHolder.rightArrowImage.setOnClickListener(this);
        mViewHolder.tryAgainText.setOnClickListener(this);
    }

    private void initData() {
        // mAccountInfo is still null here, so this shows placeholder values: zero strength, zero
        // passes and a disabled direct-pass button.
        showAccountInfo();

        requestDatas();
    }

    /**
     * 重新请求数据
     */
    private void requestDatas() {
        // A freshly loaded level starts unmoved, so switching away from it needs no confirmation.
        isMoved =false;
        mCurrentLevel = PuzzleManager.getInstance().getFirstUnclearedLevel();
        // With no uncleared level, the session is refreshed and the manager reloads. Once the
        // counted image loads report success, processLoadedOneSuccess calls this method again.
        if (mCurrentLevel == null) {//异常情况
            AppActions.showMessage("数据异常 尝试重新请求");
            AppSession.refresh(mContext, false);
            PuzzleManager.getInstance().loadPuzzles();
            return;
        }
        // Both calls are started here, but the account fetch is asynchronous. The image can appear
        // before the counts do, which is why tap handling checks mAccountInfo.
        requestAccountPuzzleInfo();
        loadPuzzleLevelInfo();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted by a confirmation dialog. The screen only closes from the dialog's
        // onBack callback.
        CommonTipDialog dialog = new CommonTipDialog(mActivity, "tp114");
        dialog.setContent(AppGlobals.getStringFromAppContext(R.string.puzzle_game_exit_confirm));
        dialog.setConfirmText(AppGlobals.getStringFromAppContext(R.string.puzzle_game_continue));
        dialog.setCancelText(AppGlobals.getStringFromAppContext(R.string.puzzle_game_give_up));
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onBack() {
                // The superclass is called directly; calling this class's onBackPressed would open
                // the dialog again.
                PuzzleGameActivity.super.onBackPressed();

                AdManager.showInterstitialAd(mActivity, "cp102");
            }
        });
        dialog.show();
    }

    /**
     * 直接领取提示
     */
    private void processDirectReceiveReward() {
        // Does nothing until account info has arrived. Without remaining direct passes it only
        // shows a toast.
        if (mAccountInfo == null) {
            return;
        }
        if (!mAccountInfo.hasDirectReceiveCount()) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.puzzle_direct_receive_not_opportunity));
            return;
        }
        // The chain runs: reward video, then the watch-video report, then the direct-pass request.
        // A failure at either stage ends it without feedback.
        AdManager.playRewardVideo(mActivity, "sp108", new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                PubstarApi.requestWatchVideo(mActivity, 6, new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        requestDirectPassLevel();
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 恢复体力 提示
     */
    private void processIncreaseStrength() {
        // Same ad, report and request chain as the direct pass. It does not check account info, so
        // the server call can run before the counts are loaded.
        AdManager.playRewardVideo(mActivity, "sp107", new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                PubstarApi.requestWatchVideo(mActivity, 4, new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        requestInceaseStrength();
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 直接领取请求
     */
    private void requestDirectPassLevel() {
        PuzzleApi.directPassLevel(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null result is ignored entirely: no count change and no reward dialog.
                if (object == null) {
                    return;
                }

                if (mAccountInfo != null) {
                    // The local direct-pass count is updated in place rather than refetched, then
                    // redrawn. This is skipped when account info never arrived, but the reward is
                    // still shown.
                    mAccountInfo.directReceiveReward();
                    showAccountInfo();
                }

                // The reward is stored before showPassLevelReward, which reads it from the field.
                mPassReward = ((AppResponseDto<PuzzleRewardVo>) object).data;
                showPassLevelReward();
                // These events let other screens refresh their task and activity data after the
                // reward.
                EventPoster.postTaskRefreshEvent();
                EventPoster.postRefreshActiveEvent();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 恢复体力请求
     */
    private void requestInceaseStrength() {
        PuzzleApi.increaseHealth(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    return;
                }

                if (mAccountInfo != null) {
                    // The amount added is AppDataManager's configured increment, the same value
                    // shown on the increase-strength label. It is not taken from the response.
                    mAccountInfo.increaseStrength(AppDataManager.getInstance().getPuzzleIncreaseStrength());
                    showAccountInfo();
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 显示账户历史信息
     */
    private void showAccountInfo() {
        // Placeholder state before account info exists. Disabling the operation button blocks
        // direct passes until real counts are known.
        if (mAccountInfo == null) {
            mViewHolder.strengthText.setText("0");
            mViewHolder.countText.setText(AppGlobals.getFormattedString(R.string.puzzle_direct_receive_left_count, 0));
            mViewHolder.operationText.setEnabled(false);
            mViewHolder.increaseStrengthText.setText(R.string.puzzle_increase_strength);
            return;
        }
        mViewHolder.strengthText.setText(String.valueOf(mAccountInfo.getHealthNum()));
        mViewHolder.countText.setText(AppGlobals.getFormattedString(R.string.puzzle_direct_receive_left_count,
                mAccountInfo.getDirectReceiveLeftCount()));
        // Enabled only while direct passes remain, matching the check in
        // processDirectReceiveReward.
        mViewHolder.operationText.setEnabled(mAccountInfo.hasDirectReceiveCount());

        int increaseStrength = AppDataManager.getInstance().getPuzzleIncreaseStrength();
        // The label shows the increment only when it is positive; zero or less falls back to the
        // plain text.
        if (increaseStrength > 0) {
            mViewHolder.increaseStrengthText.setText(AppGlobals.getFormattedString(R.string.puzzle_strength_increase, increaseStrength));
            // Any running pulse is cancelled first, so each account refresh restarts the 1 to 1.07
            // scale pulse (600 ms per run) instead of layering on top.
            mViewHolder.increaseStrengthText.clearAnimation();
            ScaleAnimation animation = (ScaleAnimation) ScaleAnimBuilder.create(1)
                    .fromX(1f)
                    .toX(1.07f)
                    .fromY(1f)
                    .toY(1.07f)
                    .duration(600)
                    .repeatCount(2)
                    .build();
            mViewHolder.increaseStrengthText.startAnimation(animation);
        } else {
            mViewHolder.increaseStrengthText.setText(R.string.puzzle_increase_strength);
        }
    }

    /**
     * 请求拼图历史数据
     */
    private void requestAccountPuzzleInfo() {
        PuzzleApi.fetchAccountPuzzle(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null result leaves any previous account info in place.
                if (object == null) {
                    return;
                }

                // The whole account object is replaced, so earlier local adjustments such as
                // strength spent on swaps are overwritten with server values.
                mAccountInfo = ((AppResponseDto<AccountPuzzleInfo>) object).data;
                showAccountInfo();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 根据关卡信息加载图片级其他信息
     */
    private void loadPuzzleLevelInfo() {
        // Assumes mCurrentLevel is non-null; requestDatas only reaches this call after its null
        // check.
        mViewHolder.levelNumberText.setText(AppGlobals.getFormattedString(R.string.puzzle_level, mCurrentLevel.getLevelNum()));
        mViewHolder.levelRewardText.setText(AppGlobals.getFormattedString(R.string.puzzle_level_reward, mCurrentLevel.getRewardNum()));
        mViewHolder.titleBar.setTitleText(PuzzleManager.getInstance().getCurrentPuzzleName());


        // The cached image is keyed by the user's default puzzle id together with the level, so
        // switching puzzles reads a different file.
        int puzzleId = AppDataManager.getInstance().getUserDefaultPuzzleId();
        Bitmap bitmap = PuzzleManager.getInstance().loadLevelBitmap(puzzleId, mCurrentLevel);
        if (bitmap == null) {//本地不存在 在线下载
            loadPuzzleBitmapOnLine();
        } else {//本地存在 直接显示
            showPuzzleBitmap(bitmap);
        }
    }

    /**
     * 显示拼图
     */
    private void showPuzzleBitmap(Bitmap bitmap) {
        // Pieces are shuffled in place, then handed to the adapter. The adapter's data list is
        // what swaps edit and recounts read.
        List<PuzzleImageDebrisInfo> puzzleImageDebrisInfos = PuzzleManager.getInstance().splitIntoDebris(bitmap, 3, 4);
        PuzzleManager.getInstance().shuffleDebris(puzzleImageDebrisInfos);

        getPuzzleAdapter().getDataHolder().setData(puzzleImageDebrisInfos);

        // A shuffle can leave some pieces where they belong, so a baseline is counted. For
        // example, if two land in place, mCorrectNum starts at 2, and the first swap only vibrates
        // if the count reaches 3.
        mCorrectNum = 0;
        for (int i = 0; i < puzzleImageDebrisInfos.size(); i++) {
            if (puzzleImageDebrisInfos.get(i).isCorrectPosition(i)) {
                mCorrectNum++;
            }
        }
    }

    /**
     * 在线加载拼图
     */
    private void loadPuzzleBitmapOnLine() {
        // Guards against a level cleared since loadPuzzleLevelInfo: the screen asks for a reload
        // instead of dereferencing null.
        if (mCurrentLevel == null) {//异常情况
            AppActions.showMessage("数据异常 尝试重新请求");
            PuzzleManager.getInstance().loadPuzzles();
            return;
        }
        String imageUrl = mCurrentLevel.getImage();
        // Puzzle id and level are captured now, so the saved file name matches this request even
        // if the user switches puzzles before it completes.
        final int requestPuzzleId = AppDataManager.getInstance().getUserDefaultPuzzleId();
        final PuzzleLevelInfoVo requestLevel = mCurrentLevel;
        HttpRequest.Builder.create()
                .setUrl(imageUrl)
                .setListener(new AdCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        // The result is an InputStream that gets written to disk, so saving runs
                        // on TaskExecutor rather than the main thread.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                String imageName = PuzzleManager.getInstance().buildImageName(requestPuzzleId, requestLevel);
                                InputStream inputStream = (InputStream) result;
                                AppActions.saveDownloadedFile(AppGlobals.getAppContext(), imageName, imageUrl, inputStream);

                                // The saved path is read back from user-scoped preferences under
                                // the image name. If no file exists there, the method stops and
                                // the grid stays empty.
                                String filePath = PrefsUtil.getUserScopedValue(AppGlobals.getAppContext(), imageName);

                                if (!FileUtils.fileExists(filePath)) {
                                    return;
                                }
                                // Decoding and adapter updates happen on the main thread through
                                // the app's main handler.
                                AppGlobals.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A download for a level that is no longer current is
                                        // discarded, for example after the user moved to another
                                        // puzzle while it was loading.
                                        if (requestLevel != mCurrentLevel) {
                                            return;
                                        }
                                        Bitmap bitmap = ImageUtils.decodeFile(filePath);
                                        showPuzzleBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                    }
                })
                .setRequestTag(AppGlobals.getAppContext().toString())
                .setShowError(false)
                .request();
    }

    /**
     * 移动拼图碎片
     */
    private void requestTogglePuzzleDebris() {
        // The pieces were already swapped locally before this call. On success only the local
        // account counts are adjusted and redrawn, and isMoved is set.
        PuzzleApi.movePuzzle(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mAccountInfo != null) {
                    // isMoved is only set when account info exists, although
                    // processTogglePuzzleDebris already refuses swaps without it.
                    mAccountInfo.togglePuzzleDebris();
                    showAccountInfo();
                    isMoved = true;
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 检查拼图碎片正确个数
     *
     */
    private void processCheckCorrectNum() {
        // Counts pieces by asking each one whether it belongs at its current index.
        List<PuzzleImageDebrisInfo> data = getPuzzleAdapter().getDataHolder().getData();
        int correctNum = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCorrectPosition(i)) {
                correctNum++;
            }
        }
        // Vibrates only when the count rises. For example, going from 5 to 6 vibrates, but a swap
        // that puts one piece in place and moves another out leaves the count at 5 and stays
        // silent.
        if(correctNum > mCorrectNum) {
            AppActions.vibrate();
        }

        mCorrectNum = correctNum;


        // Passing needs the count to reach the list size, meaning every piece is in place. An
        // empty list would also satisfy this.
        if (correctNum >= data.size()) {
            processPassLevel();
        }
    }

    /**
     * 通过关卡
     */
    private void processPassLevel() {
        AppActions.showMessage("通关成功，请求接口");

        PuzzleApi.passLevel(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                AppResponseDto<PuzzleRewardVo> appResponseDto = (AppResponseDto<PuzzleRewardVo>) object;
                // A null response or null data counts as a failure. The try-again button shows and
                // calls this method again.
                if (appResponseDto == null || appResponseDto.data == null) {
                    mViewHolder.tryAgainText.setVisibility(View.VISIBLE);
                    return;
                }

                // The retry button is hidden again once a reward arrives, so a second pass request
                // is not offered.
                mViewHolder.tryAgainText.setVisibility(View.INVISIBLE);
                mPassReward = appResponseDto.data;
                showPassLevelReward();
                EventPoster.postTaskRefreshEvent();
                EventPoster.postRefreshActiveEvent();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                mViewHolder.tryAgainText.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 展示通过奖励
     */
    private void showPassLevelReward() {
        // Nothing happens without a stored reward, so every caller sets mPassReward first.
        if (mPassReward == null) {
            return;
        }
        PuzzleLevelInfoVo puzzleLevelInfoVo = mPassReward.getPuzzleLevelInfoVo();
        // Completion is recorded with the manager using the level info from the reward, before any
        // dialog is shown.
        PuzzleManager.getInstance().completeLevel(mCurrentLevel, puzzleLevelInfoVo);
        PassLevelDialog passLevelDialog = new PassLevelDialog(mActivity);
        passLevelDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                // The dialogs run in sequence: the pass dialog, then the task reward flow, then
                // the completion screen when the reward flow is dismissed.
                RewardHelper.startTaskReward(mActivity, "tp008", mPassReward.getTaskRewardVo(), new BaseDialog.DialogListener() {
                    @Override
                    public void onDismissed(DialogInterface dialog) {
                        // The reward page also returns RESULT_OK (257), and onActivityResult may
                        // have moved on to the completion screen already.
                        if (isFinishing()) {
                            return;
                        }
                        PuzzleCompleteActivity.start(mActivity, mCurrentLevel);
                        finish();
                    }
                });
            }
        });
        passLevelDialog.show();

        // Gold, diamond and activity values are stored right after the pass dialog opens, without
        // waiting for it to be dismissed.
        TaskRewardVo taskRewardVo = mPassReward.getTaskRewardVo();
        AppDataManager.getInstance().setGoldDiamondActive(taskRewardVo.getGold(),
                taskRewardVo.getDiamond(), taskRewardVo.getActive());
    }

    /**
     * 处理拼图碎片交换位置
     */
    public boolean processTogglePuzzleDebris(int position) {
        // No swaps are possible until the account info has arrived, because strength cannot be
        // checked without it. A tap in the meantime requests the account info again.
        if (mAccountInfo == null) {
            requestAccountPuzzleInfo();
            return false;
        }

        // Tapping a piece already in its correct place is ignored. It neither selects nor swaps,
        // so a correct piece is never moved.
        PuzzleImageDebrisInfo toItem = getPuzzleAdapter().getDataHolder().getItem(position);
        if (toItem.isCorrectPosition(position)) {//正确位置无需交换
            return false;
        }

        SelectManager<PuzzleImageDebrisInfo> selectManager = getPuzzleAdapter().getSelectManager();
        int selectedPosition = selectManager.getSelectedPosition();

        // The first tap only selects, and -1 means nothing is selected yet. Strength is not needed
        // for this.
        if (selectedPosition == -1) {//未已选中其他图片位置 则选中
            selectManager.selectAt(position, true);
            getPuzzleAdapter().notifyDataSetChanged();
            return false;
        }

        // Tapping the selected piece again cancels the selection.
        if (selectedPosition == position) {//之前选中了 则取消
            selectManager.clearSelection();
            getPuzzleAdapter().notifyDataSetChanged();
            return false;
        }

        // Strength is checked only on the second tap, when a swap would happen. If it is too low,
        // the strength dialog opens via performClick and the selection is kept.
        if (mAccountInfo.isStrengthNotEnough()) {
            mViewHolder.increaseStrengthText.performClick();
            return false;
        }

        // Swaps the two entries. For example, with position 2 selected and position 7 tapped, the
        // piece from 7 moves to 2 and the one from 2 moves to 7.
        PuzzleImageDebrisInfo fromItem = getPuzzleAdapter().getDataHolder().getItem(selectedPosition);
        List<PuzzleImageDebrisInfo> data = getPuzzleAdapter().getDataHolder().getData();
        data.set(selectedPosition, toItem);
        data.set(position, fromItem);
        selectManager.clearSelection();
        getPuzzleAdapter().notifyDataSetChanged();

        // Only an actual swap returns true, and only then does the caller report the move and
        // recount.
        return true;
    }

    /**
     * Creates the adapter and its tap listener once; later calls return the same instance.
     */
    private PuzzleDebrisAdapter getPuzzleAdapter() {
        if (mPuzzleAdapter == null) {
            mPuzzleAdapter = new PuzzleDebrisAdapter();
            mPuzzleAdapter.getCallbackHolder().addClickListener(new ItemClickListener<PuzzleImageDebrisInfo>() {
                @Override
                public void onItemClick(View view, PuzzleImageDebrisInfo data, int position) {
                    // The order matters: the local swap happens first, then the server report,
                    // then the recount. The recount may start the pass request, and the tracking
                    // report is sent last with the current puzzle id.
                    boolean toggleAccepted = processTogglePuzzleDebris(position);
                    if (toggleAccepted) {
                        requestTogglePuzzleDebris();
                        processCheckCorrectNum();

                        PuzzleInfoVo currentPuzzle = PuzzleManager.getInstance().getCurrentPuzzle();
                        if (currentPuzzle != null) {
                            PubstarApi.reportBuriedPoint(mActivity, 2,
                                    String.valueOf(currentPuzzle.getId()));

                        }
                    }
                }
            });
        }
        return mPuzzleAdapter;
    }

    /**
     * 处理增加加载事件
     */
    private void processAddLoadingAction(LoadingTotalNumIncreaseEvent event) {
        // Unknown action names map to NONE and are ignored. Only the puzzle-image action adds to
        // mTotalCount.
        LoadingAction loadingAction = LoadingAction.getActionByName(event.getType());
        if (loadingAction == LoadingAction.NONE) {
            return;
        }

        // The event data must be a boxed Integer; the cast unboxes it.
        int numAdd = (int) event.getData();
        if (LoadingAction.ACTION_PUZZLE_IMAGE.getName().equals(event.getType())) {
            mTotalCount += numAdd;
            if (Logger.isEnabled()) {
                Logger.logHttp("添加请求行为：" + loadingAction.toString() + "，添加数量：" + numAdd + ",mTotalCount: " + mTotalCount);
            }
        }
    }

    /**
     * 处理加载成功
     */
    private void processLoadedOneSuccess(LoadingSuccessOneEvent event) {
        LoadingAction loadingAction = LoadingAction.getActionByName(event.getType());
        // Only puzzle-image successes count. For example, after three announced loads, the third
        // success makes mNowCount reach 3, which clears the session and reruns requestDatas.
        if (LoadingAction.ACTION_PUZZLE_IMAGE.getName().equals(event.getType())) {
            mNowCount += 1;
            if (Logger.isEnabled()) {
                Logger.logHttp("成功加载：" + loadingAction.toString() + " ,mNowCount: " + mNowCount + ",mTotalCount: " + mTotalCount);
            }

            if (mNowCount >= mTotalCount) {
                AppSession.clear();//重置
                requestDatas();
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Loading events are ignored once a level exists, so the counters only move while the
        // screen is waiting for a reload.
        if (event instanceof LoadingSuccessOneEvent || event instanceof LoadingTotalNumIncreaseEvent) {
            if (mCurrentLevel != null) {//本地数据成功
                return;
            }
        }

        if (event instanceof LoadingSuccessOneEvent) {
            processLoadedOneSuccess((LoadingSuccessOneEvent) event);
        } else if (event instanceof LoadingTotalNumIncreaseEvent) {
            processAddLoadingAction((LoadingTotalNumIncreaseEvent) event);
        } else if (event instanceof PageCloseEvent) {
            // Returning from the rank screen shows an interstitial ad; close events from other
            // pages are ignored.
            if (PuzzleRankActivity.class.getName().equals(event.getType())) {
                AdManager.showInterstitialAd(mActivity, "cp104");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The manager switches puzzle first. Reloading happens right away if no swap has
                // been made. Otherwise it waits for the confirmation dialog's onBack callback.
                boolean isSuccess = PuzzleManager.getInstance().toPreviousPuzzle();
                if (isSuccess) {
                    if (isMoved) {
                        CommonTipDialog.showDialog(mActivity,"tp114",AppGlobals.getStringFromAppContext(R.string.puzzle_game_change_confirm),
                                AppGlobals.getStringFromAppContext(R.string.puzzle_game_continue), AppGlobals.getStringFromAppContext(R.string.puzzle_game_give_up), new BaseDialog.DialogListener() {
                                    @Override
                                    public void onBack() {
                                        requestDatas();
                                    }
                                });
                    } else {
                        requestDatas();
                    }
                }
                break;
            case R.id.iv_right_arraw:
                // Same flow as the left arrow, moving to the next puzzle instead.
                isSuccess = PuzzleManager.getInstance().toNextPuzzle();
                if (isSuccess) {
                    if (isMoved) {
                        CommonTipDialog.showDialog(mActivity, "tp114",AppGlobals.getStringFromAppContext(R.string.puzzle_game_change_confirm),
                                AppGlobals.getStringFromAppContext(R.string.puzzle_game_continue), AppGlobals.getStringFromAppContext(R.string.puzzle_game_give_up), new BaseDialog.DialogListener() {
                                    @Override
                                    public void onBack() {
                                        requestDatas();
                                    }
                                });
                    } else {
                        requestDatas();
                    }
                }
                break;
            case R.id.tv_increase_strength:
                // Opens the strength dialog; processTogglePuzzleDebris also reaches this case
                // through performClick when strength is low. Its action starts the reward-video
                // chain.
                StrengthDialog strengthDialog = new StrengthDialog(mActivity);
                strengthDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onAction() {
                        processIncreaseStrength();
                    }
                });
                strengthDialog.show();
                break;
            case R.id.tv_operation:
                processDirectReceiveReward();
                break;
            case R.id.tv_try_again:
                // Reruns the pass request after a failure, using the same checks as the first
                // attempt.
                processPassLevel();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same exit as the reward dialog's dismissal. The isFinishing check there means only one
        // of the two paths starts the completion screen.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            PuzzleCompleteActivity.start(mActivity, mCurrentLevel);
            finish();
        }
    }

    /**
     * Holds the views looked up from activity_puzzle_game. Each id must exist in that layout, or
     * its field ends up null.
     */
    private static class ViewHolder {
        View rootView;
        TitleNavigationbar titleBar;
        XMAutoHeightImageView puzzleBgImage;
        TextView strengthText;
        TextView increaseStrengthText;
        RecyclerView puzzleRecycler;
        TextView levelRewardText;
        TextView countText;
        TextView operationText;

        ImageView leftImage;
        ImageView rightArrowImage;
        TextView levelNumberText;
        TextView tryAgainText;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            this.titleBar = rootView.findViewById(R.id.view_title);
            this.puzzleBgImage = rootView.findViewById(R.id.iv_puzzle_bg);
            this.strengthText = rootView.findViewById(R.id.tv_strength);
            this.increaseStrengthText = rootView.findViewById(R.id.tv_increase_strength);
            this.puzzleRecycler = rootView.findViewById(R.id.rv_puzzle);
            this.levelRewardText = rootView.findViewById(R.id.tv_level_reward);
            this.countText = rootView.findViewById(R.id.tv_count);
            this.operationText = rootView.findViewById(R.id.tv_operation);
            this.leftImage = rootView.findViewById(R.id.iv_left);
            this.rightArrowImage = rootView.findViewById(R.id.iv_right_arraw);
            this.levelNumberText = rootView.findViewById(R.id.tv_level_number);
            this.tryAgainText = rootView.findViewById(R.id.tv_try_again);
        }
    }
}
