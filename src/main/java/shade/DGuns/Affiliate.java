/*
 * Shows and removes an inflated ad view inside a RelativeLayout that also holds the main view.
 * AddAdlantis builds the layout, wraps the main view and registers the instance with RcvReqGree.
 * SendOpen and SendClose then post messages to a Handler, so the view work runs on the thread that
 * built the object.
 */
package shade.DGuns;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Affiliate {
	View                m_AdBase;
	Activity            m_Activity					= null;
	MessHdlr            m_Handler;
	RelativeLayout  m_RelativeLayout	= null;


	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so construct this on the
	 * UI thread.
	 */
	Affiliate() {
		m_Handler = new MessHdlr();
	}



	/**
	 * Needs m_Activity and m_RelativeLayout, which only AddAdlantis sets; the background is black
	 * at alpha 40 of 255.
	 */
	void MakeAffiliate() {
		int   BackColor;

		BackColor = Color.argb(40,0,0,0);
		View v = m_Activity.getLayoutInflater().inflate(R.layout.gree_ad, null);
		m_AdBase = v;
		v.setBackgroundColor(BackColor);

		// bottom edge aligned with the main view (id 100)
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
			 ViewGroup.LayoutParams.FILL_PARENT,
			 ViewGroup.LayoutParams.WRAP_CONTENT );
		param.addRule(RelativeLayout.ALIGN_BOTTOM, 100);

		m_RelativeLayout.addView(v, param);
	}



	/**
	 * A type of 0 returns null without touching MainView.
	 */
	static Affiliate AddAdlantis( Activity Acti, View MainView, int type, int prm ) {
		Affiliate     Aff;
		if (type == 0) return null;
		// id used as the anchor for the ad view
		MainView.setId(100);
		Aff                     = new Affiliate();
		Aff.m_Activity          = Acti;
		Aff.m_RelativeLayout    = new RelativeLayout(Acti);
		Aff.m_RelativeLayout.addView( MainView , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		RcvReqGree.setAffiliate( Aff );

		return Aff;
	}



	class MessHdlr extends Handler {

		@Override

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_OPEN:
				if ( m_AdBase != null ) {
					// The existing view is shown again rather than inflated anew.
					m_AdBase.setVisibility(View.VISIBLE);
				} else {
					MakeAffiliate();
				}
				break;

			case MSG_CLOSE:
				// Removing and nulling the view makes the next open inflate a fresh one.
				if ( m_AdBase != null ) {
					m_RelativeLayout.removeView( m_AdBase );
					m_AdBase = null;
				}
				break;

			}

		}

	}

	static final int      MSG_OPEN		= 1;

	static final int      MSG_CLOSE	= 2;



	void  SendOpen() {
		m_Handler.sendEmptyMessage(MSG_OPEN);
	}



	void  SendClose() {
		m_Handler.sendEmptyMessage(MSG_CLOSE);
	}

};
