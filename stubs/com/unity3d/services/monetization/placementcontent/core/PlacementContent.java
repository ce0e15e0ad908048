// Stand-in for the Unity Ads SDK: no ad server can be reached here.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
	protected final String placementId;

	public PlacementContent(String placementId) {
		this.placementId = placementId;
	}
}
