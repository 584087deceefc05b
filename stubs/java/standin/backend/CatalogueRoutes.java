// Stand-in backend routes for the catalogue: cut classes, brands of a class, the hot list (ordered, cut to an
// "offset,count" range), models of a class and brand (ordered by seq as a number), search by name in any of the
// seven languages, and each user's common (favourite) list. Data: catalogue.json (classes, brands, models); a
// model's cy_* fields come from its class's sm* description, its brand_* fields from its brand. Keeps the
// favourites and the models' cut counts; CutRoutes reaches them by CatalogueRoutes.of(server).addCommon / addCut.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CatalogueRoutes {

    private static final String[] LANGS = {"chn", "eng", "deu", "esp", "fra", "por", "py"};
    private static final Map<BackendServer, CatalogueRoutes> BY_SERVER = new HashMap<>();

    private final BackendServer server;
    private final JsonArray classes;
    private final JsonArray brands;
    /** Model id -> model as served (joined with its class and brand); cutcount kept up to date. */
    private final Map<String, JsonObject> models = new LinkedHashMap<>();
    /** Account id -> model id -> the common record's own id, in the order they were added. */
    private final Map<String, Map<String, String>> common = new HashMap<>();
    private int nextCommonId = 1;

    private CatalogueRoutes(BackendServer server) throws IOException {
        this.server = server;
        JsonObject data = server.readData("catalogue.json").getAsJsonObject();
        classes = data.getAsJsonArray("classes");
        brands = data.getAsJsonArray("brands");
        for (JsonElement e : data.getAsJsonArray("models")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject c = byId(classes, m.get("cutclassify_id").getAsString());
            JsonObject b = byId(brands, m.get("brand_id").getAsString());
            for (String l : LANGS) m.addProperty("cy_" + l, c.get("sm" + l).getAsString());
            m.addProperty("cy_classifyname", c.get("classifyname").getAsString());
            m.addProperty("cutclassify_id_name", c.get("chn").getAsString());
            m.addProperty("brand_name", b.get("name").getAsString());
            m.addProperty("brand_id_name", b.get("name").getAsString());
            m.addProperty("brand_brandlogo", b.get("brandlogo").getAsString());
            models.put(m.get("id").getAsString(), m);
        }
    }

    static void register(BackendServer s) throws IOException {
        CatalogueRoutes c = new CatalogueRoutes(s);
        BY_SERVER.put(s, c);
        s.route("catalogue/classes", r -> c.classes);
        s.route("catalogue/brands", r -> filter(c.brands, "cutclassify_id", r.get("cutclassifyId")));
        s.route("catalogue/hot", r -> range(sorted(new ArrayList<>(c.models.values()), r.get("order")), r.get("limit")));
        s.route("catalogue/models", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : c.models.values()) {
                if (m.get("cutclassify_id").getAsString().equals(r.get("cutclassifyId"))
                        && m.get("brand_id").getAsString().equals(r.get("brandId"))) list.add(m);
            }
            return sorted(list, r.get("order"));
        });
        s.route("catalogue/search", r -> {
            String key = r.get("key").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : c.models.values()) {
                boolean hit = !key.isEmpty() && m.get("modelname").getAsString().toLowerCase(Locale.ROOT).contains(key);
                for (String l : LANGS) hit |= !key.isEmpty() && m.get(l).getAsString().toLowerCase(Locale.ROOT).contains(key);
                if (hit) list.add(m);
            }
            return list;
        });
        s.route("catalogue/common", r -> c.commonList(r.get("accountId")));
    }

    /** The catalogue routes registered on this server (for CutRoutes). */
    public static CatalogueRoutes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    /** Adds a model to an account's common list; false for an unknown account or model. */
    public boolean addCommon(String accountId, String modelId) {
        synchronized (server.state()) {
            if (server.state().accountById(accountId) == null || !models.containsKey(modelId)) return false;
            common.computeIfAbsent(accountId, k -> new LinkedHashMap<>()).computeIfAbsent(modelId, k -> String.valueOf(nextCommonId++));
            return true;
        }
    }

    /** Counts one cut of a model; false for an unknown model. */
    public boolean addCut(String modelId) {
        synchronized (server.state()) {
            JsonObject m = models.get(modelId);
            if (m == null) return false;
            m.addProperty("cutcount", String.valueOf(m.get("cutcount").getAsInt() + 1));
            return true;
        }
    }

    /** Entries in the app's CommonCutFilmBean form: id is the record's own, model_id the model's. */
    private List<Map<String, String>> commonList(String accountId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> record : common.getOrDefault(accountId, new LinkedHashMap<>()).entrySet()) {
            JsonObject m = models.get(record.getKey());
            Map<String, String> e = new LinkedHashMap<>();
            e.put("id", record.getValue());
            e.put("model_id", record.getKey());
            e.put("account_id", accountId);
            e.put("status", "1");
            e.put("logo", m.get("brand_brandlogo").getAsString());
            for (String l : LANGS) e.put("model_" + l, m.get(l).getAsString());
            e.put("model_cutcount", m.get("cutcount").getAsString());
            e.put("model_img", m.get("img").getAsString());
            e.put("model_modelname", m.get("modelname").getAsString());
            e.put("model_cutimg", m.get("cutimg").getAsString());
            e.put("model_file", m.get("file").getAsString());
            e.put("classifyname", m.get("cy_classifyname").getAsString());
            list.add(e);
        }
        return list;
    }

    private static JsonObject byId(JsonArray array, String id) {
        for (JsonElement e : array) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new IllegalStateException("catalogue.json: no id " + id);
    }

    private static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) if (e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e);
        return out;
    }

    /** order like "r_main.cutcount desc" or "r_main.seq": numbers compare as numbers. */
    private static List<JsonObject> sorted(List<JsonObject> list, String order) {
        String[] parts = order.trim().split("\\s+");
        if (parts[0].isEmpty()) return list;
        String field = parts[0].substring(parts[0].indexOf('.') + 1);
        Comparator<JsonObject> cmp = Comparator.comparing(m -> m.has(field) ? m.get(field).getAsString() : "",
                (a, b) -> a.matches("-?\\d+") && b.matches("-?\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
        list.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? cmp.reversed() : cmp);
        return list;
    }

    /** limit "offset,count" (or "count"). */
    private static List<JsonObject> range(List<JsonObject> list, String limit) {
        if (limit.trim().isEmpty()) return list;
        String[] p = limit.split(",");
        int from = p.length > 1 ? Integer.parseInt(p[0].trim()) : 0;
        int count = Integer.parseInt(p[p.length - 1].trim());
        from = Math.min(Math.max(from, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(count, 0))));
    }
}
