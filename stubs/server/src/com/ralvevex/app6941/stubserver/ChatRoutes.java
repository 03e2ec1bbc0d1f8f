// Replacement of the app's server, for the tests and the start command (stubs/server): the chat
// (ChatApi: conversations, the support chat with the app's admin, messages, search, typing, seen).
// New, edited and deleted messages, typing and seen reach the members' hub connections (ChatHub).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Registers the chat's REST routes on the server and keeps their state in the store's
 * conversations, messages and accounts tables. A conversation record holds its member ids in
 * `_members`, its `_last_activity` time (used to order the list newest first), and a `_seen`
 * object mapping each member id to the highest message id that member has seen. A posted or edited
 * message, and typing or seen, are pushed through `server.hub.send` to the other members' hub
 * connections; posted and edited messages also go to the sender's own connections. The static
 * helpers are shared with `ChatHub.invoke`, so a message sent over the hub is built the same way
 * as one sent by REST. `messageOut` marks a message SEEN when any member other than its owner has
 * a `_seen` id at or above the message's id. `conversationModel` counts as new every message from
 * someone else whose id is above the viewer's own `_seen` mark; for example, with the viewer's
 * mark at 5 and other members' messages 4, 6 and 7, it reports 2.
 */
final class ChatRoutes {

    /** ChatConversationModel.Type values. */
    static final int TYPE_CLIENT_TO_ADMIN = 2;
    static final int TYPE_CLIENT_TO_CLIENT = 3;
    /** MemberType values. */
    static final int MEMBER_CLIENT = 0;
    static final int MEMBER_ADMIN = 1;

    private final StubServer server;
    private final Store store;

    ChatRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.get("Chat/App", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject conversation : myConversations(call.accountId())) {
                list.add(conversationModel(server, conversation, call.accountId()));
            }
            return list;
        });
        server.get("Chat/App/Support", call -> conversationModel(server, supportConversation(server, call.accountId()), call.accountId()));
        server.get("v2/Chat/App/Search", call -> {
            int me = call.accountId();
            String search = call.query("search");
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject account : store.table("accounts")) {
                int id = account.get("id").getAsInt();
                if (id != me && !Store.bool(account, "_admin") && matches(Accounts.fullName(account), search)) {
                    people.add(account);
                }
            }
            people.sort(Comparator.comparingLong(a -> a.get("id").getAsLong()));
            JsonObject page = Store.page(people, call.queryLong("clientId"), call.queryInt("count"));
            JsonArray data = new JsonArray();
            for (JsonElement item : page.getAsJsonArray("data")) {
                JsonObject account = item.getAsJsonObject();
                JsonObject user = new JsonObject();
                user.add("id", account.get("id"));
                user.add("first_name", account.get("first_name"));
                user.add("last_name", account.get("last_name"));
                user.add("image_name", account.get("image_name"));
                user.addProperty("member_type", MEMBER_CLIENT);
                data.add(user);
            }
            page.add("data", data);
            return page;
        });
        server.get("v2/Chat/App/{conversationId}", call -> {
            int me = call.accountId();
            JsonObject conversation = memberConversation(call.path("conversationId"), me);
            List<JsonObject> messages = Store.newestFirst(store.where("messages",
                    m -> conversation.get("conversation_id").getAsString().equals(Store.str(m, "conversation_id"))));
            JsonObject page = Store.page(messages, call.queryLong("messageId"), null);
            JsonArray data = new JsonArray();
            for (JsonElement item : page.getAsJsonArray("data")) {
                data.add(messageOut(server, store.find("messages", item.getAsJsonObject().get("id").getAsLong()), me));
            }
            page.add("data", data);
            return page;
        });
        server.get("v2/Chat/App", call -> {
            int me = call.accountId();
            String search = call.query("search");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject conversation : myConversations(me)) {
                boolean match = search == null || search.isBlank();
                for (int member : Store.ints(conversation.get("_members"))) {
                    if (member != me && matches(Accounts.fullName(store.find("accounts", member)), search)) {
                        match = true;
                    }
                }
                if (match) {
                    found.add(conversation);
                }
            }
            String after = call.query("conversationId");
            int start = 0;
            if (after != null) {
                start = found.size();
                for (int i = 0; i < found.size(); i++) {
                    if (after.equals(Store.str(found.get(i), "conversation_id"))) {
                        start = i + 1;
                    }
                }
            }
            Integer count = call.queryInt("count");
            int end = Math.min(found.size(), start + (count == null || count <= 0 ? Store.PAGE_SIZE : count));
            JsonArray data = new JsonArray();
            for (JsonObject conversation : found.subList(Math.min(start, end), end)) {
                data.add(conversationModel(server, conversation, me));
            }
            JsonObject page = new JsonObject();
            page.add("data", data);
            page.addProperty("is_last", end >= found.size());
            return page;
        });
        server.post("Chat/App", call -> {
            int me = call.accountId();
            JsonObject request = call.jsonObject();
            String conversationId = Store.str(request, "conversation_id");
            JsonObject conversation;
            if (conversationId != null && !conversationId.isBlank()) {
                conversation = memberConversation(conversationId, me);
            } else {
                List<Integer> members = Store.ints(request.get("members"));
                if (members.isEmpty()) {
                    conversation = supportConversation(server, me);
                } else {
                    int other = members.get(0);
                    if (store.find("accounts", other) == null || other == me) {
                        throw HttpError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
                    }
                    conversation = directConversation(server, me, other);
                    if (conversation == null) {
                        conversation = createConversation(store, TYPE_CLIENT_TO_CLIENT, me, other);
                    }
                }
            }
            String body = Store.str(request, "body");
            JsonArray attachments = Store.arr(request, "attachments");
            JsonElement location = request.get("location");
            if ((body == null || body.isBlank()) && attachments.size() == 0 && (location == null || location.isJsonNull())) {
                throw HttpError.bad("ERROR_MESSAGE_IS_EMPTY");
            }
            return post(server, conversation, me, body, attachments, location, Store.str(request, "random_id"));
        });
        server.put("Chat/App", call -> {
            int me = call.accountId();
            JsonObject request = call.jsonObject();
            JsonObject message = ownMessage(call, Store.pickNum(request, "id"));
            if (request.has("body")) {
                message.add("body", request.get("body"));
            }
            if (request.has("attachments")) {
                message.add("attachments", request.get("attachments"));
            }
            message.addProperty("edited_on", Store.now());
            JsonObject conversation = conversation(Store.str(message, "conversation_id"));
            notifyMembers(server, conversation, message);
            return messageOut(server, message, me);
        });
        server.delete("Chat/App", call -> {
            int me = call.accountId();
            Integer id = call.queryInt("messageId");
            JsonObject message = ownMessage(call, id == null ? null : (long) id);
            store.delete("messages", id);
            return messageOut(server, message, me);
        });
        server.put("Chat/IsTyping", call -> {
            int me = call.accountId();
            JsonObject conversation = memberConversation(Store.str(call.jsonObject(), "conversation_id"), me);
            JsonObject typing = new JsonObject();
            typing.add("conversation_id", conversation.get("conversation_id"));
            typing.addProperty("user_id", me);
            for (int member : Store.ints(conversation.get("_members"))) {
                if (member != me) {
                    server.hub.send(member, ChatHub.IS_TYPING, Store.out(typing));
                }
            }
            return null;
        });
        server.put("Chat/Seen", call -> {
            int me = call.accountId();
            JsonObject request = call.jsonObject();
            JsonObject conversation = memberConversation(Store.str(request, "conversation_id"), me);
            seen(server, conversation, me, Store.num(request, "message_id", 0));
            return null;
        });
    }

    // ---- shared with the hub and the profile ----

    static void seen(StubServer server, JsonObject conversation, int me, long messageId) {
        JsonObject seen = conversation.has("_seen") ? conversation.getAsJsonObject("_seen") : new JsonObject();
        conversation.add("_seen", seen);
        long before = Store.num(seen, String.valueOf(me), 0);
        seen.addProperty(String.valueOf(me), Math.max(before, messageId));
        JsonObject model = new JsonObject();
        model.add("conversation_id", conversation.get("conversation_id"));
        model.addProperty("message_id", messageId);
        for (int member : Store.ints(conversation.get("_members"))) {
            if (member != me) {
                server.hub.send(member, ChatHub.SEEN, Store.out(model));
            }
        }
    }

    static JsonObject post(StubServer server, JsonObject conversation, int owner, String body, JsonArray attachments,
                           JsonElement location, String randomId) {
        JsonObject message = new JsonObject();
        message.add("conversation_id", conversation.get("conversation_id"));
        message.addProperty("body", body);
        message.addProperty("created_on", Store.now());
        message.addProperty("_owner_id", owner);
        message.addProperty("random_id", randomId == null ? UUID.randomUUID().toString() : randomId);
        message.add("attachments", attachments == null ? new JsonArray() : attachments);
        boolean hasLocation = location != null && !location.isJsonNull();
        if (hasLocation) {
            message.add("location", location);
        }
        message.addProperty("type", hasLocation ? "LOCATION" : "SIMPLE");
        message.add("members", conversation.get("_members"));
        message.addProperty("has_history_access", true);
        server.store.insert("messages", message);
        conversation.addProperty("_last_activity", Store.now());
        seenByOwner(conversation, owner, message.get("id").getAsLong());
        notifyMembers(server, conversation, message);
        return messageOut(server, message, owner);
    }

    private static void seenByOwner(JsonObject conversation, int owner, long messageId) {
        JsonObject seen = conversation.has("_seen") ? conversation.getAsJsonObject("_seen") : new JsonObject();
        conversation.add("_seen", seen);
        seen.addProperty(String.valueOf(owner), messageId);
    }

    /** Every member's hub connections get the message as addMessage (the sender's too, for its other devices). */
    static void notifyMembers(StubServer server, JsonObject conversation, JsonObject message) {
        for (int member : Store.ints(conversation.get("_members"))) {
            server.hub.send(member, ChatHub.ADD_MESSAGE, messageOut(server, message, member));
        }
    }

    static JsonObject messageOut(StubServer server, JsonObject message, int viewer) {
        JsonObject out = Store.out(message).getAsJsonObject();
        int owner = (int) Store.num(message, "_owner_id", -1);
        out.add("owner", member(server, owner));
        out.addProperty("is_own", owner == viewer);
        JsonObject conversation = server.store.findBy("conversations",
                c -> Store.str(message, "conversation_id").equals(Store.str(c, "conversation_id")));
        boolean seenByOther = false;
        if (conversation != null && conversation.has("_seen")) {
            for (var entry : conversation.getAsJsonObject("_seen").entrySet()) {
                if (!entry.getKey().equals(String.valueOf(owner)) && entry.getValue().getAsLong() >= message.get("id").getAsLong()) {
                    seenByOther = true;
                }
            }
        }
        out.addProperty("status", seenByOther ? "SEEN" : "SENT");
        // The owner and is_own are added here, after Store.out: they get their camelCase twins too,
        // which the hub's addMessage needs (signalr4j reads hub arguments with camelCase names).
        return Store.out(out).getAsJsonObject();
    }

    static JsonObject member(StubServer server, int accountId) {
        JsonObject account = server.store.find("accounts", accountId);
        JsonObject member = new JsonObject();
        member.addProperty("id", accountId);
        if (account != null) {
            member.add("first_name", account.get("first_name"));
            member.add("last_name", account.get("last_name"));
            member.add("image_name", account.get("image_name"));
            member.addProperty("member_type", Store.bool(account, "_admin") ? MEMBER_ADMIN : MEMBER_CLIENT);
        }
        return member;
    }

    static JsonObject conversationModel(StubServer server, JsonObject conversation, int viewer) {
        JsonObject model = new JsonObject();
        String id = Store.str(conversation, "conversation_id");
        model.addProperty("conversation_id", id);
        model.add("type", conversation.get("_type"));
        JsonArray members = new JsonArray();
        for (int member : Store.ints(conversation.get("_members"))) {
            if (member != viewer) {
                members.add(member(server, member));
            }
        }
        model.add("members", members);
        List<JsonObject> messages = Store.newestFirst(server.store.where("messages", m -> id.equals(Store.str(m, "conversation_id"))));
        if (!messages.isEmpty()) {
            model.add("last_message", messageOut(server, messages.get(0), viewer));
        }
        long seen = conversation.has("_seen") ? Store.num(conversation.getAsJsonObject("_seen"), String.valueOf(viewer), 0) : 0;
        int unread = 0;
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() > seen && Store.num(message, "_owner_id", -1) != viewer) {
                unread++;
            }
        }
        model.addProperty("amount_of_new_messages", unread);
        return model;
    }

    static JsonObject createConversation(Store store, int type, int... members) {
        JsonObject conversation = new JsonObject();
        conversation.addProperty("conversation_id", UUID.randomUUID().toString());
        conversation.addProperty("_type", type);
        JsonArray ids = new JsonArray();
        for (int member : members) {
            ids.add(member);
        }
        conversation.add("_members", ids);
        conversation.addProperty("_last_activity", Store.now());
        return store.insert("conversations", conversation);
    }

    /** The caller's conversation with the app's admin, opened on first use. */
    static JsonObject supportConversation(StubServer server, int me) {
        Store store = server.store;
        JsonObject admin = store.findBy("accounts", a -> Store.bool(a, "_admin"));
        if (admin == null) {
            throw HttpError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
        }
        int adminId = admin.get("id").getAsInt();
        if (adminId == me) {
            throw HttpError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
        }
        JsonObject conversation = store.findBy("conversations", c -> Store.num(c, "_type", -1) == TYPE_CLIENT_TO_ADMIN
                && Store.ints(c.get("_members")).contains(me));
        return conversation != null ? conversation : createConversation(store, TYPE_CLIENT_TO_ADMIN, me, adminId);
    }

    static JsonObject directConversation(StubServer server, int me, int other) {
        return server.store.findBy("conversations", c -> Store.num(c, "_type", -1) == TYPE_CLIENT_TO_CLIENT
                && Store.ints(c.get("_members")).contains(me) && Store.ints(c.get("_members")).contains(other));
    }

    private List<JsonObject> myConversations(int me) {
        List<JsonObject> mine = store.where("conversations", c -> Store.ints(c.get("_members")).contains(me));
        mine.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "_last_activity", 0)).reversed());
        return mine;
    }

    private JsonObject conversation(String conversationId) {
        JsonObject conversation = conversationId == null ? null
                : store.findBy("conversations", c -> conversationId.equals(Store.str(c, "conversation_id")));
        if (conversation == null) {
            throw HttpError.bad("ERROR_CONVERSATION_ID_IS_INCORRECT");
        }
        return conversation;
    }

    private JsonObject memberConversation(String conversationId, int me) {
        JsonObject conversation = conversation(conversationId);
        if (!Store.ints(conversation.get("_members")).contains(me)) {
            throw HttpError.bad("ERROR_CONVERSATION_ID_IS_INCORRECT");
        }
        return conversation;
    }

    private JsonObject ownMessage(Call call, Long id) {
        JsonObject message = id == null ? null : store.find("messages", id);
        if (message == null || Store.num(message, "_owner_id", -1) != call.accountId()) {
            throw HttpError.bad("ERROR_MESSAGE_ID_IS_INCORRECT");
        }
        return message;
    }

    private static boolean matches(String name, String search) {
        return search == null || search.isBlank() || (name != null && name.toLowerCase().contains(search.trim().toLowerCase()));
    }
}
