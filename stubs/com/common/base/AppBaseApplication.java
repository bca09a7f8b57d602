// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base;

import android.app.Application;

public class AppBaseApplication extends Application {
}
