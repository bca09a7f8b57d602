// A stand-in for the LeanCloud SDK, storing locally: no LeanCloud SDK is served and its cloud
// cannot be reached, so objects are kept as one JSON file per class under the app's files dir.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {

    /** object is null when nothing matched; e is set when the objects could not be read. */
    public abstract void done(T object, AVException e);
}
