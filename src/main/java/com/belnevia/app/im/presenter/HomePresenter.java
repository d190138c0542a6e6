/*
 * Fills the home screen by requesting the community's service list and the home message list from
 * the model. When a user is cached, it also logs into IM through a LoginPresenter built without a
 * view. Message results are merged with locally stored messages and split by type into a text
 * list, a line ad and an express ad, each sent to its own view callback. A message failure is
 * reported to all three.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;

import com.belnevia.app.im.activity.iview.IHomeView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.model.IHomeModel;
import com.belnevia.app.im.model.impl.HomeModelImpl;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IHomeModel.HomeListener{

    private IHomeModel homeModel;

    private Context context;
    private IHomeView iHomeView;
    private UpdatePresenter updatePresenter ;

    /**
     * Built with the single-argument constructor, so only its IM login is used here.
     */
    private LoginPresenter loginPresenter;



    public HomePresenter(IHomeView iHomeView, Context context) {
        this.context = context;
        homeModel = new HomeModelImpl(this);
        this.iHomeView = iHomeView;
        loginPresenter = new LoginPresenter(context);
    }

    /**
     * Starts both loads and, while a user is cached, the IM login. The two loads report back
     * separately through the HomeListener callbacks.
     */
    public void loadIndexData(){
        loadServeice();
        loadMessage();
        if (AppSetting.getInstance().getBelneviaUser() != null) {
            loginPresenter.loginIM(AppSetting.getInstance().getBelneviaUser().getOpenimID(),"<IM_PASSWORD>");
        }
    }

    /**
     * Does nothing without a cached user; otherwise the request is scoped to the communityId of
     * that user's address.
     */
    public void loadServeice(){
        BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
        if(belneviaUser != null){
            String communityId = belneviaUser.getAddress().communityId;
            homeModel.getServiceList(communityId);
        }
    }

    public void loadMessage(){
         homeModel.getHomeMessage();
    }

    @Override
    public void onLoadServiceSuccess(List<BelneviaService> belneviaServices) {
        iHomeView.onLoadServiceSuccess(belneviaServices);
    }

    @Override
    public void onLoadServiceFail(BelneviaError error) {
        iHomeView.onLoadServiceFail();
    }

    /**
     * Local messages are merged only when the server list has entries. They are inserted at the
     * front, so a stored message of type 2 or 3 is picked over a server one. Example: server types
     * [2,1,3] with stored [5] give the text list [5,1], the type 2 message as line ad and the type
     * 3 message as express ad. A null list yields an empty text list and two null ads.
     */
    @Override
    public void onLoadMessageSuccess(List<BelneviaMessage> belneviaMessages) {
        if (belneviaMessages != null && belneviaMessages.size() > 0) {

            List<BelneviaMessage> dbMessage = queryMsgFromDb();


            if (dbMessage != null && dbMessage.size() > 0) {

                belneviaMessages.addAll(0, dbMessage);
            }
        }
        iHomeView.onLoadMessage(getTextMessageList(belneviaMessages));
        iHomeView.onLineAdSuccess(getAdsMessage(belneviaMessages));
        iHomeView.onExpressAdSuccess(getExpressAdMessage(belneviaMessages));
    }




    @Override
    public void onLoadMessageFail(BelneviaError error) {
        iHomeView.onLoadMessageFail(error);
        iHomeView.onLineAdFail(error);
        iHomeView.onExpressAdFail(error);
    }


    public List<BelneviaMessage> queryMsgFromDb(){
        MessageDao messageDao = new MessageDao();
        List<BelneviaMessage> belneviaMessages = messageDao.queryAllByIdDesc();
        return belneviaMessages;
    }

    /**
     * Returns the first message of type "3" in list order, or null; getAdsMessage does the same
     * for type "2".
     */
    private BelneviaMessage getExpressAdMessage(List<BelneviaMessage> belneviaMessages){
        if(belneviaMessages != null){
            for (BelneviaMessage message:belneviaMessages){
                if(message.getType().equals("3")){
                    return message;
                }
            }
        }
        return null;
    }

    private BelneviaMessage getAdsMessage(List<BelneviaMessage> belneviaMessages){
        if(belneviaMessages != null){
            for (BelneviaMessage message:belneviaMessages){
                if(message.getType().equals("2")){
                    return message;
                }
            }
        }
        return null;
    }


    /**
     * Keeps types "1", "4" and "5" in their original order and leaves out every other type.
     */
    private List<BelneviaMessage> getTextMessageList(List<BelneviaMessage> belneviaMessages){
        List<BelneviaMessage> belneviaMessageList = new ArrayList<>();
        if(belneviaMessages != null){
            for (BelneviaMessage belneviaMessage : belneviaMessages){
                if(belneviaMessage.getType().equals("1") ||
                        belneviaMessage.getType().equals("4") ||
                        belneviaMessage.getType().equals("5")){
                    belneviaMessageList.add(belneviaMessage);
                }
            }
        }
       return belneviaMessageList;
    }


    /**
     * Stores six identical sample messages with only content, title and image URL set.
     */
    public void saveDabiMessage(){
        MessageDao messageDao = new MessageDao();
        for(int i = 0;i < 6; i++){
            BelneviaMessage belneviaMessage = new BelneviaMessage();

            belneviaMessage.setContent("水果营销，大白水果营销没有一个");
            belneviaMessage.setTitle("水果营销");
            belneviaMessage.setImgUrl("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
            messageDao.add(belneviaMessage);
        }
    }
}
