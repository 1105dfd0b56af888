// Stand-in for the SDK's back-end (test code, not the real server): customer service, agreement and
// policy pages, password change and phone binding.
package com.soldavio.standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in back-end's endpoints for this area of the SDK: the user center's customer service
 * entries, user agreement and privacy policy pages, password change and phone binding.
 */
final class UserCenterEndpoints {
    /** The customer service entries the back-end is configured with (title -> content). */
    static final Map<String, Object> customerService = new LinkedHashMap<>();

    static {
        customerService.put("客服QQ", 800012345);
        customerService.put("客服电话", "400-000-1234");
    }

    static void register(StandInServer server) {
        // data.content is a JSON map of the entries, as a string.
        server.on("info/customerService", req -> StandInServer.ok(content(new Gson().toJson(customerService))));
        server.on("info/protocol", req -> page(req, "用户协议", "protocol"));
        server.on("info/policy", req -> page(req, "隐私政策", "policy"));
        // The SMS code (ct=sms&ac=send, kept in Users) must be the last one sent to that phone.
        server.on("user/bind", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1, "user not found");
            }
            if (!user.phone.isEmpty() || Users.byPhone(req.get("phone")) != null) {
                return StandInServer.fail(2, "phone already bound");
            }
            if (!Users.takeCode(req.get("phone"), req.get("verify"))) {
                return StandInServer.fail(3, "verify code error");
            }
            user.phone = req.get("phone");
            return StandInServer.ok(null);
        });
        server.on("user/unbind", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null || user.phone.isEmpty() || !user.phone.equals(req.get("phone"))) {
                return StandInServer.fail(1, "phone not bound to this user");
            }
            if (!Users.takeCode(req.get("phone"), req.get("verify"))) {
                return StandInServer.fail(3, "verify code error");
            }
            user.phone = "";
            return StandInServer.ok(null);
        });
        // The new password (hashed by the SDK like the login's) replaces the old one.
        server.on("user/editPassword", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null || user.phone.isEmpty() || !user.phone.equals(req.get("phone"))) {
                return StandInServer.fail(1, "phone not bound to this user");
            }
            if (!Users.takeCode(req.get("phone"), req.get("verify"))) {
                return StandInServer.fail(3, "verify code error");
            }
            if (req.get("password").isEmpty() || !req.get("password").equals(req.get("repassword"))) {
                return StandInServer.fail(4, "passwords differ");
            }
            user.password = req.get("password");
            return StandInServer.ok(null);
        });
    }

    static Map<String, Object> content(String content) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return data;
    }

    /** The game's own page: its URL names the game the request came from. */
    static Map<String, Object> page(StandInServer.Request req, String title, String name) {
        if (req.get("gameid").isEmpty()) {
            return StandInServer.fail(1, "gameid missing");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("url", "https://sdk.gamesdk.example/" + name + ".html?gameid=" + req.get("gameid"));
        return StandInServer.ok(data);
    }
}
