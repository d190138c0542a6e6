/*
 * A custom chat message with a single result of type T.
 */
package com.belnevia.app.im.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * A chat card {commandId, result, isFromHome}.
 */
public class CommandMessage<T> extends CustomType implements Serializable {

    private T result;
    private String isFromHome;

    /**
     * The parameterized type tells Gson to build result as a clazz object; with only the raw
     * class, a JSON object in result would become a map.
     */
    public static <T> CommandMessage<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json,
                TypeToken.getParameterized(CommandMessage.class, clazz).getType());
    }

    public T getResult() {
        return result;
    }

    public String getIsFromHome() {
        return isFromHome;
    }
}
