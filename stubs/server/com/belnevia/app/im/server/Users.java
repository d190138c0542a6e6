// Backend stand-in (see StubServer): users, SMS login, profile, photo, push token, cities, communities and the
// user's address.
package com.belnevia.app.im.server;

import static com.belnevia.app.im.server.StubServer.OK;
import static com.belnevia.app.im.server.StubServer.day;
import static com.belnevia.app.im.server.StubServer.fail;
import static com.belnevia.app.im.server.StubServer.m;
import static com.belnevia.app.im.server.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves user login, profile, photo, city, community and address requests from in-memory maps,
 * registering each route on the shared server when constructed. Logging in needs a prior
 * sendCheckSms: it stores a six-digit code per mobile that is valid for ten minutes and accepted
 * once, and a later send replaces it. The first successful login creates the user and gives it
 * copies of the seed data's newcomer vouchers, tickets and packages; if any package is in STORAGE,
 * the user is also recorded in expressDue. Each login issues a fresh token and removes the
 * previous one from byToken. Saving an address sets communityId, which selects the VIP packages
 * that userCenter reports. locationCommunity picks the closest community within the seed radius
 * using the haversine formula, where 12742 km is the Earth's diameter.
 */
final class Users {
    static final class User {
        String userNo, token, mobile, userName, photoUrl = "", openimID, xgToken, communityId, vipExpire;
        JsonObject address, vipPkg;
        boolean vip;
        final List<JsonObject> vouchers = new ArrayList<>(), tickets = new ArrayList<>(), packages = new ArrayList<>();
    }

    private static final long CODE_LIFE = 10 * 60 * 1000;
    private final StubServer s;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, User> mByMobile = new HashMap<>();
    private final Map<String, String[]> mCodes = new HashMap<>(); // mobile -> {code, expiry millis, used "1"}
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> expressDue = new HashMap<>(); // openimID -> new user owed the stored-packages notice
    final Map<String, byte[]> photos = new HashMap<>();

    Users(StubServer s) {
        this.s = s;
        s.route("/user/sendCheckSms", false, this::sendSms);
        s.route("/user/checkNum", false, this::login);
        s.route("/usr/checkNum", false, r -> {
            throw fail("请使用短信验证码登录");
        });
        s.route("/user/userCenter", true, r -> info(r.user));
        s.route("/user/uploadUserPhoto", true, this::photo);
        s.route("/user/editUserXGToken", true, r -> {
            r.user.xgToken = r.get("xgToken");
            return OK;
        });
        s.route("/user/editUserName", true, r -> {
            r.user.userName = r.need("userName", "名字不能为空");
            return OK;
        });
        s.route("/user/getAllCity", false, r -> s.seed.get("cities"));
        s.route("/user/getCommunity", false, this::communities);
        s.route("/user/saveUserAddress", true, this::saveAddress);
        s.route("/user/getListAddress", true, r -> {
            if (r.user.address == null) throw fail("您还没有设置地址");
            return r.user.address;
        });
        s.route("/user/locationCommunity", false, this::locate);
    }

    String lastCode(String mobile) {
        String[] c = mCodes.get(mobile);
        return c == null ? null : c[0];
    }

    private Object sendSms(StubServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号码格式不正确");
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE), ""});
        System.out.println("[SMS] " + mobile + ": 您的登录验证码是" + code + "，10分钟内有效。");
        return OK;
    }

    private Object login(StubServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号码"), code = r.need("validatecode", "请输入短信验证码");
        String[] c = mCodes.get(mobile);
        if (c == null || !c[2].isEmpty() || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            throw fail("验证码错误或已失效");
        }
        c[2] = "1";
        User u = mByMobile.computeIfAbsent(mobile, this::create);
        byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return m("userNo", u.userNo, "token", u.token, "userName", u.userName, "photoUrl", u.photoUrl,
                "mobile", u.mobile, "openimID", u.openimID, "address", u.address);
    }

    /** A new user with the vouchers, tickets and packages the data file gives a newcomer. */
    private User create(String mobile) {
        User u = new User();
        u.userNo = "U" + s.next();
        u.mobile = mobile;
        u.openimID = "u" + mobile;
        u.userName = "用户" + mobile.substring(7);
        JsonObject gift = s.seed.getAsJsonObject("newUser");
        for (JsonElement e : gift.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("voucherRecordId", "V" + s.next());
            v.addProperty("vaildateTime", day(v.remove("days").getAsLong()));
            v.addProperty("ticketType", "CASH");
            u.vouchers.add(v);
        }
        for (JsonElement e : gift.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            for (int i = 0; i < t.get("n").getAsInt(); i++) {
                JsonObject c = t.deepCopy();
                c.remove("n");
                c.addProperty("pkgDetailRecordId", "T" + s.next());
                c.addProperty("endTime", day(c.remove("days").getAsLong()));
                u.tickets.add(c);
            }
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        for (JsonElement e : gift.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String id = s.next();
            p.addProperty("id", "P" + id);
            p.addProperty("bill", "7" + id + mobile.substring(5));
            LocalDateTime stored = LocalDateTime.now().minusHours(p.remove("hoursAgo").getAsLong());
            p.addProperty("storeTime", stored.format(f));
            if ("SIGNED".equals(str(p, "status"))) p.addProperty("completeDeliverTime", stored.plusHours(2).format(f));
            if (!p.has("level")) p.addProperty("level", -1);
            if ("STORAGE".equals(str(p, "status"))) expressDue.put(u.openimID, u);
            u.packages.add(p);
        }
        return u;
    }

    List<JsonObject> vipPackages(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.list("vipPackages")) if (str(p, "communityId").equals(u.communityId)) l.add(p);
        return l;
    }

    private Object info(User u) {
        List<JsonObject> pkgs = vipPackages(u);
        Object member = null;
        if (u.vip) {
            member = m("memberName", str(u.vipPkg, "memberName"), "iconUrlM", str(u.vipPkg, "iconUrlM"),
                    "iconUrlS", str(u.vipPkg, "iconUrlS"), "expireTime", "有效期至" + u.vipExpire,
                    "introduceUrl", str(u.vipPkg, "introduceUrl"));
        } else if (!pkgs.isEmpty()) {
            member = m("memberName", "普通用户", "iconUrlM", str(pkgs.get(0), "iconUrlM"), "btnName", "开通会员",
                    "buyUrl", s.base + "/h5/index.html?login=" + u.token + "&communityId=" + u.communityId,
                    "introduceUrl", str(pkgs.get(0), "introduceUrl"));
        }
        return m("userName", u.userName, "photoUrl", u.photoUrl, "mobile", u.mobile,
                "address", u.address == null ? new JsonObject() : u.address, "member", member, "vip", u.vip,
                "hasCommunityVipPkg", !pkgs.isEmpty());
    }

    private Object photo(StubServer.Req r) {
        if (r.file == null || r.file.length == 0) throw fail("请选择头像图片");
        String name = s.next() + ".jpg";
        photos.put(name, r.file);
        r.user.photoUrl = s.base + "/photo/" + name;
        return m("photoUrl", r.user.photoUrl);
    }

    private Object communities(StubServer.Req r) {
        List<Object> l = new ArrayList<>();
        for (JsonObject c : s.list("communities")) {
            if (str(c, "cityId").equals(r.get("cityId"))) {
                l.add(m("communityId", str(c, "communityId"), "districtId", str(c, "districtId"),
                        "communityName", str(c, "communityName")));
            }
        }
        return l;
    }

    /** The full address of a community (names derived from its ids) with the given detail. */
    JsonObject addressOf(JsonObject c, String detail) {
        JsonObject city = s.find("cities", "cityId", str(c, "cityId"));
        JsonObject a = new JsonObject();
        for (String k : new String[]{"provinceName", "provinceId", "cityName", "cityId"}) a.addProperty(k, str(city, k));
        for (String k : new String[]{"communityName", "communityId", "districtName", "districtId"}) a.addProperty(k, str(c, k));
        a.addProperty("address", detail);
        a.addProperty("fullAddress", str(city, "provinceName") + str(city, "cityName") + str(c, "communityName") + detail);
        return a;
    }

    private Object saveAddress(StubServer.Req r) {
        JsonObject c = s.find("communities", "communityId", r.need("communityId", "请选择小区"));
        if (c == null) throw fail("小区不存在");
        String detail = r.get("address");
        r.user.address = addressOf(c, detail == null ? "" : detail);
        r.user.communityId = str(c, "communityId");
        return OK;
    }

    private Object locate(StubServer.Req r) {
        double lng = Double.parseDouble(r.need("longitude", "定位失败")), lat = Double.parseDouble(r.need("latitude", "定位失败"));
        JsonObject best = null;
        double bestKm = s.seed.get("locateRadiusKm").getAsDouble();
        for (JsonObject c : s.list("communities")) {
            double dLat = Math.toRadians(c.get("lat").getAsDouble() - lat), dLng = Math.toRadians(c.get("lng").getAsDouble() - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(c.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 12742 * Math.asin(Math.sqrt(h));
            if (km <= bestKm) {
                bestKm = km;
                best = c;
            }
        }
        if (best == null) throw fail("您所在的位置暂未开通服务，请手动选择小区");
        return addressOf(best, "");
    }
}
