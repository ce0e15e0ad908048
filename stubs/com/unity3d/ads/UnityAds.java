// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.ads;

public class UnityAds {
	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}
}
