/*
 * Names the four SQL aggregate functions; val() returns each constant's keyword text, identical to
 * its name.
 */
package com.telrifen.core.component.mp.enums;

public enum FuncKeyword {
    MAX("MAX"),
    MIN("MIN"),
    SUM("SUM"),
    AVG("AVG");

    private final String keyword;

    FuncKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public String val() {
        return keyword;
    }
}
