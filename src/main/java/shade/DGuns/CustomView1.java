package shade.DGuns;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Placeholder view for _TestActivity: a solid blue area.
 */
public class CustomView1 extends View {

	public CustomView1(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x40, 0xa0));
	}
}
