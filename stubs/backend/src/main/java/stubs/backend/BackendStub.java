/*
 * A stand-in for the app's server (the API behind core/network/ApiService.kt), written for local runs and
 * tests; it is not the real backend. It keeps everything in memory and computes every answer from what it
 * has stored and what the request says. Its own data (offer walls, offers, rewards, prizes, news,
 * achievements, cashout methods, app config) comes from stubs/backend/seed.json, or from the file named by
 * the system property "backend.seed". The public setters below stand in for what an admin would change.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The stamp format the client parses (no fractions), always in UTC. */
    private static final DateTimeFormatter STAMP =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").withZone(ZoneOffset.UTC);
    private static final Pattern PATH_ID = Pattern.compile("/(\\d{1,9})(?=/|$)");
    private static final Set<String> PRIORITIES = Set.of("low", "medium", "high");

    // ── Stored state ──
    static final class Account {
        int id;
        String username, email, password, fullname, country, refCode, deviceId, twoFactorCode;
        Integer referrerId;
        boolean guest;
        Instant createdAt, lastPayout;
        Req.Part avatar;
        int avatarVersion, streak, bestStreak;
        LocalDate lastBonus;
        final Map<String, String> social = new HashMap<>(); // provider -> identity
    }

    /** One balance movement; the balance and all earnings are sums over these. */
    record Entry(int user, String kind, double amount, String label, Instant at) {}

    record Withdrawal(int id, int user, String method, String account, double amount, double fee, String status, Instant at) {}

    record Redemption(int id, int user, int rewardId, double cost, String status, String deliveryInfo, String note, String claimLink, Instant at) {}

    static final class Notice {
        int id, user;
        String subject, body;
        boolean read;
        Instant at;
    }

    record Reply(int id, String message, boolean admin, Instant at) {}

    static final class Ticket {
        int id, user;
        String subject, priority, status = "open";
        Instant at;
        final List<Reply> replies = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final List<Redemption> redemptions = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    // Settings an admin would change.
    private String securityBlock, payoutError, refusedCode, forcedMinVersion;
    private int refusedStatus;
    private boolean adsEnabled = true;
    private Duration clockOffset = Duration.ZERO;

    private BackendStub(JsonObject seed, int port) throws IOException {
        this.seed = seed;
        for (JsonElement r : seed.getAsJsonArray("rewards")) {
            stock.put(r.getAsJsonObject().get("id").getAsInt(), r.getAsJsonObject().get("stock").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    // ── Lifecycle ──

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendStub start() {
        return start(0);
    }

    private static BackendStub start(int port) {
        try {
            String prop = System.getProperty("backend.seed");
            Path file = Path.of(prop != null ? prop : "stubs/backend/seed.json");
            if (prop == null && !Files.exists(file)) file = Path.of("seed.json");
            return new BackendStub(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server until the process ends; an optional argument picks the port. */
    public static void main(String[] args) throws InterruptedException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
        new CountDownLatch(1).await();
    }

    // ── What an admin would set (for tests) ──

    /** Blocks access (security/status, offers, payouts) with a code such as "vpn_detected"; null clears. */
    public synchronized void setSecurityBlock(String code) {
        securityBlock = code;
    }

    public synchronized void clearSecurityBlock() {
        securityBlock = null;
    }

    /** Forces an update to [minVersion]; null restores the seed's config. */
    public synchronized void setForceUpdate(String minVersion) {
        forcedMinVersion = minVersion;
    }

    public synchronized void enableTwoFactor(String username, String code) {
        account(username).twoFactorCode = code;
    }

    public synchronized void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /** Takes an offer wall offline (its offers are refused with its unavailable reason) or back online. */
    public synchronized void setOfferwallAvailable(String slug, boolean available) {
        objects(seed.getAsJsonArray("offerwalls")).stream().filter(w -> slug.equals(str(w, "slug")))
            .forEach(w -> w.addProperty("available", available));
    }

    /** Refuses device (guest) logins with [status] and [code] (e.g. 403 "device_blocked", or 429); status 0 clears. */
    public synchronized void setDeviceLoginRefused(int status, String code) {
        refusedStatus = status;
        refusedCode = code;
    }

    /** Refuses payouts with "verification_unavailable" or "account_under_review"; null clears. */
    public synchronized void setPayoutError(String code) {
        payoutError = code;
    }

    public synchronized void replyToTicket(int ticketId, String message) {
        Ticket t = tickets.stream().filter(x -> x.id == ticketId).findFirst().orElseThrow();
        t.replies.add(new Reply(next("reply"), message, true, now()));
        t.status = "answered";
        notice(accounts.get(t.user), "Support replied", "New reply on \"" + t.subject + "\".");
    }

    /** Moves a redemption on: "approved", "delivered" (with a claim link) or "rejected"; the note is shown to the user. */
    public synchronized void setRedemptionStatus(int redemptionId, String status, String note, String claimLink) {
        Redemption x = redemptions.stream().filter(r -> r.id() == redemptionId).findFirst().orElseThrow();
        redemptions.set(redemptions.indexOf(x), new Redemption(x.id(), x.user(), x.rewardId(), x.cost(), status,
            x.deliveryInfo(), note, claimLink, x.at()));
    }

    public synchronized int notify(String username, String subject, String body) {
        return notice(account(username), subject, body).id;
    }

    /** Credits an offer completion, as a network's postback would; the referrer gets its commission. */
    public synchronized void creditOffer(String username, String network, double amount) {
        Account a = account(username);
        ledger.add(new Entry(a.id, "offerwall", amount, network, now()));
        Account referrer = a.referrerId == null ? null : accounts.get(a.referrerId);
        if (referrer != null) {
            double commission = round2(amount * tier(referred(referrer).size())[1] / 100.0);
            ledger.add(new Entry(referrer.id, "referral", commission, "Commission from " + a.username, now()));
        }
    }

    /** Every issued token stops working, so the next authenticated call gets 401. */
    public synchronized void invalidateTokens() {
        tokens.clear();
    }

    /** Moves the server's clock forward (daily limits, streaks, payout cooldown). */
    public synchronized void advanceClock(Duration by) {
        clockOffset = clockOffset.plus(by);
    }

    // ── HTTP ──

    private static final class ApiFailure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body;

        ApiFailure(int status, Map<String, Object> body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private record Raw(String type, byte[] data) {}

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Req req = Req.read(ex);
            synchronized (this) {
                body = route(req);
            }
        } catch (ApiFailure f) {
            status = f.status;
            body = f.body;
        } catch (RuntimeException e) {
            status = 500;
            body = m("message", "Server error: " + e);
        }
        byte[] out = body instanceof Raw raw ? raw.data() : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String type = body instanceof Raw raw ? raw.type() : "application/json; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        String path = r.path;
        Matcher id = PATH_ID.matcher(path);
        if (id.find()) {
            r.id = Integer.parseInt(id.group(1));
            path = id.replaceFirst("/{id}");
        }
        return switch (r.method + " " + path) {
            case "POST auth/register" -> register(r);
            case "POST auth/login" -> login(r);
            case "POST auth/device" -> deviceLogin(r);
            case "GET device/nonce" -> m("nonce", hex(16), "ttl", 300);
            case "POST account/claim" -> claim(r, me(r));
            case "POST auth/social" -> social(r);
            case "GET auth/user" -> m("success", true, "user", user(me(r)), "message", "");
            case "POST auth/logout" -> logout(r);
            case "GET dashboard" -> dashboard(me(r));
            case "GET profile" -> profile(me(r));
            case "POST profile" -> uploadAvatar(r, me(r));
            case "GET avatars/{id}" -> avatarImage(r.id);
            case "POST profile/password" -> changePassword(r, me(r));
            case "POST account/delete" -> deleteAccount(me(r));
            case "GET withdrawals" -> withdrawals(me(r));
            case "POST withdraw" -> withdraw(r, me(r));
            case "GET config" -> config();
            case "GET offerwalls" -> offerwalls(me(r));
            case "GET offers" -> offers(r.q("network"), me(r));
            case "GET notifications" -> notifications(me(r));
            case "PATCH notifications/{id}/read" -> markRead(r.id, me(r));
            case "GET daily-bonus" -> bonusStatus(me(r));
            case "POST daily-bonus/claim" -> claimBonus(me(r));
            case "GET spin/state" -> spinState(me(r));
            case "POST spin" -> spin(me(r));
            case "GET rewards" -> rewards(me(r));
            case "POST rewards/{id}/redeem" -> redeem(r, me(r));
            case "GET rewards/redemptions" -> redemptions(me(r));
            case "GET achievements" -> achievements(me(r));
            case "GET support" -> supportList(me(r));
            case "GET support/{id}" -> ticketDetail(r.id, me(r));
            case "POST support" -> createTicket(r, me(r));
            case "GET leaderboard" -> leaderboard(r.q("period"), me(r));
            case "GET referrals" -> referrals(me(r));
            case "GET news" -> news(me(r));
            case "GET security/status" -> securityStatus();
            case "GET ads/status" -> adsStatus(me(r));
            case "POST ads/reward" -> adReward(me(r));
            default -> throw fail(404, "Not found.");
        };
    }

    /** The account the bearer token names; 401 without one. */
    private Account me(Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        Account a = id == null ? null : accounts.get(id);
        if (a == null) throw fail(401, "Unauthenticated.");
        return a;
    }

    // ── Auth ──

    private Object register(Req r) {
        String username = r.f("username").trim(), email = r.f("email").trim(), password = r.f("password");
        checkUsername(username, null);
        checkEmail(email, null);
        checkPassword(password);
        Account a = newAccount(username, false);
        a.email = email;
        a.password = password;
        Account referrer = r.f("ref").isBlank() ? null : accounts.values().stream()
            .filter(x -> x.refCode.equalsIgnoreCase(r.f("ref").trim())).findFirst().orElse(null);
        if (referrer != null) {
            a.referrerId = referrer.id;
            double bonus = num(section("referral"), "signup_bonus");
            if (bonus > 0) ledger.add(new Entry(referrer.id, "referral", bonus, "New referral " + username, now()));
            notice(referrer, "New referral", username + " joined with your code.");
        }
        return session(a, "Welcome, " + username + "!");
    }

    private Object login(Req r) {
        String name = r.f("username").trim();
        Account a = accounts.values().stream()
            .filter(x -> name.equalsIgnoreCase(x.username) || name.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (a == null || a.password == null || !a.password.equals(r.f("password"))) {
            throw fail(401, "Invalid username or password.");
        }
        if (a.twoFactorCode != null) {
            if (r.f("code").isBlank()) throw fail(401, "Enter the code from your authenticator app.", "requires_2fa", true);
            if (!a.twoFactorCode.equals(r.f("code").trim())) throw fail(422, "Invalid two-factor code.", "requires_2fa", true);
        }
        return session(a, "Welcome back, " + a.username + "!");
    }

    /** A guest account bound to the device id; once that account is claimed the device gets a new guest. */
    private Object deviceLogin(Req r) {
        if (refusedStatus != 0) {
            throw fail(refusedStatus, refusedStatus == 429 ? "Too many sign-ins from this device. Please try again later."
                : "This device can't be used to sign in.", "code", refusedCode);
        }
        String deviceId = r.f("device_id").trim();
        if (deviceId.isEmpty()) throw fail(422, "The device id is missing.");
        Account a = accounts.values().stream().filter(x -> x.guest && deviceId.equals(x.deviceId)).findFirst().orElse(null);
        if (a == null) {
            a = newAccount(uniqueName("guest_" + hex(3)), true);
            a.deviceId = deviceId;
        }
        return session(a, "Signed in as a guest.");
    }

    private Object social(Req r) {
        Identity id = identity(r);
        Account a = bySocial(id);
        if (a == null) {
            a = newAccount(uniqueName(id.name() != null ? id.name() : id.provider() + "_user"), false);
            a.social.put(id.provider(), id.id());
            if (id.email() != null && byEmail(id.email()) == null) a.email = id.email();
            a.fullname = id.name();
        }
        return session(a, "Signed in.");
    }

    /** Turns the caller's guest account into a full one: email + password, or a social identity. */
    private Object claim(Req r, Account a) {
        if (!r.f("provider").isBlank()) {
            Identity id = identity(r);
            Account owner = bySocial(id);
            if (owner != null && owner != a) throw fail(409, "That account is already linked to another user.");
            a.social.put(id.provider(), id.id());
            if (a.email == null && id.email() != null && byEmail(id.email()) == null) a.email = id.email();
            a.guest = false;
            return m("success", true, "user", user(a), "message", "Your account is linked.");
        }
        if (!a.guest) throw fail(422, "This account already has login details.");
        String email = r.f("email").trim(), username = r.f("username").trim();
        checkEmail(email, a);
        checkPassword(r.f("password"));
        if (!username.isEmpty()) {
            checkUsername(username, a);
            a.username = username;
        }
        a.email = email;
        a.password = r.f("password");
        a.guest = false;
        return m("success", true, "user", user(a), "message", "Your account is secured.");
    }

    private Object logout(Req r) {
        me(r);
        tokens.remove(r.token);
        return ok("Logged out.");
    }

    private record Identity(String provider, String id, String email, String name) {}

    /** The person a provider token names: a JWT (Google ID token) by its subject, any other token by itself. */
    private Identity identity(Req r) {
        String provider = r.f("provider").trim().toLowerCase(Locale.ROOT), token = r.f("token").trim();
        JsonObject cfg = section("social").getAsJsonObject(provider);
        if (cfg == null || !cfg.get("enabled").getAsBoolean()) throw fail(422, "Sign-in with " + provider + " is not available.");
        if (token.isEmpty()) throw fail(422, "The sign-in token is missing.");
        String[] jwt = token.split("\\.");
        if (jwt.length == 3) {
            try {
                JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                return new Identity(provider, claims.get("sub").getAsString(), str(claims, "email"), str(claims, "name"));
            } catch (RuntimeException notAJwt) {
                // fall through: the token itself names the identity
            }
        }
        return new Identity(provider, token, null, null);
    }

    private Map<String, Object> session(Account a, String message) {
        String token = hex(20);
        tokens.put(token, a.id);
        return m("success", true, "token", token, "user", user(a), "message", message);
    }

    private Account newAccount(String username, boolean guest) {
        Account a = new Account();
        a.id = next("user");
        a.username = username;
        a.guest = guest;
        a.createdAt = now();
        do {
            a.refCode = hex(4).toUpperCase(Locale.ROOT);
        } while (accounts.values().stream().anyMatch(x -> x.refCode.equals(a.refCode)));
        accounts.put(a.id, a);
        notice(a, "Welcome to " + str(section("app"), "name"), "Earn " + currency()
            + " with offers, the daily bonus and the lucky wheel, then cash out.");
        return a;
    }

    private void checkUsername(String name, Account self) {
        if (!name.matches("[A-Za-z0-9_.]{3,30}")) throw fail(422, "The username must be 3-30 letters, digits, dots or underscores.");
        Account other = byName(name);
        if (other != null && other != self) throw fail(422, "That username is already taken.");
    }

    private void checkEmail(String email, Account self) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "Enter a valid email address.");
        Account other = byEmail(email);
        if (other != null && other != self) throw fail(422, "That email is already registered.");
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw fail(422, "The password must be at least 6 characters.");
    }

    private String uniqueName(String base) {
        String clean = base.replaceAll("[^A-Za-z0-9_.]", "").toLowerCase(Locale.ROOT);
        if (clean.length() < 3) clean = "user" + clean;
        if (clean.length() > 24) clean = clean.substring(0, 24);
        String name = clean;
        while (byName(name) != null) name = clean + (1000 + random.nextInt(9000));
        return name;
    }

    private Account byName(String name) {
        return accounts.values().stream().filter(x -> x.username.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private Account byEmail(String email) {
        return accounts.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
    }

    private Account bySocial(Identity id) {
        return accounts.values().stream().filter(x -> id.id().equals(x.social.get(id.provider()))).findFirst().orElse(null);
    }

    /** An account by username, for the admin setters. */
    private Account account(String username) {
        Account a = byName(username);
        if (a == null) throw new IllegalArgumentException("No account named " + username);
        return a;
    }

    // ── Wallet, profile ──

    private Map<String, Object> user(Account a) {
        return m("id", a.id, "username", a.username, "email", a.email, "fullname", a.fullname, "country", a.country,
            "balance", balance(a), "offerwall_earnings", sum(a, e -> e.kind().equals("offerwall")),
            "referral_earnings", sum(a, e -> e.kind().equals("referral")), "referral_count", referred(a).size(),
            "status", "active", "is_guest", a.guest);
    }

    private Object dashboard(Account a) {
        JsonObject ads = section("ads");
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject wall : objects(seed.getAsJsonArray("offerwalls"))) {
            if (!wall.get("available").getAsBoolean()) continue;
            for (JsonObject o : offersOf(str(wall, "slug"))) {
                if (o.has("featured") && o.get("featured").getAsBoolean()) featured.add(offerJson(o, a));
            }
        }
        return m("balance", balance(a), "today_earnings", earned(a, dayStart(today())),
            "total_earnings", earned(a, Instant.EPOCH), "total_withdrawn", withdrawn(a),
            "referral_count", referred(a).size(), "referral_earnings", sum(a, e -> e.kind().equals("referral")),
            "banner_ads", adsEnabled && ads.get("banner").getAsBoolean(), "banner_unit", str(ads, "banner_unit"),
            "ads_enabled", adsEnabled, "featured_offers", featured);
    }

    private Object profile(Account a) {
        return m("id", a.id, "username", a.username, "email", a.email, "fullname", a.fullname, "avatar", avatarUrl(a),
            "country", a.country, "balance", balance(a), "referral_code", a.refCode, "daily_bonus_streak", streak(a),
            "two_factor", a.twoFactorCode != null, "is_guest", a.guest, "total_earned", earned(a, Instant.EPOCH),
            "total_withdrawn", withdrawn(a));
    }

    private Object uploadAvatar(Req r, Account a) {
        Req.Part part = r.parts.get("avatar");
        if (part == null || part.data().length == 0) throw fail(422, "Choose an image to upload.");
        if (part.type() != null && !part.type().startsWith("image/")) throw fail(422, "The avatar must be an image.");
        a.avatar = part;
        a.avatarVersion++;
        return ok("Profile photo updated.");
    }

    private Object avatarImage(int userId) {
        Account a = accounts.get(userId);
        if (a == null || a.avatar == null) throw fail(404, "Not found.");
        return new Raw(a.avatar.type() != null ? a.avatar.type() : "application/octet-stream", a.avatar.data());
    }

    private String avatarUrl(Account a) {
        return a.avatar == null ? null : baseUrl() + "avatars/" + a.id + "?v=" + a.avatarVersion;
    }

    private Object changePassword(Req r, Account a) {
        if (a.password == null) throw fail(422, "This account has no password yet. Secure your account first.");
        if (!a.password.equals(r.f("current_password"))) throw fail(422, "The current password is incorrect.");
        checkPassword(r.f("password"));
        if (!r.f("password").equals(r.f("password_confirmation"))) throw fail(422, "The password confirmation does not match.");
        a.password = r.f("password");
        return ok("Password changed.");
    }

    private Object deleteAccount(Account a) {
        accounts.remove(a.id);
        tokens.values().removeIf(id -> id == a.id);
        return ok("Your account has been deleted.");
    }

    private Object withdrawals(Account a) {
        return m("data", newestFirst(withdrawals, w -> w.user() == a.id).stream().map(this::withdrawalJson).toList());
    }

    private Object withdraw(Req r, Account a) {
        payoutGuards(a);
        JsonObject cashout = section("cashout");
        Instant nextAllowed = a.lastPayout == null ? null : a.lastPayout.plus(Duration.ofHours(cashout.get("cooldown_hours").getAsLong()));
        if (nextAllowed != null && now().isBefore(nextAllowed)) {
            throw fail(422, "You can request one payout per " + cashout.get("cooldown_hours").getAsLong() + " hours.",
                "code", "payout_cooldown", "next_allowed_at", STAMP.format(nextAllowed));
        }
        JsonObject method = objects(cashout.getAsJsonArray("methods")).stream()
            .filter(x -> str(x, "id").equals(r.f("method"))).findFirst().orElse(null);
        if (method == null) throw fail(422, "Choose a payout method.");
        String account = r.f("account").trim();
        if (account.isEmpty()) throw fail(422, "Enter the account to pay out to.");
        double amount;
        try {
            amount = Double.parseDouble(r.f("amount").trim());
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0) || Double.isInfinite(amount)) throw fail(422, "Enter a valid amount.");
        double min = Math.max(num(method, "min"), num(section("app"), "min_cashout"));
        if (amount < min) throw fail(422, "The minimum for " + str(method, "label") + " is " + fmt(min) + " " + currency() + ".");
        if (amount > balance(a)) throw fail(422, "Insufficient balance.");
        Withdrawal w = new Withdrawal(next("withdrawal"), a.id, str(method, "id"), account, amount,
            round2(amount * num(method, "fee_percent") / 100.0), "pending", now());
        withdrawals.add(w);
        ledger.add(new Entry(a.id, "withdraw", -amount, str(method, "label"), now()));
        a.lastPayout = now();
        return m("message", "Withdrawal of " + fmt(amount) + " " + currency() + " requested.", "withdrawal", withdrawalJson(w));
    }

    private Map<String, Object> withdrawalJson(Withdrawal w) {
        return m("id", w.id(), "method", w.method(), "account", w.account(), "amount", w.amount(), "fee", w.fee(),
            "status", w.status(), "created_at", STAMP.format(w.at()));
    }

    /** Refusals every payout (withdraw, redeem) shares: security block, admin payout hold, guest account. */
    private void payoutGuards(Account a) {
        if (securityBlock != null) throw blocked();
        if (payoutError != null) {
            throw fail(403, payoutError.equals("account_under_review") ? "Your account is under review. Payouts are paused until it is done."
                : "Verification is temporarily unavailable. Please try again shortly.", "code", payoutError, "blocked", true);
        }
        if (a.guest) throw fail(422, "Secure your account before you cash out.", "code", "profile_incomplete");
    }

    // ── Config, offers, notifications ──

    private Object config() {
        JsonObject app = section("app").deepCopy();
        if (forcedMinVersion != null) {
            app.addProperty("min_version", forcedMinVersion);
            app.addProperty("force_update", true);
        }
        return m("app", app, "features", section("features"), "cashout", m("methods", section("cashout").get("methods")),
            "social", section("social"));
    }

    private Object offerwalls(Account a) {
        List<JsonObject> walls = new ArrayList<>();
        for (JsonObject w : objects(seed.getAsJsonArray("offerwalls"))) {
            JsonObject copy = w.deepCopy();
            if (copy.has("iframe_url")) copy.addProperty("iframe_url", forUser(str(w, "iframe_url"), a));
            walls.add(copy);
        }
        return walls;
    }

    private Object offers(String network, Account a) {
        if (securityBlock != null) throw blocked();
        JsonObject wall = objects(seed.getAsJsonArray("offerwalls")).stream()
            .filter(w -> str(w, "slug").equals(network)).findFirst().orElse(null);
        if (wall == null) throw fail(404, "Unknown offer network.");
        if (!wall.get("available").getAsBoolean()) {
            throw fail(422, wall.has("unavailable_reason") ? str(wall, "unavailable_reason") : "This offer wall is unavailable.");
        }
        return m("network", network, "offers", offersOf(network).stream().map(o -> offerJson(o, a)).toList());
    }

    private List<JsonObject> offersOf(String network) {
        JsonArray list = seed.getAsJsonObject("offers").getAsJsonArray(network);
        return list == null ? List.of() : objects(list);
    }

    private JsonObject offerJson(JsonObject offer, Account a) {
        JsonObject copy = offer.deepCopy();
        copy.addProperty("url", offer.has("url") ? forUser(str(offer, "url"), a) : "");
        return copy;
    }

    private static String forUser(String template, Account a) {
        return template.replace("{user_id}", String.valueOf(a.id));
    }

    private Object notifications(Account a) {
        List<Notice> mine = newestFirst(notices, n -> n.user == a.id);
        return m("unread", mine.stream().filter(n -> !n.read).count(), "items", m("data", mine.stream()
            .map(n -> m("id", n.id, "subject", n.subject, "body", n.body, "is_read", n.read, "created_at", STAMP.format(n.at)))
            .toList()));
    }

    private Object markRead(int id, Account a) {
        Notice n = notices.stream().filter(x -> x.id == id && x.user == a.id).findFirst().orElse(null);
        if (n == null) throw fail(404, "Notification not found.");
        n.read = true;
        return ok("Marked as read.");
    }

    private Notice notice(Account a, String subject, String body) {
        Notice n = new Notice();
        n.id = next("notice");
        n.user = a.id;
        n.subject = subject;
        n.body = body;
        n.at = now();
        notices.add(n);
        return n;
    }

    // ── Daily bonus, spin, ads ──

    /** The streak as it stands today: it breaks once a day is missed. */
    private int streak(Account a) {
        return a.lastBonus != null && !a.lastBonus.isBefore(today().minusDays(1)) ? a.streak : 0;
    }

    private double[] schedule() {
        JsonArray s = section("daily_bonus").getAsJsonArray("schedule");
        double[] out = new double[s.size()];
        for (int i = 0; i < out.length; i++) out[i] = s.get(i).getAsDouble();
        return out;
    }

    private Object bonusStatus(Account a) {
        double[] schedule = schedule();
        boolean canClaim = !today().equals(a.lastBonus);
        int day = streak(a) % schedule.length + 1; // the next claim's place in the schedule (today's or tomorrow's)
        double hoursLeft = canClaim ? 0 : round2(Duration.between(now(), dayStart(today().plusDays(1))).toSeconds() / 3600.0);
        return m("can_claim", canClaim, "hours_left", hoursLeft, "streak", streak(a), "next_reward", schedule[day - 1],
            "next_day", day, "schedule", schedule);
    }

    private Object claimBonus(Account a) {
        if (today().equals(a.lastBonus)) {
            return m("ok", false, "message", "You already claimed today's bonus. Come back tomorrow.", "streak", a.streak);
        }
        double[] schedule = schedule();
        int streak = streak(a) + 1;
        double reward = schedule[(streak - 1) % schedule.length];
        a.streak = streak;
        a.bestStreak = Math.max(a.bestStreak, streak);
        a.lastBonus = today();
        ledger.add(new Entry(a.id, "bonus", reward, "Daily bonus, day " + streak, now()));
        return m("ok", true, "message", "You received " + fmt(reward) + " " + currency() + "!", "reward", reward, "streak", streak);
    }

    private int spinsLeft(Account a) {
        return Math.max(0, section("spin").get("daily_limit").getAsInt() - count(a, "spin", dayStart(today())));
    }

    private Object spinState(Account a) {
        List<Map<String, Object>> history = newestFirst(ledger, e -> e.user() == a.id && e.kind().equals("spin")).stream()
            .limit(20).map(e -> m("prize_label", e.label(), "reward_amount", e.amount(), "source", "free",
                "created_at", STAMP.format(e.at()))).toList();
        return m("prizes", section("spin").get("prizes"), "remaining", spinsLeft(a),
            "limit", section("spin").get("daily_limit").getAsInt(), "history", history);
    }

    private Object spin(Account a) {
        int left = spinsLeft(a);
        if (left == 0) {
            return m("success", false, "index", 0, "balance", balance(a), "remaining", 0,
                "message", "No spins left today. Come back tomorrow.");
        }
        List<JsonObject> prizes = objects(section("spin").getAsJsonArray("prizes"));
        double roll = random.nextDouble() * prizes.stream().mapToDouble(p -> num(p, "weight")).sum();
        int index = prizes.size() - 1;
        for (int i = 0; i < prizes.size(); i++) {
            roll -= num(prizes.get(i), "weight");
            if (roll < 0) {
                index = i;
                break;
            }
        }
        JsonObject prize = prizes.get(index);
        double amount = num(prize, "amount");
        ledger.add(new Entry(a.id, "spin", amount, str(prize, "label"), now()));
        return m("success", true, "index", index, "prize", prize, "balance", balance(a), "remaining", left - 1,
            "message", amount > 0 ? "You won " + str(prize, "label") + "!" : "No luck this time.");
    }

    private int adsLeft(Account a) {
        return Math.max(0, section("ads").get("daily_limit").getAsInt() - count(a, "ad", dayStart(today())));
    }

    private Object adsStatus(Account a) {
        JsonObject ads = section("ads");
        return m("remaining", adsLeft(a), "limit", ads.get("daily_limit").getAsInt(), "reward", num(ads, "reward"),
            "enabled", adsEnabled, "unit", str(ads, "unit"), "network", str(ads, "network"), "app_key", str(ads, "app_key"),
            "ad_unit_id", str(ads, "ad_unit_id"), "placement", str(ads, "placement"));
    }

    private Object adReward(Account a) {
        if (!adsEnabled) return m("ok", false, "message", "Rewarded ads are turned off right now.");
        int left = adsLeft(a);
        if (left == 0) return m("ok", false, "message", "You've watched all of today's rewarded ads.", "remaining", 0);
        double reward = num(section("ads"), "reward");
        ledger.add(new Entry(a.id, "ad", reward, "Rewarded ad", now()));
        return m("ok", true, "message", "You earned " + fmt(reward) + " " + currency() + "!", "amount", reward,
            "balance", balance(a), "remaining", left - 1);
    }

    // ── Rewards, achievements ──

    private JsonObject rewardJson(JsonObject reward) {
        JsonObject copy = reward.deepCopy();
        copy.addProperty("stock", stock.get(reward.get("id").getAsInt()));
        return copy;
    }

    private Object rewards(Account a) {
        return objects(seed.getAsJsonArray("rewards")).stream().map(this::rewardJson).toList();
    }

    private JsonObject reward(int id) {
        return objects(seed.getAsJsonArray("rewards")).stream().filter(x -> x.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private Object redeem(Req r, Account a) {
        JsonObject reward = reward(r.id);
        if (reward == null) throw fail(404, "Reward not found.");
        if (!reward.get("active").getAsBoolean()) throw fail(422, "This reward is not available right now.");
        payoutGuards(a);
        int left = stock.get(r.id);
        if (left == 0) throw fail(422, "This reward is out of stock.");
        double cost = num(reward, "cost");
        if (cost > balance(a)) throw fail(422, "Insufficient balance.");
        redemptions.add(new Redemption(next("redemption"), a.id, r.id, cost, "pending", r.f("delivery_info").trim(), null, null, now()));
        if (left > 0) stock.put(r.id, left - 1);
        ledger.add(new Entry(a.id, "redeem", -cost, str(reward, "name"), now()));
        return ok("Redemption of " + str(reward, "name") + " requested.");
    }

    private Object redemptions(Account a) {
        return m("redemptions", newestFirst(redemptions, x -> x.user() == a.id).stream().map(x -> {
            JsonObject reward = reward(x.rewardId());
            return m("id", x.id(), "reward_name", str(reward, "name"), "reward_image", str(reward, "image"),
                "category", str(reward, "category"), "cost", x.cost(), "status", x.status(),
                "delivery_info", x.deliveryInfo().isEmpty() ? null : x.deliveryInfo(), "claim_link", x.claimLink(), "note", x.note(),
                "created_at", STAMP.format(x.at()));
        }).toList());
    }

    private Object achievements(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ach : objects(seed.getAsJsonArray("achievements"))) {
            double value = switch (str(ach, "type")) {
                case "earnings" -> earned(a, Instant.EPOCH);
                case "referrals" -> referred(a).size();
                case "streak" -> a.bestStreak;
                case "spins" -> count(a, "spin", Instant.EPOCH);
                case "ads" -> count(a, "ad", Instant.EPOCH);
                default -> 0;
            };
            JsonObject copy = ach.deepCopy();
            copy.addProperty("progress", Math.min(value, num(ach, "threshold")));
            copy.addProperty("unlocked", value >= num(ach, "threshold"));
            out.add(copy);
        }
        return out;
    }

    // ── Support, leaderboard, referrals, news, security ──

    private Map<String, Object> ticketJson(Ticket t) {
        return m("id", t.id, "code", String.format("T-%05d", t.id), "subject", t.subject, "status", t.status,
            "priority", t.priority, "created_at", STAMP.format(t.at));
    }

    private Object supportList(Account a) {
        return m("tickets", newestFirst(tickets, t -> t.user == a.id).stream().map(this::ticketJson).toList());
    }

    private Object ticketDetail(int id, Account a) {
        Ticket t = tickets.stream().filter(x -> x.id == id && x.user == a.id).findFirst().orElse(null);
        if (t == null) throw fail(404, "Ticket not found.");
        return m("ticket", ticketJson(t), "replies", t.replies.stream()
            .map(x -> m("id", x.id(), "message", x.message(), "is_admin", x.admin(), "created_at", STAMP.format(x.at()))).toList());
    }

    private Object createTicket(Req r, Account a) {
        String subject = r.f("subject").trim(), message = r.f("message").trim();
        String priority = r.f("priority").trim().toLowerCase(Locale.ROOT);
        if (subject.isEmpty()) throw fail(422, "Enter a subject.");
        if (message.isEmpty()) throw fail(422, "Enter a message.");
        if (!PRIORITIES.contains(priority)) throw fail(422, "The priority must be low, medium or high.");
        Ticket t = new Ticket();
        t.id = next("ticket");
        t.user = a.id;
        t.subject = subject;
        t.priority = priority;
        t.at = now();
        t.replies.add(new Reply(next("reply"), message, false, t.at));
        tickets.add(t);
        return m("message", "Ticket created. We'll get back to you soon.", "ticket", ticketJson(t));
    }

    /** Accounts ordered by what they earned in the period: daily (today), weekly / monthly (last 7 / 30 days), else all time. */
    private Object leaderboard(String period, Account a) {
        Instant since = switch (period) {
            case "daily" -> dayStart(today());
            case "weekly" -> now().minus(Duration.ofDays(7));
            case "monthly" -> now().minus(Duration.ofDays(30));
            default -> Instant.EPOCH;
        };
        List<Map<String, Object>> leaders = accounts.values().stream()
            .map(x -> Map.entry(x, earned(x, since))).filter(e -> e.getValue() > 0)
            .sorted(Map.Entry.<Account, Double>comparingByValue().reversed()).limit(50)
            .map(e -> m("id", e.getKey().id, "username", e.getKey().username, "avatar", avatarUrl(e.getKey()),
                "earnings", e.getValue(), "display_name", e.getKey().fullname != null ? e.getKey().fullname : e.getKey().username))
            .toList();
        return m("period", period, "leaders", leaders);
    }

    /** Accounts that signed up with [a]'s code, newest first. */
    private List<Account> referred(Account a) {
        return newestFirst(new ArrayList<>(accounts.values()), x -> x.referrerId != null && x.referrerId == a.id);
    }

    /** {tier number (1-based), commission percent} for a referral count. */
    private int[] tier(int referrals) {
        List<JsonObject> tiers = objects(section("referral").getAsJsonArray("tiers"));
        int[] out = {1, 0};
        for (int i = 0; i < tiers.size(); i++) {
            if (referrals >= tiers.get(i).get("min_referrals").getAsInt()) out = new int[]{i + 1, tiers.get(i).get("commission").getAsInt()};
        }
        return out;
    }

    private Object referrals(Account a) {
        List<Account> mine = referred(a);
        int[] tier = tier(mine.size());
        return m("ref_link", str(section("referral"), "link_base") + a.refCode, "ref_code", a.refCode,
            "referral_count", mine.size(), "referral_earnings", sum(a, e -> e.kind().equals("referral")),
            "tier", tier[0], "tier_commission", tier[1], "referrals", m("data", mine.stream()
                .map(x -> m("id", x.id, "username", x.username, "created_at", STAMP.format(x.createdAt),
                    "offerwall_earnings", sum(x, e -> e.kind().equals("offerwall")))).toList()));
    }

    private Object news(Account a) {
        List<JsonObject> news = new ArrayList<>(objects(seed.getAsJsonArray("news")));
        news.sort(Comparator.comparing((JsonObject n) -> String.valueOf(str(n, "created_at"))).reversed());
        return m("news", news);
    }

    private Object securityStatus() {
        if (securityBlock == null) return m("blocked", false);
        return m("blocked", true, "code", securityBlock, "reason", securityBlock.replace('_', ' '), "message", blockMessage());
    }

    private String blockMessage() {
        return switch (securityBlock) {
            case "vpn_detected" -> "A VPN or proxy was detected. Turn it off to keep using the app.";
            case "country_blocked" -> "The app isn't available in your country.";
            default -> "Access from this device has been restricted.";
        };
    }

    private ApiFailure blocked() {
        return fail(403, blockMessage(), "code", securityBlock, "blocked", true);
    }

    // ── Ledger sums, time, helpers ──

    private double sum(Account a, Predicate<Entry> filter) {
        return round2(ledger.stream().filter(e -> e.user() == a.id && filter.test(e)).mapToDouble(Entry::amount).sum());
    }

    private double balance(Account a) {
        return sum(a, e -> true);
    }

    /** Everything credited to [a] since [since] (payouts are debits and don't count). */
    private double earned(Account a, Instant since) {
        return sum(a, e -> e.amount() > 0 && !e.at().isBefore(since));
    }

    private double withdrawn(Account a) {
        return round2(withdrawals.stream().filter(w -> w.user() == a.id && !w.status().equals("rejected"))
            .mapToDouble(Withdrawal::amount).sum());
    }

    private int count(Account a, String kind, Instant since) {
        return (int) ledger.stream().filter(e -> e.user() == a.id && e.kind().equals(kind) && !e.at().isBefore(since)).count();
    }

    private Instant now() {
        return Instant.now().plus(clockOffset);
    }

    private LocalDate today() {
        return LocalDate.ofInstant(now(), ZoneOffset.UTC);
    }

    private static Instant dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).toInstant();
    }

    private int next(String sequence) {
        return sequences.merge(sequence, 1, Integer::sum);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private JsonObject section(String name) {
        return seed.getAsJsonObject(name);
    }

    private String currency() {
        return str(section("app"), "currency_name");
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static <T> List<T> newestFirst(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>(all.stream().filter(keep).toList());
        Collections.reverse(out);
        return out;
    }

    private static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static String fmt(double v) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    /** An ordered JSON object from key/value pairs; null values are left out when written. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static Map<String, Object> ok(String message) {
        return m("success", true, "message", message);
    }

    private static ApiFailure fail(int status, String message, Object... extra) {
        Map<String, Object> body = m("message", message);
        body.putAll(m(extra));
        return new ApiFailure(status, body);
    }
}
