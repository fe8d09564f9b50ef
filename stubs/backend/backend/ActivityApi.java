/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its event endpoints (/activity/..., /member/myActivity, /member/myActivityOrder) and the orders
 * they share with lessons (/app/pay).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * Events (parties: id, title, address, tel, pic_path, content, start_time, end_time in seconds,
 * apply_count, is_enterprise, price [{key, name, value}]) and orders (orders: order_no, table
 * "lesson" or "party", member_id, foreign_id, price, order_count, amount, paid, pay_type,
 * pay_time, add_time; party orders also price_key, price_name, register_info [{name, phone}]).
 * An order whose amount is 0 is paid when made; any other stays unpaid: /app/pay only hands out
 * the pay data, and nothing here marks it paid.
 */
final class ActivityApi {

    private ActivityApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // page, num
        backend.route("/activity/index", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject party : Backend.page(store.select("parties", p -> true), req)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "title", "address", "pic_path", "apply_count", "is_enterprise"}) {
                    item.add(key, party.get(key));
                }
                item.addProperty("amount", lowestPrice(party).toPlainString());
                data.add(item);
            }
            return Backend.ok(data);
        });

        // id: ActiveDetailsInfo; detail_url is a data: URL of the event's content
        backend.route("/activity/detail", req -> {
            JsonObject party = party(store, req.longParam("id", 0));
            JsonObject data = party.deepCopy();
            data.remove("content");
            data.addProperty("detail_url", "data:text/html;charset=utf-8,"
                    + encode(party.get("content").getAsString()).replace("+", "%20"));
            data.addProperty("start_time_text", InfoApi.showTime(party.get("start_time").getAsLong()));
            data.addProperty("end_time_text", InfoApi.showTime(party.get("end_time").getAsLong()));
            data.addProperty("lowest_price", lowestPrice(party).toPlainString());
            data.addProperty("is_free", highestPrice(party).signum() == 0);
            return Backend.ok(data);
        });

        // token, id, price_key, order_count (1 or more), register_info "name;name|phone;phone"
        backend.route("/activity/buyParty", req -> {
            long memberId = backend.requireMember(req).get("id").getAsLong();
            JsonObject party = party(store, req.longParam("id", 0));
            long key = req.longParam("price_key", 0);
            JsonObject ticket = null;
            for (JsonElement price : party.getAsJsonArray("price")) {
                if (price.getAsJsonObject().get("key").getAsLong() == key) {
                    ticket = price.getAsJsonObject();
                }
            }
            if (ticket == null) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请选择票种");
            }
            int count = req.intParam("order_count", 0);
            if (count < 1) {
                throw new Backend.Api(Backend.BAD_REQUEST, "数量最少为1");
            }
            String[] info = req.required("register_info").split("\\|", -1);
            String[] names = info[0].split(";", -1);
            String[] phones = info.length > 1 ? info[1].split(";", -1) : new String[0];
            JsonArray attendees = new JsonArray();
            for (int i = 0; i < count; i++) {
                if (names.length != count || phones.length != count
                        || names[i].trim().isEmpty() || phones[i].trim().isEmpty()) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "请填写每位参会人的姓名和电话");
                }
                JsonObject attendee = new JsonObject();
                attendee.addProperty("name", names[i].trim());
                attendee.addProperty("phone", phones[i].trim());
                attendees.add(attendee);
            }
            JsonObject order = newOrder(store, "party", memberId, party, ticket.get("value").getAsString(), count);
            synchronized (store) {
                order.add("price_key", ticket.get("key"));
                order.add("price_name", ticket.get("name"));
                order.add("register_info", attendees);
            }
            return Backend.ok(orderReply(order, party));
        });

        // token, order_no, table, type (alipay or wechat): the pay data of the member's unpaid order
        backend.route("/app/pay", req -> {
            long memberId = backend.requireMember(req).get("id").getAsLong();
            JsonObject order = store.findBy("orders", "order_no", req.required("order_no"));
            if (order == null || order.get("member_id").getAsLong() != memberId
                    || !order.get("table").getAsString().equals(req.required("table"))) {
                throw new Backend.Api(Backend.NOT_FOUND, "订单不存在");
            }
            if (order.get("paid").getAsBoolean()) {
                throw new Backend.Api(Backend.BAD_REQUEST, "订单已支付");
            }
            String orderNo = order.get("order_no").getAsString();
            String amount = order.get("amount").getAsString();
            switch (req.required("type")) {
                case "alipay":
                    return Backend.ok("out_trade_no=" + orderNo + "&total_amount=" + amount
                            + "&subject=" + encode(title(store, order)));
                case "wechat":
                    JsonObject data = new JsonObject();
                    data.addProperty("appid", "WECHAT_APP_ID_PLACEHOLDER");
                    data.addProperty("partnerid", "1900000000");
                    data.addProperty("prepayid", "wx" + orderNo);
                    data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.addProperty("sign", Integer.toHexString((orderNo + amount).hashCode()));
                    return Backend.ok(data);
                default:
                    throw new Backend.Api(Backend.BAD_REQUEST, "不支持的支付方式");
            }
        });

        // token, page, num: the member's paid event orders, latest first
        backend.route("/member/myActivity", req -> {
            long memberId = backend.requireMember(req).get("id").getAsLong();
            JsonArray data = new JsonArray();
            for (JsonObject order : Backend.page(paidOrders(store, "party", memberId), req)) {
                data.add(orderItem(store, order));
            }
            return Backend.ok(data);
        });

        // token, id: one of the member's event orders in full
        backend.route("/member/myActivityOrder", req -> {
            long memberId = backend.requireMember(req).get("id").getAsLong();
            JsonObject order = store.find("orders", req.longParam("id", 0));
            if (order == null || order.get("member_id").getAsLong() != memberId
                    || !order.get("table").getAsString().equals("party")) {
                throw new Backend.Api(Backend.NOT_FOUND, "订单不存在");
            }
            JsonObject party = store.find("parties", order.get("foreign_id").getAsLong());
            JsonObject data = orderItem(store, order);
            boolean paid = order.get("paid").getAsBoolean();
            data.add("tel", party.get("tel"));
            data.addProperty("start_time_text", InfoApi.showTime(party.get("start_time").getAsLong()));
            data.addProperty("end_time_text", InfoApi.showTime(party.get("end_time").getAsLong()));
            data.add("order_no", order.get("order_no"));
            data.addProperty("real_pay", paid ? order.get("amount").getAsString() : "0.00");
            data.addProperty("pay_time_text", paid ? InfoApi.showTime(order.get("pay_time").getAsLong()) : "");
            data.addProperty("type_name", paid ? order.get("pay_type").getAsString() : "待支付");
            data.addProperty("voucher", paid ? "upload/voucher/" + order.get("order_no").getAsString() + ".png" : "");
            data.add("register_info", order.get("register_info"));
            return Backend.ok(data);
        });
    }

    static JsonObject party(Store store, long id) {
        JsonObject party = store.find("parties", id);
        if (party == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "活动不存在");
        }
        return party;
    }

    /**
     * Makes an order of count at price (a decimal string) for item, a lesson or party row. A zero
     * amount needs no payment: the order is paid at once and counted on the item.
     */
    static JsonObject newOrder(Store store, String table, long memberId, JsonObject item, String price, int count) {
        BigDecimal amount = new BigDecimal(price).multiply(BigDecimal.valueOf(count)).setScale(2, RoundingMode.HALF_UP);
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = new JsonObject();
        order.addProperty("table", table);
        order.addProperty("member_id", memberId);
        order.add("foreign_id", item.get("id"));
        order.addProperty("price", price);
        order.addProperty("order_count", count);
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("paid", false);
        order.addProperty("add_time", now);
        synchronized (store) {
            store.insert("orders", order);
            order.addProperty("order_no", (table.equals("lesson") ? "L" : "P") + now
                    + String.format("%04d", order.get("id").getAsLong()));
            if (amount.signum() == 0) {
                order.addProperty("paid", true);
                order.addProperty("pay_type", "免费");
                order.addProperty("pay_time", now);
                String counter = table.equals("lesson") ? "order_count" : "apply_count";
                item.addProperty(counter, item.get(counter).getAsInt() + (table.equals("lesson") ? 1 : count));
            }
        }
        return order;
    }

    /** The reply of a purchase: CodeInfo with need_pay and the order for the order screen. */
    static JsonObject orderReply(JsonObject order, JsonObject item) {
        JsonObject data = new JsonObject();
        data.addProperty("need_pay", !order.get("paid").getAsBoolean());
        data.add("id", order.get("id"));
        data.add("order_no", order.get("order_no"));
        data.add("title", item.get("title"));
        data.add("pic_path", item.get("pic_path"));
        data.add("price", order.get("price"));
        data.add("amount", order.get("amount"));
        data.add("order_count", order.get("order_count"));
        return data;
    }

    /** The member's paid orders of a table, latest first. */
    static List<JsonObject> paidOrders(Store store, String table, long memberId) {
        List<JsonObject> orders = store.select("orders", o -> o.get("table").getAsString().equals(table)
                && o.get("member_id").getAsLong() == memberId && o.get("paid").getAsBoolean());
        orders.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return orders;
    }

    /** The member's unpaid order for this item, or null. */
    static JsonObject unpaidOrder(Store store, String table, long memberId, long foreignId) {
        List<JsonObject> orders = store.select("orders", o -> o.get("table").getAsString().equals(table)
                && o.get("member_id").getAsLong() == memberId && o.get("foreign_id").getAsLong() == foreignId
                && !o.get("paid").getAsBoolean());
        return orders.isEmpty() ? null : orders.get(0);
    }

    /** An event order as listed under my events (ActiveInfo). */
    private static JsonObject orderItem(Store store, JsonObject order) {
        JsonObject party = store.find("parties", order.get("foreign_id").getAsLong());
        JsonObject item = new JsonObject();
        item.add("id", order.get("id"));
        for (String key : new String[]{"title", "address", "pic_path", "is_enterprise"}) {
            item.add(key, party.get(key));
        }
        for (String key : new String[]{"amount", "price_name", "order_count"}) {
            item.add(key, order.get(key));
        }
        return item;
    }

    private static String title(Store store, JsonObject order) {
        String table = order.get("table").getAsString().equals("lesson") ? "lessons" : "parties";
        return store.find(table, order.get("foreign_id").getAsLong()).get("title").getAsString();
    }

    private static BigDecimal lowestPrice(JsonObject party) {
        BigDecimal lowest = null;
        for (JsonElement price : party.getAsJsonArray("price")) {
            BigDecimal value = new BigDecimal(price.getAsJsonObject().get("value").getAsString());
            lowest = lowest == null || value.compareTo(lowest) < 0 ? value : lowest;
        }
        return lowest == null ? BigDecimal.ZERO : lowest;
    }

    private static BigDecimal highestPrice(JsonObject party) {
        BigDecimal highest = BigDecimal.ZERO;
        for (JsonElement price : party.getAsJsonArray("price")) {
            highest = highest.max(new BigDecimal(price.getAsJsonObject().get("value").getAsString()));
        }
        return highest;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
