// A stand-in for the LeanCloud SDK, storing locally: no LeanCloud SDK is served and its cloud
// cannot be reached, so objects are kept as one JSON file per class under the app's files dir.
package com.avos.avoscloud;

public abstract class SaveCallback {

    /** e is null when the object was stored. */
    public abstract void done(AVException e);
}
