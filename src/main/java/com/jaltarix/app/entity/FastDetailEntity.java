/*
 * Carries one request of the service queue with its people, departments, times, location, urgency,
 * state, evaluation, pictures and its chain of reports, which nest as ReportListBean items. The
 * same class also carries an exchange record through name and money, so each use reads only a
 * subset of the fields. There is no logic; each field has a getter and a setter.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 服务快递的需求 (list row and detail), also one exchange record (name, money).
 * level "1" 一般 / "2" 紧急 / "3" 非常紧急; path and doPath are comma-separated picture urls.
 */
public class FastDetailEntity extends BaseItemData {

    private String id;
    private String title;
    private String content;
    private String userName;
    /**
     * userId is an int while the request id is a String, so compare it as a number, e.g. against
     * an int parsed from a String id.
     */
    private int userId;
    private String deptName;
    private String zrDeptName;
    private String doDeptName;
    private String doUserName;
    /**
     * doTime is kept apart from createTime and updateTime; setting one never changes the others.
     */
    private String doTime;
    /**
     * Split on commas for the urls, e.g. "p1.jpg,p2.jpg" gives two; "".split(",") gives one empty
     * entry, so check for empty first. The same holds for path.
     */
    private String doPath;
    private String des;
    /**
     * createTime and updateTime are text as sent; nothing here parses or orders them.
     */
    private String createTime;
    private String updateTime;
    private String location;
    /**
     * A String, so compare with equals, e.g. "3".equals(level); null or any value outside "1" to
     * "3" matches none of the three levels.
     */
    private String level;
    /**
     * rstatus, isCanReturn and isCanReport are String flags, so test them with equals rather than
     * ==; calling equals on a literal also copes with null.
     */
    private String rstatus;
    private String isCanReturn;
    private String isCanReport;
    /**
     * isEval is an int, so an unset value reads as 0.
     */
    private int isEval;
    private String evaluate;
    private String returnDeptName;
    private String path;
    private String name;
    /**
     * money is text, so any sum or comparison needs parsing, and parsing it, e.g. with
     * Double.parseDouble, throws on null or non-numeric text.
     */
    private String money;
    /**
     * Null until set; the getter returns this list itself, so changes made to it show in this
     * object.
     */
    private List<ReportListBean> reportList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 when no userId was set.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getZrDeptName() {
        return zrDeptName;
    }

    public void setZrDeptName(String zrDeptName) {
        this.zrDeptName = zrDeptName;
    }

    public String getDoDeptName() {
        return doDeptName;
    }

    public void setDoDeptName(String doDeptName) {
        this.doDeptName = doDeptName;
    }

    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }

    public String getDoTime() {
        return doTime;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public String getDoPath() {
        return doPath;
    }

    public void setDoPath(String doPath) {
        this.doPath = doPath;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRstatus() {
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    public String getIsCanReturn() {
        return isCanReturn;
    }

    public void setIsCanReturn(String isCanReturn) {
        this.isCanReturn = isCanReturn;
    }

    public String getIsCanReport() {
        return isCanReport;
    }

    public void setIsCanReport(String isCanReport) {
        this.isCanReport = isCanReport;
    }

    public int getIsEval() {
        return isEval;
    }

    public void setIsEval(int isEval) {
        this.isEval = isEval;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getReturnDeptName() {
        return returnDeptName;
    }

    public void setReturnDeptName(String returnDeptName) {
        this.returnDeptName = returnDeptName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<ReportListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportListBean> reportList) {
        this.reportList = reportList;
    }

    /**
     * One report to the upper organisation (isReturn 0) or one return (isReturn 1).
     */
    public static class ReportListBean extends BaseItemData {

        private String deptName;
        private String userName;
        private String createTime;
        /**
         * An int, so an unset value reads as 0, which counts as a report rather than a return.
         */
        private int isReturn;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
        }
    }
}
