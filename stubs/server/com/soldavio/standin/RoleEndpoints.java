// Stand-in for the SDK's back-end (test code, not the real server): role reports and game progress
// points.
package com.soldavio.standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in back-end's endpoints for this area of the SDK: role reports (create, login, level)
 * and game progress points. Roles are kept per user and server; each report updates the role.
 */
final class RoleEndpoints {
    /** "rid/serverid/roleid" → the role's last fields, with the scene that reported them. */
    static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    /** Every progress point accepted, in order. */
    static final List<Map<String, String>> timePoints = new CopyOnWriteArrayList<>();

    static void register(StandInServer server) {
        server.on("role/create", req -> role(req));
        server.on("role/login", req -> role(req));
        server.on("role/level", req -> role(req));
        server.on("message/timePoint", req -> {
            if (req.get("point").isEmpty()) {
                return StandInServer.fail(1, "point is empty");
            }
            Map<String, String> point = new LinkedHashMap<>();
            for (String key : new String[]{"rid", "roleid", "rolename", "rolelevel", "serverid", "viplevel", "point", "ext"}) {
                point.put(key, req.get(key));
            }
            timePoints.add(point);
            return StandInServer.ok(point);
        });
    }

    private static Object role(StandInServer.Request req) {
        if (Users.byId(req.get("rid")) == null) {
            return StandInServer.fail(1, "user not found");
        }
        if (req.get("roleid").isEmpty() || req.get("serverid").isEmpty()) {
            return StandInServer.fail(1, "roleid or serverid is empty");
        }
        String key = req.get("rid") + "/" + req.get("serverid") + "/" + req.get("roleid");
        if ("create".equals(req.ac) && roles.containsKey(key)) {
            return StandInServer.fail(2, "role already exists");
        }
        Map<String, String> role = new LinkedHashMap<>();
        for (String field : new String[]{"rid", "roleid", "rolename", "rolelevel", "serverid", "viplevel"}) {
            role.put(field, req.get(field));
        }
        role.put("scene", req.ac);
        roles.put(key, role);
        return StandInServer.ok(role);
    }
}
