package com.valroto.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Tools;

/**
 * Entry point. The constructor fills GameConfig before startApp creates any screen, because
 * BaseScreen fields read the screen size and config when a screen is constructed.
 */
public class GameMidlet extends MIDlet {

	private static GameCanvas gameCanvas = null;

	private static GameMidlet instance = null;

	private GameConfig gameConfig = null;
	
	public GameMidlet() {

		GameConfig.init(1);

		// exitGame and getInstance depend on this being set. Calling them before the MIDlet is
		// constructed would dereference null.
		instance = this;

		gameConfig = GameConfig.getInstance();
		
		/**
		 * 屏幕大小
		 */
		gameConfig.setScreenWidth(240);
		// Fixed 240x320 layout. The hard-coded seat and score coordinates in PlayerSeat assume
		// this size.
		gameConfig.setScreenHeight(320);
		
		/**
		 * 提供程序Midlet中的方法供引擎调用
		 */
		
		gameConfig.setMidlet(this);
		
		/**
		 * 注释及其它信息配置
		 */
		
		/*********************************************
		 * 以下为游戏配置信息
		 ***************************************************/
		
		gameConfig.setScreenshotEnabled(false); // 是否启动游戏截屏
		gameConfig.setAccelerometerEnabled(false); // 是否启动手机加速度
		gameConfig.setAccelerometerSensitivity(80); // 手机加速度灵敏度
		gameConfig.setVirtualKeyboardEnabled(false); // 是否启动虚拟键盘
		gameConfig.setKeyDelay(200);
		
		/**
		 * 游戏优美提示
		 */
		
		gameConfig.setHelpText("游戏规则：\n游戏开始后需每人叫一次数字，如2个三点，下家如果不信有2个三点则可以开牌，这时所有人骰子点数加起来有2个三点则你赢，开牌者输；没有则你输！如下家相信，则下家叫数，继续玩下去。只能叫比前面大的数字，如有人叫了2个三点，你只能叫2个四点，或者3个三点，或比这更大的数字。游戏操作:\n2键或向上键：上\n8键或向下键：下\n6键或向右键：右\n4键或向左键：左\n中键：确定\n左软键：菜单\n右软键：返回/退出\n本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
		gameConfig.setGameId("doushijiuba01");
		gameConfig.setAboutText("游戏名称：\n酒吧吹牛王之瞒天过海\n发行商：\n示例游戏工作室\n客服电话：\n000-00000000\n客服邮箱：\nsupport@studio.example\n  示例游戏工作室为《酒吧吹牛王之瞒天过海》游戏的软件著作权人。示例游戏工作室在中国大陆从事本游戏的商业运营。示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持。");
				
		/**
		 * 免费游戏入口Url
		 */
		 gameConfig.setFreeGameUrl("http://wap.gamechannel.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");

		/******************************************
		 * 以上为游戏配置信息
		 ******************************************/
		
		gameConfig.setGameColor(0); // 游戏颜色
		gameConfig.setSoundType(Tools.soundType); // 音效类型参数设置
		
	}

	protected void pauseApp() {
		// 系统暂停时暂停游戏
		if (gameCanvas != null)
			gameCanvas.setPaused(true);
	}
	
	public void startApp() {
		// startApp can run again after pauseApp. The canvas, first screen and game thread are
		// created only on the first call; later calls just show the existing canvas again.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(this);
			GameCanvas.setScreen(new MainMenu());
			new Thread(gameCanvas).start();
		}

		try {
			Display.getDisplay(this).setCurrent(gameCanvas);
		} catch (Exception e) {
			System.out.println("Exception " + e);
		}
	}


	public void destroyApp(boolean unconditional) {
		// 如果需要添加代码, 请添加在下方
		
	}

	public static void exitGame() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
	
	public static GameCanvas getGameCanvas() {
		return gameCanvas;
	}
	
	public static GameMidlet getInstance() {
		return instance;
	}
	
}
