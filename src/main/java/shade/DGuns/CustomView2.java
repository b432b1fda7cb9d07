package shade.DGuns;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Placeholder view for _TestActivity: a solid green area.
 */
public class CustomView2 extends View {

	public CustomView2(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x90, 0x40));
	}
}
