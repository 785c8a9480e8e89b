/*
 * Runs an egg-toss minigame in which a sprite slides across the bottom, a power bar is set, and an
 * egg flies upward toward a randomly placed hole. A background thread, started on the first paint,
 * runs the static state and the round counters forward. paint draws the current state, and
 * handleKey moves between states on input. A round goes from the intro screen (0) or the help
 * screen (1) to the sliding launcher (2), the swinging power bar (3), the flight (8) and the
 * result (6), and a win can open the continue menu (4). Positions are kept in a 120-unit-wide
 * logical field, multiplied by scale and shifted by offsetX/offsetY only when drawn.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MiniGame implements Runnable {
    /**
     * Tile indices into mtImages, 10 rows by 8 columns. drawBoard draws each one as a 15-unit
     * square, so at scale 2 the grid covers 240 by 300 pixels. Every value must stay below 28, the
     * length of mtImages.
     */
    private int[][] mapData = {
        {0, 0, 0, 0, 0, 1, 2, 3},
        {4, 5, 4, 5, 4, 6, 7, 8},
        {9, 10, 9, 10, 9, 11, 12, 13},
        {14, 15, 16, 16, 14, 15, 17, 18},
        {19, 19, 19, 19, 19, 19, 19, 19},
        {19, 19, 19, 19, 19, 19, 19, 19},
        {19, 19, 19, 19, 19, 19, 19, 19},
        {19, 19, 19, 19, 19, 19, 19, 19},
        {21, 22, 23, 22, 24, 21, 22, 24},
        {25, 26, 26, 27, 26, 26, 25, 27}};
    /**
     * Pixel shift added to every drawn position after logical units are scaled. The constructor
     * sets offsetY to -5, which lifts the whole screen 5 pixels.
     */
    private int offsetX;
    private int offsetY;
    private int scale;
    /**
     * Static, so every instance shares it and each new constructor resets it to 0. run, paint and
     * handleKey all branch on it.
     */
    private static int state;
    /**
     * Created and started lazily by the first paint call.
     */
    Thread thread;
    Graphics graphics;
    Random random;
    Image[] introImages;
    Image[] holeImages;
    Image[] eggImages;
    Image[] attImages;
    Image[] mtImages;
    /**
     * Launcher step in logical units per tick, indexed by level. Level is capped at 4, so the
     * index stays in range.
     */
    private int[] speeds = {5, 5, 5, 6, 7};
    private int level;
    private int holeX;
    private int holeY;
    private int blink;
    /**
     * Frame counter. It is zeroed on entering states 2 and 3 and is not advanced in states 3 or 8,
     * so it reads 1 on the first tick of state 6.
     */
    private int tick;
    /**
     * Horizontal offset of the launcher and egg from the field centre at 60.
     */
    private int ballOffset;
    /**
     * Runs from 0 down to -24 and back; barLength is always its negation.
     */
    private int barOffset;
    private int barLength;
    private int xDir;
    private int yDir;
    /**
     * Egg's vertical offset from its start, growing more negative as it rises.
     */
    private int dropOffset;
    /**
     * Points added to or taken from GameView.score when the round ends.
     */
    private int bet;
    /**
     * Result of the most recent checkHit call.
     */
    private boolean hit;
    /**
     * The run loop exits once this is true.
     */
    boolean stopped;
    /**
     * Highlighted continue-menu row, 0 or 1.
     */
    private byte selected;
    /**
     * Continues bought with coins; no more are allowed once it reaches 10.
     */
    private byte challenges;
    private BoardScreen gameScreen;

    /**
     * Clears the per-round positions and counters and raises the stake by 50. For example, a
     * stage-31 game goes from 100 to 150 on its first continue. Only the continue menu calls it.
     */
    private void resetRound() {
        holeY = holeX = 0;
        tick = blink = 0;
        barLength = barOffset = ballOffset = 0;
        xDir = yDir = 1;
        dropOffset = 0;
        hit = false;
        bet += 50;
    }

    /**
     * Stage 11, 31, 51, 71 or 91 picks level 0 to 4 and a bet of 50 to 250. Any other stage leaves
     * both at their default of 0.
     */
    MiniGame(Graphics graphics, BoardScreen gameScreen) {
        this.graphics = graphics;
        this.gameScreen = gameScreen;
        state = 0;
        this.random = new Random();
        this.offsetX = 0;
        this.offsetY = -5;
        this.scale = 2;
        this.introImages = new Image[2];
        this.attImages = new Image[7];
        this.holeImages = new Image[3];
        this.eggImages = new Image[2];
        this.mtImages = new Image[28];
        this.xDir = this.yDir = 1;
        switch(GameView.stage) {
            case 11:
                this.level = 0;
                this.bet = 50;
                break;
            case 31:
                this.level = 1;
                this.bet = 100;
                break;
            case 51:
                this.level = 2;
                this.bet = 150;
                break;
            case 71:
                this.level = 3;
                this.bet = 200;
                break;
            case 91:
                this.level = 4;
                this.bet = 250;
        }

        // A single try covers every load, so the first image that fails stops all later loads and
        // leaves their slots null.
        try {
            int i;
            for(i = 0; i < this.introImages.length; ++i) {
                this.introImages[i] = Image.createImage((new StringBuffer()).append("/m2intro").append(i).append(".png").toString());
            }

            // index 3 has no image
            for(i = 0; i < this.attImages.length; ++i) {
                if(i != 3) {
                    this.attImages[i] = Image.createImage((new StringBuffer()).append("/att").append(i).append(".png").toString());
                }
            }

            for(i = 0; i < this.holeImages.length; ++i) {
                this.holeImages[i] = Image.createImage((new StringBuffer()).append("/m2hole").append(i).append(".png").toString());
            }

            for(i = 0; i < this.eggImages.length; ++i) {
                this.eggImages[i] = Image.createImage((new StringBuffer()).append("/m2egg").append(i).append(".png").toString());
            }

            for(i = 0; i < this.mtImages.length; ++i) {
                this.mtImages[i] = Image.createImage((new StringBuffer()).append("/m2mt").append(i).append(".png").toString());
            }

        } catch (Exception e) {
            System.out.println("\ufffd\u0339\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
        }
    }

    /**
     * Draws one frame for the current state. The first call also starts the thread that runs run,
     * so nothing animates until painting begins.
     */
    protected final void paint() {
        // Frees the overlay's images while effectImages[0] is still loaded.
        if(GameView.effectImages[0] != null) {
            this.gameScreen.overlay.unloadImages();
        }

        Graphics current = this.graphics;
        MiniGame game;
        if((game = this).graphics == null) {
            game.graphics = current;
        }

        if(game.thread == null) {
            game.thread = new Thread(game);
            game.thread.start();
        }

        Graphics g = game.graphics;
        // Clears the screen to white, then paints a 240-wide strip from y 300. Its three nested
        // fills leave a one-pixel ring in each of the first two colours, and a marker image sits
        // near each end.
        current.setColor(255, 255, 255);
        game.graphics.fillRect(game.offsetX, game.offsetY, 240, 320);
        g.setColor(0);
        g.fillRect(game.offsetX, game.offsetY + 300, 240, 30);
        g.setColor(11936768);
        g.fillRect(game.offsetX + 1, game.offsetY + 301, 238, 30);
        g.setColor(7143424);
        g.fillRect(game.offsetX + 2, game.offsetY + 302, 236, 30);
        g.drawImage(GameView.itemImages[36], game.offsetX + 4, game.offsetY + 300 + 4, 0);
        g.drawImage(GameView.itemImages[36], game.offsetX + 240 - 7, game.offsetY + 300 + 4, 0);
        // Anchor values follow MIDP Graphics: 0 is top-left, 17 is HCENTER|TOP, 3 centres the
        // image on the point, and 33 is HCENTER|BOTTOM.
        switch(state) {
            case 0:
                game.drawBoard(g);
                game.gameScreen.drawDialog(0);
                g.setColor(16777215);
                // Before any continue, the start prompt shows. Afterwards the screen shows a cost
                // image, a label and the number of continues used.
                if(game.challenges == 0) {
                    g.drawImage(game.attImages[2], game.offsetX + 60 * game.scale, game.offsetY + 55 * game.scale, 17);
                    g.drawString("\u6254\u86cb", game.offsetX + 120, game.offsetY + 148, 17);
                } else {
                    g.drawImage(GameView.cursorImages[7], game.offsetX + 13 + 25 * game.scale, game.offsetY + 25 + 43 * game.scale, 0);
                    g.drawString("使用1个", game.offsetX + 35 + 23 + 25 * game.scale, game.offsetY + 27 + 43 * game.scale, 0);
                    g.drawString((new StringBuffer()).append(game.challenges).append(" 挑战").toString(), game.offsetX + 120, game.offsetY + 150, 17);
                }

                g.drawImage(game.attImages[4], game.offsetX + 195, game.offsetY + 270, 0);
                return;
            case 1:
                game.drawBoard(g);
                game.gameScreen.drawDialog(1);
                g.setColor(16777215);
                g.drawString("\u6254\u86cb", game.offsetX + 120, game.offsetY + 92 - 8, 17);
                game.gameScreen.fonts.drawExplanation(g, 2);
                return;
            case 2:
                game.drawBoard(g);
                // The hole is drawn at its random position, and the launcher at x 60+ballOffset, y
                // 125, in logical units.
                g.drawImage(game.holeImages[0], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale, 3);
                g.drawImage(GameView.bgImages[27], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale, 3);
                return;
            case 3:
                game.drawBoard(g);
                g.drawImage(game.holeImages[0], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale, 3);
                g.drawImage(GameView.bgImages[27], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale, 3);
                g.setColor(255, 0, 0);
                // The bar sits 10 units right of the launcher unless that would pass the 120-unit
                // edge, which happens once ballOffset >= 47; then it moves 12 units left. Its top
                // is 138+barOffset and its height is barLength, so the bottom stays at 138 while
                // the bar grows upward.
                if(60 + game.ballOffset + 10 + 3 >= 120) {
                    g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale - 12 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
                    return;
                }

                g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale + 10 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
                return;
            case 4:
                MiniGame screen = game;
                game.drawBoard(game.graphics);
                screen.gameScreen.drawFrame(52, 64, 136, 160);
                screen.gameScreen.fonts.drawCoinCounter(screen.graphics, screen.offsetX + 100, screen.offsetY + 104);
                screen.graphics.setColor(0);
                // Highlight band for the selected row, placed one line height plus 6 pixels lower
                // per index.
                screen.graphics.fillRect(screen.offsetX + 20 + 28 + 10, screen.offsetY + 58 + 35 + 60 + screen.selected * (GameScreen.lineHeight + 6), 124, GameScreen.lineHeight + 6);
                screen.graphics.setColor(16777215);
                screen.graphics.drawString("\u8fde\u7eed\u6311\u6218", screen.offsetX + 120, screen.offsetY + 40 + 36 - 2, 17);
                screen.graphics.drawString("2.不玩了", screen.offsetX + 120, screen.offsetY + 80 + 36 + 66, 17);
                // Option 1 turns grey once 10 continues are used, the same limit at which
                // handleKey refuses it.
                if(screen.challenges < 10) {
                    screen.graphics.drawString("1.挑战", screen.offsetX + 120, screen.offsetY + 60 + 36 + 59, 17);
                } else {
                    screen.graphics.setColor(10790052);
                    screen.graphics.drawString("1.挑战", screen.offsetX + 120, screen.offsetY + 60 + 36 + 59, 17);
                    return;
                }
                break;
            case 6:
                game.drawBoard(g);
                g.drawImage(game.holeImages[0], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale, 3);
                // On a hit, the launcher image alternates every tick and the hole shows raised
                // frames on ticks 1 and 2. On a miss, the egg stays where its flight ended.
                if(game.hit) {
                    if(game.tick % 2 == 0) {
                        g.drawImage(GameView.bgImages[11], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale, 3);
                    } else {
                        g.drawImage(GameView.bgImages[24], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale + 6, 3);
                    }

                    switch(game.tick) {
                        case 1:
                            g.drawImage(game.holeImages[1], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale - 12 * game.scale, 3);
                            break;
                        case 2:
                            g.drawImage(game.holeImages[2], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale - 4 * game.scale, 3);
                    }

                    game.drawCoin(0);
                } else {
                    g.drawImage(game.holeImages[0], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale, 3);
                    // Bottom-anchored at 123+dropOffset, so the egg image moves up as dropOffset
                    // falls.
                    g.drawImage(game.eggImages[1], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 123 * game.scale + game.dropOffset * game.scale, 33);
                    g.drawImage(GameView.tileImages[1 + game.tick % 2], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale + 6, 3);
                    game.drawCoin(1);
                }

                g.setColor(255, 0, 0);
                if(60 + game.ballOffset + 10 + 3 >= 120) {
                    g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale - 12 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
                    return;
                }

                g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale + 10 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
                return;
            case 8:
                game.drawBoard(g);
                g.drawImage(game.holeImages[0], game.offsetX + game.holeX * game.scale, game.offsetY + game.holeY * game.scale, 3);
                g.drawImage(game.eggImages[0], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 123 * game.scale + game.dropOffset * game.scale, 33);
                g.drawImage(GameView.bgImages[27], game.offsetX + 60 * game.scale + game.ballOffset * game.scale, game.offsetY + 125 * game.scale, 3);
                g.setColor(255, 0, 0);
                if(60 + game.ballOffset + 10 + 3 >= 120) {
                    g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale - 12 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
                    return;
                }

                g.fillRect(game.offsetX + 60 * game.scale + game.ballOffset * game.scale + 10 * game.scale, game.offsetY + 138 * game.scale + game.barOffset * game.scale, 3 * game.scale, game.barLength * game.scale);
        }

    }

    /**
     * Confirm is -5 or '5', '#' opens help, -1 and -2 move the menu selection, and '1' or '2' pick
     * a menu row directly. Any key a state's switch does not list does nothing.
     */
    protected final void handleKey(int keyCode) {
        switch(state) {
            case 0:
                // On stage 11, while level is still 0 (no continue yet), any key opens help first.
                // From help on stage 11, any key starts play.
                if(GameView.stage == 11 && this.level == 0) {
                    state = 1;
                    return;
                }
                switch(keyCode) {
                    case -5:
                    case '5':
                        BoardScreen.playSound("mini2");
                        BoardScreen.loopSound("mini2");
                        this.tick = 0;
                        this.blink = 1;
                        state = 2;
                        // place the hole at a random position
                        this.holeX = ((this.random.nextInt() >>> 16 & '\uffff') / 819) + 20;
                        // The top 16 bits give 0 to 65535. Dividing by 819 gives 0 to 80 and by
                        // 1638 gives 0 to 40, so holeX falls in 20 to 100 and holeY in 60 to 100
                        // logical units.
                        this.holeY = ((this.random.nextInt() >>> 16 & '\uffff') / 1638) + 60;
                        return;
                    case '#':
                        state = 1;
                        return;
                }
                break;
            case 1:
                if(GameView.stage == 11) {
                    BoardScreen.playSound("mini2");
                    BoardScreen.loopSound("mini2");
                    this.tick = 0;
                    this.blink = 1;
                    state = 2;
                    this.holeX = ((this.random.nextInt() >>> 16 & '\uffff') / 819) + 20;
                    this.holeY = ((this.random.nextInt() >>> 16 & '\uffff') / 1638) + 60;
                    return;
                }
                switch(keyCode) {
                    case -8:
                    case -5:
                    case '#':
                    case '5':
                        state = 0;
                        this.blink = this.tick = 0;
                        return;
                }
                break;
            case 2:
                switch(keyCode) {
                    case -5:
                    case '5':
                        // Freezes the launcher at its current ballOffset and starts the power bar.
                        // tick is zeroed here so that state 6 later sees it reach 1.
                        state = 3;
                        this.tick = 0;
                        return;
                }
                break;
            case 3:
                switch(keyCode) {
                    case -5:
                    case '5':
                        // Freezes barLength, which fixes the egg's speed and range in run.
                        state = 8;
                        return;
                }
                break;
            case 4:
                switch(keyCode) {
                    case -5:
                    case '5':
                        // Row 0 continues only if a coin is left and fewer than 10 continues are
                        // used; otherwise the key is ignored. Row 1 sets GameView.state to 10 and
                        // stops the music.
                        if(this.selected == 0) {
                            if(this.gameScreen.coins > 0 && this.challenges < 10) {
                                state = 0;
                                this.resetRound();
                                // Speed rises with each continue, but the cap keeps the speeds
                                // index valid.
                                if(this.level < 4) {
                                    ++this.level;
                                }

                                --this.gameScreen.coins;
                                ++this.challenges;
                                return;
                            }
                            break;
                        }

                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                        return;
                    case -2:
                        // -2 steps the selection back and wraps from 0 to 1; -1 steps forward and
                        // wraps from 1 to 0.
                        if(this.selected > 0) {
                            --this.selected;
                            return;
                        }

                        this.selected = 1;
                        return;
                    case -1:
                        if(this.selected < 1) {
                            ++this.selected;
                            return;
                        }

                        this.selected = 0;
                        return;
                    case '1':
                        // Same rules and effects as confirming row 0.
                        if(this.gameScreen.coins > 0 && this.challenges < 10) {
                            state = 0;
                            this.resetRound();
                            if(this.level < 4) {
                                ++this.level;
                            }

                            --this.gameScreen.coins;
                            ++this.challenges;
                            return;
                        }
                        break;
                    case '2':
                        GameView.state = 10;
                        MusicPlayer.getInstance().stop();
                        return;
                }
                break;
            case 6:
                // Input is ignored for the first 10 ticks so the result stays on screen. A win
                // opens the continue menu; a loss sets GameView.state and stops the music.
                if(this.tick > 10) {
                    switch(keyCode) {
                        case -5:
                        case '5':
                            if(this.hit) {
                                state = 4;
                                return;
                            }

                            GameView.state = 10;
                            MusicPlayer.getInstance().stop();
                            return;
                    }
                }
        }

    }

    /**
     * Advances the current state once per pass, then sleeps for GameView.delays[difficulty]
     * milliseconds, until stopped is set. State 4 and any unlisted state only sleep.
     */
    public final void run() {
        while(!this.stopped) {
            switch(state) {
                case 0:

                    ++this.tick;
                    // Toggles between 0 and 1 on each tick.
                    this.blink = 1 - this.blink;
                    break;
                case 1:
                    ++this.tick;
                    break;
                case 2:
                    ++this.tick;
                    // The launcher bounces between the edges. At speed 5 from 0, it reaches 55
                    // (55+67 > 119) and turns, then falls to -55 (-55+53 < 1) and turns again,
                    // swinging about 55 units either side of the centre.
                    switch(this.xDir) {
                        case -1:
                            this.ballOffset -= this.speeds[this.level];
                            if(this.ballOffset + 60 - 7 < 1) {
                                this.xDir = 1;
                            }
                            break;
                        case 1:
                            this.ballOffset += this.speeds[this.level];
                            if(this.ballOffset + 60 + 7 > 119) {
                                this.xDir = -1;
                            }
                    }
                    break;
                case 3:
                    // barOffset drops by 2 per tick from 0 to -24 and climbs back, so barLength
                    // runs 0, 2, … 24 and back down, always even.
                    switch(this.yDir) {
                        case -1:
                            this.barOffset += 2;
                            this.barLength = -this.barOffset;
                            if(this.barOffset >= 0) {
                                this.yDir = 1;
                            }
                            break;
                        case 1:
                            this.barOffset -= 2;
                            this.barLength = -this.barOffset;
                            if(this.barOffset <= -24) {
                                this.yDir = -1;
                            }
                    }
                    break;
                case 6:
                    ++this.tick;
                    // tick equals 1 only on the first pass through state 6, so the sound and the
                    // score change happen once per round.
                    if(this.hit) {
                        if(this.tick == 1) {
                            BoardScreen.playSound("minigameClear");
                        }

                        if(this.tick == 1) {
                            GameView.score += this.bet;
                            this.gameScreen.coins += 2;
                            // Coins are capped at 100; a loss below floors the score at 0.
                            if(this.gameScreen.coins > 100) {
                                this.gameScreen.coins = 100;
                            }
                        }
                    } else {
                        if(this.tick == 1) {
                            BoardScreen.playSound("stageLose");
                        }

                        if(this.tick == 1) {
                            GameView.score -= this.bet;
                            if(GameView.score < 0) {
                                GameView.score = 0;
                            }
                        }
                    }
                    break;
                case 8:
                    // the longer the power bar, the faster and farther the egg flies
                    if(this.barLength >= 0 && this.barLength <= 8) {
                        this.dropOffset -= 2;
                        this.checkHit();
                        if(this.hit || this.dropOffset <= this.barLength * -3 || this.dropOffset <= -65) {
                            state = 6;
                        }
                    }

                    if(this.barLength > 8 && this.barLength <= 16) {
                        this.dropOffset -= 3;
                        this.checkHit();
                        if(this.hit || this.dropOffset <= this.barLength * -5 || this.dropOffset <= -65) {
                            state = 6;
                        }
                    }

                    // The top tier has no upper bound. At the maximum bar of 24 its limit would be
                    // -168, so the -65 cap decides.
                    if(this.barLength > 16) {
                        this.dropOffset -= 4;
                        this.checkHit();
                        if(this.hit) {
                            state = 6;
                        } else if(this.dropOffset <= this.barLength * -7 || this.dropOffset <= -65) {
                            state = 6;
                        }
                    }
            }

            try {
                // Any exception from sleep is ignored and the loop goes on.
                Thread.sleep((long)GameView.delays[GameView.difficulty]);
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Both edges of the egg's 8-unit width must lie within 7 units of holeX, which means
     * |60+ballOffset-holeX| <= 3. dropOffset must lie between holeY-127 and holeY-124; for
     * example, holeY 80 needs -47 to -44. Steps of 2, 3 or 4 cannot skip that 4-value window,
     * though the flight can end before reaching it. hit is rewritten on every call.
     */
    private boolean checkHit() {
        if(60 + this.ballOffset - 4 >= this.holeX - 7 && 60 + this.ballOffset - 4 <= this.holeX + 7 && 60 + this.ballOffset + 4 >= this.holeX - 7 && 60 + this.ballOffset + 4 <= this.holeX + 7 && 113 + this.dropOffset + 7 >= this.holeY - 8 && 113 + this.dropOffset + 7 <= this.holeY - 4 && 113 + this.dropOffset + 6 >= this.holeY - 8 && 113 + this.dropOffset + 6 <= this.holeY - 4) {
            this.hit = true;
            return this.hit;
        } else {
            this.hit = false;
            return this.hit;
        }
    }

    /**
     * Draws 60 copies of introImages[0] across the top at 4-pixel steps, then the tile grid, then
     * 5 pairs of introImages[1] at logical y 38 and 40.
     */
    private void drawBoard(Graphics g) {
        int i;
        for(i = 0; i < 60; ++i) {
            g.drawImage(this.introImages[0], this.offsetX + (i << 1) * this.scale, this.offsetY, 0);
        }

        for(i = 0; i < 10; ++i) {
            for(int col = 0; col < 8; ++col) {
                g.drawImage(this.mtImages[this.mapData[i][col]], this.offsetX + col * 15 * this.scale, this.offsetY + i * 15 * this.scale, 0);
            }
        }

        for(i = 0; i < 5; ++i) {
            g.drawImage(this.introImages[1], this.offsetX + (i << 3) * this.scale + 2 * this.scale, this.offsetY + 38 * this.scale, 0);
            g.drawImage(this.introImages[1], this.offsetX + i * 10 * this.scale + 4 * this.scale, this.offsetY + 40 * this.scale, 0);
        }

    }

    // result 0 is a win, 1 a loss
    private void drawCoin(int result) {
        // A win uses dialog 2 and a loss dialog 0. attImages[result] heads the screen, and from
        // tick 4 attImages[5] or [6] appears with the bet drawn beside it.
        if(result == 0) {
            this.gameScreen.drawDialog(2);
        } else {
            this.gameScreen.drawDialog(0);
        }

        this.graphics.drawImage(this.attImages[result], this.offsetX + 120, this.offsetY + 108, 17);
        if(this.tick > 3) {
            // A bet of 100 or more moves the label left from 55 to 48 units. The win row sits 13
            // pixels above the loss row.
            if(this.bet >= 100) {
                if(result == 0) {
                    this.graphics.drawImage(this.attImages[result + 5], this.offsetX + 48 * this.scale, this.offsetY + 150, 0);
                    BoardScreen.drawNumber(this.graphics, this.bet, 130, 144, 9);
                } else {
                    this.graphics.drawImage(this.attImages[result + 5], this.offsetX + 48 * this.scale, this.offsetY + 163, 0);
                    BoardScreen.drawNumber(this.graphics, this.bet, 130, 154, 9);
                }
            } else if(result == 0) {
                this.graphics.drawImage(this.attImages[result + 5], this.offsetX + 55 * this.scale, this.offsetY + 150, 0);
                BoardScreen.drawNumber(this.graphics, this.bet, 130, 144, 9);
            } else {
                this.graphics.drawImage(this.attImages[result + 5], this.offsetX + 55 * this.scale, this.offsetY + 163, 0);
                BoardScreen.drawNumber(this.graphics, this.bet, 130, 154, 9);
            }
        }

        // From tick 9, a win also shows a line of text about the coins that run added.
        if(this.tick > 8 && result == 0) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("得到2枚硬币", this.offsetX + 120, this.offsetY + 179, 17);
        }

    }
}
