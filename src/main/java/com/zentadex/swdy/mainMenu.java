/*
 * Runs the game's front-end screens as one GameUnit: the music prompt, the paged main menu, the
 * sound option and the help/about text. Key presses and painting are both routed on
 * GameCanvas.currentState. A lazily created shared instance holds the menu images and selection.
 * The static fields oldState, itemIntroArray and currentItemIntroSelected let the static option
 * and help handlers return to the screen they came from. Touch releases on menu images become the
 * same key codes the keypad sends, so both inputs meet in mainMenuKeyCode. initMainMenu must run
 * before drawMainMenu, because it loads menuBitmap.
 */
package com.zentadex.swdy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

public class mainMenu
  implements GameUnit
{
  static String[] itemIntroArray = null;
  /**
   * Maps a menu slot (currentSelect) to an image entry; the drawn image is
   * menuBitmap[menuSel[slot] + 5], so slot 4 gives entry 5 and image m10. Only the first
   * maxMenuCount slots are drawn or reachable by keys.
   */
  private byte[] menuSel = { 0, 1, 2, 3, 5, 8, 9, 4, 6 };
  int currentSelect = 0;
  Game game;
  ImageClick[] menuBitmap = null;
  static mainMenu mMenu = null;
  static int oldState = 0;
  static int currentItemIntroSelected = 0;
  int state = 0;
  int frame = 0;
  /**
   * Six entries normally; initMainMenu raises it to 7 when Game.url is set, adding slot 6, which
   * opens that address.
   */
  int maxMenuCount = 6;
  boolean isgotonext = false;
  /**
   * Number of four-entry pages, which rounds up in initMainMenu; curPage is kept in 0..pageSize-1.
   */
  private int pageSize = 0;
  private int curPage = 0;

  int currentFrame = 0;

  ImageClickListener imgClickLis = new ImageClickListener() {
      public void TouchMove(int id, String nickName) {
      }

      public void TouchDown(int id, String nickName) {
      }

      // Finds which loaded image was released by comparing ids. Image 1 acts as the right (next
      // page) key, image 4 as the left key, and images 5 and above select a menu entry.
      public void TouchUp(int id, String nickName)
      {
        for (int i = 0; i < menuBitmap.length; i++) {
          if (id != menuBitmap[i].getId())
            continue;
          Game.LogOut("按下了编号" + i);
          if (i == 1) {
            mainMenuKeyCode(ConstValue.KEY_RIGHT_ARROW);
            GameCanvas.imageClickList.clear();
            break;
          }
          if (i == 4) {
            mainMenuKeyCode(ConstValue.KEY_LEFT_ARROW);
            GameCanvas.imageClickList.clear();
            break;
          }if (i < 5)
            break;
          // images from index 5 on are menu entries; map back to the menu slot
          int entry = i - 5;
          // Reverse lookup through menuSel: image m10 gives entry 5, which is found at slot 4, so
          // releasing it acts like confirming the fifth entry.
          for (int slot = 0; slot < menuSel.length; slot++) {
            if (entry != menuSel[slot])
              continue;
            currentSelect = slot;
            break;
          }
          mainMenuKeyCode(ConstValue.KEY_SOFTCENTER);

          return;
        }
      }
    };
  /**
   * SOFTKEY2 goes back to the screen saved in oldState with a fresh fade. Any other key toggles
   * music between playing and paused.
   */
  static void gameOptionKeyCode(int keyCode)
  {
    if (keyCode == ConstValue.KEY_SOFTKEY2) {
      GameCanvas.currentState = oldState;

      Game.uiJump = new UiJump(new UiJumpListener() {
          public void DoJumpEnd() {
          }
        }
      , Color.BLACK, 255, 0, -20);
    }
    else if (!GameCanvas.playSound.getCanPlay()) {
      GameCanvas.playSound.setCanPlay(true);
      GameCanvas.playSound.start();
    }
    else {
      GameCanvas.playSound.setCanPlay(false);
      GameCanvas.playSound.pause();
    }
  }

  public mainMenu(Game game) {
    this.game = game;
  }

  /**
   * Creates the instance on first use; release clears mMenu, so the next call builds a new one
   * with a fresh selection.
   */
  public static mainMenu getClassInstance(Game g) {
    if (mMenu == null) {
      mMenu = new mainMenu(g);
    }
    return mMenu;
  }

  public void init()
  {
  }

  void initMainMenu()
  {
    // Music stays allowed only if the GameInterface music setting is on and playback was already
    // allowed.
    GameCanvas.playSound.setCanPlay(GameInterface.isMusicEnabled() && GameCanvas.playSound.getCanPlay());
    if (GameInterface.isMusicEnabled()) {
      GameCanvas.playSound.start();
    } else {
      GameCanvas.playSound.pause();
    }

    // Loads the sixteen images m0..m15. Only 1, 4 and 5..14 get the click listener; 0, 2, 3 and 15
    // are drawn as background, selection frames and title.
    this.menuBitmap = new ImageClick[16];

    for (int i = 0; i < this.menuBitmap.length; i++) {
      this.menuBitmap[i] = new ImageClick("mainMenu/m" + i + ".png");

      if ((i != 1) && (i != 4) && ((i < 5) || (i >= 15))) {
        continue;
      }

      this.menuBitmap[i].setClickListen(this.imgClickLis);
    }

    this.state = 0;
    this.frame = 0;

    if ((null != Game.url) && (!Game.url.equals("")))
    {
      this.maxMenuCount = 7;
    }

    // Ceiling division: 6 entries give 6/4 = 1 plus 1 for the remainder of 2, so two pages; 7
    // entries also give two.
    this.pageSize = (this.maxMenuCount / 4);

    if (this.maxMenuCount % 4 > 0) {
      this.pageSize += 1;
    }
    this.curPage = 0;
    GameCanvas.currentState = ConstValue.MAIN_MENU;
    GameCanvas.imageClickList.clear();

    Game.uiJump = new UiJump(new UiJumpListener() {
        public void DoJumpEnd() {
        }
      }
    , Color.BLACK, 255, 0, -20);
  }

  /**
   * Up and down wrap through the text lines: with 5 lines, down from index 4 goes to 0 and up from
   * 0 goes to 4. Any confirm or back key drops the text and returns to oldState.
   */
  static void helpAboutKeyCode(int keyCode)
  {
    switch (keyCode) {
    case ConstValue.KEY_SOFTKEY1:
    case ConstValue.KEY_SOFTKEY2:
    case ConstValue.KEY_NUM5:
    case ConstValue.KEY_SOFTCENTER:
      itemIntroArray = null;
      GameCanvas.currentState = oldState;
      Game.uiJump = new UiJump(new UiJumpListener() {
          public void DoJumpEnd() {
          }
        }
      , Color.BLACK, 255, 0, -20);

      break;
    case ConstValue.KEY_NUM8:
    case ConstValue.KEY_DOWN_ARROW:
      if (itemIntroArray == null) {
        return;
      }
      currentItemIntroSelected += 1;

      if (currentItemIntroSelected > itemIntroArray.length - 1) {
        currentItemIntroSelected = 0;
      }
      break;
    case ConstValue.KEY_NUM2:
    case ConstValue.KEY_UP_ARROW:
      if (itemIntroArray == null) {
        return;
      }
      currentItemIntroSelected -= 1;

      if (currentItemIntroSelected < 0) {
        currentItemIntroSelected = itemIntroArray.length - 1;
      }
      break;
    }
  }

  /**
   * Dispatches to the handler of whichever front-end screen is current; other states ignore the
   * key.
   */
  public void keypressed(int keyCode)
  {
    switch (GameCanvas.currentState) {
    case ConstValue.MUSIC_HINT:
      musicHintKeyCode(keyCode);
      break;
    case ConstValue.MAIN_MENU:
      mainMenuKeyCode(keyCode);
      break;
    case ConstValue.GAME_OPTION:
      gameOptionKeyCode(keyCode);
      break;
    case ConstValue.HELP_SCREEN:
    case ConstValue.ABOUT_MENU:
      helpAboutKeyCode(keyCode);
      break;
    case ConstValue.SAVE_SCREEN:
      gamesaveKeyCode(keyCode);
    }
  }

  void gamesaveKeyCode(int keyCode)
  {
  }

  /**
   * Up and down wrap over maxMenuCount and move curPage to the page holding the selection, e.g.
   * selecting 4 shows page 1. Left and right only change the page, clamped, so the highlighted
   * entry can be off screen.
   */
  void mainMenuKeyCode(int keyCode)
  {
    switch (keyCode) {
    case ConstValue.KEY_NUM4:
    case ConstValue.KEY_UP_ARROW:
      this.currentSelect -= 1;

      if (this.currentSelect < 0) {
        this.currentSelect = (this.maxMenuCount - 1);
      }
      this.curPage = (this.currentSelect / 4);

      break;
    case ConstValue.KEY_NUM8:
    case ConstValue.KEY_DOWN_ARROW:
      this.currentSelect += 1;
      if (this.currentSelect >= this.maxMenuCount) {
        this.currentSelect = 0;
      }
      this.curPage = (this.currentSelect / 4);

      break;
    case ConstValue.KEY_NUM2:
    case ConstValue.KEY_LEFT_ARROW:
      this.curPage -= 1;
      if (this.curPage < 0) {
        this.curPage = 0;
      }

      break;
    case ConstValue.KEY_NUM6:
    case ConstValue.KEY_RIGHT_ARROW:
      this.curPage += 1;
      if (this.curPage >= this.pageSize) {
        this.curPage = (this.pageSize - 1);
      }

      break;
    case ConstValue.KEY_SOFTKEY1:
    case ConstValue.KEY_NUM5:
    case ConstValue.KEY_SOFTCENTER:
        // Entries 0 and 1 fade out and set the next canvas in the fade's end callback. Loading
        // moves on only if SaveLoad has a record; otherwise the fade ends and the menu stays.
        // Setting isgotonext makes paint draw plain black from then on.
        switch (this.currentSelect) {
        case 0:
          Game.uiJump = new UiJump(new UiJumpListener()
          {
            public void DoJumpEnd()
            {
              Game.nextCanvasID = ConstValue.GAME_CANVAS;
              isgotonext = true;
            }
          }
          , Color.BLACK, 0, 255, 20);

          break;
        case 1:
          Game.uiJump = new UiJump(new UiJumpListener() {
              public void DoJumpEnd() {
                if (SaveLoad.getInstanse().haveRecord()) {
                  Game.nextCanvasID = ConstValue.LOAD_GAME;
                  isgotonext = true;
                }
              }
            }
          , Color.BLACK, 0, 255, 20);

          break;
        case 2:
          gotoGameOption(GameCanvas.currentState);

          break;
        case 3:
          gotoHelpMenu(this.game);

          break;
        case 4:
          gotoAboutMenu(this.game);

          break;
        case 5:
          Message msg = new Message();
          // Posts message code 1000 to the activity's handler, which performs the action for entry
          // 5.
          msg.what = 1000;
          FNDQEActivity.intanse.mHandler.sendMessage(msg);
          break;
        case 6:
          FNDQEActivity.intanse.platformRequest(Game.url);
        }
      break;
    }
  }

  public void keyreleased(int keyCode)
  {
  }

  /**
   * Saves the current state for the way back, and wraps the "help" text to lines fitting the
   * screen width minus 50.
   */
  static void gotoHelpMenu(Game game)
  {
    oldState = GameCanvas.currentState;
    itemIntroArray = Tool.getStringArray(game.getTextByUTF("help"), Game.screenw - 50);

    GameCanvas.currentState = ConstValue.HELP_SCREEN;
    Game.uiJump = new UiJump(new UiJumpListener() {
        public void DoJumpEnd() {
        }
      }
    , Color.BLACK, 255, 0, -20);
  }

  void gotoAboutMenu(Game game)
  {
    oldState = GameCanvas.currentState;
    String str = game.getTextByUTF("about");
    itemIntroArray = Tool.getStringArray(str, Game.screenw - 50);
    GameCanvas.currentState = ConstValue.ABOUT_MENU;
    Game.uiJump = new UiJump(new UiJumpListener() {
        public void DoJumpEnd() {
        }
      }
    , Color.BLACK, 255, 0, -20);
  }

  /**
   * The text box is centred; shift binds looser than minus, so sy = (screenh - h) >> 1. For
   * 480x800 it gives w = 470, h = 750, sx = 5 and sy = 25.
   */
  static void drawHelpAbout(Canvas g)
  {
    Game.NowKeyCt = ConstValue.helpabout;

    Game.RectPaint.setARGB(255, 0, 0, 0);
    Game.RectPaint.setStyle(Paint.Style.FILL);
    g.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);

    int w = Game.screenw - 10;
    int h = Game.screenh - 50;
    int sy = Game.screenh - h >> 1;
    int sx = Game.screenw - w >> 1;

    Game.FontPaint.setColor(Color.WHITE);

    Tool.draw_Roll_Intro(g, itemIntroArray, sx, sy, w, h);
    GameCanvas.drawButton(g, false, true);
  }

  /**
   * Once a fade has chosen the next canvas, only black is drawn, so the menu does not reappear
   * during the switch.
   */
  public void paint(Canvas g)
  {
    GameCanvas.isdrawMusic = false;

    if (this.isgotonext) {
      Game.RectPaint.setColor(Color.BLACK);
      Game.RectPaint.setStyle(Paint.Style.FILL);
      g.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);

      return;
    }

    switch (GameCanvas.currentState) {
    case ConstValue.MUSIC_HINT:
      drawMusicHint(g);
      break;
    case ConstValue.MAIN_MENU:
      drawMainMenu(g);
      break;
    case ConstValue.GAME_OPTION:
      drawGameOption(g);
      break;
    case ConstValue.HELP_SCREEN:
    case ConstValue.ABOUT_MENU:
      drawHelpAbout(g);
      break;
    case ConstValue.SAVE_SCREEN:
      drawsave(g);
      break;
    }
  }

  static void drawsave(Canvas g)
  {
  }

  /**
   * Uses fixed pixel positions. The list starts at (264, 186), and each row moves 53 down and 5
   * right. The selection frame (image 2, else image 3) sits 13 px up and left of its entry. Rows
   * past maxMenuCount are skipped, e.g. page 1 with 6 entries draws only entries 4 and 5.
   */
  void drawMainMenu(Canvas g)
  {
    Game.NowKeyCt = ConstValue.mainmenu;
    Game.RectPaint.setARGB(255, 0, 0, 0);
    Game.RectPaint.setStyle(Paint.Style.FILL);
    g.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);

    this.menuBitmap[0].drawBitmap(g, Game.screenw - this.menuBitmap[0].getWidth(), 0, Game.RectPaint);

    this.menuBitmap[15].drawBitmap(g, 137, 11, Game.RectPaint);
    this.menuBitmap[4].drawBitmap(g, 190, 375, Game.RectPaint);
    this.menuBitmap[1].drawBitmap(g, 426, 352, Game.RectPaint);

    int xx = 264;
    int yy = 186;
    for (byte b = 0; b < 4; b++) {
      if (this.curPage * 4 + b >= this.maxMenuCount)
        continue;
      this.menuBitmap[(this.menuSel[(this.curPage * 4 + b)] + 5)].drawBitmap(g, xx, yy, Game.RectPaint);

      if (this.curPage * 4 + b == this.currentSelect)
        this.menuBitmap[2].drawBitmap(g, xx - 13, yy - 13, Game.RectPaint);
      else {
        this.menuBitmap[3].drawBitmap(g, xx - 13, yy - 13, Game.RectPaint);
      }
      yy += 53;
      xx += 5;
    }
  }

  /**
   * Drops the images and text and clears the shared instance, so getClassInstance rebuilds
   * everything.
   */
  public void release()
  {
    this.menuBitmap = null;
    itemIntroArray = null;
    this.state = 0;
    this.frame = 0;
    mMenu = null;
    System.gc();
  }

  public void showNotify()
  {
  }

  /**
   * Keeps the frame counter in 0..1000. On the help screen updateFrame also counts, so it advances
   * twice per frame there.
   */
  void updateMainMenu()
  {
    this.currentFrame += 1;

    if (this.currentFrame > 1000)
      this.currentFrame = 0;
  }

  public void updateFrame()
  {
    this.currentFrame += 1;

    if (this.currentFrame > 1000) {
      this.currentFrame = 0;
    }
    switch (GameCanvas.currentState) {
    case ConstValue.HELP_SCREEN:
      updateMainMenu();
      break;
    case 93:
      updateTuiScreen();
    }
  }

  /**
   * Draws the music prompt centred, with the two answers in the bottom corners matching SOFTKEY1
   * (left, yes) and SOFTKEY2 (right, no) in musicHintKeyCode.
   */
  void drawMusicHint(Canvas g)
  {
    Game.NowKeyCt = ConstValue.musichint;
    Game.RectPaint.setARGB(255, 0, 0, 0);
    Game.RectPaint.setStyle(Paint.Style.FILL);
    g.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);

    String str = "是否开始音乐";
    float w = Game.FontPaint.measureText(str);
    Game.FontPaint.setARGB(255, 255, 255, 255);
    Tool.drawText(g, str, (Game.screenw - w) / 2, (Game.screenh - Game.FontHeight) / 2);

    Tool.drawText(g, "是", 0, Game.screenh - Game.FontHeight);

    Tool.drawText(g, "否", Game.screenw - Game.FontPaint.measureText("否"), Game.screenh - Game.FontHeight);
  }

  void gotoMainMenu()
  {
    initMainMenu();
  }

  /**
   * initMainMenu already resets state, so the extra reset has no further effect.
   */
  void gotoMainMenu2() {
    gotoMainMenu();
    this.state = 0;
  }

  void gotoMusicHint() {
    GameCanvas.currentState = ConstValue.MUSIC_HINT;
  }

  /**
   * Shows image 25 while music may play and 29 when it may not, centred in a 100x100 box.
   */
  static void drawGameOption(Canvas g)
  {
    Game.NowKeyCt = ConstValue.set;

    Game.RectPaint.setARGB(255, 0, 0, 0);
    Game.RectPaint.setStyle(Paint.Style.FILL);
    g.drawRect(0, 0, Game.screenw, Game.screenh, Game.RectPaint);

    int onew = 100;
    int oneh = 100;
    int sx = Game.screenw - onew >> 1;
    int sy = Game.screenh - oneh >> 1;

    int id = GameCanvas.playSound.getCanPlay() ? 25 : 29;
    GameCanvas.gameBitmap[id].drawBitmap(g, sx, sy, Game.RectPaint);

    GameCanvas.drawButton(g, false, true);
  }

  static void gotoGameOption(int next)
  {
    oldState = GameCanvas.currentState;
    GameCanvas.currentState = ConstValue.GAME_OPTION;
    Game.uiJump = new UiJump(new UiJumpListener() {
        public void DoJumpEnd() {
        }
      }
    , Color.BLACK, 255, 0, -20);
  }

  /**
   * Either soft key settles the music choice and then builds the main menu; other keys are
   * ignored.
   */
  void musicHintKeyCode(int keyCode)
  {
    switch (keyCode) {
    case ConstValue.KEY_SOFTKEY1:
      GameCanvas.playSound.setCanPlay(true);

      GameCanvas.playSound.start();
      gotoMainMenu();
      break;
    case ConstValue.KEY_SOFTKEY2:
      GameCanvas.playSound.pause();
      GameCanvas.playSound.setCanPlay(false);
      gotoMainMenu();
    }
  }

  void gotoTuiScreen()
  {
    GameCanvas.currentState = ConstValue.TUI_SCREEN;
  }

  void updateTuiScreen() {
  }
  /**
   * Acts only while the music prompt is drawn (drawMusicHint sets NowKeyCt). It turns the control
   * id into a key code through the keycontrol table for that screen.
   */
  public void KeyPresscontrol(int id, int value) {
    switch (Game.NowKeyCt) {
    case ConstValue.musichint:
      keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[id]);
    }
  }

  public void KeyReleasecontrol(int id)
  {
  }
}
