/*
 * Drives BGM and sound-effect playback. SetUp builds both archive-backed managers and registers
 * them with SndCmd. After that, the frame loop calls UpDate with an elapsed time, and focus
 * changes pause or resume both managers. SetUp must run first, because the other methods use the
 * managers it creates.
 */
package shade.DGuns;

import android.app.Activity;

public class JavaSndMng {

	int m_SndCmdNum;
	int m_SePlayNum;
	int m_BgmPlayNum;

	long m_Time;

	/**
	 * This is -1 until SetUp, then 1 while running and 0 while paused. Focus handling only
	 * switches between 0 and 1, so it does nothing before SetUp.
	 */
	private int m_Run = -1;
	BgmMng_BgmArc m_BgmMng;
	SeMng_SeArc m_SeMng;
	SndNvIf m_SndNvIf;
	Activity m_Activity;

	void SetUp(Activity Atv, String BgmPath, String SePath) {

		SndNvIf.InitList();

		m_Time = -1;
		m_Run = 1;
		m_BgmMng = new BgmMng_BgmArc();
		m_SeMng = new SeMng_SeArc();

		m_SndNvIf = new SndNvIf();

		m_Activity = Atv;

		m_BgmMng.initArc(Atv, BgmPath, ArcInf.DATA);
		m_SeMng.initArc(Atv, SePath, ArcInf.DATA);
		SndCmd.SetSoundMng(m_BgmMng, m_SeMng);

		return;
	}

	void term() {
		m_BgmMng.term();
		m_SeMng.term();
		m_SndNvIf.term();
	}

	void UpDate(long time) {
		// A time of -1 asks for the wall-clock gap since the previous call: 1016 after 1000 gives
		// 16. The first such call only records the clock and leaves time at -1, so nothing
		// updates.
		if (time == -1) {
			long nt = System.currentTimeMillis();
			if (m_Time >= 0) {
				time = nt - m_Time;
			}
			m_Time = nt;
		}
		if (time > 0) {

			m_SndCmdNum = SndNvIf.Analyze();

			m_SePlayNum = m_SeMng.UpDate(time);
			m_BgmPlayNum = m_BgmMng.UpDate(time);

		}
		return;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (m_Run == 0) {
				m_Run = 1;
				m_BgmMng.SysResume();
				m_SeMng.SysResume();
			}
		} else {
			if (m_Run == 1) {
				m_Run = 0;
				m_BgmMng.SysPause();
				m_SeMng.SysPause();
			}
		}
		return;
	}

	private int m_BgmTime = 5000;
	private int m_CurBgmNo = 0;

	/**
	 * Test cycle: after 5000 ms it fades BGM and stops all effects. Once no BGM is playing, it
	 * alternates between tracks 0 and 1.
	 */
	void Test(long time) {

		if (m_BgmPlayNum == 0 && m_BgmTime == 0) {
			m_CurBgmNo++;
			m_CurBgmNo &= 0x01;
			m_BgmTime = 5000;

			m_BgmMng.BgmPlay(m_CurBgmNo, true);

		} else if (m_BgmTime > 0) {
			
			m_BgmTime -= time;
			if (m_BgmTime <= 0) {
				m_BgmTime = 0;

				m_BgmMng.BgmFade(0.0f, 0.0f, 2);
				m_SeMng.StopSeAll();
			
			}

		}
		

		return;
	}

}
