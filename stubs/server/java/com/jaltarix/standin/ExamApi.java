package com.jaltarix.standin;

import static com.jaltarix.standin.Store.obj;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's backend (see BackendServer): exams (answer records, scores
 * computed from the right answers) and the exchange of points and hours for goods.
 */
class ExamApi {
    private static final String[] LETTERS = {"A", "B", "C", "D"};

    static void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("app/exam/examList", ExamApi::examList);
        routes.put("app/exam/paperList", ExamApi::paperList);
        routes.put("app/exam/join", ExamApi::join);
        routes.put("app/exam/examAnswer", ExamApi::examAnswer);
        routes.put("app/exam/examFinish", ExamApi::examFinish);
        routes.put("app/exam/paperDoneDetails", ExamApi::paperDoneDetails);
        routes.put("app/goods/getList", ExamApi::goodsList);
        routes.put("app/goods/details", ExamApi::goodsDetails);
        routes.put("app/goods/exchange", ExamApi::exchange);
        routes.put("app/goods/exchangeList", ExamApi::exchangeList);
    }

    // ---- exams

    private static ObjectNode finished(Call c, int examId, int userId) {
        for (ObjectNode record : c.store.rows("examRecords")) {
            if (record.path("examId").asInt() == examId && record.path("userId").asInt() == userId
                    && record.path("finished").asBoolean()) {
                return record;
            }
        }
        return null;
    }

    /**
     * Exams of the type published at or above the department; status "1" those the user has not
     * finished (on-site exams, type 3, only once joined), "2" the finished ones.
     */
    static List<ObjectNode> exams(Call c, int dept, int userId, String status, String type) {
        List<ObjectNode> exams = new ArrayList<>();
        for (ObjectNode exam : Store.newest(c.store.rows("exams"), "pubTime")) {
            if (!exam.path("type").asText().equals(type) || !c.store.isUnder(dept, exam.path("deptId").asInt())) {
                continue;
            }
            boolean done = finished(c, exam.path("id").asInt(), userId) != null;
            boolean joined = !type.equals("3") || joined(c, exam.path("id").asInt(), userId);
            if (status.equals("2") ? done : !done && joined) {
                exams.add(exam);
            }
        }
        return exams;
    }

    private static boolean joined(Call c, int examId, int userId) {
        for (ObjectNode join : c.store.rows("examJoins")) {
            if (join.path("examId").asInt() == examId && join.path("userId").asInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * ExamListEntity rows: for a pending exam integral is the full score, for a finished one the
     * user's score, with its recordId.
     */
    private static Object examList(Call c) {
        int userId = c.myId();
        String status = c.has("status") ? c.p("status") : "1";
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode exam : exams(c, c.deptId(), userId, status, c.has("type") ? c.p("type") : "1")) {
            ObjectNode row = Store.pick(exam, "id", "title", "pubTime");
            row.put("deptName", c.store.deptName(exam.path("deptId").asInt()));
            ObjectNode record = finished(c, exam.path("id").asInt(), userId);
            if (record != null) {
                row.put("integral", record.path("integral").asText());
                row.put("recordId", record.path("id").asText());
            } else {
                int full = 0;
                for (JsonNode question : exam.path("questions")) {
                    full += question.path("score").asInt();
                }
                row.put("integral", "" + full);
                row.put("recordId", "");
            }
            rows.add(row);
        }
        return c.page(rows);
    }

    private static ObjectNode exam(Call c, String key) {
        ObjectNode exam = c.has(key) ? c.store.find("exams", "id", c.p(key).trim()) : null;
        if (exam == null) {
            throw Call.refuse("考试不存在");
        }
        return exam;
    }

    /**
     * The questions without their answers (ExamEntity); isLast 1 on the last one.
     */
    private static Object paperList(Call c) {
        JsonNode questions = exam(c, "id").path("questions");
        List<ObjectNode> rows = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            JsonNode question = questions.get(i);
            List<ObjectNode> options = new ArrayList<>();
            for (int j = 0; j < question.path("options").size(); j++) {
                options.add(obj("optionTitle", question.path("options").get(j).asText(), "position", j, "check", false));
            }
            rows.add(obj("id", question.path("id").asInt(), "title", question.path("title").asText(),
                    "type", question.path("type").asInt(), "isLast", i == questions.size() - 1 ? 1 : 0,
                    "optionList", options));
        }
        return rows;
    }

    /**
     * Joins an on-site exam (type 3) by the id its QR code carries.
     */
    private static Object join(Call c) {
        ObjectNode exam = exam(c, "setId");
        int userId = c.myId();
        if (!exam.path("type").asText().equals("3")) {
            throw Call.refuse("不是现场考试");
        }
        if (finished(c, exam.path("id").asInt(), userId) != null) {
            throw Call.refuse("您已参加过该考试");
        }
        if (!joined(c, exam.path("id").asInt(), userId)) {
            c.store.list("examJoins").add(obj("examId", exam.path("id").asInt(), "userId", userId, "createTime", Store.now()));
        }
        c.msg = "加入成功";
        return Store.pick(exam, "id", "title", "type");
    }

    private static JsonNode question(ObjectNode exam, String questionId) {
        for (JsonNode question : exam.path("questions")) {
            if (question.path("id").asText().equals(questionId)) {
                return question;
            }
        }
        return null;
    }

    /**
     * Records one answer ("A,C"; none when left out) in the user's record of the exam. isFirst "1"
     * starts a record unless recordId names an unfinished one; the reply's data is the recordId.
     */
    private static Object examAnswer(Call c) {
        ObjectNode exam = exam(c, "setId");
        if (!c.has("questionId") || question(exam, c.p("questionId").trim()) == null) {
            throw Call.refuse("题目不存在");
        }
        int userId = c.myId();
        ObjectNode record = c.has("recordId") ? c.store.find("examRecords", "id", c.p("recordId").trim()) : null;
        if (record != null && (record.path("userId").asInt() != userId || record.path("examId").asInt() != exam.path("id").asInt())) {
            record = null;
        }
        if (record == null) {
            if (!"1".equals(c.p("isFirst"))) {
                throw Call.refuse("考试记录不存在");
            }
            record = c.store.insert("examRecords", "id");
            record.put("examId", exam.path("id").asInt());
            record.put("userId", userId);
            record.putObject("answers");
            record.put("finished", false);
            record.put("createTime", Store.now());
        }
        if (record.path("finished").asBoolean()) {
            throw Call.refuse("考试已完成");
        }
        ((ObjectNode) record.get("answers")).put(c.p("questionId").trim(), c.p("answer") == null ? "" : c.p("answer"));
        c.msg = "提交成功";
        return record.path("id").asInt();
    }

    private static String letters(String answer) {
        return String.join(",", new TreeSet<>(Store.split(answer)));
    }

    /**
     * Scores the record: a question counts when the letters given are exactly the right ones; the
     * score goes to the user's points. Asked again, it answers the same result.
     */
    private static Object examFinish(Call c) {
        ObjectNode record = c.has("recordId") ? c.store.find("examRecords", "id", c.p("recordId").trim()) : null;
        if (record == null) {
            throw Call.refuse("考试记录不存在");
        }
        if (!record.path("finished").asBoolean()) {
            ObjectNode exam = c.store.find("exams", "id", record.path("examId").asInt());
            int integral = 0;
            int right = 0;
            int wrong = 0;
            for (JsonNode question : exam.path("questions")) {
                String given = record.path("answers").path(question.path("id").asText()).asText();
                if (!given.isEmpty() && letters(given).equals(letters(question.path("answer").asText()))) {
                    right++;
                    integral += question.path("score").asInt();
                } else {
                    wrong++;
                }
            }
            record.put("finished", true);
            record.put("integral", integral);
            record.put("trueNum", right);
            record.put("errorNum", wrong);
            record.put("finishTime", Store.now());
            ObjectNode user = c.store.userById(record.path("userId").asInt());
            if (integral > 0 && user != null) {
                user.put("points", user.path("points").asInt() + integral);
                c.store.list("integralRecords").add(obj("userId", user.path("userId").asInt(),
                        "title", "在线考试：" + exam.path("title").asText(), "type", "1", "money", integral,
                        "createTime", Store.now()));
            }
        }
        return obj("integral", record.path("integral").asText(), "trueNum", record.path("trueNum").asText(),
                "errorNum", record.path("errorNum").asText());
    }

    /**
     * The finished exam question by question (FinshExamEntity), with the answer given and the
     * right one.
     */
    private static Object paperDoneDetails(Call c) {
        ObjectNode record = c.has("recordId") ? c.store.find("examRecords", "id", c.p("recordId").trim()) : null;
        if (record == null || !record.path("finished").asBoolean()) {
            throw Call.refuse("考试记录不存在");
        }
        ObjectNode exam = c.store.find("exams", "id", record.path("examId").asInt());
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode question : exam.path("questions")) {
            ObjectNode row = obj("title", question.path("title").asText(), "analysis", question.path("analysis").asText(),
                    "answer", record.path("answers").path(question.path("id").asText()).asText(),
                    "trueAnswer", question.path("answer").asText());
            for (int i = 0; i < LETTERS.length; i++) {
                row.put("option" + LETTERS[i], question.path("options").path(i).asText());
            }
            rows.add(row);
        }
        return rows;
    }

    // ---- goods: type 1 bought with points (integral), type 2 with volunteer hours

    private static Object goodsList(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode goods : c.store.rows("goods")) {
            if (!c.has("type") || goods.path("type").asText().equals(c.p("type").trim())) {
                ObjectNode row = Store.pick(goods, "id", "name");
                row.put("logo", c.url(goods.get("logo")));
                row.put("integral", goods.path("integral").asText());
                row.put("hours", goods.path("hours").asText());
                rows.add(row);
            }
        }
        return c.page(rows);
    }

    private static Object goodsDetails(Call c) {
        ObjectNode goods = c.row("goods", "id", "商品");
        ObjectNode detail = Store.pick(goods, "name", "sold");
        detail.put("integral", goods.path("integral").asText());
        detail.put("hours", goods.path("hours").asText());
        detail.put("logo", c.url(goods.get("logo")));
        detail.put("images", c.url(goods.get("images")));
        return detail;
    }

    /**
     * Takes the price off the user's points (type 1) or hours (type 2), refused when too few.
     */
    private static Object exchange(Call c) {
        ObjectNode goods = c.row("goods", "id", "商品");
        boolean hours = "2".equals(c.p("type"));
        String balanceKey = hours ? "hours" : "points";
        int price = goods.path(hours ? "hours" : "integral").asInt();
        ObjectNode user = c.me();
        if (user.path(balanceKey).asInt() < price) {
            throw Call.refuse(hours ? "志愿时长不足" : "积分不足");
        }
        user.put(balanceKey, user.path(balanceKey).asInt() - price);
        goods.put("sold", goods.path("sold").asInt() + 1);
        ObjectNode exchange = c.store.insert("exchanges", "id");
        exchange.put("userId", user.path("userId").asInt());
        exchange.put("goodsId", goods.path("id").asInt());
        exchange.put("type", hours ? "2" : "1");
        exchange.put("name", goods.path("name").asText());
        exchange.put("money", price);
        exchange.put("createTime", Store.now());
        c.store.list(hours ? "hourRecords" : "integralRecords").add(obj("userId", user.path("userId").asInt(),
                "title", "兑换：" + goods.path("name").asText(), "type", "2", "money", price, "createTime", Store.now()));
        c.msg = "兑换成功";
        return null;
    }

    private static Object exchangeList(Call c) {
        int userId = c.myId();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode exchange : Store.newest(c.store.rows("exchanges"), "createTime")) {
            if (exchange.path("userId").asInt() == userId
                    && (!c.has("type") || exchange.path("type").asText().equals(c.p("type").trim()))) {
                rows.add(Store.pick(exchange, "id", "name", "money", "createTime"));
            }
        }
        return c.page(rows);
    }
}
