/*
 * Stand-in for the maker's common library (com.selrivik.eartag2.common.utils), which no registry
 * serves: only the members this program calls.
 */
package com.selrivik.eartag2.common.utils;

public enum ResultCode {

    SUCCESS(true, 10000, "操作成功."),
    FAIL(false, 10001, "操作失败.");

    private final boolean success;
    private final int code;
    private final String message;

    ResultCode(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean success() {
        return success;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
