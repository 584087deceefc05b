// Stand-in backend route for the app-update service: "app/version" lists the newest version from update.json
// (versionCode, versionName, file) with the download URL of that file on this server (/files/app/<file>, served by
// BackendServer's file handler from <data dir>/files/app; the shipped file is a small placeholder, not a real APK).
// update.json is read on each request, so editing it changes the answer.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateRoutes {

    static void register(BackendServer s) {
        s.route("app/version", r -> {
            JsonObject data = s.readData("update.json").getAsJsonObject();
            String file = data.get("file").getAsString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versionCode", data.get("versionCode").getAsInt());
            m.put("versionName", data.get("versionName").getAsString());
            m.put("downloadURL", "http://" + r.header("Host") + "/files/app/" + file);
            return m;
        });
    }
}
