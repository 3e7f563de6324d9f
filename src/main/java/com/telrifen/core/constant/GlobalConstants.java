/*
 * Holds shared constants; CountEnum supplies the two map keys, entity and count.
 */
package com.telrifen.core.constant;

/**
 * 常量表
 */
public final class GlobalConstants {
    public enum CountEnum{
        /**
         * 实体类
         */
        ENTITY,
        /**
         * 数量
         */
        COUNT
    }
}
