package shade.DGuns;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.talveren.android.sdk.view.AppActivity;
import jp.talveren.android.sdk.view.GreeGLSurfaceView;

/**
 * Hosts the GL view. It builds the client view one of two ways, depending on whether an affiliate
 * layout could be added.
 */
public class Gr_AppActivity extends AppActivity {

    private LinearLayout clientView_;
    Affiliate m_Affiliate;
    GreeGLSurfaceView m_View;
    RelativeLayout m_relativeLayout;
	boolean m_RanKingDialogOpen = false;
	
	@Override
	protected View getClientView() {
		// Returns the linear layout built by _onCreate when there is one, otherwise the
		// affiliate's relative layout.
		return clientView_ != null ? clientView_ : m_relativeLayout;
	}
	
	void setRanKingDialogFlag(boolean flag) {
		m_RanKingDialogOpen = flag;
	}
	
	boolean GetRanKingDialogFlag() {
		return m_RanKingDialogOpen;
	}
	
	/**
	 * Sets the flag after showing the dialog so that RcvReqGree skips new ranking requests until
	 * MSG_RANKING_DIALOG_CLOSED clears it.
	 */
	void DispRanKingDialog(String str) {
		showMoodDialog(str,true);
		setRanKingDialogFlag(true);
	}

	public void onCreate(Bundle savedInstanceState,GreeGLSurfaceView view) {
		
		// A null result means no affiliate, so the plain layout from _onCreate is used instead.
		m_Affiliate = Affiliate.AddAdlantis(this,view,1,0);

		if (m_Affiliate == null) {
	        _onCreate(savedInstanceState,view);
		} else {

			setRanKingDialogFlag(false);

	        m_View = view;
	        m_relativeLayout = m_Affiliate.m_RelativeLayout;

	        super.onCreate(savedInstanceState);
			setDialogHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A closed ranking dialog clears the ranking flag and is told to the sound
					// interface, as are the screenshot dialog's opening and closing.
					switch (msg.what) {
						case MSG_RANKING_DIALOG_CLOSED:
							// ランキングダイアログのクローズを通知
							setRanKingDialogFlag(false);
				    		RcvReqGree.SendCloseRankDlg();
							break;
						case MSG_SCREENSHOT_DIALOG_OPENED:
							RcvReqGree.SendOpenScreenShotDlg();
							break;
						case MSG_SCREENSHOT_DIALOG_CLOSED:
							RcvReqGree.SendCloseScreenShotDlg();
							break;
						default:
							// Do nothing.
					}
				}
			});
		}

	}

	public void _onCreate(Bundle savedInstanceState,GreeGLSurfaceView view) {
		
    	setRanKingDialogFlag(false);

		clientView_ = new LinearLayout(this);
		// Dark gray, with 0x18 in each channel.
		clientView_.setBackgroundColor(Color.rgb(0x18, 0x18, 0x18));
		clientView_.setOrientation(LinearLayout.VERTICAL);

		LinearLayout headerLayout = new LinearLayout(this);
		headerLayout.setBackgroundColor(Color.rgb(0x18, 0x18, 0x18));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		
        m_View = view;
        clientView_.addView(m_View,new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

        super.onCreate(savedInstanceState);
		setDialogHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the ranking dialog's closing is handled in this layout, so screenshot
				// messages are ignored here.
				switch (msg.what) {
					case MSG_RANKING_DIALOG_CLOSED:
						// ランキングダイアログのクローズを通知
						setRanKingDialogFlag(false);
			    		RcvReqGree.SendCloseRankDlg();
						break;
					default:
						// Do nothing.
				}
			}
		});
	}
}
