/*
 * Gets one location fix from the location SDK and reports it to a view, with a timeout fallback.
 * getBDLocation builds and starts a fresh client, then schedules a Handler runnable that ticks
 * once per second. A real fix in onReceiveLocation cancels the runnable. If the runnable runs out
 * of ticks first, the view gets null instead. Both paths end in setupReceiveLocation, which stops
 * the client and clears the field.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belnevia.app.im.activity.iview.IBDLocationView;

public class BDLocationPresenter implements BDLocationListener {
    public LocationClient mLocationClient;
    private Handler handler = null;
    private Runnable runnable = null;
    /**
     * Counts timeout ticks; reset to 0 on each getBDLocation call.
     */
    private int num = 0;
    /**
     * Set when a real fix arrives, so the timeout path does not report a second, null result.
     */
    private boolean isInsideOnReceiveLocation = false;
    Context mContext;
    IBDLocationView mView;

    public BDLocationPresenter(Context pContext, IBDLocationView pView) {
        mContext = pContext;
        mView = pView;
        // Created on the constructing thread, so the timeout runnable is posted to that thread's
        // looper.
        handler = new Handler();
    }


    /**
     * Each call creates a new client and starts a fresh timeout. setupReceiveLocation stops that
     * client and clears the field once a result or timeout arrives.
     */
    public void getBDLocation() {
        // Resetting both flags lets the presenter be reused for another request after a previous
        // one finished.
        num = 0;
        isInsideOnReceiveLocation = false;
        mLocationClient = new LocationClient(mContext);
        // 注册百度定位监听类
        mLocationClient.registerLocationListener(this);
        initLocation();
        mLocationClient.start();

        //定位超时检测，每秒计数一次，计满3次仍未收到结果则结束定位
        runnable = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                if (num >= 3) {
                    Log.e("num>=3", "" + num);
                    handler.removeCallbacks(runnable);
                    if (!isInsideOnReceiveLocation) {
                        setupReceiveLocation(null);
                    }

                } else {
                    num++;
                    handler.postDelayed(this, 1000);
                    Log.e("num", "" + num);
                }
            }
        };

        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Log.e("onReceiveLocation", "onReceiveLocation");
        isInsideOnReceiveLocation = true;
        // Cancels the pending tick so the timeout cannot fire after a result has already been
        // delivered.
        handler.removeCallbacks(runnable);
        setupReceiveLocation(bdLocation);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式;
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // default GCJ02
        // 返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔，需要大于等于1000ms才有效
        option.setScanSpan(0);

        // 可选，设置定位同时是否需要返回地址描述
        option.setIsNeedAddress(true);
        // 可选，设置是否使用gps
        option.setOpenGps(true);
        // 可选，设置是否在GPS有效时按固定频率输出GPS结果
        option.setLocationNotify(false);
        // 可选，定位SDK内部是一个SERVICE，并放到了独立进程, 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        // 可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);
        // 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(false);
        // 可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(false);
        mLocationClient.setLocOption(option);
    }

    private void setupReceiveLocation(BDLocation bdLocation) {
        mView.onGetBDLocation(bdLocation);
        // Stops the client started in getBDLocation, and nulls the field so each request uses its
        // own client.
        mLocationClient.stop();
        mLocationClient = null;
    }
}
