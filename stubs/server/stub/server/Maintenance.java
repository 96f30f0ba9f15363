package stub.server;

import static stub.server.Json.fail;
import static stub.server.Json.first;
import static stub.server.Json.ok;
import static stub.server.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maintenance contracts of the backend stand-in (requests 136-140): applications ("1" in review),
 * contracts ("2") with their devices, and expired devices ("3") that may be renewed.
 */
final class Maintenance {
	private final Backend backend;
	private final Map<String, JsonObject> contracts = new LinkedHashMap<>();
	private int nextContract = 301;
	private int nextEquipment = 8001;

	Maintenance(Backend backend) {
		this.backend = backend;
	}

	List<JsonObject> all() {
		return new ArrayList<>(contracts.values());
	}

	private List<JsonObject> equipment(JsonObject contract) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : contract.getAsJsonArray("equipment")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject equipmentByID(String equipmentID) {
		for (JsonObject contract : contracts.values()) {
			for (JsonObject e : equipment(contract)) {
				if (e.get("equipmentID").getAsString().equals(equipmentID)) {
					return e;
				}
			}
		}
		return null;
	}

	JsonObject equipmentByCode(String hospitalID, String code) {
		for (JsonObject contract : contracts.values()) {
			for (JsonObject e : equipment(contract)) {
				if (hospitalID.equals(str(contract, "hospitalID")) && e.get("equipmentCode").getAsString().equals(code)) {
					return e;
				}
			}
		}
		return null;
	}

	/** An order for the device is open ("1") or closed ("0"). */
	void setRepairing(String equipmentID, boolean repairing) {
		JsonObject e = equipmentByID(equipmentID);
		if (e != null) {
			Json.put(e, "isRepair", repairing ? "1" : "0");
		}
	}

	// 136
	JsonObject apply(Backend.Call c) {
		JsonObject apply = c.body.getAsJsonObject("maintenanceApply");
		if (apply == null) {
			return fail("申请信息不完整");
		}
		String repairType = str(apply, "repairType");
		JsonArray list = c.body.has("equipmentList") ? c.body.getAsJsonArray("equipmentList") : new JsonArray();
		if (!"1".equals(repairType) && !"2".equals(repairType)) {
			return fail("请选择维保类型");
		}
		for (String key : new String[] { "hospitalName", "contacts", "contactPhone", "area", "address" }) {
			if (str(apply, key) == null) {
				return fail("申请信息不完整");
			}
		}
		if ("1".equals(repairType) && list.size() == 0) {
			return fail("请添加设备");
		}
		String id = String.valueOf(nextContract++);
		JsonObject contract = Json.obj("maintenanceID", id, "hospitalID", c.account.id(), "status", "1", "repairType",
				repairType, "hospitalName", str(apply, "hospitalName"), "contacts", str(apply, "contacts"),
				"contactPhone", str(apply, "contactPhone"), "area", str(apply, "area"), "address", str(apply, "address"),
				"renewalEquipmentID", str(apply, "renewalEquipmentID"), "createTime", Json.time(new Date()),
				"applyList", list.deepCopy(), "equipment", new JsonArray());
		contracts.put(id, contract);
		JsonObject renewed = equipmentByID(str(apply, "renewalEquipmentID"));
		if (renewed != null) {
			Json.put(renewed, "isRenewal", "0");
		}
		return ok("您的维保申请已提交成功");
	}

	// 139
	JsonObject list(Backend.Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject contract : contracts.values()) {
			if (c.account.id().equals(str(contract, "hospitalID"))) {
				JsonObject item = contract.deepCopy();
				item.remove("applyList");
				item.remove("equipment");
				list.add(0, item);
			}
		}
		return ok("查询成功", "maintenanceList", Json.array(list));
	}

	// 140: the contract's devices by category
	JsonObject equipmentList(Backend.Call c) {
		JsonObject contract = contracts.get(str(c.body, "maintenanceID"));
		if (contract == null || !c.account.id().equals(str(contract, "hospitalID"))) {
			return fail("维保记录不存在");
		}
		Map<String, JsonObject> byCategory = new LinkedHashMap<>();
		for (JsonObject e : equipment(contract)) {
			String categoryID = str(e, "categoryID");
			JsonObject group = byCategory.get(categoryID);
			if (group == null) {
				group = Json.obj("categoryID", categoryID, "categoryName", backend.orders.nameOf("c", categoryID),
						"equipmentList", new JsonArray());
				byCategory.put(categoryID, group);
			}
			group.getAsJsonArray("equipmentList").add(e.deepCopy());
		}
		return ok("查询成功", "categoryList", Json.array(byCategory.values()));
	}

	// 137
	JsonObject types(Backend.Call c) {
		JsonArray list = new JsonArray();
		String[] names = { "大型设备", "中型设备", "小型设备" };
		for (int i = 0; i < names.length; i++) {
			list.add(Json.obj("recordID", String.valueOf(i + 1), "name", names[i], "operator", "admin"));
		}
		return ok("查询成功", "equipmentTypeList", list);
	}

	// 138
	JsonObject periods(Backend.Call c) {
		JsonArray list = new JsonArray();
		for (int year = 1; year <= 3; year++) {
			list.add(Json.obj("dictionaryId", String.valueOf(year), "dictionaryKey", "year", "dictionaryName",
					year + "年", "dictionaryValue", String.valueOf(year)));
		}
		return ok("查询成功", "periodList", list);
	}

	/** The operator approves the application: it becomes a contract with its devices. */
	void approve(String maintenanceID) {
		JsonObject contract = contracts.get(maintenanceID);
		if (contract == null || !"1".equals(str(contract, "status"))) {
			throw new IllegalStateException("no application in review: " + maintenanceID);
		}
		JsonArray applied = contract.getAsJsonArray("applyList");
		if (applied.size() == 0) {
			applied.add(Json.obj("categoryID", "3", "categoryNameID", "31", "brandID", "201", "model", "全院设备"));
		}
		for (JsonElement element : applied) {
			JsonObject a = element.getAsJsonObject();
			int years = Math.max(1, Json.integer(a, "period", 1));
			Calendar end = Calendar.getInstance();
			end.add(Calendar.YEAR, years);
			String id = String.valueOf(nextEquipment++);
			contract.getAsJsonArray("equipment").add(Json.obj("equipmentID", id, "equipmentCode", "WB" + id,
					"categoryID", str(a, "categoryID"), "categoryNameID", first(a, "categoryNameID", "recordID"),
					"brandID", first(a, "brandID", "brandName"), "model", str(a, "model"), "equipmentType",
					str(a, "equipmentType"), "period", String.valueOf(years), "status", "2", "endTimeStr",
					Json.time("yyyy-MM-dd", end.getTime()), "isRenewal", "0", "isRepair", "0", "yearUpkeepRemainTime",
					String.valueOf(4 * years)));
		}
		Json.put(contract, "status", "2");
		backend.messages.add(str(contract, "hospitalID"), "1", "维保通知", "您的维保申请已通过审核，维保服务已生效", null);
	}

	/** A device's term ends: it may now be renewed; a contract whose devices all ended expires. */
	void expire(String equipmentID) {
		JsonObject e = equipmentByID(equipmentID);
		if (e == null) {
			throw new IllegalArgumentException("no equipment " + equipmentID);
		}
		Json.put(e, "status", "3");
		Json.put(e, "isRenewal", "1");
		for (JsonObject contract : contracts.values()) {
			List<JsonObject> items = equipment(contract);
			if (items.contains(e) && items.stream().allMatch(item -> "3".equals(str(item, "status")))) {
				Json.put(contract, "status", "3");
			}
		}
	}
}
