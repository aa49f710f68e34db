// Stand-in for BaseGameUtils' GameHelper: onStart signs in with no account check and reports success on the main looper.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clients) {}

    /**
     * Ignored here; the real helper limits automatic sign-in attempts to this count.
     */
    public void setMaxAutoSignInAttempts(int max) {}

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            signedIn = true;
            if (listener != null) listener.onSignInSucceeded();
        });
    }

    /** The stand-in signs in without an account picker or consent, so no result of its own comes back. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {}

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
