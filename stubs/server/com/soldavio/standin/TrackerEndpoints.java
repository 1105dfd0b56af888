// Stand-in for the SDK's back-end (test code, not the real server): the ad reports that the action
// trackers mirror.
package com.soldavio.standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in back-end's endpoints for the action trackers: the ad reports they mirror.
 */
public final class TrackerEndpoints {

    /** Ad reports kept, as "adtype/eventtype/gameid/deviceid". */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    static void register(StandInServer server) {
        // eventtype "0" activation, "1" registration, "2" purchase.
        server.on("system/adReport", req -> {
            String type = req.get("eventtype");
            if (req.get("adtype").isEmpty() || !(type.equals("0") || type.equals("1") || type.equals("2"))) {
                return StandInServer.fail(1001, "参数错误");
            }
            reports.add(req.get("adtype") + "/" + type + "/" + req.get("gameid") + "/" + req.get("deviceid"));
            return StandInServer.ok(null);
        });
    }
}
