/*
 * Generic backend reply whose code, message and data are filled by deserialization;
 * UrlUtil.isSuccess checks the code.
 */
package model;

/**
 * 后台应答 {"code":200,"msg":"ok","data":...}
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
