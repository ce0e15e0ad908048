// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services;

public class UnityServices {
	/** Whether ads are served. No server is reachable, so none are by default. */
	public static boolean fill = false;

	public enum UnityServicesError {
		INIT_SANITY_CHECK_FAIL, INVALID_ARGUMENT
	}
}
