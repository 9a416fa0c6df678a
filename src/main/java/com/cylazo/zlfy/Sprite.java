/*
 * A game object holding map position x, y, z, animation state in the sprites array (frame, action,
 * page, duration), combat stats and hit boxes that depend on direction. The helper sprites light,
 * bigSlash and tagger are created hidden and share the given Animation. setDir picks the left or
 * right box tables from ani, and getAttBox and getColBox index them by the current frame, so
 * setDir must run with ani set before those calls.
 */
package com.cylazo.zlfy;

public class Sprite {
	// 属性定义
	public static final int FRAME_ID = 0;
	public static final int ACTION_ID = 1;
	public static final int PAGE_ID = 2;
	public static final int DUR_COUNT = 3;

	// 盒子数据定义
	public static final int BOX_L = 0; // 左边距
	public static final int BOX_T = 1; // 上边距
	public static final int BOX_R = 2; // 右边距
	public static final int BOX_B = 3; // 下边距

	// 方向值定义
	public static final byte DIR_RIGHT = 2;
	public static final byte DIR_LEFT = 1;
	public static final byte DIR_UP = 4;
	public static final byte DIR_DOWN = 8;

	/**
	 * Direction values are bit flags, so DIR_RIGHT_UP is 2|4 = 6.
	 */
	public static final byte DIR_RIGHT_UP = DIR_RIGHT | DIR_UP;
	public static final byte DIR_LEFT_UP = DIR_LEFT | DIR_UP;
	public static final byte DIR_RIGHT_DOWN = DIR_RIGHT | DIR_DOWN;
	public static final byte DIR_LEFT_DOWN = DIR_LEFT | DIR_DOWN;

	public static final int VX = 4, VY = -25, VZ = 2;
	public static final int AY = 3;

	// 成员变量定义
	public Animation ani;
	public int w, h;
	public int x, y, z;
	public int vx, vy, vz, ay;
	public int hZ = 5;
	int layer = 1;
	public int gridX, gridZ;
	int preLayer;

	public int Sex,att,hp,def,sp,lv=1;
	public String name,scriptTit;
	public int maxHp=1; //最大血量
	public int maxSp=1; //最大sp
	public int maxAtt=1;//最大攻击力
	public int maxDef=1;//最大防御力
	
	public Sprite nexus;

	/**
	 * Indexed by FRAME_ID, ACTION_ID, PAGE_ID and DUR_COUNT.
	 */
	public int[] sprites = new int[4];

	public int listID = -1;
	/**
	 * Field initialisers run in order, so this takes sprites[0] of the new zero-filled array,
	 * which is 0.
	 */
	public int restoreActionID = sprites[0];

	public int actFrame = -1;

	private int dir = 2;

	public int[] resList;
	public int gotoX, gotoY;
	short[][] attBox, colBox;
	public boolean isPause;
	// 暂停时间
	public int cWaitTime;
	// 怨气值
	public int angerTime;

	public byte combomNum;
	// 状态
	public short state, statePrev;
	// 是否隐藏box
	public boolean isHideBox;
	// 攻击状态下停顿帧
	public byte fightDelayTime;
	public boolean isActionOver;
	// 是否慢动作
	public boolean isSlowDown;
	// 慢动作状态
	public boolean isSlow;
	// 是否隐藏影子
	public boolean isHideShadow;

	public int skillIndex;
	public int id;
public Sprite light;
public Sprite bigSlash;
public Sprite tagger;
 public byte forLightId;

	public boolean isHide;// 是否隐藏
	// 人物ai
	public byte aiType;
	public int aiStep;

	public int aiTickCount; 

	int joinMode;
	public boolean isDisableAi;
	
	public int star;

	public boolean isOnObjTop;
	
	public int[] goodsIDs;

	int bigSlashCount;
	int jumpState;

	public int skillList[];
	public int skillHurt[];
	
	 public void iniLight(int rList[],Animation anim)
     {
            light=new Sprite(rList,anim);
            light.isHide=true;
    }
    public void iniBigSlash(int rList[],Animation anim)
     {
            bigSlash=new Sprite(rList,anim);
            bigSlash.isHide=true;
    }
     public void initagger(int rList[],Animation anim)
     {
            tagger=new Sprite(rList,anim);
            tagger.isHide=true;
    }
     /**
      * Links both sprites to each other, overwriting any earlier link in s.
      */
     public void setNexus(Sprite s)
    {
	 nexus=s;
    	s.nexus=this;
    }
     public void copyPos(Sprite s)
     {
        x=s.x;
        y=s.y;
	z=s.z;
    }
     public int getInMapX()
     {
     	return x;
     }
     public int getInMapZ()
     {
     	return z;
     }
     
     /**
      * Adds the Util.mapX offset, and getInScreenX subtracts it: mapX 100 and xx 20 give x 120,
      * and getInScreenX(120) returns 20.
      */
     public void setToMapX(int xx)
     {
     	x=Util.mapX+xx;
     }
     public void setToMapY(int yy)
     {
    	 y=Util.mapY+yy;
     }
     /**
      * z is offset by mapY like y, and y is set to match z.
      */
     public void setToMapZ(int zz)
     {
    	 z=Util.mapY+zz;
    	 y=z;
     }
     public int getInScreenX(int cX)
     {
     	return cX-Util.mapX;
     }
     public int getInScreenY(int cY)
     {
     	return cY-Util.mapY;
     }
     public int getInScreenZ(int cZ)
     {
     	return cZ-Util.mapY;
     }
	public Sprite() {

	}

	/** 以资源id创建Sprite */
	public Sprite(int[] res) {
		this.resList = res;
	}

	public Sprite(int[] res, Animation ani) {
		this(res);
		this.ani = ani;
	}

	/** 设置Sprite的朝向，左右朝向决定attBox colBox */
	public void setDir(int d) {
		this.dir = d;
		if (ani != null) {
			// Any direction with the left bit, e.g. DIR_LEFT_UP 5, uses the left boxes; all others
			// use the right ones. With no ani, only dir changes.
			if ((d & DIR_LEFT) != 0) {
				attBox = ani.aBoxL;
				colBox = ani.cBoxL;
			} else {
				attBox = ani.aBoxR;
				colBox = ani.cBoxR;
			}
		}
	}

	/** 得到Sprite的朝向 */
	public int getDir() {
		return dir;
	}

	/** 设置显示帧 */
	public void setFame(int i) {
		actFrame = i;
	}

	/** 得到帧值 */
	public int getFrame() {
		return sprites[FRAME_ID];
	}

	/** 得到动作值 */
	public int getActionID() {
		return sprites[ACTION_ID];
	}
        	/** 得到分页值 */
	public int getActionPage() {
		return sprites[PAGE_ID];
	}
		/** 得到时间值 */
	public int getDurCount() {
		return sprites[DUR_COUNT];
	}
	/** 得到攻击检测box数据 */
	public int getAttBox(int boxFlag) {
		// boxFlag is one of BOX_L, BOX_T, BOX_R or BOX_B.
		return attBox[getFrame()][boxFlag];
	}

	/** 得到受击检测box数据  */
	public int getColBox(int boxFlag) {
		return colBox[getFrame()][boxFlag];
	}
	/**
	 * Compares x and z distances separately, both inclusive: x 10 against 25 with dix 15 passes,
	 * because 15 ≤ 15.
	 */
	public boolean isPosInRange(Sprite sp2,int dix,int diz)
	{
		int tempDix=Math.abs(sp2.x-x),tempDiz=Math.abs(sp2.z-z);
		if(tempDiz<=diz&&tempDix<=dix)
				return true;
		return false;		
	}
}
