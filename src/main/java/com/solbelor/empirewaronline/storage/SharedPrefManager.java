/*
 * Wraps one SharedPreferences file, "localstore.preferences", with typed reads and writes, and can
 * save all of its entries to a file and restore them. init must run before any other method, since
 * every accessor uses the preferences object and the single editor it creates. Each getter returns
 * its default when the read throws, and each setter commits immediately and logs instead of
 * throwing. backupToSdCard serializes the map from getAll, and recoverFromSdCard reads it back
 * through an allow-list stream and replaces the stored entries with it.
 */
package com.solbelor.empirewaronline.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solbelor.rpc.util.AllowListObjectInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

public class SharedPrefManager {
	static private SharedPrefManager _instance = null;
	private SharedPreferences _sharedPrefs = null;
	/**
	 * One editor is shared by every setter; committing after each put writes that change before
	 * the setter returns.
	 */
	private SharedPreferences.Editor _sharedPrefsEditor = null;
	
	static public SharedPrefManager getInstance(){
		if (_instance == null){
			_instance = new SharedPrefManager();
		}
		
		return _instance;
	}
	
	public void init(final Context context){
		_sharedPrefs = context.getSharedPreferences("localstore.preferences", Context.MODE_PRIVATE);
		_sharedPrefsEditor = _sharedPrefs.edit();
	}
	
	/**
	 * A type mismatch is caught here: getInt("x", 5) when "x" holds a String throws
	 * ClassCastException, which is logged, and 5 is returned.
	 */
	public int getInt(final String name, final int defaultValue)
	{
		try
		{
			return _sharedPrefs.getInt(name, defaultValue);
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
		
		return defaultValue;
	}
	
	/**
	 * commit is synchronous, so the caller waits until the value is written.
	 */
	public void setInt(final String name, final int value)
	{
		try
		{
			_sharedPrefsEditor.putInt(name, value);
			_sharedPrefsEditor.commit();
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	
	public float getFloat(final String name, final float defaultValue)
	{
		try
		{
			return _sharedPrefs.getFloat(name, defaultValue);
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
		
		return defaultValue;
	}
	
	public void setFloat(final String name, final float value)
	{
		try
		{
			_sharedPrefsEditor.putFloat(name, value);
			_sharedPrefsEditor.commit();
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	
	public String getString(final String name, final String defaultValue)
	{
		try
		{
			return _sharedPrefs.getString(name, defaultValue);
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
		
		return defaultValue;
	}
	
	public void setString(final String name, final String value)
	{
		try
		{
			_sharedPrefsEditor.putString(name, value);
			_sharedPrefsEditor.commit();
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	
	public long getLong(final String name, final long defaultValue)
	{
		try
		{
			return _sharedPrefs.getLong(name, defaultValue);
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
		
		return defaultValue;
	}
	
	public void setLong(final String name, final long value)
	{
		try
		{
			_sharedPrefsEditor.putLong(name, value);
			_sharedPrefsEditor.commit();
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	
	public boolean getBoolean(final String name, final boolean defaultValue)
	{
		try
		{
			return _sharedPrefs.getBoolean(name, defaultValue);
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
		
		return defaultValue;
	}
	
	public void setBoolean(final String name, final boolean value)
	{
		try
		{
			_sharedPrefsEditor.putBoolean(name, value);
			_sharedPrefsEditor.commit();
		} catch(Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	
	/**
	 * Writes the whole getAll map as one serialized object. Errors are only printed, so the caller
	 * cannot tell whether the backup succeeded; the finally block still flushes and closes the
	 * stream.
	 */
	public void backupToSdCard(File path)
	{
		ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(path));
            output.writeObject(_sharedPrefs.getAll());	
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean recoverFromSdCard(File path)
	{
		FileInputStream file = null;
		ObjectInputStream input = null;
		try
		{				
			// only the map of stored values may be read back
			file = new FileInputStream(path);
			// The allow-list stream limits which classes may be deserialized from the file.
			input = new AllowListObjectInputStream(file, "java.util.HashMap", "java.util.HashSet",
					"java.lang.Boolean", "java.lang.Number", "java.lang.Float", "java.lang.Integer", "java.lang.Long");
			
			Map entries = (Map)input.readObject();
			// On an Android editor, clear is applied before the puts on commit whatever the call
			// order, so every old key is removed and only the file's entries remain.
			_sharedPrefsEditor.clear();
			Iterator it = entries.entrySet().iterator();
			
			 while (it.hasNext())
             {
                 Map.Entry entry = (Map.Entry) it.next();
                 Object v = entry.getValue();
                 String key = (String)entry.getKey();
                 
                 // Each value is put back with the matching typed setter, e.g. "level" mapped to
                 // Integer 3 becomes putInt("level", 3); values of any other type, such as a set,
                 // are not restored.
                 if(v instanceof Boolean)
                	 _sharedPrefsEditor.putBoolean(key, ((Boolean) v).booleanValue());
                 else if(v instanceof Float)
                	 _sharedPrefsEditor.putFloat(key, ((Float) v).floatValue());
                 else if(v instanceof Integer)
                	 _sharedPrefsEditor.putInt(key, ((Integer) v).intValue());
                 else if(v instanceof Long)
                	 _sharedPrefsEditor.putLong(key, ((Long) v).longValue());
                 else if(v instanceof String)
                	 _sharedPrefsEditor.putString(key, ((String) v));
             }
			
			_sharedPrefsEditor.commit();
			// true only after the commit; if reading fails, the method returns false before clear
			// is reached, so the existing preferences stay as they were.
			return true;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				// Closing the object stream also closes the file stream under it, so the file is
				// closed directly only when the wrapper was never created.
				if (input != null)
					input.close();
				else if (file != null)
					file.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * true even when the stored value is an empty string.
	 */
	public boolean containsKey(final String key){
		return _sharedPrefs.contains(key);
	}
}
