// Backend stand-in (see StubServer): the user's express packages, home delivery bookings and express chat cards.
package com.belnevia.app.im.server;

import static com.belnevia.app.im.server.StubServer.OK;
import static com.belnevia.app.im.server.StubServer.day;
import static com.belnevia.app.im.server.StubServer.fail;
import static com.belnevia.app.im.server.StubServer.m;
import static com.belnevia.app.im.server.StubServer.money;
import static com.belnevia.app.im.server.StubServer.str;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

final class Express {
    private final StubServer s;

    Express(StubServer s) {
        this.s = s;
        s.route("/express/client/userPkgRecvList", true, this::received);
        s.route("/expressBusinessController/findUserPkgReceive", true, this::myPackages);
        s.route("/express/client/storedPkgs", true, this::stored);
        s.route("/express/client/generatePkgBookOrder", true, this::bookDelivery);
        s.route("/express/client/urgeOrder", true, this::urge);
        s.route("/express/client/pushExpress", true, this::push);
        YWAPI.getIMKitInstance().getIMCore().addConnectionListener(new IYWConnectionListener() {
            public void onDisconnect(int code, String info) {
            }

            public void onReConnecting() {
            }

            public void onReConnected() {
                synchronized (s) {
                    Users.User u = s.users.expressDue.remove(YWAPI.getIMKitInstance().getIMCore().getLoginUserId());
                    if (u != null) notice(u);
                }
            }
        });
    }

    String detailUrl(Users.User u, JsonObject p) {
        return s.base + "/h5/express.html?id=" + str(p, "id") + "&login=" + u.token;
    }

    /** The user's packages, latest stored first. */
    private List<JsonObject> packages(Users.User u) {
        List<JsonObject> l = new ArrayList<>(u.packages);
        l.sort((a, b) -> str(b, "storeTime").compareTo(str(a, "storeTime")));
        return l;
    }

    private List<JsonObject> withStatus(Users.User u, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : u.packages) if (status.equals(str(p, "status"))) l.add(p);
        return l;
    }

    private Object received(StubServer.Req r) {
        List<Object> l = new ArrayList<>();
        for (JsonObject p : packages(r.user)) {
            l.add(m("bill", str(p, "bill"), "expressName", str(p, "expressName"), "storeTime", str(p, "storeTime"),
                    "expressDetailUrl", detailUrl(r.user, p)));
        }
        return l;
    }

    /** "NUCOMMENT": packages not rated yet (in service or awaiting a rating); "COMMENT": rated ones. */
    private Object myPackages(StubServer.Req r) {
        boolean rated = "COMMENT".equals(r.get("userCommentFlag"));
        List<Object> l = new ArrayList<>();
        for (JsonObject p : packages(r.user)) {
            if (rated != p.get("level").getAsInt() >= 0) continue;
            l.add(m("url", detailUrl(r.user, p), "expressName", str(p, "expressName"), "bill", str(p, "bill"),
                    "status", str(p, "status"), "completeDeliverTime", str(p, "completeDeliverTime"),
                    "level", p.get("level").getAsInt()));
        }
        return s.page(l, r);
    }

    /** Delivery slots still ahead today, else tomorrow's: {date, slots}. */
    private Object[] offer() {
        List<String> today = new ArrayList<>(), all = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("deliveryTimes")) {
            all.add(e.getAsString());
            if (LocalTime.parse(e.getAsString().substring(0, 5)).isAfter(LocalTime.now())) today.add(e.getAsString());
        }
        return today.isEmpty() ? new Object[]{day(1), all} : new Object[]{day(0), today};
    }

    private Object stored(StubServer.Req r) {
        List<Object> sum = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject p : withStatus(r.user, "STORAGE")) {
            sum.add(m("expressName", str(p, "expressName"), "pkgCharge", money(p.get("pkgCharge").getAsBigDecimal())));
            total = total.add(p.get("pkgCharge").getAsBigDecimal());
        }
        Object[] offer = offer();
        return m("pkgSumInfo", sum, "totalCharge", money(total), "bookDate", offer[0], "orderTimeLine", offer[1]);
    }

    private Object bookDelivery(StubServer.Req r) {
        List<JsonObject> pkgs = withStatus(r.user, "STORAGE");
        if (pkgs.isEmpty()) throw fail("暂无待派送的包裹");
        Object[] offer = offer();
        String date = r.need("bookDate", "请选择预约时间"), time = r.need("bookTimeLine", "请选择预约时间");
        if (!date.equals(offer[0]) || !((List<?>) offer[1]).contains(time)) throw fail("该预约时间已不可选，请重新选择");
        Orders.Order o = s.orders.newOrder(r.user, "DELIVERY", "快递到家");
        o.serviceTime = date + " " + time;
        o.summoney = BigDecimal.ZERO;
        for (JsonObject p : pkgs) {
            o.summoney = o.summoney.add(p.get("pkgCharge").getAsBigDecimal());
            p.addProperty("status", "APPOINTMENT");
        }
        o.pkgs = pkgs;
        o.userMemo = pkgs.size() + "个包裹";
        return m("orderId", o.orderId);
    }

    private Object urge(StubServer.Req r) {
        if (withStatus(r.user, "APPOINTMENT").isEmpty() && withStatus(r.user, "TAKEN").isEmpty()) {
            throw fail("暂无派送中的包裹");
        }
        s.text(r.user, "已为您催促派送员，包裹将尽快送达，请保持电话畅通。");
        return OK;
    }

    /** The system account's notice of the stored packages, as the app's notification helper unwraps it ("customize"). */
    private void notice(Users.User u) {
        int n = withStatus(u, "STORAGE").size();
        if (n == 0) return;
        String place = u.address == null ? "小区" : str(u.address, "communityName");
        Object notice = m("commandId", "EXPRESS_NOTIFICATION", "isFromHome", "no", "result", m("model", "DELIVERY",
                "title", "包裹到站提醒", "content", "您有" + n + "个包裹已到达" + place + "服务站，点击预约送货上门。",
                "mobile", str(s.seed, "courierPhone"), "thumbUrl", s.base + "/img/express.png"));
        ImHub.sendCustom("云帆助手", u.openimID, s.gson.toJson(m("customize", notice)));
    }

    /** One EXPRESS_NOTIFICATION card per stored package. */
    private Object push(StubServer.Req r) {
        String place = r.user.address == null ? "小区" : str(r.user.address, "communityName");
        for (JsonObject p : withStatus(r.user, "STORAGE")) {
            String text = "您的" + str(p, "expressName") + "包裹（单号" + str(p, "bill") + "）已到达" + place
                    + "服务站，可预约送货上门。";
            s.card(r.user, "EXPRESS_NOTIFICATION", m("model", "DELIVERY", "title", "您的包裹", "content", text,
                    "mobile", str(s.seed, "courierPhone"), "type", "4", "actionUrl", detailUrl(r.user, p)));
        }
        return OK;
    }
}
