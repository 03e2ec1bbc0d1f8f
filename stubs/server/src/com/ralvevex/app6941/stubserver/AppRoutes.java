// Replacement of the app's server, for the tests and the start command (stubs/server): the app's
// configuration and details (AppConfigApi), push and location registration, addon pages (AddonApi)
// and the feedback questions and answers (FeedbackApi).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AppRoutes {

    private final StubServer server;
    private final Store store;

    AppRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    private void checkAppId(int appId) {
        if (appId != Store.num(store.object("app"), "id", 0)) {
            throw HttpError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
    }

    /** The style object of the family that is switched on (data "styles": family -> AppStyle + "_menu_type"). */
    private JsonObject style() {
        JsonElement style = store.object("styles").get(server.style());
        return style != null && style.isJsonObject() ? style.getAsJsonObject() : new JsonObject();
    }

    void register() {
        server.get("Application/AppConfigV2/{appId}", call -> {
            checkAppId(call.pathInt("appId"));
            JsonObject config = Store.out(store.object("app_config")).getAsJsonObject();
            config.add("style", Store.out(style()));
            return config;
        });
        server.get("AppDetails/AppV2/{appId}", call -> {
            checkAppId(call.pathInt("appId"));
            return store.object("app_details");
        });
        server.get("Config/Menu", call -> {
            JsonObject menu = Store.out(store.object("menu")).getAsJsonObject();
            menu.add("menu_type", style().get("_menu_type"));
            return menu;
        });
        server.put("PushTracker/Location", call -> {
            JsonObject location = call.jsonObject();
            location.addProperty("_account_id", call.accountIdOrNull() == null ? -1 : call.accountIdOrNull());
            location.addProperty("_received_on", Store.now());
            store.insert("device_locations", location);
            return null;
        });
        server.put("Client/DeviceToken", call -> registerDevice(call, "GCM"));
        server.put("Client/BaiduDevice", call -> registerDevice(call, "BAIDU"));
        server.post("Client/Logout", call -> {
            JsonObject request = call.jsonObject();
            String device = Store.pickStr(request, "device_id", "unique_device_identifier", "token");
            store.table("devices").removeIf(d -> device != null && device.equals(Store.str(d, "_device")));
            return null;
        });

        // ---- addon pages ----
        server.get("AppPage/Config", call -> {
            Integer pageId = call.queryInt("pageId");
            JsonObject page = pageId == null ? null : store.find("app_pages", pageId);
            if (page == null) {
                throw HttpError.bad("ERROR_PAGE_ID_IS_INCORRECT");
            }
            return page;
        });
        server.get("AppPage/Sections", call -> {
            Integer tabId = call.queryInt("tabId");
            if (tabId == null) {
                throw HttpError.bad("ERROR_TAB_ID_IS_INCORRECT");
            }
            List<JsonObject> sections = new ArrayList<>(store.where("tab_sections", s -> Store.num(s, "_tab_id", -1) == tabId));
            sections.sort(Comparator.comparingLong(s -> s.get("id").getAsLong()));
            return Store.page(sections, call.queryLong("lastSectionId"), null);
        });
        server.post("AppPage/Email", call -> {
            JsonObject request = call.jsonObject();
            String email = Store.str(request, "email");
            if (email == null || !email.contains("@")) {
                throw HttpError.bad("ERROR_EMAIL_IS_INVALID");
            }
            JsonElement sectionIds = Store.pick(request, "section_ids", "sections", "share_list", "ids");
            for (int id : Store.ids(sectionIds)) {
                if (store.find("tab_sections", id) == null) {
                    throw HttpError.bad("ERROR_SECTION_ID_IS_INCORRECT");
                }
            }
            // No mail leaves this server: the request is recorded.
            JsonObject sent = new JsonObject();
            sent.addProperty("_email", email);
            JsonArray ids = new JsonArray();
            Store.ids(sectionIds).forEach(ids::add);
            sent.add("_section_ids", ids);
            sent.addProperty("_sent_on", Store.now());
            store.insert("page_emails", sent);
            return null;
        });

        // ---- feedback ----
        server.get("Feedback/App/{type}", call -> {
            int type = call.pathInt("type");
            return Store.array(store.where("feedback", f -> Store.num(f, "_target", -1) == type));
        });
        server.post("Answer/Create", call -> {
            JsonObject answer = call.jsonObject();
            answer.addProperty("_account_id", call.accountIdOrNull() == null ? -1 : call.accountIdOrNull());
            answer.addProperty("_created_on", Store.now());
            store.insert("answers", answer);
            return null;
        });
    }

    private Object registerDevice(Call call, String kind) {
        JsonObject request = call.jsonObject();
        String device = Store.pickStr(request, "device_id", "unique_device_identifier");
        String token = Store.pickStr(request, "token", "device_token", "channel_id", "user_id");
        if (device == null && token == null) {
            throw HttpError.bad("ERROR_DEVICE_IS_INCORRECT");
        }
        String key = device != null ? device : token;
        store.table("devices").removeIf(d -> key.equals(Store.str(d, "_device")));
        JsonObject row = request.deepCopy();
        row.addProperty("_device", key);
        row.addProperty("_kind", kind);
        row.addProperty("_account_id", call.accountIdOrNull() == null ? -1 : call.accountIdOrNull());
        store.insert("devices", row);
        return null;
    }
}
