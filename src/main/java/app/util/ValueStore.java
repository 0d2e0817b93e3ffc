/*
 * Maps non-blank string keys to arbitrary values.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    private Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        // Blank keys throw; keys are stored untrimmed, so " a" and "a" differ.
        if ((key == null) || (key.trim().length() == 0)) {
            throw new RuntimeException("invalid key [" + key + "]");
        }
        values.put(key, value);
    }
}
