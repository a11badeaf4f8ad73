// Stand-in for the Amazon Mobile Ads SDK (not served by any registry): why an ad failed to load.
package com.amazon.device.ads;

public class AdError {
}
