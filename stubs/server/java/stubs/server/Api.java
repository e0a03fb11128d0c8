/*
 * Part of the server stand-in (see StubServer): the app's Retrofit API, answered from the
 * in-memory data.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.value;

class Api {
    private final StubServer s;

    Api(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/api/aboutme", p -> ok("", value("aboutme", s.data.get("aboutme"))));
        s.route("/api/version", p -> ok("", value("down", s.data.get("version"))));
        s.route("/api/keyword", p -> {
            JsonObject k = s.data.getAsJsonObject("keyword");
            return ok(k.get("id").getAsString(), value("selkeyword", k.get("words")));
        });
        s.route("/api/login", p -> {
            JsonObject u = findUser("utelphone", p.get("utelphone"));
            if (u == null || !u.get("upwd").getAsString().equals(p.get("upwd"))) {
                return fail("手机号或密码错误");
            }
            return ok("登录成功", value("user", u));
        });
        s.route("/api/getcode", p -> {
            String phone = p.get("utelphone");
            if ("isregister".equals(p.get("type")) && findUser("utelphone", phone) != null) {
                return fail("该手机号已注册");
            }
            s.newCode(phone);
            return ok("验证码已发送", value("user", new JsonObject()));
        });
        s.route("/api/register", p -> {
            String error = s.register(p.get("utelphone"), p.get("upwd"), p.get("uname"), p.get("usex"), p.get("ucode"));
            return error != null ? fail(error) : ok("注册成功", value("registers", new JsonPrimitive("registers")));
        });
        s.route("/api/updateuname", p -> {
            JsonObject u = findUser("uid", p.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            u.addProperty("uname", p.get("uname"));
            return ok("修改成功", value("username", new JsonPrimitive("username")));
        });
        s.route("/api/updatepwd", p -> {
            JsonObject u = findUser("uid", p.get("uid"));
            if (u == null || !u.get("upwd").getAsString().equals(p.get("oldpwd"))) {
                return fail("原密码错误");
            }
            u.addProperty("upwd", p.get("newpwd"));
            return ok("修改成功", value("userpwd", new JsonPrimitive("userpwd")));
        });
        s.route("/api/headpic", p -> ok("", value("headpic", s.list("headpic"))));
        s.route("/api/updateface", p -> {
            JsonObject u = findUser("uid", p.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            u.addProperty("uface", p.get("uface"));
            return ok("修改成功", value("user", u));
        });
        s.route("/api/category", p -> {
            JsonObject c = findCategory("gtitle", p.get("gtitle"));
            JsonArray result = new JsonArray();
            if (c != null) {
                result.add(group(c, page(c.getAsJsonArray("articles"), p)));
            }
            return ok("", value("category", result));
        });
        s.route("/api/search", p -> {
            String keyword = p.getOrDefault("keyword", "");
            JsonArray result = new JsonArray();
            for (JsonElement e : s.list("categories")) {
                JsonArray found = new JsonArray();
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("articles")) {
                    JsonObject o = a.getAsJsonObject();
                    if (!keyword.isEmpty() && (o.get("atitle").getAsString().contains(keyword)
                            || o.get("adescribe").getAsString().contains(keyword))) {
                        found.add(o);
                    }
                }
                if (found.size() > 0) {
                    result.add(group(e.getAsJsonObject(), page(found, p)));
                }
            }
            return ok("", value("category", result));
        });
        s.route("/api/healthvideo", p -> {
            JsonObject c = findCategory("gtitle", s.data.get("healthvideo").getAsString());
            return video(c, c.getAsJsonArray("articles").get(0).getAsJsonObject());
        });
        s.route("/api/videoroom", p -> {
            for (JsonElement e : s.list("categories")) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("articles")) {
                    if (a.getAsJsonObject().get("aid").getAsString().equals(p.get("aid"))) {
                        return video(e.getAsJsonObject(), a.getAsJsonObject());
                    }
                }
            }
            return fail("视频不存在");
        });
        s.route("/api/related", p -> {
            JsonObject c = findCategory("gid", p.get("gid"));
            JsonArray found = new JsonArray();
            if (c != null) {
                for (JsonElement a : c.getAsJsonArray("articles")) {
                    if (a.getAsJsonObject().get("sid").getAsString().equals(p.get("sid"))) {
                        found.add(a);
                    }
                }
            }
            JsonArray result = new JsonArray();
            if (c != null) {
                result.add(group(c, found));
            }
            return ok("", value("category", result));
        });
        s.route("/api/comment", p -> {
            JsonObject u = findUser("uid", p.get("uid"));
            if (u == null) {
                return fail("请先登录");
            }
            JsonObject c = new JsonObject();
            c.addProperty("uname", u.get("uname").getAsString());
            c.addProperty("uface", u.get("uface").getAsString());
            c.addProperty("ucontent", p.get("content"));
            c.addProperty("udate", StubServer.now());
            comments(p.get("aid")).add(c);
            return ok("评论成功", value("recomment", new JsonPrimitive("recomment")));
        });
        s.route("/api/commentlist", p -> ok("", value("usercommentlist", comments(p.get("aid")))));
        s.route("/api/errorsubmit", p -> {
            s.list("errors").add(object(p));
            return ok("提交成功", new JsonObject());
        });
        s.route("/api/luckybagcategory", p -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : s.list("luckybagcategory")) {
                result.add(group(e.getAsJsonObject(), new JsonArray()));
            }
            return ok("", value("category", result));
        });
        s.route("/api/luckybag", p -> {
            for (JsonElement e : s.list("luckybagcategory")) {
                if (e.getAsJsonObject().get("gid").getAsString().equals(p.get("gid"))) {
                    return ok("", value("luckybag", e.getAsJsonObject().get("bags")));
                }
            }
            return ok("", value("luckybag", new JsonArray()));
        });
        s.route("/api/getmail", p -> {
            s.list("mails").add(object(p));
            return ok("申请成功", new JsonObject());
        });
        s.route("/page", p -> "<html><body><h3>" + p.getOrDefault("aid", p.get("doc")) + "</h3></body></html>");
        // read back what was stored, for whoever runs the server
        s.route("/stored/errors", p -> s.list("errors"));
        s.route("/stored/mails", p -> s.list("mails"));
        s.route("/stored/users", p -> s.list("users"));
        // the codes sent to each phone by SMS, which the app never receives
        s.route("/stored/codes", p -> s.codes);
    }

    private JsonObject findUser(String key, String v) {
        return find(s.list("users"), key, v);
    }

    private JsonObject findCategory(String key, String v) {
        return find(s.list("categories"), key, v);
    }

    private static JsonObject find(JsonArray array, String key, String v) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(v)) {
                return o;
            }
        }
        return null;
    }

    private JsonArray comments(String aid) {
        JsonObject all = s.data.getAsJsonObject("comments");
        if (!all.has(aid)) {
            all.add(aid, new JsonArray());
        }
        return all.getAsJsonArray(aid);
    }

    /** Page "page" (from 1) of the list, PAGE_SIZE rows a page. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * StubServer.PAGE_SIZE; i < Math.min(all.size(), page * StubServer.PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject group(JsonObject c, JsonArray articles) {
        JsonObject g = new JsonObject();
        g.add("gid", c.get("gid"));
        g.add("gtitle", c.get("gtitle"));
        g.add("gstyle", c.get("gstyle"));
        g.add("articleItem", articles);
        return g;
    }

    private static JsonObject video(JsonObject c, JsonObject article) {
        JsonArray one = new JsonArray();
        one.add(article);
        return ok("", value("healthvideo", group(c, one)));
    }

    private static JsonObject object(Map<String, String> p) {
        JsonObject o = new JsonObject();
        p.forEach(o::addProperty);
        return o;
    }
}
