/*
 * Keeps a table of SOUNDPOOL_MAX slots that records which sound effects are loaded into the shared
 * SoundPool. Effects can then be looked up by number and unloaded together. The table and its
 * count are static and built once when the class loads, so every instance shares them. A load
 * first checks for a free slot, then loads through SoundPool and records the result only on
 * success. term unloads everything and resets the count.
 */
package shade.DGuns;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

// SE管理2ソース
class LoadSeCtl extends SeBase {

	static int m_Entry_num = 0;
	static LoadSeInf m_LoadSeInf[] = null;

	static {
		init();
	}

	static void init() {
		m_Entry_num = 0;
		m_LoadSeInf = new LoadSeInf[SOUNDPOOL_MAX];
		for (int i=0;i<SOUNDPOOL_MAX;i++) {
			m_LoadSeInf[i] = new LoadSeInf();
			m_LoadSeInf[i].m_State = 0;
		}
	}
	
	void term() {
		UnLoadAll();
		m_Entry_num = 0;
	}
	
	protected int GetBlankIdx() {

		int idx;

		// Once the count reaches capacity, the scan is skipped, and -1 means no slot is free.
		if (m_Entry_num < SOUNDPOOL_MAX) {
			for (idx=0;idx<SOUNDPOOL_MAX;idx++) {
				if (m_LoadSeInf[idx].m_State == 0) {
					break;
				}
			}
			if (idx < SOUNDPOOL_MAX) {
				return idx;
			}
		}
		return -1;
	}

	int LoadAsset(int SeNo, AssetFileDescriptor fd, long ofst,long len) {
		
        int sID = 0;
		int Idx = GetBlankIdx();
	    if (Idx >= 0) {
		    // The asset's start offset is added because ofst is measured from the start of the
		    // asset's data inside its containing file.
		    sID = m_SoundPool.load(fd.getFileDescriptor(), fd.getStartOffset() + ofst, len, 1);

		    if (sID != 0) {

		    	m_LoadSeInf[m_Entry_num].m_State = 1;
		        m_LoadSeInf[m_Entry_num].m_SeNo = SeNo;
		    	m_LoadSeInf[m_Entry_num].m_soundID = sID;
				m_Entry_num++;
			}
	    }
	    // The code treats 0 as failure, and 0 is also what is returned when no slot was free.
	    if (sID == 0) {
		    Log.d("TEST :","Seロードエラー");
	    }
	    return sID;
	}
	
	int LoadData(int SeNo, FileDescriptor fd, long ofst,long len) {
		
        int sID = 0;
		int Idx = GetBlankIdx();
	    if (Idx >= 0) {
		    sID = m_SoundPool.load(fd, ofst, len, 1);

		    if (sID != 0) {
		    	
		    	m_LoadSeInf[m_Entry_num].m_State = 1;
		        m_LoadSeInf[m_Entry_num].m_SeNo = SeNo;
		    	m_LoadSeInf[m_Entry_num].m_soundID = sID;
				m_Entry_num++;
			}
	    }
	    if (sID == 0) {
		    Log.d("TEST :","Seロードエラー");
	    }
	    return sID;
	}

    //m_SoundPoolの解放処理(loadした、音源の解放)
    void UnLoadAll()
    {
    	for (int i=0;i<SOUNDPOOL_MAX;i++) {
        	if (m_LoadSeInf[i].m_State == 1) {
            	m_LoadSeInf[i].m_State = 0;
            	m_SoundPool.unload(m_LoadSeInf[i].m_soundID);
        	}
    	}
    }

    int GetSoundId(int SeNo) {

    	for (int i=0;i<SOUNDPOOL_MAX;i++) {
        	if (m_LoadSeInf[i].m_State == 1 && m_LoadSeInf[i].m_SeNo == SeNo) {
            	return m_LoadSeInf[i].m_soundID;
        	}
    	}
    	// Returns -1 when no loaded entry has this effect number.
    	return -1;
    }

}
