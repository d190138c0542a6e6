// Stand-in for Baidu location's LocationClient: reports the platform's last known fix once per start().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private Runnable mPending;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = mOption.mOpenGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (fix == null) {
            fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // When neither provider has a cached fix, no listener is called at all. Baidu's client
        // asks for a fresh location instead.
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        mPending = new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : mListeners) {
                    l.onReceiveLocation(location);
                }
            }
        };
        mMainHandler.post(mPending);
    }

    public void stop() {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
        }
    }
}
