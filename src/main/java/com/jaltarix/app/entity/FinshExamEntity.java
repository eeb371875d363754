/*
 * Holds one already-answered exam question: the question text, an analysis text, four option texts
 * and the two answer strings. All of them are Strings, stored and returned unchanged with no
 * checks or logic, and each stays null until its setter runs.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 已考题目: answer is the user's choice, trueAnswer the right one (e.g. "A,C").
 */
public class FinshExamEntity extends BaseItemData {

    private String title;
    private String analysis;
    /**
     * There are exactly four option fields, A to D, so a question with a fifth option has no field
     * to hold it here.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * Nothing in this class splits answer or trueAnswer on commas or compares them, so any scoring
     * is left to the code that reads them.
     */
    private String answer;
    private String trueAnswer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTrueAnswer() {
        return trueAnswer;
    }

    public void setTrueAnswer(String trueAnswer) {
        this.trueAnswer = trueAnswer;
    }
}
