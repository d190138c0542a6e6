// Backend stand-in (see StubServer): the h5 pages the app's WebView opens. Plain HTML on one template; buttons call
// the app's JavaScript bridge window.belnevia (view/BaseJsObject) and, for cancel, the server.
package com.belnevia.app.im.server;

import static com.belnevia.app.im.server.StubServer.money;
import static com.belnevia.app.im.server.StubServer.str;

import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
    private static final String SCRIPT = "var B=window.belnevia;function post(p,d,ok){var x=new XMLHttpRequest();"
            + "x.open('POST','/imapi'+p);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var j=JSON.parse(x.responseText);if(j.code){B.toast(j.message)}else{ok(j)}};x.send(d)}";
    private static final Map<String, String> PKG_STATUS = Map.of("STORAGE", "已入库", "APPOINTMENT", "已预约",
            "TAKEN", "派送中", "SIGNED", "已签收", "UNTREAD", "已退回", "READLY_TO_UNTREAD", "准备退回", "LOST", "丢件");
    private final StubServer s;

    Pages(StubServer s) {
        this.s = s;
    }

    String page(String name, StubServer.Req r) {
        r.user = s.users.byToken.get(String.valueOf(r.p.get("login")));
        switch (name) {
            case "orderDetail.html":
                return order(r);
            case "index.html":
                return member(r);
            case "service.html": {
                JsonObject svc = s.orders.service(r.get("id"));
                if (svc == null) break;
                String price = svc.has("price") ? row("价格", str(svc, "price") + str(svc, "unit")) : "";
                return html(str(svc, "serviceName"), "<p>" + esc(str(svc, "serviceName"))
                        + "由小区服务站认证的服务商提供，点击下方“立即预约”选择服务时间。</p>" + price
                        + button("咨询服务站", "B.callPhone('" + str(s.seed, "servicePhone") + "')"));
            }
            case "message.html": {
                int n = r.intOr("n", -1);
                if (n < 0 || n >= s.seed.getAsJsonArray("messages").size()) break;
                JsonObject msg = s.seed.getAsJsonArray("messages").get(n).getAsJsonObject();
                return html(str(msg, "title"), "<p>" + esc(str(msg, "content")) + "</p>");
            }
            case "vip.html": {
                JsonObject pkg = s.find("vipPackages", "packageId", r.get("packageId"));
                if (pkg == null) break;
                return html(str(pkg, "name"), vipRow(pkg, r));
            }
            case "express.html":
                return express(r);
            default:
                break;
        }
        return html("页面不存在", "<p>您访问的页面不存在或已过期。</p>");
    }

    private String order(StubServer.Req r) {
        if (r.user == null) return html("订单详情", "<p>登录已过期，请重新登录。</p>");
        Orders.Order o;
        try {
            o = s.orders.own(r.user, r.get("orderId"));
        } catch (StubServer.ApiError e) {
            return html("订单详情", "<p>" + e.getMessage() + "</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append(row("订单号", o.orderNumber)).append(row("服务", o.serviceName))
                .append(row("状态", Orders.STATUS_DESC.get(o.status))).append(row("服务时间", o.serviceTime))
                .append(row("下单时间", o.orderTime)).append(row("金额", o.summoney == null ? "服务后确认" : money(o.summoney) + "元"))
                .append(row("联系人", o.contact)).append(row("电话", o.contactPhone)).append(row("地址", o.contactAddress))
                .append(row("备注", o.userMemo));
        if (o.paid) b.append(row("实付", money(o.realPrice) + "元")).append(row("支付时间", o.paidMarkTime));
        if (o.level >= 0) b.append(row("评价", o.level + "星 " + (o.comment == null ? "" : o.comment)));
        if (Orders.payable(o)) {
            b.append(button("去支付", "B.payOrder('" + o.orderId + "')"));
            b.append(button("取消订单", "post('/h5api/cancelOrder','orderId=" + o.orderId + "&login=" + r.user.token
                    + "',function(){B.cancelOrder()})"));
        }
        if (o.paid && o.level < 0) b.append(button("评价", "B.appraise('" + o.orderId + "')"));
        String phone = str(s.find("communities", "communityId", o.communityId), "sitePhone");
        if (phone != null) b.append(button("联系服务站", "B.callPhone('" + phone + "')"));
        return html("订单详情", b.toString());
    }

    /** Membership rights of the user's community, with the packages on sale. */
    private String member(StubServer.Req r) {
        if (r.user == null) return html("会员权益", "<p>登录已过期，请重新登录。</p>");
        StringBuilder b = new StringBuilder(r.user.vip
                ? row(str(r.user.vipPkg, "memberName"), "有效期至" + r.user.vipExpire) : "<p>您还不是会员，开通会员享受更多优惠。</p>");
        for (JsonObject p : s.users.vipPackages(r.user)) {
            b.append("<h4>").append(esc(str(p, "name"))).append("</h4>").append(vipRow(p, r))
                    .append(button("了解详情", "B.openHtml5Activity('" + str(p, "introduceUrl") + "')"));
        }
        return html("会员权益", b.toString());
    }

    private String vipRow(JsonObject pkg, StubServer.Req r) {
        String buy = r.user == null ? "" : button("立即购买", "B.buyVip()"); // the chat offers the packages and takes the order
        return "<p>" + esc(str(pkg, "desc")) + "</p>" + row("价格", str(pkg, "price") + "元/" + str(pkg, "days") + "天") + buy;
    }

    private String express(StubServer.Req r) {
        if (r.user == null) return html("包裹详情", "<p>登录已过期，请重新登录。</p>");
        for (JsonObject p : r.user.packages) {
            if (!str(p, "id").equals(r.get("id"))) continue;
            StringBuilder b = new StringBuilder(row("快递公司", str(p, "expressName")) + row("快递单号", str(p, "bill"))
                    + row("状态", PKG_STATUS.getOrDefault(str(p, "status"), str(p, "status"))) + row("入库时间", str(p, "storeTime")));
            if (p.has("completeDeliverTime")) b.append(row("签收时间", str(p, "completeDeliverTime")));
            int level = p.get("level").getAsInt();
            if (level >= 0) {
                b.append(row("评价", level + "星 " + (p.has("comment") ? str(p, "comment") : "")));
            } else if ("SIGNED".equals(str(p, "status"))) {
                b.append(button("评价服务", "B.appraise('" + str(p, "id") + "')"));
            }
            return html("包裹详情", b.toString());
        }
        return html("包裹详情", "<p>包裹不存在。</p>");
    }

    private static String row(String label, String value) {
        return value == null ? "" : "<p><b>" + esc(label) + "：</b>" + esc(value) + "</p>";
    }

    private static String button(String label, String js) {
        return "<button onclick=\"" + js.replace("\"", "&quot;") + "\">" + esc(label) + "</button> ";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><script>" + SCRIPT + "</script></head><body><h3>" + esc(title) + "</h3>"
                + body + "<p>" + button("关闭", "B.closeWebViewActivity()") + "</p></body></html>";
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
