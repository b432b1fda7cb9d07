/*
 * Manages sound effects packed into one archive file. initArc reads the archive's entry table from
 * an app-private file or an asset, LoadSeAll loads each entry into the shared SoundPool by offset
 * and size, and the play, stop and pause calls are passed on to a SePlayCtl. The constructor
 * creates the SoundPool, so it must run before loading, and term releases it last. UpDate must be
 * called each frame so that fades and slot timers advance.
 */
package shade.DGuns;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class SeMng_SeArc
{
	protected ArcInf		m_Arc;
	protected Activity		m_Activity;
	protected String		m_FilePath;

			LoadSeCtl		m_LoadSeCtl;
			SePlayCtl		m_SePlayCtl;

	SeMng_SeArc()
{
	super();
	m_Arc = new ArcInf();
	SeBase.CreateSoundPool();
	m_LoadSeCtl = new LoadSeCtl();
	// The play controller accepts at most 96 effects at once; its slot table holds 10 more than
	// that.
	m_SePlayCtl = new SePlayCtl(96);
}

void initArc(Activity actvt,String filepath,int arctype) {
	m_Activity	= actvt;
	m_FilePath	= filepath;
	// app-private file, otherwise asset
	if (arctype == ArcInf.DATA) {
		m_Arc.ReadData(m_Activity,filepath);
	}else{
		m_Arc.ReadAsset(m_Activity,filepath);
	}
}

void term() {
	m_Arc.term();
	m_SePlayCtl.term();
	m_LoadSeCtl.term();
	SeBase.ReleaseSoundPool();
	return;
}

int LoadSeAll() {
FileInputStream		is;
FileDescriptor		fd;
AssetFileDescriptor	assetFileDescritor;
int					ofs;
int					sz;

	// Entries are numbered from 1, so the count plus one must stay below the loader's limit. With
	// 20 entries testno is 21. If the limit is reached, nothing loads and 0 is still returned.
	int testno = m_Arc.m_FileNum+1;
	int max = m_LoadSeCtl.GetSOUNDPOOL_MAX();
	if (testno < max)
	{
		try {
			if (m_Arc.m_Type == ArcInf.DATA) {
				is = m_Activity.openFileInput(m_FilePath);
				fd = is.getFD();
				// Covers entries 1 through m_FileNum inclusive, each read from the same open
				// descriptor.
				for (int i = 1; i < m_Arc.m_FileNum+1; i++) {
					ofs = m_Arc.GetOfs(i);
					sz = m_Arc.GetSize(i);
					m_LoadSeCtl.LoadData(i,fd,ofs,sz);
				}
				is.close();
			}else {
				assetFileDescritor = m_Arc.m_Activity.getAssets().openFd(m_FilePath);
				for (int i = 1; i < m_Arc.m_FileNum+1; i++) {
					ofs = m_Arc.GetOfs(i);
					sz = m_Arc.GetSize(i);
					m_LoadSeCtl.LoadAsset(i,assetFileDescritor,ofs,sz);
				}
				assetFileDescritor.close();
			}
		} catch (IOException e) {
			Log.d("TEST ERR:", e.getMessage());
			e.printStackTrace();
		}
	}
	return 0;
}

int PlaySe(int AppId,int SeNo,float volL,float volR,int loopf) {
	// SeNo is mapped to the id that LoadSeAll obtained. The result is AppId, or -1 when the play
	// table is full.
	int soundID = m_LoadSeCtl.GetSoundId(SeNo);
	return m_SePlayCtl.PlaySe(soundID,AppId,SeNo,volL,volR,loopf);
}

void StopSe(int AppId) {
	m_SePlayCtl.StopSe_AppId(AppId);
}

void PauseSe(int AppId) {
	m_SePlayCtl.PauseSe_AppId(AppId);
}

void ResumeSe(int AppId) {
	m_SePlayCtl.ResumeSe_AppId(AppId);
}

void StopSeAll() {
	m_SePlayCtl.StopSeALL();
}

void PauseSeAll() {
	m_SePlayCtl.PauseSeALL();
}

void ResumeSeAll() {
	m_SePlayCtl.ResumeSeALL();
}

void SysPause() {
	m_SePlayCtl.SysPause();
}

void SysResume() {
	m_SePlayCtl.SysResume();
}

void SysStop() {
	m_SePlayCtl.SysStop();
}

int UpDate(long elapsedTimeMS) {
	return m_SePlayCtl.UpDate(elapsedTimeMS);
}

}
