/*
 * An activity holding the static hot_start flag that DGuns reads.
 */
package shade.DGuns;

import android.app.Activity;

public class DGunsShade extends Activity {
	public static int hot_start = 0;
}
