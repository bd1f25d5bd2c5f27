/*
 * A dialog with a title, a message and cancel and confirm buttons. The constructor inflates the
 * layout, looks up the two text views once and wires both buttons to this object's onClick.
 * onClick closes the dialog first and then notifies the listener only for confirm, so title,
 * content and listener can be set any time after construction.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;

/**
 * 确认弹窗: a title, a message, cancel and confirm. Both buttons close the dialog; confirm also
 * calls the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleText;
    private TextView contentText;
    private OnConfirmListener onConfirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * This String overload writes to the layout's own title view, not to the window title that
     * Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_confirm && onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
