package com.solbelor.empirewaronline.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.solbelor.empirewaronline.EmpireWar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.HashMap;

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

	private static void storeOneOfEachType() {
		SharedPrefUtil.setInt("level", 7);
		SharedPrefUtil.setFloat("volume", 0.5f);
		SharedPrefUtil.setString("name", "Caesar");
		SharedPrefUtil.setBoolean("music", true);
		SharedPrefManager.getInstance().setLong("lastLogin", 1234567890123L);
	}

	private static void assertOneOfEachType() {
		assertEquals(7, SharedPrefUtil.getInt("level", 0));
		assertEquals(0.5f, SharedPrefUtil.getFloat("volume", 0f), 0f);
		assertEquals("Caesar", SharedPrefUtil.getString("name", ""));
		assertTrue(SharedPrefUtil.getBoolean("music", false));
		assertEquals(1234567890123L, SharedPrefManager.getInstance().getLong("lastLogin", 0));
	}

	@Test
	public void valuesOfEachTypeRoundTrip() {
		storeOneOfEachType();
		assertOneOfEachType();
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
		storeOneOfEachType();
		SharedPrefUtil.backupToSdCard();
		assertTrue(SharedPrefUtil.isBackupFileExists());

		SharedPrefUtil.setInt("level", 1);
		SharedPrefUtil.setFloat("volume", 1f);
		SharedPrefUtil.setString("name", "Brutus");
		SharedPrefUtil.setBoolean("music", false);
		SharedPrefManager.getInstance().setLong("lastLogin", 1L);
		SharedPrefUtil.setString("added", "later");
		SharedPrefUtil.recoverFromSdCard();

		assertOneOfEachType();
		assertEquals("gone", SharedPrefUtil.getString("added", "gone"));
		assertFalse(SharedPrefUtil.isBackupFileExists());
	}

	@Test
	public void badBackupLeavesTheStoreAsItWas() throws Exception {
		storeOneOfEachType();
		SharedPrefUtil.backupToSdCard();
		File backup = new File(Environment.getExternalStorageDirectory(), ".EmpireWar/backup/userdefault.backup");
		try (RandomAccessFile cut = new RandomAccessFile(backup, "rw")) {
			cut.setLength(cut.length() / 2);
		}
		SharedPrefUtil.recoverFromSdCard();
		SharedPrefUtil.setInt("level", 7);
		assertOneOfEachType();

		HashMap<String, Object> other = new HashMap<>();
		other.put("name", "Brutus");
		other.put("since", new Date());
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backup))) {
			out.writeObject(other);
		}
		SharedPrefUtil.recoverFromSdCard();
		SharedPrefUtil.setInt("level", 7);
		assertOneOfEachType();
	}
}
