// Stand-in for the Amazon Mobile Ads SDK (not served by any registry): an ad that was loaded.
package com.amazon.device.ads;

public interface Ad {
}
