/*
 * Hands out a brand-new DataStatusStore on every get() call through one shared, stateless factory
 * instance, so callers receive separate stores rather than one cached store.
 */
package com.velrivex.invest.domain;

import dagger.internal.Factory;

public final class CacheFactory implements Factory {

    private static final CacheFactory INSTANCE = new CacheFactory();

    @Override
    public Object get() {
        return provideCache();
    }

    public DataStatusStore provideCache() {
        return createCache();
    }

    public static DataStatusStore createCache() {
        return new DataStatusStore();
    }

    public static CacheFactory getInstance() {
        return INSTANCE;
    }
}
