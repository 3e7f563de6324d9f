/*
 * Checks that TermException keeps its term code and the placeholders added to it in a chain.
 */
package com.telrifen.core.exception;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TermExceptionTest {

    @Test
    public void termCodeAndPlaceHolders() {
        // addPlaceHolder returns the exception itself, so several placeholders can be chained.
        TermException e = new TermException(40401).addPlaceHolder("name", "book").addPlaceHolder("id", 7);
        assertEquals(Integer.valueOf(40401), e.getTermCode());
        assertEquals("book", e.getPlaceHolder().get("name"));
        assertEquals(7, e.getPlaceHolder().get("id"));
    }
}
