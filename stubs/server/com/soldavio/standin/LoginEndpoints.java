// Stand-in for the SDK's back-end (test code, not the real server): accounts, SMS codes, the logins
// and the steps after a login.
package com.soldavio.standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in back-end's endpoints for this area of the SDK: accounts, SMS codes, the logins
 * (account, phone code, visitor, token) and the steps that follow a login. State is in {@link Users}.
 */
final class LoginEndpoints {
    static void register(StandInServer server) {
        server.on("user/register", req -> {
            String name = req.get("username");
            if (name.isEmpty() || req.get("password").isEmpty()) {
                return StandInServer.fail(1001, "账号和密码不能为空");
            }
            synchronized (Users.class) {
                if (Users.byName(name) != null) {
                    return StandInServer.fail(1002, "账号已存在");
                }
                Users.User user = Users.create(name);
                user.password = req.get("password");
                return StandInServer.ok(login(user, true));
            }
        });
        server.on("user/login", req -> {
            Users.User user = Users.byName(req.get("username"));
            if (user == null) {
                return StandInServer.fail(1003, "账号不存在");
            }
            if (user.password.isEmpty() || !user.password.equals(req.get("password"))) {
                return StandInServer.fail(1004, "密码错误");
            }
            return StandInServer.ok(login(user, false));
        });
        server.on("sms/send", req -> {
            String phone = req.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return StandInServer.fail(1005, "手机号格式不正确");
            }
            Users.sendCode(phone);
            return StandInServer.ok(null);
        });
        server.on("user/freeLogin", req -> {
            String phone = req.get("phone");
            if (!Users.takeCode(phone, req.get("verify"))) {
                return StandInServer.fail(1006, "验证码错误");
            }
            synchronized (Users.class) {
                Users.User user = Users.byPhone(phone);
                boolean isNew = user == null;
                if (isNew) {
                    user = Users.create(phone);
                    user.phone = phone;
                }
                return StandInServer.ok(login(user, isNew));
            }
        });
        server.on("user/openLogin", req -> {
            String openId = req.get("openid");
            if (openId.isEmpty()) {
                return StandInServer.fail(1007, "设备标识不能为空");
            }
            synchronized (Users.class) {
                Users.User user = Users.byOpenId(openId);
                boolean isNew = user == null;
                if (isNew) {
                    user = Users.create("游客" + openId.substring(0, Math.min(8, openId.length())));
                    user.openId = openId;
                }
                return StandInServer.ok(login(user, isNew));
            }
        });
        server.on("user/tokenLogin", req -> {
            Users.User user = Users.byName(req.get("username"));
            if (user == null || user.token.isEmpty() || !user.token.equals(req.get("token"))) {
                return StandInServer.fail(1008, "登录已失效，请重新登录");
            }
            return StandInServer.ok(login(user, false));
        });
        server.on("user/activation", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("activation", Users.closedBeta && !user.activated ? "1" : "0");
            return StandInServer.ok(data);
        });
        server.on("user/activationCode", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            if (!Users.activationCodes.remove(req.get("code"))) {
                return StandInServer.fail(1010, "激活码无效");
            }
            user.activated = true;
            return StandInServer.ok(null);
        });
        server.on("user/info", req -> {
            Users.User user = Users.byName(req.get("username"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("username", user.userName);
            data.put("rid", user.userId);
            data.put("phone", user.phone);
            return StandInServer.ok(data);
        });
        server.on("user/onlineVerify", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verify", md5("verify" + user.userId + user.token).substring(0, 8));
            return StandInServer.ok(data);
        });
        // Reports the server only records (the requests list keeps them).
        server.on("user/registerReport", req -> StandInServer.ok(null));
        server.on("system/activateLogin", req -> StandInServer.ok(null));
    }

    /** The user's data as the SDK's LoginResponse reads it, with a new token. */
    static Map<String, Object> login(Users.User user, boolean isNew) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = Users.newToken(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rid", user.userId);
        data.put("username", user.userName);
        data.put("phone", user.phone);
        data.put("token", token);
        data.put("age", String.valueOf(user.age));
        data.put("isnew", isNew ? "1" : "0");
        data.put("time", time);
        data.put("vsign", md5(user.userId + user.userName + time + token));
        return data;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
