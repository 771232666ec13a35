/*
 * Stand-in for the maker's common library (com.selrivik.eartag2.common.utils), which no registry
 * serves: only the members this program calls.
 */
package com.selrivik.eartag2.common.utils;

import lombok.Getter;

/**
 * The body every endpoint answers with; Spring MVC writes it through its getters.
 */
@Getter
public class Result {

    private boolean success;

    private Integer code;

    private String message;

    private Object data;

    public Result(ResultCode resultCode, Object data) {
        this(resultCode.code(), resultCode.message(), resultCode.success());
        this.data = data;
    }

    public Result(Integer code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }
}
