/*
 * Null-tolerant wrappers over org.json. Each reader returns a default or null instead of throwing,
 * so callers can chain lookups on objects that may be missing. Parse and type errors are printed
 * and swallowed.
 */
package com.evralix.fvc.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject parseObject(String json) {
        // Null, empty or whitespace-only input returns null without a parse attempt. Malformed
        // JSON also returns null.
        if (json != null && json.trim().length() > 0) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int optInt(JSONObject jo, String name, int def_value) {
        int value = def_value;
        // isNull is true both for a missing key and for an explicit JSON null, so both give the
        // default. getInt accepts numbers and numeric strings, e.g. "12" gives 12. Any other value
        // leaves the default.
        if (jo != null && !jo.isNull(name)) {
            try {
                value = jo.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {}
        }
        return value;
    }

    public static int optIntDefault(JSONObject jo, String name) {
        return optInt(jo, name, 0);
    }

    /**
     * def_value is an int widened to long, so a default beyond the int range cannot be passed.
     */
    public static long optLong(JSONObject jo, String name, int def_value) {
        long value = def_value;
        if (jo != null && !jo.isNull(name)) {
            try {
                value = jo.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {}
        }
        return value;
    }

    public static long optLongDefault(JSONObject jo, String name) {
        return optLong(jo, name, 0);
    }

    public static String optString(JSONObject jo, String name, String defaultVal) {
        String value = defaultVal;
        if (jo != null && !jo.isNull(name)) {
            try {
                // getString turns non-string values into text, so a number 5 comes back as "5".
                value = jo.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String optStringDefault(JSONObject jo, String name) {
        return optString(jo, name, "");
    }

    public static boolean optBoolean(JSONObject jo, String name, boolean def_value) {
        boolean value = def_value;
        if (jo != null && !jo.isNull(name)) {
            try {
                value = jo.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * There is no isNull check here. A missing key or a non-object value ends in the caught
     * JSONException and returns null.
     */
    public static JSONObject optJSONObject(JSONObject jo, String name) {
        if (jo != null) {
            try {
                return jo.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONObject[] optJSONObjectArray(JSONObject jo, String name) {
        if (jo != null) {
            try {
                JSONArray itemArr = jo.getJSONArray(name);
                if (itemArr != null) {
                    // One element that is not an object makes getJSONObject throw. The whole
                    // result then becomes null, not a partial array.
                    JSONObject jobjArr[] = new JSONObject[itemArr.length()];
                    for (int i = 0; i < itemArr.length(); i++) {
                        jobjArr[i] = itemArr.getJSONObject(i);
                    }
                    return jobjArr;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONArray optJSONArray(JSONObject json, String fieldName) {
        if (json != null) {
            try {
                return json.getJSONArray(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<String> optStringList(JSONObject json, String fieldName) {
        JSONArray tagArr = optJSONArray(json, fieldName);
        List<String> tagList = new ArrayList<String>();

        // Never returns null: a missing field yields an empty list. Elements that fail conversion
        // are skipped, so the list can be shorter than the array.
        if (tagArr!=null && tagArr.length() > 0) {
            for (int i = 0; i < tagArr.length(); i++) {
                try {
                    tagList.add(tagArr.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return tagList;
    }
}
