/*
 * Reads the header of a packed archive, from the app's assets or its private files, and turns each
 * file's packed label into a byte offset and size. The first 4096 bytes are parsed as nine 32-bit
 * header words followed by one label per file. BgmMng_BgmArc then uses GetOfs and GetSize to seek
 * into the same file.
 */
package shade.DGuns;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

class ArcInf {

	int m_FTBL2_HEADID;
	int m_FTBL2_DATETIME;
	int m_FTBL2_FNAMSZ;
	int m_FTBL2_FLAG;
	int m_FileNum;
	int m_Sect_Alin;
	int m_Size_Alin;
	int m_Size_Bits;
	int m_Size_Mask;
	int m_Flabel[];
	String  m_File_path;

	int  m_Type          = 0;
	static final int DATA    = 1;
	static final int ASSET   = 2;

	Activity m_Activity;



	ArcInf() {
		m_FileNum = 0;
	}



	void term() {

	}

	protected void IniInfo( Activity actvt , String path, byte [] buffer ) {

		int    Idx = 0;

		m_FileNum       = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_Sect_Alin     = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_Size_Alin     = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_Size_Bits     = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_Size_Mask     = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_FTBL2_HEADID  = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_FTBL2_DATETIME= Revers.Rev32( buffer, Idx);	Idx += 4;
		m_FTBL2_FNAMSZ  = Revers.Rev32( buffer, Idx);	Idx += 4;
		m_FTBL2_FLAG    = Revers.Rev32( buffer, Idx);	Idx += 4;

		// Labels are stored from index 1, so valid FileIdx values run 1 to m_FileNum and slot 0
		// stays 0; the 36-byte header plus 4 bytes per label must fit in the buffer, which allows
		// at most 1015 labels.
		m_Flabel = new int[m_FileNum+1];

		for ( int i=1; i<m_FileNum+1 ; i++)  {
			m_Flabel[i] = Revers.Rev32( buffer, Idx); Idx += 4;
		}

	}



	int GetOfs( int FileIdx ) {
		// upper bits of the label hold the offset in sectors
		int flabel = m_Flabel[FileIdx];
		// Example: with m_Size_Bits 20, m_Size_Mask 0xFFFFF, m_Sect_Alin 2048 and m_Size_Alin 16,
		// label 0x00300010 gives offset 3*2048 = 6144 and size 16*16 = 256 bytes.
		int ofs    = flabel >> m_Size_Bits;
		return ofs*m_Sect_Alin;
	}



	int GetSize( int FileIdx ) {
		// lower bits of the label hold the size in size units
		int   flabel    = m_Flabel[FileIdx];
		int   sz        = (flabel & m_Size_Mask)*m_Size_Alin;
		return sz;
	}



	void   ReadAsset( Activity actvt, String path ) {
		m_Type = ASSET;
		m_Activity	= actvt;
		m_File_path	= path;
		byte   buffer[] = new byte[4096];

		try {
			 InputStream  input = actvt.getResources().getAssets().open(path);
			 input.read(buffer);
			 input.close();
		} catch (IOException e) {
			 e.printStackTrace();
		}

		IniInfo( actvt, path, buffer );
	}



	void   ReadData( Activity actvt, String path ) {
		m_Type = DATA;
		m_Activity	= actvt;
		m_File_path	= path;
		byte   buffer[] = new byte[4096];

		try {
			 InputStream  input = actvt.openFileInput(path);
			 input.read(buffer);
			 input.close();
		} catch (IOException e) {
			 e.printStackTrace();
		}

		IniInfo( actvt, path, buffer );
	}



};
