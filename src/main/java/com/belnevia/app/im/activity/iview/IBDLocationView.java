/*
 * Single callback that hands its implementer a Baidu BDLocation result.
 */
package com.belnevia.app.im.activity.iview;

import com.baidu.location.BDLocation;

public interface IBDLocationView {
    public void onGetBDLocation(BDLocation pLocation);
}
