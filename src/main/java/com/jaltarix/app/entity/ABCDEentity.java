package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * One answer option of a reviewed exam question (a: option text, type: "1" right, "2" wrong, "" neither),
 * and also the exam result { integral, trueNum, errorNum } that examFinish returns.
 */
public class ABCDEentity extends BaseItemData {

    private String a;
    private String type = "";
    private String integral;
    private String trueNum;
    private String errorNum;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTrueNum() {
        return trueNum;
    }

    public void setTrueNum(String trueNum) {
        this.trueNum = trueNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
}
