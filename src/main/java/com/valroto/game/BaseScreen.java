package com.valroto.game;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.GameScreen;
import unnamed.TextView;
import unnamed.Tools;

/**
 * Common screen base: prompts, logo and splash sequences, soft-key icons and a wipe transition.
 * soundOn is shared by every screen.
 */
public abstract class BaseScreen extends GameScreen {

	public static MusicPlayer soundPlayer = new MusicPlayer();

	private static boolean soundOn = false;

	/**
	 * Read once per screen instance, so GameConfig must already hold the size.
	 */
	protected int screenWidth = GameConfig.getInstance().getScreenWidth();

	protected int screenHeight = GameConfig.getInstance().getScreenHeight();

	protected GameConfig gameConfig = GameConfig.getInstance();

	public TextView textView = new TextView(); 
	
	// Any MenuScreen state...
	protected byte status = 0;

	public boolean showingBackPrompt = false;
	public boolean showingExitPrompt = false;
	public abstract void handleInput(int key);

	public abstract void setStatus(byte status);

	public abstract void update();

	public abstract void render(Graphics g);

	private static boolean initialized = false;
	
	// 开头logo变形步骤
	private int animStep = 0;

	private int frameCounter = 0;
	private boolean soundAnswered = false;
	private Image[] logoImages = new Image[3];

	// 遮盖
	private int wipeLimit = 20;
	private byte wipeState = 0;
	private int wipeOffset = 0;
	private int wipeSpeed = 2;

	/**
	 * True when any bit of flag is set in mask.
	 */
	protected static boolean hasFlag(int mask, int flag) {
		if ((mask & flag) != 0) { return true; }
		return false;
	}

	/**
	 * Does nothing until the player accepts sound on the splash screen. Playback errors are
	 * printed, not rethrown.
	 */
	public static void playSound(String fName, int loop) {
		if (soundOn) {
			try {
				soundPlayer.play(fName, loop);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void drawBackPrompt(Graphics g) {
		if (showingBackPrompt) {
			g.setColor(0x0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.drawString("返回主菜单？", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
			g.drawString("确定", 0, screenHeight - 8, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("返回", screenWidth , screenHeight - 8, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	public final void drawExitPrompt(Graphics g) {
		if (showingExitPrompt) {
			g.setColor(0x0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.drawString("确定退出？", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
			g.drawString("确定", 0, screenHeight - 8, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("返回", screenWidth , screenHeight - 8, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
	
	public final void drawQuitScreen(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		Tools.drawImage(g, Tools.getImage("/bbx/last.png"), screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(GameConfig.getInstance().getFont());
		g.setColor(0xffffff);
		textView.draw(g);
		g.drawString("确定", 0, screenHeight - 8, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("退出", screenWidth, screenHeight - 8, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	public final void initTextView() {
		if (textView == null) {
			textView = new TextView();
		}
		String string = "更多精彩游戏\n尽在游戏频道\nwap.gamechannel.example";
		int textX = 10;
		int textY = screenHeight / 3;
		int textW = screenWidth - 20;
		int textH = screenHeight / 2;
		textView.setText(string, Font.getDefaultFont(), textX, textY, textW, textH, 0);
		textView.setColor(0xffffff);
		textView.setLineSpacing(2);
	}
	
	/**
	 * For flag 32768 the finally block stops sound and exits whether or not platformRequest
	 * succeeds. Flag 65536 stops the game without notifyDestroyed.
	 */
	public final void handleExitKey(int key) {
		if ( hasFlag(key, 32768) ) {
			 try {
				GameMidlet.getInstance().platformRequest("http://gamepie.gamechannel.example/gamecms/go/jpgd");
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			} finally {
				soundPlayer.stop();
				GameMidlet.exitGame();
				GameCanvas.stopGame();
			}
		} else if ( hasFlag(key, 65536) ) {
			soundPlayer.stop();
        	GameCanvas.stopGame();			
		}
	}
	
	/**
	 * Runs step 0 for 10 frames, step 1 for 25 and step 2 for 10. It returns true only on the
	 * frame where step 2 reaches 10.
	 */
	protected final boolean drawLogoSequence(Graphics g) {
		Tools.drawImage(g, Tools.getImage("/bbx/bg.png"), 0, 0, 0);
		switch (animStep) {
			case 0:
				logoImages[0] = Tools.getImage("/bbx/logo2.png");
				logoImages[1] = Tools.getImage("/bbx/logo0.png");
				logoImages[2] = Tools.getImage("/bbx/logo1.png");
				frameCounter++;
				if (frameCounter == 10) {
					animStep = 1;
					frameCounter = 0;
					logoImages[0] = Tools.getImage("/bbx/logo50.png");
					logoImages[1] = Tools.getImage("/bbx/logo50.png");
					logoImages[2] = Tools.getImage("/bbx/logo50.png");
				}
				break;
			case 1:
				// The images alternate between logo51 and logo52 each frame. The left logo settles
				// after frame 15 and the middle one after frame 20.
				logoImages[0] = frameCounter > 15 ? Tools.getImage("/bbx/logo4.png") : Tools.getImage("/bbx/logo5" + ((frameCounter % 2) + 1) + ".png");
				logoImages[1] = frameCounter > 20 ? Tools.getImage("/bbx/logo2.png") : Tools.getImage("/bbx/logo5" + (((frameCounter + 1) % 2) + 1) + ".png");
				logoImages[2] = Tools.getImage("/bbx/logo5" + ((frameCounter % 2) + 1) + ".png");
				frameCounter++;
				if (frameCounter == 25) {
					animStep = 2;
					frameCounter = 0;
				}
				break;
			case 2:
				logoImages[0] = Tools.getImage("/bbx/logo4.png");
				logoImages[1] = Tools.getImage("/bbx/logo2.png");
				logoImages[2] = Tools.getImage("/bbx/logo3.png");
				frameCounter++;
				if (frameCounter == 10) {
					// The final frame is drawn here because this path returns before the shared
					// drawing below. Tools.clearImages then drops cached images, so later getImage
					// calls load them again.
					Tools.drawImage(g,logoImages[0], screenWidth/2 - 71, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					Tools.drawImage(g,logoImages[1], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					Tools.drawImage(g,logoImages[2], screenWidth/2 + 71, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					Tools.clearImages();
					logoImages[0] = null;
					logoImages[1] = null;
					logoImages[2] = null;
					System.gc();
					return true;
				}
				break;
		}
		// The three logos are 71 pixels apart, centred on the screen.
		Tools.drawImage(g, logoImages[0], screenWidth/2 - 71, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawImage(g, logoImages[1], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawImage(g, logoImages[2], screenWidth/2 + 71, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		return false;
	}
	
	protected final void drawSplash(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		Tools.drawImage(g, Tools.getImage("/bbx/gamelogo.png"), screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		// frameCounter is shared with the logo sequence. handleSplashKey ignores keys until the
		// sound prompt has shown, after 10 frames.
		if (frameCounter < 10) {
			frameCounter++;
		} else {
			Tools.drawImage(g, Tools.getImage("/bbx/soundask.png"), 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		}
	}
	
	/**
	 * The sound question first when askSound, then the logo sequence; true on the frame the
	 * logo ends.
	 */
	protected final boolean drawIntroLogo(Graphics g, boolean askSound) {
		if (askSound && !soundAnswered) {
			drawSplash(g);
			return false;
		}
		return drawLogoSequence(g);
	}

	/**
	 * Answers the sound question like handleSplashKey, but stays in the caller's state: left
	 * soft turns sound on, right soft off.
	 */
	protected final void handleLogoKey(int key) {
		if (soundAnswered || frameCounter < 10 || !hasFlag(key, 32768 | 65536)) {
			return;
		}
		soundOn = hasFlag(key, 32768);
		soundPlayer.setEnabled(soundOn);
		playSound("/bbx/sound1.mid", 1);
		animStep = 0;
		frameCounter = 0;
		soundAnswered = true;
	}

	protected final void handleSplashKey(int key) {
		if (frameCounter < 10) {
			return;
		}
		if (hasFlag(key, 32768)) {
			soundOn = true;
			playSound("/bbx/sound1.mid", 1);
			// Both answers reset the logo counters so the logo sequence starts from step 0.
			animStep = 0;
			frameCounter = 0;
			setStatus((byte) 111);
		} else if (hasFlag(key, 65536)) {
			soundOn = false;
			animStep = 0;
			frameCounter = 0;
			setStatus((byte) 111);
		}
	}
		
	/**
	 * bu.png stacks 6 icons vertically, and each key value picks a row. -1 leaves that corner
	 * empty.
	 */
	public final void drawSoftKeyIcons(Graphics graphics, byte lKey, byte rKey) {
		Image bu = Tools.getImage("/bu.png");
		final int ICON_WIDTH = bu.getWidth();
		final int ICON_HEIGHT = bu.getHeight() / 6;

		if (gameConfig.isSoftKeysSwapped()) {
			byte temp = rKey;
			rKey = lKey;
			lKey = temp;
		}

		int baseWidth = Tools.getImage("/bt.png").getWidth();
		int baseHeight = Tools.getImage("/bt.png").getHeight();
		int xOffset = (baseWidth - ICON_WIDTH) / 2;
		// Measured up from the screen bottom. With bt 30 high and an icon 20 high, the icon top is
		// 25 pixels above the bottom.
		int yOffset = (baseHeight - ICON_HEIGHT) / 2 + ICON_HEIGHT;

		if (lKey != -1) {
			Tools.drawImage(graphics, Tools.getImage("/bt.png"), 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
			Tools.drawRegion(graphics, Tools.getImage("/bu.png"), 0, ICON_HEIGHT*lKey, ICON_WIDTH, ICON_HEIGHT, 0, 0 + xOffset, screenHeight - yOffset, Graphics.LEFT | Graphics.TOP);
		}

		if (rKey != -1) {
			Tools.drawImage(graphics, Tools.getImage("/bt.png"), screenWidth , screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			Tools.drawRegion(graphics, Tools.getImage("/bu.png"), 0, ICON_HEIGHT*rKey, ICON_WIDTH, ICON_HEIGHT, 0,screenWidth - xOffset - ICON_WIDTH, screenHeight - yOffset, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * State 1 widens black bars, -1 narrows them and 0 is idle. At 2 pixels per frame with a limit
	 * of 20, the screen is fully covered after 10 frames and clear again after 20.
	 */
	public final void resetWipe() {
		wipeLimit = 20;
		this.wipeState = 1;
		wipeOffset = 0;
		wipeSpeed = 2;
	}

	public final boolean isWiping() {
		if (wipeState != 0) { return true; }
		return false;
	}

	public final void drawWipe(Graphics g) {
		if (!isWiping()) { return; }
		g.setColor(0x000000);
		for (int i = 0; i < screenWidth; i += wipeLimit) {
			g.fillRect(i, 0, wipeOffset, screenHeight);
		}
		g.setColor(0xffffff);
		if (wipeState == 1) {
			wipeOffset += wipeSpeed;
			if (wipeOffset >= wipeLimit) {
				wipeState = -1;
				wipeOffset = wipeLimit;
			}
		} else if (wipeState == -1) {
			wipeOffset -= wipeSpeed;
			if (wipeOffset <= 0) {
				wipeState = 0;
				wipeOffset = 0;
			}
		}
	}
	
	/**
	 * Uses soundPlayer's own switch and ignores soundOn. Playback with -1 loops.
	 */
	public final void setMusic(boolean musicOn) {
		if (musicOn) {
			if (soundPlayer.isEnabled()) {
				soundPlayer.play("/0.mid", -1);
			}
		} else {
			soundPlayer.stop();
		}
	}
	
}
