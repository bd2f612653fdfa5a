// Stand-in for the second ad service's ad type (the ad SDK is not rebuilt).
package com.facebook.ads;

public interface Ad {
}
