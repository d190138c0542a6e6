/*
 * A custom chat message whose result is a list of T.
 */
package com.belnevia.app.im.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A chat card whose result is a list: {commandId, result:[..]}.
 */
public class CommandListMessage<T> extends CustomType implements Serializable {

    private List<T> result;

    /**
     * Builds the runtime type CommandListMessage<clazz> so Gson fills result with clazz objects
     * rather than maps; each call creates a new Gson.
     */
    public static <T> CommandListMessage<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json,
                TypeToken.getParameterized(CommandListMessage.class, clazz).getType());
    }

    public List<T> getResult() {
        return result;
    }
}
