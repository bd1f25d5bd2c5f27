/*
 * Hosts four bottom-tab pages in one container. It builds each page's fragment lazily by
 * reflection from a table of class names, then swaps pages with hide/show transactions so that
 * pages already created stay alive. Launch helpers put a "position" extra that parseIntent turns
 * into a page switch, and the tab bar delegate goes through the same switchContentByPosition path,
 * which also sets the status bar and schedules a per-page ad. After setup it binds two services,
 * starts SDKs and schedules one home popup through a shared Runnable on the main handler, which is
 * cancelled on pause, destroy and back press. Unless isFlag() is set, a back press opens a
 * surprise box, an exit questionnaire or an exit confirmation dialog, in that order of priority.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lanlelin.rating.helper.FakeScoreHelper;
import cn.lanlelin.hidden.event.VideoActionEvent;
import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.hidden.service.CheckVideoActionService;
import cn.lanlelin.hidden.surprise.SurpriseBoxManager;
import cn.lanlelin.pool.activity.PrizePoolActivity;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.rookie.dialog.RookieGiftDialog;
import cn.lanlelin.rookie.helper.RookieGiftLauncher;
import cn.lanlelin.version_update.check.VersionUpdateChecker;
import cn.lanlelin.version_update.dialog.VersionUpdateDialog;
import cn.lanlelin.wish_draw.fragment.WishDrawFragment;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.DialogDismissEvent;
import cn.brirelin.pubstar.data.event.PageCloseEvent;
import cn.brirelin.pubstar.data.event.UserDataEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.service.BgmService;
import cn.brirelin.pubstar.tab.TabSelectionListener;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.ExitAppDialog;
import cn.brirelin.pubstar.ui.dialog.ExitQuestionnaireDialog;
import cn.brirelin.pubstar.ui.dialog.GiftBoxDialog;
import cn.brirelin.pubstar.ui.dialog.SignInDialog;
import cn.brirelin.pubstar.ui.fragment.ArticleFragment;
import cn.brirelin.pubstar.ui.fragment.GameFragment;
import cn.brirelin.pubstar.ui.fragment.MallFragment;
import cn.brirelin.pubstar.ui.fragment.MineFragment;
import cn.brirelin.pubstar.ui.widget.NavigationbarBottom;
import cn.brirelin.pubstar.util.AdTimerManager;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppLifecycleTracker;
import cn.brirelin.pubstar.util.AppUtils;
import cn.brirelin.pubstar.util.SdkInitializer;
import cn.brirelin.pubstar.util.SoundPlayer;
import cn.brirelin.pubstar.util.sdk.ThirdPartySdkStarter;
import cn.brivirix.adjust.AccountCodeReporter;
import cn.brivirix.adjust.AdjustReporter;
import cn.brivirix.adjust.AdjustSdk;
import cn.brivirix.ads.AdManager;
import cn.brivirix.firebase.FirebaseTokenUtil;
import cn.brivirix.init.InitConfig;
import cn.ixritia.adlibrary.core.AdUtils;

public class MainActivity extends BaseEventActivity {

    public static boolean FELINK_AD_PROCESS_BY_CLIENT;
    public static final String INTENT_DATA_KEY_AD_ID = "intent_data_key_ad_id";

    /**
     * Page indices are shared by mKeys, mFragments and the tabIds/iconIds/titleIds arrays built in
     * initView.
     */
    private static final int PAGE_INDEX_FIRST = 0;
    private static final int PAGE_INDEX_SECOND = 1;
    private static final int PAGE_INDEX_THIRD = 2;
    private static final int PAGE_INDEX_FOURTH = 3;
    /**
     * Bundle key under which onSaveInstanceState stores lastSelIcon and initInstanceState reads it
     * back.
     */
    private static final String LAST_SELECTED_POSITION_KEY = "LAST_SELECTED_POSITION";
    private static final int DEFAULT_POSITION = 0;

    /**
     * The fragment now visible. switchContent compares against it to skip no-op transactions and
     * hides it before showing another page.
     */
    private Fragment currentFragment;
    /**
     * Class names of the four page fragments. They are also used as the keys for
     * putFragment/getFragment in the saved state.
     */
    private String[] mKeys;
    /**
     * Runs parallel to mKeys. A slot stays null until getFragmentByPosition creates its fragment
     * or initInstanceState restores it.
     */
    private Fragment[] mFragments;
    /**
     * Index of the selected tab. It is written by switchContentByPosition and persisted across
     * process death.
     */
    private int lastSelIcon = 0;
    private long exitTime = 0;
    private long mPressedTime = 0;
    private NavigationbarBottom tabBottom;
    /**
     * Records whether the status-bar light mode has already been applied, so
     * setTextColorByPosition calls StatusBarUtils only when the state changes.
     */
    private boolean isDark = false;
    /**
     * Set from titleIds.length in initView. The red point is always placed on index mTabNum - 1.
     */
    private int mTabNum = 0;         // tab个数


    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * parseIntent reports a non-empty clickLinkUrl through AppUtils.trackEvent.
     */
    public static void start(Context context, String clickLinkUrl) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("clickLinkUrl", clickLinkUrl);
        context.startActivity(intent);
    }

    /**
     * 跳转到 商城 页面，第一页
     *
     * @param context Context
     */
    public static void startPageFirst(Context context) {
        startPosition(context, 0);
    }

    /**
     * 跳转到 文章 页面，第二页
     * 值为1，即第二页
     *
     * @param context Context
     */
    public static void startPageArticle(Context context) {
        startPosition(context, 1);
    }

    /**
     * 跳转到 游戏 页面，第三页
     *
     * @param context Context
     */
    public static void startPageGame(Context context) {
        startPosition(context, 2);
    }

    /**
     * 跳转到 我的 页面，第四页
     *
     * @param context Context
     */
    public static void startPageMine(Context context) {
        startPosition(context, 3);
    }

    private static void startPosition(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        // With CLEAR_TOP, activities above an existing MainActivity are removed. The intent then
        // reaches either onCreate or onNewIntent, depending on launch mode, and both call
        // parseIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Carries no position extra, so parseIntent leaves the page selection unchanged.
     */
    public static void startClearTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView must come first because switchContentByPosition uses
        // tabBottom, and parseIntent calls initNavigations, so mKeys and mFragments exist before
        // initInstanceState loops over them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        parseIntent(getIntent());
        initInstanceState(savedInstanceState);
        initDatas();

        AppUtils.preInitWebView(mContext);

        // BgmService is unbound without a check in onDestroy. CheckVideoActionService is bound
        // only while the hidden box is inactive, so its unbind is guarded by
        // isVideoIdleServiceBound, which records whether that bindService call succeeded.
        bindService(new Intent(AppGlobals.getAppContext(), BgmService.class), mBgmServiceConn, Context.BIND_AUTO_CREATE);
        if (!HiddenBoxManager.getInstance().isActivated()) {
            isVideoIdleServiceBound = bindService(new Intent(AppGlobals.getAppContext(), CheckVideoActionService.class), mVideoIdleServiceConn, Context.BIND_AUTO_CREATE);
        }
    }


    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // initNavigations builds the arrays only once, so a call from onNewIntent reuses the
        // fragments already created.
        initNavigations();

        String clickLinkUrl = intent.getStringExtra("clickLinkUrl");
        if (!TextUtils.isEmpty(clickLinkUrl)) {
            AppUtils.trackEvent(mContext, clickLinkUrl);
        }

        if (intent.hasExtra("position")) {
            int position = intent.getIntExtra("position", DEFAULT_POSITION);
            // Positions outside the table, such as -1 or 4, are ignored and the current page
            // stays.
            if (position >= PAGE_INDEX_FIRST && position < mKeys.length) {
                // false because the change did not come from the tab bar, so the bar's selected
                // index must be set here.
                switchContentByPosition(position, false);
            }
        }
    }

    private void initNavigations() {
        if (mKeys == null) {
            // The second slot is ArticleFragment when isInformationDisabled() is true and
            // WishDrawFragment otherwise. initView applies the same check to the icon and title,
            // which keeps the three tables aligned.
            mKeys = new String[]{
                    MallFragment.class.getName(),
                    AppDataManager.getInstance().isInformationDisabled() ? ArticleFragment.class.getName() : WishDrawFragment.class.getName(),
                    GameFragment.class.getName(),
                    MineFragment.class.getName()
            };
            mFragments = new Fragment[mKeys.length];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared again in onDestroy.
        AppUtils.isInitialized = true;
        startShowDialogAction();
        // 发送 Adjust 超过24小时留存 监测
        processSendOver24RetainAdjustEvent();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserUIEvent) {
            // The white style is used unless the last tab is selected, the same rule the tab
            // delegate applies.
            initRedPoint(lastSelIcon != mFragments.length - 1);
        } else if (event instanceof UserDataEvent) {
            PubstarApi.getUserInfo(mActivity);
        } else if (event instanceof PageCloseEvent) {
            // For a PageCloseEvent, getType() carries the class name of the closed page. Each of
            // the three pages maps to its own interstitial placement id, and other types are
            // ignored.
            if (SignInDialog.class.getName().equals(event.getType())) {
                AdManager.showInterstitialAd(mActivity, "cp103");
            } else if (SlotMachineActivity.class.getName().equals(event.getType())) {
                AdManager.showInterstitialAd(mActivity, "cp105");
            } else if (PrizePoolActivity.class.getName().equals(event.getType())) {
                AdManager.showInterstitialAd(mActivity, "cp108");
            }
        } else if (event instanceof DialogDismissEvent) {
            // Dismiss events without a tag are dropped before any class-name comparison.
            if (TextUtils.isEmpty(event.getTag())) {
                return;
            }
            if (VersionUpdateDialog.class.getName().equals(event.getTag())) {
                // Both branches show the rookie gift. Only when isFlag() is false is ACTION_IDLE
                // also sent, which stands in for the idle notice mVideoIdleServiceConn withheld
                // while an update was pending.
                if (AppDataManager.getInstance().isFlag()) {
                    RookieGiftLauncher.show(mActivity);
                } else {
                    RookieGiftLauncher.show(mActivity);
                    VideoActionEvent.notifyVideoAction("ACTION_IDLE");
                }
            }

            // After the rookie gift closes, the home popup is rescheduled and an idle action is
            // reported.
            if (RookieGiftDialog.class.getName().equals(event.getTag())) {
                startShowDialogAction();
                VideoActionEvent.notifyVideoAction("ACTION_IDLE");
            }
        }
    }

    /**
     * 恢复保存的 Fragment 状态；没有保存的状态时默认显示第一页
     *
     * @param savedInstanceState Bundle
     */
    private void initInstanceState(Bundle savedInstanceState) {
        // On recreation, getFragment pulls back the fragments the manager already restored, using
        // the class-name keys. All of them are hidden and only the saved page is shown, so exactly
        // one is visible. Slots with no saved fragment stay null until first use.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0, n = mKeys.length; i < n; i++) {
                mFragments[i] = fragmentManager.getFragment(savedInstanceState, mKeys[i]);
                if (mFragments[i] != null) {
                    ft.hide(mFragments[i]);
                }
            }
            // Falls back to 0 if the key is missing from the bundle.
            lastSelIcon = savedInstanceState.getInt(LAST_SELECTED_POSITION_KEY);
            currentFragment = mFragments[lastSelIcon];
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            ft.commit();

            tabBottom.setSelectedIndex(lastSelIcon);
            setTextColorByPosition(lastSelIcon);
        } else {
            // 第一次进来默认选中第一个tab
            lastSelIcon = 0;
            // On a fresh start, page 0 is created and added by switchContent. The following
            // switchContentByPosition(0, false) then finds currentFragment unchanged, so it adds
            // no second transaction but still sets the status bar and schedules the page-0 ad.
            mFragments[lastSelIcon] = getFragmentByPosition(0);
            switchContent(mFragments[lastSelIcon]);
            tabBottom.setSelectedIndex(lastSelIcon);
            switchContentByPosition(0, false);
        }
    }

    /**
     * 当 Activity 实例由于资源不足, 系统被杀死时来保存一些现场数据。
     *
     * @param outState 这个和普通的 bundle 一样, 是一个容器可以保存 key - value 对。(数据信息)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selected index is stored alongside the fragment references written below.
        outState.putInt(LAST_SELECTED_POSITION_KEY, lastSelIcon);
        super.onSaveInstanceState(outState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0, n = mKeys.length; i < n; i++) {
            // Only pages that were created are saved. initInstanceState tolerates the missing keys
            // by leaving those slots null.
            if (mFragments[i] != null) {
                fragmentManager.putFragment(outState, mKeys[i], mFragments[i]);
            }
        }
    }

    /**
     * 切换页面
     *
     * @param to 要显示的 Fragment
     */
    public synchronized void switchContent(Fragment to) {
        // Selecting the page already shown does nothing.
        if (currentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // A fragment not yet attached is added to fl_content_main, and the current page, if
            // any, is hidden in the same transaction.
            if (!to.isAdded() && !to.isVisible() && !to.isRemoving()) {
                if (currentFragment == null) {
                    transaction.add(R.id.fl_content_main, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).add(R.id.fl_content_main, to).commitAllowingStateLoss();
                }
            } else {
                // The target is already attached, so this only toggles visibility and the target's
                // view state is kept.
                transaction.hide(currentFragment).show(to).commitAllowingStateLoss();
            }
            // Updated at once even though commitAllowingStateLoss runs asynchronously, so a
            // repeated call for the same page is skipped right away.
            currentFragment = to;
        }
    }

    /**
     * 初始化底部导航栏
     */
    private void initView() {
        StatusBarUtils.setTransparentStatusBar(mActivity);

        // The test entrance is shown only in non-release builds.
        if (!AppGlobals.isReleaseMode()) {
            findViewById(R.id.tv_test_entrance).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_test_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestActivity.start(mActivity);
                }
            });
        }

        tabBottom = this.findViewById(R.id.tab_bottom);

        // The tab IDs, icon and title tables are indexed by page position. The first title also
        // depends on isInAudit().
        final int[] tabIds = new int[]{
                R.id.view_tab1,
                R.id.view_tab2,
                R.id.view_tab3,
                R.id.view_tab4,
        };

        final int[] iconIds = new int[]{
                R.drawable.tab_bottom_001_selector,
                AppDataManager.getInstance().isInformationDisabled() ? R.drawable.tab_bottom_002_selector : R.drawable.tab_bottom_005_selector,
                R.drawable.tab_bottom_003_selector,
                R.drawable.tab_bottom_004_selector
        };

        final int[] titleIds = new int[]{
                AppDataManager.getInstance().isInAudit() ? R.string.items : R.string.tab_index_1,
                AppDataManager.getInstance().isInformationDisabled() ? R.string.tab_index_2 : R.string.tab_index_draw_function,
                R.string.tab_index_3,
                R.string.tab_index_4
        };
        mTabNum = titleIds.length;
        tabBottom.setTabs(tabIds, iconIds, titleIds);
        tabBottom.setDelegate(new NavigationbarBottom.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // For example, tapping index 3, the last tab, passes false, which selects the
                // non-white red-point style.
                initRedPoint(position != tabIds.length - 1);
                // Captured before switchContentByPosition overwrites lastSelIcon, so clickItemTab
                // can notify the page being left.
                int oldPosition = lastSelIcon;
                // true because the tab bar already shows the new selection, so setSelectedIndex is
                // skipped.
                switchContentByPosition(position, true);
                clickItemTab(position, oldPosition);
                startShowDialogAction();
                SoundPlayer.getInstance().playBtnClick();
                FakeScoreHelper.refresh(mActivity);
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // 初始化红点
        initRedPoint(true);
    }

    /**
     * 刷新最后一个tab的红点
     *
     * @param isWhiteTextStyle 红点样式
     */
    private void initRedPoint(boolean isWhiteTextStyle) {
        // The red point is hidden only when the user is both signed in and has received the daily
        // welfare. Otherwise it is shown on the last tab with the requested style.
        if (AppDataManager.getInstance().isSignedIn()
                && AppDataManager.getInstance().isReceiveDailyWelfare()) {
            tabBottom.hideRedPoint(mTabNum - 1);
        } else {
            tabBottom.showRedPoint(mTabNum - 1);
            tabBottom.setRedPointStyle(mTabNum - 1, isWhiteTextStyle);
        }
    }

    private void clickItemTab(int position, int oldPosition) {
        int page;
        // Maps the 0-based position to a 1-based page number: 1→2, 2→3, 3→4, and 0 or any other
        // value →1.
        switch (position) {
            case PAGE_INDEX_SECOND:
                page = 2;
                break;
            case PAGE_INDEX_THIRD:
                page = 3;
                break;
            case PAGE_INDEX_FOURTH:
                page = 4;
                break;
            default:
                page = 1;
                break;
        }
        AppActions.reportEscalationOnce(mContext, page);
        // 恢复上个tab

        if (mFragments[oldPosition] != null && mFragments[oldPosition] instanceof TabSelectionListener) {
            ((TabSelectionListener) mFragments[oldPosition]).onTabUnchecked();
        }
        // 选中当前tab
        if (mFragments[position] != null && mFragments[position] instanceof TabSelectionListener) {
            ((TabSelectionListener) mFragments[position]).onTabSelected();
        }
    }

    /**
     * 根据索引获取Fragment，未创建时通过反射创建
     */
    public Fragment getFragmentByPosition(int position) {
        // Returns the cached instance, or creates one by reflection, which needs a public
        // no-argument constructor. If any of the three caught exceptions occurs, it logs the error
        // and returns null, leaving the slot empty.
        Fragment fragment = mFragments[position];
        if (fragment == null) {
            try {
                Class<?> baseFragment = Class.forName(mKeys[position]);
                fragment = (Fragment) baseFragment.newInstance();
                mFragments[position] = fragment;
            } catch (java.lang.InstantiationException instantiationException) {
                Logger.logException(instantiationException);
            } catch (IllegalAccessException illegalAccessException) {
                Logger.logException(illegalAccessException);
            } catch (ClassNotFoundException classNotFoundException) {
                Logger.logException(classNotFoundException);
            }
        }
        return fragment;
    }

    /**
     * 根据索引更换页面
     *
     * @param position 页面索引
     */
    private void switchContentByPosition(int position, boolean isTabChange) {
        // lastSelIcon is updated before anything else, so onSaveInstanceState and the tab delegate
        // see the new page.
        lastSelIcon = position;
        setTextColorByPosition(position);
        switchContent(getFragmentByPosition(position));
        if (!isTabChange) {
            tabBottom.setSelectedIndex(lastSelIcon);
        }

        // When isFlag() is true, the page switch schedules no ad.
        if (AppDataManager.getInstance().isFlag()) {
            return;
        }

        int type;
        // Ad type per page: 0→2, 1→5, 2→8, 3→11. AdTimerManager applies its own delay before
        // showing it.
        switch (position) {
            case PAGE_INDEX_SECOND:
                type = 5;
                break;
            case PAGE_INDEX_THIRD:
                type = 8;
                break;
            case PAGE_INDEX_FOURTH:
                type = 11;
                break;
            case PAGE_INDEX_FIRST:
            default:
                type = 2;
                break;
        }
        AdTimerManager.getInstance().showAdAfterDelay(mActivity, type);
    }

    /**
     * 设置字体颜色
     */
    private void setTextColorByPosition(int position) {
        // Pages 0–3 share one branch, so light mode is applied only the first time, when isDark
        // goes from false to true, and later switches make no call.
        switch (position) {
            case PAGE_INDEX_FIRST:
            case PAGE_INDEX_SECOND:
            case PAGE_INDEX_THIRD:
            case PAGE_INDEX_FOURTH:
                if (!isDark) {
                    StatusBarUtils.setStatusBarLightMode(mActivity, true);
                    isDark = true;
                }
                break;
            case -1:
                if (isDark) {
                    StatusBarUtils.setStatusBarLightMode(mActivity, true);
                    isDark = false;
                }
                break;
        }
    }

    private void initDatas() {
        // If no update is found, the rookie gift and referrer are sent 3500 ms later. Otherwise
        // onMessageEvent shows the rookie gift when the VersionUpdateDialog dismiss event arrives.
        boolean hasVersionUpdate = VersionUpdateChecker.showUpdateIfAvailable(mActivity);
        if (!hasVersionUpdate) {
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RookieGiftLauncher.show(mActivity);
                    AdjustSdk.sendReferrer(mContext);
                }
            }, 3500);
        }

        // The home popup is scheduled here only when no update is pending and isFlag() is false.
        if (!hasVersionUpdate && !AppDataManager.getInstance().isFlag()) {
            startShowDialogAction();
        }

        AppUtils.scheduleConfigFetch(mActivity, mHandler);

        SdkInitializer.init(this);
        FirebaseTokenUtil.fetchToken();
        InitConfig.init(this);
        ThirdPartySdkStarter.onActivityReady(mActivity);
        AdUtils.fetchAdvertisingId(mActivity);
        AdjustReporter.fetchEventConfig(mActivity);
        AdjustReporter.reportDayChange();
        loadSplashAd();
    }

    /**
     * Kept as a single instance so that removeCallbacks can cancel the previous post before
     * reposting, and so onDestroy can cancel it.
     */
    private final AccountCodeReporter mOver24RetainedRunnable = new AccountCodeReporter();

    private void processSendOver24RetainAdjustEvent() {
        long diffTime = AdjustReporter.getRemainingNewDayMillis();
        Logger.log("MORGAN", "processSendOver24RetainAdjustEvent()>>>diffTime = " + diffTime);
        // A negative value skips scheduling. Otherwise the runnable is reposted on every resume;
        // for example, 3,600,000 ms remaining runs it one hour later if nothing cancels it.
        if (diffTime < 0) {
            return;
        }
        AppGlobals.getMainHandler().removeCallbacks(mOver24RetainedRunnable);
        AppGlobals.getMainHandler().postDelayed(mOver24RetainedRunnable, diffTime);
    }

    private void loadSplashAd() {
        // In audit mode, an auditing message is shown in place of ad initialization.
        if (AppDataManager.getInstance().isInAudit()) {
            AppActions.showMessage(getString(R.string.auditing));
        } else {
            // 初始化广告
            AdManager.initAdForActivity(this);
        }
    }

    private void startShowDialogAction() {
        // Does nothing once the popup runnable has run, or while isFlag() is true.
        if (hasShownDialog || AppDataManager.getInstance().isFlag()) {
            return;
        }
        // Removing before posting makes repeated calls from resume, tab taps and dialog dismissal
        // restart the delay instead of queuing duplicates.
        AppGlobals.getMainHandler().removeCallbacks(getShowDialogRunnable());
        AppGlobals.getMainHandler().postDelayed(getShowDialogRunnable(), AppDataManager.getInstance().getSignInShowDelay());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses parseIntent, so a delivered position extra switches the page on the running
        // instance.
        parseIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Both this override and onKeyDown route back navigation through backClick.
        backClick();
    }

    private void backClick() {
        // Ads are initialized on every back press, before the isFlag() check.
        AdManager.initAdForActivity(mActivity);

        if (AppDataManager.getInstance().isFlag()) {
            return;
        }

        // 不弹首页弹窗
        if (!hasShownDialog) {
            AppGlobals.getMainHandler().removeCallbacks(getShowDialogRunnable());
        }

        // 弹出开宝箱弹窗
        if (!HiddenBoxManager.getInstance().isActivated() && HiddenBoxManager.getInstance().isVideoNumInRange()) {
            SurpriseBoxManager.openBox(mActivity, 2);
            return;
        }

        // 打开问卷调查弹窗
        if (checkShowExitQuestionnaireDialog()) {
            return;
        }

        final ExitAppDialog exitAppDialog = new ExitAppDialog(mActivity);
        exitAppDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onCallback(Object... objects) {
                // objects[0] is read as a boolean. true finishes the activity, and any other
                // answer reschedules the home popup.
                if ((boolean) objects[0]) {
                    finish();
                    return;
                }
                startShowDialogAction();
            }
        });
        exitAppDialog.show();
    }

    // 问卷调查
    private boolean checkShowExitQuestionnaireDialog() {
        // 问卷调查已做，退出
        if (AppDataManager.getInstance().isQuestionnaireDone()) {
            // The questionnaire appears only when it has not been done and getVideoNum() is 0 or
            // less.
            return false;
        }
        if (AppDataManager.getInstance().getVideoNum() > 0) {
            return false;
        }

        ExitQuestionnaireDialog dialog = new ExitQuestionnaireDialog(mActivity);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                // Any dismissal marks the questionnaire as done and closes the activity.
                AppDataManager.getInstance().markQuestionnaireDone();
                finish();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backClick();
            // Returning true consumes the back key-down so the base handling does not run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // A pending popup is cancelled while paused. onResume schedules it again through
        // startShowDialogAction.
        AppGlobals.getMainHandler().removeCallbacks(getShowDialogRunnable());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both runnables posted to the shared main handler are removed so they don't fire after
        // the activity is gone.
        AppGlobals.getMainHandler().removeCallbacks(getShowDialogRunnable());
        AppGlobals.getMainHandler().removeCallbacks(mOver24RetainedRunnable);

        unbindService(mBgmServiceConn);
        if (isVideoIdleServiceBound) {
            unbindService(mVideoIdleServiceConn);
        }

        super.onDestroy();
        // Cleared after super.onDestroy, the counterpart of the flag set in onResume.
        AppUtils.isInitialized = false;
        AppLifecycleTracker.getInstance().clearCurrentActivity();
    }

    /**
     * Only logs. Binding with BIND_AUTO_CREATE keeps BgmService running for as long as this
     * activity stays bound.
     */
    private final ServiceConnection mBgmServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log(MainActivity.class.getSimpleName(), "BgmService>>>onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log(MainActivity.class.getSimpleName(), "BgmService>>>onServiceDisconnected()");
        }
    };

    /**
     * Holds the bindService result and is set again on connect. onDestroy unbinds only when it is
     * true.
     */
    private boolean isVideoIdleServiceBound;
    private final ServiceConnection mVideoIdleServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log(MainActivity.class.getSimpleName(), "CheckVideoActionService>>>onServiceConnected()");
            isVideoIdleServiceBound = true;
            // While an update exists or isFlag() is true, no idle action is sent here. When
            // isFlag() is false, dismissing the VersionUpdateDialog sends it instead.
            if (VersionUpdateChecker.hasUpdate() || AppDataManager.getInstance().isFlag()) {
                return;
            }
            VideoActionEvent.notifyVideoAction("ACTION_IDLE");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log(MainActivity.class.getSimpleName(), "CheckVideoActionService>>>onServiceDisconnected()");
        }
    };

    private Runnable mShowDialogRunnable;

    /**
     * Created lazily once, so every removeCallbacks call targets the same instance that
     * postDelayed queued.
     */
    private Runnable getShowDialogRunnable() {
        if (mShowDialogRunnable == null) {
            mShowDialogRunnable = new Runnable() {
                @Override
                public void run() {
                    // Set before choosing a dialog, so later startShowDialogAction calls return
                    // early even if nothing is shown below.
                    hasShownDialog = true;
                    // 根据配置决定弹出签到弹窗或礼盒弹窗
                    int popupWindowFlag = AppDataManager.getInstance().getPopupWindowFlag();
                    // Flag 1 shows sign-in only if the user is not signed in. Flag 2 shows the
                    // gift box only when isGiftBoxShown() is true. Any other value shows nothing.
                    switch (popupWindowFlag) {
                        case 1:
                            if (!AppDataManager.getInstance().isSignedIn()) {
                                SignInDialog dialog = new SignInDialog(mActivity);
                                dialog.show();
                            }
                            break;
                        case 2:
                            if (AppDataManager.getInstance().isGiftBoxShown()) {
                                GiftBoxDialog gift = new GiftBoxDialog(mActivity);
                                gift.show();
                            }
                            break;
                    }
                }
            };
        }
        return mShowDialogRunnable;
    }

    private boolean hasShownDialog;

    @Override
    public void onClick(View view) {

    }
}
