/*
 * Runs GREE-related commands from an int list and relays dialog status to SndNvIf as 1 for open
 * and 0 for closed. Score and ranking commands act only while Set has stored an activity, and ad
 * commands act only after setAffiliate. Each command is a code, then a parameter count, then the
 * parameters.
 */
package shade.DGuns;

import jp.talveren.android.sdk.Gree;

class RcvReqGree {
	static final int REQGREE_SETSCOR = 0x03e9;
	static final int REQGREE_DISPRNLINGDLG = 0x03ea;
	static final int REQGREE_OPENAFF = 0x03eb;
	static final int REQGREE_CLOSEAFF = 0x03ec;

	static DGunsGree m_AppActivity = null;
    static Affiliate m_Affiliate = null;
   
	static void setAffiliate(Affiliate Afii) {
		 m_Affiliate = Afii;
	}

    static void Clr() {
    	m_AppActivity = null;
    }

    static void Set(DGunsGree acti) {
    	m_AppActivity = acti;
    }
    
    static void SendCloseRankDlg() {
		SndNvIf.SendMesNv(SndNvIf.NvMes_RANKINGDLG_STS,0);
    }
    
    static void SendOpenScreenShotDlg() {
		SndNvIf.SendMesNv(SndNvIf.NvMes_SCREENSHOTDLG_STS,1);
    }
    
    static void SendCloseScreenShotDlg() {
		SndNvIf.SendMesNv(SndNvIf.NvMes_SCREENSHOTDLG_STS,0);
    }

    static int REQGREE_Gree(int[] CmdList,int idx) {
    	
   		int prm_num = CmdList[idx + 1 + 0 + 0];
   		
   		// The extra slot means prm[0] reads as 0 when a command has no parameters.
   		int prm[] = new int[prm_num + 1];
   		for (int i=0;i<prm_num;i++) {
   			prm[i] = CmdList[idx + i + 1 + 1];
   		}
    	
    	switch (CmdList[idx + 0])
    	{
    	
    	//スコア設定
    	case REQGREE_SETSCOR:
    		if (m_AppActivity!=null) {
                Gree.getInstance().postScoreAsync(prm[0], "");
    		}
    		break;
    	
    	//ランキングダイアログ有効化
    	case REQGREE_DISPRNLINGDLG:
        	if (m_AppActivity!=null) {
                // Skipped while a ranking dialog is open. The score is stored on the handler
                // before the message is sent, so the handler can read it.
                if (m_AppActivity.GetRanKingDialogFlag() == false) {
                    m_AppActivity.m_Handler.m_reg_score = prm[0];
    	    		m_AppActivity.m_Handler.sendEmptyMessage(DGGreeHdlr.MSG_DSPRNKING);
                }
    		}
    		break;
    	
    	//広告表示有効化
    	case REQGREE_OPENAFF:
    		if (m_Affiliate!=null) {
    			m_Affiliate.SendOpen();
    		}
    		break;
    	
    	//広告表示無効化
    	case REQGREE_CLOSEAFF:
    		if (m_Affiliate!=null) {
    			m_Affiliate.SendClose();
    		}
    		break;
       	}
  	
    	// Unknown codes also arrive here. For example, a code at index 4 with 1 parameter returns
    	// 7, the index of the next code.
    	idx = idx + 1 + prm_num + 1;
    	
    	return(idx);
    }
   
}
