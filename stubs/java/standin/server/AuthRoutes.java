/*
 * Stand-in for the sign-in service's identity REST API (and the publisher proxy's token refresh),
 * which can't be had here. It keeps the accounts it is sent: a user registered here gets a
 * verification mail, can verify, sign in (passwords are checked against a salted hash), read and
 * change the profile, ask for and use a password reset, and delete the account. Mails are kept in
 * a mailbox a test or the start command reads at GET /standin/auth/mailbox?email=. An account an
 * administrator blocked (block(), a test's or the start's own call) is answered 991 for its profile.
 * With -k the start names a file in its DIR (system property standin.auth.keep): what the service holds
 * (accounts, tokens, mails, blocked accounts) is read from it when the server is made and written to it
 * when the server stops, so a reader signed in in one session is still signed in in the next.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class AuthRoutes implements StandInServer.Routes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9 ]");
    private static final int MAX_RESENDS = 3;
    private static final Set<String> BLOCKED = ConcurrentHashMap.newKeySet();
    private static final String KEEP = "standin.auth.keep";
    private static final Gson GSON = new Gson();

    static final class Account {
        String uid;
        String email;
        String salt;
        String passwordHash;
        String userName;
        boolean verified;
        boolean marketingOptOut;
        int resends;
    }

    static final class Mail {
        final String kind;
        final String token;
        final String link;

        Mail(String kind, String token, String link) {
            this.kind = kind;
            this.token = token;
            this.link = link;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> verificationTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usedVerificationTokens = new ConcurrentHashMap<>();
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    private final Map<String, String> deleteTokens = new ConcurrentHashMap<>();
    private final Map<String, List<Mail>> mailbox = new ConcurrentHashMap<>();
    private transient StandInServer server;

    /** Blocks the account with this e-mail address, as the service's administrator does; only a test's or the start's own call does this. */
    public static void block(String email) {
        BLOCKED.add(lower(email));
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.state.put("auth.accounts", accounts);
        server.state.put("auth.accessTokens", accessTokens);
        server.route("*", "/identity/", this::identity);
        server.route("GET", "/standin/auth/mailbox", this::mailbox);
        server.route("GET", "/api/jwt/", this::userToken);
        String kept = System.getProperty(KEEP);
        if (kept != null && new File(kept).isFile()) restore(new File(kept)); else seed(server.dataFile("identity/accounts.json"));
        server.onStop(this::keep);
    }

    /** What a session kept (keep()): the accounts, tokens, mails and blocked accounts as they were when its server stopped. */
    private void restore(File file) {
        try {
            JsonObject in = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
            AuthRoutes kept = GSON.fromJson(in, AuthRoutes.class);
            accounts.putAll(kept.accounts);
            accessTokens.putAll(kept.accessTokens);
            refreshTokens.putAll(kept.refreshTokens);
            verificationTokens.putAll(kept.verificationTokens);
            usedVerificationTokens.putAll(kept.usedVerificationTokens);
            resetTokens.putAll(kept.resetTokens);
            deleteTokens.putAll(kept.deleteTokens);
            mailbox.putAll(kept.mailbox);
            in.getAsJsonArray("blocked").forEach(email -> BLOCKED.add(email.getAsString()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** With -k (standin.auth.keep set), writes what the service holds to the kept file. */
    private void keep() {
        String kept = System.getProperty(KEEP);
        if (kept == null) return;
        JsonObject out = GSON.toJsonTree(this).getAsJsonObject();
        out.add("blocked", GSON.toJsonTree(BLOCKED));
        try {
            Files.writeString(Path.of(kept), out.toString());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Accounts the server starts with (stubs/data/identity/accounts.json), so that a start session can
     * open a verification or reset link at once: e-mail, password, verified, and the token of a pending
     * verification or reset link.
     */
    private void seed(File file) {
        if (!file.isFile()) return;
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                Account account = new Account();
                account.uid = UUID.randomUUID().toString();
                account.email = string(item, "email");
                account.salt = UUID.randomUUID().toString();
                account.passwordHash = hash(account.salt, string(item, "password"));
                account.verified = item.has("verified") && item.get("verified").getAsBoolean();
                accounts.put(lower(account.email), account);
                if (item.has("verificationToken")) verificationTokens.put(string(item, "verificationToken"), lower(account.email));
                if (item.has("resetToken")) resetTokens.put(string(item, "resetToken"), lower(account.email));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private StandInServer.Response identity(StandInServer.Request request) throws IOException {
        String path = request.path;
        String method = request.method;
        if (path.equals("/identity/refresh-token") && method.equals("POST")) return refresh(request);
        if (!path.startsWith("/identity/v2/auth/")) return null;
        String key = request.query.get("apikey");
        // Only the presence of the key is checked, so any non-empty apikey is accepted here. The
        // real service also turns away a key it does not recognise, as this answer's own wording
        // says.
        if (key == null || key.isEmpty()) return error(400, 901, "The API key is missing or invalid.");
        switch (method + " " + path.substring("/identity/v2/auth".length())) {
            case "POST /login": return login(body(request));
            case "POST /register": return register(request, body(request));
            case "PUT /register": return resend(request, body(request));
            case "GET /email": return request.query.containsKey("verificationtoken") ? verify(request.query.get("verificationtoken")) : exists(accounts.containsKey(lower(request.query.get("email"))));
            case "GET /username": return exists(findByUserName(request.query.get("username")) != null);
            case "GET /account": return profile(request);
            case "PUT /account": return updateProfile(request, body(request));
            case "DELETE /account": return deleteRequest(request);
            case "GET /account/delete": return deleteConfirm(request.query.get("deletetoken"));
            case "POST /password": return forgotPassword(request, body(request));
            case "PUT /password/reset": return resetPassword(body(request));
            case "GET /access_token/invalidate": return invalidate(request);
            case "GET /providers": return providers();
            default: return null;
        }
    }

    private StandInServer.Response login(JsonObject body) {
        Account account = accounts.get(lower(string(body, "Email")));
        String password = string(body, "Password");
        if (account == null || password == null || !hash(account.salt, password).equals(account.passwordHash)) {
            return error(400, 966, "The e-mail address or password is incorrect.");
        }
        if (!account.verified) return error(400, 970, "The e-mail address has not been verified.");
        return StandInServer.Response.json(200, session(account).toString());
    }

    private StandInServer.Response register(StandInServer.Request request, JsonObject body) {
        String email = null;
        if (body.has("Email") && body.get("Email").isJsonArray() && body.getAsJsonArray("Email").size() > 0) {
            email = string(body.getAsJsonArray("Email").get(0).getAsJsonObject(), "Value");
        }
        String password = string(body, "Password");
        String userName = string(body, "UserName");
        if (email == null || !EMAIL.matcher(email).matches()) return error(400, 1038, "The e-mail address is not valid.");
        if (accounts.containsKey(lower(email))) return error(400, 936, "An account with this e-mail address already exists.");
        if (!strong(password)) return error(400, 1216, "The password does not meet the password rules.");
        if (userName != null && findByUserName(userName) != null) return error(400, 1017, "This username is already taken.");
        Account account = new Account();
        account.uid = UUID.randomUUID().toString().replace("-", "");
        account.email = email;
        account.salt = UUID.randomUUID().toString();
        account.passwordHash = hash(account.salt, password);
        account.userName = userName;
        account.marketingOptOut = body.has("MarketingOptOut") && body.get("MarketingOptOut").getAsBoolean();
        accounts.put(lower(email), account);
        sendVerification(account, request.query.get("verificationurl"));
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response resend(StandInServer.Request request, JsonObject body) {
        Account account = accounts.get(lower(string(body, "Email")));
        if (account == null) return error(400, 938, "No account exists with this e-mail address.");
        if (account.verified) return error(400, 1025, "The e-mail address is already verified.");
        if (account.resends >= MAX_RESENDS) return error(400, 1122, "Too many verification e-mails were sent.");
        account.resends++;
        sendVerification(account, request.query.get("verificationurl"));
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response verify(String token) {
        if (usedVerificationTokens.containsKey(token)) return error(400, 974, "This verification link was already used.");
        String email = verificationTokens.remove(token);
        Account account = email == null ? null : accounts.get(email);
        if (account == null) return error(400, 973, "The verification link is not valid.");
        usedVerificationTokens.put(token, true);
        if (account.verified) return error(400, 1025, "The e-mail address is already verified.");
        account.verified = true;
        JsonObject out = session(account);
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response profile(StandInServer.Request request) {
        Account account = byToken(request);
        if (account == null) return error(401, 906, "The access token is invalid or has expired.");
        if (BLOCKED.contains(lower(account.email))) return error(403, 991, "This account has been blocked.");
        return StandInServer.Response.json(200, profileJson(account).toString());
    }

    private StandInServer.Response updateProfile(StandInServer.Request request, JsonObject body) {
        Account account = byToken(request);
        if (account == null) return error(401, 906, "The access token is invalid or has expired.");
        String userName = string(body, "UserName");
        if (userName != null) {
            Account other = findByUserName(userName);
            if (other != null && other != account) return error(400, 1017, "This username is already taken.");
            account.userName = userName;
        }
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        out.add("Data", profileJson(account));
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response deleteRequest(StandInServer.Request request) {
        Account account = byToken(request);
        if (account == null) return error(401, 906, "The access token is invalid or has expired.");
        String token = UUID.randomUUID().toString();
        deleteTokens.put(token, lower(account.email));
        mail(account.email, new Mail("delete", token, StandInServer.baseUrl() + "/identity/v2/auth/account/delete?apikey="
                + request.query.get("apikey") + "&deletetoken=" + token));
        JsonObject out = new JsonObject();
        out.addProperty("IsDeleteRequestAccepted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response deleteConfirm(String token) {
        String email = token == null ? null : deleteTokens.remove(token);
        if (email == null || accounts.remove(email) == null) return error(400, 1114, "The record was not found.");
        accessTokens.values().removeIf(email::equals);
        refreshTokens.values().removeIf(email::equals);
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response forgotPassword(StandInServer.Request request, JsonObject body) {
        Account account = accounts.get(lower(string(body, "Email")));
        if (account == null) return error(400, 938, "No account exists with this e-mail address.");
        String token = UUID.randomUUID().toString();
        resetTokens.put(token, lower(account.email));
        String url = request.query.getOrDefault("resetpasswordurl", "");
        mail(account.email, new Mail("reset", token, url + (url.contains("?") ? "&" : "?") + "vtype=reset&vtoken=" + token));
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response resetPassword(JsonObject body) {
        String token = string(body, "ResetToken");
        String password = string(body, "Password");
        // A reset token has no expiry here and survives an attempt rejected for a weak password.
        // Only a successful reset removes it, although the 975 answer names expiry as one cause of
        // failure.
        String email = token == null ? null : resetTokens.get(token);
        Account account = email == null ? null : accounts.get(email);
        if (account == null) return error(400, 975, "The reset link has expired or is not valid.");
        if (!strong(password)) return error(400, 1216, "The password does not meet the password rules.");
        resetTokens.remove(token);
        account.salt = UUID.randomUUID().toString();
        account.passwordHash = hash(account.salt, password);
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response invalidate(StandInServer.Request request) {
        String token = bearer(request);
        if (token == null || accessTokens.remove(token) == null) return error(401, 906, "The access token is invalid or has expired.");
        JsonObject out = new JsonObject();
        out.addProperty("IsPosted", true);
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response refresh(StandInServer.Request request) {
        String token = string(body(request), "refresh_token");
        String email = token == null ? null : refreshTokens.remove(token);
        Account account = email == null ? null : accounts.get(email);
        if (account == null) return error(401, 906, "The refresh token is invalid or has expired.");
        return StandInServer.Response.json(200, session(account).toString());
    }

    /** The access service's user token: a signature over the signed-in account, for a valid access token. */
    private StandInServer.Response userToken(StandInServer.Request request) {
        String token = request.query.get("access_token");
        String email = token == null ? null : accessTokens.get(token);
        Account account = email == null ? null : accounts.get(email);
        if (account == null) return error(401, 906, "The access token is invalid or has expired.");
        JsonObject out = new JsonObject();
        out.addProperty("signature", hash(request.query.getOrDefault("apikey", ""), account.uid));
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response providers() throws IOException {
        File file = server.dataFile("identity/providers.json");
        return StandInServer.Response.json(200, file.isFile() ? Files.readString(file.toPath()) : "[]");
    }

    private StandInServer.Response mailbox(StandInServer.Request request) {
        JsonArray out = new JsonArray();
        for (Mail mail : mailbox.getOrDefault(lower(request.query.get("email")), List.of())) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", mail.kind);
            item.addProperty("token", mail.token);
            item.addProperty("link", mail.link);
            out.add(item);
        }
        return StandInServer.Response.json(200, out.toString());
    }

    private StandInServer.Response exists(boolean exists) {
        JsonObject out = new JsonObject();
        out.addProperty("IsExist", exists);
        return StandInServer.Response.json(200, out.toString());
    }

    private void sendVerification(Account account, String verificationUrl) {
        String token = UUID.randomUUID().toString();
        verificationTokens.put(token, lower(account.email));
        String url = verificationUrl == null ? "" : verificationUrl;
        mail(account.email, new Mail("verification", token, url + (url.contains("?") ? "&" : "?") + "vtype=emailverification&vtoken=" + token));
    }

    private void mail(String email, Mail mail) {
        mailbox.computeIfAbsent(lower(email), k -> new ArrayList<>()).add(mail);
    }

    /**
     * Tokens made here have no lifetime. An access token keeps working until invalidate removes it
     * or the account is deleted. A refresh token lasts until it is used once or the account is
     * deleted. The service's 906 answers, by contrast, speak of tokens that expire.
     */
    private JsonObject session(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, lower(account.email));
        refreshTokens.put(refresh, lower(account.email));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.add("Profile", profileJson(account));
        return out;
    }

    private JsonObject profileJson(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("Uid", account.uid);
        JsonArray emails = new JsonArray();
        JsonObject email = new JsonObject();
        email.addProperty("Type", "Primary");
        email.addProperty("Value", account.email);
        emails.add(email);
        profile.add("Email", emails);
        profile.addProperty("UserName", account.userName);
        profile.addProperty("Provider", "Email");
        profile.add("Identities", new JsonArray());
        profile.addProperty("EmailVerified", account.verified);
        return profile;
    }

    private Account byToken(StandInServer.Request request) {
        String token = bearer(request);
        String email = token == null ? null : accessTokens.get(token);
        return email == null ? null : accounts.get(email);
    }

    private Account findByUserName(String userName) {
        if (userName == null) return null;
        for (Account account : accounts.values()) {
            if (userName.equalsIgnoreCase(account.userName)) return account;
        }
        return null;
    }

    private static String bearer(StandInServer.Request request) {
        String header = request.header("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : request.query.get("access_token");
    }

    /** At least 8 characters with upper and lower case letters, a digit and a character other than a letter, digit or space. */
    private static boolean strong(String password) {
        return password != null && password.length() >= 8 && password.chars().anyMatch(Character::isUpperCase)
                && password.chars().anyMatch(Character::isLowerCase) && password.chars().anyMatch(Character::isDigit)
                && SPECIAL.matcher(password).find();
    }

    private static StandInServer.Response error(int status, int code, String description) {
        JsonObject out = new JsonObject();
        out.addProperty("ErrorCode", code);
        out.addProperty("Description", description);
        out.addProperty("Message", description);
        return StandInServer.Response.json(status, out.toString());
    }

    private static JsonObject body(StandInServer.Request request) {
        if (request.body == null || request.body.isBlank()) return new JsonObject();
        JsonElement element = JsonParser.parseString(request.body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String lower(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
