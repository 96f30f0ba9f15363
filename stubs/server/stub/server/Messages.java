package stub.server;

import static stub.server.Json.fail;
import static stub.server.Json.ok;
import static stub.server.Json.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Messages of the backend stand-in (requests 132-135). They follow from what happens to a
 * hospital's account and orders; messageType "1" system, "2" orders, "3" payments, "4" logistics.
 */
final class Messages {
	private final List<JsonObject> all = new ArrayList<>();
	private int nextId = 1;

	/** Adds an unread message for the hospital and returns its recordID. */
	String add(String hospitalID, String messageType, String title, String content, String orderID) {
		Date now = new Date();
		JsonObject m = Json.obj("recordID", String.valueOf(nextId++), "messageType", messageType, "title", title,
				"content", content, "createTime", Json.time("yyyyMMddHHmmss", now), "createTimeStr", Json.time(now),
				"isRead", "0", "userID", hospitalID, "userType", "1", "extraID", orderID, "extraType",
				orderID == null ? null : "1");
		all.add(0, m);
		return str(m, "recordID");
	}

	/** The hospital's messages, newest first, optionally of one type. */
	List<JsonObject> of(String hospitalID, String messageType) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : all) {
			if (hospitalID.equals(str(m, "userID"))
					&& (messageType == null || messageType.equals(str(m, "messageType")))) {
				list.add(m);
			}
		}
		return list;
	}

	// 134: the latest message of each type
	JsonObject latest(Backend.Call c) {
		List<JsonObject> latest = new ArrayList<>();
		for (String type : new String[] { "1", "2", "3", "4" }) {
			List<JsonObject> list = of(c.account.id(), type);
			if (!list.isEmpty()) {
				latest.add(list.get(0));
			}
		}
		return ok("查询成功", "messageList", Json.array(latest));
	}

	// 132, 133: one page as "ps" {limit, page, total, totalPages, items}
	JsonObject page(Backend.Call c) {
		List<JsonObject> list = of(c.account.id(), str(c.body, "messageType"));
		int limit = Math.max(1, Json.integer(c.body, "countPerPage", 20));
		int page = Math.max(1, Json.integer(c.body, "pageNo", 1));
		int from = Math.min(list.size(), (page - 1) * limit);
		int to = Math.min(list.size(), from + limit);
		JsonObject ps = Json.obj("limit", limit, "page", page, "total", list.size(), "totalPages",
				(list.size() + limit - 1) / limit, "items", Json.array(list.subList(from, to)));
		return ok("查询成功", "ps", ps);
	}

	// 135
	JsonObject markRead(Backend.Call c) {
		String id = str(c.body, "recordID");
		for (JsonObject m : all) {
			if (m.get("recordID").getAsString().equals(id) && c.account.id().equals(str(m, "userID"))) {
				Json.put(m, "isRead", "1");
				return ok("已读");
			}
		}
		return fail("消息不存在");
	}
}
