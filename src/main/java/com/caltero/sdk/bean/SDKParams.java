/*
 * A string-to-string configuration map with typed getters that parse the stored text each time
 * they are read. Values are kept as raw strings, and the parsing happens only when a getter is
 * called.
 */
package com.caltero.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    public Map<String, String> configs;

    public SDKParams() {
        configs = new HashMap<String, String>();
    }

    /**
     * Copies each entry through put; a null map leaves the params empty instead of failing.
     */
    public SDKParams(Map<String, String> map) {
        this();
        if (map != null) {
            for (String key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; any other stored text
     * gives false, and a missing key gives null.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = getString(key);
        return value == null ? null : Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    /**
     * Unlike the other numeric getters, a missing key yields 0 rather than null, so a missing key
     * cannot be told apart from a stored "0". Non-numeric text throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    public Short getShort(String key) {
        String value = getString(key);
        return value == null ? null : Short.parseShort(value);
    }

    /**
     * A key stored with a null value and a key that is missing both return null.
     */
    public String getString(String key) {
        return configs.containsKey(key) ? configs.get(key) : null;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    @Override
    public String toString() {
        // Writes one key=value line per entry in HashMap iteration order, which is unspecified.
        StringBuilder builder = new StringBuilder();
        for (String key : configs.keySet()) {
            builder.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return builder.toString();
    }
}
