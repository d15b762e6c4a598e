package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play Games' leaderboards: keeps each account's best score; the leaderboard screen shows it. */
public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	public static final String EXTRA_BEST_SCORE = "best_score";

	private static final Map<String, Long> bestScores = new HashMap<>();

	private final String email;

	LeaderboardsClient(GoogleSignInAccount account) {
		email = account.getEmail();
	}

	public void submitScore(String leaderboardId, long score) {
		bestScores.merge(leaderboardId + "/" + email, score, Math::max);
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		Long best = bestScores.get(leaderboardId + "/" + email);
		if (best != null) {
			intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
		}
		return Task.forResult(intent);
	}
}
