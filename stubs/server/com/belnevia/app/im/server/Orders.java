// Backend stand-in (see StubServer): service catalogue, bookings, orders, bills, payments, vouchers, tickets,
// comments, VIP packages, chat commands, home messages and the app version.
package com.belnevia.app.im.server;

import static com.belnevia.app.im.server.StubServer.OK;
import static com.belnevia.app.im.server.StubServer.ZERO_PAY;
import static com.belnevia.app.im.server.StubServer.day;
import static com.belnevia.app.im.server.StubServer.fail;
import static com.belnevia.app.im.server.StubServer.m;
import static com.belnevia.app.im.server.StubServer.money;
import static com.belnevia.app.im.server.StubServer.now;
import static com.belnevia.app.im.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Orders {
    static final class Order {
        String orderId, orderNumber, kind, serviceName, orderDesc, status, serviceTime, orderTime, userMemo,
                contact, contactPhone, contactAddress, communityId, voucherId, ticketId, paidMarkTime, comment;
        BigDecimal summoney, realPrice;
        boolean quote, paid;
        int level = -1;
        Users.User user;
        JsonObject vipPkg;
        List<JsonObject> pkgs = Collections.emptyList();
    }

    private static final List<String> FINISHED = Arrays.asList("COMPLETE", "SERVICECOMPLETE", "CANCEL", "REFUND");
    static final Map<String, String> STATUS_DESC = new HashMap<>();

    static {
        String[] d = {"WAITFORPAY", "待支付", "DABAIAPPOINT", "平台接单", "SERVICERAPPOINT", "已预约", "APPOINTANDPAY",
                "预约并支付", "MERCHANT_RECEIVE", "服务商接单", "PAID", "已付款", "PAD_FAIL", "支付失败", "CANCEL", "已取消",
                "COMPLETE", "订单完成", "SERVICECOMPLETE", "订单完成", "REFUND", "退款"};
        for (int i = 0; i < d.length; i += 2) STATUS_DESC.put(d[i], d[i + 1]);
    }

    private final StubServer s;
    final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final Map<String, JsonObject> mServices = new LinkedHashMap<>(); // every tree node and item by id
    private final Map<String, String> mServiceCommunity = new HashMap<>();

    Orders(StubServer s) {
        this.s = s;
        JsonObject trees = s.seed.getAsJsonObject("services");
        for (String cid : trees.keySet()) index(cid, trees.getAsJsonArray(cid));
        JsonObject items = s.seed.getAsJsonObject("items");
        for (String menu : items.keySet()) {
            for (JsonElement e : items.getAsJsonArray(menu)) {
                mServices.put(str(e.getAsJsonObject(), "providerServiceId"), e.getAsJsonObject());
                mServiceCommunity.put(str(e.getAsJsonObject(), "providerServiceId"), mServiceCommunity.get(menu));
            }
        }
        s.route("/provider/findTreeServiceItem", false, r -> tree(r.get("communityId")));
        s.route("/provider/search", false, this::search);
        s.route("/provider/findServiceItem", false, this::serviceItems);
        s.route("/provider/gotoOpenim", true, this::gotoOpenim);
        s.route("/homePage/msg", false, r -> s.seed.get("messages"));
        s.route("/order/app/bookingTimeList", false, r -> slots());
        s.route("/order/app/bookingOrder", true, this::book);
        s.route("/order/app/appAppointment", true, r -> OK);
        s.route("/order/app/myOrderList", true, this::orderList);
        s.route("/order/app/getBill", true, this::bill);
        s.route("/order/app/userComment", true, this::comment);
        s.route("/app/pay/orderPayment.do", true, this::pay);
        s.route("/app/pay/payMark", true, this::payMark);
        s.route("/h5api/cancelOrder", true, this::cancel);
        s.route("/voucher/listUserVouchers", true, this::vouchers);
        s.route("/vip/pageListDetailRecord", true, this::tickets);
        s.route("/vip/buyVip", true, this::buyVip);
        s.route("/command/getCommand", true, this::command);
        s.route("/base/checkAndroidVersion", false, r -> s.seed.get("version"));
    }

    private void index(String cid, JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            mServices.put(str(n, "providerServiceId"), n);
            mServiceCommunity.put(str(n, "providerServiceId"), cid);
            if (n.has("leafList")) index(cid, n.getAsJsonArray("leafList"));
        }
    }

    JsonObject service(String id) {
        return id == null ? null : mServices.get(id);
    }

    private JsonArray tree(String communityId) {
        JsonArray t = communityId == null ? null : s.seed.getAsJsonObject("services").getAsJsonArray(communityId);
        return t == null ? new JsonArray() : t;
    }

    private Object search(StubServer.Req r) {
        String key = r.need("keyword", "请输入关键字").toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : mServices.entrySet()) {
            if (e.getValue().has("nodeType") && mServiceCommunity.get(e.getKey()).equals(r.get("communityId"))
                    && str(e.getValue(), "serviceName").toLowerCase().contains(key)) l.add(e.getValue());
        }
        return l;
    }

    /** The service's items, else what can be booked under its sub-services at the asked level; nothing for a service of another community. */
    private Object serviceItems(StubServer.Req r) {
        String id = r.need("providerServiceId", "请选择服务");
        JsonObject svc = service(id), items = s.seed.getAsJsonObject("items");
        List<JsonElement> l = new ArrayList<>();
        if (svc == null || !mServiceCommunity.get(id).equals(r.get("communityId"))) return l;
        if (items.has(id)) return items.get(id);
        for (JsonElement e : svc.has("leafList") ? svc.getAsJsonArray("leafList") : new JsonArray()) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "nodeLevel").equals(r.get("nodeLevel"))) continue;
            if (n.has("price")) l.add(n); // a menu offers its seeded items instead
            else if (items.has(str(n, "providerServiceId"))) items.getAsJsonArray(str(n, "providerServiceId")).forEach(l::add);
        }
        return l;
    }

    private Object gotoOpenim(StubServer.Req r) {
        JsonObject svc = service(r.get("providerServiceId"));
        if (svc == null) throw fail("服务不存在");
        s.text(r.user, "您好，欢迎咨询" + str(svc, "serviceName") + "，请直接留言，大白稍后为您服务。");
        return OK;
    }

    private List<Object> slots() {
        List<Object> l = new ArrayList<>();
        for (int d = 1; d <= s.seed.get("bookingDays").getAsInt(); d++) {
            l.add(m("date", day(d), "times", s.seed.get("bookingTimes")));
        }
        return l;
    }

    Order newOrder(Users.User u, String kind, String serviceName) {
        Order o = new Order();
        o.orderId = s.next();
        o.orderNumber = "BN" + LocalDate.now().toString().replace("-", "") + o.orderId;
        o.kind = kind;
        o.serviceName = serviceName;
        o.orderTime = now();
        o.user = u;
        o.communityId = u.communityId;
        o.contact = u.userName;
        o.contactPhone = u.mobile;
        o.contactAddress = u.address == null ? "" : str(u.address, "fullAddress");
        o.quote = true;
        o.status = "WAITFORPAY";
        mOrders.put(o.orderId, o);
        return o;
    }

    private Object book(StubServer.Req r) {
        if (r.user.communityId == null) throw fail("请先选择小区");
        JsonObject svc = service(r.need("serviceId", "请选择具体服务"));
        if (svc == null) throw fail("服务不存在");
        String date = r.need("date", "请选择服务时间"), time = r.need("time", "请选择服务时间");
        boolean slot = false;
        for (JsonElement t : s.seed.getAsJsonArray("bookingTimes")) slot |= t.getAsString().equals(time);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
        if (!slot || days < 1 || days > s.seed.get("bookingDays").getAsInt()) throw fail("请选择有效的服务时间");
        String contact = r.need("userName", "请输入用户名");
        Order o = newOrder(r.user, "BOOKING", str(svc, "serviceName"));
        o.serviceTime = date + " " + time;
        o.contact = contact;
        o.contactPhone = r.get("mobile");
        o.contactAddress = r.get("address");
        o.userMemo = r.get("userMemo");
        boolean first = "FIRST_PAY".equals(str(svc, "payModel")) && svc.has("price");
        if (first) {
            o.summoney = new BigDecimal(str(svc, "price"));
        } else {
            o.quote = false;
            o.status = "DABAIAPPOINT";
        }
        s.card(r.user, first ? "FIRST_BOOKING_ORDER_SUCCESS" : "LAST_BOOKING_ORDER_SUCCESS",
                m("orderId", o.orderId, "orderNumber", o.orderNumber, "scheduleTime", o.serviceTime,
                        "serviceName", o.serviceName, "userMemo", o.userMemo, "contact", o.contact,
                        "contactPhone", o.contactPhone, "summoney", money(o.summoney)));
        return OK;
    }

    Order own(StubServer.Req r) {
        return own(r.user, r.need("orderId", "订单不存在"));
    }

    Order own(Users.User u, String orderId) {
        Order o = mOrders.get(orderId);
        if (o == null || o.user != u) throw fail("订单不存在");
        return o;
    }

    static boolean payable(Order o) {
        return !o.paid && !FINISHED.contains(o.status);
    }

    List<Order> ordersOf(Users.User u) {
        List<Order> l = new ArrayList<>();
        for (Order o : mOrders.values()) if (o.user == u) l.add(0, o);
        return l;
    }

    private Object orderList(StubServer.Req r) {
        String type = r.get("type");
        List<Object> l = new ArrayList<>();
        for (Order o : ordersOf(r.user)) {
            if ("finished".equals(type) != FINISHED.contains(o.status) && !"all".equals(type)) continue;
            l.add(m("orderId", o.orderId, "orderNumber", o.orderNumber, "serviceName", o.serviceName,
                    "status", o.status, "statusDesc", STATUS_DESC.get(o.status), "serviceTime", o.serviceTime,
                    "orderTime", o.orderTime, "summoney", money(o.summoney), "payFlag", payable(o)));
        }
        return s.page(l, r);
    }

    String discount(Order o) {
        return o.quote ? "1" : str(s.find("communities", "communityId", o.communityId), "discount");
    }

    private Object bill(StubServer.Req r) {
        Order o = own(r);
        if (!payable(o)) throw fail(o.paid ? "订单已支付" : "订单已结束");
        return m("quote", o.quote, "summoney", money(o.summoney), "userMemo", o.userMemo, "discount", discount(o));
    }

    /** Amount due = amount x discount (reduction rounded half-up to cents) - card value, floored at 0. A voucher's
     *  minimum applies to the amount before the discount; a ticket only to an order of its service. */
    private Object pay(StubServer.Req r) {
        Order o = own(r);
        if (!payable(o)) throw fail(o.paid ? "订单已支付" : "订单已结束，无法支付");
        String payCode = r.need("payCode", "请选择支付方式");
        if (!payCode.equals("APP_WEIXIN_PAY") && !payCode.equals("ALI_APP_PAY")) throw fail("不支持的支付方式");
        BigDecimal amount = o.quote ? o.summoney : new BigDecimal(r.need("summoney", "请输入消费总额"));
        if (amount.signum() < 0) throw fail("消费总额不正确");
        BigDecimal due = amount.subtract(amount.multiply(BigDecimal.ONE.subtract(new BigDecimal(discount(o))))
                .setScale(2, RoundingMode.HALF_UP));
        JsonObject voucher = card(r.user.vouchers, "voucherRecordId", r.get("voucherRecordId"), "NOT_USED");
        JsonObject ticket = card(r.user.tickets, "pkgDetailRecordId", r.get("pkgDetailRecordId"), "AVAILABLE");
        if (voucher != null && amount.compareTo(minimum(voucher)) < 0) throw fail("该代金券" + str(voucher, "availableCondition"));
        if (ticket != null && !str(ticket, "serviceName").equals(o.serviceName)) throw fail("该体验券不适用于此服务");
        if (voucher != null) due = due.subtract(new BigDecimal(str(voucher, "price")));
        if (ticket != null) due = due.subtract(ticket.get("price").getAsBigDecimal());
        due = due.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        o.summoney = amount;
        o.realPrice = due;
        o.voucherId = r.get("voucherRecordId");
        o.ticketId = r.get("pkgDetailRecordId");
        if (r.get("userMemo") != null) o.userMemo = r.get("userMemo");
        if (due.signum() == 0) {
            settle(o);
            throw new StubServer.ApiError(ZERO_PAY, "支付成功");
        }
        JsonObject cfg = s.seed.getAsJsonObject("pay");
        if (payCode.equals("APP_WEIXIN_PAY")) {
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
            // This prepay id is built locally from the time and the order number, whereas a real
            // WeChat Pay prepay id comes from WeChat's unified order call.
            String prepay = "wx" + ts + o.orderNumber;
            return m("appId", str(cfg, "wxAppId"), "partnerId", str(cfg, "wxPartnerId"), "prepayId", prepay,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts,
                    "sign", md5("appid=" + str(cfg, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                            + str(cfg, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase());
        }
        String info = "partner=\"" + str(cfg, "aliPartner") + "\"&seller_id=\"" + str(cfg, "aliSeller")
                + "\"&out_trade_no=\"" + o.orderNumber + "\"&subject=\"" + o.serviceName + "\"&body=\"" + o.serviceName
                + "\"&total_fee=\"" + money(due) + "\"&notify_url=\"" + s.base + "/app/pay/notify"
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"";
    }

    private static JsonObject card(List<JsonObject> cards, String idKey, String id, String usable) {
        if (id == null) return null;
        for (JsonObject c : cards) {
            if (str(c, idKey).equals(id)) {
                if (!usable.equals(str(c, "status"))) throw fail("该卡券不可用");
                return c;
            }
        }
        throw fail("卡券不存在");
    }

    /** The least amount a voucher needs, read from its condition text ("满50元可用"; none: 0). */
    private static BigDecimal minimum(JsonObject voucher) {
        String n = str(voucher, "availableCondition").replaceAll("[^0-9.]", "");
        return n.isEmpty() ? BigDecimal.ZERO : new BigDecimal(n);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the order paid: a payment with nothing due, or the payment gateway's notice. */
    void settle(Order o) {
        Users.User u = o.user;
        o.paid = true;
        o.status = "PAID";
        o.paidMarkTime = now();
        for (JsonObject v : u.vouchers) if (str(v, "voucherRecordId").equals(o.voucherId)) v.addProperty("status", "USED");
        for (JsonObject t : u.tickets) if (str(t, "pkgDetailRecordId").equals(o.ticketId)) t.addProperty("status", "USED");
        if (o.kind.equals("VIP")) {
            u.vip = true;
            u.vipPkg = o.vipPkg;
            u.vipExpire = day(o.vipPkg.get("days").getAsLong());
            s.card(u, "VIP_PAY_SUCCESS", m("orderId", o.orderId, "orderNumber", o.orderNumber,
                    "serviceName", o.serviceName, "summoney", money(o.realPrice)));
            return;
        }
        for (JsonObject p : o.pkgs) p.addProperty("status", "TAKEN");
        s.card(u, "PAY_SUCCESS", m("orderNumber", o.orderNumber, "summoney", money(o.realPrice),
                "scheduleTime", o.serviceTime, "serviceName", o.serviceName, "userMemo", o.userMemo,
                "contact", o.contact, "contactPhone", o.contactPhone));
        if (!o.pkgs.isEmpty()) {
            s.card(u, "EXPRESS_ON_THEWAY", m("model", "DELIVERY", "content", "派送员正在为您送" + o.pkgs.size()
                    + "个包裹上门，请保持电话畅通。", "mobile", str(s.seed, "courierPhone")));
        }
    }

    private Object payMark(StubServer.Req r) {
        Order o = own(r);
        BigDecimal sum = o.summoney == null ? BigDecimal.ZERO : o.summoney;
        return m("orderNumber", o.orderNumber, "status", o.status, "isPaidMark", o.paid,
                "summoney", sum.doubleValue(), "realPrice", (o.realPrice == null ? sum : o.realPrice).doubleValue(),
                "paidMarkTime", o.paidMarkTime, "iteContact", o.contact, "contactPhone", o.contactPhone,
                "contactAddress", o.contactAddress, "startTime", o.serviceTime,
                "siteContactPhone", str(s.find("communities", "communityId", o.communityId), "sitePhone"));
    }

    /** The h5 order page's own cancel call. */
    private Object cancel(StubServer.Req r) {
        Order o = own(r);
        if (!payable(o)) throw fail("该订单无法取消");
        o.status = "CANCEL";
        for (JsonObject p : o.pkgs) p.addProperty("status", "STORAGE");
        s.card(r.user, "SERVICE_ORDER_CANCEL", m("orderNumber", o.orderNumber,
                "summoney", money(o.summoney == null ? BigDecimal.ZERO : o.summoney),
                "scheduleTime", o.serviceTime, "serviceName", o.serviceName, "userMemo", o.userMemo,
                "contact", o.contact, "contactPhone", o.contactPhone));
        return OK;
    }

    /** A rating of a package (extId = package id) or of an order. */
    private Object comment(StubServer.Req r) {
        String id = r.need("extId", "评价对象不存在"), content = r.get("content");
        int level = Integer.parseInt(r.need("level", "请选择评价"));
        if (content != null && content.length() > 200) throw fail("评价内容不能超过200字");
        for (JsonObject p : r.user.packages) {
            if (str(p, "id").equals(id)) {
                if (p.get("level").getAsInt() >= 0) throw fail("您已经评价过了");
                p.addProperty("level", level);
                p.addProperty("comment", content);
                return OK;
            }
        }
        Order o = own(r.user, id);
        if (o.level >= 0) throw fail("您已经评价过了");
        o.level = level;
        o.comment = content;
        return OK;
    }

    /** isValid: the unused ones; for an order of a fixed amount only those whose minimum it reaches. */
    private Object vouchers(StubServer.Req r) {
        boolean valid = "true".equals(r.get("isValid"));
        Order o = valid && r.get("orderId") != null ? own(r) : null;
        BigDecimal amount = o != null && o.quote ? o.summoney : null;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : r.user.vouchers) {
            if (!valid || "NOT_USED".equals(str(v, "status")) && (amount == null || amount.compareTo(minimum(v)) >= 0)) l.add(v);
        }
        return l;
    }

    /** With orderId (select mode): the available tickets of that order's service. */
    private Object tickets(StubServer.Req r) {
        Order o = r.get("orderId") != null ? own(r) : null;
        String cid = r.get("communityId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : r.user.tickets) {
            if ((o != null && (!"AVAILABLE".equals(str(t, "status")) || !str(t, "serviceName").equals(o.serviceName)))
                    || (cid != null && t.has("communityId") && !cid.equals(str(t, "communityId")))) continue;
            l.add(t);
        }
        return s.page(l, r);
    }

    private Object buyVip(StubServer.Req r) {
        JsonObject pkg = s.find("vipPackages", "packageId", r.need("packageId", "请选择会员套餐"));
        if (pkg == null) throw fail("会员套餐不存在");
        Users.User u = r.user;
        Order o = newOrder(u, "VIP", str(pkg, "name"));
        o.orderDesc = str(pkg, "desc");
        o.summoney = new BigDecimal(str(pkg, "price"));
        o.vipPkg = pkg;
        String address = u.address == null ? "" : str(u.address, "cityName") + str(u.address, "communityName") + str(u.address, "address");
        s.card(u, "BUY_VIP_STEP2", m("orderId", o.orderId, "orderNumber", o.orderNumber, "serviceName", o.serviceName,
                "orderDesc", o.orderDesc, "price", money(o.summoney), "summoney", money(o.summoney),
                "userName", u.userName, "address", address, "mobile", u.mobile, "useVoucher", true));
        return OK;
    }

    /** Chat keywords: "VIP"/"会员" answers the community's VIP package list. */
    private Object command(StubServer.Req r) {
        String key = r.need("keyword", "请输入指令").toUpperCase();
        if (!key.contains("VIP") && !key.contains("会员")) throw fail("暂不支持该指令");
        List<Object> l = new ArrayList<>();
        for (JsonObject p : s.users.vipPackages(r.user)) {
            l.add(m("packageId", str(p, "packageId"), "name", str(p, "name"),
                    "iconUrlM", str(p, "iconUrlM"), "introduceUrl", str(p, "introduceUrl")));
        }
        if (l.isEmpty()) throw fail("您所在的小区暂未开通会员服务");
        s.card(r.user, "BUY_VIP_STEP1", l);
        return OK;
    }
}
