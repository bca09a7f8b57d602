// A stand-in for the LeanCloud SDK, storing locally: no LeanCloud SDK is served and its cloud
// cannot be reached, so objects are kept as one JSON file per class under the app's files dir.
package com.avos.avoscloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Finds stored objects of one class whose fields equal the given values. */
public class AVQuery<T extends AVObject> {

    private final String className;
    private final Map<String, JsonElement> conditions = new LinkedHashMap<>();

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, AVObject.GSON.toJsonTree(value));
        return this;
    }

    /** Calls back on the calling thread with the first match, or null when none matches. */
    @SuppressWarnings("unchecked")
    public void getFirstInBackground(GetCallback<T> callback) {
        // Reads the local file and calls back synchronously on the calling thread, whereas
        // LeanCloud queries its server in the background.
        T found = null;
        AVException error = null;
        synchronized (AVObject.class) {
            try {
                for (JsonElement stored : AVObject.load(className)) {
                    JsonObject object = stored.getAsJsonObject();
                    if (matches(object)) {
                        found = (T) new AVObject(className, object);
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                error = new AVException("query failed: " + e, e);
            }
        }
        callback.done(found, error);
    }

    private boolean matches(JsonObject object) {
        for (Map.Entry<String, JsonElement> condition : conditions.entrySet()) {
            if (!condition.getValue().equals(object.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
