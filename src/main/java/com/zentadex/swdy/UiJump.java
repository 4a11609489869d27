/*
 * Draws a full-screen colour overlay whose alpha changes each frame: updateJump advances alpha,
 * and drawJump fills the screen through the shared Game.RectPaint. The five-argument constructor
 * makes a one-way fade from alpha_start to alpha_end. The seven-argument one fades to alpha_end,
 * holds, then fades back toward alpha_start. At the hold, doEndInCenter makes it call the listener
 * and skip the wait. updateJump returns true on the frame the fade finishes.
 */
package com.zentadex.swdy;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UiJump { 
	private UiJumpListener listener      ;
	
	private int  color , alpha_start , alpha_end , alpha_step;
	
    private int alpha_cur         ;	
    
    private boolean doEndInCenter;
    private int alpha_wait        ;
    /**
     * state is only advanced in the three-phase mode; frame counts the hold frames in state 1.
     */
    private byte state            ,frame          ;                 // 0->进入，1->中间，2->退出

    /**
     * 0 selects the one-way fade and 1 the three-phase fade; the no-argument constructor leaves 0
     * with a step of 0, so updateJump never finishes.
     */
    private byte jumpType;
 public UiJump(){}  
	public UiJump(UiJumpListener listener,int color , int alpha_start , int alpha_end , int alpha_step){
		this.listener = listener;
		this.color   = color;
		this.alpha_start = alpha_start;                          //a值---0：全透明 ，  255 完全不透明 （1）
		this.alpha_end   = alpha_end;
		this.alpha_step        = alpha_step;
		
		this.alpha_cur = alpha_start;
        jumpType = 0;
        doEndInCenter = false;
	}
	public UiJump(UiJumpListener listener,int color , int alpha_start , int alpha_end , int alpha_step , int alpha_wait ,boolean doEndInCenter){
		this.listener = listener;
		this.color   = color;
		this.alpha_start = alpha_start;                         //a值---0：全透明 ，  255 完全不透明      （2）
		this.alpha_end   = alpha_end;
		this.alpha_step        = alpha_step;
		
		this.alpha_wait       = alpha_wait;
		
		this.alpha_cur = alpha_start;
		this.doEndInCenter = doEndInCenter;
		this.state = 0;
		this.frame = 0;
        jumpType = 1;
	}
	/**
	 * Call once per frame before drawJump so the drawn alpha is current.
	 */
	public boolean updateJump(){
		boolean jumped;
        switch (jumpType) {
        case 0 :
            jumped =updateJump0();
            break;
        case 1 :
            jumped =updateJump1();
            break;
        default:
            jumped =false;
            break;
        }
        return jumped;
    }

/**
	 * 清屏具体实现第二种  （2）
	 * */
    private boolean updateJump1(){
        boolean ended = false;
        if (state == 0){
            // A step that reaches alpha_end exactly does not switch phase; the next step
            // overshoots and is clamped. With start 0, end 255 and step 51 the values are 51 to
            // 255, then 306 clamped to 255.
            alpha_cur += alpha_step;
            if (alpha_step < 0){
                if (alpha_cur < alpha_end){
                    alpha_cur = alpha_end;
                    state++;
                }
            }else if (alpha_step > 0){
                if (alpha_cur > alpha_end){
                    alpha_cur = alpha_end;
                    state++;
                }
            }
        }else if (state == 1){
            // The listener is called here at the peak, and doJumpEnd then skips it, so it runs
            // once per fade.
            if (doEndInCenter ){
                state++;
                listener.DoJumpEnd();
            }else{
                frame++;
                // The hold lasts alpha_wait+1 frames before fading back.
                if (frame > alpha_wait){
                    frame = 0;
                    state++;
                }
            }
        }else if (state == 2){
            // Fades back toward alpha_start; state stays 2, so another call after the end starts
            // another fade-out from alpha_end.
            alpha_cur -= alpha_step;
            if (alpha_step < 0){
                if (alpha_cur > alpha_start){
                    ended = doJumpEnd();
                }
            }else if (alpha_step > 0){
                if (alpha_cur < alpha_start){
                    ended = doJumpEnd();
                }
            }
        }
        return ended;
    }
  /**
	 * 清屏具体实现第一种  （1）
	 * */
    private boolean updateJump0(){
        // Ends on the first frame that moves past alpha_end; a step of 0 never ends.
        alpha_cur += alpha_step;
        if (alpha_step < 0){
            if (alpha_cur < alpha_end){
                return doJumpEnd();
            }
        }else if (alpha_step > 0){
            if (alpha_cur > alpha_end){
                return doJumpEnd();
            }
        }
        return false;
    }

    private boolean doJumpEnd(){
        // In both modes alpha_cur is clamped to alpha_end at the finish.
        alpha_cur = alpha_end;
        if (!doEndInCenter){
            listener.DoJumpEnd();
        }
        return true;
    }

    public void drawJump(Canvas c){
        switch (jumpType) {
        case 0 :
            drawJump0(c);
            break;
        case 1 :
            drawJump1(c);
            break;
        default:
            break;
        }
    }
    /*****
	 * 渲染清屏的第一种   （1）
	 * 
	 * 很简单的渲染
	 * 
	 * */
    private void drawJump0(Canvas c){
        int old_color = Game.RectPaint.getColor();                    
        Game.RectPaint.setColor(color);                             
        // setColor also sets the colour's own alpha, so setAlpha must come after it; the old
        // colour is restored afterwards, but the FILL style is left on the shared paint.
        Game.RectPaint.setAlpha(alpha_cur);               			//渲染时时更新alpha值               
        Game.RectPaint.setStyle(Paint.Style.FILL);
     
        c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
		Game.RectPaint.setColor(old_color);
    }
      /*****
	 * 渲染清屏第二种  （2）
	 * */
    private void drawJump1(Canvas c){
        // Same drawing as drawJump0.
        int old_color = Game.RectPaint.getColor();
        Game.RectPaint.setColor(color);
        Game.RectPaint.setAlpha(alpha_cur);                   		   //渲染时时更新alpha值   
        Game.RectPaint.setStyle(Paint.Style.FILL);
     
        c.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);
        Game.RectPaint.setColor(old_color);
    }

}
