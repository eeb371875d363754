package com.jaltarix.standin;

import static com.jaltarix.standin.Store.obj;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): the organisation tree and its
 * members, party tasks (done per department), volunteer tasks (done per user), volunteer hours
 * and the point rankings.
 */
class OrgApi {

    static void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("app/org/orgList", OrgApi::orgList);
        routes.put("app/org/orgDetails", c -> org(c, dept(c)));
        routes.put("app/org/treeList", OrgApi::treeList);
        routes.put("app/org/treeBookList", c -> c.page(members(c, false)));
        routes.put("app/org/userList", c -> c.page(members(c, true)));
        routes.put("app/org/userDetails", OrgApi::userDetails);
        routes.put("app/org/choseTaskAdmin", OrgApi::choseTaskAdmin);
        routes.put("app/org/taskNum", OrgApi::taskNum);
        routes.put("app/org/taskList", OrgApi::taskList);
        routes.put("app/org/accept", OrgApi::accept);
        routes.put("app/org/taskDetails", OrgApi::taskDetails);
        routes.put("app/org/doTask", OrgApi::doTask);
        routes.put("app/org/integralDeptList", OrgApi::integralDeptList);
        routes.put("app/org/integralUserList", OrgApi::integralUserList);
        routes.put("app/volunteer/taskList", OrgApi::zyTaskList);
        routes.put("app/volunteer/accept", OrgApi::zyAccept);
        routes.put("app/volunteer/details", OrgApi::zyDetails);
        routes.put("app/volunteer/detailsUserDoList", OrgApi::detailsUserDoList);
        routes.put("app/volunteer/doTask", OrgApi::zyDoTask);
        routes.put("app/volunteer/statistics", OrgApi::statistics);
        routes.put("app/volunteer/statisticsList", c -> c.page(AccountApi.records(c, "hourRecords")));
    }

    // ---- organisation

    private static ObjectNode dept(Call c) {
        ObjectNode dept = c.store.dept(c.deptId());
        if (dept == null) {
            throw Call.refuse("组织不存在");
        }
        return dept;
    }

    /**
     * A department row (MannagerEntity): deptNum counts the departments right below it,
     * totalUser the party members in it and below it.
     */
    private static ObjectNode org(Call c, ObjectNode dept) {
        int deptId = dept.path("deptId").asInt();
        int members = 0;
        for (ObjectNode user : c.store.usersUnder(deptId)) {
            if (user.path("isParty").asText().equals("1")) {
                members++;
            }
        }
        ObjectNode row = Store.pick(dept, "deptId", "deptName", "remark", "address", "lnglat");
        row.put("deptNum", c.store.children(deptId).size());
        row.put("totalUser", members);
        return row;
    }

    /**
     * The departments right below deptId whose name holds deptName.
     */
    private static Object orgList(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode child : c.store.children(dept(c).path("deptId").asInt())) {
            if (!c.has("deptName") || child.path("deptName").asText().contains(c.p("deptName").trim())) {
                rows.add(org(c, child));
            }
        }
        return c.page(rows);
    }

    /**
     * The department with every level below it nested in "list"; without deptId, every tree.
     */
    private static Object treeList(Call c) {
        List<ObjectNode> trees = new ArrayList<>();
        if (c.has("deptId")) {
            trees.add(tree(c, dept(c)));
        } else {
            for (ObjectNode root : c.store.children(0)) {
                trees.add(tree(c, root));
            }
        }
        return trees;
    }

    private static ObjectNode tree(Call c, ObjectNode dept) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode child : c.store.children(dept.path("deptId").asInt())) {
            list.add(tree(c, child));
        }
        return obj("deptId", dept.path("deptId").asInt(), "deptName", dept.path("deptName").asText(), "list", list);
    }

    /**
     * Users in the department and below it whose name holds userName; party members only when
     * asked. joinTime is the years since joining the party.
     */
    private static List<ObjectNode> members(Call c, boolean partyOnly) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode user : c.store.usersUnder(dept(c).path("deptId").asInt())) {
            if (partyOnly && !user.path("isParty").asText().equals("1")) {
                continue;
            }
            if (c.has("userName") && !user.path("userName").asText().contains(c.p("userName").trim())) {
                continue;
            }
            String joined = user.path("joinDate").asText();
            rows.add(obj("userId", user.path("userId").asText(), "userName", user.path("userName").asText(),
                    "deptName", c.store.deptName(user.path("deptId").asInt()),
                    "phonenumber", user.path("phonenumber").asText(),
                    "joinTime", joined.length() < 4 ? "" : "" + (LocalDate.now().getYear() - Integer.parseInt(joined.substring(0, 4)))));
        }
        return rows;
    }

    private static Object userDetails(Call c) {
        ObjectNode user = c.me();
        ObjectNode detail = Store.pick(user, "userName", "phonenumber", "birth", "edu", "position", "villagePosition", "isParty");
        detail.put("joinTime", user.path("joinDate").asText());
        detail.put("deptName", c.store.deptName(user.path("deptId").asInt()));
        return detail;
    }

    private static Object choseTaskAdmin(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode user : c.store.usersUnder(dept(c).path("deptId").asInt())) {
            rows.add(obj("userId", user.path("userId").asText(), "userName", user.path("userName").asText(),
                    "deptId", user.path("deptId").asText(), "deptName", c.store.deptName(user.path("deptId").asInt())));
        }
        return c.page(rows);
    }

    // ---- party tasks: published to departments, accepted and done by each department

    static ObjectNode partyRecord(Call c, int taskId, int dept) {
        for (ObjectNode record : c.store.rows("partyTaskRecords")) {
            if (record.path("taskId").asInt() == taskId && record.path("deptId").asInt() == dept) {
                return record;
            }
        }
        return null;
    }

    /**
     * Done: the record has a result and was not sent back.
     */
    private static boolean done(ObjectNode record) {
        return record != null && !record.path("doDes").asText().isEmpty() && !record.path("isBack").asText().equals("1");
    }

    /**
     * The tasks published to the department; status "1" those not done, "2" the done ones.
     */
    static List<ObjectNode> partyTasks(Call c, int dept, String status) {
        List<ObjectNode> tasks = new ArrayList<>();
        for (ObjectNode task : Store.newest(c.store.rows("partyTasks"), "createTime")) {
            if (Store.contains(task.path("deptIds"), dept)
                    && (done(partyRecord(c, task.path("id").asInt(), dept)) ? "2" : "1").equals(status)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static ObjectNode partyTask(Call c, int dept) {
        ObjectNode task = c.row("partyTasks", "id", "任务");
        if (!Store.contains(task.path("deptIds"), dept)) {
            throw Call.refuse("该任务不属于本组织");
        }
        return task;
    }

    private static Object taskNum(Call c) {
        int dept = c.deptId();
        return obj("doingCount", partyTasks(c, dept, "1").size(), "doneCount", partyTasks(c, dept, "2").size());
    }

    private static Object taskList(Call c) {
        int dept = c.deptId();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode task : partyTasks(c, dept, c.has("status") ? c.p("status") : "1")) {
            ObjectNode record = partyRecord(c, task.path("id").asInt(), dept);
            ObjectNode row = Store.pick(task, "id", "name", "createTime", "beginTime", "endTime");
            row.put("isBack", record == null ? "0" : record.path("isBack").asText("0"));
            rows.add(row);
        }
        return c.page(rows);
    }

    private static Object accept(Call c) {
        int dept = c.deptId();
        ObjectNode task = partyTask(c, dept);
        ObjectNode record = partyRecord(c, task.path("id").asInt(), dept);
        if (record != null && record.path("isAccept").asText().equals("1")) {
            throw Call.refuse("任务已接收");
        }
        if (record == null) {
            record = c.store.list("partyTaskRecords").addObject();
            record.put("taskId", task.path("id").asInt());
            record.put("deptId", dept);
            record.put("isBack", "0");
        }
        record.put("isAccept", "1");
        record.put("acceptUserId", c.myId());
        c.msg = "接收成功";
        return null;
    }

    /**
     * User names for a comma list of user ids; what is not a user id stays as it is.
     */
    private static String names(Call c, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : Store.split(ids)) {
            ObjectNode user = c.store.userById(id);
            names.add(user == null ? id : user.path("userName").asText());
        }
        return String.join(",", names);
    }


    /**
     * The task as the user's department has it: accepted or not, done or not, and its record.
     */
    private static Object taskDetails(Call c) {
        int dept = c.me().path("deptId").asInt();
        ObjectNode task = partyTask(c, dept);
        ObjectNode record = partyRecord(c, task.path("id").asInt(), dept);
        ObjectNode detail = Store.pick(task, "name", "des", "createTime", "beginTime", "endTime");
        detail.put("deptName", c.store.deptName(task.path("deptId").asInt()));
        detail.put("isAccept", record == null ? "0" : record.path("isAccept").asText("0"));
        detail.put("status", done(record) ? "2" : "1");
        ObjectNode r = record == null ? c.store.root().objectNode() : record;
        detail.put("doDes", r.path("doDes").asText());
        detail.put("address", r.path("address").asText());
        // no files: no "files", and the app's files grid stays hidden
        String files = c.urls(r.path("files").asText());
        if (!files.isEmpty()) {
            detail.put("files", files);
        }
        for (String who : new String[]{"joinUser", "leaveUser", "absentUser"}) {
            detail.put(who + "Ids", r.path(who + "Ids").asText());
            detail.put(who, names(c, r.path(who + "Ids").asText()));
        }
        detail.put("finishTime", r.path("finishTime").asText());
        ObjectNode doer = c.store.userById(r.path("userId").asInt());
        detail.put("userName", doer == null ? "" : doer.path("userName").asText());
        return detail;
    }

    /**
     * Stores the department's meeting record; the task then counts as done.
     */
    private static Object doTask(Call c) {
        int dept = c.deptId();
        ObjectNode task = partyTask(c, dept);
        String des = c.need("des", "请输入描述");
        String address = c.need("address", "请输入地址");
        String files = c.need("files", "请上传附件");
        String join = c.need("joinUser", "请选择参与人员");
        ObjectNode record = partyRecord(c, task.path("id").asInt(), dept);
        if (record == null || !record.path("isAccept").asText().equals("1")) {
            throw Call.refuse("请先接收任务");
        }
        record.put("doDes", des);
        record.put("address", address);
        record.put("files", String.join(",", Store.split(files)));
        record.put("joinUserIds", String.join(",", Store.split(join)));
        record.put("leaveUserIds", String.join(",", Store.split(c.p("leaveUser"))));
        record.put("absentUserIds", String.join(",", Store.split(c.p("absentUser"))));
        record.put("times", c.has("times") ? c.p("times") : Store.now());
        record.put("userId", c.myId());
        record.put("finishTime", Store.now());
        record.put("isBack", "0");
        c.msg = "上传成功";
        return null;
    }

    // ---- volunteer tasks: published by a department to the users at and below it

    static ObjectNode volunteerRecord(Call c, int taskId, int userId) {
        for (ObjectNode record : c.store.rows("volunteerRecords")) {
            if (record.path("taskId").asInt() == taskId && record.path("userId").asInt() == userId) {
                return record;
            }
        }
        return null;
    }

    /**
     * The tasks open to a user of the department; status "1" those the user has not finished,
     * "2" the finished ones.
     */
    static List<ObjectNode> volunteerTasks(Call c, int dept, int userId, String status) {
        List<ObjectNode> tasks = new ArrayList<>();
        for (ObjectNode task : Store.newest(c.store.rows("volunteerTasks"), "createTime")) {
            ObjectNode record = volunteerRecord(c, task.path("id").asInt(), userId);
            boolean finished = record != null && record.path("status").asText().equals("2");
            if (c.store.isUnder(dept, task.path("deptId").asInt()) && (finished ? "2" : "1").equals(status)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static Object zyTaskList(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode task : volunteerTasks(c, c.deptId(), c.myId(), c.has("status") ? c.p("status") : "1")) {
            rows.add(Store.pick(task, "id", "name", "createTime", "beginTime", "endTime"));
        }
        return c.page(rows);
    }

    private static Object zyAccept(Call c) {
        ObjectNode task = c.row("volunteerTasks", "id", "任务");
        int userId = c.myId();
        if (volunteerRecord(c, task.path("id").asInt(), userId) != null) {
            throw Call.refuse("任务已接收");
        }
        c.store.list("volunteerRecords").add(obj("taskId", task.path("id").asInt(), "userId", userId,
                "isAccept", "1", "status", "1", "des", "", "files", "", "finishTime", ""));
        c.msg = "接收成功";
        return null;
    }

    private static Object zyDetails(Call c) {
        ObjectNode task = c.row("volunteerTasks", "id", "任务");
        ObjectNode record = volunteerRecord(c, task.path("id").asInt(), c.myId());
        ObjectNode detail = Store.pick(task, "name", "des", "createTime", "beginTime", "endTime");
        detail.put("deptName", c.store.deptName(task.path("deptId").asInt()));
        detail.put("isAccept", record == null ? "0" : record.path("isAccept").asText());
        detail.put("status", record == null ? "1" : record.path("status").asText());
        return detail;
    }

    /**
     * Who finished the task, with their text and photos, latest first.
     */
    private static Object detailsUserDoList(Call c) {
        ObjectNode task = c.row("volunteerTasks", "id", "任务");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode record : Store.newest(c.store.rows("volunteerRecords"), "finishTime")) {
            if (record.path("taskId").asInt() == task.path("id").asInt() && record.path("status").asText().equals("2")) {
                ObjectNode user = c.store.userById(record.path("userId").asInt());
                rows.add(obj("userName", user == null ? "" : user.path("userName").asText(),
                        "finishTime", record.path("finishTime").asText(), "des", record.path("des").asText(),
                        "files", c.urls(record.path("files").asText())));
            }
        }
        return c.page(rows);
    }

    /**
     * Finishes the accepted task; the task's hours go to the user.
     */
    private static Object zyDoTask(Call c) {
        ObjectNode task = c.row("volunteerTasks", "id", "任务");
        String des = c.need("des", "请输入描述");
        String files = c.need("files", "请上传附件");
        ObjectNode user = c.me();
        ObjectNode record = volunteerRecord(c, task.path("id").asInt(), user.path("userId").asInt());
        if (record == null) {
            throw Call.refuse("请先接收任务");
        }
        if (record.path("status").asText().equals("2")) {
            throw Call.refuse("任务已完成");
        }
        record.put("status", "2");
        record.put("des", des);
        record.put("files", String.join(",", Store.split(files)));
        record.put("finishTime", Store.now());
        int hours = task.path("hours").asInt();
        if (hours > 0) {
            user.put("hours", user.path("hours").asInt() + hours);
            c.store.list("hourRecords").add(obj("userId", user.path("userId").asInt(), "title", task.path("name").asText(),
                    "type", "1", "money", hours, "createTime", Store.now()));
        }
        c.msg = "完成成功";
        return null;
    }

    // ---- hours and points

    private static int total(Call c, int dept, String key) {
        int total = 0;
        for (ObjectNode user : c.store.usersUnder(dept)) {
            total += user.path(key).asInt();
        }
        return total;
    }

    /**
     * The user's hours, the user's place among all users by hours, and the department's place
     * among the departments beside it by the hours of their members.
     */
    private static Object statistics(Call c) {
        ObjectNode me = c.me();
        int hours = me.path("hours").asInt();
        int rank = 1;
        for (ObjectNode user : c.store.rows("users")) {
            if (user.path("hours").asInt() > hours) {
                rank++;
            }
        }
        ObjectNode dept = dept(c);
        int deptHours = total(c, dept.path("deptId").asInt(), "hours");
        int deptRank = 1;
        for (ObjectNode other : c.store.children(dept.path("parentId").asInt())) {
            if (total(c, other.path("deptId").asInt(), "hours") > deptHours) {
                deptRank++;
            }
        }
        return obj("hours", "" + hours, "rank", "" + rank, "deptRank", "" + deptRank);
    }

    /**
     * The departments below deptId, by the points of their members, most first.
     */
    private static Object integralDeptList(Call c) {
        int top = dept(c).path("deptId").asInt();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode dept : c.store.rows("depts")) {
            int deptId = dept.path("deptId").asInt();
            if (deptId != top && c.store.isUnder(deptId, top)) {
                rows.add(obj("userName", "", "deptName", dept.path("deptName").asText(),
                        "integral", "" + total(c, deptId, "points"), "avatar", ""));
            }
        }
        rows.sort(Comparator.comparing((ObjectNode row) -> Integer.parseInt(row.path("integral").asText())).reversed());
        return c.page(rows);
    }

    /**
     * The users in and below deptId, by points, most first.
     */
    private static Object integralUserList(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode user : c.store.usersUnder(dept(c).path("deptId").asInt())) {
            rows.add(obj("userName", user.path("userName").asText(),
                    "deptName", c.store.deptName(user.path("deptId").asInt()),
                    "integral", user.path("points").asText(), "avatar", c.url(user.get("avatar"))));
        }
        rows.sort(Comparator.comparing((ObjectNode row) -> Integer.parseInt(row.path("integral").asText())).reversed());
        return c.page(rows);
    }
}
