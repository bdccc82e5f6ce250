package com.garvitix.core;

public class SilhouetteData {
	
	public int width;
	public int height;
	public int widthstep;
	public int buffersize;
	public int mode;                		//1 channel or 2 channels (depth, silhouette)
	public boolean bOrigin;  			//true- top line, false - bottom line (inverted)
	public byte[] pBuffer;

	public SilhouetteData( int pwidth, int pheight, int pstep, int pmode, boolean porigin ) {
		width = pwidth;
		height = pheight;
		widthstep = pstep;
		// The buffer size is rows times stride, for example 240 rows with stride 320 give 76800
		// bytes. A negative product makes the allocation throw.
		buffersize = pheight*pstep;
		mode = pmode;
		bOrigin = porigin;
		pBuffer = new byte[buffersize];
	}
}
