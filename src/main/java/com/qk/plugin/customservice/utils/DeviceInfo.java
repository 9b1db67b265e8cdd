/*
 * Collects device, OS, SIM, Wi-Fi, CPU, memory and screen details once and hands them out through
 * one shared instance. getInstance stores the given context in a static field and builds the
 * instance on its first call; the private constructor then reads every value using that static
 * context. A hashed device identifier is computed only when none is stored in the "qk_cs_sdk"
 * preferences, and it is then written there so later runs reuse it. After construction the getters
 * return the stored fields and the setters change them in memory only, while getDeviceIMEI and
 * getAndroidId query the system themselves.
 */
package com.qk.plugin.customservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 获取当前设备信息的辅助类
 */

public class DeviceInfo {

    public static final String TAG = "qk.ad.sdk.di";
	/**
	 * Shared instance, created by the first getInstance call and returned by every later one.
	 */
	private static DeviceInfo deviceInfo = null; 
	/**
	 * Context used by the constructor and getWifiAddress; each getInstance call replaces it.
	 */
	private static Context ctx = null;

	/**
	 * True only when the SIM state is SIM_STATE_READY; isIsMobile reports it as "1" or "0".
	 */
	private boolean IsMobile;		    // 是否移动设备
	private String DeviceID = "";		// unique device id (MD5 hash)
	private String DeviceName = "";		// android model
	private String OSName = "";   		// Android
	private String OSVersion = "";    	// SDK API level
	private String OSLanguage = "";		// Android system locale profile
	private String CountryCode = "";    // SIM Card Country check
	private String WifiMac = "";		// wifi address of the device [xx:xx:xx:xx:xx:xx]
	private String mAndroidId = ""; 	// android id

	// device hardware
	private String mCpuType = "";       // CPU type
	/**
	 * Megabytes as a decimal string, taken from the first line of /proc/meminfo; "0" when that
	 * line can't be parsed.
	 */
	private String mTotalMem = "";      // Total Ram
	/**
	 * Megabytes as a decimal string, measured once in the constructor.
	 */
	private String mAvailMem = "";      // Avaliable Ram

	// screen 
	private int  ScreenWidth;			// screen width size in PX
	private int  ScreenHeight;			// screen height size in PX
	/**
	 * Receives DisplayMetrics.density, the scale factor against 160 dpi, so a 480-dpi screen
	 * stores 3.0.
	 */
	private float DPI;					// dpi

	/**
	 * Every call replaces the stored context, but the fields are filled only during the first
	 * call, so a later context does not change the values returned.
	 */
	public static DeviceInfo getInstance(Context ctx)
	{
		DeviceInfo.ctx = ctx;
		if(deviceInfo == null)
		{
			deviceInfo = new DeviceInfo();
		}		
		return deviceInfo;
	}

	private DeviceInfo()
	{
		// The identifier is read before anything else so a stored one wins over recomputation.
		final SharedPreferences preferences = ctx.getSharedPreferences("qk_cs_sdk",Context.MODE_PRIVATE);
		DeviceID = preferences.getString("qk_cs_sdk_device_id", "");
		if (TextUtils.isEmpty(DeviceID)) {
			// getDeviceUniqueId also reads the IMEI and Android ID, so this branch can write the
			// IMEI key and fill mAndroidId.
			DeviceID = getDeviceUniqueId(ctx);
			setDeviceID(DeviceID);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("qk_cs_sdk_device_id", DeviceID);
			// commit writes synchronously, so the identifier is saved before the constructor goes
			// on.
			editor.commit();			
		}
		
		DeviceName = Build.MODEL;
		OSName = "Android";
		OSVersion = String.valueOf(Build.VERSION.SDK_INT);
		OSLanguage = Locale.getDefault().getLanguage();
		
		// get CountryCode and mobile status
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		CountryCode = tm.getSimCountryIso();

		// get wifi address
		WifiMac = getWifiAddress();

		// cpu&mem
		mCpuType = readCpuType();
		mTotalMem = getTotalMemory(ctx);
		mAvailMem = getAvailMemory(ctx);
		
		// Only a ready SIM counts as mobile; the listed absent and locked states fall through to
		// default with every other state.
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			IsMobile = true;
            break;
		case TelephonyManager.SIM_STATE_ABSENT:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		default:
			IsMobile = false;
            break;
        }
        WindowManager w = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();  
        DisplayMetrics metrics = new DisplayMetrics();  
        d.getMetrics(metrics);  
      
        ScreenWidth = metrics.widthPixels;  
        ScreenHeight = metrics.heightPixels;  
        DPI = metrics.density;
	}
	
	/**
	 * Hashes the Build fields, IMEI, Android ID and serial number into a 32-character upper-case
	 * hex string; returns null when MD5 is unavailable.
	 */
	private String getDeviceUniqueId(Context context) {

		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return null;
		}

		// Fields are joined with no separator, so the hash depends only on the combined text.
		String id = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.ID + Build.MANUFACTURER;

		String imei = getDeviceIMEI(context);
		String androidId = getAndroidId(context);
		String serialno = null;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class, String.class);
			// SystemProperties.get is static, so the receiver passed to invoke is ignored; any
			// reflection failure leaves serialno null and the literal "null" is appended.
			serialno = (String) get.invoke(clazz, "ro.serialno", "unknown");
		} catch (Exception ignored) {
		}
		id += TextUtils.isEmpty(imei) ? "null" : imei;
		id += TextUtils.isEmpty(androidId) ? "null" : androidId;
		id += !TextUtils.isEmpty(serialno) ? serialno : "null";

		digest.update(id.getBytes());

		byte[] hash = digest.digest();
		String hexId = "";
		// Each byte becomes two hex digits: 0x0a gives "0" plus "a", 0xff gives "ff", so 16 bytes
		// make 32 characters.
		for(int i = 0; i < hash.length; i++) {
			if ((0xff & hash[i]) <= 0x0f) {
				hexId +="0";
			}
			hexId += Integer.toHexString(0xff & hash[i]);
		}

		// A fixed locale keeps the upper-casing independent of the device's language.
		return hexId.toUpperCase(Locale.ENGLISH);
	}

	// reads the first line of /proc/meminfo (MemTotal in kB) and returns it in MB
	private String getTotalMemory(Context context) {  

        String memInfo = "/proc/meminfo";
        String line = null;
        BufferedReader reader = null;
        try {  
            reader = new BufferedReader(new FileReader(memInfo), 8);  
            if ((line = reader.readLine()) != null)  
                memInfo = line;  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            if (reader != null) {  
                try {  
                	reader.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        try {  
            // The first line looks like "MemTotal: 3891200 kB". The number between ':' and 'k'
            // divided by 1024 gives "3800" (MB). If no line was read, memInfo still holds the path,
            // parsing fails and "0" is returned.
            return String.valueOf(Integer.parseInt(memInfo.substring(memInfo.indexOf(':') + 1, memInfo.indexOf('k')).trim()) / 1024);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return "0";  
    }

	/**
	 * Reads the system's available memory in bytes and divides by 1048576; 2147483648 bytes gives
	 * "2048". Any exception leaves "0".
	 */
	public static String getAvailMemory(Context context) {  

        long memSize = 0;  
        try {  
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));  
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
            am.getMemoryInfo(mi);  
            memSize = mi.availMem / 1048576L;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return String.valueOf(memSize);  
    }
	
	/**
	 * Returns "" when the Wi-Fi service is missing, the MAC is empty or any exception occurs.
	 */
	private String getWifiAddress() {
		WifiManager wm = null;
		try{
			wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			if(null != wm)
			{
				WifiInfo wi = wm.getConnectionInfo();
				if(TextUtils.isEmpty(wi.getMacAddress())) {
					return "";
				}
				return wi.getMacAddress();
			} else {
				return "";
			}
		} catch(Exception e) {
			return "";
		}
	}

	/**
	 * Caches the first non-empty Android ID in mAndroidId; an exception returns "" and caches
	 * nothing.
	 */
	public String getAndroidId(Context context) {
		try {
			if (TextUtils.isEmpty(mAndroidId)) {

				mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			return mAndroidId;
		} catch (Exception e) {
			return "";
		}
	}
	
	public String getAvailMem() {
        return mAvailMem;
    }

	public String getCountryCode() {
		return CountryCode;
	}

    public String getCpuType() {
        return mCpuType;
    }

	public float getDPI() {
		return DPI;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	/**
	 * Prefers the IMEI the TelephonyManager returns now, falls back to the one cached in
	 * preferences, and saves whichever non-empty value was chosen.
	 */
	public String getDeviceIMEI(Context context) {
		String mIMEI = "";
		try {
			SharedPreferences preferences = context.getSharedPreferences("qk_cs_sdk",Context.MODE_PRIVATE);
			String cacheImei = preferences.getString("qk_cs_sdk_imei", "");
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Called by reflection, so any failure, including a refused permission, ends in the
			// catch and returns "" without using the cached value.
			Method m = tm.getClass().getMethod("getDeviceId");
			String imei = (String) m.invoke(tm);
			if (!TextUtils.isEmpty(imei)) { 
				mIMEI = imei;
			} else if (!TextUtils.isEmpty(cacheImei)) {
				mIMEI = cacheImei;
			} 
			if (!TextUtils.isEmpty(mIMEI)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("qk_cs_sdk_imei", mIMEI);
				editor.commit();
			}
			Log.d(TAG,"qk imei:"+mIMEI);
			return mIMEI;
		} catch (Exception e) {
			return "";
		}
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public String getOSLanguage() {
		return OSLanguage;
	}

	public String getOSName() {
		return OSName;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public int getScreenHeight() {
		return ScreenHeight;
	}

	public int getScreenWidth() {
		return ScreenWidth;
	}

	public String getTotalMem() {
        return mTotalMem;
    }

	public String getWifiMac() {
		return WifiMac;
	}
	
	/**
	 * Returns a string flag, "1" for mobile and "0" otherwise.
	 */
	public String isIsMobile() {
		return (IsMobile ? "1" : "0") ;
	}
	
	/**
	 * Keeps the first line of /proc/cpuinfo from its third whitespace-separated token onward;
	 * "Processor : AArch64 Processor rev 4" gives "AArch64 Processor rev 4".
	 */
	public String readCpuType() {
		String cpuType = "";
		try {
			FileReader filereader = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedreader = new BufferedReader(filereader, 8192);
			String cpuInfo = bufferedreader.readLine();
			String[] cpus = cpuInfo.split("\\s+");
			for (int i = 2; i < cpus.length; i++) {
				cpuType = cpuType + cpus[i];
				if (i < cpus.length-1) {
					cpuType = cpuType + " ";
				}
			}
			bufferedreader.close();
		} catch (IOException e) {
			
		}
		return cpuType;
	}

	/**
	 * The setters only change the fields of this instance; nothing is written to preferences.
	 */
	public void setAvailMem(String mAvailMem) {
        this.mAvailMem = mAvailMem;
    }

	public void setCountryCode(String CountryCode) {
		this.CountryCode = CountryCode;
	}
	
	public void setCpuType(String mCpuType) {
        this.mCpuType = mCpuType;
    }

	public void setDPI(float DPI) {
		this.DPI = DPI;
	}

	public void setDeviceID(String DeviceID) {
		this.DeviceID = DeviceID;
	}

	public void setDeviceName(String DeviceName) {
		this.DeviceName = DeviceName;
	}

	public void setIsMobile(boolean IsMobile) {
		this.IsMobile = IsMobile;
	}

	public void setOSLanguage(String OSLanguage) {
		this.OSLanguage = OSLanguage;
	}

	public void setOSName(String OSName) {
		this.OSName = OSName;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	public void setScreenHeight(int ScreenHeight) {
		this.ScreenHeight = ScreenHeight;
	}

	public void setScreenWidth(int ScreenWidth) {
		this.ScreenWidth = ScreenWidth;
	}

	public void setTotalmem(String mTotalMem) {
        this.mTotalMem = mTotalMem;
    }

	public void setWifiMac(String WifiMac) {
		this.WifiMac = WifiMac;
	}

}
