package com.jaltarix.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): its data, one JSON tree whose
 * top-level arrays are the tables (users, depts, articles, ...), loaded from standin-data.json.
 * Every endpoint reads and changes this tree, and tests read it through BackendServer.store().
 * Callers hold the server's lock while they use it.
 */
public class Store {
    static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The data file: first the test resource on the class path, else the file beside the sources.
     */
    static final String DATA = "standin-data.json";

    private ObjectNode root;

    Store() {
        load();
    }

    /**
     * Reads the data file again, dropping every change made since.
     */
    void load() {
        try (InputStream in = open()) {
            root = (ObjectNode) MAPPER.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/" + DATA);
        if (in != null) {
            return in;
        }
        return new FileInputStream(new File("stubs/server/data", DATA));
    }

    public ObjectNode root() {
        return root;
    }

    /**
     * A table of the store, made empty when the data file has none.
     */
    public ArrayNode list(String name) {
        JsonNode node = root.get(name);
        if (node == null || !node.isArray()) {
            node = root.putArray(name);
        }
        return (ArrayNode) node;
    }

    public List<ObjectNode> rows(String name) {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode node : list(name)) {
            rows.add((ObjectNode) node);
        }
        return rows;
    }

    /**
     * The first row of the table whose key has the given value (compared as text), or null.
     */
    public ObjectNode find(String name, String key, Object value) {
        for (JsonNode node : list(name)) {
            if (node.path(key).asText().equals(String.valueOf(value))) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    /**
     * A new row appended to the table, with the next free id under idKey.
     */
    ObjectNode insert(String name, String idKey) {
        int max = 0;
        for (JsonNode node : list(name)) {
            max = Math.max(max, node.path(idKey).asInt());
        }
        ObjectNode row = list(name).addObject();
        row.put(idKey, max + 1);
        return row;
    }

    // ---- users and departments

    /**
     * The user with this login name.
     */
    public ObjectNode user(String loginName) {
        return find("users", "loginName", loginName);
    }

    public ObjectNode userById(Object userId) {
        return find("users", "userId", userId);
    }

    public ObjectNode dept(Object deptId) {
        return find("depts", "deptId", deptId);
    }

    public String deptName(Object deptId) {
        ObjectNode dept = dept(deptId);
        return dept == null ? "" : dept.path("deptName").asText();
    }

    public List<ObjectNode> children(int deptId) {
        List<ObjectNode> children = new ArrayList<>();
        for (ObjectNode dept : rows("depts")) {
            if (dept.path("parentId").asInt() == deptId) {
                children.add(dept);
            }
        }
        return children;
    }

    /**
     * True when dept is ancestor itself or lies below it in the tree.
     */
    public boolean isUnder(int dept, int ancestor) {
        int guard = 0;
        while (dept != 0 && guard++ < 50) {
            if (dept == ancestor) {
                return true;
            }
            ObjectNode node = dept(dept);
            dept = node == null ? 0 : node.path("parentId").asInt();
        }
        return false;
    }

    /**
     * The users of the department and of every department below it.
     */
    public List<ObjectNode> usersUnder(int deptId) {
        List<ObjectNode> users = new ArrayList<>();
        for (ObjectNode user : rows("users")) {
            if (isUnder(user.path("deptId").asInt(), deptId)) {
                users.add(user);
            }
        }
        return users;
    }

    // ---- helpers for the endpoints

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A copy of the row holding only the given keys, for a reply.
     */
    static ObjectNode pick(JsonNode row, String... keys) {
        ObjectNode out = MAPPER.createObjectNode();
        for (String key : keys) {
            JsonNode value = row.get(key);
            if (value != null) {
                out.set(key, value.deepCopy());
            }
        }
        return out;
    }

    /**
     * An object from key/value pairs; values go through Jackson (strings, numbers, nodes, lists).
     */
    static ObjectNode obj(Object... pairs) {
        ObjectNode out = MAPPER.createObjectNode();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.set((String) pairs[i], MAPPER.valueToTree(pairs[i + 1]));
        }
        return out;
    }

    /**
     * The rows newest first by the time key; rows of the same time, the later stored first.
     */
    static List<ObjectNode> newest(List<ObjectNode> rows, String timeKey) {
        List<ObjectNode> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((ObjectNode row) -> row.path(timeKey).asText()).reversed());
        return sorted;
    }

    /**
     * The items of a comma-separated list, without blanks ("a,b," gives a and b).
     */
    static List<String> split(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    static boolean contains(JsonNode array, Object value) {
        for (JsonNode item : array) {
            if (item.asText().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the rows of the table that match every key/value pair; returns how many went.
     */
    int remove(String name, Map<String, Object> match) {
        int removed = 0;
        Iterator<JsonNode> it = list(name).iterator();
        while (it.hasNext()) {
            JsonNode row = it.next();
            boolean all = true;
            for (Map.Entry<String, Object> e : match.entrySet()) {
                all &= row.path(e.getKey()).asText().equals(String.valueOf(e.getValue()));
            }
            if (all) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}
