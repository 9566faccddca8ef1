/*
 * Holds nine configuration strings, given all at once through the constructor or one at a time
 * through the setters. There is no no-arg constructor, so code that creates an instance must
 * supply every value, and the class is not Serializable.
 */
package com.belnebex.cricworld.model;

public class Index {

    private String APP;
    private String BASE_URL;
    private String HTTPS;
    private String SMALL_ANDROID;
    private String SMALL_IOS;
    private String SMALL_SUB;
    private String SUB_FOLDER;
    private String V2;
    private String V3;

    /**
     * All nine parameters are Strings, so passing two of them in the wrong order still compiles;
     * the order must match the parameter list exactly.
     */
    public Index(String APP, String BASE_URL, String HTTPS, String SMALL_ANDROID, String SMALL_IOS, String SMALL_SUB, String SUB_FOLDER, String v2, String v3) {
        this.APP = APP;
        this.BASE_URL = BASE_URL;
        this.HTTPS = HTTPS;
        this.SMALL_ANDROID = SMALL_ANDROID;
        this.SMALL_IOS = SMALL_IOS;
        this.SMALL_SUB = SMALL_SUB;
        this.SUB_FOLDER = SUB_FOLDER;
        // The parameters v2 and v3 differ from the fields V2 and V3 only in case, so these bare
        // assignments write the fields; setV2 and setV3 rely on the same thing.
        V2 = v2;
        V3 = v3;
    }

    public String getAPP() {
        return APP;
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public String getHTTPS() {
        return HTTPS;
    }

    public String getSMALL_ANDROID() {
        return SMALL_ANDROID;
    }

    public String getSMALL_IOS() {
        return SMALL_IOS;
    }

    public String getSMALL_SUB() {
        return SMALL_SUB;
    }

    public String getSUB_FOLDER() {
        return SUB_FOLDER;
    }

    public String getV2() {
        return V2;
    }

    public String getV3() {
        return V3;
    }

    public void setAPP(String APP) {
        this.APP = APP;
    }

    public void setBASE_URL(String BASE_URL) {
        this.BASE_URL = BASE_URL;
    }

    public void setHTTPS(String HTTPS) {
        this.HTTPS = HTTPS;
    }

    public void setSMALL_ANDROID(String SMALL_ANDROID) {
        this.SMALL_ANDROID = SMALL_ANDROID;
    }

    public void setSMALL_IOS(String SMALL_IOS) {
        this.SMALL_IOS = SMALL_IOS;
    }

    public void setSMALL_SUB(String SMALL_SUB) {
        this.SMALL_SUB = SMALL_SUB;
    }

    public void setSUB_FOLDER(String SUB_FOLDER) {
        this.SUB_FOLDER = SUB_FOLDER;
    }

    public void setV2(String v2) {
        V2 = v2;
    }

    public void setV3(String v3) {
        V3 = v3;
    }
}
