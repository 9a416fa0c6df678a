/*
 * Counts how many times a named SMS has been sent and compares that with needSendNum. The count is
 * stored as one byte in an RMS record store named by name. save increments it, rewrites the store
 * and reports whether the target is met, load restores it, and isComplete checks it without
 * saving.
 */
package com.cylazo.zlfy;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 关于sms
 */
public class SMS {

	byte gameState;
	byte needSendNum; // 发送次数
	byte hasSendNum; // 已发送次数
	boolean isActive;
	String strPort;
	String strDictate;
	String strSingleLine;
	String strDes[];
	String strPortBefore;
	String strDictateBefore;
	// 短信记录
	String name;
	boolean isHasSendFreeSms; // 是否有发送过免费短信

	public SMS(String name, byte needNum, byte gstate) {
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		this.name = name;
	}

	public SMS(String name, byte needNum, byte gstate, String str[]) {
		strDes = str;
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		this.name = name;
	}

	public SMS(String name, byte needNum, byte gstate, String str) {
		strSingleLine = str;
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		this.name = name;
	}

	public void init() {
		isHasSendFreeSms = false;
		isActive = false;
		hasSendNum = 0;
	}

	// 保存短信发送回数
	public boolean save() {
		hasSendNum++;
		
		/* 删除记录 */
		try {
			// The store is deleted and recreated so the count goes into record 1, which load
			// reads.
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
		}
		try {
			/* 创建记录 */
			RecordStore payRecord = RecordStore.openRecordStore(name, true);
			byte data[] = { hasSendNum };
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		} catch (RecordStoreException e) {
		}
		// With needSendNum 2, the second save returns true and sets isActive.
		if (hasSendNum >= needSendNum) {
			isActive = true;
			return true;
		}
		return false;
	}


	public boolean isComplete() {
		if (hasSendNum >= needSendNum) {
			isActive = true;
			return true;
		}
		return false;
	}

	public void load() {
		try {
			RecordStore monthRecord = RecordStore.openRecordStore(name,
					false);
			// A missing store throws, and the catch then resets the count to 0.
			hasSendNum = monthRecord.getRecord(1)[0];
			// 关闭记录
			monthRecord.closeRecordStore();

		} catch (RecordStoreException ex) {
			hasSendNum = 0;
		}
	}
}
