// Stand-in for the app's servers: their in-memory state, generic tables of JSON rows seeded from
// stubs/server/seed.json; nothing is written to disk.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Image files by name: the seed's placeholders and the uploads. */
    final Map<String, byte[]> images = new HashMap<>();
    /** The seed's single objects (app version, startup images). */
    public final JsonObject conf = new JsonObject();
    private long nextId = 5000;
    private long lastTime;

    Store(String seedFile, String imageBase) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{img}", imageBase)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                conf.add(e.getKey(), e.getValue());
                continue;
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                if (o.has("ago")) {
                    // seeded rows carry their age in hours so that a fresh start shows recent content
                    o.addProperty("create_time", now - o.get("ago").getAsLong() * 3600_000L);
                    o.remove("ago");
                }
                all(e.getKey()).add(o);
            }
        }
        for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(e.getValue().getAsString()).getRGB();
            for (int i = 0; i < 64 * 64; i++) {
                img.setRGB(i % 64, i / 64, rgb);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            images.put(e.getKey(), bo.toByteArray());
        }
    }

    public List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given key/value pairs (compared as strings). */
    public Stream<JsonObject> find(String table, Object... kv) {
        return all(table).stream().filter(o -> {
            for (int i = 0; i < kv.length; i += 2) {
                if (!Objects.equals(s(o, (String) kv[i]), String.valueOf(kv[i + 1]))) {
                    return false;
                }
            }
            return true;
        });
    }

    public List<JsonObject> list(String table, Object... kv) {
        return find(table, kv).collect(Collectors.toList());
    }

    public JsonObject get(String table, Object... kv) {
        return find(table, kv).findFirst().orElse(null);
    }

    public long count(String table, Object... kv) {
        return find(table, kv).count();
    }

    /** Adds a row, giving it a new id under idKey when it has none. */
    public JsonObject add(String table, JsonObject o, String idKey) {
        if (idKey != null && !o.has(idKey)) {
            o.addProperty(idKey, id());
        }
        if (!o.has("create_time")) {
            // strictly increasing, so that "newest first" keeps the order of writes
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            o.addProperty("create_time", lastTime);
        }
        all(table).add(o);
        return o;
    }

    public boolean remove(String table, Object... kv) {
        List<JsonObject> gone = list(table, kv);
        return all(table).removeAll(gone) && !gone.isEmpty();
    }

    /** A new id, one number space for every kind of row. */
    public String id() {
        return String.valueOf(++nextId);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
