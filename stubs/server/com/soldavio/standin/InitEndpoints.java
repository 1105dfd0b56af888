// Stand-in for the SDK's back-end (test code, not the real server): init, device activation,
// extended settings, server texts and crash reports.
package com.soldavio.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

/**
 * The stand-in back-end's endpoints for SDK start-up: init, device activation, the game's
 * extended settings, the server texts and crash reports.
 */
public final class InitEndpoints {

    /** A game's settings on the back-end, made on its first request; a test may change them. */
    public static class Game {
        /** "1" open, "0" closed. */
        public String initStatus = "1";
        public String initMessage = "";
        public String imageUrl = "";
        public String antiAddiction = "0";
        public String wxAppId;
        public String qqAppId;
        public String tapClientId;
        public String tapClientToken;
        /** The server texts by site, as NoticeStore reads them. */
        public final Map<String, String> texts = new LinkedHashMap<>();

        Game(String gameId) {
            wxAppId = "wx" + gameId + "standin";
            qqAppId = "10" + gameId;
            tapClientId = "tap" + gameId;
            tapClientToken = "taptoken" + gameId;
            texts.put("minor_pay_under_8", "根据国家规定，未满8周岁的用户无法充值。");
            texts.put("minor_pay_under_16", "根据国家规定，8周岁以上未满16周岁的用户单次充值不得超过50元，每月累计不得超过200元。");
            texts.put("minor_pay_under_18", "根据国家规定，16周岁以上未满18周岁的用户单次充值不得超过100元，每月累计不得超过400元。");
        }
    }

    public static final Map<String, Game> games = new ConcurrentHashMap<>();
    /** Activated devices, as "gameid/deviceid". */
    public static final Set<String> activated = ConcurrentHashMap.newKeySet();
    /** Crash reports received, their message text. */
    public static final List<String> crashes = new CopyOnWriteArrayList<>();

    public static Game game(String gameId) {
        return games.computeIfAbsent(gameId, Game::new);
    }

    static void register(StandInServer server) {
        server.on("system/init", req -> {
            if (req.get("gameid").isEmpty()) {
                return StandInServer.fail(1001, "游戏ID不能为空");
            }
            Game game = game(req.get("gameid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("initstatus", game.initStatus);
            data.put("initstatusmsg", game.initMessage);
            data.put("sdkindeximage", game.imageUrl);
            data.put("isantiaddiction", game.antiAddiction);
            return StandInServer.ok(data);
        });
        server.on("system/activate", req -> {
            if (req.get("gameid").isEmpty() || req.get("deviceid").isEmpty()) {
                return StandInServer.fail(1001, "参数错误");
            }
            activated.add(req.get("gameid") + "/" + req.get("deviceid"));
            return StandInServer.ok(null);
        });
        server.on("system/gameExtends", req -> {
            Game game = game(req.get("gameid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wxappid", game.wxAppId);
            data.put("qqappid", game.qqAppId);
            data.put("taptapclientid", game.tapClientId);
            data.put("taptapclienttoken", game.tapClientToken);
            return StandInServer.ok(data);
        });
        server.on("info/sdkContent", req -> {
            List<Map<String, String>> notices = new ArrayList<>();
            for (Map.Entry<String, String> e : game(req.get("gameid")).texts.entrySet()) {
                Map<String, String> notice = new LinkedHashMap<>();
                notice.put("site", e.getKey());
                notice.put("content", e.getValue());
                notices.add(notice);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            // The SDK reads content as a JSON array held in a string.
            data.put("content", new Gson().toJson(notices));
            return StandInServer.ok(data);
        });
        server.on("system/crash", req -> {
            if (req.get("message").isEmpty()) {
                return StandInServer.fail(1001, "日志内容不能为空");
            }
            crashes.add(req.get("message"));
            return StandInServer.ok(null);
        });
    }
}
