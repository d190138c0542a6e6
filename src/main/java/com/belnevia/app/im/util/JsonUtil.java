package com.belnevia.app.im.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through Gson. Bad or null input gives null (parse) or the default (getters); nothing throws.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T parseJsonObj(String json, Class<T> cls) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * @return a mutable ArrayList, or null
	 */
	public static <T> List<T> parseJson2List(String json, Class<T> cls) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, TypeToken.getParameterized(java.util.ArrayList.class, cls).getType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String parseObj2Json(Object obj) {
		return GSON.toJson(obj);
	}

	/**
	 * @return the value's text (objects and arrays as JSON), or null when absent
	 */
	public static String getJson2String(String json, String key) {
		JsonElement value = get(json, key);
		if (value == null) {
			return null;
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	public static String getString(String json, String key, String defValue) {
		JsonElement value = get(json, key);
		return value == null || !value.isJsonPrimitive() ? defValue : value.getAsString();
	}

	/**
	 * The default when the body is not a JSON object, has no such key, or the value is not a number.
	 */
	public static int getInt(String json, String key, int defValue) {
		JsonElement value = get(json, key);
		if (value == null || !value.isJsonPrimitive()) {
			return defValue;
		}
		try {
			return value.getAsInt();
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	private static JsonElement get(String json, String key) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			JsonElement root = JsonParser.parseString(json);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonElement value = ((JsonObject) root).get(key);
			return value == null || value.isJsonNull() ? null : value;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
