/*
 * Shows the logged-in user's profile (avatar, nickname, id, phone and WeChat binding state) and
 * offers logout and account cancellation. initView wires each row and then calls initUserData,
 * which reads the cached user only when PrefsUtil reports a login; showUserInfo fills the rows and
 * records the binding flags. The page registers with ListenerRegistry in onCreate and unregisters
 * in onDestroy, and it redraws whenever a UserUIEvent arrives. Tapping the WeChat row while
 * unbound sets isClickWeChat, which onLoginSuccess clears again.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lanlelin.quicklibrary.custom.dialog.ConfirmDialog;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import com.misano.library.view.XMCircleImageView;
import cn.lanlelin.quicklibrary.utils.system.ClipboardUtil;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.registry.ListenerRegistry;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.widget.ItemTabDataView;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.ImageLoader;
import cn.brirelin.pubstar.util.PrefsUtil;

/**
 * 个人信息编辑页
 */
public class PersonalDataActivity extends BaseEventActivity implements ListenerRegistry.Observer {
    private XMCircleImageView iv_head;
    private ItemTabDataView itdv_name;
    private ItemTabDataView itdv_uid;
    private ItemTabDataView itdv_phone;
    private ItemTabDataView itdv_wechat;
    /**
     * Copied from the user at the end of showUserInfo, so they match what the rows show after each
     * redraw.
     */
    private boolean hasBindPhone;
    private boolean hasBindWeChat;

    /**
     * Set only by a tap on the WeChat row while hasBindWeChat is false. It is reset in
     * onLoginSuccess.
     */
    private boolean isClickWeChat;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PersonalDataActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_personal_data);
        initView();
        // Registration comes after initView so that any observer callback finds the rows already
        // bound. It is paired with removeObserver in onDestroy.
        ListenerRegistry.getInstance().addObserver(this);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Any UserUIEvent re-reads the cached user and redraws every row. Other event types are
        // ignored.
        if(event instanceof UserUIEvent) {
            initUserData();
        }
    }

    @Override
    public void onLoginSuccess(Object data) {
        // Only clears the flag raised by the WeChat row tap. A login that was not started from
        // that row leaves nothing to reset.
        if(isClickWeChat == true) {
            isClickWeChat = false;
        }
    }

    @Override
    public void onWechatOtherResult() {

    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.getInstance().removeObserver(this);
        super.onDestroy();
    }

    private void initView() {
        TitleNavigationbar titleNavigationbar = findViewById(R.id.titlebar);
        titleNavigationbar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();

            }
        });

        iv_head = findViewById(R.id.iv_head);

        itdv_name = findViewById(R.id.itdv_name);
        itdv_name.setTitleText(AppGlobals.getStringFromAppContext(R.string.personal_data_nickname));
        itdv_name.setMoreVisibility(true);
        itdv_name.setDelegate(new ItemTabDataView.Delegate() {
            @Override
            public void onTabClick() {
                String name = itdv_name.getContentText();
                // Skips the editor when the row shows no nickname, for example when initUserData
                // returned before filling it.
                if(TextUtils.isEmpty(name)) return;
                ModifyNameActivity.start(mActivity, name);
            }
        });

        itdv_uid = findViewById(R.id.itdv_uid);
        itdv_uid.setTitleText(AppGlobals.getStringFromAppContext(R.string.personal_data_id));
        itdv_uid.setMoreVisibility(false);
        itdv_uid.setDelegate(new ItemTabDataView.Delegate() {
            @Override
            public void onTabClick() {
                // Copies the row's tag, which showUserInfo sets to the account code. The text
                // shown in the row is getRandomId, so the copied value and the displayed value
                // come from different fields.
                String randomId = itdv_uid.getTag() == null ? null : itdv_uid.getTag().toString();
                if(TextUtils.isEmpty(randomId)) return;
                ClipboardUtil.copyToClipboard(mActivity, randomId, AppGlobals.getStringFromAppContext(R.string.personal_data_id_copy_success));
            }
        });

        itdv_phone = findViewById(R.id.itdv_phone);
        itdv_phone.setTitleText(AppGlobals.getStringFromAppContext(R.string.personal_data_phone));
        itdv_phone.setDelegate(new ItemTabDataView.Delegate() {
            @Override
            public void onTabClick() {
            }
        });

        itdv_wechat = findViewById(R.id.itdv_wechat);
        itdv_wechat.setTitleText(AppGlobals.getStringFromAppContext(R.string.personal_data_wechat));
        itdv_wechat.setDelegate(new ItemTabDataView.Delegate() {
            @Override
            public void onTabClick() {
                // A bound account ignores taps. Only an unbound one marks the start of a WeChat
                // binding.
                if (!hasBindWeChat) {
                    isClickWeChat = true;
                }
            }
        });

        // Both buttons are routed to this activity's onClick, which switches on the view id.
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_cancellation).setOnClickListener(this);


        // First fill of the rows. Later fills come from onMessageEvent.
        initUserData();
    }


    private void initUserData() {
        // When not logged in, or when no user is cached, the rows keep their layout defaults.
        if(!PrefsUtil.isLogined(mContext)) return;
        UserDto user = AppDataManager.getInstance().getUser();
        if(user == null) return;
        showUserInfo(user);
    }

    private void showUserInfo(UserDto user) {
        // The avatar is loaded only for a non-empty address; otherwise the image from the layout
        // stays.
        if(!TextUtils.isEmpty(user.getHeadAvatar())) {
            ImageLoader.loadAvatar(mActivity, user.getHeadAvatar(), iv_head);
        }

        // The nickname comes from AppDataManager.getNickname, not from the UserDto passed in.
        itdv_name.setContentText(AppDataManager.getInstance().getNickname());
        itdv_uid.setContentText(user.getRandomId());
        itdv_uid.setTag(user.getAccountCode());

        // 手机号判断设置色值
        if(user.hasBindPhone()) {
            // A bound row hides its arrow and uses the bound colour. The unbound branch below sets
            // only the text and colour.
            itdv_phone.setContentText(AppGlobals.getStringFromAppContext(R.string.personal_data_has_bind));
            itdv_phone.setMoreVisibility(false);
            itdv_phone.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));
        } else {
            itdv_phone.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            itdv_phone.setContentText(AppGlobals.getStringFromAppContext(R.string.personal_data_unbound));
        }

        // 微信判断设置色值
        if(user.hasBindWeChat()) {
            itdv_wechat.setContentText(AppGlobals.getStringFromAppContext(R.string.personal_data_has_bind));
            itdv_wechat.setMoreVisibility(false);
            itdv_wechat.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));
        } else {
            itdv_wechat.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            itdv_wechat.setContentText(AppGlobals.getStringFromAppContext(R.string.personal_data_unbound));
        }

        // Recorded after the rows are drawn. The WeChat flag is what the row's tap handler reads.
        hasBindPhone = user.hasBindPhone();
        hasBindWeChat = user.hasBindWeChat();
    }

    private void showLogoutDialog() {
        // Logout runs only from the dialog's confirm callback. Leaving the dialog any other way
        // does nothing here.
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);

        confirmDialog.setTitle(mContext.getString(R.string.logout_confirm));
        confirmDialog.setContent(mContext.getString(R.string.logout_confirm_content));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                AppActions.logout(mActivity);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The ids are the two buttons given this listener in initView. Any other id falls through
        // to the default.
        switch (view.getId()) {
            case R.id.tv_logout:
                // 退出登录
                showLogoutDialog();
                break;

            case R.id.tv_cancellation:
                // 注销
                CancellationConfirmActivity.start(mActivity);
                break;

            default:
                break;
        }
    }
}
