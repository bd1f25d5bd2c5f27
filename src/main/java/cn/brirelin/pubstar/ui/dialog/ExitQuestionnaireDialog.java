/*
 * Runs a mandatory exit questionnaire: the dialog cannot be cancelled and the close icon only
 * shows a tip, so within this class it dismisses itself only after a successful submission or when
 * loading fails. initData fetches questions into a lazily created adapter that the RecyclerView,
 * the click handler and both network callbacks share. On submit, the number of selected answers is
 * compared with the number of loaded questions. Only when every question is answered are the
 * selections mapped to DTOs and sent.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ExitQuestionnaireDto;
import cn.brirelin.pubstar.data.model.ExitQuestionnaireVo;
import cn.brirelin.pubstar.ui.adapter.ExitQuestionAdapter;

import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：退出调查问卷
 */
public class ExitQuestionnaireDialog extends BaseDialog {
    public ExitQuestionnaireDialog(Activity ownerActivity) {
        super(ownerActivity);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setAdapter(getQuestionAdapter());
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadQuestions();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            //提示
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.exit_questionnaire_tip));
        } else if (id == R.id.tv_operation) {
            // The selection count is compared with the question count. With 5 questions and 4
            // answered, 4 >= 5 fails and the tip is shown; with all 5 answered the check passes.
            List<ExitQuestionnaireVo> questions = getQuestionAdapter().getSelectManager().getSelectedItems();
            int completeNumber = getQuestionAdapter().getDataHolder().getCount();
            boolean checkComplete = CollectionUtils.getSize(questions) >= completeNumber;
            if (!checkComplete) {
                //提示
                ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.exit_questionnaire_tip));
                return;
            }
            submitAnswers();
        }
    }

    private void loadQuestions() {
        PubstarApi.getQuestionnairePage(getOwnerActivity(), new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                // A null result leaves the list empty and the dialog open.
                if (o == null) {
                    return;
                }
                // The raw result is cast to the response wrapper, and its data list becomes the
                // adapter's content.
                AppResponseDto<List<ExitQuestionnaireVo>> response = (AppResponseDto) o;
                List<ExitQuestionnaireVo> questions = response.data;
                getQuestionAdapter().getDataHolder().setData(questions);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // Without questions there is nothing to submit, and the dialog can't be cancelled.
                dismiss();
            }
        });

    }

    private void submitAnswers() {
        List<ExitQuestionnaireVo> questions = getQuestionAdapter().getSelectManager().getSelectedItems();
        // With no questions loaded, the completeness check passes as 0 >= 0, but this early return
        // means nothing is sent.
        if (CollectionUtils.isEmpty(questions)) {
            return;
        }

        List<ExitQuestionnaireDto> answers = new ArrayList<>();
        for (ExitQuestionnaireVo question : questions) {
            // Each selected question carries its id, chosen index, topic and answer into one DTO.
            ExitQuestionnaireDto answer = new ExitQuestionnaireDto(question.getId()
                    , question.getCheckIndex(), question.getQuestionnaireTopic(), question.getCheckAnswer());

            answers.add(answer);
        }
        PubstarApi.submitQuestionnaire(getOwnerActivity(), answers, new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.exit_questionnaire_submit_success));
                //提示
                dismiss();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Created on first use by getQuestionAdapter, so the view setup and the callbacks all work on
     * the same instance.
     */
    private ExitQuestionAdapter questionAdapter;

    private ExitQuestionAdapter getQuestionAdapter() {
        if (questionAdapter == null) {
            questionAdapter = new ExitQuestionAdapter();
        }
        return questionAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dilaog_exit_question;
    }
}
