package stub.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.server.Json.fail;
import static stub.server.Json.ok;
import static stub.server.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the hospital client's backend ("/maintain/i/..."), used by the tests and by the
 * start. It is a small HTTP server on loopback that keeps all its state in memory and answers the
 * requests of UserInterface and NormalInterface in the JSON shapes the app reads: every answer is
 * an object with a numeric resultCode (0 = success) and desc. It also serves the uploaded images,
 * the banner images, the update package and the web pages the app opens.
 *
 * What other parties do on the real system (the SMS reaching the phone, the operator's reviews,
 * the engineer's steps on an order, couriers) is the control surface: the public methods below.
 */
public class Backend {
	/** One API request as the endpoints see it; account is null when not logged in. */
	static final class Call {
		final JsonObject body;
		final Accounts.Account account;

		Call(JsonObject body, Accounts.Account account) {
			this.body = body;
			this.account = account;
		}
	}

	interface Endpoint {
		JsonObject answer(Call call);
	}

	private static final class Route {
		final boolean login;
		final Endpoint endpoint;

		Route(boolean login, Endpoint endpoint) {
			this.login = login;
			this.endpoint = endpoint;
		}
	}

	static final int TOKEN_EXPIRED = 200005;
	private static final String API = "/maintain/i/";
	private static final String UPLOAD = API + "uploadPic.action";
	private static final String FILES = "/maintain/upload/files/";
	private static final String APK = "/maintain/download/xiuyixiu.apk";
	/** Banner images: 64x32 PNGs of one colour each. */
	private static final String BANNER1 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAIAAAAt/+nTAAAATklEQVR4nO3PUQkAIBTAwBfMilY0iyH8OITBAtxm7fN1"
			+ "wwUNaEEDWtCAFjSgBQ1oQQNa0IAWNKAFDWhBA1rQgBY0oAUNaEEDWtCAFjx2AeAZOMQlmZwcAAAAAElFTkSuQmCC";
	private static final String BANNER2 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAIAAAAt/+nTAAAATklEQVR4nO3PUQkAIBTAwBfMdKY1hiH8OITBAtzm7PV1"
			+ "wwUNaEEDWtCAFjSgBQ1oQQNa0IAWNKAFDWhBA1rQgBY0oAUNaEEDWtCAFjx2AcsPMMQUF5qYAAAAAElFTkSuQmCC";

	final Accounts accounts = new Accounts(this);
	final Messages messages = new Messages();
	final Orders orders = new Orders(this);
	final Maintenance maintenance = new Maintenance(this);

	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final List<JsonObject> feedbacks = new ArrayList<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, JsonObject> lastBodies = new HashMap<>();
	private final byte[] apk = new byte[6 * 1024];
	private JsonObject version = Json.obj("versionCode", 1, "versionName", "1.0", "desc", "修复已知问题");
	private HttpServer server;
	private ExecutorService executor;

	public Backend() {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + 7);
		}
		route(false, "appStart.action", c -> ok("成功", "newVersion", newVersion()));
		route(false, "getAdList.action", c -> ok("成功", "adList", banners()));
		route(false, "queryAllCategory.action", orders::categories);
		route(false, "hospital/hospitalRegister.action", accounts::register);
		route(false, "sendSmsVerifyCode.action", accounts::sendCode);
		route(false, "hospital/hospitalLogin.action", accounts::login);
		route(true, "hospital/queryHospital.action", accounts::query);
		route(true, "hospital/updateHospital.action", accounts::update);
		route(false, "hospital/updatePassword.action", accounts::password);
		route(true, "hospital/verifyOldPhone.action", accounts::verifyOldPhone);
		route(true, "hospital/updateHospitalPhone.action", accounts::changePhone);
		route(true, "hospital/addOrder.action", orders::add);
		route(true, "hospital/queryDeviceByCode.action", orders::deviceByCode);
		route(true, "hospital/queryHospitalOrder.action", orders::list);
		route(true, "hospital/queryStatusNum.action", orders::counts);
		route(true, "hospital/queryOrderDetail.action", orders::detail);
		route(true, "hospital/cancelOrder.action", orders::cancel);
		route(true, "hospital/applyCancelOrder.action", orders::applyCancel);
		route(true, "hospital/hosFirstPlanCheck.action", orders::firstPlan);
		route(true, "hospital/hosSecondPlanCheck.action", orders::secondPlan);
		route(true, "hospital/affirmVisit.action", orders::affirmVisit);
		route(true, "hospital/phoneRepairCheck.action", orders::phoneResult);
		route(true, "hospital/verifyStatus.action", orders::confirmDone);
		route(true, "hospital/pay.action", orders::pay);
		route(true, "hospital/appraiseOrder.action", orders::appraise);
		route(true, "hospital/openInvoice.action", orders::invoice);
		route(false, "queryDelivery.action", orders::delivery);
		route(false, "queryKuaidiList.action", orders::couriers);
		route(true, "queryHotNum.action", messages::latest);
		route(true, "queryMessageList.action", messages::page);
		route(true, "updateMessage.action", messages::markRead);
		route(true, "hospital/addMaintenanceApply.action", maintenance::apply);
		route(true, "hospital/queryMaintenanceList.action", maintenance::list);
		route(true, "hospital/queryEquipmentList.action", maintenance::equipmentList);
		route(false, "queryEquipmentTypeList.action", maintenance::types);
		route(false, "queryYearList.action", maintenance::periods);
		route(false, "addFeedBack.action", this::feedback);
	}

	private void route(boolean login, String path, Endpoint endpoint) {
		routes.put(API + path, new Route(login, endpoint));
	}

	/** Starts on 127.0.0.1; port 0 picks a free port. */
	public synchronized Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::exchange);
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The base address, e.g. http://127.0.0.1:40123; the app's server setting takes this. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// HTTP

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		try (InputStream in = ex.getRequestBody()) {
			byte[] raw = in.readAllBytes();
			if ("GET".equals(ex.getRequestMethod())) {
				get(ex, path);
			} else if (UPLOAD.equals(path)) {
				json(ex, upload(raw, ex.getRequestHeaders().getFirst("Content-Type")));
			} else if (routes.containsKey(path)) {
				json(ex, api(path, ex.getRequestHeaders(), new String(raw, UTF_8)));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	/** Login-only requests fail without a token, and answer 200005 to an unknown or expired one. */
	private synchronized JsonObject api(String path, Headers headers, String text) {
		JsonObject body = Json.parse(text);
		lastBodies.put(path, body);
		Route route = routes.get(path);
		String token = headers.getFirst("x-s-token");
		Accounts.Account account = accounts.byToken(headers.getFirst("x-s-userID"), token);
		if (route.login && Json.empty(token)) {
			return fail("请先登录");
		}
		if (route.login && (account == null || account.expired)) {
			return Json.obj("resultCode", TOKEN_EXPIRED, "desc", "登录已失效，请重新登录");
		}
		return route.endpoint.answer(new Call(body, account));
	}

	private static void json(HttpExchange ex, JsonObject answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", Json.GSON.toJson(answer).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private void get(HttpExchange ex, String path) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		byte[] upload;
		synchronized (this) {
			upload = uploads.get(url() + path);
		}
		if (upload != null) {
			send(ex, 200, "image/jpeg", upload);
		} else if (path.matches("/maintain/upload/banner[12]\\.png")) {
			send(ex, 200, "image/png", Base64.getDecoder().decode(path.contains("1") ? BANNER1 : BANNER2));
		} else if (APK.equals(path)) {
			sendApk(ex);
		} else if (path.startsWith("/maintain/upload/engineerHome/") || path.startsWith("/maintain/award/")
				|| path.startsWith("/maintain/categoryNameExplain/")) {
			send(ex, 200, "text/html; charset=utf-8", page(path, query).getBytes(UTF_8));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		}
	}

	/** The update package, resumable with "Range: bytes=N-" as the app's download asks. */
	private void sendApk(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean resume = range != null && range.matches("bytes=\\d+-.*");
		int from = resume ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")) : 0;
		if (from >= apk.length) {
			send(ex, 416, "application/vnd.android.package-archive", new byte[0]);
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
	}

	/** A small web page with the title the page's name stands for. */
	private synchronized String page(String path, String query) {
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		String title;
		String text;
		if (path.startsWith("/maintain/award/")) {
			Accounts.Account a = accounts.byPhone(params.get("phone"));
			title = "我的奖励";
			text = a == null ? "暂无奖励" : "新用户奖励 ¥" + str(a.hospital, "awardMoney")
					+ ("1".equals(str(a.hospital, "isReceived")) ? "（已领取）" : "（未领取）");
		} else if (path.startsWith("/maintain/categoryNameExplain/")) {
			String name = orders.nameOf("n", params.get("recordID"));
			title = "设备说明";
			text = name == null ? "暂无说明" : name + "的维保内容说明";
		} else {
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".jsp", "");
			Map<String, String> titles = Map.of("serviceProvisionH", "服务条款", "useHelpHospital", "使用帮助",
					"contactUsH", "联系我们", "repairProcessH", "维修流程", "reporScopeH", "报修范围", "satisfactionDegreeH",
					"满意度保障", "repairInstruction", "维保说明", "bannerH1", "新用户奖励", "bannerH2", "设备维保");
			title = titles.getOrDefault(name, "修医修");
			text = !"contactUsH".equals(name) ? title : "客服电话 <a href=\"tel:4008001234\">400-800-1234</a> 客服邮箱 "
					+ "<a href=\"mailto:service@xiuyixiu.example\">service@xiuyixiu.example</a>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
	}

	// Endpoints kept here

	/** 110-114: the multipart part "file" is kept and served back at the returned url. */
	private synchronized JsonObject upload(byte[] body, String contentType) {
		byte[] file = filePart(body, contentType);
		if (file == null || file.length == 0) {
			return fail("没有上传文件");
		}
		return ok("上传成功", "url", keep(file));
	}

	/** Keeps an uploaded file and returns the url it is served at. */
	private String keep(byte[] file) {
		String url = url() + FILES + (uploads.size() + 1) + ".jpg";
		uploads.put(url, file);
		return url;
	}

	/** The content of the part named "file"; the boundary comes from the header or the first line. */
	static byte[] filePart(byte[] body, String contentType) {
		String boundary = null;
		if (contentType != null && contentType.contains("boundary=")) {
			boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		} else {
			int end = indexOf(body, "\r\n".getBytes(ISO_8859_1), 0);
			if (end > 2 && body[0] == '-' && body[1] == '-') {
				boundary = new String(body, 2, end - 2, ISO_8859_1);
			}
		}
		if (boundary == null) {
			return null;
		}
		byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		int part = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (part >= 0) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), part);
			int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
			if (next < 0) {
				return null;
			}
			String headers = new String(body, part, headersEnd - part, UTF_8);
			if (headers.contains("name=\"file\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, next);
			}
			part = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private JsonObject newVersion() {
		JsonObject v = version.deepCopy();
		Json.put(v, "downUrl", url() + APK);
		return v;
	}

	private JsonArray banners() {
		JsonArray list = new JsonArray();
		list.add(Json.obj("adId", "1", "title", "新用户奖励", "content", "完成认证领取奖励", "img", "/upload/banner1.png", "url",
				"/upload/engineerHome/bannerH1.jsp", "isValid", "1", "customType", "1"));
		list.add(Json.obj("adId", "2", "title", "设备维保", "content", "全院设备托管", "img", "/upload/banner2.png", "url",
				"/upload/engineerHome/bannerH2.jsp", "buttonName", "立即申请", "buttonUrl",
				url() + "/maintain/upload/engineerHome/repairInstruction.jsp", "isValid", "1",
				"customType", "1"));
		return list;
	}

	// 150
	private JsonObject feedback(Call c) {
		if (str(c.body, "content") == null) {
			return fail("请输入意见反馈");
		}
		JsonObject f = c.body.deepCopy();
		Json.put(f, "hospitalID", c.account == null ? null : c.account.id());
		Json.put(f, "createTime", Json.time(new Date()));
		feedbacks.add(f);
		return ok("提交成功");
	}

	private static String or(String value, String fallback) {
		return value == null ? fallback : value;
	}

	private static List<JsonObject> copies(List<JsonObject> items) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject item : items) {
			list.add(item.deepCopy());
		}
		return list;
	}

	// Control surface

	/** Paths of every request so far, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The JSON body last posted to the path (e.g. "/maintain/i/hospital/addOrder.action"), or null. */
	public synchronized JsonObject lastBody(String path) {
		JsonObject body = lastBodies.get(path);
		return body == null ? null : body.deepCopy();
	}

	/** The code last "sent" to the phone by request 101, or null. */
	public synchronized String lastCode(String phone) {
		return accounts.lastCode(phone);
	}

	/** An account as if registered; returns its hospitalID. */
	public synchronized String createAccount(String phone, String password) {
		return accounts.create(phone, password).id();
	}

	/** The hospital object of the account, or null. */
	public synchronized JsonObject hospital(String phone) {
		Accounts.Account a = accounts.byPhone(phone);
		return a == null ? null : a.hospital.deepCopy();
	}

	/** The password the account has now (from 100 or 128). */
	public synchronized String password(String phone) {
		return accounts.require(phone).password;
	}

	/** The hospital's profile as its form sends it by request 104: field, value, field, value... */
	public synchronized void fillProfile(String phone, String... fieldsAndValues) {
		JsonObject body = new JsonObject();
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			Json.put(body, fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		accounts.update(new Call(body, accounts.require(phone)));
	}

	/** The operator approves the hospital's verification (examineStatus "2"). */
	public synchronized void approveVerification(String phone) {
		accounts.review(phone, true, null);
	}

	/** The operator refuses the hospital's verification (examineStatus "3"). */
	public synchronized void refuseVerification(String phone, String reason) {
		accounts.review(phone, false, reason);
	}

	/** The account's token expires: its requests answer 200005 until it logs in again. */
	public synchronized void expireToken(String phone) {
		accounts.require(phone).expired = true;
	}

	/**
	 * A repair order of device XY100001 for the account, as if sent by request 107 with the photos
	 * uploaded first (114, 110, 111); returns its orderID.
	 */
	public synchronized String addOrder(String phone, byte[]... photos) {
		Accounts.Account a = accounts.require(phone);
		JsonObject h = a.hospital;
		JsonObject order = Json.obj("categoryID", "1", "recordID", "11", "brandName", "101", "model",
				"Revolution CT", "remark", "设备无法开机", "olddevicerecover", "1", "contacts", or(str(h, "contacts"), "李主任"),
				"contactsPhone", or(str(h, "contactPhone"), phone), "hospitalName", or(str(h, "hospitalName"), "测试医院"),
				"area", or(str(h, "area"), "110101"), "addressDetail", or(str(h, "address"), "1号楼"));
		for (int i = 0; i < photos.length && i < 3; i++) {
			Json.put(order, "image" + (i + 1), keep(photos[i]));
		}
		JsonObject answer = orders.create(a, order);
		if (answer.get("resultCode").getAsInt() != 0) {
			throw new IllegalStateException(str(answer, "desc"));
		}
		return str(answer, "orderID");
	}

	/** All orders (copies), oldest first. */
	public synchronized List<JsonObject> orders() {
		return copies(orders.all());
	}

	/** One order (a copy). */
	public synchronized JsonObject order(String orderID) {
		return orders.get(orderID).deepCopy();
	}

	/** An engineer takes the order (status 3). */
	public synchronized void assignEngineer(String orderID, String name, String phone) {
		orders.assignEngineer(orderID, name, phone);
	}

	/** The engineer sends an on-site pre-plan for the hospital to accept (status 18). */
	public synchronized void prePlan(String orderID, String plan, String reason, String fee) {
		orders.prePlan(orderID, "1", plan, reason, fee);
	}

	/** The engineer helps by phone; the hospital then says solved or not (status 35). */
	public synchronized void phoneRepair(String orderID) {
		orders.prePlan(orderID, "2", "电话指导排除故障", "参数设置错误", "50");
	}

	/** Parts are sent by courier (status 9); returns the deliveryID that request 121 takes. */
	public synchronized String shipParts(String orderID, String company, String deliveryNum, String partsName,
			String... trackingLines) {
		return orders.shipParts(orderID, company, deliveryNum, partsName, trackingLines);
	}

	/** A new, latest tracking line of the delivery. */
	public synchronized void addTracking(String deliveryID, String text) {
		orders.addTracking(deliveryID, text);
	}

	/** The operator prices the order: status 16 待支付 with hosPayMoney. */
	public synchronized void setPrice(String orderID, String amount) {
		orders.setPrice(orderID, amount);
	}

	/** The engineer finishes; the hospital is to confirm completion (status 39). */
	public synchronized void finishRepair(String orderID) {
		orders.move(orderID, 39);
	}

	/** The operator confirms the bank receipt of an order in 15 支付确认; it goes to 26 待评价. */
	public synchronized void confirmPayment(String orderID) {
		orders.confirmPayment(orderID);
	}

	/** The operator grants an application to cancel (status -2 to -1). */
	public synchronized void approveCancel(String orderID) {
		orders.approveCancel(orderID);
	}

	/** Puts the order into any status (see ToolOfOrder.OrderStatus). */
	public synchronized void moveOrder(String orderID, int status) {
		orders.move(orderID, status);
	}

	/** Adds an unread message ("1" system, "2" order, "3" payment, "4" logistics); returns its recordID. */
	public synchronized String addMessage(String phone, String messageType, String title, String content) {
		return messages.add(accounts.require(phone).id(), messageType, title, content, null);
	}

	/** The account's messages, newest first. */
	public synchronized List<JsonObject> messages(String phone) {
		return copies(messages.of(accounts.require(phone).id(), null));
	}

	/** All maintenance applications and contracts (copies, with applyList and equipment). */
	public synchronized List<JsonObject> maintenances() {
		return copies(maintenance.all());
	}

	/** The operator approves the application: status "2" with devices made from its list. */
	public synchronized void approveMaintenance(String maintenanceID) {
		maintenance.approve(maintenanceID);
	}

	/** The device's term ends: status "3" and isRenewal "1". */
	public synchronized void expireDevice(String equipmentID) {
		maintenance.expire(equipmentID);
	}

	/** Feedback received by request 150. */
	public synchronized List<JsonObject> feedbacks() {
		return copies(feedbacks);
	}

	/** The bytes uploaded to the url the upload answered, or null. */
	public synchronized byte[] upload(String url) {
		return uploads.get(url);
	}

	/** The version that appStart (request 0) offers. */
	public synchronized void setVersion(int versionCode, String versionName, String desc) {
		version = Json.obj("versionCode", versionCode, "versionName", versionName, "desc", desc);
	}

	/** Runs the stand-in alone: java stub.server.Backend [port]. */
	public static void main(String[] args) throws IOException {
		Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(backend.url());
	}
}
