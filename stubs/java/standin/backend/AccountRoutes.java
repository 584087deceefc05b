// Stand-in backend routes for accounts: login, user info, country codes, distributor (jxs) numbers, user name /
// phone / email checks (code 0 = free, i.e. not registered; 1 = registered), verification codes (printed to the log),
// registration by phone or email, password reset by phone or email. Data: accounts.json (countryCodes, distributors).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

import standin.backend.BackendServer.Account;
import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.State;

import static standin.backend.BackendServer.result;

class AccountRoutes {

    static void register(BackendServer s) throws IOException {
        State st = s.state();
        st.accountData = s.readData("accounts.json");

        s.route("account/countrycodes", r -> st.accountData.getAsJsonObject().get("countryCodes"));

        s.route("login", r -> {
            String user = r.get("username");
            Account a = st.account(user);
            if (a == null) a = st.accountByEmail(user);
            if (a == null) a = st.accountByPhone(r.get("areacode") + user);
            if (a == null || !a.password.equals(r.get("password"))) return result(1, null, "wrong account or password");
            a.token = UUID.randomUUID().toString();
            return result(0, a.id, a.token);
        });

        s.route("user/info", r -> st.accountById(r.get("id")));

        s.route("jxs", r -> {
            for (JsonElement e : st.accountData.getAsJsonObject().getAsJsonArray("distributors")) {
                if (e.getAsJsonObject().get("number").getAsString().equals(r.get("number"))) return e;
            }
            return new Reply(404, result(1, null, "no such distributor"));
        });

        s.route("check/username", r -> result(st.account(r.get("username")) == null ? 0 : 1, null, null));
        s.route("check/mobile", r -> result(st.accountByPhone(r.get("areacode") + r.get("mobile")) == null ? 0 : 1, null, null));
        s.route("check/email", r -> result(st.accountByEmail(r.get("email")) == null ? 0 : 1, null, null));

        s.route("code/mobile", r -> sendCode(st, r.get("type"), r.get("phone"), "SMS", r.header("Accept-Language")));
        s.route("code/email", r -> sendCode(st, r.get("type"), r.get("email").toLowerCase(), "email", r.header("Accept-Language")));

        s.route("code/verify", r -> {
            String key = r.get("type") + ":" + r.get("target").toLowerCase();
            String code = st.codes.get(key);
            if (code == null || !code.equals(r.get("code"))) return result(1, null, "wrong code");
            st.verified.add(key);
            return result(0, null, null);
        });

        s.route("register/mobile", r -> {
            String phone = r.get("phone");
            String code = st.codes.get("register:" + phone.toLowerCase());
            if (code == null || !code.equals(r.get("code")) || st.accountByPhone(phone) != null) return result(1, null, "code or phone");
            return register(st, r, phone, "");
        });

        s.route("register/email", r -> {
            String email = r.get("email");
            if (!st.verified.contains("register:" + email.toLowerCase()) || st.accountByEmail(email) != null) return result(1, null, "email not verified");
            return register(st, r, "", email);
        });

        s.route("reset/mobile", r -> reset(st, "reset:" + (r.get("areacode") + r.get("mobile")).toLowerCase(),
                st.accountByPhone(r.get("areacode") + r.get("mobile")), r.get("password")));
        s.route("reset/email", r -> reset(st, "reset:" + r.get("email").toLowerCase(), st.accountByEmail(r.get("email")), r.get("password")));
    }

    private static Object sendCode(State st, String type, String target, String via, String language) {
        if (target.isEmpty() || type.isEmpty()) return result(1, null, "no target");
        String code = st.newCode();
        st.codes.put(type + ":" + target, code);
        st.verified.remove(type + ":" + target);
        BackendServer.log("code " + code + " sent by " + via + " to " + target + " for " + type + " (language " + language + ")");
        return result(0, null, null);
    }

    private static Object register(State st, BackendServer.Request r, String phone, String email) {
        String name = r.get("username");
        String password = r.get("password");
        boolean jxsKnown = false;
        for (JsonElement e : st.accountData.getAsJsonObject().getAsJsonArray("distributors")) {
            jxsKnown |= e.getAsJsonObject().get("number").getAsString().equals(r.get("jxs"));
        }
        if (name.isEmpty() || password.isEmpty() || st.account(name) != null || !jxsKnown) return result(1, null, "refused");
        Account a = st.addAccount(name, password);
        a.phone = phone;
        a.email = email;
        a.jxs = r.get("jxs");
        st.verified.remove("register:" + (phone + email).toLowerCase());
        BackendServer.log("registered " + name + " id " + a.id);
        return result(0, a.id, null);
    }

    private static Object reset(State st, String key, Account a, String password) {
        if (a == null || password.isEmpty() || !st.verified.remove(key)) return result(1, null, "not verified");
        a.password = password;
        a.token = null;
        return result(0, a.id, null);
    }
}
