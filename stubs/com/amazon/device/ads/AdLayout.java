// Stand-in for the Amazon Mobile Ads SDK (not served by any registry): a banner that shows a plain
// orange placeholder and reports a loaded ad at once, with no network.
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdLayout extends TextView implements Ad {
    private AdListener listener;

    public AdLayout(Activity activity) {
        super(activity);
        setText("Amazon ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 153, 0));
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        if (listener != null) {
            // Loads at once, unlike the SDK's asynchronous network load.
            listener.onAdLoaded(this, new AdProperties());
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
