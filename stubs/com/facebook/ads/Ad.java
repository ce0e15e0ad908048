// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

/** An ad unit, handed back to every listener callback. */
public interface Ad {
}
