/*
 * A confirm dialog with a title, a content text and close, cancel and confirm buttons. Its views
 * are looked up once into a ConvertConfirmViews when the content view is built, and initViews and
 * setTitleAndContent read them from there. Cancel and confirm report to the optional listener
 * before the dialog closes, while close only dismisses it.
 */
package cn.lanlelin.convert.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.misano.library.view.XMStrokeTextView;

public class ConvertConfirmDialog extends BaseDialog {

    /**
     * Null until createContentView runs, and every other method here dereferences it.
     */
    private ConvertConfirmViews views;

    public ConvertConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        views = new ConvertConfirmViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_convert_confirm;
    }

    @Override
    protected void initViews() {
        views.closeButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this dialog's own dispatch by view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == wendu.dsbridge.R.id.tv_cancel) {
            // The listener may be null, so a caller that sets none still gets the dialog
            // dismissed.
            if (listener != null) {
                listener.onBack();
            }
            dismiss();
        } else if (id == wendu.dsbridge.R.id.tv_confirm) {
            if (listener != null) {
                listener.onAction();
            }
            dismiss();
        }
    }

    /**
     * Dereferences views, so the content view must already exist when this is called.
     */
    public void setTitleAndContent(CharSequence title, CharSequence content) {
        views.titleText.setText(title);
        views.contentText.setText(content);
    }

    /**
     * Holds the views of dialog_convert_confirm, each found by id once in the constructor.
     */
    static final class ConvertConfirmViews {
        public View rootView;
        public ImageView closeButton;
        public TextView titleText;
        public TextView contentText;
        public XMStrokeTextView cancelButton;
        public XMStrokeTextView confirmButton;

        public ConvertConfirmViews(View rootView) {
            this.rootView = rootView;
            closeButton = rootView.findViewById(R.id.iv_close);
            titleText = rootView.findViewById(wendu.dsbridge.R.id.tv_title);
            contentText = rootView.findViewById(wendu.dsbridge.R.id.tv_content);
            cancelButton = rootView.findViewById(wendu.dsbridge.R.id.tv_cancel);
            confirmButton = rootView.findViewById(wendu.dsbridge.R.id.tv_confirm);
        }
    }
}
