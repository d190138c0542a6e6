/*
 * Looks up a command for a CommandParam and returns the resulting CommandEntity, or a
 * BelneviaError, through CommandListenter.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.CommandEntity;
import com.belnevia.app.im.entity.CommandParam;

public interface ICommandModel {

    void getCommand(CommandParam commandParam);

    interface CommandListenter {

        void onCommandSuccess(CommandEntity commandEntity);

        void onCommandFail(BelneviaError error);

    }
}
