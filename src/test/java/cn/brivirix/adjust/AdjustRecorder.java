package cn.brivirix.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.IActivityHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app hands the Adjust SDK (which sends it on to Adjust's stand-in): the SDK's activity
 * handler, which every Adjust call reaches, is wrapped so that each call is recorded and then handed on.
 * A test helper, not a test.
 */
public final class AdjustRecorder implements InvocationHandler {

    private final IActivityHandler sdkHandler;
    private final List<Object[]> calls = new ArrayList<>();

    private AdjustRecorder(IActivityHandler sdkHandler) {
        this.sdkHandler = sdkHandler;
    }

    /**
     * Wraps the handler of the SDK's default instance (the one the app's AdjustSdk.init made when
     * the app was created; the app is created now if it is not yet).
     */
    public static AdjustRecorder install() {
        RuntimeEnvironment.getApplication();
        Object instance = Adjust.getDefaultInstance();
        IActivityHandler current = ReflectionHelpers.getField(instance, "activityHandler");
        if (current != null && Proxy.isProxyClass(current.getClass())) {
            current = ((AdjustRecorder) Proxy.getInvocationHandler(current)).sdkHandler;
        }
        AdjustRecorder recorder = new AdjustRecorder(current);
        ReflectionHelpers.setField(instance, "activityHandler", Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class}, recorder));
        return recorder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object[] call = new Object[1 + (args == null ? 0 : args.length)];
        call[0] = method.getName();
        if (args != null) {
            System.arraycopy(args, 0, call, 1, args.length);
        }
        synchronized (calls) {
            calls.add(call);
        }
        if (sdkHandler == null) {
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
        try {
            return method.invoke(sdkHandler, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The SDK's configuration, as the app's AdjustSdk.init gave it. */
    public AdjustConfig config() {
        return sdkHandler == null ? null : sdkHandler.getAdjustConfig();
    }

    /** The arguments of each recorded call of the handler method with this name, in order. */
    public List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    Object[] args = new Object[call.length - 1];
                    System.arraycopy(call, 1, args, 0, args.length);
                    found.add(args);
                }
            }
        }
        return found;
    }

    /** The tracked events with this token. */
    public List<AdjustEvent> events(String token) {
        List<AdjustEvent> found = new ArrayList<>();
        for (Object[] args : calls("trackEvent")) {
            if (token.equals(((AdjustEvent) args[0]).eventToken)) {
                found.add((AdjustEvent) args[0]);
            }
        }
        return found;
    }

    public List<AdjustAdRevenue> adRevenues() {
        List<AdjustAdRevenue> found = new ArrayList<>();
        for (Object[] args : calls("trackAdRevenue")) {
            if (args[0] instanceof AdjustAdRevenue) {
                found.add((AdjustAdRevenue) args[0]);
            }
        }
        return found;
    }
}
