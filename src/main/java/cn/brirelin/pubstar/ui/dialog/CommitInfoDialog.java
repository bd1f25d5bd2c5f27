/*
 * Collects an email address in a dialog that neither the back key nor an outside touch can close.
 * Its view is built through ViewHolder instead of a layout id. The first press of the operation
 * button passes the typed text to the listener's onResult. showSuccess, when called, locks the
 * input and marks the dialog submitted. A press after that dismisses, and only a dismissal after
 * success posts the page-close event.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.util2.StringEncoder;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.EventPoster;

import com.misano.library.view.XMAutoHeightImageView;

public class CommitInfoDialog extends BaseDialog implements TextWatcher {

    /**
     * No initializer on purpose: createContentView assigns this during the base constructor, and
     * an initializer would reset it afterwards.
     */
    private ViewHolder viewHolder;
    /**
     * Set only by showSuccess; it changes both what the button does and whether dismissal posts
     * the close event.
     */
    private boolean submitted;

    /**
     * Finds every child view once from the inflated root, so the handlers compare and update
     * fields instead of searching again.
     */
    private static final class ViewHolder {
        public View root;
        public RelativeLayout expressContainer;
        public XMAutoHeightImageView ivBg;
        public ImageView ivClose;
        public EditText etMail;
        public TextView tvDesc;
        public TextView tvOperation;
        public ConstraintLayout layoutBody;
        public XMAutoHeightImageView ivCommitSuccess;

        public ViewHolder(View root) {
            this.root = root;
            expressContainer = root.findViewById(R.id.express_container);
            ivBg = root.findViewById(R.id.iv_bg);
            ivClose = root.findViewById(R.id.iv_close);
            etMail = root.findViewById(R.id.et_mail);
            tvDesc = root.findViewById(R.id.tv_desc);
            tvOperation = root.findViewById(R.id.tv_operation);
            layoutBody = root.findViewById(R.id.layout_body);
            ivCommitSuccess = root.findViewById(R.id.iv_commit_success);
        }
    }


    public CommitInfoDialog(Activity context) {
        super(context);
        // Only the close icon or the post-success button can end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindTemplateAd("");
    }


    @Override
    protected View createContentView() {
        // Inflated without a parent, then handed to the base init as the content view.
        viewHolder = new ViewHolder(getLayoutInflater().inflate(R.layout.dialog_commit_info, null));
        return viewHolder.root;
    }

    @Override
    protected int getLayoutId() {
        // Returning 0 is ignored here, because createContentView already supplied a view.
        return 0;
    }

    @Override
    protected void initViews() {
        viewHolder.etMail.addTextChangedListener(this);
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.tvOperation.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == viewHolder.ivClose) {
            dismiss();
        } else if (v == viewHolder.tvOperation) {
            onSubmit();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The close event is posted before the base dismissal work runs.
        if (submitted) {
            EventPoster.postPageCloseEvent(CommitInfoDialog.class.getName());
        }
        super.onDismiss(dialog);
    }

    private void onSubmit() {
        // After success the same button acts as a plain confirm.
        if (submitted) {
            dismiss();
            return;
        }
        // The text is passed as typed, whether or not it passed the email check, and the dialog
        // stays open for the caller to answer.
        if (listener != null) {
            listener.onResult(viewHolder.etMail.getText().toString());
        }
    }

    /**
     * Switches the dialog to its confirmed state: input disabled, success image shown, button
     * labelled OK. It then fills the ad slot again.
     */
    public void showSuccess() {
        submitted = true;
        viewHolder.etMail.setEnabled(false);
        viewHolder.ivCommitSuccess.setVisibility(View.VISIBLE);
        viewHolder.tvOperation.setText(R.string.text_ok);

        bindTemplateAd("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field leaves the description as it was.
        if (TextUtils.isEmpty(s)) return;
        // The description switches between the after-enter and before-enter hints as the text
        // becomes a valid address or stops being one.
        boolean validEmail = StringEncoder.isValidEmail(s.toString());
        viewHolder.tvDesc.setText(validEmail ? R.string.commit_input_desc_after_enter : R.string.commit_input_desc_before_enter);
    }
}
