/*
 * Base for request value objects: subclasses turn their fields into request parameters, both as a
 * map and as a JSON object, while callers add headers into a shared map.
 */
package com.norvatia.nlp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

abstract class NLPVO {
    protected Map<String, Object> paramsMap = new HashMap<String, Object>();
    protected JSONObject paramsJson = new JSONObject();
    protected Map<String, Object> headersMap = new HashMap<String, Object>();
    
    
    public Map<String, Object> getHeadersMap() {
        return headersMap;
    }


    /**
     * Stores the header and returns the same live map, so the result reflects every header set so
     * far.
     */
    public Map<String, Object> setHeader(String key, Object value) {
        this.headersMap.put(key, value);
        return this.headersMap;
    }


    public abstract Map<String, Object> getParamsMap();
    
    public abstract JSONObject getParamsJson();
}
