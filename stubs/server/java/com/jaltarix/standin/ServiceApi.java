package com.jaltarix.standin;

import static com.jaltarix.standin.Store.obj;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): consultations, micro-wishes,
 * likes, and the service express requests with their states and history.
 */
class ServiceApi {

    static void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("app/party/consultList", ServiceApi::consultList);
        routes.put("app/party/consultDetails", ServiceApi::consultDetails);
        routes.put("app/party/ask", ServiceApi::ask);
        routes.put("app/party/consultAnswer", c -> answer(c, "consults", "consultAnswers", "consultId", "咨询"));
        routes.put("app/party/delAsk", ServiceApi::delAsk);
        routes.put("app/party/likes", ServiceApi::likes);
        routes.put("app/party/wishList", c -> c.page(wishes(c, null, c.p("title"))));
        routes.put("app/party/myWishList", c -> c.page(wishes(c, c.myId(), null)));
        routes.put("app/party/wishDetails", ServiceApi::wishDetails);
        routes.put("app/party/makeWish", ServiceApi::makeWish);
        routes.put("app/party/wishAnswer", c -> answer(c, "wishes", "wishAnswers", "wishId", "心愿"));
        routes.put("app/party/wishReach", ServiceApi::wishReach);
        routes.put("app/party/servicefast", ServiceApi::servicefast);
        routes.put("app/party/servicefastClassifyList", c -> c.store.list("serviceClassifies"));
        routes.put("app/party/servicefastList", ServiceApi::servicefastList);
        routes.put("app/party/servicefastDetails", c -> service(c, c.row("services", "id", "需求"), c.me()));
        routes.put("app/party/servicefastReport", ServiceApi::report);
        routes.put("app/party/servicefastReceipt", ServiceApi::receipt);
        routes.put("app/party/servicefastReportReturn", ServiceApi::reportReturn);
        routes.put("app/party/servicefastReportUpDept", ServiceApi::reportUpDept);
        routes.put("app/party/servicefastUpDeptInfo", ServiceApi::upDeptInfo);
        routes.put("app/party/servicefastDo", ServiceApi::serviceDo);
        routes.put("app/party/servicefastEvaluate", ServiceApi::evaluate);
    }

    private static String name(Call c, ObjectNode row) {
        ObjectNode user = c.store.userById(row.path("userId").asInt());
        return user == null ? "" : user.path("userName").asText();
    }

    // ---- consultations and wishes

    private static Object consultList(Call c) {
        int userId = c.myId();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode consult : Store.newest(c.store.rows("consults"), "createTime")) {
            if (!c.has("title") || consult.path("title").asText().contains(c.p("title").trim())) {
                ObjectNode row = Store.pick(consult, "id", "title", "createTime");
                row.put("userName", name(c, consult));
                row.put("isMy", consult.path("userId").asInt() == userId ? 1 : 0);
                rows.add(row);
            }
        }
        return c.page(rows);
    }

    private static int likes(Call c, String type, int targetId) {
        int likes = 0;
        for (ObjectNode like : c.store.rows("likes")) {
            if (like.path("type").asText().equals(type) && like.path("targetId").asInt() == targetId) {
                likes++;
            }
        }
        return likes;
    }

    private static boolean liked(Call c, String type, int targetId, int userId) {
        for (ObjectNode like : c.store.rows("likes")) {
            if (like.path("type").asText().equals(type) && like.path("targetId").asInt() == targetId
                    && like.path("userId").asInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The replies to a consultation or wish, oldest first; answers to consultations carry their id
     * and likes (type "1"), replies to wishes the replier's avatar.
     */
    private static List<ObjectNode> answers(Call c, String table, String key, int id, boolean likes) {
        int userId = c.myId();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode answer : c.store.rows(table)) {
            if (answer.path(key).asInt() == id) {
                ObjectNode user = c.store.userById(answer.path("userId").asInt());
                ObjectNode row = Store.pick(answer, "reply", "createTime");
                row.put("userName", user == null ? "" : user.path("userName").asText());
                if (likes) {
                    row.put("id", answer.path("id").asInt());
                    row.put("likes", likes(c, "1", answer.path("id").asInt()));
                    row.put("isLike", liked(c, "1", answer.path("id").asInt(), userId) ? 1 : 0);
                } else {
                    row.put("avatar", user == null ? "" : c.url(user.get("avatar")));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object consultDetails(Call c) {
        ObjectNode consult = c.row("consults", "id", "咨询");
        ObjectNode detail = Store.pick(consult, "id", "title", "content", "createTime");
        detail.put("userName", name(c, consult));
        detail.set("answerList", Store.MAPPER.valueToTree(answers(c, "consultAnswers", "consultId", consult.path("id").asInt(), true)));
        return detail;
    }

    private static Object ask(Call c) {
        if (!c.has("title") || !c.has("content")) {
            throw Call.refuse("请输入完整信息");
        }
        ObjectNode consult = c.store.insert("consults", "id");
        consult.put("userId", c.myId());
        consult.put("title", c.p("title"));
        consult.put("content", c.p("content"));
        consult.put("createTime", Store.now());
        c.msg = "提交成功";
        return null;
    }

    /**
     * A reply to a consultation or a wish.
     */
    private static Object answer(Call c, String table, String answers, String key, String what) {
        ObjectNode row = c.row(table, "id", what);
        String content = c.need("content", "请输入内容");
        ObjectNode answer = c.store.insert(answers, "id");
        answer.put(key, row.path("id").asInt());
        answer.put("userId", c.myId());
        answer.put("reply", content);
        answer.put("createTime", Store.now());
        c.msg = "回复成功";
        return null;
    }

    private static Object delAsk(Call c) {
        ObjectNode consult = c.row("consults", "id", "咨询");
        if (consult.path("userId").asInt() != c.myId()) {
            throw Call.refuse("只能删除自己的咨询");
        }
        Map<String, Object> match = new HashMap<>();
        match.put("id", consult.path("id").asInt());
        c.store.remove("consults", match);
        match.clear();
        match.put("consultId", consult.path("id").asInt());
        c.store.remove("consultAnswers", match);
        c.msg = "删除成功";
        return null;
    }

    /**
     * Likes or unlikes: type "1" an answer to a consultation, "2" a wish.
     */
    private static Object likes(Call c) {
        String type = c.need("type", "类型不能为空");
        if (type.equals("1")) {
            c.row("consultAnswers", "id", "回答");
        } else {
            c.row("wishes", "id", "心愿");
        }
        int id = c.num("id", 0);
        int userId = c.myId();
        if (liked(c, type, id, userId)) {
            Map<String, Object> match = new HashMap<>();
            match.put("type", type);
            match.put("targetId", id);
            match.put("userId", userId);
            c.store.remove("likes", match);
            c.msg = "取消点赞成功";
        } else {
            c.store.list("likes").add(obj("type", type, "targetId", id, "userId", userId));
            c.msg = "点赞成功";
        }
        return null;
    }

    /**
     * Wishes, newest first, of one user or of everybody, whose title holds the search text.
     */
    private static List<ObjectNode> wishes(Call c, Integer owner, String title) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode wish : Store.newest(c.store.rows("wishes"), "createTime")) {
            if ((owner == null || wish.path("userId").asInt() == owner)
                    && (title == null || wish.path("title").asText().contains(title.trim()))) {
                ObjectNode row = Store.pick(wish, "id", "title", "createTime");
                row.put("userName", name(c, wish));
                row.put("likes", likes(c, "2", wish.path("id").asInt()));
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object wishDetails(Call c) {
        ObjectNode wish = c.row("wishes", "id", "心愿");
        int id = wish.path("id").asInt();
        ObjectNode detail = Store.pick(wish, "title", "content", "createTime", "status");
        detail.put("userName", name(c, wish));
        detail.put("likes", likes(c, "2", id));
        detail.put("isLike", liked(c, "2", id, c.myId()) ? 1 : 0);
        detail.set("answerList", Store.MAPPER.valueToTree(answers(c, "wishAnswers", "wishId", id, false)));
        return detail;
    }

    private static Object makeWish(Call c) {
        String title = c.need("title", "请输入标题");
        String content = c.need("content", "请输入内容");
        ObjectNode wish = c.store.insert("wishes", "id");
        wish.put("userId", c.myId());
        wish.put("title", title);
        wish.put("content", content);
        wish.put("createTime", Store.now());
        wish.put("status", "1");
        c.msg = "发布成功";
        return null;
    }

    /**
     * The wish's owner marks it fulfilled (status "2").
     */
    private static Object wishReach(Call c) {
        ObjectNode wish = c.row("wishes", "id", "心愿");
        if (wish.path("userId").asInt() != c.caller.path("userId").asInt()) {
            throw Call.refuse("只有发布者可以标记心愿实现");
        }
        if (wish.path("status").asText().equals("2")) {
            throw Call.refuse("心愿已实现");
        }
        wish.put("status", "2");
        c.msg = "心愿已实现";
        return null;
    }

    // ---- service express: status 1 waiting, 2 being handled, 3 done; zrDeptId is the department
    // responsible now; serviceHistory holds every hand-up (isReturn 0) and hand-back (isReturn 1).

    private static List<ObjectNode> history(Call c, int serviceId) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode step : c.store.rows("serviceHistory")) {
            if (step.path("serviceId").asInt() == serviceId) {
                rows.add(step);
            }
        }
        return rows;
    }

    /**
     * The department that handed the request up to its present department, if it came that way.
     */
    private static ObjectNode cameFrom(Call c, ObjectNode service) {
        List<ObjectNode> steps = history(c, service.path("id").asInt());
        if (steps.isEmpty()) {
            return null;
        }
        ObjectNode last = steps.get(steps.size() - 1);
        if (last.path("isReturn").asInt() != 0 || last.path("toDeptId").asInt() != service.path("zrDeptId").asInt()) {
            return null;
        }
        return c.store.dept(last.path("deptId").asInt());
    }

    /**
     * A department sees the requests it is responsible for and those it handed on.
     */
    private static boolean seenBy(Call c, ObjectNode service, int dept) {
        if (service.path("zrDeptId").asInt() == dept) {
            return true;
        }
        for (ObjectNode step : history(c, service.path("id").asInt())) {
            if (step.path("deptId").asInt() == dept) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waiting requests of the user's department plus those the user is handling.
     */
    static int todo(Call c, ObjectNode user) {
        int count = 0;
        for (ObjectNode service : c.store.rows("services")) {
            int status = service.path("status").asInt();
            if ((status == 1 && service.path("zrDeptId").asInt() == user.path("deptId").asInt())
                    || (status == 2 && service.path("doUserId").asInt() == user.path("userId").asInt())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The request as the viewer sees it (FastDetailEntity): rstatus "1" when the viewer's
     * department is no longer responsible; isCanReturn "1" when it is responsible for a waiting
     * request handed up to it; isCanReport "1" when it is responsible and has a department above.
     */
    private static ObjectNode service(Call c, ObjectNode service, ObjectNode viewer) {
        int dept = viewer.path("deptId").asInt();
        int zr = service.path("zrDeptId").asInt();
        ObjectNode row = Store.pick(service, "id", "title", "content", "level", "location", "userId", "createTime",
                "updateTime", "doTime", "des", "isEval", "evaluate");
        row.put("userName", name(c, service));
        row.put("deptName", c.store.deptName(service.path("deptId").asInt()));
        row.put("zrDeptName", c.store.deptName(zr));
        row.put("path", c.urls(service.path("path").asText()));
        row.put("doPath", c.urls(service.path("doPath").asText()));
        ObjectNode doer = c.store.userById(service.path("doUserId").asInt());
        row.put("doUserName", doer == null ? "" : doer.path("userName").asText());
        row.put("doDeptName", doer == null ? "" : c.store.deptName(service.path("doDeptId").asInt()));
        ObjectNode from = cameFrom(c, service);
        ObjectNode zrDept = c.store.dept(zr);
        row.put("rstatus", zr == dept ? "0" : "1");
        row.put("isCanReturn", zr == dept && service.path("status").asInt() == 1 && from != null ? "1" : "0");
        row.put("returnDeptName", from == null ? "" : from.path("deptName").asText());
        row.put("isCanReport", zr == dept && zrDept != null && zrDept.path("parentId").asInt() != 0 ? "1" : "0");
        List<ObjectNode> steps = new ArrayList<>();
        for (ObjectNode step : history(c, service.path("id").asInt())) {
            ObjectNode item = Store.pick(step, "isReturn", "createTime");
            item.put("deptName", c.store.deptName(step.path("deptId").asInt()));
            item.put("userName", name(c, step));
            steps.add(item);
        }
        row.set("reportList", Store.MAPPER.valueToTree(steps));
        return row;
    }


    /**
     * Per category the department's requests by status, and the user's own handling counts.
     */
    private static Object servicefast(Call c) {
        int dept = c.deptId();
        int userId = c.myId();
        int[] mine = new int[4];
        for (ObjectNode service : c.store.rows("services")) {
            if (service.path("doUserId").asInt() == userId) {
                mine[service.path("status").asInt()]++;
            }
        }
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode classify : c.store.rows("serviceClassifies")) {
            int[] counts = new int[4];
            for (ObjectNode service : c.store.rows("services")) {
                if (service.path("classifyId").asInt() == classify.path("id").asInt() && seenBy(c, service, dept)) {
                    counts[service.path("status").asInt()]++;
                }
            }
            List<ObjectNode> byStatus = new ArrayList<>();
            for (int status = 1; status <= 3; status++) {
                byStatus.add(obj("status", status, "num", counts[status]));
            }
            list.add(obj("id", classify.path("id").asInt(), "name", classify.path("name").asText(), "list", byStatus));
        }
        return obj("myDoList", new Object[]{obj("status", "2", "num", mine[2]), obj("status", "3", "num", mine[3])},
                "list", list);
    }

    /**
     * type "1": the user's own requests; "2": those the user handles; "3": the department's
     * requests of the category classifyId. Filtered by status, newest first.
     */
    private static Object servicefastList(Call c) {
        ObjectNode me = c.me();
        int dept = c.deptId();
        String type = c.has("type") ? c.p("type") : "3";
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode service : Store.newest(c.store.rows("services"), "createTime")) {
            boolean mine;
            if (type.equals("1")) {
                mine = service.path("userId").asInt() == me.path("userId").asInt();
            } else if (type.equals("2")) {
                mine = service.path("doUserId").asInt() == me.path("userId").asInt();
            } else {
                mine = seenBy(c, service, dept)
                        && (!c.has("classifyId") || service.path("classifyId").asText().equals(c.p("classifyId").trim()));
            }
            if (mine && (!c.has("status") || service.path("status").asText().equals(c.p("status").trim()))) {
                rows.add(service(c, service, me));
            }
        }
        return c.page(rows);
    }

    /**
     * A new request; the user's department is responsible for it first.
     */
    private static Object report(Call c) {
        String title = c.need("title", "请输入标题");
        String content = c.need("content", "请输入内容");
        String classifyId = c.need("classifyId", "请选择分类");
        String level = c.need("level", "请选择等级");
        String location = c.need("location", "请选择位置");
        String solveTime = c.need("solveTime", "请选择时间");
        if (c.store.find("serviceClassifies", "id", classifyId.trim()) == null) {
            throw Call.refuse("分类不存在");
        }
        ObjectNode me = c.me();
        ObjectNode service = c.store.insert("services", "id");
        service.put("classifyId", Integer.parseInt(classifyId.trim()));
        service.put("title", title);
        service.put("content", content);
        service.put("level", level);
        service.put("location", location);
        service.put("lonLat", c.has("lonLat") ? c.p("lonLat") : "");
        service.put("solveTime", solveTime);
        service.put("path", String.join(",", Store.split(c.p("path"))));
        service.put("userId", me.path("userId").asInt());
        service.put("deptId", me.path("deptId").asInt());
        service.put("zrDeptId", me.path("deptId").asInt());
        service.put("status", 1);
        service.put("doUserId", 0);
        service.put("doDeptId", 0);
        for (String key : new String[]{"updateTime", "doTime", "des", "doPath", "evaluate"}) {
            service.put(key, "");
        }
        service.put("isEval", 0);
        service.put("createTime", Store.now());
        c.msg = "需求录入成功";
        return null;
    }

    /**
     * A user of the responsible department takes a waiting request.
     */
    private static Object receipt(Call c) {
        ObjectNode service = c.row("services", "id", "需求");
        ObjectNode doer = c.has("doUserId") ? c.store.userById(c.p("doUserId").trim()) : c.caller;
        if (doer == null) {
            throw Call.refuse("用户不存在");
        }
        if (service.path("status").asInt() != 1) {
            throw Call.refuse("该需求已被接单");
        }
        if (service.path("zrDeptId").asInt() != doer.path("deptId").asInt()) {
            throw Call.refuse("只有责任组织可以接单");
        }
        service.put("status", 2);
        service.put("doUserId", doer.path("userId").asInt());
        service.put("doDeptId", doer.path("deptId").asInt());
        service.put("updateTime", Store.now());
        c.msg = "接单成功";
        return null;
    }

    private static void step(Call c, ObjectNode service, int from, int to, int isReturn) {
        c.store.list("serviceHistory").add(obj("serviceId", service.path("id").asInt(), "deptId", from, "toDeptId", to,
                "userId", c.myId(), "isReturn", isReturn, "reason", c.p("reason") == null ? "" : c.p("reason"),
                "createTime", Store.now()));
        service.put("zrDeptId", to);
    }

    /**
     * The responsible department hands a waiting request back to the department that handed it up.
     */
    private static Object reportReturn(Call c) {
        ObjectNode service = c.row("services", "id", "需求");
        int dept = c.deptId();
        if (service.path("status").asInt() != 1 || service.path("zrDeptId").asInt() != dept) {
            throw Call.refuse("只有责任组织可以退回待处理的需求");
        }
        ObjectNode from = cameFrom(c, service);
        if (from == null) {
            throw Call.refuse("无可退回的组织");
        }
        step(c, service, dept, from.path("deptId").asInt(), 1);
        c.msg = "退回成功";
        return null;
    }

    /**
     * The responsible department hands an open request up to deptId; a request being handled
     * waits again there.
     */
    private static Object reportUpDept(Call c) {
        ObjectNode service = c.row("services", "id", "需求");
        ObjectNode target = c.has("deptId") ? c.store.dept(c.p("deptId").trim()) : null;
        if (target == null) {
            throw Call.refuse("上级组织不存在");
        }
        int dept = c.me().path("deptId").asInt();
        if (service.path("status").asInt() == 3 || service.path("zrDeptId").asInt() != dept) {
            throw Call.refuse("只有责任组织可以上报未完成的需求");
        }
        step(c, service, dept, target.path("deptId").asInt(), 0);
        service.put("status", 1);
        service.put("doUserId", 0);
        service.put("doDeptId", 0);
        c.msg = "上报成功";
        return null;
    }

    /**
     * The department above the user's (UploadPeopleEntity).
     */
    private static Object upDeptInfo(Call c) {
        ObjectNode me = c.me();
        ObjectNode dept = c.store.dept(me.path("deptId").asInt());
        ObjectNode parent = dept == null ? null : c.store.dept(dept.path("parentId").asInt());
        if (parent == null) {
            throw Call.refuse("已是最高级组织");
        }
        return obj("deptId", parent.path("deptId").asText(), "deptName", parent.path("deptName").asText(),
                "userName", me.path("userName").asText());
    }

    /**
     * The handler's result; the request is done.
     */
    private static Object serviceDo(Call c) {
        ObjectNode service = c.row("services", "id", "需求");
        String des = c.need("des", "请输入描述");
        String doPath = c.need("doPath", "请上传图片");
        if (service.path("status").asInt() != 2 || service.path("doUserId").asInt() != c.myId()) {
            throw Call.refuse("只有接单人可以处理该需求");
        }
        service.put("status", 3);
        service.put("des", des);
        service.put("doPath", String.join(",", Store.split(doPath)));
        service.put("doTime", Store.now());
        c.msg = "处理成功";
        return null;
    }

    /**
     * The initiator (the token's user) evaluates a done request once.
     */
    private static Object evaluate(Call c) {
        ObjectNode service = c.row("services", "id", "需求");
        String evaluate = c.need("evaluate", "评价不能为空");
        if (service.path("userId").asInt() != c.caller.path("userId").asInt()) {
            throw Call.refuse("只有发起人可以评价");
        }
        if (service.path("status").asInt() != 3) {
            throw Call.refuse("需求尚未完成");
        }
        if (service.path("isEval").asInt() == 1) {
            throw Call.refuse("已评价");
        }
        service.put("evaluate", evaluate);
        service.put("isEval", 1);
        c.msg = "评价成功";
        return null;
    }
}
