/*
 * Lists the entries of the sysfs USB device directory, by default /sys/bus/usb/devices, and parses
 * each entry's uevent file into a UsbDevice by reading the KEY=value tokens. getDirList builds the
 * device list, which the camera check then searches. isDeviceChanged keeps the last sorted
 * directory listing in the static fileLists and compares each new listing against it, so results
 * depend on earlier calls. The first call on an existing directory always reports a change.
 */
package com.ch.dmt.wg.test;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class UsbPaser {
	private static final String TAG = "WG_UsbPaser";
	private static String[] fileLists = null;
	
	/**
	 * Returns true on the first device that has a driver, a vendor whose hex form is "ac8" and bus
	 * number 1. Other devices are only logged.
	 */
	public static boolean existChanghongCamera() {
		ArrayList<UsbDevice> devs = getDirList(null);
		if (devs != null) {
			String str = "";
			for (UsbDevice dev:devs) {
				str += dev.toString() + "\n";
				Log.d("WG_TEST", "dev.getBusNo()=" + dev.getBusNo());
				Log.d("WG_TEST", "vendor=" + Integer.toHexString(dev.getVendor()));
				if (dev.getDriver() != null) {
					
					// Integer.toHexString gives lowercase digits without leading zeros, so a
					// vendor of 0x0ac8 becomes "ac8".
					String vendor = Integer.toHexString(dev.getVendor());
					if (vendor.equals("ac8") && dev.getBusNo() ==1)
						return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Two null lists count as the same. newLists must already be sorted case-insensitively, as
	 * isDeviceChanged stores it, for the element-by-element comparison.
	 */
	private static boolean IsSameList(String[] newLists) {
		boolean sameLists = true;
		
		if (fileLists != null || newLists != null) {
			if (fileLists != null && newLists == null)
				sameLists = false;
			else if (fileLists == null && newLists != null)
				sameLists = false;
			else {
				if (fileLists.length == newLists.length) {
					for (int i = 0; i < newLists.length; i++) {
						if (!fileLists[i].equals(newLists[i])) {
							sameLists = false;
							break;
						}
					}
				}
				else
					sameLists = false;
			}
		}
		
		return sameLists;
	}
	
	/**
	 * A missing path, or one that is not a directory, always returns true and leaves the cached
	 * listing untouched. Otherwise a differing listing replaces the cache, so a second call on an
	 * unchanged directory returns false.
	 */
	public static boolean isDeviceChanged(String path) {
		String filename;
		boolean isChanged = true;
		filename = ((path == null) || (path.equals(""))) ? "/sys/bus/usb/devices" : path;
		
        File fdir = new File(filename);
        if ( (fdir != null) && (fdir.exists()) && (fdir.isDirectory()) ) {
			String[] newLists = fdir.list();
			// list() can return null, and that null is compared and cached like any other listing.
			if (newLists != null)
				Arrays.sort(newLists, String.CASE_INSENSITIVE_ORDER);
			if (IsSameList(newLists))
				isChanged = false;			
			else
				fileLists = newLists;
		}
		
		return isChanged;
	}

	/**
	 * Entries whose uevent has no DEVTYPE token are dropped, and unreadable ones give an empty
	 * string, which parses to an invalid device. Of entries with the same bus and device number,
	 * only the first is kept. The elapsed uptime is logged in milliseconds.
	 */
	public static ArrayList<UsbDevice> getDirList(String path) {
		long millis = SystemClock.uptimeMillis();
		String filename;
		ArrayList<UsbDevice> lists = new ArrayList<UsbDevice>();
		
        filename = ((path == null) || (path.equals(""))) ? "/sys/bus/usb/devices" : path;
        
        File fdir = new File(filename);
        if (fdir != null && fdir.exists()) {
			String[] filelists = fdir.list();
			if (filelists != null) {
	            for (String file:filelists) {
	            	String fullName = (filename + "/" + file + "/" + "uevent");
	            	String strEvent = UsbPaser.readFileByLines(fullName);
	            	UsbDevice dev = new UsbDevice(strEvent);
	            	if (dev.isValid() && !isDeviceExist(dev, lists)) {
	            		lists.add(dev);
	            	}
	            }
			}
        }
        
        millis  = SystemClock.uptimeMillis() - millis;
        Log.w(TAG, "duration = " + millis);
		return lists;
	}
	
	/**
	 * A linear scan, so building the list is quadratic in the number of entries.
	 */
	private static boolean isDeviceExist(UsbDevice dev, ArrayList<UsbDevice> lists) {
		boolean found = false;
		if (dev != null && lists != null && !lists.isEmpty()) {
			for (UsbDevice tdev:lists) {
				if (dev.isEqual(tdev)) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	public static class UsbDevice {
		private String devType = null;
		private String driver = null;
		private int busNo;
		private int vendor;
		private int product;
		private int device;
		private String version;
		private String modalias;
		
		/**
		 * Tokens are split on whitespace, and each substring offset skips the key and its "=", for
		 * example 8 characters for "DEVTYPE=". MODALIAS drops its first 13 characters.
		 */
		public UsbDevice(String descripter) {
			if (descripter != null) {
				String[] line = descripter.split("\\s+");
				if (line != null) {
					for(String str:line) {
						if (str.startsWith("DEVTYPE"))
							devType = str.substring(8);
						else if (str.startsWith("DRIVER"))
							driver = str.substring(7);
						else if (str.startsWith("DEVICE")) {
							// For a value such as "/proc/bus/usb/001/002" the split yields ["",
							// "proc", "bus", "usb", "001", "002"], so the decimal parse gives bus
							// 1 and device 2.
							String[] strs = str.substring(7).split("/");
							if (strs != null && strs.length > 5) {
								try {
									busNo = Integer.parseInt(strs[4]);
									device = Integer.parseInt(strs[5]);
								} catch (Exception e) {
									e.printStackTrace();
									// After a parse failure, devices all share bus 0 and device 0,
									// so isEqual treats them as one device.
									device = busNo = 0;
								}
							}
						}
						else if (str.startsWith("PRODUCT")) {
							// A value "1a/2b/3c" gives vendor 26 and product 43, both parsed as
							// hex, and keeps "3c" as the version text.
							String[] strs = str.substring(8).split("/");
							if (strs != null && strs.length > 2) {
								try {
									vendor = Integer.parseInt(strs[0], 16);
									product = Integer.parseInt(strs[1], 16);
									version = strs[2];
								} catch (Exception e) {
									e.printStackTrace();
									vendor = product = 0;
									version = "";
								}
							}
						}
						else if (str.startsWith("TYPE")) {}
						else if (str.startsWith("INTERFACE")) {}
						else if (str.startsWith("MODALIAS"))
							modalias = str.substring(13);
					}
				}
			}
		}
		
		public String getDevType() {
			return devType;
		}

		public String getDriver() {
			return driver;
		}
		
		public int getBusNo() {
			return busNo;
		}
		
		public int getVendor() {
			return vendor;
		}
		
		public int getProduct() {
			return product;
		}
		
		public int getDevice() {
			return device;
		}
		
		public String getVersion() {
			return version;
		}
		
		public String getModalias() {
			return modalias;
		}
		
		/**
		 * Identity uses only the bus and device numbers, and ignores vendor and product.
		 */
		public boolean isEqual(UsbDevice dev) {
			if (dev != null && dev.busNo == busNo && dev.device == device)
				return true;
			return false;
		}

		public boolean isValid() {
			if (devType != null)
				return true;
			return false;
		}
		
		/**
		 * busNo and device are parsed as decimal but printed in hex.
		 */
		public String toString() {
			return  	"devType = " + devType 
					+ "\t driver = " + driver 
					+ "\t busNo = " + Integer.toHexString(busNo)
					+ "\t vendor = " + Integer.toHexString(vendor)
					+ "\t product = " + Integer.toHexString(product)
					+ "\t device = " + Integer.toHexString(device)
					+ "\t version = " + version 
					+ "\t modalias = " + modalias;
		}
	}

	/**
	 * Reads the file and joins its lines, each followed by a space.
	 * @param fileName
	 */
	public static String readFileByLines(String fileName) {
		// Joining lines with spaces lets the constructor treat each line as a separate token.
		// After an IOException it returns whatever was read so far, possibly "".
		File file = new File(fileName);
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		
		try {
			reader = new BufferedReader(new FileReader(file), 1024);
			String tempString = null;

			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);
				sb.append(" ");
			}

			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		
		return sb.toString();
	}
}
