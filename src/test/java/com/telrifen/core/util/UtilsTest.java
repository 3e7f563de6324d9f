/*
 * Unit tests for the helper classes. They check that MD5Utils hashes its arguments independently
 * of their order, that ListSplitUtils cuts lists and arrays into fixed-size batches, and that
 * ClassUtils reads generic arguments from a class's superclass and interfaces.
 */
package com.telrifen.core.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class UtilsTest {

    @Test
    public void md5IgnoresOrder() {
        assertEquals(MD5Utils.md5("a", "b", "c"), MD5Utils.md5("c", "a", "b"));
        assertNotEquals(MD5Utils.md5("a", "b"), MD5Utils.md5("a", "c"));
    }

    @Test
    public void batchListAndArray() {
        List<List<Integer>> batches = new ArrayList<>();
        // Five items in batches of 2 give [1,2], [3,4] and a shorter last batch [5].
        ListSplitUtils.batchList(Arrays.asList(1, 2, 3, 4, 5), 2, batches::add);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), batches);

        List<List<String>> arrays = new ArrayList<>();
        ListSplitUtils.batchArray(new String[]{"a", "b", "c"}, 2, array -> arrays.add(Arrays.asList(array)));
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")), arrays);

        List<List<Long>> ids = new ArrayList<>();
        ListSplitUtils.batchArray(new Long[]{1L, 2L, 3L}, 2, array -> ids.add(Arrays.asList(array)));
        assertEquals(Arrays.asList(Arrays.asList(1L, 2L), Arrays.asList(3L)), ids);
    }

    /**
     * The superclass ArrayList<Integer> yields Integer. Of the two interfaces, only
     * Comparable<String> has a type argument, so String is the only interface result.
     */
    static class Typed extends ArrayList<Integer> implements Serializable, Comparable<String> {
        @Override
        public int compareTo(String o) {
            return 0;
        }
    }

    @Test
    public void genericArguments() {
        assertEquals(Collections.singletonList(Integer.class), ClassUtils.getClassSuperPattern(Typed.class));
        assertEquals(Collections.singletonList(String.class), ClassUtils.getClassInterfacePattern(Typed.class));
        assertEquals(Collections.emptyList(), ClassUtils.getClassSuperPattern(Object.class));
        // The raw ArrayList.class and Object have no concrete generic arguments here, so the
        // results are empty.
        assertEquals(Collections.emptyList(), ClassUtils.getClassSuperPattern(ArrayList.class));
        assertEquals(Collections.emptyList(), ClassUtils.getClassInterfacePattern(Object.class));
    }
}
