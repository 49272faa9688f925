/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service that no registry
 * serves): start() reports the platform's last known location, when there is one, to the
 * registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

    private final Context context;
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final Location last = lastKnown();
        // With no last known fix, nothing is ever reported; the stub does no locating of its own,
        // unlike the Baidu client, which runs its own positioning.
        if (last == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) {
                        l.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }
}
