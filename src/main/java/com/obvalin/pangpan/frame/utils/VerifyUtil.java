/*
 * Tests whether a whole string matches a regular expression; a null value is rejected without
 * matching.
 */
package com.obvalin.pangpan.frame.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class VerifyUtil {

    public static boolean regExpVerify(String value, String regex) {
        return value != null && Pattern.matches(regex, value);
    }
}
