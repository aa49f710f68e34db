// Stand-in for Google Play Games' Games: leaderboards and achievements kept in memory; their screens are plain Intents.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {}

    public static final class LeaderboardsApi {
        private final Map<String, Long> best = new HashMap<>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId);
        }

        /**
         * The client is ignored and the best score stays in this process's memory; the real call
         * sends the score to the Play Games servers.
         */
        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            best.merge(leaderboardId, score, Math::max);
        }

        /** Best score submitted to the leaderboard, or null if none. */
        public synchronized Long getBestScore(String leaderboardId) {
            return best.get(leaderboardId);
        }
    }

    public static final class AchievementsApi {
        private final Set<String> unlocked = new LinkedHashSet<>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public synchronized void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public synchronized Set<String> getUnlocked() {
            return new LinkedHashSet<>(unlocked);
        }
    }
}
