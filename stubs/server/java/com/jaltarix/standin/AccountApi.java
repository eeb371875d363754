/*
 * Fills the route table with handlers for log-in, the account, messages, points history, the to-do
 * counts, the app version and inspector reports. Each handler gets a Call that holds the merged
 * form and the token's user, if there is one. It reads or edits rows of the shared Store in place.
 * It returns the reply's data or null, puts the message in c.msg, and throws from Call.refuse to
 * refuse a request. The handlers run one at a time under the server's lock. Edits such as a new
 * password or a read mark stay in the store until the server is reset.
 */
package com.jaltarix.standin;

import static com.jaltarix.standin.Store.obj;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the app's backend (see BackendServer): log-in, the account, messages,
 * points history, the to-do counts, the app version and the inspectors' reports.
 */
class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("app/user", AccountApi::login);
        routes.put("app/command/send", AccountApi::command);
        routes.put("app/user/sendCode", AccountApi::sendCode);
        routes.put("app/user/updatePwd", AccountApi::updatePwd);
        routes.put("app/user/getUserInfo", AccountApi::getUserInfo);
        routes.put("app/user/updateUserInfo", AccountApi::updateUserInfo);
        routes.put("app/user/version", AccountApi::version);
        routes.put("app/index/todoCount", AccountApi::todoCount);
        routes.put("app/user/msgList", AccountApi::msgList);
        routes.put("app/user/msgDetail", AccountApi::msgDetail);
        routes.put("app/user/integralList", c -> c.page(records(c, "integralRecords")));
        routes.put("app/inspector/electronic", AccountApi::electronic);
        routes.put("app/inspector/report", c -> inspector(c, "report"));
        routes.put("app/inspector/inReport", c -> inspector(c, "in"));
        routes.put("app/inspector/outReport", c -> inspector(c, "out"));
    }

    /**
     * The user as the app keeps it after log-in (UserInfoEntity); token null leaves it out.
     */
    static ObjectNode userInfo(Call c, ObjectNode user, String token) {
        ObjectNode info = obj("uid", user.path("userId").asText(),
                "userName", user.path("userName").asText(),
                "orgId", user.path("deptId").asText(),
                "deptId", user.path("deptId").asInt(),
                "deptName", c.store.deptName(user.path("deptId").asInt()),
                "avatar", c.url(user.get("avatar")),
                "integral", user.path("points").asText(),
                "phonenumber", user.path("phonenumber").asText(),
                "position", user.path("position").asText(),
                "flatId", user.path("flatId").asText(),
                "isInspector", user.path("xunluo").asText(),
                "isParty", user.path("isParty").asText());
        if (token != null) {
            info.put("token", token);
        }
        return info;
    }

    private static Object login(Call c) {
        String name = c.need("userName", "请输入账号");
        String password = c.need("password", "请输入密码");
        ObjectNode user = c.store.user(name);
        if (user == null || !user.path("password").asText().equals(password)) {
            throw Call.refuse("账号或密码错误");
        }
        c.msg = "登录成功";
        return userInfo(c, user, c.server.issueToken(user));
    }

    /**
     * Keeps the command with its sender and answers the sender's user info.
     */
    private static Object command(Call c) {
        c.store.list("commands").add(obj("userId", c.caller.path("userId").asInt(),
                "commandType", c.p("commandType"), "createTime", Store.now()));
        return userInfo(c, c.caller, null);
    }

    private static Object sendCode(Call c) {
        String phone = c.need("phonenumber", "请输入手机号");
        if (c.store.find("users", "phonenumber", phone) == null) {
            throw Call.refuse("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.store.list("codes").add(obj("phonenumber", phone, "code", code, "createTime", Store.now()));
        c.msg = "验证码已发送";
        return null;
    }

    private static Object updatePwd(Call c) {
        ObjectNode user = c.me();
        String old = c.need("oldPassWord", "请输入原密码");
        String password = c.need("newPassWord", "请输入新密码");
        if (!old.equals(user.path("password").asText())) {
            throw Call.refuse("原密码错误");
        }
        if (!password.equals(c.p("newPassWordConfirm"))) {
            throw Call.refuse("两次输入密码不一致");
        }
        if (password.trim().length() < 6) {
            throw Call.refuse("密码小于6位数");
        }
        user.put("password", password);
        c.msg = "修改成功";
        return null;
    }

    private static Object getUserInfo(Call c) {
        ObjectNode user = c.me();
        int userId = user.path("userId").asInt();
        int keeps = 0;
        for (ObjectNode keep : c.store.rows("keeps")) {
            if (keep.path("userId").asInt() == userId) {
                keeps++;
            }
        }
        int unread = 0;
        for (ObjectNode message : messages(c, userId)) {
            if (!Store.contains(message.path("readBy"), userId)) {
                unread++;
            }
        }
        return obj("userName", user.path("userName").asText(), "avatar", c.url(user.get("avatar")),
                "integral", user.path("points").asText(), "keepNum", "" + keeps, "msgNum", "" + unread);
    }

    private static Object updateUserInfo(Call c) {
        ObjectNode user = c.me();
        user.put("userName", c.need("userName", "请输入姓名"));
        if (c.has("avatar")) {
            user.put("avatar", c.p("avatar"));
        }
        c.msg = "修改成功";
        return null;
    }

    /**
     * The stored version when it is newer than versionNo (compared number by number), else no
     * data.
     */
    private static Object version(Call c) {
        JsonNode version = c.store.root().path("version");
        if (compare(version.path("versionNo").asText(), c.p("versionNo")) <= 0) {
            c.msg = "已是最新版本";
            return null;
        }
        return obj("versionNo", version.path("versionNo").asText(), "versionInfo", version.path("versionInfo").asText(),
                "apkFilePath", c.url(version.get("apkFilePath")));
    }

    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * dj: party tasks the department has not done; fwkd + zyfw: service requests waiting for the
     * department or being handled by the user, and volunteer tasks the user has not done; zxks:
     * exams (types 1 and 2) the user has not taken.
     */
    private static Object todoCount(Call c) {
        ObjectNode me = c.me();
        int dept = c.deptId();
        return obj("dj", OrgApi.partyTasks(c, dept, "1").size(),
                "fwkd", ServiceApi.todo(c, me),
                "zyfw", OrgApi.volunteerTasks(c, dept, me.path("userId").asInt(), "1").size(),
                "zxks", ExamApi.exams(c, dept, me.path("userId").asInt(), "1", "1").size()
                        + ExamApi.exams(c, dept, me.path("userId").asInt(), "1", "2").size());
    }

    /**
     * Messages to the user or to everybody (userId 0), newest first.
     */
    private static List<ObjectNode> messages(Call c, int userId) {
        List<ObjectNode> messages = new ArrayList<>();
        for (ObjectNode message : c.store.rows("messages")) {
            int to = message.path("userId").asInt();
            if (to == 0 || to == userId) {
                messages.add(message);
            }
        }
        return Store.newest(messages, "releaseTime");
    }

    /**
     * isRead "1" lists the unread messages, "2" the read ones.
     */
    private static Object msgList(Call c) {
        int userId = c.myId();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode message : messages(c, userId)) {
            String state = Store.contains(message.path("readBy"), userId) ? "2" : "1";
            if (!c.has("isRead") || state.equals(c.p("isRead"))) {
                items.add(Store.pick(message, "id", "title", "content", "releaseTime"));
            }
        }
        return c.page(items);
    }

    /**
     * Marks the message read for the user.
     */
    private static Object msgDetail(Call c) {
        ObjectNode message = c.row("messages", "id", "消息");
        int userId = c.myId();
        if (!Store.contains(message.path("readBy"), userId)) {
            message.withArray("readBy").add(userId);
        }
        c.msg = "已读";
        return Store.pick(message, "id", "title", "content", "releaseTime");
    }

    /**
     * The user's rows of a points or hours history table (IntegralEntity), newest first.
     */
    static List<ObjectNode> records(Call c, String table) {
        int userId = c.myId();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode row : Store.newest(c.store.rows(table), "createTime")) {
            if (row.path("userId").asInt() == userId) {
                items.add(Store.pick(row, "title", "type", "money"));
            }
        }
        return items;
    }

    /**
     * The fence of the department, or of the nearest department above it that has one.
     */
    private static Object electronic(Call c) {
        int dept = c.deptId();
        for (int guard = 0; dept != 0 && guard < 50; guard++) {
            ObjectNode fence = c.store.find("fences", "deptId", dept);
            if (fence != null) {
                return Store.pick(fence, "lat", "lon", "radius", "city");
            }
            ObjectNode node = c.store.dept(dept);
            dept = node == null ? 0 : node.path("parentId").asInt();
        }
        c.msg = "未设置电子围栏";
        return null;
    }

    private static Object inspector(Call c, String kind) {
        ObjectNode report = obj("kind", kind, "createTime", Store.now());
        for (String key : new String[]{"location", "lonLat", "userId", "flatId", "sid", "tid", "trid"}) {
            if (c.p(key) != null) {
                report.put(key, c.p(key));
            }
        }
        c.store.list("inspectorReports").add(report);
        c.msg = "上报成功";
        return null;
    }
}
