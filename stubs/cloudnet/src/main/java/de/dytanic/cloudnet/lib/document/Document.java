/*
 * Stand-in for CloudNet's document: the data that a proxy message carries, by key.
 */
package de.dytanic.cloudnet.lib.document;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Document {

    private final Map<String, Object> data = new HashMap<>();

    public Document append(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public String getString(String key) {
        return Objects.toString(data.get(key), null);
    }
}
