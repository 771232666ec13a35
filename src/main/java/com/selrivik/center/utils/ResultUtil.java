/*
 * A Spring bean that turns an integer outcome into a success or failure Result with a fixed
 * message.
 */
package com.selrivik.center.utils;

import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import org.springframework.stereotype.Component;

@Component
public class ResultUtil {

    public Result result(int i) {
        // Only exactly 0 fails, so 3 or -1 both give SUCCESS.
        if (i == 0) {
            return new Result(ResultCode.FAIL, "处理失败.");
        }
        return new Result(ResultCode.SUCCESS, "处理成功.");
    }
}
