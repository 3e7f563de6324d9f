/*
 * Hashes several strings, joined in sorted order, into one hex MD5 digest.
 */
package com.telrifen.core.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.util.DigestUtils;

public class MD5Utils {

    public static String md5(String... values){
        List<String> list = Arrays.asList(values);
        // Sorting makes the digest independent of argument order. An array passed directly as
        // varargs is reordered in place.
        Collections.sort(list);
        String objStr = "";
        for(String s : list){
            objStr += s;
        }
        return DigestUtils.md5DigestAsHex(objStr.getBytes());
    }
}
