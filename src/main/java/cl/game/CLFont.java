/*
 * Provides bitmap font data for two fixed fonts, fontSize12 and fontDlg, built when the class
 * loads. Loading reads the size, colour, grid width and sorted character list from
 * fontlist<n>.bin. It then either reads one encoded glyph image per character from font<n>.bin for
 * decoding on demand, or cuts all glyphs from a grid image at once. initStrImg decodes only the
 * glyphs a string needs and releaseImg discards them again. The drawing and width methods use the
 * system font through Graphics and Tools, with a fixed-width estimate.
 */
package cl.game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLFont {

	public static final boolean IS_USE_CLFONT = false;

	private CLFont(){
	
		
	}
	private CLFont( int fontType,boolean isImgs_Io){
		IS_IMGS_IO = isImgs_Io;
		loadFont(fontType);
	}

	byte[][] imgsArr;
	char[] stringList;
	boolean IS_IMGS_IO = true;;

	private void loadFont(int fontType) {

		try {
			DataInputStream dis = CGame
					.getFileStream("fontlist" + (fontType) + ".bin");
			curFontSize = dis.readInt();
			fontColor = dis.readInt();
			rowNumBigmap = dis.readByte();
			int len = dis.readInt();
			stringList = new char[len];
			for (int i = 0; i < stringList.length; i++) {
				stringList[i] = dis.readChar();

			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each grid cell is the font size plus 4 pixels, with a 1-pixel border trimmed. For size
		// 12 and 20 columns, glyph 23 sits at column 3, row 1, and is cut as 14 by 14 from (49,
		// 17).
		int Num = curFontSize + 4;
		imageString = new Image[stringList.length];
		if (!IS_IMGS_IO) {
			Image bigImage = Tools.loadImage("font" + fontType);
			for (int i = 0; i < stringList.length; i++) {
				imageString[i] = Image.createImage(bigImage,
						(i % rowNumBigmap) * Num + 1,
						(i / rowNumBigmap) * Num + 1, Num - 2, Num - 2,
						0);

			}
		}
		if (IS_IMGS_IO) {
			imgsArr = new byte[stringList.length][];
			try {
				DataInputStream dis = CGame.getFileStream("font" + fontType
						+ ".bin");
				// The glyph count comes from this file, not from the character list.
				int len = dis.readInt();
				imgsArr = new byte[len][];
				for (int i = 0; i < len; i++) {
					int tempLen = dis.readInt();
					imgsArr[i] = new byte[tempLen];
					dis.readFully(imgsArr[i]);
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Characters absent from the list (index -1) and glyphs already decoded are skipped, so
	 * repeated calls cost only the lookups.
	 */
	public static void initStrImg(CLFont font, String str){
		if(font.IS_IMGS_IO){
			int[] indexs = font.getStringIndexs(str);
			for (int i = 0; i < indexs.length; i++) {
				if(indexs[i]!=-1&&font.imageString[indexs[i]]==null)
				font.imageString[indexs[i]]=Image.createImage(font.imgsArr[indexs[i]],0,font.imgsArr[indexs[i]].length);
			}
		}
	}
	/**
	 * Clears only the decoded glyphs; the raw bytes stay in imgsArr so initStrImg can decode them
	 * again.
	 */
	public static void releaseImg() {
		if (fontSize12.IS_IMGS_IO) {
			for (int i = 0; i < fontSize12.imageString.length; i++) {
				fontSize12.imageString[i] = null;
			}
		}
		if (fontDlg.IS_IMGS_IO) {
			for (int i = 0; i < fontDlg.imageString.length; i++) {
				fontDlg.imageString[i] = null;
			}
		}
	}

	public void destroy() {
		imageString = null;
		stringList = null;
	}

	// binary search in the sorted character list; -1 when not found
	private int getCharIndex(char c) {
		int begin=0,end=stringList.length-1,
		mid=(begin+end)/2;
		while(true){
			if(stringList[mid]==c){
				return mid;
			}else{
				if(mid>=end){
					return -1;
				}else{
					if(stringList[mid]<c)
						begin=mid+1;
				else 
					end=mid-1;
				}
			}
			mid=(begin+end)/2;
		}

	}

	private int[] getStringIndexs(String l) {
		int[] list = new int[l.length()];
		char[] charL = l.toCharArray();
		for (int i = 0; i < charL.length; i++) {
			list[i] = getCharIndex(charL[i]);
		}
		return list;
	}

	public static CLFont fontSize12 = new CLFont(0, true);

	public static CLFont fontDlg = new CLFont(1, true);

	public int curFontSize = 12;

	private int fontColor = 0x66ff;

	private byte rowNumBigmap = 20;

	Image[] imageString = null;

	public int getSize() {
		return curFontSize;
	}

	public void drawChar(Graphics g, char ch, int x, int y, int a) {
		g.drawChar(ch, x, y, a);
	}

	public void drawString(Graphics g, String s, int x, int y, int a) {
		g.drawString(s, x, y, a);
	}

	public void drawArtFont(final Graphics g, String s, int x, int y, int a,
			int mainColor, int edgeColor) {
		Tools.drawArtFont(g, s, x, y, a, mainColor, edgeColor);
	}

	public int charWidth(char ch) {
		return curFontSize;
	}

	/**
	 * Assumes one pixel of spacing per character, so "abc" at size 12 is 3 × 13 = 39.
	 */
	public int stringWidth(String str) {
		return str
				.length()
				* (curFontSize + 1);
	}
}
