/*
 * Runs a timed shooting round: the constructor loads images and picks level, shot count and prize
 * from GameView.stage, and the first paint() starts a thread that advances the round once per
 * tick. The static mode value is the state machine that run(), paint() and handleKey() all switch
 * on (0 intro, 1 explanation, 2 play, 6 result, 4 continue menu). run() and handleKey() both
 * change it, and paint() draws whatever the fields hold at that moment. In play, a launch point
 * slides up and down at the right edge and a key fires a projectile leftward past three bobbing
 * target rows; a row hit during a shot becomes cleared when the shot ends. Clearing all three rows
 * adds the prize to GameView.score plus two coins; running out of shots subtracts the prize. From
 * the win screen, one coin buys another round at a higher level through resetStage().
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The same object is both the tick loop, started from paint(), and the renderer; the loop ends
 * only when finished is set from outside this class.
 */
final class EndScene implements Runnable {
    /**
     * Ten rows of eight indexes into mtImages, drawn by drawBoard() as 30-pixel tiles; every value
     * must stay below mtImages.length (23).
     */
    private int[][] boardLayout;
    /**
     * Every draw call adds originX/originY, so with originY at -5 the whole scene sits five pixels
     * higher.
     */
    private int originX;
    private int originY;
    /**
     * Multiplier from layout units to pixels: with 2, a 15-unit tile is 30 pixels and the 120-unit
     * width is the 240-pixel screen.
     */
    private int scale;
    /**
     * Static, so all instances share it and each constructor resets it to 0; modes 3 and 8 draw
     * only the background and nothing ticks in them.
     */
    private static int mode;
    /**
     * Created and started by the first paint() and never cleared, so each instance runs one tick
     * thread.
     */
    private Thread gameThread;
    Graphics graphics;
    Image[] introImages;
    Image[] eggImages;
    Image[] attackImages;
    Image[] backImages;
    Image[] axImages;
    Image[] mtImages;
    Image[] infoImages;
    private int blinkPhase;
    /**
     * Tick count with several uses: in play it wraps 0..11 and drives the flash and sprite frames;
     * in result mode it counts up from 0 to time the reveal and the key delay.
     */
    private int frameCounter;
    /**
     * Vertical offset of the launch point in layout units, swept between 0 and about -100 at
     * slideSpeeds[level] per tick.
     */
    private int slideOffset;
    private int slideDirection;
    /**
     * Horizontal travel of the projectile: 0 at launch, minus 10 per tick, and the shot ends at
     * -120, so every shot lasts 12 ticks.
     */
    private int trackX;
    /**
     * Launch height, fixed as 110 + slideOffset when a shot starts, so the projectile keeps that
     * height even if the launch point moves.
     */
    private int trackBaseY;
    private int fallOffset;
    /**
     * 0 means all three rows are cleared; any other value, 3 at start, means not won.
     */
    private int stageResult;
    private int shotsLeft;
    /**
     * Vertical bob shared by the three rows and their hit boxes; run() keeps it in the range
     * -1..9.
     */
    private int dodgeOffset;
    private int tickDivider;
    private int dodgeDirection;
    /**
     * Points added to or taken from GameView.score at the end of a round: 50 per level at start,
     * and each retry adds 50.
     */
    private int prize;
    private int animTick;
    /**
     * Both tables are indexed by level, so level must stay in 0..3.
     */
    private int[] slideSpeeds;
    private int[] fallSpeeds;
    private int level;
    /**
     * Chooses the four-frame flash at the launch point instead of the still frame; it is on only
     * for the first few ticks of a shot.
     */
    private boolean hitFlash;
    private boolean ballLaunched;
    /**
     * A hit flag is set during flight when the projectile overlaps that row; recordHits() copies
     * it into the matching cleared flag when the shot ends, and cleared rows are no longer tested.
     */
    private boolean row1Hit;
    private boolean row2Hit;
    private boolean row3Hit;
    private boolean row1Cleared;
    private boolean row2Cleared;
    private boolean row3Cleared;
    /**
     * Ends the run() loop; nothing in this class sets it.
     */
    boolean finished;
    /**
     * Set once the win result has been painted, after which only the alternating frames are drawn
     * at the launch point.
     */
    private boolean loseDrawn;
    /**
     * While false the launch point stops sliding; firing clears it, and a row hit or the end of
     * the shot sets it again.
     */
    private boolean moving;
    /**
     * Written by paint() in result mode and read by handleKey() in mode 6, so the key handler acts
     * on the last painted outcome.
     */
    private boolean canContinue;
    /**
     * Menu selection in mode 4: 0 is the retry option, 1 is quit.
     */
    private byte cursor;
    /**
     * Number of paid retries taken; retries stop at 10.
     */
    private byte challengeCount;
    private BoardScreen screen;

    /**
     * Prepares a paid retry. It clears every per-round flag and offset, sets shots from level (6,
     * 5, 4, 3) and raises the prize by 50, and leaves mode to the caller. Callers raise level
     * first, so a round started at stage 41 (level 1, prize 100) retries at level 2 with 4 shots
     * for 150.
     */
    private void resetStage() {
        this.stageResult = 3;
        this.moving = true;
        this.blinkPhase = 0;
        this.frameCounter = 0;
        this.slideOffset = 0;
        this.slideDirection = 0;
        this.trackX = 0;
        this.trackBaseY = 0;
        this.fallOffset = 0;
        this.dodgeOffset = 0;
        this.tickDivider = 0;
        this.dodgeDirection = 0;
        this.animTick = 0;
        this.hitFlash = false;
        this.ballLaunched = false;
        this.row1Hit = false;
        this.row2Hit = false;
        this.row3Hit = false;
        this.row1Cleared = false;
        this.row2Cleared = false;
        this.row3Cleared = false;
        this.loseDrawn = false;
        this.moving = true;
        this.cursor = 0;
        this.canContinue = false;
        // Callers cap level at 3, so one case always matches.
        switch (this.level) {
            case 0:
                this.shotsLeft = 6;
                break;
            case 1:
                this.shotsLeft = 5;
                break;
            case 2:
                this.shotsLeft = 4;
                break;
            case 3:
                this.shotsLeft = 3;
                break;
        }
        this.prize += 50;
    }

    /**
     * A stage other than 21, 41, 61 or 81 leaves level, shotsLeft and prize at 0; with no shots,
     * the first play tick goes straight to the result mode as a loss.
     */
    EndScene(Graphics graphics, BoardScreen screen) {
        this.boardLayout = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {18, 18, 18, 19, 0, 0, 0, 0}, {22, 22, 22, 20, 0, 1, 2, 3}, {22, 22, 22, 5, 4, 6, 7, 8}, {22, 22, 22, 9, 10, 11, 12, 13}, {22, 22, 22, 14, 14, 14, 15, 14}, {22, 22, 22, 16, 16, 16, 17, 16}, {22, 22, 22, 16, 16, 16, 16, 16}, {22, 22, 22, 16, 16, 16, 16, 16}};
        this.slideSpeeds = new int[]{6, 6, 8, 10};
        this.fallSpeeds = new int[]{1, 2, 2, 3};
        this.graphics = graphics;
        this.screen = screen;
        // Resets the shared static mode so each new scene opens on the intro.
        mode = 0;
        this.stageResult = 3;
        this.originX = 0;
        this.originY = -5;
        this.scale = 2;
        this.moving = true;
        switch (GameView.stage) {
            case 21:
                this.level = 0;
                this.shotsLeft = 6;
                this.prize = 50;
                break;
            case 41:
                this.level = 1;
                this.shotsLeft = 5;
                this.prize = 100;
                break;
            case 61:
                this.level = 2;
                this.shotsLeft = 4;
                this.prize = 150;
                break;
            case 81:
                this.level = 3;
                this.shotsLeft = 3;
                this.prize = 200;
        }

        this.introImages = new Image[3];
        this.attackImages = new Image[7];
        this.eggImages = new Image[2];
        this.backImages = new Image[3];
        this.axImages = new Image[4];
        this.mtImages = new Image[23];
        this.infoImages = new Image[1];

        // A failed load jumps to the catch, which prints a message and carries on, so that image
        // and every later one stays null.
        try {
            int i;
            for(i = 0; i < this.introImages.length; ++i) {
                this.introImages[i] = Image.createImage("/m4intro" + i + ".png");
            }

            for(i = 0; i < this.attackImages.length; ++i) {
                // Index 3 is skipped and stays null; this class draws only indices 0, 1, 2, 4, 5
                // and 6.
                if (i != 3) {
                    this.attackImages[i] = Image.createImage("/att" + i + ".png");
                }
            }

            for(i = 0; i < this.eggImages.length; ++i) {
                this.eggImages[i] = Image.createImage("/m4egg" + i + ".png");
            }

            for(i = 0; i < this.backImages.length; ++i) {
                this.backImages[i] = Image.createImage("/m4back" + i + ".png");
            }

            for(i = 0; i < this.axImages.length; ++i) {
                this.axImages[i] = Image.createImage("/m4ax" + i + ".png");
            }

            for(i = 0; i < this.mtImages.length; ++i) {
                this.mtImages[i] = Image.createImage("/m4mt" + i + ".png");
            }

            for(i = 0; i < this.infoImages.length; ++i) {
                this.infoImages[i] = Image.createImage("/m4info" + i + ".png");
            }
        } catch (Exception e) {
            System.out.println("\ufffd\u0339\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
        }

    }

    /**
     * Draws one frame for the current mode; the first call also starts the tick thread, so nothing
     * animates until the scene has been painted once.
     */
    protected final void paint() {
        if (GameView.effectImages[0] != null) {
            this.screen.overlay.unloadImages();
        }

        Graphics g = this.graphics;
        if (g == null) {
            this.graphics = g;
        }

        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }

        // Clears the 240x320 area to white, then draws the bottom bar at y 300, just below the ten
        // 30-pixel tile rows, with three nested fills forming its border.
        g.setColor(255, 255, 255);
        g.fillRect(this.originX, this.originY, 240, 320);
        g.setColor(0);
        g.fillRect(this.originX, this.originY + 300, 240, 30);
        g.setColor(11936768);
        g.fillRect(this.originX + 1, this.originY + 300 + 1, 238, 30);
        g.setColor(7143424);
        g.fillRect(this.originX + 2, this.originY + 300 + 2, 236, 30);
        g.drawImage(GameView.itemImages[36], this.originX + 4, this.originY + 300 + 4, 0);
        g.drawImage(GameView.itemImages[36], this.originX + 233, this.originY + 300 + 4, 0);
        switch (mode) {
            case 0:
                this.drawBoard(g);
                // Panel with the remaining shot count, repeated in every play-related mode.
                this.drawPanel(20, 5, 43, 35);
                BoardScreen.drawSmallNumber(g, this.shotsLeft, 45, 8, 12);
                this.screen.drawDialog(0);
                g.setColor(16777215);
                // challengeCount is 0 until a paid retry, so the first intro shows the start
                // picture; later intros show the one-item cost and the retry count.
                if (this.challengeCount == 0) {
                    // Anchor 17 is TOP|HCENTER, so an x of 120 centres the image or text on the
                    // 240-pixel screen.
                    g.drawImage(this.attackImages[2], this.originX + 60 * this.scale, this.originY + 55 * this.scale, 17);
                    g.drawString("敲蛋", this.originX + 120, this.originY + 148, 17);
                } else {
                    g.drawImage(GameView.cursorImages[7], this.originX + 13 + 25 * this.scale, this.originY + 25 + 43 * this.scale, 0);
                    g.drawString("使用1个", this.originX + 30 + 23 + 25 * this.scale, this.originY + 27 + 43 * this.scale, 0);
                    g.drawString(this.challengeCount + " 挑战", this.originX + 120, this.originY + 150, 17);
                }

                g.drawImage(this.attackImages[4], this.originX + 195, this.originY + 270, 0);
                break;
            case 1:
                this.drawBoard(g);
                this.drawPanel(20, 5, 43, 35);
                BoardScreen.drawSmallNumber(g, this.shotsLeft, 45, 8, 12);
                this.screen.drawDialog(1);
                g.setColor(16777215);
                g.drawString("敲蛋", this.originX + 120, this.originY + 92 - 8, 17);
                this.screen.fonts.drawExplanation(g, 4);
                break;
            // Play and result share this drawing; in result mode run() moves nothing, so the scene
            // stays frozen behind the result dialog.
            case 2:
            case 6:
                this.drawBoard(g);
                this.drawPanel(20, 5, 43, 35);
                BoardScreen.drawSmallNumber(g, this.shotsLeft, 45, 8, 12);
                // animTick advances only in mode 2, so the alternating top sprite stops changing
                // in every other mode.
                if (this.animTick % 4 == 0) {
                    g.drawImage(this.introImages[2], this.originX + 80 * this.scale, this.originY + 1 * this.scale, 0);
                } else {
                    g.drawImage(this.introImages[1], this.originX + 83 * this.scale, this.originY, 0);
                }

                // Rows sit at layout y 26, 56 and 86 plus dodgeOffset, the same numbers the hit
                // tests use; a row that is hit but not yet cleared shows eggImages[1], and a
                // cleared row shows only its base.
                if (this.row1Hit) {
                    if (!this.row1Cleared) {
                        g.drawImage(this.eggImages[1], this.originX + 10 * this.scale, this.originY + 26 * this.scale + this.dodgeOffset * this.scale, 20);
                    }

                    g.drawImage(this.backImages[1], this.originX + 5 * this.scale, this.originY + 40 * this.scale + this.dodgeOffset * this.scale, 20);
                } else {
                    g.drawImage(this.eggImages[0], this.originX + 10 * this.scale, this.originY + 26 * this.scale + this.dodgeOffset * this.scale, 20);
                    g.drawImage(this.backImages[1], this.originX + 5 * this.scale, this.originY + 40 * this.scale + this.dodgeOffset * this.scale, 20);
                }

                if (this.row2Hit) {
                    if (!this.row2Cleared) {
                        g.drawImage(this.eggImages[1], this.originX + 15 * this.scale, this.originY + 56 * this.scale + this.dodgeOffset * this.scale, 20);
                    }

                    g.drawImage(this.backImages[1], this.originX + 10 * this.scale, this.originY + 70 * this.scale + this.dodgeOffset * this.scale, 20);
                } else {
                    g.drawImage(this.eggImages[0], this.originX + 15 * this.scale, this.originY + 56 * this.scale + this.dodgeOffset * this.scale, 20);
                    g.drawImage(this.backImages[1], this.originX + 10 * this.scale, this.originY + 70 * this.scale + this.dodgeOffset * this.scale, 20);
                }

                if (this.row3Hit) {
                    if (!this.row3Cleared) {
                        g.drawImage(this.eggImages[1], this.originX + 10 * this.scale, this.originY + 86 * this.scale + this.dodgeOffset * this.scale, 20);
                    }

                    g.drawImage(this.backImages[1], this.originX + 5 * this.scale, this.originY + 100 * this.scale + this.dodgeOffset * this.scale, 20);
                } else {
                    g.drawImage(this.eggImages[0], this.originX + 10 * this.scale, this.originY + 86 * this.scale + this.dodgeOffset * this.scale, 20);
                    g.drawImage(this.backImages[1], this.originX + 5 * this.scale, this.originY + 100 * this.scale + this.dodgeOffset * this.scale, 20);
                }

                // Anchor 40 is BOTTOM|RIGHT, so the launch point hangs from the right edge at
                // layout y 143 plus slideOffset.
                g.drawImage(this.backImages[0], this.originX + 120 * this.scale, this.originY + 143 * this.scale + this.slideOffset * this.scale, 40);
                if (this.ballLaunched) {
                    // The sprite cycles through the four axImages by frameCounter; it is drawn at
                    // 105 + trackX units, while the hit tests use 100 + trackX.
                    g.drawImage(this.axImages[this.frameCounter % 4], this.originX + 105 * this.scale + this.trackX * this.scale, this.originY + this.trackBaseY * this.scale + this.fallOffset * this.scale, 20);
                    // Firing sets frameCounter to 5 and run() clears hitFlash at 8, so the flash
                    // shows frames 5, 6 and 7 (bgImages 16, 17, 18) for about three ticks.
                    if (this.hitFlash) {
                        switch (this.frameCounter % 4) {
                            case 0:
                                g.drawImage(GameView.bgImages[9], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                                break;
                            case 1:
                                g.drawImage(GameView.bgImages[16], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                                break;
                            case 2:
                                g.drawImage(GameView.bgImages[17], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                                break;
                            case 3:
                                g.drawImage(GameView.bgImages[18], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                                break;
                        }
                    } else {
                        g.drawImage(GameView.bgImages[9], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                    }
                } else if (this.stageResult == 0) {
                    if (!this.loseDrawn) {
                        g.drawImage(GameView.bgImages[11], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                    }
                } else if (this.shotsLeft > 0) {
                    g.drawImage(GameView.bgImages[9], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                }

                // The win test comes first, so clearing the last row with the final shot
                // (shotsLeft 0) still counts as a win.
                if (this.stageResult == 0 && this.shotsLeft >= 0) {
                    this.canContinue = true;
                    if (this.frameCounter % 2 == 0) {
                        g.drawImage(GameView.bgImages[11], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                    } else {
                        g.drawImage(GameView.bgImages[24], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale, 36);
                    }

                    this.drawResult(0);
                    this.loseDrawn = true;
                } else if (this.stageResult != 0 && this.shotsLeft <= 0) {
                    this.canContinue = false;
                    g.drawImage(GameView.tileImages[1 + this.frameCounter % 2], this.originX + 100 * this.scale, this.originY + 130 * this.scale + this.slideOffset * this.scale + 6, 36);
                    this.drawResult(1);
                }
                break;
            // Continue menu reached from a won result; the scene behind it stays still.
            case 4:
                this.drawBoard(g);
                if (this.animTick % 4 == 0) {
                    g.drawImage(this.introImages[2], this.originX + 80 * this.scale, this.originY + 1 * this.scale, 0);
                } else {
                    g.drawImage(this.introImages[1], this.originX + 83 * this.scale, this.originY, 0);
                }

                this.screen.drawFrame(52, 64, 136, 160);
                this.screen.fonts.drawCoinCounter(g, this.originX + 100, this.originY + 104);
                g.setColor(0);
                // Highlight bar at y 153 + cursor * (lineHeight + 6), so cursor 0 covers the row
                // at 153 and cursor 1 the row below it.
                g.fillRect(this.originX + 20 + 28 + 10, this.originY + 58 + 35 + 60 + this.cursor * (GameScreen.lineHeight + 6), 124, GameScreen.lineHeight + 6);
                g.setColor(16777215);
                g.drawString("连续挑战", this.originX + 120, this.originY + 40 + 36 - 2, 17);
                g.drawString("2.不玩了", this.originX + 120, this.originY + 80 + 36 + 66, 17);
                // The grey state depends only on the retry count; with no coins the option stays
                // white, but choosing it does nothing.
                if (this.challengeCount < 10) {
                    g.drawString("1.挑战", this.originX + 120, this.originY + 60 + 36 + 59, 17);
                } else {
                    // Challenge limit reached: show the option greyed out
                    g.setColor(10790052);
                    g.drawString("1.挑战", this.originX + 120, this.originY + 60 + 36 + 59, 17);
                }
                break;
            // These modes keep only the background and bottom bar drawn above.
            case 3:
            case 8:
            default:
                break;
        }

    }

    /**
     * Maps a key press to changes in mode and fields; nothing is drawn here, and the next paint()
     * and tick show the effect. Codes 53, 35, 49 and 50 are the MIDP codes for the 5, #, 1 and 2
     * keys.
     */
    protected final void handleKey(int keyCode) {
        switch (mode) {
            case 0:
                // On stage 21 at level 0, any key opens the explanation first; after a paid retry,
                // level is above 0 and the normal keys apply.
                if (GameView.stage == 21 && this.level == 0) {
                    mode = 1;
                    return;
                }

                switch (keyCode) {
                    // Starting play resets frameCounter so the first shot and flash timing begin
                    // from a known value.
                    case -5:
                    case 53:
                        BoardScreen.playSound("mini4");
                        BoardScreen.loopSound("mini4");
                        this.frameCounter = 0;
                        this.blinkPhase = 1;
                        mode = 2;
                        break;
                    case 35:
                        mode = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // On stage 21, any key in the explanation starts play, so the first round there
                // runs intro, explanation, play; elsewhere the listed keys return to the intro.
                if (GameView.stage == 21) {
                    BoardScreen.playSound("mini4");
                    BoardScreen.loopSound("mini4");
                    this.frameCounter = 0;
                    this.blinkPhase = 1;
                    mode = 2;
                    return;
                }

                switch (keyCode) {
                    case -8:
                    case -5:
                    case 35:
                    case 53:
                        mode = 0;
                        this.frameCounter = 0;
                        this.blinkPhase = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (keyCode) {
                    case -5:
                    case 53:
                        // Only the first press of a shot fixes the launch height and restarts
                        // frameCounter at 5; a press while the projectile flies only restarts the
                        // flash and stops the launch point again.
                        if (!this.ballLaunched) {
                            this.frameCounter = 5;
                            this.trackBaseY = 110 + this.slideOffset;
                        }

                        this.ballLaunched = true;
                        this.hitFlash = true;
                        this.moving = false;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (keyCode) {
                    case -5:
                    case 53:
                        if (this.cursor == 0) {
                            // A retry needs at least one coin and fewer than 10 retries so far;
                            // otherwise the press is ignored and the menu stays. Level is raised
                            // before resetStage() so shots and speeds come from the new level.
                            if (this.screen.coins > 0 && this.challengeCount < 10) {
                                mode = 0;
                                if (this.level < 3) {
                                    ++this.level;
                                }

                                this.resetStage();
                                this.screen.coins--;
                                ++this.challengeCount;
                            }
                        } else {
                            // Quitting sets GameView.state to 10 and stops the music. The scene
                            // itself is not finished here.
                            GameView.state = 10;
                            MusicPlayer.getInstance().stop();
                        }
                        break;
                    // With only two options, both direction codes simply toggle the cursor between
                    // 0 and 1.
                    case -2:
                        if (this.cursor > 0) {
                            this.cursor--;
                            break;
                        }

                        this.cursor = 1;
                        break;
                    case -1:
                        if (this.cursor < 1) {
                            this.cursor++;
                            break;
                        }

                        this.cursor = 0;
                        break;
                    // Shortcut with the same effect as confirming cursor 0.
                    case 49:
                        if (this.screen.coins > 0 && this.challengeCount < 10) {
                            mode = 0;
                            if (this.level < 3) {
                                ++this.level;
                            }

                            this.resetStage();
                            this.screen.coins--;
                            ++this.challengeCount;
                        }
                        break;
                    // Shortcut with the same effect as confirming cursor 1.
                    case 50:
                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                // Keys are ignored for the first 10 result ticks, so the prize reveal (after 3)
                // and the coin line (after 8) show before the screen can be left.
                if (this.frameCounter > 10) {
                    switch (keyCode) {
                        case -5:
                        case 53:
                            // A painted win opens the continue menu; a loss leaves the scene by
                            // setting state 10 and stopping the music.
                            if (this.canContinue) {
                                mode = 4;
                            } else {
                                GameView.state = 10;
                                MusicPlayer.getInstance().stop();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
            default:
                break;
        }

    }

    /**
     * Tick loop: each pass does one step of the current mode, then sleeps
     * GameView.delays[GameView.difficulty] ms, and it repeats until finished is set.
     */
    public final void run() {
        while(!this.finished) {
            switch (mode) {
                case 0:
                    ++this.frameCounter;
                    this.blinkPhase = 1 - this.blinkPhase;
                    break;
                case 1:
                    this.animTick = 0;
                    ++this.frameCounter;
                    break;
                case 2:
                    ++this.animTick;
                    // Wrapping keeps the counter small; only its value mod 4 matters to paint().
                    if (this.animTick >= 100000) {
                        this.animTick = 0;
                    }

                    ++this.tickDivider;
                    // Flips direction every 10 ticks. Starting from 0, dodgeOffset rises 1..9,
                    // drops to 8 on the flip, falls to -1, then climbs back, a 20-tick cycle.
                    if (this.tickDivider % 10 == 0 && this.tickDivider == 10) {
                        this.dodgeDirection = 1 - this.dodgeDirection;
                        this.tickDivider = 0;
                    }

                    switch (this.dodgeDirection) {
                        case 0:
                            ++this.dodgeOffset;
                            break;
                        case 1:
                            --this.dodgeOffset;
                            break;
                    }

                    ++this.frameCounter;
                    // Wraps to 0..11; firing enters the cycle at 5, so the check at 8 ends the
                    // flash three ticks after launch.
                    if (this.frameCounter >= 12) {
                        this.frameCounter = 0;
                    }

                    if (this.frameCounter == 8) {
                        this.hitFlash = false;
                    }

                    // Both branches move the projectile the same way and differ only in the slide
                    // direction and turning point. At level 0 (speed 6), the offset goes 0, -6,
                    // ... -102 after 17 ticks, then turns back.
                    if (this.slideDirection == 0) {
                        if (this.moving) {
                            this.slideOffset -= this.slideSpeeds[this.level];
                        }

                        if (this.ballLaunched) {
                            this.trackX -= 10;
                            this.fallOffset += this.fallSpeeds[this.level];
                            // trackX steps 0, -10, -20, so this window holds only -70, -80 and
                            // -90, giving x = 30, 20 and 10. The row boxes are open intervals
                            // (10..26, 15..28), so only x 20, at trackX -80, can hit.
                            if (this.trackX >= -90 && this.trackX <= -70) {
                                if (!this.row1Cleared) {
                                    this.checkRow1Hit();
                                }

                                if (!this.row2Cleared) {
                                    this.checkRow2Hit();
                                }

                                if (!this.row3Cleared) {
                                    this.checkRow3Hit();
                                }
                            }

                            // After 12 ticks the shot ends: the projectile resets, one shot is
                            // spent, hits from this shot become cleared rows, and the launch point
                            // resumes.
                            if (this.trackX <= -120) {
                                this.trackX = 0;
                                this.fallOffset = 0;
                                this.ballLaunched = false;
                                --this.shotsLeft;
                                this.recordHits();
                                this.moving = true;
                            }
                        }

                        if (this.slideOffset <= -100) {
                            this.slideDirection = 1;
                        }
                    } else {
                        if (this.moving) {
                            this.slideOffset += this.slideSpeeds[this.level];
                        }

                        if (this.ballLaunched) {
                            this.trackX -= 10;
                            this.fallOffset += this.fallSpeeds[this.level];
                            if (this.trackX >= -90 && this.trackX <= -70) {
                                if (!this.row1Cleared) {
                                    this.checkRow1Hit();
                                }

                                if (!this.row2Cleared) {
                                    this.checkRow2Hit();
                                }

                                if (!this.row3Cleared) {
                                    this.checkRow3Hit();
                                }
                            }

                            if (this.trackX <= -120) {
                                this.trackX = 0;
                                this.fallOffset = 0;
                                this.ballLaunched = false;
                                --this.shotsLeft;
                                this.recordHits();
                                this.moving = true;
                            }
                        }

                        if (this.slideOffset >= 0) {
                            this.slideDirection = 0;
                        }
                    }

                    // stageResult can become 0 only here, in the tick after recordHits() marks the
                    // last row.
                    if (this.row1Cleared && this.row2Cleared && this.row3Cleared) {
                        this.stageResult = 0;
                    }

                    // Play continues while not won and shots remain; otherwise the result mode
                    // starts with frameCounter at 0.
                    if (this.stageResult != 0 && this.shotsLeft > 0) {
                        break;
                    }

                    mode = 6;
                    this.frameCounter = 0;
                    break;
                case 6:
                    ++this.frameCounter;
                    // frameCounter is 1 only on the first result tick, so sound and score change
                    // once. A win adds the prize and 2 coins (capped at 100); a loss subtracts the
                    // prize, with score floored at 0.
                    if (this.stageResult == 0 && this.shotsLeft >= 0) {
                        if (this.frameCounter == 1) {
                            BoardScreen.playSound("minigameClear");
                        }

                        if (this.frameCounter == 1) {
                            GameView.score += this.prize;
                            this.screen.coins += 2;
                            if (this.screen.coins > 100) {
                                this.screen.coins = 100;
                            }
                        }
                    } else {
                        if (this.frameCounter == 1) {
                            BoardScreen.playSound("stageLose");
                        }

                        if (this.frameCounter == 1) {
                            GameView.score -= this.prize;
                            if (GameView.score < 0) {
                                GameView.score = 0;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            try {
                // An interrupted sleep is ignored and the loop continues.
                Thread.sleep(GameView.delays[GameView.difficulty]);
            } catch (Exception e) {
            }
        }

    }

    // Marks the first egg row as hit when the axe overlaps its box
    private boolean checkRow1Hit() {
        // The projectile is a point at x = 100 + trackX with a 10-unit height. It hits when x is
        // strictly inside 10..26 and either its top y or top + 10 is strictly inside 26..41
        // shifted by dodgeOffset. Example: at level 0, launched at slideOffset -90, at trackX -80,
        // x is 20 and y is 110 - 90 + 8 = 28, a hit when dodgeOffset is 0. A hit also resumes the
        // slide. Once set, the flag stays true until resetStage().
        if (100 + this.trackX > 10 && 100 + this.trackX < 26 && this.trackBaseY + this.fallOffset > 26 + this.dodgeOffset && this.trackBaseY + this.fallOffset < 41 + this.dodgeOffset || 100 + this.trackX > 10 && 100 + this.trackX < 26 && this.trackBaseY + this.fallOffset + 10 > 26 + this.dodgeOffset && this.trackBaseY + this.fallOffset + 10 < 41 + this.dodgeOffset) {
            this.row1Hit = true;
            this.moving = true;
        }

        return this.row1Hit;
    }

    /**
     * Same test as row 1, with the box at x 15..28 and y 56..71 plus dodgeOffset.
     */
    private boolean checkRow2Hit() {
        if (100 + this.trackX > 15 && 100 + this.trackX < 28 && this.trackBaseY + this.fallOffset > 56 + this.dodgeOffset && this.trackBaseY + this.fallOffset < 71 + this.dodgeOffset || 100 + this.trackX > 15 && 100 + this.trackX < 28 && this.trackBaseY + this.fallOffset + 10 > 56 + this.dodgeOffset && this.trackBaseY + this.fallOffset + 10 < 71 + this.dodgeOffset) {
            this.row2Hit = true;
            this.moving = true;
        }

        return this.row2Hit;
    }

    /**
     * Same test as row 1, with the box at x 10..26 and y 86..101 plus dodgeOffset.
     */
    private boolean checkRow3Hit() {
        if (100 + this.trackX > 10 && 100 + this.trackX < 26 && this.trackBaseY + this.fallOffset > 86 + this.dodgeOffset && this.trackBaseY + this.fallOffset < 101 + this.dodgeOffset || 100 + this.trackX > 10 && 100 + this.trackX < 26 && this.trackBaseY + this.fallOffset + 10 > 86 + this.dodgeOffset && this.trackBaseY + this.fallOffset + 10 < 101 + this.dodgeOffset) {
            this.row3Hit = true;
            this.moving = true;
        }

        return this.row3Hit;
    }

    /**
     * Runs after trackX has been reset to 0, so each check sees x = 100, outside every box; only
     * hit flags set during the flight carry into the cleared flags.
     */
    private void recordHits() {
        if (this.checkRow1Hit()) {
            this.row1Cleared = true;
        }

        if (this.checkRow2Hit()) {
            this.row2Cleared = true;
        }

        if (this.checkRow3Hit()) {
            this.row3Cleared = true;
        }

    }

    /**
     * Static scenery in three layers. First, a top strip of 60 copies stepped 2 units (4 pixels),
     * exactly 240 wide. Then the 10x8 tile grid from boardLayout at 30-pixel steps, filling
     * 240x300. Last, a column and scattered decoration drawn over the grid.
     */
    private void drawBoard(Graphics g) {
        int i;
        for(i = 0; i < 60; ++i) {
            g.drawImage(this.introImages[0], this.originX + (i << 1) * this.scale, this.originY, 0);
        }

        for(i = 0; i < 10; ++i) {
            for(int col = 0; col < 8; ++col) {
                g.drawImage(this.mtImages[this.boardLayout[i][col]], this.originX + col * 15 * this.scale, this.originY + i * 15 * this.scale, 0);
            }
        }

        // A column of alternating mtImages[21] and [20] at layout x 45, over the tiles from y 60
        // to 135.
        g.drawImage(this.mtImages[21], this.originX + 45 * this.scale, this.originY + 60 * this.scale, 0);
        g.drawImage(this.mtImages[20], this.originX + 45 * this.scale, this.originY + 75 * this.scale, 0);
        g.drawImage(this.mtImages[21], this.originX + 45 * this.scale, this.originY + 90 * this.scale, 0);
        g.drawImage(this.mtImages[20], this.originX + 45 * this.scale, this.originY + 105 * this.scale, 0);
        g.drawImage(this.mtImages[21], this.originX + 45 * this.scale, this.originY + 120 * this.scale, 0);
        g.drawImage(this.mtImages[20], this.originX + 45 * this.scale, this.originY + 135 * this.scale, 0);

        // Ten decoration rows, each with its own spacing per step, so the pieces spread unevenly
        // across the right side.
        for(i = 0; i < 10; ++i) {
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 60 * this.scale, this.originY + 85 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 65 * this.scale, this.originY + 87 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 67 * this.scale, this.originY + 90 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 12 * this.scale + 60 * this.scale, this.originY + 94 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 60 * this.scale, this.originY + 100 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 13 * this.scale + 65 * this.scale, this.originY + 107 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 66 * this.scale, this.originY + 114 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 9 * this.scale + 63 * this.scale, this.originY + 122 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 14 * this.scale + 63 * this.scale, this.originY + 124 * this.scale, 0);
            g.drawImage(this.backImages[2], this.originX + i * 10 * this.scale + 67 * this.scale, this.originY + 130 * this.scale, 0);
        }

    }

    /**
     * Black box with an inset outline, two corner pieces, a projectile icon and an info image,
     * placed relative to originX/originY; paint() uses it for the shot counter at (20, 5), 43x35.
     */
    private void drawPanel(int x, int y, int width, int height) {
        this.graphics.setColor(0);
        this.graphics.fillRect(this.originX + x, this.originY + y, width, height);
        this.graphics.setColor(219, 146, 85);
        this.graphics.drawRect(this.originX + x + 1, this.originY + y + 1, width - 3, height - 3);
        this.graphics.drawImage(GameView.itemImages[25], this.originX + x + 1, this.originY + y + 1, 0);
        // Subtracting the image size places this piece just inside the box's bottom-right corner.
        this.graphics.drawImage(GameView.itemImages[35], this.originX + x + width - 1 - GameView.itemImages[35].getWidth(), this.originY + y + height - 1 - GameView.itemImages[35].getHeight(), 0);
        this.graphics.drawImage(this.axImages[0], this.originX + x + 3, this.originY + y + height - this.axImages[0].getHeight(), 0);
        this.graphics.drawImage(this.infoImages[0], this.originX + x + 26, this.originY + y + 8, 0);
    }

    /**
     * result 0 is a win and 1 a loss: it picks dialog 2 or 0 and the title attackImages[result].
     * After frameCounter 3 it adds label attackImages[5 or 6] with the prize, and after 8 a win
     * also shows the coin line.
     */
    private void drawResult(int result) {
        if (result == 0) {
            this.screen.drawDialog(2);
        } else {
            this.screen.drawDialog(0);
        }

        this.graphics.drawImage(this.attackImages[result], this.originX + 120, this.originY + 108, 17);
        if (this.frameCounter > 3) {
            // A prize of 100 or more prints wider, so the label starts further left (48 units
            // instead of 55); a loss sits lower (label y 163, number 154) than a win (150, 144).
            if (this.prize >= 100) {
                if (result == 0) {
                    this.graphics.drawImage(this.attackImages[result + 5], this.originX + 48 * this.scale, this.originY + 150, 0);
                    BoardScreen.drawNumber(this.graphics, this.prize, 130, 144, 9);
                } else {
                    this.graphics.drawImage(this.attackImages[result + 5], this.originX + 48 * this.scale, this.originY + 163, 0);
                    BoardScreen.drawNumber(this.graphics, this.prize, 130, 154, 9);
                }
            } else if (result == 0) {
                this.graphics.drawImage(this.attackImages[result + 5], this.originX + 55 * this.scale, this.originY + 150, 0);
                BoardScreen.drawNumber(this.graphics, this.prize, 130, 144, 9);
            } else {
                this.graphics.drawImage(this.attackImages[result + 5], this.originX + 55 * this.scale, this.originY + 163, 0);
                BoardScreen.drawNumber(this.graphics, this.prize, 130, 154, 9);
            }
        }

        // Only a win mentions coins, matching the 2 coins run() adds on a win.
        if (this.frameCounter > 8 && result == 0) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("得到2枚硬币", this.originX + 120, this.originY + 179, 17);
        }

    }
}
