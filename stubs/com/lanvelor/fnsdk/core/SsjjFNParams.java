package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/** Replacement for the FN SDK core's parameters: string values, and object values beside them. */
public class SsjjFNParams extends HashMap<String, String> {
    private final HashMap<String, Object> objs = new HashMap<String, Object>();

    public Object getObj(String key) {
        return objs.get(key);
    }

    public void putObj(String key, Object value) {
        objs.put(key, value);
    }
}
