/*
 * Builds the home screen list: each HomeEntity row picks one of four layouts by its view type, and
 * convert fills that layout. ITEM_GRID turns the row's services and their leaf services into icon
 * and child entries for a CustomGroup. ITEM_ADS shows a banner image that opens its action URL in
 * WebViewActivity. Type 3 embeds a MessageAdapter list, and type 4 shows one or two large service
 * tiles whose taps go to the shared ServicePresenter.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.activity.adpater.base.BaseAdapterHelper;
import com.belnevia.app.im.activity.adpater.base.MultiItemTypeSupport;
import com.belnevia.app.im.activity.adpater.base.QuickAdapter;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.entity.HomeEntity;
import com.belnevia.app.im.network.BelneviaImageLoader;
import com.belnevia.app.im.presenter.ServicePresenter;
import com.belnevia.app.im.thirdlibray.dragexpandgrid.model.DargChildInfo;
import com.belnevia.app.im.thirdlibray.dragexpandgrid.model.DragIconInfo;
import com.belnevia.app.im.thirdlibray.dragexpandgrid.view.CustomGroup;
import com.belnevia.app.im.util.viewuitil.ViewUtils;
import com.belnevia.app.im.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面的adpater
 */
public class HomeAdpater extends QuickAdapter<HomeEntity> {

    private ServicePresenter servicePresenter;
    public HomeAdpater(Context context) {
        // The public constructor always uses the multi-type setup from initMultiItemType, then
        // creates the presenter that handles tile taps in convert.
        this(context, initMultiItemType());
        servicePresenter = new ServicePresenter(context);
    }

    public static MultiItemTypeSupport<HomeEntity> initMultiItemType() {
        MultiItemTypeSupport<HomeEntity> multiItemTypeSupport = new MultiItemTypeSupport<HomeEntity>() {
            @Override
            public int getLayoutId(int viewType) {
                // Any view type outside the four cases gets layout id 0.
                int layoutId = 0;
                switch (viewType) {
                    case HomeEntity.ITEM_GRID: {
                        layoutId = R.layout.item_home_grid;
                        break;
                    }
                    case HomeEntity.ITEM_ADS: {
                        layoutId = R.layout.item_home_ads;
                        break;
                    }
                    case 3: {
                        layoutId = R.layout.item_list;
                        break;
                    }
                    case 4:{
                        layoutId = R.layout.item_home_grid2;
                        break;
                    }
                }

                return layoutId;
            }

            @Override
            public int getItemViewType(int position, HomeEntity homeEntity) {
                // The entity's own view type drives both the layout choice here and the branch
                // taken in convert.
                return homeEntity.getViewType();
            }
        };
        return multiItemTypeSupport;
    }

    protected HomeAdpater(final Context context, MultiItemTypeSupport<HomeEntity> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final HomeEntity item) {
        switch (item.getViewType()) {
            case HomeEntity.ITEM_GRID: {
                CustomGroup customGroup = helper.getView(R.id.service_group);
                ArrayList<DragIconInfo> iconInfoList = new ArrayList<DragIconInfo>();
                List<BelneviaService> belneviaServices = item.getBelneviaServices();
                // A row with no services still calls initIconInfo, with an empty list.
                if (belneviaServices != null) {
                    for (BelneviaService belneviaService : belneviaServices) {
                        // Each service becomes one icon whose children come from getChildList, and
                        // the icon keeps a reference to its service.
                        DragIconInfo dragIconInfo = new DragIconInfo(1, belneviaService.getServiceName(),
                                R.drawable.ic_launcher, 100, getChildList(belneviaService));
                        dragIconInfo.setBelneviaService(belneviaService);
                        iconInfoList.add(dragIconInfo);
                    }
                }
                customGroup.initIconInfo(iconInfoList);
                break;
            }
            case HomeEntity.ITEM_ADS: {
                // Without a message the ad row is left unfilled and gets no click listener.
                if (item.getBelneviaMessage() != null){
                    ImageView imageView = helper.getView(R.id.home_ad_iv);
                    // Both the image and the click target run the message's paths through
                    // AppSetting.getFullUrl.
                    BelneviaImageLoader.getInstance().displayImg(imageView, AppSetting.getFullUrl(item.getBelneviaMessage().getThumbUrl()));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl(item.getBelneviaMessage().getActionUrl()));
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            }
            case 3: {
                NoScrollListView noScrollListView = helper.getView(R.id.msg_lv);
                // A new MessageAdapter is made each time this row is bound, over the row's message
                // list.
                MessageAdapter messageAdapter = new MessageAdapter(context, R.layout.item_home_msg, item.getBelneviaMessages());
                noScrollListView.setAdapter(messageAdapter);
                ViewUtils.setListViewHeight(noScrollListView);
                break;
            }
            case 4: {
                LinearLayout firstLl = helper.getView(R.id.first_ll);
                LinearLayout secondLl = helper.getView(R.id.second_ll);
                ImageView first_iv = helper.getView(R.id.first_service_iv);
                ImageView second_iv = helper.getView(R.id.second_service_iv);
                TextView first_tv = helper.getView(R.id.first_tv);
                TextView second_tv = helper.getView(R.id.second_tv);
                // The tile count follows the list size: one service shows only the first tile and
                // two show both; any other size leaves the tiles' visibility and content as they
                // were.
                if (item.getBelneviaServices().size() == 1) {
                    firstLl.setVisibility(View.VISIBLE);
                    secondLl.setVisibility(View.GONE);
                    BelneviaService firstService = item.getBelneviaServices().get(0);
                    Log.e("firstService", firstService.toString());
                    first_tv.setText(firstService.getServiceName());
                    BelneviaImageLoader.getInstance().displayImg(first_iv, firstService.getLargeIconUrl());
                    // Color.parseColor needs a color string such as "#FF8800" and throws
                    // IllegalArgumentException for anything it cannot parse.
                    firstLl.setBackgroundColor(Color.parseColor(firstService.getBackgroundColor()));
                }else if (item.getBelneviaServices().size() == 2){
                    firstLl.setVisibility(View.VISIBLE);
                    secondLl.setVisibility(View.VISIBLE);
                    BelneviaService firstService = item.getBelneviaServices().get(0);
                    Log.e("firstService", firstService.toString());
                    first_tv.setText(firstService.getServiceName());
                    BelneviaImageLoader.getInstance().displayImg(first_iv, firstService.getLargeIconUrl());
                    firstLl.setBackgroundColor(Color.parseColor(firstService.getBackgroundColor()));

                    BelneviaService secondService = item.getBelneviaServices().get(1);
                    Log.e("secondService", secondService.toString());
                    second_tv.setText(secondService.getServiceName());
                    BelneviaImageLoader.getInstance().displayImg(second_iv, secondService.getLargeIconUrl());
                    secondLl.setBackgroundColor(Color.parseColor(secondService.getBackgroundColor()));
                }


                // Listeners are set on every bind; when tapped, the first tile sends service 0 and
                // the second sends service 1 to the presenter.
                firstLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        servicePresenter.doServiceClick(item.getBelneviaServices().get(0));
                    }
                });

                secondLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        servicePresenter.doServiceClick(item.getBelneviaServices().get(1));
                    }
                });
                break;
            }
            default:break;
        }
    }


    /**
     * Maps a service's leaf services to child entries keyed by provider service id and name, each
     * keeping its service; a null leaf list gives an empty list.
     */
    public ArrayList<DargChildInfo> getChildList(BelneviaService belneviaService) {
        ArrayList<DargChildInfo> childList = new ArrayList<DargChildInfo>();
        if (belneviaService.getLeafList() != null) {
            List<BelneviaService> childServiceList = belneviaService.getLeafList();
            for (BelneviaService childService : childServiceList) {
                DargChildInfo dargChildInfo = new DargChildInfo(childService.getProviderServiceId(), childService.getServiceName());
                dargChildInfo.setBelneviaService(childService);
                childList.add(dargChildInfo);
            }
        }
        return childList;
    }
}
