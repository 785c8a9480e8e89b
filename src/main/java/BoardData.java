/*
 * Runs a three-cup shuffle game: a marker is shown under one of three cups, the cups are lowered
 * over it and moved along a stage-specific path, and the player steps a pointer under one cup and
 * lifts it to gain or lose points and coins. The first paint() call starts a thread running run(),
 * which advances frame, the cup offsets and phase on each tick. paint() redraws from those same
 * fields and onKey() changes them from key codes, so all three work directly on the shared
 * instance state. A round moves through phase 0 or 1, then 2, 3, 8 and 6, and a hit leads to phase
 * 4, where continuing calls resetRound, raises stage by one up to 4 and returns to phase 0. The
 * outcome is written to GameView.score, the engine's coin total and, on leaving, GameView.state.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the same object drives its own animation thread. The Graphics handed to
 * the constructor is kept in a field and used by every draw method, including drawHand, drawResult
 * and drawMenu, which take no Graphics parameter of their own.
 */
final class BoardData
implements Runnable {
    /**
     * Ten rows of eight indexes into mtImages, with values 0 to 20 matching its 21 slots.
     * drawBoard draws each cell 15*scale px apart, so with scale 2 the grid covers 240 by 300 px
     * and ends exactly where paint's footer begins at originY + 300.
     */
    private int[][] tileMap = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 1, 2, 3}, {4, 5, 4, 5, 4, 6, 7, 8}, {9, 10, 9, 10, 9, 11, 12, 13}, {14, 15, 14, 15, 14, 15, 14, 15}, {16, 16, 16, 16, 16, 16, 16, 17}, {16, 16, 17, 16, 16, 16, 16, 16}, {18, 16, 16, 16, 16, 16, 16, 16}, {19, 19, 19, 19, 19, 19, 19, 19}, {20, 20, 20, 20, 20, 20, 20, 20}};
    /**
     * Offset added to every drawn coordinate except the reward numbers. The constructor leaves
     * originX at 0 and sets originY to -5, so the whole screen is drawn 5 px higher than its
     * nominal positions.
     */
    private int originX;
    private int originY;
    /**
     * Multiplier from logical units to pixels, set to 2 in the constructor and never changed. The
     * cup base positions of 30, 60 and 90 units therefore land at 60, 120 and 180 px.
     */
    private int scale;
    /**
     * Current step of the round, read by paint, onKey and run: 0 first screen, 1 explanation, 2
     * marker shown and cups lowered, 3 shuffle and then aiming, 8 lift, 6 result, 4 continue menu.
     * Phase 5 draws only the cleared background and footer.
     */
    private int phase;
    /**
     * Set to 7 by run once the current stage's shuffle has reached its last frame. paint shows the
     * pointer and onKey accepts aim keys only when it equals 7, and resetRound puts it back to 0
     * for the next round.
     */
    private int settled;
    /**
     * Index 0 to 4 that picks the shuffle path in run, the marker and win mapping in paint and,
     * for 4, the drawStage renderer. It is set from GameView.stage in the constructor and raised
     * by one per continued round, stopping at 4.
     */
    private int stage;
    /**
     * Source of the marker's starting slot; one instance serves every round.
     */
    Random random;
    /**
     * Three images: index 0 is tiled along the top by drawBoard, and indexes 1 and 2 alternate in
     * drawHand.
     */
    Image[] introImages;
    /**
     * A single image drawn three times, once per cup, at each cup's base position plus its
     * offsets.
     */
    Image[] cupImages;
    /**
     * Result and screen artwork: 0 and 1 head the hit and miss panels, 5 and 6 are their reward
     * labels, and 2 and 4 appear on the first screen. The constructor skips index 3.
     */
    Image[] attImages;
    /**
     * Tiles addressed by the tileMap values 0 to 20.
     */
    Image[] mtImages;
    Graphics graphics;
    /**
     * Null until the first paint call creates and starts it.
     */
    Thread thread;
    /**
     * Starting slot of the marker: 0 left, 1 middle, 2 right. The cup whose base matches that slot
     * covers it, so pick k is hidden under cup k + 1 and the win test asks where that cup ended
     * up.
     */
    private int pick;
    /**
     * Flipped between 0 and 1 on each phase 0 tick by run; set to 1 when a round starts and to 0
     * when the explanation returns to the first screen.
     */
    private int blink;
    /**
     * Tick counter of the current phase, raised once per run pass and zeroed at most phase
     * changes. The reveal timing, every shuffle step, the lift animation, the one-time scoring at
     * phase 6 and the delayed result texts all key off its value.
     */
    private int frame;
    /**
     * Offsets in logical units of cups 1, 2 and 3 from their base x of 30, 60 and 90 and base y of
     * 60. run changes them during phases 2 and 3, and paint multiplies them by scale when drawing.
     */
    private int offsetX1;
    private int offsetX2;
    private int offsetX3;
    private int offsetY1;
    private int offsetY2;
    private int offsetY3;
    /**
     * Pointer position relative to the middle slot. ballX moves in steps of 30 and is clamped to
     * -30, 0 or 30; ballY drops by 6 during the lift. The pointer is drawn at (60 + ballX, 103 +
     * ballY) units.
     */
    private int ballX;
    private int ballY;
    /**
     * Points added to or taken from GameView.score when a round is decided. It starts at 50 to 250
     * depending on the entry stage and grows by 50 with each resetRound, with no upper bound.
     */
    private int reward;
    /**
     * run's loop ends once this becomes true; it is not a private field, so it is set from outside
     * this class.
     */
    boolean stopped;
    /**
     * Outcome of the last reveal, written on phase 6 frame 1 by run and read by onKey to choose
     * between the continue menu and leaving.
     */
    private boolean won;
    /**
     * Highlighted row of the continue menu, 0 to continue and 1 to quit; stepping wraps in both
     * directions.
     */
    private byte selection;
    /**
     * Number of rounds started from the continue menu. onKey refuses a further continue at 10,
     * drawMenu greys that row at 10, and phase 0 shows a different label once it is above 0.
     */
    private byte challengeCount;
    /**
     * Owning screen that supplies the dialogs, fonts, overlay, frame drawing and the coin total
     * that rounds spend and earn.
     */
    private BoardScreen engine;

    /**
     * Fixes the stage and base reward from GameView.stage and loads every image this class draws.
     * Only the values 6, 26, 46, 66 and 86 are mapped; any other value leaves stage 0 and reward 0
     * as the field defaults.
     */
    BoardData(final Graphics graphics, final BoardScreen engine) {
        this.graphics = graphics;
        this.engine = engine;
        this.phase = 0;
        this.random = new Random();
        this.originX = 0;
        // With originY -5 and scale 2, tile row i starts at 30*i - 5 px, and the footer at originY
        // + 300 starts at 295 px.
        this.originY = -5;
        this.scale = 2;
        this.introImages = new Image[3];
        this.attImages = new Image[7];
        this.cupImages = new Image[1];
        this.mtImages = new Image[21];
        // For example GameView.stage 46 gives stage 2 and reward 150; a continue then makes it
        // stage 3 with reward 200, since resetRound adds 50.
        switch (GameView.stage) {
            case 6: {
                this.stage = 0;
                this.reward = 50;
                break;
            }
            case 26: {
                this.stage = 1;
                this.reward = 100;
                break;
            }
            case 46: {
                this.stage = 2;
                this.reward = 150;
                break;
            }
            case 66: {
                this.stage = 3;
                this.reward = 200;
                break;
            }
            case 86: {
                this.stage = 4;
                this.reward = 250;
                break;
            }
        }
        // One catch wraps all four loops, so the first image that fails to load stops the rest;
        // every later slot stays null, and MIDP's Graphics.drawImage throws NullPointerException
        // when handed a null image.
        try {
            for (int n = 0; n < this.introImages.length; ++n) {
                this.introImages[n] = Image.createImage("/m1intro".concat(String.valueOf(n)).concat(".png"));
            }
            for (int n = 0; n < this.attImages.length; ++n) {
                // Index 3 is skipped, so attImages[3] stays null; only indexes 0, 1, 2, 4, 5 and 6
                // are drawn by this class.
                if (n != 3) {
                    this.attImages[n] = Image.createImage("/att".concat(String.valueOf(n)).concat(".png"));
                }
            }
            for (int n = 0; n < this.cupImages.length; ++n) {
                this.cupImages[n] = Image.createImage("/m1cup".concat(String.valueOf(n)).concat(".png"));
            }
            for (int n = 0; n < this.mtImages.length; ++n) {
                this.mtImages[n] = Image.createImage("/m1mt".concat(String.valueOf(n)).concat(".png"));
            }
        }
        catch (Exception exception) {
            System.out.println("\ufffd\u0339\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
        }
    }

    /**
     * Prepares the next round after a continue by zeroing the marker slot, the pointer, every cup
     * offset, frame, blink, the result and the menu row, and raising reward by 50. Clearing
     * settled matters because phase 3 accepts aim keys and shows the pointer once settled is 7;
     * left set, the player could aim during the new shuffle. stage is raised by onKey, not here.
     */
    private void resetRound() {
        this.pick = 0;
        this.blink = 0;
        this.frame = 0;
        this.offsetX1 = 0;
        this.offsetX2 = 0;
        this.offsetX3 = 0;
        this.offsetY1 = 0;
        this.offsetY2 = 0;
        this.offsetY3 = 0;
        this.ballX = 0;
        this.ballY = 0;
        this.won = false;
        this.selection = 0;
        this.settled = 0;
        // No cap is applied: entering at stage 4 with 250, continues give 300, 350 and so on,
        // limited only by challengeCount stopping at 10.
        this.reward += 50;
    }

    /**
     * Draws one frame from the current phase and stage. Phases 0, 1 and 2 are drawn by the first
     * switch whatever the stage; phases 3 to 8 are drawn by the stage switch, which has inline
     * branches for stages 0 to 3 and hands stage 4 to drawStage. Every phase gets the cleared
     * background and footer first.
     */
    protected final void paint() {
        // Checked on every paint call: while the first slot of GameView.effectImages is non-null,
        // the engine's overlay is asked to unload its images.
        if (GameView.effectImages[0] != null) {
            this.engine.overlay.unloadImages();
        }
        Graphics graphics = this.graphics;
        BoardData boardData = this;
        if (graphics == null) {
            boardData.graphics = graphics;
        }
        // The animation thread is created lazily here, so run's counters do not start advancing
        // until the screen has been painted once; later calls find it non-null and reuse it.
        if (boardData.thread == null) {
            boardData.thread = new Thread(boardData);
            boardData.thread.start();
        }
        // Clears a 240 by 320 area, then builds the footer from three rectangles, each inset by
        // one more pixel than the last, and places the same item image near both ends at x 4 and
        // 233.
        graphics.setColor(255, 255, 255);
        graphics.fillRect(boardData.originX, boardData.originY, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(boardData.originX, boardData.originY + 300, 240, 30);
        graphics.setColor(11936768);
        graphics.fillRect(boardData.originX + 1, boardData.originY + 301, 238, 30);
        graphics.setColor(7143424);
        graphics.fillRect(boardData.originX + 2, boardData.originY + 302, 236, 30);
        graphics.drawImage(GameView.itemImages[36], boardData.originX + 4, boardData.originY + 304, 0);
        graphics.drawImage(GameView.itemImages[36], boardData.originX + 233, boardData.originY + 304, 0);
        // Phases 3 and above match no case here and pass straight to the stage switch below;
        // phases 0 to 2 match no case there, so each phase is drawn by exactly one of the two
        // switches.
        switch (boardData.phase) {
            case 0: {
                boardData.drawBoard(graphics);
                boardData.engine.drawDialog(0);
                graphics.setColor(16777215);
                // The first round shows attImages[2] at (120, 110) with a label below it. After a
                // continue it instead shows a cursor image at (63, 106), a label beside it and the
                // current challengeCount centred at y 145.
                if (boardData.challengeCount == 0) {
                    graphics.drawImage(boardData.attImages[2], boardData.originX + 120, boardData.originY + 115, 17);
                    graphics.drawString("\u627e\u86cb", boardData.originX + 120, boardData.originY + 148, 17);
                } else {
                    graphics.drawImage(GameView.cursorImages[7], boardData.originX + 13 + 25 * boardData.scale, boardData.originY + 25 + 43 * boardData.scale, 0);
                    graphics.drawString("\u4f7f\u75281\u4e2a", boardData.originX + 30 + 23 + 25 * boardData.scale, boardData.originY + 27 + 43 * boardData.scale, 0);
                    graphics.drawString(String.valueOf(boardData.challengeCount) + " \u6311\u6218", boardData.originX + 120, boardData.originY + 150, 17);
                }
                // attImages[4] is drawn at (195, 265) on both variants of the first screen.
                graphics.drawImage(boardData.attImages[4], boardData.originX + 195, boardData.originY + 270, 0);
                break;
            }
            case 1: {
                boardData.drawBoard(graphics);
                // The explanation uses dialog 1 and takes its body text from the engine's fonts;
                // onKey decides how this screen is left.
                boardData.engine.drawDialog(1);
                graphics.setColor(16777215);
                graphics.drawString("\u627e\u86cb", boardData.originX + 120, boardData.originY + 84, 17);
                boardData.engine.fonts.drawExplanation(graphics, 1);
                break;
            }
            case 2: {
                boardData.drawBoard(graphics);
                boardData.drawHand();
                // The marker sits at x = (30 + 30*pick)*scale, that is 60, 120 or 180 px for pick
                // 0, 1 and 2. run leaves phase 2 when frame reaches 26, so the marker is visible
                // from frame 10 through 25.
                if (boardData.frame >= 10 && boardData.frame <= 35) {
                    graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + boardData.pick * 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                }
                // Cups appear only after frame 15. run lowers each by 2 units on frames 15 to 25,
                // 22 units in all, taking them from y 60 to 82 units, just above the marker at 83,
                // so they close over it.
                if (boardData.frame <= 15) break;
                // Anchor 3 centres each cup image on its point; the three cups keep the same
                // offset-to-pixel rule in every later phase.
                graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
            }
        }
        // each stage maps the highlighted slot and the winning cup position differently
        switch (boardData.stage) {
            case 0: {
                switch (boardData.phase) {
                    // Stage 0 shuffle as drawn: the cups follow run's offsets, and the pointer
                    // image bgImages[29] is added under x 60 + ballX only once settled is 7, the
                    // same moment onKey starts accepting moves.
                    case 3: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        // Until the shuffle finishes, nothing below the cups is drawn.
                        if (boardData.settled != 7) break;
                        graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        break;
                    }
                    // The continue menu draws its own board and returns, so no result image
                    // lingers on that screen.
                    case 4: {
                        boardData.drawMenu();
                        return;
                    }
                    // Phase 5 returns here, leaving only the background and footer drawn earlier
                    // in this method.
                    case 5: {
                        return;
                    }
                    // Stage 0's result screen. The marker is drawn where stage 0's shuffle leaves
                    // cup pick + 1, so lifting that cup reveals it.
                    case 6: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Stage 0 ends with cup 1 in the middle, cup 2 left and cup 3 right, so
                        // pick 0 shows at 60 units, pick 1 at 30 and pick 2 at 90. Tracing pick 0
                        // through the three swaps: left, then right, right, and finally middle.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        // Each cup is skipped when its current x, base plus offset, equals the
                        // pointer's x of 60 + ballX, so the cup above the pointer looks lifted.
                        // With ballX -30 and stage 0's final offsetX2 of -30, cup 2 at 60 - 30 =
                        // 30 is the one left out.
                        if (30 + boardData.offsetX1 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        }
                        if (60 + boardData.offsetX2 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        }
                        if (90 + boardData.offsetX3 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        }
                        // Miss branch for stage 0, using the same pick and ballX pairs run uses
                        // for scoring: the pointer image alternates between tileImages 1 and 2 on
                        // even and odd frames, and the miss panel is drawn.
                        if (!(boardData.pick == 0 && boardData.ballX == 0 || boardData.pick == 1 && boardData.ballX == -30 || boardData.pick == 2 && boardData.ballX == 30)) {
                            graphics.drawImage(GameView.tileImages[1 + boardData.frame % 2], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            boardData.drawResult(1);
                            break;
                        }
                        // On a hit the pointer alternates between bgImages[11] and bgImages[24],
                        // the second drawn 6 px lower, then the hit panel is drawn over the board.
                        if (boardData.frame % 2 == 0) {
                            graphics.drawImage(GameView.bgImages[11], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        } else {
                            graphics.drawImage(GameView.bgImages[24], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale + 6, 3);
                        }
                        boardData.drawResult(0);
                        return;
                    }
                    // Lift step for stage 0. The cups and the marker are drawn as in the result
                    // screen, and the pointer rises as run takes 3 units off ballY on frames 1 and
                    // 2.
                    case 8: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        // Pointer image by frame: 0 uses bgImages[29], 1 and 2 use bgImages[1] and
                        // bgImages[2], and 3 to 5 use bgImages[25] to bgImages[27]; run switches
                        // to phase 6 after frame 5.
                        if (boardData.frame >= 3) {
                            graphics.drawImage(GameView.bgImages[boardData.frame + 22], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        if (boardData.frame == 0) {
                            graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        graphics.drawImage(GameView.bgImages[boardData.frame], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                    }
                }
                break;
            }
            case 1: {
                switch (boardData.phase) {
                    // Drawing during the shuffle is the same for every stage; only run's offsets
                    // differ, and stage 1's path reaches frame 31 before settled becomes 7.
                    case 3: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.settled != 7) break;
                        graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        break;
                    }
                    case 4: {
                        boardData.drawMenu();
                        return;
                    }
                    case 5: {
                        return;
                    }
                    case 6: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Stage 1 ends with cup 1 at 90 units, cup 2 at 60 and cup 3 at 30, so
                        // pick 0, 1 and 2 show at 90, 60 and 30. This is stage 0's layout followed
                        // by a rotation of all three cups.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        // The same lifted-cup test as every stage; only the marker placement and
                        // the win pairs change between stage blocks.
                        if (30 + boardData.offsetX1 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        }
                        if (60 + boardData.offsetX2 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        }
                        if (90 + boardData.offsetX3 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        }
                        // Stage 1 win pairs: pick 0 with ballX 30, pick 1 with 0 and pick 2 with
                        // -30. They must stay in step with run's stage 1 scoring, or the shown
                        // result would disagree with the score change.
                        if (!(boardData.pick == 0 && boardData.ballX == 30 || boardData.pick == 1 && boardData.ballX == 0 || boardData.pick == 2 && boardData.ballX == -30)) {
                            graphics.drawImage(GameView.tileImages[1 + boardData.frame % 2], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            boardData.drawResult(1);
                            break;
                        }
                        if (boardData.frame % 2 == 0) {
                            graphics.drawImage(GameView.bgImages[11], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        } else {
                            graphics.drawImage(GameView.bgImages[24], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale + 6, 3);
                        }
                        boardData.drawResult(0);
                        return;
                    }
                    case 8: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // The marker placement here has to match the stage 1 result branch above,
                        // so nothing moves when run switches from phase 8 to 6.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.frame >= 3) {
                            graphics.drawImage(GameView.bgImages[boardData.frame + 22], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        if (boardData.frame == 0) {
                            graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        graphics.drawImage(GameView.bgImages[boardData.frame], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                    }
                }
                break;
            }
            case 2: {
                switch (boardData.phase) {
                    // The shuffle picture for stage 2, which reaches settled at frame 34.
                    case 3: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.settled != 7) break;
                        graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        break;
                    }
                    case 4: {
                        boardData.drawMenu();
                        return;
                    }
                    case 5: {
                        return;
                    }
                    case 6: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Stage 2 ends with cup 1 at 30 units, cup 2 at 90 and cup 3 at 60, so
                        // pick 0, 1 and 2 show at 30, 90 and 60, and the winning ballX values are
                        // -30, 30 and 0.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        if (30 + boardData.offsetX1 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        }
                        if (60 + boardData.offsetX2 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        }
                        if (90 + boardData.offsetX3 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        }
                        // Stage 2 win pairs, matching run's stage 2 scoring.
                        if (!(boardData.pick == 0 && boardData.ballX == -30 || boardData.pick == 1 && boardData.ballX == 30 || boardData.pick == 2 && boardData.ballX == 0)) {
                            graphics.drawImage(GameView.tileImages[1 + boardData.frame % 2], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            boardData.drawResult(1);
                            break;
                        }
                        if (boardData.frame % 2 == 0) {
                            graphics.drawImage(GameView.bgImages[11], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        } else {
                            graphics.drawImage(GameView.bgImages[24], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale + 6, 3);
                        }
                        boardData.drawResult(0);
                        return;
                    }
                    case 8: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Same marker placement as the stage 2 result branch.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.frame >= 3) {
                            graphics.drawImage(GameView.bgImages[boardData.frame + 22], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        if (boardData.frame == 0) {
                            graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        graphics.drawImage(GameView.bgImages[boardData.frame], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                    }
                }
                break;
            }
            case 3: {
                switch (boardData.phase) {
                    // The shuffle picture for stage 3, which reaches settled at frame 44.
                    case 3: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.settled != 7) break;
                        graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        break;
                    }
                    case 4: {
                        boardData.drawMenu();
                        return;
                    }
                    case 5: {
                        return;
                    }
                    case 6: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Stage 3's last two slides bring the cups back to stage 0's final layout,
                        // cup 1 middle, cup 2 left and cup 3 right, which is why this block and
                        // its win pairs match stage 0's.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        if (30 + boardData.offsetX1 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        }
                        if (60 + boardData.offsetX2 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        }
                        if (90 + boardData.offsetX3 != 60 + boardData.ballX) {
                            graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        }
                        // Stage 3 win pairs, identical to stage 0's because the final layouts are
                        // identical.
                        if (!(boardData.pick == 0 && boardData.ballX == 0 || boardData.pick == 1 && boardData.ballX == -30 || boardData.pick == 2 && boardData.ballX == 30)) {
                            graphics.drawImage(GameView.tileImages[1 + boardData.frame % 2], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            boardData.drawResult(1);
                            break;
                        }
                        if (boardData.frame % 2 == 0) {
                            graphics.drawImage(GameView.bgImages[11], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                        } else {
                            graphics.drawImage(GameView.bgImages[24], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale + 6, 3);
                        }
                        boardData.drawResult(0);
                        return;
                    }
                    case 8: {
                        boardData.drawBoard(graphics);
                        boardData.drawHand();
                        // Same marker placement as the stage 3 result branch.
                        switch (boardData.pick) {
                            case 0: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 30 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 0 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(GameView.tileImages2[6], boardData.originX + 30 * boardData.scale + 60 * boardData.scale, boardData.originY + 83 * boardData.scale, 3);
                                break;
                            }
                        }
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 30 * boardData.scale + boardData.offsetX1 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY1 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 60 * boardData.scale + boardData.offsetX2 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY2 * boardData.scale, 3);
                        graphics.drawImage(boardData.cupImages[0], boardData.originX + 90 * boardData.scale + boardData.offsetX3 * boardData.scale, boardData.originY + 60 * boardData.scale + boardData.offsetY3 * boardData.scale, 3);
                        if (boardData.frame >= 3) {
                            graphics.drawImage(GameView.bgImages[boardData.frame + 22], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        if (boardData.frame == 0) {
                            graphics.drawImage(GameView.bgImages[29], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                            break;
                        }
                        graphics.drawImage(GameView.bgImages[boardData.frame], boardData.originX + 60 * boardData.scale + boardData.ballX * boardData.scale, boardData.originY + 103 * boardData.scale + boardData.ballY * boardData.scale, 3);
                    }
                }
                break;
            }
            // Stage 4 is drawn by drawStage, whose marker and win mapping equal stage 1's because
            // stage 4's shuffle ends with stage 1's closing rotation.
            case 4: {
                boardData.drawStage(graphics);
            }
        }
    }

    /**
     * Handles one key code for the current phase. Codes 49, 50, 52, 53 and 54 are the MIDP number
     * keys 1, 2, 4, 5 and 6 and 35 is the pound key; the negative codes are device key codes
     * handled alongside them. Phases 2, 5 and 8 take no keys, and phases 3 and 6 ignore keys until
     * run has finished their animation.
     */
    protected final void onKey(final int n) {
        switch (this.phase) {
            case 0: {
                // On the very first round entered at GameView.stage 6, any key on the first screen
                // opens the explanation rather than starting.
                if (GameView.stage == 6 && this.stage == 0) {
                    this.phase = 1;
                    return;
                }
                switch (n) {
                    // Starting a round: plays and loops the "mini1" sound, chooses the marker slot
                    // and moves to phase 2 with frame 0, so run's reveal timeline starts from its
                    // first tick.
                    case -5: 
                    case 53: {
                        BoardScreen.playSound("mini1");
                        BoardScreen.loopSound("mini1");
                        this.frame = 0;
                        this.blink = 1;
                        // The unsigned shift keeps the upper 16 bits, 0 to 65535, so the quotient
                        // by 21845 is 0 for values below 21845, 1 for values below 43690 and 2 for
                        // values below 65535.
                        this.pick = (this.random.nextInt() >>> 16 & 0xFFFF) / 21845;
                        this.phase = 2;
                        break;
                    }
                    // The pound key opens the explanation screen.
                    case 35: {
                        this.phase = 1;
                    }
                }
                return;
            }
            case 1: {
                // This test checks only GameView.stage, so whenever the game was entered at 6,
                // even after continues, any key on the explanation starts a round directly instead
                // of returning to the first screen.
                if (GameView.stage == 6) {
                    BoardScreen.playSound("mini1");
                    BoardScreen.loopSound("mini1");
                    this.frame = 0;
                    this.blink = 1;
                    this.pick = (this.random.nextInt() >>> 16 & 0xFFFF) / 21845;
                    this.phase = 2;
                    return;
                }
                switch (n) {
                    // For other entry stages these keys return to the first screen with frame and
                    // blink cleared and then fall into the default return; any other key is
                    // ignored.
                    case -8: 
                    case -5: 
                    case 35: 
                    case 53: {
                        this.phase = 0;
                        this.frame = 0;
                        this.blink = 0;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 3: {
                // Aim keys are refused until the shuffle has finished and settled is 7, so the
                // pointer cannot move mid-shuffle.
                if (this.settled != 7) break;
                switch (n) {
                    case -5: 
                    case 53: {
                        // Fire starts the lift with frame 0; the ballX held at this moment is the
                        // slot phase 6 judges.
                        this.phase = 8;
                        this.frame = 0;
                        break;
                    }
                    case -4: 
                    case 54: {
                        // Right step with a clamp: from 0 a press gives 30, and a further press
                        // gives 60, which is put back to 30.
                        this.ballX += 30;
                        if (this.ballX >= 30) {
                            this.ballX = 30;
                            break;
                        }
                        break;
                    }
                    case -3: 
                    case 52: {
                        // Left step with the same clamp at -30.
                        this.ballX -= 30;
                        if (this.ballX <= -30) {
                            this.ballX = -30;
                            break;
                        }
                        break;
                    }
                }
                return;
            }
            case 4: {
                switch (n) {
                    // Codes -1 and -2 step the row forwards and backwards with wrap-around; with
                    // only two rows each simply toggles between 0 and 1.
                    case -1: {
                        if (this.selection < 1) {
                            ++this.selection;
                            break;
                        }
                        this.selection = 0;
                        break;
                    }
                    case -2: {
                        if (this.selection > 0) {
                            --this.selection;
                            break;
                        }
                        this.selection = 1;
                        break;
                    }
                    case -5: 
                    case 53: {
                        // Continuing needs at least one coin and fewer than 10 continues,
                        // otherwise the press does nothing. It returns to phase 0, resets the
                        // round, moves to the next stage, spends one coin and counts the
                        // challenge.
                        if (this.selection == 0) {
                            if (this.engine.coins <= 0 || this.challengeCount >= 10) break;
                            this.phase = 0;
                            this.resetRound();
                            // stage stops at 4, so every further continue replays stage 4's
                            // shuffle while reward keeps rising.
                            if (this.stage < 4) {
                                ++this.stage;
                            }
                            this.engine.coins--;
                            ++this.challengeCount;
                            break;
                        }
                        // Quitting sets GameView.state to 10 and stops the shared music player.
                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                        break;
                    }
                    // Key 49 continues directly, with the same coin and count checks as the menu
                    // row; key 50 below quits directly.
                    case 49: {
                        if (this.engine.coins <= 0 || this.challengeCount >= 10) break;
                        this.phase = 0;
                        this.resetRound();
                        if (this.stage < 4) {
                            ++this.stage;
                        }
                        this.engine.coins--;
                        ++this.challengeCount;
                        break;
                    }
                    case 50: {
                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                    }
                }
                return;
            }
            case 6: {
                // The result screen ignores keys until frame passes 10, after run has applied the
                // score on frame 1 and drawResult has shown its delayed label and text.
                if (this.frame <= 10) break;
                switch (n) {
                    case -5: 
                    case 53: {
                        // Only a win leads to the continue menu. A loss sets GameView.state to 10
                        // and stops the music.
                        if (this.won) {
                            this.phase = 4;
                            return;
                        }
                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                    }
                    default: {
                        return;
                    }
                }
            }
            // Phase 2 has no key handling; run moves it to phase 3 when its frame reaches 26.
            case 2: 
        }
    }

    /**
     * Animation loop on the thread started by paint. Each pass first advances the
     * stage-independent phases, then applies the current stage's shuffle, scoring and lift logic,
     * then sleeps. Because phase 2 ends before the stage switch runs, the shuffle's first frame is
     * applied in the same pass that leaves phase 2.
     */
    public final void run() {
        while (!this.stopped) {
            switch (this.phase) {
                case 0: {
                    // The first screen only counts frames and flips blink.
                    ++this.frame;
                    this.blink = 1 - this.blink;
                    break;
                }
                case 1: {
                    ++this.frame;
                    break;
                }
                case 2: {
                    ++this.frame;
                    // Frames 15 to 25 inclusive lower every cup by 2 units: 11 steps, 22 units in
                    // total.
                    if (this.frame >= 15 && this.frame <= 25) {
                        this.offsetY1 += 2;
                        this.offsetY2 += 2;
                        this.offsetY3 += 2;
                    }
                    // Phase 2 lasts 26 ticks; frame is reset so each stage's shuffle counts from
                    // 1.
                    if (this.frame != 26) break;
                    this.phase = 3;
                    this.frame = 0;
                }
            }
            // higher stages add more shuffle moves before the cups settle
            switch (this.stage) {
                case 0: {
                    switch (this.phase) {
                        case 3: {
                            // The first move swaps cups 1 and 3 along a curve over frames 1 to 9:
                            // while offsetX1 is at most 30 cup 1 rises and cup 3 sinks, afterwards
                            // both reverse. offsetX1 goes 6, 12, 18, 24, then on frame 5 both
                            // blocks run (30, then 36), ending at 60 with offsetY1 back at 0 and
                            // offsetX3 at -60.
                            ++this.frame;
                            if (this.frame < 10) {
                                if (this.offsetX1 <= 30) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 -= 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 += 6;
                                }
                                if (this.offsetX1 >= 30 && this.offsetX1 < 60) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 += 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 -= 6;
                                }
                            }
                            // Frames 10 to 14 slide cup 3 from the left slot to the middle and cup
                            // 2 from the middle to the left, 30 units each.
                            if (this.frame >= 10 && this.frame < 15) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            // Frames 15 to 19 swap the middle and right cups, cup 1 from 90 to 60
                            // and cup 3 from 60 to 90, leaving cup 1 middle, cup 2 left and cup 3
                            // right.
                            if (this.frame >= 15 && this.frame < 20) {
                                this.offsetX1 -= 6;
                                this.offsetX3 += 6;
                            }
                            // From frame 20 settled is 7. frame keeps counting while the player
                            // aims; past 100000 it is set back to 60, which stays above every
                            // stage's last shuffle frame of 55, so no move replays and settled
                            // stays 7.
                            if (this.frame < 20) break;
                            this.settled = 7;
                            if (this.frame <= 100000) break;
                            this.frame = 60;
                            break;
                        }
                        // Result tick for stage 0, whose win pairs are where its shuffle leaves
                        // cup pick + 1. The sounds, the won flag and the score change are all
                        // guarded by frame == 1, so they happen once although this branch runs
                        // every tick.
                        case 6: {
                            ++this.frame;
                            if (this.pick == 0 && this.ballX == 0 || this.pick == 1 && this.ballX == -30 || this.pick == 2 && this.ballX == 30) {
                                if (this.frame == 1) {
                                    BoardScreen.playSound("minigameClear");
                                    this.won = true;
                                }
                                if (this.frame == 1) {
                                    // A hit adds reward to GameView.score and 2 coins, then caps
                                    // coins at 100: 99 coins become 100, not 101.
                                    GameView.score += this.reward;
                                    this.engine.coins += 2;
                                    if (this.engine.coins <= 100) break;
                                    this.engine.coins = 100;
                                    break;
                                }
                                break;
                            }
                            if (this.frame == 1) {
                                BoardScreen.playSound("stageLose");
                                this.won = false;
                            }
                            if (this.frame != 1) break;
                            // A miss subtracts reward and floors the score at 0: a score of 30
                            // losing 50 becomes 0.
                            GameView.score -= this.reward;
                            if (GameView.score >= 0) break;
                            GameView.score = 0;
                            break;
                        }
                        // Lift timing, shared by every stage: ballY drops by 3 on frames 1 and 2,
                        // and on frame 6 phase 6 begins with frame 0, so its frame == 1 scoring
                        // runs on the next pass.
                        case 8: {
                            ++this.frame;
                            if (this.frame >= 1 && this.frame < 3) {
                                this.ballY -= 3;
                            }
                            if (this.frame <= 5) break;
                            this.frame = 0;
                            this.phase = 6;
                        }
                    }
                    break;
                }
                case 1: {
                    switch (this.phase) {
                        case 3: {
                            ++this.frame;
                            if (this.frame < 10) {
                                if (this.offsetX1 <= 30) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 -= 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 += 6;
                                }
                                if (this.offsetX1 >= 30 && this.offsetX1 < 60) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 += 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 -= 6;
                                }
                            }
                            if (this.frame >= 10 && this.frame < 15) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 15 && this.frame < 20) {
                                this.offsetX1 -= 6;
                                this.offsetX3 += 6;
                            }
                            // Stage 1 keeps stage 0's three swaps and adds a rotation: frames 20
                            // to 23 slide cups 2 and 3 toward the middle with cup 1 raised, 24 to
                            // 26 cross them with cup 2 raised, and 27 to 30 carry cup 1 to the
                            // right and cup 3 to the left.
                            if (this.frame >= 20 && this.frame < 24) {
                                this.offsetY1 -= 3;
                                this.offsetX2 += 6;
                                this.offsetX3 -= 6;
                            }
                            if (this.frame >= 24 && this.frame < 27) {
                                this.offsetX1 += 2;
                                this.offsetY1 += 4;
                                this.offsetX2 += 2;
                                this.offsetY2 -= 4;
                                this.offsetX3 -= 4;
                            }
                            if (this.frame >= 27 && this.frame < 31) {
                                this.offsetX1 += 6;
                                this.offsetY2 += 3;
                                this.offsetX3 -= 6;
                            }
                            // From frame 31 the stage 1 shuffle is over, leaving cup 1 at 90
                            // units, cup 2 at 60 and cup 3 at 30; the same wrap at 100000 keeps
                            // frame bounded.
                            if (this.frame < 31) break;
                            this.settled = 7;
                            if (this.frame <= 100000) break;
                            this.frame = 60;
                            break;
                        }
                        case 6: {
                            ++this.frame;
                            // Stage 1 win pairs follow that layout: pick 0 with ballX 30, pick 1
                            // with 0 and pick 2 with -30, the same pairs paint's stage 1 branch
                            // tests.
                            if (this.pick == 0 && this.ballX == 30 || this.pick == 1 && this.ballX == 0 || this.pick == 2 && this.ballX == -30) {
                                if (this.frame == 1) {
                                    BoardScreen.playSound("minigameClear");
                                    this.won = true;
                                }
                                if (this.frame == 1) {
                                    GameView.score += this.reward;
                                    this.engine.coins += 2;
                                    if (this.engine.coins <= 100) break;
                                    this.engine.coins = 100;
                                    break;
                                }
                                break;
                            }
                            if (this.frame == 1) {
                                BoardScreen.playSound("stageLose");
                                this.won = false;
                            }
                            if (this.frame != 1) break;
                            GameView.score -= this.reward;
                            if (GameView.score >= 0) break;
                            GameView.score = 0;
                            break;
                        }
                        case 8: {
                            // Same lift timing as stage 0; only the pairs judged afterwards
                            // differ.
                            ++this.frame;
                            if (this.frame >= 1 && this.frame < 3) {
                                this.ballY -= 3;
                            }
                            if (this.frame <= 5) break;
                            this.frame = 0;
                            this.phase = 6;
                        }
                    }
                    break;
                }
                case 2: {
                    switch (this.phase) {
                        case 3: {
                            ++this.frame;
                            if (this.frame < 10) {
                                if (this.offsetX1 <= 30) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 -= 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 += 6;
                                }
                                if (this.offsetX1 >= 30 && this.offsetX1 < 60) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 += 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 -= 6;
                                }
                            }
                            if (this.frame >= 10 && this.frame < 15) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 15 && this.frame < 20) {
                                this.offsetX1 -= 6;
                                this.offsetX3 += 6;
                            }
                            if (this.frame >= 20 && this.frame < 24) {
                                this.offsetY1 -= 3;
                                this.offsetX2 += 6;
                                this.offsetX3 -= 6;
                            }
                            if (this.frame >= 24 && this.frame < 27) {
                                this.offsetX1 += 2;
                                this.offsetY1 += 4;
                                this.offsetX2 += 2;
                                this.offsetY2 -= 4;
                                this.offsetX3 -= 4;
                            }
                            // Stage 2 follows stage 1 through frame 26, then frames 27 to 29 shift
                            // all three cups with cup 3 raised, and frames 30 to 33 finish with
                            // cup 1 at 30 units, cup 2 at 90 and cup 3 at 60.
                            if (this.frame >= 27 && this.frame < 30) {
                                this.offsetX1 -= 4;
                                this.offsetX2 += 2;
                                this.offsetY2 += 4;
                                this.offsetX3 += 2;
                                this.offsetY3 -= 4;
                            }
                            if (this.frame >= 30 && this.frame < 34) {
                                this.offsetX1 -= 6;
                                this.offsetX2 += 6;
                                this.offsetY3 += 3;
                            }
                            // Stage 2's shuffle ends at frame 34.
                            if (this.frame < 34) break;
                            this.settled = 7;
                            if (this.frame <= 100000) break;
                            this.frame = 60;
                            break;
                        }
                        case 6: {
                            ++this.frame;
                            // Stage 2 win pairs: pick 0 with ballX -30, pick 1 with 30 and pick 2
                            // with 0.
                            if (this.pick == 0 && this.ballX == -30 || this.pick == 1 && this.ballX == 30 || this.pick == 2 && this.ballX == 0) {
                                if (this.frame == 1) {
                                    BoardScreen.playSound("minigameClear");
                                    this.won = true;
                                }
                                if (this.frame == 1) {
                                    GameView.score += this.reward;
                                    this.engine.coins += 2;
                                    if (this.engine.coins <= 100) break;
                                    this.engine.coins = 100;
                                    break;
                                }
                                break;
                            }
                            if (this.frame == 1) {
                                BoardScreen.playSound("stageLose");
                                this.won = false;
                            }
                            if (this.frame != 1) break;
                            GameView.score -= this.reward;
                            if (GameView.score >= 0) break;
                            GameView.score = 0;
                            break;
                        }
                        case 8: {
                            ++this.frame;
                            if (this.frame >= 1 && this.frame < 3) {
                                this.ballY -= 3;
                            }
                            if (this.frame <= 5) break;
                            this.frame = 0;
                            this.phase = 6;
                        }
                    }
                    break;
                }
                case 3: {
                    switch (this.phase) {
                        case 3: {
                            ++this.frame;
                            if (this.frame < 10) {
                                if (this.offsetX1 <= 30) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 -= 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 += 6;
                                }
                                if (this.offsetX1 >= 30 && this.offsetX1 < 60) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 += 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 -= 6;
                                }
                            }
                            if (this.frame >= 10 && this.frame < 15) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 15 && this.frame < 20) {
                                this.offsetX1 -= 6;
                                this.offsetX3 += 6;
                            }
                            if (this.frame >= 20 && this.frame < 24) {
                                this.offsetY1 -= 3;
                                this.offsetX2 += 6;
                                this.offsetX3 -= 6;
                            }
                            if (this.frame >= 24 && this.frame < 27) {
                                this.offsetX1 += 2;
                                this.offsetY1 += 4;
                                this.offsetX2 += 2;
                                this.offsetY2 -= 4;
                                this.offsetX3 -= 4;
                            }
                            if (this.frame >= 27 && this.frame < 30) {
                                this.offsetX1 -= 4;
                                this.offsetX2 += 2;
                                this.offsetY2 += 4;
                                this.offsetX3 += 2;
                                this.offsetY3 -= 4;
                            }
                            if (this.frame >= 30 && this.frame < 34) {
                                this.offsetX1 -= 6;
                                this.offsetX2 += 6;
                                this.offsetY3 += 3;
                            }
                            // Stage 3 extends stage 2 with two slides: frames 34 to 38 move cup 3
                            // from the middle to the right and cup 2 from the right to the middle,
                            // then 39 to 43 move cup 1 from the left to the middle and cup 2 on to
                            // the left.
                            if (this.frame >= 34 && this.frame < 39) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 39 && this.frame < 44) {
                                this.offsetX1 += 6;
                                this.offsetX2 -= 6;
                            }
                            // Stage 3 settles at frame 44 with stage 0's final layout, so it
                            // reuses stage 0's win pairs.
                            if (this.frame < 44) break;
                            this.settled = 7;
                            if (this.frame <= 100000) break;
                            this.frame = 60;
                            break;
                        }
                        case 6: {
                            ++this.frame;
                            // Stage 3 win pairs, equal to stage 0's.
                            if (this.pick == 0 && this.ballX == 0 || this.pick == 1 && this.ballX == -30 || this.pick == 2 && this.ballX == 30) {
                                if (this.frame == 1) {
                                    BoardScreen.playSound("minigameClear");
                                    this.won = true;
                                }
                                if (this.frame == 1) {
                                    GameView.score += this.reward;
                                    this.engine.coins += 2;
                                    if (this.engine.coins <= 100) break;
                                    this.engine.coins = 100;
                                    break;
                                }
                                break;
                            }
                            if (this.frame == 1) {
                                BoardScreen.playSound("stageLose");
                                this.won = false;
                            }
                            if (this.frame != 1) break;
                            GameView.score -= this.reward;
                            if (GameView.score >= 0) break;
                            GameView.score = 0;
                            break;
                        }
                        case 8: {
                            ++this.frame;
                            if (this.frame >= 1 && this.frame < 3) {
                                this.ballY -= 3;
                            }
                            if (this.frame <= 5) break;
                            this.frame = 0;
                            this.phase = 6;
                        }
                    }
                    break;
                }
                case 4: {
                    switch (this.phase) {
                        case 3: {
                            ++this.frame;
                            if (this.frame < 10) {
                                if (this.offsetX1 <= 30) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 -= 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 += 6;
                                }
                                if (this.offsetX1 >= 30 && this.offsetX1 < 60) {
                                    this.offsetX1 += 6;
                                    this.offsetY1 += 6;
                                    this.offsetX3 -= 6;
                                    this.offsetY3 -= 6;
                                }
                            }
                            if (this.frame >= 10 && this.frame < 15) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 15 && this.frame < 20) {
                                this.offsetX1 -= 6;
                                this.offsetX3 += 6;
                            }
                            if (this.frame >= 20 && this.frame < 24) {
                                this.offsetY1 -= 3;
                                this.offsetX2 += 6;
                                this.offsetX3 -= 6;
                            }
                            if (this.frame >= 24 && this.frame < 27) {
                                this.offsetX1 += 2;
                                this.offsetY1 += 4;
                                this.offsetX2 += 2;
                                this.offsetY2 -= 4;
                                this.offsetX3 -= 4;
                            }
                            if (this.frame >= 27 && this.frame < 30) {
                                this.offsetX1 -= 4;
                                this.offsetX2 += 2;
                                this.offsetY2 += 4;
                                this.offsetX3 += 2;
                                this.offsetY3 -= 4;
                            }
                            if (this.frame >= 30 && this.frame < 34) {
                                this.offsetX1 -= 6;
                                this.offsetX2 += 6;
                                this.offsetY3 += 3;
                            }
                            if (this.frame >= 34 && this.frame < 39) {
                                this.offsetX3 += 6;
                                this.offsetX2 -= 6;
                            }
                            if (this.frame >= 39 && this.frame < 44) {
                                this.offsetX1 += 6;
                                this.offsetX2 -= 6;
                            }
                            // Frames 44 to 54 repeat stage 1's closing rotation on stage 3's
                            // layout, ending with cup 1 at 90 units, cup 2 at 60 and cup 3 at 30;
                            // this is why stage 4 shares stage 1's win pairs.
                            if (this.frame >= 44 && this.frame < 48) {
                                this.offsetY1 -= 3;
                                this.offsetX2 += 6;
                                this.offsetX3 -= 6;
                            }
                            if (this.frame >= 48 && this.frame < 51) {
                                this.offsetX1 += 2;
                                this.offsetY1 += 4;
                                this.offsetX2 += 2;
                                this.offsetY2 -= 4;
                                this.offsetX3 -= 4;
                            }
                            if (this.frame >= 51 && this.frame < 55) {
                                this.offsetX1 += 6;
                                this.offsetX3 -= 6;
                                this.offsetY2 += 3;
                            }
                            // Stage 4 settles at frame 55, the longest shuffle of the five.
                            if (this.frame < 55) break;
                            this.settled = 7;
                            if (this.frame <= 100000) break;
                            this.frame = 60;
                            break;
                        }
                        case 6: {
                            ++this.frame;
                            // Stage 4 win pairs, which drawStage mirrors for drawing.
                            if (this.pick == 0 && this.ballX == 30 || this.pick == 1 && this.ballX == 0 || this.pick == 2 && this.ballX == -30) {
                                if (this.frame == 1) {
                                    BoardScreen.playSound("minigameClear");
                                    this.won = true;
                                }
                                if (this.frame == 1) {
                                    GameView.score += this.reward;
                                    this.engine.coins += 2;
                                    if (this.engine.coins <= 100) break;
                                    this.engine.coins = 100;
                                    break;
                                }
                                break;
                            }
                            if (this.frame == 1) {
                                BoardScreen.playSound("stageLose");
                                this.won = false;
                            }
                            if (this.frame != 1) break;
                            GameView.score -= this.reward;
                            if (GameView.score >= 0) break;
                            GameView.score = 0;
                            break;
                        }
                        // Same lift timing again.
                        case 8: {
                            ++this.frame;
                            if (this.frame >= 1 && this.frame < 3) {
                                this.ballY -= 3;
                            }
                            if (this.frame <= 5) break;
                            this.frame = 0;
                            this.phase = 6;
                        }
                    }
                }
            }
            // Tick length comes from GameView.delays indexed by GameView.difficulty; an exception
            // from sleep is swallowed and the loop carries on.
            try {
                Thread.sleep(GameView.delays[GameView.difficulty]);
            }
            catch (final Exception exception) {
            }
        }
    }

    /**
     * Draws the backdrop: 60 copies of introImages[0] along the top edge, 2*scale = 4 px apart
     * from x 0 to 236, then the tileMap grid on top of them.
     */
    private void drawBoard(final Graphics graphics) {
        for (int i = 0; i < 60; ++i) {
            graphics.drawImage(this.introImages[0], this.originX + (i << 1) * this.scale, this.originY, 0);
        }
        for (int i = 0; i < 10; ++i) {
            // Cell (i, j) goes to x = 15*scale*j and y = 15*scale*i, giving 30 px cells at scale
            // 2.
            for (int j = 0; j < 8; ++j) {
                graphics.drawImage(this.mtImages[this.tileMap[i][j]], this.originX + j * 15 * this.scale, this.originY + i * 15 * this.scale, 0);
            }
        }
    }

    /**
     * Alternates two images with frame: on frames divisible by 4, introImages[2] at x 164,
     * otherwise introImages[1] at x 162, so the rhythm follows whatever phase's counter is
     * running.
     */
    private void drawHand() {
        if (this.frame % 4 == 0) {
            this.graphics.drawImage(this.introImages[2], this.originX + 164, this.originY, 0);
            return;
        }
        this.graphics.drawImage(this.introImages[1], this.originX + 162, this.originY, 0);
    }

    /**
     * Stage 4's renderer for phases 3 to 8. It repeats paint's inline branches but with stage 1's
     * marker and win mapping, because stage 4's shuffle ends in stage 1's layout.
     */
    private void drawStage(final Graphics graphics) {
        switch (this.phase) {
            case 3: {
                this.drawBoard(graphics);
                this.drawHand();
                graphics.drawImage(this.cupImages[0], this.originX + 30 * this.scale + this.offsetX1 * this.scale, this.originY + 60 * this.scale + this.offsetY1 * this.scale, 3);
                graphics.drawImage(this.cupImages[0], this.originX + 60 * this.scale + this.offsetX2 * this.scale, this.originY + 60 * this.scale + this.offsetY2 * this.scale, 3);
                graphics.drawImage(this.cupImages[0], this.originX + 90 * this.scale + this.offsetX3 * this.scale, this.originY + 60 * this.scale + this.offsetY3 * this.scale, 3);
                if (this.settled != 7) break;
                graphics.drawImage(GameView.bgImages[29], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                break;
            }
            case 4: {
                this.drawMenu();
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                this.drawBoard(graphics);
                this.drawHand();
                // pick 0 is drawn at 90 units, pick 1 at 60 and pick 2 at 30, where cups 1, 2 and
                // 3 finish in stage 4.
                switch (this.pick) {
                    case 0: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 60 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                    case 1: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 30 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                    case 2: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 0 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                }
                // The cup whose current x equals the pointer's x is left out, so it appears
                // lifted.
                if (30 + this.offsetX1 != 60 + this.ballX) {
                    graphics.drawImage(this.cupImages[0], this.originX + 30 * this.scale + this.offsetX1 * this.scale, this.originY + 60 * this.scale + this.offsetY1 * this.scale, 3);
                }
                if (60 + this.offsetX2 != 60 + this.ballX) {
                    graphics.drawImage(this.cupImages[0], this.originX + 60 * this.scale + this.offsetX2 * this.scale, this.originY + 60 * this.scale + this.offsetY2 * this.scale, 3);
                }
                if (90 + this.offsetX3 != 60 + this.ballX) {
                    graphics.drawImage(this.cupImages[0], this.originX + 90 * this.scale + this.offsetX3 * this.scale, this.originY + 60 * this.scale + this.offsetY3 * this.scale, 3);
                }
                // Win pairs must match run's stage 4 scoring: pick 0 with ballX 30, pick 1 with 0
                // and pick 2 with -30.
                if (!(this.pick == 0 && this.ballX == 30 || this.pick == 1 && this.ballX == 0 || this.pick == 2 && this.ballX == -30)) {
                    graphics.drawImage(GameView.tileImages[1 + this.frame % 2], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                    this.drawResult(1);
                    break;
                }
                if (this.frame % 2 == 0) {
                    graphics.drawImage(GameView.bgImages[11], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                } else {
                    graphics.drawImage(GameView.bgImages[24], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale + 6, 3);
                }
                this.drawResult(0);
                return;
            }
            // Lift step for stage 4, with the same marker placement as its result screen and the
            // same frame-indexed pointer images as the other stages.
            case 8: {
                this.drawBoard(graphics);
                this.drawHand();
                switch (this.pick) {
                    case 0: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 60 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                    case 1: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 30 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                    case 2: {
                        graphics.drawImage(GameView.tileImages2[6], this.originX + 30 * this.scale + 0 * this.scale, this.originY + 83 * this.scale, 3);
                        break;
                    }
                }
                graphics.drawImage(this.cupImages[0], this.originX + 30 * this.scale + this.offsetX1 * this.scale, this.originY + 60 * this.scale + this.offsetY1 * this.scale, 3);
                graphics.drawImage(this.cupImages[0], this.originX + 60 * this.scale + this.offsetX2 * this.scale, this.originY + 60 * this.scale + this.offsetY2 * this.scale, 3);
                graphics.drawImage(this.cupImages[0], this.originX + 90 * this.scale + this.offsetX3 * this.scale, this.originY + 60 * this.scale + this.offsetY3 * this.scale, 3);
                if (this.frame >= 3) {
                    graphics.drawImage(GameView.bgImages[this.frame + 22], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                    return;
                }
                if (this.frame == 0) {
                    graphics.drawImage(GameView.bgImages[29], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                    return;
                }
                graphics.drawImage(GameView.bgImages[this.frame], this.originX + 60 * this.scale + this.ballX * this.scale, this.originY + 103 * this.scale + this.ballY * this.scale, 3);
                break;
            }
        }
    }

    /**
     * Draws the result panel, n 0 for a hit and 1 for a miss. The dialog and attImages[n] appear
     * at once; from frame 4 the label attImages[n + 5] and the reward number follow, and from
     * frame 9 a hit also gets an extra line of text. Phase 6's frame counter drives both delays.
     */
    private void drawResult(final int n) {
        if (n == 0) {
            this.engine.drawDialog(2);
        } else {
            this.engine.drawDialog(0);
        }
        this.graphics.drawImage(this.attImages[n], this.originX + 120, this.originY + 108, 17);
        if (this.frame > 3) {
            // A reward of 100 or more moves the label left, from 55*scale = 110 to 48*scale = 96
            // px, while the number stays at x 130: reward 50 uses 110, reward 150 uses 96. A miss
            // draws the label 13 px and the number 10 px lower than a hit.
            if (this.reward >= 100) {
                if (n == 0) {
                    this.graphics.drawImage(this.attImages[n + 5], this.originX + 48 * this.scale, this.originY + 150, 0);
                    BoardScreen.drawNumber(this.graphics, this.reward, 130, 144, 9);
                } else {
                    this.graphics.drawImage(this.attImages[n + 5], this.originX + 48 * this.scale, this.originY + 163, 0);
                    BoardScreen.drawNumber(this.graphics, this.reward, 130, 154, 9);
                }
            } else if (n == 0) {
                this.graphics.drawImage(this.attImages[n + 5], this.originX + 55 * this.scale, this.originY + 150, 0);
                BoardScreen.drawNumber(this.graphics, this.reward, 130, 144, 9);
            } else {
                this.graphics.drawImage(this.attImages[n + 5], this.originX + 55 * this.scale, this.originY + 163, 0);
                BoardScreen.drawNumber(this.graphics, this.reward, 130, 154, 9);
            }
        }
        // The extra white line appears only on hits, matching the 2 coins run adds on frame 1.
        if (this.frame > 8 && n == 0) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("\u5f97\u52302\u679a\u786c\u5e01", this.originX + 120, this.originY + 179, 17);
        }
    }

    /**
     * Draws the continue menu over the board: a frame from the engine, the coin counter, a black
     * bar behind the selected row, the heading and both row labels.
     */
    private void drawMenu() {
        this.drawBoard(this.graphics);
        this.drawHand();
        this.engine.drawFrame(52, 64, 136, 160);
        this.engine.fonts.drawCoinCounter(this.graphics, this.originX + 100, this.originY + 104);
        this.graphics.setColor(0);
        // The bar's y is originY + 153 plus selection times (GameScreen.lineHeight + 6), so its
        // row step follows the font's line height while the labels below sit at the fixed offsets
        // originY + 155 and originY + 182.
        this.graphics.fillRect(this.originX + 20 + 28 + 10, this.originY + 58 + 35 + 60 + this.selection * (GameScreen.lineHeight + 6), 124, GameScreen.lineHeight + 6);
        this.graphics.setColor(16777215);
        this.graphics.drawString("\u8fde\u7eed\u6311\u6218", this.originX + 120, this.originY + 40 + 36 - 2, 17);
        this.graphics.drawString("2.\u4e0d\u73a9\u4e86", this.originX + 120, this.originY + 80 + 36 + 66, 17);
        // Row 1 is drawn white while challengeCount is below 10 and in grey from 10 on, the same
        // limit at which onKey refuses to continue.
        if (this.challengeCount < 10) {
            this.graphics.drawString("1.\u6311\u6218", this.originX + 120, this.originY + 60 + 36 + 59, 17);
            return;
        }
        this.graphics.setColor(10790052);
        this.graphics.drawString("1.\u6311\u6218", this.originX + 120, this.originY + 60 + 36 + 59, 17);
    }
}
