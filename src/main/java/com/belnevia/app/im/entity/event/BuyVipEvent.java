/*
 * Carries the CommandParam of a VIP purchase, set once in the constructor and read through
 * getCommandParam.
 */
package com.belnevia.app.im.entity.event;

import com.belnevia.app.im.entity.CommandParam;

/**
 * 购买会员
 */
public class BuyVipEvent {

    private CommandParam commandParam;

    public BuyVipEvent(CommandParam commandParam) {
        this.commandParam = commandParam;
    }

    public CommandParam getCommandParam() {
        return commandParam;
    }
}
