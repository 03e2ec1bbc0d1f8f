// Replacement of the app's server, for the tests and the start command (stubs/server): the news feed
// (FeedApi, MyAccountApi v2/Feed/Profile), comments, likes and reports, the gallery (GalleryApi) and
// the events (EventApi).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    private final Store store;

    FeedRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // ---- feed ----
        server.get("v2/Feed/App/Pagination", call -> {
            List<JsonObject> posts = orderedPosts(store.table("posts"));
            return decoratePage(Store.page(posts, call.queryLong("feedId"), null), call.accountIdOrNull());
        });
        server.get("v2/Feed/Profile", call -> {
            Integer other = call.queryInt("anotherProfileClientId");
            int owner = other != null ? other : call.accountId();
            List<JsonObject> posts = Store.newestFirst(store.where("posts", p -> Store.num(p, "_owner_id", -1) == owner));
            return decoratePage(Store.page(posts, call.queryLong("feedId"), null), call.accountIdOrNull());
        });
        server.post("v2/Feed/App", call -> {
            int owner = call.accountId();
            JsonObject request = call.jsonObject();
            JsonObject post = new JsonObject();
            for (String key : request.keySet()) {
                if (!key.equals("id") && !key.startsWith("_")) {
                    post.add(key, request.get(key));
                }
            }
            if (!post.has("attachments")) {
                post.add("attachments", new JsonArray());
            }
            sizeUploads(Store.arr(post, "attachments"));
            String description = Store.pickStr(request, "description", "text");
            if ((description == null || description.isBlank()) && Store.arr(post, "attachments").size() == 0) {
                throw HttpError.bad("ERROR_FEED_ID_IS_INCORRECT");
            }
            post.addProperty("type", feedType(Store.arr(post, "attachments")));
            post.addProperty("_owner_id", owner);
            post.addProperty("created_on", Store.now());
            post.add("_likes", new JsonArray());
            store.insert("posts", post);
            return decorate(post, owner);
        });
        server.put("v2/Feed/Client", call -> {
            JsonObject request = call.jsonObject();
            JsonObject post = ownPost(call, Store.pickNum(request, "id"));
            for (String key : request.keySet()) {
                if (!key.equals("id") && !key.startsWith("_")) {
                    post.add(key, request.get(key));
                }
            }
            sizeUploads(Store.arr(post, "attachments"));
            post.addProperty("type", feedType(Store.arr(post, "attachments")));
            post.addProperty("edited_on", Store.now());
            JsonObject edited = new JsonObject();
            edited.addProperty("id", post.get("id").getAsInt());
            edited.add("description", post.get("description"));
            edited.add("open_graph", post.get("open_graph"));
            edited.add("attachments", post.get("attachments"));
            return edited;
        });
        server.delete("v2/Feed/Client/{id}", call -> {
            JsonObject post = ownPost(call, (long) call.pathInt("id"));
            store.delete("posts", post.get("id").getAsLong());
            store.table("comments").removeIf(c -> Store.num(c, "_feed_id", -1) == post.get("id").getAsLong());
            return null;
        });
        server.post("Feed/App/Like", call -> {
            JsonObject request = call.jsonObject();
            JsonObject post = post(Store.pickNum(request, "item_id", "feed_id", "id"));
            Boolean wanted = request.has("is_liked") ? Store.bool(request, "is_liked") : null;
            Store.toggle(post, "_likes", call.accountId(), wanted);
            return null;
        });
        server.get("Feed/{id}/Likes", call -> {
            JsonObject post = post((long) call.pathInt("id"));
            JsonArray likes = new JsonArray();
            for (int accountId : Store.ints(post.get("_likes"))) {
                JsonObject like = new JsonObject();
                like.addProperty("id", accountId);
                like.add("owner", server.accounts.owner(accountId));
                likes.add(like);
            }
            return likes;
        });
        server.post("Feed/App/AddReport", call -> {
            JsonObject request = call.jsonObject();
            JsonObject post = post(Store.pickNum(request, "feed_id", "id", "item_id"));
            JsonObject report = Store.out(request).getAsJsonObject();
            report.addProperty("_feed_id", post.get("id").getAsInt());
            report.addProperty("_reporter_id", call.accountId());
            report.addProperty("created_on", Store.now());
            store.insert("reports", report);
            return null;
        });
        server.post("Feed/App/AddComment", call -> {
            JsonObject request = call.jsonObject();
            JsonObject post = post(Store.pickNum(request, "feed_id", "comments_object_id", "item_id", "id"));
            return addComment(call, "_feed_id", post.get("id").getAsInt(), request);
        });
        server.put("Comment", call -> {
            editComment(call);
            return null;
        });
        server.delete("Feed/App/DeleteComment/{id}", call -> {
            deleteComment(call, call.pathInt("id"));
            return null;
        });
        server.get("Feed/{id}/CommentsPaginated", call -> {
            JsonObject post = post((long) call.pathInt("id"));
            return comments("_feed_id", post.get("id").getAsInt(), call.queryLong("commentId"), call.queryInt("count"), call);
        });

        // ---- gallery ----
        server.get("v2/Album", call -> {
            List<JsonObject> albums = new ArrayList<>(store.table("albums"));
            albums.sort(Comparator.comparingLong(a -> a.get("id").getAsLong()));
            JsonObject page = Store.page(albums, call.queryLong("id"), call.queryInt("count"));
            for (JsonElement album : page.getAsJsonArray("data")) {
                JsonObject row = album.getAsJsonObject();
                long id = row.get("id").getAsLong();
                List<JsonObject> files = store.where("album_files", f -> Store.num(f, "_album_id", -1) == id);
                row.addProperty("items_count", files.size());
                if (!row.has("image_name") && !files.isEmpty()) {
                    row.add("image_name", files.get(0).get("file_name"));
                }
            }
            return page;
        });
        server.get("v2/AlbumFiles", call -> {
            Integer albumId = call.queryInt("albumId");
            List<JsonObject> files = store.where("album_files", f -> albumId == null || Store.num(f, "_album_id", -1) == albumId);
            return decorateFiles(Store.page(files, call.queryLong("id"), call.queryInt("count")), call.accountIdOrNull());
        });
        server.get("AlbumFiles/All", call ->
                decorateFiles(Store.page(store.table("album_files"), call.queryLong("id"), call.queryInt("count")), call.accountIdOrNull()));
        server.post("AlbumFiles/Like", call -> {
            JsonObject request = call.jsonObject();
            JsonObject file = albumFile(Store.pickNum(request, "item_id", "album_file_id", "id"));
            Store.toggle(file, "_likes", call.accountId(), request.has("is_liked") ? Store.bool(request, "is_liked") : null);
            return null;
        });
        server.post("AlbumFiles/IncrementAmountOfShares/{albumFileId}", call -> {
            JsonObject file = albumFile((long) call.pathInt("albumFileId"));
            file.addProperty("amount_of_shares", Store.num(file, "amount_of_shares", 0) + 1);
            return null;
        });
        server.get("AlbumFile/Comments/{albumFileId}", call -> {
            JsonObject file = albumFile((long) call.pathInt("albumFileId"));
            return comments("_album_file_id", file.get("id").getAsInt(), call.queryLong("id"), call.queryInt("count"), call);
        });
        server.post("AlbumFileComment", call -> {
            JsonObject request = call.jsonObject();
            JsonObject file = albumFile(Store.pickNum(request, "album_file_id", "comments_object_id", "item_id", "id"));
            return addComment(call, "_album_file_id", file.get("id").getAsInt(), request);
        });
        server.put("AlbumFileComment", call -> {
            editComment(call);
            return null;
        });
        server.delete("AlbumFileComment/{id}", call -> {
            deleteComment(call, call.pathInt("id"));
            return null;
        });

        // ---- events ----
        server.get("AppEvent", call -> {
            List<JsonObject> events = new ArrayList<>(store.table("events"));
            events.sort(Comparator.comparingLong((JsonObject e) -> Store.num(e, "start_date", 0))
                    .thenComparingLong(e -> e.get("id").getAsLong()));
            return decorateEvents(Store.page(events, call.queryLong("appEventId"), null), call.accountIdOrNull());
        });
        server.get("AppEvent/ByMonthDay", call -> {
            java.time.LocalDate month = java.time.Instant.ofEpochMilli(dateStamp(call))
                    .atZone(java.time.ZoneOffset.UTC).toLocalDate().withDayOfMonth(1);
            long from = month.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
            long to = month.plusMonths(1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
            java.util.TreeSet<Long> days = new java.util.TreeSet<>();
            for (JsonObject event : store.table("events")) {
                long start = Math.max(from, Store.num(event, "start_date", 0) / DAY * DAY);
                long end = Math.min(to - 1, Store.num(event, "end_date", Store.num(event, "start_date", 0)));
                for (long day = start; day <= end; day += DAY) {
                    days.add(day);
                }
            }
            JsonArray items = new JsonArray();
            for (long day : days) {
                JsonObject item = new JsonObject();
                item.addProperty("day", day);
                int count = eventsOn(day).size();
                item.addProperty("events_count", count);
                item.addProperty("is_events_exists", count > 0);
                items.add(item);
            }
            return items;
        });
        server.get("AppEvent/ByDate", call -> {
            long day = dateStamp(call) / DAY * DAY;
            JsonArray events = new JsonArray();
            for (JsonObject event : eventsOn(day)) {
                events.add(decorateEvent(event, call.accountIdOrNull()));
            }
            return events;
        });
        server.get("AppEvent/{eventId}", call -> decorateEvent(event((long) call.pathInt("eventId")), call.accountIdOrNull()));
        server.get("AppEvent/{eventId}/Subscribe", call -> {
            JsonObject event = event((long) call.pathInt("eventId"));
            if (event.has("can_subscribe") && !Store.bool(event, "can_subscribe")) {
                throw HttpError.bad("ERROR_EVENT_SUBSCRIPTION_IS_CLOSED");
            }
            Store.toggle(event, "_subscribers", call.accountId(), true);
            return null;
        });
        server.get("AppEvent/{eventId}/Unsubscribe", call -> {
            Store.toggle(event((long) call.pathInt("eventId")), "_subscribers", call.accountId(), false);
            return null;
        });
    }

    // ---- feed helpers ----

    /** Fixed posts first, then the newest. */
    private static List<JsonObject> orderedPosts(List<JsonObject> posts) {
        List<JsonObject> ordered = Store.newestFirst(posts);
        ordered.sort(Comparator.comparing((JsonObject p) -> !Store.bool(p, "is_fixed")));
        return ordered;
    }

    private JsonObject post(Long id) {
        JsonObject post = id == null ? null : store.find("posts", id);
        if (post == null) {
            throw HttpError.bad("ERROR_FEED_ID_IS_INCORRECT");
        }
        return post;
    }

    private JsonObject ownPost(Call call, Long id) {
        JsonObject post = post(id);
        if (Store.num(post, "_owner_id", -1) != call.accountId()) {
            throw HttpError.bad("ERROR_FEED_ID_IS_INCORRECT");
        }
        return post;
    }

    private JsonObject decoratePage(JsonObject page, Integer viewer) {
        JsonArray data = new JsonArray();
        for (JsonElement item : page.getAsJsonArray("data")) {
            data.add(decorate(store.find("posts", item.getAsJsonObject().get("id").getAsLong()), viewer));
        }
        page.add("data", data);
        return page;
    }

    /** A post as the app reads it: the counters, the viewer's like and the author. */
    JsonObject decorate(JsonObject post, Integer viewer) {
        JsonObject out = hostedVideoUrls(Store.out(post).getAsJsonObject());
        int id = post.get("id").getAsInt();
        out.addProperty("likes_count", Store.ints(post.get("_likes")).size());
        out.addProperty("is_liked", Store.listHas(post, "_likes", viewer));
        out.addProperty("comments_count", store.where("comments", c -> Store.num(c, "_feed_id", -1) == id).size());
        long ownerId = Store.num(post, "_owner_id", -1);
        if (ownerId >= 0) {
            out.add("feed_owner", server.accounts.owner((int) ownerId));
        }
        if (!out.has("attachments")) {
            out.add("attachments", new JsonArray());
        }
        return out;
    }

    /**
     * The feed type of a client's post (FeedItemViewManager): 0 text only, 1 one image, 2 one
     * video, 3 several attachments, 7 YouTube, 11 Youku.
     */
    static int feedType(JsonArray attachments) {
        if (attachments.size() == 0) {
            return 0;
        }
        if (attachments.size() > 1) {
            return 3;
        }
        String type = attachments.get(0).isJsonObject() ? Store.str(attachments.get(0).getAsJsonObject(), "type") : null;
        return switch (type == null ? "IMAGE" : type) {
            case "VIDEO" -> 2;
            case "YOUTUBE" -> 7;
            case "YOUKU" -> 11;
            default -> 1;
        };
    }

    /**
     * The media size of the app's image and video attachments (FeedMediaAdjustHelper sizes a post
     * by it): the pixel size of the uploaded image, of a video its thumbnail, where none is given.
     */
    private void sizeUploads(JsonArray attachments) {
        for (JsonElement element : attachments) {
            JsonObject attachment = element.getAsJsonObject();
            String type = Store.str(attachment, "type");
            boolean sized = attachment.has("media_size") && !attachment.get("media_size").isJsonNull();
            String image = "IMAGE".equals(type) ? Store.str(attachment, "file_name")
                    : "VIDEO".equals(type) ? Store.str(attachment, "thumbnail") : null;
            byte[] bytes = image == null ? null : store.uploads.get("images/" + image);
            if (sized || bytes == null) {
                continue;
            }
            try {
                java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
                if (picture != null) {
                    JsonObject size = new JsonObject();
                    size.addProperty("width", picture.getWidth());
                    size.addProperty("height", picture.getHeight());
                    attachment.add("media_size", size);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A video hosting site's attachment (its link kept as file_name) as the viewers read it: the link as url. */
    private static JsonObject hostedVideoUrls(JsonObject out) {
        for (JsonElement element : Store.arr(out, "attachments")) {
            JsonObject attachment = element.getAsJsonObject();
            String type = Store.str(attachment, "type");
            if (("YOUTUBE".equals(type) || "YOUKU".equals(type)) && Store.str(attachment, "url") == null) {
                attachment.add("url", attachment.get("file_name"));
            }
        }
        return out;
    }

    // ---- comments (feed posts and gallery files) ----

    private JsonObject addComment(Call call, String parentKey, int parentId, JsonObject request) {
        int owner = call.accountId();
        String text = Store.pickStr(request, "text", "comment", "description");
        if (text == null || text.isBlank()) {
            throw HttpError.bad("ERROR_COMMENT_IS_EMPTY");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty(parentKey, parentId);
        comment.addProperty("_owner_id", owner);
        comment.addProperty("text", text);
        comment.addProperty("created_on", Store.now());
        store.insert("comments", comment);
        return commentOut(comment, owner);
    }

    private void editComment(Call call) {
        JsonObject request = call.jsonObject();
        JsonObject comment = ownComment(call, Store.pickNum(request, "id", "comment_id"));
        String text = Store.pickStr(request, "text", "comment", "description");
        if (text == null || text.isBlank()) {
            throw HttpError.bad("ERROR_COMMENT_IS_EMPTY");
        }
        comment.addProperty("text", text);
        comment.addProperty("edited_on", Store.now());
    }

    private void deleteComment(Call call, long id) {
        ownComment(call, id);
        store.delete("comments", id);
    }

    private JsonObject ownComment(Call call, Long id) {
        JsonObject comment = id == null ? null : store.find("comments", id);
        if (comment == null || Store.num(comment, "_owner_id", -1) != call.accountId()) {
            throw HttpError.bad("ERROR_COMMENT_ID_IS_INCORRECT");
        }
        return comment;
    }

    private JsonObject comments(String parentKey, int parentId, Long afterId, Integer count, Call call) {
        List<JsonObject> comments = Store.newestFirst(store.where("comments", c -> Store.num(c, parentKey, -1) == parentId));
        JsonObject page = Store.page(comments, afterId, count);
        JsonArray data = new JsonArray();
        for (JsonElement item : page.getAsJsonArray("data")) {
            data.add(commentOut(store.find("comments", item.getAsJsonObject().get("id").getAsLong()), call.accountIdOrNull()));
        }
        page.add("data", data);
        return page;
    }

    private JsonObject commentOut(JsonObject comment, Integer viewer) {
        JsonObject out = Store.out(comment).getAsJsonObject();
        long ownerId = Store.num(comment, "_owner_id", -1);
        out.add("comment_owner", server.accounts.owner((int) ownerId));
        return out;
    }

    // ---- gallery helpers ----

    private JsonObject albumFile(Long id) {
        JsonObject file = id == null ? null : store.find("album_files", id);
        if (file == null) {
            throw HttpError.bad("ERROR_ALBUM_FILE_ID_IS_INCORRECT");
        }
        return file;
    }

    private JsonObject decorateFiles(JsonObject page, Integer viewer) {
        JsonArray data = new JsonArray();
        for (JsonElement item : page.getAsJsonArray("data")) {
            JsonObject file = store.find("album_files", item.getAsJsonObject().get("id").getAsLong());
            JsonObject out = Store.out(file).getAsJsonObject();
            int id = file.get("id").getAsInt();
            out.addProperty("album_id", Store.num(file, "_album_id", 0));
            out.addProperty("amount_of_likes", Store.ints(file.get("_likes")).size());
            out.addProperty("is_liked", Store.listHas(file, "_likes", viewer));
            out.addProperty("amount_of_comments", store.where("comments", c -> Store.num(c, "_album_file_id", -1) == id).size());
            data.add(out);
        }
        page.add("data", data);
        return page;
    }

    // ---- event helpers ----

    private static long dateStamp(Call call) {
        Long stamp = call.queryLong("dateStamp");
        if (stamp == null) {
            throw HttpError.bad("ERROR_DATE_IS_INCORRECT");
        }
        return stamp;
    }

    private JsonObject event(Long id) {
        JsonObject event = id == null ? null : store.find("events", id);
        if (event == null) {
            throw HttpError.bad("ERROR_EVENT_ID_IS_INCORRECT");
        }
        return event;
    }

    private List<JsonObject> eventsOn(long day) {
        List<JsonObject> events = store.where("events", e -> {
            long start = Store.num(e, "start_date", 0);
            long end = Store.num(e, "end_date", start);
            return start < day + DAY && end >= day;
        });
        events.sort(Comparator.comparingLong(e -> Store.num(e, "start_date", 0)));
        return events;
    }

    private JsonObject decorateEvents(JsonObject page, Integer viewer) {
        JsonArray data = new JsonArray();
        for (JsonElement item : page.getAsJsonArray("data")) {
            data.add(decorateEvent(store.find("events", item.getAsJsonObject().get("id").getAsLong()), viewer));
        }
        page.add("data", data);
        return page;
    }

    private JsonObject decorateEvent(JsonObject event, Integer viewer) {
        JsonObject out = hostedVideoUrls(Store.out(event).getAsJsonObject());
        boolean subscribed = Store.listHas(event, "_subscribers", viewer);
        out.addProperty("is_subscribed", subscribed);
        out.addProperty("subscribers_count", Store.ints(event.get("_subscribers")).size());
        // can_subscribe: the event's subscription is open (the data's flag, open where unset) and this client is not subscribed
        out.addProperty("can_subscribe", (!event.has("can_subscribe") || Store.bool(event, "can_subscribe")) && !subscribed);
        out.remove("canSubscribe");
        return out;
    }
}
