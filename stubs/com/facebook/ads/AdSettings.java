// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

public class AdSettings {
	/** Whether loads are answered with an ad. No server is reachable, so none is by default. */
	public static boolean fill = false;

	/** Test devices only matter to the ad server, which this stand-in has not. */
	public static void addTestDevice(String deviceHash) {
	}
}
