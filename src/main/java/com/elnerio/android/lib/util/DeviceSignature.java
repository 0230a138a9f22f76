/*
 * Builds a device fingerprint from the Wi-Fi MAC address and the CPU serial read from
 * /proc/cpuinfo. When either is unavailable, a random value is generated once and kept in a
 * properties file in app storage, so later calls return the same value. readProperty and
 * writeProperty handle that file. useSandboxKeys switches the static key and file names to sandbox
 * variants, so it must run before these files are read or written for the change to take effect.
 */
package com.elnerio.android.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class DeviceSignature {

    private static final String TAG = DeviceSignature.class.getName();
    public static String symmetricKeyName = "SYMMETRIC_KEY";
    private static String emulatorFileName = "EMULATOR_FILENAME";

	/**
	 * The result is the MAC, then ::, then the serial, all upper-cased. A null MAC, which
	 * getWifiMacAddress returns when Wi-Fi info is unavailable, is concatenated as the text null.
	 */
	public static String getDeviceFingerprint(Context context) {
		String fingerprint = getWifiMacAddress(context) + "::"
				+ getCpuSerial(context).toUpperCase();

		return fingerprint.toUpperCase();
	}

	
	/**
	 * Returns null when the file does not exist, when the property is absent, or when reading
	 * throws. Exceptions are swallowed here.
	 */
	public static String readProperty(Context context, String filename, String propertyName) 
	{
		String returnVal = null;
		FileInputStream in = null;
		Properties properties = new Properties();
		try 
		{
			if(!context.getFileStreamPath(filename).exists())
				return returnVal;
	
			in = context.openFileInput(filename);
			properties.load(in);
		
			returnVal = properties.getProperty(propertyName);
		} 
		catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return returnVal;
	}

    
    /**
     * Switches only when IS_SANDBOX is set. The names are static, so the change applies to every
     * later call and nothing here switches them back.
     */
    public static void useSandboxKeys()
    {
        if(AppConfig.getInstance().getBoolean("IS_SANDBOX"))
        {
            symmetricKeyName = "SANDBOX_SYMMETRIC_KEY";
            emulatorFileName = "SANDBOX_EMULATOR_FILENAME";
        }
    }
    

	/**
	 * Does nothing when the file is missing or not writable.
	 */
	public static void deleteStoredFile(Context context, String filename)
	{
		File filePath = context.getFileStreamPath(filename);
	    if(filePath.exists() && filePath.canWrite())
	        filePath.delete();
	}
	
	/**
	 * Creates the file if needed, loads its current properties, sets the key only when value is
	 * non-empty, then writes the full set in append mode. When the file is loaded again, a later
	 * entry for a key replaces an earlier one, so readProperty sees the newest value. Any failure
	 * is wrapped in a LibraryException.
	 */
	public static void writeProperty(Context context, String fileName, String key, String value) 
			throws LibraryException
	{

		FileInputStream in = null;
		FileOutputStream out = null;

		Properties properties = new Properties();

		try {
			File filePath = context.getFileStreamPath(fileName);
			if(!filePath.exists())
				filePath.createNewFile();
			
			in = context.openFileInput(fileName);
			properties.load(in);

			if (StringUtils.isEmpty(value) == false)
				properties.setProperty(key, value);

			
			out = context.openFileOutput(fileName, Context.MODE_APPEND);
			properties.store(out, null);
		}catch (Exception e) {
			throw new LibraryException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
		
				}
			}
	
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					
				}
			}
		}
	}

	private static String getCpuSerial(Context context) {
		StringBuffer sb = new StringBuffer();
		
		Process process = null;
		InputStream inputStream = null;
		try {
			
			// Reads the output of cat in 1024-byte chunks. An IOException only prints the trace
			// and leaves the text empty, which leads to the generated fallback below.
			ProcessBuilder pb = new ProcessBuilder(new String[]{"/system/bin/cat", "/proc/cpuinfo"});
			process = pb.start();
			inputStream = process.getInputStream();
			byte[] b = new byte[1024];
			int read;
			while ((read = inputStream.read(b)) != -1) {
				sb.append(new String(b, 0, read));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		
		String[] lines = sb.toString().split(System.getProperty("line.separator"));
		String cpuSerial = null;
		for (String line : lines) {
			// The last line starting with Serial wins. The text after its first colon is trimmed,
			// so Serial : 1a2b gives 1a2b, and a line without a colon is kept whole.
			if (line.startsWith("Serial")) {
				String[] parts = line.split(":");
				if (parts.length > 1)
					cpuSerial = parts[1].trim();
				else
					cpuSerial = parts[0];
			}
		}
		// An empty serial or one of sixteen zeros is replaced by the stored or newly generated
		// value from getEmulatorCpu.
		if(StringUtils.isEmpty(cpuSerial) || cpuSerial.equals("0000000000000000"))
		{
			//try to get the serial number from the emulator.
			cpuSerial = getEmulatorCpu(context);
		}
		return cpuSerial;
	}
    
    /**
     * Returns the stored EMULATOR_UDID, or builds a new 15-digit one from only the decimal digits
     * of random UUIDs, drawing another UUID whenever one runs out before 15 are found. A failed
     * write is ignored, so the next call would generate a different value.
     */
    public static String getEmulatorUdid(Context context)
    {
    	String emulatorSerial = readProperty(context, emulatorFileName, "EMULATOR_UDID");
    	if(emulatorSerial == null)
    	{
    		StringBuilder emulatorSerialClean = new StringBuilder();
    		while(emulatorSerialClean.length() < 15)
    		{
    			String uuidClean = UUID.randomUUID().toString().replaceAll("\\-", "");
    			for(int counter = 0; counter<uuidClean.length(); counter++)
    			{
    				char character = uuidClean.charAt(counter);
    				if(Character.isDigit(character))
					{
    					emulatorSerialClean.append(character);
    					if(emulatorSerialClean.length() == 15)
    						break;
					}
    			}
    		}
    		
    		emulatorSerial = emulatorSerialClean.toString();
    		try {
				writeProperty(context, emulatorFileName, "EMULATOR_UDID", emulatorSerial);
			} catch (LibraryException e) {
				//cannot write to file
			}
    	}
    	return emulatorSerial;
    }
    
    private static String getWifiMacAddress(Context context)
    {
    	WifiInfo info = null;
		String macAddress = null;
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// Without the Wi-Fi state permission this sets FORCE_EXIT, shows an error through the
		// context, and returns null. The context must be a CheckoutActivity on that path.
		try
		{
			info = wifiManager.getConnectionInfo();
		}
		catch (SecurityException e)
		{
			
			// Missing permission to access the wifi state
			
			AppConfig.getInstance().put("FORCE_EXIT", Boolean.TRUE);
			
			((CheckoutActivity) context).showError(ResourceUtil.getString(R.string.missing_permission) + "ACCESS_WIFI_STATE" +
					ResourceUtil.getString(R.string.missing_premission_instructions));
			return null;
		}
		
		if (info == null)
		{
			Log.v(TAG, "Could not find first part of device signature");
		}
		else
		{
			macAddress = info.getMacAddress();
			// Connection info without a MAC falls back to the stored or generated value.
			if (macAddress == null)
			{
				macAddress = getEmulatorMac(context);
			}

			Log.v(TAG, "Got first part of device signature");
		}
		
		return macAddress;
    }
    
	private static String getEmulatorMac(Context context)
	{
    	String emulatorMac = readProperty(context, emulatorFileName, "EMULATOR_MAC");
    	if(emulatorMac == null)
    	{
    		StringBuilder emulatorMacClean = new StringBuilder();
    		ExternalPreferences.reset();
    		String uuidClean = UUID.randomUUID().toString().replaceAll("\\-", "").toUpperCase();
    		// Takes the first 12 upper-case hex characters of a random UUID and adds a colon after
    		// each odd index except the last, giving the form AB:CD:EF:01:23:45.
    		for(int counter = 0; counter<12; counter++)
    		{
    			emulatorMacClean.append(uuidClean.charAt(counter));
    			if(counter%2 != 0 && counter != 11)
    				emulatorMacClean.append(":");
    		}
    		
    		
    		emulatorMac = emulatorMacClean.toString();
    		try {
				writeProperty(context, emulatorFileName, "EMULATOR_MAC", emulatorMac);
			} catch (LibraryException e) {
				//cannot write to file
			}
    	}
    	return emulatorMac;
	}
	
	private static String getEmulatorCpu(Context context)
	{
    	String emulatorCpu = readProperty(context, emulatorFileName, "EMULATOR_CPU");
    	if(emulatorCpu == null)
    	{
   			String uuidClean = UUID.randomUUID().toString().replaceAll("\\-", "");
    		// Uses the first 16 hex characters of a random UUID without dashes, then stores the
    		// result like the other generated values.
    		emulatorCpu = uuidClean.substring(0,16);
    		try {
				writeProperty(context, emulatorFileName, "EMULATOR_CPU", emulatorCpu);
			} catch (LibraryException e) {
				//cannot write to file
			}
    	}
    	return emulatorCpu;
	}
}
