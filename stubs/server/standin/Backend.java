/*
 * Backend stand-in for the app's own server, which can't be had. One HTTP server answers every
 * endpoint that the app's Retrofit interfaces (Interface.*) declare, whatever host name the app
 * uses: runs and tests reach it through the JVM's http.proxyHost / http.proxyPort. Its data is
 * seeded from stubs/server/seed.json, kept in memory and changed by writes; pictures it stores
 * (uploads, the seeded logo stubs/server/logo.png) are served back by path.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each request is handled by handle(), which merges repeated slashes in the path and serves any
 * stored picture under that exact path as PNG. Otherwise it merges the query string with the form
 * or multipart body into one parameter map, routes on the last path segment to api() under this
 * object's lock, and writes the answer as JSON. Answers are built by result() as code, info and
 * data, and some endpoints add more keys; when api() returns null, the reply is a 404. Tables are
 * lists of string maps, and rows() and one() find rows by comparing field text, so a field the row
 * lacks only matches the text "null". Writes change those row maps in place, so later reads see
 * them: student_details sets the read flag that number then counts. The constructor loads the seed
 * and turns relative times into absolute ones before it starts the server, so requests only ever
 * see absolute times.
 */
public class Backend implements HttpHandler {
    public final Map<String, List<Map<String, String>>> db;
    public final Map<String, byte[]> files = new HashMap<>();
    final HttpServer server;
    final Gson gson = new GsonBuilder().serializeNulls().create();

    public Backend(int port) throws IOException {
        db = gson.fromJson(new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        long now = System.currentTimeMillis() / 1000;
        for (List<Map<String, String>> table : db.values()) {
            for (Map<String, String> row : table) {
                for (Map.Entry<String, String> e : row.entrySet()) {
                    // a time written as "-N" in the seed means N seconds ago
                    if (e.getKey().endsWith("time") && e.getValue().startsWith("-")) {
                        e.setValue("" + (now + Long.parseLong(e.getValue())));
                    }
                }
            }
        }
        files.put("/images/logo.png", Files.readAllBytes(Paths.get("stubs/server/logo.png")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // repeated slashes count as one, as on most web servers
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (files.containsKey(path)) {
            out = files.get(path);
            type = "image/png";
        } else {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> images = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String contentType = "" + ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType.startsWith("multipart/")) {
                multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), p, images);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            Object answer;
            synchronized (this) {
                answer = api(path.substring(path.lastIndexOf('/') + 1), p, images);
            }
            if (answer == null) {
                status = 404;
                answer = result(404, "no such endpoint", null);
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    Object api(String name, Map<String, String> p, Map<String, byte[]> images) {
        switch (name) {
            case "notice": {
                // newest first, five a page; with id, the page older than that id
                List<Map<String, String>> page = new ArrayList<>();
                List<Map<String, String>> notices = db.get("notices");
                for (int i = notices.size() - 1; i >= 0 && page.size() < 5; i--) {
                    if (p.get("id") == null || num(notices.get(i).get("id")) < num(p.get("id"))) {
                        page.add(notices.get(i));
                    }
                }
                return page.isEmpty() ? result(400, "没有更多了", null) : result(200, "", page);
            }
            case "student_inform": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> rec : rows("receipts", "user_id", p.get("user_id"))) {
                    Map<String, String> inform = one("informs", "id", rec.get("inform_id"));
                    list.add(row("id", rec.get("rec_id"), "title", inform.get("title"), "content", inform.get("content"),
                            "add_time", inform.get("send_time")));
                }
                return list.isEmpty() ? result(400, "暂无通知", null) : result(200, "", list);
            }
            case "student_details": {
                Map<String, String> rec = one("receipts", "rec_id", p.get("id"));
                if (rec == null) {
                    return result(400, "通知不存在", null);
                }
                rec.put("read", "1");
                Map<String, String> data = new HashMap<>(one("informs", "id", rec.get("inform_id")));
                data.put("leave", rec.get("leave"));
                return result(200, "", data);
            }
            case "leave": {
                Map<String, String> rec = one("receipts", "rec_id", p.get("rec_id"));
                if (rec == null) {
                    return result(400, "通知不存在", null);
                }
                rec.put("leave", "1");
                return result(200, "请假成功", null);
            }
            case "part_details": {
                Map<String, String> job = one("jobs", "id", p.get("id"));
                if (job == null) {
                    return result(400, "兼职不存在", null);
                }
                Map<String, String> company = one("companies", "company_id", job.get("company_id"));
                List<Map<String, String>> list = new ArrayList<>();
                list.add(row("company_name", company.get("company_name"), "content", job.get("content"), "add_time", job.get("add_time")));
                return result(200, "", list);
            }
            case "qq_register":
            case "wx_register": {
                Map<String, String> user = one("users", "mobile", p.get("mobile"));
                if (user == null || !user.get("password").equals(p.get("password"))) {
                    return result(400, "账号或密码错误", null);
                }
                if (name.equals("qq_register")) {
                    user.put("openid", p.get("openid"));
                } else {
                    user.put("wxoppenid", p.get("wxoppenid"));
                }
                Map<String, Object> answer = result(200, "绑定成功",
                        row("user_id", user.get("user_id"), "username", user.get("username"), "head_pic", user.get("head_pic")));
                answer.put("single", row("single", UUID.randomUUID().toString()));
                return answer;
            }
            case "perfecting": {
                Map<String, String> user = one("users", "user_id", p.get("user_id"));
                if (user == null) {
                    return result(400, "用户不存在", null);
                }
                user.put("username", p.get("username"));
                if (user.get("head_pic") == null || user.get("head_pic").isEmpty()) {
                    user.put("head_pic", "/images/logo.png");
                }
                return result(200, "保存成功", null);
            }
            case "evaluate": {
                Map<String, String> evaluation = new HashMap<>(p);
                for (Map.Entry<String, byte[]> image : images.entrySet()) {
                    String path = "/uploads/" + UUID.randomUUID() + ".jpg";
                    files.put(path, image.getValue());
                    evaluation.put(image.getKey(), path);
                }
                db.get("evaluations").add(evaluation);
                return result(200, "评价成功", null);
            }
            case "company": {
                Map<String, String> company = one("companies", "company_id", p.get("company_id"));
                return company == null ? result(400, "公司不存在", null) : result(200, "", company);
            }
            case "report":
                db.get("reports").add(new HashMap<>(p));
                return result(200, "举报成功", null);
            case "branch_details": {
                Map<String, String> branch = one("branches", "id", p.get("branch_id"));
                if (branch == null) {
                    return result(400, "部门不存在", null);
                }
                Map<String, String> data = new HashMap<>(branch);
                List<Map<String, String>> applied = rows("applies", "branch_id", branch.get("id"), "user_id", p.get("user_id"));
                data.put("is_pass", applied.isEmpty() ? null : applied.get(0).get("is_pass"));
                return result(200, "", data);
            }
            case "my_school": {
                Map<String, String> user = one("users", "user_id", p.get("user_id"));
                return user == null ? result(400, "用户不存在", null) : result(200, "", row("school_id", user.get("school_id")));
            }
            case "school":
                return result(200, "", db.get("schools"));
            case "branch":
                return result(200, "", rows("branches", "school_id", p.get("school_id"), "type", p.get("type")));
            case "enrol":
                if (!rows("applies", "branch_id", p.get("branch_id"), "user_id", p.get("user_id")).isEmpty()) {
                    return result(400, "请勿重复申请", null);
                }
                Map<String, String> apply = new HashMap<>(p);
                apply.put("is_pass", "0");
                db.get("applies").add(apply);
                return result(200, "申请成功，请等待审核", null);
            case "underway": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> job : rows("jobs", "user_id", p.get("user_id"), "end", "0")) {
                    Map<String, String> data = new HashMap<>(job);
                    data.put("company_logo", one("companies", "company_id", job.get("company_id")).get("company_logo"));
                    list.add(data);
                }
                return list.isEmpty() ? result(400, "暂无进行中的兼职", null) : result(200, "", list);
            }
            case "messages": {
                Map<String, String> user = one("users", "user_id", p.get("user_id"));
                List<Map<String, String>> list = user == null ? new ArrayList<Map<String, String>>() : rows("informs", "union_id", user.get("union_id"));
                return list.isEmpty() ? result(400, "暂无记录", null) : result(200, "", list);
            }
            case "message_details": {
                Map<String, String> inform = one("informs", "id", p.get("id"));
                if (inform == null) {
                    return result(400, "通知不存在", null);
                }
                Map<String, Object> answer = result(200, "", null);
                answer.put("user", one("users", "user_id", inform.get("user_id")).get("username"));
                answer.put("school_id", inform.get("title"));
                answer.put("username", inform.get("content"));
                answer.put("head_pic", inform.get("send_time"));
                return answer;
            }
            case "number": {
                List<Map<String, String>> list = new ArrayList<>();
                String field = "1".equals(p.get("type")) ? "leave" : "read";
                for (Map<String, String> rec : rows("receipts", "inform_id", p.get("inform_id"), field, "1")) {
                    list.add(row("username", one("users", "user_id", rec.get("user_id")).get("username")));
                }
                return list.isEmpty() ? result(400, field.equals("leave") ? "暂无请假" : "暂无查看", null) : result(200, "", list);
            }
            case "message_delete": {
                Map<String, String> inform = one("informs", "id", p.get("id"));
                if (inform == null) {
                    return result(400, "通知不存在", null);
                }
                db.get("informs").remove(inform);
                db.get("receipts").removeAll(rows("receipts", "inform_id", p.get("id")));
                return result(200, "删除成功", null);
            }
        }
        return null;
    }

    Map<String, Object> result(int code, String info, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("info", info);
        answer.put("data", data);
        return answer;
    }

    static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** The rows of a table whose fields equal the given values. */
    public List<Map<String, String>> rows(String table, String... keyValues) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> row : db.get(table)) {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!String.valueOf(row.get(keyValues[i])).equals(keyValues[i + 1])) {
                    continue next;
                }
            }
            found.add(row);
        }
        return found;
    }

    public Map<String, String> one(String table, String key, String value) {
        List<Map<String, String>> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static long num(String value) {
        return Long.parseLong(value);
    }

    static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> images) {
        // ISO-8859-1 keeps every byte as one char, so file parts come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            byte[] value = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                images.put(name, value);
            } else {
                p.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
