/*
 * Fills the route table with handlers for banners, categories, articles and their keeps, study
 * columns and classes, reading records and leave messages. List handlers build each row by copying
 * chosen fields with Store.pick and turning stored paths into URLs with c.url. Many lists are
 * sorted newest first and paged by c.page. A keep or a leave message becomes a new row from
 * Store.insert, and opening an article raises its stored readNum, so these changes last until the
 * server is reset.
 */
package com.jaltarix.standin;

import static com.jaltarix.standin.Store.obj;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): the home page, articles and
 * their keeps and reading times, the study columns, the study class and the leave messages.
 */
class ArticleApi {

    static void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("app/index/getBannerList", ArticleApi::bannerList);
        routes.put("app/index/classifyList", ArticleApi::classifyList);
        routes.put("app/index/getArticleListByClassify", c -> c.page(rows(c, articles(c, "classifyId", c.p("classifyId"), null), false)));
        routes.put("app/index/newThreeArticle", ArticleApi::newThreeArticle);
        routes.put("app/index/details", ArticleApi::details);
        routes.put("app/index/keep", ArticleApi::keep);
        routes.put("app/index/delKeep", ArticleApi::delKeep);
        routes.put("app/index/myKeep", ArticleApi::myKeep);
        routes.put("app/study/columnList", c -> c.store.list("columns"));
        routes.put("app/study/getArticleListByColumn", c -> c.page(rows(c, articles(c, "columnId", c.p("columnId"), c.p("title")), true)));
        routes.put("app/user/recordReadVideo", ArticleApi::recordReadVideo);
        routes.put("app/stuclass/list", ArticleApi::stuclassList);
        routes.put("app/stuclass/details", ArticleApi::stuclassDetails);
        routes.put("app/stuclass/record", ArticleApi::record);
        routes.put("app/advice/list", ArticleApi::adviceList);
        routes.put("app/advice/details", c -> advice(c.row("advices", "id", "留言")));
        routes.put("app/advice/save", ArticleApi::adviceSave);
    }

    private static Object bannerList(Call c) {
        List<ObjectNode> banners = new ArrayList<>();
        for (ObjectNode banner : c.store.rows("banners")) {
            if (!c.has("type") || banner.path("type").asText().equals(c.p("type"))) {
                banners.add(obj("image", c.url(banner.get("image"))));
            }
        }
        return banners;
    }

    private static Object classifyList(Call c) {
        List<ObjectNode> classifies = new ArrayList<>();
        for (ObjectNode classify : c.store.rows("classifies")) {
            ObjectNode item = Store.pick(classify, "id", "name", "type");
            item.put("image", c.url(classify.get("image")));
            item.put("linkUrl", c.url(classify.get("linkUrl")));
            classifies.add(item);
        }
        return classifies;
    }

    /**
     * Articles whose key (classifyId or columnId) is the value and whose title holds the search
     * text; pinned ones (isTop "0") first, then newest first.
     */
    private static List<ObjectNode> articles(Call c, String key, String value, String title) {
        List<ObjectNode> articles = new ArrayList<>();
        for (ObjectNode article : c.store.rows("articles")) {
            if ((value == null || value.trim().isEmpty() || article.path(key).asText().equals(value.trim()))
                    && (title == null || article.path("title").asText().contains(title.trim()))) {
                articles.add(article);
            }
        }
        articles = Store.newest(articles, "pubTime");
        articles.sort(Comparator.comparing((ObjectNode a) -> !a.path("isTop").asText().equals("0")));
        return articles;
    }

    /**
     * List rows of articles: ClssifyListEntity, or with isTop StudyEntity and MainEntity.ListBean.
     */
    private static List<ObjectNode> rows(Call c, List<ObjectNode> articles, boolean top) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode article : articles) {
            ObjectNode row = Store.pick(article, "id", "title", "type", "pubTime", "readNum");
            if (top) {
                row.put("isTop", article.path("isTop").asText());
            }
            row.put("img", c.url(article.get("img")));
            rows.add(row);
        }
        return rows;
    }

    /**
     * One section per article category (classify of type "0") with its three newest articles.
     */
    private static Object newThreeArticle(Call c) {
        List<ObjectNode> sections = new ArrayList<>();
        for (ObjectNode classify : c.store.rows("classifies")) {
            if (classify.path("type").asText().equals("0")) {
                List<ObjectNode> rows = rows(c, articles(c, "classifyId", classify.path("id").asText(), null), true);
                sections.add(obj("id", classify.path("id").asInt(), "name", classify.path("name").asText(),
                        "list", rows.subList(0, Math.min(3, rows.size()))));
            }
        }
        return sections;
    }

    private static boolean kept(Call c, int userId, int articleId) {
        for (ObjectNode keep : c.store.rows("keeps")) {
            if (keep.path("userId").asInt() == userId && keep.path("articleId").asInt() == articleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The article, counted as read once more.
     */
    private static Object details(Call c) {
        ObjectNode article = c.row("articles", "id", "文章");
        article.put("readNum", article.path("readNum").asInt() + 1);
        ObjectNode detail = Store.pick(article, "title", "deptName", "pubTime", "content");
        detail.put("img", c.url(article.get("img")));
        detail.put("path", c.url(article.get("path")));
        detail.put("isKeep", kept(c, c.myId(), article.path("id").asInt()) ? 1 : 0);
        return detail;
    }

    private static Object keep(Call c) {
        ObjectNode article = c.row("articles", "id", "文章");
        int userId = c.myId();
        if (kept(c, userId, article.path("id").asInt())) {
            throw Call.refuse("已收藏");
        }
        ObjectNode keep = c.store.insert("keeps", "id");
        keep.put("userId", userId);
        keep.put("articleId", article.path("id").asInt());
        keep.put("createTime", Store.now());
        c.msg = "收藏成功";
        return null;
    }

    private static Object delKeep(Call c) {
        Map<String, Object> match = new HashMap<>();
        match.put("userId", c.myId());
        match.put("articleId", c.need("id", "文章不存在").trim());
        if (c.store.remove("keeps", match) == 0) {
            throw Call.refuse("未收藏");
        }
        c.msg = "取消收藏成功";
        return null;
    }

    /**
     * The user's kept articles, newest keep first; businessType "1" with the category as
     * businessId for home articles, "2" with the column for study articles.
     */
    private static Object myKeep(Call c) {
        int userId = c.myId();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode keep : Store.newest(c.store.rows("keeps"), "createTime")) {
            ObjectNode article = c.store.find("articles", "id", keep.path("articleId").asInt());
            if (keep.path("userId").asInt() != userId || article == null) {
                continue;
            }
            boolean home = article.path("classifyId").asInt() > 0;
            ObjectNode item = Store.pick(article, "title", "type", "pubTime", "readNum");
            item.put("id", keep.path("id").asInt());
            item.put("articleId", article.path("id").asInt());
            item.put("businessType", home ? "1" : "2");
            item.put("businessId", article.path(home ? "classifyId" : "columnId").asText());
            item.put("img", c.url(article.get("img")));
            items.add(item);
        }
        return c.page(items);
    }

    private static Object recordReadVideo(Call c) {
        c.row("articles", "id", "文章");
        c.store.list("readRecords").add(obj("articleId", c.num("id", 0), "businessId", c.p("businessId"),
                "businessType", c.p("businessType"), "type", c.p("type"), "times", c.num("times", 0),
                "userId", c.myId(), "createTime", Store.now()));
        c.msg = "记录成功";
        return null;
    }

    /**
     * Study-class items published by the department or by one above it, newest first.
     */
    private static Object stuclassList(Call c) {
        int dept = c.deptId();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode item : Store.newest(c.store.rows("stuclass"), "pubTime")) {
            if (c.store.isUnder(dept, item.path("deptId").asInt())) {
                ObjectNode row = Store.pick(item, "id", "title", "type", "beginTime", "pubTime");
                row.put("img", c.url(item.get("img")));
                items.add(row);
            }
        }
        return c.page(items);
    }

    private static Object stuclassDetails(Call c) {
        ObjectNode item = c.row("stuclass", "id", "学习内容");
        ObjectNode detail = Store.pick(item, "title", "deptName", "beginTime", "endTime", "pubTime", "content");
        detail.put("img", c.url(item.get("img")));
        detail.put("path", c.url(item.get("path")));
        return detail;
    }

    private static Object record(Call c) {
        c.row("stuclass", "id", "学习内容");
        c.store.list("studyRecords").add(obj("itemId", c.num("id", 0), "times", c.num("times", 0),
                "userId", c.myId(), "createTime", Store.now()));
        c.msg = "记录成功";
        return null;
    }

    private static ObjectNode advice(ObjectNode advice) {
        return Store.pick(advice, "id", "title", "content", "createTime");
    }

    private static Object adviceList(Call c) {
        int userId = c.myId();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode advice : Store.newest(c.store.rows("advices"), "createTime")) {
            if (advice.path("userId").asInt() == userId) {
                items.add(advice(advice));
            }
        }
        return c.page(items);
    }

    private static Object adviceSave(Call c) {
        String title = c.need("title", "请输入标题");
        String content = c.need("content", "请输入内容");
        ObjectNode advice = c.store.insert("advices", "id");
        advice.put("userId", c.myId());
        advice.put("title", title);
        advice.put("content", content);
        advice.put("createTime", Store.now());
        c.msg = "提交成功";
        return null;
    }
}
