package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play Games' achievements: kept per account; the achievements screen lists the unlocked ones. */
public class AchievementsClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED = "unlocked";

	private static final Map<String, ArrayList<String>> unlocked = new HashMap<>();

	private final ArrayList<String> accountUnlocked;

	AchievementsClient(GoogleSignInAccount account) {
		accountUnlocked = unlocked.computeIfAbsent(account.getEmail(), k -> new ArrayList<>());
	}

	public void unlock(String achievementId) {
		if (!accountUnlocked.contains(achievementId)) {
			accountUnlocked.add(achievementId);
		}
	}

	public Task<Intent> getAchievementsIntent() {
		return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
				.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(accountUnlocked)));
	}
}
