/*
 * Wraps androidx Pools so that acquire falls back to a Factory when the backing pool is empty, and
 * release runs a Resetter before handing the object back. Objects implementing Poolable have their
 * StateVerifier marked recycled on release and unmarked on acquire. Every public builder uses a
 * SynchronizedPool of the given size. The list pool clears lists on release, and the default list
 * pool holds 20.
 */
package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Shared do-nothing resetter for Poolable pools; those objects are tracked through the
     * StateVerifier flag rather than cleared.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return create(new Pools.SynchronizedPool<>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Emptied on release so the next caller to acquire gets an empty list, not
                // leftover elements.
                object.clear();
            }
        });
    }

    public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
        return create(new Pools.SynchronizedPool<>(size), factory);
    }

    private static <T extends Poolable> Pools.Pool<T> create(Pools.Pool<T> pool, Factory<T> factory) {
        return create(pool, factory, FactoryPools.<T>noopResetter());
    }

    private static <T> Pools.Pool<T> create(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> noopResetter() {
        // Unchecked cast: NOOP_RESETTER never touches its argument, so one instance serves every
        // T.
        return (Resetter<T>) NOOP_RESETTER;
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public interface Factory<T> {

        T create();
    }

    public interface Resetter<T> {

        void reset(T object);
    }

    public interface Poolable {

        StateVerifier getStateVerifier();
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            // A null from the backing pool means it is empty, so the factory builds a new object
            // instead.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T list) {
            if (list instanceof Poolable) {
                ((Poolable) list).getStateVerifier().setRecycled(true);
            }
            resetter.reset(list);
            // The reset happens before the object is offered back. If the pool is full, release
            // returns false and the reset object is simply dropped.
            return pool.release(list);
        }
    }
}
