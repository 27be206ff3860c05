/*
 * Extends a map of text fields with an insertion-ordered map of file parts that ApiRequest reads
 * directly.
 */
package com.evralix.fvc.base;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text fields of a multipart request; put(String, byte[]) adds a JPEG file part.
 */
public class RequestParams extends HashMap<String, String> {
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    public void put(String key, byte[] jpeg) {
        files.put(key, jpeg);
    }
}
