package cn.lanlelin.quicklibrary.core.handler;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Stands in for the handler inside a Toast and forwards every message to it. A toast whose window
 * token is already gone throws BadTokenException while showing; that is caught here instead of
 * crashing the app.
 */
public class SafeToastHandler extends Handler {
    private final Handler impl;

    public SafeToastHandler(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
