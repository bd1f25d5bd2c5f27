/*
 * Lets the user change their nickname. start passes the current name as an extra, onCreate shows
 * it in the EditText, and the title bar's right button sends the edited text through
 * PubstarApi.editNickname. The screen closes after a toast when the call succeeds with a non-null
 * result.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;

public class ModifyNameActivity extends BaseActivity {

    private static final String KEY_OLD_NAME = "key_old_name";

    private String mOldName;
    private EditText et_content;

    public static void start(Context context, String oldName) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        // The name may be null, in which case the EditText starts empty.
        intent.putExtra(KEY_OLD_NAME, oldName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_modify_name);
        // Must run before initView, which writes mOldName into the field.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mOldName = intent.getStringExtra(KEY_OLD_NAME);
    }

    private void initView() {
        TitleNavigationbar title = (TitleNavigationbar) this.findViewById(R.id.view_title);
        title.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                // Both handlers call super first, then apply their own action.
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                onUpdateUserName();
            }
        });

        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setText(mOldName);
    }

    private void onUpdateUserName() {
        String newName = et_content.getText().toString();

        // Empty input sends no request and reuses the field's hint text as the toast message.
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showToast(et_content.getHint().toString());
            return;
        }

        PubstarApi.editNickname(mActivity, newName, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null success payload leaves the screen open without a toast.
                if (object == null) {
                    return;
                }
                ToastUtils.showToast(AppGlobals.getStringFromAppContext(R.string.personal_data_name_modify_success));
                finish();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }


        });
    }
}
