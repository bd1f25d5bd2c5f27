/*
 * Lets the user pick a star rating and type a comment. Submit hands both to the listener inherited
 * from BaseDialog and then closes the dialog, while the close icon only closes it.
 */
package cn.lanlelin.rating.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

/**
 * 评分弹窗：选择星级并填写评价，提交时通过 onResult(星级, 内容) 返回
 */
public class FakeScoreDialog extends BaseDialog {

    private RatingBar scoreBar;
    private EditText contentEdit;

    public FakeScoreDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fake_score;
    }

    @Override
    protected void initViews() {
        scoreBar = findViewById(R.id.rb_score);
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; both views were registered on this dialog in
        // initViews.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (listener != null) {
                // getRating returns a float and the cast drops any fraction, so 3.5 stars is
                // reported as 3. An untouched text box gives an empty string.
                listener.onResult((int) scoreBar.getRating(), contentEdit.getText().toString());
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
