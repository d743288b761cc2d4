/*
 * Stand-in for the shop's backend, its state and rules: users and SMS codes, the catalogue, likes,
 * collections and follows, carts, addresses, invoices, orders, custom-furniture inquiries, uploads
 * and notices. Every call reads or changes this state; ShopServer carries it over HTTP.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Shop {

    /** A refused call; its message reaches the app as msg. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One uploaded file part. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The parameters of one call, from the query, the form or the multipart body. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        /** 0 when absent or not a number, which every caller reads as "none". */
        int num(String key) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final JsonObject seed;
    private final List<JsonObject> users, goods, spaces, plans, news, notices, materials;
    private final List<JsonObject> carts = new ArrayList<>(), addresses = new ArrayList<>(), invoices = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>(), retails = new ArrayList<>(), audits = new ArrayList<>();
    /** Keys "u_id:type:id" and "u_id:followuid", in the order they were made, to their time. */
    private final Map<String, String> lauds = new LinkedHashMap<>(), collections = new LinkedHashMap<>(), follows = new LinkedHashMap<>();
    /** Phone to "send_type:code" of the last SMS. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    Shop(JsonObject seed) {
        this.seed = seed;
        users = list("users");
        goods = list("goods");
        spaces = list("spaces");
        plans = list("plans");
        news = list("news");
        notices = list("notices");
        materials = list("retail_materials");
        for (JsonObject f : list("follows")) {
            follows.put(i(f, "u_id") + ":" + i(f, "followuid"), s(f, "follow_time"));
        }
    }

    JsonObject handle(String path, Req p) {
        switch (path) {
            case "/api/login/sendsms": return sendSms(p);
            case "/api/login/login": return login(p);
            case "/api/login/reg": return reg(p);
            case "/api/login/forget_password": return forgetPassword(p);
            case "/api/login/edit_password": return editPassword(p);
            case "/api/user/getuserinfo": return ok("data", userView(user(p), 0));
            case "/api/user/myorderlist": return myOrderList(p);
            case "/api/user/myfollow": return myFollow(p);
            case "/api/user/mycollection": return myCollection(p);
            case "/api/user/mydesign": return myDesign(p);
            case "/api/user/desaudit": return desAudit(p);
            case "/api/user/laud": return mark(p, lauds, true, 4);
            case "/api/user/cancel_laud": return mark(p, lauds, false, 4);
            case "/api/user/collection": return mark(p, collections, true, 5);
            case "/api/user/cancel_collection": return mark(p, collections, false, 5);
            case "/api/user/follow": return follow(p, true);
            case "/api/user/cancel_follow": return follow(p, false);
            case "/api/goodsbank/screenwherelist": return screenWhereList(p);
            case "/api/goodsbank/getgoods": return getGoods(p);
            case "/api/goodsbank/getgoodsinfo": return ok("data", detail(1, p.num("id"), p.num("u_id")));
            case "/api/goodsbank/getspaecinfo": return ok("data", detail(2, p.num("id"), p.num("u_id")));
            case "/api/goodsbank/getplaninfo": return ok("data", detail(3, p.num("id"), p.num("u_id")));
            case "/api/goodsbank/getrelevantlist": return relevantList(p);
            case "/api/goodsbank/getspgoodslist": return spGoodsList(p);
            case "/api/goodsbank/gethotlist": return hotList(p);
            case "/api/goodsbank/getanzhuogoodsmodel": return goodsModel(p);
            case "/api/goodsbank/getarapartlist": return arApartList(p);
            case "/api/community/getbanner": return ok("data", obj("banner", seed.get("banners")));
            case "/api/community/gethomelist": return homeList(p);
            case "/api/community/getnewsinfo": return newsInfo(p);
            case "/api/community/getrnewsgoodsinfo": return newsGoods(p);
            case "/api/community/getdesignerinfo": return ok("data", userView(userOr(p.num("des_id"), "设计师不存在"), p.num("u_id")));
            case "/api/community/getdesignergoodslist": return designerGoods(p);
            case "/api/order/add_cart": return addCart(p);
            case "/api/order/getshopcartlist": return cartList(p);
            case "/api/order/del_cart": return delCart(p);
            case "/api/order/update_cart": return updateCart(p);
            case "/api/order/clear_cart": return clearCart(p);
            case "/api/order/confirmorder": return confirmOrder(p);
            case "/api/order/submitorder": return submitOrder(p);
            case "/api/order/getorderinfo": return ok("data", orderView(order(p.str("order_id")), true));
            case "/api/order/cancel_order": return cancelOrder(p);
            case "/api/order/remind_send": return remindSend(p);
            case "/api/order/see_logistics": return seeLogistics(p);
            case "/api/order/see_invoice": return seeInvoice(p);
            case "/api/order/getaddress": return getAddress(p);
            case "/api/order/doaddress": return doAddress(p);
            case "/api/order/getdefaultinvoice": return defaultInvoice(p);
            case "/api/order/doinvoice": return doInvoice(p);
            case "/api/order/subretailorder": return subRetailOrder(p);
            case "/api/retail/getretailmateriallist": return retailMaterials();
            case "/api/retail/retailseekprice": return retailSeekPrice(p);
            case "/api/retail/getretaillist": return retailList(p);
            case "/api/config/upload_photo_img": return uploadPhoto(p);
            case "/api/config/getnoticelist": return noticeList(p);
            case "/api/wxpay/wxtradepay": return wxTradePay(p);
            default: return null;
        }
    }

    // ---- Login ----

    private JsonObject sendSms(Req p) {
        String phone = phone(p.str("phone"));
        String type = p.str("send_type");
        boolean known = byPhone(phone) != null;
        if (type.equals("2") && known) {
            throw new Fail("该手机号已注册，请直接登录");
        } else if ((type.equals("1") || type.equals("3")) && !known) {
            throw new Fail("该手机号未注册");
        } else if (!type.matches("[123]")) {
            throw new Fail("参数错误");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, type + ":" + code);
        // No text message is sent: the code is only printed to standard output, and smsCode reads
        // it back for tests.
        System.out.println("短信验证码 " + phone + ": " + code);
        return ok("msg", "发送成功");
    }

    String smsCode(String phone) {
        String sent = codes.get(phone);
        return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
    }

    private void checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !(type + ":" + code).equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    private JsonObject login(Req p) {
        String phone = phone(p.str("phone"));
        JsonObject u = byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (p.num("login_type") == 2) {
            checkCode(phone, "1", p.str("code"));
        } else if (!s(u, "password").equals(p.str("password"))) {
            throw new Fail("密码错误");
        }
        return ok("msg", "登录成功", "data", account(u));
    }

    private JsonObject reg(Req p) {
        String phone = phone(p.str("phone"));
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        String password = password(p.str("password"));
        checkCode(phone, "2", p.str("code"));
        JsonObject u = obj("id", ++seq, "phone", phone, "password", password, "nick", "用户" + phone.substring(7),
                "sign", "", "logo_img", s(seed, "default_logo"), "bg_img", "", "status", 1, "is_vip", 0,
                "vip_time", "0", "is_auth", 0, "auth_type", 0, "inside", 0);
        users.add(u);
        return ok("msg", "注册成功", "data", account(u));
    }

    private JsonObject forgetPassword(Req p) {
        String phone = phone(p.str("phone"));
        JsonObject u = byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        String password = password(p.str("new_password"));
        checkCode(phone, "3", p.str("code"));
        u.addProperty("password", password);
        return ok("msg", "修改成功");
    }

    private JsonObject editPassword(Req p) {
        JsonObject u = user(p);
        if (!s(u, "password").equals(p.str("old_password"))) {
            throw new Fail("原密码错误");
        }
        u.addProperty("password", password(p.str("new_password")));
        return ok("msg", "修改成功");
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String password) {
        if (password.length() < 6) {
            throw new Fail("密码不能少于6位");
        }
        return password;
    }

    private JsonObject account(JsonObject u) {
        JsonObject view = userView(u, 0);
        view.addProperty("pass", s(u, "password"));
        return view;
    }

    // ---- Users, likes, collections, follows, notices ----

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users) {
            if (s(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userOr(int id, String message) {
        JsonObject u = find(users, id);
        if (u == null) {
            throw new Fail(message);
        }
        return u;
    }

    /** The caller named by u_id; calls that need a user refuse without one. */
    private JsonObject user(Req p) {
        return userOr(p.num("u_id"), "请先登录");
    }

    private JsonObject userView(JsonObject u, int viewer) {
        int id = i(u, "id");
        int fans = 0, following = 0;
        for (String key : follows.keySet()) {
            fans += key.endsWith(":" + id) ? 1 : 0;
            following += key.startsWith(id + ":") ? 1 : 0;
        }
        return obj("id", id, "nick", s(u, "nick"), "sign", s(u, "sign"),
                "logo_img", s(u, "logo_img"), "bg_img", s(u, "bg_img"), "status", status(u),
                "is_vip", vip(u) ? 1 : 0, "vip_time", s(u, "vip_time"), "is_auth", i(u, "is_auth"),
                "auth_type", i(u, "auth_type"), "inside", i(u, "inside"), "fans_num", fans,
                "des_follow_count", following, "is_follow", follows.containsKey(viewer + ":" + id) ? 1 : 0);
    }

    private JsonObject focusView(JsonObject u, int follower, String time) {
        return obj("id", i(u, "id"), "u_id", follower, "followuid", i(u, "id"), "follow_time", time,
                "nick", s(u, "nick"), "logo_img", s(u, "logo_img"), "sign", s(u, "sign"), "is_auth", i(u, "is_auth"),
                "auth_type", i(u, "auth_type"), "inside", i(u, "inside"), "status", status(u));
    }

    /** A membership counts until its vip_time (epoch seconds) has passed. */
    private static boolean vip(JsonObject u) {
        return i(u, "is_vip") == 1 && Long.parseLong(s(u, "vip_time")) > System.currentTimeMillis() / 1000;
    }

    /** The stored status, where 2 (member) falls back to 1 once the membership has expired. */
    private static int status(JsonObject u) {
        return i(u, "status") == 2 && !vip(u) ? 1 : i(u, "status");
    }

    /** Like (notice 4) or collect (notice 5) an item: 1 goods, 2 space, 3 house plan, 4 and 5 news. */
    private JsonObject mark(Req p, Map<String, String> marks, boolean on, int noticeType) {
        JsonObject u = user(p);
        int type = p.num("type"), id = p.num("id");
        JsonObject item = type == 4 || type == 5 ? find(news, id) : find(itemsOrNull(type), id);
        if (item == null) {
            throw new Fail("内容不存在或已下架");
        }
        String key = i(u, "id") + ":" + type + ":" + id;
        String what = noticeType == 4 ? "点赞" : "收藏";
        if (on) {
            if (marks.containsKey(key)) {
                throw new Fail("您已经" + what + "过了");
            }
            marks.put(key, now());
            if (type <= 3) {
                notice(i(item, "des_id"), i(u, "id"), noticeType, name(item));
            }
            return ok("msg", what + "成功");
        }
        if (marks.remove(key) == null) {
            throw new Fail("您还没有" + what);
        }
        return ok("msg", "已取消" + what);
    }

    private JsonObject follow(Req p, boolean on) {
        JsonObject u = user(p);
        JsonObject other = userOr(p.num("followuid"), "用户不存在");
        if (u == other) {
            throw new Fail("不能关注自己");
        }
        String key = i(u, "id") + ":" + i(other, "id");
        if (on) {
            if (follows.containsKey(key)) {
                throw new Fail("您已经关注过了");
            }
            follows.put(key, now());
            notice(i(other, "id"), i(u, "id"), 3, "");
            return ok("msg", "关注成功");
        }
        if (follows.remove(key) == null) {
            throw new Fail("您还没有关注");
        }
        return ok("msg", "已取消关注");
    }

    private JsonObject myFollow(Req p) {
        JsonObject u = user(p);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, String> e : follows.entrySet()) {
            String[] ids = e.getKey().split(":");
            JsonObject other = find(users, Integer.parseInt(ids[1]));
            if (ids[0].equals(String.valueOf(i(u, "id"))) && other != null) {
                list.add(0, focusView(other, i(u, "id"), e.getValue()));
            }
        }
        return ok("data", page(list, p));
    }

    private JsonObject myCollection(Req p) {
        JsonObject u = user(p);
        int type = p.num("type");
        String prefix = i(u, "id") + ":" + type + ":";
        List<JsonObject> list = new ArrayList<>();
        for (String key : collections.keySet()) {
            JsonObject item = key.startsWith(prefix) ? find(itemsOrNull(type), Integer.parseInt(key.substring(prefix.length()))) : null;
            if (item != null) {
                list.add(0, itemView(type, item));
            }
        }
        return ok("data", obj("list", page(list, p)));
    }

    private JsonObject myDesign(Req p) {
        JsonObject u = user(p);
        return ok("data", page(ownedBy(p.num("type"), i(u, "id")), p));
    }

    private JsonObject desAudit(Req p) {
        JsonObject u = user(p);
        if (i(u, "is_auth") == 1) {
            throw new Fail("您已经是认证设计师");
        } else if (i(u, "is_auth") == 2) {
            throw new Fail("您的申请正在审核中，请耐心等待");
        } else if (p.str("name").isEmpty() || p.str("phone").isEmpty() || p.str("city").isEmpty()) {
            throw new Fail("请填写完整的申请信息");
        } else if (!p.str("audit_type").matches("[12]")) {
            throw new Fail("请选择设计师类型");
        } else if (p.str("resume").isEmpty() || p.str("des_img").isEmpty()) {
            throw new Fail("请上传简历和个人照片");
        }
        audits.add(obj("id", ++seq, "u_id", i(u, "id"), "name", p.str("name"), "city", p.str("city"),
                "phone", p.str("phone"), "audit_type", p.num("audit_type"), "resume", p.str("resume"),
                "des_img", p.str("des_img"), "create_time", now()));
        u.addProperty("is_auth", 2);
        return ok("msg", "提交成功，请等待审核");
    }

    private void notice(int to, int from, int type, String content) {
        if (to != from && find(users, to) != null) {
            notices.add(obj("id", ++seq, "noticeuid", to, "from", from, "notice_type", type, "notice_state", 1,
                    "notice_content", content, "create_time", now()));
        }
    }

    private JsonObject noticeList(Req p) {
        JsonObject u = user(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notices) {
            if (i(n, "noticeuid") == i(u, "id")) {
                JsonObject from = find(users, i(n, "from"));
                JsonObject view = n.deepCopy();
                view.remove("from");
                view.add("notice_user", from == null
                        ? obj("id", 0, "logo_img", s(seed, "default_logo"), "title", "系统通知", "is_auth", 0)
                        : obj("id", i(from, "id"), "logo_img", s(from, "logo_img"), "title", s(from, "nick"), "is_auth", i(from, "is_auth")));
                list.add(0, view);
            }
        }
        return ok("data", page(list, p));
    }

    // ---- Catalogue ----

    /** Single goods (1), spaces (2) or house plans (3). */
    private List<JsonObject> items(int type) {
        List<JsonObject> items = itemsOrNull(type);
        if (items == null) {
            throw new Fail("参数错误");
        }
        return items;
    }

    private List<JsonObject> itemsOrNull(int type) {
        return type == 1 ? goods : type == 2 ? spaces : type == 3 ? plans : null;
    }

    private JsonObject item(int type, int id) {
        JsonObject item = find(items(type), id);
        if (item == null) {
            throw new Fail(type == 1 ? "商品不存在或已下架" : "方案不存在或已下架");
        }
        return item;
    }

    private static String name(JsonObject item) {
        return item.has("goods_name") ? s(item, "goods_name") : s(item, "title");
    }

    private String filterName(String list, int id, String field) {
        JsonObject entry = find(list(seed.getAsJsonObject("filters"), list), id);
        return entry == null ? "" : s(entry, field);
    }

    private int count(Map<String, String> marks, int type, int id) {
        int n = 0;
        for (String key : marks.keySet()) {
            n += key.endsWith(":" + type + ":" + id) ? 1 : 0;
        }
        return n;
    }

    /** An item as a list row (shoplist). */
    private JsonObject itemView(int type, JsonObject item) {
        JsonObject des = find(users, i(item, "des_id"));
        String price = type == 1 ? s(item, "tx_price") : quoted(item);
        JsonObject view = obj("id", i(item, "id"), "type", type, "goods_name", name(item), "title", name(item),
                "goods_img", s(item, "goods_img"), "tx_price", price, "price", price,
                "des_id", i(item, "des_id"), "des_name", des == null ? "" : s(des, "nick"), "des_img", des == null ? "" : s(des, "logo_img"),
                "laud_num", count(lauds, type, i(item, "id")), "coll_num", count(collections, type, i(item, "id")),
                "sale_num", i(item, "sale_num"), "create_time", s(item, "create_time"), "class_id", i(item, "class_id"),
                "color_id", i(item, "color_id"), "sign", type == 1 ? s(item, "sign") : s(item, "content"),
                "content", type == 1 ? s(item, "goods_content") : s(item, "content"), "goods_content", s(item, "goods_content"),
                "goods_img_vice", s(item, "goods_img_vice"), "style_str", String.valueOf(i(item, "style_id")));
        JsonArray styles = new JsonArray();
        styles.add(obj("id", i(item, "style_id"), "stylename", filterName("style_list", i(item, "style_id"), "stylename")));
        view.add("style_arr", styles);
        return view;
    }

    /** A goods, space or plan as its detail page reads it (shopsingleinfo). */
    private JsonObject detail(int type, int id, int viewer) {
        JsonObject item = item(type, id);
        JsonObject view = itemView(type, item);
        String key = viewer + ":" + type + ":" + id;
        view.addProperty("is_laud", lauds.containsKey(key) ? 1 : 0);
        view.addProperty("is_collection", collections.containsKey(key) ? 1 : 0);
        view.addProperty("style_name", filterName("style_list", i(item, "style_id"), "stylename"));
        view.addProperty("info_img", s(item, "info_img"));
        JsonArray materialList = new JsonArray();
        if (type == 1) {
            view.addProperty("class_name", filterName("class_list", i(item, "class_id"), "class_name"));
            view.addProperty("color_name", filterName("color_list", i(item, "color_id"), "color_name"));
            view.addProperty("model_file_uuid", i(item, "model_file_uuid"));
            for (JsonObject m : list(item, "materials")) {
                JsonArray specs = new JsonArray();
                double lowest = Double.MAX_VALUE;
                for (JsonObject spec : list(m, "specs")) {
                    lowest = Math.min(lowest, d(spec, "reco_spec_price"));
                    specs.add(obj("id", i(spec, "id"), "spec_name", s(spec, "spec_size"), "spec_size", s(spec, "spec_size"),
                            "reco_spec_price", d(spec, "reco_spec_price")));
                }
                materialList.add(obj("id", i(m, "id"), "g_id", id, "material_name", s(m, "material_name"),
                        "material_img", s(m, "material_img"), "material_file", s(m, "material_file"),
                        "reco_price", lowest == Double.MAX_VALUE ? 0 : lowest, "spec_list", specs));
            }
        } else {
            view.addProperty("quoted_price", quoted(item));
            view.addProperty("spec", s(item, "spec"));
            view.addProperty("vr_url", s(item, "vr_url"));
        }
        view.add("reco_material_list", materialList);
        return view;
    }

    /** Material and spec of a goods by spec id; a spec id of 0 means the first one. */
    private JsonObject[] spec(JsonObject g, int specId) {
        for (JsonObject m : list(g, "materials")) {
            for (JsonObject spec : list(m, "specs")) {
                if (specId == 0 || i(spec, "id") == specId) {
                    return new JsonObject[]{m, spec};
                }
            }
        }
        throw new Fail("请选择商品的材质和尺寸");
    }

    /** The price of a space or plan: each of its goods at its chosen spec, times the count. */
    private String quoted(JsonObject item) {
        double sum = 0;
        for (JsonObject room : list(item, "rooms")) {
            for (JsonObject entry : list(room, "goods")) {
                JsonObject g = find(goods, i(entry, "g_id"));
                sum += g == null ? 0 : d(spec(g, i(entry, "reco_spec_id"))[1], "reco_spec_price") * i(entry, "num");
            }
        }
        return money(sum);
    }

    private JsonObject screenWhereList(Req p) {
        JsonObject filters = seed.getAsJsonObject("filters");
        String[] names;
        switch (p.num("type")) {
            case 1: names = new String[]{"class_list", "style_list", "color_list"}; break;
            case 2: names = new String[]{"spaceclass_list", "style_list", "spec_list"}; break;
            case 3: names = new String[]{"apart_list", "style_list", "spec_list"}; break;
            default: throw new Fail("参数错误");
        }
        JsonObject data = new JsonObject();
        for (String name : names) {
            data.add(name, filters.get(name));
        }
        return ok("data", data);
    }

    private static boolean matches(JsonObject item, String field, int wanted) {
        return wanted == 0 || i(item, field) == wanted;
    }

    private JsonObject getGoods(Req p) {
        int type = p.num("type");
        String search = p.str("search").toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        if (type == 4) {
            for (JsonObject u : users) {
                if (i(u, "auth_type") != 0 && s(u, "nick").toLowerCase(Locale.ROOT).contains(search)) {
                    list.add(focusView(u, p.num("u_id"), ""));
                }
            }
            return ok("data", page(list, p));
        }
        for (JsonObject item : items(type)) {
            boolean hit = name(item).toLowerCase(Locale.ROOT).contains(search) && matches(item, "style_id", p.num("style_id"));
            if (type == 1) {
                hit &= matches(item, "class_id", p.num("class_id")) && matches(item, "color_id", p.num("color_id"));
            } else {
                hit &= matches(item, type == 2 ? "class_id" : "apart_id", p.num(type == 2 ? "class_id" : "apart_id"))
                        && matches(item, "spec_id", p.num("spec_id"));
            }
            if (hit) {
                list.add(itemView(type, item));
            }
        }
        return ok("data", page(list, p));
    }

    private JsonObject relevantList(Req p) {
        JsonObject g = item(1, p.num("id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : goods) {
            if (other != g && (i(other, "class_id") == i(g, "class_id") || i(other, "style_id") == i(g, "style_id"))) {
                list.add(itemView(1, other));
            }
        }
        return ok("data", page(list, p));
    }

    private JsonObject spGoodsList(Req p) {
        int type = p.num("type");
        if (type != 2 && type != 3) {
            throw new Fail("参数错误");
        }
        JsonArray data = new JsonArray();
        for (JsonObject room : list(item(type, p.num("id")), "rooms")) {
            JsonArray lines = new JsonArray();
            for (JsonObject entry : list(room, "goods")) {
                JsonObject g = find(goods, i(entry, "g_id"));
                if (g != null) {
                    JsonObject line = line(g, i(entry, "reco_spec_id"), i(entry, "num"));
                    line.addProperty("id", i(g, "id"));
                    line.addProperty("space_id", i(room, "space_id"));
                    lines.add(line);
                }
            }
            data.add(obj("space_id", i(room, "space_id"), "space_name", s(room, "space_name"), "goods_list", lines));
        }
        return ok("data", data);
    }

    private JsonObject hotList(Req p) {
        final int type = p.num("type") == 0 ? 1 : p.num("type");
        List<JsonObject> sorted = new ArrayList<>(items(type));
        sorted.sort((a, b) -> i(b, "sale_num") - i(a, "sale_num"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : sorted) {
            list.add(itemView(type, item));
        }
        return ok("data", page(list, p));
    }

    private JsonObject goodsModel(Req p) {
        JsonObject g = item(1, p.num("g_id"));
        if (s(g, "model_file").isEmpty()) {
            throw new Fail("该商品暂无AR模型");
        }
        return ok("data", obj("file_url", s(g, "model_file")));
    }

    /** Photo search: the stored house plans as recognition results (ArApart). */
    private JsonObject arApartList(Req p) {
        String image = p.str("img_url");
        if (!image.isEmpty() && !uploads.containsKey(image)) {
            throw new Fail("图片不存在，请重新上传");
        }
        JsonArray data = new JsonArray();
        for (JsonObject plan : plans) {
            data.add(obj("id", i(plan, "id"), "title", s(plan, "title"), "goods_img", s(plan, "goods_img"),
                    "vr_url", s(plan, "vr_url"), "quoted_price", quoted(plan), "spec", s(plan, "spec"),
                    "style_str", String.valueOf(i(plan, "style_id")), "style_name", filterName("style_list", i(plan, "style_id"), "stylename")));
        }
        if (data.size() == 0) {
            throw new Fail("未识别到匹配的户型");
        }
        return ok("data", data);
    }

    private List<JsonObject> ownedBy(int type, int designer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items(type)) {
            if (i(item, "des_id") == designer) {
                list.add(itemView(type, item));
            }
        }
        return list;
    }

    // ---- Community ----

    private JsonObject newsView(JsonObject n, int viewer) {
        int id = i(n, "id");
        JsonObject view = obj("id", id, "type", i(n, "type"), "title", s(n, "title"), "content", s(n, "content"),
                "img", s(n, "img"), "video_url", s(n, "video_url"), "create_time", s(n, "create_time"),
                "laud_num", count(lauds, 4, id) + count(lauds, 5, id), "coll_num", count(collections, 4, id) + count(collections, 5, id));
        String key = viewer + ":";
        view.addProperty("is_laud", lauds.containsKey(key + "4:" + id) || lauds.containsKey(key + "5:" + id) ? 1 : 0);
        view.addProperty("is_collection", collections.containsKey(key + "4:" + id) || collections.containsKey(key + "5:" + id) ? 1 : 0);
        return view;
    }

    private JsonObject newsOr(int id) {
        JsonObject n = find(news, id);
        if (n == null) {
            throw new Fail("资讯不存在");
        }
        return n;
    }

    private JsonObject homeList(Req p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) {
            list.add(0, newsView(n, p.num("u_id")));
        }
        return ok("data", obj("list", page(list, p)));
    }

    private JsonObject newsInfo(Req p) {
        return ok("data", newsView(newsOr(p.num("id")), p.num("u_id")));
    }

    private JsonObject newsGoods(Req p) {
        JsonArray data = new JsonArray();
        for (JsonElement id : newsOr(p.num("id")).getAsJsonArray("goods")) {
            JsonObject g = find(goods, id.getAsInt());
            if (g != null) {
                data.add(itemView(1, g));
            }
        }
        return ok("data", data);
    }

    private JsonObject designerGoods(Req p) {
        JsonObject designer = userOr(p.num("des_id"), "设计师不存在");
        return ok("data", page(ownedBy(p.num("type") == 0 ? 1 : p.num("type"), i(designer, "id")), p));
    }

    // ---- Cart ----

    /** A goods at a spec as a cart, confirm or space line. */
    private JsonObject line(JsonObject g, int specId, int num) {
        JsonObject[] chosen = spec(g, specId);
        double price = d(chosen[1], "reco_spec_price");
        return obj("g_id", i(g, "id"), "goods_name", s(g, "goods_name"), "goods_img", s(g, "goods_img"),
                "sign", s(g, "sign"), "tx_price", s(g, "tx_price"), "num", num, "reco_spec_id", i(chosen[1], "id"),
                "reco_spec_price", price, "material_name", s(chosen[0], "material_name"),
                "material_img", s(chosen[0], "material_img"), "spec_name", s(chosen[1], "spec_size"));
    }

    private JsonObject cartGroup(JsonObject u, int type, int shopId, String title) {
        for (JsonObject group : carts) {
            if (i(group, "u_id") == i(u, "id") && i(group, "shop_type") == type && i(group, "shop_id") == shopId) {
                return group;
            }
        }
        JsonObject group = obj("id", ++seq, "u_id", i(u, "id"), "shop_id", shopId, "shop_type", type,
                "shop_type_title", title, "info", new JsonArray());
        carts.add(group);
        return group;
    }

    private static JsonObject cartRoom(JsonObject group, int spaceId, String name) {
        for (JsonObject room : list(group, "info")) {
            if (i(room, "id") == spaceId) {
                return room;
            }
        }
        JsonObject room = obj("id", spaceId, "space_name", name, "list", new JsonArray());
        group.getAsJsonArray("info").add(room);
        return room;
    }

    /** Units of a goods in the user's cart, leaving out one line. */
    private int inCart(int userId, int goodsId, JsonObject except) {
        int n = 0;
        for (JsonObject group : carts) {
            for (JsonObject room : i(group, "u_id") == userId ? list(group, "info") : Collections.<JsonObject>emptyList()) {
                for (JsonObject line : list(room, "list")) {
                    n += line != except && i(line, "g_id") == goodsId ? i(line, "num") : 0;
                }
            }
        }
        return n;
    }

    private void stock(JsonObject g, int wanted) {
        if (wanted > i(g, "stock")) {
            throw new Fail(s(g, "goods_name") + "库存不足");
        }
    }

    private void putInCart(JsonObject u, JsonObject room, JsonObject g, int specId, int num) {
        int spec = i(spec(g, specId)[1], "id");
        JsonObject found = null;
        for (JsonObject line : list(room, "list")) {
            found = i(line, "g_id") == i(g, "id") && i(line, "reco_spec_id") == spec ? line : found;
        }
        stock(g, inCart(i(u, "id"), i(g, "id"), null) + num);
        if (found == null) {
            room.getAsJsonArray("list").add(obj("id", ++seq, "g_id", i(g, "id"), "reco_spec_id", spec, "num", num));
        } else {
            found.addProperty("num", i(found, "num") + num);
        }
    }

    private JsonObject addCart(Req p) {
        JsonObject u = user(p);
        int type = p.num("type");
        if (type == 1) {
            JsonObject g = item(1, p.num("id"));
            int num = p.str("num").isEmpty() ? 1 : p.num("num");
            if (num < 1) {
                throw new Fail("数量不能少于1件");
            }
            putInCart(u, cartRoom(cartGroup(u, 1, 0, "单品"), 0, null), g, p.num("reco_spec_id"), num);
        } else {
            JsonObject item = item(type, p.num("id"));
            JsonObject group = cartGroup(u, type, i(item, "id"), s(item, "title"));
            for (JsonObject room : list(item, "rooms")) {
                JsonObject cartRoom = cartRoom(group, i(room, "space_id"), s(room, "space_name"));
                for (JsonObject entry : list(room, "goods")) {
                    putInCart(u, cartRoom, item(1, i(entry, "g_id")), i(entry, "reco_spec_id"), i(entry, "num"));
                }
            }
        }
        return ok("msg", "添加成功");
    }

    private JsonObject cartList(Req p) {
        JsonObject u = user(p);
        JsonArray data = new JsonArray();
        for (JsonObject group : carts) {
            if (i(group, "u_id") != i(u, "id")) {
                continue;
            }
            JsonObject view = group.deepCopy();
            view.remove("u_id");
            for (JsonElement room : view.getAsJsonArray("info")) {
                JsonArray lines = new JsonArray();
                for (JsonObject stored : list(room.getAsJsonObject(), "list")) {
                    JsonObject line = line(find(goods, i(stored, "g_id")), i(stored, "reco_spec_id"), i(stored, "num"));
                    line.addProperty("id", i(stored, "id"));
                    lines.add(line);
                }
                room.getAsJsonObject().add("list", lines);
            }
            data.add(view);
        }
        return ok("data", data);
    }

    /** The cart group and line with a line id, or a failure. */
    private JsonObject[] cartLine(int lineId) {
        for (JsonObject group : carts) {
            for (JsonObject room : list(group, "info")) {
                for (JsonObject line : list(room, "list")) {
                    if (i(line, "id") == lineId) {
                        return new JsonObject[]{group, room, line};
                    }
                }
            }
        }
        throw new Fail("购物车中没有该商品");
    }

    /** Drops lines, then the spaces and groups left empty. */
    private void removeLines(JsonObject group, List<JsonObject> gone) {
        for (JsonElement room : group.getAsJsonArray("info")) {
            for (JsonObject line : gone) {
                room.getAsJsonObject().getAsJsonArray("list").remove(line);
            }
        }
        for (Iterator<JsonElement> rooms = group.getAsJsonArray("info").iterator(); rooms.hasNext(); ) {
            if (rooms.next().getAsJsonObject().getAsJsonArray("list").size() == 0) {
                rooms.remove();
            }
        }
        if (group.getAsJsonArray("info").size() == 0) {
            carts.remove(group);
        }
    }

    private JsonObject delCart(Req p) {
        JsonObject[] found = cartLine(p.num("id"));
        removeLines(found[0], Collections.singletonList(found[2]));
        return ok("msg", "删除成功");
    }

    private JsonObject updateCart(Req p) {
        JsonObject[] found = cartLine(p.num("c_id"));
        int num = p.num("num");
        if (num < 1) {
            throw new Fail("数量不能少于1件");
        }
        JsonObject g = item(1, i(found[2], "g_id"));
        stock(g, inCart(i(found[0], "u_id"), i(g, "id"), found[2]) + num);
        found[2].addProperty("num", num);
        return ok("msg", "修改成功");
    }

    private JsonObject clearCart(Req p) {
        JsonObject u = user(p);
        for (Iterator<JsonObject> it = carts.iterator(); it.hasNext(); ) {
            if (i(it.next(), "u_id") == i(u, "id")) {
                it.remove();
            }
        }
        return ok("msg", "购物车已清空");
    }

    // ---- Orders ----

    /**
     * Prices a selection sent as map / order_info:
     * [{"id","type","cart_id","goods":[{"space_id","info":[{"g_id","num","reco_spec_id"}]}]}].
     * Each result group keeps title, type, cart_id and its spaces with priced lines.
     */
    private List<JsonObject> price(String map) {
        JsonArray selection;
        try {
            selection = new Gson().fromJson(map, JsonArray.class);
        } catch (RuntimeException e) {
            selection = null;
        }
        if (selection == null) {
            throw new Fail("订单信息有误");
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement element : selection) {
            JsonObject entry = element.getAsJsonObject();
            int type = i(entry, "type");
            JsonObject item = type == 1 ? null : item(type, i(entry, "id"));
            JsonArray rooms = new JsonArray();
            for (JsonObject part : list(entry, "goods")) {
                String roomName = null;
                if (item != null) {
                    JsonObject room = find(list(item, "rooms"), i(part, "space_id"), "space_id");
                    if (room == null) {
                        throw new Fail("订单信息有误");
                    }
                    roomName = s(room, "space_name");
                }
                JsonArray lines = new JsonArray();
                for (JsonObject info : list(part, "info")) {
                    if (i(info, "num") < 1) {
                        throw new Fail("数量不能少于1件");
                    }
                    lines.add(line(item(1, i(info, "g_id")), i(info, "reco_spec_id"), i(info, "num")));
                }
                if (lines.size() > 0) {
                    rooms.add(obj("space_name", roomName, "goods_list", lines));
                }
            }
            if (rooms.size() > 0) {
                groups.add(obj("title", item == null ? "单品" : s(item, "title"), "type", type,
                        "cart_id", s(entry, "cart_id"), "space_list", rooms));
            }
        }
        if (groups.isEmpty()) {
            throw new Fail("请选择要购买的商品");
        }
        return groups;
    }

    private JsonObject confirmOrder(Req p) {
        JsonArray data = new JsonArray();
        for (JsonObject group : price(p.str("map"))) {
            group.remove("cart_id");
            data.add(group);
        }
        return ok("data", data);
    }

    private JsonObject addressOf(JsonObject u, int id) {
        for (JsonObject a : addresses) {
            if (i(a, "id") == id && i(a, "u_id") == i(u, "id")) {
                return a;
            }
        }
        return null;
    }

    private JsonObject invoiceOf(JsonObject u, String id) {
        if (id.isEmpty() || id.equals("0")) {
            return null;
        }
        for (JsonObject inv : invoices) {
            if (s(inv, "id").equals(id) && i(inv, "u_id") == i(u, "id")) {
                return inv;
            }
        }
        throw new Fail("发票信息不存在");
    }

    /** A new unpaid order (state 0); kind 1 goods, 2 custom furniture. */
    private JsonObject newOrder(JsonObject u, Req p, int kind, JsonArray groups, double payable) {
        if (addressOf(u, p.num("address_id")) == null) {
            throw new Fail("请选择收货地址");
        }
        JsonObject invoice = invoiceOf(u, p.str("invoice_id"));
        int id = ++seq;
        String time = now();
        JsonArray traces = new JsonArray();
        traces.add(obj("time", time, "status", "订单已提交，等待付款"));
        JsonObject order = obj("id", id, "u_id", i(u, "id"), "kind", kind,
                "order_number", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%06d", id),
                "order_time", time, "state", 0, "pay_type", p.str("pay_type"), "point", money(p.num("point")),
                "freight", money(p.num("freight")), "payable", money(payable), "actual_payment", money(payable),
                "address_id", p.num("address_id"), "invoice", invoice == null ? 0 : 1,
                "invoice_detail", invoice == null ? null : invoice.deepCopy(), "logistics_number", "",
                "info", groups, "traces", traces);
        orders.add(order);
        return order;
    }

    private JsonObject submitOrder(Req p) {
        JsonObject u = user(p);
        List<JsonObject> priced = price(p.str("order_info"));
        JsonArray groups = new JsonArray();
        Map<Integer, Integer> wanted = new HashMap<>();
        double payable = 0;
        for (JsonObject group : priced) {
            JsonArray all = new JsonArray();
            int count = 0;
            for (JsonObject room : list(group, "space_list")) {
                for (JsonObject line : list(room, "goods_list")) {
                    line.addProperty("id", ++seq);
                    line.addProperty("reco_price", money(d(line, "reco_spec_price")));
                    line.addProperty("amout_price", money(d(line, "reco_spec_price") * i(line, "num")));
                    payable += d(line, "reco_spec_price") * i(line, "num");
                    count += i(line, "num");
                    Integer before = wanted.get(i(line, "g_id"));
                    wanted.put(i(line, "g_id"), (before == null ? 0 : before) + i(line, "num"));
                    all.add(line);
                }
            }
            groups.add(obj("title", s(group, "title"), "type", i(group, "type"), "count_num", count,
                    "info_list", group.get("space_list"), "goods_list", all));
        }
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            stock(item(1, e.getKey()), e.getValue());
        }
        JsonObject order = newOrder(u, p, 1, groups, payable);
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JsonObject g = item(1, e.getKey());
            g.addProperty("stock", i(g, "stock") - e.getValue());
        }
        for (JsonObject group : priced) {
            JsonObject cart = s(group, "cart_id").isEmpty() ? null : find(carts, Integer.parseInt(s(group, "cart_id")));
            if (cart != null && i(cart, "u_id") == i(u, "id")) {
                List<JsonObject> gone = new ArrayList<>();
                for (JsonObject room : list(cart, "info")) {
                    for (JsonObject line : list(room, "list")) {
                        for (JsonObject ordered : list(group, "space_list")) {
                            for (JsonObject o : list(ordered, "goods_list")) {
                                if (i(o, "g_id") == i(line, "g_id") && i(o, "reco_spec_id") == i(line, "reco_spec_id")) {
                                    gone.add(line);
                                }
                            }
                        }
                    }
                }
                removeLines(cart, gone);
            }
        }
        return ok("msg", "下单成功", "data", String.valueOf(i(order, "id")));
    }

    /** An order by its id or its order number. */
    private JsonObject order(String key) {
        for (JsonObject o : orders) {
            if (!key.isEmpty() && (s(o, "id").equals(key) || s(o, "order_number").equals(key))) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    /**
     * The order as MyOrderList (groups) or getOrderInfo shows it; a custom order's detail lists
     * its pieces, each also shaped as a group of one.
     */
    private JsonObject orderView(JsonObject o, boolean detail) {
        JsonObject view = o.deepCopy();
        for (String hidden : new String[]{"u_id", "kind", "invoice_detail", "traces", "pieces", "r_id"}) {
            view.remove(hidden);
        }
        if (detail && i(o, "kind") == 2) {
            view.add("info", o.get("pieces"));
        }
        return view;
    }

    private JsonObject myOrderList(Req p) {
        JsonObject u = user(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (i(o, "u_id") == i(u, "id") && (p.str("state").isEmpty() || s(o, "state").equals(p.str("state")))) {
                list.add(0, orderView(o, false));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : list) {
            data.add(o);
        }
        return ok("data", data);
    }

    private JsonObject cancelOrder(Req p) {
        JsonObject o = order(p.str("order_id"));
        if (i(o, "state") != 0) {
            throw new Fail("该订单当前不能取消");
        }
        o.addProperty("state", 4);
        o.getAsJsonArray("traces").add(obj("time", now(), "status", "订单已取消"));
        if (i(o, "kind") == 1) {
            for (JsonObject group : list(o, "info")) {
                for (JsonObject line : list(group, "goods_list")) {
                    JsonObject g = find(goods, i(line, "g_id"));
                    g.addProperty("stock", i(g, "stock") + i(line, "num"));
                }
            }
        } else {
            find(retails, i(o, "r_id")).addProperty("state", 0);
        }
        return ok("msg", "订单已取消");
    }

    private JsonObject remindSend(Req p) {
        JsonObject o = order(p.str("order_id"));
        if (i(o, "state") != 1) {
            throw new Fail("只有待发货的订单可以提醒发货");
        }
        o.addProperty("remind", i(o, "remind") + 1);
        return ok("msg", "已提醒卖家尽快发货");
    }

    private JsonObject seeLogistics(Req p) {
        String no = p.str("no");
        for (JsonObject o : orders) {
            if (!no.isEmpty() && s(o, "logistics_number").equals(no)) {
                List<JsonObject> steps = list(o, "traces");
                JsonArray newestFirst = new JsonArray();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                for (int n = steps.size() - 1; n >= 0; n--) {
                    JsonObject step = steps.get(n).deepCopy();
                    step.addProperty("time", format.format(new Date(Long.parseLong(s(step, "time")) * 1000)));
                    newestFirst.add(step);
                }
                return ok("result", obj("number", no, "expName", "示例快递", "list", newestFirst));
            }
        }
        throw new Fail("暂无物流信息");
    }

    private JsonObject seeInvoice(Req p) {
        JsonObject o = order(p.str("order_id"));
        if (i(o, "invoice") == 0) {
            throw new Fail("该订单未开具发票");
        }
        return ok("data", obj("state", i(o, "state"), "order_number", s(o, "order_number"),
                "order_time", s(o, "order_time"), "invoice", o.get("invoice_detail")));
    }

    /** Test hook: what the payment notice (1) and the seller (2 shipped, 3 received) would do. */
    void setOrderState(String key, int state) {
        JsonObject o = order(key);
        o.addProperty("state", state);
        if (state >= 2 && s(o, "logistics_number").isEmpty()) {
            o.addProperty("logistics_number", "SF" + s(o, "order_number"));
        }
        String[] steps = {"订单已提交，等待付款", "订单已付款，等待发货", "卖家已发货", "已签收，交易完成", "订单已取消"};
        o.getAsJsonArray("traces").add(obj("time", now(), "status", steps[Math.max(0, Math.min(4, state))]));
    }

    // ---- Addresses and invoices ----

    private JsonObject getAddress(Req p) {
        JsonObject u = user(p);
        JsonArray data = new JsonArray();
        for (JsonObject a : addresses) {
            if (i(a, "u_id") == i(u, "id")) {
                data.add(a);
            }
        }
        return ok("data", data);
    }

    private JsonObject doAddress(Req p) {
        JsonObject u = user(p);
        String act = p.str("act");
        JsonObject a = act.equals("add") ? null : addressOf(u, p.num("id"));
        if (!act.equals("add") && a == null) {
            throw new Fail("地址不存在");
        } else if (act.equals("del")) {
            addresses.remove(a);
            return ok("msg", "删除成功");
        } else if (!act.equals("add") && !act.equals("edit")) {
            throw new Fail("参数错误");
        }
        for (String key : new String[]{"address_name", "address_phone", "address_city", "address_info"}) {
            if (p.str(key).isEmpty()) {
                throw new Fail("请填写完整的收货信息");
            }
        }
        if (a == null) {
            a = obj("id", ++seq, "u_id", i(u, "id"));
            addresses.add(a);
        }
        for (String key : new String[]{"address_name", "address_phone", "address_city", "address_info", "code"}) {
            a.addProperty(key, p.str(key));
        }
        int state = p.num("state") == 1 ? 1 : 0;
        for (JsonObject other : addresses) {
            if (state == 1 && i(other, "u_id") == i(u, "id")) {
                other.addProperty("state", 0);
            }
        }
        a.addProperty("state", state);
        return ok("msg", act.equals("add") ? "添加成功" : "修改成功");
    }

    private JsonObject defaultInvoice(Req p) {
        JsonObject u = user(p);
        JsonObject inv = invoiceOf(u, p.str("invoice_id"));
        for (int n = invoices.size() - 1; n >= 0 && inv == null; n--) {
            inv = i(invoices.get(n), "u_id") == i(u, "id") ? invoices.get(n) : null;
        }
        if (inv == null) {
            throw new Fail("暂无发票信息");
        }
        return ok("data", inv);
    }

    private JsonObject doInvoice(Req p) {
        JsonObject u = user(p);
        int type = p.num("type");
        if (type != 1 && type != 2) {
            throw new Fail("请选择发票类型");
        } else if (p.str("phone").isEmpty()) {
            throw new Fail("请填写收票人手机号");
        } else if (type == 2 && (p.str("title").isEmpty() || p.str("number").isEmpty())) {
            throw new Fail("请填写单位名称和纳税人识别号");
        }
        JsonObject inv = p.str("act").equals("edit") ? invoiceOf(u, p.str("id")) : null;
        if (inv == null) {
            inv = obj("id", ++seq, "u_id", i(u, "id"));
            invoices.add(inv);
        }
        inv.addProperty("type", type);
        inv.addProperty("state", p.num("state"));
        for (String key : new String[]{"title", "number", "phone", "email"}) {
            inv.addProperty(key, type == 1 && (key.equals("title") || key.equals("number")) ? "" : p.str(key));
        }
        return ok("msg", "保存成功", "data", s(inv, "id"));
    }

    // ---- Custom furniture (retail) ----

    private JsonObject retailMaterials() {
        JsonArray data = new JsonArray();
        for (JsonObject m : materials) {
            data.add(obj("id", i(m, "id"), "material_class", i(m, "material_class"), "material_name", s(m, "material_name"),
                    "material_img", s(m, "material_img")));
        }
        return ok("data", data);
    }

    /**
     * Prices each piece from its material: the standard price, or for custom sizes (size 1,
     * centimetres) the material's price per cubic metre times the volume.
     */
    private JsonObject retailSeekPrice(Req p) {
        JsonObject u = user(p);
        JsonArray pieces;
        try {
            pieces = new Gson().fromJson(p.str("map"), JsonArray.class);
        } catch (RuntimeException e) {
            pieces = null;
        }
        if (pieces == null || pieces.size() == 0) {
            throw new Fail("请先添加要定制的家具");
        }
        JsonArray info = new JsonArray();
        double total = 0;
        for (JsonElement element : pieces) {
            JsonObject piece = element.getAsJsonObject();
            JsonObject m = find(materials, i(piece, "material_id"));
            int num = Math.max(1, i(piece, "num")), size = i(piece, "size");
            if (m == null) {
                throw new Fail("请为每件家具选择材质");
            } else if (size == 1 && (i(piece, "wide") <= 0 || i(piece, "high") <= 0 || i(piece, "deep") <= 0)) {
                throw new Fail("请填写完整的定制尺寸");
            }
            double price = size == 1
                    ? Math.round(d(m, "unit_price") * i(piece, "wide") * i(piece, "high") * i(piece, "deep") / 1e4) / 100.0
                    : d(m, "base_price");
            total += price * num;
            info.add(obj("num", num, "goods_img", s(piece, "goods_img"), "goods_name", s(piece, "goods_name"),
                    "seek_price", price, "remark", s(piece, "remark"), "size", size, "material_id", i(m, "id"),
                    "material_name", s(m, "material_name"), "wide", i(piece, "wide"), "high", i(piece, "high"),
                    "deep", i(piece, "deep")));
        }
        retails.add(obj("id", ++seq, "u_id", i(u, "id"), "block_img", p.str("block_img"), "order_time", now(),
                "state", 0, "seek_count_price", Math.round(total * 100) / 100.0, "info_list", info));
        return ok("msg", "询价成功");
    }

    private JsonObject retailList(Req p) {
        JsonObject u = user(p);
        JsonArray list = new JsonArray();
        for (int n = retails.size() - 1; n >= 0; n--) {
            if (i(retails.get(n), "u_id") == i(u, "id")) {
                list.add(retails.get(n));
            }
        }
        return ok("data", obj("retail_list", list));
    }

    private JsonObject subRetailOrder(Req p) {
        JsonObject u = user(p);
        JsonObject r = find(retails, p.num("r_id"));
        if (r == null || i(r, "u_id") != i(u, "id")) {
            throw new Fail("定制信息不存在");
        } else if (i(r, "state") != 0) {
            throw new Fail("该定制已下单");
        }
        JsonArray lines = new JsonArray(), pieces = new JsonArray(), spaces = new JsonArray();
        int count = 0;
        for (JsonObject piece : list(r, "info_list")) {
            JsonObject line = obj("id", ++seq, "num", i(piece, "num"), "goods_name", s(piece, "goods_name"),
                    "goods_img", s(piece, "goods_img"), "material_name", s(piece, "material_name"),
                    "reco_spec_price", d(piece, "seek_price"), "reco_price", money(d(piece, "seek_price")),
                    "amout_price", money(d(piece, "seek_price") * i(piece, "num")));
            lines.add(line);
            JsonArray one = new JsonArray();
            one.add(line);
            JsonArray room = new JsonArray();
            room.add(obj("space_name", null, "goods_list", one));
            JsonObject shown = piece.deepCopy();
            shown.addProperty("seek_price", money(d(piece, "seek_price")));
            shown.addProperty("title", s(piece, "goods_name"));
            shown.add("info_list", room);
            pieces.add(shown);
            count += i(piece, "num");
        }
        spaces.add(obj("space_name", null, "goods_list", lines));
        JsonArray groups = new JsonArray();
        groups.add(obj("title", "定制家具", "type", 1, "count_num", count, "info_list", spaces, "goods_list", lines));
        JsonObject order = newOrder(u, p, 2, groups, d(r, "seek_count_price") + p.num("freight"));
        order.add("pieces", pieces);
        order.addProperty("r_id", i(r, "id"));
        r.addProperty("state", 1);
        r.addProperty("order_id", i(order, "id"));
        return ok("msg", "下单成功", "data", String.valueOf(i(order, "id")));
    }

    // ---- Config ----

    private JsonObject uploadPhoto(Req p) {
        Upload file = p.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Fail("请选择要上传的图片");
        }
        String name = file.filename.toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.(png|jpg|jpeg|gif|webp)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/uploads/" + (p.num("type") == 0 ? "photo" : String.valueOf(p.num("type"))) + "/"
                + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/" + (++seq) + ext;
        uploads.put(path, file.bytes);
        return ok("msg", "上传成功", "img_url", path);
    }

    // ---- Payment ----

    /**
     * The prepay call of the payment service: signed pay parameters for an unpaid order (types 1
     * and 2) or a membership (3). Nothing is marked paid here.
     */
    private JsonObject wxTradePay(Req p) {
        JsonObject u = user(p);
        JsonObject pay = seed.getAsJsonObject("pay");
        int type = p.num("order_type");
        if (type == 1 || type == 2) {
            JsonObject o = order(p.str("order_id"));
            if (i(o, "u_id") != i(u, "id")) {
                throw new Fail("订单不存在");
            } else if (i(o, "state") != 0) {
                throw new Fail("该订单已支付或已取消");
            }
        } else if (type != 3) {
            throw new Fail("参数错误");
        }
        StringBuilder nonce = new StringBuilder();
        while (nonce.length() < 32) {
            nonce.append(Integer.toHexString(random.nextInt(16)));
        }
        // The prepay id is made here from the time and a random number, so WeChat Pay never issued
        // it, unlike the ids its order call returns.
        String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%010d", random.nextInt(Integer.MAX_VALUE));
        JsonObject answer = ok("appid", s(pay, "appid"), "partnerid", s(pay, "partnerid"), "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce.toString(), "timestamp", now());
        String signed = "appid=" + s(answer, "appid") + "&noncestr=" + s(answer, "noncestr") + "&package=Sign=WXPay"
                + "&partnerid=" + s(answer, "partnerid") + "&prepayid=" + prepay + "&timestamp=" + s(answer, "timestamp")
                + "&key=" + s(pay, "key");
        answer.addProperty("sign", md5(signed));
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON helpers ----

    static JsonObject ok(Object... pairs) {
        JsonObject answer = obj(pairs);
        answer.addProperty("status", 1);
        if (!answer.has("msg")) {
            answer.addProperty("msg", "成功");
        }
        return answer;
    }

    static JsonObject fail(String message) {
        return obj("status", 0, "msg", message);
    }

    /** A JSON object from key, value pairs; values are strings, numbers, JSON or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < pairs.length; n += 2) {
            Object v = pairs[n + 1];
            o.add((String) pairs[n], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray page(List<JsonObject> list, Req p) {
        int page = Math.max(1, p.num("page")), limit = p.num("limit") > 0 ? p.num("limit") : 15;
        JsonArray out = new JsonArray();
        for (int n = (page - 1) * limit; n < Math.min(list.size(), page * limit); n++) {
            out.add(list.get(n));
        }
        return out;
    }

    private List<JsonObject> list(String key) {
        return list(seed, key);
    }

    /** The objects of an array member (the same objects, so changes to them stay); empty when absent. */
    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, int id) {
        return list == null ? null : find(list, id, "id");
    }

    private static JsonObject find(List<JsonObject> list, int id, String field) {
        for (JsonObject o : list) {
            if (i(o, field) == id) {
                return o;
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
