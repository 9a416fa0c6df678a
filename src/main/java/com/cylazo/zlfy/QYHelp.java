/*
 * Draws a help screen made of a menu of tabs, where each tab shows either an animated picture page
 * or a scrolling text page. The constructor loads the frame images and picks landscape or portrait
 * layout numbers. A touch press is only stored by pointerPressed, and pointerPressed2 applies it
 * at the start of the next drawHelpHeng call. Selecting a text tab wraps its string with parseTxt
 * into lst_string and resets the scroll. pointerDragged then moves the text offset smsMove1 and
 * the scrollbar position tiaoY, which drawAbout and the draw methods read.
 */
package com.cylazo.zlfy;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QYHelp {
	int WIDTH, HEIGHT;
	boolean is_heng;
	String[] menu;
	Image img_help[];
	String[] str_help;
	Image[] img_helpStr;
	/**
	 * Per-caption {dx, dy} offset from imgX, imgY, indexed the same way as img_helpStr.
	 */
	int indexXY[][];
	/**
	 * Caption count of each picture tab; the captions of all tabs are stored one after another in
	 * img_helpStr.
	 */
	int[] menuSize;
	int index;
	int helpIndex;
	/**
	 * Number of draw calls each caption stays on screen; add counts the draw calls.
	 */
	int timeJG;
	int add;
	int jg = 8;
	int tempY = 54;
	int tempX = 13;
	int fontLength = 12;
	int imgX = 124;
	int imgY = 45;
	public int tiaoX = 457;
	public int tiaoY1 = 68;
	public int tiaoY2 = 236;
	public int tiaoY;
	/**
	 * smsMove1 is the current text offset (0 or negative), smsMove2 the offset when the drag
	 * began, and oldY the press y.
	 */
	int smsMove1, smsMove2, oldY;
	boolean is_pointer;
	Image[] img_kuang;
	String[] lst_string;
	Image img_tiao;
	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public QYHelp(boolean is_heng, int w, int h, String[] str, Image[] img_help, String[] str_help, Image[] img_helpStr, int indexXY[][], int[] size, int jg2) {
		
		this.WIDTH = w;
		this.HEIGHT = h;
		this.is_heng = is_heng;
		menu = str;
		this.img_help = img_help;
		this.str_help = str_help;
		this.img_helpStr = img_helpStr;
		this.indexXY = indexXY;
		this.menuSize = size;
		this.timeJG = jg2;
		img_kuang = new Image[3];
		// Each pass also reloads tiao.png; a failed load is swallowed and leaves that image null.
		for (int i = 0; i < img_kuang.length; i++) {
			try {
				if (is_heng) {
					img_kuang[i] = Image.createImage("/kuang" + i + ".png");
				} else {
					img_kuang[i] = Image.createImage("/kuang" + i + "_shu.png");
				}
				img_tiao = Image.createImage("/tiao.png");
			} catch (Exception e) {
			}
		}
		if (is_heng) {
			fontLength = 12;
			tempX = 13;
			tempY = 60;
			imgX = 124;
			imgY = 51;
			tiaoX = 457;
			tiaoY1 = 68;
			tiaoY2 = 236;
		} else {
			// Centres the row of tab frames, e.g. WIDTH 320, frame width 40, 3 tabs, jg 8:
			// (320-120-16)>>1 = 92.
			tempX = (WIDTH - img_kuang[1].getWidth() * str.length - this.jg * (str.length - 1)) >> 1;
			tempY = 13;
			imgX = 45;
			imgY = 124;
			fontLength = 19;
			tiaoX = 261;
			tiaoY1 = 148;
			tiaoY2 = 416;
		}

	}
	/**
	 * Sum of menuSize over the tabs before index, which is where the current tab's captions start
	 * in img_helpStr; menuSize {7,3,4} with index 2 gives 10.
	 */
	public int getMenuSize()
	{int temp=0;
	for(int i=0;i<index;i++)
		temp+=menuSize[i];
	return temp;
	}
	public void drawHelp(Graphics g) {
		if (is_heng) {
			drawHelpHeng(g);
		} else {
			drawHelpShu(g);
		}
	}

	/**
	 * Portrait layout: tabs sit in a row and each label is drawn one character per line, going
	 * down.
	 */
	public void drawHelpShu(Graphics g) {
		g.drawImage(img_kuang[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(bigFont);
		g.setColor(0xffffff);
		for (int i = 0; i < menu.length; i++) {
			if (index == i) {
				g.drawImage(img_kuang[2], tempX + (img_kuang[1].getWidth() + jg) * i, tempY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(img_kuang[1], tempX + (img_kuang[1].getWidth() + jg) * i, tempY, Graphics.TOP | Graphics.LEFT);
			}

			for (int j = 0; j < menu[i].length(); j++) {
				g.drawString(menu[i].charAt(j) + "", tempX + 6 + (img_kuang[1].getWidth() + jg) * i, tempY + 4 + bigFont.getHeight() * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Tabs below img_help.length are picture tabs; later tabs are text tabs using str_help[i -
		// img_help.length].
		if (index < img_help.length) {
			g.drawImage(img_help[index], imgX, imgY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_helpStr[helpIndex+getMenuSize()], imgX + indexXY[helpIndex+getMenuSize()][0], imgY + indexXY[helpIndex+getMenuSize()][1], Graphics.TOP | Graphics.LEFT);
			add++;
			// With timeJG 5 the caption advances every fifth frame, wrapping to 0 after
			// menuSize[index] captions.
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}
		} else {

			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength,lst_string);
			// drawAbout left the clip on the text window, so it is reset before the scrollbar is
			// drawn outside it.
			g.setClip(0, 0, WIDTH, HEIGHT);
			// The scrollbar appears only when there are more lines than the fontLength visible
			// rows.
			if (lst_string.length > fontLength) {

				g.drawImage(img_tiao, tiaoX, tiaoY, Graphics.TOP | Graphics.LEFT);

			}
		}
	}
	boolean is_pointerPressed;
	int pressedX, pressedY;
	public void drawHelpHeng(Graphics g) {
		// The queued press is handled here, before drawing, so tab changes take effect between
		// frames.
		if (is_pointerPressed) {
			pointerPressed2(pressedX, pressedY);
			is_pointerPressed = false;
		}

		g.drawImage(img_kuang[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(bigFont);
		g.setColor(0xffffff);
		for (int i = 0; i < menu.length; i++) {
			if (index == i) {
				g.drawImage(img_kuang[2], tempX, tempY + (img_kuang[1].getHeight() + jg) * i, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(img_kuang[1], tempX, tempY + (img_kuang[1].getHeight() + jg) * i, Graphics.TOP | Graphics.LEFT);
			}

			g.drawString(menu[i], tempX + 4, tempY + (img_kuang[1].getHeight() + jg) * i + 4, Graphics.TOP | Graphics.LEFT);
		}
		if (index < img_help.length) {
			g.drawImage(img_help[index], imgX, imgY, Graphics.TOP | Graphics.LEFT);
			// Tab 0 wraps back at caption 7, so it shows captions 0 to 6 whatever menuSize[0]
			// holds.
			if(index==0&&helpIndex==7){
				helpIndex=0;
			}
			int temp=getMenuSize();
			g.drawImage(img_helpStr[helpIndex+temp], imgX + indexXY[helpIndex+temp][0], imgY + indexXY[helpIndex+temp][1], Graphics.TOP | Graphics.LEFT);

			add++;
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}
		} else {
			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength, lst_string);
			g.setClip(0, 0, WIDTH, HEIGHT);
			if (lst_string.length > fontLength) {
				g.drawImage(img_tiao, tiaoX, tiaoY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		is_pointerPressed = true;
		pressedX = x;
		pressedY = y;
	}

	/**
	 * Hit-tests each tab frame; tapping the selected tab changes nothing but still returns. If no
	 * tab is hit and the text is longer than the window, a press inside the picture area (sized
	 * like img_help[0]) starts a drag and records y and the current offset.
	 */
	public void pointerPressed2(int x, int y) {
		for (int i = 0; i < menu.length; i++) {
			if (is_heng) {
				if (getPointer(x, y, tempX, tempY + (img_kuang[1].getHeight() + jg) * i, img_kuang[1].getWidth(), img_kuang[1].getHeight())) {
					if (i != index) {
						if (i >= img_help.length) {
						
							// Wraps at 325 pixels here (210 in portrait) and puts the scrollbar
							// back at the top.
							lst_string = parseTxt(str_help[i - img_help.length], 325, smallFont, '\n');
							tiaoY = tiaoY1;
						}
						add = 0;
						helpIndex = 0;
						index = i;
					}
					return;
				}
			} else {
				if (getPointer(x, y, tempX + (img_kuang[1].getWidth() + jg) * i, tempY, img_kuang[1].getWidth(), img_kuang[1].getHeight())) {
					if (i != index) {
						if (i >= img_help.length) {
							if (is_heng) {
								lst_string = parseTxt(str_help[i - img_help.length], 325, smallFont, '\n');
							} else {
								lst_string = parseTxt(str_help[i - img_help.length], 210, smallFont, '\n');
							}
							tiaoY = tiaoY1;
						}
						add = 0;
						helpIndex = 0;
						index = i;
					}
					return;
				}
			}

		}
		if (lst_string != null && lst_string.length > fontLength) {
			if (lst_string != null && getPointer(x, y, imgX, imgY, img_help[0].getWidth(), img_help[0].getHeight())) {

				is_pointer = true;
				oldY = y;
				smsMove2 = smsMove1;
			}
		}
	}

	boolean scrolledToEnd;

	/**
	 * The new offset is the offset at press minus the drag distance, clamped to between -(lines -
	 * fontLength) * line height and 0. With 20 lines, fontLength 12 and height 15 the limit is
	 * -120; dragging up 50 gives -50 and tiaoY = 68 + 168/120*50 = 138.
	 */
	public void pointerDragged(int x, int y) {
		if (is_pointer) {
			smsMove1 = smsMove2 - (oldY - y);
			if (smsMove1 > 0) {
				smsMove1 = 0;
			} else if ( -smsMove1 > (lst_string.length - fontLength) * smallFont.getHeight()) {
				smsMove1 = -(lst_string.length - fontLength) * smallFont.getHeight();
				scrolledToEnd = true;
			}
			float temp = (lst_string.length - fontLength) * smallFont.getHeight();
			tiaoY = tiaoY1 + (int) ((tiaoY2 - tiaoY1) / temp * Math.abs(smsMove1));
			// At the clamp the bar is snapped to tiaoY2 so float rounding cannot leave it short of
			// the end.
			if (scrolledToEnd) {
				tiaoY = tiaoY2;
			}
			scrolledToEnd = false;
		}
	}

	public void pointerReleased(int x, int y) {
		is_pointer = false;
	}

	/**
	 * Clips to length rows from y and draws every line shifted by smsMove1; rows outside the clip
	 * stay hidden.
	 */
	public void drawAbout(Graphics g, int x, int y, int length, String[] str) {

		g.setClip(x, y, WIDTH, smallFont.getHeight() * length);

		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], x, smallFont.getHeight() * i + y + smsMove1, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Bounds are inclusive, so a point on the right or bottom edge still counts as a hit.
	 */
	public boolean getPointer(int x, int y, int x2, int y2, int w2, int h2) {
		if (x >= x2 && x <= x2 + w2) {
			if (y >= y2 && y <= y2 + h2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Breaks the text at each endCh and wraps any line wider than wids, measured with charsWidth.
	 * The line grows one character at a time, and once k+1 characters exceed wids the first k are
	 * emitted, so each line keeps at least one character. An endCh at the start gives an empty
	 * line, and text left without a final endCh becomes the last line. It also resets both scroll
	 * offsets.
	 */
	private String[] parseTxt(String where, int wids, Font fontss, char endCh) {
		smsMove1 = 0;
		smsMove2 = 0;
		Vector vector = new Vector();
		boolean flag;
		int i = 0;
		int j = where.length();
		while (i < j) {
			if (where.charAt(i) == endCh) {
				vector.addElement("");
				i++;
				continue;
			}
			flag = false;
			int k = 1;
			do {
				if (i + k >= j) {
					break;
				}
				if (where.charAt(i + k) == endCh) {
					vector.addElement(where.substring(i, i + k));
					i = i + k + 1;
					flag = true;
					break;
				}
				if (fontss.charsWidth(where.toCharArray(), i, k + 1) > wids) {
					vector.addElement(where.substring(i, i + k));
					i += k;
					flag = true;
					break;
				}
				k++;
			} while (true);
			if (!flag) {
				vector.addElement(where.substring(i));
				break;
			}
		}

		int l = vector.size();
		String as[] = new String[l];
		for (i = 0; i < l; i++) {
			as[i] = (String) vector.elementAt(i);
		}

		return as;
	}
}
