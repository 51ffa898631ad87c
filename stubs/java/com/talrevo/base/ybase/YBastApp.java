// Stand-in for YBastApp of the maker's base library com.talrevo.base (absent): the Application
// base, which keeps the running application where the library's helpers reach it.
package com.talrevo.base.ybase;

import android.app.Application;
import android.content.Context;

public class YBastApp extends Application {
    public static Application yApp;
    public static Context wdContext;

    @Override
    public void onCreate() {
        super.onCreate();
        yApp = this;
        wdContext = getApplicationContext();
    }
}
