// A stand-in for the LeanCloud SDK, storing locally: no LeanCloud SDK is served and its cloud
// cannot be reached, so objects are kept as one JSON file per class under the app's files dir.
package com.avos.avoscloud;

import android.content.Context;

import java.io.File;

public class AVOSCloud {

    private static File storageDir;

    /**
     * Ignores appId and appKey, which LeanCloud itself uses for its cloud.
     */
    public static void initialize(Context context, String appId, String appKey) {
        storageDir = new File(context.getApplicationContext().getFilesDir(), "avoscloud");
    }

    /** The file holding every object of the class; null before initialize. */
    static File fileOf(String className) {
        return storageDir == null ? null : new File(storageDir, className + ".json");
    }
}
