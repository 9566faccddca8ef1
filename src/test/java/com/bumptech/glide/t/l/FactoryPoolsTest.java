/*
 * Tests of Glide's FactoryPools. The list pool clears lists on release and refuses them once full.
 * The factory-backed pool creates only when empty and tells each object's StateVerifier false as
 * it leaves the pool and true as it returns. Item records those calls in told, so their order can
 * be checked as a string.
 */
package com.bumptech.glide.t.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric because FactoryPools asks android.util.Log (native in the plain JVM). */
@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /** A pooled object as Glide's callers make one: it hands out its own state verifier. */
    static class Item implements FactoryPools.Poolable {
        final List<Boolean> told = new ArrayList<>();
        final StateVerifier verifier = new StateVerifier() {
            @Override
            public void setRecycled(boolean isRecycled) {
                told.add(isRecycled);
            }
        };

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void listPoolHandsBackReleasedListsCleared() {
        // Capacity 1: the pool keeps at most one released list.
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(1);
        List<String> list = pool.acquire();
        list.add("row");
        assertTrue(pool.release(list));
        // The pool already holds one list, so this second release is refused.
        assertFalse(pool.release(new ArrayList<String>()));
        assertSame(list, pool.acquire());
        // The list that comes back was cleared on release, so its earlier row is gone.
        assertTrue(list.isEmpty());
        // The pool is now empty, so a new list is made.
        assertNotSame(list, pool.acquire());
    }

    @Test
    public void poolCreatesWhenEmptyAndTellsVerifierOnTakeAndRelease() {
        final List<Item> made = new ArrayList<>();
        Pools.Pool<Item> pool = FactoryPools.create(2, new FactoryPools.Factory<Item>() {
            @Override
            public Item create() {
                Item item = new Item();
                made.add(item);
                return item;
            }
        });
        Item first = pool.acquire();
        assertEquals(1, made.size());
        // A freshly created item is still told false as it is handed out.
        assertEquals("[false]", first.told.toString());
        assertTrue(pool.release(first));
        assertEquals("[false, true]", first.told.toString());
        // The released item is reused, so the factory is not called again and the verifier hears
        // false once more.
        assertSame(first, pool.acquire());
        assertEquals(1, made.size());
        assertEquals("[false, true, false]", first.told.toString());
        // Nothing is left in the pool, so the factory makes a second item.
        assertNotSame(first, pool.acquire());
        assertEquals(2, made.size());
    }
}
