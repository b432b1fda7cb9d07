/*
 * Runs commands posted by DGunsGree.reqJniCommand: what 1 shows a ranking dialog, 30 opens a
 * market page, and others are ignored.
 */
package shade.DGuns;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import jp.talveren.android.sdk.Gree;

class DGGreeHdlr extends Handler {

	Gr_AppActivity  m_Activity;
	public int m_reg_score		= 0;

	static final int MSG_DSPRNKING = 1;

	DGGreeHdlr( Gr_AppActivity Acti ) {
		m_Activity = Acti;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_DSPRNKING:
			// Set m_reg_score before posting; the text is an HTML link to the application URL,
			// then the score between two string resources.
			m_Activity.DispRanKingDialog("<a href=\""+ Gree.getInstance().getApplicationURL() +"\">"+ m_Activity.getString(R.string.app_name) +"</a>"
		 + m_Activity.getString(R.string.score_reg_msg1) + m_reg_score + m_Activity.getString(R.string.score_reg_msg2) );
			break;

		// open the store page
		case 30:
		{
			Intent intent2 = new Intent("android.intent.action.VIEW");
			intent2.setData(Uri.parse("market://details?id=com.example.DGunsZ"));
			m_Activity.startActivity( intent2 );
			break;
		}

		}
	}

}
