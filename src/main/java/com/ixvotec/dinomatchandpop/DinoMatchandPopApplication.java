/*
 * Android Application subclass whose onCreate only runs the platform's default startup.
 */
package com.ixvotec.dinomatchandpop;

import android.app.Application;

public class DinoMatchandPopApplication extends Application {

    public void onCreate() {
        super.onCreate();
    }
}
