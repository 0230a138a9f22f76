package com.elnerio.android.lib.util;

import android.os.Environment;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * External preferences is a simple util to save most crucial data in external
 * storage.
 * 
 */
public class ExternalPreferences {

	// -------------
	// Data Members

	private static String logTag = ExternalPreferences.class.getName();
	private static String fileName = "pref.zooz";

	// --------
	// Methods

	/**
	 * Static initializer, only one time.
	 */
	static {
		// Check if sandbox.
		if (AppConfig.getInstance().getBoolean("IS_SANDBOX")) {
			// The sandbox flag is read once at class load, so sandbox and live values always go to
			// separate files and a later flag change has no effect.
			fileName = "sandboxpref.zooz";
		}
	}

	/**
	 * Read the property from external storage.
	 * 
	 * @param key
	 *            The key value of the property.
	 * @return String
	 */
	public static String readProperty(String key) {
		String value = null;

		// Returns null when storage is neither mounted nor mounted read-only. Callers cannot tell
		// this apart from a missing key.
		if (!checkAccess(StorageAccess.Available)) {
			return value;
		}

		Properties properties = new Properties();
		File sdcard = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcard, "zooz");

		File file = new File(appDir, fileName);
		// A missing file gives null and is not created here; only writeProperty creates it.
		if (file.exists()) {
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				properties.load(input);
				value = properties.getProperty(key);
			} catch (IOException e) {
				Log.w(logTag, "Cannot load from external storage.", e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// Ignore.
					}
				}
			}
		}

		return value;
	}

	/**
	 * Reset the external storage prefs.
	 */
	public static void reset() {
		if (!checkAccess(StorageAccess.Writeable)) {
			return;
		}

		File sdcard = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcard, "zooz");

		File file = new File(appDir, fileName);
		// An empty file is recreated only when the delete succeeded, so calling this with no
		// existing file leaves no file behind.
		if (file.delete()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// Ignore.
			}
		}

	}
	
	/**
	 * Write the property to the external storage.
	 * We use a simple implementation to preserve passed prefs, that means that
	 * the file is a properties file, we read it and save the changed property.
	 * 
	 * @param key
	 *            The key for saving.
	 * @param value
	 *            The changed value.
	 */
	public static void writeProperty(String key, String value) {

		if (!checkAccess(StorageAccess.Writeable)) {
			Log.w(logTag, "Missing external storage write permission.");
			return;
		}

		Properties properties = new Properties();
		File sdcard = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcard, "zooz");
		File file = new File(appDir, fileName);

		OutputStream output = null;
		try {
			// The result of mkdir is ignored; if the directory is absent, the file calls below
			// fail and the IOException is logged.
			appDir.mkdir();
			if (!file.exists()) {
				file.createNewFile();
			}
			// Read the current file content.
			InputStream input = new FileInputStream(file);
			try {
				// All existing entries must be loaded before the FileOutputStream is opened,
				// because opening it truncates the file. Reversing the order would drop every
				// other key.
				properties.load(input);
			} finally {
				input.close();
			}
			output = new FileOutputStream(file);
			// Put the new passed value 
			if (!StringUtils.isEmpty(value)) {
				properties.setProperty(key, value);
			}			
			
			// Store all file content including the new value.
			properties.store(output, null);
		} catch (IOException e) {
			Log.w(logTag, "Cannot write to external storage.", e);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ex) {
					// Ignore exception.
				}
			}
		}
	}

	/**
	 * Check the access requested (read, write) to the external storage.
	 * 
	 * @param requested
	 *            The access type.
	 * @return Boolean.
	 */
	private static boolean checkAccess(StorageAccess requested) {
		boolean allowed = false;

		// Check SD state
		String status = Environment.getExternalStorageState();

		boolean mediaAvailable = false;
		boolean mediaWriteable = false;

		// A read-only mount counts as Available but never as Writeable.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			mediaAvailable = true;
			mediaWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			mediaAvailable = true;
			mediaWriteable = false;
		} else {
			mediaAvailable = false;
			mediaWriteable = false;
		}

		switch (requested) {
		case Available:
			allowed = mediaAvailable;
			break;
		case Writeable:
			allowed = mediaWriteable;
			break;
		}

		return allowed;
	}
}
