/*
 * Shows the finished picture of a cleared puzzle level and lets the player share it, go on to the
 * next level, save the image or retry a failed image load. start puts the level into the launching
 * Intent. onCreate inflates the layout into a ViewHolder, then reads that level, wires the clicks
 * and loads the image, in that order. Saving can require a rewarded video and a server call first,
 * and the hasSaved flag turns repeat taps into a success toast.
 */
package cn.lanlelin.puzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.puzzle.api.PuzzleApi;
import cn.lanlelin.puzzle.model.PuzzleLevelInfoVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.InviteShare;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brivirix.ads.AdManager;

// 拼图游戏的通关页面
public class PuzzleCompleteActivity extends BaseActivity {
    /**
     * Extra key shared by start and parseIntent; the level travels through the Intent as a
     * Serializable.
     */
    private static final String KEY_CURRENT_LEVEL = "key_current_level";
    private ViewHolder mViewHolder;
    private PuzzleLevelInfoVo mCurrentLevel;
    /**
     * Takes the boolean returned by saveLevelImage, so a failed save leaves it false and the next
     * tap tries the whole flow again.
     */
    private boolean hasSaved;

    public static void start(Context context, PuzzleLevelInfoVo currentLevel) {
        Intent intent = new Intent(context, PuzzleCompleteActivity.class)
                .putExtra(KEY_CURRENT_LEVEL, currentLevel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewHolder = new ViewHolder(getLayoutInflater().inflate(R.layout.activity_puzzle_complete, null));
        setContentView(mViewHolder.rootView);

        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, true);

        // Must run before initView and initData, because loadImage and the save path read
        // mCurrentLevel.
        parseIntent(getIntent());
        initView();
        initData();
    }

    private void parseIntent(Intent intent) {
        mCurrentLevel = (PuzzleLevelInfoVo) intent.getSerializableExtra(KEY_CURRENT_LEVEL);
    }

    private void initView() {
        StatusBarUtils.applyStatusBarPadding(mViewHolder.topLayout);
        // The back button has no case of its own in onClick, so its clicks reach super.onClick
        // through the default branch.
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.shareButton.setOnClickListener(this);
        mViewHolder.nextLevelView.setOnClickListener(this);
        mViewHolder.saveImageView.setOnClickListener(this);
        mViewHolder.tryAgainView.setOnClickListener(this);

        // The video icon beside the save text tells the player that saving needs a rewarded video,
        // using the same flag that processSaveImage checks.
        if (AppDataManager.getInstance().isPuzzleSaveImageVideoEnabled()) {
            mViewHolder.savePictureText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xianjin_icon_shiping, 0, 0, 0);
        } else {
            mViewHolder.savePictureText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void initData() {
        loadImage();
        // The interstitial with placement "cp016" is requested on every onCreate, so it is
        // requested again whenever the activity is recreated.
        AdManager.showInterstitialAd(mActivity, "cp016");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                super.onClick(v);
                break;
            case R.id.iv_share:
                InviteShare.showInvite(mActivity);
                break;
            case R.id.view_next_level:
                PuzzleGameActivity.start(mActivity);
                // Finishing here means pressing back from the next level does not return to this
                // page.
                finish();
                break;
            case R.id.view_save_image:
                processSaveImage();
                break;
            case R.id.tv_try_again:
                // The retry view is only shown after a failed load, and tapping it repeats the
                // same lookup.
                loadImage();
                break;
        }
    }

    private void loadImage() {
        // With no level in the Intent, nothing is loaded and the retry view keeps the visibility
        // set in the layout.
        if (mCurrentLevel !=null){
            int puzzleId = AppDataManager.getInstance().getUserDefaultPuzzleId();
            Bitmap bitmap = PuzzleManager.getInstance().loadLevelBitmap(puzzleId, mCurrentLevel);
            // A null bitmap means the level image could not be loaded, so the retry view is shown;
            // on success it is hidden with INVISIBLE, which keeps its space in the layout.
            if (bitmap == null) {
                mViewHolder.tryAgainView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.levelImage.setImageBitmap(bitmap);
                mViewHolder.tryAgainView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void processSaveImage() {
        if (hasSaved) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.puzzle_save_success));
            return;
        }
        if (!AppDataManager.getInstance().isPuzzleSaveImageVideoEnabled()) {
            saveImage();
            return;
        }

        // Two steps must both succeed before saveImage runs: the "sp109" rewarded video, then
        // requestWatchVideo with 5. A failure at either step is dropped silently, so hasSaved
        // stays false and the player can tap again.
        AdManager.playRewardVideo(mActivity, "sp109", new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                PubstarApi.requestWatchVideo(mActivity, 5, new AdCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        saveImage();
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

    private void saveImage() {
        int puzzleId = AppDataManager.getInstance().getUserDefaultPuzzleId();
        hasSaved = PuzzleManager.getInstance().saveLevelImage(puzzleId, mCurrentLevel);
        // The picture is reported to the server whether or not the local save succeeded, and a
        // null callback ignores the reply.
        PuzzleApi.savePicture(mActivity, null);
    }

    /**
     * Looks up each child view once from the inflated root, so the rest of the activity uses
     * fields instead of repeated findViewById calls.
     */
    private static class ViewHolder {
        View rootView;
        ImageView backButton;
        ImageView shareButton;
        ConstraintLayout topLayout;
        ImageView levelImage;
        TextView nextLevelText;
        ImageView saveImageIcon;
        View nextLevelView;
        View saveImageView;
        View tryAgainView;
        TextView savePictureText;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            this.backButton = rootView.findViewById(R.id.iv_back);
            this.shareButton = rootView.findViewById(R.id.iv_share);
            this.topLayout = rootView.findViewById(R.id.layout_top);
            this.levelImage = rootView.findViewById(R.id.iv_image);
            this.nextLevelText = rootView.findViewById(R.id.tv_next_level);
            this.saveImageIcon = rootView.findViewById(R.id.iv_save_image);
            this.nextLevelView = rootView.findViewById(R.id.view_next_level);
            this.saveImageView = rootView.findViewById(R.id.view_save_image);
            this.tryAgainView = rootView.findViewById(R.id.tv_try_again);
            this.savePictureText = rootView.findViewById(R.id.tv_save_picture);
        }
    }
}
