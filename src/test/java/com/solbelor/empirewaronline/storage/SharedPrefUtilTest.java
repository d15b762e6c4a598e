package com.solbelor.empirewaronline.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.empirewaronline.EmpireWar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilTest {

	// "secret" as older versions stored it for the password "pass word" (made with openssl enc -aes-256-cbc)
	private static final String OLD_ENCRYPTED = "bR2e9MoqOaeevwCAKaGYfQ==";

	@Before
	public void startGame() {
		Robolectric.buildActivity(EmpireWar.class).setup();
	}

	@Test
	public void valuesOfEachTypeRoundTrip() {
		SharedPrefUtil.setInt("level", 7);
		SharedPrefUtil.setFloat("volume", 0.5f);
		SharedPrefUtil.setString("name", "Caesar");
		SharedPrefUtil.setBoolean("music", true);
		SharedPrefManager.getInstance().setLong("lastLogin", 1234567890123L);

		assertEquals(7, SharedPrefUtil.getInt("level", 0));
		assertEquals(0.5f, SharedPrefUtil.getFloat("volume", 0f), 0f);
		assertEquals("Caesar", SharedPrefUtil.getString("name", ""));
		assertTrue(SharedPrefUtil.getBoolean("music", false));
		assertEquals(1234567890123L, SharedPrefManager.getInstance().getLong("lastLogin", 0));
		assertEquals(3, SharedPrefUtil.getInt("missing", 3));
	}

	@Test
	public void secureStringIsKeptUnderV2() {
		SharedPrefUtil.setSecureString("pw", "gold", "100");
		assertEquals("100", SharedPrefUtil.getSecureString("pw", "gold", ""));
		assertEquals("100", SharedPrefUtil.getString("goldv2", ""));
	}

	@Test
	public void oldEncryptedValueIsReadOnce() {
		SharedPrefUtil.setString("token", OLD_ENCRYPTED);
		assertEquals("secret", SharedPrefUtil.getSecureStringOld("pass word", "token", "none"));
		assertEquals("none", SharedPrefUtil.getSecureStringOld("pass word", "token", "none"));

		SharedPrefUtil.setString("token", OLD_ENCRYPTED);
		assertEquals("none", SharedPrefUtil.getSecureStringOld("wrong", "token", "none"));
		assertEquals("none", SharedPrefUtil.getSecureStringOld("pass word", "absent", "none"));
	}

	@Test
	public void backupAndRecoverGiveBackEachType() {
		SharedPrefUtil.setInt("level", 7);
		SharedPrefUtil.setFloat("volume", 0.5f);
		SharedPrefUtil.setString("name", "Caesar");
		SharedPrefUtil.setBoolean("music", true);
		SharedPrefManager.getInstance().setLong("lastLogin", 42L);
		SharedPrefUtil.backupToSdCard();
		assertTrue(SharedPrefUtil.isBackupFileExists());

		SharedPrefUtil.setInt("level", 1);
		SharedPrefUtil.setString("name", "Brutus");
		SharedPrefUtil.setString("added", "later");
		SharedPrefUtil.recoverFromSdCard();

		assertEquals(7, SharedPrefUtil.getInt("level", 0));
		assertEquals(0.5f, SharedPrefUtil.getFloat("volume", 0f), 0f);
		assertEquals("Caesar", SharedPrefUtil.getString("name", ""));
		assertTrue(SharedPrefUtil.getBoolean("music", false));
		assertEquals(42L, SharedPrefManager.getInstance().getLong("lastLogin", 0));
		assertEquals("gone", SharedPrefUtil.getString("added", "gone"));
		assertFalse(SharedPrefUtil.isBackupFileExists());
	}
}
