/*
 * Shared constant holder; the token key is a fixed lowercase string.
 */
package com.telrifen.core.constant;

public class UserConstant {
    // 用户令牌的键名
    public static final String USER_TOKEN = "usertoken";
}
