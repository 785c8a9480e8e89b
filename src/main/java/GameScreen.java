/*
 * Runs the menu screens, help pages and story scenes of a MIDP game on a fixed 240 by 320 layout.
 * It draws through a javax.microedition.lcdui Graphics and changes shared state in GameView and in
 * the BoardScreen given to the constructor. update, onKeyPressed and paintState all switch on the
 * static screen value: a key handler moves the game to another screen by assigning screen, and the
 * next paint draws it. handleMenuKey and drawMenuPage share menuPage and subSelect for the help
 * pages, and handleSceneKey and drawScene share mode and timer for the story scenes. setGraphics
 * has to be called before any drawing method, because most of them draw through the graphics field
 * rather than a parameter.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds both the key logic and the drawing for every screen. The cursor positions live in static
 * fields, so a menu opened again starts on the row it was left on unless the handler that opens it
 * resets the cursor, as several do for settingsCursor, lastMenuItem and confirmCursor.
 */
public final class GameScreen {
    /**
     * Small plain system font used for most text here; lineHeight is taken from it, and the
     * screens restore it after switching to another font.
     */
    Font font;
    /**
     * Height of font in pixels, shared as a static. Row pitches are built from it: lineHeight + 10
     * for the menus and settings, lineHeight + 2 for the help list and about page, and lineHeight
     * + 3 between wrapped text lines.
     */
    static int lineHeight;
    // 文本相关
    private String text;
    /**
     * Counts calls to drawMenuPage. Its parity moves the page arrows by one pixel, and its value
     * modulo 15 picks the frame of the animated device demos.
     */
    private int frameTick;
    /**
     * Splash phase. In 0 a key moves it to 1; update counts splash ticks only while it is at least
     * 1 and sets it to 2 at tick 10; in 2 any key skips the splash.
     */
    private byte introPhase;
    /**
     * Screen id read by update, onKeyPressed and paintState: 0 splash, 1 loading, 2 title, 6
     * settings, 9 about, 11 in-game menu, 12 and 13 confirm dialogs, 15 and 16 start menus, 18
     * stage select, 19 item dialog and 20 coin continue, with 7, 8, 14 and 17 as simple pages.
     */
    static short screen;
    /**
     * Title menu row, kept in 1..5 by the arrow keys with wrap-around. drawTitleScreen places the
     * highlight bar and pointer from it.
     */
    static short cursor;
    // 菜单状态
    static short selectedOption = 0; // 游戏内菜单光标
    /**
     * Wraps over 0..2 with up and down, and is set to 0 each time a handler opens the settings
     * screen.
     */
    private static short settingsCursor = 0; // 设置页面光标（0声音/1连续前进/2速度）
    /**
     * Only 0 or 1, because each dialog has two buttons. The left and right keys both toggle it,
     * and every exit from dialogs 12 and 13 sets it back to 0.
     */
    private static short confirmCursor = 0; // 确认对话框光标
    // 游戏相关
    static short mode;
    /**
     * Current page of the scene. drawTalkText uses it as the second number in the talk file name,
     * and drawLevelBackground uses it to pick the overlay images.
     */
    private static short timer = 0;
    /**
     * Help page drawn by drawMenuPage and handled by handleMenuKey. 6 is the topic list, and 1..5,
     * 7 and 8 are topic pages.
     */
    private static short menuPage;
    private static short lastMenuItem = 1; // 说明列表中选中的项 (1-7)
    /**
     * Clamped, never wrapped, to the page count of the open topic, and set back to 0 whenever a
     * topic is opened or left.
     */
    private static byte subSelect = 0; // 说明页面子选择索引
    /**
     * Target of most drawing here; set through setGraphics.
     */
    private Graphics graphics;
    /**
     * Game object whose counters (hints, coins, hammers), flags and load/save calls the handlers
     * use directly.
     */
    private BoardScreen game;
    /**
     * Top-left of the layout. It is 0 in both axes, but every coordinate is written relative to
     * originX and originY.
     */
    private short originX;
    private short originY;
    /**
     * Fixed layout size, 240 by 320, used for full-width fills and for centring at (originX +
     * screenWidth) >> 1 = 120.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Scratch counter for loops in update, onKeyPressed, drawMenuPage and drawTitleScreen. Each
     * loop sets it before use, so its value between calls carries no meaning.
     */
    private int loopIndex;
    /**
     * Layout multiplier, 2, used in many coordinates; for example 24 * scale = 48 is the left edge
     * of most highlight bars.
     */
    private int scale;
    /**
     * Row 0..3 of the start menus on screens 15 and 16. Up and down wrap it, and it is set back to
     * 0 after every choice.
     */
    private byte slotIndex;

    /**
     * Sets up the font and the 240 by 320 layout. introPhase starts at 2, so update counts splash
     * ticks at once and the first key skips the splash.
     */
    public GameScreen(BoardScreen game) {
        String[] stageIds = {
                "1", "6", "9", "11", "16", "18", "21", "26", "27", "31", "36", "41", "45", "46", "51", "54",
                "56", "61", "63", "66", "71", "72", "76", "81", "86", "91", "96", "100"
        };
        String[] slots = { "0", "1", "2", "3", "4", "5", "6" };
        introPhase = 2;
        this.game = game;
        // Face 0, style 0 and size 8 are the MIDP system face, plain style and small size.
        font = Font.getFont(0, 0, 8);
        lineHeight = font.getHeight();
        originX = 0;
        originY = 0;
        screenWidth = 240;
        screenHeight = 320;
        loopIndex = GameView.digitIndex;
        scale = 2;
    }

    /**
     * Must be called with the current Graphics before paintState, drawMenuPage, drawScene or any
     * helper, since they draw through this field.
     */
    public final void setGraphics(Graphics g) {
        this.graphics = g;
    }

    /**
     * Advances the timed screens by one tick per call. The splash runs until stepCount reaches 70,
     * the loading screen waits for GameView.progress, and the title screen frees the intro images
     * and cycles the stepCount that scrolls its ground sprites.
     */
    public final void update() {
        switch (screen) {
            case 0:
                // Phase 0 does not count, so the splash waits for a key; the constructor's phase 2
                // counts straight away.
                if (introPhase >= 1) {
                    // The title music starts at tick 10 with one play and then a loop; it is
                    // stopped again when the splash ends.
                    if (++GameView.stepCount == 10) {
                        introPhase = 2;
                        BoardScreen.playSound("title");
                        BoardScreen.loopSound("title");
                    }
                    // Leaving the splash puts the title cursor on row 1 and releases the images.
                    // The same four steps run in onKeyPressed when a key skips the splash.
                    if (GameView.stepCount >= 70) {
                        GameView.stepCount = 0;
                        MusicPlayer.getInstance().stop();
                        screen = 1;
                        cursor = 1;
                        GameView.releaseImages();
                        return;
                    }
                }
                break;
            case 1:
                // Counting continues here, and stepCount is set back to 0 when the loading bar is
                // full, so the title screen's scroll starts at 0.
                GameView.stepCount++;
                // This branch only advances stepCount; the exit depends on GameView.progress.
                // progress is also the width of the loading bar drawn in paintState, whose track
                // is 178 wide, and the screen moves on once it reaches 180.
                if (GameView.progress >= 180) {
                    GameView.stepCount = 0;
                    BoardScreen.loopSound("title");
                    screen = 2;
                    return;
                }
                break;
            case 2:
                // A non-null slot 1 means the intro images are still held. Every slot is nulled
                // and System.gc is asked to reclaim them, so later ticks skip this block unless
                // slot 1 is filled again.
                if (GameView.introImages[1] != null) {
                    loopIndex = 0;
                    while (loopIndex < GameView.introImages.length) {
                        GameView.introImages[loopIndex] = null;
                        loopIndex++;
                    }
                    System.gc();
                }
                // stepCount runs from -200 up to 150 and then jumps back. drawTitleScreen draws
                // the ground sprites at x = base - stepCount, so a sprite with base 45 moves from
                // x 245 to x -105 and then starts again off the right edge.
                if (++GameView.stepCount > 150) {
                    GameView.stepCount = -200;
                }
                break;
        }
    }

    /**
     * Handles one key for the current screen. It uses the MIDP key codes: 49 to 55 are the digit
     * keys 1 to 7, 35 is '#' and 42 is '*'. The negative codes are treated here as up (-1), down
     * (-2), left (-3), right (-4), select (-5 and -6), right soft key (-7) and back (-8). After
     * the switch every key, handled or not, sets GameView.repaintAll.
     */
    public final void onKeyPressed(int key) {
        switch (screen) {
            case 0:
                // splash
                if (introPhase == 0) {
                    // In phase 0 a key starts the splash count. In phase 1 keys are ignored until
                    // update reaches phase 2 at tick 10.
                    introPhase = 1;
                } else if (introPhase == 2) {
                    // In phase 2 a key leaves the splash exactly as update does at tick 70: music
                    // stopped, stepCount cleared, loading screen, title cursor on row 1.
                    MusicPlayer.getInstance().stop();
                    GameView.stepCount = 0;
                    screen = 1;
                    cursor = 1;
                    GameView.releaseImages();
                }
                break;
            case 2:
                // title
                if (key == -1 || key == -3) {
                    // Up and left move the cursor up, down and right move it down, and both wrap
                    // over rows 1..5: up from row 1 gives row 5, down from row 5 gives row 1.
                    if (cursor > 1) {
                        cursor--;
                    } else {
                        cursor = 5;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -2 || key == -4) {
                    if (cursor < 5) {
                        cursor++;
                    } else {
                        cursor = 1;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -5 || key == -6) {
                    // The select sound plays before the choice runs, including the quit row.
                    BoardScreen.playSound("menuSelect");
                    // Rows: 1 opens a start menu, 2 the help list, 3 settings, 4 the about page,
                    // and 5 quits through the midlet's gameEnd.
                    switch (cursor) {
                        case 1:
                            try {
                                // loadProgress decides which start menu opens: a nonzero result
                                // gives screen 16 and zero gives 15. If it throws, screen stays 2
                                // and the title remains.
                                if (game.loadProgress() != 0) {
                                    screen = 16;
                                } else {
                                    screen = 15;
                                }
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            // state 2 with menuPage 6 opens the help list on its first item.
                            // handleMenuKey later reads cursorX to decide where to return.
                            GameView.state = 2;
                            menuPage = 6;
                            lastMenuItem = 1; // 重置为第一项
                            break;
                        case 3:
                            screen = 6;
                            settingsCursor = 0;
                            break;
                        case 4:
                            screen = 9; // 关于页面
                            break;
                        case 5:
                            game.midlet.gameEnd();
                            break;
                    }
                    // cursorX = 2 marks the title as the place these screens were opened from.
                    // Settings and help read it to return to screen 2 instead of the in-game menu,
                    // screen 11.
                    GameView.cursorX = 2;
                } else {
                    // 数字键直接选择
                    switch (key) {
                        // Digit keys 1 to 5 choose the same rows directly. Keys 1 to 4 also move
                        // cursor to that row, so the title shows the choice when it is drawn
                        // again; key 5 quits without moving it.
                        case 49:
                            try {
                                if (game.loadProgress() != 0) {
                                    screen = 16;
                                } else {
                                    screen = 15;
                                }
                            } catch (Exception e) {
                            }
                            cursor = 1;
                            break;
                        case 50:
                            cursor = 2;
                            GameView.state = 2;
                            menuPage = 6;
                            lastMenuItem = 1;
                            break;
                        case 51:
                            screen = 6;
                            cursor = 3;
                            settingsCursor = 0;
                            break;
                        case 52:
                            screen = 9;
                            cursor = 4;
                            break;
                        case 53:
                            game.midlet.gameEnd();
                            break;
                    }
                    GameView.cursorX = 2;
                }
                break;
            case 6:
                // The right soft key saves and goes back to screen 2 or 11, whichever cursorX
                // names. A failing saveProgress is ignored and the screen still changes.
                if (key == -7) {
                    if (GameView.cursorX == 2) {
                        screen = 2;
                    } else {
                        screen = 11;
                    }
                    try {
                        game.saveProgress();
                    } catch (Exception e) {
                    }
                }
                // Up and down wrap over the three rows 0..2: up from row 0 gives row 2, down from
                // row 2 gives row 0.
                if (key == -1) {
                    if (settingsCursor > 0) {
                        settingsCursor--;
                    } else {
                        settingsCursor = 2;
                    }
                    BoardScreen.playSound("menuMove");
                }
                if (key == -2) {
                    if (settingsCursor < 2) {
                        settingsCursor++;
                    } else {
                        settingsCursor = 0;
                    }
                    BoardScreen.playSound("menuMove");
                }
                // Left, right and select change the value on the current row. Rows 1 and 2 play
                // the select sound here; row 0 plays it inside its own case after the new volume
                // is applied, so every row sounds once.
                if (key == -3 || key == -4 || key == -5) {
                    if (settingsCursor != 0) {
                        BoardScreen.playSound("menuSelect");
                    }
                    switch (settingsCursor) {
                        case 0: // 声音音量
                            switch (key) {
                                case -5:
                                case -4:
                                    // Right or select raises volume and wraps 5 back to 0. Volume
                                    // 0 goes with musicMode 2 and every other level with musicMode
                                    // 0; for example 5 then right gives volume 0 and musicMode 2.
                                    if (GameView.volume < 5) {
                                        GameView.volume++;
                                        GameView.musicMode = 0;
                                    } else {
                                        GameView.volume = 0;
                                        GameView.musicMode = 2;
                                    }
                                    // The new volume is applied to the player at once, so the
                                    // change is heard while the settings screen is open.
                                    MusicPlayer.getInstance().setVolume(GameView.volume);
                                    break;
                                case -3:
                                    // Left lowers volume and wraps 0 to 5: 1 then left gives
                                    // volume 0 with musicMode 2, and 0 then left gives 5 with
                                    // musicMode 0.
                                    if (GameView.volume > 0) {
                                        --GameView.volume;
                                        if (GameView.volume == 0) {
                                            GameView.musicMode = 2;
                                        } else {
                                            GameView.musicMode = 0;
                                        }
                                    } else {
                                        GameView.volume = 5;
                                        GameView.musicMode = 0;
                                    }
                                    MusicPlayer.getInstance().setVolume(GameView.volume);
                                    break;
                            }
                            BoardScreen.playSound("menuSelect");
                            break;
                        case 1: // 连续前进
                            // Any of the three keys just flips the flag; the direction does not
                            // matter.
                            if (GameView.continuousMove) {
                                GameView.continuousMove = false;
                            } else {
                                GameView.continuousMove = true;
                            }
                            break;
                        case 2: // 速度
                            // Left steps difficulty down and right or select steps it up, each
                            // wrapping within 0..2: 0 then left gives 2, 2 then right gives 0.
                            if (key == -3) {
                                if (GameView.difficulty > 0) {
                                    --GameView.difficulty;
                                    break;
                                }
                                GameView.difficulty = 2;
                                break;
                            }
                            if (GameView.difficulty < 2) {
                                ++GameView.difficulty;
                                break;
                            }
                            GameView.difficulty = 0;
                            break;
                    }
                }
                break;
            case 7:
                // Screens 7, 8 and 14 only react to back (-8), which returns to the title.
                if (key == -8) {
                    screen = 2;
                }
                break;
            case 8:
                if (key == -8) {
                    screen = 2;
                }
                break;
            case 9:
                // The about page leaves with the right soft key instead.
                if (key == -7) {
                    screen = 2;
                }
                break;
            case 11:
                // Back, '*' or the right soft key closes the in-game menu through state 7 and
                // pending 1, the same values option 0 uses.
                if (key == -8 || key == -7 || key == 42) {
                    // cursorX = 11 is kept, so later screens treat this menu as their origin.
                    GameView.cursorX = 11;
                    GameView.state = 7;
                    GameView.pending = 1;
                } else if (key == -1 || key == -3) {
                    // Up or left and down or right wrap selectedOption over 0..4: up from 0 gives
                    // 4, down from 4 gives 0.
                    if (selectedOption > 0) {
                        selectedOption--;
                    } else {
                        selectedOption = 4;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -2 || key == -4) {
                    if (selectedOption < 4) {
                        selectedOption++;
                    } else {
                        selectedOption = 0;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -5 || key == -6) {
                    // Options: 0 resume, 1 help list, 2 settings, 3 title, 4 quit. Help uses state
                    // 2 with menuPage 6 as the title does, and settings sets state 1 before
                    // switching to screen 6.
                    switch (selectedOption) {
                        case 0:
                            GameView.repaintAll = true;
                            GameView.state = 7;
                            GameView.pending = 1;
                            break;
                        case 1:
                            GameView.state = 2;
                            menuPage = 6;
                            lastMenuItem = 1;
                            break;
                        case 2:
                            GameView.state = 1;
                            settingsCursor = 0;
                            screen = 6;
                            break;
                        case 3:
                            screen = 2;
                            break;
                        case 4:
                            game.midlet.gameEnd();
                            break;
                    }
                    // cursorX = 11 makes settings and help return to this menu rather than to the
                    // title.
                    GameView.cursorX = 11;
                } else {
                    // Digit keys 1 to 5 run the options directly. Only keys 4 and 5 also move
                    // selectedOption, to 3 and 4, before leaving the menu.
                    switch (key) {
                        case 49:
                            GameView.state = 7;
                            GameView.pending = 1;
                            break;
                        case 50:
                            GameView.state = 2;
                            menuPage = 6;
                            lastMenuItem = 1;
                            break;
                        case 51:
                            GameView.state = 1;
                            settingsCursor = 0;
                            screen = 6;
                            break;
                        case 52:
                            selectedOption = 3;
                            screen = 2;
                            break;
                        case 53:
                            selectedOption = 4;
                            game.midlet.gameEnd();
                            break;
                    }
                    GameView.cursorX = 11;
                }
                break;
            case 12:
                // Dialog 12 asks whether to clear an existing save. paintState draws the raised
                // image 33 on the right button, '2. 否', when confirmCursor is 0 and on the left,
                // '1. 是', when it is 1; so select with cursor 0 goes back to the title and with
                // cursor 1 starts a new game.
                switch (key) {
                    // The right soft key or key 2 answer no at once; key 1 further down answers
                    // yes whatever the cursor shows.
                    case -7:
                    case 50:
                        screen = 2;
                        confirmCursor = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: // 执行当前选中的选项
                        switch (confirmCursor) {
                            case 0:
                                screen = 2;
                                confirmCursor = 0;
                                break;
                            case 1:
                                // startNewGame switches to the opening scene, and the scroll sound
                                // is started both once and as a loop.
                                startNewGame();
                                confirmCursor = 0;
                                BoardScreen.playSound("scroll");
                                BoardScreen.loopSound("scroll");
                                break;
                        }
                        break;
                    case -4:
                        // Left and right both just toggle between 0 and 1, since each step wraps
                        // at once.
                        if (++confirmCursor > 1) {
                            confirmCursor = 0;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case -3:
                        if (--confirmCursor < 0) {
                            confirmCursor = 1;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case 49:
                        startNewGame();
                        confirmCursor = 0;
                        BoardScreen.playSound("scroll");
                        BoardScreen.loopSound("scroll");
                        break;
                }
                break;
            case 13:
                // Dialog 13 offers a new game when no save exists. Here confirmCursor 0 is the
                // left button '1. 是', so select with cursor 0 starts a new game and with cursor 1
                // returns to the title; keys 1 and 2 work as in dialog 12.
                switch (key) {
                    case -7:
                    case 50:
                        screen = 2;
                        confirmCursor = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: // 执行当前选中的选项
                        switch (confirmCursor) {
                            case 0:
                                startNewGame();
                                confirmCursor = 0;
                                BoardScreen.playSound("scroll");
                                BoardScreen.loopSound("scroll");
                                break;
                            case 1:
                                screen = 2;
                                confirmCursor = 0;
                                break;
                        }
                        break;
                    case -4:
                        if (++confirmCursor > 1) {
                            confirmCursor = 0;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case -3:
                        if (--confirmCursor < 0) {
                            confirmCursor = 1;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case 49:
                        startNewGame();
                        confirmCursor = 0;
                        BoardScreen.playSound("scroll");
                        BoardScreen.loopSound("scroll");
                        break;
                }
                break;
            case 14:
                if (key == -8) {
                    screen = 2;
                }
                break;
            case 15:
                // Start menu without a save. Rows: 0 start (onContinue), 1 continue (onLoadSlot),
                // 2 stage select, 3 title. Back (-8), the right soft key and key 4 all go to the
                // title.
                switch (key) {
                    case -8:
                    case -7:
                    case 52:
                        slotIndex = 0;
                        screen = 2;
                        break;
                    case -6:
                    case -5:
                    case 53: // 执行选中的选项
                        switch (slotIndex) {
                            case 0:
                                onContinue();
                                break;
                            case 1:
                                onLoadSlot();
                                break;
                            case 2:
                                // The loadProgress result is not used here. A failure is printed,
                                // and stage select still opens.
                                try {
                                    game.loadProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                screen = 18;
                                break;
                            case 3:
                                screen = 2;
                                break;
                        }
                        // slotIndex goes back to 0 after every choice, so the menu opens on its
                        // first row next time.
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case -2:// 下键：向下移动光标
                        // Down and up wrap over rows 0..3: up from 0 gives 3, down from 3 gives 0.
                        if (slotIndex < 3) {
                            slotIndex++;
                        } else {
                            slotIndex = 0;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case -1:// 上键：向上移动光标
                        if (slotIndex > 0) {
                            slotIndex--;
                        } else {
                            slotIndex = 3;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    // Digit keys 1 to 3 run rows 0 to 2 directly and also reset slotIndex and play
                    // the select sound.
                    case 49:
                        onContinue();
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case 50:
                        onLoadSlot();
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case 51:
                        try {
                            game.loadProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        screen = 18;
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                }
                break;
            case 16:
                // Start menu with a save, showing the same actions in another order: 0 continue
                // (onLoadSlot), 1 stage select, 2 start (onContinue), 3 title, and keys 1 to 3
                // follow that order. Unlike screen 15, back (-8) does nothing here.
                switch (key) {
                    case -7:
                    case 52:
                        slotIndex = 0;
                        screen = 2;
                        break;
                    case -6:
                    case -5:
                    case 53: // 执行选中的选项
                        switch (slotIndex) {
                            case 0:
                                onLoadSlot();
                                break;
                            case 1:
                                try {
                                    game.loadProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                screen = 18;
                                break;
                            case 2:
                                onContinue();
                                break;
                            case 3:
                                screen = 2;
                                break;
                        }
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case -2:// 下键：向下移动光标
                        if (slotIndex < 3) {
                            slotIndex++;
                        } else {
                            slotIndex = 0;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case -1:// 上键：向上移动光标
                        if (slotIndex > 0) {
                            slotIndex--;
                        } else {
                            slotIndex = 3;
                        }
                        BoardScreen.playSound("menuMove");
                        break;
                    case 49:
                        onLoadSlot();
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case 50:
                        try {
                            game.loadProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        screen = 18;
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                    case 51:
                        onContinue();
                        slotIndex = 0;
                        BoardScreen.playSound("menuSelect");
                        break;
                }
                break;
            case 17:
                // Only back (-8) leaves this screen, to the start menu that matches
                // hasSaveData("eggbreak"): 16 when it is true, 15 otherwise. If it throws, screen
                // is left as it is.
                if (key != -8) {
                    break;
                }
                try {
                    if (game.hasSaveData("eggbreak")) {
                        screen = 16;
                    } else {
                        screen = 15;
                    }
                } catch (Exception e) {
                }
                break;
            case 18:
                // The right soft key returns to a start menu chosen by hasSaveData("eggbreak"), as
                // screen 17 does.
                if (key == -7) {
                    try {
                        if (game.hasSaveData("eggbreak")) {
                            screen = 16;
                        } else {
                            screen = 15;
                        }
                    } catch (Exception e) {
                    }
                } else if (key == -6 || key == -5 || key == 53) {
                    // Select, -6 or key 5 start the chosen stage. The grid size is set before the
                    // map file /jk<stage>.map is loaded, then the stage runs in state 3 with
                    // subState 101 and a countdown of 400. A failed map load is ignored and play
                    // still starts.
                    BoardScreen.setGridSize();
                    try {
                        game.loadStage("/jk" + GameView.stage + ".map");
                    } catch (Exception e) {
                    }
                    // Stages above 35 also set quadrant 1; lower stages leave it unchanged.
                    if (GameView.stage > 35) {
                        GameView.quadrant = 1;
                    }
                    GameView.stepCount = 0;
                    BoardScreen.updateCoins();
                    GameView.countdown = 400;
                    GameView.state = 3;
                    GameView.subState = 101;
                    // Stage 0 runs the opening sequence instead. mode 1 is the scrolling intro
                    // drawn by drawScene, and 999 seconds are set for it.
                    if (GameView.stage == 0) {
                        GameView.state = 6;
                        mode = 1;
                        timer = 0;
                        GameView.tutorialTextShown = true;
                        GameView.secondsLeft = 999;
                    }
                } else if (key == -4) {// 右：下一关
                    // Right moves one stage up but never past bestStage, which is the highest
                    // stage this screen lets the player choose.
                    if (++GameView.stage > GameView.bestStage) {
                        GameView.stage = GameView.bestStage;
                    }
                } else if (key == -3) {// 左：上一关
                    // Left moves one stage down but not below 0; stage 0 is reachable and opens
                    // the intro scene.
                    if (--GameView.stage <= 0) {
                        GameView.stage = 0;
                    }
                } else if (key == -2) {// 下：后退10关
                    // Down and up move ten stages, clamped the same way: with stage 7 and
                    // bestStage 12, up gives 17, clamped to 12, and down gives -3, clamped to 0.
                    if ((GameView.stage -= 10) <= 0) {
                        GameView.stage = 0;
                    }
                } else if (key == -1) {// 上：前进10关
                    if ((GameView.stage += 10) > GameView.bestStage) {
                        GameView.stage = GameView.bestStage;
                    }
                }
                break;
            case 19:
                // Item dialog. Back, the right soft key or '#' leave it through state 7 with
                // pending 1, the same exit the hint item uses after it is applied.
                if (key == -8 || key == -7 || key == 35) {
                    GameView.state = 7;
                    GameView.pending = 1;
                } else if (key == -6 || key == -5 || key == 53) {
                    // itemCursor picks the item: 0 hint, 1 coin, 2 hammer, matching the three
                    // panels paintState draws left to right.
                    switch (game.itemCursor) {
                        // When paused2 is set the hint is not applied, but the dialog is still
                        // left through state 7.
                        case 0:
                            // 提示
                            if (!game.paused2) {
                                // When hints remain, a hint is shown; otherwise the exhausted
                                // message is shown. Either way hintsUsed then rises but is capped
                                // at hints, so the remaining count drawn in the item panel
                                // (hints - hintsUsed) does not drop below zero from this path.
                                if (game.hintsUsed < game.hints) {
                                    GameView.tick2 = 0;
                                    game.dialogOpen = true;
                                    game.selRow = (byte) game.randomInt(4);
                                    GameView.tick2 = 0;
                                } else {
                                    GameView.tick2 = 0;
                                    game.flashing = true;
                                    GameView.tick2 = 0;
                                }
                                game.hintsUsed++;
                                if (game.hintsUsed >= game.hints) {
                                    game.hintsUsed = game.hints;
                                }
                            }
                            GameView.state = 7;
                            GameView.pending = 1;
                            break;
                        case 1:
                            // 硬币
                            if (GameView.stage != 0
                                    && game.coins > 0) {
                                // A coin restarts the current stage, only outside stage 0 and
                                // while coins remain. Otherwise nothing happens and the dialog
                                // stays open, because state is not changed.
                                loopIndex = 0;
                                // Clears the first ten tileDone flags before the map is loaded
                                // again.
                                while (loopIndex < 10) {
                                    GameView.tileDone[loopIndex] = false;
                                    loopIndex++;
                                }
                                try {
                                    game.loadStage("/jk" + GameView.stage + ".map");
                                } catch (Exception e) {
                                }
                                if (GameView.stage > 17
                                        && GameView.stage <= 35) {
                                    GameView.blockedValue = 1;
                                }
                                // Resets the stage counters and the BoardScreen flags for a fresh
                                // attempt, refills hints to 2 and spends one coin. The restart
                                // enters subState 108, while starting a stage from stage select
                                // uses 101.
                                GameView.stepCount = 0;
                                BoardScreen.updateCoins();
                                GameView.countdown = 400;
                                GameView.blockedValue = 1;
                                GameView.lockedTile = 1;
                                GameView.state = 3;
                                GameView.subState = 108;
                                game.dialogOpen = false;
                                game.flashing = false;
                                game.hintsUsed = 0;
                                game.paused2 = false;
                                game.locked = false;
                                game.hints = 2;
                                game.retryCount = 0;
                                game.effectActive = false;
                                --game.coins;
                                game.pulseCounter = 16;
                                game.elapsedTicks = 0;
                            }
                            break;
                        case 2:
                            // 锤子
                            if (GameView.stage != 0
                                    && game.hammers > 0) {
                                // The hammer works only outside stage 0 and with at least one
                                // hammer. It enters subState 103, spends a hammer, plays the
                                // stageClear sound and sets hammerUsed; otherwise the dialog stays
                                // open.
                                GameView.stepCount = 0;
                                GameView.state = 3;
                                GameView.subState = 103;
                                GameView.repaintAll = true;
                                --game.hammers;
                                BoardScreen.playSound("stageClear");
                                game.hammerUsed = true;
                            }
                            break;
                    }
                } else if (key == -4) {
                    // Right and left wrap itemCursor over 0..2: left from 0 gives 2, right from 2
                    // gives 0.
                    if (game.itemCursor < 2) {
                        game.itemCursor++;
                    } else {
                        game.itemCursor = 0;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -3) {
                    if (game.itemCursor > 0) {
                        game.itemCursor--;
                    } else {
                        game.itemCursor = 2;
                    }
                    BoardScreen.playSound("menuMove");
                }
                break;
            case 20:
                // Select continues from the saved stage. loadProgress supplies the stage, and 0 is
                // changed to 1, so a save holding 0 loads /jk1.map. Play then starts as in stage
                // select, and one coin is spent if any remain.
                if (key == -5 || key == -6) {
                    try {
                        // If loadProgress throws, stage keeps its earlier value and that stage is
                        // loaded.
                        if ((GameView.stage = game.loadProgress()) == 0) {
                            GameView.stage = 1;
                        }
                    } catch (Exception e) {
                    }
                    BoardScreen.setGridSize();
                    try {
                        game.loadStage("/jk" + GameView.stage + ".map");
                    } catch (Exception e) {
                    }
                    if (GameView.stage > 35) {
                        GameView.quadrant = 1;
                    }
                    GameView.stepCount = 0;
                    BoardScreen.updateCoins();
                    GameView.countdown = 400;
                    GameView.state = 3;
                    GameView.subState = 101;
                    if (game.coins > 0) {
                        --game.coins;
                    }
                }
                break;
        }
        // Every key, handled or not, requests a full repaint.
        GameView.repaintAll = true;
    }

    /**
     * Draws the current screen; the case ids match the screens in onKeyPressed, and a screen
     * without a case draws nothing. All offsets assume the 240 by 320 layout with the origin at 0.
     */
    public final void paintState() {
        switch (screen) {
            case 0:
                // The splash is cleared to black first; the scene is drawn only in phase 2.
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                if (introPhase != 0 && introPhase != 1) {
                    // Nearly every y below is written as originY - 5 + n, so the scene sits 5
                    // pixels above its listed offsets.
                    this.graphics.setClip(this.originX, this.originY, this.screenWidth, this.screenHeight);
                    this.graphics.setColor(4821759);
                    this.graphics.fillRect(this.originX, this.originY - 5, this.screenWidth, 85);
                    for (int idx = 0; idx < 10; idx++) {
                        // Tiles image 6 ten times side by side at its own width, starting at x 0.
                        this.graphics.drawImage(GameView.introImages[6], this.originX + idx * GameView.introImages[6].getWidth(),
                                this.originY - 5 + 80, 0);
                    }
                    // Fills horizontal bands down the screen; the tiled rows below are drawn over
                    // the seams between bands.
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(this.originX, this.originY - 5 + 85, this.screenWidth, 105);
                    this.graphics.setColor(9615018);
                    this.graphics.fillRect(this.originX, this.originY - 5 + 190, this.screenWidth, 20);
                    this.graphics.setColor(37376);
                    this.graphics.fillRect(this.originX, this.originY - 5 + 203, this.screenWidth, 20);
                    this.graphics.setColor(46592);
                    this.graphics.fillRect(this.originX, this.originY - 5 + 221, this.screenWidth, 25);
                    this.graphics.setColor(4840192);
                    // The last band starts at y 241 and is screenHeight - 230 = 90 pixels tall, so
                    // it covers to the bottom edge.
                    this.graphics.fillRect(this.originX, this.originY - 5 + 246, this.screenWidth, this.screenHeight - 230);
                    // Fifteen copies each of images 2, 3, 4, 5 and 9 tile rows at y offsets 182,
                    // 197, 215, 240 and 140, each at its own width.
                    for (int idx = 0; idx < 15; idx++) {
                        this.graphics.drawImage(GameView.introImages[2], this.originX + idx * GameView.introImages[2].getWidth(),
                                this.originY - 5 + 182, 0);
                        this.graphics.drawImage(GameView.introImages[3], this.originX + idx * GameView.introImages[3].getWidth(),
                                this.originY - 5 + 197, 0);
                        this.graphics.drawImage(GameView.introImages[4], this.originX + idx * GameView.introImages[4].getWidth(),
                                this.originY - 5 + 215, 0);
                        this.graphics.drawImage(GameView.introImages[5], this.originX + idx * GameView.introImages[5].getWidth(),
                                this.originY - 5 + 240, 0);
                        this.graphics.drawImage(GameView.introImages[9], this.originX + idx * GameView.introImages[9].getWidth(),
                                this.originY - 5 + 140, 0);
                    }
                    this.graphics.drawImage(GameView.introImages[1], this.originX + 12,
                            this.originY - 5 + 10, 0);
                    // Two copies of image 8 drift right one pixel per tick, 195 pixels apart; at
                    // stepCount 30 they are at x 44 and 239.
                    this.graphics.drawImage(GameView.introImages[8], this.originX + 14 + GameView.stepCount,
                            this.originY - 5 + 121, 0);
                    this.graphics.drawImage(GameView.introImages[8], this.originX + 209 + GameView.stepCount,
                            this.originY - 5 + 121, 0);
                    // Even and odd ticks draw two different sets of sprite positions, so the scene
                    // alternates between two layouts every tick.
                    if (GameView.stepCount % 2 == 0) {
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 44,
                                this.originY - 5 + 231, 0);
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 104,
                                this.originY - 5 + 282, 0);
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 182,
                                this.originY - 5 + 211, 0);
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 206,
                                this.originY - 5 + 211, 0);
                        this.graphics.drawImage(GameView.introImages[25], this.originX + 101,
                                this.originY - 5 + 89, 0);
                        this.graphics.drawImage(GameView.introImages[26], this.originX + 123,
                                this.originY - 5 + 144, 0);
                        this.graphics.drawImage(GameView.introImages[14], this.originX + 120,
                                this.originY - 5 + 87, 0);
                        this.graphics.drawImage(GameView.introImages[17], this.originX + 175,
                                this.originY - 5 + 146, 0);
                        this.graphics.drawImage(GameView.introImages[18], this.originX + 138,
                                this.originY - 5 + 189, 0);
                        this.graphics.drawImage(GameView.introImages[18], this.originX + 192,
                                this.originY - 5 + 202, 0);
                        this.graphics.drawImage(GameView.introImages[18], this.originX + 215,
                                this.originY - 5 + 154, 0);
                        this.graphics.drawImage(GameView.introImages[19], this.originX + 166,
                                this.originY - 5 + 212, 0);
                        this.graphics.drawImage(GameView.introImages[19], this.originX + 215,
                                this.originY - 5 + 188, 0);
                        this.graphics.drawImage(GameView.introImages[20], this.originX + 27,
                                this.originY - 5 + 184, 0);
                        this.graphics.drawImage(GameView.introImages[20],
                                this.originX + -15, this.originY - 5 + 226, 0);
                        this.graphics.drawImage(GameView.introImages[20], this.originX + 84,
                                this.originY - 5 + 218, 0);
                    } else {
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 45,
                                this.originY - 5 + 233, 0);
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 182,
                                this.originY - 5 + 213, 0);
                        this.graphics.drawImage(GameView.introImages[12], this.originX + 206,
                                this.originY - 5 + 213, 0);
                        this.graphics.drawImage(GameView.introImages[25], this.originX + 99,
                                this.originY - 5 + 74 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[14], this.originX + 120,
                                this.originY - 5 + 87 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[16], this.originX + 190,
                                this.originY - 5 + 136 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[19], this.originX + 146,
                                this.originY - 5 + 191 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[19], this.originX + 203,
                                this.originY - 5 + 207 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[19], this.originX + 223,
                                this.originY - 5 + 160 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[18], this.originX + 165,
                                this.originY - 5 + 206 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[18], this.originX + 215,
                                this.originY - 5 + 180 + 3, 0);
                        this.graphics.drawImage(GameView.introImages[20], this.originX + 29,
                                this.originY - 5 + 162, 0);
                        this.graphics.drawImage(GameView.introImages[20],
                                this.originX + -18, this.originY - 5 + 250, 0);
                        this.graphics.drawImage(GameView.introImages[20], this.originX + 78,
                                this.originY - 5 + 245, 0);
                        this.graphics.drawImage(GameView.introImages[0], this.originX + 78,
                                this.originY - 5 + 155, 0);
                        this.graphics.drawImage(GameView.introImages[0], this.originX + 91,
                                this.originY - 5 + 167, 0);
                        this.graphics.drawImage(GameView.introImages[0], this.originX + 97,
                                this.originY - 5 + 151, 0);
                    }
                    // Image 13 shows on two ticks out of six, when stepCount % 6 is 4 or 5: ticks
                    // 10 and 11 show it and tick 12 does not.
                    if (GameView.stepCount % 6 > 3) {
                        this.graphics.drawImage(GameView.introImages[13], this.originX + 53,
                                this.originY - 5 + 85, 0);
                    }
                }
                break;
            case 1:
                // Loading bar. The dark track is 178 pixels wide from x 31. The bright layers are
                // progress pixels wide, or progress + 3 from x 30, stacked in rows so the bar's
                // ends look rounded.
                game.drawFrame(20, 227, 200, 40);
                // The dark track is drawn first, then the bright layers that grow with progress
                // are drawn over it.
                this.graphics.setColor(0, 109, 0);
                this.graphics.fillRect(this.originX + 31, this.originY - 5 + 237, 178, 10);
                this.graphics.setColor(0, 219, 0);
                this.graphics.fillRect(this.originX + 31, this.originY - 5 + 237,
                        GameView.progress, 1);
                this.graphics.fillRect(this.originX + 30, this.originY - 5 + 238,
                        GameView.progress + 3, 4);
                this.graphics.setColor(109, 255, 0);
                this.graphics.fillRect(this.originX + 30, this.originY - 5 + 242,
                        GameView.progress + 3, 4);
                this.graphics.setColor(0, 146, 0);
                this.graphics.fillRect(this.originX + 31, this.originY - 5 + 246,
                        GameView.progress, 1);
                this.graphics.setColor(255, 255, 0);
                this.graphics.drawString("加载中...", this.originX + 35,
                        this.originY - 5 + 248, 0);
                break;
            case 2:
                // title picture
                drawTitleScreen();
                break;
            case 6: {
                // 设置页面
                drawWindowPanel(20, 56, 202, 205, graphics);
                graphics.setColor(0);
                // The heading is centred at (originX + screenWidth) >> 1, because + binds tighter
                // than >>; that is x 120.
                graphics.drawImage(GameView.buttonImages[3],
                        originX + screenWidth >> 1, originY + 66,
                        Graphics.HCENTER | Graphics.TOP);
                // The highlight bar starts at y 103 and moves lineHeight + 10 per row, the same
                // pitch as the labels below. The second fill is inset 8 pixels left and 1 pixel
                // down, so the first colour shows as a border.
                graphics.setColor(4812032);

                // 光标
                graphics.fillRect(originX + 24 * scale - 15, originY + 103
                        + settingsCursor * (lineHeight + 10),
                        176, lineHeight + 10);
                graphics.setColor(16777045);
                graphics.fillRect(originX + 24 * scale + 8 - 15, originY + 103
                        + settingsCursor * (lineHeight + 10) + 1,
                        160, lineHeight + 8);
                graphics.setColor(14948206);

                // Labels start at y 109. lineHeight + 10 << 1 means (lineHeight + 10) * 2, the
                // third row, because + binds tighter than <<.
                int labelY = originY + 119 - 10;
                // 声音音量（0~5）
                if (GameView.volume == 0) {
                    // Volume 0 shows '关' in place of bars.
                    graphics.drawString("关", originX + 172,
                            labelY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    // Draws one bar per volume level, 3 pixels wide at a 4-pixel pitch from x 162:
                    // volume 3 gives bars at x 162, 166 and 170.
                    int barX = originX + 162;
                    byte count = GameView.volume;
                    int barY = labelY + 3;
                    graphics.setColor(16711680);
                    for (int bar = 0; bar < count; bar++) {
                        graphics.fillRect(barX + (bar << 2), barY, 3, 10);
                    }
                }
                // 连续前进
                if (GameView.continuousMove) {
                    graphics.drawString("开", originX + 172,
                            labelY + (lineHeight + 10), Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.drawString("关", originX + 172,
                            labelY + (lineHeight + 10), Graphics.HCENTER | Graphics.TOP);
                }
                // 速度
                if (GameView.difficulty == 0) {
                    graphics.drawString("慢", originX + 172, labelY
                            + (lineHeight + 10 << 1), Graphics.HCENTER | Graphics.TOP);
                } else if (GameView.difficulty == 1) {
                    graphics.drawString("普通", originX + 172, labelY
                            + (lineHeight + 10 << 1), Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.drawString("快", originX + 172, labelY
                            + (lineHeight + 10 << 1), Graphics.HCENTER | Graphics.TOP);
                }
                // 菜单文字
                graphics.setColor(0);
                graphics.drawString("声音", originX + 92, labelY, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("连续前进", originX + 92, labelY + (lineHeight + 10),
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("速度", originX + 92, labelY + (lineHeight + 10 << 1),
                        Graphics.HCENTER | Graphics.TOP);
                // 左右箭头
                for (int row = 0; row < 3; row++) {
                    // Arrow images 48 and 49 are drawn at x 144 and 192 around each value, one
                    // pair per row at the row pitch from y 111.
                    graphics.drawImage(GameView.buttonImages[48],
                            originX + 63 + 36 + 45, originY + 35 + 36 + 40 + row
                                    * (lineHeight + 10), 0);

                    graphics.drawImage(GameView.buttonImages[49],
                            originX + 99 + 36 + 57, originY + 35 + 36 + 40 + row
                                    * (lineHeight + 10), 0);
                }
                // Only the back label is drawn, since settings is left with the right soft key.
                drawBottomBar(false, true);
                break;
            }
            case 7:
                // 排行榜页面
                drawWindowPanel(36, 56, 170, 205, graphics);
                // A fixed page with a heading image and two text lines, left only by back (-8).
                graphics.setColor(0);
                graphics.drawImage(GameView.buttonImages[4],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);

                graphics.drawString("查看排名，连接时", originX + 35 * scale, originY
                        + 70 * scale, 0);
                graphics.drawString("开始计费", originX + 35 * scale, originY
                        + 85 * scale, 0);
                break;
            case 9: {
                // 关于页面
                drawWindowPanel(20, 56, 202, 205, graphics);
                graphics.setColor(0);
                graphics.drawImage(GameView.buttonImages[4],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);
                // The page text starts at y 95 (65 * scale - 35) and steps lineHeight + 2 per
                // line; the first line is centred and the rest start at x 40 or 48.
                graphics.setFont(font);
                int textY = originY + 65 * scale - 35;
                graphics.drawString("本产品由示例网络提供", screenWidth / 2, textY,
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("电子邮箱：", 40, textY + (lineHeight + 2), 0);
                graphics.drawString("service@mail.example", 48, textY + (lineHeight + 2 << 1), 0);
                graphics.drawString("客服电话：", 40, textY + (lineHeight + 2) * 3, 0);
                graphics.drawString("000-00000000", 48, textY + (lineHeight + 2 << 2), 0);
                drawBottomBar(false, true);
                break;
            }
            case 11: {
                // 游戏内菜单
                drawWindowPanel(20, 56, 202, 220, graphics);
                // Heading image at (90, 70) above the option list.
                graphics.drawImage(GameView.buttonImages[8],
                        originX + 90, originY - 5 + 75, 0);

                // The bar's y is 96 + selectedOption * (lineHeight + 10), and the labels start at
                // y 99 with the same pitch, so the bar moves with the text rows.
                graphics.setColor(4812032);
                graphics.fillRect(originX + 24 * scale, originY + 96
                        + selectedOption * (lineHeight + 10), 72 * scale + 3,
                        lineHeight + 8);
                graphics.setColor(16777045);
                graphics.fillRect(originX + 24 * scale + 8, originY + 96
                        + selectedOption * (lineHeight + 10) + 1, 72 * scale
                        - 16 + 3, lineHeight + 6);
                graphics.setColor(0);
                int textY = originY + 104 - 5;
                graphics.drawString("1. 继续", originX + 26 * scale + 15, textY, 0);
                graphics.drawString("2. 帮助", originX + 26 * scale + 15, textY
                        + (lineHeight + 10), 0);
                graphics.drawString("3. 设置", originX + 26 * scale + 15, textY
                        + (lineHeight + 10 << 1), 0);
                graphics.drawString("4. 主菜单", originX + 26 * scale + 15, textY
                        + (lineHeight + 10) * 3, 0);
                graphics.drawString("5. 游戏结束", originX + 26 * scale + 15, textY
                        + (lineHeight + 10 << 2), 0);
                drawBottomBar(true, true);
                break;
            }
            case 12: {
                // 确认对话框：已有存档
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Heading image centred at x 120 above the question text.
                graphics.drawImage(GameView.buttonImages[1],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);

                // 对话框文本（深绿色）
                graphics.setColor(9216);
                // The current font is saved and restored at the end of the case, so this dialog's
                // use of font does not leak into later drawing.
                Font savedFont = graphics.getFont();
                graphics.setFont(font);
                graphics.drawString("有已存储的游戏", originX + 23 * scale + 5, originY
                        + 33 * scale + 30, 0);
                graphics.drawString("要清除已存游戏", originX + 23 * scale + 5, originY
                        + 48 * scale + 30, 0);
                graphics.drawString("并重新开始吗?", originX + 23 * scale + 5, originY
                        + 63 * scale + 30, 0);
                // 选项按钮
                if (confirmCursor == 0) {
                    // Image 33 is drawn at y 189 and image 34 at y 196, so the button under
                    // confirmCursor shows the raised image. With cursor 0 that is the right button
                    // at x 122.
                    graphics.setColor(9216);
                    drawBorderRect(graphics, originX + 122, originY + 204, 51,
                            22, 9216);
                    graphics.drawImage(GameView.buttonImages[33], originX + 138,
                            originY + 189, 0);

                    drawBorderRect(graphics, originX + 54, originY + 204, 51,
                            22, 9216);
                    graphics.drawImage(GameView.buttonImages[34], originX + 70,
                            originY + 196, 0);
                } else {
                    graphics.setColor(9216);
                    drawBorderRect(graphics, originX + 122, originY + 204, 51,
                            22, 9216);
                    graphics.drawImage(GameView.buttonImages[34], originX + 138,
                            originY + 196, 0);

                    graphics.setColor(9216);
                    drawBorderRect(graphics, originX + 54, originY + 204, 51,
                            22, 9216);
                    graphics.drawImage(GameView.buttonImages[33], originX + 70,
                            originY + 189, 0);
                }

                // 选项文本
                graphics.setColor(16777130);
                // Answer labels sit at x 56 and 124, over the left and right buttons at x 54 and
                // 122.
                graphics.drawString("1. 是", originX + 18 * scale + 20, originY
                        + 73 * scale + 60, 0);
                graphics.drawString("2. 否", originX + 52 * scale + 20, originY
                        + 73 * scale + 60, 0);
                graphics.setFont(savedFont);
                break;
            }
            case 13: {
                // 确认对话框：没有存档
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Same layout as dialog 12, with other question text.
                graphics.drawImage(GameView.buttonImages[1],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);

                // 对话框文本（深绿色）
                graphics.setColor(9216);
                Font savedFont = graphics.getFont();
                graphics.setFont(font);
                graphics.drawString("无已存储的游戏", originX + 23 * scale + 5, originY
                        + 33 * scale + 30, 0);
                graphics.drawString("要开始进行", originX + 23 * scale + 5, originY
                        + 48 * scale + 30, 0);
                graphics.drawString("新的游戏吗?", originX + 23 * scale + 5, originY
                        + 63 * scale + 30, 0);
                // 选项按钮
                if (confirmCursor == 0) {
                    graphics.setColor(9216);
                    // Buttons here are plain fillRect boxes with square corners, and cursor 0 puts
                    // the raised image 33 on the left button, '1. 是'.
                    graphics.fillRect(originX + 54, originY + 204, 51, 22);
                    graphics.drawImage(GameView.buttonImages[33], originX + 70,
                            originY + 189, 0);

                    graphics.fillRect(originX + 122, originY + 204, 51, 22);
                    graphics.drawImage(GameView.buttonImages[34], originX + 138,
                            originY + 196, 0);
                } else {
                    graphics.setColor(9216);
                    graphics.fillRect(originX + 54, originY + 204, 51, 22);
                    graphics.drawImage(GameView.buttonImages[34], originX + 70,
                            originY + 196, 0);

                    graphics.setColor(9216);
                    graphics.fillRect(originX + 122, originY + 204, 51, 22);
                    graphics.drawImage(GameView.buttonImages[33], originX + 138,
                            originY + 189, 0);
                }

                // 选项文本
                graphics.setColor(16777130);
                graphics.drawString("1. 是", originX + 18 * scale + 20, originY
                        + 73 * scale + 60, 0);
                graphics.drawString("2. 否", originX + 52 * scale + 20, originY
                        + 73 * scale + 60, 0);
                graphics.setFont(savedFont);
                break;
            }
            case 15: {
                // 开始菜单（无存档）
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Highlight y is 66 + (slotIndex + 1) * (lineHeight + 10); the + 1 skips one pitch
                // so row 0 lines up with the first label at y 102. With a 14-pixel font, row 0's
                // bar spans y 90 to 112 and row 1's starts at 114.
                graphics.setColor(4812032);
                graphics.fillRect(originX + 24 * scale, originY + 66
                        + (slotIndex + 1) * (lineHeight + 10), 72 * scale + 3,
                        lineHeight + 8);
                graphics.setColor(16777045);
                graphics.fillRect(originX + 24 * scale + 8, originY + 66
                        + (slotIndex + 1) * (lineHeight + 10) + 1, 72 * scale
                        - 16 + 3, lineHeight + 6);
                graphics.setColor(0);
                graphics.drawImage(GameView.buttonImages[1],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);

                // 四项菜单文字
                int textY = originY + 102;
                // Labels use the same order as the screen 15 handler: start, continue, stage
                // select, title.
                graphics.drawString("1. 开始", originX + 26 * scale + 15, textY, 0);
                graphics.drawString("2. 继续", originX + 26 * scale + 15, textY
                        + (lineHeight + 10), 0);
                graphics.drawString("3. 重新打开", originX + 26 * scale + 15, textY
                        + (lineHeight + 10 << 1), 0);
                graphics.drawString("4. 主菜单", originX + 26 * scale + 15, textY
                        + (lineHeight + 10) * 3, 0);

                // 底部按钮
                drawBottomBar(true, true);
                break;
            }
            case 16: {
                // 开始菜单（有存档）
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Same highlight arithmetic as screen 15, with the same 0..3 rows.
                graphics.setColor(4812032);
                graphics.fillRect(originX + 24 * scale, originY + 66
                        + (slotIndex + 1) * (lineHeight + 10), 72 * scale + 3,
                        lineHeight + 8);
                graphics.setColor(16777045);
                graphics.fillRect(originX + 24 * scale + 8, originY + 66
                        + (slotIndex + 1) * (lineHeight + 10) + 1, 72 * scale
                        - 16 + 3, lineHeight + 6);
                graphics.setColor(0);
                graphics.drawImage(GameView.buttonImages[1],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);
                // 四项菜单文字
                int textY = originY + 102;
                // Labels follow the screen 16 handler order: continue, stage select, start, title.
                graphics.drawString("1. 继续", originX + 26 * scale + 15, textY, 0);
                graphics.drawString("2. 重新打开", originX + 26 * scale + 15, textY
                        + (lineHeight + 10), 0);
                graphics.drawString("3. 开始", originX + 26 * scale + 15, textY
                        + (lineHeight + 10 << 1), 0);
                graphics.drawString("4. 主菜单", originX + 26 * scale + 15, textY
                        + (lineHeight + 10) * 3, 0);
                // 底部按钮
                drawBottomBar(true, true);
                break;
            }
            case 17:
                // 菜单已关闭提示
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Text only; the handler leaves on back (-8) alone, and no bottom bar is drawn.
                graphics.setColor(0);
                graphics.drawString(". 迷你游戏 .", originX
                        + screenWidth >> 1, originY + 70, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("被关闭的菜单.", originX + 26 * scale, originY
                        + 104, 0);
                graphics.drawString("现在无法使用.", originX + 26 * scale, originY
                        + 124, 0);
                // 无菜单项、无底部按钮
                break;
            case 18: {
                // 选择关卡
                drawWindowPanel(36, 56, 170, 205, graphics);
                // Stage select: a heading, then a cross-shaped box centred at (120, 180) with the
                // step labels and the two numbers.
                graphics.setColor(0);
                // 标题
                graphics.drawString(". 重新打开 .", originX
                        + screenWidth >> 1, originY + 65, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("选择关卡", originX
                        + screenWidth >> 1, originY + 100, Graphics.HCENTER
                        | Graphics.TOP);
                // cx = (0 + 240) >> 1 = 120 and cy = 180 are the centre of the cross.
                int cx = originX + screenWidth >> 1;
                int cy = originY + 180;
                // 十字形选择框
                graphics.setColor(9216);
                // Two overlapping rectangles, 70 by 84 and 130 by 40, make a plus shape.
                graphics.fillRect(cx - 35, cy - 42, 70, 84);
                graphics.fillRect(cx - 65, cy - 20, 130, 40);

                // 四角的1像素点
                graphics.setColor(16777130);
                // Single pixels in the panel colour at the eight outer corners trim the cross's
                // corners.
                graphics.fillRect(cx - 35, cy - 42, 1, 1);
                graphics.fillRect(cx + 34, cy - 42, 1, 1);
                graphics.fillRect(cx - 35, cy + 41, 1, 1);
                graphics.fillRect(cx + 34, cy + 41, 1, 1);
                graphics.fillRect(cx - 65, cy - 20, 1, 1);
                graphics.fillRect(cx + 64, cy - 20, 1, 1);
                graphics.fillRect(cx - 65, cy + 19, 1, 1);
                graphics.fillRect(cx + 64, cy + 19, 1, 1);

                // 中间数字区域背景
                graphics.setColor(16777045);
                graphics.fillRect(cx - 33, cy - 15, 66, 30);

                // 四个方向的小三角
                graphics.fillRect(cx - 28, cy - 1, 1, 1);
                // Small triangles built from 1, 3 and 5 pixel strips point left, right, up and
                // down, each inside the cross next to its label.
                graphics.fillRect(cx - 27, cy - 2, 1, 3);
                graphics.fillRect(cx - 26, cy - 3, 1, 5);

                graphics.fillRect(cx + 27, cy - 1, 1, 1);
                graphics.fillRect(cx + 26, cy - 2, 1, 3);
                graphics.fillRect(cx + 25, cy - 3, 1, 5);

                graphics.fillRect(cx - 1, cy - 15, 1, 1);
                graphics.fillRect(cx - 2, cy - 14, 3, 1);
                graphics.fillRect(cx - 3, cy - 13, 5, 1);

                graphics.fillRect(cx - 1, cy + 14, 1, 1);
                graphics.fillRect(cx - 2, cy + 13, 3, 1);
                graphics.fillRect(cx - 3, cy + 12, 5, 1);

                // 各方向的步长说明
                graphics.setColor(11974229);
                // Labels match the keys in onKeyPressed: up adds 10, down subtracts 10, left
                // subtracts 1 and right adds 1.
                graphics.drawString("+10", cx, cy - 40, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("-10", cx, cy + 15, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("-1", cx - 48, cy - 11, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("+1", cx + 48, cy - 11, Graphics.HCENTER
                        | Graphics.TOP);

                // 当前关卡与最高关卡之间的斜线
                graphics.setColor(0);
                // Six black pixels form a slash through the centre. bestStage is drawn
                // left-aligned just right of it and stage right-aligned just left of it, so they
                // read stage/bestStage.
                graphics.fillRect(cx + 2, cy - 3, 1, 1);
                graphics.fillRect(cx + 1, cy - 2, 1, 1);
                graphics.fillRect(cx, cy - 1, 1, 1);
                graphics.fillRect(cx - 1, cy, 1, 1);
                graphics.fillRect(cx - 2, cy + 1, 1, 1);
                graphics.fillRect(cx - 3, cy + 2, 1, 1);

                // 最高关卡数
                graphics.drawString(String.valueOf(GameView.bestStage), cx + 5, cy
                        - 11, 0);

                // 当前选中关卡数
                graphics.drawString(String.valueOf(GameView.stage), cx - 5, cy - 11,
                        Graphics.RIGHT | Graphics.TOP);

                break;
            }
            case 19: {
                // 道具使用对话框
                int x0 = originX + 50;
                // The dialog box is 140 by 130 at (50, 112); the three nested fills at 2-pixel
                // insets give it a double border.
                int y0 = originY + 112;

                // 菜单背景
                graphics.setColor(0);
                graphics.fillRect(x0, y0, 140, 130);

                graphics.setColor(7180970);
                graphics.fillRect(x0 + 2, y0 + 2, 136, 126);

                graphics.setColor(14417919);
                graphics.fillRect(x0 + 4, y0 + 4, 132, 122);

                // 标题
                graphics.drawImage(GameView.itemImages[45], x0 + 47, y0 + 7, 0);

                // 选中框
                graphics.setColor(255);
                // The selection box moves 42 pixels per item, the same spacing as the panels
                // below: itemCursor 2 puts it at x 140, 2 pixels left of the hammer panel at x
                // 142.
                graphics.fillRect(x0 + 6 + 42 * game.itemCursor, y0 + 21, 44, 51);

                // Each item column is a 40 by 47 panel with a 38 by 13 strip across its foot for
                // the count; the columns start at x 58, 100 and 142.
                drawBorderRect(graphics, x0 + 8, y0 + 23, 40, 47, 14399146); // 提示面板
                drawBorderRect(graphics, x0 + 9, y0 + 56, 38, 13, 7162197); // 底部色块
                drawBorderRect(graphics, x0 + 50, y0 + 23, 40, 47, 14399146); // 硬币面板
                drawBorderRect(graphics, x0 + 51, y0 + 56, 38, 13, 7162197); // 底部色块
                drawBorderRect(graphics, x0 + 92, y0 + 23, 40, 47, 14399146); // 锤子面板
                drawBorderRect(graphics, x0 + 93, y0 + 56, 38, 13, 7162197); // 底部色块

                // 描述框
                drawBorderRect(graphics, x0 + 8, y0 + 72, 124, 51, 11983871);

                // The description box below the columns shows two lines for the item under the
                // cursor.
                graphics.setColor(0);

                // The description uses font, and the previous font is restored after the switch.
                Font savedFont = graphics.getFont();
                graphics.setFont(font);
                switch (game.itemCursor) {
                    case 0:
                        graphics.drawString("[提示]", x0 + 10, y0 + 74, 0);
                        graphics.drawString("要敲开的标示", x0 + 10, y0 + 94, 0);
                        break;
                    case 1:
                        graphics.drawString("[硬币]", x0 + 10, y0 + 74, 0);
                        graphics.drawString("在重来时使用", x0 + 10, y0 + 94, 0);
                        break;
                    case 2:
                        graphics.drawString("[锤子]", x0 + 10, y0 + 74, 0);
                        graphics.drawString("通关", x0 + 10, y0 + 94, 0);
                        break;
                }
                graphics.setFont(savedFont);
                // 道具图标和数量
                graphics.drawImage(GameView.cursorImages[9], x0 + 15, y0 + 24, 0);
                // Icons sit near the top of each column, and the counts go in the strips at y 170.
                graphics.drawImage(GameView.cursorImages[7], x0 + 55, y0 + 24, 0);
                graphics.drawImage(GameView.cursorImages[10], x0 + 99, y0 + 24, 0);

                // Shows the remaining hints, hints - hintsUsed; coins and hammers are shown as
                // stored.
                BoardScreen.drawNumber(graphics, game.hints - game.hintsUsed, x0 + 32 - originX, y0 + 58 - originY, 7);
                // Positions are passed with originX and originY subtracted, as drawCoinCounter
                // does for the same panel.
                BoardScreen.drawNumber(graphics, game.coins, x0 + 74 - originX, y0 + 58 - originY, 7);
                BoardScreen.drawNumber(graphics, game.hammers, x0 + 116 - originX, y0 + 58 - originY, 7);

                // 底部按钮
                drawBottomBar(true, true);
                break;
            }
            case 20:
                // 使用硬币继续
                drawWindowPanel(20, 56, 202, 205, graphics);
                // 标题
                graphics.drawImage(GameView.buttonImages[1],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);
                // The heading is drawn before the colour is set to black for the text.
                graphics.setColor(0);
                // 中间文字
                if (game.coins > 0) {
                    // With coins left the page shows the one-coin cost, the coin image and the
                    // number of coins still held.
                    graphics.drawString("使用1个硬币", originX + 120, originY + 94,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawImage(GameView.cursorImages[7],
                            originX + 120, originY + 104 + 24,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("剩余硬币", originX + 120, originY + 94 + 72,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString(String.valueOf(game.coins), originX + 120, originY + 94 + 96,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawImage(GameView.itemImages[28],
                            originX + 120, originY + 104 + 120,
                            Graphics.HCENTER | Graphics.TOP);

                } else {
                    // With no coins the page shows a different message and the hint image.
                    graphics.drawString("硬币不足", originX + 120, originY + 100,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("使用2个提示道具", originX + 120, originY + 104 + 24,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawImage(GameView.cursorImages[9],
                            originX + 120, originY + 114 + 48, Graphics.HCENTER
                                    | Graphics.TOP);
                    graphics.drawImage(GameView.itemImages[28],
                            originX + 120, originY + 114 + 96, Graphics.HCENTER
                                    | Graphics.TOP);
                }
                // Only the confirm label is drawn, since select is the only key this screen
                // handles.
                drawBottomBar(true, false);
                break;
        }
    }

    /**
     * Handles keys on the help pages. menuPage 6 is the topic list, and every topic page returns
     * to it with the right soft key. On topic pages select or right go forward and left goes back,
     * clamped to the topic's page count rather than wrapped.
     */
    public final void handleMenuKey(int key) {
        switch (menuPage) {
            case 1:
                // 游戏说明，共6页
                switch (key) {
                    // Before the list is shown again, the view underneath is redrawn: the title
                    // when cursorX is 2, otherwise the board through drawBoard2 and drawBoard.
                    case -7:
                        // 右软键：返回说明列表
                        if (GameView.cursorX == 2) {// 从主菜单进入
                            drawTitleScreen();
                        } else {
                            game.drawBoard2();
                            game.drawBoard();
                        }
                        subSelect = 0; // 重置子选择
                        menuPage = 6; // 回到说明列表页面
                        break;
                    case -5:
                    case -4:// 下一页
                        // Six pages, 0..5; select or right on page 5 does nothing.
                        if (subSelect < 5) {
                            subSelect++;
                        }
                        break;
                    case -3:// 上一页
                        if (subSelect > 0) {
                            subSelect--;
                        }
                        break;
                }
                break;
            case 2:
                // 分数计算说明
                if (key == -7) {
                    // Page 2 has a single page, so only the right soft key does anything.
                    if (GameView.cursorX == 2) {// 从主菜单进入
                        drawTitleScreen();
                    } else {
                        game.drawBoard2();
                        game.drawBoard();
                    }
                    subSelect = 0; // 重置子选择
                    menuPage = 6; // 回到说明列表页面
                }
                break;
            case 3:
                // 画面说明，共7页
                switch (key) {
                    case -7:
                        if (GameView.cursorX == 2) {// 从主菜单进入
                            drawTitleScreen();
                        } else {
                            game.drawBoard2();
                            game.drawBoard();
                        }
                        subSelect = 0; // 重置子选择
                        menuPage = 6; // 回到说明列表页面
                        break;
                    case -5:
                    case -4:// 下一页
                        // Seven pages, 0..6.
                        if (subSelect < 6) {
                            subSelect++;
                        }
                        break;
                    case -3:// 上一页
                        if (subSelect > 0) {
                            subSelect--;
                        }
                        break;
                }
                break;
            case 4:
                // 操作键说明，共2页
                switch (key) {
                    case -7:
                        if (GameView.cursorX == 2) {// 从主菜单进入
                            drawTitleScreen();
                        } else {
                            game.drawBoard2();
                            game.drawBoard();
                        }
                        subSelect = 0; // 重置子选择
                        menuPage = 6; // 回到说明列表页面
                        break;
                    case -5:
                    case -4:// 下一页
                        // Two pages, 0 and 1; the checks just set the other page.
                        if (subSelect == 0) {
                            subSelect = 1;
                        }
                        break;
                    case -3:// 上一页
                        if (subSelect == 1) {
                            subSelect = 0;
                        }
                        break;
                }
                break;
            case 5:
                // 装置说明，共9页
                switch (key) {
                    case -7:
                        if (GameView.cursorX == 2) {// 从主菜单进入
                            drawTitleScreen();
                        } else {
                            game.drawBoard2();
                            game.drawBoard();
                        }
                        subSelect = 0; // 重置子选择
                        menuPage = 6; // 回到说明列表页面
                        break;
                    case -5:
                    case -4:// 下一页
                        // Nine pages, 0..8.
                        if (subSelect < 8) {
                            subSelect++;
                        }
                        break;
                    case -3:// 上一页
                        if (subSelect > 0) {
                            subSelect--;
                        }
                        break;
                }
                break;
            case 6:
                // The list wraps lastMenuItem over 1..7: up from 1 gives 7, down from 7 gives 1.
                if (key == -1 || key == -3) {
                    if (lastMenuItem > 1) {
                        lastMenuItem--;
                    } else {
                        lastMenuItem = 7;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -2 || key == -4) {
                    if (lastMenuItem < 7) {
                        lastMenuItem++;
                    } else {
                        lastMenuItem = 1;
                    }
                    BoardScreen.playSound("menuMove");
                } else if (key == -5 || key == -6) {
                    subSelect = 0; // 进入说明页面，重置子选择
                    // Items 1 to 5 open pages 1 to 5, but items 6 and 7 open pages 7 and 8,
                    // because page 6 is the list itself.
                    switch (lastMenuItem) {
                        case 1: // 游戏说明
                            menuPage = 1;
                            break;
                        case 2: // 分数计算
                            menuPage = 2;
                            break;
                        case 3: // 画面说明
                            menuPage = 3;
                            break;
                        case 4: // 操作键
                            menuPage = 4;
                            break;
                        case 5: // 装置说明
                            menuPage = 5;
                            break;
                        case 6: // 迷你游戏
                            menuPage = 7;
                            break;
                        case 7: // 物品说明
                            menuPage = 8;
                            break;
                    }
                    BoardScreen.playSound("menuSelect");
                } else {
                    // Every other key lands here, the right soft key included: subSelect is reset
                    // and the select sound plays even when the key is not a digit. Digit keys 1 to
                    // 7 open a topic and move lastMenuItem to it.
                    subSelect = 0;
                    switch (key) {
                        case 49:
                            menuPage = 1;
                            lastMenuItem = 1;
                            break;
                        case 50:
                            menuPage = 2;
                            lastMenuItem = 2;
                            break;
                        case 51:
                            menuPage = 3;
                            lastMenuItem = 3;
                            break;
                        case 52:
                            menuPage = 4;
                            lastMenuItem = 4;
                            break;
                        case 53:
                            menuPage = 5;
                            lastMenuItem = 5;
                            break;
                        case 54:
                            menuPage = 7;
                            lastMenuItem = 6;
                            break;
                        case 55:
                            menuPage = 8;
                            lastMenuItem = 7;
                            break;
                    }
                    BoardScreen.playSound("menuSelect");
                }
                // The right soft key then leaves help with state 1 and goes to the title or the
                // in-game menu, chosen by cursorX.
                if (key == -7) {
                    // 右软键：离开说明列表
                    GameView.state = 1;
                    if (GameView.cursorX == 2) {// 从主菜单进入
                        screen = 2;
                    } else {
                        screen = 11;
                    }
                }
                break;
            case 7:
            case 8:
                // 迷你游戏 / 物品说明，共2页
                switch (key) {
                    case -7:
                        if (GameView.cursorX == 2) {// 从主菜单进入
                            drawTitleScreen();
                        } else {
                            game.drawBoard2();
                            game.drawBoard();
                        }
                        subSelect = 0; // 重置子选择
                        menuPage = 6; // 回到说明列表页面
                        break;
                    case -5:
                    case -4:// 下一页
                        // Pages 7 and 8 share this handler and have two pages each, 0 and 1.
                        if (subSelect < 1) {
                            subSelect++;
                        }
                        break;
                    case -3:// 上一页
                        if (subSelect > 0) {
                            subSelect--;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Draws the page arrows beside the help heading: type 0 only the right arrow, 2 only the left
     * and 1 both. Positions are fixed around x 120, and frameTick % 2 pushes both arrows one pixel
     * outward every other frame. The right arrow sits at x 175 or 176; the left uses anchor 24,
     * RIGHT | TOP, so its right edge is at x 65 or 64.
     */
    private void drawArrows(int x, int y, int w, int type) {
        switch (type) {
            case 0:
                graphics
                        .drawImage(GameView.buttonImages[49],
                                originX + 120 + 35 + frameTick % 2 + 20, originY
                                        + 35, 0);
                break;
            case 1:
                graphics
                        .drawImage(GameView.buttonImages[48],
                                originX + 120 - 35 - frameTick % 2 - 20, originY
                                        + 35, 24);
                graphics
                        .drawImage(GameView.buttonImages[49],
                                originX + 120 + 35 + frameTick % 2 + 20, originY
                                        + 35, 0);
                break;
            case 2:
                graphics
                        .drawImage(GameView.buttonImages[48],
                                originX + 120 - 35 - frameTick % 2 - 20, originY
                                        + 35, 24);
                break;
        }
    }

    // 说明页面绘制
    public final void drawMenuPage() {
        // Draws the help page for menuPage. Each call advances frameTick, so the arrows and demo
        // sprites animate at the rate this method is called.
        frameTick++;
        // 设置画布背景
        if (menuPage == 6) {
            // The list uses a 170 by 220 panel and the topic pages a 210 by 280 panel that fills
            // most of the screen.
            drawWindowPanel(36, 56, 170, 220, graphics);
        } else {
            drawWindowPanel(15, 20, 210, 280, graphics);
            graphics.setColor(0);
        }
        switch (menuPage) {
            case 1:
                // 游戏说明，共6页
                switch (subSelect) {
                    // Each page loads its text from /h<index>.txt; this topic's pages 0 to 5 use
                    // h10 to h15.
                    case 0:
                        graphics.drawString("游戏说明", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 10);
                        break;
                    case 1:
                        graphics.drawString("游戏说明", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 11);
                        break;
                    case 2:
                        graphics.drawString("提示说明", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 12);
                        break;
                    case 3:
                        graphics.drawString("提示说明", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 13);
                        break;
                    case 4:
                        graphics.drawString("决定胜负", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 14);
                        break;
                    case 5:
                        graphics.drawString("重新打开", originX
                                + screenWidth >> 1, originY + 28,
                                Graphics.HCENTER | Graphics.TOP);
                        drawHelpText(graphics, 15);
                        break;
                }
                // The counter shows subSelect + 1 out of 6, so the third page reads 3/6.
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 6);

                // 首页只显示向右箭头，末页只显示向左箭头
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 5) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                // Most topic pages draw their bottom bar and return here; pages 2 and 8 break out
                // and get it after the switch.
                drawBottomBar(false, true);
                return;
            case 2:
                // 分数计算说明
                graphics.drawString("分数计算", originX
                        + screenWidth >> 1, originY + 28, Graphics.HCENTER
                        | Graphics.TOP);
                // Page 2 has a single page with text h20 and no arrows.
                switch (subSelect) {
                    case 0:
                        drawHelpText(graphics, 20);
                        break;
                }
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 1);
                // Breaking out reaches the bottom bar drawn after the switch.
                break;
            case 3:
                // 画面说明，共7页
                graphics.drawString("画面说明", originX
                        + screenWidth >> 1, originY + 28, Graphics.HCENTER
                        | Graphics.TOP);
                // This topic's pages use texts h30 to h36, each with its own pictures.
                switch (subSelect) {
                    case 0:
                        // Pictures use scaled positions on a 16-pixel grid: 20 * scale = 40 and 28
                        // * scale = 56 across, 32 * scale = 64 and 40 * scale = 80 down.
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 40 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 40 * scale, 0);
                        drawHelpText(graphics, 30);
                        break;
                    case 1:
                        graphics
                                .drawImage(GameView.itemImages[2], originX + 20
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 32 * scale, 0);
                        drawHelpText(graphics, 31);
                        break;
                    case 2:
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 40 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 40 * scale, 0);
                        // Digit labels are drawn next to the four images of the grid above.
                        graphics.drawString("1", originX + 29, originY + 60, 0);
                        graphics.drawString("3", originX + 80, originY + 60, 0);
                        graphics.drawString("7", originX + 29, originY + 90, 0);
                        graphics.drawString("9", originX + 80, originY + 90, 0);
                        drawHelpText(graphics, 32);
                        break;
                    case 3:
                        graphics
                                .drawImage(GameView.itemImages[2], originX + 20
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 40 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 40 * scale, 0);
                        drawHelpText(graphics, 33);
                        break;
                    case 4:
                        graphics
                                .drawImage(GameView.itemImages[2], originX + 20
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 32 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 20
                                        * scale, originY + 40 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[3], originX + 28
                                        * scale, originY + 40 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[33], originX + 21
                                        * scale, originY + 41 * scale, 0);
                        drawHelpText(graphics, 34);
                        break;
                    case 5:
                        graphics
                                .drawImage(GameView.itemImages[14], originX + 21
                                        * scale, originY + 39 * scale, 0);
                        graphics
                                .drawImage(GameView.itemImages[16], originX + 21
                                        * scale, originY + 49 * scale, 0);
                        graphics.drawString("99", originX + 148, originY + 39
                                * scale, 0);
                        graphics.drawString("12345", originX + 130, originY + 49
                                * scale, 0);
                        drawHelpText(graphics, 35);
                        break;
                    case 6:
                        graphics.fillRect(originX + 20 * scale, originY + 35
                                * scale + 5, 41, 23);
                        BoardScreen.drawSmallNumber(graphics, 60, 69, 77, 12);
                        drawHelpText(graphics, 36);
                        break;
                }
                // 当前页 / 总数7
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 7);

                // Page 0 shows only the right arrow, page 6 only the left, and middle pages both.
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 6) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                drawBottomBar(false, true);
                return;
            case 4:
                // 操作键说明，共2页
                graphics.drawString("操作键", originX + screenWidth >> 1,
                        originY + 28, Graphics.HCENTER | Graphics.TOP);

                // Two pages with texts h40 and h41.
                switch (subSelect) {
                    case 0:
                        drawHelpText(graphics, 40);
                        break;
                    case 1:
                        drawHelpText(graphics, 41);
                        break;
                }
                // 当前页 / 总数2
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 2);
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 1) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                drawBottomBar(false, true);
                return;
            case 5:
                // 装置说明，共9页
                graphics.drawString("装置说明", originX
                        + screenWidth >> 1, originY + 28, Graphics.HCENTER
                        | Graphics.TOP);
                // Device pages 0 to 8 show their tile images, texts h50 to h58 and an animated
                // demo from drawCharacterSprites.
                switch (subSelect) {
                    case 0:
                        // Demo frames come from frameTick % 15, so each demo loops over frames 0
                        // to 14.
                        graphics.drawImage(GameView.tileImages2[12], originX
                                + 75 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 50);
                        drawCharacterSprites(graphics, 0, frameTick % 15,
                                originX + 62, originY + 210);
                        break;
                    case 1:
                        graphics.drawImage(GameView.tileImages2[13], originX
                                + 65 * scale, originY + 30 * scale, 0);
                        graphics.drawImage(GameView.tileImages2[14], originX
                                + 85 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 51);
                        drawCharacterSprites(graphics, 1, frameTick % 15,
                                originX + 82, originY + 200);
                        break;
                    case 2:
                        graphics.drawImage(GameView.frameImages[0], originX
                                + 80 * scale, originY + 30 * scale, 0);
                        graphics.drawImage(GameView.tileImages2[15], originX
                                + 80 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 52);
                        drawCharacterSprites(graphics, 2, frameTick % 15,
                                originX + 82, originY + 200);
                        break;
                    case 3:
                        graphics.drawImage(GameView.tileImages2[16], originX
                                + 75 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 53);
                        drawCharacterSprites(graphics, 3, frameTick % 15,
                                originX + 42, originY + 210);
                        break;
                    case 4:
                        // tileImages2 index 15 + (loopIndex << 1) gives 17 and 19 on the first row
                        // and 21 and 23 on the second; both rows sit at x 140 and 180.
                        for (loopIndex = 1; loopIndex <= 2; loopIndex++) {
                            graphics.drawImage(GameView.tileImages2[15 + (loopIndex
                                    << 1)], originX + 50
                                    * scale + loopIndex * 20 * scale,
                                    originY + 28 * scale, 0);
                        }
                        for (loopIndex = 3; loopIndex <= 4; loopIndex++) {
                            graphics.drawImage(GameView.tileImages2[15 + (loopIndex
                                    << 1)], originX + 10
                                    * scale + loopIndex * 20 * scale,
                                    originY + 45 * scale, 0);
                        }
                        drawHelpText(graphics, 54);
                        drawCharacterSprites(graphics, 4, frameTick % 15,
                                originX + 62, originY + 220);
                        break;
                    case 5:
                        // Images 25 to 28 side by side at x 40, 80, 120 and 160.
                        for (loopIndex = 1; loopIndex <= 4; loopIndex++) {
                            graphics.drawImage(GameView.tileImages2[24 + loopIndex],
                                    originX + 20 * scale * loopIndex,
                                    originY + 30 * scale, 0);
                        }
                        drawHelpText(graphics, 55);
                        drawCharacterSprites(graphics, 5, frameTick % 15,
                                originX + 42, originY + 210);
                        break;
                    case 6:
                        // Images 29 to 33 at a 34-pixel step, from x 40 to x 176.
                        for (loopIndex = 1; loopIndex <= 5; loopIndex++) {
                            graphics.drawImage(GameView.tileImages2[28 + loopIndex],
                                    originX + 3
                                            * scale + 17 * scale * loopIndex,
                                    originY + 30 * scale, 0);
                        }
                        drawHelpText(graphics, 56);
                        drawCharacterSprites(graphics, 6, frameTick % 15,
                                originX + 42, originY + 200);
                        break;
                    case 7:
                        graphics.drawImage(GameView.tileImages2[34], originX
                                + 75 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 57);
                        drawCharacterSprites(graphics, 7, frameTick % 15,
                                originX + 62, originY + 200);
                        break;
                    case 8:
                        graphics.drawImage(GameView.tileImages2[35], originX
                                + 75 * scale, originY + 30 * scale, 0);
                        drawHelpText(graphics, 58);
                        drawCharacterSprites(graphics, 8, frameTick % 15,
                                originX + 62, originY + 210);
                        break;
                }
                // 当前页 / 总数9
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 9);
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 8) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                drawBottomBar(false, true);
                return;
            case 6: {
                // 说明列表
                // 高亮选中项
                graphics.setColor(4812032);
                // The list highlight steps by lineHeight + 2 and starts at y 66 + lastMenuItem *
                // (lineHeight + 2); lastMenuItem counts from 1, so item 1 sits one pitch below 66.
                // The labels start at y 93.
                graphics.fillRect(originX + 24 * scale, originY + 66
                        + lastMenuItem * (lineHeight + 2), 72 * scale,
                        lineHeight + 2);
                graphics.setColor(16777045);
                graphics.fillRect(originX + 24 * scale + 8, originY + 66
                        + lastMenuItem * (lineHeight + 2) + 1, 72 * scale - 16,
                        lineHeight);
                graphics.setColor(0);
                graphics.drawImage(GameView.buttonImages[2],
                        originX + screenWidth >> 1, originY + 68,
                        Graphics.HCENTER | Graphics.TOP);
                // 7项说明文字
                int textY = originY + 93;
                // Labels are centred at screenWidth >> 1 = 120 without adding originX.
                graphics.drawString("1. 游戏说明", screenWidth >> 1, textY,
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("2. 分数计算", screenWidth >> 1, textY
                        + lineHeight + 2, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("3. 画面说明", screenWidth >> 1, textY
                        + (lineHeight + 2 << 1), Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("4. 操作键", screenWidth >> 1, textY
                        + (lineHeight + 2) * 3, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("5. 装置说明", screenWidth >> 1, textY
                        + (lineHeight + 2 << 2), Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("6. 迷你游戏", screenWidth >> 1, textY
                        + (lineHeight + 2) * 5, Graphics.HCENTER
                        | Graphics.TOP);
                graphics.drawString("7. 物品说明", screenWidth >> 1, textY
                        + (lineHeight + 2) * 6, Graphics.HCENTER
                        | Graphics.TOP);
                // The list shows both labels, since it handles select and the right soft key.
                drawBottomBar(true, true);
                return;
            }
            case 7:
                // 迷你游戏，共2页
                graphics.drawString("迷你游戏", originX + screenWidth >> 1,
                        originY + 28, Graphics.HCENTER | Graphics.TOP);
                // Two pages with texts h60 and h61.
                switch (subSelect) {
                    case 0:
                        drawHelpText(graphics, 60);
                        break;
                    case 1:
                        drawHelpText(graphics, 61);
                        break;
                }
                // 当前页 / 总数2
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 2);
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 1) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                drawBottomBar(false, true);
                return;
            case 8:
                // 物品说明，共2页
                graphics.drawString("物品说明", originX + screenWidth >> 1,
                        originY + 28, Graphics.HCENTER | Graphics.TOP);
                switch (subSelect) {
                    case 0:
                        // Item images sit at y 70, 110, 150 and 190, and their names 8 pixels
                        // lower at x 80.
                        graphics.drawImage(GameView.cursorImages[2], originX
                                + 20 * scale, originY + 35 * scale, 0);
                        graphics.drawImage(GameView.cursorImages[4], originX
                                + 20 * scale, originY + 55 * scale, 0);
                        graphics.drawImage(GameView.cursorImages[6], originX
                                + 20 * scale, originY + 75 * scale, 0);
                        graphics.drawImage(GameView.cursorImages[7], originX
                                + 20 * scale, originY + 95 * scale, 0);
                        // font and black are set after the images so the item names use them.
                        graphics.setFont(font);
                        graphics.setColor(0);
                        graphics.drawString("时间奖励", originX + 40 * scale,
                                originY + 35 * scale + 8, 0);
                        graphics.drawString("分数奖励", originX + 40 * scale,
                                originY + 55 * scale + 8, 0);
                        graphics.drawString("限时内移动障碍", originX + 40 * scale,
                                originY + 75 * scale + 8, 0);
                        graphics.drawString("重来硬币", originX + 40 * scale,
                                originY + 95 * scale + 8, 0);
                        break;
                    case 1:
                        graphics.drawImage(GameView.cursorImages[8], originX
                                + 20 * scale, originY + 35 * scale, 0);
                        graphics.drawImage(GameView.cursorImages[9], originX
                                + 20 * scale, originY + 55 * scale, 0);
                        graphics.drawImage(GameView.cursorImages[10], originX
                                + 20 * scale, originY + 75 * scale, 0);
                        graphics.setFont(font);
                        graphics.setColor(0);
                        graphics.drawString("限时内视野障碍", originX + 40 * scale,
                                originY + 35 * scale + 8, 0);
                        graphics.drawString("增加提示使用", originX + 40 * scale,
                                originY + 55 * scale + 8, 0);
                        graphics.drawString("通关", originX + 40 * scale,
                                originY + 75 * scale + 8, 0);
                        break;
                }
                // 当前页 / 总数2
                drawPageCounter(100, 265, 40, 15, graphics, subSelect + 1, 2);
                if (subSelect == 0) {
                    drawArrows(120, 35, 35, 0);
                } else if (subSelect == 1) {
                    drawArrows(120, 35, 35, 2);
                } else {
                    drawArrows(120, 35, 35, 1);
                }
                // Page 8 breaks out to get the bottom bar after the switch.
                break;
            // Any other menuPage draws only the panel and no bottom bar.
            default:
                return;
        }
        drawBottomBar(false, true);
    }

    /**
     * Keys during story scenes. In each dialogue mode, select, '5' (53) or right advances timer
     * one page. Stepping past the mode's last page ends the scene (state 3, subState 101). '#' (35)
     * ends it at once, and left goes back one page, never below 0.
     */
    public final void handleSceneKey(int key) {
        // Every dialogue mode below follows the rule described above; they differ only in the page
        // at which the scene ends.
        switch (mode) {
            // In the intro only '#' acts: it clears the scroll offset and starts stage 0's
            // dialogue through startLevelZero, the same step drawScene takes when the scroll runs
            // out. Every key in this mode repaints the whole screen.
            case 1:
                if (key == 35) {
                    GameView.totalScore = 0;
                    startLevelZero();
                }
                game.repaint(originX, originY, screenWidth, screenHeight);
                break;
            case 2:
                if (key == -5 || key == 53 || key == -4) {
                    // Mode 2 has pages 0..13, as the stage 0 background does. Advancing from page
                    // 13 makes timer 14, which ends the scene.
                    if (++timer > 13) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    // '#' ends the scene at once and sets timer back to 0 for the next scene.
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    // Left steps back a page but not below 0.
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 21:
            case 24:
            case 30:
                // These modes have three pages, 0..2; advancing from page 2 ends the scene.
                if (key == -5 || key == 53 || key == -4) {
                    if (++timer > 2) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 12:
                // Mode 12 has pages 0..1 and ends with subState 107 and the scroll sound instead of
                // 101. It has no back key, and '#' leaves timer as it is.
                if (key == -5 || key == 53 || key == -4) {
                    if (++timer > 1) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 107;
                        BoardScreen.playSound("scroll");
                        BoardScreen.loopSound("scroll");
                    }
                } else if (key == 35) {
                    GameView.state = 3;
                    GameView.subState = 107;
                    BoardScreen.playSound("scroll");
                    BoardScreen.loopSound("scroll");
                }
                break;
            case 13:
            case 23:
            case 25:
                // These modes have two pages, 0 and 1.
                if (key == -5 || key == 53 || key == -4) {
                    if (++timer > 1) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 15:
            case 19:
                if (key == -5 || key == 53 || key == -4) {
                    // Nine pages, 0..8.
                    if (++timer > 8) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 16:
                if (key == -5 || key == 53 || key == -4) {
                    // Eleven pages, 0..10.
                    if (++timer > 10) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 17:
                if (key == -5 || key == 53 || key == -4) {
                    // Ten pages, 0..9.
                    if (++timer > 9) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 18:
            case 29:
                if (key == -5 || key == 53 || key == -4) {
                    // Four pages, 0..3.
                    if (++timer > 3) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 20:
                if (key == -5 || key == 53 || key == -4) {
                    // Thirteen pages, 0..12.
                    if (++timer > 12) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 22:
            case 27:
            case 28:
                if (key == -5 || key == 53 || key == -4) {
                    // Eight pages, 0..7.
                    if (++timer > 7) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 26:
                if (key == -5 || key == 53 || key == -4) {
                    // Seven pages, 0..6.
                    if (++timer > 6) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
            case 31:
                if (key == -5 || key == 53 || key == -4) {
                    // Ten pages, 0..9.
                    if (++timer > 9) {
                        timer = 0;
                        GameView.state = 3;
                        GameView.subState = 101;
                    }
                } else if (key == 35) {
                    timer = 0;
                    GameView.state = 3;
                    GameView.subState = 101;
                } else if (key == -3) {
                    if (--timer <= 0) {
                        timer = 0;
                    }
                }
                break;
        }
        // loopTick is reset after every key in every mode, even a key that changed nothing.
        GameView.loopTick = 0;
    }

    /**
     * Draws the current scene. Mode 1 scrolls the intro text; every other listed mode draws the
     * stage background and then the talk file for its group and page, so mode 3 with timer 2 loads
     * /talk_9_2.txt. A mode without a case draws only the image at the end.
     */
    public final void drawScene() {
        // previousMode is kept because the intro case can call startLevelZero, which sets mode to
        // 2 in the middle of this frame.
        short previousMode = mode;
        switch (mode) {
            case 1:
                // 开场介绍（滚动文字）
                drawWindowPanel(0, -5, screenWidth, screenHeight, this.graphics);
                // Heading image centred at x 120 near the top of the full-screen panel.
                this.graphics.drawImage(GameView.buttonImages[9],
                        originX + screenWidth >> 1, originY + 9,
                        Graphics.HCENTER | Graphics.TOP);
                this.graphics.setColor(0);
                // Clipping to y 35..255 lets the text scroll through a window below the heading.
                this.graphics.setClip(originX, originY + 35, screenWidth, 220);
                // Reads /intro0.txt, up to 500 bytes, on every frame of the intro.
                loadText("/intro".concat(String.valueOf(0))
                        .concat(".txt"), 500);
                // totalScore serves as the scroll offset: the text starts at y 240 and moves up 5
                // pixels per frame.
                drawWrappedText(graphics, this.game.fonts.text, originX
                        + 8 * scale, originY
                        + 120 * scale - GameView.totalScore, originX
                        + 220, originX
                        + 8 * scale, 0);
                GameView.totalScore += 5;
                // The full clip is restored before the image below the text window is drawn.
                graphics.setClip(originX, originY, screenWidth, screenHeight);
                graphics.drawImage(GameView.itemImages[29], originX + 90 * scale
                        + 17, originY + 132 * scale + 34, 0);
                // After 101 frames totalScore is 505, above 500, and the intro hands over to stage
                // 0's dialogue.
                if (GameView.totalScore > 500) {
                    GameView.totalScore = 0;
                    startLevelZero();
                }
                break;

            case 2:
                // Each dialogue mode draws the stage background first, so the talk text lands in
                // the box drawn by drawInfoBox.
                drawLevelBackground();
                drawTalkText(graphics, 1, timer);
                break;
            case 3:
                drawLevelBackground();
                drawTalkText(graphics, 9, timer);
                break;
            case 4:
                drawLevelBackground();
                drawTalkText(graphics, 18, timer);
                break;
            case 5:
                drawLevelBackground();
                drawTalkText(graphics, 27, timer);
                break;
            case 7:
                drawLevelBackground();
                drawTalkText(graphics, 45, timer);
                break;
            case 8:
                drawLevelBackground();
                drawTalkText(graphics, 54, timer);
                break;
            case 9:
                drawLevelBackground();
                drawTalkText(graphics, 63, timer);
                break;
            case 10:
                drawLevelBackground();
                drawTalkText(graphics, 72, timer);
                break;
            case 12:
                drawLevelBackground();
                drawTalkText(graphics, 100, timer);
                break;
            case 13:
                drawLevelBackground();
                drawTalkText(graphics, 6, timer);
                break;
            case 14:
                drawLevelBackground();
                drawTalkText(graphics, 11, timer);
                break;
            case 15:
                drawLevelBackground();
                drawTalkText(graphics, 16, timer);
                break;
            case 16:
                drawLevelBackground();
                drawTalkText(graphics, 21, timer);
                break;
            case 17:
                drawLevelBackground();
                drawTalkText(graphics, 26, timer);
                break;
            case 18:
                drawLevelBackground();
                drawTalkText(graphics, 31, timer);
                break;
            case 19:
                drawLevelBackground();
                drawTalkText(graphics, 36, timer);
                break;
            case 20:
                drawLevelBackground();
                drawTalkText(graphics, 41, timer);
                break;
            case 21:
                drawLevelBackground();
                drawTalkText(graphics, 46, timer);
                break;
            case 22:
                drawLevelBackground();
                drawTalkText(graphics, 51, timer);
                break;
            case 23:
                drawLevelBackground();
                drawTalkText(graphics, 56, timer);
                break;
            case 24:
                drawLevelBackground();
                drawTalkText(graphics, 61, timer);
                break;
            case 25:
                drawLevelBackground();
                drawTalkText(graphics, 66, timer);
                break;
            case 26:
                drawLevelBackground();
                drawTalkText(graphics, 71, timer);
                break;
            case 27:
                drawLevelBackground();
                drawTalkText(graphics, 76, timer);
                break;
            case 28:
                drawLevelBackground();
                drawTalkText(graphics, 81, timer);
                break;
            case 29:
                drawLevelBackground();
                drawTalkText(graphics, 86, timer);
                break;
            case 30:
                drawLevelBackground();
                drawTalkText(graphics, 91, timer);
                break;
            case 31:
                drawLevelBackground();
                drawTalkText(graphics, 96, timer);
                break;
        }
        // The image at (190, 220) is skipped both during the intro and on the frame that leaves
        // it, when mode has just become 2.
        if (mode != 1 && previousMode != 1) {
            this.graphics.drawImage(GameView.itemImages[29], originX + 95 * scale,
                    originY + 110 * scale, 0);
        }
    }

    /**
     * Draws the scene background: the area from y 48 down is cleared, the board is drawn, overlay
     * images are added for GameView.stage according to the page timer, and the dialogue box is
     * drawn last.
     */
    private void drawLevelBackground()// 关卡背景
    {
        graphics.setColor(0);
        graphics.fillRect(originX, originY + 24 * scale, screenWidth, screenHeight);
        game.drawBoard();
        graphics.setColor(14417919);
        // Stages not listed get no overlay, only the board and the dialogue box.
        switch (GameView.stage) {
            case 0:
                // Stage 0 also draws drawBoard2. Its overlay changes with the page: tileImages2[1]
                // for pages 0..9, iconImages[6] for 10..12 and iconImages[1] for 13.
                game.drawBoard2();
                if (timer == 13) {
                    // Overlays share the base y 38 * scale + 46 + 37 = 159, and each image adds
                    // its own small offset (3, 4, 8 or 9).
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer >= 10 && timer <= 12) {
                    graphics.drawImage(GameView.iconImages[6], originX, originY
                            + 38 * scale + 46 + 37 + 9, 0);
                }
                if (timer >= 0 && timer <= 9) {
                    graphics.drawImage(GameView.tileImages2[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;
            case 6:
                graphics.drawImage(GameView.iconImages[1], originX, originY
                        + 38 * scale + 46 + 37, 0);
                break;
            case 9:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;
            case 11:
                graphics.drawImage(GameView.iconImages[0], originX, originY
                        + 38 * scale + 46 + 37 + 8, 0);
                break;
            case 16:
                // Pages 1–2 and 7–8 show iconImages[1], pages 0 and 3–6 show iconImages[0], and
                // any later page shows neither.
                if (timer >= 1 && timer <= 2 || timer >= 7 && timer <= 8) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer == 0 || timer >= 3 && timer <= 6) {
                    graphics.drawImage(GameView.iconImages[0], originX, originY
                            + 38 * scale + 46 + 37 + 8, 0);
                }
                break;
            case 18:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 21:
                // Pages 3–4 and 8–9 show iconImages[1], pages 2 and 10 iconImages[6], and pages
                // 0–1 and 5–7 tileImages2[1].
                if (timer >= 3 && timer <= 4 || timer >= 8 && timer <= 9) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer == 2 || timer == 10) {
                    graphics.drawImage(GameView.iconImages[6], originX, originY
                            + 38 * scale + 46 + 37 + 9, 0);
                }
                if (timer >= 0 && timer <= 1 || timer >= 5 && timer <= 7) {
                    graphics.drawImage(GameView.tileImages2[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;
            case 26:
                // Pages 3, 4 and 7 show iconImages[1]; pages 0–2, 5–6 and 8–9 show iconImages[0].
                if (timer >= 3 && timer <= 4 || timer == 7) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer >= 0 && timer <= 2 || timer >= 5 && timer <= 6
                        || timer >= 8 && timer <= 9) {
                    graphics.drawImage(GameView.iconImages[0], originX, originY
                            + 38 * scale + 46 + 37 + 8, 0);
                }
                break;
            case 27:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 31:
                // Pages 2–3 show iconImages[3] and pages 0–1 iconImages[1]; later pages show
                // neither.
                if (timer >= 2 && timer <= 3) {
                    graphics.drawImage(GameView.iconImages[3], originX, originY
                            + 38 * scale + 46 + 37 + 4, 0);
                }
                if (timer >= 0 && timer <= 1) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;
            case 36:
                // Pages 5–8 show iconImages[6], page 2 iconImages[2], and pages 0–1 and 3–4
                // iconImages[1].
                if (timer >= 5 && timer <= 8) {
                    graphics.drawImage(GameView.iconImages[6], originX, originY
                            + 38 * scale + 46 + 37 + 9, 0);
                }
                if (timer == 2) {
                    graphics.drawImage(GameView.iconImages[2], originX, originY
                            + 38 * scale + 46 + 37 + 3, 0);
                }
                if (timer >= 0 && timer <= 1 || timer >= 3 && timer <= 4) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;

            case 41:
                // Pages 2–3, 6–7 and 12 show iconImages[1], and pages 0–1, 4–5 and 8–11
                // iconImages[2].
                if (timer >= 2 && timer <= 3 || timer >= 6 && timer <= 7
                        || timer == 12) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer >= 0 && timer <= 1 || timer >= 4 && timer <= 5
                        || timer >= 8 && timer <= 11) {
                    graphics.drawImage(GameView.iconImages[2], originX, originY
                            + 38 * scale + 46 + 37 + 3, 0);
                }
                break;

            case 45:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 46:
                graphics.drawImage(GameView.iconImages[1], originX, originY
                        + 38 * scale + 46 + 37, 0);
                break;
            case 51:
                if (timer >= 1 && timer <= 3 || timer >= 6 && timer <= 7) {
                    graphics.drawImage(GameView.iconImages[3], originX, originY
                            + 38 * scale + 46 + 37 + 4, 0);
                }
                if (timer == 0 || timer >= 4 && timer <= 5) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;

            case 54:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 56:
                graphics.drawImage(GameView.iconImages[1], originX, originY
                        + 38 * scale + 46 + 37, 0);
                break;

            case 61:
                graphics.drawImage(GameView.iconImages[2], originX, originY
                        + 38 * scale + 46 + 37 + 3, 0);
                break;

            case 63:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 66:
                // Stage 66 draws a second image at (60, 96) on every page as well as
                // iconImages[1].
                graphics.drawImage(GameView.iconImages[5], originX + 30 * scale,
                        originY + 48 * scale, 0);
                graphics.drawImage(GameView.iconImages[1], originX, originY
                        + 38 * scale + 46 + 37, 0);
                break;

            case 71:
                if (timer >= 1 && timer <= 2 || timer >= 5 && timer <= 6) {
                    graphics.drawImage(GameView.iconImages[3], originX, originY
                            + 38 * scale + 46 + 37 + 4, 0);
                }
                if (timer == 0 || timer >= 3 && timer <= 4) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;

            case 72:
                graphics.drawImage(GameView.iconImages[6], originX, originY
                        + 38 * scale + 46 + 37 + 9, 0);
                break;

            case 76:
                // Pages 1, 3 and 6–7 show iconImages[4]; pages 0, 2 and 4–5 show iconImages[1].
                if (timer == 1 || timer == 3 || timer >= 6 && timer <= 7) {
                    graphics.drawImage(GameView.iconImages[4], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer == 0 || timer == 2 || timer >= 4 && timer <= 5) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;

            case 81:
                // Pages 3–7 show iconImages[6], page 2 iconImages[1], and pages 0–1 iconImages[4].
                if (timer >= 3 && timer <= 7) {
                    graphics.drawImage(GameView.iconImages[6], originX, originY
                            + 38 * scale + 46 + 37 + 9, 0);
                }
                if (timer == 2) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer >= 0 && timer <= 1) {
                    graphics.drawImage(GameView.iconImages[4], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;

            case 86:
                if (timer == 1) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer == 0 || timer >= 2 && timer <= 3) {
                    graphics.drawImage(GameView.iconImages[0], originX, originY
                            + 38 * scale + 46 + 37 + 8, 0);
                }
                break;

            case 91:
                // Page 1 adds iconImages[5] at (60, 96); iconImages[1] is drawn on every page.
                if (timer == 1) {
                    graphics.drawImage(GameView.iconImages[5], originX + 30 * scale,
                            originY + 48 * scale, 0);
                }
                graphics.drawImage(GameView.iconImages[1], originX, originY
                        + 38 * scale + 46 + 37, 0);
                break;

            case 96:
                if (timer >= 2 && timer <= 3 || timer >= 7 && timer <= 8) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                if (timer >= 0 && timer <= 1 || timer >= 4 && timer <= 6) {
                    graphics.drawImage(GameView.iconImages[0], originX, originY
                            + 38 * scale + 46 + 37 + 8, 0);
                }

                // The range 9..9 is page 9 alone.
                if (timer >= 9 && timer <= 9) {
                    graphics.drawImage(GameView.iconImages[6], originX, originY
                            + 38 * scale + 46 + 37 + 9, 0);
                }
                break;

            case 100: // 终结
                if (timer == 1) {
                    graphics.drawImage(GameView.iconImages[0], originX, originY
                            + 38 * scale + 46 + 37 + 8, 0);
                }
                if (timer == 0) {
                    graphics.drawImage(GameView.iconImages[1], originX, originY
                            + 38 * scale + 46 + 37, 0);
                }
                break;
        }
        // drawInfoBox leaves the colour at black, ready for the talk text drawn after this method.
        drawInfoBox();
    }

    /**
     * Draws the page counter as a 40 by 15 box at (100, 265) with trimmed corners and the text
     * current/total in white.
     */
    private void drawPageCounter(int x, int y, int w, int h, Graphics graphics,
                                 int current, int total) {
        // One 40 by 13 fill and two 38-wide single rows leave the four corner pixels unpainted.
        graphics.setColor(9216);
        graphics.fillRect(originX + 100, originY + 265 + 1, 40, 13);
        graphics.fillRect(originX + 100 + 1, originY + 265, 38, 1);
        graphics.fillRect(originX + 100 + 1, originY + 265 + 15 - 1, 38, 1);

        // 页码文字：当前页 / 总页数
        graphics.setColor(16777215);
        // The slash is centred at x 120 with the current page 10 pixels to its left and the total
        // 10 pixels to its right, drawn from y 263.
        graphics.drawString("/", originX + 100 + 20, originY + 265 + 1 - 3,
                Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(String.valueOf(current), originX + 100 + 20 - 10,
                originY + 265 + 1 - 3,
                Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(String.valueOf(total), originX + 100 + 20 + 10,
                originY + 265 + 1 - 3,
                Graphics.HCENTER | Graphics.TOP);
    }

    // 标题画面上的按钮底板，w 为颜色样式 (0/1/2)
    private void drawDialogFrame(int x, int y, int w, Graphics graphics) {
        // tick picks the pair of end-cap images: style 0 uses images 26 and 27, style 1 uses 22
        // and 23, and style 2 uses 24 and 25.
        int tick = 0;
        // 黑色外框
        graphics.setColor(0);
        // The black border runs from x - 2 to x + 178 and is 39 pixels tall from y - 7; corner
        // images 18 to 21 cover its four ends.
        graphics.fillRect(originX + x - 2, originY - 5 + y + 5, 2, 25);
        graphics.fillRect(originX + x + 176, originY - 5 + y + 5, 2, 25);
        graphics.fillRect(originX + x + 5, originY - 5 + y - 2, 166, 2);
        graphics.fillRect(originX + x + 5, originY - 5 + y + 35, 166, 2);

        // 外框四角
        graphics.drawImage(GameView.buttonImages[18],
                originX + x - 2, originY - 5 + y - 2, 0);
        graphics.drawImage(GameView.buttonImages[19],
                originX + x + 169 + 2, originY - 5 + y - 2, 0);
        graphics.drawImage(GameView.buttonImages[20],
                originX + x - 2, originY - 5 + y + 30, 0);
        graphics.drawImage(GameView.buttonImages[21],
                originX + x + 169 + 2, originY - 5 + y + 30, 0);

        // 背景（根据样式选择颜色和两端图片）
        switch (w) {
            // Style sets the body colour and, through tick, the end caps; the two switches below
            // pick the matching highlight and shadow colours.
            case 0:
                graphics.setColor(11983616);
                tick = 0;
                break;
            case 1:
                graphics.setColor(14389760);
                tick = 4;
                break;
            case 2:
                graphics.setColor(11955456);
                tick = 2;
                break;
        }
        // The body is 142 wide from x + 18, between the end caps drawn at x and x + 160.
        graphics.fillRect(originX + x + 18, originY - 5 + y, 142, 35);

        // 上方高光线
        switch (w) {
            case 0:
                graphics.setColor(14417664);
                break;
            case 1:
                graphics.setColor(16758272);
                break;
            case 2:
                graphics.setColor(14389760);
                break;
        }
        // A one-pixel highlight row at offset 2 and a three-pixel shadow at offsets 32 to 34 give
        // the bar its edges.
        graphics.fillRect(originX + x + 18, originY - 5 + y + 2, 142, 1);

        // 下方阴影
        switch (w) {
            case 0:
                graphics.setColor(9614848);
                break;
            case 1:
                graphics.setColor(11955456);
                break;
            case 2:
                graphics.setColor(9586944);
                break;
        }
        graphics.fillRect(originX + x + 18, originY - 5 + y + 32, 142, 3);

        // 左右两端图片
        graphics.drawImage(GameView.buttonImages[26 - tick],
                originX + x, originY - 5 + y, 0);
        graphics.drawImage(GameView.buttonImages[27 - tick],
                originX + x + 160, originY - 5 + y, 0);
    }

    // 填充去掉四角像素的矩形
    private static void drawBorderRect(Graphics graphics, int x, int y, int w,
                                       int h, int color) {
        // Two overlapping fills, (w - 2) by h and w by (h - 2), leave only the four corner pixels
        // unpainted; a 40 by 47 panel misses just (x, y), (x + 39, y), (x, y + 46) and (x + 39, y
        // + 46).
        graphics.setColor(color);
        graphics.fillRect(x + 1, y, w - 2, h);
        graphics.fillRect(x, y + 1, w, h - 2);
    }

    // 绘制窗口面板
    public final void drawWindowPanel(int x, int y, int w, int h,
                                      Graphics graphics) {
        // 外框（去掉四角的矩形）
        graphics.setColor(14417749);
        // Builds the panel in layers from outside in, each fill covering part of the last. Two
        // fills with 12-pixel cut corners make the outer edge, a second pair inset by 1 pixel
        // makes the border, then come the content area, the heading and bottom strips, the
        // highlight lines and the 12-pixel corner images.
        graphics.fillRect(originX + x, originY + y + 12, w, h - 24);
        graphics.fillRect(originX + x + 12, originY + y, w - 24, h);

        graphics.setColor(9216);
        graphics.fillRect(originX + x + 1, originY + y + 12, w - 2, h - 24);
        graphics.fillRect(originX + x + 12, originY + y + 1, w - 24, h - 2);

        // 内容区域
        graphics.setColor(16777130);
        // The content area runs from y + 35 for h - 49 rows, to y + h - 14; the 10-pixel bottom
        // strip at y + h - 16 covers its last two rows.
        graphics.fillRect(originX + x + 6, originY + y + 6 + 29, w - 12, h - 24
                - 25);

        // 标题栏和底边
        graphics.setColor(11983616);
        // The heading strip is 29 rows tall from y + 6, directly above the content area.
        graphics.fillRect(originX + x + 6, originY + y + 6, w - 12, 29);
        graphics.fillRect(originX + x + 6, originY + y + h - 16, w - 12, 10);

        // 高光线
        graphics.setColor(14417664);
        // Highlight lines run along the top edge and down the left edge of the panel.
        graphics.fillRect(originX + x + 9, originY + y + 7, w - 18, 2);
        graphics.fillRect(originX + x + 8, originY + y + 8, 2, h - 18);

        // 四角图片
        graphics.drawImage(GameView.buttonImages[29], originX + x, originY + y,
                0);
        // Corner images are placed at x + w - 12 and y + h - 12, covering the 12-pixel corners cut
        // out above.
        graphics.drawImage(GameView.buttonImages[30], originX + x + w - 12,
                originY + y, 0);
        graphics.drawImage(GameView.buttonImages[31], originX + x,
                originY + y + h - 12, 0);
        graphics.drawImage(GameView.buttonImages[32], originX + x + w - 12,
                originY + y + h - 12, 0);
    }

    /**
     * Draws the title menu: five bars 36 pixels apart that alternate between x 42 and x 20, their
     * label images, the highlight bar and pointer for cursor, fixed decorations, and ground
     * sprites that scroll with stepCount.
     */
    public final void drawTitleScreen() {
        // yShift is the extra upward offset for a label image; it holds 3 from the first odd row
        // on, and the redraw of the selected row below reads it again.
        int yShift = 0;
        graphics.setColor(0);
        // Clears 16 rows beyond screenHeight as well.
        graphics.fillRect(0, 0, screenWidth, screenHeight + 16);
        game.drawFrame(0, 0, screenWidth, screenHeight);
        // The bars use styles 1, 1, 2, 1, 2 from top to bottom; the selected row is drawn again
        // later in style 0.
        drawDialogFrame(42, 41, 1, graphics);
        drawDialogFrame(20, 77, 1, graphics);
        drawDialogFrame(42, 113, 2, graphics);
        drawDialogFrame(20, 149, 1, graphics);
        drawDialogFrame(42, 185, 2, graphics);
        graphics.setColor(7190016);
        graphics.fillRect(originX + 117, originY + 4, 5, 7);
        graphics.drawImage(GameView.buttonImages[0], originX + 3, originY + 4, 0);
        graphics.drawImage(GameView.buttonImages[0], originX + 8 + 114, originY + 4, 0);
        // 五个菜单项，奇偶行左右交错
        loopIndex = 0;
        // Rows with even loopIndex (items 1, 3 and 5) put their two images at x 74 and 90, odd
        // rows at x 52 and 69. yShift is 0 only until the first odd row, so item 1's label stays
        // at its base while items 3 and 5 sit 3 pixels higher like items 2 and 4.
        while (loopIndex < 5) {
            if (loopIndex % 2 == 0) {
                graphics.drawImage(GameView.buttonImages[11 + loopIndex], originX + 74,
                        originY - 5 + 26 + loopIndex * 36 + 25, 0);
                graphics.drawImage(GameView.buttonImages[1 + loopIndex], originX + 90,
                        originY - 5 + 26 + loopIndex * 36 - yShift + 25, 0);
            } else {
                yShift = 3;
                graphics.drawImage(GameView.buttonImages[11 + loopIndex], originX + 52,
                        originY - 5 + 26 + loopIndex * 36 + 25, 0);
                graphics.drawImage(GameView.buttonImages[1 + loopIndex], originX + 69,
                        originY - 5 + 26 + loopIndex * 36 - 3 + 25, 0);
            }
            loopIndex++;
        }
        // 选中项的高亮底板
        if (cursor % 2 == 0) {
            // The highlight bar uses the row's x (20 for even cursor, 42 for odd) and y 41 +
            // (cursor - 1) * 36, the same as the bars above: cursor 3 gives (42, 113).
            drawDialogFrame(20, 16 + (cursor - 1) * 36 + 25, 0, graphics);
        } else {
            drawDialogFrame(42, 16 + (cursor - 1) * 36 + 25, 0, graphics);
        }
        // The selected row's images are drawn again over the highlight. yShift still holds 3 from
        // the loop, so it is cleared for cursor 1 to match item 1's position.
        if (cursor % 2 != 0) {
            if (cursor == 1) {
                yShift = 0;
            }
            graphics.drawImage(GameView.buttonImages[11 + cursor - 1], originX + 74,
                    originY - 5 + 26 + (cursor - 1) * 36 + 25, 0);
            graphics.drawImage(GameView.buttonImages[1 + cursor - 1], originX + 90,
                    originY - 5 + 26 + (cursor - 1) * 36 - yShift + 25, 0);
        } else {
            graphics.drawImage(GameView.buttonImages[11 + cursor - 1], originX + 52,
                    originY - 5 + 26 + (cursor - 1) * 36 + 25, 0);
            graphics.drawImage(GameView.buttonImages[1 + cursor - 1], originX + 69,
                    originY - 5 + 26 + (cursor - 1) * 36 - 3 + 25, 0);
        }
        // Fixed decorations around the bars and along the bottom, independent of cursor.
        graphics.drawImage(GameView.buttonImages[35], originX + 20, originY - 5 + 42 + 25, 0);
        graphics.drawImage(GameView.buttonImages[36], originX + 27, originY - 5 + 42 + 25, 0);
        graphics.drawImage(GameView.buttonImages[39], originX + 173, originY - 5 + 75 + 25, 0);
        graphics.drawImage(GameView.buttonImages[38], originX + 188, originY - 5 + 68 + 25, 0);
        graphics.drawImage(GameView.buttonImages[37], originX + 199, originY - 5 + 72 + 25, 0);
        graphics.drawImage(GameView.buttonImages[35], originX + 13, originY - 5 + 118 + 25, 0);
        graphics.drawImage(GameView.buttonImages[36], originX + 20, originY - 5 + 115 + 25, 0);
        graphics.drawImage(GameView.buttonImages[37], originX + 27, originY - 5 + 107 + 25, 0);
        graphics.drawImage(GameView.buttonImages[35], originX + 197, originY - 5 + 152 + 25, 0);
        graphics.drawImage(GameView.buttonImages[36], originX + 206, originY - 5 + 150 + 25, 0);
        graphics.drawImage(GameView.buttonImages[35], originX + 15, originY - 5 + 188 + 25, 0);
        graphics.drawImage(GameView.buttonImages[38], originX + 31, originY - 5 + 176 + 25, 0);
        graphics.drawImage(GameView.buttonImages[39], originX + 24, originY - 5 + 185 + 25, 0);
        graphics.drawImage(GameView.buttonImages[40], originX + 8, originY + 261, 0);
        graphics.drawImage(GameView.buttonImages[40], originX + 200, originY + 261, 0);
        graphics.drawImage(GameView.buttonImages[42], originX + 38, originY + 272, 0);
        graphics.drawImage(GameView.buttonImages[42], originX + 121, originY + 272, 0);
        graphics.drawImage(GameView.buttonImages[41], originX + 89, originY + 268, 0);
        graphics.drawImage(GameView.buttonImages[41], originX + 187, originY + 264, 0);
        // 29 copies of image 43 at 8-pixel steps cover x 4 to 228.
        for (int idx = 0; idx < 29; idx++) {
            graphics.drawImage(GameView.buttonImages[43], originX + 4 + (idx << 3), originY + 278, 0);
        }
        // 随步数移动的装饰
        graphics.drawImage(GameView.buttonImages[45], originX + 45 - GameView.stepCount,
                originY + 272 + GameView.stepCount % 2, 0);
        // Each sprite is at x = base - stepCount, so it scrolls left as stepCount rises, and
        // stepCount % 2 moves it one pixel up or down each tick; update keeps stepCount within
        // -200..150.
        graphics.drawImage(GameView.buttonImages[45], originX + 70 - GameView.stepCount,
                originY + 267 - GameView.stepCount % 2, 0);
        graphics.drawImage(GameView.buttonImages[44], originX + 84 - GameView.stepCount,
                originY + 271 + GameView.stepCount % 2, 0);
        graphics.drawImage(GameView.buttonImages[46], originX + 150 - GameView.stepCount,
                originY + 256 + GameView.stepCount % 2, 0);
        graphics.drawImage(GameView.buttonImages[47], originX + 175 - GameView.stepCount,
                originY + 258 - GameView.stepCount % 2, 0);
        // 光标
        if (cursor == 0) {
            // The pointer image 28 sits at x 52 on odd rows and x 31 on even rows, at y 21 + 36 *
            // (cursor - 1); cursor 0 puts it at (56, 21).
            graphics.drawImage(GameView.buttonImages[28], originX + 56, originY - 5 + 11 + 15, 0);
        } else {
            switch (cursor) {
                case 1:
                case 3:
                case 5:
                case 7:
                    graphics.drawImage(GameView.buttonImages[28], originX + 52,
                            originY - 5 + 11 + 36 * (cursor - 1) + 15, 0);
                    break;
                case 2:
                case 4:
                case 6:
                    graphics.drawImage(GameView.buttonImages[28], originX + 31,
                            originY - 5 + 11 + 36 * (cursor - 1) + 15, 0);
                    break;
            }
        }
        // The title shows only the confirm label.
        drawBottomBar(true, false);
    }

    /**
     * Resets the run for a new game and enters the opening scene (state 6, mode 1, page 0) at
     * stage 0 with 2 hints, 50 coins, 1 hammer, bestStage 0 and score 0. It also sets difficulty
     * to 1 and continuousMove to false, replacing what settings held.
     */
    private void startNewGame() {
        GameView.stage = 0;
        GameView.elapsed = 0;
        GameView.state = 6;
        mode = 1;
        timer = 0;
        GameView.stepCount = 0;
        GameView.difficulty = 1;
        GameView.continuousMove = false;
        GameView.clearedCount = 0;
        GameView.tutorialTextShown = true;
        game.hints = 2;
        game.coins = 50;
        game.hammers = 1;
        GameView.bestStage = 0;
        GameView.score = 0;
        // When jadeKid.isCheat is set, hints, coins, hammers and bestStage are raised to 99, so
        // stage select can reach stage 99 from the start.
        if (jadeKid.isCheat) {
            game.hints = 99;
            game.coins = 99;
            game.hammers = 99;
            GameView.bestStage = 99;
        }
    }

    // 对话区域的底板
    public final void drawInfoBox() {
        // Draws the 83-pixel dialogue box at y 234 (92 * scale + 50) as four nested fills, each 1
        // pixel inside the last, and leaves the colour at black for the text drawn on it.
        graphics.setColor(0);
        graphics.fillRect(originX, originY + 92 * scale + 50, screenWidth, 83);
        graphics.setColor(7143424);
        graphics.fillRect(originX + 1, originY + 92 * scale + 50 + 1, screenWidth - 2, 81);
        graphics.setColor(0);
        graphics.fillRect(originX + 2, originY + 92 * scale + 50 + 2, screenWidth - 4, 79);
        graphics.setColor(16777107);
        graphics.fillRect(originX + 3, originY + 92 * scale + 50 + 3, screenWidth - 6, 77);
        graphics.setColor(0);
    }

    // 逐字绘制文本：'_' 或超出 maxX 时换行，'<' '@' '#' 切换颜色，'>' 恢复为 color
    private void drawWrappedText(Graphics graphics, String s, int x, int y,
                                 int maxX, int startX, int color) {
        // Wrapping happens before a character is drawn: when x has reached limitX, or the
        // character is '_', x goes back to startX and y moves down lineHeight + 3. Markup
        // characters are never drawn and add no width, so they cannot push text over the limit. A
        // colour set by '<', '@' or '#' stays until '>' brings back color.
        graphics.setFont(font);
        int len = s.length();
        int limitX = maxX;
        for (int idx = 0; idx < len; idx++) {
            char ch = text.charAt(idx);
            int cw = font.charWidth(ch);
            // The limit is tested before drawing, so a character that starts just left of limitX
            // is still drawn on that line and may run past it.
            if (x >= limitX || ch == '_') {
                x = startX;
                y += lineHeight + 3;
            }
            if (ch != '_' && ch != '<' && ch != '>' && ch != '@' && ch != '#') {
                graphics.drawChar(ch, x, y, 0);
                x += cw;
            }
            if (ch == '<') {
                graphics.setColor(11927807);
            } else if (ch == '>') {
                graphics.setColor(color);
            } else if (ch == '@') {
                graphics.setColor(11927637);
            } else if (ch == '#') {
                graphics.setColor(2444008);
            }
        }
    }

    /**
     * Reads at most size bytes with a single read into a zero-filled buffer and decodes the whole
     * buffer as UTF-8. trim then strips the trailing zero characters left when the file is shorter
     * than size. A longer file is cut at size bytes. On IOException text keeps what the previous
     * call loaded.
     */
    private String loadText(String path, int size) {
        try {
            InputStream resourceAsStream = this.getClass()
                    .getResourceAsStream(path);
            byte[] bs = new byte[size];
            resourceAsStream.read(bs, 0, size);
            resourceAsStream.close();
            // String.trim removes every leading and trailing char up to ' ', which covers the zero
            // padding as well as spaces and line ends at either end.
            text = new String(bs, 0, size, "utf-8").trim();
        } catch (IOException ex) {
        }
        return text;
    }

    /**
     * Loads /ex<index>.txt, up to 100 bytes, and draws it in white from (30, 120), wrapping at x
     * 200.
     */
    public final void drawExplanation(Graphics graphics, int index) {
        loadText("/ex".concat(String.valueOf(index)).concat(".txt"),
                100);
        drawWrappedText(graphics, game.fonts.text, originX + 15 * scale,
                originY + 34 * scale + 37 + 15, originX + 200, originX + 15
                        * scale, 16777215);
    }

    /**
     * Loads /h<index>.txt, up to 250 bytes, and draws it in black from (32, 56), wrapping at x
     * 200; drawMenuPage picks the index per page.
     */
    private void drawHelpText(Graphics graphics, int index) {
        loadText("/h".concat(String.valueOf(index)).concat(".txt"),
                250);
        drawWrappedText(graphics, game.fonts.text, originX + 16 * scale, originY
                + 28 * scale, originX + 200, originX
                + 16 * scale, 0);
    }

    /**
     * Loads /end0.txt, up to 500 bytes, and draws it from y 240 - GameView.slide, so raising slide
     * moves the text up as in the intro scroll.
     */
    public final void drawEndText(Graphics graphics, int index) {
        loadText("/end".concat(String.valueOf(0)).concat(".txt"),
                500);
        drawWrappedText(graphics, game.fonts.text, originX + 13 * scale - 5, originY
                + 120 * scale - GameView.slide, originX + 200, originX
                + 13 * scale - 5, 9216);
    }

    /**
     * Loads /talk_<from>_<to>.txt, up to 100 bytes, and draws it inside the dialogue box from (6,
     * 243), wrapping at x 220. drawScene passes the mode's group number as from and the page timer
     * as to.
     */
    private void drawTalkText(Graphics graphics, int from, int to) {
        loadText("/talk_".concat(String.valueOf(from)).concat("_")
                .concat(String.valueOf(to)).concat(".txt"), 100);
        drawWrappedText(graphics, game.fonts.text, originX + 3 * scale,
                originY + 113 * scale + 17, originX + 220, originX + 3
                        * scale, 9216);
    }

    /**
     * Loads /tutor_<index>.txt, up to 100 bytes, and draws it at the same place and colour as the
     * talk text.
     */
    public final void drawText(Graphics graphics, int index) {
        loadText("/tutor_".concat(String.valueOf(index)).concat(".txt"), 100);
        drawWrappedText(graphics, game.fonts.text, originX + 3 * scale, originY + 113
                * scale + 17, originX + 220, originX + 3 * scale, 9216);
    }

    /**
     * Leaves the scrolling intro for stage 0's dialogue: loads /jk0.map, sets quadrant 1 and
     * switches to mode 2 at page 0 while staying in state 6. A failed map load is ignored.
     */
    private void startLevelZero() {
        timer = 0;
        GameView.stage = 0;
        BoardScreen.setGridSize();
        try {
            game.loadStage("/jk0.map");
        } catch (Exception e) {
        }

        GameView.quadrant = 1;
        GameView.state = 6;
        mode = 2;
    }

    /**
     * The start entry of the start menus. With a save, a nonzero loadProgress, it asks in dialog
     * 12 before overwriting; without one it starts a new game at once. If loadProgress throws,
     * nothing changes.
     */
    private void onContinue() {
        try {
            if (game.loadProgress() != 0) {
                screen = 12; // 确认对话框
            } else {
                startNewGame();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The continue entry of the start menus. Without a save it offers a new game in dialog 13;
     * with one it spends a coin when any remain and opens screen 20, where select loads the saved
     * stage.
     */
    private void onLoadSlot() {
        try {
            if (game.loadProgress() == 0) {
                screen = 13;
            } else {
                if (game.coins > 0) {
                    --game.coins;
                }
                screen = 20; // 使用硬币继续
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the animated demos on the device help pages. type is the page, 0..8, and count is the
     * frame, frameTick % 15, so count runs 0..14; frames with no case show only the base images.
     * Tiles are placed on a 30-pixel grid from (x, y).
     */
    private static void drawCharacterSprites(Graphics graphics, int type, int count, int x, int y) {
        switch (type) {
            // Four base tiles at x, x + 30, x + 60 and x + 90, with tileImages2[12] over the
            // fourth.
            case 0:
                for (int idx = 0; idx < 4; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                graphics.drawImage(GameView.tileImages2[12], x + 90, y, 0);
                // Frames 1..3 cover the first count tiles with frameImages[3], frames 4 and 5
                // cover the first three, and later frames none; frame 2 covers x and x + 30.
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                    case 4:
                    case 5:
                        for (int idx = 0; idx < 3; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                }
                break;
            case 1:
                graphics.drawImage(GameView.tileImages2[13], x, y, 0);
                graphics.drawImage(GameView.tileImages2[14], x + 60, y - 30, 0);
                // The frame picks where bgImages[6] or [7] and the item images appear; frames 6,
                // 13 and 14 add nothing.
                switch (count) {
                    case 0:
                        graphics.drawImage(GameView.bgImages[6], x - 30, y - 30, 0);
                        break;
                    case 1:
                        graphics.drawImage(GameView.bgImages[7], x - 15, y - 40, 0);
                        break;
                    case 2:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        break;
                    case 3:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[26], x + 8, y - 30 + 5, 0);
                        break;
                    case 4:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[27], x, y - 30, 0);
                        break;
                    case 5:
                        graphics.drawImage(GameView.itemImages[26], x + 8, y - 30 + 5, 0);
                        break;
                    case 7:
                        graphics.drawImage(GameView.itemImages[26], x + 60 + 8, y - 60 + 5, 0);
                        break;
                    case 8:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 60, 0);
                        graphics.drawImage(GameView.itemImages[27], x + 60, y - 60, 0);
                        break;
                    case 9:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 60, 0);
                        graphics.drawImage(GameView.itemImages[26], x + 60 + 8, y - 60 + 5, 0);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 60, 0);
                        break;
                }
                break;
            case 2:
                // 15 + count % 2 * 25 alternates tileImages2[15] and [40] from one frame to the
                // next.
                graphics.drawImage(GameView.tileImages2[15 + count % 2 * 25], x, y, 0);
                graphics.drawImage(GameView.tileImages2[15 + count % 2 * 25], x + 60, y, 0);
                switch (count) {
                    case 0:
                        graphics.drawImage(GameView.bgImages[6], x - 30, y - 30, 0);
                        break;
                    case 1:
                        graphics.drawImage(GameView.bgImages[7], x - 15, y - 40, 0);
                        break;
                    case 2:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        break;
                    case 3:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[27], x + 8, y - 30 + 5, 0);
                        break;
                    case 4:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[26], x, y - 30, 0);
                        break;
                    case 5:
                        graphics.drawImage(GameView.itemImages[27], x + 8, y - 30 + 5, 0);
                        break;
                    case 7:
                        graphics.drawImage(GameView.itemImages[27], x + 60 + 8, y - 30 + 5, 0);
                        break;
                    case 8:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[26], x + 60, y - 30, 0);
                        break;
                    case 9:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 30, 0);
                        graphics.drawImage(GameView.itemImages[27], x + 60 + 8, y - 30 + 5, 0);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        graphics.drawImage(GameView.bgImages[6], x + 60, y - 30, 0);
                        break;
                }
                break;
            case 3:
                for (int idx = 0; idx < 5; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                // Frames 1..4 cover the first count tiles. Frames 1..3 also keep tileImages2[16]
                // at the fourth slot, and frames 5 and 6 cover all five tiles plus the tiles above
                // and below the fourth. Frame 0 and frames 7..14 only draw tileImages2[16].
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.tileImages2[16], x + 90, y, 0);
                        break;
                    case 4:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                    case 5:
                    case 6:
                        for (int idx = 0; idx < 5; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.frameImages[3], x + 90, y - 30, 0);
                        graphics.drawImage(GameView.frameImages[3], x + 90, y + 30, 0);
                        break;
                    default:
                        graphics.drawImage(GameView.tileImages2[16], x + 90, y, 0);
                        break;
                }
                break;
            case 4:
                for (int idx = 0; idx < 4; idx++) {
                    graphics.drawImage(GameView.tileImages2[19], x + idx * 30, y, 0);
                }
                // From frame 3 on, the four tiles alternate between tileImages2[19] and [20], and
                // bgImages[6] moves 5 pixels per frame, from x + 5 at frame 3 to x + 60 at frame
                // 14.
                switch (count) {
                    case 0:
                        graphics.drawImage(GameView.bgImages[6], x - 30, y - 30, 0);
                        break;
                    case 1:
                        graphics.drawImage(GameView.bgImages[7], x - 15, y - 40, 0);
                        break;
                    case 2:
                        graphics.drawImage(GameView.bgImages[6], x, y - 30, 0);
                        break;
                    default:
                        for (int idx = 0; idx < 4; idx++) {
                            graphics.drawImage(GameView.tileImages2[19 + count % 2], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.bgImages[6], x + (count - 2) * 5, y - 30, 0);
                        break;
                }
                break;
            case 5:
                for (int idx = 0; idx < 5; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                // Frames 1..5 cover the first count tiles, and frames 1..4 keep tileImages2[25] at
                // x + 120. Frames 6 and 7 cover all five and the tile below the fifth. Frame 0 and
                // frames 8..14 only draw tileImages2[25].
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.tileImages2[25], x + 120, y, 0);
                        break;
                    case 5:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                    case 6:
                    case 7:
                        for (int idx = 0; idx < 5; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.frameImages[3], x + 120, y + 30, 0);
                        break;
                    default:
                        graphics.drawImage(GameView.tileImages2[25], x + 120, y, 0);
                        break;
                }
                break;
            case 6:
                for (int idx = 0; idx < 5; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                // Frames 1 and 2 cover count tiles and keep tileImages2[29] at the third slot.
                // From frame 3, frameImages[2] fills one more slot from x + 60 each frame, up to
                // three slots at frames 5..7; frames 0 and 8..14 show only tileImages2[29].
                switch (count) {
                    case 1:
                    case 2:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.tileImages2[29], x + 60, y, 0);
                        break;
                    case 3:
                        for (int idx = 0; idx < 2; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.frameImages[2], x + 60, y, 0);
                        break;
                    case 4:
                        for (int idx = 0; idx < 2; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.frameImages[2], x + 60, y, 0);
                        graphics.drawImage(GameView.frameImages[2], x + 90, y, 0);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        for (int idx = 0; idx < 2; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        graphics.drawImage(GameView.frameImages[2], x + 60, y, 0);
                        graphics.drawImage(GameView.frameImages[2], x + 90, y, 0);
                        graphics.drawImage(GameView.frameImages[2], x + 120, y, 0);
                        break;
                    default:
                        graphics.drawImage(GameView.tileImages2[29], x + 60, y, 0);
                        break;
                }
                break;
            case 7:
                for (int idx = 0; idx < 4; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                // Same frame pattern as type 0, with tileImages2[34] at the fourth slot.
                graphics.drawImage(GameView.tileImages2[34], x + 90, y, 0);
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                        for (int idx = 0; idx < count; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                    case 4:
                    case 5:
                        for (int idx = 0; idx < 3; idx++) {
                            graphics.drawImage(GameView.frameImages[3], x + idx * 30, y, 0);
                        }
                        break;
                }
                break;
            case 8:
                for (int idx = 0; idx < 5; idx++) {
                    graphics.drawImage(GameView.tileImages[1], x + idx * 30, y, 0);
                }
                // Frames 1..5 return early, so the bgImages[6] after the switch is drawn only for
                // frames 0 and 6..14. Frames 1..3 use bgImages[count + 11], that is 12 to 14, and
                // frames 4 and 5 use itemImages[31] and [32].
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                        graphics.drawImage(GameView.tileImages2[35 + count % 2 * 6], x + 90, y, 0);
                        graphics.drawImage(GameView.tileImages2[12], x + 120, y, 0);
                        graphics.drawImage(GameView.bgImages[count + 11], x + 60, y - 30, 0);
                        return;
                    case 4:
                    case 5:
                        graphics.drawImage(GameView.itemImages[count + 27], x + 90, y, 0);
                        graphics.drawImage(GameView.itemImages[count + 27], x + 120, y, 0);
                        return;
                    case 6:
                    case 7:
                        break;
                    default:
                        graphics.drawImage(GameView.tileImages2[35 + count % 2 * 6], x + 90, y, 0);
                        graphics.drawImage(GameView.tileImages2[12], x + 120, y, 0);
                        break;
                }
                graphics.drawImage(GameView.bgImages[6], x + 60, y - 30, 0);
                break;
        }
    }

    /**
     * Draws a coin panel at (x, y) with the same layout as the coin column in the item dialog: a
     * 40 by 47 panel, a 38 by 13 strip at its foot, the coin image and game.coins.
     */
    public final void drawCoinCounter(Graphics graphics, int x, int y) {
        drawBorderRect(graphics, x, y, 40, 47, 14399146);
        drawBorderRect(graphics, x + 1, y + 33, 38, 13, 7162197);
        graphics.drawImage(GameView.cursorImages[7],
                x + 7, y + 1, 0);
        // Like paintState, it passes the number's position with originX and originY subtracted.
        BoardScreen.drawNumber(graphics, game.coins, x + 25
                - originX, y + 35 - originY, 7);
    }

    /**
     * Draws the 30-pixel soft-key bar at y 288 as three nested fills, each 1 pixel in from the
     * last, with an icon at each end. The labels go left-aligned at x 6 and right-aligned at x
     * 234, with their bottoms at y 318.
     */
    private void drawBottomBar(boolean left, boolean right) {
        graphics.setColor(0);
        graphics.fillRect(originX, originY + 288, 240, 30);
        graphics.setColor(11936768);
        graphics.fillRect(originX + 1, originY + 288 + 1, 238, 30);
        graphics.setColor(7143424);
        graphics.fillRect(originX + 2, originY + 288 + 2, 236, 30);
        graphics.drawImage(GameView.itemImages[36], originX + 4, originY + 288 + 4, 0);
        graphics.drawImage(GameView.itemImages[36], originX + 233, originY + 288 + 4, 0);
        graphics.setColor(16777215);
        // The labels use the default font, and font is set again afterwards, so every caller
        // leaves with font selected.
        graphics.setFont(Font.getDefaultFont());
        if (left) {
            graphics.drawString("确定", 6, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right) {
            graphics.drawString("返回", screenWidth - 6, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
        graphics.setFont(font);
    }

}
