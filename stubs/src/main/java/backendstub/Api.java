/* Stand-in for the fleet backend, which can't be had: the endpoints of ApiService plus config.json, the
 * shake draw, avatars and uploaded files, each answered from the store in the shape of the app's beans. */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP requests from one JSON store held in memory: the constructor first
 * rewrites seed dates given relative to today, then route hands config.json, the shake draw,
 * stored avatars and uploads, generated PNGs for /static paths and the /api/app/ endpoints (keyed
 * as "METHOD path") to their handlers, and returns null for any other path. A missing parameter or
 * record raises Fail, which route turns into a body carrying its code and message; shake builds
 * its own body with a string code and a msg field. Logins, uploads, draws, entries and complaints
 * change the store in place, so later requests see them.
 */
final class Api {
    static final int OK = 200;
    private static final Pattern REL = Pattern.compile("@(-?\\d+)(m?)(.*)");
    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final String host, base;

    Api(JsonObject seed, String host) {
        this.db = (JsonObject) rel(seed);
        this.host = host;
        this.base = "http://" + host;
    }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Blob {
        final String type; final byte[] data;
        Blob(String type, byte[] data) { this.type = type; this.data = data; }
    }

    static final class Part { String name, file; byte[] data; }

    static final class Req {
        final String method, path, type; final Map<String, String> q; final byte[] body;

        Req(String method, String path, Map<String, String> q, byte[] body, String type) {
            this.method = method; this.path = path; this.q = q; this.body = body; this.type = type == null ? "" : type;
        }

        String s(String k) {
            String v = q.get(k);
            if (v == null) throw new Fail(400, "缺少参数" + k);
            return v;
        }

        int i(String k) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { throw new Fail(400, "参数" + k + "格式错误"); }
        }

        JsonObject json() {
            try { return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
            catch (RuntimeException e) { throw new Fail(400, "请求数据格式错误"); }
        }

        List<Part> parts() {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!type.startsWith("multipart/form-data") || !m.find()) throw new Fail(400, "请求须为multipart/form-data");
            byte[] d = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            List<Part> out = new ArrayList<>();
            for (int at = find(body, d, 0); at >= 0; ) {
                int start = at + d.length;
                int hEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = hEnd < 0 ? -1 : find(body, d, hEnd + 4);
                if (next < 0) break;
                String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = attr(head, "name");
                p.file = attr(head, "filename");
                p.data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
                out.add(p);
                at = next;
            }
            return out;
        }

        private static String attr(String head, String k) {
            Matcher m = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int find(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** A JsonElement, a Blob, or null for 404. */
    Object route(Req r) throws IOException {
        String p = r.path;
        if (p.equals("/app/config.json")) return config();
        if (p.equals("/wx/activity/cj/do") && r.method.equals("POST")) return shake(r);
        if (p.startsWith("/avatar/") || p.startsWith("/files/")) {
            byte[] b = files.get(p);
            return b == null ? null : new Blob(fileTypes.get(p), b);
        }
        if (p.matches("/static/[\\w.-]+\\.png")) return new Blob("image/png", png(p));
        if (!p.startsWith("/api/app/")) return null;
        try {
            return api(r.method + " " + p.substring("/api/app/".length()), r);
        } catch (Fail f) {
            return o("code", f.code, "message", f.getMessage());
        }
    }

    private JsonElement api(String key, Req r) {
        switch (key) {
            case "POST login": return login(r.json());
            case "POST password": return password(r.json());
            case "POST driverQuestion/add": return questionAdd(r.json());
            case "GET driverQuestion/state": return ok("data", answered(driver(r.i("driverId"))) ? 1 : 0);
            case "GET licenseHeads": return ok("data", o("licenseHeads", pluck(all("cities"), "licenseHead")));
            case "POST upload/batchImage": return uploadImages(r, null);
            case "POST battery/complain/batchImage": return uploadImages(r, "orderId");
            case "POST driver/uploadAvatar": return uploadAvatar(r);
            case "GET home/newsList": return newsList(r.i("pageIndex"), r.i("pageSize"));
            case "GET factory/factoryList": return factories();
            case "GET productCenter/list": return ok("data", o("apps", active("apps")));
            case "GET banner/list": return ok("data", o("banners", active("banners")));
            case "GET city/recommend": return ok("citys", db.get("recommendCities"));
            case "GET push/selectListPushMessage": return messages(r.i("carModelId"), r.i("driverId"), r.i("pageIndex"), r.i("pageSize"));
            case "GET battery/list": return stations(r.s("carModelId"));
            case "GET home/activeDialog": return activeDialog();
            case "GET home/info": return homeInfo(r.i("driverId"), r.i("carModelId"));
            case "GET v2/feed": return ok("data", homeData(null, null, r.i("num")));
            case "GET home/orderRank": return orderRank();
            case "GET contact/teamOrderRank": return teamOrderRank();
            case "GET warranty/selectWarranties": return warranty(driver(r.i("driverId")), false);
            case "GET warranty/transportationPic": return warranty(driver(r.i("driverId")), true);
            case "GET mall/driver/myIndex": return myIndex(driver(r.i("driverId")));
            case "GET order/teamLeaderWage/detail": return wages(driver(r.i("driverId")), r.s("year"));
            case "GET driver/recommReward/detail": return rewards(driver(r.i("driverId")), r.s("year"));
            case "GET group/search": return search(r.s("param"), driver(r.i("driverId")));
            case "GET group/teamInfo": return teamData(team(r.i("teamId")));
            case "GET group/teamInfoByDriverId": return teamData(myTeam(driver(r.i("driverId"))));
            case "POST group/listByDriverId": return groupList(r.json(), false);
            case "POST group/listByGroupId": return groupList(r.json(), true);
            case "GET group/driverInfo": {
                JsonObject d = driver(r.i("driverId"));
                return ok("data", o("nodes", teamPath(d), "driver", driverBean(d)));
            }
            case "GET group/leaderInfo": return leaderInfo(driver(r.i("driverId")));
            case "GET driver/registerList": return registerList(driver(r.i("driverId")), r.i("pageIndex"), r.i("pageSize"));
            case "GET battery/QRCode": return qrCode(driver(r.i("driverId")));
            case "POST driver/driverEntry": return driverEntry(r.json());
            case "POST battery/complain/addComplain": return addComplain(r.json());
            case "GET contact/info": return contactInfo(driver(r.i("driverId")));
            case "GET replace/info": {
                JsonObject d = driver(r.i("driverId"));
                String month = today().substring(0, 7);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : replacesOf(d)) if (s(x, "cdate").startsWith(month)) l.add(x);
                return replaceData(d, l, l);
            }
            case "GET replace/list": return replaceList(r);
            case "GET violation/list": return violations(driver(r.i("driverId")), r.i("pageIndex"), r.i("pageSize"), r.i("status"));
            case "GET violation/count": {
                int[] c = violationCount(driver(r.i("driverId")));
                return ok("data", o("total", c[0] + c[1], "undisposed", c[0], "disposed", c[1]));
            }
            default: return null;
        }
    }

    // ---- login, password, questions --------------------------------------------------------

    private JsonElement config() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all("cities")) l.add(o("licenseHead", s(c, "licenseHead"), "url", host, "code", s(c, "code")));
        return ok("data", l);
    }

    private JsonElement login(JsonObject b) {
        String user = s(b, "username"), pwd = s(b, "password");
        if (user.isEmpty() || pwd.isEmpty()) throw new Fail(400, "车牌号和密码不能为空");
        JsonObject car = null, d = null;
        for (JsonObject c : all("cars")) if (s(c, "licenseNumber").equals(user)) car = c;
        if (car != null) for (JsonObject x : all("drivers")) if (n(x, "carId") == n(car, "carId")) d = x;
        if (d == null) throw new Fail(400, "车牌号不存在");
        if (!s(d, "password").equals(pwd)) throw new Fail(400, "密码错误");
        String token = UUID.nameUUIDFromBytes((n(d, "driverId") + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).toString();
        db.getAsJsonArray("sessions").add(o("driverId", n(d, "driverId"), "token", token, "time", now()));
        JsonObject carInfo = car.deepCopy();
        carInfo.addProperty("carModelName", s(model(n(car, "carModelId")), "carModelName"));
        JsonObject info = o("driverId", n(d, "driverId"), "userName", user, "realName", s(d, "realName"), "nickName", s(d, "nickName"),
                "password", "", "salt", "", "phone", s(d, "phone"), "status", "10", "createUserId", 1,
                "createTime", s(d, "createTime"), "personPhotoPath", s(d, "personPhotoPath"));
        return ok("data", o("userInfo", info, "car", carInfo, "expire", 7200, "token", token));
    }

    private JsonElement password(JsonObject b) {
        if (!b.has("driverId") || b.get("driverId").isJsonNull()) throw new Fail(400, "请先登录");
        JsonObject d = driver(n(b, "driverId"));
        if (!s(d, "password").equals(s(b, "password"))) throw new Fail(400, "原密码错误");
        if (s(b, "newPassword").isEmpty()) throw new Fail(400, "新密码不能为空");
        d.addProperty("password", s(b, "newPassword"));
        return ok("data", 1);
    }

    private boolean answered(JsonObject d) {
        return db.getAsJsonArray("questionAnswered").contains(new JsonPrimitive(n(d, "driverId")));
    }

    private JsonElement questionAdd(JsonObject b) {
        JsonObject d = driver(n(b, "driverId"));
        if (!answered(d)) db.getAsJsonArray("questionAnswered").add(n(d, "driverId"));
        return ok("data", 1);
    }

    // ---- uploads, shake ----------------------------------------------------------------------

    private String save(Part p, String path, String tag) {
        String name = p.file == null ? "img" : p.file;
        if (path == null) {
            Matcher m = Pattern.compile("\\.(\\w{1,5})$").matcher(name);
            path = "/files/" + (db.getAsJsonArray("uploads").size() + 1) + (m.find() ? "." + m.group(1).toLowerCase() : ".jpg");
        }
        files.put(path, p.data);
        byte[] b = p.data;
        fileTypes.put(path, b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : b.length > 2 && b[0] == 'G' && b[1] == 'I' ? "image/gif" : "image/jpeg");
        db.getAsJsonArray("uploads").add(o("url", base + path, "name", name, "size", p.data.length, "tag", tag, "time", now()));
        return base + path;
    }

    private static String text(List<Part> parts, String name) {
        for (Part p : parts) if (name.equals(p.name) && p.file == null) return new String(p.data, StandardCharsets.UTF_8).trim();
        throw new Fail(400, "缺少参数" + name);
    }

    private JsonElement uploadImages(Req r, String orderField) {
        List<Part> parts = r.parts();
        String tag = orderField == null ? "imgType:" + text(parts, "imgType") : "complain:" + text(parts, orderField);
        if (orderField != null && replaceByOrder(text(parts, orderField)) == null) throw new Fail(400, "订单不存在");
        List<String> urls = new ArrayList<>();
        for (Part p : parts) if (p.file != null) urls.add(save(p, null, tag));
        if (urls.isEmpty()) throw new Fail(400, "请选择图片");
        return ok("data", urls);
    }

    private JsonElement uploadAvatar(Req r) {
        List<Part> parts = r.parts();
        String id = text(parts, "driverId");
        JsonObject d;
        try { d = driver(Integer.parseInt(id)); } catch (NumberFormatException e) { throw new Fail(400, "参数driverId格式错误"); }
        for (Part p : parts) if (p.file != null) {
            String url = save(p, "/avatar/" + n(d, "driverId") + ".jpg", "avatar:" + id);
            d.addProperty("personPhotoPath", url);
            return ok("data", url);
        }
        throw new Fail(400, "请选择头像图片");
    }

    private JsonElement shake(Req r) {
        try {
            JsonObject b = r.json(), d = driver(n(b, "driverId"));
            if (n(d, "carId") != n(b, "carId")) throw new Fail(400, "车辆信息不符");
            JsonObject sh = db.getAsJsonObject("shake");
            JsonObject prize = null;
            for (JsonObject p : list(sh.getAsJsonArray("prizes"))) if (prize == null && n(p, "stock") > 0) prize = p;
            if (prize == null) throw new Fail(500, "奖品已抽完，感谢参与");
            int draw = n(sh, "draws") + 1, every = Math.max(1, n(sh, "winEvery"));
            sh.addProperty("draws", draw);
            boolean win = draw % every == 1 % every;
            if (win) prize.addProperty("stock", n(prize, "stock") - 1);
            String text = win ? "恭喜您抽中" + s(prize, "name") : "很遗憾，未中奖，再接再厉";
            db.getAsJsonArray("draws").add(o("driverId", n(d, "driverId"), "carId", n(d, "carId"), "prize", win ? s(prize, "name") : "", "time", now()));
            return o("code", "200", "msg", "成功", "data", text);
        } catch (Fail f) {
            return o("code", String.valueOf(f.code), "msg", f.getMessage(), "data", "");
        }
    }

    // ---- home, news, messages, tools ---------------------------------------------------------

    private JsonElement newsList(int page, int size) {
        List<JsonObject> l = active("news");
        return ok("data", o("newsList", page(l, page, size), "total", l.size()));
    }

    private JsonElement factories() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : all("factories")) { JsonObject c = f.deepCopy(); c.addProperty("distance", ""); l.add(c); }
        return ok("data", l);
    }

    private JsonElement messages(int carModelId, int driverId, int page, int size) {
        driver(driverId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : all("messages"))
            if ((n(m, "driverId") == 0 || n(m, "driverId") == driverId) && (n(m, "carModelId") == 0 || n(m, "carModelId") == carModelId))
                l.add(o("id", n(m, "id"), "title", s(m, "title"), "message", s(m, "message"), "createTime", s(m, "createTime")));
        sortDesc(l, "createTime");
        return ok("data", o("total", l.size(), "pushAnnouncement", page(l, page, size)));
    }

    private JsonElement stations(String carModel) {
        int id;
        try { id = Integer.parseInt(carModel.trim()); } catch (NumberFormatException e) { throw new Fail(400, "车型参数错误"); }
        model(id);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : all("stations")) {
            if (!st.getAsJsonArray("carModels").contains(new JsonPrimitive(id))) continue;
            JsonObject c = st.deepCopy();
            c.remove("carModels");
            c.addProperty("batteryReserveStatus", n(st, "batteryCount") > 0 ? 1 : 0);
            c.addProperty("distance", 0);
            l.add(c);
        }
        return ok("data", l);
    }

    private JsonElement activeDialog() {
        String url = "", day = today();
        for (JsonObject a : all("activities"))
            if (url.isEmpty() && s(a, "start").compareTo(day) <= 0 && s(a, "end").compareTo(day) >= 0) url = s(a, "url");
        return ok("data", o("url", url));
    }

    private JsonElement homeInfo(int driverId, int carModelId) {
        JsonObject d = driver(driverId);
        return ok("data", homeData(d, model(carModelId), 3));
    }

    /** HomeData: tiers from this month's swap mileage and order turnover; progress strings are "level/top". */
    private JsonObject homeData(JsonObject d, JsonObject model, int newsCount) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject x : active("news"))
            if (news.size() < newsCount) news.add(o("newsTitle", s(x, "newsTitle"), "newsUrl", s(x, "newsUrl"), "newsLabel", s(x, "newsLabel")));
        if (d == null) return o("nowLevelFee", "0", "news", news, "nextLevelRewardFee", "0", "mileageProgress", "", "totalFee", "0",
                "nowLevelRewardFee", "0", "nextLevelDiffMileage", "0", "orderProgress", "", "nextLevelDiffOrder", "0",
                "isMileageLease", true, "totalMileage", "0", "nextLevelFee", "0");
        String month = today().substring(0, 7), city = cityCode(d);
        double mileage = 0, fee = 0;
        for (JsonObject x : replacesOf(d)) if (s(x, "cdate").startsWith(month)) mileage += dbl(x, "realMileage");
        for (JsonObject x : all("orders")) if (n(x, "driverId") == n(d, "driverId") && s(x, "date").startsWith(month)) fee += dbl(x, "fee");
        List<JsonObject> mt = list(db.getAsJsonObject("mileageTiers").getAsJsonArray(city));
        List<JsonObject> rt = list(db.getAsJsonObject("rewardTiers").getAsJsonArray(city));
        int ml = level(mt, mileage), ol = level(rt, fee);
        JsonObject mNow = mt.get(ml - 1), mNext = mt.get(Math.min(ml, mt.size() - 1));
        JsonObject rNow = rt.get(ol - 1), rNext = rt.get(Math.min(ol, rt.size() - 1));
        return o("nowLevelFee", s(mNow, "fee"), "news", news, "nextLevelRewardFee", s(rNext, "reward"),
                "mileageProgress", ml + "/" + mt.size(), "totalFee", money(fee), "nowLevelRewardFee", s(rNow, "reward"),
                "nextLevelDiffMileage", money(Math.max(0, dbl(mNext, "from") - mileage)), "orderProgress", ol + "/" + rt.size(),
                "nextLevelDiffOrder", money(Math.max(0, dbl(rNext, "from") - fee)),
                "isMileageLease", model.get("mileageLease").getAsBoolean(), "totalMileage", money(mileage), "nextLevelFee", s(mNext, "fee"));
    }

    private static int level(List<JsonObject> tiers, double v) {
        int l = 0;
        for (JsonObject t : tiers) if (dbl(t, "from") <= v) l++;
        return Math.max(1, l);
    }

    private String rankDay() {
        String day = "", today = today();
        for (JsonObject x : all("orders")) if (s(x, "date").compareTo(today) <= 0 && s(x, "date").compareTo(day) > 0) day = s(x, "date");
        return day.isEmpty() ? today : day;
    }

    private JsonElement orderRank() {
        String day = rankDay();
        List<JsonObject> dayRank = new ArrayList<>(), total = new ArrayList<>(), recomm = new ArrayList<>();
        Map<Integer, Double> sums = new HashMap<>(), rewards = new HashMap<>();
        for (JsonObject x : all("orders")) {
            sums.merge(n(x, "driverId"), dbl(x, "fee"), Double::sum);
            if (s(x, "date").equals(day)) {
                JsonObject d = driver(n(x, "driverId"));
                dayRank.add(o("driverName", s(d, "realName"), "groupName", groupName(d), "orderCount", String.valueOf(n(x, "count")),
                        "orderFee", money(dbl(x, "fee")), "driverId", n(d, "driverId"), "personPhotoPath", s(d, "personPhotoPath"), "_v", dbl(x, "fee")));
            }
        }
        for (Map.Entry<Integer, Double> e : sums.entrySet()) {
            JsonObject d = driver(e.getKey());
            total.add(o("driverName", s(d, "realName"), "groupName", groupName(d), "orderFee", money(e.getValue()),
                    "driverId", e.getKey(), "personPhotoPath", s(d, "personPhotoPath"), "_v", e.getValue()));
        }
        for (JsonObject x : all("recommRewards")) rewards.merge(n(x, "driverId"), dbl(x, "rewardFee") + dbl(x, "leaderRewardFee"), Double::sum);
        for (Map.Entry<Integer, Double> e : rewards.entrySet()) {
            JsonObject d = driver(e.getKey());
            recomm.add(o("recommedDriverName", s(d, "realName"), "groupName", groupName(d), "rewardFee", (int) Math.round(e.getValue()),
                    "recommedDriverId", e.getKey(), "personPhotoPath", s(d, "personPhotoPath"), "_v", e.getValue()));
        }
        return ok("data", o("date", day, "dayOrderRank", byValue(dayRank), "recommRewardRank", byValue(recomm), "totalOrderRank", byValue(total)));
    }

    private JsonElement teamOrderRank() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : all("teams")) {
            Set<Integer> ids = new HashSet<>();
            for (JsonObject d : subtreeMembers(t)) ids.add(n(d, "driverId"));
            double fee = 0;
            for (JsonObject x : all("orders")) if (ids.contains(n(x, "driverId"))) fee += dbl(x, "fee");
            l.add(o("teamName", s(t, "teamName"), "orderFee", Double.parseDouble(money(fee)), "groupIcon", s(t, "icon"), "_v", fee));
        }
        return ok("data", o("date", rankDay(), "totalOrderRank", byValue(l)));
    }

    private JsonElement warranty(JsonObject d, boolean shipping) {
        JsonObject car = car(d), m = model(n(car, "carModelId")), pol = null;
        for (JsonObject p : all("policies")) if (n(p, "carId") == n(car, "carId")) pol = p;
        if (shipping) return ok("data", o("carModelId", n(m, "carModelId"), "carModelName", s(m, "carModelName"),
                "transportationWarrantPathList", pol == null ? new JsonArray() : pol.get("transportationWarrantPathList"),
                "carModelPic", s(m, "carModelPic"), "licenseNumber", s(car, "licenseNumber")));
        return ok("data", o("carModelId", n(m, "carModelId"), "carModelName", s(m, "carModelName"), "licenseNumber", s(car, "licenseNumber"),
                "vehicleInsurancePath", pol == null ? null : s(pol, "vehicleInsurancePath"), "carModelPic", s(m, "carModelPic")));
    }

    private JsonElement myIndex(JsonObject d) {
        int total = n(d, "baseMileage");
        for (JsonObject x : replacesOf(d)) total += (int) Math.round(dbl(x, "realMileage"));
        List<JsonObject> levels = list(db.getAsJsonArray("levels"));
        int l = level(levels, total);
        JsonObject now = levels.get(l - 1);
        int target = l < levels.size() ? n(levels.get(l), "from") : Math.max(total, 1);
        return ok("data", o("driver", o("levelId", n(now, "levelId"), "levelName", s(now, "levelName"), "driverName", s(d, "realName"),
                "totalMileage", total, "targetMileage", target, "licenseNumber", s(car(d), "licenseNumber"),
                "residueMileage", target - total, "levelIcon", s(now, "levelIcon"))));
    }

    // ---- team: wages, rewards, contact, groups -----------------------------------------------

    private static final String[] WAGE = {"firstPass", "firstFail", "secondPass", "secondFail"};

    private JsonElement wages(JsonObject d, String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : all("wages")) {
            if (n(w, "driverId") != n(d, "driverId") || !s(w, "cdate").startsWith(year)) continue;
            JsonObject o = o("id", n(w, "id"), "cdate", s(w, "cdate") + "-01 00:00:00", "driverId", n(w, "driverId"), "deductionFee", n(w, "deductionFee"), "remark", s(w, "remark"));
            int[] cnt = new int[4];
            double[] fee = new double[4], mil = new double[4];
            for (int i = 0; i < 4; i++) {
                List<JsonObject> ws = new ArrayList<>();
                for (JsonObject x : list(w.getAsJsonArray(WAGE[i]))) {
                    fee[i] += dbl(x, "realFee");
                    mil[i] += dbl(x, "totalFeeMileage");
                    ws.add(o("driverId", n(x, "driverId"), "driverName", s(driver(n(x, "driverId")), "realName"),
                            "realFee", money(dbl(x, "realFee")), "totalFeeMileage", money(dbl(x, "totalFeeMileage"))));
                }
                cnt[i] = ws.size();
                o.addProperty(WAGE[i] + "Fee", money(fee[i]));
                o.addProperty(WAGE[i] + "Members", cnt[i]);
                o.addProperty(WAGE[i] + "FeeMileage", money(mil[i]));
                o.add(WAGE[i] + "Wage", el(ws));
            }
            double total = fee[0] + fee[1] + fee[2] + fee[3];
            o.addProperty("members", cnt[0] + cnt[1] + cnt[2] + cnt[3]);
            o.addProperty("totalFee", money(total));
            o.addProperty("realFee", money(total - n(w, "deductionFee")));
            o.addProperty("passMembers", cnt[0] + cnt[2]);
            o.addProperty("passFee", money(fee[0] + fee[2]));
            o.addProperty("passFeeMileage", money(mil[0] + mil[2]));
            o.addProperty("failMembers", String.valueOf(cnt[1] + cnt[3]));
            o.addProperty("failFee", money(fee[1] + fee[3]));
            o.addProperty("failFeeMileage", money(mil[1] + mil[3]));
            out.add(o);
        }
        sortDesc(out, "cdate");
        return ok("data", o("teamLeaderWageList", out));
    }

    private JsonElement rewards(JsonObject d, String year) {
        TreeMap<String, List<JsonObject>> months = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject x : all("recommRewards"))
            if (n(x, "driverId") == n(d, "driverId") && s(x, "date").startsWith(year))
                months.computeIfAbsent(s(x, "date").substring(0, 7), k -> new ArrayList<>()).add(x);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : months.entrySet()) {
            double sum = 0;
            List<JsonObject> details = new ArrayList<>();
            for (JsonObject x : e.getValue()) {
                sum += dbl(x, "rewardFee") + dbl(x, "leaderRewardFee");
                details.add(o("recommDate", s(x, "date"), "recommDriverName", s(x, "recommDriverName"),
                        "leaderRewardFee", money(dbl(x, "leaderRewardFee")), "rewardFee", money(dbl(x, "rewardFee"))));
            }
            out.add(o("recommDate", e.getKey() + "-01", "rewardFee", money(sum), "detailList", details));
        }
        return ok("data", o("recommRewardList", out));
    }

    private JsonElement contactInfo(JsonObject d) {
        int id = n(d, "driverId");
        String month = today().substring(0, 7);
        double rewardMonth = 0, rewardTotal = 0, feeMonth = 0, feeTotal = 0;
        List<JsonObject> recent = all("recommRewards");
        sortDesc(recent, "date");
        List<String> ticker = new ArrayList<>();
        for (JsonObject x : recent) {
            double v = dbl(x, "rewardFee") + dbl(x, "leaderRewardFee");
            if (ticker.size() < 5) ticker.add(s(driver(n(x, "driverId")), "realName") + "拉新" + s(x, "recommDriverName") + "获得奖励" + money(v) + "元");
            if (n(x, "driverId") != id) continue;
            rewardTotal += v;
            if (s(x, "date").startsWith(month)) rewardMonth += v;
        }
        for (JsonObject w : all("wages")) {
            if (n(w, "driverId") != id) continue;
            double real = -n(w, "deductionFee");
            for (String k : WAGE) for (JsonObject x : list(w.getAsJsonArray(k))) real += dbl(x, "realFee");
            feeTotal += real;
            if (s(w, "cdate").equals(month)) feeMonth += real;
        }
        int joined = 0;
        for (JsonObject x : all("invitees")) if (n(x, "inviterId") == id && s(x, "status").equals("40")) joined++;
        boolean leads = false;
        for (JsonObject t : all("teams")) leads |= n(t, "leaderId") == id;
        String status = leads ? "20" : joined > 0 ? "30" : "10";
        return ok("data", o("driverRecommRewardList", ticker, "driverCurrentMonthManageFee", money(feeMonth),
                "driverCurrentMonthRecommRewardFee", money(rewardMonth), "driverTotalRecommRewardFee", money(rewardTotal),
                "driverTotalManageFee", money(feeTotal), "manageStatus", status,
                "teamProgress", joined + "/" + n(db, "teamSize")));
    }

    private JsonElement search(String param, JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : all("drivers")) {
            if (!cityCode(d).equals(cityCode(me))) continue;
            if (s(d, "realName").contains(param) || s(d, "phone").contains(param) || s(car(d), "licenseNumber").contains(param))
                l.add(o("driver", driverBean(d), "nodes", teamPath(d)));
        }
        return ok("data", l);
    }

    private JsonObject myTeam(JsonObject d) {
        for (JsonObject t : all("teams")) if (n(t, "leaderId") == n(d, "driverId")) return t;
        return team(n(d, "teamId"));
    }

    private JsonElement teamData(JsonObject t) {
        JsonObject leader = n(t, "leaderId") == 0 ? null : driver(n(t, "leaderId"));
        JsonObject inviter = leader == null ? null : find("drivers", "driverId", n(leader, "inviterId"));
        List<JsonObject> teams = new ArrayList<>(), members = new ArrayList<>();
        for (JsonObject c : all("teams")) {
            if (n(c, "parentId") != n(t, "teamId")) continue;
            String ln = n(c, "leaderId") == 0 ? "" : s(driver(n(c, "leaderId")), "realName");
            teams.add(o("teamId", n(c, "teamId"), "teamName", s(c, "teamName"), "groupId", n(c, "groupId"), "total", subtreeMembers(c).size(),
                    "leaderId", n(c, "leaderId"), "leader", ln, "leaderName", ln, "isSelected", false));
        }
        for (JsonObject d : all("drivers")) if (n(d, "teamId") == n(t, "teamId")) members.add(driverBean(d));
        JsonObject lb = leader == null ? null : driverBean(leader);
        if (lb != null) { // the app shows leader.leaderName and opens leader.leaderId: the team leader himself
            lb.addProperty("leaderName", s(leader, "realName"));
            lb.addProperty("leaderId", n(leader, "driverId"));
        }
        return ok("data", o("leader", lb, "total", subtreeMembers(t).size(),
                "groupName", s(group(n(t, "groupId")), "groupName"), "teamName", s(t, "teamName"), "teams", teams,
                "inviter", inviter == null ? null : driverBean(inviter), "drivers", members, "driverTotal", members.size()));
    }

    private JsonElement groupList(JsonObject b, boolean byGroup) {
        JsonObject d = driver(n(b, "driverId"));
        int gid = byGroup || n(b, "groupId") != 0 ? n(b, "groupId") : n(d, "groupId");
        JsonObject g = group(gid);
        List<JsonObject> groups = new ArrayList<>(), drivers = new ArrayList<>(), nodes = new ArrayList<>();
        for (JsonObject c : all("groups"))
            if (n(c, "parentId") == gid) groups.add(o("id", n(c, "id"), "groupId", n(c, "id"), "groupName", s(c, "groupName"),
                    "parentId", n(c, "parentId"), "orgId", n(c, "orgId"), "leader", leaderName(c), "state", s(c, "state"), "remark", s(c, "remark")));
        for (JsonObject x : all("drivers")) if (n(x, "groupId") == gid) drivers.add(driverBean(x));
        for (JsonObject c = g; c != null; c = find("groups", "id", n(c, "parentId"))) nodes.add(0, o("id", n(c, "id"), "level", 0, "name", s(c, "groupName")));
        for (int i = 0; i < nodes.size(); i++) nodes.get(i).addProperty("level", i + 1);
        JsonObject leader = find("drivers", "driverId", n(g, "leaderId")), lb = null;
        if (leader != null) { // the app shows leader.leaderName and opens leader.leaderId: the group leader himself
            lb = driverBean(leader);
            lb.addProperty("leaderName", s(leader, "realName"));
            lb.addProperty("leaderId", n(leader, "driverId"));
            lb.addProperty("roleName", "驾管");
        }
        JsonObject res = ok("groups", groups);
        res.add("drivers", el(drivers));
        res.add("leader", el(lb));
        res.add("nodes", el(nodes));
        return res;
    }

    private JsonElement leaderInfo(JsonObject d) {
        JsonObject leader = null;
        for (JsonObject g = group(n(d, "groupId")); g != null && leader == null; g = find("groups", "id", n(g, "parentId")))
            if (n(g, "leaderId") != 0 && n(g, "leaderId") != n(d, "driverId")) leader = driver(n(g, "leaderId"));
        if (leader == null && n(group(n(d, "groupId")), "leaderId") != 0) leader = driver(n(group(n(d, "groupId")), "leaderId"));
        if (leader == null) throw new Fail(400, "暂无驾管信息");
        JsonObject t = team(n(d, "teamId")), g = group(n(d, "groupId"));
        return ok("data", o("leader", o("leaderName", s(leader, "realName"), "phone", s(leader, "phone"), "groupId", n(g, "id"),
                "groupName", s(g, "groupName"), "teamId", n(t, "teamId"), "teamName", s(t, "teamName"), "roleName", "驾管",
                "leaderId", n(leader, "driverId"))));
    }

    // ---- recruiting, QR code, complaints -----------------------------------------------------

    private JsonElement registerList(JsonObject d, int page, int size) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : all("invitees")) {
            if (n(x, "inviterId") != n(d, "driverId")) continue;
            l.add(o("id", n(x, "id"), "realName", s(x, "realName"), "gender", s(x, "gender"), "phone", s(x, "phone"), "idCard", s(x, "idCard"),
                    "inviterId", n(d, "driverId"), "inviterName", s(d, "realName"), "status", s(x, "status"), "remark", s(x, "remark"),
                    "createDate", s(x, "createDate")));
        }
        sortDesc(l, "createDate");
        return ok("data", o("total", l.size(), "drivers", page(l, page, size)));
    }

    private JsonElement qrCode(JsonObject d) {
        return ok("data", o("QRCodeUrl", base + "/battery/swap?driverId=" + n(d, "driverId") + "&carId=" + n(d, "carId") + "&date=" + today()));
    }

    private JsonElement driverEntry(JsonObject b) {
        if (s(b, "realName").trim().isEmpty()) throw new Fail(400, "姓名不能为空");
        if (s(b, "idCard").trim().isEmpty()) throw new Fail(400, "身份证号不能为空");
        if (s(b, "gender").isEmpty()) throw new Fail(400, "请选择性别");
        if (s(b, "city").isEmpty()) throw new Fail(400, "请选择地区");
        JsonObject inviter = find("drivers", "driverId", n(b, "inviterId"));
        if (inviter == null) throw new Fail(400, "推荐人不存在");
        for (JsonObject x : all("invitees")) if (s(x, "idCard").equals(s(b, "idCard").trim())) throw new Fail(400, "该身份证号已提交过申请");
        int id = db.getAsJsonArray("invitees").size() + 1;
        db.getAsJsonArray("invitees").add(o("id", id, "inviterId", n(inviter, "driverId"), "realName", s(b, "realName").trim(),
                "gender", s(b, "gender"), "phone", s(b, "phone"), "idCard", s(b, "idCard").trim(), "city", s(b, "city"),
                "groupId", n(b, "groupId") != 0 ? n(b, "groupId") : n(inviter, "groupId"), "status", "10", "remark", "", "createDate", now()));
        return ok("data", id);
    }

    private JsonElement addComplain(JsonObject b) {
        JsonObject d = driver(n(b, "driverId")), x = replaceByOrder(s(b, "orderId"));
        if (x == null || n(x, "driverId") != n(d, "driverId")) throw new Fail(400, "订单不存在");
        if (s(b, "complainContent").trim().isEmpty()) throw new Fail(400, "请输入投诉内容");
        if (n(x, "complainState") != 1) throw new Fail(400, "该订单不能再投诉");
        int id = db.getAsJsonArray("complaints").size() + 1;
        db.getAsJsonArray("complaints").add(o("id", id, "driverId", n(d, "driverId"), "driverName", s(b, "driverName"), "orderId", s(b, "orderId"),
                "complainContent", s(b, "complainContent"), "complainPhotoPathList", b.has("complainPhotoPathList") ? b.get("complainPhotoPathList") : new JsonArray(),
                "createTime", now()));
        x.addProperty("complainState", 2);
        return ok("data", id);
    }

    // ---- swap records, violations ------------------------------------------------------------

    private JsonElement replaceList(Req r) {
        String from = r.s("startTime"), to = r.s("endTime");
        JsonObject d = driver(r.i("driverId"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : replacesOf(d)) if (s(x, "cdate").compareTo(from) >= 0 && s(x, "cdate").compareTo(to) < 0) l.add(x);
        return replaceData(d, l, page(l, r.i("pageIndex"), r.i("pageSize")));
    }

    private JsonElement replaceData(JsonObject d, List<JsonObject> range, List<JsonObject> shown) {
        double real = 0, fee = 0;
        for (JsonObject x : range) { real += dbl(x, "realMileage"); fee += dbl(x, "feeMileage"); }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : shown) rows.add(replaceBean(d, x));
        return ok("data", o("total", range.size(), "replaces", rows, "replaceCount", o("totalRealMileage", money(real),
                "totalDiffMileage", money(real - fee), "totalFeeMileage", money(fee)), "totalMileage", money(real)));
    }

    private JsonObject replaceBean(JsonObject d, JsonObject x) {
        double odo = n(d, "baseMileage");
        for (JsonObject y : replacesOf(d)) if (s(y, "cdate").compareTo(s(x, "cdate")) <= 0) odo += dbl(y, "realMileage");
        double should = dbl(x, "feeMileage") * dbl(x, "price");
        JsonObject car = car(d), st = find("stations", "stationId", n(x, "stationId"));
        return o("id", n(x, "id"), "cdate", s(x, "cdate"), "licenseNumber", s(car, "licenseNumber"),
                "modelName", s(model(n(car, "carModelId")), "carModelName"), "driverName", s(d, "realName"),
                "shouldFee", money(should), "realFee", money(Math.max(0, should - dbl(x, "giftFee") - dbl(x, "freeFee"))),
                "realMileage", money(dbl(x, "realMileage")), "totalMileage", money(odo), "feeMileage", money(dbl(x, "feeMileage")),
                "giftFee", money(dbl(x, "giftFee")), "freeFee", money(dbl(x, "freeFee")), "stationName", st == null ? "" : s(st, "stationName"),
                "shiftName", s(x, "shiftName"), "orderId", s(x, "orderId"), "complainState", n(x, "complainState"));
    }

    /** The driver's swap records, newest first. */
    private List<JsonObject> replacesOf(JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : all("replaces")) if (n(x, "driverId") == n(d, "driverId")) l.add(x);
        sortDesc(l, "cdate");
        return l;
    }

    private JsonObject replaceByOrder(String orderId) {
        for (JsonObject x : all("replaces")) if (s(x, "orderId").equals(orderId)) return x;
        return null;
    }

    /** status 3 lists handled violations, any other status the unhandled ones. */
    private JsonElement violations(JsonObject d, int page, int size, int status) {
        List<JsonObject> l = new ArrayList<>();
        String plate = s(car(d), "licenseNumber");
        for (JsonObject v : all("violations")) {
            if (n(v, "driverId") != n(d, "driverId") || (n(v, "processStatus") == 3) != (status == 3)) continue;
            l.add(o("licenseNumber", plate, "cdate", s(v, "cdate"), "point", n(v, "point"), "fee", n(v, "fee"), "address", s(v, "address"),
                    "reason", s(v, "reason"), "processStatus", n(v, "processStatus"), "paymentStatus", n(v, "paymentStatus")));
        }
        sortDesc(l, "cdate");
        return ok("data", o("total", l.size(), "violations", page(l, page, size)));
    }

    private int[] violationCount(JsonObject d) {
        int[] c = new int[2];
        for (JsonObject v : all("violations")) if (n(v, "driverId") == n(d, "driverId")) c[n(v, "processStatus") == 3 ? 1 : 0]++;
        return c;
    }

    // ---- store lookups ----------------------------------------------------------------------

    private JsonObject driverBean(JsonObject d) {
        JsonObject t = find("teams", "teamId", n(d, "teamId")), leader = null; // none yet for drivers 1 and 228
        boolean leads = false;
        for (JsonObject x : all("teams")) leads |= n(x, "leaderId") == n(d, "driverId");
        for (JsonObject x = t; x != null && leader == null; x = find("teams", "teamId", n(x, "parentId")))
            if (n(x, "leaderId") != 0 && n(x, "leaderId") != n(d, "driverId")) leader = driver(n(x, "leaderId"));
        return o("driverId", n(d, "driverId"), "driverName", s(d, "realName"), "gender", s(d, "gender"), "phone", s(d, "phone"),
                "city", cityName(d), "groupId", n(d, "groupId"), "groupName", groupName(d), "teamId", n(d, "teamId"),
                "teamName", t == null ? "" : s(t, "teamName"), "licenseNumber", s(car(d), "licenseNumber"), "driverTypeName", leads ? "队长" : "",
                "roleName", leads ? "队长" : "队员", "leaderName", leader == null ? "" : s(leader, "realName"),
                "leaderId", leader == null ? 0 : n(leader, "driverId"));
    }

    /** Team chain from the root team down to the driver's team (DNode / DriverNode). */
    private List<JsonObject> teamPath(JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t = find("teams", "teamId", n(d, "teamId")); t != null; t = find("teams", "teamId", n(t, "parentId")))
            l.add(0, o("level", 0, "groupId", n(t, "groupId"), "teamId", n(t, "teamId"), "id", n(t, "teamId"), "name", s(t, "teamName")));
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("level", i + 1);
        return l;
    }

    private List<JsonObject> subtreeMembers(JsonObject t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : all("drivers")) if (n(d, "teamId") == n(t, "teamId")) l.add(d);
        for (JsonObject c : all("teams")) if (n(c, "parentId") == n(t, "teamId")) l.addAll(subtreeMembers(c));
        return l;
    }

    private String leaderName(JsonObject g) {
        JsonObject d = find("drivers", "driverId", n(g, "leaderId"));
        return d == null ? "" : s(d, "realName");
    }

    private JsonObject city(JsonObject d) {
        String plate = s(car(d), "licenseNumber");
        for (JsonObject c : all("cities")) if (plate.startsWith(s(c, "licenseHead"))) return c;
        return all("cities").get(0);
    }

    private String cityCode(JsonObject d) { return s(city(d), "code"); }

    private String cityName(JsonObject d) { return s(city(d), "name"); }

    private String groupName(JsonObject d) { return s(group(n(d, "groupId")), "groupName"); }

    private JsonObject driver(int id) { return must(find("drivers", "driverId", id), "司机不存在"); }

    private JsonObject car(JsonObject d) { return must(find("cars", "carId", n(d, "carId")), "车辆不存在"); }

    private JsonObject model(int id) { return must(find("carModels", "carModelId", id), "车型不存在"); }

    private JsonObject team(int id) { return must(find("teams", "teamId", id), "小队不存在"); }

    private JsonObject group(int id) { return must(find("groups", "id", id), "组织不存在"); }

    private static JsonObject must(JsonObject o, String msg) {
        if (o == null) throw new Fail(400, msg);
        return o;
    }

    private JsonObject find(String list, String key, int id) {
        for (JsonObject o : all(list)) if (n(o, key) == id) return o;
        return null;
    }

    private List<JsonObject> all(String name) { return list(db.getAsJsonArray(name)); }

    /** Items with status "10", by sort. */
    private List<JsonObject> active(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(name)) if (s(o, "status").equals("10")) l.add(o);
        l.sort(Comparator.comparingInt(o -> n(o, "sort")));
        return l;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<String> pluck(List<JsonObject> l, String k) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : l) out.add(s(o, k));
        return out;
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * Math.max(size, 0));
        return from >= l.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static void sortDesc(List<JsonObject> l, String k) { l.sort((a, b) -> s(b, k).compareTo(s(a, k))); }

    /** Sorts rank rows by their "_v" value, highest first, and drops it. */
    private static List<JsonObject> byValue(List<JsonObject> l) {
        l.sort((a, b) -> Double.compare(dbl(b, "_v"), dbl(a, "_v")));
        for (JsonObject o : l) o.remove("_v");
        return l;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String money(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    private static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JsonObject ok(Object... kv) {
        JsonObject o = o("code", OK, "message", "成功");
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) v) a.add(el(x));
        return a;
    }

    /** Resolves seed dates written relative to today: "@-3 08:00:00" (days), "@-1m" (months). */
    private static JsonElement rel(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(rel(x.getValue()));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, rel(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                boolean month = !m.group(2).isEmpty();
                Calendar c = Calendar.getInstance();
                c.add(month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(new SimpleDateFormat(month ? "yyyy-MM" : "yyyy-MM-dd").format(c.getTime()) + m.group(3));
            }
        }
        return e;
    }

    /** A small plain image for the seed's picture URLs (icons, banners, policies), coloured by name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) im.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
