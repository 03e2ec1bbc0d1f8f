// Replacement of the app's server, for the tests and the start command (stubs/server): the state in
// memory, seeded from stubs/server/data.json. Rows are JSON objects in the app's wire format (the
// snake_case names its Gson reads); keys starting with "_" are the server's own and never sent.
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    /** The page size of the paged lists when the app sends no count. */
    static final int PAGE_SIZE = 10;

    private final JsonObject root;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    /** Uploaded bytes by kind (images, videos, sounds, files) and name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();

    Store(JsonObject root) {
        this.root = root;
        resolveDates(root);
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                int max = 0;
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        JsonObject row = element.getAsJsonObject();
                        rows.add(row);
                        if (row.has("id") && row.get("id").isJsonPrimitive() && row.get("id").getAsJsonPrimitive().isNumber()) {
                            max = Math.max(max, row.get("id").getAsInt());
                        }
                    }
                }
                tables.put(entry.getKey(), rows);
                nextIds.put(entry.getKey(), max + 1);
            }
        }
    }

    private static final java.util.regex.Pattern RELATIVE_DATE =
            java.util.regex.Pattern.compile("^@(-?\\d+)d(?:@(\\d{1,2}):(\\d{2}))?$");

    /**
     * Dates in the data file may be written relative to the day the server starts, so the seeded
     * events, bookings and posts stay current: "@3d@10:30" is 10:30 UTC three days from today,
     * "@-2d" midnight two days ago, "@now" the start time. They become epoch millis (the app's
     * LocalDateTime form).
     */
    static void resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                Long millis = relative(value);
                if (millis != null) {
                    entry.setValue(new com.google.gson.JsonPrimitive(millis));
                } else {
                    resolveDates(value);
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Long millis = relative(array.get(i));
                if (millis != null) {
                    array.set(i, new com.google.gson.JsonPrimitive(millis));
                } else {
                    resolveDates(array.get(i));
                }
            }
        }
    }

    private static Long relative(JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            return null;
        }
        String text = value.getAsString();
        if (text.equals("@now")) {
            return System.currentTimeMillis();
        }
        java.util.regex.Matcher matcher = RELATIVE_DATE.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        long day = 24L * 60 * 60 * 1000;
        long today = System.currentTimeMillis() / day * day;
        long millis = today + Long.parseLong(matcher.group(1)) * day;
        if (matcher.group(2) != null) {
            millis += (Long.parseLong(matcher.group(2)) * 60 + Long.parseLong(matcher.group(3))) * 60 * 1000;
        }
        return millis;
    }

    /** Reads the data file: the given path, else the system property app6941.server.data, else stubs/server/data.json found from the working directory up. */
    static Store load(Path dataFile) {
        Path file = dataFile;
        if (file == null && System.getProperty("app6941.server.data") != null) {
            file = Paths.get(System.getProperty("app6941.server.data"));
        }
        if (file == null) {
            Path dir = Paths.get("").toAbsolutePath();
            while (dir != null) {
                Path candidate = dir.resolve("stubs/server/data.json");
                if (Files.isRegularFile(candidate)) {
                    file = candidate;
                    break;
                }
                dir = dir.getParent();
            }
        }
        if (file == null) {
            throw new IllegalStateException("stubs/server/data.json not found; set app6941.server.data");
        }
        try {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    JsonObject object(String key) {
        JsonElement element = root.get(key);
        if (element == null || !element.isJsonObject()) {
            JsonObject created = new JsonObject();
            root.add(key, created);
            return created;
        }
        return element.getAsJsonObject();
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    JsonObject findBy(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    int nextId(String table) {
        table(table);
        int id = nextIds.getOrDefault(table, 1);
        nextIds.put(table, id + 1);
        return id;
    }

    /** Adds a row under a new id (the id it is given is replaced) and returns it. */
    JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    boolean delete(String table, long id) {
        return table(table).removeIf(row -> row.has("id") && row.get("id").getAsLong() == id);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    /** A deep copy without the server's own "_" keys, ready to send. */
    static JsonElement out(JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            JsonObject source = element.getAsJsonObject();
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
                String key = entry.getKey();
                if (!key.startsWith("_")) {
                    JsonElement value = out(entry.getValue());
                    copy.add(key, value);
                    // The app's models read either the snake_case names of its Gson policy or the
                    // camelCase names that some of them give in @SerializedName: both are sent.
                    String other = key.indexOf('_') >= 0 ? camel(key) : snake(key);
                    if (!other.equals(key) && !source.has(other)) {
                        copy.add(other, value);
                    }
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(out(item));
            }
            return copy;
        }
        return element;
    }

    /** userName -> user_name, the way FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES names a field. */
    static String snake(String name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c) && out.length() != 0) {
                out.append('_');
            }
            out.append(Character.toLowerCase(c));
        }
        return out.toString();
    }

    /** user_name -> userName. */
    static String camel(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_') {
                upper = out.length() != 0;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }

    /** A request body with every key in snake_case, whichever form the app's model wrote. */
    static JsonElement snakeKeys(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey().startsWith("_") ? entry.getKey().substring(1) : snake(entry.getKey());
                if (!copy.has(key)) {
                    copy.add(key, snakeKeys(entry.getValue()));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(snakeKeys(item));
            }
            return copy;
        }
        return element;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(out(row));
        }
        return array;
    }

    /**
     * One page the way the app's PaginationResponse reads it ({"data": [...], "is_last": ...}):
     * the rows after the one whose id is afterId (the id of the last row the app holds; null for
     * the first page), at most count of them.
     */
    static JsonObject page(List<JsonObject> ordered, Long afterId, Integer count) {
        int size = count == null || count <= 0 ? PAGE_SIZE : count;
        int start = 0;
        if (afterId != null) {
            start = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (ordered.get(i).has("id") && ordered.get(i).get("id").getAsLong() == afterId) {
                    start = i + 1;
                    break;
                }
            }
        }
        int end = Math.min(ordered.size(), start + size);
        JsonObject page = new JsonObject();
        page.add("data", array(ordered.subList(Math.min(start, end), end)));
        page.addProperty("is_last", end >= ordered.size());
        return page;
    }

    /** Newest first: by id, descending. */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject row) -> row.get("id").getAsLong()).reversed());
        return sorted;
    }

    static String str(JsonObject row, String key) {
        JsonElement element = row == null ? null : row.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static long num(JsonObject row, String key, long fallback) {
        JsonElement element = row == null ? null : row.get(key);
        if (element == null || element.isJsonNull()) {
            return fallback;
        }
        try {
            return element.getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double dec(JsonObject row, String key, double fallback) {
        JsonElement element = row == null ? null : row.get(key);
        if (element == null || element.isJsonNull()) {
            return fallback;
        }
        try {
            return element.getAsDouble();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean bool(JsonObject row, String key) {
        JsonElement element = row == null ? null : row.get(key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    static JsonArray arr(JsonObject row, String key) {
        JsonElement element = row == null ? null : row.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The first of the given keys that the object holds (a request read under the names the models may use). */
    static JsonElement pick(JsonObject row, String... keys) {
        if (row == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement element = row.get(key);
            if (element != null && !element.isJsonNull()) {
                return element;
            }
        }
        return null;
    }

    static String pickStr(JsonObject row, String... keys) {
        JsonElement element = pick(row, keys);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    static Long pickNum(JsonObject row, String... keys) {
        JsonElement element = pick(row, keys);
        try {
            return element == null || !element.isJsonPrimitive() ? null : element.getAsLong();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A list of ids, a JSON array of numbers or of objects with an id. */
    static List<Integer> ids(JsonElement element) {
        List<Integer> ids = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    ids.add(item.getAsInt());
                } else if (item.isJsonObject() && item.getAsJsonObject().has("id")) {
                    ids.add(item.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return ids;
    }

    /** Whether a "_"-list of account ids (likes, subscribers) holds the id. */
    static boolean listHas(JsonObject row, String key, Integer id) {
        if (id == null) {
            return false;
        }
        return ints(row.get(key)).contains(id);
    }

    /** Adds or removes an id in a "_"-list; returns whether it is in the list afterwards. */
    static boolean toggle(JsonObject row, String key, int id, Boolean wanted) {
        JsonArray list = arr(row, key);
        row.add(key, list);
        boolean has = ints(list).contains(id);
        boolean want = wanted == null ? !has : wanted;
        if (want && !has) {
            list.add(id);
        } else if (!want && has) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsInt() == id) {
                    list.remove(i);
                }
            }
        }
        return want;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static List<Integer> ints(JsonElement element) {
        List<Integer> ints = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    ints.add(item.getAsInt());
                }
            }
        }
        return ints;
    }
}
