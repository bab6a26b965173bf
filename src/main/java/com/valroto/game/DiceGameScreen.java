/*
 * Runs the dice-bidding game screen: the level map, the intro dialogue, the table with its pause
 * menu, and the result and score-submission panel, each chosen by status (16, 13, 14 and 21).
 * setStatus switches screens and runs each one's setup, then handleInput, update and render all
 * branch on that same status and share the round state (phase, subPhase, activeSeat, the claim in
 * pointSum and dieFace, and the pot). A round starts in advancePhase(0). The cup animation in
 * paintDealerAnim then moves it to phase 1, where seat 0 picks its actions through handleInput and
 * the other seats act in update. A skip sets standing, and paintTable then calls advancePhase(2)
 * to score the claim against the dice. The network prompt and score submission draw over
 * everything through pendingDialog and submitState.
 */
package com.valroto.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppMidlet;
import unnamed.TextView;
import unnamed.Tools;

/**
 * Handles screen logic for the dice game, its level selection and its pause menu.
 *
 * @description 处理骰子游戏、关卡选择及暂停菜单的屏幕逻辑。
 */
public final class DiceGameScreen extends BaseScreen {

    /**
     * Selected level, kept between 0 and 8 by the map keys; it indexes scoreKeys,
     * LevelData.levelMarkers, scoreLabels and messages, and feeds the AI seats' constructor
     * argument.
     */
    private int level;
    /**
     * Pause-menu item ids in display order; handleInput switches on the id under menuCursor and
     * paintTable draws each with MainMenu.drawPauseMenu.
     */
    private int[] menuOptions;
    /**
     * Four (x, y) cup centres, one pair per seat at [seat * 2] and [seat * 2 + 1].
     */
    private int[] slotPositions;
    /**
     * Suffix of the /table<n>.png background: levels 0 to 3 use their own number, and later levels
     * reuse 2.
     */
    private int tableIndex;
    /**
     * Chip sizes offered to the player in subPhase 2 and picked at random by rollAction.
     */
    private static final int[] betAmounts = {10, 20, 50};
    /**
     * Four seats, created when a level is confirmed; seat 0 is the human player, and the others
     * act in update.
     */
    private PlayerSeat[] seats;
    /**
     * Round phase: 0 while the cups animate, 1 while seats take turns claiming, 2 once hands are
     * revealed and scored.
     */
    private byte phase;
    /**
     * Seat that opens each round; advancePhase(0) moves it on by one, so the first round opens at
     * seat 1.
     */
    private int dealerSeat;
    /**
     * Seat whose turn it is; after a skip it stays on the skipping seat so that advancePhase(2)
     * can score against it.
     */
    private int activeSeat;
    /**
     * Shown at the top of the status panel and passed to loseRound and winRound; this class only
     * ever resets it to 0.
     */
    public static int stake = 0;
    /**
     * Pot shown under the stake: each round starts it at 5, and every bet adds its amount after
     * bet() has seen the old total.
     */
    public static int winnings = 0;
    /**
     * Count part of the current claim; it starts each round at 1 and never decreases.
     */
    private int pointSum;
    /**
     * Face part of the claim as a 0-based index from 0 to 5, drawn as dieFace + 1 and used as the
     * saizi.png frame.
     */
    private int dieFace;
    private int actionChoice;
    /**
     * Index into betAmounts for subPhase 2.
     */
    private int betChoice;
    /**
     * Player's input step on seat 0's turn: 1 the action grid, 2 the bet size, 3 the claim count,
     * 4 the claim face.
     */
    private byte subPhase;
    /**
     * Lowest count the player may claim; rangeValue is the offset above it, so the chosen count is
     * rangeMin + rangeValue and never exceeds 20.
     */
    private int rangeMin;
    private int rangeValue;
    /**
     * Lowest face index the player may claim; bidValue is the offset, so the face is minBid +
     * bidValue and is at most 5.
     */
    private int minBid;
    private int bidValue;
    /**
     * Set when a seat skips; while it is true no seat moves, and paintTable resolves the round
     * once that seat's action display ends.
     */
    private boolean standing;
    /**
     * True while the pause menu replaces the table in status 14.
     */
    private boolean inMenu;
    private int menuCursor;
    private MainMenu host;
    /**
     * Intro dialogue text, created lazily by playIntro and dropped when the table opens.
     */
    private TextView messageView;
    /**
     * Number of intro messages shown so far; render picks the portrait from it, and handleInput
     * uses it to decide whether another message follows.
     */
    private int introStep;
    /**
     * Cup animation stage (see paintDealerAnim); drawWipe runs only while it is 0.
     */
    private int animPhase;
    private int animTick;
    /**
     * Four (dx, dy) shake frames added to every cup during animPhase 1.
     */
    private int[] shakeOffsets;
    /**
     * Overlay dialog id: -1 for none, 95 for the network prompt, which captures all input.
     */
    private int pendingDialog;
    /** Platform score keys, one a level. */
    private static final String[] scoreKeys = {"level1", "level2", "level3", "level4", "level5", "level6", "level7", "level8", "level9"};
    /** Score submission state: -1 none, 2 submitting, 1 failed, 0 done. */
    private byte submitState = -1;

    /**
     * Initializes the dice-game screen and opens the level selection.
     *
     * @param boardHost 负责切换界面的宿主菜单。
     * @description 初始化骰子游戏屏幕并打开关卡选择。
     */
    public DiceGameScreen(MainMenu boardHost) {
        level = 0;
        menuOptions = new int[]{0, 1, 2, 3, 4, 5};
        slotPositions = new int[]{screenWidth >> 1, 190, 160, 140, screenWidth >> 1, 110, 70, 140};
        tableIndex = 0;
        seats = null;
        phase = 0;
        dealerSeat = 0;
        activeSeat = 0;
        pointSum = 0;
        dieFace = 0;
        actionChoice = 0;
        betChoice = 0;
        subPhase = 0;
        rangeMin = 1;
        rangeValue = 0;
        minBid = 0;
        bidValue = 0;
        standing = false;
        inMenu = false;
        menuCursor = 0;
        messageView = null;
        introStep = 0;
        animPhase = 0;
        animTick = 0;
        shakeOffsets = new int[]{-5, 0, 5, 5, 5, 0, -5, -5};
        pendingDialog = -1;
        host = boardHost;
        // The screen starts on the level map; setStatus(16) also runs that screen's setup.
        setStatus((byte) 16);
    }

    /**
     * Handles state-specific input for dice gameplay, menus, level selection, results, and prompts.
     *
     * @param inputEvent 用于轮询或处理的输入状态位标志。
     * @description 处理骰子游戏、菜单、关卡选择、结算界面和提示框的分状态输入逻辑。
     */
    public final void handleInput(int inputEvent) {
        // The network prompt takes every input while it is shown; returning here keeps keys from
        // reaching the screen beneath it.
        if (pendingDialog == 95) {
            if (BaseScreen.hasFlag(inputEvent, 32768)) {
                // Confirm runs the network step first and then closes the prompt; the other key
                // only closes it.
                confirmNetwork();
                hideNetPrompt();
            } else if (BaseScreen.hasFlag(inputEvent, 65536)) {
                hideNetPrompt();
            }
            return;
        }
        switch (status) {
            case 13:
                if (BaseScreen.hasFlag(inputEvent, 32768)) {
                    // setStatus(13) already showed message 0 and left introStep at 1, so the first
                    // press shows messages[level][1] (introStep becomes 2) and the second press
                    // opens the table.
                    if (introStep == 1) {
                        playIntro();
                    } else {
                        setStatus((byte) 14);
                    }
                    return;
                }
                break;
            case 14:
                // With the pause menu open, input drives only the menu, or the back prompt on top
                // of it.
                if (inMenu) {
                    if (showingBackPrompt) {
                        if (BaseScreen.hasFlag(inputEvent, 32768)) {
                            showingBackPrompt = false;
                            // Leaving hands control to the host in state 3, the same state the
                            // level map's back key uses.
                            host.changeState((byte) 3);
                        } else if (BaseScreen.hasFlag(inputEvent, 65536)) {
                            showingBackPrompt = false;
                        }
                        return;
                    }
                    if (BaseScreen.hasFlag(inputEvent, 1028)) {
                        // Adding length − 1 steps back without a negative remainder: with 6
                        // options, 0 becomes 5.
                        menuCursor = (menuCursor + menuOptions.length - 1) % menuOptions.length;
                    } else if (BaseScreen.hasFlag(inputEvent, 2304)) {
                        menuCursor = (menuCursor + 1) % menuOptions.length;
                    } else if (BaseScreen.hasFlag(inputEvent, 49184)) {
                        switch (menuOptions[menuCursor]) {
                            case 0:
                                // Item 0 closes the menu and resumes the table.
                                inMenu = false;
                                menuCursor = 0;
                                break;
                            case 1:
                                showPlatform();
                                break;
                            case 2:
                                showHelp();
                                break;
                            case 3:
                                host.changeState((byte) 7);
                                break;
                            case 4:
                                host.changeState((byte) 4);
                                break;
                            case 5:
                                showingBackPrompt = true;
                                break;
                            default:
                                break;
                        }
                    }
                    return;
                }
                // This key opens the pause menu from the table in any phase.
                if (BaseScreen.hasFlag(inputEvent, 32768)) {
                    inMenu = true;
                    menuCursor = 0;
                    return;
                }
                // After the reveal, any input moves on to the result panel.
                if (phase == 2) {
                    if (inputEvent != 0) {
                        setStatus((byte) 21);
                    }
                    return;
                }
                // Player input counts only in phase 1, on seat 0's turn, and once no seat is still
                // showing an action.
                if (phase != 1 || activeSeat != 0 || hasMovingSeat()) {
                    return;
                }
                switch (subPhase) {
                    case 1:
                        if (BaseScreen.hasFlag(inputEvent, 4112)) {
                            // actionChoice indexes a 2×2 grid (column actionChoice % 2, row
                            // actionChoice / 2). +3 and +1 step back and forward. Both +2 and +6
                            // (≡ +2) flip the row, for example 1 becomes 3.
                            actionChoice = (actionChoice + 3) % 4;
                        } else if (BaseScreen.hasFlag(inputEvent, 8256)) {
                            actionChoice = (actionChoice + 1) % 4;
                        } else if (BaseScreen.hasFlag(inputEvent, 2304)) {
                            actionChoice = (actionChoice + 2) % 4;
                        } else if (BaseScreen.hasFlag(inputEvent, 1028)) {
                            actionChoice = (actionChoice + 6) % 4;
                        } else if (BaseScreen.hasFlag(inputEvent, 16416)) {
                            switch (actionChoice) {
                                case 0:
                                    setSubPhase((byte) 2);
                                    break;
                                case 1:
                                    // Skipping sets standing, which freezes turns; paintTable
                                    // scores the round once seat 0's action display ends.
                                    seats[0].skip();
                                    standing = true;
                                    break;
                                case 2:
                                    setSubPhase((byte) 3);
                                    break;
                                case 3:
                                    // Folding passes the turn, and nextSeat passes over seat 0
                                    // from then on.
                                    seats[0].fold();
                                    nextSeat();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 2:
                        if (BaseScreen.hasFlag(inputEvent, 4112)) {
                            // Adding 2 mod 3 steps back through the three bet sizes: 0 becomes 2.
                            betChoice = (betChoice + 2) % 3;
                        } else if (BaseScreen.hasFlag(inputEvent, 8256)) {
                            betChoice = (betChoice + 1) % 3;
                        } else if (BaseScreen.hasFlag(inputEvent, 16416)) {
                            // bet() receives the pot before this bet is added to it.
                            seats[0].bet(betAmounts[betChoice], winnings);
                            setSubPhase((byte) 3);
                            winnings += betAmounts[betChoice];
                        }
                        break;
                    case 3:
                        if (BaseScreen.hasFlag(inputEvent, 4112)) {
                            // The offset stops at 0, so the count never drops below rangeMin.
                            rangeValue += rangeValue == 0 ? 0 : -1;
                        } else if (BaseScreen.hasFlag(inputEvent, 8256)) {
                            // The offset rises only while the count is at most 19, so the claim
                            // stops at 20: with rangeMin 18, offsets 0, 1 and 2 are allowed.
                            rangeValue += rangeValue + rangeMin > 19 ? 0 : 1;
                        } else if (BaseScreen.hasFlag(inputEvent, 16416)) {
                            setSubPhase((byte) 4);
                        }
                        break;
                    case 4:
                        if (BaseScreen.hasFlag(inputEvent, 4112)) {
                            bidValue += bidValue == 0 ? 0 : -1;
                        } else if (BaseScreen.hasFlag(inputEvent, 8256)) {
                            // The face offset stops at 5 − minBid, so the face index never passes
                            // 5.
                            bidValue += bidValue == 5 - minBid ? 0 : 1;
                        } else if (BaseScreen.hasFlag(inputEvent, 16416)) {
                            // The chosen count and face become the table's claim before seat 0
                            // shows it and the turn passes.
                            pointSum = rangeValue + rangeMin;
                            dieFace = bidValue + minBid;
                            setSubPhase((byte) 4);
                            seats[0].setAction(1, pointSum, dieFace);
                            nextSeat();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                // Level stays between 0 and 8, one for each scoreKeys entry.
                if (BaseScreen.hasFlag(inputEvent, 5140)) {
                    if (level > 0) {
                        addLevel(-1);
                    }
                } else if (BaseScreen.hasFlag(inputEvent, 10560)) {
                    if (level < 8) {
                        addLevel(1);
                    }
                } else if (BaseScreen.hasFlag(inputEvent, 49184)) {
                    // Only levels up to the stored score are open; confirm does nothing on a
                    // locked level.
                    if (level <= ScoreStore.getInstance().getScore()) {
                        seats = new PlayerSeat[4];
                        int seatIndex;
                        for (seatIndex = 0; seatIndex < seats.length; seatIndex++) {
                            if (seatIndex == 0) {
                                seats[seatIndex] = new PlayerSeat(seatIndex, 0);
                            } else {
                                // AI seats get level + seat index, so later levels give each
                                // opponent a higher value; seat 0 gets 0.
                                seats[seatIndex] = new PlayerSeat(seatIndex, level + seatIndex);
                            }
                        }
                        // Levels 0 to 3 use their own table image; from level 4 on, the image for
                        // 2 is reused.
                        tableIndex = level > 3 ? 2 : level;
                        setStatus((byte) 13);
                    }
                } else if (BaseScreen.hasFlag(inputEvent, 65536)) {
                    host.changeState((byte) 3);
                }
                break;
            case 21:
                // The submission state: -1 none, 2 in progress, 1 failed, 0 succeeded.
                if (getSubmitState() != -1) {
                    // While a submission runs (state 2) all input is ignored; after a finished
                    // attempt the back key dismisses the message, and each case returns so nothing
                    // else reacts.
                    switch (getSubmitState()) {
                        case 0:
                            if (BaseScreen.hasFlag(inputEvent, 65536)) {
                                setSubmitState((byte) -2);
                            }
                        case 1:
                            if (BaseScreen.hasFlag(inputEvent, 65536)) {
                                setSubmitState((byte) -1);
                            }
                            return;
                        case 2:
                            return;
                    }
                } else if (!ScoreStore.getInstance().isNewRecord()) {
                    if (inputEvent != 0) {
                        setStatus((byte) 14);
                    }
                } else if (BaseScreen.hasFlag(inputEvent, 65536)) {
                    if (ScoreStore.getInstance().isNewRecord()) {
                        ScoreStore.getInstance().clearNewRecord(false);
                        setStatus((byte) 16);
                    }
                } else if (getSubmitState() != 0 && BaseScreen.hasFlag(inputEvent, 32)) {
                    submitScore(seats[0].getChips(), scoreKeys[level]);
                }
                break;
            default:
                break;
        }
    }

    private void addLevel(int delta) {
        level += delta;
    }

    /**
     * Draws the dice-game intro, table, choices, level map, prompts, and result screens.
     *
     * @param graphics 用于绘制当前界面的画布。
     * @description 绘制骰子游戏介绍、牌桌、选项、关卡地图、提示框和结算界面。
     */
    public final void render(Graphics graphics) {
        switch (status) {
            case 13:
                Tools.drawImage(graphics, Tools.getImage("/cbg.png"), 0, 0, 0);
                textView.draw(graphics);
                Image dialogImage = Tools.getImage("/diabj.png");
                // The dialog box sits 15 px above the bottom; the message text and the speaker
                // portrait are placed against its top on each frame.
                Tools.drawImage(graphics, dialogImage, 0, screenHeight - 15, Graphics.BOTTOM | Graphics.LEFT);
                messageView.setMargin(10, screenHeight - dialogImage.getHeight() - 15 + 5);
                messageView.draw(graphics);
                // Seat 0's portrait goes with the first message (introStep 1) and seat 1's with
                // the second.
                if (introStep == 1) {
                    seats[0].drawSeat(graphics, 0, screenHeight - dialogImage.getHeight() - 15 - seats[0].frameHeight);
                } else {
                    seats[1].drawSeat(graphics, 0, screenHeight - dialogImage.getHeight() - 15 - seats[0].frameHeight);
                }
                drawSoftKeyIcons(graphics, (byte) 1, (byte) -1);
                break;
            case 14:
                paintTable(graphics);
                break;
            case 16:
                Tools.drawImage(graphics, Tools.getImage("/mapbg.png"), 0, 0, 0);
                int levelIndex;
                // zi.png is a 2-column, 9-row sheet: column 0 holds each level's normal label, and
                // column 1 the label drawn for an open selected level.
                for (levelIndex = 0; levelIndex < LevelData.levelMarkers.length; levelIndex++) {
                    Image mapIcons = Tools.getImage("/zi.png");
                    int iconWidth = mapIcons.getWidth() / 2;
                    int iconHeight = mapIcons.getHeight() / 9;
                    Tools.drawRegion(graphics, mapIcons, 0, levelIndex * iconHeight, iconWidth, iconHeight, 0, LevelData.levelMarkers[levelIndex][0] + 3, LevelData.levelMarkers[levelIndex][1] + 1, 0);
                }
                // The arrow above the selected level bobs by 0 or 1 px per frame at random.
                Tools.drawImage(graphics, Tools.getImage("/xjt.png"), LevelData.levelMarkers[level][0] + 25, LevelData.levelMarkers[level][1] - Tools.random(0, 1), Graphics.BOTTOM | Graphics.LEFT);
                // The marker image name comes from the level's third levelMarkers entry.
                Tools.drawImage(graphics, Tools.getImage("/x" + LevelData.levelMarkers[level][2] + ".png"), LevelData.levelMarkers[level][0], LevelData.levelMarkers[level][1], 0);
                // An open level gets its column-1 label; a locked one gets wkq.png instead.
                if (level <= ScoreStore.getInstance().getScore()) {
                    Image completedImage = Tools.getImage("/zi.png");
                    int completedWidth = completedImage.getWidth() / 2;
                    int completedHeight = completedImage.getHeight() / 9;
                    Tools.drawRegion(graphics, completedImage, completedWidth, completedHeight * level, completedWidth, completedHeight, 0, LevelData.levelMarkers[level][0] + 3, LevelData.levelMarkers[level][1] + 1, 0);
                } else {
                    Tools.drawImage(graphics, Tools.getImage("/wkq.png"), LevelData.levelMarkers[level][0] + 10, LevelData.levelMarkers[level][1] + 1, 0);
                }
                drawSoftKeyIcons(graphics, (byte) 1, (byte) 2);
                break;
            case 21:
                paintTable(graphics);
                paintResult(graphics);
                break;
            default:
                break;
        }
        // The overlay comes last so it covers whichever screen was drawn above.
        if (pendingDialog != -1) {
            if (pendingDialog >= 0) {
                // Dialog box sits above the bottom bar
                int promptY = screenHeight - Tools.getImage("/diabj.png").getHeight() - Tools.getImage("/bt.png").getHeight();
                Tools.drawImage(graphics, Tools.getImage("/diabj.png"), gameConfig.getScreenCenterX(), promptY, Graphics.TOP | Graphics.HCENTER);
                textView.setColor(0);
                textView.setMargin(30, promptY + 40 - 10);
                textView.draw(graphics);
                drawSoftKeyIcons(graphics, (byte) 3, (byte) 4);
            }
        }
    }

    private void paintTable(Graphics graphics) {
        // The pause menu replaces the whole table, and the back prompt replaces the menu.
        if (inMenu) {
            if (showingBackPrompt) {
                drawBackPrompt(graphics);
                return;
            }
            Tools.drawImage(graphics, Tools.getImage("/cbg.png"), 0, 0, 0);
            int menuX = screenWidth >> 1;
            int menuY = 50;
            for (int optionIndex = 0; optionIndex < menuOptions.length; optionIndex++) {
                MainMenu.drawPauseMenu(graphics, menuOptions[optionIndex], menuX, menuY, optionIndex == menuCursor);
                // Items are 40 px apart, starting at y 50.
                menuY += 40;
            }
            return;
        }
        Tools.drawImage(graphics, Tools.getImage("/table" + tableIndex + ".png"), 0, 0, 0);
        // Status 21 shares this table drawing but not these soft-key icons.
        if (status == 14) {
            drawSoftKeyIcons(graphics, (byte) 0, (byte) -1);
        }
        paintSeats(graphics);
        paintDealerAnim(graphics);
        // During bidding only seat 0's dice are shown, and the choices appear only on its turn;
        // after the reveal every seat's hand is drawn.
        if (phase == 1) {
            paintHand(graphics, 0);
            if (activeSeat == 0) {
                paintChoices(graphics);
            }
        } else if (phase == 2) {
            for (int resultSeatIndex = 0; resultSeatIndex < seats.length; resultSeatIndex++) {
                paintHand(graphics, resultSeatIndex);
            }
        }
        // Round scoring is triggered from drawing: once the skipping seat's action display has
        // finished, advancePhase(2) scores the claim and clears standing, so it runs only once.
        if (standing && !seats[activeSeat].isActionShowing()) {
            advancePhase((byte) 2);
        }
        paintStatus(graphics);
        // The wipe plays over the table while the cups wait in animPhase 0.
        if (animPhase == 0) {
            drawWipe(graphics);
        }
    }

    private void paintChoices(Graphics graphics) {
        int choiceIndex;
        // Cell i sits at column i % 2 (40 px apart) and row i / 2 (20 px apart) from (151, 272),
        // matching actionChoice; each label is an 11 px row of choosefont.png.
        for (choiceIndex = 0; choiceIndex < 4; choiceIndex++) {
            Tools.drawImage(graphics, Tools.getImage("/chooseborder.png"), 151 + choiceIndex % 2 * 40, 272 + choiceIndex / 2 * 20, 0);
            Tools.drawRegion(graphics, Tools.getImage("/choosefont.png"), 0, choiceIndex * 11, 23, 11, 0, 151 + choiceIndex % 2 * 40 + 8, 272 + choiceIndex / 2 * 20 + 3, 0);
        }
        switch (subPhase) {
            case 1:
                // The cursor frame is drawn on about half the frames at random, so it flickers.
                if (Tools.random(0, 1) == 0) {
                    graphics.drawImage(Tools.getImage("/choose.png"), 151 + actionChoice % 2 * 40, 272 + actionChoice / 2 * 20, 0);
                }
                break;
            case 2:
                for (choiceIndex = 0; choiceIndex < 3; choiceIndex++) {
                    Tools.drawImage(graphics, Tools.getImage("/chooseborder.png"), 40 * choiceIndex + 30, 290, 0);
                    drawSmallNumber(graphics, betAmounts[choiceIndex], 40 * choiceIndex + 43, 295);
                }
                if (Tools.random(0, 1) == 0) {
                    graphics.drawImage(Tools.getImage("/choose.png"), 40 * betChoice + 30, 290, 0);
                }
                break;
            case 3:
                // Arrows follow the limits handleInput applies: left while the offset is above 0,
                // right while the count is under 20.
                if (rangeValue > 0) {
                    Tools.drawRegion(graphics, Tools.getImage("/lr.png"), 0, 0, 15, 15, 0, 30 + 15, 290, Graphics.TOP | Graphics.RIGHT);
                }
                if (rangeMin + rangeValue < 20) {
                    Tools.drawRegion(graphics, Tools.getImage("/lr.png"), 15, 0, 15, 15, 0, 80 + 15, 290, 0);
                }
                Tools.drawImage(graphics, Tools.getImage("/chooseborder.png"), 50, 290, 0);
                drawSmallNumber(graphics, rangeMin + rangeValue, 50 + 13, 295);
                break;
            case 4:
                if (bidValue > 0) {
                    Tools.drawRegion(graphics, Tools.getImage("/lr.png"), 0, 0, 15, 15, 0, 30 + 15, 290, Graphics.TOP | Graphics.RIGHT);
                }
                if (bidValue < 5 - minBid) {
                    Tools.drawRegion(graphics, Tools.getImage("/lr.png"), 15, 0, 15, 15, 0, 80 + 15, 290, 0);
                }
                // The face is shown as a die rather than a digit.
                drawDie(graphics, bidValue + minBid, 50 + 3, 280);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one die image from the shared dice sprite sheet.
     *
     * @param graphics 用于绘制骰子的画布。
     * @param dieValue 骰子图片表中 0 到 5 的点数索引。
     * @param tx       屏幕上的目标 x 坐标。
     * @param ty       屏幕上的目标 y 坐标。
     * @description 从共享骰子图集中绘制一颗骰子。
     */
    public static void drawDie(Graphics graphics, int dieValue, int tx, int ty) {
        // Frames are 32×32 and sit side by side, so index 0 to 5 picks x from 0 to 160.
        Tools.drawRegion(graphics, Tools.getImage("/saizi.png"), dieValue * 32, 0, 32, 32, 0, tx, ty, 0);
    }

    private void paintHand(Graphics graphics, int seatIndex) {
        // Dice run leftward 25 px apart from x 153, and each seat's row sits 37 px above the
        // previous one: seat 0 at y 186, seat 3 at y 75.
        int diceX = 153;
        int diceY = 186 - seatIndex * 37;
        for (int dieIndex = 0; dieIndex < seats[seatIndex].dice.length; dieIndex++) {
            drawDie(graphics, seats[seatIndex].dice[dieIndex], diceX, diceY);
            diceX -= 25;
        }
    }

    private void paintSeats(Graphics graphics) {
        if (seats != null) {
            for (int seatIndex = 0; seatIndex < 4; seatIndex++) {
                seats[seatIndex].drawSeat(graphics);
            }
        }
    }

    private void paintStatus(Graphics graphics) {
        Tools.drawImage(graphics, Tools.getImage("/border2.png"), 0, 8, 0);
        // Rows show the stake, the pot, the claimed count and the claimed face as 1 to 6.
        drawSmallNumber(graphics, stake, 25, 14);
        drawSmallNumber(graphics, winnings, 25, 35);
        drawSmallNumber(graphics, pointSum, 8, 56);
        drawSmallNumber(graphics, dieFace + 1, 35, 56);
        // The dealer marker sits 15 px above the positions of seats 1 and 3, and to the left of
        // and below the positions of seats 0 and 2.
        if (dealerSeat == 1 || dealerSeat == 3) {
            Tools.drawImage(graphics, Tools.getImage("/zhuang.png"), PlayerSeat.seatPositions[dealerSeat][0], PlayerSeat.seatPositions[dealerSeat][1] - 15, Graphics.BOTTOM | Graphics.LEFT);
        } else if (dealerSeat == 0 || dealerSeat == 2) {
            Tools.drawImage(graphics, Tools.getImage("/zhuang.png"), PlayerSeat.seatPositions[dealerSeat][0], PlayerSeat.seatPositions[dealerSeat][1], Graphics.TOP | Graphics.RIGHT);
        }
        int statusSeat = 0;
        while (statusSeat < seats.length) {
            seats[statusSeat].drawAction(graphics);
            statusSeat++;
        }
    }

    /**
     * Draws small status digits using the dice game's shared small-number sprite sheet.
     *
     * @param graphics 用于绘制数字的画布。
     * @param value    要展示的正数或负数。
     * @param dx       最后一个数字右侧的目标 x 坐标。
     * @param dy       屏幕上的目标 y 坐标。
     * @description 使用共享的骰子小数字图集绘制状态数字。
     */
    public static void drawSmallNumber(Graphics graphics, int value, int dx, int dy) {
        boolean negative = false;
        // Zero is drawn directly because the digit loop below needs a positive value.
        if (value == 0) {
            Tools.drawRegion(graphics, Tools.getImage("/smallnum.png"), 0, 0, 7, 9, 0, dx, dy, 0);
            return;
        }
        if (value < 0) {
            negative = true;
            value = -value;
        }
        // Shifting right by (digits − 1) × 7 puts the last digit first, and the loop then draws
        // right to left, so the leading digit lands on the given dx. Example: 305 at dx 25 draws 5
        // at 39, 0 at 32 and 3 at 25.
        dx += 7 * (String.valueOf(value).length() - 1);
        while (value > 0) {
            int digit = value % 10;
            Tools.drawRegion(graphics, Tools.getImage("/smallnum.png"), digit * 7, 0, 7, 9, 0, dx, dy, 0);
            value /= 10;
            dx -= 7;
        }
        // The minus sign is cell 10 of the sheet (x 70), drawn 7 px left of the leading digit.
        if (negative) {
            Tools.drawRegion(graphics, Tools.getImage("/smallnum.png"), 70, 0, 7, 9, 0, dx, dy, 0);
        }
    }

    /**
     * Draws large numeric digits anchored from the right side.
     *
     * @param graphics 用于绘制数字的画布。
     * @param value    要展示的非负整数。
     * @param dx       最后一个数字右侧的目标 x 坐标。
     * @param dy       屏幕上的目标 y 坐标。
     * @description 从右侧向左绘制大号数字。
     */
    public static void drawBigNumber(Graphics graphics, int value, int dx, int dy) {
        // Same right-to-left layout with 14×27 digits, so the leading digit sits at dx; for 0 the
        // shift is 0. Negative values draw nothing, since the loop needs value > 0.
        dx += 14 * (String.valueOf(value).length() - 1);
        if (value == 0) {
            Tools.drawRegion(graphics, Tools.getImage("/bignum.png"), 0, 0, 14, 27, 0, dx, dy, 0);
            return;
        }
        while (value > 0) {
            int digit = value % 10;
            Tools.drawRegion(graphics, Tools.getImage("/bignum.png"), digit * 14, 0, 14, 27, 0, dx, dy, 0);
            value /= 10;
            dx -= 14;
        }
    }

    /**
     * animPhase 0 holds the cups still while isWiping() is true. Phase 1 then shakes all
     * cups for 31 ticks. Phase 2 slides seat 0's cup 10 px right and 20 px down per tick for 5
     * ticks and starts the roll. Phase 3 keeps that cup at the final offset of (+50, +100).
     */
    private void paintDealerAnim(Graphics graphics) {
        if (animPhase == 0) {
            // The tick counts up while waiting; the switch happens on the first frame after the
            // wipe ends, and that frame still draws the resting cups.
            animTick++;
            if (!isWiping()) {
                animPhase = 1;
                animTick = 0;
            }
            for (int seatIndex = 0; seatIndex < 4; seatIndex++) {
                // Anchor 3 is HCENTER | VCENTER, so the positions are cup centres; s1 sits 15 px
                // above s0 here and 5 px above it in the later stages.
                Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1], 3);
                Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1] - 15, 3);
            }
        } else if (animPhase == 1) {
            animTick++;
            // Frames cycle through the four shakeOffsets pairs: (−5, 0), (5, 5), (5, 0), (−5, −5).
            int shakeFrame = animTick % 4;
            for (int seatIndex = 0; seatIndex < 4; seatIndex++) {
                Tools.drawImage(graphics, Tools.getImage("/s2.png"), slotPositions[seatIndex * 2] + shakeOffsets[shakeFrame * 2], slotPositions[seatIndex * 2 + 1] + shakeOffsets[shakeFrame * 2 + 1], 3);
                Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[seatIndex * 2] + shakeOffsets[shakeFrame * 2], slotPositions[seatIndex * 2 + 1] + shakeOffsets[shakeFrame * 2 + 1], 3);
                Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[seatIndex * 2] + shakeOffsets[shakeFrame * 2], slotPositions[seatIndex * 2 + 1] + shakeOffsets[shakeFrame * 2 + 1] - 5, 3);
            }
            if (animTick > 30) {
                animPhase = 2;
                animTick = 0;
            }
        } else if (animPhase == 2) {
            animTick++;
            for (int seatIndex = 1; seatIndex < 4; seatIndex++) {
                Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1], 3);
                Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1] - 5, 3);
            }
            Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[0] + animTick * 10, slotPositions[1] + animTick * 20, 3);
            Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[0] + animTick * 10, slotPositions[1] + animTick * 20 - 5, 3);
            if (animTick > 4) {
                animPhase = 3;
                // advancePhase(1) runs exactly once here, because animPhase leaves 2 on the same
                // frame.
                advancePhase((byte) 1);
            }
        } else {
            // animTick is no longer advanced here, so seat 0's cup stays at its tick-5 offset
            // until advancePhase(0) returns animPhase to 0.
            for (int seatIndex = 1; seatIndex < 4; seatIndex++) {
                Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1], 3);
                Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[seatIndex * 2], slotPositions[seatIndex * 2 + 1] - 5, 3);
            }
            Tools.drawImage(graphics, Tools.getImage("/s0.png"), slotPositions[0] + animTick * 10, slotPositions[1] + animTick * 20, 3);
            Tools.drawImage(graphics, Tools.getImage("/s1.png"), slotPositions[0] + animTick * 10, slotPositions[1] + animTick * 20 - 5, 3);
        }
    }

    private void paintResult(Graphics graphics) {
        int centerX = screenWidth >> 1;
        Tools.drawImage(graphics, Tools.getImage("/rateb.png"), centerX, 100, Graphics.TOP | Graphics.HCENTER);
        // Seat scores show only when there is no new record; the record view draws the panel again
        // over them.
        if (!ScoreStore.getInstance().isNewRecord() && seats != null) {
            for (int playerIndex = 0; playerIndex < 4; playerIndex++) {
                seats[playerIndex].drawScore(graphics, 120);
            }
        }
        if (ScoreStore.getInstance().isNewRecord()) {
            Tools.drawImage(graphics, Tools.getImage("/rateb.png"), centerX, 100, Graphics.TOP | Graphics.HCENTER);
            Tools.drawImage(graphics, Tools.getImage("/overfont.png"), centerX, 100, Graphics.BOTTOM | Graphics.HCENTER);
            drawSoftKeyIcons(graphics, (byte) -1, (byte) 2);
            // The send prompt stays until a submission succeeds.
            if (getSubmitState() != 0) {
                graphics.setColor(0xff0000);
                graphics.drawString("按5键  提交成绩", centerX, 130, Graphics.TOP | Graphics.HCENTER);
            }
            // Each finished or running submission state then draws a background and its own
            // message.
            if (getSubmitState() == 2) {
                LevelData.drawBackground(graphics);
                graphics.setColor(0xff0000);
                graphics.drawString("请稍后正在提交成绩", centerX, 150, Graphics.TOP | Graphics.HCENTER);
            } else if (getSubmitState() == 1) {
                LevelData.drawBackground(graphics);
                graphics.setColor(0xff0000);
                graphics.drawString("提交失败！", centerX, 165, Graphics.TOP | Graphics.HCENTER);
                drawSoftKeyIcons(graphics, (byte) -1, (byte) 2);
            } else if (getSubmitState() == 0) {
                LevelData.drawBackground(graphics);
                graphics.setColor(0xff0000);
                graphics.drawString("提交成功！", centerX, 165, Graphics.TOP | Graphics.HCENTER);
                drawSoftKeyIcons(graphics, (byte) -1, (byte) 2);
            }
        }
    }

    private void advancePhase(byte nextPhase) {
        phase = nextPhase;
        switch (phase) {
            case 0:
                // New round: the claim starts at count 1 and face index 0, and the pot at 5.
                stake = 0;
                winnings = 5;
                pointSum = 1;
                dieFace = 0;
                phase = 0;
                animPhase = 0;
                animTick++;
                // The dealer moves on by one seat each round.
                dealerSeat = (dealerSeat + 1) % 4;
                int startingSeat = 0;
                while (startingSeat < seats.length) {
                    seats[startingSeat].startRound();
                    startingSeat++;
                }
                standing = false;
                inMenu = false;
                menuCursor = 0;
                // Restarting the wipe holds paintDealerAnim in animPhase 0 until the wipe ends.
                resetWipe();
                break;
            case 1:
                // The dealer opens: if that is seat 0 the player's choices open, otherwise update
                // drives the AI.
                activeSeat = dealerSeat;
                int diceSeat = 0;
                while (diceSeat < seats.length) {
                    seats[diceSeat].rollDice();
                    diceSeat++;
                }
                if (activeSeat == 0) {
                    setSubPhase((byte) 1);
                }
                break;
            case 2:
                // Sums, over every seat, the dice that match the claimed face.
                int matchCount = 0;
                for (int playerIndex = 0; playerIndex < seats.length; playerIndex++) {
                    matchCount += seats[playerIndex].countMatches(dieFace);
                }
                // If the dice reach the claimed count, the claim stands and the skipping seat,
                // still activeSeat, loses the stake.
                if (pointSum <= matchCount) {
                    for (int playerIndex = 0; playerIndex < seats.length; playerIndex++) {
                        if (playerIndex == activeSeat) {
                            seats[playerIndex].loseRound(stake);
                        } else {
                            seats[playerIndex].winRound(-1);
                        }
                    }
                } else {
                    // Otherwise the claim fails and the loss goes to the last unfolded seat before
                    // the skipper: +3 mod 4 steps back, so a skip by seat 2 charges seat 1, or
                    // seat 0 if seat 1 has folded.
                    activeSeat = (activeSeat + 3) % 4;
                    while (seats[activeSeat].folded) {
                        activeSeat = (activeSeat + 3) % 4;
                    }
                    for (int playerIndex = 0; playerIndex < seats.length; playerIndex++) {
                        if (playerIndex == activeSeat) {
                            seats[playerIndex].loseRound(stake);
                        } else {
                            seats[playerIndex].winRound(-1);
                        }
                    }
                }
                // Clearing standing keeps paintTable from scoring the round again.
                standing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the newly selected dice-game screen and performs state-specific startup.
     *
     * @param nextStatus 要切换到的屏幕状态标识。
     * @description 准备当前骰子游戏界面并执行对应初始化。
     */
    public final void setStatus(byte nextStatus) {
        status = nextStatus;
        switch (status) {
            case 13:
                // The intro header is the level's label, in white, in a box 90 px high at y 50.
                textView.setText(LevelData.scoreLabels[level], gameConfig.getFont(), 10, 50, screenWidth - 20, 90, 0);
                textView.setColor(0xffffff);
                introStep = 0;
                // This shows message 0 and leaves introStep at 1.
                playIntro();
                break;
            case 14:
                messageView = null;
                introStep = 0;
                // Entering the table always starts a fresh round.
                advancePhase((byte) 0);
                break;
            case 16:
                ScoreStore.getInstance();
                addLevel(0);
                break;
            case 21:
                // Scores are stored on reaching the result panel.
                ScoreStore.getInstance().save();
                break;
            default:
                break;
        }
        // On every status change, after its setup, the Tools image store is cleared and garbage
        // collection is requested.
        Tools.clearImages();
        System.gc();
    }

    private void playIntro() {
        if (messageView == null) {
            messageView = new TextView();
        }
        // The top margin is 0 here because render places the text box on each frame.
        messageView.setText(LevelData.messages[level][introStep], gameConfig.getFont(), 10, 0, screenWidth - 20, 90, 0);
        messageView.setColor(0xffffff);
        // introStep must stay within messages[level]; handleInput stops calling this after the
        // second message.
        introStep++;
    }

    /**
     * Advances AI moves, round transitions, and win checks during the dice-game loop.
     *
     * @description 推进骰子游戏循环中的 AI 行动、回合切换和胜负判定。
     */
    public final void update() {
        if (status != 14) {
            return;
        }
        switch (phase) {
            case 0:
                break;
            case 1:
                // An AI seat acts once per update while no seat is standing, it is not seat 0's
                // turn and no action is still showing.
                if (!standing && activeSeat != 0 && !hasMovingSeat()) {
                    if (seats[activeSeat].folded) {
                        nextSeat();
                    } else {
                        int actionResult;
                        // Higher claims make the AI likelier to skip: above 14 it always skips,
                        // and at 9 or 10 with face 0 too; from 6 to 8 it raises 10 times in 11 and
                        // otherwise skips; at 5 or below it raises 10 times in 11 and otherwise
                        // folds.
                        if (pointSum > 14) {
                            actionResult = rollAction(0, 0, 10, 0);
                        } else if (pointSum > 12) {
                            actionResult = rollAction(2, 2, 7, 1);
                        } else if (pointSum > 10) {
                            actionResult = rollAction(2, 2, 5, 1);
                        } else if (pointSum > 8) {
                            if (dieFace == 0) {
                                actionResult = rollAction(0, 0, 10, 0);
                            } else {
                                actionResult = rollAction(3, 3, 5, 1);
                            }
                        } else if (pointSum > 5) {
                            actionResult = rollAction(5, 5, 1, 0);
                        } else {
                            actionResult = rollAction(5, 5, 0, 1);
                        }
                        // A skip leaves activeSeat on the skipper and stops the turn from passing,
                        // which advancePhase(2) relies on.
                        if (actionResult == 3) {
                            standing = true;
                        }
                    }
                    if (!standing) {
                        nextSeat();
                    }
                }
                // When three seats have folded, the last one takes the stake and the round goes
                // straight to phase 2 without counting dice.
                int foldedPlayers = 0;
                for (int playerIndex = 0; playerIndex < seats.length; playerIndex++) {
                    if (seats[playerIndex].folded) {
                        foldedPlayers++;
                    }
                }
                if (foldedPlayers == 3) {
                    for (int playerIndex = 0; playerIndex < seats.length; playerIndex++) {
                        if (seats[playerIndex].folded) {
                            seats[playerIndex].loseRound(-1);
                        } else {
                            seats[playerIndex].winRound(stake);
                        }
                    }
                    phase = 2;
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while any seat is still showing an action; turns and player input wait on it.
     */
    private boolean hasMovingSeat() {
        for (int seatIndex = 0; seatIndex < seats.length; seatIndex++) {
            if (seats[seatIndex].isActionShowing()) {
                return true;
            }
        }
        return false;
    }

    private void nextSeat() {
        // Steps forward past folded seats by recursion, so at least one seat must be unfolded;
        // reaching seat 0 opens its action grid.
        activeSeat = (activeSeat + 1) % 4;
        if (seats[activeSeat].folded) {
            nextSeat();
        } else if (activeSeat == 0) {
            setSubPhase((byte) 1);
        }
    }

    // Picks the AI action from consecutive weighted ranges of one random roll.
    private int rollAction(int addWeight, int checkWeight, int skipWeight, int foldWeight) {
        int actionResult = -1;
        // One roll in 0..addWeight+checkWeight+skipWeight+foldWeight-1 is split into consecutive
        // ranges. With (2, 2, 7, 1), 0–1 bets and raises, 2–3 only raises, 4–10 skips and 11
        // folds. With (0, 0, 10, 0) the result is always a skip.
        int actionIndex = Tools.random(0, addWeight + checkWeight + skipWeight + foldWeight - 1);
        // The bet size is drawn even when the chosen action does not bet.
        int bidAmount = betAmounts[Tools.random(0, betAmounts.length - 1)];
        if (actionIndex < addWeight) {
            // As on the player's path, bet() sees the pot before this amount is added.
            seats[activeSeat].bet(bidAmount, winnings);
            winnings += bidAmount;
            raiseClaim();
            actionResult = 1;
        } else if (actionIndex < addWeight + checkWeight) {
            raiseClaim();
            actionResult = 1;
        } else if (actionIndex < addWeight + checkWeight + skipWeight) {
            seats[activeSeat].skip();
            actionResult = 3;
        } else if (actionIndex < addWeight + checkWeight + skipWeight + foldWeight) {
            seats[activeSeat].fold();
            actionResult = 2;
        }
        return actionResult;
    }

    private void raiseClaim() {
        int countGain;
        // Low counts jump by 2 to 3, middle counts by 0 to 3, and counts of 6 or more by 0 to 1.
        if (pointSum < 3) {
            countGain = Tools.random(2, 3);
        } else if (pointSum < 6) {
            countGain = Tools.random(0, 3);
        } else {
            countGain = Tools.random(0, 1);
        }
        // At face 5 the face cannot rise, and random(1, 0) would follow, so the count is forced up
        // by 1.
        if (dieFace == 5 && countGain == 0) {
            countGain = 1;
        }
        if (countGain == 0) {
            // Keeping the count needs a higher face: adding 1 to 5 − dieFace keeps the result
            // between dieFace + 1 and 5, so % 6 never wraps. Example: face 2 becomes 3, 4 or 5.
            dieFace = (dieFace + Tools.random(1, 5 - dieFace)) % 6;
        } else {
            pointSum += countGain;
            // A higher count allows any face; above count 8, face index 0 is rerolled to 1 to 5.
            dieFace = (dieFace + Tools.random(0, 5)) % 6;
            if (pointSum > 8 && dieFace == 0) {
                dieFace = Tools.random(1, 5);
            }
        }
        // The active seat then shows the new claim.
        seats[activeSeat].setAction(1, pointSum, dieFace);
    }

    private void setSubPhase(byte nextSubPhase) {
        subPhase = nextSubPhase;
        switch (subPhase) {
            case 1:
                actionChoice = 0;
                break;
            case 2:
                betChoice = 0;
                break;
            case 3:
                rangeValue = 0;
                // At face 5 the same count has no higher face left, so the count must rise by one.
                rangeMin = dieFace == 5 ? pointSum + 1 : pointSum;
                // Above 19 the player cannot raise within the cap of 20, so seat 0 skips.
                if (rangeMin > 19) {
                    seats[0].skip();
                }
                break;
            case 4:
                bidValue = 0;
                // Raising the count frees any face, while keeping it demands a face above the
                // current one. Example: with a claim of 7 at face 2, keeping 7 allows face index 3
                // to 5, and choosing 8 allows 0 to 5.
                if (rangeMin + rangeValue > pointSum) {
                    minBid = 0;
                } else {
                    minBid = dieFace + 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the prompt asking whether to go online for interactive features.
     *
     * @param promptKind 传给父类提示处理的参数。
     * @description 显示询问是否联网以使用互动功能的提示框。
     */
    public final void showNetPrompt(int promptKind) {
        setPromptMode(promptKind);
        // The text box is screenWidth − 60 wide and as tall as the dialog image it is drawn in.
        textView.setText("需要联网才能使用互动功能，\n是否立刻联网", gameConfig.getFont(), 0, 0, screenWidth - 20 - 20 - 20, Tools.getImage("/diabj.png").getHeight(), 0);
        textView.setAlign(2);
        textView.setColor(0);
        // 95 routes all input to this prompt and makes render draw the dialog.
        pendingDialog = 95;
    }

    private void hideNetPrompt() {
        // Clearing pendingDialog returns input and drawing to the screen beneath.
        pendingDialog = -1;
        textView.reset();
    }

    private byte getSubmitState() {
        return submitState;
    }

    private void setSubmitState(byte state) {
        submitState = state;
    }

    /**
     * Sends the score on a thread; the state shows submitting until the platform answers.
     */
    private void submitScore(final int score, final String key) {
        // State 2 is set before the thread starts, so the waiting message and the input lock apply
        // at once; the thread later writes 0 on success or 1 on failure.
        setSubmitState((byte) 2);
        new Thread() {
            public void run() {
                setSubmitState((byte) (AppMidlet.submit(score, key) ? 0 : 1));
            }
        }.start();
    }
}
