/*
 * Declares a local key-value cache contract: storing with or without a time-to-live, lookup,
 * removal, counting, and purging of expired entries.
 */
package com.telrifen.core.component.cache;

import java.util.concurrent.TimeUnit;

/**
 * kcloud的本地缓存
 */
public interface KCache {

    void put(String name, Object value);

    void put(String name, Object value, TimeUnit timeUnit, Long expiredTime);

    Object get(String name);

    void remove(String name);

    void clear();

    int size();

    void clearExpired();

    boolean exist(String name);


}
