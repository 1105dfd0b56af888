// Stand-in for the SDK's back-end (test code, not the real server): the ad parameters per game and
// ad network.
package com.soldavio.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in back-end's endpoints for this area of the SDK: the ad parameters of a game per ad
 * network type ("1" TopOn, "13" Sigmob): the network's app id and key and the game's placements.
 * A game with nothing configured for a type gets empty parameters.
 */
public final class AdEndpoints {
    /** "gameid/type" → the parameters the back-end is configured with. */
    static final Map<String, Map<String, String>> params = new ConcurrentHashMap<>();

    /**
     * Configures a game's ad parameters for one network type; each placement is "part/code/config"
     * (part "1" reward video, "2" interstitial; config is the network's placement id).
     */
    public static void configure(String gameId, String type, String appId, String appKey, String... placements) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String placement : placements) {
            String[] fields = placement.split("/");
            Map<String, String> model = new LinkedHashMap<>();
            model.put("part", fields[0]);
            model.put("code", fields[1]);
            model.put("config", fields[2]);
            list.add(model);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("appid", appId);
        data.put("appkey", appKey);
        data.put("adplacement", new Gson().toJson(list));
        params.put(gameId + "/" + type, data);
    }

    static void register(StandInServer server) {
        server.on("info/advParams", req -> {
            if (req.get("gameid").isEmpty() || req.get("type").isEmpty()) {
                return StandInServer.fail(1, "参数错误");
            }
            Map<String, String> data = params.get(req.get("gameid") + "/" + req.get("type"));
            if (data == null) {
                data = new LinkedHashMap<>();
                data.put("type", req.get("type"));
                data.put("appid", "");
                data.put("appkey", "");
                data.put("adplacement", "[]");
            }
            return StandInServer.ok(data);
        });
    }
}
