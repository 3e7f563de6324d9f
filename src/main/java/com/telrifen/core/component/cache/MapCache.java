/*
 * Keeps cached values in one HashMap and their expiry records in a second HashMap under the same
 * key, so every put, remove and clear touches both. Expiry is checked lazily: get drops an expired
 * key when it is read, while clearExpired sweeps every key at once. A record whose expiry time is
 * 0 never expires.
 */
package com.telrifen.core.component.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * kcloud的本地缓存的实现
 */
public class MapCache implements KCache {
    private Map<String, Object> cacheMap;
    private Map<String, ExpiredObject> expiredObject;

    public MapCache() {
        cacheMap = new HashMap<>();
        expiredObject = new HashMap<>();
    }

    public void put(String name, Object value) {
        cacheMap.put(name, value);
        // A default ExpiredObject has expiry 0, so entries stored this way never expire.
        expiredObject.put(name, new ExpiredObject());
    }

    public void put(String name, Object value, TimeUnit timeUnit, Long expiredTime) {
        cacheMap.put(name, value);
        // The expiry is fixed at put time as the current millis plus the duration, e.g. 5 SECONDS
        // gives now+5000. A null expiredTime throws NullPointerException when it is unboxed to the
        // long constructor parameter.
        expiredObject.put(name, new ExpiredObject(timeUnit, expiredTime));
    }

    public Object get(String name) {
        ExpiredObject expiredObject = this.expiredObject.get(name);
        // A key with no expiry record is treated as absent, whatever cacheMap holds.
        if (expiredObject != null) {
            if (expiredObject.isExpired()) {
                this.remove(name);
                return null;
            } else {
                return cacheMap.get(name);
            }
        } else {
            return null;
        }
    }

    public void remove(String name) {
        cacheMap.remove(name);
        expiredObject.remove(name);
    }

    public void clear() {
        cacheMap.clear();
        expiredObject.clear();
    }

    /**
     * Expired entries that have not yet been purged are still counted, because size does not check
     * expiry.
     */
    public int size() {
        return this.cacheMap.size();
    }

    public void clearExpired() {
        // Keys are collected first and removed afterwards, because changing a HashMap inside its
        // forEach throws ConcurrentModificationException.
        List<String> prepareKeys = new ArrayList<>();
        this.expiredObject.forEach((s, object) -> {
            if (object.isExpired()) {
                prepareKeys.add(s);
            }
        });
        prepareKeys.forEach(p -> {
            this.expiredObject.remove(p);
            this.cacheMap.remove(p);
        });
    }

    @Override
    public boolean exist(String name) {
        // A stored null value also reports false, since get cannot tell it apart from a missing or
        // expired key.
        return this.get(name) != null;
    }


    static class ExpiredObject {
        private Long expiredTime;

        public ExpiredObject() {
            expiredTime = 0L;
        }

        public ExpiredObject(TimeUnit timeUnit, long time) {
            long millis = timeUnit.toMillis(time);
            expiredTime = new Date().getTime() + millis;
        }

        public boolean isExpired() {
            // 0 表示永不过期
            if (expiredTime == 0L) {
                return false;
            }
            Date now = new Date();
            // The comparison is strictly greater, so an entry is still live at exactly its expiry
            // millisecond.
            if (now.getTime() > expiredTime) {
                return true;
            } else {
                return false;
            }
        }

    }
}
