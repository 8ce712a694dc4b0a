/*
 * Receives each locating outcome: a success flag, an int that GpsListener sets to 1, and a result
 * text.
 */
package com.dallanex.location;

/**
 * 定位监听器
 */
public interface LocationCallback {
    
    public void onLocationUpdate(boolean locationSucceeded, int locationTime, String locationResult);
    
}
