/*
 * One shape shared by several lists: articles to study, kept articles, left messages and the
 * volunteer statistics. Fields that are not filled keep their defaults, null for Strings and 0 for
 * type and readNum. A reader therefore has to know which list an item came from before trusting a
 * field. All values are stored and returned unchanged.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 学习信息 / 收藏 / 留言列表项, and the volunteer statistics (hours, rank, deptRank).
 * type 3 is a video; businessType and businessId say where a kept article came from.
 */
public class StudyEntity extends BaseItemData {

    private String id;
    private String title;
    /**
     * type defaults to 0, so an item whose type was never set is not taken for a video (3).
     */
    private int type;
    private String img;
    private String isTop;
    private String pubTime;
    private int readNum;
    /**
     * articleId is a field of its own beside id, and nothing here ties the two together.
     */
    private String articleId;
    private String businessId;
    private String businessType;
    /**
     * content and createTime are Strings kept in whatever form they were set with; nothing here
     * parses the time.
     */
    private String content;
    private String createTime;
    /**
     * hours, rank and deptRank are Strings too, so a rank of 1 is held as "1" and any numeric
     * check needs parsing.
     */
    private String hours;
    private String rank;
    private String deptRank;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDeptRank() {
        return deptRank;
    }

    public void setDeptRank(String deptRank) {
        this.deptRank = deptRank;
    }
}
