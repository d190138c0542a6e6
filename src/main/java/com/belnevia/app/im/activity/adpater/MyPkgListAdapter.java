/*
 * Binds each package entry to a list row, showing the courier name, the bill number and a status
 * label whose text and color depend on the status code. convert picks the label from the status
 * string. For signed-for and returned packages it also calls setupOtherTv to show a second label,
 * and every other status hides that label. What the second label shows depends on the type fixed
 * at construction: type 0 shows a fixed prompt, and type 1 turns the item's rating level into a
 * label and color.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.MyPkgListItem;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class MyPkgListAdapter extends QuickAdapter<MyPkgListItem> {

    /**
     * Kept so that color resources can be looked up each time a row is bound.
     */
    private Context mContext;
    /**
     * Chooses the mode of the second label in setupOtherTv: 0 shows a fixed prompt and 1 shows the
     * rating. It is set only in the constructor.
     */
    private int mType;

    /**
     * Main constructor
     *
     * @param context the current Context.
     * @param layoutResId The layout resource id of each item.
     */
    public MyPkgListAdapter(Context context, int layoutResId, int type) {
        super(context, layoutResId);
        mContext = context;
        mType = type;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MyPkgListItem item) {
        helper.setText(R.id.item_my_pkg_express_name_tv, item.expressName);
        helper.setText(R.id.item_my_pkg_bill_tv, item.bill);

        // status must be non-null, since equals is called on it. For SIGNED, completeDeliverTime
        // is placed between a fixed prefix and suffix, so a time of 10:30 appears inside that
        // sentence.
        if (item.status.equals("SIGNED")){
            helper.setText(R.id.item_my_pkg_status_tv, "于" + item.completeDeliverTime + "签收");
            helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_title3));
            setupOtherTv(helper, item);
        }else if (item.status.equals("UNTREAD")){
            helper.setText(R.id.item_my_pkg_status_tv, "已退回");
            helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_title3));
            setupOtherTv(helper, item);
        }else{
            // Hidden here because the row may be recycled from a SIGNED or UNTREAD package that
            // had shown the second label.
            helper.setVisible(R.id.item_my_pkg_other_tv, false);

            if (item.status.equals("STORAGE")){
                helper.setText(R.id.item_my_pkg_status_tv, "已入库");
                helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_price));
            }else if (item.status.equals("APPOINTMENT")){
                helper.setText(R.id.item_my_pkg_status_tv, "已预约");
                helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_price));
            }else if (item.status.equals("TAKEN")){
                helper.setText(R.id.item_my_pkg_status_tv, "派送中");
                helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_title6));
            }else if (item.status.equals("READLY_TO_UNTREAD")){
                helper.setText(R.id.item_my_pkg_status_tv, "准备退回");
                helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_title3));
            }else if (item.status.equals("LOST")){
                helper.setText(R.id.item_my_pkg_status_tv, "丢件");
                helper.setTextColor(R.id.item_my_pkg_status_tv, mContext.getResources().getColor(R.color.text_title3));
            }
        }
    }

    /**
     * Makes the second label visible before filling it, which undoes a hide left by an earlier
     * binding of the recycled row.
     */
    private void setupOtherTv(BaseAdapterHelper helper, MyPkgListItem item){
        helper.setVisible(R.id.item_my_pkg_other_tv, true);
        switch (mType){
            case 0:
                helper.setText(R.id.item_my_pkg_other_tv, "待评价");
                helper.setTextColor(R.id.item_my_pkg_other_tv, mContext.getResources().getColor(R.color.text_price));
                break;
            case 1:
                // Levels 0, 3 and 5 each get their own label and color. Any other level, for
                // example 4, falls to the default label.
                switch (item.level){
                    case 0:
                        helper.setText(R.id.item_my_pkg_other_tv, "差评");
                        helper.setTextColor(R.id.item_my_pkg_other_tv, mContext.getResources().getColor(R.color.text_title8));
                        break;
                    case 3:
                        helper.setText(R.id.item_my_pkg_other_tv, "中评");
                        helper.setTextColor(R.id.item_my_pkg_other_tv, mContext.getResources().getColor(R.color.text_title7));
                        break;
                    case 5:
                        helper.setText(R.id.item_my_pkg_other_tv, "好评");
                        helper.setTextColor(R.id.item_my_pkg_other_tv, mContext.getResources().getColor(R.color.text_mine_member_buy));
                        break;
                    default:
                        helper.setText(R.id.item_my_pkg_other_tv, "未评价");
                        helper.setTextColor(R.id.item_my_pkg_other_tv, mContext.getResources().getColor(R.color.text_mine_member_buy));
                        break;
                }
                break;
        }
    }
}
