/*
 * A started service that points the shared prompt preferences at its context, hands each start
 * intent to NotificationHelper, then stops itself.
 */
package com.appbrain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appbrain.prompt.NotificationHelper;
import com.appbrain.prompt.Prefs;

/**
 * Handles the taps on AppBrain's notifications.
 */
public class AppBrainService extends Service {
  @Override
  public void onCreate() {
    super.onCreate();
    Prefs.getInstance().init(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      NotificationHelper.handleIntent(this, intent);
    }
    // stopSelf with this id stops only if no newer start arrived meanwhile, so a later tap is not
    // cut short.
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
