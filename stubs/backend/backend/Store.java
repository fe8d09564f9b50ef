/*
 * Stand-in for the app's backend server (not available): a small working replacement; this is
 * its in-memory store, seeded from a plain data file.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Tables of JSON rows by name ("members", "tokens", "info_types", "news", ...), each row with a
 * numeric "id". The seed file holds one array per table; a table not in it starts empty.
 * Tokens live in the "tokens" table: token, refresh_token, member_id, expires_in (seconds) and
 * expires_at (epoch ms).
 */
public class Store {

    /** Where the seed is looked for, relative to the working directory (the project root). */
    public static final String SEED_FILE = "stubs/backend/backend/seed.json";
    /** The same file on the class path (stubs/backend is a source root). */
    public static final String SEED_RESOURCE = "/backend/seed.json";

    /** Lifetime of a new token in seconds. */
    public static final long EXPIRES_IN = 7200;

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /**
     * A store from the seed: the file named by -Dbackend.seed, else SEED_FILE under the working
     * directory, else SEED_RESOURCE on the class path.
     */
    public static Store seeded() throws IOException {
        String path = System.getProperty("backend.seed", SEED_FILE);
        File file = new File(path);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : Store.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IOException("seed not found: " + file.getAbsolutePath() + " nor " + SEED_RESOURCE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return load(reader);
        }
    }

    public static Store load(Reader reader) {
        Store store = new Store();
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            List<JsonObject> rows = store.table(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return store;
    }

    /** The live list of a table, created empty when new. Hold the store's lock to change it. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The row with this id, or null. */
    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** The first row whose field, as a string, equals value; or null. */
    public synchronized JsonObject findBy(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull()
                    && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A copy of the rows that match, in table order. */
    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Appends row, giving it the next id when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : rows) {
                if (r.has("id")) {
                    max = Math.max(max, r.get("id").getAsLong());
                }
            }
            row.addProperty("id", max + 1);
        }
        rows.add(row);
        return row;
    }

    /** Removes the row with this id; false when there was none. */
    public synchronized boolean delete(String table, long id) {
        JsonObject row = find(table, id);
        return row != null && table(table).remove(row);
    }

    // ---- members and tokens ----

    /** A copy of a member without its password, as sent to the app. */
    public static JsonObject publicMember(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** Makes a new token pair for the member and returns its row. */
    public synchronized JsonObject issueToken(long memberId) {
        JsonObject row = new JsonObject();
        row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("member_id", memberId);
        row.addProperty("expires_in", EXPIRES_IN);
        row.addProperty("expires_at", System.currentTimeMillis() + EXPIRES_IN * 1000);
        table("tokens").add(row);
        return row;
    }

    /** The member whose token this is, or null when unknown or expired. */
    public synchronized JsonObject memberByToken(String token) {
        JsonObject row = findBy("tokens", "token", token);
        if (row == null || row.get("expires_at").getAsLong() < System.currentTimeMillis()) {
            return null;
        }
        return find("members", row.get("member_id").getAsLong());
    }

    /** Trades a refresh token for a new pair (the old pair is dropped); null when unknown. */
    public synchronized JsonObject refresh(String refreshToken) {
        JsonObject old = findBy("tokens", "refresh_token", refreshToken);
        if (old == null) {
            return null;
        }
        table("tokens").remove(old);
        return issueToken(old.get("member_id").getAsLong());
    }
}
