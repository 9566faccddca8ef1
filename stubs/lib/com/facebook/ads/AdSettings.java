// Stand-in for the Meta Audience Network SDK's settings: ads never load, so nothing is kept.
package com.facebook.ads;

public final class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
