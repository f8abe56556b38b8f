/*
 * Runs as a started Android service that listens to both the GPS and network location providers.
 * It keeps the best fix seen so far in a static field and pushes each improved fix to one static
 * LocationChangeListener. A fix replaces the stored one only when isBetterLocation accepts it,
 * weighing age against accuracy and provider. onStart registers the provider listener and a
 * receiver for the STOP_SERVICE broadcast; that broadcast, or onDestroy, removes updates and
 * clears the shared state. Because the best location, the listener and isRunning are static, other
 * classes read or set them without binding, and setLocationListener should be called before fixes
 * arrive or they are stored without being delivered.
 */
package com.sysazo.huailai.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class LocationService extends Service {
    
    private final String tag = "LocationService";
    
    /**
     * Action string of the broadcast that LocationReceiver listens for to shut the service down.
     */
    public static final String START_SERVICE = "com.sysazo.ituji.START_SERVICE";
    
    public static final String STOP_SERVICE = "com.sysazo.ituji.STOP_SERVICE";
    
    /**
     * Used in milliseconds in two places: as the minimum interval passed to
     * requestLocationUpdates, and as the window in isBetterLocation within which a fix counts as
     * neither much newer nor much older.
     */
    private static final long DURATION = 5000;
    
    /**
     * Set true in onStart and false in onDestroy, so callers can check whether the service is
     * active without binding to it.
     */
    public static boolean isRunning = false;
    
    private LocationManager mLocationManager = null;
    
    private LocationListener mLocationListener = null;
    
    /**
     * Static so getCurrentBestLocation works from outside the service; it is cleared on the stop
     * broadcast and in onDestroy, so callers must expect null.
     */
    private static Location currentBestLocation = null;
    
    private IntentFilter filter = null;
    
    private LocationReceiver locationReceiver = null;
    
    /**
     * Single static receiver of updates; while it is null, sendLocationUpdate drops fixes
     * silently.
     */
    private static LocationChangeListener locationListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started and stopped, not bound.
        return null;
    }

    @Override
    public void onCreate() {        
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	isRunning = true;
        // The receiver registered here is unregistered in onDestroy, so the two must stay paired.
        filter = new IntentFilter();
        filter.addAction(STOP_SERVICE);
        locationReceiver = new LocationReceiver();
        registerReceiver(locationReceiver, filter);
        // One listener serves both providers, so GPS and network fixes compete through the same
        // isBetterLocation check.
        mLocationListener = new LocationListener() {  
            @Override  
            public void onStatusChanged(String provider, int status, Bundle extras) {}  
            @Override  
            public void onProviderEnabled(String provider){}  

            @Override  
            public void onProviderDisabled(String provider){}  
            
            @Override
            public void onLocationChanged(Location location) {             
                // The static best location is compared before it is replaced; only accepted fixes
                // reach the callback.
                if (isBetterLocation(location, currentBestLocation)) { 
                    currentBestLocation = location;  
                    sendLocationUpdate(currentBestLocation);
                }
            }
        }; 
        // 获得最近更新位置;  
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DURATION, 0, mLocationListener); 
        // A minimum distance of 0 means updates are limited only by the DURATION interval.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, DURATION, 0, mLocationListener);
        // The cached network fix is consulted only when the GPS provider has no cached fix, and it
        // goes through the same comparison and callback as live updates.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); 
        if (location == null) { 
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
            if(location != null) {
                if (isBetterLocation(location, currentBestLocation)) { 
                    currentBestLocation = location;  
                    sendLocationUpdate(currentBestLocation);
                }
            }
        }
    }
    
    public static Location getCurrentBestLocation() {
        return currentBestLocation;
    }
    
    public static void setCurrentBestLocation(Location currentLocation) {
        currentBestLocation = currentLocation;
    }

    private void sendLocationUpdate(Location location) {
        // The null check lets fixes be recorded before any listener is set; they are not replayed
        // when one is set later.
        if (locationListener != null)
            locationListener.onCurrentLocation(location);
    }

    @Override
    public void onDestroy() {
        // Both checks matter because the STOP_SERVICE receiver may already have removed updates
        // and nulled these fields before stopSelf leads here.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager = null;
        }
        // Precondition: onStart must have run, since locationReceiver is registered only there.
        unregisterReceiver(locationReceiver);
        mLocationListener = null;
        // Unlike the stop broadcast, this path keeps the static locationListener, so a later start
        // delivers to the same listener.
        currentBestLocation = null;
        filter = null;
        isRunning = false;
    }
    
    /**
     * The parameter currentBestLocation shadows the static field. Example: the stored fix is at
     * 10000 ms with 30 m accuracy and a new fix from the same provider is at 12000 ms with 50 m.
     * timeDelta 2000 lies inside ±5000 and the fix is newer. accuracyDelta 20 is less accurate but
     * not over 200, so the third branch returns true. With 250 m the delta is 220 and the result
     * is false.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {  
        if (currentBestLocation == null) {  
            return true;  
        }  

        // 迟点进来的都更新;  
        long timeDelta = location.getTime() - currentBestLocation.getTime();  
        // Times come from Location.getTime in milliseconds, the same unit as DURATION.
        boolean isSignificantlyNewer = timeDelta > DURATION;  
        boolean isSignificantlyOlder = timeDelta < -DURATION;  
        boolean isNewer = timeDelta > 0;  

        if (isSignificantlyNewer) {  
            return true;  
            // 延误太多;  
        } else if (isSignificantlyOlder) {  
            return false;  
            // 延误了一点点;  
        }  

        // 位置精度高的一定准;  
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());  
        // The cast truncates the float difference toward zero, so differences under 1 m, such as
        // 30.6 versus 30.0, count as equal accuracy.
        boolean isLessAccurate = accuracyDelta > 0;  
        boolean isMoreAccurate = accuracyDelta < 0;  
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;  

        // 是否同一提供者;  
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());  

        // Past the time checks, a more accurate fix wins even if it is up to 5 s older.
        if (isMoreAccurate) {  
            return true;  
        } else if (isNewer && !isLessAccurate) {  
            return true;  
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {  
            return true;  
        }  
        return false;  
    }  

    /**
     * Two null providers count as the same; a null and a non-null provider do not.
     */
    private boolean isSameProvider(String provider1, String provider2) {  
        if (provider1 == null) {  
            return provider2 == null;  
        }  
        return provider1.equals(provider2);  
    }  
    
    /**
     * Implemented by whoever calls setLocationListener; onCurrentLocation is invoked on each
     * accepted fix.
     */
    public interface LocationChangeListener {
        /**
         * 位置发生变化
         */
        public void onCurrentLocation(Location currentLocation);
        /**
         * 定位服务状态：true开启，false关闭
         */
        public void onLocationServiceStateChanged(boolean serviceState);
    }
    
    public static void setLocationListener(LocationChangeListener locationListener) {
        LocationService.locationListener = locationListener;
    }
    
    public static LocationChangeListener getLocationListener() {
        return locationListener;
    }
    
    private class LocationReceiver extends BroadcastReceiver {        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(STOP_SERVICE)) {
                // Nulling the manager and listener after removing updates makes onDestroy, reached
                // through stopSelf, skip a second removeUpdates; this path also clears the static
                // listener, which onDestroy keeps.
                if (mLocationManager != null && mLocationListener != null) {
                    mLocationManager.removeUpdates(mLocationListener);
                    mLocationManager = null;
                    mLocationListener = null;
                    currentBestLocation = null;
                    locationListener = null;
                }
                // Runs even if updates were already removed, and ends in onDestroy, which
                // unregisters this receiver.
                stopSelf();
            }
        }
    }
}
