/*
 * Part of the back-end stand-in (see BackendServer): water and electricity meters and their
 * prepaid recharges (the Finance paths, answered whole with code/message/data), rent bills, and
 * property fee payment, history and standards (OwnerManage paths, wrapped). No money moves here:
 * an order placed is an order recorded. ownerPayJudge confirms a recorded WeChat order;
 * queryOrderStatus passes a prepaid meter order only once it is marked paid, which nothing here does.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Map;

class Fees {

    private static int orders;

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/Finance/meterData":
                return meterData(s, p);
            case "/Finance/meterHistory":
                return meterHistory(s, p);
            case "/Finance/getOrderNumber":
                return finance(200, "操作成功", new JsonPrimitive(orderNumber(p.get("pay_obj"))));
            case "/Finance/generatePrepaidOrder":
                return prepaidOrder(s, p);
            case "/Finance/queryOrderStatus":
                return orderStatus(s, p);
            case "/OwnerManage/queryHousePayMentList":
                return rentList(s, p);
            case "/OwnerManage/queryHousePayMentDetail":
                return rentDetail(s, p);
            case "/OwnerManage/saveRentPayInfo":
                return payRent(s, p);
            case "/OwnerManage/ownerPayCost":
                return payCost(s, p);
            case "/OwnerManage/ownerPayJudge":
                return payJudge(s, p);
            case "/OwnerManage/queryHistoryPayCost":
                return history(s, p);
            case "/OwnerManage/queryFeeStandard":
                return standards(s, p);
            default:
                return null;
        }
    }

    private static synchronized String orderNumber(String prefix) {
        return prefix + BackendServer.now("yyyyMMddHHmmss") + (++orders);
    }

    private static String finance(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", code == 200);
        o.add("data", data);
        return BackendServer.whole(o);
    }

    /** The house's meter of that type ("64" electricity, "16" water); data is empty when it has none. */
    private static String meterData(BackendServer s, Map<String, String> p) {
        JsonObject data = new JsonObject();
        for (JsonElement e : s.where("meters", "_house", p.get("PBH001"))) {
            if (BackendServer.str(e.getAsJsonObject(), "_type").equals(p.get("type"))) {
                data = Owners.strip(e.getAsJsonObject());
            }
        }
        return finance(200, "操作成功", data);
    }

    private static String meterHistory(BackendServer s, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.where("meterPayments", "meter_addr", p.get("meter_addr"))) {
            String user = p.get("user_code");
            if (user == null || user.equals(BackendServer.str(e.getAsJsonObject(), "user_code"))) {
                rows.add(Owners.strip(e.getAsJsonObject()));
            }
        }
        JsonObject history = new JsonObject();
        history.add("data", rows);
        JsonObject data = new JsonObject();
        data.add("TengYangPayMentHistory", history);
        return finance(200, "操作成功", data);
    }

    /** Records the prepaid order for the house's meter, unpaid: the meter and its history wait for the payment. */
    private static String prepaidOrder(BackendServer s, Map<String, String> p) {
        JsonObject meter = s.find("meters", "meter_addr", p.get("meter_addr"));
        if (meter == null || !BackendServer.str(meter, "_house").equals(p.get("PBH001"))
                || !BackendServer.str(meter, "user_code").equals(p.get("user_code"))) {
            return finance(404, "未找到该房间的表", null);
        }
        BigDecimal money;
        try {
            money = new BigDecimal(p.get("pay_money")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0) {
            return finance(400, "充值金额不正确", null);
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_number", p.get("order_number"));
        order.addProperty("_house", p.get("PBH001"));
        order.addProperty("meter_addr", p.get("meter_addr"));
        order.addProperty("user_code", p.get("user_code"));
        order.addProperty("pay_money", money.toPlainString());
        order.addProperty("_paid", false);
        s.table("prepaidOrders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_number", p.get("order_number"));
        return finance(200, "下单成功", data);
    }

    /**
     * The payment check of a prepaid order: only a paid one answers 200, and the first such answer
     * credits the meter and adds the history row.
     */
    private static String orderStatus(BackendServer s, Map<String, String> p) {
        JsonObject order = s.find("prepaidOrders", "order_number", p.get("order_number"));
        if (order == null) {
            return finance(404, "订单不存在", null);
        }
        if (!order.get("_paid").getAsBoolean()) {
            return finance(402, "订单未支付", null);
        }
        JsonObject row = s.find("meterPayments", "_order", p.get("order_number"));
        if (row == null) {
            JsonObject meter = s.find("meters", "meter_addr", BackendServer.str(order, "meter_addr"));
            meter.addProperty("reserve", new BigDecimal(BackendServer.str(meter, "reserve"))
                    .add(new BigDecimal(BackendServer.str(order, "pay_money"))).toPlainString());
            row = new JsonObject();
            row.addProperty("pay_time", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
            row.addProperty("pay_money", BackendServer.str(order, "pay_money"));
            row.addProperty("meter_addr", BackendServer.str(order, "meter_addr"));
            row.addProperty("user_code", BackendServer.str(order, "user_code"));
            row.addProperty("_order", p.get("order_number"));
            s.table("meterPayments").add(row);
        }
        return finance(200, "充值成功", Owners.strip(row));
    }

    private static boolean mine(JsonObject row, Map<String, String> p) {
        return BackendServer.str(row, "_house").equals(p.get("PBH001"));
    }

    /** The house's rent bills for the owner asking. */
    private static String rentList(BackendServer s, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("rents", "_owner", p.get("PBF001"))) {
            if (mine(e.getAsJsonObject(), p)) {
                out.add(BackendServer.pick(e.getAsJsonObject(), "PAE303", "PAE306", "PAE310", "PAE347", "PAE349",
                        "PBF005", "PYK400", "PAE350", "PAE352"));
            }
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("MsgInfo", out);
        return BackendServer.wrap(o);
    }

    /** One bill, with sumUpMoney the whole yuan the house has paid in rent so far. */
    private static String rentDetail(BackendServer s, Map<String, String> p) {
        JsonObject bill = s.find("rents", "PYK400", p.get("PYK400"));
        if (bill == null || !mine(bill, p)) {
            return BackendServer.wrap(BackendServer.ret("0", "账单不存在"));
        }
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement e : s.where("rents", "_house", p.get("PBH001"))) {
            paid = paid.add(new BigDecimal(BackendServer.str(e.getAsJsonObject(), "PAE306")));
        }
        JsonArray rows = new JsonArray();
        rows.add(BackendServer.pick(bill, "PAE346", "PAE303", "PAE306", "PAE304", "PAE305", "PAE347", "PAE309",
                "PAE310", "PAE311", "PAE350", "PAE352"));
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.addProperty("sumUpMoney", paid.intValue());
        o.add("MsgInfo", rows);
        return BackendServer.wrap(o);
    }

    private static String payRent(BackendServer s, Map<String, String> p) {
        JsonObject bill = s.find("rents", "PYK400", p.get("PYK400"));
        String msg = bill == null || !mine(bill, p) ? "账单不存在"
                : "已缴纳".equals(BackendServer.str(bill, "PAE349")) ? "该账单已缴纳" : null;
        JsonObject o = new JsonObject();
        o.addProperty("ret", msg == null ? "1" : "0");
        o.addProperty("msg", msg == null ? "缴费成功" : msg);
        if (msg == null) {
            bill.addProperty("PAE349", "已缴纳");
            bill.addProperty("PAE306", p.get("money"));
            bill.addProperty("PAE311", p.get("PAE311"));
            bill.addProperty("PAE304", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
            bill.addProperty("PAE346", "APP缴费");
        }
        return BackendServer.wrap(o);
    }

    /** Records a WeChat order for the house's unpaid fees named in DATA and answers the pay request. */
    private static String payCost(BackendServer s, Map<String, String> p) {
        JsonArray fees = new JsonArray();
        for (JsonElement e : JsonParser.parseString(p.get("DATA")).getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            for (JsonElement f : s.where("fees", "_house", p.get("PBH001"))) {
                JsonObject fee = f.getAsJsonObject();
                if (!fee.get("_paid").getAsBoolean() && BackendServer.str(fee, "PAE301").equals(BackendServer.str(sent, "PAE301"))
                        && BackendServer.str(fee, "PAE308").equals(BackendServer.str(sent, "PAE308"))) {
                    fees.add(fee);
                }
            }
        }
        if (fees.size() == 0) {
            return BackendServer.wrap(BackendServer.ret("0", "没有需要缴纳的费用"));
        }
        JsonObject order = new JsonObject();
        order.addProperty("Out_trade_no", orderNumber("WX"));
        order.addProperty("total", p.get("total"));
        order.addProperty("pay_type", p.get("pay_type"));
        order.add("_fees", fees);
        s.table("feeOrders").add(order);
        JsonObject o = BackendServer.ret("1", "下单成功");
        o.addProperty("Out_trade_no", BackendServer.str(order, "Out_trade_no"));
        // The pay request is made up locally: appid is a fixed placeholder, prepayid is built from
        // the trade number rather than obtained from WeChat Pay, and sign is the hex Java hashCode
        // of the trade number and total. WeChat Pay instead signs the request parameters with the
        // merchant's key, so these values can be read as a pay request but are not ones WeChat Pay
        // issued or signed.
        o.addProperty("appid", "YOUR_WECHAT_APP_ID");
        o.addProperty("partnerid", "1900000109");
        o.addProperty("prepayid", "wx" + BackendServer.str(order, "Out_trade_no"));
        o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", Integer.toHexString((BackendServer.str(order, "Out_trade_no") + p.get("total")).hashCode()));
        return BackendServer.wrap(o);
    }

    /** Confirms a recorded order: its fees are paid from now on. */
    private static String payJudge(BackendServer s, Map<String, String> p) {
        JsonObject order = s.find("feeOrders", "Out_trade_no", p.get("Out_trade_no"));
        if (order == null) {
            return BackendServer.wrap(BackendServer.ret("0", "订单不存在"));
        }
        for (JsonElement f : order.getAsJsonArray("_fees")) {
            f.getAsJsonObject().addProperty("_paid", true);
            f.getAsJsonObject().addProperty("PBW002", "已缴费");
        }
        return BackendServer.wrap(BackendServer.ret("1", "支付成功"));
    }

    /** The house's paid fees billed in the month PAE304 (yyyy-MM). */
    private static String history(BackendServer s, Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.where("fees", "_house", p.get("PBH001"))) {
            JsonObject fee = e.getAsJsonObject();
            if (fee.get("_paid").getAsBoolean() && BackendServer.str(fee, "_month").equals(p.get("PAE304"))) {
                JsonObject row = BackendServer.pick(fee, "PAE301", "PBW002", "PAE310", "PAE306", "PAE308",
                        "PAE309", "PAE303");
                row.addProperty("PAE300", BackendServer.str(fee, "_month"));
                data.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", data.size());
        o.add("data", data);
        return BackendServer.wrap(o);
    }

    /** The fee standards of the house's community. */
    private static String standards(BackendServer s, Map<String, String> p) {
        JsonObject house = s.find("houses", "PBH001", p.get("PBH001"));
        JsonObject o = new JsonObject();
        o.add("data", Owners.strip(s.where("feeStandards", "_community",
                house == null ? null : BackendServer.str(house, "PBZ051"))));
        return BackendServer.wrap(o);
    }
}
