/*
 * Holds the static per-level tables and draws the shared background. The tables are two dialogue
 * lines for each of nine levels, the score needed to clear each level, prompt text built from
 * those scores, and an int triple per level. ScoreStore.rankOf walks scoreThresholds in order and
 * counts how many entries a score reaches. scoreLabels has eleven entries, and the last three all
 * show scoreThresholds[8].
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Tools;

/*
 * 关卡数据与背景绘制
 */
public final class LevelData
{
	/**
	 * 人物对话
	 */
	public static final String[][] messages = new String[][]{
		new String[]{
			"不行了，有点醉了。。。",
			"少装了，你都没输过，继续！"
		},
		new String[]{
			"哈哈，你们这些大忽悠也有今天？。。。",
			"切！~运气好罢了"
		},
		new String[]{
			"喝喝，都要喝光哦，一滴都不许剩！",
			"臭小子，看我来让你趴下！"
		},
		new String[]{
			"这位仁兄脸不红，心不跳，很沉稳啊",
			"高手一直都是如此，哈哈"
		},
		new String[]{
			"洋酒后劲太厉害，头晕了",
			"要不再来点白的？比较给力！"
		},
		new String[]{
			"六啊六啊，我要六啊",
			"吵死了！~别叫！"
		},
		new String[]{
			"我全是六，你信不？",
			"你全是六，我就吃下去！"
		},
		new String[]{
			"我渴死了，快让我喝几口",
			"等下有你喝的，放心吧！"
		},
		new String[]{
			"来来，大小通吃啦。",
			"我才是吹牛王！"
		},
	};
	
	/**每过一关所需的积分*/
	public final static int[] scoreThresholds = new int[] {
		/*第一关*/500,
		/*第二关*/1000, 
		/*第三关*/2500, 
		/*第四关*/4000, 
		/*第五关*/6000, 
		10000,
		15000,
		25000,
		99999999
	};
	
	/**每关的过关积分提示文字*/
	public final static String[] scoreLabels = new String[] {
		/*第一关*/"\n过关积分条件："+scoreThresholds[0],
		/*第二关*/"\n过关积分条件："+scoreThresholds[1],
		/*第三关*/"\n过关积分条件："+scoreThresholds[2],
		/*第四关*/"\n过关积分条件："+scoreThresholds[3],
		/*第五关*/"\n过关积分条件："+scoreThresholds[4],
		/*第六关*/"\n过关积分条件："+scoreThresholds[5],
		/*第七关*/"\n过关积分条件："+scoreThresholds[6],
		/*第八关*/"\n过关积分条件："+scoreThresholds[7],
		/*第九关*/"\n过关积分条件："+scoreThresholds[8],
		"\n过关积分条件："+scoreThresholds[8],
		"\n过关积分条件："+scoreThresholds[8],
	};
	
	/**所有关卡的值*/
	public static final int[][] levelMarkers = {
		new int[]{171, 29, 0},
		new int[]{83, 52, 0},
		new int[]{16, 73, 0},
		new int[]{133, 98, 0},
		new int[]{58, 119, 0},
		new int[]{164, 145, 0},
		new int[]{7, 161, 1},
		new int[]{92, 182, 0},
		new int[]{171, 214, 0},
	};
	
	/*
	 * 绘制背景
	 */
	public static void drawBackground(Graphics g)
	{
		//纵向平铺背景图
		Image tmbg = Tools.getImage("/tmbg.png");
		// Tiles the background image downward from y = 0, stepping by the image height until the
		// screen height is reached. For example, a 320-pixel screen and a 100-pixel image give
		// tiles at 0, 100, 200 and 300, so the last tile runs past the bottom edge.
		for(int i=0; i<GameConfig.getInstance().getScreenHeight(); i+=tmbg.getHeight()){
			Tools.drawImage(g, tmbg, 0, i, 0);
		}
	}

}
