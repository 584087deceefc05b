// Stand-in backend routes for cutting: device info for a device id (a device seen for the first time is recorded for
// the asking account), consuming one cut (refused when the account is not VIP and has no cuts left; otherwise the
// count goes down unless VIP, the model's cut count goes up through CatalogueRoutes and the cut is recorded for the
// device in state().cuts), and adding a model to the account's common list. The cut files themselves are served by
// BackendServer under /files/model/.
package standin.backend;

import static standin.backend.BackendServer.result;

import java.util.LinkedHashMap;
import java.util.Map;

public class CutRoutes {

    /** Device number (the id the cutter reports) -> device record, in the app's DeviceInfo form. */
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();

    static void register(BackendServer s) {
        CutRoutes c = new CutRoutes();
        BackendServer.State st = s.state();
        s.route("device/info", r -> {
            BackendServer.Account a = st.accountById(r.get("accountId"));
            if (a == null || r.get("deviceId").isEmpty()) {
                return new BackendServer.Reply(404, result(1, null, "unknown account or device"));
            }
            return c.devices.computeIfAbsent(r.get("deviceId"), no -> {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("id", String.valueOf(c.devices.size() + 1));
                d.put("deviceno", no);
                d.put("account_id", a.id);
                d.put("distributor_id", a.jxs);
                d.put("vip_value", "N");
                BackendServer.log("device " + no + " recorded for account " + a.id);
                return d;
            });
        });
        s.route("cut/consume", r -> {
            BackendServer.Account a = st.accountById(r.get("accountId"));
            Map<String, String> device = c.devices.values().stream()
                    .filter(d -> d.get("id").equals(r.get("deviceId"))).findFirst().orElse(null);
            if (a == null || device == null) return result(1, null, "unknown account or device");
            boolean vip = "Y".equals(a.vip_value);
            if (!vip && a.cutcount <= 0) return result(1, null, "no cuts left");
            if (!CatalogueRoutes.of(s).addCut(r.get("modelId"))) return result(1, null, "unknown model");
            if (!vip) a.cutcount--;
            st.cuts.add(device.get("deviceno") + ":" + r.get("modelId"));
            return result(0, String.valueOf(a.cutcount), null);
        });
        s.route("cut/common", r -> CatalogueRoutes.of(s).addCommon(r.get("accountId"), r.get("modelId"))
                ? result(0, null, null) : result(1, null, "unknown account or model"));
    }
}
