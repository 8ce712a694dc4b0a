/*
 * Reports a GPS fix to the GpsManager it is built with. It sets the manager's located flag, passes
 * the coordinates to the manager's callback as a success, and then asks the manager to finish
 * locating. Status and provider changes are only logged.
 */
package com.dallanex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class GpsListener implements LocationListener {

    /**
     * 包含的外面LocationManager
     */
   final GpsManager gpsManager;
   
   
   GpsListener(GpsManager gpsManager){
	   this.gpsManager=gpsManager;
   }

    public void onLocationChanged(Location location) {
    	LogUtil.log("LocationManager","Gps定位成功");
    	// Set before the callback runs, so anything that reads located during or after the
    	// callback sees the fix as obtained.
    	gpsManager.located=true;
        
        // The result text has the form "lat:31.2 lon:121.5", and the int argument is always 1.
        gpsManager.callback.onLocationUpdate(true, 1, "lat:"+location.getLatitude()+" lon:"+location.getLongitude());
        gpsManager.finishLocating();
        
        LogUtil.log("LocationManager","时间："+location.getTime());
        LogUtil.log("LocationManager","经度："+location.getLongitude());
        LogUtil.log("LocationManager","纬度："+location.getLatitude());
        LogUtil.log("LocationManager","海拔："+location.getAltitude());
    }

    public void onStatusChanged(String provider, int status, Bundle arg2) {
        // Status codes other than these three match no case and produce no log.
        switch (status) {
        case LocationProvider.OUT_OF_SERVICE:  // GPS状态为服务区外时。
        	LogUtil.log("LocationManager","当前GPS状态为服务区外状态");
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE: // GPS状态为暂停服务时
        	LogUtil.log("LocationManager","当前GPS状态为暂停服务状态");
            break;
        case LocationProvider.AVAILABLE: // GPS状态为可见时，包括暂停服务后重新继续服务时
        	LogUtil.log("LocationManager","当前GPS状态为可见状态");
            break;
        }
    }
    public void onProviderDisabled(String provider) {
    	LogUtil.log("LocationManager","onProviderDisabled");     //当GPS被disable时回调 
    }

    public void onProviderEnabled(String provider) {
    	LogUtil.log("LocationManager","onProviderEnabled");
    }
    
}
