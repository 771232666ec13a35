/*
 * Counts '+' characters, one match each: "hm+R1+0+01+end" gives 4 and "" gives 0; a null text
 * throws NullPointerException from matcher.
 */
package com.selrivik.center.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class RegexUtil {

    private static final Pattern PLUS = Pattern.compile("\\+");

    /**
     * How many '+' separators the text holds.
     */
    public int countPlus(String text) {
        Matcher matcher = PLUS.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
