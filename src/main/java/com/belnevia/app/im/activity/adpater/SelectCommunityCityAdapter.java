/*
 * Shows a list of cities in which at most one row is highlighted as selected. The selection is a
 * row index held in mSelectIndex, set either directly through setSelected or by city id through
 * setSelectedCity. convert compares each row's position with that index to choose the indicator
 * visibility, text color and background.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.content.res.Resources;

import com.belnevia.app.im.R;
import com.belnevia.app.im.model.ICityModel;
import com.belnevia.app.im.util.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SelectCommunityCityAdapter extends QuickAdapter<ICityModel.CityInfo> {

    /**
     * -1 matches no position, so no row is highlighted until a selection is made. The index is not
     * checked against the data size.
     */
    private int mSelectIndex = -1;

    private Context mContext;

    /**
     * Main constructor
     *
     * @param context    the current Context.
     */
    public SelectCommunityCityAdapter(Context context) {
        super(context, R.layout.item_select_community_city);
        mContext = context;
    }

    public SelectCommunityCityAdapter(Context ctx, List<ICityModel.CityInfo> datas) {
        super(ctx, R.layout.item_select_community_city, datas);
        mContext = ctx;
    }

    /**
     * Only stores the index. The caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setSelected(int pSelectedIndex) {
        mSelectIndex = pSelectedIndex;
    }

    /**
     * Scans the data in order and selects the first city whose cityId equals the argument, then
     * refreshes the list and returns that city. A blank id or no match returns null and leaves the
     * current selection unchanged. For example, with ids A, B and C, passing B sets index 1.
     */
    public ICityModel.CityInfo setSelectedCity(String cityId) {
        if (!StringUtils.isBlank(cityId)) {
            int size = data.size();
            for (int idx = 0; idx < size; idx++) {
                ICityModel.CityInfo item = data.get(idx);
                if (cityId.equals(item.cityId)) {
                    mSelectIndex = idx;
                    notifyDataSetChanged();
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ICityModel.CityInfo item) {
        helper.setText(R.id.item_select_community_city_cityTxt, item.cityName);

        // 背景区别
        boolean isSelected = helper.getPosition() == mSelectIndex;
        helper.setVisible(R.id.item_select_community_city_selectIndicator, isSelected);
        Resources res = mContext.getResources();
        helper.setTextColor(R.id.item_select_community_city_cityTxt,
                isSelected ? res.getColor(R.color.text_title6) : res.getColor(R.color.text_title1));
        helper.setBackgroundColor(R.id.item_select_community_city_layout,
                isSelected ? res.getColor(R.color.white) : res.getColor(R.color.window_bg));


    }
}
