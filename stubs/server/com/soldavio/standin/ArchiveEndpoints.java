// Stand-in for the SDK's back-end (test code, not the real server): cloud-save upload, lookup and
// file download.
package com.soldavio.standin;

import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in back-end's endpoints for this area of the SDK: cloud saves on files.example. saveFile
 * keeps the uploaded file per game and user and serves it by its own path; getFile answers with the
 * download URL of the user's last upload. Both check the sign and that the user exists.
 */
final class ArchiveEndpoints {
    /** "gameId/userCode" → the path the stored copy is served at. */
    static final Map<String, String> archives = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.on("/Api/Normal/saveFile", req -> {
            Map<String, Part> parts = parts(req);
            String error = check(parts);
            if (error != null) {
                return reply(0, error);
            }
            Part file = parts.get("file");
            if (file == null || file.fileName == null || file.fileName.isEmpty()) {
                return reply(0, "no file");
            }
            String path = "/Uploads/" + value(parts, "gameId") + "/" + value(parts, "userCode") + "/" + file.fileName;
            byte[] bytes = file.bytes;
            server.on(path, download -> bytes);
            archives.put(value(parts, "gameId") + "/" + value(parts, "userCode"), path);
            return reply(1, "success");
        });
        server.on("/Api/Normal/getFile", req -> {
            Map<String, Part> parts = parts(req);
            String error = check(parts);
            if (error != null) {
                return reply(0, error);
            }
            String path = archives.get(value(parts, "gameId") + "/" + value(parts, "userCode"));
            if (path == null) {
                return reply(0, "no archive");
            }
            Map<String, Object> result = reply(1, "success");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("downloadUrl", new URI("https", "files.example", path, null).toASCIIString());
            result.put("data", data);
            return result;
        });
    }

    /** This back-end answers {code, msg}; code 1 is success. */
    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    private static String check(Map<String, Part> parts) throws Exception {
        String gameId = value(parts, "gameId");
        String userCode = value(parts, "userCode");
        if (gameId.isEmpty() || Users.byId(userCode) == null) {
            return "user not found";
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("gameId=" + gameId + "&userCode=" + userCode + "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(value(parts, "sign"))) {
            return "sign error";
        }
        return null;
    }

    static final class Part {
        String fileName;
        byte[] bytes;
    }

    private static String value(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part == null ? "" : new String(part.bytes, StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, Part> parts(StandInServer.Request req) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = req.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = body.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = body.substring(headersStart, headersEnd);
            String name = attribute(headers, "name");
            if (name != null) {
                Part part = new Part();
                part.fileName = attribute(headers, "filename");
                part.bytes = Arrays.copyOfRange(req.body, headersEnd + 4, next);
                parts.put(name, part);
            }
            start = next + 2;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        String marker = "; " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return new String(headers.substring(from, headers.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
