// Replacement backend (stubs/server): the server's memory for the run, standing in for the backend's database
// (users and tokens, bookmark folders and bookmarks, "my pictures", feedback, free-VIP reviews, orders, files, AI chat prompts)
// and the configuration it serves, read once from data.json.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.BackendServer.map;

public class Store {

    /** data.json: start config, search URL template, hot words, login info, products, catalogues, images, pages */
    final JsonObject data;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** sign-in identity ("QQ:openId", "ZH:username", "SJ:mobile") → userId */
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> vip = new HashSet<>();
    /** userId → when a test ended that user's VIP */
    private final Map<String, String> vipEnded = new HashMap<>();
    private final List<Map<String, Object>> directories = new ArrayList<>();
    private final List<Map<String, Object>> bookmarks = new ArrayList<>();
    private final Map<String, List<String>> pictures = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> reviews = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> prompts = new ArrayList<>();
    private long nextId = 1;
    private long nextUserId = 10001;

    Store(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users ----

    /**
     * Signs in: the user given by bindUserId (a visitor binding an account), else the user already known by
     * account, else a new one. Returns {accessToken, user} with a new token.
     */
    synchronized Map<String, Object> login(String channel, String account, String bindUserId, String nickName, String avator) {
        Map<String, Object> user = bindUserId == null ? null : users.get(bindUserId);
        if (user == null && account != null && accounts.containsKey(account)) {
            user = users.get(accounts.get(account));
        }
        if (user == null) {
            long id = nextUserId++;
            user = map("userId", id, "nickName", (nickName == null || nickName.isEmpty()) ? ("YK".equals(channel) ? "游客" : "用户") + id : nickName,
                    "avator", avator == null ? "" : avator, "userNumber", String.valueOf(id), "loginChannel", channel, "phone", "");
            users.put(String.valueOf(id), user);
        } else {
            user.put("loginChannel", channel);
            if (nickName != null && !nickName.isEmpty()) {
                user.put("nickName", nickName);
            }
            if (avator != null && !avator.isEmpty()) {
                user.put("avator", avator);
            }
        }
        String userId = String.valueOf(user.get("userId"));
        if (account != null) {
            accounts.put(account, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return map("accessToken", token, "user", new LinkedHashMap<>(user));
    }

    /** Account sign-in: the first sign-in of a username registers it with its password. */
    synchronized boolean checkPassword(String username, String password) {
        String known = passwords.putIfAbsent(username, password);
        return known == null || known.equals(password);
    }

    public synchronized String userIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized Map<String, Object> user(String userId) {
        return users.get(userId);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** Deletes the token's user with its tokens, sign-in identities and stored lists. */
    synchronized boolean deleteUser(String token) {
        String userId = tokens.get(token);
        if (userId == null) {
            return false;
        }
        users.remove(userId);
        tokens.values().removeIf(userId::equals);
        accounts.values().removeIf(userId::equals);
        vip.remove(userId);
        pictures.remove(userId);
        bookmarks.removeIf(b -> userId.equals(b.get("userId")));
        directories.removeIf(d -> userId.equals(d.get("userId")));
        return true;
    }

    synchronized boolean updateUser(String userId, String nickName, String avator, String phone) {
        Map<String, Object> user = users.get(userId);
        if (user == null) {
            return false;
        }
        if (nickName != null) {
            user.put("nickName", nickName);
        }
        if (avator != null) {
            user.put("avator", avator);
        }
        if (phone != null) {
            user.put("phone", phone);
            accounts.put("SJ:" + phone, userId);
        }
        return true;
    }

    synchronized void setVip(String userId, boolean isVip) {
        if (isVip) {
            vip.add(userId);
            vipEnded.remove(userId);
        } else if (vip.remove(userId)) {
            vipEnded.put(userId, now());
        }
    }

    /** When the user's VIP ended, or null for a VIP or a user who never was one. */
    synchronized String vipEnded(String userId) {
        return vipEnded.get(userId);
    }

    public synchronized boolean isVip(String userId) {
        return userId != null && vip.contains(userId);
    }

    // ---- bookmark folders and bookmarks ----

    synchronized Map<String, Object> insertDirectory(String userId, String name, String packageName) {
        Map<String, Object> dir = map("id", nextId++, "name", name, "userId", userId, "packageName", packageName);
        directories.add(dir);
        return dir;
    }

    /** The user's folders whose name contains filter (all for an empty filter). */
    public synchronized List<Map<String, Object>> directories(String userId, String filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> dir : directories) {
            if (userId.equals(dir.get("userId")) && contains(dir.get("name"), filter)) {
                list.add(map("id", dir.get("id"), "name", dir.get("name")));
            }
        }
        return list;
    }

    /** Deletes the folders and the bookmarks filed in them. */
    synchronized void deleteDirectories(Collection<Long> ids) {
        directories.removeIf(d -> ids.contains((Long) d.get("id")));
        bookmarks.removeIf(b -> ids.contains((Long) b.get("directory")));
    }

    synchronized Map<String, Object> insertBookmark(String userId, long directory, String title, String url) {
        Map<String, Object> bookmark = map("id", nextId++, "title", title, "url", url, "directory", directory, "userId", userId);
        bookmarks.add(bookmark);
        return bookmark;
    }

    /** The user's bookmarks in a folder whose title contains filter (all for an empty filter). */
    public synchronized List<Map<String, Object>> bookmarks(String userId, long directory, String filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : bookmarks) {
            if (userId.equals(b.get("userId")) && directory == (Long) b.get("directory") && contains(b.get("title"), filter)) {
                list.add(map("id", b.get("id"), "title", b.get("title"), "url", b.get("url"), "directory", b.get("directory")));
            }
        }
        return list;
    }

    synchronized void deleteBookmarks(Collection<Long> ids) {
        bookmarks.removeIf(b -> ids.contains((Long) b.get("id")));
    }

    private static boolean contains(Object value, String filter) {
        return filter == null || filter.isEmpty() || (value != null && value.toString().contains(filter));
    }

    // ---- wallpapers ----

    synchronized void savePicture(String userId, String url) {
        List<String> list = pictures.computeIfAbsent(userId, k -> new ArrayList<>());
        if (!list.contains(url)) {
            list.add(url);
        }
    }

    public synchronized List<String> pictures(String userId) {
        return new ArrayList<>(pictures.getOrDefault(userId, new ArrayList<>()));
    }

    // ---- feedback and free-VIP reviews ----

    synchronized void addFeedback(String userId, Map<String, Object> entry) {
        entry.put("userId", userId);
        entry.put("createTime", now());
        feedback.add(entry);
    }

    public synchronized List<Map<String, Object>> feedback(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : feedback) {
            if (userId.equals(f.get("userId"))) {
                list.add(f);
            }
        }
        return list;
    }

    /** A review submission waits for moderation: status "1" (2 = passed, 3 = refused). */
    synchronized void addReview(String userId, String goodScreenshot, String userInfoUrl) {
        reviews.add(map("userId", userId, "createTime", now(), "goodScreenshot", goodScreenshot,
                "userInfoUrl", userInfoUrl, "status", "1"));
    }

    public synchronized List<Map<String, Object>> reviews(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : reviews) {
            if (userId.equals(r.get("userId"))) {
                list.add(map("createTime", r.get("createTime"), "goodScreenshot", r.get("goodScreenshot"),
                        "userInfoUrl", r.get("userInfoUrl"), "status", r.get("status")));
            }
        }
        return list;
    }

    // ---- orders (never paid here) ----

    synchronized String newOrder(String userId, String productId, String kind) {
        String orderNo = "NO" + System.currentTimeMillis() + nextId++;
        orders.add(map("orderNo", orderNo, "userId", userId, "productId", productId, "kind", kind, "status", "unpaid",
                "createTime", now()));
        return orderNo;
    }

    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    // ---- AI chat ----

    synchronized void addPrompt(String prompt) {
        prompts.add(prompt);
    }

    /** What the AI chat socket was sent (heartbeats and other control messages aside), oldest first. */
    public synchronized List<String> prompts() {
        return new ArrayList<>(prompts);
    }

    // ---- files ----

    /** Keeps a file under /folder/N.ext and returns that path. */
    synchronized String putFile(String folder, String ext, byte[] bytes) {
        String path = "/" + folder + "/" + (nextId++) + (ext.isEmpty() ? "" : "." + ext);
        files.put(path, bytes);
        return path;
    }

    synchronized void putFileAt(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }
}
