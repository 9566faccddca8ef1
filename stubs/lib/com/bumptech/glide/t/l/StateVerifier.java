// Stand-in for Glide's state verifier (its own is package-private elsewhere), under the name
// FactoryPools calls: it records whether a pooled object is back in its pool.
package com.bumptech.glide.t.l;

public class c_2 {

    private volatile boolean recycled;

    /** Called with false when the object leaves the pool and true when it is released. */
    public void a(boolean isRecycled) {
        if (isRecycled && recycled) {
            throw new IllegalStateException("Already released");
        }
        recycled = isRecycled;
    }
}
