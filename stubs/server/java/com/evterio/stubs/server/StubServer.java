// Stand-in for the app's backend (no server of the product can be had here): a small HTTP server
// on this machine with every endpoint the app calls, doing the work in memory from the seed file
// stubs/server/seed.json. Tests start it in-process; `main` starts it alone.
package com.evterio.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    private final HttpServer http;
    private final JSONObject data;
    /** Every request received, by path (without the leading slash): its form or JSON body. */
    private final Map<String, List<JSONObject>> received = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> supports = new HashMap<>();
    private final Map<String, Integer> pvs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Paths answered with HTTP 500, for failure paths. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    public StubServer(int port, String seedFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        for (Object o : list("dynamics")) {
            supports.put(((JSONObject) o).getString("docid"), ((JSONObject) o).getIntValue("support"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, "stubs/server/seed.json");
        System.out.println("stand-in server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public List<JSONObject> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
        }
    }

    /** Every request received under the path prefix. */
    public List<JSONObject> receivedUnder(String prefix) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (received) {
            received.forEach((path, list) -> {
                if (path.startsWith(prefix)) {
                    found.addAll(list);
                }
            });
        }
        return found;
    }

    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("files/")) {
            byte[] file = files.get(path.substring(6));
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        if (failing.contains(path)) {
            send(ex, 500, new byte[0]);
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject req = new JSONObject();
        if (path.equals("upload")) {
            req.put("size", body.length);
        } else if (type.startsWith("application/json")) {
            req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    req.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(req);
        Object result;
        synchronized (this) {
            result = answer(path, req, body, type);
        }
        send(ex, 200, JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, JSONObject req, byte[] body, String type) {
        if (path.equals("upload")) {
            return upload(body, type);
        }
        if (path.startsWith("collect/")) {
            return ok(null);
        }
        switch (path) {
            case "fans/queryFansById": {
                JSONObject fan = find("fans", "id", req.getString("id"));
                return fan == null ? error(404, "no such fan") : ok(fan);
            }
            case "like/checkLike":
                return ok(obj("checkFlag", likers(req.getString("beLikeId")).contains(req.getString("accessToken"))));
            case "like/addLike":
            case "like/addLikeNew":
                if (!likers(req.getString("beLikeId")).add(req.getString("accessToken"))) {
                    return error(1, "already liked");
                }
                if (path.endsWith("New")) {
                    supports.merge(req.getString("beLikeId"), 1, Integer::sum);
                }
                return ok(null);
            case "like/cancelLike":
            case "like/cancelLikeNew":
                if (!likers(req.getString("beLikeId")).remove(req.getString("accessToken"))) {
                    return error(1, "not liked");
                }
                if (path.endsWith("New")) {
                    supports.merge(req.getString("beLikeId"), -1, Integer::sum);
                }
                return ok(null);
            case "count/addCount":
                return ok(obj("num", supports.merge(req.getString("beCountId"), req.getIntValue("num"), Integer::sum)));
            case "count/querySupportNum":
                return ok(obj("num", supports.getOrDefault(req.getString("beCountId"), 0)));
            case "count/addPv":
            case "count/addPvNew":
                return ok(obj("num", pvs.merge(req.getString("beCountId"), 1, Integer::sum)));
            case "count/queryStatisticNum":
                return ok(obj("num", comments(req.getString("beCountId")).size()));
            case "comment/createCommentByApp": {
                JSONObject comment = (JSONObject) req.clone();
                comment.put("commentId", "c" + ids.incrementAndGet());
                comment.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                list("comments").add(comment);
                return ok(comment);
            }
            case "comment/deleteComment": {
                JSONObject comment = find("comments", "commentId", req.getString("commentId"));
                return comment != null && list("comments").remove(comment) ? ok(null) : error(404, "no such comment");
            }
            case "comment/queryComments":
                return ok(page(comments(req.getString("id")), req.getIntValue("pageNo"), req.getIntValue("pageSize")));
            case "module/queryAppModule4page":
                return ok(obj("results", filter("modules", "type", req.getJSONObject("conditionParam").getString("type"))));
            case "live/queryLiveByModuleType": {
                JSONObject lives = obj("liveList", page(list("lives"), req.getIntValue("currentPage"), req.getIntValue("pageNum")));
                lives.put("tvList", list("tvs"));
                return ok(lives);
            }
            case "live/queryLiveById": {
                JSONObject live = find("lives", "_id", req.getString("id"));
                return ok(live != null ? live : find("tvs", "_id", req.getString("id")));
            }
            case "post/queryPostsByModule":
                return ok(filter("posts", "moduleId", req.getString("moduleId")));
            case "dynamic/getDynamicsOfCircleByOrder": {
                List<Object> dynamics = page(filter("dynamics", "circleId", req.getJSONObject("conditionParam").getString("circleId")),
                        req.getIntValue("currentPage"), req.getIntValue("pageNum"));
                for (Object o : dynamics) {
                    ((JSONObject) o).put("support", supports.getOrDefault(((JSONObject) o).getString("docid"), 0));
                }
                return ok(obj("results", dynamics));
            }
            case "dynamic/getDynamicDetail": {
                JSONObject dynamic = find("dynamics", "docid", req.getString("docid"));
                JSONObject ugc = obj("docid", dynamic.getString("docid"));
                ugc.put("srcontent", dynamic.getString("srcontent"));
                ugc.put("ctime", dynamic.getString("pushtime"));
                ugc.put("ugc_name", dynamic.getJSONObject("user").getString("name"));
                ugc.put("ugc_headimgurl", dynamic.getJSONObject("user").getString("thumbnail"));
                ugc.put("images", dynamic.getJSONArray("images"));
                JSONArray videos = new JSONArray();
                for (Object v : dynamic.getJSONArray("videos")) {
                    JSONObject video = obj("vurl", ((JSONObject) v).getString("vurl"));
                    video.put("vh5url", ((JSONObject) v).getString("vthumburl"));
                    videos.add(video);
                }
                ugc.put("videos", videos);
                ugc.put("likeNum", supports.getOrDefault(dynamic.getString("docid"), 0));
                return ok(ugc);
            }
            case "user/queryUserById":
                return ok(find("fans", "id", req.getString("id")));
            case "ugc/createActions":
                return created("dynamics", req, "docid");
            case "ugc/createAppPost":
                return created("posts", req, "postId");
            case "ugc/createCatalogue":
                return created("ugcs", req, "docid");
            default:
                return ok(null);
        }
    }

    private JSONObject created(String list, JSONObject item, String idKey) {
        JSONObject copy = (JSONObject) item.clone();
        copy.put(idKey, "n" + ids.incrementAndGet());
        copy.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (list.equals("dynamics")) {
            // What a seeded dynamic holds and the request doesn't name: its time, author and media.
            copy.put("pushtime", copy.getString("ctime"));
            copy.putIfAbsent("user", new JSONObject());
            copy.putIfAbsent("images", new JSONArray());
            copy.putIfAbsent("videos", new JSONArray());
        }
        list(list).add(0, copy);
        return ok(obj("isRelease", "yes"));
    }

    /** Stores the first file of a multipart body and answers its URL. */
    private JSONObject upload(byte[] body, String type) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("filename=\"");
        String name = text.substring(header + 10, text.indexOf('"', header + 10));
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start) - 2;
        String stored = ids.incrementAndGet() + "_" + name;
        files.put(stored, java.util.Arrays.copyOfRange(body, start, end));
        JSONObject answer = new JSONObject();
        answer.put("message", "upload success");
        answer.put("url", url() + "files/" + stored);
        return answer;
    }

    private Set<String> likers(String id) {
        return likes.computeIfAbsent(id, k -> new HashSet<>());
    }

    private List<JSONObject> comments(String sid) {
        return filter("comments", "sid", sid);
    }

    private List<JSONObject> filter(String list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** Page pageNo (from 1) of size items. */
    private static List<Object> page(List<?> all, int pageNo, int size) {
        int from = Math.min(all.size(), (pageNo - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JSONObject find(String list, String key, String value) {
        for (Object o : list(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static JSONObject ok(Object data) {
        JSONObject o = obj("code", 0);
        o.put("data", data);
        return o;
    }

    private static JSONObject error(int code, String message) {
        JSONObject o = obj("code", code);
        o.put("message", message);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
