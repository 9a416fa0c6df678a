/*
 * MIDlet entry point and payment callback for the game. Construction makes the Util canvas current
 * and runs it on its own thread, and static fields expose the instance, display and canvas to
 * other classes. A purchase starts in buy, which sets MeteoroidActivity.gotoSMS and runs smsBuy on
 * a fresh Looper thread to call GameInterface.doBilling with this as callback. onResult then
 * applies cg or sb by the stored smsID, clears gotoSMS and shows a toast through showStr.
 */
package com.cylazo.zlfy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Fighter extends  MIDlet implements GameInterface.IPayCallback{

	 public static Fighter instance;
	
	 public static splashCanvas logo;
	 public static Util canvas;
	 public static Display display;
	 
	 /**
	  * Shared by showStr and buy: each starts a thread that assigns its own Handler here, so the
	  * last thread to run overwrites the field.
	  */
	 public Handler handler;

	 /**
	  * Set by buy before billing starts. onResult reads this field rather than billingIndex to
	  * decide what to grant.
	  */
	 public int smsID;
	 String tempStr;
	 
	/**
	 * The canvas is made current before its thread starts, so it is already on screen when its run
	 * loop begins.
	 */
	public Fighter() {
		super();
		instance = this; 
		display =Display.getDisplay(this);
		canvas =new Util();
		 
		 Thread thr=new Thread(canvas);	
		 display.setCurrent(canvas);
		 thr.start();
	}
	
	/**
	 * Only state 1 does anything: it starts another canvas thread, makes the canvas current and
	 * drops the logo reference.
	 */
	public static void show(int state){
		if (state==1){
	        Thread thr=new Thread(canvas);	
			display.setCurrent(canvas);
			thr.start();
			logo = null;
		}
	}

	 public void startApp() {}
	 
	 public void pauseApp() {}
	 
	 public void destroyApp(boolean unconditional) {}
	 
	 /**
	  * Clears the static instance last, so instance must not be used after exit.
	  */
	 public void exit() {
		 instance.destroyApp(false);
		 instance.notifyDestroyed();		
		 instance = null;
	 }
	 
	 /**
	  * Flag 1 grants the item through cg; every other flag, including 2, runs the failure path sb.
	  * The toast is shown for both outcomes.
	  */
	 public void onResult(int flag, String billingIndex, Object obj) {
	        String result = "";
	        switch (flag) {
	            case 1:
	                result = "获取成功！";
	                cg(smsID);
	                break;
	            case 2:
	                result = "获取失败！";
	                sb(smsID);
	                break;
	            default:
	                result = "获取失败！";
	                sb(smsID);
	                break;
	        }
	        MeteoroidActivity.instance.gotoSMS=false;
	        showStr(result);
	    }
	 
	    
	    /**
	     * The text goes through the tempStr field because the Toast is posted from a new thread
	     * that prepares its own Looper. A second call before that thread's message is handled
	     * replaces the text.
	     */
	    public void showStr(String str){   	
	    	tempStr=str;
	    	handler=null;
	    	new Thread(new Runnable() {
	                public void run() {
	                    Looper.prepare();
	                    handler = new Handler() {
	                        public void handleMessage(Message msg) {
	                            super.handleMessage(msg);
	                            Toast.makeText(MeteoroidActivity.instance, tempStr,Toast.LENGTH_SHORT).show();
	                        }
	                    };
	                    handler.sendEmptyMessage(0);
	                    Looper.loop();
	                }
	            }).start();  
	    }

	    /**
	     * Each id sets Util.MyUtil flags and persists them through SaveShop or SaveOpenPerson.
	     * Case 9 sets the union of the other unlocks.
	     */
	    public void cg(int smsID) {
	        switch (smsID) {
	            case 0:
		                MeteoroidActivity.instance.SMS_START=1;
	                	MeteoroidActivity.instance.saveJH();
						Util.MyUtil.isChallengeMode=true;
						Util.MyUtil.isStoryMode=true;
						MeteoroidActivity.instance.SaveShop(2);
						// The gift flag is granted only when is_YJLQ (set by id 9) is false.
						if (!Util.MyUtil.is_YJLQ){
							Util.MyUtil.isActiveGift=true;
							MeteoroidActivity.instance.SaveShop(1);
						}
	                break;
	            
	            case 1:
						Util.MyUtil.isStoryMode=true;
						MeteoroidActivity.instance.SaveShop(2);
	                 break;
	                 
	            case 2:
						Util.MyUtil.isChallengeMode=true;
						MeteoroidActivity.instance.SaveShop(2);
	                break;
	                
	            case 3:
						Util.MyUtil.isOpenHard=true;
						MeteoroidActivity.instance.SaveShop(2);
	                 break;
	                 
	            case 4:
	                	Util.MyUtil.isLeona=true;
						Util.MyUtil.isRyo=true;
						Util.MyUtil.isIori=true;
						Util.MyUtil.isGis=true;
						MeteoroidActivity.instance.SaveOpenPerson();
	                 break;
	                 
	            case 5:
						// Example: star 2 and BuyAnger 70 become 100 after +30, which is at least
						// 99, so star becomes 3 and BuyAnger 96, summing to 99.
						Util.angerMax=true;
						Util.BuyAnger+=30;
						int angermax=Util.MyUtil.player.star+Util.BuyAnger;
						if (angermax>=99){
						Util.MyUtil.player.star=(byte)3;
						Util.BuyAnger=96;
						}
						MeteoroidActivity.instance.SaveShop(1);
						Util.MyUtil.sms_anger.init();
	                 break;
	                 
	            case 6:
						Util.MyUtil.attackHurtUp=true;
						MeteoroidActivity.instance.SaveShop(2);
	                 break;
	                 
	            case 7:
						Util.MyUtil.skillHurtUp=true;
						MeteoroidActivity.instance.SaveShop(2);
	                break;
	                
	            case 8:
						Util.MyUtil.Openskills=true;
						MeteoroidActivity.instance.SaveShop(0);
	                break;
	            case 9:
	                	Util.MyUtil.is_YJLQ=true;
						Util.BuyAnger=99;
						Util.angerMax=true;
						Util.MyUtil.isOpenHard=true;
						Util.MyUtil.isLeona=true;
						Util.MyUtil.isRyo=true;
						Util.MyUtil.isIori=true;
						Util.MyUtil.isGis=true;
						Util.MyUtil.Openskills=true;
						Util.MyUtil.skillHurtUp=true;
						Util.MyUtil.attackHurtUp=true;
						Util.MyUtil.isDialog=false;
						MeteoroidActivity.instance.SaveShop(2);
						MeteoroidActivity.instance.SaveOpenPerson();
	                break;
				default:
					break;
	        }
	    }

	    /**
	     * Only id 0 has a failure path: unless gameState is already 2, story mode moves to state
	     * 60, and otherwise the cover is reinitialised and the state becomes 2. Both branches
	     * clear startCount and disableKey.
	     */
	    public void sb(int smsID) {
	    	switch (smsID) {
            case 0:
            	if (Util.gameState!=2){
            		if (Util.MyUtil.isInStoryMode)
            			Util.gameState=60;
            		else{
            			Util.MyUtil.iniCover();
            			Util.gameState=2;
            		}
            		Util.MyUtil.startCount=false;
            		Util.MyUtil.disableKey=false;
            	}
             break;
            default:
                break;
    	}

	    }	  
	    
	    /**
	     * smsID is stored before the thread starts, so onResult later sees the same id. smsBuy
	     * runs inside handleMessage on the new thread's Looper.
	     */
	    public void buy(int id) {
	        this.smsID = id;
	        MeteoroidActivity.instance.gotoSMS=true;
	        new Thread(new Runnable() {
	            public void run() {
                    Looper.prepare();
                    handler = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            smsBuy(smsID);
                        }
                    };
                    handler.sendEmptyMessage(0);
                    Looper.loop();
                    handler.getLooper().quit();
                    handler = null;
                    this.notifyAll();
	            }
	        }).start();
	    }
	    
	    /**
	     * The branch is chosen by the field smsID, not the parameter. buy sets both to the same
	     * value, and ids outside 0 to 9 do nothing.
	     */
	    public void smsBuy(int id){
	    switch (id) {
	            case 0:
	            case 1:
	            case 2:
	            case 3:
	            case 4:
	            case 5:
	            case 6:
	            case 7:            	
	            case 8:
	            case 9:
	            	// Id 0 is the only one passing false as the third doBilling argument; ids 0 to
	            	// 9 map to codes "001" to "010" in order.
	            	if(smsID == 0){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, false, "001", null, this);
	            	}else if(smsID == 1){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "002", null, this);
	            	}else if(smsID == 2){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "003", null, this);
	            	}else if(smsID == 3){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "004", null, this);
	            	}else if(smsID == 4){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "005", null, this);
	            	}else if(smsID == 5){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "006", null, this);
	            	}else if(smsID == 6){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "007", null, this);
	            	}else if(smsID == 7){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "008", null, this);
	            	}else if(smsID == 8){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "009", null, this);
	            	}else if(smsID == 9){
	            		GameInterface.doBilling(MeteoroidActivity.instance, true, true, "010", null, this);
	            	}
	                break;
	            default:
	                break;
	        } 
	    }

}
