/*
 * Splits a backend reply into code, msg and a raw data element, then turns data into whatever type
 * the caller asks for. ApiClient.request checks isSuccess, then reads either getMessage or
 * getData(Type).
 */
package com.galvivo.request.net.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 后台的应答 {"code":200,"msg":"ok","data":...}；code 为 200 表示成功
 */
public class JsonResponse {
    private static final Gson gson = new Gson();

    /**
     * These defaults remain when the JSON cannot be read or has no code, because the constructor
     * swallows the exception. isSuccess is then false and getMessage gives the parse-failure text.
     */
    private int code = -1;
    private String message = "数据解析失败";
    private JsonElement data;

    public JsonResponse(String json) {
        try {
            JsonObject obj = gson.fromJson(json, JsonObject.class);
            code = obj.get("code").getAsInt();
            // A missing or null msg becomes an empty string rather than keeping the default text.
            message = obj.has("msg") && !obj.get("msg").isJsonNull() ? obj.get("msg").getAsString() : "";
            data = obj.get("data");
        } catch (Exception e) {
        }
    }

    /** data 解析成 clazz；nullable 为 true 时没有 data 返回 null */
    public <T> T parse(Class<T> clazz, boolean nullable) {
        return getData(clazz);
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public <T> T getData(Class<T> clazz) {
        return getData((Type) clazz);
    }

    /** type 为 String 时给出 data 的 JSON 文字 */
    @SuppressWarnings("unchecked")
    public <T> T getData(Type type) {
        // Missing or JSON-null data gives null whatever type is asked for.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example, data {"a":1} asked as String gives the text {"a":1}, while data "abc" goes
        // through Gson and gives abc without quotes.
        return type == String.class && !data.isJsonPrimitive() ? (T) data.toString() : gson.fromJson(data, type);
    }

    /** data 为列表时按 type 解析（如 ArrayList<X>） */
    public Object getDataList(Type type) {
        // Returns null unless data is a JSON array, so object or primitive data is never parsed
        // here.
        return data == null || !data.isJsonArray() ? null : gson.fromJson(data, type);
    }
}
