// Stand-in for the SDK's back-end (test code, not the real server): real-name verification and
// anti-addiction play time.
package com.soldavio.standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in back-end's endpoints for real-name verification and anti-addiction: each user's
 * real-name state and age (from the id card given) are kept in {@link Users}; the play time of users
 * under 18 is counted by the heartbeat (each one stands for the SDK's 60-second poll) and a minor
 * whose day's time is used up is sent offline.
 */
public final class RealNameEndpoints {

    /** The play time a minor has a day, in seconds; a test may change it. */
    public static volatile int minorDailySeconds = 3600;
    /** Seconds played, by "userId/date". */
    private static final Map<String, Integer> played = new ConcurrentHashMap<>();
    private static final int HEARTBEAT_SECONDS = 60;

    static void register(StandInServer server) {
        server.on("user/realNameState", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            // "0" verified, "2" must verify.
            return StandInServer.ok(realNameData(user, user.isReal() ? "0" : "2"));
        });
        server.on("user/realName", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            String name = req.get("cname").trim();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return StandInServer.fail(1012, "姓名格式不正确");
            }
            String idCard = req.get("idcard").trim().toUpperCase();
            Integer age = ageOf(idCard);
            if (age == null) {
                return StandInServer.fail(1013, "身份证号码不正确");
            }
            user.realName = name;
            user.idCard = idCard;
            user.age = age;
            return message(StandInServer.ok(realNameData(user, "1")), "实名认证成功");
        });
        server.on("/time.php", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (!user.isReal() || user.isAdult()) {
                // Adults play without limit; an unverified user is sent to verify first.
                data.put("show", "0");
                data.put("offline", "0");
                data.put("time", "");
                return StandInServer.ok(data);
            }
            int left = Math.max(0, minorDailySeconds - playedToday(user.userId));
            data.put("show", "1");
            data.put("offline", left == 0 ? "1" : "0");
            data.put("time", String.valueOf(left));
            return message(StandInServer.ok(data), left == 0 ? "您是未成年用户，今日游戏时间已用完，请注意休息。"
                    : "您是未成年用户，今日剩余游戏时间" + (left + 59) / 60 + "分钟。");
        });
        server.on("/index.php", req -> {
            Users.User user = Users.byId(req.get("rid"));
            if (user == null) {
                return StandInServer.fail(1009, "用户不存在");
            }
            if (req.get("verify").isEmpty()) {
                return StandInServer.fail(1011, "在线验证码错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("show", "0");
            data.put("offline", "0");
            data.put("clear", "0");
            if (user.isAdult()) {
                return StandInServer.ok(data);
            }
            addPlayTime(user.userId, HEARTBEAT_SECONDS);
            if (playedToday(user.userId) < minorDailySeconds) {
                return StandInServer.ok(data);
            }
            // Time is up: show the tip, send the user offline and clear the login.
            data.put("show", "1");
            data.put("offline", "1");
            data.put("clear", "1");
            return message(StandInServer.ok(data), "您今日的游戏时间已用完，请下线休息。");
        });
    }

    /** Adds to the user's play time today (the heartbeat does; a test may too). */
    public static void addPlayTime(String userId, int seconds) {
        played.merge(userId + "/" + LocalDate.now(), seconds, Integer::sum);
    }

    public static int playedToday(String userId) {
        return played.getOrDefault(userId + "/" + LocalDate.now(), 0);
    }

    /** The age on an 18-character id card with a valid check digit; null if it is not one. */
    static Integer ageOf(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> realNameData(Users.User user, String state) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", state);
        data.put("adult", user.isAdult() ? 1 : 0);
        data.put("age", String.valueOf(user.age));
        data.put("cname", user.realName);
        data.put("idcard", user.idCard);
        return data;
    }

    private static Map<String, Object> message(Map<String, Object> answer, String msg) {
        answer.put("msg", msg);
        return answer;
    }
}
