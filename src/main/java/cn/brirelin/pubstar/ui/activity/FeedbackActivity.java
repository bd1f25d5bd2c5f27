/*
 * Collects feedback text and an email address and submits them. The activity itself acts as the
 * click listener and the text watcher. Every text change in either field checks again whether the
 * content field is non-empty and enables or disables the submit view to match. Tapping submit
 * sends both fields through PubstarApi.addFeedback. On success it shows a toast and closes the
 * screen one second later; on failure the screen stays as it is.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;

public class FeedbackActivity extends BaseActivity implements TextWatcher {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up the views once from the inflated root, so the rest of the activity reads them from
     * fields instead of calling findViewById again.
     */
    private static final class FeedbackViewHolder {
        public View rootView;
        public TitleNavigationbar titleBar;
        public EditText contentEdit;
        public EditText emailEdit;
        public TextView submitView;

        private FeedbackViewHolder(View rootView) {
            this.rootView = rootView;
            titleBar = rootView.findViewById(R.id.view_title);
            contentEdit = rootView.findViewById(R.id.et_content);
            emailEdit = rootView.findViewById(R.id.et_email);
            submitView = rootView.findViewById(R.id.tv_operation);
        }
    }

    private FeedbackViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHolder = new FeedbackViewHolder(getLayoutInflater().inflate(R.layout.activity_feedback, null));
        setContentView(mViewHolder.rootView);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        initView();
        initData();
    }

    private void initView() {
        // A margin pushes the title bar below the transparent status bar set in onCreate.
        StatusBarUtils.applyStatusBarMargin(mViewHolder.titleBar);
        mViewHolder.titleBar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                FeedbackActivity.this.onBackPressed();
            }
        });

        // Clicks reach onClick below, which acts only on the submit view's id.
        mViewHolder.submitView.setOnClickListener(this);
        mViewHolder.contentEdit.addTextChangedListener(this);
        mViewHolder.emailEdit.addTextChangedListener(this);
    }

    private void initData() {

    }

    private void onClickSubmit() {
        // Nothing is validated here. The content field is kept non-empty only by the submit view's
        // enabled state from afterTextChanged, and the email is sent exactly as typed.
        String content = mViewHolder.contentEdit.getText().toString();
        String email = mViewHolder.emailEdit.getText().toString();
        PubstarApi.addFeedback(mActivity, content, email, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.feedback_submit_successfully));
                // Closing is delayed by 1000 ms on the main handler, so the success toast appears
                // before the screen goes away.
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation:
                onClickSubmit();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the content field decides the state. For example, empty content with a filled email
        // gives enabled = false. Edits to the email field trigger this check but cannot change its
        // result.
        boolean enabled = !TextUtils.isEmpty(mViewHolder.contentEdit.getText());
        mViewHolder.submitView.setEnabled(enabled);
        // The selected state is kept in step with the enabled state.
        mViewHolder.submitView.setSelected(enabled);
    }

}
