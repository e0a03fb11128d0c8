package com.sollevik.dianxianshequ.constans;

/**
 * The broadcast is not sticky, so receivers must be registered before a fix arrives.
 */
public class Content {
    /**
     * Broadcast of one location fix: extras province, city, longitude, altitude, address.
     */
    public static final String LOCATION_BCR = "com.sollevik.dianxianshequ.LOCATION_BCR";
}
