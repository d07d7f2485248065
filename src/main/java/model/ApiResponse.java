package model;

/**
 * 后台应答 {"code":200,"msg":"ok","data":...}
 */
public class ApiResponse {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
