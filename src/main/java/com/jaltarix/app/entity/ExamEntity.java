/*
 * Holds one exam question with its id, title, type, a last-question flag and its options; each
 * OptionListBean keeps the option text plus a checked flag and a row position.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 考试题目: type 1 single choice, otherwise multiple choice; isLast 0 while more questions follow.
 */
public class ExamEntity extends BaseItemData {

    private String id;
    private String title;
    private int type;
    /**
     * An int, so a question whose flag was never set reads as 0, the value for more questions to
     * follow.
     */
    private int isLast;
    private List<OptionListBean> optionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsLast() {
        return isLast;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    /**
     * One option; check is the user's choice, position the row it was tapped in.
     */
    public static class OptionListBean extends BaseItemData {

        private String optionTitle;
        /**
         * Defaults to 0, the first row, until set.
         */
        private int position;
        /**
         * false until set; each option tracks its own flag, so keeping a single-choice question to
         * one checked option means clearing the others.
         */
        private boolean check;

        public String getOptionTitle() {
            return optionTitle;
        }

        public void setOptionTitle(String optionTitle) {
            this.optionTitle = optionTitle;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
