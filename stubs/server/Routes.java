// Replacement backend (stubs/server): the answers of the backend's /yg-api/ paths, each in the {code, message, data}
// shape its caller in the app reads. Data paths (bookmarks, wallpapers, uploads, feedback, reviews, OCR,
// conversions) do the work on what they are sent; sign-in, payment, ads and analytics are plain stand-ins;
// VIP status is "not VIP" unless a test set it (BackendServer.setVip); a VIP it ended answers status 0 with the end time.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import server.BackendServer.Part;
import server.BackendServer.Reply;
import server.BackendServer.Request;

import static server.BackendServer.map;

/**
 * Each /yg-api/ path is dispatched through one switch to fixed data.json content, to Store calls
 * that record or read what is sent, or to Documents for OCR and file conversion. Paths that carry
 * an id in their last segment (picture lists and H5 orders) are matched by prefix once the switch
 * finds no case. Unknown paths get HTTP 404. GETs of other paths go to file(), which draws a
 * missing data.json image on first request and caches it in the store.
 */
final class Routes {

    /** where uploaded and produced files are served from */
    private static final String FILE_HOST = "http://cdn.example";

    private final Store store;
    private final JsonObject data;
    private final Random random = new Random();

    Routes(Store store) {
        this.store = store;
        this.data = store.data;
    }

    static Map<String, Object> result(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private static Reply ok(Object data) {
        return Reply.json(200, result(200, "success", data));
    }

    /** A refusal the app shows: HTTP 200 with the backend's own code. */
    private static Reply fail(String message) {
        return Reply.json(200, result(500, message, null));
    }

    Reply answer(Request request, String path) throws Exception {
        JsonObject body = request.json();
        String tokenUser = store.userIdOf(request.token);
        switch (path) {
            // ---- configuration from data.json ----
            case "common/adShow/getStartConfig":
                return ok(data.get("startConfig"));
            case "common/adShow/getPackageUrl":
                return ok(map("browserUrl", data.get("browserUrl").getAsString()));
            case "common/adShow/getHotList": {
                List<Object> list = new ArrayList<>();
                for (JsonElement word : data.getAsJsonArray("hotWords")) {
                    list.add(map("hotWord", word.getAsString()));
                }
                return ok(list);
            }
            case "base/team/getLoginInfo":
                return ok(data.get("loginInfo"));
            case "common/adShow/getCoverImageList":
                return ok(filter(data.getAsJsonArray("coverImages"), body, "type", "classType", "title"));
            case "app/appAdvert/getAllFunctionList":
                return ok(data.get("functions"));
            case "app/cartoonManage/getClassification":
                return ok(data.get("comicTypes"));
            case "app/cartoonManage/list":
                return ok(page(filter(data.getAsJsonArray("comics"), body, "classification"), body));
            case "advertisementController/getTaoBaoList":
                return ok(data.get("taobao"));

            // ---- bookmark folders and bookmarks ----
            case "common/adShow/insertDirectory":
                store.insertDirectory(id(body, "userId"), str(body, "name"), str(body, "packageName"));
                return ok(null);
            case "common/adShow/getDirectoryList":
                return ok(store.directories(id(body, "userId"), str(body, "name")));
            case "common/adShow/deleteDirectory":
                store.deleteDirectories(ids(body, "directoryIds"));
                return ok(null);
            case "common/adShow/insertBookmark":
                store.insertBookmark(id(body, "userId"), number(body, "directory"), str(body, "title"), str(body, "url"));
                return ok(null);
            case "common/adShow/getBookmarkList":
                return ok(store.bookmarks(id(body, "userId"), number(body, "directory"), str(body, "title")));
            case "common/adShow/deleteBookmark":
                store.deleteBookmarks(ids(body, "bookmarkIds"));
                return ok(null);

            // ---- files, wallpapers, feedback, free-VIP reviews ----
            case "common/file/upload": {
                List<Part> parts = request.parts("file");
                if (parts.isEmpty()) {
                    return fail("没有上传文件");
                }
                Part part = parts.get(0);
                String url = FILE_HOST + store.putFile("upload", extension(part.filename), part.bytes);
                // WallpaperMainActivity reads the URL in message, the others in data.url
                return Reply.json(200, result(200, url, map("url", url)));
            }
            case "article/info/picture/listByType": {
                List<Object> list = new ArrayList<>();
                JsonArray urls = data.getAsJsonObject("wallpapers").getAsJsonArray(request.query.getOrDefault("pictureType", ""));
                if (urls != null) {
                    for (JsonElement url : urls) {
                        list.add(map("pictureAddr", url.getAsString()));
                    }
                }
                return ok(list);
            }
            case "article/info/saveMypicture":
                store.savePicture(id(body, "userId"), str(body, "pictureUrl"));
                return ok(null);
            case "validate/app/submitFeedback":
                store.addFeedback(tokenUser == null ? "0" : tokenUser, map("appName", str(body, "appName"),
                        "channel", str(body, "channel"), "title", str(body, "title"), "feedback", str(body, "feedback"),
                        "phone", str(body, "phone"), "url", str(body, "url"), "packageName", str(body, "packageName")));
                return ok(null);
            case "validate/app/commitReview":
                store.addReview(id(body, "userId"), str(body, "goodScreenshot"), str(body, "userInfoUrl"));
                return ok(null);
            case "validate/app/getCommitReviewList":
                return ok(store.reviews(id(body, "userId")));

            // ---- OCR, translation, conversions ----
            case "picture/turnText":
            case "baidu/ocr/picture": {
                List<Part> parts = request.parts("file");
                if (parts.isEmpty()) {
                    return fail("没有上传图片");
                }
                // one string per recognised line, as an OCR service answers
                return ok(Documents.ocr(parts.get(0).bytes));
            }
            case "picture/translate": {
                // no translation package is served: each text comes back as it was sent
                List<Object> list = new ArrayList<>();
                JsonArray texts = body.has("textParam") ? body.getAsJsonArray("textParam") : new JsonArray();
                for (JsonElement text : texts) {
                    list.add(map("translation", text.isJsonNull() ? "" : text.getAsString()));
                }
                return ok(list);
            }
            case "baidu/ocr/picture/woedToPdf":
                return converted(Documents.pdf(bytes(request)), "pdf");
            case "baidu/ocr/picture/qrCodeMulti":
                return converted(Documents.docx(ocrPages(request)), "docx");
            case "baidu/ocr/picture/excel":
                return converted(Documents.xlsx(ocrPages(request)), "xlsx");

            // ---- sign-in (plain stand-in: a generated token and user) ----
            case "wechatApp/visitorLogin":
            case "wechatApp/downloadVisitorLogin":
                return ok(store.login("YK", null, null, null, null));
            case "wechatApp/saveQqInfo":
                return ok(store.login("QQ", "QQ:" + str(body, "openId"), optionalId(body), str(body, "nickName"), str(body, "avator")));
            case "wechatApp/getAccessToken":
                return ok(store.login("WX", "WX:" + str(body, "code"), optionalId(body), null, null));
            case "app/login":
                if (!store.checkPassword(str(body, "username"), str(body, "password"))) {
                    return fail("账号或密码错误");
                }
                return ok(store.login("ZH", "ZH:" + str(body, "username"), null, str(body, "username"), null));
            case "wechatApp/login/byMobile": {
                Map<String, Object> login = store.login("SJ", "SJ:" + str(body, "mobile"), null, null, null);
                @SuppressWarnings("unchecked")
                Map<String, Object> user = (Map<String, Object>) login.get("user");
                store.updateUser(String.valueOf(user.get("userId")), null, null, str(body, "mobile"));
                user.put("phone", str(body, "mobile"));
                return ok(login);
            }
            case "wechatApp/sendPhoneCode":
                // No code is sent or stored here, and the withSmsCode case below reads no code at
                // all: it only needs the given userId to exist before it records the mobile
                // number.
                return ok(null);
            case "wechatApp/login/withSmsCode":
                return store.updateUser(id(body, "userId"), null, null, str(body, "mobile")) ? ok(null) : fail("用户不存在");
            case "wechatApp/updateUserInfo":
                return store.updateUser(id(body, "userId"), str(body, "nickName"), str(body, "avator"), null) ? ok(null) : fail("用户不存在");
            case "wechatApp/userLogout":
                store.logout(request.token);
                return ok(null);
            case "wechatApp/deleteUser":
            case "wechatApp/deleteDownloadUser":
                return store.deleteUser(request.token) ? ok(null) : fail("用户未登录");

            // ---- payment and VIP (plain stand-in: orders are made, never paid) ----
            case "pay/getUserVipStatus":
                return ok(vipStatus(tokenUser));
            case "pay/getProductList":
                return ok(data.get("products"));
            case "pay/getDownloadProductList":
                return ok(data.get("downloadProducts"));
            case "pay/placeOrderAppStoreByAli":
            case "pay/placeOrderAppStoreDiscountByAli":
            case "pay/placeOrderDownloadByAli": {
                String orderNo = store.newOrder(tokenUser, str(body, "productId"), "ali");
                return ok(map("body", "out_trade_no=" + orderNo + "&product_id=" + str(body, "productId")));
            }
            case "pay/placeOrderByWx":
            case "pay/placeOrderByWx1": {
                String orderNo = store.newOrder(tokenUser, str(body, "productId"), "wx");
                return ok(map("appid", data.getAsJsonObject("loginInfo").get("appId").getAsString(), "partnerid", "",
                        "prepayid", orderNo, "noncestr", Long.toHexString(random.nextLong()), "package1", "Sign=WXPay",
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
            }
            case "common/adShow/getSendVipInfoByPackageName":
                return ok(data.get("handsel"));
            case "common/adShow/sendVipByPackageName":
                // Every claim is refused here, whatever getSendVipInfoByPackageName reports as
                // available.
                return fail("暂无可领取的会员");
            case "wechatApp/loginWithVerificationCode":
                // Every code is refused, including one handed out by generateVerificationCode
                // below, so this sign-in path never succeeds in this stub.
                return fail("验证码无效");
            case "wechatApp/generateVerificationCode":
                // The six-digit code (100000 to 999999) is returned to the caller in message and
                // is not kept anywhere.
                return Reply.json(200, result(200, String.valueOf(100000 + random.nextInt(900000)), null));

            // ---- ads and analytics (plain stand-ins) ----
            case "app/appAdvert/getAppRecommend":
                return ok(data.get("appRecommend"));
            case "app/appAdvert/reportSearchRecord":
                return ok(null);
            default:
                break;
        }
        if (path.startsWith("article/info/getMyPictureList/")) {
            List<Object> list = new ArrayList<>();
            for (String url : store.pictures(path.substring(path.lastIndexOf('/') + 1))) {
                list.add(map("pictureUrl", url));
            }
            return ok(list);
        }
        if (path.startsWith("pay/placeWxOrderByH5/") || path.startsWith("pay/placeWxOrderDiscountByH5/")
                || path.startsWith("pay/placeWxOrderByqixiang/")) {
            String orderNo = store.newOrder(path.substring(path.lastIndexOf('/') + 1), str(body, "productId"), "wx-h5");
            return ok(map("url", "http://api.example/pay/order/" + orderNo, "orderNo", orderNo));
        }
        return Reply.json(404, result(404, "not found: /yg-api/" + path, null));
    }

    /** GET of anything else: uploaded and produced files, the images and pages of data.json, order pages. */
    Reply file(String path) throws IOException {
        byte[] bytes = store.file(path);
        JsonObject images = data.getAsJsonObject("images");
        if (bytes == null && images.has(path)) {
            bytes = Documents.png(images.get(path).getAsString(), 360, 640);
            store.putFileAt(path, bytes);
        }
        if (bytes != null) {
            return new Reply(200, contentType(extension(path)), bytes);
        }
        JsonObject pages = data.getAsJsonObject("pages");
        if (pages.has(path)) {
            return Reply.html(pages.get(path).getAsString(), pages.get(path).getAsString());
        }
        if (path.startsWith("/pay/order/")) {
            return Reply.html("订单", "订单 " + path.substring("/pay/order/".length()) + " 待支付");
        }
        return Reply.json(404, result(404, "not found: " + path, null));
    }

    private Map<String, Object> vipStatus(String userId) {
        if (!store.isVip(userId)) {
            String ended = store.vipEnded(userId);
            return map("status", 0, "endTime", ended == null ? "" : ended, "unLock", 0);
        }
        // A VIP's end time is not stored: it is always computed as one year after the moment of
        // asking, so two calls a second apart give different endTime values.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        return map("status", 1, "endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()), "unLock", 1);
    }

    private Reply converted(byte[] file, String ext) {
        String url = FILE_HOST + store.putFile("files", ext, file);
        // the callers read the result URL in message
        return Reply.json(200, result(200, url, map("url", url)));
    }

    /** The images of a conversion: parts "files", or "file" (the Excel caller). */
    private static List<byte[]> bytes(Request request) {
        List<Part> parts = request.parts("files");
        if (parts.isEmpty()) {
            parts = request.parts("file");
        }
        List<byte[]> list = new ArrayList<>();
        for (Part part : parts) {
            list.add(part.bytes);
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException("没有上传图片");
        }
        return list;
    }

    private static List<List<String>> ocrPages(Request request) throws IOException, InterruptedException {
        List<List<String>> pages = new ArrayList<>();
        for (byte[] image : bytes(request)) {
            pages.add(Documents.ocr(image));
        }
        return pages;
    }

    /** The entries whose given fields equal the request's (fields the request leaves out do not filter). */
    private static JsonArray filter(JsonArray all, JsonObject body, String... fields) {
        JsonArray list = new JsonArray();
        outer:
        for (JsonElement element : all) {
            for (String field : fields) {
                String wanted = str(body, field);
                JsonElement value = element.getAsJsonObject().get(field);
                if (wanted != null && !wanted.isEmpty() && (value == null || !wanted.equals(value.getAsString()))) {
                    continue outer;
                }
            }
            list.add(element);
        }
        return list;
    }

    private static JsonArray page(JsonArray all, JsonObject body) {
        int pageNum = Math.max(1, (int) number(body, "pageNum"));
        int pageSize = body.has("pageSize") ? (int) number(body, "pageSize") : all.size();
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A user id as sent (number or string); "0" when none is sent, as the app sends for nobody signed in. */
    private static String id(JsonObject body, String key) {
        String value = str(body, key);
        return value == null || value.isEmpty() ? "0" : value;
    }

    private static String optionalId(JsonObject body) {
        String value = str(body, "userId");
        return value == null || value.isEmpty() || value.equals("0") ? null : value;
    }

    private static long number(JsonObject body, String key) {
        String value = str(body, key);
        return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    private static List<Long> ids(JsonObject body, String key) {
        List<Long> ids = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray(key)) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "";
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default:
                return "application/octet-stream";
        }
    }
}
