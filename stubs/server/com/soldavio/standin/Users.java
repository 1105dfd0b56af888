// Stand-in for the SDK's back-end (test code, not the real server): the accounts, phones, tokens,
// real-name states and SMS codes it keeps.
package com.soldavio.standin;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in back-end's accounts (not the real server): users that registered or logged in, with
 * their password (the hash the SDK sends), phone, token and real-name state, and the SMS codes sent.
 * Shared by the login, user-center and real-name endpoints.
 */
public final class Users {

    public static final class User {
        public String userId;
        public String userName;
        /** As the SDK sends it: already salted and hashed. */
        public String password = "";
        public String phone = "";
        /** Device id of a visitor account. */
        public String openId = "";
        public String token = "";
        public String realName = "";
        public String idCard = "";
        public int age;
        public boolean activated;

        public boolean isReal() {
            return !realName.isEmpty();
        }

        public boolean isAdult() {
            return isReal() && age >= 18;
        }
    }

    private static final Map<String, User> byId = new ConcurrentHashMap<>();
    /** Last SMS code sent to each phone. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static int nextId = 100000;

    /** New users start verified as adults (so login passes anti-addiction) unless a test clears this. */
    public static volatile boolean verifiedByDefault = true;
    /** Closed beta: users must enter one of the activation codes before their first login. */
    public static volatile boolean closedBeta;
    public static final Set<String> activationCodes = ConcurrentHashMap.newKeySet();

    private Users() {
    }

    public static synchronized User create(String userName) {
        User user = new User();
        user.userId = String.valueOf(++nextId);
        user.userName = userName;
        if (verifiedByDefault) {
            user.realName = "测试" + user.userId;
            user.idCard = "11010119900101" + user.userId.substring(user.userId.length() - 4);
            user.age = 30;
        }
        byId.put(user.userId, user);
        return user;
    }

    public static User byId(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    public static User byName(String userName) {
        for (User user : byId.values()) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public static User byPhone(String phone) {
        for (User user : byId.values()) {
            if (!phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public static User byOpenId(String openId) {
        for (User user : byId.values()) {
            if (!openId.isEmpty() && user.openId.equals(openId)) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new token; the old one stops working. */
    public static String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    /** Sends (keeps) a new 6-digit code for the phone and returns it. */
    public static String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone, as the player reads it from the SMS; null if none. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Checks a code against the last one sent to the phone; a matching code is used up. */
    public static boolean takeCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }
}
