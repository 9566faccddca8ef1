// Stand-in for Glide's StateVerifier, whose setRecycled is package-private in Glide's own package:
// it records whether a pooled object FactoryPools hands out is back in its pool.
package com.bumptech.glide.t.l;

public class StateVerifier {

    private volatile boolean recycled;

    /** Called with false when the object leaves the pool and true when it is released. */
    public void setRecycled(boolean isRecycled) {
        if (isRecycled && recycled) {
            throw new IllegalStateException("Already released");
        }
        recycled = isRecycled;
    }
}
