/*
 * Packs FlagNum bits eight per byte, with flag No at bit No%8 of byte No/8, so flag 10 is bit 2 of
 * byte 1; a negative count gives an empty buffer.
 */
package shade.DGuns;

class FlagsCtl {

	byte      m_FlagBuff[];
	int       m_FlagNum;



	FlagsCtl( int FlagNum ) {

		m_FlagNum = Math.max(FlagNum, 0);
		int     Byte = (m_FlagNum+7)/8;

		m_FlagBuff = new byte[Byte];
		for (int i=0; i<Byte ; i++) {
			m_FlagBuff[i] = 0;
		}

	}



	void SetFlag( int No ) {
		int     idx;
		byte    bit;

		idx = No/8;
		bit = (byte)(1<<(No%8));

		m_FlagBuff[idx] |= bit;
	}



	void ClrFlag( int No ) {
		int     idx;
		byte    bit;

		idx = No/8;
		bit = (byte)(~(1<<(No%8)));

		m_FlagBuff[idx] &= bit;
	}



	Boolean ChkFlag( int No ) {
		int     idx;
		byte    bit;

		idx = No/8;
		bit = (byte)(1<<(No%8));

		return (m_FlagBuff[idx] & bit) != 0;
	}

};
