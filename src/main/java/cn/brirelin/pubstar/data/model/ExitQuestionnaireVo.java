/*
 * Holds one exit questionnaire question with up to four answer options and the index of the user's
 * choice. checkIndex uses the FIRST to FOURTH constants, with 0 meaning nothing is chosen. The
 * is*Checked methods and getCheckAnswer read that index, and the has*AnswerOption methods tell
 * which options carry text.
 */
package cn.brirelin.pubstar.data.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ExitQuestionnaireVo extends BaseModel {
    /**
     * These constants are the checkIndex values for options one to four; 0, the default, is
     * outside them.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;

    private String id;//问卷id
    private String questionnaireTopic;// 问卷题目题干
    private String answerOne;//第一个答案选项
    private String answerTwo;//第二个答案选项
    private String answerThree;//第三个答案选项
    private String answerFour;//第四个答案选项
    private int checkIndex;//用户选中第几个答案 0 - 没有答案

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionnaireTopic() {
        return questionnaireTopic;
    }

    public void setQuestionnaireTopic(String questionnaireTopic) {
        this.questionnaireTopic = questionnaireTopic;
    }

    public String getAnswerOne() {
        return answerOne;
    }

    public void setAnswerOne(String answerOne) {
        this.answerOne = answerOne;
    }

    public String getAnswerTwo() {
        return answerTwo;
    }

    public void setAnswerTwo(String answerTwo) {
        this.answerTwo = answerTwo;
    }

    public String getAnswerThree() {
        return answerThree;
    }

    public void setAnswerThree(String answerThree) {
        this.answerThree = answerThree;
    }

    public String getAnswerFour() {
        return answerFour;
    }

    public void setAnswerFour(String answerFour) {
        this.answerFour = answerFour;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    /**
     * Each is*Checked method is an exact comparison, so at most one is true, and none is true when
     * checkIndex is 0 or out of range.
     */
    public boolean isFirstChecked(){
        return getCheckIndex() == FIRST;
    }

    public boolean isSecondChecked(){
        return getCheckIndex() == SECOND;
    }

    public boolean isThirdChecked(){
        return getCheckIndex() == THIRD;
    }

    public boolean isFourthChecked(){
        return getCheckIndex() == FOURTH;
    }

    /**
     * Maps checkIndex to the matching option text. FIRST, 0 and any unknown value such as 7 all
     * fall to the default and return answerOne, so a caller that must tell "no choice" apart has
     * to test the is*Checked methods first.
     */
    public String getCheckAnswer(){
        switch (checkIndex){
            case SECOND:
                return getAnswerTwo();
            case THIRD:
                return getAnswerThree();
            case FOURTH:
                return getAnswerFour();
            case FIRST:
            default:
                return getAnswerOne();
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an option is missing in either case.
     */
    public boolean hasFirstAnswerOption(){
        return !TextUtils.isEmpty(getAnswerOne());
    }

    public boolean hasSecondAnswerOption(){
        return !TextUtils.isEmpty(getAnswerTwo());
    }

    public boolean hasThirdAnswerOption(){
        return !TextUtils.isEmpty(getAnswerThree());
    }

    public boolean hasFourthAnswerOption(){
        return !TextUtils.isEmpty(getAnswerFour());
    }
}
