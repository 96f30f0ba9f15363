package stub.server;

import static stub.server.Json.empty;
import static stub.server.Json.fail;
import static stub.server.Json.ok;
import static stub.server.Json.str;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Hospital accounts of the backend stand-in: SMS codes, registration, login, the profile and its
 * verification, password and phone changes (requests 100-104, 118, 128, 131).
 */
final class Accounts {
	/** One hospital account; hospital is the object the app receives. */
	static final class Account {
		final JsonObject hospital = new JsonObject();
		String password;
		boolean expired;
		boolean oldPhoneChecked;

		String id() {
			return str(hospital, "hospitalID");
		}

		String phone() {
			return str(hospital, "phone");
		}
	}

	/** Profile fields that request 104 may change. */
	private static final String[] EDITABLE = { "hospitalName", "hospitalType", "manageScope", "hospitalgrade",
			"technicalOffices", "bloc", "contacts", "contactPhone", "area", "address", "businessLicenceImg",
			"onlineType" };

	private final Backend backend;
	private final Map<String, Account> byPhone = new LinkedHashMap<>();
	/** Codes by phone + "#" + type. */
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 1001;

	Accounts(Backend backend) {
		this.backend = backend;
	}

	Account byPhone(String phone) {
		return phone == null ? null : byPhone.get(phone);
	}

	Account byId(String id) {
		for (Account a : byPhone.values()) {
			if (a.id().equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** The account of the phone; a control call on an unknown phone is a test's mistake. */
	Account require(String phone) {
		Account a = byPhone(phone);
		if (a == null) {
			throw new IllegalArgumentException("no account " + phone);
		}
		return a;
	}

	/** The account whose current token the headers carry, or null. */
	Account byToken(String userID, String token) {
		Account a = userID == null ? null : byId(userID);
		return a != null && token != null && token.equals(str(a.hospital, "token")) ? a : null;
	}

	String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	static boolean isMobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Checks the code sent to phone for type and uses it up; returns an error text or null. */
	private String useCode(String phone, String type, String code) {
		if (empty(code)) {
			return "请输入验证码";
		}
		String key = phone + "#" + type;
		if (!code.equals(codes.get(key))) {
			return "验证码错误";
		}
		codes.remove(key);
		return null;
	}

	Account create(String phone, String password) {
		if (byPhone(phone) != null) {
			throw new IllegalArgumentException("account exists " + phone);
		}
		Account a = new Account();
		a.password = password;
		Json.put(a.hospital, "hospitalID", String.valueOf(nextId++));
		Json.put(a.hospital, "phone", phone);
		Json.put(a.hospital, "examineStatus", "0");
		Json.put(a.hospital, "awardMoney", "100");
		Json.put(a.hospital, "isReceived", "0");
		Json.put(a.hospital, "isValid", "1");
		Json.put(a.hospital, "createTime", Json.time(new Date()));
		newToken(a);
		byPhone.put(phone, a);
		return a;
	}

	private void newToken(Account a) {
		Json.put(a.hospital, "token", UUID.randomUUID().toString().replace("-", ""));
		a.expired = false;
	}

	/** Sets examineStatus "2" or "3" as the operator's review does, and tells the hospital. */
	void review(String phone, boolean approved, String reason) {
		Account a = require(phone);
		Json.put(a.hospital, "examineStatus", approved ? "2" : "3");
		Json.put(a.hospital, "approveReason", reason);
		Json.put(a.hospital, "approveTime", Json.time(new Date()));
		backend.messages.add(a.id(), "1", "认证通知",
				approved ? "您的医院认证已通过审核" : "您的医院认证未通过审核" + (reason == null ? "" : "：" + reason), null);
	}

	// 101
	JsonObject sendCode(Backend.Call c) {
		String phone = str(c.body, "phone");
		String type = str(c.body, "type");
		if (!isMobile(phone)) {
			return fail("手机号格式不正确");
		}
		if (type == null || !type.matches("[1-4]")) {
			return fail("验证码类型错误");
		}
		if ("1".equals(type) && byPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (("2".equals(type) || "3".equals(type)) && byPhone(phone) == null) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "#" + type, code);
		lastCodes.put(phone, code);
		return ok("2".equals(str(c.body, "mode")) ? "语音验证码已发送，请注意接听" : "验证码已发送");
	}

	// 100
	JsonObject register(Backend.Call c) {
		String phone = str(c.body, "phone");
		if (!isMobile(phone)) {
			return fail("手机号格式不正确");
		}
		if (byPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		String error = useCode(phone, "1", str(c.body, "verifyCode"));
		if (error != null) {
			return fail(error);
		}
		Account a = create(phone, str(c.body, "password"));
		Json.put(a.hospital, "recommedPhone", str(c.body, "recommedPhone"));
		Json.put(a.hospital, "recommedType", str(c.body, "recommedType"));
		backend.messages.add(a.id(), "1", "注册成功", "欢迎使用修医修，完成医院认证即可使用新用户奖励", null);
		return ok("注册成功", "hospital", a.hospital.deepCopy());
	}

	// 102
	JsonObject login(Backend.Call c) {
		String phone = str(c.body, "phone");
		Account a = byPhone(phone);
		if (a == null) {
			return fail("该手机号未注册");
		}
		if ("1".equals(str(c.body, "type"))) {
			String error = useCode(phone, "2", str(c.body, "verifyCode"));
			if (error != null) {
				return fail(error);
			}
		} else if (empty(str(c.body, "password"))) {
			return fail("请输入密码");
		} else if (!str(c.body, "password").equals(a.password)) {
			return fail("密码错误");
		}
		newToken(a);
		return ok("登录成功", "hospital", a.hospital.deepCopy());
	}

	// 103
	JsonObject query(Backend.Call c) {
		String id = str(c.body, "hospitalID");
		if (id != null && !id.equals(c.account.id())) {
			return fail("无权查看该医院信息");
		}
		return ok("查询成功", "hospital", c.account.hospital.deepCopy());
	}

	// 104
	JsonObject update(Backend.Call c) {
		Account a = c.account;
		String id = str(c.body, "hospitalID");
		if (id != null && !id.equals(a.id())) {
			return fail("无权修改该医院信息");
		}
		JsonObject h = a.hospital.deepCopy();
		for (String key : EDITABLE) {
			if (str(c.body, key) != null) {
				Json.put(h, key, str(c.body, key));
			}
		}
		boolean submit = "1".equals(str(c.body, "examineStatus"));
		if (submit) {
			if (str(h, "hospitalName") == null) {
				return fail("请输入医院名称");
			}
			if (str(h, "businessLicenceImg") == null) {
				return fail("请上传营业执照");
			}
			Json.put(h, "examineStatus", "1");
		}
		if ("1".equals(str(c.body, "isReceived"))) {
			Json.put(h, "isReceived", "1");
		}
		Json.put(h, "updateTime", Json.time(new Date()));
		for (String key : h.keySet()) {
			a.hospital.add(key, h.get(key));
		}
		return ok(submit ? "提交成功，请等待审核" : "修改成功");
	}

	// 128
	JsonObject password(Backend.Call c) {
		String phone = str(c.body, "phone");
		Account a = byPhone(phone);
		if (a == null) {
			return fail("该手机号未注册");
		}
		String newPassword = str(c.body, "newPassword");
		if (newPassword == null) {
			return fail("请输入新密码");
		}
		if ("2".equals(str(c.body, "type"))) {
			String old = str(c.body, "oldPassword");
			if (old == null || !old.equals(a.password)) {
				return fail("原密码错误");
			}
		} else {
			String error = useCode(phone, "3", str(c.body, "verifyCode"));
			if (error != null) {
				return fail(error);
			}
		}
		a.password = newPassword;
		return ok("密码修改成功", "hospital", a.hospital.deepCopy());
	}

	// 131
	JsonObject verifyOldPhone(Backend.Call c) {
		String phone = str(c.body, "phone");
		if (phone == null || !phone.equals(c.account.phone())) {
			return fail("手机号与当前账号不符");
		}
		String error = useCode(phone, "4", str(c.body, "verifyCode"));
		if (error != null) {
			return fail(error);
		}
		c.account.oldPhoneChecked = true;
		return ok("验证成功");
	}

	// 118
	JsonObject changePhone(Backend.Call c) {
		Account a = c.account;
		String newPhone = str(c.body, "newPhone");
		if (!a.phone().equals(str(c.body, "oldPhone"))) {
			return fail("原手机号不正确");
		}
		if (!a.oldPhoneChecked) {
			return fail("请先验证原手机号");
		}
		if (!isMobile(newPhone)) {
			return fail("手机号格式不正确");
		}
		if (byPhone(newPhone) != null) {
			return fail("该手机号已注册");
		}
		String error = useCode(newPhone, "4", str(c.body, "verifyCode"));
		if (error != null) {
			return fail(error);
		}
		byPhone.remove(a.phone());
		Json.put(a.hospital, "phone", newPhone);
		byPhone.put(newPhone, a);
		a.oldPhoneChecked = false;
		return ok("手机号修改成功", "hospital", a.hospital.deepCopy());
	}
}
