package com.belnevia.app.im.server;

/** Test code alone: the payment gateway's notice that an order's payment went through, which the backend stand-in settles. */
public final class GatewayNotice {

    private GatewayNotice() {
    }

    public static void paid(StubServer server, String orderId) {
        synchronized (server) {
            server.orders.settle(server.orders.mOrders.get(orderId));
        }
    }
}
