/*
 * Runs the title flow and main menu of the dice game as one state machine. The `status` byte picks
 * the branch in both `handleInput` and `render`, and only `setStatus` changes it: 1 is the intro
 * logo, 2 the cover, 3 the menu, 4 and 5 the text pages, 7 the sound choice, 38 the auto-scrolling
 * story, and 16 hands control to a `DiceGameScreen`. One shared `TextView` serves every text page
 * and the network dialog, so each state reloads its text on entry. While `promptCode` is 95, the
 * network dialog takes every key and draws over whatever state is showing.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppMidlet;
import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Tools;
import unnamed.TextView;

public final class MainMenu extends BaseScreen
{
  /**
   * Menu order, mapped to actions: each value picks both an action in `handleInput` and a row of
   * `menu.png` in `render`. Reordering this array changes the visible order without touching
   * either switch.
   */
  private int menuItems[] = new int[] { 0, 6, 7, 1, 2, 3, 4, 5 };

  private int selectedIndex = 0;
  /**
   * Kept after the first game start, so the help and sound pages can return to the running game
   * instead of the menu.
   */
  private DiceGameScreen gameScreen = null;
  /**
   * -1 means no dialog; `showNetworkPrompt` sets it to 95 and `hidePrompt` resets it.
   */
  private int promptCode = -1;

  /** 创建一个新的对象 */
  public MainMenu()
  {
    super();
    // Enters the logo state; `render` moves on to the cover once `drawIntroLogo` reports
    // completion.
    setStatus((byte) 1);
    String kk = "+rtr6XW3egdRgjgXMaMITzKCaN4=";
    String ww = "YOUR_APP_ID";
    int jj = 10832;
    // Passes the fixed id and strings to `AppMidlet.checkKey`, then passes entries 5 and 6 of the
    // config values to `AppMidlet.checkRange`.
    AppMidlet.checkKey(jj, ww, kk);
    int tt = GameConfig.getInstance().getValues()[5];
    int pp = GameConfig.getInstance().getValues()[6];
    AppMidlet.checkRange(tt, pp);
  }

  public void handleInput(int key)
  {
    // The open dialog swallows every key, so the state underneath gets no input until the dialog
    // is confirmed (mask 32768) or dismissed (mask 65536).
    if (promptCode == 95)
    {
      if (hasFlag(key, 32768))
      {
        confirmNetwork();
        hidePrompt();
      }
      else if (hasFlag(key, 65536))
      {
        hidePrompt();
      }
      return;
    }
    switch (status)
    {
      case 1:
        handleLogoKey(key);
        break;
      case 2:
        // Any nonzero key leaves the cover for the menu.
        if (key != 0)
        {
          setStatus((byte) 3);
        }
        break;
      case 3:
        // While the exit question is up, only confirm and back are read: confirm stops the music
        // and exits, back returns to the menu.
        if (showingExitPrompt)
        {
          if (hasFlag(key, 32768))
          {
            soundPlayer.stop();
            GameMidlet.exitGame();
            GameCanvas.setScreen(null);
          }
          else if (hasFlag(key, 65536))
          {
            showingExitPrompt = false;
          }
        }
        else if (!isBusy())
        {
          if (hasFlag(key, 4112))
          {
            // Wraps backward; adding the length keeps the operand positive, so from index 0 with 8
            // items (0-1+8)%8 = 7, which selects the exit entry.
            selectedIndex = (selectedIndex - 1 + menuItems.length)
                % menuItems.length;
          }
          else if (hasFlag(key, 8256))
          {
            selectedIndex = (selectedIndex + 1) % menuItems.length;
          }
          else if (hasFlag(key, 49184))
          {
            // Dispatches on the item value, not the position, so this switch stays valid if
            // `menuItems` is reordered.
            switch (menuItems[selectedIndex])
            {
              case 0:
                setStatus((byte) 38);
                break;
              case 1:
                // The target state comes from the config rather than a fixed code.
                setStatus(gameConfig.getMoreGamesState());
                break;
              case 2:
                setStatus((byte) 7);
                break;
              case 3:
                setStatus((byte) 4);
                break;
              case 4:
                setStatus((byte) 5);
                break;
              case 5:
                showingExitPrompt = true;
                break;
              case 6:
                showPlatform();
                break;
              case 7:
                showHelp();
                break;
            }
          }
        }
        break;
      case 4:
        if (hasFlag(key, 1028))
        {
          textView.scrollUp();
        }
        else if (hasFlag(key, 2304))
        {
          textView.scrollDown();
        }
        else if (hasFlag(key, 65536))
        {
          // Back from this page resumes the game if one exists, otherwise returns to the menu; the
          // `break` skips the menu transition.
          textView.reset();
          if (gameScreen != null)
          {
            GameCanvas.setScreen(gameScreen);
            break;
          }
          setStatus((byte) 3);
        }
        break;
      case 5:
        if (hasFlag(key, 1028))
        {
          textView.scrollUp();
        }
        else if (hasFlag(key, 2304))
        {
          textView.scrollDown();
        }
        else if (hasFlag(key, 65536))
        {
          setStatus((byte) 3);
          textView.reset();
        }
        break;
      case 7:
        if (hasFlag(key, 32768))
        {
          soundPlayer.setEnabled(true);
          // Choosing sound on enables the player and restarts the title music with a loop argument
          // of -1; choosing off stops it. Either choice then leaves the page the same way the help
          // page does.
          soundPlayer.play("/0.mid", -1);
          if (gameScreen != null)
          {
            GameCanvas.setScreen(gameScreen);
            break;
          }
          setStatus((byte) 3);
        }
        else if (hasFlag(key, 65536))
        {
          soundPlayer.setEnabled(false);
          soundPlayer.stop();
          if (gameScreen != null)
          {
            GameCanvas.setScreen(gameScreen);
            break;
          }
          setStatus((byte) 3);
        }
        break;
      case 38:
        // Confirm skips the rest of the story and starts the game; `render` makes the same jump on
        // its own when the text finishes.
        if (hasFlag(key, 32768))
        {
          setStatus((byte) 16);
        }
        break;
      case 109:
        handleExitKey(key);
        break;
      case 110:
        handleSplashKey(key);
        break;
    }
  }

  public void render(Graphics g)
  {
    switch (status)
    {
      case 1:
        // Starts the music and moves to the cover only once the logo animation reports it is done;
        // if the device is offline, the network dialog opens at that point.
        if (drawIntroLogo(g, true))
        {
          soundPlayer.play("/0.mid", -1);
          setStatus((byte) 2);
          if (!isOnline())
          {
            showNetworkPrompt(0);
          }
        }
        break;
      case 2:
        Tools.drawImage(g, Tools.getImage("/cover.png"), 0, 0,
            0);
        // The hint is drawn only when `Tools.random(0, 3)` is positive, so it flickers from frame
        // to frame.
        if (Tools.random(0, 3) > 0)
        {
          g.setFont(gameConfig.getFont());
          g.setColor(0xff0000);
          String hint;
          if (GameMidlet.getGameCanvas().hasPointerEvents())
          {
            hint = "点击屏幕继续";
          }
          else
          {
            hint = "按任意键继续";
          }
          g.drawString(hint, screenWidth / 2, screenHeight - 10, 33);
        }
        break;
      case 3:
        if (showingExitPrompt)
        {
          drawExitPrompt(g);
          break;
        }
        Tools.drawImage(g, Tools.getImage("/cover.png"), 0, 0,
            0);
        int y = screenHeight - 50;
        int index = menuItems[selectedIndex];
        Tools.drawImage(g, Tools.getImage("/menubg.png"), screenWidth >> 1,
            y - 7, 17);
        Image img = Tools.getImage("/menu.png");
        // `menu.png` holds 8 equal rows, one per item value; with a 160-pixel image each row is 20
        // pixels, so item 6 is cut from y = 120.
        int h = img.getHeight() / 8;
        Tools.drawRegion(g, img, 0, h * index, img.getWidth(), h, 0,
            screenWidth >> 1, y, 17);
        img = Tools.getImage("/menujt.png");
        // The two arrow halves move by opposite jitter values, so they pulse toward and away from
        // the centre together.
        int jitter = Tools.random(-1, 1);
        int len = img.getWidth() >> 1;
        Tools.drawRegion(g, img, 0, 0, len, img.getHeight(), 0,
            (screenWidth >> 1) - 70 + jitter, y + 2, 17);
        Tools.drawRegion(g, img, len, 0, len, img.getHeight(), 0,
            (screenWidth >> 1) + 70 - jitter, y + 2, 17);
        drawWipe(g);
        break;
      case 4:
        drawBackground(g);
        textView.draw(g);
        if (textView.canScrollUp())
        {
          Tools.drawImage(g, Tools.getImage("/xx.png"),
              (screenWidth >> 1) - 10, screenHeight - 2, 33);
        }
        if (textView.canScrollDown())
        {
          Tools.drawImage(g, Tools.getImage("/ss.png"),
              (screenWidth >> 1) + 10, screenHeight - 2, 33);
        }
        drawSoftKeyIcons(g, (byte) -1, (byte) 2);
        break;
      case 5:
        drawBackground(g);
        textView.draw(g);
        if (textView.canScrollUp())
        {
          Tools.drawImage(g, Tools.getImage("/xx.png"),
              (screenWidth >> 1) - 10, screenHeight - 2, 33);
        }
        if (textView.canScrollDown())
        {
          Tools.drawImage(g, Tools.getImage("/ss.png"),
              (screenWidth >> 1) + 10, screenHeight - 2, 33);
        }
        drawSoftKeyIcons(g, (byte) -1, (byte) 2);
        break;
      case 7:
        drawBackground(g);
        g.setColor(0xffffff);
        g.setFont(gameConfig.getFont());
        Tools.drawImage(g, Tools.getImage("/sound.png"), screenWidth >> 1, 100, 17);
        drawSoftKeyIcons(g, (byte) 3, (byte) 4);
        break;
      case 38:
        Tools.drawImage(g, Tools.getImage("/xmbg.png"), 0, 0, 0);
        // Picks one of two lamp frames at random each frame to make it flicker.
        if (Tools.random(0, 1) == 1)
        {
          Tools.drawImage(g, Tools.getImage("/deng1.png"), screenWidth >> 1, screenHeight - 25, 33);
        }
        else
        {
          Tools.drawImage(g, Tools.getImage("/deng2.png"), screenWidth >> 1, screenHeight - 25, 33);
        }

        textView.setMargin(5, 10);
        textView.draw(g);
        // Reading `isFinished` here lets the story end without any key press.
        if (textView.isFinished())
        {
          setStatus((byte) 16);
        }
        else
        {
          drawSoftKeyIcons(g, (byte) 5, (byte) -1);
        }
        break;
      case 109:
        drawQuitScreen(g);
        break;
      case 110:
        drawSplash(g);
        break;
      case 111:
        if (drawLogoSequence(g))
        {
          playSound("/0.mid", -1);
          setStatus((byte) 2);
        }
        break;
    }
    // Drawn after the state switch so the dialog sits on top; it is anchored above the soft key
    // bar by subtracting both the dialog and the `bt.png` heights from the screen height.
    if (promptCode != -1)
    {
      // confirmation dialog placed above the soft key bar
      if (promptCode >= 0)
      {
        int y = screenHeight - Tools.getImage("/diabj.png").getHeight()
            - Tools.getImage("/bt.png").getHeight();
        Tools.drawImage(g, Tools.getImage("/diabj.png"),
            gameConfig.getScreenCenterX(), y, 17);
        textView.setColor(0);
        textView.setMargin(30, y + 40 - 10);
        textView.draw(g);
        drawSoftKeyIcons(g, (byte) 3, (byte) 4);
      }
    }
  }

  /**
   * Draws one row of the pause menu from `pausez.png`, a grid of 2 columns and 6 rows. The right
   * column plus jittering arrows 60 pixels each side marks the centred, highlighted entry; other
   * entries use the left column only.
   */
  public static void drawPauseMenu(Graphics g, int selected, int x, int y,
      boolean middle)
  {
    Image img = Tools.getImage("/pausez.png");
    int h = img.getHeight() / 6;
    int w = img.getWidth() / 2;
    if (middle)
    {
      Tools.drawRegion(g, img, w, h * selected, w, h, 0, x, y, 17);

      final int arrowOffset = 60;

      img = Tools.getImage("/menujt.png");
      int jitter = Tools.random(-1, 1);
      int len = img.getWidth() >> 1;
      Tools.drawRegion(g, img, 0, 0, len, img.getHeight(), 0,
          x - arrowOffset + jitter, y + 3, 17);
      Tools.drawRegion(g, img, len, 0, len, img.getHeight(), 0, x + arrowOffset
          - jitter, y + 3, 17);
    }
    else
    {
      Tools.drawRegion(g, img, 0, h * selected, w, h, 0, x, y, 17);
    }
  }

  private void drawBackground(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(Tools.getImage("/cbg.png"), 0, 0, 0);
    // Only the help and about pages get a title, and it reuses rows 3 and 4 of `menu.png`, the
    // same values that open those pages from the menu.
    int item = -1;
    switch (status)
    {
      case 4:
        item = 3;
        break;
      case 5:
        item = 4;
        break;
    }
    if (item != -1)
    {
      int cx = screenWidth >> 1;
      Tools.drawImage(g, Tools.getImage("/hzbg.png"), cx, 0, 17);
      Image img = Tools.getImage("/menu.png");
      int h = img.getHeight() / 8;
      Tools.drawRegion(g, img, 0, h * item, img.getWidth(), h, 0, cx, 4,
          17);
    }
  }

  public void update()
  {
  }

  /**
   * Sets the state, then loads whatever that state needs. Every transition ends by calling
   * `Tools.clearImages` and `System.gc`, so images drawn afterward are fetched through
   * `Tools.getImage` again.
   */
  public void setStatus(byte state)
  {
    status = state;
    switch (status)
    {
      case 4:
        if (textView == null)
        {
          textView = new TextView();
        }
        // The text box is inset 20 pixels at the sides and 45 at the top, giving a width of
        // screenWidth - 40 and a height of screenHeight - 90.
        textView.setText(gameConfig.getHelpText(), gameConfig.getFont(), 20, 45,
            screenWidth - 40, screenHeight - 90, 0);
        textView.setColor(0xffffff);
        textView.setAlign(2);
        break;
      case 5:
        if (textView == null)
        {
          textView = new TextView();
        }
        textView.setText(gameConfig.getAboutText(), gameConfig.getFont(), 20, 45,
            screenWidth - 40, screenHeight - 90, 0);
        textView.setColor(0xffffff);
        textView.setAlign(2);
        break;
      case 16:
        // Created once and reused, so returning from the menu keeps the same game until
        // `changeState(3)` drops it.
        if (gameScreen == null)
        {
          gameScreen = new DiceGameScreen(this);
        }
        GameCanvas.setScreen(gameScreen);
        break;
      case 38:
        textView.setText("城市的高速发展，给人们带来了日新月异的变化。但都市的人们却每天顶着巨大的压力忙忙碌碌，一旦松懈整个人极度空虚,酒吧或许是个不错的放松的地方！只是在这里霓虹千里、红尘万丈的世界内，吹牛或许成为了吸引别人的最好方法。。。",
            gameConfig.getFont(), 5, 10, screenWidth - 10, 100, 0);
        textView.setColor(0xffffff);
        textView.setAutoScroll(true);
        textView.setAlign(1);
        break;
      case 109:
        initTextView();
        break;
    }
    Tools.clearImages();
    System.gc();
  }

  /**
   * Lets the game screen hand control back. Going to state 3 discards `gameScreen`, so the next
   * game start builds a new one; in every case this menu becomes the active canvas screen.
   */
  public void changeState(byte state)
  {
    if (state == 3)
    {
      setStatus(state);
      gameScreen = null;
    }
    else
    {
      setStatus(state);
    }
    GameCanvas.setScreen(this);
  }

  public void showNetworkPrompt(int type)
  {
    setPromptMode(type);
    String text = "需要联网才能使用互动功能，\n是否立刻联网";
    // The text width is screenWidth - 60 and the height is the dialog image height minus 30, so
    // the text fits inside `diabj.png`. `promptCode` is set last, after the text is ready, because
    // `render` draws the dialog as soon as it becomes non-negative.
    textView.setText(text, gameConfig.getFont(), 0, 0, screenWidth
        - 20 - 20 - 20, Tools.getImage("/diabj.png")
        .getHeight()
        - 30, 0);
    textView.setAlign(2);
    textView.setColor(0);
    promptCode = 95;
  }

  private void hidePrompt()
  {
    promptCode = -1;
    // Clears the shared view so the dialog text does not carry over into the next page that draws
    // it.
    textView.reset();
  }
}
