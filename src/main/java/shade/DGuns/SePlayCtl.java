/*
 * Tracks SoundPool streams in a fixed table of slots. Each slot moves from BLANK to PLAY, may
 * switch between PLAY and PAUSE, can enter FADEOUT, and returns to BLANK. UpDate must run every
 * frame: it counts down timers, lowers fading volumes, frees finished slots and recounts
 * m_PlayNum, which PlaySe checks against its limit. Lookups by AppId act only on the first slot
 * whose AppId matches.
 */
package shade.DGuns;

class SePlayCtl extends SeBase
{
	SePlayInf	m_SePlayInf[];
	int			m_CtlMax;
	int			m_PlayMax;
	int			m_PlayNum;
	int			m_SysPause;

SePlayCtl(int SePlayMax) {
	init(SePlayMax);
	m_SysPause = 0;
	return;
}

void init(int SePlayMax) {
	m_PlayMax = SePlayMax;
	// Ten spare slots above the play limit; a limit of 96 gives 106 slots.
	m_CtlMax = m_PlayMax + 10;
	m_SePlayInf = new SePlayInf[m_CtlMax];
	for (int i=0;i<m_CtlMax;i++) {
		m_SePlayInf[i] = new SePlayInf();
		m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
	}
	m_PlayNum = 0;
	return;
}

void term() {
	
	return;
}

int PlaySe(int soundID,int AppId,int SeNo,float volL,float volR,int loopf) {

int		ctrlidx;
int		streamid;
int		i;

	// m_PlayNum is raised here and recounted only in UpDate, so this limit uses the count from the
	// last update plus any plays made since then.
	if (m_PlayNum >= m_PlayMax) {
		return -1;
	}

	ctrlidx = -1;
	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_Sts == SePlayInf.STS_BLANK) {
			ctrlidx = i;
			break;
		}
	}
	if (ctrlidx < 0) {
		return -1;
	}

	// *** PlaySE
	if (loopf!= 0) {
		// A loop value of -1 repeats until stopped and 0 plays once; priority is 1 and rate is
		// 1.0.
		streamid = m_SoundPool.play(soundID,volL,volR,1,-1,1.0f);
	}else{
		streamid = m_SoundPool.play(soundID,volL,volR,1,0,1.0f);
	}
	// When the stream fails to start, the slot stays blank and AppId is returned just as on
	// success.
	if (streamid <= 0) {
		return AppId;
	}

	m_SePlayInf[ctrlidx].m_Sts = SePlayInf.STS_PLAY;
	m_SePlayInf[ctrlidx].m_SeNo = SeNo;
	m_SePlayInf[ctrlidx].m_StreamID = streamid;
	m_SePlayInf[ctrlidx].m_Loop = loopf;
	m_SePlayInf[ctrlidx].m_soundID_App = AppId;
	m_SePlayInf[ctrlidx].m_Lvol = volL;
	m_SePlayInf[ctrlidx].m_Rvol = volR;
	m_SePlayInf[ctrlidx].m_Rate = 1.0f;
	// A non-looping sound is freed after 10000 ms of UpDate time, whatever its real length.
	m_SePlayInf[ctrlidx].m_PlayTime = 10000;
	m_PlayNum += 1;

	return AppId;
}

void StopSe_Idx(int idx) {
	// Does not stop the stream here; UpDate fades it out over FADEOUTTME ms and then stops it.
	m_SePlayInf[idx].m_Sts = SePlayInf.STS_FADEOUT;
	m_SePlayInf[idx].m_FadeOutTme = SePlayInf.FADEOUTTME;
}

void StopSe_AppId(int AppId) {

int		i;
int		idx;

	idx = -1;
	for (i=0;i<m_CtlMax;i++) {
		// Blank slots keep their last AppId, and slots never used hold 0, so the first match can
		// be a slot that is not playing.
		if (m_SePlayInf[i].m_soundID_App == AppId) {
			idx = i;break;
		}
	}
	if (idx >= 0) {
		StopSe_Idx(idx);
	}
	return;
}

void StopSe_StreamID(int StreamID) {

int		i;
int		idx;

	idx = -1;
	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_StreamID == StreamID) {
			idx = i;break;
		}
	}
	if (idx >= 0) {
		StopSe_Idx(idx);
	}
	return;
}


void PauseSe_Idx(int idx) {
	// Only playing slots are paused; slots that are fading are left alone.
	if (m_SePlayInf[idx].m_Sts == SePlayInf.STS_PLAY) {
		m_SoundPool.pause(m_SePlayInf[idx].m_StreamID);
		m_SePlayInf[idx].m_Sts = SePlayInf.STS_PAUSE;
	}
	return;
}

void PauseSe_AppId(int AppId) {

int		idx;
int		i;

	idx = -1;
	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_soundID_App == AppId) {
			idx = i;break;
		}
	}
	if (idx >= 0) {
		PauseSe_Idx(idx);
	}
	return;
}

void ResumeSe_Idx(int idx) {
	if (m_SePlayInf[idx].m_Sts == SePlayInf.STS_PAUSE) {
		m_SoundPool.resume(m_SePlayInf[idx].m_StreamID);
		m_SePlayInf[idx].m_Sts = SePlayInf.STS_PLAY;
	}
	return;
}

void ResumeSe_AppId(int AppId) {

int		idx;
int		i;

	idx = -1;
	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_soundID_App == AppId) {
			idx = i;break;
		}
	}
	if (idx >= 0) {
		ResumeSe_Idx(idx);
	}
	return;
}

void StopSeALL() {

int		i;

	for (i=0;i<m_CtlMax;i++) {
		// Only PLAY slots start a fade; paused slots keep their state.
		if (m_SePlayInf[i].m_Sts == SePlayInf.STS_PLAY) {
			m_SePlayInf[i].m_Sts = SePlayInf.STS_FADEOUT;
			m_SePlayInf[i].m_FadeOutTme = SePlayInf.FADEOUTTME;
		}
	}
	return;
}

void PauseSeALL() {

int		i;

	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_Sts == SePlayInf.STS_PLAY) {
			m_SoundPool.pause(m_SePlayInf[i].m_StreamID);
			m_SePlayInf[i].m_Sts = SePlayInf.STS_PAUSE;
		}
	}
	return;
}

void ResumeSeALL() {

int		i;

	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_Sts == SePlayInf.STS_PAUSE) {
			m_SoundPool.resume(m_SePlayInf[i].m_StreamID);
			m_SePlayInf[i].m_Sts = SePlayInf.STS_PLAY;
		}
	}
	return;
}

void SysPause() {

int		i;

	// The flag makes repeated calls harmless. Slot states are left unchanged, so SysResume resumes
	// exactly the streams this call paused, skipping slots the user paused.
	if (m_SysPause != 0) {
		return;
	}
	m_SysPause = 1;
	for (i=0;i<m_CtlMax;i++) {
		if ((m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK)
		&& (m_SePlayInf[i].m_Sts != SePlayInf.STS_PAUSE)) {

			m_SoundPool.pause(m_SePlayInf[i].m_StreamID);
		}
	}
	return;
}

void SysResume() {

int		i;

	if (m_SysPause != 1) {
		return;
	}
	m_SysPause = 0;
	for (i=0;i<m_CtlMax;i++) {
		if ((m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK)
		&& (m_SePlayInf[i].m_Sts != SePlayInf.STS_PAUSE)) {

			m_SoundPool.resume(m_SePlayInf[i].m_StreamID);
		}
	}
	return;
}

void SysStop() {

int		i;

	for (i=0;i<m_CtlMax;i++) {
		// Stops every active stream at once with no fade. m_PlayNum stays unchanged until the next
		// UpDate.
		if (m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK) {
			m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
			m_SoundPool.stop(m_SePlayInf[i].m_StreamID);
		}
	}
	return;
}


int UpDate(long elapsedTimeMS) {

int		i;
int		cnt;
float	rate;

	cnt = 0;
	for (i=0;i<m_CtlMax;i++) {
		if (m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK) {
			// Looping sounds never count down, so they stay in their slot until they are stopped.
			if (m_SePlayInf[i].m_Loop == 0) {
				m_SePlayInf[i].m_PlayTime -= elapsedTimeMS;
			}
			// The slot is freed without calling stop on its stream.
			if (m_SePlayInf[i].m_PlayTime <= 0) {
				// 再生終了
				m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
			}else{
				if (m_SePlayInf[i].m_Sts == SePlayInf.STS_FADEOUT) {
					// Time counts down in every state except BLANK, including while paused.
					m_SePlayInf[i].m_FadeOutTme -= elapsedTimeMS;
					if (m_SePlayInf[i].m_FadeOutTme <= 0.0f) {
						m_SoundPool.stop(m_SePlayInf[i].m_StreamID);
						m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
					}else{
						// The volume falls along a square curve: with 125 ms left, rate is 0.5 and
						// the volume is 0.25 of its start.
						rate = m_SePlayInf[i].m_FadeOutTme / SePlayInf.FADEOUTTME;
						rate *= rate;
						m_SoundPool.setVolume(m_SePlayInf[i].m_StreamID,
							m_SePlayInf[i].m_Lvol*rate,
							m_SePlayInf[i].m_Rvol*rate);
					}
				}
				cnt += 1;
			}
		}
	}
	// Slots still active become the new count that PlaySe checks.
	m_PlayNum = cnt;
	return cnt;
}

}
