package com.jaltarix.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): one form POST being answered.
 * It holds the form fields, the user the token belongs to, and the message of the reply.
 */
class Call {
    final BackendServer server;
    final Store store;
    final Map<String, String> form;
    /**
     * The user of the request's token; null on the endpoints that need no log-in.
     */
    final ObjectNode caller;
    /**
     * The reply's msg; endpoints set their own.
     */
    String msg = "操作成功";

    Call(BackendServer server, Map<String, String> form, ObjectNode caller) {
        this.server = server;
        this.store = server.store();
        this.form = form;
        this.caller = caller;
    }

    /**
     * A refused request: answered with this code and message instead of 200.
     */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refused refuse(String msg) {
        return new Refused(500, msg);
    }

    /**
     * The form field, or null when the app left it out (Retrofit drops null fields).
     */
    String p(String name) {
        return form.get(name);
    }

    boolean has(String name) {
        String value = form.get(name);
        return value != null && !value.trim().isEmpty();
    }

    /**
     * The field's text; refused with the message when it is missing or blank.
     */
    String need(String name, String message) {
        if (!has(name)) {
            throw refuse(message);
        }
        return form.get(name);
    }

    int num(String name, int otherwise) {
        try {
            return Integer.parseInt(form.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * The user the request is about: the userId field when it is sent, else the token's user.
     */
    ObjectNode me() {
        if (has("userId")) {
            ObjectNode user = store.userById(p("userId").trim());
            if (user == null) {
                throw refuse("用户不存在");
            }
            return user;
        }
        if (caller == null) {
            throw refuse("用户不存在");
        }
        return caller;
    }

    int myId() {
        return me().path("userId").asInt();
    }

    /**
     * The deptId field, else the department of me().
     */
    int deptId() {
        return has("deptId") ? num("deptId", 0) : me().path("deptId").asInt();
    }

    /**
     * The row of the table whose idKey equals the field "id"; refused when there is none.
     */
    ObjectNode row(String table, String idKey, String what) {
        ObjectNode row = has("id") ? store.find(table, idKey, p("id").trim()) : null;
        if (row == null) {
            throw refuse(what + "不存在");
        }
        return row;
    }

    /**
     * A stored path made into a full URL on this server; full URLs stay as they are.
     */
    String url(String path) {
        return server.absolute(path);
    }

    String url(JsonNode path) {
        return url(path == null ? null : path.asText(null));
    }

    /**
     * A comma list of stored paths as a comma list of full URLs.
     */
    String urls(String paths) {
        List<String> urls = new ArrayList<>();
        for (String path : Store.split(paths)) {
            urls.add(url(path));
        }
        return String.join(",", urls);
    }

    /**
     * One page of the items, by the fields pageNo and pageSize (1 and 10 when left out), as
     * PageEntity: {page, totalPage, data}; no items give totalPage 0.
     */
    ObjectNode page(List<? extends JsonNode> items) {
        int pageNo = Math.max(1, num("pageNo", 1));
        int pageSize = Math.max(1, num("pageSize", 10));
        int total = items.size();
        List<JsonNode> data = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) {
            data.add(items.get(i));
        }
        return Store.obj("page", pageNo, "totalPage", (total + pageSize - 1) / pageSize, "data", data);
    }
}
