/*
 * Part of the server stand-in (see StubServer): the old API of app.constans.HttpConstants,
 * answered from the seed's "old" lists (each row names its list in "type") and the users.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.value;

class OldApi {
    private final StubServer s;

    OldApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/api/categorya", p -> page("categorya", "articles", p));
        s.route("/api/categoryd", p -> page("categoryd", "doctors", p));
        // with "typename": its sub-categories; otherwise articles, as categorya
        s.route("/api/articlec", p -> p.containsKey("typename")
                ? ok("", value("articlec", rows("subcategories", p.get("typename"))))
                : page("categorya", "articles", p));
        s.route("/api/registercode", p -> {
            s.newCode(p.get("mobile"));
            return ok("验证码已发送", new JsonObject());
        });
        s.route("/api/registeruser", p -> {
            String error = s.register(p.get("mobile"), p.get("password"), p.get("nickname"), p.get("sex"), p.get("code"));
            return error != null ? fail(error) : ok("注册成功", new JsonObject());
        });
    }

    /** Page "page" (from 1), "pagesize" rows a page, of the rows of the list "type". */
    private JsonObject page(String key, String list, Map<String, String> p) {
        if (p.getOrDefault("type", "").isEmpty()) {
            return fail("请选择分类");
        }
        JsonArray all = rows(list, p.get("type"));
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return ok("", value(key, out));
    }

    private JsonArray rows(String list, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonObject("old").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                out.add(e);
            }
        }
        return out;
    }
}
