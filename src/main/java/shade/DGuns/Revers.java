/*
 * Reads four bytes at idx as a little-endian int, so 01 02 03 04 gives 0x04030201.
 */
package shade.DGuns;

class Revers {
	
	public static int Rev32(byte[] src,int idx) {
		
		int re=0;
		int dat0 = src[idx + 0] & 0xff;
		int dat1 = src[idx + 1] & 0xff;
		int dat2 = src[idx + 2] & 0xff;
		int dat3 = src[idx + 3] & 0xff;
	
		re  = (dat3 << 24) + (dat2 << 16) + (dat1 << 8) + dat0;
		idx+= 4;

		return(re);
	}

}
