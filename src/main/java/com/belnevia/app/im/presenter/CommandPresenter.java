/*
 * Sends keyword command requests to a CommandModel and offers a helper that parses a message
 * string into a CommandMessage. Only failures are handled: they show the error text as a toast.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;

import com.belnevia.app.im.entity.CommandEntity;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CommandParam;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ICommandModel;
import com.belnevia.app.im.model.impl.CommandModel;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

public class CommandPresenter implements ICommandModel.CommandListenter {

    private Context context;
    private ICommandModel iCommandModel;

    public CommandPresenter(Context context){
        this.context = context;
        iCommandModel = new CommandModel(this);
    }

    public void getCommandByKeyWord(CommandParam commandParam){
        iCommandModel.getCommand(commandParam);
    }

    /**
     * Parses with the raw CommandMessage class through JsonUtil, so no result type is supplied,
     * unlike the typed CommandMessage.fromJson(content, Type.class) used by the chat card views.
     */
    public CommandMessage getVipCommandMessage(String content){
        CommandMessage commandMessage = JsonUtil.parseJsonObj(content, CommandMessage.class);
        return commandMessage;
    }

    @Override
    public void onCommandSuccess(CommandEntity commandEntity) {

    }

    @Override
    public void onCommandFail(BelneviaError error) {
        ToastOfJH.showToast(context,error.getError());
    }
}
