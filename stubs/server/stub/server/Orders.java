package stub.server;

import static stub.server.Json.fail;
import static stub.server.Json.first;
import static stub.server.Json.money;
import static stub.server.Json.ok;
import static stub.server.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device catalogue and repair orders of the backend stand-in (requests 3, 107-109, 115-127,
 * 129, 130). Status codes are those of the app's ToolOfOrder.OrderStatus.
 */
final class Orders {
	/** Order-list tabs (request 109 "type") and the badges of request 119. */
	static final Set<Integer> TAB_WAIT = Set.of(0, 1, 3, 4, 5, 17, 18, 20, 32, 33, 34, 35);
	static final Set<Integer> TAB_REPAIR = Set.of(-3, -2, 6, 7, 8, 9, 10, 11, 12, 14, 22, 24, 28, 29, 37, 38, 39);
	static final Set<Integer> TAB_PAY = Set.of(15, 16);
	static final Set<Integer> TAB_APPRAISE = Set.of(25, 26);
	/** Statuses in which the hospital may cancel at once (115) or only apply to cancel (130). */
	private static final Set<Integer> CANCEL = Set.of(0, 1, 3, 4, 17, 18, 20, 33, 34);
	private static final Set<Integer> APPLY_CANCEL = Set.of(5, 6, 7, 8, 9, 10, 11, 12, 14, 22, 24, 28, 29, 37, 38);
	/** Statuses after which a maintained device is free for a new repair order. */
	private static final Set<Integer> ENDED = Set.of(-1, 2, 21, 25, 26, 30, 36);

	private static final Map<Integer, String> STATUS_TEXT = new HashMap<>();
	static {
		String text = "-2=订单取消审批中,-1=订单终止,0=等待平台审批,1=工程师匹配中,2=订单审批不通过,3=工程师已接单,"
				+ "4=工程师已接单,5=等待工程师上门,6=工程师上门,7=工程师维修中,8=工程师维修中,9=配件已寄出,10=配件已到达,"
				+ "11=等待工程师上门,12=工程师维修中,14=维修完成,15=支付确认中,16=待支付,17=工程师匹配中,18=请确认维修预案,"
				+ "20=等待工程师上门,21=订单结束,22=请确认维修方案,24=工程师维修中,25=订单结束,26=待评价,30=订单已完成,"
				+ "35=工程师电话支持中,36=维修完成,39=请确认维修完成";
		for (String pair : text.split(",")) {
			String[] kv = pair.split("=");
			STATUS_TEXT.put(Integer.parseInt(kv[0]), kv[1]);
		}
	}

	private final Backend backend;
	private final JsonArray categories = new JsonArray();
	private final Map<String, String> names = new HashMap<>();
	private final List<JsonObject> devices = new ArrayList<>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private final Map<String, JsonObject> deliveries = new LinkedHashMap<>();
	private int nextOrder = 20001;
	private int nextDelivery = 501;

	Orders(Backend backend) {
		this.backend = backend;
		category("1", "影像设备", name("11", "CT机", "101", "GE", "102", "西门子"), name("12", "DR", "101", "GE", "103", "飞利浦"));
		category("2", "检验设备", name("21", "生化分析仪", "201", "迈瑞", "202", "贝克曼"),
				name("22", "血球分析仪", "201", "迈瑞", "203", "希森美康"));
		category("3", "监护设备", name("31", "监护仪", "201", "迈瑞", "103", "飞利浦"), name("32", "呼吸机", "204", "德尔格"));
		device("XY100001", "1", "11", "101", "Revolution CT");
		device("XY100002", "2", "21", "201", "BS-800");
		device("XY100003", "3", "31", "103", "IntelliVue MX450");
	}

	private static JsonObject name(String recordID, String name, String... brands) {
		JsonArray brandList = new JsonArray();
		for (int i = 0; i + 1 < brands.length; i += 2) {
			brandList.add(Json.obj("brandID", brands[i], "brandName", brands[i + 1], "recordId", recordID, "isValid", "1"));
		}
		return Json.obj("recordID", recordID, "name", name, "isValid", "1", "brandList", brandList);
	}

	private void category(String categoryID, String categoryName, JsonObject... categoryNames) {
		JsonArray list = new JsonArray();
		names.put("c" + categoryID, categoryName);
		for (JsonObject n : categoryNames) {
			Json.put(n, "categoryId", categoryID);
			names.put("n" + str(n, "recordID"), str(n, "name"));
			names.put("p" + str(n, "recordID"), categoryID);
			for (JsonElement b : n.getAsJsonArray("brandList")) {
				Json.put(b.getAsJsonObject(), "categoryId", categoryID);
				names.put("b" + str(b.getAsJsonObject(), "brandID"), str(b.getAsJsonObject(), "brandName"));
			}
			list.add(n);
		}
		categories.add(Json.obj("categoryID", categoryID, "categoryName", categoryName, "isValid", "1", "remark",
				categoryName, "categoryNameList", list));
	}

	private void device(String code, String categoryID, String nameID, String brandID, String model) {
		devices.add(Json.obj("deviceCode", code, "deviceID", code, "categoryID", categoryID, "recordID", nameID,
				"categoryNameID", nameID, "brandName", brandID, "brandID", brandID, "model", model, "warrantyStatus", "1"));
	}

	/** The name of a category ("c"), category name ("n") or brand ("b") id; "p" gives a name's category id. */
	String nameOf(String kind, String id) {
		return names.get(kind + id);
	}

	JsonObject get(String orderID) {
		JsonObject o = orders.get(orderID);
		if (o == null) {
			throw new IllegalArgumentException("no order " + orderID);
		}
		return o;
	}

	List<JsonObject> all() {
		return new ArrayList<>(orders.values());
	}

	static int status(JsonObject order) {
		return order.get("orderStatus").getAsInt();
	}

	/** Moves the order and tells the hospital with an order message. */
	void setStatus(JsonObject order, int status) {
		Json.put(order, "orderStatus", status);
		String text = STATUS_TEXT.getOrDefault(status, String.valueOf(status));
		backend.messages.add(str(order, "hospitalid"), "2", "工单消息", "您的订单" + str(order, "orderCode") + "：" + text,
				str(order, "orderID"));
		if (ENDED.contains(status) && str(order, "equipmentID") != null) {
			backend.maintenance.setRepairing(str(order, "equipmentID"), false);
		}
	}

	/** The caller's order named by "orderID" if in one of the statuses (null: any), else null. */
	private JsonObject own(Backend.Call c, Set<Integer> statuses) {
		JsonObject o = orders.get(str(c.body, "orderID"));
		boolean mine = o != null && c.account.id().equals(str(o, "hospitalid"));
		return mine && (statuses == null || statuses.contains(status(o))) ? o : null;
	}

	// 3
	JsonObject categories(Backend.Call c) {
		return ok("查询成功", "categoryList", categories.deepCopy());
	}

	// 108
	JsonObject deviceByCode(Backend.Call c) {
		String code = str(c.body, "deviceCode");
		for (JsonObject d : devices) {
			if (d.get("deviceCode").getAsString().equals(code)) {
				return ok("查询成功", "device", owned(d, c.account));
			}
		}
		JsonObject equipment = backend.maintenance.equipmentByCode(c.account.id(), code);
		if (equipment != null) {
			return ok("查询成功", "device", owned(Json.obj("deviceCode", code, "equipmentID", str(equipment, "equipmentID"),
					"categoryID", str(equipment, "categoryID"), "recordID", str(equipment, "categoryNameID"),
					"brandName", str(equipment, "brandID"), "model", str(equipment, "model"), "isMaintenance", "1"),
					c.account));
		}
		return fail("未找到该设备");
	}

	/** A device is registered to the hospital that owns it: the record carries that hospital's details. */
	private static JsonObject owned(JsonObject device, Accounts.Account account) {
		JsonObject d = device.deepCopy();
		JsonObject h = account.hospital;
		Json.put(d, "hospitalName", str(h, "hospitalName"));
		Json.put(d, "area", str(h, "area"));
		Json.put(d, "addressDetail", str(h, "address"));
		Json.put(d, "contacts", str(h, "contacts"));
		Json.put(d, "contactsPhone", str(h, "contactPhone"));
		return d;
	}

	// 107
	JsonObject add(Backend.Call c) {
		return create(c.account, c.body);
	}

	JsonObject create(Accounts.Account account, JsonObject d) {
		String nameID = first(d, "recordID", "categoryNameID");
		// a name belongs to one category; the app may send the name's id as categoryID
		String categoryID = nameOf("p", nameID) != null ? nameOf("p", nameID) : str(d, "categoryID");
		String brandID = first(d, "brandName", "brandID");
		if (nameOf("c", categoryID) == null || nameOf("n", nameID) == null || nameOf("b", brandID) == null) {
			return fail("请选择设备类型、名称和品牌");
		}
		if (str(d, "remark") == null) {
			return fail("请输入故障描述");
		}
		if (str(d, "contacts") == null || first(d, "contactsPhone", "phone") == null) {
			return fail("请输入联系人及电话");
		}
		BigDecimal reward = money(d, "offerRewardMoney");
		if (str(d, "offerRewardMoney") != null && (reward == null || reward.compareTo(BigDecimal.valueOf(500)) < 0)) {
			return fail("悬赏金额不能低于500");
		}
		Date now = new Date();
		String orderID = String.valueOf(nextOrder++);
		JsonObject o = Json.obj("orderID", orderID, "orderCode", "BX" + Json.time("yyyyMMdd", now) + orderID,
				"orderStatus", 0, "createTime", Json.time(now), "hospitalid", account.id(),
				"hospitalName", first(d, "hospitalName", "hospName"), "hospName", first(d, "hospName", "hospitalName"),
				"contacts", str(d, "contacts"), "contactsPhone", first(d, "contactsPhone", "phone"),
				"area", first(d, "area", "address"), "addressDetail", str(d, "addressDetail"), "remark", str(d, "remark"),
				"model", str(d, "model"), "categoryID", categoryID, "recordID", nameID, "brandName", brandID,
				"categoryIDName", nameOf("c", categoryID), "recordIDName", nameOf("n", nameID),
				"brandNameName", nameOf("b", brandID), "olddevicerecover", str(d, "olddevicerecover"),
				"image1", str(d, "image1"), "image2", str(d, "image2"), "image3", str(d, "image3"),
				"offerRewardMoney", reward, "offerRewardAsk", str(d, "offerRewardAsk"),
				"declarationType", str(d, "declarationType"), "deviceCode", str(d, "deviceCode"),
				"isMaintenance", str(d, "isMaintenance"), "equipmentID", str(d, "equipmentID"),
				"oldOrderID", orders.containsKey(str(d, "orderID")) ? str(d, "orderID") : null, "isCancel", "0",
				"invoiceStatus", "0");
		orders.put(orderID, o);
		if (str(o, "equipmentID") != null) {
			backend.maintenance.setRepairing(str(o, "equipmentID"), true);
		}
		setStatus(o, 0);
		return ok("提交成功", "orderID", orderID);
	}

	// 109
	JsonObject list(Backend.Call c) {
		String type = str(c.body, "type");
		Set<Integer> tab = "1".equals(type) ? TAB_WAIT : "2".equals(type) ? TAB_REPAIR
				: "4".equals(type) ? TAB_PAY : "3".equals(type) ? TAB_APPRAISE : null;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : orders.values()) {
			if (c.account.id().equals(str(o, "hospitalid")) && (tab == null || tab.contains(status(o)))) {
				list.add(0, o);
			}
		}
		return ok("查询成功", "orderList", Json.array(list));
	}

	// 119
	JsonObject counts(Backend.Call c) {
		int[] n = new int[4];
		for (JsonObject o : orders.values()) {
			if (c.account.id().equals(str(o, "hospitalid"))) {
				int s = status(o);
				n[0] += TAB_WAIT.contains(s) ? 1 : 0;
				n[1] += TAB_REPAIR.contains(s) ? 1 : 0;
				n[2] += TAB_PAY.contains(s) ? 1 : 0;
				n[3] += TAB_APPRAISE.contains(s) ? 1 : 0;
			}
		}
		return ok("查询成功", "waitNum", n[0], "repairNum", n[1], "payNum", n[2], "appraiseNum", n[3]);
	}

	// 120
	JsonObject detail(Backend.Call c) {
		JsonObject o = own(c, null);
		return o == null ? fail("订单不存在") : ok("查询成功", "order", o.deepCopy());
	}

	// 115
	JsonObject cancel(Backend.Call c) {
		JsonObject o = own(c, CANCEL);
		if (o == null) {
			return fail("当前订单不能直接取消");
		}
		Json.put(o, "isCancel", "1");
		setStatus(o, -1);
		return ok("订单已取消");
	}

	// 130
	JsonObject applyCancel(Backend.Call c) {
		JsonObject o = own(c, APPLY_CANCEL);
		if (o == null || str(c.body, "reason") == null) {
			return fail(o == null ? "当前订单不能申请取消" : "没有输入取消订单原因");
		}
		Json.put(o, "cancelReason", str(c.body, "reason"));
		Json.put(o, "statusBeforeCancel", status(o));
		setStatus(o, -2);
		return ok("取消申请已提交");
	}

	// 116
	JsonObject firstPlan(Backend.Call c) {
		JsonObject o = own(c, Set.of(18));
		JsonObject plan = o == null ? null : o.getAsJsonObject("engneerOrder").getAsJsonObject("planFirst");
		if (plan == null || !str(plan, "planFirstID").equals(str(c.body, "planFirstID"))) {
			return fail("当前订单没有待确认的维修预案");
		}
		String answer = str(c.body, "firstHosStatus");
		String reason = str(c.body, "firstHosExamineStatus");
		if ("3".equals(answer) && ("1".equals(reason) || "2".equals(reason))) {
			Json.put(plan, "firstHosStatus", "3");
			Json.put(plan, "firstHosExamineStatus", reason);
			setStatus(o, 21);
			return ok("已拒绝维修预案");
		}
		if (!"2".equals(answer)) {
			return fail("请先选择拒绝原因");
		}
		Json.put(plan, "firstHosStatus", "2");
		setStatus(o, 20);
		return ok("已同意维修预案");
	}

	// 117 (the app never sends it): "1" the engineer did not come
	JsonObject affirmVisit(Backend.Call c) {
		JsonObject o = own(c, Set.of(5, 11));
		if (o == null) {
			return fail("当前订单不需要确认上门");
		}
		if (!"1".equals(str(c.body, "type"))) {
			setStatus(o, status(o) == 5 ? 6 : 12);
		}
		return ok("确认成功");
	}

	// 125 (the app never sends it)
	JsonObject secondPlan(Backend.Call c) {
		JsonObject o = own(c, Set.of(22));
		if (o == null) {
			return fail("当前订单没有待确认的维修方案");
		}
		boolean agree = "2".equals(str(c.body, "secondHosStatus"));
		setStatus(o, agree ? 24 : 25);
		return ok(agree ? "已同意维修方案" : "已拒绝维修方案");
	}

	// 129: "2" solved, "1" not solved (the engineer comes on site)
	JsonObject phoneResult(Backend.Call c) {
		JsonObject o = own(c, Set.of(35));
		if (o == null) {
			return fail("当前订单不是电话维修");
		}
		boolean solved = "2".equals(str(c.body, "type"));
		setStatus(o, solved ? 36 : 5);
		return ok(solved ? "已确认解决" : "已确认未解决，工程师将上门维修");
	}

	// 126: a priced order is then paid, else appraised
	JsonObject confirmDone(Backend.Call c) {
		JsonObject o = own(c, Set.of(39));
		if (o == null || !"2".equals(str(c.body, "type"))) {
			return fail("当前订单不能确认完成");
		}
		BigDecimal pay = money(o, "hosPayMoney");
		setStatus(o, pay != null && pay.signum() > 0 ? 16 : 26);
		return ok("确认成功");
	}

	// 123: the receipt waits for the operator (confirmPayment)
	JsonObject pay(Backend.Call c) {
		JsonObject o = own(c, Set.of(16));
		if (o == null || str(c.body, "bankReceiptImg") == null) {
			return fail(o == null ? "当前订单不需要支付" : "请上传银行电子回单");
		}
		Json.put(o, "bankReceiptImg", str(c.body, "bankReceiptImg"));
		Json.put(o, "payWay", "1");
		setStatus(o, 15);
		return ok("提交成功，等待平台确认");
	}

	// 124
	JsonObject appraise(Backend.Call c) {
		JsonObject o = own(c, TAB_APPRAISE);
		if (o == null) {
			return fail("当前订单不能评价");
		}
		String[] keys = { "timesLiness", "serviceAttitude", "majorSkill", "deviceClean", "useCondition" };
		float sum = 0;
		for (String key : keys) {
			BigDecimal v = money(c.body, key);
			if (v == null || v.signum() <= 0) {
				return fail("请完成全部评分");
			}
			sum += v.floatValue();
		}
		JsonObject appraise = c.body.deepCopy();
		Json.put(appraise, "avgSatisFied", sum / keys.length);
		Json.put(o, "appraise", appraise);
		Json.put(o, "hospAppraiseStatus", "1");
		setStatus(o, 30);
		return ok("评价成功");
	}

	// 127: the app sends the remark as "remakr"
	JsonObject invoice(Backend.Call c) {
		JsonObject o = own(c, Set.of(30));
		if (o == null || !"0".equals(str(o, "invoiceStatus"))) {
			return fail(o == null ? "订单完成后才可以申请发票" : "该订单已申请发票");
		}
		for (String key : new String[] { "invoiceRise", "ticketName", "ticketPhone", "area", "addressDetail" }) {
			if (str(c.body, key) == null) {
				return fail("发票信息不完整");
			}
		}
		JsonObject invoice = c.body.deepCopy();
		Json.put(invoice, "remark", str(c.body, "remakr"));
		Json.put(invoice, "hospitalID", c.account.id());
		Json.put(invoice, "createTime", Json.time(new Date()));
		Json.put(o, "invoice", invoice);
		Json.put(o, "invoiceStatus", "1");
		return ok("提交成功");
	}

	// 121
	JsonObject delivery(Backend.Call c) {
		JsonObject d = deliveries.get(str(c.body, "recordID"));
		if (d == null) {
			return fail("未查询到物流信息");
		}
		JsonArray lines = d.getAsJsonArray("lines");
		JsonObject delivery = d.deepCopy();
		delivery.remove("lines");
		return ok("查询成功", "latestInfo", lines.size() == 0 ? null : lines.get(0).getAsString(), "contentList",
				lines.deepCopy(), "delivery", delivery);
	}

	// 122 (the app never sends it)
	JsonObject couriers(Backend.Call c) {
		JsonArray list = new JsonArray();
		list.add(Json.obj("deliveryCompany", "shunfeng", "companyName", "顺丰速运"));
		list.add(Json.obj("deliveryCompany", "ems", "companyName", "EMS"));
		return ok("查询成功", "kuaidiList", list);
	}

	// What the engineer and the operator do on the real system

	private JsonObject engineerOrder(JsonObject o) {
		JsonObject e = o.getAsJsonObject("engneerOrder");
		return e != null ? e : attachEngineer(o, "张工", "13900000007");
	}

	private JsonObject attachEngineer(JsonObject o, String name, String phone) {
		JsonObject engineer = Json.obj("engineerid", 7, "engineerName", name, "phone", phone, "number", "12",
				"avgSatisFied", "4.8");
		JsonObject e = Json.obj("orderID", "E" + str(o, "orderID"), "engineer", engineer);
		Json.put(o, "engneerOrder", e);
		Json.put(o, "engineerName", name);
		Json.put(o, "engineerPhone", phone);
		return e;
	}

	void assignEngineer(String orderID, String name, String phone) {
		JsonObject o = get(orderID);
		attachEngineer(o, name, phone);
		setStatus(o, 3);
	}

	void prePlan(String orderID, String serviceWay, String plan, String reason, String fee) {
		JsonObject o = get(orderID);
		JsonObject e = engineerOrder(o);
		String planFirstID = "P" + orderID;
		Json.put(e, "planFirstID", planFirstID);
		Json.put(e, "planFirst", Json.obj("planFirstID", planFirstID, "orderID", orderID, "firstServiceWay", serviceWay,
				"firstRepairPlan", plan, "firstRepairReason", reason, "firstFlatMoney", fee));
		Json.put(o, "planFirstID", planFirstID);
		Json.put(o, "firstServiceWay", serviceWay);
		Json.put(o, "firstFlatMoney", new BigDecimal(fee));
		Json.put(o, "flatOrderMoney", new BigDecimal(fee));
		setStatus(o, "2".equals(serviceWay) ? 35 : 18);
	}

	String shipParts(String orderID, String company, String deliveryNum, String partsName, String... lines) {
		JsonObject o = get(orderID);
		engineerOrder(o);
		String deliveryID = String.valueOf(nextDelivery++);
		JsonArray list = new JsonArray();
		JsonObject d = Json.obj("recordID", deliveryID, "companyName", company, "deliveryCompany", company,
				"deliveryNum", deliveryNum, "phoneNumber", "95338", "deliveryState", "1", "orderCode",
				str(o, "orderCode"), "result", "ok", "lines", list);
		deliveries.put(deliveryID, d);
		for (String line : lines) {
			addTracking(deliveryID, line);
		}
		JsonArray parts = o.has("partsList") ? o.getAsJsonArray("partsList") : new JsonArray();
		parts.add(Json.obj("orderID", orderID, "deliveryID", deliveryID, "relation", deliveryID, "newOldType", "1",
				"partsName", partsName, "partsNameAll", partsName, "newPartsName", partsName, "partsNum", "1"));
		Json.put(o, "partsList", parts);
		Json.put(o, "orderDeliveryID", deliveryID);
		backend.messages.add(str(o, "hospitalid"), "4", "物流消息",
				"订单" + str(o, "orderCode") + "的配件已由" + company + "寄出，运单号" + deliveryNum, orderID);
		setStatus(o, 9);
		return deliveryID;
	}

	/** Adds the newest tracking line, stamped now as "yyyy-MM-dd HH:mm:ss:text". */
	void addTracking(String deliveryID, String text) {
		JsonObject d = deliveries.get(deliveryID);
		if (d == null) {
			throw new IllegalArgumentException("no delivery " + deliveryID);
		}
		JsonArray lines = new JsonArray();
		lines.add(Json.time(new Date()) + ":" + text);
		lines.addAll(d.getAsJsonArray("lines"));
		d.add("lines", lines);
	}

	void setPrice(String orderID, String amount) {
		JsonObject o = get(orderID);
		BigDecimal pay = new BigDecimal(amount);
		engineerOrder(o);
		Json.put(o, "hosPayMoney", pay);
		Json.put(o, "allMoney", pay);
		if (!o.has("flatOrderMoney")) {
			Json.put(o, "flatOrderMoney", pay);
		}
		setStatus(o, 16);
	}

	void confirmPayment(String orderID) {
		JsonObject o = get(orderID);
		if (status(o) != 15) {
			throw new IllegalStateException("order " + orderID + " is not paid");
		}
		backend.messages.add(str(o, "hospitalid"), "3", "收支消息",
				"订单" + str(o, "orderCode") + "已确认收款 ¥" + str(o, "hosPayMoney"), orderID);
		setStatus(o, 26);
	}

	void approveCancel(String orderID) {
		JsonObject o = get(orderID);
		if (status(o) != -2) {
			throw new IllegalStateException("order " + orderID + " has no cancel application");
		}
		Json.put(o, "isCancel", "1");
		setStatus(o, -1);
	}

	/** Any status; statuses past matching get an engineer, and 18 and 35 a pre-plan if none. */
	void move(String orderID, int status) {
		JsonObject o = get(orderID);
		if (!Set.of(-1, 0, 1, 2, 17, 33).contains(status)) {
			engineerOrder(o);
		}
		if ((status == 18 || status == 35) && !engineerOrder(o).has("planFirst")) {
			prePlan(orderID, status == 35 ? "2" : "1", "更换故障部件", "部件老化", "200");
		} else {
			setStatus(o, status);
		}
	}
}
