// Stand-in for the SDK's back-end (test code, not the real server): WeChat, QQ and TapTap sign-in.
package com.soldavio.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stand-in back-end's endpoints for this area of the SDK: sign-in with WeChat, QQ or TapTap.
 * The credential the SDK sends (WeChat code, QQ openid, TapTap token) names a third-party account;
 * its first sign-in makes a user for it, later ones log the same user in. State is in {@link Users}.
 */
final class ThirdLoginEndpoints {
    static void register(StandInServer server) {
        server.on("user/thirdLogin", req -> {
            String type = req.get("type");
            String credential = req.get("code");
            // TapTap (typeversion 2) sends its token as {"accessToken":..,"macKey":..}.
            if ("taptap".equals(type) && credential.startsWith("{")) {
                JsonObject token = JsonParser.parseString(credential).getAsJsonObject();
                credential = token.has("accessToken") ? token.get("accessToken").getAsString() : "";
            }
            if (!type.matches("wx|qq|taptap") || credential.isEmpty()) {
                return StandInServer.fail(1011, "第三方授权信息无效");
            }
            String openId = type + "/" + credential;
            synchronized (Users.class) {
                Users.User user = Users.byOpenId(openId);
                boolean isNew = user == null;
                if (isNew) {
                    user = Users.create(type + "_" + LoginEndpoints.md5(openId).substring(0, 10));
                    user.openId = openId;
                }
                return StandInServer.ok(LoginEndpoints.login(user, isNew));
            }
        });
    }
}
