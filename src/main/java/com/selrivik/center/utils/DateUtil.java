package com.selrivik.center.utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Turns a day such as 2026-12-01 into the bounds of a datetime range on that day; a blank day
 * stays blank, so the query drops that bound.
 */
@Component
public class DateUtil {

    /**
     * Blank or null input is returned unchanged, so null stays null and the caller's isNotBlank
     * check drops the bound.
     */
    public String buildStartDate(String date) {
        return StringUtils.isBlank(date) ? date : date + " 00:00:00";
    }

    /**
     * Paired with le, this bound takes in the whole last second of the day.
     */
    public String buildEndDate(String date) {
        return StringUtils.isBlank(date) ? date : date + " 23:59:59";
    }
}
