/*
 * Server error that is both an Exception and a Gson object. The nested adapter writes and reads
 * only code and message. Its message is also passed to the Exception constructor, so getMessage
 * returns the same text.
 */
package com.belnevia.app.im.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Server error {"code":..,"message":..}. Gson cannot reach Throwable's own fields on newer JVMs, hence the adapter.
 */
@JsonAdapter(BelneviaError.Adapter.class)
public class BelneviaError extends Exception {

    public String code;
    public String message;

    public BelneviaError() {
    }

    public BelneviaError(String message) {
        super(message);
        this.message = message;
    }

    public static BelneviaError getNetworkError() {
        return new BelneviaError("网络错误");
    }

    public String getError() {
        return message;
    }

    static class Adapter extends TypeAdapter<BelneviaError> {
        @Override
        public void write(JsonWriter out, BelneviaError e) throws IOException {
            out.beginObject().name("code").value(e.code).name("message").value(e.message).endObject();
        }

        @Override
        public BelneviaError read(JsonReader in) throws IOException {
            JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
            // Goes through the message constructor so the Exception message and the message field
            // agree.
            BelneviaError e = new BelneviaError(str(o, "message"));
            e.code = str(o, "code");
            return e;
        }

        private static String str(JsonObject o, String key) {
            JsonElement v = o.get(key);
            // An absent key or a JSON null gives null; a number such as 500 comes back as the
            // string "500".
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }
    }
}
