/*
 * Turns a key-value map into a JSON request body tagged as application/json with a UTF-8 charset.
 */
package com.pellevel.hongapp.net;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    private static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json;charset=UTF-8");

    public static RequestBody createJsonRequest(HashMap<String, Object> hashMap) {
        // Keys become JSON names in HashMap iteration order, so field order in the body is not
        // fixed.
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
