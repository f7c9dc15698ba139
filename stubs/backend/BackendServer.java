/*
 * Stand-in for the app's own backend server (not served): a small working HTTP server on the plain
 * JDK (com.sun.net.httpserver) that listens on 127.0.0.1 only and answers the calls the app makes
 * (hosts in com.syrarel.umooc.util.WebURLConstans, read from the system properties backend.host,
 * backend.host.course and backend.host.new). Its data lives in memory, loaded from seed.json and
 * the files under files/ of its data folder (system property backend.data, else the folder that
 * holds seed.json on the class path, else stubs/backend); updates change what later reads return.
 * It also takes the storage uploads of the qiniu SDK (form upload: multipart POST to "/" with
 * token, key and file) and serves stored files back by key, with Range. SMS verification codes are not
 * sent: each is printed on standard output as "SMS to <number>: <code>".
 *
 * Start: java -cp <classes>:<class path> backend.BackendServer <port, 0 for a free one>
 * (prints the port). Tests: BackendServer.start(0), port(), stop(). Point the app at it with
 * -Dbackend.host=http://127.0.0.1:<port> (same for backend.host.course and backend.host.new), given
 * without a trailing slash: the JDK server takes "//a/b" (collapsed here) but rejects a one-segment
 * "//login" before any handler runs.
 *
 * Users are named by the path, query or body, as the app sends them, and those calls need no
 * token. Only the course host's study records (/studyrecord/...) name no user: they take the login
 * token from the header "token" or "UA-AUTHORIZATION", a "token" query field or the "token" cookie
 * that the login sets, and answer 401 without one (the app logs in again and retries). The web
 * pages take the token from the query (or their form).
 *
 * Paths that the first commit does not show (taken from the callers and the names):
 *   GET  /attendance/attendancingClasses/{userId}                 AttendanceManager.getAttendancingClasses
 *   GET  /attendance/getAttendance/{classId}/{userId}             AttendanceManager.getAttendaceByClassID
 *   POST /attendance/submit  {attendanceID,userID,classID,location} AttendanceManager.submitAttendance
 *   GET  /attendance/history/{userId}/{classId}/{page}            AttendanceManager.getAttendanceHistory
 *   GET  /class/getClassApply/{teacherId}/{classId}               StudentManager.getStudentApplyList
 *   GET  /class/getAllClassApply/{teacherId}                      StudentManager.getAllApplyList (as ClassManagerApi)
 *   GET  /class/handleApply/{teacherId}/{classId}/{userId}/{operation}/{applyOpt}  MyClassManager.onOneApply
 *   GET  /class/handleAllApply/{teacherId}/{classId}/{operation}/{applyOpt}        MyClassManager.onAllApply
 *   GET  /class/updateYear/{userId}/{classId}/{year}              MyClassManager.updateYear
 *   POST /class/updateCourses  {userId,classId,courseIDs}         MyClassManager.updateCheckedCourse
 *   GET  /class/unArchive/{userId}/{classId}                      MyClassManager.unArchiveClass
 *   POST /class/updateClassInfo  {userId,classId,option,value}    MyClassManager.updateClassInfo (option 1-6, "name", "code")
 *   GET  /class/courseClassConfig?userID=                         ClassManagerTea.requestCourseClassConfig
 *   POST /class/saveScoreLine {userID,courseID,classID,level,scoreLine,displayAnswer}  ClassManagerTea.saveScoreLineConfig
 *   GET  /class/delete/{userId}/{classId}                         MyClassManager.deleteClass
 *   GET  /portal?userId=                                          PortalService.requestPartalList
 *   POST /feeds/feedback  {userID,content}                        FeedsLoader.requestFeedback
 *   GET  /feeds/features                                          FeatureLoader.requestFeatures
 *   POST /auth/avatar  {userId,avatarUrl}                         HeadImageUtil.update via HeadImageLoader (after the storage upload)
 *   GET  /user/getUserInfo/{userId}, /user/getUserInfoByUserName/{userName}  UserLoader
 *   POST /courses/comment {courseID,userID,content,parentID}      CommentManager
 *   GET  /question/tags                                           QuestionManager
 *   GET  /coursepkg/{courseId}.zip, /coursepkg/{courseId}/lesson-NN.zip  course and lesson packages (the
 *        "link" of /courses/getCourse; LessonLoader derives the lesson path from it)
 *   POST /views/jsp/joinClass.jsp, /views/jsp/activeCard.jsp  (form code, token)  the join-class and
 *        activate-course web pages
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final int ROLE_TEA = 8;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject db;
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final byte[] secret = new byte[20];
    private final File dataDir;
    private int recordVersion;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private BackendServer(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        dataDir = findDataDir();
        String seed = new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        db = (JSONObject) resolveDates(JSON.parseObject(seed, Feature.OrderedField), System.currentTimeMillis());
        for (String k : new String[]{"records", "logs", "messages", "looks", "feedback", "comments", "quizzes", "spoken", "scoreLines"}) {
            if (!db.containsKey(k)) db.put(k, k.equals("records") || k.equals("looks") ? new JSONObject() : new JSONArray());
        }
        loadFiles(new File(dataDir, "files"), "");
        for (JSONObject c : list(db.getJSONArray("courses"))) buildPackages(c);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    private static File findDataDir() {
        String dir = System.getProperty("backend.data");
        if (dir != null) return new File(dir);
        URL u = BackendServer.class.getResource("seed.json");
        if (u != null && "file".equals(u.getProtocol())) return new File(u.getPath()).getParentFile();
        return new File("stubs/backend");
    }

    /** Seed dates may be written "now", "now-2d", "now+30m" (s, m, h, d); they become epoch ms. */
    private static Object resolveDates(Object o, long now) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(resolveDates(e.getValue(), now));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), now));
        } else if (o instanceof String) {
            Matcher m = Pattern.compile("now(?:([+-]\\d+)([smhd]))?").matcher((String) o);
            if (m.matches()) {
                long unit = m.group(2) == null ? 0 : "s".equals(m.group(2)) ? 1000L
                        : "m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L;
                return now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * unit);
            }
        }
        return o;
    }

    private void loadFiles(File dir, String prefix) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) {
                loadFiles(f, prefix + f.getName() + "/");
            } else {
                files.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
        if (prefix.equals("player/")) files.put("coursePlayer.zip", zip(dirEntries(prefix)));
    }

    /** The files loaded under prefix (its subfolders too), named by their path below it. */
    private Map<String, byte[]> dirEntries(String prefix) {
        Map<String, byte[]> m = new LinkedHashMap<String, byte[]>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (e.getKey().startsWith(prefix)) m.put(e.getKey().substring(prefix.length()), e.getValue());
        }
        return m;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Err extends RuntimeException {
        final int code;

        Err(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Res {
        int code = 200;
        String type;
        byte[] data;
        boolean ranges;

        Res(int code, String type, byte[] data) {
            this.code = code;
            this.type = type;
            this.data = data;
        }
    }

    final class Req {
        final String method;
        final String path;
        final String[] seg;
        final Map<String, String> q = new HashMap<String, String>();
        final Map<String, byte[]> parts = new HashMap<String, byte[]>();
        final Headers headers;
        final String base;
        Object json;
        Integer tokenUser;
        String setCookie;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            // "//a/b" reaches here parsed as authority "a" and path "/b", so the raw text is used.
            String raw = ex.getRequestURI().toString().replaceFirst("[?#].*$", "");
            path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "").trim();
            seg = path.isEmpty() ? new String[0] : path.split("/");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{") || s.startsWith("[")) {
                    json = JSON.parse(s);
                } else {
                    parseForm(s);
                }
            }
            String t = headers.getFirst("token");
            if (t == null) t = headers.getFirst("UA-AUTHORIZATION");
            if (t == null) t = q.get("token");
            String cookie = headers.getFirst("Cookie");
            if (t == null && cookie != null) {
                Matcher m = Pattern.compile("(?:^|;\\s*)token=([^;]+)").matcher(cookie);
                t = m.find() ? m.group(1) : null;
            }
            tokenUser = t == null ? null : tokens.get(t);
        }

        private void parseForm(String s) throws IOException {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, sep, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (m.find()) {
                    byte[] v = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                    parts.put(m.group(1), v);
                    if (!head.contains("filename=")) q.put(m.group(1), new String(v, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        String p(String k) {
            String v = q.get(k);
            if (v == null && json instanceof JSONObject) v = ((JSONObject) json).getString(k);
            return v;
        }

        int ip(String k) {
            return toInt(p(k));
        }

        int s(int i) {
            return toInt(seg[i]);
        }

        JSONObject body() {
            return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        }

        int me() {
            if (tokenUser == null) throw new Err(401, "登录已过期，请重新登录");
            return tokenUser;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (this) {
                out = route(r);
            }
            if (r.setCookie != null) ex.getResponseHeaders().set("Set-Cookie", r.setCookie);
            if (out == null) throw new Err(404, "没有这个接口: " + r.path);
            if (out instanceof Res) {
                res = (Res) out;
            } else if (out instanceof String) {
                res = new Res(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                res = new Res(200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Err e) {
            res = new Res(e.code, "application/json; charset=utf-8",
                    JSON.toJSONString(o("code", e.code, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "application/json; charset=utf-8",
                    JSON.toJSONString(o("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        send(ex, res);
    }

    private void send(HttpExchange ex, Res res) throws IOException {
        byte[] data = res.data;
        int code = res.code;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", res.type);
        h.set("X-Reqid", Long.toHexString(System.nanoTime()));
        if (res.ranges) {
            h.set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
            if (m != null && m.matches()) {
                long len = data.length;
                long from = m.group(1).isEmpty() ? len - Long.parseLong(m.group(2)) : Long.parseLong(m.group(1));
                long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
                if (from >= len || from < 0 || from > to) {
                    h.set("Content-Range", "bytes */" + len);
                    code = 416;
                    data = new byte[0];
                } else {
                    h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
                    code = 206;
                    data = java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1);
                }
            }
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) h.set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(code, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
        ex.close();
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) throws Exception {
        String[] s = r.seg;
        String a = s.length > 0 ? s[0] : "";
        String b = s.length > 1 ? s[1] : "";
        boolean get = r.method.equals("GET") || r.method.equals("HEAD");
        if (get && files.containsKey(r.path)) {
            Res res = new Res(200, mime(r.path), files.get(r.path));
            res.ranges = true;
            return res;
        }
        if (a.isEmpty() && r.method.equals("POST")) return storageUpload(r);
        if (a.equals("static") || a.equals("views")) return page(r);
        switch (a) {
            case "login":
                return login(r);
            case "auth":
            case "user":
                return account(r, b);
            case "apns":
                return apns(r, b);
            case "smallApp":
                if (b.equals("showAD")) {
                    JSONObject org = db.getJSONObject("org");
                    return o("showAD", org.getIntValue("id") == r.ip("orgId") && org.getBooleanValue("showAD"));
                }
                return apps(r);
            case "exitRecord":
                db.getJSONArray("logs").add(r.body());
                return o("success", true);
            case "courses":
                return courses(r, b);
            case "coursepkg":
                throw new Err(404, "课程包不存在");
            case "wholepage":
                return wholepage(r);
            case "ratingStrategy":
                return rating(r);
            case "studyrecord":
                return studyRecordNew(r, b);
            case "app":
                return o("version", db.getJSONObject("player").getIntValue("version"), "url", r.base + "/coursePlayer.zip");
            case "oralresource":
                JSONObject sp = db.getJSONObject("speech");
                return o("version", sp.getIntValue("version"), "downloadUrl", r.base + "/" + sp.getString("file"));
            case "study":
                return study(r, b);
            case "class":
                return classes(r, b);
            case "message":
                return contacts(r);
            case "messages":
                JSONObject msg = r.body();
                msg.put("sendTime", System.currentTimeMillis());
                msg.put("senderID", r.tokenUser);
                db.getJSONArray("messages").add(msg);
                return o("success", true);
            case "activity":
                return activities(r, b);
            case "attendance":
                return attendance(r, b);
            case "group":
                return groups(r, b);
            case "vote":
                return votes(r, b);
            case "token":
                return uploadToken(r);
            case "feeds":
                return feeds(r, b);
            case "growth":
                return growth(r.ip("userId"));
            case "portal": {
                needUser(r.ip("userId"));
                JSONArray out = new JSONArray();
                for (JSONObject x : list(db.getJSONArray("portal"))) {
                    out.add(o("id", x.getIntValue("id"), "title", x.getString("title"), "url", r.base + "/" + x.getString("path")));
                }
                return out;
            }
            case "question":
                return b.equals("tags")
                        ? o("scopes", db.getJSONArray("questionTags"), "types", db.getJSONArray("questionTypes")) : null;
            case "quiz":
                return quiz(r, b);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) {
        JSONObject u = userByLogin(r.p("loginName"));
        if (u == null || !u.getString("password").equalsIgnoreCase(String.valueOf(r.p("password")))) {
            throw new Err(401, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getIntValue("userID"));
        r.setCookie = "token=" + token + "; Path=/";
        JSONObject org = db.getJSONObject("org");
        JSONObject out = userInfo(u);
        out.put("token", token);
        out.put("org", o("orgID", org.getIntValue("id"), "orgName", org.getString("name"), "orgLogo",
                r.base + "/" + org.getString("logo")));
        return out;
    }

    /** The user's fields as the login answers them (userName is the login name, the chat identity). */
    private static JSONObject userInfo(JSONObject u) {
        return o("userID", u.getIntValue("userID"), "loginName", u.getString("loginName"), "userName",
                u.getString("loginName"), "name", u.getString("name"), "studentID", u.getString("studentID"),
                "email", u.getString("email"), "tel", u.getString("tel"), "avatar", u.getString("avatar"),
                "role", u.getIntValue("role"), "sex", u.getIntValue("sex"));
    }

    private Object account(Req r, String b) {
        String[] s = r.seg;
        if (b.equals("user")) {
            JSONObject body = r.body();
            JSONObject u = user(body.getIntValue("userID"));
            String sex = body.getString("sex");
            if (u == null || (sex != null && !sex.equals("0") && !sex.equals("1"))) {
                return o("status", "fail", "detail", u == null ? "用户不存在" : "性别取值错误");
            }
            for (String k : new String[]{"name", "email", "studentID"}) {
                if (body.containsKey(k)) u.put(k, body.getString(k));
            }
            if (body.containsKey("telephone")) u.put("tel", body.getString("telephone"));
            if (sex != null) u.put("sex", toInt(sex));
            return o("status", "success");
        } else if (b.equals("avatar")) {
            JSONObject u = user(r.ip("userId"));
            if (u == null) return o("status", "fail", "detail", "用户不存在");
            u.put("avatar", r.p("avatarUrl"));
            return o("status", "success");
        } else if (b.equals("getUserInfo")) {
            return userInfo(needUser(r.s(2)));
        } else if (b.equals("getUserInfoByUserName")) {
            JSONObject u = userByLogin(s[2]);
            if (u == null) throw new Err(404, "用户不存在");
            return userInfo(u);
        } else if (b.equals("updateUserPassword")) {
            JSONObject u = user(r.s(4));
            if (u == null || !u.getString("password").equalsIgnoreCase(s[2])) return o("message", "原密码错误");
            u.put("password", s[3].toLowerCase());
            return o("message", "success");
        } else if (b.equals("getOrgan")) {
            JSONObject org = db.getJSONObject("org");
            return o("id", org.getIntValue("id"), "name", org.getString("name"));
        } else if (b.equals("checkCellphone")) {
            return o("effective", userByTel(r.p("cellphone")) == null);
        } else if (b.equals("generateSMSVerificationCode")) {
            String tel = r.p("cellphone");
            if (tel == null || !tel.matches("1\\d{10}")) return o("success", false);
            String code = String.format("%06d", (Math.abs(tel.hashCode()) + System.nanoTime()) % 1000000);
            smsCodes.put(tel, code);
            System.out.println("SMS to " + tel + ": " + code);
            return o("success", true);
        } else if (b.equals("checkSMSVerificationCode")) {
            String tel = r.p("cellphone");
            JSONObject u = user(r.ip("userId"));
            if (u == null || tel == null || !String.valueOf(r.p("code")).equals(smsCodes.get(tel))) {
                return o("effective", "验证码错误");
            }
            if (userByTel(tel) != null) return o("effective", "该手机号已被绑定");
            smsCodes.remove(tel);
            u.put("tel", tel);
            return o("effective", "OK");
        } else if (b.equals("teacher") && s.length > 2 && s[2].equals("resetpassword")) {
            JSONObject c = cls(r.ip("classId"));
            JSONObject m = c == null ? null : member(c, r.ip("userID"));
            if (c == null || c.getIntValue("teacherId") != r.ip("teacherId") || m == null) return o("status", 0);
            user(r.ip("userID")).put("password", md5(db.getString("resetPassword")));
            return o("status", 1);
        }
        return null;
    }

    private Object apns(Req r, String b) throws Exception {
        if (b.equals("tags")) {
            JSONObject u = user(r.s(2));
            if (u == null) throw new Err(404, "用户不存在");
            return tags(u);
        } else if (b.equals("signature")) {
            JSONObject u = userByLogin(r.p("loginName"));
            if (u == null) throw new Err(404, "用户不存在");
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            return o("sign", Base64.getEncoder().encodeToString(sha256(u.getString("loginName").toLowerCase()
                    + ":" + u.getIntValue("userID") + ":" + day)));
        } else if (b.equals("singleAccountImport")) {
            JSONObject u = userByLogin(r.p("loginName"));
            if (u == null) throw new Err(404, "用户不存在");
            u.put("imImported", true);
            return o("success", true, "loginName", u.getString("loginName"));
        }
        return null;
    }

    private List<String> tags(JSONObject u) {
        List<String> t = new ArrayList<String>();
        t.add("org_" + db.getJSONObject("org").getIntValue("id"));
        t.add("role_" + u.getIntValue("role"));
        t.add("user_" + u.getIntValue("userID"));
        for (JSONObject c : myClasses(u, true)) t.add("class_" + c.getIntValue("classID"));
        return t;
    }

    // ---------------------------------------------------------------- courses

    private Object courses(Req r, String b) throws Exception {
        String[] s = r.seg;
        JSONObject u;
        switch (b) {
            case "classCourse": {
                u = needUser(r.s(2));
                int org = db.getJSONObject("org").getIntValue("id");
                JSONArray campus = new JSONArray();
                JSONArray outside = new JSONArray();
                for (JSONObject c : list(db.getJSONArray("courses"))) {
                    JSONObject bean = o("id", c.getIntValue("id"), "title", c.getString("title"), "cover",
                            r.base + "/" + c.getString("cover"), "courseType", c.getIntValue("courseType"),
                            "description", c.getString("description"));
                    (c.getIntValue("orgId") == org ? campus : outside).add(bean);
                }
                return o("campusList", campus, "outsideList", outside);
            }
            case "glossary": {
                JSONObject c = needCourse(r.ip("courseID"));
                StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<glossary>\n");
                for (JSONObject g : list(c.getJSONArray("glossary"))) {
                    x.append("  <term name=\"").append(esc(g.getString("name"))).append("\">")
                            .append(esc(g.getString("content"))).append("</term>\n");
                }
                return o("glossary", x.append("</glossary>\n").toString());
            }
            case "answerPlan": {
                JSONObject c = cls(r.s(3));
                return o("showCorrect", c == null || "1".equals(c.getString("showAnswer")),
                        "takeAgain", c == null || "1".equals(c.getString("rePractice")));
            }
            case "getTeachingCourses": {
                u = needUser(r.ip("userID"));
                JSONArray out = new JSONArray();
                for (int id : courseIds(u)) {
                    JSONObject c = course(id);
                    out.add(o("courseID", id, "courseType", c.getIntValue("courseType"), "name", c.getString("title"),
                            "logopic", r.base + "/" + c.getString("cover")));
                }
                return out;
            }
            case "coursePlan":
                return plan(r);
            case "getTimeStamp":
                return o("timestamp", String.valueOf(needUser(r.ip("userID")).getLongValue("courseStamp")));
            case "getCourse": {
                u = needUser(r.ip("userID"));
                JSONArray out = new JSONArray();
                for (int id : courseIds(u)) {
                    JSONObject c = course(id);
                    out.add(o("id", id, "code", c.getString("code"), "title", c.getString("title"),
                            "description", c.getString("description"), "author", c.getString("author"),
                            "copyright", c.getString("copyright"), "price", c.getFloatValue("price"),
                            "link", r.base + "/coursepkg/" + id + ".zip", "cover", r.base + "/" + c.getString("cover"),
                            "limit", c.getString("limit"), "structModifyDate", c.getString("structModifyDate"),
                            "needapprove", c.getString("needapprove"), "inUCC", c.getIntValue("inUCC"),
                            "courseType", c.getIntValue("courseType"), "scoreLine", courseScoreLine(u, id)));
                }
                return out;
            }
            case "progress": {
                u = needUser(r.ip("userId"));
                JSONArray out = new JSONArray();
                for (int id : courseIds(u)) {
                    out.add(o("id", id, "progress", 100f * progress(u.getIntValue("userID"), course(id), -1)));
                }
                return out;
            }
            case "content": {
                u = needUser(r.ip("userID"));
                if (!courseIds(u).contains(r.ip("courseID"))) throw new Err(403, "没有这门课程");
                return courseContent(needCourse(r.ip("courseID")), u);
            }
            case "comment": {
                JSONObject body = r.body();
                u = needUser(body.getIntValue("userID"));
                needCourse(body.getIntValue("courseID"));
                if (body.getString("content") == null || body.getString("content").trim().isEmpty()) {
                    return o("success", false, "message", "评论内容为空");
                }
                JSONObject c = o("id", nextId(db.getJSONArray("comments"), "id"), "courseID", body.getIntValue("courseID"),
                        "parentID", body.getIntValue("parentID"), "userID", u.getIntValue("userID"),
                        "name", u.getString("name"), "content", body.getString("content").trim(),
                        "date", System.currentTimeMillis());
                db.getJSONArray("comments").add(c);
                return c;
            }
            default:
                return null;
        }
    }

    /** Activation through the web page: the code gives the user a course. */
    private String activate(int uid, String code) {
        for (JSONObject a : list(db.getJSONArray("activationCodes"))) {
            if (a.getString("code").equalsIgnoreCase(code.trim())) {
                if (a.getIntValue("usedBy") != 0) return "该激活码已被使用";
                JSONObject u = user(uid);
                if (!u.containsKey("courses")) u.put("courses", new JSONArray());
                u.getJSONArray("courses").add(a.getIntValue("courseId"));
                u.put("courseStamp", System.currentTimeMillis());
                a.put("usedBy", uid);
                return "激活成功：" + course(a.getIntValue("courseId")).getString("title");
            }
        }
        return "激活码无效";
    }

    /**
     * /courses/coursePlan/{course}/{user}/{chapter|-1}: the units; .../{course}/{lesson}/{user}/{section}: the
     * sections; .../{course}/{lesson}/{section}/{user}/{page}: one page. Hidden ids and dates come from the plan
     * of the user's class for the course.
     */
    private Object plan(Req r) {
        JSONObject c = needCourse(r.s(2));
        int n = r.seg.length;
        JSONObject u = needUser(n == 5 ? r.s(3) : n == 6 ? r.s(4) : r.s(5));
        JSONObject p = planOf(c, u);
        JSONArray hidden = p == null ? new JSONArray() : p.getJSONArray("hidden");
        JSONArray out = new JSONArray();
        if (n == 5) {
            for (JSONObject l : list(c.getJSONArray("lessons"))) {
                JSONObject unit = o("unitID", l.getIntValue("id"), "unitName", l.getString("title"),
                        "isHide", hidden.contains(l.getIntValue("id")));
                JSONObject date = p == null ? null : p.getJSONObject("units").getJSONObject(l.getString("id"));
                if (date != null) {
                    unit.put("state", date.getString("state"));
                    unit.put("planDate", o("startDate", date.getLongValue("startDate"), "endDate",
                            date.getLongValue("endDate"), "phase", date.getString("phase")));
                }
                out.add(unit);
            }
            return out;
        } else if (n == 6) {
            JSONObject l = find(c.getJSONArray("lessons"), "id", r.s(3));
            for (JSONObject sec : list(l == null ? null : l.getJSONArray("sections"))) {
                out.add(o("sectionID", sec.getIntValue("id"), "isHide", hidden.contains(sec.getIntValue("id"))));
            }
            return out;
        }
        return o("isHide", hidden.contains(r.s(6)));
    }

    /** The plan of the user's class for the course, or null. */
    private JSONObject planOf(JSONObject c, JSONObject u) {
        JSONObject p = null;
        for (JSONObject x : list(db.getJSONArray("plans"))) {
            JSONObject k = cls(x.getIntValue("classId"));
            if (x.getIntValue("courseId") == c.getIntValue("id") && k != null && myClasses(u, true).contains(k)) p = x;
        }
        return p;
    }

    /**
     * /courses/content: the course structure that CourseLoader parses. Lessons, sections, pages and items
     * as the seed holds them (a page is a practice when its section is), each file an item names as it lies
     * in the lesson package, and a lesson that the plan of the user's class hides closed (lessonStatus 0).
     */
    private JSONObject courseContent(JSONObject c, JSONObject u) {
        JSONObject p = planOf(c, u);
        JSONArray lessons = new JSONArray();
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            JSONObject lesson = (JSONObject) packaged(l, null);
            lesson.put("lessonStatus", p != null && p.getJSONArray("hidden").contains(l.getIntValue("id")) ? 0 : 1);
            for (JSONObject sec : list(lesson.getJSONArray("sections"))) {
                for (JSONObject pg : list(sec.getJSONArray("pages"))) {
                    if (!pg.containsKey("practice")) pg.put("practice", sec.getBooleanValue("practice"));
                }
            }
            lessons.add(lesson);
        }
        return o("id", c.getString("id"), "title", c.getString("title"), "type", c.getString("courseType"),
                "introduction", c.getString("description"), "objective", c.getString("objective"),
                "cover", c.getString("cover"), "lessons", lessons);
    }

    /**
     * A copy of seed data in which each file that it names becomes its name inside the lesson package;
     * with entries, those files are put there under that name too.
     */
    private Object packaged(Object o, Map<String, byte[]> entries) {
        if (o instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) out.put(e.getKey(), packaged(e.getValue(), entries));
            return out;
        } else if (o instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object x : (JSONArray) o) out.add(packaged(x, entries));
            return out;
        } else if (!(o instanceof String && files.containsKey(o))) {
            return o;
        }
        String name = "res/" + ((String) o).substring(((String) o).lastIndexOf('/') + 1);
        if (entries != null) entries.put(name, files.get(o));
        return name;
    }

    private Object wholepage(Req r) {
        JSONObject c = needCourse(r.s(2));
        JSONObject dto = wholeCourse(c, r.base);
        if (r.seg.length > 3 && r.seg[3].equals("md5")) return o("md5", dto.getString("md5"));
        return dto;
    }

    /** The same course as the whole-page JSON: lesson = chapter, section = item, page = page. */
    private JSONObject wholeCourse(JSONObject c, String base) {
        JSONArray chapters = new JSONArray();
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            JSONArray items = new JSONArray();
            for (JSONObject sec : list(l.getJSONArray("sections"))) {
                JSONArray pages = new JSONArray();
                for (JSONObject pg : list(sec.getJSONArray("pages"))) {
                    JSONArray comps = new JSONArray();
                    JSONArray offline = new JSONArray();
                    for (JSONObject it : list(pg.getJSONArray("items"))) {
                        JSONObject comp = o("id", it.getIntValue("id"), "type", componentType(it.getIntValue("type")),
                                "content", it.toJSONString(), "resourceFullurl", "", "avatorFullurl", "");
                        for (String k : new String[]{"image", "audio", "video", "cover"}) {
                            if (it.getString(k) != null) {
                                String url = base + "/" + it.getString(k);
                                comp.put(k.equals("cover") ? "avatorFullurl" : "resourceFullurl", url);
                                offline.add(o("url", url, "contentSize", files.containsKey(it.getString(k))
                                        ? files.get(it.getString(k)).length : 0));
                            }
                        }
                        comps.add(comp);
                    }
                    pages.add(o("relationid", pg.getIntValue("id"), "title", pg.getString("title"), "content",
                            pg.getString("title"), "coursepageDTOList", comps, "offlineResourceDTOList", offline));
                }
                items.add(o("itemid", sec.getIntValue("id"), "title", sec.getString("title"), "wholepageDTOList", pages));
            }
            chapters.add(o("chapterid", l.getIntValue("id"), "title", l.getString("title"), "wholepageItemDTOList", items));
        }
        JSONObject dto = o("courseId", c.getIntValue("id"), "title", c.getString("title"), "courseType",
                c.getIntValue("courseType"), "limit", c.getString("limit"), "wholepageChapterDTOList", chapters);
        dto.put("md5", hex(md5Bytes(dto.toJSONString())));
        return dto;
    }

    /** Page component codes of the whole-page JSON: 1 text, 2 image, 3 audio, 4 video, 5 practice. */
    private static int componentType(int itemType) {
        switch (itemType) {
            case 7:
            case 24:
                return 2;
            case 18:
            case 22:
                return 3;
            case 8:
            case 19:
            case 21:
                return 4;
            case 10:
            case 11:
            case 17:
            case 20:
                return 5;
            default:
                return 1;
        }
    }

    // ---------------------------------------------------------------- course packages (course XML, lesson files)

    private void buildPackages(JSONObject c) throws IOException {
        int id = c.getIntValue("id");
        Map<String, byte[]> index = new LinkedHashMap<String, byte[]>();
        index.put("course.xml", courseXml(c));
        files.put("coursepkg/" + id + ".zip", zip(index));
        int n = 1;
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
            entries.put("lesson.json", JSON.toJSONString(packaged(l, entries)).getBytes(StandardCharsets.UTF_8));
            files.put(String.format("coursepkg/%d/lesson-%02d.zip", id, n++), zip(entries));
        }
    }

    private byte[] courseXml(JSONObject c) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append(String.format("<course id=\"%d\" title=\"%s\" code=\"%s\" type=\"%d\">\n", c.getIntValue("id"),
                esc(c.getString("title")), esc(c.getString("code")), c.getIntValue("courseType")));
        x.append("  <introduction>").append(esc(c.getString("description"))).append("</introduction>\n");
        x.append("  <objective>").append(esc(c.getString("objective"))).append("</objective>\n");
        int n = 1;
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            x.append(String.format("  <lesson id=\"%d\" index=\"%d\" title=\"%s\" sections=\"%d\" link=\"%d/lesson-%02d.zip\"/>\n",
                    l.getIntValue("id"), n - 1, esc(l.getString("title")), l.getJSONArray("sections").size(),
                    c.getIntValue("id"), n++));
        }
        return x.append("</course>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(bos);
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            ZipEntry ze = new ZipEntry(e.getKey());
            ze.setTime(0L);
            z.putNextEntry(ze);
            z.write(e.getValue());
            z.closeEntry();
        }
        z.close();
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- study records

    private JSONArray userRecords(int uid) {
        JSONObject all = db.getJSONObject("records");
        if (!all.containsKey(String.valueOf(uid))) all.put(String.valueOf(uid), new JSONArray());
        return all.getJSONArray(String.valueOf(uid));
    }

    private Object study(Req r, String b) {
        String[] s = r.seg;
        switch (b) {
            case "user": {
                JSONObject u = needUser(r.s(2));
                return o("status", u.getBooleanValue("overwrite") ? 1 : 0);
            }
            case "getTimeStamp":
                return o("timestamp", String.valueOf(needUser(r.ip("userID")).getLongValue("recordStamp")));
            case "getStudyRecord": {
                needUser(r.ip("userID"));
                long since = r.p("updatetime") != null && r.p("updatetime").matches("\\d+") ? Long.parseLong(r.p("updatetime")) : -1;
                JSONArray out = new JSONArray();
                for (JSONObject c : list(userRecords(r.ip("userID")))) {
                    if (c.getLongValue("stamp") > since) {
                        JSONObject copy = (JSONObject) c.clone();
                        copy.remove("stamp");
                        out.add(copy);
                    }
                }
                return out;
            }
            case "bao":
                return upload(r);
            case "notesdelete":
            case "bookmarksdelete": {
                if (!(r.json instanceof JSONArray)) return o("result", "error");
                String k = b.equals("notesdelete") ? "notes" : "bookmarks";
                for (JSONObject d : list((JSONArray) r.json)) {
                    for (JSONObject c : list(userRecords(d.getIntValue("userID")))) {
                        if (c.getIntValue("courseID") == d.getIntValue("courseID")) {
                            JSONArray arr = c.getJSONArray(k);
                            for (JSONObject x : list(arr)) {
                                if (x.getIntValue("lessonID") == d.getIntValue("lessonID")
                                        && x.getIntValue("sectionID") == d.getIntValue("sectionID")
                                        && x.getIntValue("pageID") == d.getIntValue("pageID")) {
                                    arr.remove(x);
                                }
                            }
                            c.put("stamp", System.currentTimeMillis());
                        }
                    }
                }
                return o("result", "success");
            }
            case "spokenRecord":
                JSONObject rec = r.body();
                rec.put("kind", s.length > 2 ? s[2] : "");
                db.getJSONArray("spoken").add(rec);
                return o("success", true);
            default:
                return null;
        }
    }

    /** POST /study/bao/uploaded/i8/mobileDispatch: version 2 adds to the stored records, version 1 replaces them. */
    private Object upload(Req r) {
        JSONObject post = JSON.parseObject(r.p("postbody"));
        JSONObject u = needUser(post.getIntValue("userID") > 0 ? post.getIntValue("userID") : r.ip("userID"));
        boolean replace = post.getIntValue("version") == 1;
        long now = Math.max(System.currentTimeMillis(), u.getLongValue("recordStamp") + 1);
        recordVersion++;
        JSONArray mine = userRecords(u.getIntValue("userID"));
        for (JSONObject pc : list(post.getJSONArray("courses"))) {
            JSONObject c = child(mine, "courseID", pc.getIntValue("courseID"));
            if (replace || !c.containsKey("lessons")) c.put("lessons", new JSONArray());
            for (String k : new String[]{"notes", "bookmarks"}) {
                if (!c.containsKey(k) || replace) c.put(k, new JSONArray());
                if (pc.getJSONArray(k) != null) c.getJSONArray(k).addAll(pc.getJSONArray(k));
            }
            for (JSONObject pl : list(pc.getJSONArray("lessons"))) {
                JSONObject l = child(c.getJSONArray("lessons"), "lessonID", pl.getIntValue("lessonID"));
                if (!l.containsKey("sections")) l.put("sections", new JSONArray());
                for (JSONObject ps : list(pl.getJSONArray("sections"))) {
                    JSONObject sec = child(l.getJSONArray("sections"), "sectionID", ps.getIntValue("sectionID"));
                    sec.put("studyTime", sec.getLongValue("studyTime") + ps.getLongValue("studyTime"));
                    sec.put("score", Math.max(sec.getFloatValue("score"), ps.getFloatValue("score")));
                    sec.put("completionstatus", Math.max(sec.getIntValue("completionstatus"), ps.getIntValue("completionstatus")));
                    if (!sec.containsKey("record")) sec.put("record", new JSONArray());
                    for (JSONObject pp : list(ps.getJSONArray("record"))) {
                        JSONObject pg = child(sec.getJSONArray("record"), "pageID", pp.getIntValue("pageID"));
                        pg.put("studyTime", pg.getLongValue("studyTime") + pp.getLongValue("studyTime"));
                        pg.put("score", Math.max(pg.getFloatValue("score"), pp.getFloatValue("score")));
                        pg.put("complete", Math.max(pg.getIntValue("complete"), pp.getIntValue("complete")));
                        for (String k : new String[]{"tapeRecord", "videoRecord", "questions", "answerTime"}) {
                            if (pp.get(k) != null && !"".equals(pp.getString(k))) pg.put(k, pp.get(k));
                        }
                        pg.put("version", recordVersion);
                    }
                }
            }
            c.put("stamp", now);
        }
        u.put("recordStamp", now);
        if (replace) u.put("overwrite", false);
        return o("status", "success", "timestamp", String.valueOf(now));
    }

    /** Share of the course's (or one lesson's) pages that the user completed, 0..1. */
    private float progress(int uid, JSONObject c, int lessonId) {
        int total = 0;
        int done = 0;
        JSONObject rc = find(userRecords(uid), "courseID", c.getIntValue("id"));
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            if (lessonId != -1 && l.getIntValue("id") != lessonId) continue;
            JSONObject rl = rc == null ? null : find(rc.getJSONArray("lessons"), "lessonID", l.getIntValue("id"));
            for (JSONObject sec : list(l.getJSONArray("sections"))) {
                JSONObject rs = rl == null ? null : find(rl.getJSONArray("sections"), "sectionID", sec.getIntValue("id"));
                for (JSONObject pg : list(sec.getJSONArray("pages"))) {
                    total++;
                    JSONObject rp = rs == null ? null : find(rs.getJSONArray("record"), "pageID", pg.getIntValue("id"));
                    if (rp != null && rp.getIntValue("complete") > 0) done++;
                }
            }
        }
        return total == 0 ? 0 : (float) done / total;
    }

    /** Per chapter (lesson): studyTime, score (mean of section scores) and percentage (0..1). */
    private JSONArray chapterRecords(int uid, JSONObject c) {
        JSONArray out = new JSONArray();
        JSONObject rc = find(userRecords(uid), "courseID", c.getIntValue("id"));
        for (JSONObject l : list(c.getJSONArray("lessons"))) {
            JSONObject rl = rc == null ? null : find(rc.getJSONArray("lessons"), "lessonID", l.getIntValue("id"));
            if (rl == null) continue;
            long time = 0;
            float score = 0;
            for (JSONObject rs : list(rl.getJSONArray("sections"))) {
                time += rs.getLongValue("studyTime");
                score += rs.getFloatValue("score");
            }
            int n = rl.getJSONArray("sections").size();
            out.add(o("chapterId", l.getIntValue("id"), "studyTime", time, "score", n == 0 ? 0 : score / n,
                    "percentage", progress(uid, c, l.getIntValue("id"))));
        }
        return out;
    }

    private Object rating(Req r) {
        JSONObject c = needCourse(r.ip("courseId"));
        int uid = needUser(r.ip("userId")).getIntValue("userID");
        JSONObject rule = c.getJSONObject("rating");
        float pct = progress(uid, c, -1) * 100;
        long time = 0;
        float score = 0;
        JSONArray chapters = chapterRecords(uid, c);
        for (JSONObject ch : list(chapters)) {
            time += ch.getLongValue("studyTime");
            score += ch.getFloatValue("score");
        }
        score = chapters.isEmpty() ? 0 : score / chapters.size();
        JSONArray rules = new JSONArray();
        float total = 0;
        for (JSONObject x : list(rule.getJSONArray("rules"))) {
            int kind = x.getIntValue("calculationRule");
            float got = kind == 1 ? pct : kind == 2 || kind == 12
                    ? Math.min(100f, time * 100f / 60f / rule.getFloatValue("minutes")) : kind == 3 ? score : 0;
            total += got * x.getIntValue("weight") / 100f;
            rules.add(o("calculationRule", kind, "weight", x.getIntValue("weight"), "score", Math.round(got)));
        }
        return o("courseId", c.getIntValue("id"), "endTime", rule.getString("endTime"), "totalScore",
                String.valueOf(Math.round(total)), "rules", rules);
    }

    /** Course host: /studyrecord/courseProgress/{courseId} and /studyrecord/mobile[/minVersion/{v}] (login token). */
    private Object studyRecordNew(Req r, String b) {
        int uid = r.me();
        if (b.equals("courseProgress")) return chapterRecords(uid, needCourse(r.s(2)));
        int min = r.seg.length > 3 ? r.s(3) : -1;
        JSONArray courses = new JSONArray();
        for (JSONObject rc : list(userRecords(uid))) {
            JSONArray chapters = new JSONArray();
            for (JSONObject rl : list(rc.getJSONArray("lessons"))) {
                JSONArray items = new JSONArray();
                for (JSONObject rs : list(rl.getJSONArray("sections"))) {
                    JSONArray pages = new JSONArray();
                    int version = 0;
                    for (JSONObject rp : list(rs.getJSONArray("record"))) {
                        if (rp.getIntValue("version") > min) {
                            version = Math.max(version, rp.getIntValue("version"));
                            pages.add(o("pageid", rp.getIntValue("pageID"), "complete", rp.getIntValue("complete"),
                                    "studyTime", rp.getLongValue("studyTime"), "score", rp.getFloatValue("score"),
                                    "answerTime", rp.getLongValue("answerTime"), "version", String.valueOf(rp.getIntValue("version")),
                                    "questions", rp.get("questions") instanceof JSONArray ? rp.get("questions") : new JSONArray(),
                                    "videos", new JSONArray(), "speaks", new JSONArray()));
                        }
                    }
                    if (!pages.isEmpty()) {
                        items.add(o("relationid", rs.getIntValue("sectionID"), "item_id", rs.getIntValue("sectionID"),
                                "completion_status", rs.getIntValue("completionstatus"), "learner_id", uid,
                                "learner_name", user(uid).getString("name"), "score", rs.getFloatValue("score"),
                                "studyTime", rs.getLongValue("studyTime"), "version", version, "pageStudyRecordDTOList", pages));
                    }
                }
                if (!items.isEmpty()) chapters.add(o("chapterId", rl.getIntValue("lessonID"), "itemStudyRecordDTOList", items));
            }
            if (!chapters.isEmpty()) {
                JSONObject c = course(rc.getIntValue("courseID"));
                courses.add(o("courseId", rc.getIntValue("courseID"), "courseType", c == null ? 1 : c.getIntValue("courseType"),
                        "chapterStudyRecordDTOList", chapters));
            }
        }
        return o("maxVersion", recordVersion, "courseStudyRecordDTOList", courses);
    }

    // ---------------------------------------------------------------- classes and members

    private Object classes(Req r, String b) {
        String[] s = r.seg;
        switch (b) {
            case "getUserClasses": {
                JSONObject u = needUser(r.s(2));
                int status = r.s(3);
                JSONArray out = new JSONArray();
                for (JSONObject c : myClasses(u, false)) {
                    if (status == 0 || (status == 1) == (c.getIntValue("life") == 0)) {
                        JSONObject m = member(c, u.getIntValue("userID"));
                        JSONObject x = o("classID", c.getIntValue("classID"), "students", count(c, 1) + count(c, -2),
                                "code", c.getString("code"), "name", c.getString("name"), "life", c.getIntValue("life"),
                                "year", c.getString("year"), "groupID", c.getString("groupID"),
                                "teaname", user(c.getIntValue("teacherId")).getString("name"),
                                "groupsNum", classGroups(c.getIntValue("classID")).size(),
                                "status", m == null ? 1 : m.getIntValue("status"));
                        if (m != null && m.containsKey("joinDate")) x.put("joinDate", m.getLongValue("joinDate"));
                        out.add(x);
                    }
                }
                return out;
            }
            case "quitClass": {
                JSONObject c = cls(r.s(3));
                JSONObject m = c == null ? null : member(c, r.s(2));
                if (m == null || m.getIntValue("status") != 1) return o("status", 0);
                if (c.getIntValue("exitApproval") == 1) {
                    m.put("status", -2);
                    return o("status", -2);
                }
                c.getJSONArray("members").remove(m);
                return o("status", 1);
            }
            case "cancelQuitClass": {
                JSONObject m = member(cls(r.s(3)), r.s(2));
                if (m == null || m.getIntValue("status") != -2) return o("status", "fail");
                m.put("status", 1);
                return o("status", "success");
            }
            case "cancelJoinClass": {
                JSONObject c = cls(r.s(3));
                JSONObject m = member(c, r.s(2));
                return o("success", m != null && m.getIntValue("status") == 0 && c.getJSONArray("members").remove(m));
            }
            case "getUserInfo": {
                JSONObject c = needClass(r.s(3));
                JSONObject m = member(c, r.s(2));
                return o("name", c.getString("name"), "code", c.getString("code"), "status",
                        m != null ? m.getIntValue("status") : c.getIntValue("teacherId") == r.s(2) ? 1 : -3);
            }
            case "classDetailList": {
                Map<String, JSONArray> byYear = new LinkedHashMap<String, JSONArray>();
                for (JSONObject c : myClasses(needUser(r.ip("userID")), false)) {
                    if (!byYear.containsKey(c.getString("year"))) byYear.put(c.getString("year"), new JSONArray());
                    byYear.get(c.getString("year")).add(o("classID", c.getIntValue("classID"),
                            "groupsNum", classGroups(c.getIntValue("classID")).size(), "classname", c.getString("name"),
                            "code", c.getString("code"), "life", c.getIntValue("life"), "year", c.getString("year"),
                            "createDate", c.getLongValue("createDate"), "groupID", c.getString("groupID"),
                            "rePractice", c.getString("rePractice"), "showAnswer", c.getString("showAnswer"),
                            "students", count(c, 1) + count(c, -2), "applycount", count(c, 0) + count(c, -2),
                            "joinClassApproval", c.getIntValue("joinApproval"), "exitClassApproval", c.getIntValue("exitApproval"),
                            "userID", c.getIntValue("teacherId"), "activityid", 0, "coursesID", join(c.getJSONArray("courses")),
                            "title", c.getString("name")));
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, JSONArray> e : byYear.entrySet()) {
                    out.add(o("title", e.getKey(), "classes", e.getValue()));
                }
                return out;
            }
            case "getAllClassApply": {
                JSONArray out = new JSONArray();
                for (JSONObject c : myClasses(needUser(r.s(2)), false)) {
                    int n = count(c, 0) + count(c, -2);
                    if (n > 0) {
                        out.add(o("classID", c.getIntValue("classID"), "className", c.getString("name"), "applyCount", n));
                    }
                }
                return out;
            }
            case "getClassApply": {
                JSONObject c = teacherClass(r.s(2), r.s(3));
                JSONArray out = new JSONArray();
                for (JSONObject m : list(c.getJSONArray("members"))) {
                    JSONObject u = user(m.getIntValue("userID"));
                    out.add(o("userID", u.getIntValue("userID"), "name", u.getString("name"), "studentID",
                            u.getString("studentID"), "sex", u.getIntValue("sex"), "avatar", u.getString("avatar"),
                            "status", m.getIntValue("status"), "classID", c.getIntValue("classID")));
                }
                return out;
            }
            case "handleApply":
            case "handleAllApply": {
                JSONObject c = teacherClass(r.s(2), r.s(3));
                boolean one = b.equals("handleApply");
                boolean agree = "1".equals(s[one ? 5 : 4]);
                int pending = "1".equals(s[one ? 6 : 5]) ? 0 : -2;
                int done = 0;
                for (JSONObject m : list(c.getJSONArray("members"))) {
                    if (m.getIntValue("status") == pending && (!one || m.getIntValue("userID") == r.s(4))) {
                        done++;
                        if (pending == -2 && agree) {
                            c.getJSONArray("members").remove(m);
                        } else {
                            m.put("status", pending == 0 && !agree ? -1 : 1);
                            if (pending == 0 && agree) m.put("joinDate", System.currentTimeMillis());
                        }
                    }
                }
                return done > 0 ? o("success", true) : o("success", false, "message", "没有待处理的申请");
            }
            case "create": {
                JSONObject body = r.body();
                JSONObject t = needUser(body.getIntValue("userId"));
                String name = body.getString("name");
                if (t.getIntValue("role") != ROLE_TEA || name == null || name.trim().isEmpty()) {
                    throw new Err(400, "只有老师可以创建班级");
                }
                int id = nextId(db.getJSONArray("classes"), "classID");
                String code = Integer.toString(Math.abs((id + name).hashCode()) % 900000 + 100000);
                JSONArray courses = new JSONArray();
                for (String x : String.valueOf(body.getString("selectCourseIDs")).split(",")) {
                    if (x.trim().matches("\\d+")) courses.add(Integer.parseInt(x.trim()));
                }
                db.getJSONArray("classes").add(o("classID", id, "name", name.trim(), "code", code,
                        "teacherId", t.getIntValue("userID"), "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
                        "life", 0, "createDate", System.currentTimeMillis(), "joinApproval", body.getBooleanValue("joinApproval") ? 1 : 0,
                        "exitApproval", body.getBooleanValue("quitApproval") ? 1 : 0, "showAnswer", "1", "rePractice", "1",
                        "groupID", "class_" + id, "courses", courses, "members", new JSONArray()));
                t.put("courseStamp", System.currentTimeMillis());
                return o("code", code, "classID", id);
            }
            case "updateGroupchatUser":
                return o("success", cls(r.s(2)) != null);
            case "getClassInfo": {
                JSONObject c = needClass(r.s(2));
                List<JSONObject> people = new ArrayList<JSONObject>();
                people.add(user(c.getIntValue("teacherId")));
                for (JSONObject m : list(c.getJSONArray("members"))) {
                    if (m.getIntValue("status") == 1 || m.getIntValue("status") == -2) {
                        people.add(user(m.getIntValue("userID")));
                    }
                }
                List<Integer> points = new ArrayList<Integer>();
                for (JSONObject u : people) points.add(growthTotal(u.getIntValue("userID"), c.getIntValue("classID")));
                JSONArray out = new JSONArray();
                for (int i = 0; i < people.size(); i++) {
                    JSONObject u = people.get(i);
                    int rank = 1;
                    for (int p : points) rank += p > points.get(i) ? 1 : 0;
                    out.add(o("userID", u.getIntValue("userID"), "userName", u.getString("loginName"), "name",
                            u.getString("name"), "studentId", u.getString("studentID"), "role", u.getIntValue("role"),
                            "sex", String.valueOf(u.getIntValue("sex")), "avatar", u.getString("avatar"), "position", rank,
                            "growth", points.get(i)));
                }
                return out;
            }
            case "quitClassByTeacher": {
                JSONObject c = cls(r.s(3));
                JSONObject m = member(c, r.s(2));
                if (m == null || (r.tokenUser != null && c.getIntValue("teacherId") != r.tokenUser)) return o("status", 0);
                c.getJSONArray("members").remove(m);
                return o("status", 1);
            }
            case "updateYear":
                teacherClass(r.s(2), r.s(3)).put("year", s[4]);
                return o("success", true);
            case "updateCourses": {
                JSONObject c = teacherClass(r.ip("userId"), r.ip("classId"));
                JSONArray ids = new JSONArray();
                for (String x : String.valueOf(r.p("courseIDs")).split(",")) {
                    if (x.trim().matches("\\d+") && course(Integer.parseInt(x.trim())) != null) {
                        ids.add(Integer.parseInt(x.trim()));
                    }
                }
                c.put("courses", ids);
                for (JSONObject u : list(db.getJSONArray("users"))) u.put("courseStamp", System.currentTimeMillis());
                return o("success", true);
            }
            case "unArchive":
                teacherClass(r.s(2), r.s(3)).put("life", 0);
                return o("success", true);
            case "courseClassConfig": {
                JSONObject t = needUser(r.ip("userID"));
                JSONArray out = new JSONArray();
                for (int id : courseIds(t)) {
                    JSONObject x = scoreLine(t.getIntValue("userID"), id);
                    JSONArray configs = new JSONArray();
                    for (JSONObject c : myClasses(t, false)) {
                        if (c.getIntValue("teacherId") == t.getIntValue("userID") && c.getJSONArray("courses").contains(id)) {
                            configs.add(classScoreLine(c, id));
                        }
                    }
                    if (configs.isEmpty()) {
                        configs.add(o("classID", -1, "scoreLine", x.getIntValue("scoreLine"), "displayAnswer", x.getBooleanValue("displayAnswer")));
                    }
                    out.add(o("courseID", id, "level", x.getIntValue("level"), "classconfigs", configs));
                }
                return out;
            }
            case "saveScoreLine": {
                JSONObject body = r.body();
                int uid = body.getIntValue("userID");
                int level = body.getIntValue("level");
                int line = body.getIntValue("scoreLine");
                if (!courseIds(needUser(uid)).contains(body.getIntValue("courseID"))) {
                    return o("success", false, "message", "没有这门课程");
                }
                if (level < 1 || level > 3 || line < 0 || line > 100) return o("success", false, "message", "参数错误");
                JSONObject x = scoreLine(uid, body.getIntValue("courseID"));
                JSONObject v = o("scoreLine", line, "displayAnswer", body.getIntValue("displayAnswer") == 1);
                if (level == 3) {
                    JSONObject c = teacherClass(uid, body.getIntValue("classID"));
                    if (!c.getJSONArray("courses").contains(body.getIntValue("courseID"))) {
                        return o("success", false, "message", "该班级没有这门课程");
                    }
                    x.getJSONObject("classes").put(c.getString("classID"), v);
                } else {
                    x.putAll(v);
                    x.put("classes", new JSONObject());
                }
                x.put("level", level);
                if (!db.getJSONArray("scoreLines").contains(x)) db.getJSONArray("scoreLines").add(x);
                return o("success", true);
            }
            case "updateClassInfo": {
                JSONObject c = teacherClass(r.ip("userId"), r.ip("classId"));
                String v = r.p("value");
                if ("name".equals(r.p("option")) || "code".equals(r.p("option"))) {
                    boolean name = "name".equals(r.p("option"));
                    if (v == null || !v.trim().matches(name ? ".+" : "[0-9a-zA-Z_-]{6,20}")) {
                        return o("success", false, "message", name ? "班级名称不能为空" : "班级码格式不正确");
                    }
                    for (JSONObject x : list(db.getJSONArray("classes"))) {
                        if (!name && x != c && x.getString("code").equalsIgnoreCase(v.trim())) {
                            return o("success", false, "message", "班级码已被使用");
                        }
                    }
                    c.put(r.p("option"), v.trim());
                    return o("success", true);
                }
                String[] keys = {null, "joinApproval", "exitApproval", "zzhxl", "inzht", "showAnswer", "rePractice"};
                int opt = r.ip("option");
                if (opt < 1 || opt > 6 || v == null) return o("success", false, "message", "参数错误");
                c.put(keys[opt], opt <= 2 ? (Object) toInt(v) : v);
                return o("success", true);
            }
            case "delete": {
                JSONObject c = teacherClass(r.s(2), r.s(3));
                db.getJSONArray("classes").remove(c);
                return o("success", true);
            }
            default:
                return null;
        }
    }

    /**
     * The pass line that a teacher set for a course: level 1 (default) or 2 (one line for all classes) keeps
     * scoreLine and displayAnswer here, level 3 adds a line per class id under "classes".
     */
    private JSONObject scoreLine(int teacherId, int courseId) {
        for (JSONObject x : list(db.getJSONArray("scoreLines"))) {
            if (x.getIntValue("userID") == teacherId && x.getIntValue("courseID") == courseId) return x;
        }
        return o("userID", teacherId, "courseID", courseId, "level", 1, "scoreLine", 60, "displayAnswer", true,
                "classes", new JSONObject());
    }

    private JSONObject classScoreLine(JSONObject cls, int courseId) {
        JSONObject x = scoreLine(cls.getIntValue("teacherId"), courseId);
        JSONObject c = x.getJSONObject("classes").getJSONObject(cls.getString("classID"));
        if (c == null) c = x;
        return o("classID", cls.getIntValue("classID"), "scoreLine", c.getIntValue("scoreLine"), "displayAnswer",
                c.getBooleanValue("displayAnswer"));
    }

    /** The pass line of the user's course: that of the first class that gives it, else the default. */
    private int courseScoreLine(JSONObject u, int courseId) {
        for (JSONObject c : myClasses(u, true)) {
            if (c.getJSONArray("courses").contains(courseId)) return classScoreLine(c, courseId).getIntValue("scoreLine");
        }
        return scoreLine(-1, courseId).getIntValue("scoreLine");
    }

    /** Student join by class code; a class that needs approval gets an application (status 0). */
    private String joinClass(int uid, String code) {
        for (JSONObject c : list(db.getJSONArray("classes"))) {
            if (c.getString("code").equalsIgnoreCase(code.trim()) && c.getIntValue("life") == 0) {
                JSONObject m = member(c, uid);
                if (m != null && m.getIntValue("status") != -1) {
                    return m.getIntValue("status") == 0 ? "已提交申请，等待老师审核" : "你已在该班级中";
                }
                if (m != null) c.getJSONArray("members").remove(m);
                boolean approve = c.getIntValue("joinApproval") == 1;
                c.getJSONArray("members").add(o("userID", uid, "status", approve ? 0 : 1, "joinDate", System.currentTimeMillis()));
                user(uid).put("courseStamp", System.currentTimeMillis());
                return approve ? "已提交申请，等待老师审核：" + c.getString("name") : "加入班级成功：" + c.getString("name");
            }
        }
        return "班级码无效";
    }

    /** Contacts of the user: a teacher group (2) and one group per class (its class id). */
    private Object contacts(Req r) {
        if (!r.seg[1].equals("getSelPeopleList")) return null;
        JSONObject u = needUser(r.s(2));
        JSONArray groups = new JSONArray();
        JSONArray users = new JSONArray();
        groups.add(o("contactGroupID", 2, "groupType", 2, "name", "老师"));
        Set<Integer> seen = new LinkedHashSet<Integer>();
        for (JSONObject c : myClasses(u, true)) {
            groups.add(o("contactGroupID", c.getIntValue("classID"), "groupType", 3, "name", c.getString("name")));
            JSONObject t = user(c.getIntValue("teacherId"));
            if (seen.add(-t.getIntValue("userID"))) users.add(contact(t, 2));
            for (JSONObject m : list(c.getJSONArray("members"))) {
                if (m.getIntValue("status") == 1 || m.getIntValue("status") == -2) {
                    users.add(contact(user(m.getIntValue("userID")), c.getIntValue("classID")));
                }
            }
        }
        return o("groups", groups, "users", users);
    }

    private static JSONObject contact(JSONObject u, int group) {
        return o("userID", u.getIntValue("userID"), "groupID", group, "name", u.getString("name"), "studentID",
                u.getString("studentID"), "userName", u.getString("loginName"), "avatar", u.getString("avatar"),
                "role", u.getIntValue("role"), "sex", String.valueOf(u.getIntValue("sex")));
    }

    // ---------------------------------------------------------------- activities, attendance

    private Object activities(Req r, String b) {
        switch (b) {
            case "list4stu":
            case "list4tea": {
                JSONObject u = needUser(r.ip("userId"));
                int type = r.p("activityType") == null ? -1 : r.ip("activityType");
                int classId = r.p("classId") == null ? -1 : r.ip("classId");
                int page = Math.max(1, r.p("pn") == null ? 1 : r.ip("pn"));
                List<JSONObject> all = new ArrayList<JSONObject>();
                int notLook = 0;
                for (JSONObject a : allActivities(u)) {
                    if ((type <= 0 || a.getIntValue("type") == type) && (classId <= 0 || hasClass(a, classId))) {
                        all.add(a);
                        notLook += a.getBooleanValue("isView") ? 0 : 1;
                    }
                }
                Collections.sort(all, (x, y) -> Long.compare(y.getLongValue("create_time"), x.getLongValue("create_time")));
                int size = db.getIntValue("pageSize");
                Map<String, JSONArray> byMonth = new LinkedHashMap<String, JSONArray>();
                for (Object x : page(all, page, size)) {
                    JSONObject a = (JSONObject) x;
                    String month = new SimpleDateFormat("yyyy-MM").format(new Date(a.getLongValue("create_time")));
                    if (!byMonth.containsKey(month)) byMonth.put(month, new JSONArray());
                    byMonth.get(month).add(a);
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, JSONArray> e : byMonth.entrySet()) {
                    out.add(o("publishDate", e.getKey(), "activities", e.getValue()));
                }
                JSONObject res = o("remain", Math.max(0, all.size() - page * size), "total", all.size(), "list", out);
                if (b.equals("list4stu")) res.put("notLookNum", notLook);
                return res;
            }
            case "insertLookRecord": {
                JSONObject body = r.body();
                needUser(body.getIntValue("userId"));
                JSONObject looks = db.getJSONObject("looks");
                String k = String.valueOf(body.getIntValue("userId"));
                if (!looks.containsKey(k)) looks.put(k, new JSONArray());
                String id = body.getIntValue("type") + "_" + body.getIntValue("id");
                if (!looks.getJSONArray(k).contains(id)) looks.getJSONArray(k).add(id);
                return o("success", true);
            }
            case "showList": {
                needUser(r.ip("userId"));
                return o("list", db.getJSONObject("org").getJSONArray("activityTypes"));
            }
            case "access": {
                JSONObject u = needUser(r.ip("userId"));
                int t = r.ip("activityTypeId");
                if (!db.getJSONObject("org").getJSONArray("activityTypes").contains(t)) {
                    return o("canAccess", false, "reason", "本机构未开通该活动");
                }
                if (u.getIntValue("role") != ROLE_TEA) return o("canAccess", false, "reason", "只有老师可以发起该活动");
                return o("canAccess", true, "reason", "");
            }
            default:
                return null;
        }
    }

    /** The user's activities: the seeded ones, the attendances and the votes, as ActivityItem rows. */
    private List<JSONObject> allActivities(JSONObject u) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        boolean tea = u.getIntValue("role") == ROLE_TEA;
        JSONArray looks = db.getJSONObject("looks").getJSONArray(String.valueOf(u.getIntValue("userID")));
        List<JSONObject> src = new ArrayList<JSONObject>();
        for (JSONObject a : list(db.getJSONArray("activities"))) src.add(a);
        for (JSONObject a : list(db.getJSONArray("attendances"))) {
            boolean on = System.currentTimeMillis() - a.getLongValue("createDate") < a.getIntValue("time") * 60000L;
            src.add(o("id", a.getIntValue("id"), "type", 1, "title", a.getString("title"), "state", on ? "1" : "3",
                    "userId", a.getIntValue("userId"), "classIds", new JSONArray(Collections.singletonList(a.getIntValue("classID"))),
                    "create_time", a.getLongValue("createDate")));
        }
        for (JSONObject v : list(db.getJSONArray("votes"))) {
            src.add(o("id", v.getIntValue("id"), "type", 2, "title", v.getString("title"), "state",
                    String.valueOf(voteState(v)), "userId", v.getIntValue("userId"), "classIds", v.getJSONArray("classIds"),
                    "draft", voteState(v) == 1, "create_time", v.getLongValue("startDate"), "growth", v.getIntValue("growth")));
        }
        for (JSONObject a : src) {
            boolean mine = false;
            JSONArray classes = new JSONArray();
            for (Object cid : a.getJSONArray("classIds")) {
                JSONObject c = cls(toInt(String.valueOf(cid)));
                if (c != null && (tea ? a.getIntValue("userId") == u.getIntValue("userID") : myClasses(u, true).contains(c))) {
                    mine = true;
                }
                if (c != null) classes.add(o("classID", c.getIntValue("classID"), "name", c.getString("name")));
            }
            if (!mine || (!tea && a.getBooleanValue("draft"))) continue;
            String id = a.getIntValue("type") + "_" + a.getIntValue("id");
            out.add(o("id", a.getIntValue("id"), "title", a.getString("title"), "type", a.getIntValue("type"),
                    "status", a.getString("status"), "state", a.getString("state"), "isView", looks != null && looks.contains(id),
                    "create_time", a.getLongValue("create_time"), "classes", classes, "scoreType", a.getIntValue("scoreType"),
                    "allowDraft", a.getIntValue("allowDraft"), "roomId", a.getIntValue("roomId"), "growth", a.getIntValue("growth"),
                    "gainState", a.getString("gainState")));
        }
        return out;
    }

    private static boolean hasClass(JSONObject activity, int classId) {
        for (Object c : activity.getJSONArray("classes")) {
            if (((JSONObject) c).getIntValue("classID") == classId) return true;
        }
        return false;
    }

    private Object attendance(Req r, String b) {
        switch (b) {
            case "attendancingClasses": {
                JSONObject u = needUser(r.s(2));
                JSONArray out = new JSONArray();
                for (JSONObject a : list(db.getJSONArray("attendances"))) {
                    if (myClasses(u, true).contains(cls(a.getIntValue("classID"))) && attendanceOn(a)
                            && !a.getJSONArray("signed").contains(u.getIntValue("userID"))) {
                        out.add(a.getIntValue("classID"));
                    }
                }
                return out;
            }
            case "getAttendance": {
                JSONObject a = null;
                for (JSONObject x : list(db.getJSONArray("attendances"))) {
                    if (x.getIntValue("classID") == r.s(2) && (a == null || x.getLongValue("createDate") > a.getLongValue("createDate"))) {
                        a = x;
                    }
                }
                if (a == null) throw new Err(404, "该班级没有签到");
                return o("id", a.getIntValue("id"), "classID", a.getIntValue("classID"), "className",
                        cls(a.getIntValue("classID")).getString("name"), "createDate", a.getLongValue("createDate"),
                        "time", a.getIntValue("time"), "state", attendanceOn(a) ? 1 : 0,
                        "status", a.getJSONArray("signed").contains(r.s(3)) ? 1 : 0);
            }
            case "submit": {
                JSONObject a = find(db.getJSONArray("attendances"), "id", r.ip("attendanceID"));
                JSONObject u = needUser(r.ip("userID"));
                if (a == null || !myClasses(u, true).contains(cls(a.getIntValue("classID")))) throw new Err(404, "签到不存在");
                if (a.getJSONArray("signed").contains(u.getIntValue("userID"))) return o("status", 203);
                if (!attendanceOn(a)) return o("status", 202);
                String[] loc = String.valueOf(r.p("location")).split(",");
                if (loc.length != 2 || distance(a, loc) > a.getDoubleValue("radius")) return o("status", 201);
                a.getJSONArray("signed").add(u.getIntValue("userID"));
                return o("status", 200);
            }
            case "history": {
                JSONArray out = new JSONArray();
                for (JSONObject a : list(db.getJSONArray("attendances"))) {
                    if (a.getIntValue("classID") == r.s(3)) {
                        out.add(o("id", a.getIntValue("id"), "createDate", a.getLongValue("createDate"),
                                "status", a.getJSONArray("signed").contains(r.s(2)) ? 1 : 0));
                    }
                }
                int size = db.getIntValue("pageSize");
                int page = Math.max(1, r.s(4));
                return page(out, page, size);
            }
            default:
                return null;
        }
    }

    private static boolean attendanceOn(JSONObject a) {
        return System.currentTimeMillis() - a.getLongValue("createDate") < a.getIntValue("time") * 60000L;
    }

    /** Metres between "longitude,latitude" and the attendance's place. */
    private static double distance(JSONObject a, String[] loc) {
        double lon = Math.toRadians(Double.parseDouble(loc[0].trim()) - a.getDoubleValue("longitude"));
        double lat1 = Math.toRadians(a.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(Double.parseDouble(loc[1].trim()));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- groups

    private List<JSONObject> classGroups(int classId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : list(db.getJSONArray("groups"))) {
            if (g.getIntValue("classID") == classId) out.add(g);
        }
        return out;
    }

    private Object groups(Req r, String b) {
        switch (b) {
            case "createGroup": {
                JSONObject body = r.body();
                JSONObject c = teacherClass(body.getIntValue("userID"), body.getIntValue("classID"));
                List<Integer> people = new ArrayList<Integer>();
                if (body.getIntValue("groupType") == 1) {
                    for (JSONObject m : list(c.getJSONArray("members"))) {
                        if (m.getIntValue("status") == 1) people.add(m.getIntValue("userID"));
                    }
                    Collections.shuffle(people);
                } else {
                    JSONObject a = find(db.getJSONArray("attendances"), "id", body.getIntValue("attendanceID"));
                    if (a == null) throw new Err(404, "签到不存在");
                    people.addAll(a.getJSONArray("signed").toJavaList(Integer.class));
                }
                JSONArray sets = new JSONArray();
                int at = 0;
                int index = 1;
                for (String n : String.valueOf(body.getString("groupsSize")).split(",")) {
                    if (!n.trim().matches("\\d+")) continue;
                    JSONArray users = new JSONArray();
                    for (int k = 0; k < Integer.parseInt(n.trim()) && at < people.size(); k++) {
                        JSONObject u = user(people.get(at++));
                        users.add(o("userID", u.getIntValue("userID"), "name", u.getString("name"), "studentID",
                                u.getString("studentID"), "leader", k == 0 ? 1 : 0));
                    }
                    sets.add(o("groupIndex", index++, "users", users));
                }
                int id = nextId(db.getJSONArray("groups"), "groupID");
                db.getJSONArray("groups").add(o("groupID", id, "classID", c.getIntValue("classID"), "userID",
                        body.getIntValue("userID"), "groupName", c.getString("name") + "分组" + id,
                        "createDate", System.currentTimeMillis(), "groupType", body.getIntValue("groupType"),
                        "groupCount", sets.size(), "groupsUsers", sets));
                return o("groupID", id);
            }
            case "updateGroupNameByTea": {
                JSONObject g = find(db.getJSONArray("groups"), "groupID", r.ip("groupID"));
                String name = r.p("groupName");
                if (g == null || name == null || name.trim().isEmpty()) {
                    return o("status", "fail", "msg", g == null ? "分组不存在" : "名称不能为空");
                }
                g.put("groupName", name.trim());
                return o("status", "success");
            }
            case "getGroupDetail": {
                JSONObject g = find(db.getJSONArray("groups"), "groupID", r.s(2));
                if (g == null) throw new Err(404, "分组不存在");
                return g;
            }
            case "getGroupList": {
                JSONArray out = new JSONArray();
                for (JSONObject g : classGroups(r.s(3))) {
                    if (g.getIntValue("userID") == r.s(2)) out.add(g);
                }
                Collections.reverse(out);
                int size = db.getIntValue("pageSize");
                int page = Math.max(1, r.s(4));
                return page(out, page, size);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- votes

    /** 1 draft, 2 running, 3 ended. */
    private static int voteState(JSONObject v) {
        int st = v.getIntValue("state");
        return st == 2 && System.currentTimeMillis() > v.getLongValue("endDate") ? 3 : st;
    }

    private int voteStudents(JSONObject v) {
        Set<Integer> s = new LinkedHashSet<Integer>();
        for (Object cid : v.getJSONArray("classIds")) {
            JSONObject c = cls(toInt(String.valueOf(cid)));
            for (JSONObject m : c == null ? new ArrayList<JSONObject>() : list(c.getJSONArray("members"))) {
                if (m.getIntValue("status") == 1 || m.getIntValue("status") == -2) s.add(m.getIntValue("userID"));
            }
        }
        return s.size();
    }

    private JSONObject voteSummary(JSONObject v) {
        return o("id", v.getIntValue("id"), "title", v.getString("title"), "state", voteState(v), "startDate",
                v.getLongValue("startDate"), "endDate", v.getLongValue("endDate"), "selectableCount",
                v.getIntValue("selectableCount"), "picture", v.getString("picture"), "votedCount",
                v.getJSONObject("ballots").size(), "studentCount", voteStudents(v));
    }

    private Object votes(Req r, String b) {
        String[] s = r.seg;
        JSONArray votes = db.getJSONArray("votes");
        switch (b) {
            case "list":
            case "getUnfinished": {
                boolean list = b.equals("list");
                int classId = r.s(2);
                JSONObject u = needUser(list ? r.s(5) : r.s(3));
                boolean tea = u.getIntValue("role") == ROLE_TEA;
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject v : list(votes)) {
                    boolean inClass = false;
                    for (Object cid : v.getJSONArray("classIds")) {
                        JSONObject c = cls(toInt(String.valueOf(cid)));
                        inClass |= c != null && (classId <= 0 || c.getIntValue("classID") == classId)
                                && (tea || myClasses(u, true).contains(c));
                    }
                    boolean own = !tea || v.getIntValue("userId") == u.getIntValue("userID");
                    if (inClass && own && (tea || voteState(v) != 1) && (list || voteState(v) == 2)) out.add(voteSummary(v));
                }
                Collections.reverse(out);
                if (!list) return o("success", true, "list", out);
                int size = Math.max(1, r.s(3));
                int page = Math.max(1, r.s(4));
                return o("success", true, "total", out.size(), "pageNumber", page, "list", page(out, page, size));
            }
            case "detail": {
                JSONObject v = find(votes, "id", r.s(2));
                if (v == null) return o("success", false, "options", new JSONArray(), "myVoted", new JSONArray());
                String uid = s[4];
                JSONArray options = new JSONArray();
                JSONArray myVoted = new JSONArray();
                JSONArray mine = v.getJSONObject("ballots").getJSONArray(uid);
                for (JSONObject op : list(v.getJSONArray("options"))) {
                    int n = 0;
                    for (Object ballot : v.getJSONObject("ballots").values()) {
                        n += ((JSONArray) ballot).contains(op.getIntValue("id")) ? 1 : 0;
                    }
                    options.add(o("id", op.getIntValue("id"), "value", op.getString("value"), "type", 1, "votedCount", n));
                    if (mine != null && mine.contains(op.getIntValue("id"))) {
                        myVoted.add(o("id", op.getIntValue("id"), "value", op.getString("value")));
                    }
                }
                JSONObject p = user(v.getIntValue("userId"));
                JSONArray classes = new JSONArray();
                JSONArray notVoted = new JSONArray();
                for (Object cid : v.getJSONArray("classIds")) {
                    JSONObject c = cls(toInt(String.valueOf(cid)));
                    if (c == null) continue;
                    classes.add(o("id", c.getIntValue("classID"), "name", c.getString("name")));
                    for (JSONObject m : list(c.getJSONArray("members"))) {
                        if (m.getIntValue("status") == 1 && !v.getJSONObject("ballots").containsKey(m.getString("userID"))) {
                            JSONObject nu = user(m.getIntValue("userID"));
                            JSONObject entry = o("userID", nu.getIntValue("userID"), "name", nu.getString("name"));
                            if (!notVoted.contains(entry)) notVoted.add(entry);
                        }
                    }
                }
                JSONObject vote = voteSummary(v);
                vote.put("userId", v.getIntValue("userId"));
                vote.put("duration", v.getLongValue("duration"));
                vote.put("growth", v.getIntValue("growth"));
                return o("success", true, "vote", vote, "options", options, "myVoted", myVoted, "publisher",
                        o("userID", p.getIntValue("userID"), "name", p.getString("name"), "sex", String.valueOf(p.getIntValue("sex")),
                                "avatar", p.getString("avatar")), "studentCount", voteStudents(v), "votedCount",
                        v.getJSONObject("ballots").size(), "classes", classes, "notVoteUser", notVoted);
            }
            case "voting": {
                JSONObject body = r.body();
                JSONObject v = find(votes, "id", body.getIntValue("voteId"));
                JSONObject u = needUser(body.getIntValue("userId"));
                JSONArray ids = body.getJSONArray("optionIds");
                if (v == null || voteState(v) != 2) return o("success", false, "message", "投票不在进行中");
                if (v.getJSONObject("ballots").containsKey(u.getString("userID"))) {
                    return o("success", false, "message", "你已经投过票了");
                }
                if (ids == null || ids.isEmpty() || ids.size() > v.getIntValue("selectableCount")) {
                    return o("success", false, "message", "选项数量不对");
                }
                for (Object id : ids) {
                    if (find(v.getJSONArray("options"), "id", toInt(String.valueOf(id))) == null) {
                        return o("success", false, "message", "选项不存在");
                    }
                }
                v.getJSONObject("ballots").put(u.getString("userID"), ids);
                return o("success", true);
            }
            case "getNotVote": {
                JSONObject u = needUser(r.s(3));
                JSONArray ids = new JSONArray();
                for (JSONObject v : list(votes)) {
                    for (Object cid : v.getJSONArray("classIds")) {
                        JSONObject c = cls(toInt(String.valueOf(cid)));
                        if (c != null && (r.s(2) <= 0 || r.s(2) == c.getIntValue("classID")) && myClasses(u, true).contains(c)
                                && voteState(v) == 2 && !v.getJSONObject("ballots").containsKey(u.getString("userID"))
                                && !ids.contains(v.getIntValue("id"))) {
                            ids.add(v.getIntValue("id"));
                        }
                    }
                }
                return o("success", true, "voteIds", ids);
            }
            case "delete":
            case "publishDraft": {
                JSONObject v = find(votes, "id", r.s(2));
                if (v == null || v.getIntValue("userId") != r.s(b.equals("delete") ? 4 : 3)) return o("success", false);
                if (b.equals("delete")) {
                    votes.remove(v);
                } else {
                    v.put("state", 2);
                    v.put("startDate", System.currentTimeMillis());
                    v.put("endDate", System.currentTimeMillis() + v.getLongValue("duration"));
                }
                return o("success", true);
            }
            case "getVotedUser": {
                int option = r.s(2);
                for (JSONObject v : list(votes)) {
                    JSONObject op = find(v.getJSONArray("options"), "id", option);
                    if (op != null) {
                        JSONArray users = new JSONArray();
                        for (Map.Entry<String, Object> e : v.getJSONObject("ballots").entrySet()) {
                            if (((JSONArray) e.getValue()).contains(option)) {
                                JSONObject u = user(toInt(e.getKey()));
                                users.add(o("userID", u.getIntValue("userID"), "name", u.getString("name"), "avatar",
                                        u.getString("avatar"), "sex", String.valueOf(u.getIntValue("sex"))));
                            }
                        }
                        return o("success", true, "option", o("id", option, "value", op.getString("value")), "users", users);
                    }
                }
                return o("success", false, "users", new JSONArray());
            }
            case "save":
            case "update": {
                JSONObject body = r.body();
                JSONObject in = body.getJSONObject("vote");
                JSONObject u = needUser(body.getIntValue("userId"));
                JSONArray opts = body.getJSONArray("options");
                if (in == null || u.getIntValue("role") != ROLE_TEA || opts == null || opts.size() < 2
                        || body.getJSONArray("classIds") == null || body.getJSONArray("classIds").isEmpty()) {
                    return o("success", false, "message", "投票内容不完整");
                }
                JSONObject v = b.equals("update") ? find(votes, "id", in.getIntValue("id")) : null;
                if (b.equals("update") && (v == null || v.getIntValue("userId") != u.getIntValue("userID"))) {
                    return o("success", false, "message", "投票不存在");
                }
                if (v == null) {
                    v = o("id", nextId(votes, "id"));
                    votes.add(v);
                }
                JSONArray options = new JSONArray();
                int next = 1;
                for (JSONObject x : list(votes)) {
                    for (JSONObject op : list(x.getJSONArray("options"))) next = Math.max(next, op.getIntValue("id") + 1);
                }
                for (JSONObject op : list(opts)) options.add(o("id", next++, "value", op.getString("value")));
                v.putAll(o("title", in.getString("title"), "userId", u.getIntValue("userID"), "classIds",
                        body.getJSONArray("classIds"), "selectableCount", Math.max(1, in.getIntValue("selectableCount")),
                        "state", in.getIntValue("state") == 1 ? 1 : 2, "startDate", in.getLongValue("startDate"),
                        "endDate", in.getLongValue("endDate"), "duration", in.getLongValue("duration"),
                        "picture", in.getString("picture") == null ? "" : in.getString("picture"),
                        "growth", in.getIntValue("growth"), "options", options, "ballots", new JSONObject()));
                return o("success", true, "voteId", v.getIntValue("id"));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- uploads (qiniu form upload)

    /** POST /token/getToken (form or raw "filename=<key>"): a storage upload token for that key, plain text. */
    private Object uploadToken(Req r) throws Exception {
        String key = r.p("filename");
        if (key == null || key.trim().isEmpty()) return "-1";
        String policy = Base64.getUrlEncoder().encodeToString(JSON.toJSONString(o("scope", "umooc:" + key.trim(),
                "deadline", System.currentTimeMillis() / 1000 + 3600, "userID", r.tokenUser)).getBytes(StandardCharsets.UTF_8));
        // The token has the storage service's layout of access key, signature and encoded policy
        // joined by colons. Its access key is the fixed word local, and its HMAC-SHA1 key is the
        // random secret made when this instance starts, so only this running server accepts it.
        return "local:" + sign(policy) + ":" + policy;
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private Object storageUpload(Req r) throws Exception {
        String[] t = String.valueOf(r.q.get("token")).split(":");
        // Only the signature is checked here; the access key before the first colon is never
        // compared, whereas the storage service looks up the signing key by it.
        if (t.length != 3 || !sign(t[2]).equals(t[1])) throw new Err(401, "bad token");
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        String scope = policy.getString("scope");
        String key = r.q.containsKey("key") ? r.q.get("key") : scope.substring(scope.indexOf(':') + 1);
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) throw new Err(401, "token out of date");
        if (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) {
            throw new Err(403, "key doesn't match with scope");
        }
        byte[] data = r.parts.get("file");
        if (data == null) throw new Err(400, "file is empty");
        files.put(key, data);
        return o("key", key, "hash", etag(data));
    }

    /** The storage service's file hash: 0x16 + SHA-1 (one 4 MB block) or 0x96 + SHA-1 of the block SHA-1s. */
    private static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        if (data.length <= block) {
            byte[] h = all.digest(data);
            return Base64.getUrlEncoder().encodeToString(concat(new byte[]{0x16}, h));
        }
        for (int i = 0; i < data.length; i += block) {
            MessageDigest one = MessageDigest.getInstance("SHA-1");
            one.update(data, i, Math.min(block, data.length - i));
            all.update(one.digest());
        }
        return Base64.getUrlEncoder().encodeToString(concat(new byte[]{(byte) 0x96}, all.digest()));
    }

    // ---------------------------------------------------------------- misc: feeds, growth, apps, questions, quiz

    private Object feeds(Req r, String b) {
        if (b.equals("checkupdate")) {
            JSONObject v = (JSONObject) db.getJSONObject("version").clone();
            v.put("url", r.base + "/" + v.remove("file"));
            return v;
        } else if (b.equals("feedback")) {
            JSONObject u = needUser(r.ip("userID"));
            String text = r.p("content");
            if (text == null || text.trim().isEmpty()) return o("status", "fail", "detail", "反馈内容为空");
            db.getJSONArray("feedback").add(o("userID", u.getIntValue("userID"), "content", text.trim(), "date", System.currentTimeMillis()));
            return o("status", "success");
        } else if (b.equals("features")) {
            return db.getJSONArray("features");
        }
        return null;
    }

    private int growthTotal(int uid, int classId) {
        int n = 0;
        for (JSONObject g : list(db.getJSONArray("growth"))) {
            if (g.getIntValue("userId") == uid && (classId <= 0 || g.getIntValue("classId") == classId)) {
                n += g.getIntValue("growth");
            }
        }
        return n;
    }

    private Object growth(int uid) {
        JSONObject u = needUser(uid);
        JSONArray records = new JSONArray();
        for (JSONObject g : list(db.getJSONArray("growth"))) {
            if (g.getIntValue("userId") == uid) {
                JSONObject c = cls(g.getIntValue("classId"));
                JSONObject x = (JSONObject) g.clone();
                x.put("className", c == null ? "" : c.getString("name"));
                records.add(x);
            }
        }
        int total = growthTotal(uid, -1);
        return o("userId", uid, "name", u.getString("name"), "total", total, "level", total / 100 + 1, "records", records);
    }

    private Object apps(Req r) {
        JSONObject u = needUser(r.ip("userId"));
        JSONArray out = new JSONArray();
        for (JSONObject a : list(db.getJSONArray("apps"))) {
            if (a.getJSONArray("roles").contains(u.getIntValue("role"))) {
                JSONObject x = (JSONObject) a.clone();
                x.remove("roles");
                x.put("icon", r.base + "/" + a.getString("icon"));
                out.add(x);
            }
        }
        return out;
    }

    /** Class tests: GET /quiz/{listCourseAndTag|listUnit|listQuestionType|listQuestion|list|detail}/..., POST save|update|delete|remind. */
    private Object quiz(Req r, String b) {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 2; i + 1 < r.seg.length; i += 2) p.put(r.seg[i], r.seg[i + 1]);
        JSONArray quizzes = db.getJSONArray("quizzes");
        JSONArray out = new JSONArray();
        int qid = b.equals("detail") ? toInt(p.get("quizId")) : r.body().getIntValue(b.equals("update") ? "id" : "quizId");
        JSONObject q = find(quizzes, "id", qid);
        switch (b) {
            case "listCourseAndTag":
                for (int id : courseIds(needUser(toInt(p.get("userId"))))) {
                    out.add(o("courseId", id, "title", course(id).getString("title"), "tags", db.getJSONArray("questionTags")));
                }
                return o("success", true, "list", out);
            case "listUnit":
                for (JSONObject l : list(needCourse(toInt(p.get("courseId"))).getJSONArray("lessons"))) {
                    out.add(o("unitId", l.getIntValue("id"), "title", l.getString("title")));
                }
                return o("success", true, "list", out);
            case "listQuestionType":
                for (JSONObject t : list(db.getJSONArray("questionTypes"))) {
                    int n = 0;
                    for (JSONObject x : list(db.getJSONArray("questions"))) {
                        n += x.getIntValue("tagId") == toInt(p.get("tagId")) && x.getIntValue("type") == t.getIntValue("id") ? 1 : 0;
                    }
                    out.add(o("type", t.getIntValue("id"), "title", t.getString("title"), "count", n));
                }
                return o("success", true, "list", out);
            case "listQuestion":
            case "list":
                for (JSONObject x : list(b.equals("list") ? quizzes : db.getJSONArray("questions"))) {
                    int rel = toInt(p.get("relationId"));
                    if (b.equals("list") ? String.valueOf(x.get("classId")).equals(p.get("classId"))
                            || String.valueOf(x.get("classIds")).contains(p.get("classId"))
                            : x.getIntValue("type") == toInt(p.get("type"))
                            && (x.getIntValue("tagId") == rel || x.getIntValue("unitId") == rel)) {
                        out.add(x);
                    }
                }
                return o("success", true, "total", out.size(), "list", page(out, toInt(p.get("pageNumber")), toInt(p.get("pageSize"))));
            case "save":
            case "update":
                if (b.equals("update") && q == null) return o("success", false);
                if (q == null) {
                    q = o("id", nextId(quizzes, "id"), "createDate", System.currentTimeMillis(), "reminded", new JSONArray());
                    quizzes.add(q);
                }
                for (Map.Entry<String, Object> e : r.body().entrySet()) {
                    if (!e.getKey().equals("id")) q.put(e.getKey(), e.getValue());
                }
                return o("success", true, "id", q.getIntValue("id"));
            case "delete":
                return o("success", quizzes.remove(q));
            case "remind":
                if (q != null) q.getJSONArray("reminded").addAll(r.body().getJSONArray("studentIds"));
                return o("success", q != null);
            case "detail":
                return q == null ? o("success", false) : o("success", true, "quiz", q);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- web pages

    private static final String[][] PAGES = {
            {"static/view/pagestu/resource.html", "学生资源"},
            {"static/view/pages/resource.html", "教师资源"},
            {"static/view/pages/res-search.html", "资源搜索（教师）"},
            {"static/view/pagestu/res-search.html", "资源搜索（学生）"},
            {"static/view/pagestu/res-detail.html", "资源详情"},
            {"views/jsp/resetpassword/resetpassbyphone.jsp", "通过手机重置密码"},
            {"static/view/accountstu/register.html", "学生注册"},
            {"static/view/accounttea/register.html", "教师注册"},
            {"static/view/accounttea/create-class.html", "创建班级"},
            {"static/view/pages/hw-status.html", "作业详情（教师）"},
            {"static/view/pagestu/hw-info-test.html", "作业：问答、判断、单选或多选"},
            {"static/view/pagestu/hw-info-program.html", "作业：编程"},
            {"static/view/pages/hw-assign-xiezuo.html", "布置写作作业"},
            {"static/view/pages/hw-assign-shangchuan.html", "布置上传作业"},
            {"static/view/pages/hw-assign1.html", "布置口语作业"},
            {"static/view/pages/progress.html", "班级课程学习进度"},
            {"static/view/portal/index.html", "门户首页"},
            {"views/jsp/activeCard.jsp", "激活课程"},
            {"views/jsp/joinClass.jsp", "加入班级"}};

    private Object page(Req r) {
        for (String[] p : PAGES) {
            if (p[0].equals(r.path)) {
                JSONObject u = r.tokenUser == null ? null : user(r.tokenUser);
                StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(p[1]).append("</title></head><body><h1>").append(p[1]).append("</h1>");
                if (u != null) h.append("<p>当前用户：").append(esc(u.getString("name"))).append("</p>");
                boolean join = r.path.endsWith("joinClass.jsp");
                if (join || r.path.endsWith("activeCard.jsp")) {
                    if (r.method.equals("POST") && u != null && r.p("code") != null) {
                        h.append("<p id=\"result\">").append(esc(join ? joinClass(r.tokenUser, r.p("code"))
                                : activate(r.tokenUser, r.p("code")))).append("</p>");
                    } else if (u == null) {
                        h.append("<p>请先登录</p>");
                    }
                    h.append("<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"")
                            .append(esc(String.valueOf(r.p("token")))).append("\"><input name=\"code\" placeholder=\"")
                            .append(join ? "班级码" : "激活码").append("\"><button type=\"submit\">")
                            .append(join ? "加入" : "激活").append("</button></form>");
                }
                return new Res(200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new Err(404, "页面不存在: " + r.path);
    }

    // ---------------------------------------------------------------- data helpers

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (a != null) {
            for (Object o : a) out.add((JSONObject) o);
        }
        return out;
    }

    private static JSONArray page(List<?> a, int page, int size) {
        page = Math.max(1, page);
        size = size < 1 ? 10 : size;
        return new JSONArray(new ArrayList<Object>(a.subList(Math.min(a.size(), (page - 1) * size), Math.min(a.size(), page * size))));
    }

    private static JSONObject find(JSONArray a, String key, int id) {
        for (JSONObject o : list(a)) {
            if (o.getIntValue(key) == id) return o;
        }
        return null;
    }

    private static JSONObject child(JSONArray a, String key, int id) {
        JSONObject o = find(a, key, id);
        if (o == null) {
            o = o(key, id);
            a.add(o);
        }
        return o;
    }

    private static int nextId(JSONArray a, String key) {
        int max = 0;
        for (JSONObject o : list(a)) max = Math.max(max, o.getIntValue(key));
        return max + 1;
    }

    private JSONObject user(int id) {
        return find(db.getJSONArray("users"), "userID", id);
    }

    private JSONObject needUser(int id) {
        JSONObject u = user(id);
        if (u == null) throw new Err(404, "用户不存在");
        return u;
    }

    private JSONObject userByLogin(String name) {
        for (JSONObject u : list(db.getJSONArray("users"))) {
            if (name != null && u.getString("loginName").equalsIgnoreCase(name.trim())) return u;
        }
        return null;
    }

    private JSONObject userByTel(String tel) {
        for (JSONObject u : list(db.getJSONArray("users"))) {
            if (tel != null && tel.equals(u.getString("tel"))) return u;
        }
        return null;
    }

    private JSONObject cls(int id) {
        return find(db.getJSONArray("classes"), "classID", id);
    }

    private JSONObject needClass(int id) {
        JSONObject c = cls(id);
        if (c == null) throw new Err(404, "班级不存在");
        return c;
    }

    private JSONObject teacherClass(int teacherId, int classId) {
        JSONObject c = needClass(classId);
        if (c.getIntValue("teacherId") != teacherId) throw new Err(403, "不是该班级的老师");
        return c;
    }

    private JSONObject course(int id) {
        return find(db.getJSONArray("courses"), "id", id);
    }

    private JSONObject needCourse(int id) {
        JSONObject c = course(id);
        if (c == null) throw new Err(404, "课程不存在");
        return c;
    }

    private static JSONObject member(JSONObject c, int uid) {
        return c == null ? null : find(c.getJSONArray("members"), "userID", uid);
    }

    private static int count(JSONObject c, int status) {
        int n = 0;
        for (JSONObject m : list(c.getJSONArray("members"))) n += m.getIntValue("status") == status ? 1 : 0;
        return n;
    }

    /** A teacher's own classes; a student's classes where they are a member (active: status 1 or -2 only). */
    private List<JSONObject> myClasses(JSONObject u, boolean active) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : list(db.getJSONArray("classes"))) {
            JSONObject m = member(c, u.getIntValue("userID"));
            if (c.getIntValue("teacherId") == u.getIntValue("userID")
                    || (m != null && (active ? m.getIntValue("status") == 1 || m.getIntValue("status") == -2
                    : m.getIntValue("status") != -1))) {
                out.add(c);
            }
        }
        return out;
    }

    private Set<Integer> courseIds(JSONObject u) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (JSONObject c : myClasses(u, true)) ids.addAll(c.getJSONArray("courses").toJavaList(Integer.class));
        if (u.getJSONArray("courses") != null) ids.addAll(u.getJSONArray("courses").toJavaList(Integer.class));
        return ids;
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static String join(JSONArray a) {
        StringBuilder b = new StringBuilder();
        for (Object o : a) b.append(b.length() == 0 ? "" : ",").append(o);
        return b.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : p.endsWith(".mp3") ? "audio/mpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".zip") ? "application/zip" : p.endsWith(".html")
                ? "text/html; charset=utf-8" : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    static String md5(String s) {
        return hex(md5Bytes(s));
    }

    private static byte[] md5Bytes(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
