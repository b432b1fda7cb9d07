/*
 * Plays background music tracks stored in an ArcInf archive through an array of MediaPlayer
 * wrappers, which PLAY_MAX sizes to one. initArc must run first: it records the activity and path
 * and loads the archive header, after which BgmPlay seeks each track by its archive offset and
 * size. Volume fades advance only when the caller ticks UpDate with the elapsed time. SysPause and
 * SysResume let the app pause on lifecycle events without resuming tracks that were already
 * paused.
 */
package shade.DGuns;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class BgmMng_BgmArc {
	/**
	 * Index arguments to the outer methods must be below this, so only 0 is valid.
	 */
	final int                           PLAY_MAX                = 1;
	protected BgmPlayer[]       m_BgmPlayer;

	protected ArcInf            m_Arc;
	protected Activity          m_Activity;
	protected String            m_FilePath;



	BgmMng_BgmArc() {
		m_Arc = new ArcInf();

		init();
	}



	void init() {
		m_BgmPlayer = new BgmPlayer[PLAY_MAX];
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i] = new BgmPlayer();
		}
	}



	void term() {
		m_Arc.term();

		for (int i = 0; i < PLAY_MAX; ++i) {
			if ( m_BgmPlayer[i] != null ) {
				m_BgmPlayer[i].term();
			}
		}
	}



	void   initArc( Activity actvt, String path, int type ) {
		m_Activity	= actvt;
		m_FilePath	= path;

		// Any type other than ArcInf.DATA is read as an asset.
		if ( type == ArcInf.DATA ) {
			m_Arc.ReadData( m_Activity, path );
		} else {
			m_Arc.ReadAsset( m_Activity, path );
		}

	}



	class BgmPlayer {
		protected MediaPlayer       m_Bgm;
		protected int						m_FadeTime;
		/**
		 * Set to 1 only when BgmSysPause actually paused a playing track, so BgmSysResume restarts
		 * just those.
		 */
		int                         m_SysPause;

		protected float					m_IniVolL;
		protected float					m_IniVolR;
		protected float					m_CurVolL;
		protected float					m_CurVolR;
		protected float					m_TgtVolL;
		protected float					m_TgtVolR;

		protected int           m_CurFadeTime;

		int      m_FadeFlag;

		final int  DEF_FADETIME = 250;



		BgmPlayer() {
			m_Bgm       = new MediaPlayer();

			m_SysPause  = 0;
		}

		void term() {
			m_Bgm.release();
		}



		/**
		 * Resets fade state to full volume and resets the player before loading entry BgmNo;
		 * prepare runs synchronously, and on IOException the error is logged and start is never
		 * reached.
		 */
		void BgmPlay(int BgmNo, boolean bLoop ) {
			m_SysPause  = 0;

			m_FadeFlag  = 0;
			m_FadeTime  = 0;
			m_CurFadeTime   = 0;
			m_TgtVolL       = 1.0f;
			m_CurVolL       = 1.0f;
			m_IniVolL       = 1.0f;
			m_TgtVolR       = 1.0f;
			m_CurVolR       = 1.0f;
			m_IniVolR       = 1.0f;

			m_Bgm.reset();

			int ofs		= m_Arc.GetOfs( BgmNo );
			int sz		= m_Arc.GetSize( BgmNo );
			try {

				if ( m_Arc.m_Type == ArcInf.DATA ) {
					//--- data arc
					FileInputStream is = m_Activity.openFileInput( m_FilePath );
					FileDescriptor fd = is.getFD();
					m_Bgm.setDataSource( fd, ofs, sz );
					is.close();
				} else {
					//--- asset arc
					AssetFileDescriptor assetFileDescritor = m_Activity.getAssets().openFd(m_FilePath);
					// An asset sits inside the package file, so its own start offset is added to
					// the archive offset.
					m_Bgm.setDataSource( assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset() + ofs, sz );
					assetFileDescritor.close();
				}
				m_Bgm.prepare();
				m_Bgm.setLooping(bLoop);

				m_Bgm.setVolume( m_IniVolL, m_IniVolR);
				m_Bgm.start();

			} catch (IOException e) {
				Log.d("TEST ERR:", e.getMessage());
				e.printStackTrace();
			}

		}



		void  BgmStop() {
			m_Bgm.stop();
		}



		void  BgmPause() {
			if ( m_Bgm.isPlaying() == true ) {
				m_Bgm.pause();
			}
		}
	
	

		void  BgmResume() {
			// Unlike BgmSysResume, this starts the player regardless of what paused it.
			m_Bgm.start();
		}



		void  BgmSysPause() {
			if ( m_Bgm.isPlaying() == true ) {
				m_SysPause  = 1;
				m_Bgm.pause();
			}
		}



		void  BgmSysResume() {
			if ( m_SysPause == 1 ) {
				m_SysPause = 0;
				m_Bgm.start();
			}
		}



		void    BgmFade(float TvolL, float TvolR, int Stop ) {
			BgmFade( DEF_FADETIME, TvolL, TvolR, Stop );
		}



		/**
		 * Only takes effect while playing. It starts from the current volume so fades chain, and
		 * Stop becomes the fade flag, where 0 leaves no fade for UpDate to run.
		 */
		void    BgmFade(int FadeTime, float TvolL, float TvolR, int Stop ) {
			if ( m_Bgm.isPlaying() == true ) {
				m_FadeFlag     = Stop;
				m_FadeTime     = FadeTime;
				m_CurFadeTime  = FadeTime;
				m_IniVolL      = m_CurVolL;
				m_IniVolR      = m_CurVolR;
				m_TgtVolL      = TvolL;
				m_TgtVolR      = TvolR;
			}
		}



		boolean  UpDate(long time)
		{
			boolean     active = false;
			float   	frate;
			float      	rate_n;
			if (m_FadeFlag != 0) {
				if ( m_Bgm.isPlaying() == true ) {
					// time is the elapsed time since the last call, in the same units as FadeTime.
					m_CurFadeTime = (int)(m_CurFadeTime - time);
					if ( m_CurFadeTime > 0 ) {
						// Progress is squared for an eased curve. Example: FadeTime 250 from 1.0
						// to 0.0 with 125 left gives frate 0.5, rate_n 0.25 and volume 0.75. The
						// division only runs while m_CurFadeTime is positive, so a zero fade time
						// snaps straight to the target.
						frate		= 1.0f - ((float)m_CurFadeTime / m_FadeTime );
						rate_n      = frate * frate;
						m_CurVolL   = m_IniVolL + ((m_TgtVolL - m_IniVolL) * rate_n );
						m_CurVolR   = m_IniVolR + ((m_TgtVolR - m_IniVolR) * rate_n );
					} else {
						m_CurFadeTime   = 0;
						m_CurVolL       = m_TgtVolL;
						m_CurVolR       = m_TgtVolR;
					}
					// fade flag 2: stop once both channels reach silence
					if (m_FadeFlag == 2) {
						if ((m_CurVolL==0.0f) && (m_CurVolR==0.0f)) {
							m_Bgm.stop();
							m_FadeFlag = 0;
						}
						else {
							m_Bgm.setVolume( m_CurVolL, m_CurVolR);
						}
					}
					else {
						m_Bgm.setVolume( m_CurVolL, m_CurVolR);
					}
					// Any other fade ends with its time.
					if (m_CurFadeTime == 0) {
						m_FadeFlag = 0;
					}
				} else {
					m_FadeFlag = 0;
				}
				// Returns true whenever a fade was pending on entry, including the call that
				// finishes it.
				active = true;
			}
			return active;
		}

	}




	void   BgmPlay(int idx, int BgmNo, boolean bLoop ) {
		m_BgmPlayer[idx].BgmPlay(BgmNo,bLoop );
	}



	void   BgmPlay(int BgmNo, boolean bLoop ) {
		m_BgmPlayer[0].BgmPlay(BgmNo,bLoop );
	}



	void   BgmStop(int idx ) {
		m_BgmPlayer[idx].BgmStop();
	}



	void   BgmStop() {
		m_BgmPlayer[0].BgmStop();
	}



	void   BgmPause(int idx ) {
		m_BgmPlayer[idx].BgmPause();
	}



	void   BgmPause() {
		m_BgmPlayer[0].BgmPause();
	}



	void   BgmResume(int idx ) {
		m_BgmPlayer[idx].BgmResume();
	}



	void   BgmResume() {
		m_BgmPlayer[0].BgmResume();
	}



	void   BgmFade( int idx, float TvolL, float TvolR, int Stop ) {
		m_BgmPlayer[idx].BgmFade(TvolL,TvolR,Stop );
	}



	void   BgmFade( float TvolL, float TvolR, int Stop ) {
		m_BgmPlayer[0].BgmFade(TvolL,TvolR,Stop );
	}



	void   BgmFadeT( int time, int idx, float TvolL, float TvolR, int Stop ) {
		m_BgmPlayer[idx].BgmFade(time, TvolL,TvolR,Stop );
	}



	void   BgmFadeT( int time, float TvolL, float TvolR, int Stop ) {
		m_BgmPlayer[0].BgmFade(time, TvolL,TvolR,Stop );
	}



	void   BgmAllStop() {
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i].BgmStop();
		}
	}



	void   BgmAllPause() {
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i].BgmPause();
		}
	}



	void   BgmAllResume() {
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i].BgmResume();
		}
	}



	void   SysStop() {
		BgmAllStop();
	}



	void   SysPause() {
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i].BgmSysPause();
		}
	}



	void   SysResume() {
		for (int i = 0; i < PLAY_MAX; ++i) {
			m_BgmPlayer[i].BgmSysResume();
		}
	}



	/**
	 * Returns how many players had a fade pending during this tick.
	 */
	int   UpDate(long time)
	{
		boolean     active;
		int				plynum = 0;
		for (int i = 0; i < PLAY_MAX; ++i) {

			active = m_BgmPlayer[i].UpDate(time);
			if ( active == true ) {
				plynum++;
			}
		}
		return plynum;
	}


};
