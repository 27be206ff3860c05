/*
 * Reads device identifiers and network details through the application instance: the first
 * non-IPv6 address, Android ID, Wi-Fi MAC address, IMEI, IMSI and display metrics. Some methods
 * return fixed text or an empty string in place of a missing value. getLocalIpAddress returns null
 * instead.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evralix.fvc.base.BaseApplication;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

	/**
	 * 获取当前的手机IP地址
	 */
	public static String getLocalIpAddress() {
		String ret = null;
		try {
			// The outer condition tests ret == null, so the scan ends at the first match. The
			// inner break stops scanning the current interface's addresses.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); ret == null && en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!(inetAddress instanceof Inet6Address)
							&& !"127.0.0.1".equals(inetAddress.getHostAddress())) {
						ret = inetAddress.getHostAddress();
						break;
					}
				}
			}
		} catch (SocketException ex) {
			Log.i("TDevice", "SocketException");
			ex.printStackTrace();
		}
		// Null when no interface has a matching address or the enumeration throws.
		return ret;

	}

	/**
	 * 获取Android获取设备唯一ID
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(BaseApplication.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    public static String getMacAddress() {
        String macAddress;
        try {
            WifiManager wifiMgr = (WifiManager) BaseApplication.getInstance().
                    getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiMgr.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            macAddress = "";
        } catch (Error e) {
            macAddress = "";
        }
        return macAddress;
    }

    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns sentinel text instead of null when no device ID is available, so callers must
        // compare against that text rather than test for null.
        if (telephonyManager.getDeviceId() != null) {
             return telephonyManager.getDeviceId();
        } else {
            return "Imei invalid";
        }
    }

    public static String getImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Same pattern as getImei, returning "No Sim Card" when the subscriber ID is null.
        if (telephonyManager.getSubscriberId() != null) {
            return telephonyManager.getSubscriberId();
        } else {
            return "No Sim Card";
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }
}
