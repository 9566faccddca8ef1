// Stand-in for the Meta Audience Network SDK's ad error: no ad is requested, so none is made.
package com.facebook.ads;

public class AdError {
}
