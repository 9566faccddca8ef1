// Stand-in for the Meta Audience Network SDK's ad type.
package com.facebook.ads;

public interface Ad {
}
