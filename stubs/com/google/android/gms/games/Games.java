// Stand-in for Google Play games services (a sign-in service, not rebuilt): leaderboards kept in
// memory, each with its best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
        public static final String EXTRA_BEST_SCORE = "bestScore";

        private static final Map<String, Long> bestScores = new HashMap<String, Long>();

        private Leaderboards() {
        }

        /**
         * Kept only in memory for this process, unlike the real call, which sends the score to the
         * server.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        /**
         * The intent that shows the leaderboard, with its best score when one was submitted.
         */
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
            intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            if (bestScores.containsKey(leaderboardId)) {
                intent.putExtra(EXTRA_BEST_SCORE, bestScores.get(leaderboardId).longValue());
            }
            return intent;
        }
    }
}
