/*
 * Shows rewards one at a time. Each start overload puts a serialized reward list in the Intent,
 * and the listener start overloads can keep an optional listener in a static map under a counter
 * key. initData takes the listener out of that map and reads the list. Each call to
 * showTopRewardInfo removes the head of the list and displays it. The confirm button shows the
 * next reward, or finishes with RESULT_OK once the list is empty. onDestroy notifies the listener
 * only when the page is really finishing; otherwise it puts the listener back for the recreated
 * instance.
 */
package cn.brirelin.pubstar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.InviteShare;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.IconResolver;
import cn.brivirix.ads.AdManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMStrokeTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奖励页面
 */
public class RewardActivity extends BaseActivity {

    private static final String KEY_REWARD_INFO = "KEY_REWARD_INFO";
    private static final String KEY_LISTENER = "KEY_LISTENER";

    /**
     * The callers' listeners, kept here until their page is created, and again while it is being
     * recreated: a listener can't travel in the Intent. onDismissed runs when that page closes.
     */
    private static final SparseArray<BaseDialog.DialogListener> sListeners = new SparseArray<>();
    /**
     * Pre-incremented before use, so the first key is 1. Key 0 is what getIntExtra returns when no
     * listener was passed, and it never matches a stored listener.
     */
    private static int sListenerKey;

    private List<RewardVo> mRewardList;
    private BaseDialog.DialogListener mListener;
    private RewardViewHolder mViewHolder;

    /**
     * Passes no extras, so the page shows the placeholder icon with a count of 0 and has no
     * listener.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, RewardActivity.class);
        context.startActivity(i);
    }

    public static void start(Activity activity, RewardVo reward, BaseDialog.DialogListener listener) {
        // Wraps a single reward so that both overloads share one path. A null reward becomes a
        // null element, which showTopRewardInfo handles.
        List<RewardVo> list = new ArrayList<>();
        list.add(reward);
        start(activity, list, listener);
    }

    public static void start(Activity activity, List<RewardVo> rewardList, BaseDialog.DialogListener listener) {
        // The list must itself be Serializable (ArrayList is); a List that is not makes this cast
        // throw.
        Intent i = new Intent(activity, RewardActivity.class)
                .putExtra(KEY_REWARD_INFO, (Serializable) rewardList);
        if (listener != null) {
            sListeners.put(++sListenerKey, listener);
            i.putExtra(KEY_LISTENER, sListenerKey);
        }
        // Started for a result with request code 257. RESULT_OK is set only after every reward has
        // been shown.
        activity.startActivityForResult(i, 257);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_reward, null);
        mViewHolder = new RewardViewHolder(rootView);
        setContentView(mViewHolder.root);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);
        initView();
        initData();
    }

    private void initView() {
        StatusBarUtils.applyStatusBarMargin(mViewHolder.shareIcon);
        mViewHolder.shareIcon.setOnClickListener(this);
        mViewHolder.operation.setOnClickListener(this);
    }

    private void initData() {
        AdManager.initAdLibrary(mContext);

        int listenerKey = getIntent().getIntExtra(KEY_LISTENER, 0);
        // Taking the listener out of the map means only this page instance holds it. With key 0
        // the lookup returns null and remove changes nothing.
        mListener = sListeners.get(listenerKey);
        sListeners.remove(listenerKey);

        // The list read back from the Intent is consumed by showTopRewardInfo, one element per
        // call.
        mRewardList = (List<RewardVo>) getIntent().getSerializableExtra(KEY_REWARD_INFO);

        // A null or empty list shows the placeholder: the launcher icon, a blank name and a count
        // of 0.
        if(CollectionUtils.isEmpty(mRewardList)) {
            mViewHolder.icon.setImageResource(R.mipmap.ic_launcher);
            mViewHolder.name.setText("");
            mViewHolder.num.setText(AppGlobals.getFormattedString(R.string.text_reward_num, 0));
        } else {
            showTopRewardInfo();
        }

    }

    private void showTopRewardInfo() {
        // Consumes the head. With three rewards, onCreate shows the first and leaves two, two taps
        // show the rest, and a third tap finishes the page.
        RewardVo reward = mRewardList.remove(0);
        // A null element shows the same placeholder as an empty list and still uses up one tap.
        if(reward == null) {
            mViewHolder.icon.setImageResource(R.mipmap.ic_launcher);
            mViewHolder.name.setText("");
            mViewHolder.num.setText(AppGlobals.getFormattedString(R.string.text_reward_num, 0));
            return;
        }

        // The icon is chosen from the reward key; the name and count are shown as they are.
        int iconRes = IconResolver.getRewardIconRes(reward.getRewardKey());
        mViewHolder.icon.setImageResource(iconRes);
        mViewHolder.name.setText(reward.getRewardName());
        mViewHolder.num.setText(AppGlobals.getFormattedString(R.string.text_reward_num, reward.getRewardNum()));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_share:
                // 分享
                InviteShare.showInvite(mActivity);
                break;

            case R.id.tv_operation:
                // 确定按钮
                if(CollectionUtils.isEmpty(mRewardList)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showTopRewardInfo();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and clears the SVGA animation so that it does not keep running after the page is
        // destroyed.
        if(mViewHolder.circleAnim != null) {
            mViewHolder.circleAnim.stopAnimation(true);
            mViewHolder.circleAnim.clear();
        }
        // isFinishing separates a real close from a recreation. In a recreation the listener goes
        // back under the key from the Intent, so the new instance's initData finds it again.
        if (mListener != null && isFinishing()) {
            mListener.onDismissed(null);
        } else if (mListener != null) {
            sListeners.put(getIntent().getIntExtra(KEY_LISTENER, 0), mListener);
        }
    }

    /**
     * Looks up every view once from the inflated root, so other code reads fields instead of
     * calling findViewById again.
     */
    private static final class RewardViewHolder {
        public View root;

        public ImageView shareIcon;
        public SVGAImageView circleAnim;
        public ImageView icon;
        public XMStrokeTextView num;
        public TextView name;
        public XMStrokeTextView operation;

        public RewardViewHolder(View root) {
            this.root = root;
            shareIcon = root.findViewById(R.id.iv_share);
            circleAnim = root.findViewById(R.id.iv_circle_anim);
            icon = root.findViewById(R.id.iv_icon);
            num = root.findViewById(R.id.tv_num);
            name = root.findViewById(R.id.tv_name);
            operation = root.findViewById(R.id.tv_operation);
        }
    }


}
