/*
 * Java side of a native sound bridge: loadlib must run before any native call. Analyze fetches the
 * command list built natively and hands it to SndCmd, and SendMesNv passes status messages back.
 */
package shade.DGuns;

class SndNvIf
{
	static final int MODE_SHADE	= 100;
	static final int MODE_GREE_00	= 200;
	static final int MODE_GREE_01	= 201;

	static final int NvMes_ClrSts				= 0;
	static final int NvMes_MODE					= 1;
	static final int NvMes_RANKINGDLG_STS		= 2;
	static final int NvMes_SCREENSHOTDLG_STS	= 3;

	static int m_TestGree = 0;

void term() {
	return;
}

static int Analyze() {

int [] CmdList;
int		num;

	CmdList = NvGetCmdListNum();

	num = CmdList[0];
	// A list of 0 or 1 ints holds no commands and is not decoded.
	if (num <= 1) {
		return num;
	}

	SndCmd.Analyze(CmdList);

	// Counts the lists processed, jumping past 10 and 20: 9 goes to 11.
	m_TestGree++;
	if (m_TestGree == 10) {
		m_TestGree++;
	}
	if (m_TestGree == 20) {
		m_TestGree++;
	}

	return num;
}

public static void StsInit(){
	SendMesNv(NvMes_ClrSts,0);
	RcvReqGree.Clr();
}

public static void SendMesNv(int msg,int prm) {

	NvSendMsg(msg,prm);
	return;
}

public static void loadlib() {
	System.loadLibrary("java_sndif");
}

public static void InitList() {
	NvInitCmdLst();
}

public static native int[] NvGetCmdListNum();
public static native int NvGetCmdNum();
static native int NvTest(int prm1,int prm2);
public static native int NvSendMsg(int msg,int prm);
private static native int NvInitCmdLst();

}
