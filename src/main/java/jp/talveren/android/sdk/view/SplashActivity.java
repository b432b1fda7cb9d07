package jp.talveren.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.talveren.android.sdk.Gree;
import jp.talveren.android.sdk.R;

/**
 * The launcher: runs the app check, then starts the game through its intent URL, or tells of the
 * failed check and ends.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		if (Gree.getInstance().init(this)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Gree.getInstance().getApplicationURL())));
			finish();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.error_init_appauth_title)
					.setMessage(R.string.error_init_appauth_message)
					.setCancelable(false)
					.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
		}
	}
}
