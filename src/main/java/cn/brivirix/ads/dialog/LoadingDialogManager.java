/*
 * Keeps a single shared LoadingDialog, so callers can show and dismiss one loading indicator
 * without holding a reference to it. The instance is created lazily with double-checked locking. A
 * new dialog is built only when none exists or the current one is not showing.
 */
package cn.brivirix.ads.dialog;

import android.app.Activity;

import cn.brirelin.pubstar.ui.dialog.BaseDialog;

public class LoadingDialogManager {

    /**
     * volatile makes other threads see the instance only after it is fully constructed, which
     * double-checked locking relies on.
     */
    private static volatile LoadingDialogManager instance;

    public static LoadingDialogManager getInstance(){
        if(instance == null){
            synchronized (LoadingDialogManager.class){
                if(instance == null){
                    instance = new LoadingDialogManager();
                }
            }
        }
        return instance;
    }

    private LoadingDialog loadingDialog;

    private LoadingDialogManager(){

    }

    public void show(Activity activity){
        // The short overloads default to a dialog that cannot be cancelled and has no listener.
        show(activity,false);
    }

    public void show(Activity activity, boolean cancelAble){
        show(activity,cancelAble,null);
    }

    public void show(Activity activity, boolean cancelAble, BaseDialog.DialogListener listener){
        // The dialog stays bound to the activity it was created with while it is showing. A
        // later activity passed here is used once it is no longer showing.
        if(loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(activity);
        }
        // These settings are also applied to a dialog that is already showing, so a repeat call
        // updates its cancel behaviour and listener without showing it again.
        loadingDialog.setCancelable(cancelAble);
        loadingDialog.setCanceledOnTouchOutside(cancelAble);
        loadingDialog.setListener(listener);
        if(loadingDialog.isShowing())return;
        loadingDialog.show();
    }

    public void dismiss(){
        if(loadingDialog == null)return;
        // Exceptions from dismiss are swallowed, for example if the dialog's window is already
        // gone. The reference is cleared either way, so the next show builds a fresh dialog.
        try {
            loadingDialog.dismiss();
        }catch (Exception e){}
        loadingDialog = null;
    }
}
