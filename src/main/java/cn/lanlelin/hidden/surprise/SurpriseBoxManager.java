/*
 * Static entry points for the surprise box flow. openBox sends the escalation request for a
 * position; on success it shows the intro dialog and activates HiddenBoxManager. The intro
 * dialog's action calls showSurpriseBox, which covers the screen with a loading dialog and fetches
 * the box info through prefetch. It then builds a SurpriseBoxDialog from the response's data.
 */
package cn.lanlelin.hidden.surprise;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.hidden.api.SurpriseBoxApi;
import cn.lanlelin.hidden.dialog.HiddenBoxTriggerDialog;
import cn.lanlelin.hidden.dialog.SurpriseBoxDialog;
import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.hidden.model.SurpriseBoxInfoVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

public class SurpriseBoxManager {

    public static void prefetch(Context context, AdCallback callback) {
        SurpriseBoxApi.fetchBoxInfo(context, callback);
    }

    public static void openBox(final Activity activity, int position) {
        SurpriseBoxApi.escalateOpenBox(activity, position, new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                // The intro dialog is shown before HiddenBoxManager is activated; both happen only
                // when the escalation succeeds, and a failure does nothing.
                showIntroDialog(activity);

                HiddenBoxManager.getInstance().activate();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    public static void showIntroDialog(final Activity activity) {
        HiddenBoxTriggerDialog dlg = new HiddenBoxTriggerDialog(activity);
        dlg.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                showSurpriseBox(activity);
            }
        });
        dlg.show();
    }

    public static void showSurpriseBox(final Activity activity) {
        // The loading dialog is dismissed on both callback paths before anything else happens.
        LoadingDialogManager.getInstance().show(activity, false);

        prefetch(activity, new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                LoadingDialogManager.getInstance().dismiss();

                // A null result shows no grid; any other result must be an AppResponseDto, or the
                // cast throws.
                if (o == null) {
                    return;
                }
                AppResponseDto<SurpriseBoxInfoVo> dto = (AppResponseDto<SurpriseBoxInfoVo>) o;
                SurpriseBoxInfoVo surpriseBoxInfoVo = dto.data;

                SurpriseBoxDialog dlg = new SurpriseBoxDialog(activity);
                // A null data field still reaches setBoxInfo, whose refresh then returns early and
                // leaves the grid unset.
                dlg.setBoxInfo(surpriseBoxInfoVo);
                dlg.show();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }


}
