/*
 * Shows an exit questionnaire: one row per question, each with up to four answer options. The
 * chosen answer is stored on the ExitQuestionnaireVo itself as an index from 1 to 4. updateAnswers
 * redraws the row from that stored state on every bind and after every tap. Tapping an option also
 * marks the row as selected in the adapter's SelectManager, which is set to multiple mode so that
 * several questions can be marked at once.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.ExitQuestionnaireVo;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class ExitQuestionAdapter extends BaseRecyclerAdapter<ExitQuestionnaireVo> {

    /**
     * Multiple mode keeps earlier rows selected when another question is answered, instead of
     * moving a single selection between rows.
     */
    public ExitQuestionAdapter() {
        // 多选
        getSelectManager().setSelectMode(SelectManager.SelectMode.MULTIPLE);
    }

    @Override
    protected BaseRecyclerViewHolder<ExitQuestionnaireVo> onCreateVHolder(ViewGroup parent, int viewType) {
        return new ExitQuestionViewHolder(parent);
    }

    @Override
    protected void onBindData(BaseRecyclerViewHolder<ExitQuestionnaireVo> holder, ExitQuestionnaireVo data, int position) {

    }

    /**
     * Raw holder type: every item must be an ExitQuestionnaireVo, or the cast in onBindData
     * throws.
     */
    private static final class ExitQuestionViewHolder extends BaseRecyclerViewHolder {

        private TextView titleText;

        /**
         * The layout has exactly four fixed answer slots, each made of a check icon, a text and a
         * clickable container.
         */
        private ImageView check1;
        private TextView content1;
        private LinearLayout layout1;

        private ImageView check2;
        private TextView content2;
        private LinearLayout layout2;

        private ImageView check3;
        private TextView content3;
        private LinearLayout layout3;

        private ImageView check4;
        private TextView content4;
        private LinearLayout layout4;

        @Override
        public void onBindData(Object data, int position) {
            bindQuestion((ExitQuestionnaireVo) data, position);
        }

        private ExitQuestionViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_exit_question);
        }

        @Override
        public void onInit() {
            titleText = findViewById(R.id.tv_title);

            check1 = findViewById(R.id.iv_answer_check_1);
            content1 = findViewById(R.id.tv_answer_content_1);
            layout1 = findViewById(R.id.layout_answer_1);

            check2 = findViewById(R.id.iv_answer_check_2);
            content2 = findViewById(R.id.tv_answer_content_2);
            layout2 = findViewById(R.id.layout_answer_2);

            check3 = findViewById(R.id.iv_answer_check_3);
            content3 = findViewById(R.id.tv_answer_content_3);
            layout3 = findViewById(R.id.layout_answer_3);

            check4 = findViewById(R.id.iv_answer_check_4);
            content4 = findViewById(R.id.tv_answer_content_4);
            layout4 = findViewById(R.id.layout_answer_4);
        }

        public void bindQuestion(ExitQuestionnaireVo question, int position) {
            titleText.setText(question.getQuestionnaireTopic());

            // Each slot is shown only when the question has that option, so a two-option question
            // hides slots 3 and 4.
            ViewUtils.setVisible(layout1, question.hasFirstAnswerOption());
            ViewUtils.setVisible(layout2, question.hasSecondAnswerOption());
            ViewUtils.setVisible(layout3, question.hasThirdAnswerOption());
            ViewUtils.setVisible(layout4, question.hasFourthAnswerOption());

            // Redrawn from the stored answer on every bind, so a recycled holder shows this
            // question's choice and not the previous one's.
            updateAnswers(question);

            // A new listener is built on each bind and set on all four slots, replacing the last
            // one, so taps always act on the question bound most recently.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots are matched by identity, mapping a tap on layout2 to index 2, for
                    // example. A tap on any other view leaves the index unchanged.
                    if (v == layout1) {
                        question.setCheckIndex(1);
                    } else if (v == layout2) {
                        question.setCheckIndex(2);
                    } else if (v == layout3) {
                        question.setCheckIndex(3);
                    } else if (v == layout4) {
                        question.setCheckIndex(4);
                    }

                    // Only this holder's views are redrawn right away, without an adapter notify.
                    // The row is then marked selected in the adapter at its bound position.
                    updateAnswers(question);

                    // 选中当前项
                    getAdapter().getSelectManager().selectAt(position, true);
                }
            };
            layout1.setOnClickListener(clickListener);
            layout2.setOnClickListener(clickListener);
            layout3.setOnClickListener(clickListener);
            layout4.setOnClickListener(clickListener);
        }

        /**
         * Each option's icon, text and container share one selected state, so selector drawables
         * and colours on all three switch together. The option text is also reset here, so it
         * always matches the bound question.
         */
        private void updateAnswers(ExitQuestionnaireVo question) {
            check1.setSelected(question.isFirstChecked());
            content1.setSelected(question.isFirstChecked());
            layout1.setSelected(question.isFirstChecked());
            content1.setText(question.getAnswerOne());

            check2.setSelected(question.isSecondChecked());
            content2.setSelected(question.isSecondChecked());
            layout2.setSelected(question.isSecondChecked());
            content2.setText(question.getAnswerTwo());

            check3.setSelected(question.isThirdChecked());
            content3.setSelected(question.isThirdChecked());
            layout3.setSelected(question.isThirdChecked());
            content3.setText(question.getAnswerThree());

            check4.setSelected(question.isFourthChecked());
            content4.setSelected(question.isFourthChecked());
            layout4.setSelected(question.isFourthChecked());
            content4.setText(question.getAnswerFour());
        }
    }

}
