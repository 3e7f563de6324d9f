/*
 * Unit tests for MapCache, used through the KCache interface, covering plain and timed puts,
 * reads, existence checks, size, removal, clearing and expiry.
 */
package com.telrifen.core.component.cache;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapCacheTest {

    @Test
    public void putGetRemoveClear() {
        KCache cache = new MapCache();
        cache.put("a", 1);
        // A timed put takes the unit before the amount, so this entry lives one minute.
        cache.put("b", 2, TimeUnit.MINUTES, 1L);
        assertEquals(1, cache.get("a"));
        assertEquals(2, cache.get("b"));
        assertTrue(cache.exist("b"));
        assertEquals(2, cache.size());
        cache.remove("a");
        assertFalse(cache.exist("a"));
        assertEquals(1, cache.size());
        cache.clear();
        assertEquals(0, cache.size());
    }

    @Test
    public void expiry() throws InterruptedException {
        KCache cache = new MapCache();
        cache.put("forever", 1);
        cache.put("short", 2, TimeUnit.MILLISECONDS, 1L);
        cache.put("gone", 3, TimeUnit.MILLISECONDS, 1L);
        // Sleeping 20 ms outlasts the 1 ms lifetimes of short and gone.
        Thread.sleep(20);
        assertNull(cache.get("short"));
        assertFalse(cache.exist("short"));
        // The expired key that was just read no longer counts, but the untouched expired gone
        // still does: forever plus gone gives 2, and clearExpired then leaves 1.
        assertEquals(2, cache.size());
        cache.clearExpired();
        assertEquals(1, cache.size());
        assertEquals(1, cache.get("forever"));
    }
}
