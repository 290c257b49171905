// Stand-in of the Bukkit API; see README.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * A missing key gives false here, whereas Bukkit falls back to defaults from the jar's
     * config.yml.
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    private Number getNumber(String path) {
        Object value = get(path);
        return value instanceof Number ? (Number) value : 0;
    }

    public int getInt(String path) {
        return getNumber(path).intValue();
    }

    public double getDouble(String path) {
        return getNumber(path).doubleValue();
    }
}
