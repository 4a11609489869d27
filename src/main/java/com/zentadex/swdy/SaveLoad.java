/*
 * Persists progress in two places. Stage, selected role, tutorial step and the isOpen flags go as
 * a fixed-order binary record to the private file BNDR.db. Item ownership flags go to the
 * SharedPreferences file "item" under keys item0, item1 and so on. load must read fields in
 * exactly the order save writes them.
 */
package com.zentadex.swdy;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SaveLoad {

	private String RecordName = "BNDR";

	private static SaveLoad instanse = null;

	public static SaveLoad getInstanse() {
		if (null == instanse) {
			instanse = new SaveLoad();
		}
		return instanse;
	}

	public SaveLoad() {
		// Appends ".db", so the default record file is BNDR.db.
		SetRecordName("BNDR");
	}

	public void SetRecordName(String RecordName) {
		this.RecordName = RecordName + ".db";
	}

	public void save(GameCanvas gameCanvas) {
		try (FileOutputStream outStream = FNDQEActivity.intanse.openFileOutput(
					RecordName, Context.MODE_PRIVATE)) {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// writeByte keeps only the low 8 bits and readByte is signed, so values must lie in
			// -128..127 to read back unchanged; 200 would return as -56.
			dos.writeByte(GameCanvas.stageId);
			dos.writeByte(gameCanvas.rolesel);
			dos.writeInt(GameCanvas.teachStep);
			for (byte i = 0; i < GameCanvas.isOpen.length; i++) {
				dos.writeBoolean(GameCanvas.isOpen[i]);
			}
			// DataOutputStream writes straight into bos, so the bytes are complete before the
			// streams are closed.
			byte[] data = bos.toByteArray();
			dos.close();
			bos.close();
			
			outStream.write(data);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveGameItem(){
		SharedPreferences sp = FNDQEActivity.intanse.getSharedPreferences("item", 0);
		SharedPreferences.Editor editor = sp.edit();
		for(byte i = 0; i < GameCanvas.magic_list.size(); ++i){
			// Keys follow list position, so reordering magic_list maps saved flags onto different
			// items.
			editor.putBoolean("item" + i, GameCanvas.magic_list.get(i).hase);
		}
		editor.commit();
	}
	
	public void loadGameItem(){
	    SharedPreferences sp = FNDQEActivity.intanse.getSharedPreferences("item", 0);		
		for(byte i = 0; i < GameCanvas.magic_list.size(); ++i){
			// An absent key loads as false.
			GameCanvas.magic_list.get(i).hase = sp.getBoolean("item" + i, false);
		}
	}

	public boolean haveRecord() {
		boolean result = false;
		try {
			// Opening the file is the existence test; any exception means no record.
			FileInputStream inStream = FNDQEActivity.intanse.openFileInput(
					RecordName);

			inStream.close();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean load(GameCanvas gameCanvas) {
		try (FileInputStream inStream = FNDQEActivity.intanse.openFileInput(
					RecordName)) {

			// available() sizes the buffer for the whole private file, which is read in a single
			// call.
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);

			inStream.close();

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);
			// A record shorter than expected throws EOFException and returns false, but the fields
			// read before it keep their new values.
			GameCanvas.stageId = dis.readByte();
			gameCanvas.rolesel = dis.readByte();
			GameCanvas.teachStep = dis.readInt();
			for (byte i = 0; i < GameCanvas.isOpen.length; i++) {
				GameCanvas.isOpen[i] = dis.readBoolean();
			}
			dis.close();
			bis.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
