/*
 * Shows communities with at most one row marked as selected by its text color alone. The selected
 * row index lives in mSelectIndex. setSelected sets it directly, and setSelectedCommunity finds it
 * by community id. convert compares each row's position with it.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.content.res.Resources;

import com.belnevia.app.im.R;
import com.belnevia.app.im.model.ICommunityModel;
import com.belnevia.app.im.util.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SelectCommunityCommunityAdapter extends QuickAdapter<ICommunityModel.CommunityInfo> {

    /**
     * -1 matches no position, so no community is highlighted at first.
     */
    private int mSelectIndex = -1;

    private Context mContext;

    /**
     * Main constructor
     *
     * @param context    the current Context.
     */
    public SelectCommunityCommunityAdapter(Context context) {
        super(context, R.layout.item_select_community_community);
        mContext = context;
    }

    public SelectCommunityCommunityAdapter(Context ctx, List<ICommunityModel.CommunityInfo> datas) {
        super(ctx, R.layout.item_select_community_community, datas);
        mContext = ctx;
    }

    /**
     * Does not refresh the list. Call notifyDataSetChanged afterwards so the rows rebind with the
     * new highlight.
     */
    public void setSelected(int pSelectedIndex) {
        this.mSelectIndex = pSelectedIndex;
    }

    /**
     * Searches in order for the first community with this id. On a match it stores that index,
     * refreshes the list and returns the community. A blank id or a miss returns null without
     * touching the selection, so an id not in the list keeps the previous highlight.
     */
    public ICommunityModel.CommunityInfo setSelectedCommunity(String communityId) {
        if (!StringUtils.isBlank(communityId)) {
            int size = data.size();
            for (int idx = 0; idx < size; idx++) {
                ICommunityModel.CommunityInfo item = data.get(idx);
                if (communityId.equals(item.communityId)) {
                    mSelectIndex = idx;
                    notifyDataSetChanged();
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ICommunityModel.CommunityInfo item) {
        helper.setText(R.id.item_select_community_communityTxt, item.communityName);

        // Both colors are set explicitly, so a recycled row loses a previous highlight.
        boolean isSelected = helper.getPosition() == mSelectIndex;
        Resources res = mContext.getResources();
        helper.setTextColor(R.id.item_select_community_communityTxt,
                isSelected ? res.getColor(R.color.text_title6) : res.getColor(R.color.text_title2));


    }
}
