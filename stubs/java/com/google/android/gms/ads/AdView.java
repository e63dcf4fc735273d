// Stand-in for the ad SDK's AdView (not served here): a plain box with the word "Advertentie".
// It fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xF9, 0xC4));
        setTextColor(Color.DKGRAY);
        setText("Advertentie");
    }

    public void loadAd(AdRequest request) {
    }
}
