package net.nordazo.newspaper.model;

/**
 * Reply of the backend without a payload: {"code":200,"msg":"..."}.
 * The typed replies extend it with their "data".
 */
public class BaseResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
