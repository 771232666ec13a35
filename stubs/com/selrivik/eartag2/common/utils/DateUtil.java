/*
 * Stand-in for the maker's common library (com.selrivik.eartag2.common.utils), which no registry
 * serves: only the members this program calls.
 */
package com.selrivik.eartag2.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Now, cut to the second.
     */
    public Date getTodayDatetime() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(format.format(new Date()));
    }
}
