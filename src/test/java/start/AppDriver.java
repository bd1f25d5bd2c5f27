package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.brirelin.pubstar.util.AdTimerManager;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppLifecycleTracker;
import cn.lanlelin.quicklibrary.http.ApiClient;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Drives the app in Robolectric the way a user and Android would: the launcher activity from the
 * manifest, the activities the app starts created in turn and finished ones destroyed, taps on views
 * by id name or text, typed text, Back, time passing and answers to permission requests. The looper
 * and the app's HTTP callbacks run until the screen settles after each step. Used by the start
 * command ({@link StartRun}) and by the tests.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<String> services = new HashSet<>();
    private final List<ServiceController<? extends Service>> boundServices = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowActivity.PermissionsRequest answered;
    private int toastsSeen;
    private final List<Intent> external = new ArrayList<>();

    {
        // The media framework can play the app's raw sounds: each opens as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
    private int pageCalls;

    /** The drivers of this test, whose activities {@link #endProcess()} closes. */
    private static final List<AppDriver> LIVE = new ArrayList<>();

    /** Android's normal permissions (granted at install, no prompt) that the app's manifest may ask. */
    private static final Set<String> NORMAL_PERMISSIONS = new HashSet<>(Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK));

    private static final SSLContext TRUST_STAND_IN;

    static {
        try {
            TRUST_STAND_IN = SSLContext.getInstance("TLS");
            TRUST_STAND_IN.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a device has done before the app's process starts (the application is created lazily,
     * robolectric.properties): Android granted the manifest's normal permissions at install. And
     * the Adjust SDK's server, which can't be had, is the stand-in's at adjustUrl, through the SDK's
     * own server settings.
     */
    public static void install(String adjustUrl) {
        List<String> normal = new ArrayList<>();
        try (InputStream in = AppDriver.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            Matcher m = Pattern.compile("<uses-permission\\s+android:name=\"([^\"]+)\"")
                    .matcher(new String(Files.readAllBytes(Paths.get(config.getProperty("android_merged_manifest"))), StandardCharsets.UTF_8));
            while (m.find()) {
                if (NORMAL_PERMISSIONS.contains(m.group(1))) {
                    normal.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "grantPermissions",
                ReflectionHelpers.ClassParameter.from(String[].class, normal.toArray(new String[0])));
        AdjustFactory.setBaseUrl(adjustUrl);
        AdjustFactory.setGdprUrl(adjustUrl);
        AdjustFactory.setSubscriptionUrl(adjustUrl);
        // the stand-in's certificate, made at its start on the loopback address, is taken as it is
        AdjustFactory.setHttpsURLConnectionProvider(url -> {
            try {
                HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
                c.setSSLSocketFactory(TRUST_STAND_IN.getSocketFactory());
                c.setHostnameVerifier((host, session) -> true);
                return c;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static AppDriver launch() {
        AppDriver d = new AppDriver();
        LIVE.add(d);
        // -Dstandin.referrer=TEXT: the device has Play Store, whose install referrer service answers TEXT
        if (System.getProperty("standin.referrer") != null) {
            d.playStoreAnswers(System.getProperty("standin.referrer"));
        }
        // An installed app is signed: its package info carries a signing certificate.
        shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // The app's info names its process, after the package when the manifest names none (WorkManager
        // runs work only in the app's own process).
        if (d.app.getApplicationInfo().processName == null) {
            d.app.getApplicationInfo().processName = d.app.getPackageName();
        }
        // A device has an Android ID.
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        // The other apps installed on the device (-Dstandin.apps=com.whatsapp,...): each takes text shared to it.
        for (String pkg : System.getProperty("standin.apps", "").split(",")) {
            if (!pkg.trim().isEmpty()) {
                d.installSharingApp(pkg.trim());
            }
        }
        // The process has the content providers of the manifest (the Facebook SDK starts in one).
        try {
            ProviderInfo[] providers = d.app.getPackageManager().getPackageInfo(d.app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(d.app.getPackageName());
        List<ResolveInfo> found = d.app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        launch.setClassName(d.app, found.get(0).activityInfo.name);
        d.start(launch);
        return d;
    }

    /** The Play Store's install referrer service, as a device with Play has it, answering this referrer. */
    private void playStoreAnswers(final String referrer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Google Play services, whose advertising-id service the Adjust SDK binds on a device with Play,
        // are not there: that binding fails.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    /**
     * The end of a test, as the end of the app's process: every activity left is finished, stopped
     * and destroyed, top first, so that the app's lifecycle counters and activity lists, which live
     * in static fields that the next test's process shares here, start empty again.
     */
    public static void endProcess() {
        for (int n = LIVE.size() - 1; n >= 0; n--) {
            List<ActivityController<? extends Activity>> stack = LIVE.get(n).stack;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                try {
                    if (!c.get().isDestroyed()) {
                        c.get().finish();
                        Lifecycle.State state = c.get() instanceof LifecycleOwner
                                ? ((LifecycleOwner) c.get()).getLifecycle().getCurrentState() : Lifecycle.State.RESUMED;
                        if (state == Lifecycle.State.RESUMED) {
                            c.pause();
                        }
                        if (state.isAtLeast(Lifecycle.State.STARTED)) {
                            c.stop();
                        }
                        c.destroy();
                    }
                } catch (RuntimeException e) {
                    System.out.println("! closing " + c.get().getClass().getName() + ": " + e);
                }
            }
            stack.clear();
            // the services end with the process too (they leave the event bus)
            for (ServiceController<? extends Service> c : LIVE.get(n).boundServices) {
                try {
                    c.destroy();
                } catch (RuntimeException e) {
                    System.out.println("! closing " + c.get().getClass().getName() + ": " + e);
                }
            }
            LIVE.get(n).boundServices.clear();
        }
        LIVE.clear();
        shadowOf(Looper.getMainLooper()).idle();
        newProcess();
        // So is the Adjust SDK's default instance: a new process starts with none set up.
        Object adjust = ReflectionHelpers.getStaticField(Adjust.class, "defaultInstance");
        IActivityHandler handler = adjust == null ? null : ReflectionHelpers.getField(adjust, "activityHandler");
        if (handler != null) {
            try {
                handler.teardown();
            } catch (RuntimeException e) {
                System.out.println("! closing Adjust: " + e);
            }
        }
        ReflectionHelpers.setStaticField(Adjust.class, "defaultInstance", null);
    }

    /**
     * The app's lifecycle tracker is a static singleton, which outlives the process here (also a
     * test's that built activities without closing them): a new process starts with no activity
     * counted and in the foreground. So is the tabs' popup countdown (AdTimerManager): a new
     * process has no timer built for an earlier process's activity; and AppDataManager, which
     * holds the user read from storage: a new process has read none yet.
     */
    static void newProcess() {
        Object tracker = ReflectionHelpers.callStaticMethod(AppLifecycleTracker.class, "getInstance");
        ReflectionHelpers.setField(tracker, "activityCount", 0);
        ReflectionHelpers.setField(tracker, "startedCount", 0);
        ReflectionHelpers.setField(tracker, "isInBackground", false);
        ReflectionHelpers.setField(AdTimerManager.getInstance(), "timer", null);
        ReflectionHelpers.setStaticField(AppDataManager.class, "instance", null);
    }

    /** Installs another app that handles ACTION_SEND of plain text. */
    private void installSharingApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first start: privacy consent, the permission prompt answered, register, then Home. */
    public static AppDriver launchToHome() {
        AppDriver d = launch();
        d.tap("tv_agree");
        d.allow();
        return d;
    }

    /** Starts an activity as the app's own startActivity would, and settles. */
    public AppDriver start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // As Android does: the activity below pauses, the new one comes up, then the one below stops.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + intent.getComponent(), e);
        }
        settle(1500);
        return this;
    }

    public Application app() {
        return app;
    }

    /** The intents the app sent to other apps (share, market, browser...), oldest first. */
    public List<Intent> externalIntents() {
        return external;
    }

    /** Puts text on the clipboard, as copying it in another app would. */
    public void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or null. */
    public String clipboard() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    /**
     * A data message from Firebase, handed to the app's messaging service (the manifest's
     * MESSAGING_EVENT service) as the FCM client hands it on; the work the app enqueued then runs.
     * Returns that work as it ended.
     */
    public List<WorkInfo> push(Map<String, String> data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000000")
                .putExtra("google.message_id", "0:" + SystemClock.uptimeMillis());
        data.forEach(message::putExtra);
        WorkManager work = WorkManager.getInstance(app);
        List<UUID> before = new ArrayList<>();
        workInfos(work).forEach(w -> before.add(w.getId()));
        messagingService(message);
        List<WorkInfo> ran = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        do {
            settle(300);
            ran.clear();
            workInfos(work).stream().filter(w -> !before.contains(w.getId())).forEach(ran::add);
        } while (ran.stream().anyMatch(w -> !w.getState().isFinished()) && System.currentTimeMillis() < end);
        return ran;
    }

    /** A new push token from Firebase, handed to the app's messaging service as the FCM client does. */
    public void pushToken(String token) {
        messagingService(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private void messagingService(Intent intent) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().queryIntentServices(event, 0).get(0);
        try {
            ServiceController<? extends FirebaseMessagingService> c = Robolectric.buildService(
                    Class.forName(found.serviceInfo.name).asSubclass(FirebaseMessagingService.class), event).create();
            c.get().handleIntent(intent);
            c.destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(500);
    }

    private static List<WorkInfo> workInfos(WorkManager work) {
        try {
            return work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.values())).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The resumed activity, or null once the app has finished them all. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing on top of the activity, if any. */
    public Dialog dialog() {
        // The latest dialog still showing: closing one uncovers the one under it.
        Dialog d = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && d == null; i--) {
            d = shown.get(i).isShowing() ? shown.get(i) : null;
        }
        if (d == null) {
            return null;
        }
        // A dialog shows over its own activity only: not over an activity started above it.
        Activity owner = d.getOwnerActivity();
        Context c = d.getContext();
        while (owner == null && c instanceof ContextWrapper) {
            owner = c instanceof Activity ? (Activity) c : null;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return owner == null || owner == top() ? d : null;
    }

    /** Taps the view with this id name (ID#N: the Nth one), or else the shown text equal to (or containing) it. */
    public boolean tap(String key) {
        View v = find(key);
        if (v == null) {
            return false;
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) {
            // a disabled view takes no tap, as on a device
            return false;
        }
        if (!(v instanceof TextView) || v.hasOnClickListeners() || !tapLink((TextView) v)) {
            v.performClick();
        }
        settle(800);
        return true;
    }

    /** A text whose link its movement method opens (no click listener): a touch on the link's first character. */
    private static boolean tapLink(TextView text) {
        if (!(text.getText() instanceof Spanned) || text.getMovementMethod() == null || text.getLayout() == null) {
            return false;
        }
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        Layout layout = text.getLayout();
        int offset = spanned.getSpanStart(links[0]);
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft() - text.getScrollX() + 1;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            text.onTouchEvent(event);
            event.recycle();
        }
        return true;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        ((EditText) v).setText(text);
        settle(300);
        return true;
    }

    /** Presses the keyboard's action key (search, go, done...) for the text field with this id name. */
    public boolean enter(String id) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        EditText field = (EditText) v;
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle(800);
        return true;
    }

    /**
     * The page shown in the web view calls the app's JS bridge the way the stand-in's bridge page
     * does: window._dsbridge.call(method, '{"data":ARGS,"_dscbstub":"dscbN"}') (Robolectric's
     * WebView runs no script, so the driver makes the page's call). Returns what the call returned
     * and the answer the app ran in the page, or null when no web view with a bridge is shown.
     */
    public String page(String method, String argsJson) {
        WebView web = top() == null ? null : findWebView(top().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("_dsbridge");
        if (bridge == null) {
            return null;
        }
        // Robolectric's WebView starts loading no page either: the page shown is the last URL loaded
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null) {
            client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        }
        String stub = "dscb" + pageCalls++;
        String args = "{\"data\":" + (argsJson == null || argsJson.trim().isEmpty() ? "null" : argsJson) + ",\"_dscbstub\":\"" + stub + "\"}";
        Object returned = ReflectionHelpers.callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, method), ReflectionHelpers.ClassParameter.from(String.class, args));
        settle(800);
        String ran = shadowOf(web).getLastEvaluatedJavascript();
        return "returned " + returned + (ran != null && ran.startsWith(stub + "(") ? "; the page ran " + ran : "");
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The Back key, pressed and released, as Android hands it to the dialog on top or else the activity. */
    public void back() {
        Dialog d = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(key);
            } else if (top() != null) {
                top().dispatchKeyEvent(key);
            }
        }
        settle(800);
    }

    /** The Home key: the app goes to the background for this many seconds, then comes back from the launcher. */
    public void home(double seconds) {
        background();
        waitSeconds(seconds);
        foreground();
    }

    /** The Home key: the activity on top is paused and stopped. */
    public void background() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
            settle(300);
        }
    }

    /** Back from the launcher: the activity on top is restarted and resumed. */
    public void foreground() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
            settle(800);
        }
    }

    /** Lets this much time pass on the main looper's clock (delayed posts run). */
    public void waitSeconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        settle(500);
    }

    /** Answers the pending permission request as the system dialog would. */
    public boolean allow() {
        return answerPermissions(true);
    }

    public boolean deny() {
        return answerPermissions(false);
    }

    public boolean permissionPending() {
        return top() != null && pendingPermissions(top()) != null;
    }

    /** Lets the main looper and the app's HTTP callbacks run until nothing has happened for quietMs. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            busy |= followActivities();
            busy |= httpCallsRunning();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMs) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether the app's HTTP client has calls under way (their answers reach the main looper next). */
    private static boolean httpCallsRunning() {
        ApiClient api = ReflectionHelpers.getStaticField(ApiClient.class, "instance");
        if (api == null) {
            return false;
        }
        OkHttpClient client = ReflectionHelpers.getField(api, "client");
        return client.dispatcher().runningCallsCount() > 0;
    }

    /** Creates the activities the app started and destroys the finished ones. */
    private boolean followActivities() {
        boolean changed = false;
        List<Runnable> newIntents = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("(intent for another app: " + next + (next.getExtras() == null ? "" : " " + next.getExtras()) + ")");
                    external.add(next);
                }
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> reused = clearTop(cls, next);
                if (reused != null) {
                    Intent intent = next;
                    newIntents.add(() -> reused.newIntent(intent));
                    changed = true;
                    continue;
                }
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(cls, next).setup());
                if (below != null) {
                    below.stop();
                }
                changed = true;
            } catch (ClassNotFoundException e) {
                System.out.println("! no activity " + next.getComponent());
            }
        }
        // The app's services are only bound (bindService, BIND_AUTO_CREATE): each is created once and bound.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                    && services.add(next.getComponent().getClassName())) {
                try {
                    boundServices.add(Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().bind());
                    changed = true;
                } catch (ClassNotFoundException e) {
                    System.out.println("! no service " + next.getComponent());
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // As Android does: the finishing top pauses, the activity below comes back, then the
                // finished one stops and is destroyed.
                if (wasTop) {
                    c.pause();
                    if (!stack.isEmpty()) {
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        below.restart(); // restart() starts it too, as Activity.performRestart does
                        deliverResult(c, below.get());
                        below.resume();
                    }
                    c.stop();
                }
                c.destroy();
                changed = true;
            }
        }
        // The instance kept by clearTop gets its intent once the activities above it are gone.
        newIntents.forEach(Runnable::run);
        return changed;
    }

    /**
     * Android's task rules for an intent to an activity already in the stack: with
     * FLAG_ACTIVITY_CLEAR_TOP (implied by launchMode singleTask) the activities above the instance
     * are finished, then a singleTop or singleTask instance (or one started with
     * FLAG_ACTIVITY_SINGLE_TOP) is kept and returned to get the intent in onNewIntent; a standard
     * one is finished too, and null is returned so that a new instance is created.
     */
    private ActivityController<? extends Activity> clearTop(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && !singleTask) {
            return null;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.getClass() != cls || a.isFinishing()) {
                continue;
            }
            for (int j = stack.size() - 1; j > i; j--) {
                stack.get(j).get().finish();
            }
            if (singleTask || mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                return stack.get(i);
            }
            a.finish();
            return null;
        }
        return null;
    }

    /** A finished activity that was started for a result hands its result to the activity below. */
    private static void deliverResult(ActivityController<? extends Activity> finished, Activity caller) {
        Intent intent = finished.get().getIntent();
        Object started;
        try {
            Object instrumentation = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation");
            started = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } catch (RuntimeException e) {
            return;
        }
        if ((int) ReflectionHelpers.getField(started, "requestCode") >= 0) {
            ShadowActivity finishedShadow = shadowOf(finished.get());
            shadowOf(caller).receiveResult(intent, finishedShadow.getResultCode(), finishedShadow.getResultIntent());
        }
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /**
     * The shown view with this id name, or else the shown text equal to (or containing) key.
     * ID#N names the Nth shown view with that id name, in screen order (e.g. one tile of a list).
     */
    public View find(String key) {
        View root = root();
        if (root == null) {
            return null;
        }
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            List<View> views = new ArrayList<>();
            collectById(root, app.getResources().getIdentifier(key.substring(0, hash), "id", app.getPackageName()), views);
            int n = Integer.parseInt(key.substring(hash + 1));
            return n >= 1 && n <= views.size() ? views.get(n - 1) : null;
        }
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        if (id != 0) {
            List<View> views = new ArrayList<>();
            collectById(root, id, views);
            for (View v : views) {
                // on the screen, not only laid out beside it (a pager's neighbouring pages)
                if (v.getGlobalVisibleRect(new Rect())) {
                    return v;
                }
            }
            if (!views.isEmpty()) {
                return views.get(0);
            }
        }
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView t : texts) {
            if (t.getText().toString().trim().equals(key)) {
                return t;
            }
        }
        for (TextView t : texts) {
            if (t.getText().toString().contains(key)) {
                return t;
            }
        }
        return null;
    }

    private void collectById(View v, int id, List<View> views) {
        if (id == 0 || !v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            views.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectById(g.getChildAt(i), id, views);
            }
        }
    }

    private void collect(View v, List<TextView> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            texts.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    private ShadowActivity.PermissionsRequest pendingPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        return req == answered ? null : req;
    }

    private boolean answerPermissions(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = a == null ? null : pendingPermissions(a);
        if (req == null) {
            return false;
        }
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(req.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(req.requestedPermissions);
        }
        answered = req;
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        settle(800);
        return true;
    }

    /** The screen as text: the resumed activity, any dialog on top, and the texts shown with their view id names. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        if (a == null) {
            return "--- (no activity: the app has closed)\n";
        }
        Dialog d = dialog();
        b.append("--- ").append(a.getClass().getName()).append(d != null ? " + dialog " + d.getClass().getName() : "").append('\n');
        if (pendingPermissions(a) != null) {
            b.append("(permission request pending: allow / deny)\n");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            b.append("(toast) ").append(toastText(ShadowToast.getLatestToast())).append('\n');
        }
        if (d != null) {
            dump(d.getWindow().getDecorView(), b);
            b.append("  (under the dialog)\n");
        }
        dump(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    /** The latest toast's text: a plain toast's, or the texts in a custom toast's view. */
    private static String toastText(Toast toast) {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            text = viewText(toast.getView()).trim();
        }
        return text;
    }

    private static String viewText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(viewText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private void dump(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? "(" + ((EditText) v).getHint() + ")" : ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        } else if (v instanceof WebView) {
            String shown = shadowOf((WebView) v).getLastLoadedUrl();
            if (shown == null && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
                // HTML handed over as data: its text, without the head
                shown = "(html) " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data
                        .replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            }
            b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(": ").append(shown).append('\n');
        } else if (!name.isEmpty() && v.hasOnClickListeners()) {
            b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(v.isSelected() ? " (tap, selected)\n" : " (tap)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), b);
            }
        }
    }
}
