package com.belnevia.app.im.server;

import com.google.gson.JsonElement;

/** Test code alone: changes a value of the backend stand-in's data for a test; returns the previous one to set back. */
public final class Seed {

    private Seed() {
    }

    public static JsonElement set(StubServer server, String key, JsonElement value) {
        synchronized (server) {
            JsonElement old = server.seed.get(key);
            server.seed.add(key, value);
            return old;
        }
    }
}
