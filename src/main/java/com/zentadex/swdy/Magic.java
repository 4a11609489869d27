/*
 * Cooldown counter with bonus queries. init makes an entry ready, update counts cooltimecur up to
 * cooltime, and isCanFree reports readiness. The static getters read entries 1 and 3 of
 * GameCanvas.magic_list and grant bonuses only while cooltimecur is below half of cooltime; with
 * cooltime 100, that means values 0 to 49.
 */
package com.zentadex.swdy;

public class Magic {
	int Id;
	int type;
	String name;
	boolean hase; 
	int cooltime;
	int range;
	int addlife;
	int minuselife;
	
	int addattack;
	
	int randomtype;
	int addspeed;
	int addbomb;
	
	int cooltimecur;

	
	public Magic(){
		
	}
	
	public void init(){
		cooltimecur = cooltime;
		hase = false;
	}
	
	public void update(){
		cooltimecur++;
		// Clamped so that isCanFree stays true at exactly cooltime.
		if(cooltimecur > cooltime){
			cooltimecur = cooltime;
		}
	}
	
	public boolean isCanFree(){
		return cooltimecur >= cooltime;
	}
	
	public static int getAddAttack(){
		int value = 0;
		Magic m = GameCanvas.magic_list.get(1);
		if(m.cooltimecur < m.cooltime / 2){
			// Entry 1 grants one bonus chosen by randomtype: 1 attack, 2 speed (getAddSpeed), 3
			// bomb (getAddBomb).
			if(m.randomtype == 1){
				value += m.addattack;
			}
		}
		
		m = GameCanvas.magic_list.get(3);
		// Entry 3 adds attack regardless of randomtype.
		if(m.cooltimecur < m.cooltime / 2){
			value += m.addattack;
		}
		
		return value;
	}
	
	public static int getAddSpeed(){
		Magic m = GameCanvas.magic_list.get(1);
		if(m.cooltimecur < m.cooltime / 2){
			if(m.randomtype == 2){
				return m.addspeed;
			}
		}
		return 0;
	}
	
	public static int getAddBomb(){
		Magic m = GameCanvas.magic_list.get(1);
		if(m.cooltimecur < m.cooltime / 2){
			if(m.randomtype == 3){
				return m.addbomb;
			}
		}
		return 0;		
	}
}
