/*
 * Maps each join-condition comparison keyword to the SQL operator text that getSqlSegment returns;
 * the three LIKE variants all yield the same operator.
 */
package com.telrifen.core.component.mp.enums;

/**
 * 联表条件的比较关键词
 */
public enum QueryKeyword {
    EQ("="),
    NE("<>"),
    GT(">"),
    GE(">="),
    LT("<"),
    LE("<="),
    LIKE("LIKE"),
    LIKE_LEFT("LIKE"),
    LIKE_RIGHT("LIKE"),
    IN("IN"),
    IS_NULL("IS NULL"),
    IS_NOT_NULL("IS NOT NULL");

    private final String keyword;

    QueryKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public String getSqlSegment() {
        return keyword;
    }
}
