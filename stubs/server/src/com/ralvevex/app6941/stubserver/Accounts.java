// Replacement of the app's server, for the tests and the start command (stubs/server): accounts and
// tokens (MyAccountApi sign-in, sign-up, profile, settings, password; RefreshTokenApi; the social
// login stand-in page at account/externalLogin).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    private final StubServer server;
    private final Store store;
    /** access token -> account id, refresh token -> account id. */
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();

    /** The account fields a client may change through PUT Client/AppProfile (Account). */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "phone_number",
            "image_name", "cover_image_name", "gender", "birthday", "account_address", "account_settings"};

    Accounts(StubServer server) {
        this.server = server;
        this.store = server.store;
        // Seeded tokens (data file "_access_token"/"_refresh_token" on an account) let a test sign in directly.
        for (JsonObject account : store.table("accounts")) {
            int id = account.get("id").getAsInt();
            if (Store.str(account, "_access_token") != null) {
                accessTokens.put(Store.str(account, "_access_token"), id);
            }
            if (Store.str(account, "_refresh_token") != null) {
                refreshTokens.put(Store.str(account, "_refresh_token"), id);
            }
        }
    }

    JsonObject accountForToken(String accessToken) {
        synchronized (store) {
            Integer id = accessTokens.get(accessToken);
            return id == null ? null : store.find("accounts", id);
        }
    }

    /** Drops every access token (refresh tokens stay), so the next call answers 401 and the app refreshes. */
    void expireAccessTokens() {
        synchronized (store) {
            accessTokens.clear();
        }
    }

    JsonObject issueTokens(int accountId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, accountId);
        refreshTokens.put(refresh, accountId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("token_type", "bearer");
        // In OAuth 2, expires_in gives the access token's lifetime in seconds, but here it is only
        // a fixed figure and no token runs out with time. An access token stops working only when
        // rotate drops its account's access tokens or expireAccessTokens clears them all. A
        // refresh token stops working only when rotate uses it.
        tokens.addProperty("expires_in", 86399);
        tokens.addProperty("refresh_token", refresh);
        return tokens;
    }

    private JsonObject rotate(String refreshToken) {
        Integer id = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (id == null || store.find("accounts", id) == null) {
            HttpError error = new HttpError(400, "ERROR_REFRESH_TOKEN_IS_INVALID");
            error.body.addProperty("error", "invalid_grant");
            throw error;
        }
        accessTokens.values().removeIf(owner -> owner.equals(id));
        return issueTokens(id);
    }

    JsonObject byEmail(String email) {
        return email == null ? null : store.findBy("accounts", a -> email.equalsIgnoreCase(Store.str(a, "email")));
    }

    static String fullName(JsonObject account) {
        String first = Store.str(account, "first_name");
        String last = Store.str(account, "last_name");
        StringBuilder name = new StringBuilder();
        if (first != null && !first.isBlank()) {
            name.append(first.trim());
        }
        if (last != null && !last.isBlank()) {
            name.append(name.length() > 0 ? " " : "").append(last.trim());
        }
        return name.toString();
    }

    /** A short public view of an account (a post's, comment's or message's owner). */
    JsonObject owner(int accountId) {
        JsonObject account = store.find("accounts", accountId);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", accountId);
        if (account != null) {
            owner.addProperty("first_name", Store.str(account, "first_name"));
            owner.addProperty("last_name", Store.str(account, "last_name"));
            owner.addProperty("full_name", fullName(account));
            owner.addProperty("image_name", Store.str(account, "image_name"));
            owner.addProperty("user_name", fullName(account));
            owner.addProperty("is_admin", Store.bool(account, "_admin"));
            owner.addProperty("type", Store.bool(account, "_admin") ? ChatRoutes.MEMBER_ADMIN : ChatRoutes.MEMBER_CLIENT);
        }
        return owner;
    }

    /** Client/AppProfile: the Account fields plus the AppProfile ones (one resource read as either). */
    private JsonObject profile(JsonObject account) {
        JsonObject profile = Store.out(account).getAsJsonObject();
        int id = account.get("id").getAsInt();
        profile.addProperty("full_name", fullName(account));
        profile.addProperty("background_image", Store.str(account, "cover_image_name"));
        if (account.has("account_address")) {
            profile.add("address", account.get("account_address"));
        }
        if (!profile.has("account_settings")) {
            profile.add("account_settings", defaultSettings());
        }
        profile.addProperty("amount_of_feeds", store.where("posts", p -> Store.num(p, "_owner_id", -1) == id).size());
        profile.addProperty("amount_of_purchases", store.where("purchases", p -> Store.num(p, "_owner_id", -1) == id).size());
        profile.addProperty("amount_of_bookings", store.where("appointments", p -> Store.num(p, "_owner_id", -1) == id).size());
        profile.addProperty("amount_of_wishes", store.where("wishes", p -> Store.num(p, "_owner_id", -1) == id).size());
        return profile;
    }

    private JsonObject defaultSettings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("show_notifications", true);
        // Every settings object carries a language (the screens compare against it); English unless changed.
        JsonObject language = new JsonObject();
        language.addProperty("language_code", 1);
        language.addProperty("language_short_name", "en");
        language.addProperty("language_full_name", "English");
        settings.add("language", language);
        JsonElement currencies = store.object("app_config").get("currencies");
        int currencyId = 0;
        if (currencies != null && currencies.isJsonArray() && currencies.getAsJsonArray().size() > 0) {
            currencyId = (int) Store.num(currencies.getAsJsonArray().get(0).getAsJsonObject(), "id", 0);
        }
        settings.addProperty("currency_id", currencyId);
        return settings;
    }

    private JsonObject deviceSettings(String device) {
        JsonObject row = store.findBy("device_settings", s -> device.equals(Store.str(s, "_device")));
        if (row == null) {
            row = defaultSettings();
            row.addProperty("_device", device);
            store.insert("device_settings", row);
        }
        return row;
    }

    private JsonObject createAccount(String email, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("_password", password);
        account.add("account_settings", defaultSettings());
        return store.insert("accounts", account);
    }

    void register() {
        server.post("Token", this::token);
        server.post("account/register/{device}", call -> {
            String email = call.formValue("email");
            String password = call.formValue("Password");
            String appId = call.formValue("AppId");
            if (appId != null && !appId.equals(String.valueOf(Store.num(store.object("app"), "id", 0)))) {
                throw HttpError.bad("ERROR_APP_ID_IS_INVALID");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
                throw HttpError.bad("ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
            }
            if (password == null || password.length() < 6) {
                throw HttpError.bad("ERROR_PASSWORD_IS_INVALID");
            }
            if (byEmail(email) != null) {
                throw HttpError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
            }
            JsonObject account = createAccount(email, password);
            JsonObject device = store.findBy("device_settings", s -> call.path("device").equals(Store.str(s, "_device")));
            if (device != null) {
                JsonObject settings = Store.out(device).getAsJsonObject();
                account.add("account_settings", settings);
            }
            return issueTokens(account.get("id").getAsInt());
        });
        server.post("account/App/RefreshToken", call -> rotate(Store.str(call.jsonObject(), "token")));
        server.get("Client/AppProfile", call -> profile(call.requireAccount()));
        server.put("Client/AppProfile", call -> {
            JsonObject account = call.requireAccount();
            JsonObject changes = call.jsonObject();
            String email = Store.str(changes, "email");
            if (email != null) {
                JsonObject other = byEmail(email);
                if (other != null && other != account) {
                    throw HttpError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
                }
            }
            for (String field : PROFILE_FIELDS) {
                if (changes.has(field)) {
                    account.add(field, changes.get(field));
                }
            }
            return profile(account);
        });
        server.put("Client/ContactInfo", call -> {
            JsonObject account = call.requireAccount();
            JsonObject info = call.jsonObject();
            for (String field : new String[]{"first_name", "last_name", "phone_number", "email"}) {
                if (info.has(field) && !info.get(field).isJsonNull()) {
                    account.add(field, info.get(field));
                }
            }
            return null;
        });
        server.put("Client/ChangePassword", call -> {
            JsonObject account = call.requireAccount();
            JsonObject request = call.jsonObject();
            String oldPassword = Store.str(request, "old_password");
            String newPassword = Store.str(request, "new_password");
            if (oldPassword == null || !oldPassword.equals(Store.str(account, "_password"))) {
                throw HttpError.bad("ERROR_PASSWORD_IS_INVALID");
            }
            if (newPassword == null || newPassword.length() < 6) {
                throw HttpError.bad("ERROR_PASSWORD_IS_INVALID");
            }
            account.addProperty("_password", newPassword);
            return null;
        });
        server.post("account/App/ForgotPassword", call -> {
            JsonObject request = call.jsonObject();
            JsonObject account = byEmail(Store.str(request, "email"));
            if (account == null) {
                throw HttpError.bad("ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
            }
            // No mail leaves this server: the reset request is recorded.
            JsonObject reset = new JsonObject();
            reset.addProperty("_account_id", account.get("id").getAsInt());
            reset.addProperty("_code", UUID.randomUUID().toString().substring(0, 6));
            reset.addProperty("_created_on", System.currentTimeMillis());
            store.insert("password_resets", reset);
            return null;
        });
        server.get("Config/Login", call -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject type : store.table("login_types")) {
                // The app hands the icon to Picasso as it comes: its address under this server's uploads.
                JsonObject sent = type.deepCopy();
                sent.addProperty("icon_path", server.url() + "uploads/images/" + Store.str(type, "icon_path"));
                types.add(sent);
            }
            return Store.array(types);
        });
        server.get("Settings/Device/{device}", call -> {
            if (call.account != null && call.account.has("account_settings")) {
                return call.account.get("account_settings");
            }
            return deviceSettings(call.path("device"));
        });
        server.put("Settings/Device/{device}", call -> {
            JsonObject settings = call.jsonObject();
            JsonObject row = deviceSettings(call.path("device"));
            for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
                row.add(entry.getKey(), entry.getValue());
            }
            if (call.account != null) {
                call.account.add("account_settings", Store.out(settings));
            }
            return null;
        });
        server.get("Client/Profile/{id}", call -> {
            int id = call.pathInt("id");
            JsonObject account = store.find("accounts", id);
            if (account == null) {
                throw HttpError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("id", id);
            profile.addProperty("first_name", Store.str(account, "first_name"));
            profile.addProperty("last_name", Store.str(account, "last_name"));
            profile.addProperty("image_name", Store.str(account, "image_name"));
            profile.addProperty("cover_image_name", Store.str(account, "cover_image_name"));
            if (call.account != null) {
                JsonObject conversation = ChatRoutes.directConversation(server, call.accountId(), id);
                if (conversation != null) {
                    profile.add("conversation", ChatRoutes.conversationModel(server, conversation, call.accountId()));
                }
            }
            return profile;
        });
        server.open("GET", "account/externalLogin", this::externalLogin);
    }

    /** POST Token: grant_type=password (username, password) or grant_type=refresh_token (refresh_token). */
    private Object token(Call call) {
        Map<String, String> form = call.form();
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("refresh_token")) {
            return rotate(form.get("refresh_token"));
        }
        if (!grant.equals("password")) {
            HttpError error = new HttpError(400, "ERROR_UNSUPPORTED_GRANT_TYPE");
            error.body.addProperty("error", "unsupported_grant_type");
            throw error;
        }
        String appId = form.get("appId");
        if (appId != null && !appId.equals(String.valueOf(Store.num(store.object("app"), "id", 0)))) {
            throw HttpError.bad("ERROR_APP_ID_IS_INVALID");
        }
        JsonObject account = byEmail(form.get("username"));
        if (account == null || !String.valueOf(form.get("password")).equals(Store.str(account, "_password"))) {
            HttpError error = new HttpError(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
            error.body.addProperty("error", "invalid_grant");
            throw error;
        }
        if (Store.bool(account, "_blocked")) {
            throw HttpError.bad("ERROR_USER_IS_BLOCKED");
        }
        return issueTokens(account.get("id").getAsInt());
    }

    /**
     * The social login stand-in: no sign-in service is asked; the browser is sent on to the
     * redirect URL with tokens (in the URL fragment, where WebSocialLoginFragment reads them) for
     * this server's account of that provider, created on first use.
     */
    private Object externalLogin(Call call) {
        String provider = call.query("provider");
        String redirect = call.query("redirectUrl");
        String appId = call.query("appId");
        if (provider == null || provider.isBlank() || redirect == null || redirect.isBlank()) {
            return Reply.text(400, "provider and redirectUrl are required");
        }
        JsonObject tokens;
        synchronized (store) {
            if (appId != null && !appId.equals(String.valueOf(Store.num(store.object("app"), "id", 0)))) {
                return Reply.text(400, "ERROR_APP_ID_IS_INVALID");
            }
            String email = provider.toLowerCase().replaceAll("[^a-z0-9]", "") + ".user@social.example";
            JsonObject account = byEmail(email);
            if (account == null) {
                account = createAccount(email, UUID.randomUUID().toString());
                account.addProperty("first_name", provider);
                account.addProperty("last_name", "User");
                account.addProperty("_provider", provider);
            }
            tokens = issueTokens(account.get("id").getAsInt());
        }
        String target = redirect + "#access_token=" + enc(tokens.get("access_token").getAsString())
                + "&token_type=bearer&expires_in=86399"
                + "&refresh_token=" + enc(tokens.get("refresh_token").getAsString());
        return Reply.redirect(target);
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
