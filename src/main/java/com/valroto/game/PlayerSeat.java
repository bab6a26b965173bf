package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Tools;

/**
 * One player's portrait, chips, bet, five dice and speech bubble. Chips are loaded from and
 * written back to ScoreStore.playerChips under playerIndex.
 */
public final class PlayerSeat {

	/**
	 * Top-left screen positions indexed by seatIndex, 0 to 3.
	 */
	public static int[][] seatPositions = {
			{ 94,  220 },
			{ 188, 111 },
			{ 94,  3 },
			{ 3,   110 },
	};
	private int scoreDelta = 0;
	private int frameIndex = 0;
	private int[] frames = idleFrames;
	/**
	 * Two zeros, so an idle seat keeps showing sheet frame 0. These frame arrays are shared by all
	 * seats.
	 */
	private static final int[] idleFrames = new int[2];
	private static final int[] winFrames = { 0, 0, 1, 1 };
	private static final int[] loseFrames = { 4, 5, 6, 7, 8, 9 };
	private int seatIndex = 0;
	private int playerIndex = 0;
	private int frameWidth = 0;
	public int frameHeight = 0;
	private Image sheet = null;

	private int chips = 100;
	private int previousBet = 0;
	private int currentBet = 0;
	public boolean folded = false;
	public int[] dice = new int[5];
	
	private int actionType = -1;
	private int actionTimer = 0;
	private int actionCount = 0;
	private int actionNumber = 0;
	
	public final int getChips() {
		return chips;
	}

	
	public PlayerSeat(int seatIndex, int playerIndex) {
		this.seatIndex = seatIndex;
		this.playerIndex = playerIndex;
		sheet = Tools.getImage("/biaoqing" + this.playerIndex + ".png");
		// The sheet holds 10 frames side by side. loseFrames reaches frame 9.
		frameWidth = sheet.getWidth() / 10;
		frameHeight = sheet.getHeight();
		chips = ScoreStore.getInstance().playerChips[this.playerIndex];
	}


	public final void startRound() {
		folded = false;
		previousBet = 0;
		dice = new int[5];
		currentBet = 0;
		DiceGameScreen.stake += DiceGameScreen.winnings;
		// Each round costs 5 chips up front. The 5 added or subtracted in winRound and loseRound
		// accounts for this.
		chips = chips - 5;
		actionType = -1;
		actionTimer = 0;
		frames = idleFrames;
	}


	public final void rollDice() {
		for (int i = 0; i < dice.length; i++) {
			// countMatches treats a 0 face as matching any number.
			dice[i] = Tools.random(0, 5);
		}
	}


	public final void drawSeat(Graphics graphics) {		
		int x, y;
		x = seatPositions[seatIndex][0];
		y = seatPositions[seatIndex][1];
		// frameIndex advances before drawing and is taken modulo the current sequence length. An
		// index left over from a longer sequence therefore stays in range after frames changes.
		frameIndex = (frameIndex + 1) % frames.length;
		Tools.drawRegion(graphics, sheet, frames[frameIndex] * frameWidth, 0, frameWidth, frameHeight, 0, x, y, 0);
		int goldAnchorXOffset = Tools.getImage("/gold.png").getWidth() + 8;
		int goldAnchorYOffset = Tools.getImage("/gold.png").getHeight() + 2;
		Image headName = Tools.getImage("/headname.png");
		switch (seatIndex) {
		case 0:
		case 2:
			// headname.png has one 14-pixel row per playerIndex. Anchor 20 is TOP|LEFT, so the
			// name sits below the portrait; seats 1 and 3 use 36 (BOTTOM|LEFT), which puts it
			// above.
			Tools.drawRegion(graphics, headName, 0, playerIndex * 14, 50, 14, 0, x, y + frameHeight, 20);
			Tools.drawImage(graphics, Tools.getImage("/gold.png"), x + frameWidth, y, 0);			
			DiceGameScreen.drawSmallNumber(graphics, chips, x + frameWidth + goldAnchorXOffset, y);
			Tools.drawImage(graphics, Tools.getImage("/jiazhu.png"), x + frameWidth, y + goldAnchorYOffset, 0);
			DiceGameScreen.drawSmallNumber(graphics, currentBet, x + frameWidth + goldAnchorXOffset, y + goldAnchorYOffset + 3);
			break;

		case 1:
		case 3:
			Tools.drawRegion(graphics, headName, 0, playerIndex * 14, 50, 14, 0, x, y, 36);
			Tools.drawImage(graphics, Tools.getImage("/gold.png"), x, y + frameHeight, 0);
			DiceGameScreen.drawSmallNumber(graphics, chips, x + goldAnchorXOffset, y + frameHeight);
			Tools.drawImage(graphics, Tools.getImage("/jiazhu.png"), x, y + frameHeight + goldAnchorYOffset, 0);
			DiceGameScreen.drawSmallNumber(graphics, currentBet, x + goldAnchorXOffset, y + frameHeight + goldAnchorYOffset + 3);
			break;
		}
	}
	

	public final void drawSeat(Graphics graphics, int i, int y) {
		// Always draws at x 0 and advances after drawing, sharing frameIndex with drawSeat.
		Tools.drawRegion(graphics, sheet, winFrames[frameIndex] * frameWidth, 0, frameWidth, frameHeight, 0, 0, y, 0);
		frameIndex = (frameIndex + 1) % winFrames.length;
	}
	
	
	public final void drawAction(Graphics g) {
		// Types: 1 call, 2 fold, 3 skip. The bubble is visible only while actionTimer is positive.
		if ( actionType > 0 && actionTimer > 0 ) {
			Image gzdh = Tools.getImage("/gzdh.png");
			int x = seatPositions[seatIndex][0];
			int y = seatPositions[seatIndex][1];
			switch (seatIndex) {
			case 0:
				y -= 30;
				x += frameWidth / 2;
				break;
			case 2:
				y += 50;
				x += frameWidth / 2;
				break;
			case 3:
				x += 50;
				break;
			default:
				break;
			}
			// With the timer starting at 20, ticks 20 and 19 show the right half of gzdh.png;
			// later ticks show the left half.
			if (actionTimer > 18) {			
				Tools.drawRegion(g, Tools.getImage("/gzdh.png"), gzdh.getWidth() >> 1, 0, gzdh.getWidth() >> 1, gzdh.getHeight(), 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				Tools.drawRegion(g, Tools.getImage("/gzdh.png"), 0, 0, gzdh.getWidth() >> 1, gzdh.getHeight(), 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
			if ( actionType == 2 ) {
				Tools.drawImage(g, Tools.getImage("/fangqi.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
			} else if ( actionType	== 1 ) {
				Tools.drawImage(g, Tools.getImage("/ge.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
				DiceGameScreen.drawBigNumber(g, actionCount, x - 40, y - 15);
				DiceGameScreen.drawDie(g, actionNumber, x + 15, y - 15);
			} else if ( actionType == 3 ) {
				Tools.drawImage(g, Tools.getImage("/buxing.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
			actionTimer--;
			if ( actionTimer == 0 ) {
				// Resetting to -1 makes isActionShowing false and stops drawing until the next
				// setAction.
				actionTimer = -1;
				actionType  = -1;
			}
		}
	}
	
	
	/**
	 * Zeros count as wildcards, so number 0 matches all five dice.
	 */
	public final int countMatches(int number) {
		int total = 0;
		for (int i = 0; i < dice.length; i++) {
			if (dice[i] == 0 || number == dice[i])
				total++;
		}
		return total;
	}
	

	/**
	 * Chips are charged the change in count + number since this seat's last call. With a previous
	 * call of 2 and 3 (total 5), calling 3 and 3 charges 1. A smaller total refunds chips.
	 */
	public final boolean bet(int count, int number) {
		currentBet += count;
		int diff = count + number - previousBet;
		previousBet = count + number;
		DiceGameScreen.stake += diff;
		chips -= diff;
		return true;
	}
	

	public final boolean fold() {
		setAction(2, 0, 0);
		folded = true;
		return true;
	}
	

	public final boolean skip() {
		setAction(3, 0, 0);
		return true;
	}
	
	
	public final void setAction(int type, int count, int number) {
		actionType = type;
		if ( actionType == 1 ) {
			actionTimer = 20;
			actionCount = count;
			actionNumber = number;
		} else {
			// Every action type shows for 20 frames. Count and number are stored only for calls.
			actionTimer = 20;
		}
	}
	
	public final boolean isActionShowing() {
		if ( actionTimer > 0 ) 
			return true;
		return false;
	}

	
	/**
	 * With bondScore -1 only the displayed delta is set, and chips stay unchanged. Otherwise, with
	 * bondScore 20 and previousBet 6, the delta is -9 and chips drop by 9.
	 */
	public final void loseRound(int bondScore) {
		frames = loseFrames;
		frameIndex = 0;
		if ( bondScore == -1 ) {
			scoreDelta = -previousBet;
		} else {
			scoreDelta = -(bondScore - previousBet - 5);
			chips += scoreDelta;
		}		
		ScoreStore.getInstance().playerChips[playerIndex] = chips;
	}
	

	/**
	 * Folded seats gain nothing. With bondScore -1 and previousBet 6, the delta is 11 and chips
	 * rise by 27 (twice the delta plus 5).
	 */
	public final void winRound(int bondScore) {
		frames = winFrames;
		frameIndex = 0;
		if ( folded ) {
			scoreDelta = 0;			
		} else if ( bondScore == -1 ) {
			scoreDelta = 5 + previousBet;
			chips = chips + (scoreDelta << 1) + 5;
		} else {
			scoreDelta = bondScore ;
			chips = chips + scoreDelta;
		}
		ScoreStore.getInstance().playerChips[playerIndex] = chips;
	}
	

	public final void drawScore(Graphics g, int i) {
		// Rows are 25 pixels apart: seat 0 is at y 120 and seat 3 at y 195.
		int y = 120 + seatIndex * 25;
		Tools.drawRegion(g, Tools.getImage("/headname.png"), 0, playerIndex * 14, 50, 14, 0, 40, y, 20);
		DiceGameScreen.drawSmallNumber(g, scoreDelta, 110, y);
	}
}
