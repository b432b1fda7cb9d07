/*
 * Holds the single static SoundPool shared by every subclass. CreateSoundPool builds it only when
 * it is absent, and ReleaseSoundPool frees it and sets it to null so it can be built again.
 */
package shade.DGuns;

import android.media.AudioManager;
import android.media.SoundPool;

// SE管理2ソース
class SeBase {

    // SoundPoolの同時発音数
    static final int SOUNDPOOL_MAX = 255;
	int GetSOUNDPOOL_MAX() {
		return SOUNDPOOL_MAX;
	}
	
    static SoundPool m_SoundPool = null;
    
    
    
  
    static void ReleaseSoundPool() {

		// SE
        if(m_SoundPool != null)
        {
            m_SoundPool.release();
            m_SoundPool = null;
        }
        
	}

	static void CreateSoundPool() {
    	
		if(m_SoundPool == null)
        {
            m_SoundPool = new SoundPool(SOUNDPOOL_MAX, AudioManager.STREAM_MUSIC,0);
        }
        
	}
}
