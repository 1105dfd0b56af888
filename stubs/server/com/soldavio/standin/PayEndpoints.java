// Stand-in for the SDK's back-end (test code, not the real server): products, orders and their
// status (unpaid unless a test marks an order paid).
package com.soldavio.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in back-end's pay endpoints: the product list, orders (each gets an id) and their
 * status. Billing stand-in: an order stays unpaid unless a test's own call marks it paid.
 */
public final class PayEndpoints {

    /** game product id -> {platform product id (channel), name, price} */
    static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();
    /** sdk order id (cno) -> the order's fields as the SDK sent them, plus price and status */
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    static {
        PRODUCTS.put("gem_60", new String[]{"1001", "60钻石", "6.00"});
        PRODUCTS.put("gem_300", new String[]{"1002", "300钻石", "30.00"});
        PRODUCTS.put("gem_980", new String[]{"1003", "980钻石", "98.00"});
    }

    static void register(StandInServer server) {
        server.on("pay/product", req -> {
            String[] product = PRODUCTS.get(req.get("productid"));
            if (product == null) {
                return StandInServer.fail(1, "商品不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel", product[0]);
            data.put("productName", product[1]);
            data.put("price", product[2]);
            data.put("param", req.get("gameid") + "_" + req.get("productid"));
            return StandInServer.ok(data);
        });
        server.on("pay/order", req -> {
            String payType = req.get("paytype");
            if (!payType.equals("wxpay") && !payType.equals("alipay") && !payType.equals("huabeipay")) {
                return StandInServer.fail(1, "不支持的支付方式");
            }
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1, "用户不存在");
            }
            if (!user.isReal()) {
                return StandInServer.fail(8002, "根据国家规定，充值前请先完成实名认证");
            }
            return order(req, payType);
        });
        // The publication build's order: no cashier and no payment.
        server.on("pay/authenticationOrder", req -> order(req, "authentication"));
        server.on("pay/status", req -> {
            Map<String, String> order = ORDERS.get(req.get("cno"));
            if (order == null) {
                return StandInServer.fail(1, "订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", order.get("status"));
            data.put("price", order.get("price"));
            return StandInServer.ok(data);
        });
    }

    private static Object order(StandInServer.Request req, String payType) {
        // The cashier's order names the platform product id (channel); the publication build's, the game's.
        String[] product = PRODUCTS.get(req.get("productid"));
        for (String[] p : PRODUCTS.values()) {
            if (p[0].equals(req.get("productid"))) {
                product = p;
            }
        }
        if (req.get("rid").isEmpty() || req.get("gamecno").isEmpty()) {
            return StandInServer.fail(1, "参数错误");
        }
        if (product == null) {
            return StandInServer.fail(1, "商品不存在");
        }
        String cno = "SD" + NEXT_ORDER.incrementAndGet();
        Map<String, String> order = new LinkedHashMap<>(req.params);
        order.put("price", product[2]);
        order.put("status", "1");
        ORDERS.put(cno, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cno", cno);
        data.put("paytype", payType);
        data.put("price", product[2]);
        data.put("url", payType.equals("authentication") ? "" : "https://pay.example/pay/?cno=" + cno + "&paytype=" + payType);
        Map<String, Object> answer = StandInServer.ok(data);
        answer.put("msg", payType.equals("authentication") ? "订单" + cno + "已创建（" + product[1] + "）" : "success");
        return answer;
    }

    /** The test's own call: the order has been paid. */
    public static void markPaid(String cno) {
        ORDERS.get(cno).put("status", "2");
    }
}
