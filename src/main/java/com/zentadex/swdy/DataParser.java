/*
 * Loads the game's configuration text files through Game.getTextByUTF and turns them into
 * key-control touch regions and into bullet, ship and magic templates held in GameCanvas static
 * collections. Each loader walks the text with one cursor: it finds a tag, then its '=', then the
 * next '|' terminator, or CRLF for the last field on a line. Fields must therefore appear in
 * exactly the order the code reads them, and there must be as many records as the declared count.
 * Key rectangles are resolved against the screen size by getvalue, and key names are mapped to
 * Android key codes by getkey.
 */
package com.zentadex.swdy;

import android.graphics.Rect;
import android.view.KeyEvent;

public class DataParser {
    void initKeyControl(Game gb) {
    	String con=gb.getTextByUTF("KeyControl.txt");
    	int p=0;
    	p=con.indexOf("@count=", p);
    	p=con.indexOf("=", p);
    	int e=con.indexOf("|", p);
    	String str=con.substring(p+1, e);
    	int count=Integer.parseInt(str);
    	p=con.indexOf("@startx=", p);
    	p=con.indexOf("=",p);
    	e=con.indexOf("|",p);
    	str=con.substring(p+1, e);
    	int startx=Integer.parseInt(str);
    	// startx and starty are narrowed to short, so values outside the short range wrap
    	// silently.
    	Game.startx=(short)startx;
    	p=con.indexOf("@starty=", p);
    	p=con.indexOf("=",p);
    	e=con.indexOf("\r\n",p);
    	str=con.substring(p+1, e);
    	int starty=Integer.parseInt(str);
    	Game.starty=(short)starty;
    	// A fresh array replaces any previous controls, and control ids are simply their positions
    	// in the file.
    	GameCanvas.keycontrol=new KeyControl[count];
    	for (int i = 0; i < count; i++) {
			KeyControl k = new KeyControl();
			k.id=(short)i;
			p=con.indexOf("@refer=", p);
			p=con.indexOf("=",p);
			e=con.indexOf("|",p);
			// This substring begins at the '=' itself. Only the presence of "true" matters, so any
			// other text leaves fromw false.
			str=con.substring(p,e);
			boolean fromw=false;
			if(str.indexOf("true")!=-1){
				fromw=true;
			}
			p=con.indexOf("@rectcount=", p);
			p=con.indexOf("=",p);
			e=con.indexOf("|",p);
			str=con.substring(p+1, e);
	    	int rectcount=Integer.parseInt(str);
	    	
	    	k.rect=new Rect[rectcount];
	    	k.key=new int[rectcount];
			for (int j = 0; j < rectcount; j++) {
				k.rect[j]=new Rect();
				p=con.indexOf("@rect=", p);
				p=con.indexOf("=", p);
				e=con.indexOf(",", p);
				// Width and height are added to left and top to form right and bottom. With
				// screenw 480, "w-100,20,80,60,left," gives left 380, top 20, right 460 and bottom
				// 80.
				k.rect[j].left=getvalue(con.substring(p+1, e),fromw,0);
				p=e+1;
				e=con.indexOf(",",p);
				k.rect[j].top=getvalue(con.substring(p,e),fromw,1);
				p=e+1;
				e=con.indexOf(",",p);
				k.rect[j].right=k.rect[j].left+getvalue(con.substring(p,e),fromw,2);
				p=e+1;
				e=con.indexOf(",",p);
				k.rect[j].bottom=k.rect[j].top+getvalue(con.substring(p, e),fromw,3);
				p=e+1;
				e=con.indexOf(",",p);
				k.key[j]=getkey(con.substring(p, e));
				// The cursor stays on the comma after the key name, so the next "@rect=" or
				// "@refer=" search resumes from there.
				p=e;
			}
			GameCanvas.keycontrol[i]=k;
		}
    }
    // Parses a coordinate relative to screen width ("w"), screen height ("h") or as an absolute value.
    int getvalue(String str,boolean fromw,int x){
    	// r starts as the screen width, so a bare "w" returns the full width unchanged.
    	int r=Game.screenw,r1=Game.screenh;
    	int p=str.indexOf("w");
    	if(p!=-1){
    		p++;
    		if(p!=str.length()){
    			if(str.substring(p,p+1).equals("-")){
    			p++;
    			int p1=Integer.parseInt(str.substring(p,str.length()));
    			r=r-p1;
    			}else{
    				// This skips the character after 'w' on the assumption that it is a '+' sign.
    				// It then adds the remaining digits, so "w+10" gives screenw+10.
    				p++;
    				int p1=Integer.parseInt(str.substring(p,str.length()));
    				r=p1+r;
    			}
    		}
    	}else{
    		p=str.indexOf("h");
    		if(p!=-1){
    			p++;
    			// A bare "h" yields the full screen height. For example, "h-40" with screenh 800
    			// yields 760.
    			if(p==str.length()){
    				r=r1;
    			}else{
    				if(str.substring(p,p+1).equals("-")){
    					p++;
    					int p1=Integer.parseInt(str.substring(p,str.length()));
    					r=r1-p1;
    					}else{
    						p++;
    						int p1=Integer.parseInt(str.substring(p,str.length()));
    						r=p1+r1;
    					}
    			}
    		}else{
    			// The "0+" form is read as an absolute offset: "0+25" returns 25.
    			p=str.indexOf("0+");
    			if(p!=-1){
    				p=p+2;
    				r=Integer.parseInt(str.substring(p,str.length()));
    			}else{
    				if(str.equals("0")){
    					r=0;
    				}else{
    					// Any other text must be a plain integer, or Integer.parseInt throws
    					// NumberFormatException.
    					r=Integer.parseInt(str);
    				}
    			}
    		}
    	}   	
    	return r;
    }
    int getkey(String str){
    	// Unrecognised names are logged and return -1, which matches no Android key code.
    	int key=-1;
    	if(str.equals("left")){
    		key=KeyEvent.KEYCODE_DPAD_LEFT;
    	}else if(str.equals("right")){
    		key=KeyEvent.KEYCODE_DPAD_RIGHT;
    	}else if(str.equals("up")){
    		key=KeyEvent.KEYCODE_DPAD_UP;
    	}else if(str.equals("down")){
    		key=KeyEvent.KEYCODE_DPAD_DOWN;
    	}else if(str.equals("softleft")){
    		key=KeyEvent.KEYCODE_SOFT_LEFT;
    	}else if(str.equals("softright")){
    		key=KeyEvent.KEYCODE_SOFT_RIGHT;
    	}else if(str.equals("center")){
    		key=KeyEvent.KEYCODE_DPAD_CENTER;
    	}else if(str.equals("star")){
    		key=KeyEvent.KEYCODE_STAR;
    	}else if(str.equals("num0")){
    		key=KeyEvent.KEYCODE_0;
    	}else if(str.equals("num1")){
    		key=KeyEvent.KEYCODE_1;
    	}else if(str.equals("num3")){
    		key=KeyEvent.KEYCODE_3;
    	}else if(str.equals("num2")){
    		key=KeyEvent.KEYCODE_2;
    	}else{
    		Game.LogOut("读取键值出错啦  :"+str);
    	}   	
    	return key;
    }
    
    void initBullets(Game gb) {
    	String con=gb.getTextByUTF("bullet.txt");
    	int p=0;
    	// The count line must end in CRLF. With a bare LF, indexOf returns -1 and substring
    	// throws.
    	p=con.indexOf("count=", p);
    	p=con.indexOf("=", p);
    	int e=con.indexOf("\r\n", p);
    	String str=con.substring(p+1, e);
    	int count=Integer.parseInt(str);
    	// Clearing first makes a repeat call replace the templates rather than append duplicates.
    	// Each template's id equals its list index.
    	GameCanvas.bullet_Base.clear();
    	for (int i = 0; i < count; i++) {
			Bullet b = new Bullet();
			b.id=i;
			p=con.indexOf("name=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.name=con.substring(p+1, e);
			p=con.indexOf("attack=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.attack=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("imgid=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("\r\n", p);
			// imgid must fit in a short, or Short.parseShort throws NumberFormatException.
			b.imgId=Short.parseShort(con.substring(p+1, e));
			GameCanvas.bullet_Base.add(b);
		}
    }
    
    void initShip(Game gb) {
    	String con=gb.getTextByUTF("ship.txt");
    	int p=0;
    	String str;
    	p=con.indexOf("count=", p);
    	p=con.indexOf("=", p);
    	int e=con.indexOf("\r\n", p);
    	str=con.substring(p+1, e);
    	int count=Integer.parseInt(str);
    	// Clearing first makes a repeat call replace the templates rather than append duplicates,
    	// keeping id equal to list index.
    	GameCanvas.ShipList_Base.clear();
    	for (int i = 0; i < count; i++) {
			Ship b = new Ship();
			b.id=i;
			p=con.indexOf("name=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.name=con.substring(p+1, e);
			p=con.indexOf("intro=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.intro=con.substring(p+1, e);
			p=con.indexOf("offx=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.offx=Short.parseShort(con.substring(p+1, e));
			p=con.indexOf("offy=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.offy=Short.parseShort(con.substring(p+1, e));
			p=con.indexOf("attack=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			// attack, updatespeed and speed are parsed as bytes, so values outside -128 to 127
			// throw NumberFormatException.
			b.attack=Byte.parseByte(con.substring(p+1, e));
			p=con.indexOf("life=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.life=Integer.parseInt(con.substring(p+1, e));
			// life_max records the starting life so current life can later be compared against it.
			b.life_max=b.life;
			p=con.indexOf("aniid=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.aniId=con.substring(p+1, e);
			p=con.indexOf("updatespeed=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			b.updatespeed=Byte.parseByte(con.substring(p+1, e));
			// The cursor already sits on the '=' of "updatespeed=". This search therefore skips
			// the "speed=" inside that tag and finds the separate speed field.
			p=con.indexOf("speed=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("\r\n", p);
			b.speed=Byte.parseByte(con.substring(p+1, e));
			GameCanvas.ShipList_Base.add(b);
		}
    }
    
    void initMagic(Game gb) {
    	String con=gb.getTextByUTF("magic.txt");
    	int p=0;
    	String str;
    	p=con.indexOf("count=", p);
    	p=con.indexOf("=", p);
    	int e=con.indexOf("\r\n", p);
    	str=con.substring(p+1, e);
    	int count=Integer.parseInt(str);
    	// Clearing first makes a repeat call replace the list rather than append to it. Each
    	// Magic's Id matches its position in magic_list.
    	GameCanvas.magic_list.clear();
    	for (int i = 0; i < count; i++) {
			Magic m = new Magic();
			m.Id=i;
			p=con.indexOf("name=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.name=con.substring(p+1, e);
			p=con.indexOf("type=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.type=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("cooltime=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.cooltime=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("addLife=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.addlife=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("addAttack=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.addattack=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("addspeed=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.addspeed=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("addbomb=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.addbomb=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("range=", p);
			p=con.indexOf("=", p);
			e=con.indexOf("|", p);
			m.range=Integer.parseInt(con.substring(p+1, e));
			p=con.indexOf("minuselife=", p);
			p=con.indexOf("=", p);
			// minuselife is the last field on each record line, so it ends at CRLF rather than
			// '|'.
			e=con.indexOf("\r\n", p);
			m.minuselife=Integer.parseInt(con.substring(p+1, e));
			GameCanvas.magic_list.add(m);
		}
    }
    
}
