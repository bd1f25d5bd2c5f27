/*
 * Immutable record of one questionnaire answer. All four fields are final and set once by the
 * constructor, and only getters are exposed.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ExitQuestionnaireDto extends BaseModel {
    private final String id;
    private final int answerType;
    private final String questionnaireTopic;
    private final String answer;

    /**
     * Values are stored exactly as passed, with no checks, so nulls are kept as null.
     */
    public ExitQuestionnaireDto(String id, int answerType, String questionnaireTopic, String answer) {
        this.id = id;
        this.answerType = answerType;
        this.questionnaireTopic = questionnaireTopic;
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getQuestionnaireTopic() {
        return questionnaireTopic;
    }

    public String getAnswer() {
        return answer;
    }
}
