// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50
}
