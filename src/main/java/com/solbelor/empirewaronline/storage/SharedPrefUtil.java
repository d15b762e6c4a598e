/*
 * Static entry points to the shared SharedPrefManager instance, plus a fixed backup file under
 * external storage at .EmpireWar/backup/userdefault.backup. The secure-string setter and getter
 * both use the name with a "v2" suffix, while getSecureStringOld reads a value stored
 * AES-encrypted under the bare name. backupToSdCard, recoverFromSdCard and isBackupFileExists each
 * build the same backup path on their own.
 */
package com.solbelor.empirewaronline.storage;

import android.os.Environment;

import java.io.File;

public class SharedPrefUtil {
	static public int getInt(final String name, final int defaultValue)
	{
		return SharedPrefManager.getInstance().getInt(name, defaultValue);
	}
	
	static public void setInt(final String name, final int value)
	{
		SharedPrefManager.getInstance().setInt(name, value);
	}
	
	static public float getFloat(final String name, final float defaultValue)
	{
		return SharedPrefManager.getInstance().getFloat(name, defaultValue);
	}
	
	static public void setFloat(final String name, final float value)
	{
		SharedPrefManager.getInstance().setFloat(name, value);
	}
	
	static public String getString(final String name, final String defaultValue)
	{
		return SharedPrefManager.getInstance().getString(name, defaultValue);
	}
	
	static public void setString(final String name, final String value)
	{
		SharedPrefManager.getInstance().setString(name, value);
	}
	
	static public boolean getBoolean(final String name, final boolean defaultValue)
	{
		return SharedPrefManager.getInstance().getBoolean(name, defaultValue);
	}
	
	static public void setBoolean(final String name, final boolean value)
	{
		SharedPrefManager.getInstance().setBoolean(name, value);
	}
	
	// Values are kept under the name with a "v2" suffix; the password is not used.
	static public String getSecureString(final String password, final String name, final String defaultValue)
	{
		// For example, the name "token" is read from the key "tokenv2".
		return getString(name + "v2", defaultValue);
	}
	
	// Reads a value stored encrypted under the plain name and clears it once decrypted.
	static public String getSecureStringOld(final String password, final String name, final String defaultValue)
	{
		SharedPrefManager manager = SharedPrefManager.getInstance();
		// A missing key and an empty value both give the default; the empty check also catches a
		// value already blanked by an earlier call, so a second call returns the default.
		if (!manager.containsKey(name))
			return defaultValue;
		
		String encrypted = manager.getString(name, "");
		if (encrypted.equals(""))
			return defaultValue;
		
		try
		{
			// If decryption throws, the default is returned and the encrypted value is left in
			// place.
			String decrypted = AESCrypt.decrypt(password, encrypted);
			// Blanks the value instead of removing the key, so containsKey stays true but the
			// empty check above returns the default next time.
			setString(name, "");
			return decrypted;
		} catch(Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}
	
	static public void setSecureString(final String password, final String name, final String value)
	{
		// Stores the value as given under the same "v2" key that getSecureString reads.
		setString(name + "v2", value);
	}
	
	static public void backupToSdCard()
	{
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".EmpireWar"
				+ File.separator + "backup";
		File dir = new File(dirPath);
		boolean dirReady;
		// mkdirs is tried a second time if the first attempt fails; if both fail, no backup is
		// written and nothing is reported.
		if (!dir.isDirectory())
		{
			dirReady = dir.mkdirs();
			if (!dirReady)
				dirReady = dir.mkdirs();
		} else {
			dirReady = true;
		}
		
		File backupFile = new File(dirPath + File.separator + "userdefault.backup");
		if (dirReady)
			SharedPrefManager.getInstance().backupToSdCard(backupFile);
	}
	
	static public void recoverFromSdCard()
	{
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".EmpireWar"
				+ File.separator + "backup" + File.separator + "userdefault.backup";
		File backupFile = new File(filePath);
		// The restore runs only when the file exists; after a successful restore, deletion is
		// tried again once if the first delete returns false.
		if (backupFile.exists())
		{
			// the backup is kept when it could not be read back
			if (SharedPrefManager.getInstance().recoverFromSdCard(backupFile) && !backupFile.delete())
				backupFile.delete();
		}
	}
	
	static public boolean isBackupFileExists()
	{
		// Checks the same path that recoverFromSdCard reads.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".EmpireWar"
				+ File.separator + "backup" + File.separator + "userdefault.backup";
		if (new File(filePath).exists())
			return true;
		return false;
	}
}
