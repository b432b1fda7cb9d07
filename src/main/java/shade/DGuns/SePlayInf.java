/*
 * One sound-effect slot for SePlayCtl: status codes, the fade length in ms, and the stream's IDs,
 * volumes and timers.
 */
package shade.DGuns;

class SePlayInf
{
	static final int	STS_BLANK = 0;
	static final int	STS_PLAY = 1;
	static final int	STS_FADEOUT = 2;
	static final int	STS_PAUSE = 3;
	static final float	FADEOUTTME = 250.0f;

	int		m_Sts;
	int		m_SeNo;
	int		m_StreamID;
	int		m_Loop;
	int		m_soundID_App;
	float	m_Lvol;
	float	m_Rvol;
	float	m_Rate;
	float	m_FadeOutTme;
	int		m_PlayTime;
}
