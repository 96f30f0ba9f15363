package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * Small JSON and time helpers shared by the backend stand-in.
 */
final class Json {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Json() {
	}

	/** Builds an object from key, value pairs; null values are left out. */
	static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			put(o, (String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String key, Object value) {
		if (value == null) {
			o.remove(key);
		} else if (value instanceof JsonElement) {
			o.add(key, (JsonElement) value);
		} else if (value instanceof Number) {
			o.addProperty(key, (Number) value);
		} else if (value instanceof Boolean) {
			o.addProperty(key, (Boolean) value);
		} else {
			o.addProperty(key, value.toString());
		}
	}

	static JsonArray array(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e.deepCopy());
		}
		return a;
	}

	/** The answer every endpoint gives: resultCode 0 and desc, plus more keys. */
	static JsonObject ok(String desc, Object... keyValues) {
		JsonObject o = obj("resultCode", 0, "desc", desc);
		JsonObject more = obj(keyValues);
		for (String key : more.keySet()) {
			o.add(key, more.get(key));
		}
		return o;
	}

	static JsonObject fail(String desc) {
		return obj("resultCode", 1, "desc", desc);
	}

	static JsonObject parse(String text) {
		try {
			JsonElement e = JsonParser.parseString(text == null ? "" : text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	/** The value as text, or null when missing, null or empty. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e instanceof JsonNull || !e.isJsonPrimitive()) {
			return null;
		}
		String s = e.getAsString().trim();
		return s.isEmpty() ? null : s;
	}

	/** The first of the keys that holds text. */
	static String first(JsonObject o, String... keys) {
		for (String key : keys) {
			String s = str(o, key);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	static BigDecimal money(JsonObject o, String key) {
		try {
			String s = str(o, key);
			return s == null ? null : new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int integer(JsonObject o, String key, int fallback) {
		try {
			String s = str(o, key);
			return s == null ? fallback : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The time as the app shows it, e.g. 2024-01-05 09:30:00. */
	static String time(Date d) {
		return time("yyyy-MM-dd HH:mm:ss", d);
	}

	/** The time in the pattern, e.g. "yyyyMMddHHmmss" or "yyyy-MM-dd HH:mm:ss". */
	static String time(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}
}
