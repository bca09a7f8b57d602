// A stand-in for the LeanCloud SDK, storing locally: no LeanCloud SDK is served and its cloud
// cannot be reached, so objects are kept as one JSON file per class under the app's files dir.
package com.avos.avoscloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Values are kept as JSON (through Gson). saveInBackground stores the object, replacing the stored
 * one with the same objectId, and calls back on the calling thread once done.
 */
public class AVObject {

    static final Gson GSON = new Gson();

    private final String className;
    private final JsonObject data;

    public AVObject(String className) {
        this(className, new JsonObject());
    }

    AVObject(String className, JsonObject data) {
        this.className = className;
        this.data = data;
    }

    public void put(String key, Object value) {
        data.add(key, GSON.toJsonTree(value));
    }

    public void saveInBackground(SaveCallback callback) {
        // Reads and writes the local file synchronously, then calls back on the calling thread,
        // whereas LeanCloud saves over the network in the background.
        AVException error = null;
        synchronized (AVObject.class) {
            try {
                if (!data.has("objectId")) {
                    // The objectId is a local random UUID here, whereas LeanCloud's server assigns
                    // it on first save.
                    data.addProperty("objectId", UUID.randomUUID().toString());
                }
                JsonArray kept = new JsonArray();
                for (JsonElement stored : load(className)) {
                    if (!stored.getAsJsonObject().get("objectId").equals(data.get("objectId"))) {
                        kept.add(stored);
                    }
                }
                kept.add(data);
                File file = AVOSCloud.fileOf(className);
                if (file == null) {
                    throw new IOException("AVOSCloud.initialize was not called");
                }
                file.getParentFile().mkdirs();
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    GSON.toJson(kept, writer);
                }
            } catch (IOException | RuntimeException e) {
                error = new AVException("save failed: " + e, e);
            }
        }
        callback.done(error);
    }

    /** Every stored object of the class; empty when none was saved yet. */
    static JsonArray load(String className) throws IOException {
        File file = AVOSCloud.fileOf(className);
        if (file == null) {
            throw new IOException("AVOSCloud.initialize was not called");
        }
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }
}
