/*
 * Decodes a flat int command list. Element 0 holds the list's length, and commands follow, each
 * made of an opcode and its arguments. Each handler makes one call on the BGM or SE manager and
 * returns the index of the next opcode. SetSoundMng must run before Analyze. Codes 1000 to 1100 go
 * to RcvReqGree, and an unknown code skips one int.
 */
package shade.DGuns;

class SndCmd
{

	static final int	BGMCMD_PLAY = (101);
	static final int	BGMCMD_STOP = (102);
	static final int	BGMCMD_FADEOUT = (103);
	static final int	BGMCMD_PAUSE = (104);
	static final int	BGMCMD_RESUME = (105);
	static final int	BGMCMD_ALLSTOP = (106);
	static final int	BGMCMD_ALLPAUSE = (107);
	static final int	BGMCMD_ALLRESUME = (108);

	private static final int	SECMD_PLAY = (201);
	static final int	SECMD_STOP = (202);
	static final int	SECMD_PAUSE = (203);
	static final int	SECMD_RESUME = (204);
	static final int	SECMD_ALLSTOP = (205);
	static final int	SECMD_ALLPAUSE = (206);
	static final int	SECMD_ALLRESUME = (207);

	static final int	REQGREE_TOP = (1000);
	static final int	REQGREE_END = (1100);

	/**
	 * The opcode takes one int, so its arguments start at idx+1.
	 */
	static final int	SYSCMD_SIZE = 1;

protected static BgmMng_BgmArc m_BgmMng;
protected static SeMng_SeArc	m_SeMng;


static void SetSoundMng(BgmMng_BgmArc BgmMng,SeMng_SeArc SeMng) {
	m_BgmMng = BgmMng;
	m_SeMng = SeMng;
}

static int BGMCMD_Play(int[] CmdList,int idx) {

// With the opcode at index 1: ch is 2, BgmNo is 3, loop is 4, and the next opcode is at 5.
int			idx_ch = idx+SYSCMD_SIZE+0;
int			idx_BgmNo = idx+SYSCMD_SIZE+1;
int			idx_Loop = idx+SYSCMD_SIZE+2;
int			sz = idx+SYSCMD_SIZE+3;

boolean		bLoop;

	//CmdList[idx_ch]		= 0;	ch
	//CmdList[idx_BgmNo]	= 1;	BgmNo
	//CmdList[idx_Loop]	= 2;	Loop 0:No_Loop 1:Loop

	bLoop = true;
	// Only exactly 0 turns looping off; any other value loops.
	if (CmdList[idx_Loop] == 0) {
		bLoop = false;
	}

	m_BgmMng.BgmPlay(CmdList[idx_ch],CmdList[idx_BgmNo],bLoop);

	return sz;
}

static int BGMCMD_Stop(int[] CmdList,int idx) {

int			ch = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[ch] = 0;	ch

	m_BgmMng.BgmStop(CmdList[ch]);
	return sz;
}

static int BGMCMD_FadeOut(int[] CmdList,int idx) {

int			ch = idx+SYSCMD_SIZE+0;
int			time = idx+SYSCMD_SIZE+1;
int			sz = idx+SYSCMD_SIZE+2;

	//CmdList[ch]		= 0;	ch
	//CmdList[time]	= 1;	FadeOut Time(msec)

	m_BgmMng.BgmFadeT(
			CmdList[time]	,// フェードタイム
			CmdList[ch]		,// チャンネル
			0.0f			,// Lchg_Vol
			0.0f			,// Rchg_Vol
			2				// FADE_TYPE
			);

	return sz;
}

static int BGMCMD_Pause(int[] CmdList,int idx) {

int			ch = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[ch] = 0;	ch

	m_BgmMng.BgmPause(CmdList[ch]);
	return sz;
}

static int BGMCMD_Resume(int[] CmdList,int idx) {

int			ch = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[ch] = 0;	ch

	m_BgmMng.BgmResume(CmdList[ch]);
	return sz;
}

static int BGMCMD_AllStop(int[] CmdList,int idx) {

// These commands take no arguments, so the next opcode follows directly.
int			sz = idx+SYSCMD_SIZE+0;

	m_BgmMng.BgmAllStop();
	return sz;
}

static int BGMCMD_AllPause(int[] CmdList,int idx) {

int			sz = idx+SYSCMD_SIZE+0;

	m_BgmMng.BgmAllPause();
	return sz;
}

static int BGMCMD_AllResume(int[] CmdList,int idx) {

int			sz = idx+SYSCMD_SIZE+0;

	m_BgmMng.BgmAllResume();
	return sz;
}

// ******************************************************************************
// ***** SECMD
// ******************************************************************************
static int SECMD_Play(int[] CmdList,int idx) {

int			idx_AppId = idx+SYSCMD_SIZE+0;
int			idx_SeNo = idx+SYSCMD_SIZE+1;
int			idx_volL = idx+SYSCMD_SIZE+2;
int			idx_volR = idx+SYSCMD_SIZE+3;
int			idx_loopf = idx+SYSCMD_SIZE+4;
// Volumes arrive as integers scaled by 1000: 500 becomes 0.5f.
int			sz = idx+SYSCMD_SIZE+5;

	//CmdList[idx_AppId]	= 0;	SeAppCtrlID
	//CmdList[idx_SeNo]		= 1;	SeNo
	//CmdList[idx_volL]		= 2;	Volume.Left
	//CmdList[idx_volR]		= 3;	Volume.Right
	//CmdList[idx_loopf]	= 4;	Loop 0=No_Loop,not0=Loop

	m_SeMng.PlaySe(CmdList[idx_AppId],
	CmdList[idx_SeNo],
	CmdList[idx_volL]/1000.0f,
	CmdList[idx_volR]/1000.0f,
	CmdList[idx_loopf]);

	// PlaySe's result, -1 when the table is full, is not used.
	return sz;
}

static int SECMD_Stop(int[] CmdList,int idx) {

int			idx_AppId = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[idx_AppId]	= 0;	SeAppCtrlID
	m_SeMng.StopSe(CmdList[idx_AppId]);

	return sz;
}

static int SECMD_Pause(int[] CmdList,int idx) {

int			idx_AppId = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[idx_AppId]	= 0;	SeAppCtrlID
	m_SeMng.PauseSe(CmdList[idx_AppId]);
	return sz;
}

static int SECMD_Resume(int[] CmdList,int idx) {

int			idx_AppId = idx+SYSCMD_SIZE+0;
int			sz = idx+SYSCMD_SIZE+1;

	//CmdList[idx_AppId]	= 0;	SeAppCtrlID
	m_SeMng.ResumeSe(CmdList[idx_AppId]);
	return sz;
}

static int SECMD_AllStop(int[] CmdList,int idx) {

	// Unlike the BGM "all" commands, these skip one int after the opcode: an opcode at 5 puts the
	// next one at 7.
	int			sz = idx+SYSCMD_SIZE+1;

	m_SeMng.StopSeAll();
	return sz;
}

static int SECMD_AllPause(int[] CmdList,int idx) {

	int			sz = idx+SYSCMD_SIZE+1;

	m_SeMng.PauseSeAll();
	return sz;
}

static int SECMD_AllResume(int[] CmdList,int idx) {

	int			sz = idx+SYSCMD_SIZE+1;

	m_SeMng.ResumeSeAll();
	return sz;
}


// ******************************************************************************
// ***** Analyze
// ******************************************************************************
static int Analyze(int[] CmdList) {

int			num;
int			idx;

	num = CmdList[0];

	// A list whose length is 0 or 1 holds no commands; num is returned as it is.
	if (num <= 1) {
		return num;
	}

	idx = 1;
	// num counts the header as well, so decoding stops when idx reaches it.
	while (idx < num) {
		switch (CmdList[idx]) {
		case BGMCMD_PLAY:
			idx = BGMCMD_Play(CmdList,idx);
			break;
		case BGMCMD_STOP:
			idx = BGMCMD_Stop(CmdList,idx);
			break;
		case BGMCMD_FADEOUT:
			idx = BGMCMD_FadeOut(CmdList,idx);
			break;
		case BGMCMD_PAUSE:
			idx = BGMCMD_Pause(CmdList,idx);
			break;
		case BGMCMD_RESUME:
			idx = BGMCMD_Resume(CmdList,idx);
			break;
		case BGMCMD_ALLSTOP:
			idx = BGMCMD_AllStop(CmdList,idx);
			break;
		case BGMCMD_ALLPAUSE:
			idx = BGMCMD_AllPause(CmdList,idx);
			break;
		case BGMCMD_ALLRESUME:
			idx = BGMCMD_AllResume(CmdList,idx);
			break;

		case SECMD_PLAY:
			idx = SECMD_Play(CmdList,idx);
			break;
		case SECMD_STOP:
			idx = SECMD_Stop(CmdList,idx);
			break;
		case SECMD_PAUSE:
			idx = SECMD_Pause(CmdList,idx);
			break;
		case SECMD_RESUME:
			idx = SECMD_Resume(CmdList,idx);
			break;
		case SECMD_ALLSTOP:
			idx = SECMD_AllStop(CmdList,idx);
			break;
		case SECMD_ALLPAUSE:
			idx = SECMD_AllPause(CmdList,idx);
			break;
		case SECMD_ALLRESUME:
			idx = SECMD_AllResume(CmdList,idx);
			break;

		default:
			// The range is inclusive; any other unknown code moves ahead by one int.
			if ((REQGREE_TOP <= CmdList[idx]) && (CmdList[idx] <= REQGREE_END)) {
				idx = RcvReqGree.REQGREE_Gree(CmdList,idx);
				break;
			}
			idx += 1;
			break;
		}
	}

	// Returns the length from the header, not the number of commands handled.
	return num;
}

}
