/*
 * Draws the game's screens and turns touches into state changes, with gameState deciding which
 * screen paint draws and which branch pointerPressed takes. A 50 ms loop in run moves the player
 * along the joystick direction and repaints. Pointer presses, drags and releases switch screens,
 * drive the help pages, start shop purchases or steer the player. The constructor resets the
 * shared statics, restores saved purchases and opens on the cover. Hit tests in pointerPressed
 * reuse the layout constants that paint draws with, so the two must change together.
 */
package com.cylazo.zlfy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布：封面、帮助、商城和游戏画面，以及游戏主循环。
 */
public class Util extends Canvas implements Runnable {
	/**
	 * MyUtil and instance both point at the newest canvas, and run keeps looping only while
	 * instance is still its own canvas.
	 */
	public static Util MyUtil;
	public static Util instance;
	/**
	 * Holds one of the STATE_ constants, which paint and pointerPressed switch on.
	 */
	public static int gameState;
	public static int mapX, mapY;
	public static int oldNormalAlpha;
	/**
	 * Anger already bought; together with player.star it is checked against 99 before shop item 5
	 * may be bought, and saved shop data restores it after a new start.
	 */
	public static int BuyAnger;
	public static boolean showjh;
	public static boolean angerMax;

	// 画面状态
	public static final int STATE_COVER = 2;
	public static final int STATE_HELP = 3;
	public static final int STATE_SHOP = 4;
	public static final int STATE_PLAY = 60;

	public int sound_isOn = 1; // 1 开, 0 关
	public boolean Openskills, skillHurtUp, isStoryMode, isChallengeMode, isOpenHard,
			attackHurtUp, isActiveGift, is_YJLQ;
	public boolean isLeona, isRyo, isIori, isGis;
	public boolean isDialog, isInStoryMode, startCount, disableKey;
	public int swcs;
	public Sprite player;
	public SMS sms_anger;

	Music coverMusic;
	QYHelp help;
	Image imgPlayer;
	String title;
	boolean joyHeld;
	int joyAction; // 摇杆方向：0 无，1 上，2 下，3 左，4 右，5~8 斜向

	static final String[] COVER_MENU = { "剧情模式", "挑战模式", "商城", "帮助", "音效", "退出游戏" };
	// 与 Fighter.cg 的编号一致
	static final String[] SHOP_MENU = { "正版激活", "剧情模式", "挑战模式", "困难模式", "全部人物",
			"怒气+30", "攻击提升", "技能提升", "开启技能", "一键领取" };
	/**
	 * Indexed by joyAction, so the order must follow the numbering in the comment above; entry 0
	 * is never used because run skips movement when joyAction is 0.
	 */
	static final byte[] ACTION_DIR = { 0, Sprite.DIR_UP, Sprite.DIR_DOWN, Sprite.DIR_LEFT,
			Sprite.DIR_RIGHT, Sprite.DIR_LEFT_UP, Sprite.DIR_RIGHT_UP, Sprite.DIR_LEFT_DOWN,
			Sprite.DIR_RIGHT_DOWN };
	static final String HELP_TEXT = "【操作】\n左下摇杆：移动人物，可斜向移动\n点击屏幕右半边：攻击\n"
			+ "右上角“返回”：回到封面\n【模式】\n剧情模式：跟随剧情闯关\n挑战模式：连续挑战对手\n"
			+ "困难模式：对手更强\n【商城】\n正版激活：开启剧情模式和挑战模式\n全部人物：开启四名隐藏人物\n"
			+ "怒气+30：增加30点怒气，最多99\n攻击提升：普通攻击伤害提升\n技能提升：技能伤害提升\n"
			+ "开启技能：开启全部技能\n一键领取：开启以上全部内容\n【音效】\n封面菜单可开关音效";

	// 舞台范围（地图坐标）
	static final int STAGE_TOP = 170, STAGE_LEFT = 20, STAGE_RIGHT = 460, STAGE_BOTTOM = 310;
	// 按钮位置
	static final int BACK_X = 400, BACK_Y = 4, BACK_W = 76, BACK_H = 32;
	/**
	 * Cover item i starts at y MENU_Y + i*MENU_GAP, so item 3 spans y 194 to 223.
	 */
	static final int MENU_X = 160, MENU_Y = 86, MENU_W = 160, MENU_H = 30, MENU_GAP = 36;
	/**
	 * Shop items fill two columns of five, with column i/5 and row i%5, so item 7 sits at x 250, y
	 * 132.
	 */
	static final int SHOP_X = 50, SHOP_Y = 44, SHOP_W = 180, SHOP_H = 34, SHOP_GAP_X = 200,
			SHOP_GAP_Y = 44;

	static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * The order matters: the statics are zeroed before the saved shop, person and activation
	 * records are read, so only saved values survive; sound is set up before backToCover, which
	 * needs it for the cover music and leaves gameState at STATE_COVER.
	 */
	public Util() {
		MyUtil = this;
		instance = this;
		// 新的画布从初始值开始，再读取存档
		BuyAnger = 0;
		showjh = false;
		angerMax = false;
		// 恢复已购买的内容
		MeteoroidActivity.instance.LoadShop();
		MeteoroidActivity.instance.isLoadOpenPerson();
		MeteoroidActivity.instance.isLoadJH();
		player = new Sprite();
		player.Sex = 1;
		player.setToMapX(120);
		player.setToMapZ(260);
		imgPlayer = Mokey.loadImage("/player.png");
		Mokey.imgtuodong[0] = Mokey.loadImage("/tuodong0.png");
		Mokey.imgtuodong[1] = Mokey.loadImage("/tuodong1.png");
		// load reads back any count saved under this record name, so the tally survives a new
		// start.
		sms_anger = new SMS("DSCS_SMS_Anger", (byte) 1, (byte) STATE_SHOP);
		sms_anger.load();
		// The constructor is called only for its effect, since the next line goes through
		// Music.instance.
		new Music();
		Music.instance.InitSound();
		title = MeteoroidActivity.instance.getString(R.string.app_name);
		backToCover();
	}

	// 回到封面
	public void iniCover() {
		isInStoryMode = false;
		// The cover music is created once and reused on later returns; it resumes only with sound
		// on, so a muted game stays silent after coming back.
		if (coverMusic == null) {
			coverMusic = new Music("/cover.mid");
		}
		if (sound_isOn == 1) {
			coverMusic.resumeMusic();
		}
	}

	/**
	 * Used by the constructor and by the back button, and through iniCover it also clears
	 * isInStoryMode.
	 */
	void backToCover() {
		iniCover();
		gameState = STATE_COVER;
	}

	// 游戏主循环，MIDlet 结束或画布被替换时停止
	public void run() {
		while (Fighter.instance != null && instance == this) {
			// Movement happens only in play while the joystick reports a direction, one step per
			// 50 ms tick, about 20 steps a second.
			if (gameState == STATE_PLAY && joyAction != 0) {
				movePlayer(ACTION_DIR[joyAction]);
			}
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Each direction bit moves one VX or VZ step, so a diagonal moves on both axes, and left wins
	 * over right and up over down. The result is clamped to the stage (x 20..460, z 170..310);
	 * setToMapX/Z add mapX/mapY back, which is why they are subtracted here, so x 465 ends at map
	 * x 460.
	 */
	void movePlayer(int dir) {
		player.setDir(dir);
		if ((dir & Sprite.DIR_LEFT) != 0) {
			player.x -= Sprite.VX;
		} else if ((dir & Sprite.DIR_RIGHT) != 0) {
			player.x += Sprite.VX;
		}
		if ((dir & Sprite.DIR_UP) != 0) {
			player.z -= Sprite.VZ;
		} else if ((dir & Sprite.DIR_DOWN) != 0) {
			player.z += Sprite.VZ;
		}
		player.setToMapX(Math.max(STAGE_LEFT, Math.min(STAGE_RIGHT, player.x)) - mapX);
		player.setToMapZ(Math.max(STAGE_TOP, Math.min(STAGE_BOTTOM, player.z)) - mapY);
	}

	protected void paint(Graphics g) {
		switch (gameState) {
		case STATE_COVER:
			drawCover(g);
			break;
		case STATE_HELP:
			help.drawHelp(g);
			drawButton(g, BACK_X, BACK_Y, BACK_W, BACK_H, "返回");
			break;
		case STATE_SHOP:
			drawCover(g);
			// The shop redraws the cover and then darkens it with a translucent full-screen
			// rectangle, so the cover shows through behind the buttons.
			Tools.drawAlphaRect(g, 0xb0000000, 0, 0, Tools.WIDTH, Tools.HEIGHT, true);
			for (int i = 0; i < SHOP_MENU.length; i++) {
				// Uses the same column i/5 and row i%5 layout that pointerPressed tests against.
				drawButton(g, SHOP_X + i / 5 * SHOP_GAP_X, SHOP_Y + i % 5 * SHOP_GAP_Y, SHOP_W,
						SHOP_H, SHOP_MENU[i]);
			}
			drawButton(g, BACK_X, BACK_Y, BACK_W, BACK_H, "返回");
			break;
		case STATE_PLAY:
			// Sky above STAGE_TOP, ground below, then the player anchored at its bottom centre,
			// the joystick, and the back button drawn last so it stays on top.
			g.setColor(0x4070a0);
			g.fillRect(0, 0, Tools.WIDTH, STAGE_TOP);
			g.setColor(0x705030);
			g.fillRect(0, STAGE_TOP, Tools.WIDTH, Tools.HEIGHT - STAGE_TOP);
			if (imgPlayer != null) {
				g.drawImage(imgPlayer, player.getInScreenX(player.x), player.getInScreenZ(player.z),
						Graphics.HCENTER | Graphics.BOTTOM);
			}
			Mokey.drawMokey(g);
			drawButton(g, BACK_X, BACK_Y, BACK_W, BACK_H, "返回");
			break;
		}
	}

	void drawCover(Graphics g) {
		g.setColor(0x101830);
		g.fillRect(0, 0, Tools.WIDTH, Tools.HEIGHT);
		g.setFont(titleFont);
		g.setColor(0xffd040);
		g.drawString(title, Tools.WIDTH / 2, 24, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < COVER_MENU.length; i++) {
			// Item 4 shows the current sound setting instead of its fixed label.
			String item = i == 4 ? (sound_isOn == 1 ? "音效 开" : "音效 关") : COVER_MENU[i];
			drawButton(g, MENU_X, MENU_Y + i * MENU_GAP, MENU_W, MENU_H, item);
		}
	}

	/**
	 * Font and colour are set on every call because each caller leaves the Graphics in its own
	 * state.
	 */
	static void drawButton(Graphics g, int x, int y, int w, int h, String text) {
		g.setColor(0x3c4a6e);
		g.fillRect(x, y, w, h);
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(text, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Half-open test: a point at exactly x2+w or y2+h lies outside.
	 */
	static boolean isIn(int x, int y, int x2, int y2, int w, int h) {
		return x >= x2 && x < x2 + w && y >= y2 && y < y2 + h;
	}

	protected void pointerPressed(int x, int y) {
		// 正在购买时不响应点击
		if (MeteoroidActivity.instance.gotoSMS) {
			return;
		}
		// The back button is checked before anything else on every screen except the cover, so it
		// wins over whatever lies under it.
		if (gameState != STATE_COVER && isIn(x, y, BACK_X, BACK_Y, BACK_W, BACK_H)) {
			backToCover();
			return;
		}
		switch (gameState) {
		case STATE_COVER:
			for (int i = 0; i < COVER_MENU.length; i++) {
				if (isIn(x, y, MENU_X, MENU_Y + i * MENU_GAP, MENU_W, MENU_H)) {
					selectCover(i);
					return;
				}
			}
			break;
		case STATE_HELP:
			help.pointerPressed(x, y);
			break;
		case STATE_SHOP:
			for (int i = 0; i < SHOP_MENU.length; i++) {
				if (isIn(x, y, SHOP_X + i / 5 * SHOP_GAP_X, SHOP_Y + i % 5 * SHOP_GAP_Y, SHOP_W,
						SHOP_H)) {
					// Item 5 adds anger; once star plus BuyAnger reaches 99, handler message 0 is
					// sent instead and no purchase starts.
					if (i == 5 && player.star + BuyAnger >= 99) {
						// 怒气已到上限，提示不能再买
						MeteoroidActivity.instance.MyHandler.sendEmptyMessage(0);
					} else {
						Fighter.instance.buy(i);
					}
					return;
				}
			}
			break;
		case STATE_PLAY:
			// A touch in the right half attacks by playing sound 0 for the player, one in the
			// lower-left quarter grabs the joystick, and one in the upper-left quarter does
			// nothing.
			if (x >= Tools.WIDTH / 2) {
				Music.instance.PlaySound(0, player);
			} else if (y >= Tools.HEIGHT / 2) {
				joyHeld = true;
				joyAction = Mokey.getMOxyPressed(x, y);
			}
			break;
		}
	}

	/**
	 * i is the COVER_MENU index; items 0 and 1 both start play and differ only in isInStoryMode.
	 */
	void selectCover(int i) {
		switch (i) {
		case 0:
		case 1:
			isInStoryMode = i == 0;
			gameState = STATE_PLAY;
			break;
		case 2:
			gameState = STATE_SHOP;
			break;
		case 3:
			// The help is built anew each time it is opened rather than kept between visits.
			help = new QYHelp(true, Tools.WIDTH, Tools.HEIGHT, new String[] { "操作说明", "游戏说明" },
					new Image[] { Mokey.loadImage("/help.png") }, new String[] { HELP_TEXT },
					new Image[] { Mokey.loadImage("/help0.png"), Mokey.loadImage("/help1.png"),
							Mokey.loadImage("/help2.png") },
					new int[][] { { 65, 210 }, { 65, 210 }, { 65, 210 } }, new int[] { 3 }, 20);
			gameState = STATE_HELP;
			break;
		case 4:
			// Flips between 1 and 0; coverMusic always exists here because the constructor ran
			// backToCover.
			sound_isOn = 1 - sound_isOn;
			if (sound_isOn == 1) {
				coverMusic.resumeMusic();
			} else {
				coverMusic.pauseMusic();
			}
			break;
		case 5:
			MeteoroidActivity.instance.showExit();
			break;
		}
	}

	/**
	 * On the help screen every drag goes to the help; elsewhere a drag steers only after a press
	 * began on the joystick, and flag 2 lets all eight directions through.
	 */
	protected void pointerDragged(int x, int y) {
		if (gameState == STATE_HELP) {
			help.pointerDragged(x, y);
		} else if (joyHeld) {
			joyAction = Mokey.getMOxyDragged(2, x, y);
		}
	}

	/**
	 * Clearing joyAction stops run from moving the player, and MOxyReleased puts the knob back in
	 * the centre.
	 */
	protected void pointerReleased(int x, int y) {
		if (gameState == STATE_HELP) {
			help.pointerReleased(x, y);
		} else if (joyHeld) {
			joyHeld = false;
			joyAction = 0;
			Mokey.MOxyReleased();
		}
	}
}
