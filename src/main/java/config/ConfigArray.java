package config;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array. get(i) gives an object element as a ConfigObject; an index outside the array
 * throws.
 */
public class ConfigArray {
    private final JSONArray json;

    public ConfigArray(JSONArray json) {
        this.json = json;
    }

    public int size() {
        return json.length();
    }

    public Object get(int index) {
        try {
            // An index outside the array throws JSONException, which is rethrown unchecked below.
            return ConfigObject.wrap(json.get(index));
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public int getInt(int index) {
        try {
            return json.getInt(index);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ConfigObject getObject(int index) {
        // Throws ClassCastException when the element is not an object.
        return (ConfigObject) get(index);
    }
}
