/*
 * Splash screen activity that adds nothing of its own and passes creation straight to
 * SplashActivity.
 */
package shade.DGuns;

import android.os.Bundle;

import jp.talveren.android.sdk.view.SplashActivity;

public class Gr_AppSplashActivity extends SplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
