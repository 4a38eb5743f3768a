/*
 * Wraps an org.json object; wrap turns nested JSONObject and JSONArray values into ConfigObject
 * and ConfigArray and passes other values through, so callers can chain getObject and getArray.
 */
package config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from the backend or the ad settings. Nested objects and arrays come back
 * wrapped; a missing or mistyped value throws an unchecked exception.
 */
public class ConfigObject {
    private final JSONObject json;

    public ConfigObject(JSONObject json) {
        this.json = json;
    }

    public static ConfigObject parse(String text) {
        try {
            return new ConfigObject(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new ConfigObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new ConfigArray((JSONArray) value);
        }
        return value;
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public ConfigObject getObject(String key) {
        // opt gives null for a missing key, so this returns null then; a value of another type
        // fails the cast with ClassCastException.
        return (ConfigObject) wrap(json.opt(key));
    }

    public ConfigArray getArray(String key) {
        return (ConfigArray) wrap(json.opt(key));
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            // A missing key or a value that can't be read as an int ends here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public String getString(String key) {
        // A missing key gives null; a present value that is not a string comes back as its string
        // form.
        return json.optString(key, null);
    }

    public String toJsonString() {
        return json.toString();
    }
}
