/*
 * Stand-in for the ad network's view (ads are not rebuilt here): a plain strip with the word AD.
 */
package jp.Adlantis.Android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdlantisView extends TextView {

	public AdlantisView(Context context) {
		this(context, null);
	}

	public AdlantisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x80, 0x30, 0x30));
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
