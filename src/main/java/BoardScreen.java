import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The board screen is driven one tick at a time through processState, which branches on state. 3
 * runs stage transitions chosen by subState, 7 is play and 8 is the overlay. 9 and 10 open and close
 * milestone screens, and 11 to 14 hand each tick to those screens.
 */
public class BoardScreen extends GameView {
    jadeKid midlet;
    /**
     * Supplies the font that drawBottomBar restores after drawing its labels in the default font.
     */
    GameScreen fonts;
    Overlay overlay;
    private BoardData boardState;
    private MiniGame helpScreen;
    private ClearScene cutsceneScreen;
    private EndScene gameOverScreen;
    public boolean started;
    /**
     * Must be assigned before randomInt or update is called.
     */
    private Random random;
    // Stage-transition fade level, stepped by 2 between 0 and 16
    public byte pulseCounter;
    public byte selection;
    public byte hintsUsed;
    public byte subMenu;
    public boolean showHint;
    public boolean inputLocked;
    private boolean waiting;
    // Ticks spent in play state, capped at 100
    public int elapsedTicks;
    int startX;
    int startY;
    public boolean flashing;
    /**
     * When set, and only while sliding is false and tick is 5 or below, phase 1 shows the
     * tick2-driven idle sprite instead of the resting sprite.
     */
    /**
     * While set, the action key does nothing and the move keys skip stepping. checkMove, the
     * actionPending clear and the phase 6 test still run.
     */
    public boolean paused2;
    /**
     * Set when the special tile stops beside one of the listed tile kinds.
     */
    public boolean triggered;
    /**
     * Index of the first of two consecutive hintMsg lines shown by drawDialog, so it must stay
     * at most hintMsg.length - 2.
     */
    public byte textIndex;
    /**
     * A hit in selectCell or collectItem sets this, and each move key clears it.
     */
    private boolean actionPending;   // set once the cursor has reached the bonus item

    /**
     * Written by every drawPanel call, so it holds the shift of the most recent panel.
     */
    int offsetX2;
    int offsetY2;
    // The kid's step, effect and slide phase (1 idle, 3 break, 4 effect, 6 step).
    static byte phase;
    static byte rowIndex;
    static byte colIndex;
    static int gameState;
    static int menuIndex;
    int x;
    int y;
    int animFrame;
    int flashTimer;
    int flashFrame;
    int hintIndex;
    int frameCount;
    int tutorialPage;
    int helpPage;
    int moveCount;
    int pickups;
    int tipIndex;
    int retryCount;
    int waitTicks;
    byte cursorCol;
    int rangeBoost;
    int bombCount;
    int idleTicks;
    int cellFlash;
    int flashTicks;
    int hintCount;
    int itemCursor;
    int hammers;
    // The facing: 3 right, 6 down, 9 left, 12 up.
    int facing;
    // Per-stage tick counter; the saved coin stock is GameView.coins.
    int stageTicks;
    boolean hammerUsed;
    boolean dialogOpen;
    // Set while the sliding pieces move.
    boolean sliding;
    boolean hintVisible;
    boolean showHelp;
    boolean canMove;
    boolean running;
    boolean effectActive;
    boolean wonLevel;
    boolean locked;
    boolean revealIconPending;
    boolean effectRunning;

    /**
     * The renderer and the overlay both receive this screen as their owner.
     */
    public BoardScreen(jadeKid midlet) {
        this.midlet = midlet;
        fonts = new GameScreen(this);
        overlay = new Overlay(this);
        random = new Random();
    }

    /**
     * This advances the current state by one tick. cursorX acts as a one-shot request, 2 in
     * transitions and 11 in play, which is cleared when consumed.
     */
    public final void processState()
    {
        switch( this.state )
        {
            // State 1 runs the menu renderer and raises repaintAll on every tick.
            case 1:
                this.fonts.update();
                this.repaintAll = true;
                break;
            // States 2 and 6 do nothing in this method.
            case 2:
                break;
            case 3:
            {
                // subState selects the transition step. 101 fades pulseCounter up and 102 fades it
                // down and then starts the stage. 103 scores and advances the stage, 104 only
                // counts, 106 returns to 101, and 108 leads into 102.
                switch( this.subState )
                {
                    case 101:
                    {
                        if( this.pulseCounter < 16 )
                        {
                            this.pulseCounter = (byte) (this.pulseCounter + 2);
                        }
                        else
                        {
                            this.pulseCounter = 16;
                        }
                        
                        // This holds stepCount at 0 while fading up, so the 102 count starts
                        // fresh. A negative stepCount is left alone.
                        if( this.stepCount >= 0 )
                        {
                            this.stepCount = 0;
                        }
                        
                        break;
                    }
                    case 102:
                    {
                        if( this.pulseCounter > 0 )
                        {
                            this.pulseCounter = (byte) (this.pulseCounter - 2);
                        }
                        else
                        {
                            this.pulseCounter = 0;
                        }
                        
                        this.stepCount++;
                        
                        // The sound cues play only on the first tick of the fade-down.
                        if( this.stepCount == 1 )
                        {
                            this.playSound( "stagestart" );
                            
                            // The music loop is picked by stage modulo 4, so stage 5 plays mini2.
                            // A negative stage gives a negative remainder and no loop.
                            switch( this.stage % 4 )
                            {
                                case 0:
                                    this.loopSound( "mini1" );
                                    break;
                                case 1:
                                    this.loopSound( "mini2" );
                                    break;
                                case 2:
                                    this.loopSound( "mini3" );
                                    break;
                                case 3:
                                    this.loopSound( "mini4" );
                                    break;
                                default:
                                    break;
                            }
                        }
                        
                        // After nine ticks the play state is armed and state moves to 7.
                        if( this.stepCount >= 9 )
                        {
                            this.stepCount = 0;
                            this.tick2 = 0;
                            
                            if( this.stage == 1 )
                            {
                                this.secondsLeft = 30;
                            }
                            
                            this.countdown = 400;
                            
                            // Stages 18 through 35 start with blockedValue and lockedTile at 1,
                            // the values that flashTimer 6 toggles between.
                            if( this.stage > 17 && this.stage <= 35 )
                            {
                                this.blockedValue = 1;
                                this.lockedTile = 1;
                            }
                            
                            // state 7 is the play state and pending 1 lets it run. facing 6
                            // starts the direction at row +1. phase is static and so shared
                            // across instances.
                            this.state = 7;
                            this.pending = 1;
                            this.facing = 6;
                            BoardScreen.phase = 1;
                            this.canMove = true;
                            this.running = true;
                            this.stageTicks = 0;
                            this.hintCount = 0;
                            this.elapsed = 0;
                            
                            // The hint budget is 25 + 5 per stage, so stage 3 gets 40. Stage 0
                            // gets 999 only when frameCount is 0 on entry, and otherwise 25.
                            // frameCount is cleared afterwards either way.
                            if( this.frameCount == 0 )
                            {
                                if( this.stage == 0 )
                                {
                                    this.secondsLeft = 999;
                                }
                                else
                                {
                                    this.secondsLeft = 25 + this.stage * 5;
                                }
                            }
                            else
                            {
                                this.secondsLeft = 25 + this.stage * 5;
                            }
                            
                            this.frameCount = 0;
                            
                            // A failed save is swallowed so the stage still starts.
                            try
                            {
                                this.saveProgress();
                            }
                            catch( Exception e )
                            {
                            }
                        }
                        
                        // repaintAll is raised on every tick of this step, not only when the stage
                        // starts.
                        this.repaintAll = true;
                        break;
                    }
                    case 103:
                    {
                        this.stepCount++;
                        
                        // The award happens only on the tick where stepCount equals 7. Score grows
                        // by 5 per remaining hint, so 12 left adds 60. Stage 0 saves without
                        // scoring or advancing.
                        if( this.stepCount == 7 )
                        {
                            if( this.stage != 0 )
                            {
                                this.score += this.secondsLeft * 5;
                                this.stage++;
                            }
                            
                            try
                            {
                                this.saveProgress();
                            }
                            catch( Exception e )
                            {
                            }
                            
                            this.repaintAll = true;
                        }
                        
                        // stepCount keeps rising after 7 and is reset only once it passes
                        // 1,000,000.
                        if( this.stepCount > 1000000 )
                        {
                            this.stepCount = 0;
                        }
                        
                        break;
                    }
                    case 104:
                    {
                        this.stepCount++;
                        break;
                    }
                    case 106:
                    {
                        this.stepCount++;
                        
                        // After seven ticks this returns to the 101 fade-up with lockedTile at 1
                        // and a refilled hint budget.
                        if( this.stepCount >= 7 )
                        {
                            this.sliding = false;
                            this.stepCount = 0;
                            this.lockedTile = 1;
                            this.secondsLeft = 25 + this.stage * 5;
                            this.subState = 101;
                        }
                        
                        this.repaintAll = true;
                        break;
                    }
                    case 108:
                    {
                        this.stepCount++;
                        
                        // After eight ticks this moves to the 102 fade-down, which starts the
                        // stage again with coins cleared.
                        if( this.stepCount >= 8 )
                        {
                            this.state = 3;
                            this.subState = 102;
                            this.running = true;
                            this.stageTicks = 0;
                            this.secondsLeft = 25 + this.stage * 5;
                            this.stepCount = 0;
                        }
                        
                        this.repaintAll = true;
                        break;
                    }
                    default:
                        break;
                }
            
                // A cursorX of 2 is consumed after any transition step; returning here leaves the
                // same way as the break.
                if( this.cursorX == 2 )
                {
                    this.cursorX = 0;
                    return;
                }
                break;
            }
            case 6:
                break;
            case 7:
            {
                this.stepCount++;

                // The counter wraps back to 1, not 0, long before int overflow.
                if( this.stepCount >= 1000000 )
                {
                    this.stepCount = 1;
                }
                this.elapsedTicks++;

                if( this.elapsedTicks > 100 )
                {
                    this.elapsedTicks = 100;
                }
                // pending == 1 gates all step, slide and effect handling. With any other value
                // only the counters above advance.
                if( this.pending == 1 )
                {
                    if( BoardScreen.phase == 3 )
                    {
                        this.animFrame++;

                        // && binds before ||. The test holds when the cursor is in the top two
                        // rows of its half: rows 0-1 in quadrants 1 and 3, and rows up to 9 in
                        // quadrants 2 and 4, which sit on rows 8-15.
                        if( (this.quadrant == 1 || this.quadrant == 3) && BoardScreen.cursorY <= 1 || (this.quadrant == 2 || this.quadrant == 4) && BoardScreen.cursorY <= 9 )
                        {
                            this.repaintAll = true;
                            this.repaint( 0, 0, 240, 320 );
                        }

                        // A step happens only when animFrame reaches 5, so the cursor advances one
                        // cell every five ticks of phase 3.
                        if( this.animFrame == 5 )
                        {
                            // facing holds the direction: 3 is column +1, 6 is row +1, 9 is
                            // column -1 and 12 is row -1.
                            switch( this.facing )
                            {
                                case 3:
                                {
                                    this.cursorX2++;

                                    // Crossing the middle of the 16x16 board calls handleSoftKey
                                    // with the key code of the quadrant just entered. 49, 51, 55
                                    // and 57 are the MIDP codes for keys 1, 3, 7 and 9, used here
                                    // for top-left, top-right, bottom-left and bottom-right.
                                    if( this.cursorX2 == 8 && BoardScreen.cursorY <= 7 )
                                    {
                                        this.handleSoftKey( 51 );
                                    }
                                    else if( this.cursorX2 == 8 && BoardScreen.cursorY >= 8 )
                                    {
                                        this.handleSoftKey( 57 );
                                    }

                                    // checkNeighbors takes (row, column), the reverse of
                                    // clearNeighborTiles further down.
                                    this.checkNeighbors( BoardScreen.cursorY, this.cursorX2 );
                                    break;
                                }
                                case 6:
                                {
                                    BoardScreen.cursorY++;

                                    if( this.cursorX2 <= 7 && BoardScreen.cursorY == 8 )
                                    {
                                        this.handleSoftKey( 55 );
                                    }
                                    else if( this.cursorX2 >= 8 && BoardScreen.cursorY == 8 )
                                    {
                                        this.handleSoftKey( 57 );
                                    }
                                    this.checkNeighbors( BoardScreen.cursorY, this.cursorX2 );
                                    break;
                                }
                                case 9:
                                {
                                    this.cursorX2--;

                                    if( this.cursorX2 == 7 && BoardScreen.cursorY <= 7 )
                                    {
                                        this.handleSoftKey( 49 );
                                    }
                                    else if( this.cursorX2 == 7 && BoardScreen.cursorY >= 8 )
                                    {
                                        this.handleSoftKey( 55 );
                                    }
                                    this.checkNeighbors( BoardScreen.cursorY, this.cursorX2 );
                                    break;
                                }
                                case 12:
                                {
                                    BoardScreen.cursorY--;

                                    if( this.cursorX2 <= 7 && BoardScreen.cursorY == 7 )
                                    {
                                        this.handleSoftKey( 49 );
                                    }
                                    else if( this.cursorX2 >= 8 && BoardScreen.cursorY == 7 )
                                    {
                                        this.handleSoftKey( 51 );
                                    }

                                    this.checkNeighbors( BoardScreen.cursorY, this.cursorX2 );
                                    break;
                                }

                                default:
                                    break;
                            }
                            // sliding is set before the check below, so the piece slide
                            // starts on this same tick. phase returns to 1, leaving state 3.
                            this.animFrame = 0;
                            this.count--;
                            this.sliding = true;
                            BoardScreen.phase = 1;
                        }
                    }
                    if( this.sliding )
                    {
                        boolean changed = false;

                        // Up to ten sliding pieces are held in parallel arrays: tileDone,
                        // tileTypes, tileCounts (column), tileStates (row) and tileScores.
                        // tileTypes uses the same direction codes as facing, and a type outside
                        // 3, 6, 9 and 12 is only repainted.
                        for( int i = 0; i < 10; i++ )
                        {
                            if( BoardScreen.tileDone[i] )
                            {
                                switch( this.tileTypes[i] )
                                {
                                    case 3:
                                    {
                                        // Direction 3 moves the piece one column right. It stops
                                        // at column tileCol - 1 or when applyTileRule rejects the
                                        // target cell. A stopped piece loses its tileDone flag and
                                        // is skipped on later ticks.
                                        if( this.tileCounts[i] < this.tileCol - 1 && this.applyTileRule( i, this.tileMap[this.tileStates[i]][this.tileCounts[i] + 1], this.tileCounts[i] + 1, this.tileStates[i] ) )
                                        {
                                            this.tileCounts[i]++;
                                            // The moved piece is stored as tileScores + 128
                                            // narrowed to a byte, so a score of 5 becomes 133 and
                                            // reads back as -123.
                                            this.tileMap[this.tileStates[i]][this.tileCounts[i]] = (byte) (this.tileScores[i] + 128);
                                            changed = true;
                                        }
                                        else
                                        {
                                            BoardScreen.tileDone[i] = false;
                                        }
                                        break;
                                    }
                                    case 6:
                                    {
                                        // Direction 6 moves one row down, bounded by tileRow - 1.
                                        if( this.tileStates[i] < this.tileRow - 1 && this.applyTileRule( i, this.tileMap[this.tileStates[i] + 1][this.tileCounts[i]], this.tileCounts[i], this.tileStates[i] + 1 ) )
                                        {
                                            this.tileStates[i]++;
                                            this.tileMap[this.tileStates[i]][this.tileCounts[i]] = (byte) (this.tileScores[i] + 128);
                                            changed = true;
                                        }
                                        else
                                        {
                                            BoardScreen.tileDone[i] = false;
                                        }
                                        break;
                                    }
                                    case 9:
                                    {
                                        // Direction 9 moves one column left and stops at column 0.
                                        if( this.tileCounts[i] > 0 && this.applyTileRule( i, this.tileMap[this.tileStates[i]][this.tileCounts[i] - 1], this.tileCounts[i] - 1, this.tileStates[i] ) )
                                        {
                                            this.tileCounts[i]--;
                                            this.tileMap[this.tileStates[i]][this.tileCounts[i]] = (byte) (this.tileScores[i] + 128);
                                            changed = true;
                                        }
                                        else
                                        {
                                            BoardScreen.tileDone[i] = false;
                                        }
                                        break;
                                    }
                                    case 12:
                                    {
                                        // Direction 12 moves one row up and stops at row 0.
                                        if( this.tileStates[i] > 0 && this.applyTileRule( i, this.tileMap[this.tileStates[i] - 1][this.tileCounts[i]], this.tileCounts[i], this.tileStates[i] - 1 ) )
                                        {
                                            this.tileStates[i]--;
                                            this.tileMap[this.tileStates[i]][this.tileCounts[i]] = (byte) (this.tileScores[i] + 128);
                                            changed = true;
                                        }
                                        else
                                        {
                                            BoardScreen.tileDone[i] = false;
                                        }
                                        break;
                                    }
                                }
                                // (tileCounts * 15) << 1 is tileCounts * 30, and the board starts
                                // 48 pixels down, so column 3, row 2 repaints the 30x30 box at
                                // (90, 108). This runs for every flagged piece, whether it moved
                                // this tick or was just stopped.
                                this.repaint( 0 + (this.tileCounts[i] * 15 << 1), 48 + (this.tileStates[i] * 15 << 1), 30, 30 );
                            }
                        }
                        // The slide ends on the first tick where no piece advanced. Pieces that
                        // were already stopped count as not advancing.
                        if( !changed )
                        {
                            this.sliding = false;
                            this.repaintAll = true;
                            this.repaint( 0, 0, 240, 320 );
                        }
                    }

                    if( BoardScreen.phase == 4 )
                    {
                        this.flashFrame++;
                        this.effectRunning = true;

                        // A flashTimer other than 6, 7, 8 or 10 matches no case, so phase
                        // stays 4, effectRunning stays true and flashFrame keeps rising.
                        switch( this.flashTimer )
                        {
                            // On tick 1 the cursor steps one cell in the facing direction,
                            // without the quadrant key calls used elsewhere. On tick 5 the bank
                            // flips.
                            case 6:
                                switch( this.flashFrame )
                                {
                                    case 1:
                                        switch( this.facing )
                                        {
                                            case 3:
                                                this.cursorX2++;
                                                break;
                                            case 6:
                                                BoardScreen.cursorY++;
                                                break;
                                            case 9:
                                                this.cursorX2--;
                                                break;
                                            case 12:
                                                BoardScreen.cursorY--;
                                                break;
                                        }

                                        break;
                                }

                                if( this.flashFrame > 4 )
                                {
                                    // blockedValue and lockedTile flip together between 1 and 2.
                                    // Any blockedValue other than 1 becomes 1.
                                    if( this.blockedValue == 1 )
                                    {
                                        this.lockedTile = 2;
                                        this.blockedValue = 2;
                                    }
                                    else
                                    {
                                        this.lockedTile = 1;
                                        this.blockedValue = 1;
                                    }

                                    // This is called after the flip, so swapBoardBank receives the
                                    // new bank and checkBoard then runs against it.
                                    this.swapBoardBank( this.blockedValue );
                                    this.flashFrame = 0;
                                    BoardScreen.phase = 1;
                                    this.flashTimer = 0;
                                    this.effectRunning = false;
                                    this.checkBoard();
                                }

                                break;
                            case 7:
                                switch( this.flashFrame )
                                {
                                    case 1:
                                        switch( this.facing )
                                        {
                                            case 3:
                                                this.cursorX2++;
                                                break;
                                            case 6:
                                                BoardScreen.cursorY++;
                                                break;
                                            case 9:
                                                this.cursorX2--;
                                                break;
                                            case 12:
                                                BoardScreen.cursorY--;
                                                break;
                                        }

                                        break;
                                }

                                // Tick 4 uses the cursor position left by the tick-1 step. That
                                // cell is skipped, so a jump always lands on a different 13.
                                if( this.flashFrame == 4 )
                                {
                                    byte tempCursorX = this.cursorX2;
                                    byte tempCursorY = BoardScreen.cursorY;

                                    // Jump the cursor to another tile 13 in the same quadrant; repaint only when none is found
                                    searchQuadrant:
                                    switch( this.quadrant )
                                    {
                                        // Quadrant 1 is rows 0-7, columns 0-7; 2 is rows 8-15,
                                        // columns 0-7; 3 is rows 0-7, columns 8-15; 4 is rows
                                        // 8-15, columns 8-15. Each scan goes row by row, left to
                                        // right, and the first 13 found wins. rowIndex and
                                        // colIndex are fields and keep their last values
                                        // afterwards.
                                        case 1:
                                            for( this.rowIndex = 0; this.rowIndex < 8; this.rowIndex++ )
                                            {
                                                for( this.colIndex = 0; this.colIndex < 8; this.colIndex++ )
                                                {
                                                    if( this.rowIndex == tempCursorY && this.colIndex == tempCursorX )
                                                    {
                                                    }
                                                    else if( this.tileMap[this.rowIndex][this.colIndex] == (byte) 13 )
                                                    {
                                                        this.cursorX2 = this.colIndex;
                                                        BoardScreen.cursorY = this.rowIndex;
                                                        break searchQuadrant;
                                                    }
                                                }
                                            }
                                            this.repaint( 0, 0, 240, 320 );
                                            break;
                                        case 2:
                                            for( this.rowIndex = 8; this.rowIndex < 16; this.rowIndex++ )
                                            {
                                                for( this.colIndex = 0; this.colIndex < 8; this.colIndex++ )
                                                {
                                                    if( this.rowIndex == tempCursorY && this.colIndex == tempCursorX )
                                                    {
                                                    }
                                                    else if( this.tileMap[this.rowIndex][this.colIndex] == (byte) 13 )
                                                    {
                                                        this.cursorX2 = this.colIndex;
                                                        BoardScreen.cursorY = this.rowIndex;
                                                        break searchQuadrant;
                                                    }
                                                }
                                            }
                                            this.repaint( 0, 0, 240, 320 );

                                            break;
                                        case 3:
                                            for( this.rowIndex = 0; this.rowIndex < 8; this.rowIndex++ )
                                            {
                                                for( this.colIndex = 8; this.colIndex < 16; this.colIndex++ )
                                                {
                                                    if( this.rowIndex == tempCursorY && this.colIndex == tempCursorX )
                                                    {
                                                    }
                                                    else if( this.tileMap[this.rowIndex][this.colIndex] == (byte) 13 )
                                                    {
                                                        this.cursorX2 = this.colIndex;
                                                        BoardScreen.cursorY = this.rowIndex;
                                                        break searchQuadrant;
                                                    }
                                                }
                                            }
                                            this.repaint( 0, 0, 240, 320 );
                                            break;
                                        case 4:
                                            for( this.rowIndex = 8; this.rowIndex < 16; this.rowIndex++ )
                                            {
                                                for( this.colIndex = 8; this.colIndex < 16; this.colIndex++ )
                                                {
                                                    if( this.rowIndex == tempCursorY && this.colIndex == tempCursorX )
                                                    {
                                                    }
                                                    else if( this.tileMap[this.rowIndex][this.colIndex] == (byte) 13 )
                                                    {
                                                        this.cursorX2 = this.colIndex;
                                                        BoardScreen.cursorY = this.rowIndex;
                                                        break searchQuadrant;
                                                    }
                                                }
                                            }
                                            this.repaint( 0, 0, 240, 320 );
                                            break;
                                        default:
                                            // A quadrant outside 1-4 skips the search and only
                                            // repaints.
                                            this.repaint( 0, 0, 240, 320 );
                                            break;
                                    }
                                    this.repaintAll = true;
                                }

                                // Effect 7 lasts seven ticks, with the jump search on tick 4.
                                if( this.flashFrame > 6 )
                                {
                                    this.flashFrame = 0;
                                    BoardScreen.phase = 1;
                                    this.flashTimer = 0;
                                    this.effectRunning = false;
                                    this.checkBoard();
                                    this.repaintAll = true;
                                }

                                break;
                            case 8:
                                switch( this.flashFrame )
                                {
                                    case 1:
                                        switch( this.facing )
                                        {
                                            case 3:
                                            {
                                                this.cursorX2++;

                                                if( this.cursorX2 == 8 && BoardScreen.cursorY <= 7 )
                                                {
                                                    this.handleSoftKey( 51 );
                                                }
                                                else if( this.cursorX2 == 8 && BoardScreen.cursorY >= 8 )
                                                {
                                                    this.handleSoftKey( 57 );
                                                }
                                                break;
                                            }
                                            case 6:
                                            {
                                                BoardScreen.cursorY++;

                                                if( this.cursorX2 <= 7 && BoardScreen.cursorY == 8 )
                                                {
                                                    this.handleSoftKey( 55 );
                                                }
                                                else if( this.cursorX2 >= 8 && BoardScreen.cursorY == 8 )
                                                {
                                                    this.handleSoftKey( 57 );
                                                }
                                                break;
                                            }
                                            case 9:
                                            {
                                                this.cursorX2--;

                                                if( this.cursorX2 == 7 && BoardScreen.cursorY <= 7 )
                                                {
                                                    this.handleSoftKey( 49 );
                                                }
                                                else if( this.cursorX2 == 7 && BoardScreen.cursorY >= 8 )
                                                {
                                                    this.handleSoftKey( 55 );
                                                }

                                                break;
                                            }
                                            case 12:
                                            {
                                                BoardScreen.cursorY--;

                                                if( this.cursorX2 <= 7 && BoardScreen.cursorY == 7 )
                                                {
                                                    this.handleSoftKey( 49 );
                                                }
                                                else if( this.cursorX2 >= 8 && BoardScreen.cursorY == 7 )
                                                {
                                                    this.handleSoftKey( 51 );
                                                }
                                                break;
                                            }
                                        }
                                        // The tile now under the cursor sets the direction: 18 or
                                        // -4 is row +1 (6), 17 or -3 is row -1 (12), 16 or -2 is
                                        // column +1 (3), and 15 or -1 is column -1 (9). Each
                                        // conveyor direction has two codes, one per frame, which
                                        // the loop below toggles. Any other tile leaves facing
                                        // as it was.
                                        switch( this.tileMap[BoardScreen.cursorY][this.cursorX2] )
                                        {
                                            case 18:
                                            case (byte) (-4):
                                                this.facing = 6;
                                                break;
                                            case 17:
                                            case (byte) (-3):
                                                this.facing = 12;
                                                break;
                                            case 16:
                                            case (byte) (-2):
                                                this.facing = 3;
                                                break;
                                            case 15:
                                            case (byte) (-1):
                                                this.facing = 9;
                                                break;
                                        }
                                        short tempCursorX2 = (short) this.cursorX2;
                                        short tempCursorY2 = (short) BoardScreen.cursorY;
                                        short tempHintIndex = 0;

                                        // Count the conveyor tiles ahead of the cursor
                                        while( this.tileMap[tempCursorY2][tempCursorX2] >= 15 && this.tileMap[tempCursorY2][tempCursorX2] <= (byte) 18 || this.tileMap[tempCursorY2][tempCursorX2] >= (byte) (-4) && this.tileMap[tempCursorY2][tempCursorX2] <= (byte) (-1) )
                                        {
                                            switch( this.facing )
                                            {
                                                case 3:
                                                {
                                                    tempCursorX2++;
                                                    break;
                                                }
                                                case 6:
                                                {
                                                    tempCursorY2++;
                                                    break;
                                                }
                                                case 9:
                                                {
                                                    tempCursorX2--;
                                                    break;
                                                }
                                                case 12:
                                                {
                                                    tempCursorY2--;
                                                    break;
                                                }
                                            }
                                            tempHintIndex++;
                                        }
                                        // hintIndex counts the cursor's own cell plus every
                                        // conveyor cell that follows in a straight line along
                                        // facing. For example, a cursor on a conveyor with two
                                        // more ahead gives 3, and a cursor off a conveyor gives 0.
                                        // The walk keeps the first direction and does not turn
                                        // with each tile.
                                        this.hintIndex = tempHintIndex;
                                        break;
                                }

                                // This runs on every tick of effect 8. The cursor is carried one
                                // cell in the direction of the tile it stands on, and stops moving
                                // once it is off a conveyor code. Unlike the steps above, it does
                                // not call handleSoftKey when it crosses the middle of the board.
                                switch( this.tileMap[BoardScreen.cursorY][this.cursorX2] )
                                {
                                    case 18:
                                    case (byte) (-4):
                                    {
                                        BoardScreen.cursorY++;
                                        break;
                                    }
                                    case 17:
                                    case (byte) (-3):
                                    {
                                        BoardScreen.cursorY--;
                                        break;
                                    }
                                    case 16:
                                    case (byte) (-2):
                                    {
                                        this.cursorX2++;
                                        break;
                                    }
                                    case 15:
                                    case (byte) (-1):
                                    {
                                        this.cursorX2--;
                                        break;
                                    }
                                }

                                // Toggle every conveyor tile of the visible board between its two frames
                                for( this.rowIndex = 0; this.rowIndex < 8; this.rowIndex++ )
                                {
                                    for( this.colIndex = 0; this.colIndex < 8; this.colIndex++ )
                                    {
                                        byte tempHint;
                                        // Only the 8x8 window at offsetRow/offsetCol is toggled;
                                        // conveyor tiles outside it keep their frame. Both codes
                                        // of a pair carry the cursor the same way, so the toggle
                                        // never changes the direction.
                                        if( (tempHint = this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol]) >= 15 && tempHint <= (byte) 18 || tempHint >= (byte) (-4) && tempHint <= (byte) (-1) )
                                        {
                                            switch( tempHint )
                                            {
                                                case (byte) (-4):
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = 18;
                                                    break;
                                                case (byte) (-3):
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = 17;
                                                    break;
                                                case (byte) (-2):
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = 16;
                                                    break;
                                                case (byte) (-1):
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = 15;
                                                    break;
                                                case 15:
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = (byte) (-1);
                                                    break;
                                                case 16:
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = (byte) (-2);
                                                    break;
                                                case 17:
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = (byte) (-3);
                                                    break;
                                                case 18:
                                                    this.tileMap[this.rowIndex + this.offsetRow][this.colIndex + this.offsetCol] = (byte) (-4);
                                                    break;
                                            }
                                        }
                                    }
                                }

                                // Effect 8 ends once flashFrame reaches hintIndex, so a run of 3
                                // lasts three ticks. With hintIndex 0 it ends on the first tick.
                                if( this.flashFrame >= this.hintIndex )
                                {
                                    this.flashFrame = 0;
                                    BoardScreen.phase = 1;
                                    this.flashTimer = 0;
                                    this.effectRunning = false;
                                }
                                break;
                            case 10:
                                switch( this.flashFrame )
                                {
                                    case 1:
                                        switch( this.facing )
                                        {
                                            case 3:
                                                // clearNeighborTiles takes (column, row), the
                                                // reverse of checkNeighbors. It runs once, on tick
                                                // 1, for the cell one step ahead of the cursor.
                                                clearNeighborTiles( this.cursorX2 + 1, BoardScreen.cursorY );
                                                break;
                                            case 6:
                                                clearNeighborTiles( this.cursorX2, BoardScreen.cursorY + 1 );
                                                break;
                                            case 9:
                                                clearNeighborTiles( this.cursorX2 - 1, BoardScreen.cursorY );
                                                break;
                                            case 12:
                                                clearNeighborTiles( this.cursorX2, BoardScreen.cursorY - 1 );
                                                break;
                                        }

                                        break;
                                }

                                // Effect 10 ends on tick 4.
                                if( this.flashFrame >= 4 )
                                {
                                    this.flashFrame = 0;
                                    BoardScreen.phase = 1;
                                    this.flashTimer = 0;
                                    this.effectRunning = false;
                                }
                                break;
                        }

                        this.repaintAll = true;
                    }
                }
                // checkMove is static. A cursorX of 11 is consumed only on a tick where it reports
                // true.
                if( BoardScreen.checkMove() && this.cursorX == 11 )
                {
                    this.cursorX = 0;
                    this.repaintAll = true;
                    return;
                }
                break;
            }
            case 8:
            {
                this.overlay.draw();
                break;
            }
            case 9:
            {
                // Milestones repeat every 20 stages up to 96. A stage ending in 6 opens BoardData
                // (state 11), one ending in 11 opens MiniGame (12), one ending in 16 opens
                // ClearScene (13), and 21, 41, 61 and 81 open EndScene (14). Any other stage
                // creates nothing and leaves state at 9.
                switch( this.stage )
                {
                    case 86:
                    case 66:
                    case 46:
                    case 26:
                    case 6:
                        this.boardState = new BoardData( this.screen, this );
                        this.state = 11;
                        break;
                    case 91:
                    case 71:
                    case 51:
                    case 31:
                    case 11:
                        this.helpScreen = new MiniGame( this.screen, this );
                        this.state = 12;
                        break;
                    case 96:
                    case 76:
                    case 56:
                    case 36:
                    case 16:
                        this.cutsceneScreen = new ClearScene( this.screen, this );
                        this.state = 13;
                        break;
                    case 81:
                    case 61:
                    case 41:
                    case 21:
                        this.gameOverScreen = new EndScene( this.screen, this );
                        this.state = 14;
                        break;
                }
                break;
            }
            case 10:
            {
                BoardScreen.updateCoins();
                // Releases the resource group matching the screen opened in case 9 (1 BoardData, 2
                // MiniGame, 3 ClearScene, 4 EndScene) and parks state at 6, which this method
                // leaves idle. GameScreen.mode follows 12 + (stage - 1) / 5: stage 6 gives 13, 11
                // gives 14, 81 gives 28, 96 gives 31. Any unlisted stage only updates coins and
                // stays at state 10.
                switch( this.stage )
                {
                    case 86:
                    case 66:
                    case 46:
                    case 26:
                    case 6:
                        this.releaseResources( 1 );
                        this.state = 6;
                        drawBoard();
                        if( this.stage == 6 )
                        {
                            GameScreen.mode = 13;
                        }
                        if( this.stage == 26 )
                        {
                            GameScreen.mode = 17;
                        }
                        if( this.stage == 46 )
                        {
                            GameScreen.mode = 21;
                        }
                        if( this.stage == 66 )
                        {
                            GameScreen.mode = 25;
                        }
                        if( this.stage == 86 )
                        {
                            GameScreen.mode = 29;
                        }
                        break;
                    case 91:
                    case 71:
                    case 51:
                    case 31:
                    case 11:
                        this.releaseResources( 2 );
                        this.state = 6;
                        drawBoard();
                        if( this.stage == 11 )
                        {
                            GameScreen.mode = 14;
                        }
                        if( this.stage == 31 )
                        {
                            GameScreen.mode = 18;
                        }
                        if( this.stage == 51 )
                        {
                            GameScreen.mode = 22;
                        }
                        if( this.stage == 71 )
                        {
                            GameScreen.mode = 26;
                        }
                        if( this.stage == 91 )
                        {
                            GameScreen.mode = 30;
                        }
                        break;
                    case 96:
                    case 76:
                    case 56:
                    case 36:
                    case 16:
                        this.releaseResources( 3 );
                        this.state = 6;
                        drawBoard();
                        if( this.stage == 16 )
                        {
                            GameScreen.mode = 15;
                        }
                        if( this.stage == 36 )
                        {
                            GameScreen.mode = 19;
                        }
                        if( this.stage == 56 )
                        {
                            GameScreen.mode = 23;
                        }
                        if( this.stage == 76 )
                        {
                            GameScreen.mode = 27;
                        }
                        if( this.stage == 96 )
                        {
                            GameScreen.mode = 31;
                        }
                        break;
                    case 81:
                    case 61:
                    case 41:
                    case 21:
                        this.releaseResources( 4 );
                        this.state = 6;
                        drawBoard();
                        if( this.stage == 21 )
                        {
                            GameScreen.mode = 16;
                        }
                        if( this.stage == 41 )
                        {
                            GameScreen.mode = 20;
                        }
                        if( this.stage == 61 )
                        {
                            GameScreen.mode = 24;
                        }
                        if( this.stage == 81 )
                        {
                            GameScreen.mode = 28;
                        }
                        break;
                }
                break;
            }
            // boardState, helpScreen, cutsceneScreen and gameOverScreen are only created in case
            // 9. States 11 to 14 must therefore be reached through it with a matching stage, or
            // these calls meet null.
            case 11:
                this.boardState.paint();
                break;
            case 12:
                this.helpScreen.paint();
                break;
            case 13:
                this.cutsceneScreen.paint();
                break;
            case 14:
                this.gameOverScreen.paint();
                break;
        }
    }

    public final void handleKey(int key) {
        switch (state) {
            case 1:
                fonts.onKeyPressed(key);
                return;
            case 2:
                fonts.handleMenuKey(key);
                return;
            case 6:
                fonts.handleSceneKey(key);
                return;
            case 11:
                boardState.onKey(key);
                return;
            case 12:
                helpScreen.handleKey(key);
                return;
            case 13:
                cutsceneScreen.handleKey(key);
                return;
            case 14:
                gameOverScreen.handleKey(key);
                return;
            case 8:
                switch (key) {
                    case '#':
                        // '#' is the only key that acts here. It moves to state 9 and clears
                        // loopTick.
                        state = 9;
                        loopTick = 0;
                        MusicPlayer.getInstance().stop();
                        return;
                }
                return;
            case 3:
                switch (subState) {
                    case 101:
                        if (key == -5 || key == '5') {
                            pulseCounter = 16;
                            stepCount = 0;
                            subState = 102;
                            hintsUsed = 0;
                            paused2 = false;
                            locked = false;
                            // With no token left, hints is 0 and any negative count is reset to 0.
                            if (coins > 0) {
                                hints = 2;
                            } else {
                                hints = 0;
                                coins = 0;
                            }
                            retryCount = 0;
                            effectActive = false;
                            elapsedTicks = 0;
                            return;
                        } else {
                            return;
                        }
                    case 102:
                        return;
                    case 103:
                        // The -5 key and '5' both confirm, and only once stepCount is above 7.
                        if ((key == -5 && stepCount > 7) || (key == '5' && stepCount > 7)) {
                            if (stage != 0) {
                                // Entry slots are reused, so all ten must be freed before the next
                                // map loads.
                                for (rowIndex = 0; rowIndex < 10; rowIndex++) {
                                    tileDone[rowIndex] = false;
                                }
                                MusicPlayer.getInstance().stop();
                                // Stage 100 and above ends in scene mode 12 without loading a map.
                                if (stage >= 100) {
                                    state = 6;
                                    GameScreen.mode = 12;
                                } else {
                                    setGridSize();
                                    try {
                                        // The map name is built from the stage number: stage 12
                                        // loads "/jk12.map". A failed load is ignored, and play
                                        // goes on with whatever the map arrays held before.
                                        loadStage(new StringBuffer().append("/jk").append(stage).append(".map").toString());
                                    } catch (Exception e) {}
                                    // From stage 36 on, the view direction is reset to 1 on each
                                    // load.
                                    if (stage > 35) {
                                        quadrant = 1;
                                        lockedTile = 1;
                                    }
                                    stepCount = 0;
                                    // Stages 6, 11, 16 and so on up to 96 (every fifth stage from
                                    // 6) go to state 8 with the scroll music. The listed stages
                                    // from 9 to 72 open a scene, each with its own mode. All
                                    // others wait in subState 106.
                                    switch (stage) {
                                        case 6:
                                        case 11:
                                        case 16:
                                        case 21:
                                        case 26:
                                        case 31:
                                        case 36:
                                        case 41:
                                        case 46:
                                        case 51:
                                        case 56:
                                        case 61:
                                        case 66:
                                        case 71:
                                        case 76:
                                        case 81:
                                        case 86:
                                        case 91:
                                        case 96:
                                            state = 8;
                                            playSound("scroll");
                                            loopSound("scroll");
                                            break;
                                        case 9:
                                            state = 6;
                                            GameScreen.mode = 3;
                                            break;
                                        case 18:
                                            state = 6;
                                            GameScreen.mode = 4;
                                            break;
                                        case 27:
                                            state = 6;
                                            GameScreen.mode = 5;
                                            break;
                                        case 45:
                                            state = 6;
                                            GameScreen.mode = 7;
                                            break;
                                        case 54:
                                            state = 6;
                                            GameScreen.mode = 8;
                                            break;
                                        case 63:
                                            state = 6;
                                            GameScreen.mode = 9;
                                            break;
                                        case 72:
                                            state = 6;
                                            GameScreen.mode = 10;
                                            break;
                                        default:
                                            subState = 106;
                                            break;
                                    }
                                }
                            } else {
                                // On stage 0, each confirm advances tutorialPage. The twelfth one moves
                                // to stage 1 and loads it.
                                tutorialPage++;
                                if (tutorialPage == 12) {
                                    for (rowIndex = 0; rowIndex < 10; rowIndex++) {
                                        tileDone[rowIndex] = false;
                                    }
                                    MusicPlayer.getInstance().stop();
                                    stage++;
                                    setGridSize();
                                    try {
                                        loadStage(new StringBuffer().append("/jk").append(stage).append(".map").toString());
                                    } catch (Exception e) {}
                                    if (stage > 35) {
                                        quadrant = 1;
                                        lockedTile = 1;
                                    }
                                    stepCount = 0;
                                    tutorialTextShown = false;
                                    subState = 106;
                                }
                            }
                            repaintAll = true;
                            return;
                        }
                        return;
                    case 104:
                        switch (key) {
                            case '1':
                                state = 1;
                                GameScreen.screen = 2;
                                repaintAll = true;
                                return;
                            case '2':
                                restartStage();
                                pulseCounter = 16;
                                elapsedTicks = 0;
                                return;
                            case -2:
                                // frameCount toggles between 0 and 1 in both directions, wrapping
                                // at each end.
                                if (--frameCount < 0) {
                                    frameCount = 1;
                                    return;
                                }
                                return;
                            case -1:
                                if (++frameCount > 1) {
                                    frameCount = 0;
                                    return;
                                }
                                return;
                            case -5:
                            case 53:
                                // Confirm acts on the highlighted choice: 0 leaves to the menu, 1
                                // restarts the stage. Keys '1' and '2' do the same directly.
                                switch (frameCount) {
                                    case 0:
                                        state = 1;
                                        GameScreen.screen = 2;
                                        repaintAll = true;
                                        return;
                                    case 1:
                                        restartStage();
                                        pulseCounter = 16;
                                        elapsedTicks = 0;
                                        return;
                                    default:
                                        return;
                                }
                            default:
                                return;
                        }
                    case 105:
                        if (key > 0) {
                            sliding = false;
                            lockedTile = 1;
                            state = 1;
                            GameScreen.screen = 2;
                            return;
                        }
                        return;
                    case 106:
                        return;
                    case 107:
                        state = 1;
                        GameScreen.screen = 2;
                        slide = 0;
                        loopSound("title");
                        return;
                    case 108:
                        if (key > 0) {
                            // The score drops by 20 but never below 0: 15 becomes 0. A failed save
                            // is ignored.
                            score -= 20;
                            if (score < 0) {
                                score = 0;
                            }
                            state = 3;
                            subState = 102;
                            try {
                                saveProgress();
                            } catch (Exception e) {}
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 7:
                if (stage == 0) {
                    // While tutorialTextShown is set on stage 0, confirms only advance tutorialPage and
                    // stop at counts 9, 13 and 16 or more. Once it is cleared, keys go to handleKey2.
                    if (!tutorialTextShown) {
                        handleKey2(key);
                        return;
                    }
                    switch (key) {
                        case -5:
                        case '5':
                            tutorialPage++;
                            if (tutorialPage == 9) {
                                tutorialTextShown = false;
                                return;
                            }
                            if (tutorialPage == 13) {
                                tutorialTextShown = false;
                                return;
                            } else {
                                if (tutorialPage >= 16) {
                                    tutorialTextShown = false;
                                    return;
                                }
                                return;
                            }
                        default:
                            return;
                    }
                } else if (pending == 1 && !inputLocked) {
                    handleKey2(key);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Reloads the current stage map and resets the play state, spending one
     * hint token. Does nothing when no token is left.
     */
    private void restartStage() {
        if (coins > 0) {
            for (rowIndex = 0; rowIndex < 10; rowIndex++) {
                tileDone[rowIndex] = false;
            }
            try {
                loadStage(new StringBuffer().append("/jk").append(stage).append(".map").toString());
            } catch (Exception e) {}
            if (stage > 17 && stage <= 35) {
                blockedValue = 1;
            }
            stepCount = 0;
            updateCoins();
            countdown = 400;
            blockedValue = 1;
            lockedTile = 1;
            // The restart ends in subState 108, so the next key press there costs 20 points and
            // saves progress.
            state = 3;
            subState = 108;
            dialogOpen = false;
            flashing = false;
            hintsUsed = 0;
            paused2 = false;
            locked = false;
            hints = 2;
            retryCount = 0;
            effectActive = false;
            coins--;
        }
    }

    private static void clearNeighborTiles(int x, int y) {
        // The 3x3 window is clamped to the grid. At (0,0) it covers rows 0 to 1 and columns 0 to
        // 1.
        int d1 = y - 1;
        if (d1 < 0) {
            d1 = 0;
        }
        int d2 = y + 1;
        if (d2 >= tileRow) {
            d2 = tileRow - 1;
        }
        int d3 = x - 1;
        if (d3 < 0) {
            d3 = 0;
        }
        int d4 = x + 1;
        if (d4 >= tileCol) {
            d4 = tileCol - 1;
        }
        // The cleared cell's column and row are kept in gameState and menuIndex.
        gameState = x;
        menuIndex = y;
        for (rowIndex = (byte) d1; rowIndex <= d2; rowIndex++) {
            colIndex = (byte) d3;
            while (colIndex <= d4) {
                // Cells 10, 45 and 80 each drop by 10. The centre is cleared after the loop,
                // whatever it held.
                if (tileMap[rowIndex][colIndex] == 10) {
                    tileMap[rowIndex][colIndex] = 0;
                }
                if (tileMap[rowIndex][colIndex] == 45) {
                    tileMap[rowIndex][colIndex] = 35;
                }
                if (tileMap[rowIndex][colIndex] == 80) {
                    tileMap[rowIndex][colIndex] = 70;
                }
                colIndex++;
            }
        }
        tileMap[y][x] = 0;
    }

    private boolean applyTileRule(int idx, int tile, int x, int y) {
        // Java's remainder keeps the sign of the dividend, so marked (negative) cells give a
        // negative mod. For example, -120 % 35 is -15, not 20.
        int mod = tile % 35;
        // Marked cells with a mod of -4 to -1 or 31 stop the move. A mod of -15 passes, as does
        // any other mod of 0 or below, and 30.
        if (mod >= -4 && mod <= -1) {
            return false;
        }
        if (mod == 31 || mod == -15) {
            switch (mod) {
                case 31:
                    return false;
                case -15:
                    switch (tile) {
                        case -120:
                        case -85:
                        case -50:
                        case -15:
                        case 31:
                        case 66:
                        case 101:
                            return true;
                        default:
                            break;
                    }
                    break;
            }
        }
        if (mod <= 0 || mod == 30) {
            return true;
        }
        // Outside tiles 23 to 27, a mod of 28 stops the move. A mod of 14 splits, 19 to 22 turn,
        // and anything else stops.
        if (tile < 23 || tile > 27) {
            if (mod == 28) {
                return false;
            } else if (mod == 14) {
                if (idx == -1) {
                    return false;
                }
                // A tile-14 cell splits one entry into two at right angles. A horizontal entry (3
                // or 9) spawns 6 and 12 one column further along. A vertical entry (6 or 12)
                // spawns 3 and 9 one row further along. Each copy takes the first free slot of the
                // ten; if none is free, that copy is not made.
                switch (tileTypes[idx]) {
                    case 3:
                    case 9:
                        for (colIndex = 0; colIndex < 10; colIndex++) {
                            if (!tileDone[colIndex]) {
                                tileDone[colIndex] = true;
                                tileTypes[colIndex] = 6;
                                tileScores[colIndex] = tileScores[idx];
                                if (tileTypes[idx] == 3) {
                                    tileCounts[colIndex] = (byte) (tileCounts[idx] + 1);
                                } else {
                                    tileCounts[colIndex] = (byte) (tileCounts[idx] - 1);
                                }
                                tileStates[colIndex] = tileStates[idx];
                                break;
                            }
                        }
                        for (colIndex = 0; colIndex < 10; colIndex++) {
                            if (!tileDone[colIndex]) {
                                tileDone[colIndex] = true;
                                tileTypes[colIndex] = 12;
                                tileScores[colIndex] = tileScores[idx];
                                if (tileTypes[idx] == 3) {
                                    tileCounts[colIndex] = (byte) (tileCounts[idx] + 1);
                                } else {
                                    tileCounts[colIndex] = (byte) (tileCounts[idx] - 1);
                                }
                                tileStates[colIndex] = tileStates[idx];
                                break;
                            }
                        }
                        break;
                    case 6:
                    case 12:
                        for (colIndex = 0; colIndex < 10; colIndex++) {
                            if (!tileDone[colIndex]) {
                                tileDone[colIndex] = true;
                                tileTypes[colIndex] = 3;
                                tileScores[colIndex] = tileScores[idx];
                                tileCounts[colIndex] = tileCounts[idx];
                                if (tileTypes[idx] == 6) {
                                    tileStates[colIndex] = (byte) (tileStates[idx] + 1);
                                } else {
                                    tileStates[colIndex] = (byte) (tileStates[idx] - 1);
                                }
                                break;
                            }
                        }
                        for (colIndex = 0; colIndex < 10; colIndex++) {
                            if (!tileDone[colIndex]) {
                                tileDone[colIndex] = true;
                                tileTypes[colIndex] = 9;
                                tileScores[colIndex] = tileScores[idx];
                                tileCounts[colIndex] = tileCounts[idx];
                                if (tileTypes[idx] == 6) {
                                    tileStates[colIndex] = (byte) (tileStates[idx] + 1);
                                    break;
                                } else {
                                    tileStates[colIndex] = (byte) (tileStates[idx] - 1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                return true;
            } else if (mod >= 19 && mod <= 22) {
                if (idx == -1) {
                    return true;
                }
                // The entry's direction is changed according to the tile value. A tile that does
                // not fit the entry's current direction frees the slot and stops it.
                switch (tileTypes[idx]) {
                    case 3:
                        if (tile == 19) {
                            tileTypes[idx] = 6;
                            return true;
                        } else if (tile == 20) {
                            tileTypes[idx] = 12;
                            return true;
                        } else {
                            tileDone[idx] = false;
                            return false;
                        }
                    case 6:
                        if (tile == 20) {
                            tileTypes[idx] = 9;
                            return true;
                        } else if (tile == 21) {
                            tileTypes[idx] = 3;
                            return true;
                        } else {
                            tileDone[idx] = false;
                            return false;
                        }
                    case 9:
                        if (tile == 21) {
                            tileTypes[idx] = 12;
                            return true;
                        } else if (tile == 22) {
                            tileTypes[idx] = 6;
                            return true;
                        } else {
                            tileDone[idx] = false;
                            return false;
                        }
                    case 12:
                        if (tile == 19) {
                            tileTypes[idx] = 9;
                            return true;
                        } else if (tile == 22) {
                            tileTypes[idx] = 3;
                            return true;
                        } else {
                            tileDone[idx] = false;
                            return false;
                        }
                    default:
                        return false;
                }
            } else {
                return false;
            }
        } else {
            playSound("color");
            // With no entry yet (idx == -1), the first free slot of the ten is taken and started
            // at this cell. If none is free, no entry is started.
            if (idx == -1) {
                idx = -1;
                colIndex = 0;
                while (true) {
                    if (colIndex >= 10) {
                        return false;
                    } else if (!tileDone[colIndex]) {
                        idx = colIndex;
                        break;
                    } else {
                        colIndex++;
                    }
                }
                tileDone[idx] = true;
                // The new entry heads away from the cursor. In the same column it gets 12 when the
                // cursor is at or below row y, otherwise 6. In another column it gets 9 when the
                // cursor lies to the right, otherwise 3.
                tileTypes[idx] = cursorX2 == x ? cursorY >= y ? (byte) 12 : (byte) 6 : cursorX2 > x ? (byte) 9 : (byte) 3;
                tileCounts[idx] = (byte) x;
                tileStates[idx] = (byte) y;
                // Tiles 23 to 27 score 2, 3, 5, 7 and 9.
                switch (tile) {
                    case 23:
                        tileScores[idx] = 2;
                        break;
                    case 24:
                        tileScores[idx] = 3;
                        break;
                    case 25:
                        tileScores[idx] = 5;
                        break;
                    case 26:
                        tileScores[idx] = 7;
                        break;
                    case 27:
                        tileScores[idx] = 9;
                        break;
                }
                // The cell is stored as score + 128 so it reads as marked. For example, score 2
                // gives 130, which is stored as -126. A later call on that cell then takes the mod
                // <= 0 path.
                tileMap[y][x] = (byte) (tileScores[idx] + 128);
                return false;
            }
            // An existing entry that reaches a scoring tile takes on its score and keeps moving.
            switch (tile) {
                case 23:
                    tileScores[idx] = 2;
                    break;
                case 24:
                    tileScores[idx] = 3;
                    break;
                case 25:
                    tileScores[idx] = 5;
                    break;
                case 26:
                    tileScores[idx] = 7;
                    break;
                case 27:
                    tileScores[idx] = 9;
                    break;
            }
            return true;
        }
    }

    private void checkNeighbors(int x, int y) {
        // Here x is the row and y the column. Each neighbour that passes the rule fills a fixed
        // slot: 0 for the row above, 1 below, 2 left, 3 right. Each slot gets the direction code
        // that points to that neighbour.
        if (x > 0 && applyTileRule(-1, tileMap[x - 1][y], y, x - 1)) {
            tileDone[0] = true;
            tileTypes[0] = 12;
            tileScores[0] = tileMap[x][y];
            tileCounts[0] = (byte) y;
            tileStates[0] = (byte) x;
        }
        if (x < tileRow - 1 && applyTileRule(-1, tileMap[x + 1][y], y, x + 1)) {
            tileDone[1] = true;
            tileTypes[1] = 6;
            tileScores[1] = tileMap[x][y];
            tileCounts[1] = (byte) y;
            tileStates[1] = (byte) x;
        }
        if (y > 0 && applyTileRule(-1, tileMap[x][y - 1], y - 1, x)) {
            tileDone[2] = true;
            tileTypes[2] = 9;
            tileScores[2] = tileMap[x][y];
            tileCounts[2] = (byte) y;
            tileStates[2] = (byte) x;
        }
        if (y < tileCol - 1 && applyTileRule(-1, tileMap[x][y + 1], y + 1, x)) {
            tileDone[3] = true;
            tileTypes[3] = 3;
            tileScores[3] = tileMap[x][y];
            tileCounts[3] = (byte) y;
            tileStates[3] = (byte) x;
        }
        // Adding 128 to a byte flips the cell between its normal and marked form, and doing it
        // again restores it: 5 becomes 133, stored as -123, and -123 + 128 gives 5 again.
        tileMap[x][y] = (byte) (tileMap[x][y] + 128);
    }

    private void swapBoardBank(int blockedValue) {
        // mForeTiles holds two banks: rows 0 to 7 and rows 8 to 15. Value 1 parks the live map
        // in the upper bank and loads the lower one; any other value does the reverse. tileHeight
        // must stay at 8 or less, or the two banks overlap.
        if (blockedValue == 1) {
            for (rowIndex = 0; rowIndex < tileHeight; rowIndex++) {
                for (colIndex = 0; colIndex < tileWidth; colIndex++) {
                    mForeTiles[rowIndex + 8][colIndex] = tileMap[rowIndex][colIndex];
                    tileMap[rowIndex][colIndex] = mForeTiles[rowIndex][colIndex];
                }
            }
        } else {
            for (rowIndex = 0; rowIndex < tileHeight; rowIndex++) {
                for (colIndex = 0; colIndex < tileWidth; colIndex++) {
                    mForeTiles[rowIndex][colIndex] = tileMap[rowIndex][colIndex];
                    tileMap[rowIndex][colIndex] = mForeTiles[rowIndex + 8][colIndex];
                }
            }
        }
        repaintAll = true;
        repaint(0, 0, 240, 320);
    }

    public final void handleSoftKey(int key) {
        switch (key) {
            case '0':
                // Bank switching works only on stages 18 to 35.
                if (stage <= 17 || stage > 35) {
                    break;
                } else {
                    if (score <= 0) {
                        score = 0;
                    }
                    if (blockedValue == 1) {
                        blockedValue = 2;
                    } else {
                        blockedValue = 1;
                    }
                    swapBoardBank(blockedValue);
                    break;
                }
            case '1':
                quadrant = 1;
                offsetCol = 0;
                offsetRow = 0;
                break;
            case '3':
                // Each extra view opens at a higher stage: '3' above 35, '9' above 53, '7' above
                // 71. The offsets select one of (0,0), (8,0), (0,8) and (8,8).
                if (stage <= 35) {
                    break;
                } else {
                    quadrant = 3;
                    offsetCol = 8;
                    offsetRow = 0;
                    break;
                }
            case '7':
                if (stage <= 71) {
                    break;
                } else {
                    quadrant = 2;
                    offsetCol = 0;
                    offsetRow = 8;
                    break;
                }
            case '9':
                if (stage <= 53) {
                    break;
                } else {
                    quadrant = 4;
                    offsetCol = 8;
                    offsetRow = 8;
                    break;
                }
            default:
                break;
        }
        repaintAll = true;
        repaint(0, 0, 240, 320);
    }

    private static boolean hasMatchInDirection(int dir) {
        // Cells equal to a multiple of 35 never match. The list is spelled out because the map
        // holds signed bytes: 140 is stored as -116, and -116 % 35 is -11, not 0, so a "% 35 == 0"
        // test would miss 140, 175 and 210.
        if (tileMap[cursorY][cursorX2] == 0 || tileMap[cursorY][cursorX2] == 35 || tileMap[cursorY][cursorX2] == 70 || tileMap[cursorY][cursorX2] == 105 || tileMap[cursorY][cursorX2] == -116 || tileMap[cursorY][cursorX2] == -81 || tileMap[cursorY][cursorX2] == -46) {
            return false;
        }
        if (phase != 1) {
            return false;
        }
        // Direction codes: 3 is the next column, 6 the next row, 9 the previous column, 12 the
        // previous row. Any other code passes without a neighbour check.
        switch (dir) {
            case 3:
                if (cursorX2 < tileCol - 1 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY][cursorX2 + 1] % 35) {
                    return true;
                }
                return false;
            case 6:
                if (cursorY < tileRow - 1 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY + 1][cursorX2] % 35) {
                    // For stages 54 to 71, the cell at row 7 in columns 0 to 7 never matches
                    // downward.
                    if (stage <= 53 || stage > 71 || cursorX2 >= 8 || cursorY != 7) {
                        return true;
                    }
                    return false;
                }
                return false;
            case 9:
                if (cursorX2 > 0 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY][cursorX2 - 1] % 35) {
                    // For stages 54 to 71, column 8 never matches leftward from row 8 or below.
                    if (stage <= 53 || stage > 71 || cursorY < 8 || cursorX2 != 8) {
                        return true;
                    }
                    return false;
                }
                return false;
            case 12:
                if (cursorY > 0 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY - 1][cursorX2] % 35) {
                    return true;
                }
                return false;
        }
        return true;
    }

/**
 * Board screen of the game. It turns key presses into steps, tile actions and menu switches, and
 * draws the header, the bottom bar and the hint dialog. The grid is split into 8x8 quadrants
 * numbered 1 top-left, 2 bottom-left, 3 top-right and 4 bottom-right, which is the slot layout
 * drawBoard uses.
 */
    // Handles a key press on the board: soft keys open the menus, 5 acts on the facing tile, 2/4/6/8 move.
    private void handleKey2(int key) {
        // Both stay 0 when the facing neighbour lies outside the grid or facing is none of 3,
        // 12, 6 and 9. A code of 0 then takes the actionType 1 branch below, the same as an empty
        // tile.
        byte tile = 0;
        int code = 0;
        // When paused, every key is ignored, but checkMove at the end still runs.
        if (!paused) {
            switch (key) {
                case Canvas.KEY_STAR:
                // Each numeric key is paired with a negative raw key code that is handled the same
                // way.
                case -6: {
                    state = 1;
                    GameView.cursorX = 11;
                    GameScreen.screen = 11;
                    GameScreen.selectedOption = 0;
                    repaintAll = true;
                    dialogOpen = false;
                    flashing = false;
                    break;
                }
                case Canvas.KEY_POUND:
                case -7: {
                    state = 1;
                    GameScreen.screen = 19;
                    itemCursor = 0;
                    repaintAll = true;
                    break;
                }
                case Canvas.KEY_NUM5:
                case -5: {
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick2 = 0;
                        // facing holds the direction: 3 is right, 12 is up, 6 is down and 9 is
                        // left. These are the values the 6, 2, 8 and 4 keys store.
                        switch (facing) {
                            case 3: {
                                if (cursorX2 < tileCol - 1) {
                                    tile = tileMap[cursorY][cursorX2 + 1];
                                }
                                // tile is a byte and Java's % keeps the sign, so code always lies
                                // in -34..34. A tile of -40 gives -5, and a tile of 45 gives 10.
                                code = tile % 35;
                                break;
                            }
                            case 12: {
                                if (cursorY > 0) {
                                    tile = tileMap[cursorY - 1][cursorX2];
                                }
                                code = tile % 35;
                                break;
                            }
                            case 6: {
                                if (cursorY < tileRow - 1) {
                                    tile = tileMap[cursorY + 1][cursorX2];
                                }
                                code = tile % 35;
                                break;
                            }
                            case 9: {
                                if (cursorX2 > 0) {
                                    tile = tileMap[cursorY][cursorX2 - 1];
                                }
                                code = tile % 35;
                                break;
                            }
                        }
                        // The codes 0, -11, -22..-14, 10, 14 and 19..28 all fall to the else
                        // branch, which sets actionType 1. Every other code is handled by its range
                        // below. Negative codes other than -1..-4 do nothing.
                        if (code != 0 && code != -11 && (code < -22 || code > -14) && code != 10 && code != 14 && (code < 19 || code >= 29)) {
                            if (code >= 1) {
                                // Code 31: with count above 0 this only opens actionType 4.
                                // Otherwise the cursor steps onto the tile, the full 240x320
                                // screen is repainted and "stageClear" plays.
                                if (code == 31) {
                                    if (count > 0) {
                                        effectActive = true;
                                        actionType = 4;
                                        phase = 1;
                                    } else {
                                        switch (facing) {
                                            case 3: {
                                                ++cursorX2;
                                                break;
                                            }
                                            case 12: {
                                                --cursorY;
                                                break;
                                            }
                                            case 6: {
                                                ++cursorY;
                                                break;
                                            }
                                            case 9: {
                                                --cursorX2;
                                                break;
                                            }
                                        }
                                        this.repaint(0, 0, 240, 320);
                                        playSound("stageClear");
                                        stepCount = 0;
                                        state = 3;
                                        // drawBottomBar hides its two soft-key labels while subState
                                        // is 101 or 103.
                                        subState = 103;
                                    }
                                    if (stage == 0) {
                                        tutorialPage = 0;
                                        tutorialTextShown = true;
                                    }
                                    // This break leaves the whole key switch, so the code 1..9
                                    // handling is skipped. checkMove at the end of the method
                                    // still runs.
                                    break;
                                }
                                if (code <= 9) {
                                    moveCount = randomInt(100);
                                    // Three bands of one roll: above 80 gives page 2, 51..80 gives
                                    // page 1, and 80 itself gives page 1.
                                    if (moveCount > 80) {
                                        helpPage = 2;
                                    } else if (moveCount > 50) {
                                        helpPage = 1;
                                    } else {
                                        helpPage = 0;
                                    }
                                    if (phase != 3 && !sliding) {
                                        animFrame = 0;
                                        phase = 3;
                                        dialogOpen = false;
                                    }
                                    // Each of the tutorialPage values 9, 13 and 16 advances tutorialPage
                                    // once and clears idleTicks. After the increment the same
                                    // branch cannot fire again until tutorialPage is set back.
                                    if (stage == 0) {
                                        if (tutorialPage == 9) {
                                            tutorialTextShown = true;
                                            ++tutorialPage;
                                            idleTicks = 0;
                                        } else if (tutorialPage == 13) {
                                            tutorialTextShown = true;
                                            ++tutorialPage;
                                            idleTicks = 0;
                                        } else if (tutorialPage == 16) {
                                            tutorialTextShown = true;
                                            ++tutorialPage;
                                            idleTicks = 0;
                                        }
                                    }
                                    // Code 3 computes a cell three tiles past the cursor when the
                                    // far-edge condition holds (targetX2 0, targetY2 7, targetY2 0
                                    // or targetX2 7), and one tile back otherwise. Columns and
                                    // rows of 8 or more are reduced by 8 to quadrant-local values.
                                    // For example, facing right with targetX2 0 and cursorX2 10
                                    // gives cellWidth 10 - 8 + 3 = 5. cellWidth and cellHeight
                                    // must both be set before isWalkable reads them.
                                    if (code == 3 && !sliding) {
                                        wonLevel = true;
                                        waitTicks = secondsLeft;
                                        // Stages 18..35 take cursorCol from blockedValue, the same
                                        // value drawBoard uses to pick image 33 or 34 for those
                                        // stages. All other stages use the current quadrant.
                                        if (stage > 17 && stage < 36) {
                                            cursorCol = (byte) blockedValue;
                                        } else {
                                            cursorCol = quadrant;
                                        }
                                        switch (facing) {
                                            case 3: {
                                                if (targetX2 == 0) {
                                                    if (cursorX2 < 8) {
                                                        cellWidth = (byte) (cursorX2 + 3);
                                                    } else {
                                                        cellWidth = (byte) (cursorX2 - 8 + 3);
                                                    }
                                                } else if (cursorX2 < 8) {
                                                    cellWidth = (byte) (cursorX2 - 1);
                                                } else {
                                                    cellWidth = (byte) (cursorX2 - 8 - 1);
                                                }
                                                if (cursorY < 8) {
                                                    cellHeight = cursorY;
                                                } else {
                                                    cellHeight = (byte) (cursorY - 8);
                                                }
                                                // A cell that is not walkable is replaced by 20, 20,
                                                // so later readers never see the blocked
                                                // coordinates.
                                                if (!isWalkable()) {
                                                    cellWidth = 20;
                                                    cellHeight = 20;
                                                }
                                                break;
                                            }
                                            case 12: {
                                                if (cursorX2 < 8) {
                                                    cellWidth = cursorX2;
                                                } else {
                                                    cellWidth = (byte) (cursorX2 - 8);
                                                }
                                                if (targetY2 == 7) {
                                                    if (cursorY < 8) {
                                                        cellHeight = (byte) (cursorY - 3);
                                                    } else {
                                                        cellHeight = (byte) (cursorY - 8 - 3);
                                                    }
                                                } else if (cursorY < 8) {
                                                    cellHeight = (byte) (cursorY + 1);
                                                } else {
                                                    cellHeight = (byte) (cursorY - 8 + 1);
                                                }
                                                if (!isWalkable()) {
                                                    cellWidth = 20;
                                                    cellHeight = 20;
                                                }
                                                break;
                                            }
                                            case 6: {
                                                if (cursorX2 < 8) {
                                                    cellWidth = cursorX2;
                                                } else {
                                                    cellWidth = (byte) (cursorX2 - 8);
                                                }
                                                if (targetY2 == 0) {
                                                    if (cursorY < 8) {
                                                        cellHeight = (byte) (cursorY + 3);
                                                    } else {
                                                        cellHeight = (byte) (cursorY - 8 + 3);
                                                    }
                                                } else if (cursorY < 8) {
                                                    cellHeight = (byte) (cursorY - 1);
                                                } else {
                                                    cellHeight = (byte) (cursorY - 8 - 1);
                                                }
                                                if (!isWalkable()) {
                                                    cellWidth = 20;
                                                    cellHeight = 20;
                                                }
                                                break;
                                            }
                                            case 9: {
                                                if (targetX2 == 7) {
                                                    if (cursorX2 < 8) {
                                                        cellWidth = (byte) (cursorX2 - 3);
                                                    } else {
                                                        cellWidth = (byte) (cursorX2 - 8 - 3);
                                                    }
                                                } else if (cursorX2 < 8) {
                                                    cellWidth = (byte) (cursorX2 + 1);
                                                } else {
                                                    cellWidth = (byte) (cursorX2 - 8 + 1);
                                                }
                                                if (cursorY < 8) {
                                                    cellHeight = cursorY;
                                                } else {
                                                    cellHeight = (byte) (cursorY - 8);
                                                }
                                                if (!isWalkable()) {
                                                    cellWidth = 20;
                                                    cellHeight = 20;
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        wonLevel = false;
                                    }
                                } else if (code <= 29 && !sliding) {
                                    // Only codes 11..13, 15..18 and 29 reach this switch; 14 and
                                    // 19..28 were filtered out above. The code picks the
                                    // flashTimer length for phase 4.
                                    switch (code) {
                                        case 11:
                                        case 12: {
                                            phase = 4;
                                            flashTimer = 6;
                                            break;
                                        }
                                        case 13: {
                                            phase = 4;
                                            flashTimer = 7;
                                            break;
                                        }
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18: {
                                            phase = 4;
                                            flashTimer = 8;
                                            break;
                                        }
                                        case 29: {
                                            phase = 4;
                                            flashTimer = 10;
                                            break;
                                        }
                                    }
                                }
                            } else if (!sliding) {
                                // Only -1..-4 react here; other negative codes that pass the
                                // filter are ignored.
                                switch (code) {
                                    case -1:
                                    case -2:
                                    case -3:
                                    case -4: {
                                        phase = 4;
                                        flashTimer = 8;
                                        break;
                                    }
                                }
                            }
                        } else {
                            effectActive = true;
                            actionType = 1;
                        }
                    }
                    break;
                }
                case Canvas.KEY_NUM6:
                case -4: {
                    // A true result ends the key at once and also skips the checkMove call at the
                    // end of the method, so it is not run twice.
                    if (checkMove()) {
                        return;
                    }
                    if (actionPending) {
                        actionPending = false;
                    }
                    // Phase 6 is set by a successful step, and further move keys are ignored until
                    // something else changes the phase. This limits the cursor to one step at a
                    // time.
                    if (phase == 6) {
                        return;
                    }
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick2 = 0;
                        ++elapsed;
                        // While phase is 3 the facing is not updated, so hasMatchInDirection tests
                        // the previous facing rather than this key's direction.
                        if (phase != 3) {
                            facing = 3;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(facing)) {
                                ++cursorX2;
                                phase = 6;
                                // Only cursor rows 0, 1, 8 and 9 redraw the board header after a
                                // step right.
                                if (cursorY == 0 || cursorY == 1 || cursorY == 8 || cursorY == 9) {
                                    this.drawBoard();
                                }
                                // Stepping right from column 7 to 8 enters the right half:
                                // quadrant 1 becomes 3 and 2 becomes 4. The second test cannot
                                // fire on the first's result, because 3 is never tested.
                                if (cursorX2 == 8) {
                                    if (quadrant == 1) {
                                        quadrant = 3;
                                    }
                                    if (quadrant == 2) {
                                        quadrant = 4;
                                    }
                                    offsetCol = 8;
                                    repaintAll = true;
                                }
                            } else {
                                int p = 0;
                                int spare = 0;
                                int limitCol;
                                // Stages up to 35 use one 8-column half, so the last column is 7.
                                // Later stages span 16 columns, so the last column is 15.
                                if (stage <= 35) {
                                    limitCol = 7;
                                } else {
                                    limitCol = 15;
                                }
                                // A blocked step at the grid edge, or into code 10, gives
                                // actionType 3. Any code in the listed set gives actionType 2, and
                                // other codes give nothing.
                                if (cursorX2 != limitCol) {
                                    switch (tileMap[cursorY][cursorX2 + 1] % 35) {
                                        case 10: {
                                            effectActive = true;
                                            actionType = 3;
                                            break;
                                        }
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case -1:
                                        case -2:
                                        case -3:
                                        case -4: {
                                            effectActive = true;
                                            actionType = 2;
                                        }
                                    }
                                } else {
                                    effectActive = true;
                                    actionType = 3;
                                }
                            }
                        }
                        if (triggered) {
                            triggered = false;
                        }
                    }
                    break;
                }
                case Canvas.KEY_NUM4:
                case -3: {
                    if (checkMove()) {
                        return;
                    }
                    if (actionPending) {
                        actionPending = false;
                    }
                    if (phase == 6) {
                        return;
                    }
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick2 = 0;
                        ++elapsed;
                        if (phase != 3) {
                            facing = 9;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(facing)) {
                                --cursorX2;
                                phase = 6;
                                if (cursorY == 0 || cursorY == 1 || cursorY == 8 || cursorY == 9) {
                                    this.drawBoard();
                                }
                                // Stepping left from column 8 to 7 returns to the left half:
                                // quadrant 3 becomes 1 and 4 becomes 2.
                                if (cursorX2 == 7) {
                                    if (quadrant == 3) {
                                        quadrant = 1;
                                    }
                                    if (quadrant == 4) {
                                        quadrant = 2;
                                    }
                                    offsetCol = 0;
                                    repaintAll = true;
                                }
                            } else {
                                int p = 0;
                                // Column 0 is the left edge for every stage, so no stage test is
                                // needed here.
                                if (cursorX2 != 0) {
                                    switch (tileMap[cursorY][cursorX2 - 1] % 35) {
                                        case 10: {
                                            effectActive = true;
                                            actionType = 3;
                                            break;
                                        }
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case -1:
                                        case -2:
                                        case -3:
                                        case -4: {
                                            effectActive = true;
                                            actionType = 2;
                                        }
                                    }
                                } else {
                                    effectActive = true;
                                    actionType = 3;
                                }
                            }
                        }
                        if (triggered) {
                            triggered = false;
                        }
                    }
                    break;
                }
                case Canvas.KEY_NUM2:
                case -1: {
                    if (checkMove()) {
                        return;
                    }
                    if (actionPending) {
                        actionPending = false;
                    }
                    if (phase == 6) {
                        return;
                    }
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick2 = 0;
                        ++elapsed;
                        if (phase != 3) {
                            facing = 12;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(facing)) {
                                --cursorY;
                                phase = 6;
                                // Stepping up from row 8 to 7 returns to the top half: quadrant 2
                                // becomes 1 and 4 becomes 3. No header redraw happens on this key.
                                if (cursorY == 7) {
                                    if (quadrant == 2) {
                                        quadrant = 1;
                                    }
                                    if (quadrant == 4) {
                                        quadrant = 3;
                                    }
                                    offsetRow = 0;
                                    repaintAll = true;
                                }
                            } else {
                                int p = 0;
                                if (cursorY != 0) {
                                    switch (tileMap[cursorY - 1][cursorX2] % 35) {
                                        case 10: {
                                            effectActive = true;
                                            actionType = 3;
                                            break;
                                        }
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case -1:
                                        case -2:
                                        case -3:
                                        case -4: {
                                            effectActive = true;
                                            actionType = 2;
                                        }
                                    }
                                } else {
                                    effectActive = true;
                                    actionType = 3;
                                }
                            }
                        }
                        if (triggered) {
                            triggered = false;
                        }
                    }
                    break;
                }
                case Canvas.KEY_NUM8:
                case -2: {
                    if (checkMove()) {
                        return;
                    }
                    if (actionPending) {
                        actionPending = false;
                    }
                    if (phase == 6) {
                        return;
                    }
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick2 = 0;
                        ++elapsed;
                        if (phase != 3) {
                            facing = 6;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(facing)) {
                                ++cursorY;
                                phase = 6;
                                // Stepping down redraws the header for rows 0..2 and 9..11, a
                                // wider set than the sideways keys use.
                                if (cursorY == 0 || cursorY == 1 || cursorY == 2 || cursorY == 9 || cursorY == 10 || cursorY == 11) {
                                    this.drawBoard();
                                }
                                // Stepping down from row 7 to 8 enters the bottom half: quadrant 1
                                // becomes 2 and 3 becomes 4.
                                if (cursorY == 8) {
                                    if (quadrant == 1) {
                                        quadrant = 2;
                                    }
                                    if (quadrant == 3) {
                                        quadrant = 4;
                                    }
                                    offsetRow = 8;
                                    repaintAll = true;
                                }
                            } else {
                                int p = 0;
                                int spare = 0;
                                int limitCol;
                                // This reduces to stage >= 54 && (stage > 71 || quadrant != 1).
                                // Stage 60 in quadrant 1 gives 7, stage 60 in quadrant 3 gives 15,
                                // stage 72 gives 15, and any stage below 54 gives 7. drawBoard
                                // shows no quadrant-2 slot for stages 54..71.
                                if (stage >= 54 && (stage < 54 || stage > 71 || quadrant != 1)) {
                                    limitCol = 15;
                                } else {
                                    limitCol = 7;
                                }
                                if (cursorY != limitCol) {
                                    switch (tileMap[cursorY + 1][cursorX2] % 35) {
                                        case 10: {
                                            effectActive = true;
                                            actionType = 3;
                                            break;
                                        }
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case -1:
                                        case -2:
                                        case -3:
                                        case -4: {
                                            effectActive = true;
                                            actionType = 2;
                                        }
                                    }
                                } else {
                                    effectActive = true;
                                    actionType = 3;
                                }
                            }
                        }
                        if (triggered) {
                            triggered = false;
                        }
                    }
                    break;
                }
                case Canvas.KEY_NUM0:
                case Canvas.KEY_NUM1:
                case Canvas.KEY_NUM3:
                case Canvas.KEY_NUM7:
                case Canvas.KEY_NUM9: {
                    // Keys 0, 1, 3, 7 and 9 are forwarded only when no hint is showing and paused2
                    // is clear. The flags are cleared after handleSoftKey returns.
                    if (!sliding && !paused2) {
                        handleSoftKey(key);
                        dialogOpen = false;
                        flashing = false;
                    }
                    break;
                }
            }
        }
        // This runs after every key, including keys ignored by the paused test. Only the move
        // keys' early returns skip it.
        checkMove();
    }

    /**
     * Tests the tile at row cellHeight and column cellWidth, which hold values local to the
     * cursor's quadrant set by the caller; a cell outside that quadrant is not walkable. Only the
     * listed codes are blocked; every other code, including ones never placed, counts as walkable.
     */
    private boolean isWalkable() {
        int unused = 0;
        boolean walkable;
        if (cellWidth < 0 || cellWidth > 7 || cellHeight < 0 || cellHeight > 7) {
            return false;
        }
        // The codes use the same signed % 35 reduction as handleKey2, so negative tile bytes map
        // to negative cases here.
        switch (tileMap[cellHeight + (cursorY < 8 ? 0 : 8)][cellWidth + (cursorX2 < 8 ? 0 : 8)] % 35) {
            case -33:
            case -27:
            case -26:
            case -25: {
                walkable = false;
                break;
            }
            case -24:
            case -23: {
                walkable = false;
                break;
            }
            case -1:
            case 10:
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 31: {
                walkable = false;
                break;
            }
            default: {
                walkable = true;
            }
        }
        return walkable;
    }

    /**
     * Three nested rectangles, each inset one pixel, form a border. All three extend past the
     * 320-pixel bottom edge and are clipped there.
     */
    private void drawBottomBar() {
        screen.setColor(0);
        screen.fillRect(0, 288, 240, 30);
        screen.setColor(11936768);
        screen.fillRect(1, 289, 238, 30);
        screen.setColor(7143424);
        screen.fillRect(2, 290, 236, 30);
        screen.drawImage(itemImages[36], 4, 292, 0);
        screen.drawImage(itemImages[36], 233, 292, 0);
        // The two labels are hidden while subState is 101 or 103; the stage-clear path in handleKey2
        // sets 103.
        if (subState != 101 && subState != 103) {
            screen.setFont(Font.getDefaultFont());
            screen.setColor(0xFFFFFF);
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the labels hug the lower corners
            // at x 6 and x 234.
            screen.drawString("*\u83dc\u5355", 6, 318, 36);
            screen.drawString("#\u7269\u54c1", 234, 318, 40);
            // The game font is restored so that later text is not drawn in the default font.
            screen.setFont(fonts.font);
        }
    }

    /**
     * Draws the frame, the icon and two centred lines from hintMsg, starting at textIndex.
     * Anchor 17 is TOP|HCENTER, so both lines centre on x 120.
     */
    public final void drawDialog(int first, int second) {
        drawFrame(40, 95, 160, 130);
        screen.drawImage(iconImages[0], 44, 221, 36);
        drawPanel(screen, 45, 100, 150, 40);
        screen.drawImage(itemImages[12], 135, 170, 0);
        screen.setColor(0);
        screen.drawString(hintMsg[textIndex], 120, 108, 17);
        screen.drawString(hintMsg[textIndex + 1], 120, 123, 17);
    }

    /**
     * Header: the stage and score numbers, one slot image per quadrant in use, a highlight on the
     * current quadrant, and secondsLeft. Stages up to 35 use one slot, 36..53 the two top slots,
     * 54..71 every slot but bottom-left, and later stages all four.
     */
    public final void drawBoard() {
        screen.drawImage(itemImages[0], 0, -5, 0);
        drawNumber(screen, stage, 136, 8, 9);
        drawNumber(screen, score, 136, 26, 8);
        screen.setColor(11983871);
        if (stage <= 35) {
            screen.drawImage(itemImages[3], 13, 9, 0);
            // Stages 18..35 add a second image chosen by blockedValue, which handleKey2 also
            // copies into cursorCol for the same stages.
            if (stage > 17) {
                if (blockedValue == 1) {
                    screen.drawImage(itemImages[33], 16, 27, 0);
                } else {
                    screen.drawImage(itemImages[34], 16, 27, 0);
                }
            }
        } else if (stage <= 53) {
            screen.drawImage(itemImages[3], 13, 9, 0);
            screen.drawImage(itemImages[3], 31, 9, 0);
            drawSelector(screen, 2);
        } else if (stage <= 71) {
            screen.drawImage(itemImages[3], 13, 9, 0);
            screen.drawImage(itemImages[3], 31, 9, 0);
            screen.drawImage(itemImages[3], 31, 27, 0);
            drawSelector(screen, 3);
        } else {
            screen.drawImage(itemImages[3], 13, 9, 0);
            screen.drawImage(itemImages[3], 31, 9, 0);
            screen.drawImage(itemImages[3], 13, 27, 0);
            screen.drawImage(itemImages[3], 31, 27, 0);
            drawSelector(screen, 0);
        }
        screen.setColor(37631);
        // The highlight positions follow the quadrant numbering: 1 and 3 on the top row, 2 and 4
        // on the bottom row. Any other quadrant value draws no highlight.
        switch (quadrant) {
            case 1: {
                screen.drawImage(itemImages[2], 13, 9, 0);
                break;
            }
            case 2: {
                screen.drawImage(itemImages[2], 13, 27, 0);
                break;
            }
            case 3: {
                screen.drawImage(itemImages[2], 31, 9, 0);
                break;
            }
            case 4: {
                screen.drawImage(itemImages[2], 31, 27, 0);
                break;
            }
        }
        screen.drawImage(itemImages[1], 11, -2, 0);
        drawSmallNumber(screen, secondsLeft, 215, 16, 12);
    }

    /**
     * Labels the slots with keypad digits at the matching keypad positions: 1 top-left, 3
     * top-right, 7 bottom-left and 9 bottom-right. Selector 2 labels only 1 and 3, selector 3 adds
     * 9, and any other value labels all four.
     */
    private void drawSelector(Graphics graphics, int selector) {
        graphics.setColor(0);
        graphics.fillRect(13, 15, 9, 11);
        drawNumber(graphics, 1, 14, 16, 9);
        graphics.fillRect(39, 15, 9, 11);
        drawNumber(graphics, 3, 40, 16, 9);
        if (selector != 2) {
            if (selector != 3) {
                graphics.fillRect(13, 33, 9, 11);
                drawNumber(graphics, 7, 14, 34, 9);
            }
            graphics.fillRect(39, 33, 9, 11);
            drawNumber(graphics, 9, 40, 34, 9);
        }
    }

    /**
     * Draws the visible 8x8 section of the tile map. A tile's value modulo 35 selects its kind,
     * the multiple of 35 selects the background frame drawn beneath it.
     */
    public final void drawBoard2() {
        // The loop counters are fields, not locals, so once the method returns both of them hold
        // 8.
        for (y = 0; y < 8; y++) {
            for (x = 0; x < 8; x++) {
                // The cell is read as a byte, so v lies between -128 and 127. tileMap must reach
                // index offsetRow + 7 and each of those rows index offsetCol + 7, or this read
                // throws ArrayIndexOutOfBoundsException partway through the frame.
                byte v = tileMap[offsetRow + y][offsetCol + x];
                if (v <= 0) {
                    // Java's % keeps the sign of the dividend, so for v from -128 to 0 the
                    // remainder runs from -34 to 0 and is never positive. The remainder picks the
                    // tile kind, and v itself picks the frame, since v is the remainder minus 0,
                    // 35, 70 or 105. Example: -104 % 35 is -34, because -104 = -2 * 35 - 34, so
                    // -104 is kind -34 two steps of 35 down.
                    switch (v % 35) {
                        // Remainders -34 to -23 draw a frame and then a whole-cell tile at offset
                        // 0. They reuse the tiles of positive remainders 12 to 23: -34 and 12 both
                        // draw tileImages2[14], and -23 and 23 both draw [29].
                        case -34:
                            // Within a negative kind, the value equal to the remainder draws
                            // frameImages[6], the value 35 below draws [5], and the value 70 below
                            // draws [4]. For remainder -34 these are -34, -69 and -104.
                            switch (v) {
                                case -104:
                                    // x * 15 << 1 parses as (x * 15) << 1, which is x * 30, so
                                    // cells are 30 pixels apart on both axes. Column 7 starts at
                                    // 210 and row 7 at 48 + 210 = 258, since the grid begins 48
                                    // pixels from the top. Every call in this method uses the same
                                    // cell position, apart from the 3-pixel item offset.
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -69:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -34:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // Drawn after the frame so the tile lies on top of it. Swapping the
                            // two calls would let the frame cover the tile.
                            screen.drawImage(this.tileImages2[14], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -33:
                            switch (v) {
                                case -103:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -68:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -33:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[15], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -32:
                            switch (v) {
                                case -102:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -67:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -32:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[16], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -31:
                            switch (v) {
                                case -101:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -66:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -31:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[17], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -30:
                            switch (v) {
                                case -100:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -65:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -30:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[19], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -29:
                            switch (v) {
                                case -99:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -64:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -29:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[21], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -28:
                            switch (v) {
                                case -98:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -63:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -28:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[23], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -27:
                            switch (v) {
                                case -97:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -62:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -27:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[25], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -26:
                            switch (v) {
                                case -96:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -61:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -26:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[26], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -25:
                            switch (v) {
                                case -95:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -60:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -25:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[27], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -24:
                            switch (v) {
                                case -94:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -59:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -24:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[28], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -23:
                            switch (v) {
                                // -128 is the only byte 105 below its remainder (-128 % 35 is -23,
                                // as -128 = -3 * 35 - 23). It therefore needs its own case here
                                // and draws the same frame as -93.
                                case -128:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -93:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -58:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -23:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[29], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        // Remainders -22 to -14 draw one of animImages[1] to [9] with no frame and
                        // no extra tile, whatever multiple of 35 v carries. For example -22, -57,
                        // -92 and -127 all draw animImages[1].
                        case -22:
                            screen.drawImage(this.animImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -21:
                            screen.drawImage(this.animImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -20:
                            screen.drawImage(this.animImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -19:
                            screen.drawImage(this.animImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -18:
                            screen.drawImage(this.animImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -17:
                            screen.drawImage(this.animImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -16:
                            screen.drawImage(this.animImages[7], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -15:
                            screen.drawImage(this.animImages[8], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -14:
                            screen.drawImage(this.animImages[9], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -11:
                            // Remainder -11 draws only a frame. -11 itself matches no case here
                            // and draws nothing.
                            switch (v) {
                                case -116:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -81:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -46:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case -10:
                            // Remainders -10 to -5 reuse the item images of positive remainders 1
                            // to 6, tileImages2[3] to [8], at the same 3-pixel offset but over
                            // frames 4 to 6. The value equal to the remainder, for example -10,
                            // matches no frame case and draws the item alone.
                            switch (v) {
                                case -115:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -80:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -45:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // Item images sit 3 pixels right of the cell's left edge, while the
                            // frame stays at the edge.
                            screen.drawImage(this.tileImages2[3], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -9:
                            switch (v) {
                                case -114:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -79:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -44:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[4], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -8:
                            switch (v) {
                                case -113:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -78:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -43:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[5], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -7:
                            switch (v) {
                                case -112:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -77:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -42:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[6], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -6:
                            switch (v) {
                                case -111:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -76:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -41:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[7], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -5:
                            switch (v) {
                                case -110:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -75:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -40:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[8], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case -4:
                            // For -4, -3 and -2 the value equal to the remainder draws a different
                            // whole-cell image (tileImages2[24], [22], [20]) at offset 0 with no
                            // frame. The three lower values draw a frame plus the item images of
                            // positive remainders 7 to 9.
                            switch (v) {
                                case -109:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // The item is drawn inside each frame case rather than after
                                    // the switch, because -4 itself draws a different image and
                                    // must not get the item as well.
                                    screen.drawImage(this.tileImages2[9], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -74:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[9], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -39:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[9], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -4:
                                    screen.drawImage(this.tileImages2[24], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case -3:
                            switch (v) {
                                case -108:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[10], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -73:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[10], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -38:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[10], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -3:
                                    screen.drawImage(this.tileImages2[22], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case -2:
                            switch (v) {
                                case -107:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[11], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -72:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[11], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -37:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[11], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -2:
                                    screen.drawImage(this.tileImages2[20], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case -1:
                            switch (v) {
                                case -106:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // v % 35 + 13 is -1 + 13 = 12 here and 0 + 13 = 13 in the 0
                                    // case below. These are the same images that positive
                                    // remainders 10 and 11 draw through v % 35 + 2.
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -71:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -36:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                // -1 alone draws tileImages2[18] with no frame.
                                case -1:
                                    screen.drawImage(this.tileImages2[18], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case 0:
                            switch (v) {
                                case -105:
                                    screen.drawImage(this.frameImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -70:
                                    screen.drawImage(this.frameImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case -35:
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    screen.drawImage(this.tileImages2[v % 35 + 13], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                // 0 draws frameImages[0], the frame of positive values below 35,
                                // with nothing on top. So together with 35, 70 and 105 in the
                                // other branch, every multiple of 35 up to 105 draws a plain
                                // frame.
                                case 0:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        // Remainders -13 and -12 have no case, so those cells draw nothing.
                        default:
                            break;
                    }
                } else if (v >= 1) {
                    // Every byte not caught by v <= 0 is at least 1, so this branch takes all the
                    // rest and each cell goes down exactly one branch. For v from 1 to 127 the
                    // remainder is 0 to 34, and v is the remainder plus 0, 35, 70 or 105, which
                    // selects frameImages[0] to [3]. Example: 73 is 2 * 35 + 3, so it is kind 3
                    // drawn on frameImages[2].
                    switch (v % 35) {
                        case 0:
                            switch (v) {
                                case 35:
                                    // 35, 70 and 105 draw only a frame, with no tile on it.
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 70:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 105:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case 1:
                            switch (v) {
                                case 1:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 36:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 71:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 106:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // Positive remainders 1 to 9, except 3, draw an item 3 pixels right of
                            // the cell edge over whichever frame matched. Remainder n uses
                            // tileImages2[n + 2], so 1 draws [3] and 9 draws [11].
                            screen.drawImage(this.tileImages2[3], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 2:
                            switch (v) {
                                case 2:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 37:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 72:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 107:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[4], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 3:
                            switch (v) {
                                case 3:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // tick2 % 30 picks a step in a 30-step cycle. Steps 1, 3 and 5
                                    // show tileImages2[37], steps 6 and 8 show [38], steps 7 and 9
                                    // show [39], and the other 23 steps show the resting image
                                    // [5]. A negative tick2 gives a negative remainder, which
                                    // matches no listed step and so shows the resting image.
                                    switch (tick2 % 30) {
                                        case 1:
                                        case 3:
                                        case 5:
                                            screen.drawImage(this.tileImages2[37], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        case 6:
                                        case 8:
                                            screen.drawImage(this.tileImages2[38], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        case 7:
                                        case 9:
                                            screen.drawImage(this.tileImages2[39], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        default:
                                            // The resting image uses the 3-pixel item offset,
                                            // while the cycle images 37 to 39 are drawn at offset
                                            // 0.
                                            screen.drawImage(this.tileImages2[5], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                    }
                                    break;
                                case 38:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // On frameImages[1] the cycle has 20 steps. Steps 0, 2 and 4
                                    // show [38], steps 1, 3 and 5 show [39], and the remaining 14
                                    // show the resting image.
                                    switch (tick2 % 20) {
                                        case 0:
                                        case 2:
                                        case 4:
                                            screen.drawImage(this.tileImages2[38], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        case 1:
                                        case 3:
                                        case 5:
                                            screen.drawImage(this.tileImages2[39], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        default:
                                            screen.drawImage(this.tileImages2[5], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                    }
                                    break;
                                case 73:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // On frameImages[2] the cycle has 15 steps and the resting
                                    // image never appears. Step 4 shows [39] and the other 14
                                    // steps show [38].
                                    switch (tick2 % 15) {
                                        case 4:
                                            screen.drawImage(this.tileImages2[39], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        default:
                                            screen.drawImage(this.tileImages2[38], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                    }
                                    break;
                                case 108:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    // On frameImages[3] only step 8 of 15 shows [37]; the other 14
                                    // steps show the resting image.
                                    switch (tick2 % 15) {
                                        case 8:
                                            screen.drawImage(this.tileImages2[37], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                        default:
                                            screen.drawImage(this.tileImages2[5], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            switch (v) {
                                case 4:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 39:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 74:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 109:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[6], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 5:
                            switch (v) {
                                case 5:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 40:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 75:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 110:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[7], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 6:
                            switch (v) {
                                case 6:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 41:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 76:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 111:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[8], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 7:
                            switch (v) {
                                case 7:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 42:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 77:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 112:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[9], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 8:
                            switch (v) {
                                case 8:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 43:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 78:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 113:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[10], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 9:
                            switch (v) {
                                case 9:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 44:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 79:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 114:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[11], 3 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 10:
                            switch (v) {
                                case 10:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 45:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 80:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 115:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // (v % 35) + 2 maps remainders 10, 11 and 12 to tileImages2[12], [13]
                            // and [14], and remainder 15 below to [17]. For remainders 16, 17 and
                            // 18 the added amount grows to 3, 4 and 5, giving [19], [21] and [23],
                            // so indexes 18, 20, 22 and 24 are skipped here. Those are the images
                            // the negative branch draws for -1, -2, -3 and -4.
                            screen.drawImage(this.tileImages2[(v % 35) + 2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 11:
                            switch (v) {
                                case 11:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 46:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 81:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 116:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 12:
                            switch (v) {
                                case 12:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 47:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 82:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 117:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 13:
                            switch (v) {
                                case 13:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 48:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 83:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 118:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // tick2 % 2 * 25 groups as (tick2 % 2) * 25, so the image switches
                            // between tileImages2[15] on even ticks and [40] on odd ones (15 +
                            // 25).
                            screen.drawImage(this.tileImages2[15 + tick2 % 2 * 25], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 14:
                            switch (v) {
                                case 14:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 49:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 84:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 119:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[16], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            // tileImages2[16] is drawn on every step. On steps 6 and 7 of each 20,
                            // drawItemIcon also draws on top of it, with 4 and then 5 as its last
                            // argument.
                            switch (tick2 % 20) {
                                case 6:
                                    drawItemIcon(screen, 0 + (x * 15 << 1), 48 + (y * 15 << 1), 4);
                                    break;
                                case 7:
                                    drawItemIcon(screen, 0 + (x * 15 << 1), 48 + (y * 15 << 1), 5);
                                    break;
                            }
                            break;
                        case 15:
                            switch (v) {
                                case 15:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 50:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 85:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 120:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 16:
                            switch (v) {
                                case 16:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 51:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 86:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 121:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 17:
                            switch (v) {
                                case 17:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 52:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 87:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 122:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 18:
                            switch (v) {
                                case 18:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 53:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 88:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 123:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 19:
                            switch (v) {
                                case 19:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 54:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 89:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 124:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // From remainder 19 on the added amount stays at 6, so 19 draws
                            // tileImages2[25] and 28 draws [34].
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 20:
                            switch (v) {
                                case 20:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 55:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 90:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 125:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 21:
                            switch (v) {
                                case 21:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 56:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 91:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 126:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 22:
                            switch (v) {
                                case 22:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 57:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 92:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 127:
                                    screen.drawImage(this.frameImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 23:
                            // A byte stops at 127, so from remainder 23 on there is no fourth
                            // value: 23 + 105 would be 128. Only frames 0 to 2 are reachable for
                            // these kinds, which is why their switches list three values.
                            // Remainder 22 is the last with all four, since 22 + 105 = 127.
                            switch (v) {
                                case 23:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 58:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 93:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 24:
                            switch (v) {
                                case 24:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 59:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 94:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 25:
                            switch (v) {
                                case 25:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 60:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 95:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 26:
                            switch (v) {
                                case 26:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 61:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 96:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 27:
                            switch (v) {
                                case 27:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 62:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 97:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 28:
                            switch (v) {
                                case 28:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 63:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 98:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[(v % 35) + 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 29:
                            switch (v) {
                                case 29:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 64:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 99:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // Switches between tileImages2[35] and [41] with the parity of tick2:
                            // 35 + 0 * 6 and 35 + 1 * 6.
                            screen.drawImage(this.tileImages2[35 + tick2 % 2 * 6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 30:
                            // Remainder 30 draws only the frame, with no tile.
                            switch (v) {
                                case 30:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 65:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 100:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            break;
                        case 31:
                            switch (v) {
                                case 31:
                                    screen.drawImage(this.frameImages[0], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 66:
                                    screen.drawImage(this.frameImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                                case 101:
                                    screen.drawImage(this.frameImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                                    break;
                            }
                            // Switches between tileImages2[2] on even ticks and [36] on odd ones,
                            // since 2 + 1 * 34 = 36.
                            screen.drawImage(this.tileImages2[2 + tick2 % 2 * 34], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 41:
                            screen.drawImage(this.animImages[1], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 42:
                            screen.drawImage(this.animImages[2], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 43:
                            screen.drawImage(this.animImages[3], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 44:
                            screen.drawImage(this.animImages[4], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 45:
                            screen.drawImage(this.animImages[5], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 46:
                            screen.drawImage(this.animImages[6], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 47:
                            screen.drawImage(this.animImages[7], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 48:
                            screen.drawImage(this.animImages[8], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        case 49:
                            screen.drawImage(this.animImages[9], 0 + (x * 15 << 1), 48 + (y * 15 << 1), 0);
                            break;
                        // Remainders 32 to 34 draw nothing, not even a frame. Values such as 32,
                        // 67 and 102 leave their cell undrawn.
                        default:
                            break;
                    }
                }
            }
        }
        // Called once, after all 64 cells are drawn, so the bar lies over any tile image that
        // reaches into its area.
        drawBottomBar();
    }

    /**
     * Maps the target cell into the quadrant selected by the direction.
     * Returns true when the stage lock applies or the target lies outside that quadrant.
     */
    private static boolean checkMove() {
        // The stage lock is tested before the direction and overrides it. For stage above 17 and
        // at most 35, any lockedTile other than blockedValue returns true without writing targetX2
        // or targetY2, so both still hold what the last accepted call left there. Outside that
        // stage range lockedTile is not read at all.
        if (stage > 17 && stage <= 35 && lockedTile != blockedValue) {
            return true;
        }
        // Directions 1 to 4 each accept one quadrant of a grid split at 8 on both axes and rewrite
        // the target into that quadrant's 0-based coordinates. Example: direction 4 with target
        // (12, 9) gives targetX2 = 4 and targetY2 = 1. Direction 1 with the same target returns
        // true and writes nothing.
        switch (quadrant) {
            case 1:
                if (cursorX2 < 8 && cursorY < 8) {
                    targetX2 = cursorX2;
                    targetY2 = cursorY;
                    // This break leaves the whole switch, not just the if, and continues at return
                    // false. A target outside the quadrant skips it and reaches the return true
                    // below.
                    break;
                }
                // Reached only when the quadrant test fails, so targetX2 and targetY2 are left
                // unchanged.
                return true;
            case 2:
                if (cursorX2 < 8 && cursorY > 7) {
                    targetX2 = cursorX2;
                    // For cursorY from 8 to 15 the result is 0 to 7, the same cell range as the
                    // 8x8 section drawBoard2 draws. Example: cursorY 13 becomes 5.
                    targetY2 = (byte) (cursorY - 8);
                    break;
                }
                return true;
            case 3:
                if (cursorX2 > 7 && cursorY < 8) {
                    // Only x is shifted in this quadrant. Example: (11, 5) becomes (3, 5).
                    targetX2 = (byte) (cursorX2 - 8);
                    targetY2 = cursorY;
                    break;
                }
                return true;
            case 4:
                if (cursorX2 > 7 && cursorY > 7) {
                    targetX2 = (byte) (cursorX2 - 8);
                    targetY2 = (byte) (cursorY - 8);
                    break;
                }
                return true;
            default:
                // Any other direction, including 0, copies the target unchanged with no range test
                // and always returns false.
                targetX2 = cursorX2;
                targetY2 = cursorY;
                break;
        }
        // false means the target was accepted and targetX2 and targetY2 now hold its coordinates
        // within the chosen quadrant.
        return false;
    }

// Per-cell painting: picks the sprite for a cell from the phase, hint state and animation frame.
  /**
   * Draws the sprite for the target cell (targetX2, targetY2) for the current phase. Besides
   * drawing, it can set phase from 6 back to 1, clear tileMap cells, and move rowIndex and
   * colIndex.
   */
  public final void paintCell() {
    // checkMove runs before anything is drawn. When it returns true, this call paints nothing at
    // all.
    boolean movesLeft = checkMove();
    if (movesLeft) {
      return;
    }
    // Only phases 1, 3, 4 and 6 draw. Phase 5 and any other value leave the cell untouched.
    switch (phase) {
      case 1:
        // This three-step pose index is used only once tick passes 15: ticks 16, 17 and 18 give 1,
        // 2 and 0.
        int v3 = tick2 % 3;
        // Each facing has its own resting sprite: 3 uses bgImages[6], 6 uses [24], 9 uses [9]
        // and 12 uses [29]. The same pairing recurs in phases 3 and 4. Values other than these
        // four draw nothing in phase 1.
        switch (facing) {
          case 3:
            // sliding keeps the resting sprite on screen and takes precedence over every tick
            // window and over paused2.
            if (sliding) {
              screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick2 > 5 && tick2 <= 15) {
              // For ticks 6 to 15, the base sprite is drawn with an overlay that alternates
              // between tileImages[35] and [36] on each tick, 20 pixels above the base.
              screen.drawImage(tileImages[32], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick2 % 2], 0 + targetX2 * 15 * 2 + 12, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick2 > 15) {
              // Past tick 15 the cell cycles through three poses, each paired with tileImages[24]
              // at a different offset.
              switch (v3) {
                case 0:
                  screen.drawImage(tileImages[22], 0 + targetX2 * 15 * 2 + 2 - 1, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 12, 48 + targetY2 * 15 * 2 - 40, 0);
                  break;
                case 1:
                  screen.drawImage(tileImages[23], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 40 - 4, 0);
                  break;
                case 2:
                  screen.drawImage(tileImages[23], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 40 - 8, 0);
              }
            } else if (paused2) {
              // For tick 5 or below with paused2 set, a two-frame idle sprite is driven by tick2
              // rather than tick. It is drawn 6 pixels lower than the resting sprite.
              screen.drawImage(GameView.tileImages[1 + tick2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 6, 0);
            } else {
              // For tick 5 or below without paused2, the cell falls back to the resting sprite,
              // the same one sliding uses.
              screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
          case 6:
            if (sliding) {
              screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick2 > 5 && tick2 <= 15) {
              screen.drawImage(tileImages[31], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick2 % 2], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick2 > 15) {
              switch (v3) {
                case 0:
                  screen.drawImage(tileImages[18], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 2, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 40, 0);
                  break;
                case 1:
                  screen.drawImage(tileImages[19], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 2 + 2, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 10, 48 + targetY2 * 15 * 2 - 40 - 2, 0);
                  break;
                case 2:
                  screen.drawImage(tileImages[19], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 2 + 2, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 40 - 4, 0);
              }
            } else if (paused2) {
              screen.drawImage(GameView.tileImages[1 + tick2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 6, 0);
            } else {
              screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
          case 9:
            if (sliding) {
              screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick2 > 5 && tick2 <= 15) {
              screen.drawImage(tileImages[33], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick2 > 15) {
              switch (v3) {
                case 0:
                  screen.drawImage(tileImages[20], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 40, 0);
                  break;
                case 1:
                  screen.drawImage(tileImages[21], 0 + targetX2 * 15 * 2 - 8, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 40 - 4, 0);
                  break;
                case 2:
                  screen.drawImage(tileImages[21], 0 + targetX2 * 15 * 2 - 8, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 12, 48 + targetY2 * 15 * 2 - 40 - 8, 0);
              }
            } else if (paused2) {
              screen.drawImage(GameView.tileImages[1 + tick2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 6, 0);
            } else {
              screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
          case 12:
            if (sliding) {
              screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick2 > 5 && tick2 <= 15) {
              screen.drawImage(tileImages[34], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick2 % 2], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick2 > 15) {
              switch (v3) {
                case 0:
                  screen.drawImage(tileImages[30], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 2, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 40, 0);
                  break;
                case 1:
                  screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2 + 10, 48 + targetY2 * 15 * 2 - 40 - 2, 0);
                  break;
                case 2:
                  screen.drawImage(tileImages[30], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 2, 0);
                  screen.drawImage(tileImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 40 - 4, 0);
              }
            } else if (paused2) {
              screen.drawImage(GameView.tileImages[1 + tick2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 6, 0);
            } else {
              screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
        }
        break;
      case 3:
        switch (facing) {
          case 3:
            // helpPage must be 0, 1 or 2, and animFrame 0 to 4. Any other value draws nothing for
            // this cell in phase 3.
            switch (helpPage) {
              case 0:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(bgImages[12], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 1:
                    screen.drawImage(bgImages[13], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 2:
                    // From frame 2 on, frameImages[1] and the item icon go on the neighbouring
                    // cell to the right, at that row's unlifted y. For example, targetX2 4,
                    // targetY2 2 puts them at x 150, y 108. They are drawn before the cell's own
                    // sprite, so that sprite overlaps them.
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    // With wonLevel set, frame 2 shows icon 0 and frames 3 and 4 show icon 1, at
                    // the neighbour's own x. Otherwise page 0 shows 6 then 7, and pages 1 and 2
                    // show 8 then 9, shifted 2 pixels left.
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 6);
                    }
                    screen.drawImage(bgImages[14], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[14], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 7);
                    }
                    // Frame 4 puts the resting sprite for this facing back on the cell, over
                    // whatever the earlier frames left there.
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    // The repaint rectangle is 120 by 90, four cells wide and three tall. It
                    // starts one column left of cursorX2 and two rows above cursorY. For example,
                    // cursorX2 5 and cursorY 4 give x 120, y 108, covering columns 4 to 7 and rows
                    // 2 to 4.
                    repaint(0 + (cursorX2 - 1) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
              case 1:
                switch (animFrame) {
                  case 0:
                    // After page 0, each help page owns 8 consecutive tileImages, two per
                    // facing in the order 3, 9, 6, 12. The first of each pair is shown on
                    // frames 0 and 1, the second on frames 2 and 3. Page 1 spans 37 to 44 (here 37
                    // and 38) and page 2 spans 45 to 52 (here 45 and 46).
                    screen.drawImage(tileImages[(29 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 28 + 2, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(29 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 28 + 2, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(30 + helpPage * 8)], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 6, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(30 + helpPage * 8)], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 6, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    repaint(0 + (cursorX2 - 1) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
              case 2:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(tileImages[(29 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 1, 48 + targetY2 * 15 * 2 - 28 + 1, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(29 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 1, 48 + targetY2 * 15 * 2 - 28 + 1, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(30 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(30 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 + 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    repaint(0 + (cursorX2 - 1) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
            }
            break;
          case 6:
            switch (helpPage) {
              case 0:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(bgImages[20], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(bgImages[21], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    // For facing 6 the neighbour that gets the frame and icon is the cell below
                    // (targetY2 + 1), not the one to the right.
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 6);
                    }
                    screen.drawImage(bgImages[22], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[22], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 1:
                switch (animFrame) {
                  case 0:
                    // These are fixed indices from the same 8-per-page layout: facing 6 uses 41
                    // and 42 on page 1, and 49 and 50 on page 2.
                    screen.drawImage(tileImages[(41)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(41)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(42)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30 + 8, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(42)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30 + 8, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 2:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(tileImages[(49)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(49)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(50)], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 8, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(50)], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 8, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 + 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 + 1) * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
            }
            break;
          case 9:
            switch (helpPage) {
              case 0:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(bgImages[16], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 1:
                    screen.drawImage(bgImages[17], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 2:
                    // For facing 9 the neighbour is the cell to the left (targetX2 - 1).
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 6);
                    }
                    screen.drawImage(bgImages[18], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[18], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    // Here the repaint starts two columns left of cursorX2, so cursorX2 5 covers
                    // columns 3 to 6. facing 6 and 12 issue no repaint on frame 4.
                    repaint(0 + (cursorX2 - 2) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
              case 1:
                switch (animFrame) {
                  case 0:
                    // facing 9 takes the second pair of each page: 31 + 8 gives 39 and 32 + 8
                    // gives 40 on page 1, and the same formulas give 47 and 48 on page 2.
                    screen.drawImage(tileImages[(31 + helpPage * 8)], 0 + targetX2 * 15 * 2 + 4, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(31 + helpPage * 8)], 0 + targetX2 * 15 * 2 + 4, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(32 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 15, 48 + targetY2 * 15 * 2 - 28 + 3 + 2, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(32 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 15, 48 + targetY2 * 15 * 2 - 28 + 3 + 2, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    repaint(0 + (cursorX2 - 2) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
              case 2:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(tileImages[(31 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(31 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 28, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(32 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(32 + helpPage * 8)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 28 + 3, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2, 48 + targetY2 * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + (targetX2 - 1) * 15 * 2 - 2, 48 + targetY2 * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 28, 0);
                    repaint(0 + (cursorX2 - 2) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
            }
            break;
          case 12:
            switch (helpPage) {
              case 0:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(bgImages[25], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(bgImages[26], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    // For facing 12 the neighbour is the cell above (targetY2 - 1). On row 0
                    // that puts the frame at y 18.
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 6);
                    }
                    screen.drawImage(bgImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 7);
                    }
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 1:
                switch (animFrame) {
                  case 0:
                    // facing 12 takes the last pair of each page: 43 and 44 on page 1, 51 and
                    // 52 on page 2.
                    screen.drawImage(tileImages[(43)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(43)], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(44)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(44)], 0 + targetX2 * 15 * 2 - 5, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 2:
                switch (animFrame) {
                  case 0:
                    screen.drawImage(tileImages[(51)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 1:
                    screen.drawImage(tileImages[(51)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 8);
                    }
                    screen.drawImage(tileImages[(52)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 3:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 9);
                    }
                    screen.drawImage(tileImages[(52)], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                    break;
                  case 4:
                    screen.drawImage(frameImages[1], 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 0);
                    if (wonLevel) {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2, 48 + (targetY2 - 1) * 15 * 2, 1);
                    } else {
                      drawItemIcon(screen, 0 + targetX2 * 15 * 2 - 2, 48 + (targetY2 - 1) * 15 * 2, 9);
                    }
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2 - 4, 48 + targetY2 * 15 * 2 - 30 + 4, 0);
                }
                break;
            }
            break;
          // Any facing other than 3, 6, 9 or 12 gets bgImages[6] in phase 3, whatever helpPage
          // and animFrame hold.
          default:
            screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
        }
        break;
      // Phase 4 is keyed on flashTimer: only 6, 7, 8 and 10 draw. Within 6 and 7, flashFrame picks
      // the step.
      case 4:
        switch (flashTimer) {
          // flashTimer 6 runs flashFrame 1 to 4. Frame 1 draws the resting sprite alone and
          // shifted: for facing 3 it moves 10 left and 5 down, for 9 it moves 10 right and 10
          // up. Frames 2 and 4 overlay itemImages[26], and frame 3 overlays itemImages[27].
          case 6:
            switch (facing) {
              case 3:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2 - 10, 48 + targetY2 * 15 * 2 - 15 - 10, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[27], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                }
                break;
              case 6:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 24 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 15 + 10, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[27], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 15 + 10, 0);
                }
                break;
              case 9:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2 + 10, 48 + targetY2 * 15 * 2 - 30 - 10, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[27], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                }
                break;
              case 12:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[27], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(itemImages[26], 0 + targetX2 * 15 * 2 + 8, 48 + targetY2 * 15 * 2 - 30 + 10, 0);
                }
                break;
            }
            break;
          // flashTimer 7 runs flashFrame 1 to 6. Frames 2 to 4 overlay tileImages[25], [26] and
          // [27], and frame 6 overlays [29]. Frame 5 draws tileImages[28] alone, with no resting
          // sprite beneath it.
          case 7:
            switch (facing) {
              case 3:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2 - 10, 48 + targetY2 * 15 * 2 - 30 - 10 * 1, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[25], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[26], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 5:
                    screen.drawImage(tileImages[28], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 6:
                    screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 6:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[25], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[26], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 5:
                    screen.drawImage(tileImages[28], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 6:
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 9:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2 + 10, 48 + targetY2 * 15 * 2 - 30 - 10 * 1, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[25], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[26], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 5:
                    screen.drawImage(tileImages[28], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 6:
                    screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
              case 12:
                switch (flashFrame) {
                  case 1:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 2:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[25], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 3:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[26], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 4:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[27], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 5:
                    screen.drawImage(tileImages[28], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    break;
                  case 6:
                    screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                }
                break;
            }
            break;
          // flashTimer 8 draws only the resting sprite for the current facing, with no overlay.
          case 8:
            switch (facing) {
              case 3:
                screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                break;
              case 6:
                screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                break;
              case 9:
                screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
                break;
              case 12:
                screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
          // flashTimer 10 animates the 3 by 3 block of cells around row menuIndex, column
          // gameState, not just the target cell. On its last frame it writes to tileMap.
          case 10:
            int xa, xb, ya, yb;
            // The block is clamped to the grid so edge cells never index outside tileMap. With
            // menuIndex 0 and 16 rows only rows 0 and 1 are swept; with menuIndex 15 only rows 14
            // and 15.
            if ((xa = menuIndex - 1) < 0) {
              xa = 0;
            }
            if ((xb = menuIndex + 1) >= tileRow) {
              xb = tileRow - 1;
            }
            // gameState is clamped against tileCol, the second index of tileMap, the same way
            // menuIndex is clamped against tileRow.
            if ((ya = gameState - 1) < 0) {
              ya = 0;
            }
            if ((yb = gameState + 1) >= tileCol) {
              yb = tileCol - 1;
            }
            // rowIndex and colIndex are byte fields, so this sweep overwrites them and leaves them
            // at xb + 1 and yb + 1 afterwards. The byte counters also need tileRow and tileCol
            // to stay at or below 127, so that rowIndex++ and colIndex++ never wrap before passing
            // their bounds.
            for (rowIndex = (byte) xa; rowIndex <= xb; rowIndex++) {
              for (colIndex = (byte) ya; colIndex <= yb; colIndex++) {
                // Only cells holding 0, 35 or 70 take part. Every other value in the block is
                // neither drawn nor changed.
                if (tileMap[rowIndex][colIndex] == 0 || tileMap[rowIndex][colIndex] == 35 || tileMap[rowIndex][colIndex] == 35 * 2) {
                  byte xs = 0, ys = 0;
                  // direction maps tileMap indices to screen cells. Directions 2 and 4 subtract 8
                  // from the row; 3 and 4 subtract 8 from the column. For example, direction 4
                  // with row 10, column 9 gives screen column 1, row 2, so frame 1 draws at x 34,
                  // y 112. Any other direction leaves xs and ys at 0, and everything lands on the
                  // top-left cell.
                  switch (quadrant) {
                    case 1:
                      xs = colIndex;
                      ys = rowIndex;
                      break;
                    case 2:
                      xs = colIndex;
                      ys = (byte) (rowIndex - 8);
                      break;
                    case 3:
                      xs = (byte) (colIndex - 8);
                      ys = rowIndex;
                      break;
                    case 4:
                      xs = (byte) (colIndex - 8);
                      ys = (byte) (rowIndex - 8);
                      break;
                  }
                  // Frames 1 to 3 only draw: frame 1 uses itemImages[31] inset 4 pixels, frames 2
                  // and 3 use itemImages[32] inset 2 pixels. Frames above 4 draw nothing.
                  switch (flashFrame) {
                    case 1:
                      screen.drawImage(itemImages[(31)], 0 + xs * 15 * 2 + 4, 48 + ys * 15 * 2 + 4, 0);
                      break;
                    case 2:
                      screen.drawImage(itemImages[(32)], 0 + xs * 15 * 2 + 2, 48 + ys * 15 * 2 + 2, 0);
                      break;
                    case 3:
                      screen.drawImage(itemImages[(32)], 0 + xs * 15 * 2 + 2, 48 + ys * 15 * 2 + 2, 0);
                      break;
                    // Frame 4 draws nothing, resets the cell to 0 and falls through into the empty
                    // default. Cells already at 0 are rewritten unchanged.
                    case 4:
                      tileMap[rowIndex][colIndex] = 0;
                    default:
                      ;
                  }
                }
              }
            }
            // checkBoard runs once after the whole sweep on every flashTimer 10 frame, so on frame
            // 4 it sees all the cleared cells together.
            checkBoard();
            break;
        }
        break;
      case 5:
        break;
      // Phase 6 lasts a single paint. Each path below sets phase back to 1, except an unmatched
      // facing while continuous move is off, so the next call normally shows the phase 1 sprites.
      case 6:
        if (!continuousMove) {
          // With continuous move off, the two sprites alternate on the parity of elapsed. With it
          // on, the choice follows the cell's column or row parity instead, so it stays
          // fixed for a given cell.
          int v4 = elapsed % 2;
          switch (facing) {
            case 3:
              if (v4 == 0) {
                screen.drawImage(bgImages[5], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              } else {
                screen.drawImage(bgImages[7], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              }
              // Only the four matched cases reset phase. An unknown facing leaves phase at 6
              // and draws nothing.
              phase = 1;
              break;
            case 6:
              if (v4 == 0) {
                screen.drawImage(bgImages[3], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              } else {
                screen.drawImage(bgImages[4], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              }
              phase = 1;
              break;
            case 9:
              if (v4 == 0) {
                screen.drawImage(bgImages[8], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              } else {
                screen.drawImage(bgImages[10], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              }
              phase = 1;
              break;
            case 12:
              if (v4 == 0) {
                screen.drawImage(bgImages[1], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              } else {
                screen.drawImage(bgImages[2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              }
              phase = 1;
              break;
          }
        } else {
          // facing 3 and 9 pick their sprite by column parity; 6 and 12 pick by row parity.
          switch (facing) {
            case 3:
              // The index is 5 or 7 here, and 8 or 10 for facing 9. targetX2 must be
              // non-negative, because % keeps the sign and an odd negative column would give index
              // 3.
              screen.drawImage(bgImages[5 + targetX2 % 2 * 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              break;
            case 6:
              // The index is 3 or 4 here, and 1 or 2 for facing 12. This likewise needs a
              // non-negative row.
              screen.drawImage(bgImages[3 + targetY2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              break;
            case 9:
              screen.drawImage(bgImages[8 + targetX2 % 2 * 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              break;
            case 12:
              screen.drawImage(bgImages[1 + targetY2 % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              break;
          }
          // Unlike the first branch, phase returns to 1 here even for an unknown facing.
          phase = 1;
        }
    }
  }

/* This class is used for the game board and its dialogs. */
    // Draw a bordered dialog frame.
    public final void drawFrame(int left, int top, int width, int height) {
      // The fill goes first so the outlines land on top of it. Each outline at inset k uses size -
      // 2k - 1, so with width 156 the inset-3 rectangle is 149 wide and spans left+3 to left+152.
      screen.setColor(109, 0, 0);
      screen.fillRect(left + 0, top + 0, width, height);
      screen.setColor(0, 0, 0);
      screen.drawRect(left + 0, top + 0, width - 1, height - 1);
      screen.drawRect(left + 0 + 1, top + 0 + 1, width - 3, height - 3);
      screen.drawRect(left + 0 + 3, top + 0 + 3, width - 7, height - 7);
      // The light outline at inset 2 sits between the black outlines at insets 1 and 3, which
      // leaves a bevelled border 4 pixels thick.
      screen.setColor(219, 146, 85);
      screen.drawRect(left + 0 + 2, top + 0 + 2, width - 5, height - 5);
   }

    // Draw dialog window.
    public final void drawDialog(int dialogID) {
      // An unknown dialogID draws nothing.
      switch(dialogID) {
        case 0:
          this.drawFrame(42, 94, 156, 122);
          // Image 25 sits 2 pixels inside the frame's top-left corner, and image 35 sits 8 pixels
          // in from its bottom-right corner (198 - 8, 216 - 8).
          this.screen.drawImage(this.itemImages[25], 44, 96, 0);
          this.screen.drawImage(this.itemImages[35], 190, 208, 0);
          this.screen.setColor(0);
          this.screen.fillRect(67, 141, 105, 35);
          // Anchor 17 is HCENTER|TOP, so the image is centred on x = 120, the middle of the frame
          // from 42 to 198.
          this.screen.drawImage(this.itemImages[28], 120, 196, 17);
          return;
        case 1:
          this.drawFrame(20, 73, 200, 160);
          this.screen.setColor(36, 0, 0);
          // This strip starts 4 pixels inside the frame (24 = 20 + 4) and is 192 = 200 - 8 wide,
          // so it fills the area within the border.
          this.screen.fillRect(24, 77, 192, 35);
          this.screen.drawImage(this.itemImages[25], 22, 75, 0);
          this.screen.drawImage(this.itemImages[28], 180, 205, 0);
          return;
        case 2:
          this.drawFrame(30, 80, 180, 170);
          this.screen.drawImage(this.itemImages[25], 32, 82, 0);
          this.screen.drawImage(this.itemImages[35], 202, 242, 0);
          this.screen.setColor(0);
          // The two black boxes are 35 tall with a 4-pixel gap between them, at rows 131 and 170.
          this.screen.fillRect(47, 131, 145, 35);
          this.screen.fillRect(47, 170, 145, 35);
          this.screen.drawImage(this.itemImages[28], 120, 222, 17);
        default:
          return;
      }
   }

    // Release resources.
    private void releaseResources(int screenId) {
        // The chosen screen field and each of its arrays must be non-null, or a
        // NullPointerException is thrown. Cases 1 to 3 set the field to null, so a second call
        // with the same id throws. Any other id only runs the gc request.
        switch(screenId) {
        case 1:
          this.boardState.stopped = true;
          this.boardState.random = null;
          this.boardState.graphics = null;

          for(int i = 0; i < this.boardState.introImages.length; ++i) {
             this.boardState.introImages[i] = null;
          }

          for(int i = 0; i < this.boardState.cupImages.length; ++i) {
             this.boardState.cupImages[i] = null;
          }

          for(int i = 0; i < this.boardState.attImages.length; ++i) {
             this.boardState.attImages[i] = null;
          }

          for(int i = 0; i < this.boardState.mtImages.length; ++i) {
             this.boardState.mtImages[i] = null;
          }
          this.boardState.thread = null;
          this.boardState = null;
          break;
        case 2:
          this.helpScreen.stopped = true;
          this.helpScreen.graphics = null;
          this.helpScreen.random = null;

          for(int i = 0; i < this.helpScreen.introImages.length; ++i) {
             this.helpScreen.introImages[i] = null;
          }

          for(int i = 0; i < this.helpScreen.holeImages.length; ++i) {
             this.helpScreen.holeImages[i] = null;
          }

          for(int i = 0; i < this.helpScreen.eggImages.length; ++i) {
              this.helpScreen.eggImages[i] = null;
          }
  
          for(int i = 0; i < this.helpScreen.attImages.length; ++i) {
             this.helpScreen.attImages[i] = null;
          }

          for(int i = 0; i < this.helpScreen.mtImages.length; ++i) {
             this.helpScreen.mtImages[i] = null;
          }

          this.helpScreen.thread = null;
          this.helpScreen = null;
          break;
       case 3:
          this.cutsceneScreen.stopped = true;
          this.cutsceneScreen.graphics = null;
          this.cutsceneScreen.random = null;

          for(int i = 0; i < this.cutsceneScreen.introFrames.length; ++i) {
              this.cutsceneScreen.introFrames[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.attackImages.length; ++i) {
             this.cutsceneScreen.attackImages[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.volcanicImages.length; ++i) {
             this.cutsceneScreen.volcanicImages[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.mountainImages.length; ++i) {
             this.cutsceneScreen.mountainImages[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.infoImages.length; ++i) {
             this.cutsceneScreen.infoImages[i] = null;
          }

          this.cutsceneScreen.loopThread = null;
          this.cutsceneScreen = null;
          break;
       case 4:
          this.gameOverScreen.finished = true;
          this.gameOverScreen.graphics = null;

          for(int i = 0; i < this.gameOverScreen.introImages.length; ++i) {
              this.gameOverScreen.introImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.eggImages.length; ++i) {
              this.gameOverScreen.eggImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.attackImages.length; ++i) {
              this.gameOverScreen.attackImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.backImages.length; ++i) {
              this.gameOverScreen.backImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.axImages.length; ++i) {
              this.gameOverScreen.axImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.mtImages.length; ++i) {
              this.gameOverScreen.mtImages[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.infoImages.length; ++i) {
              this.gameOverScreen.infoImages[i] = null;
          }
        }

        // This is only a request to the collector, and it runs for every screenId.
        System.gc();
    }

    // Classify the board tiles around the selected tile and count blocking tiles next to it.
    public final boolean checkBoard() {
        int boardWidth;
        int boardHeight;
  
        /* Ορισμός ύψους και πλάτους πίνακα ανάλογα με το επίπεδο */
        if (stage < 36) {
            // Stages below 36 use 8x8, stages 36 to 53 use 8x16, and stage 54 and above use 16x16.
            boardWidth = 8;
            boardHeight = 8;
        } else if (stage < 54) {
            boardWidth = 8;
            boardHeight = 16;
        } else {
            boardWidth = 16;
            boardHeight = 16;
        }
        /* Δηλώνω και δημιουργώ τον πίνακα */
        int[][] isRectangeBorderTile = new int[boardWidth][boardHeight];

        int potentialMatches = 0;
         /* Θέτω ως είδος καρώ να ελέγχεται, το 9 */
        for (int y = 0; y < isRectangeBorderTile.length; y++) {
            isRectangeBorderTile[this.cursorY][this.cursorX2] = 9;
            for (int x = 0; x < isRectangeBorderTile[y].length; x++) {
                // Kinds are compared modulo 35, so 3 and 38 count as the same kind. The same-kind
                // test comes first, so a listed kind that matches the selected tile becomes 1, not
                // 2.
                if (this.tileMap[y][x] % 35 == this.tileMap[this.cursorY][this.cursorX2] % 35)                     isRectangeBorderTile[y][x] = 1;
                else {
                    // Java's % keeps the sign of the dividend, so -1 % 35 is -1. The raw values -4
                    // to -1 are therefore tested directly. Class 2 covers kinds 1-9, 11-13, 15-18,
                    // 29 and 31, plus those negatives.
                    if ((this.tileMap[y][x] % 35 >= 1 && this.tileMap[y][x] % 35 <= 9) ||
                            (this.tileMap[y][x] % 35 >= 11 && this.tileMap[y][x] % 35 <= 13) ||
                            (this.tileMap[y][x] % 35 >= 15 && this.tileMap[y][x] % 35 <= 18) ||
                            (this.tileMap[y][x] >= -4 && this.tileMap[y][x] <= -1) ||
                            (this.tileMap[y][x] % 35 == 29) || (this.tileMap[y][x] % 35 == 31))
                         isRectangeBorderTile[y][x] = 2;
                    else
                         isRectangeBorderTile[y][x] = 0; }
            }
         }
         /* Fill the region around the selected tile */
        fillRegion(isRectangeBorderTile, this.cursorX2, this.cursorY, 0);

         // Each branch covers one kind of position (interior, an edge without its corners, or a
         // single corner) and reads only neighbours inside the array. The break leaves only the x
         // loop, so each row adds at most 1. Two qualifying cells in the same row count as 1.
         for(int y = 0; y < isRectangeBorderTile.length; ++y) {
            for(int x = 0; x < isRectangeBorderTile[y].length; ++x) {
               if(isRectangeBorderTile[y][x] == 2 && y >= 1 && y <= isRectangeBorderTile.length - 2 && x >= 1 && x <= isRectangeBorderTile[y].length - 2) {// Interior tile.
                  if(isRectangeBorderTile[y - 1][x] == 9 || isRectangeBorderTile[y + 1][x] == 9 || isRectangeBorderTile[y][x - 1] == 9 || isRectangeBorderTile[y][x + 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y != 0 && y != isRectangeBorderTile.length - 1 && x == 0) {// Ground the first column.
                  if(isRectangeBorderTile[y - 1][x] == 9 || isRectangeBorderTile[y + 1][x] == 9 || isRectangeBorderTile[y][x + 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && x != 0 && x != isRectangeBorderTile[y].length - 1 && y == 0) {// Ground the first row.
                  if(isRectangeBorderTile[y][x - 1] == 9 || isRectangeBorderTile[y][x + 1] == 9 || isRectangeBorderTile[y + 1][x] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && x != 0 && x != isRectangeBorderTile[y].length - 1 && y == isRectangeBorderTile.length - 1) {// Ground the last row.
                  if(isRectangeBorderTile[y][x - 1] == 9 || isRectangeBorderTile[y][x + 1] == 9 || isRectangeBorderTile[y - 1][x] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y != 0 && y != isRectangeBorderTile.length - 1 && x == isRectangeBorderTile[y].length - 1) {// Ground the last column.
                  if(isRectangeBorderTile[y - 1][x] == 9 || isRectangeBorderTile[y + 1][x] == 9 || isRectangeBorderTile[y][x - 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y == 0 && x == 0) {// Treat the corners.
                  if(isRectangeBorderTile[y + 1][x] == 9 || isRectangeBorderTile[y][x + 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y == isRectangeBorderTile.length - 1 && x == 0) {
                  if(isRectangeBorderTile[y - 1][x] == 9 || isRectangeBorderTile[y][x + 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y == 0 && x == isRectangeBorderTile[y].length - 1) {
                  if(isRectangeBorderTile[y + 1][x] == 9 || isRectangeBorderTile[y][x - 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               } else if(isRectangeBorderTile[y][x] == 2 && y == isRectangeBorderTile.length - 1 && x == isRectangeBorderTile[y].length - 1) {
                  if(isRectangeBorderTile[y - 1][x] == 9 || isRectangeBorderTile[y][x - 1] == 9) {
                     ++potentialMatches;
                     break;
                  }
               }
            }
         }
         // The flag is set from the count, then always forced to true.
         if(potentialMatches > 0) {
            this.canMove = true;
         } else {
             this.canMove = false;
         }
         this.canMove = true;

         // The result never depends on the scan.
         return true;
       }

/**
 * Board screen that moves a special tile across the grid, awards bonus items under the cursor, and
 * draws clamped panels.
 */
    public final void collectItem() {
        int i = 0;
        int j = 0;

        // The cursor box is a 30 px cell at (level, cursor), and the item box is the same grid
        // cell inset by 2 px to 26 px. Because the overlap test is strict, they meet only in the
        // same cell. Level 2 spans x 60..90, while cellWidth 3 starts at 92 and cellWidth 1 ends
        // at 58.
        boolean hitItem = rectanglesOverlap((targetX2 * 30) + 0, targetY2 * 30 + 48 + 0, 30, 30, (cellWidth * 30) + 0 + 2, cellHeight * 30 + 48 + 0 + 2, 26, 26);
        if (hitItem) {
            retryCount = 0;
            // Setting waitTicks to -10 moves both selectCell windows in update to secondsLeft
            // -16..-11 and -19..-17.
            waitTicks = -10;
            actionPending = true;
            // Kinds 6 and 8 give no reward, but still reach the effectActive / actionType 5
            // handling below.
            switch (pickups) {
            case 0:
                secondsLeft += 10;
                break;

            case 1:
                secondsLeft += 30;
                break;

            case 2:
                secondsLeft += 60;
                break;

            case 3:
                score += 100;
                break;

            case 4:
                score += 300;
                break;

            case 5:
                score += 500;
                break;

            case 7:
                // capped at 100
                coins++;
                // Clamped after the increment, so a value already above 100 is also pulled back to
                // 100.
                if (coins > 100) {
                    coins = 100;
                }
                break;

            case 9:
                hints++;
                break;

            case 10:
                // capped at 100
                hammers++;
                if (hammers > 100) {
                    hammers = 100;
                }
                break;

            default:
                break;
            }
            effectActive = true;
            actionType = 5;
            tipIndex = pickups;
            // Moving the item to cell 20,20 puts its box at x 602, y 650. That is far past any
            // cursor cell the 0..7 guards below allow, so the same item cannot be collected twice.
            cellWidth = 20;
            cellHeight = 20;
        }

        // A neighbour equal to the current tile, or one of the listed kinds, stops the move.
        if (hasMatchInDirection(facing)) {
            // Once an item has been collected in this move, any match ends the move with phase 1.
            // The neighbour checks and the step are then skipped.
            if (actionPending) {
                phase = 1;
                return;
            }
            // Only facing 3, 6, 9 and 12 move the special tile; any other value leaves it in
            // place.
            switch (facing) {
            case 3: // advance specialCol
                // cursor decides which neighbours in this column are read: both rows for 1..6,
                // only specialRow + 1 at 0, only specialRow - 1 otherwise. The single-sided
                // branches never read the missing side.
                if (targetY2 > 0 && targetY2 < 7) {
                    // Tile kinds compare as value % 35, and Java's % keeps the sign, so 40 becomes
                    // 5 and -36 becomes -1; the negative cases -4..-1 below can only come from
                    // negative tile values.
                    int prev = tileMap[cursorY - 1][cursorX2] % 35;
                    int next = tileMap[cursorY + 1][cursorX2] % 35;
                    if (prev == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    // A listed kind in either neighbour ends the move with effectActive,
                    // actionType 2 and triggered set. Kinds 0, 10, 14, 19..28, 30 and 32..34 are
                    // not listed and let the tile pass.
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        switch (next) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 29:
                        case 31:
                            effectActive = true;
                            actionType = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (targetY2 == 0) {
                    int next;
                    if ((next = tileMap[cursorY + 1][cursorX2] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (next) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tileMap[cursorY - 1][cursorX2] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                // The step happens only after every neighbour check has passed. phase 6 marks a
                // completed step unless a quadrant change returns first.
                cursorX2++;
                phase = 6;
                // 49, 51, 55 and 57 are the MIDP key codes for 1, 3, 7 and 9. The code passed
                // names the 8x8 quadrant the special tile has just entered, laid out as on the
                // keypad: column 8 with row 7 or less is the top-right quadrant, so 3.
                if (cursorX2 == 8 && cursorY <= 7) {
                    handleSoftKey(51);
                    return;
                }
                if (cursorX2 == 8 && cursorY >= 8) {
                    handleSoftKey(57);
                    return;
                }
                break;

            case 6: // advance specialRow
                // For row moves, level picks the neighbours in the same row: both columns for
                // 1..6, only specialCol + 1 at 0, only specialCol - 1 otherwise.
                if (targetX2 > 0 && targetX2 < 7) {
                    int prev = tileMap[cursorY][cursorX2 - 1] % 35;
                    int next = tileMap[cursorY][cursorX2 + 1] % 35;
                    if (prev == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        switch (next) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 29:
                        case 31:
                            effectActive = true;
                            actionType = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (targetX2 == 0) {
                    int next;
                    if ((next = tileMap[cursorY][cursorX2 + 1] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (next) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tileMap[cursorY][cursorX2 - 1] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                cursorY++;
                phase = 6;
                // Row 8 is the first row of the lower half, so entering it from above selects 7 or
                // 9 depending on which column half the tile is in.
                if (cursorX2 <= 7 && cursorY == 8) {
                    handleSoftKey(55);
                    return;
                }
                if (cursorX2 >= 8 && cursorY == 8) {
                    handleSoftKey(57);
                    return;
                }
                break;

            case 9: // step back specialCol
                if (targetY2 > 0 && targetY2 < 7) {
                    int prev = tileMap[cursorY - 1][cursorX2] % 35;
                    int next = tileMap[cursorY + 1][cursorX2] % 35;
                    if (prev == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        switch (next) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 29:
                        case 31:
                            effectActive = true;
                            actionType = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (targetY2 == 0) {
                    int next;
                    if ((next = tileMap[cursorY + 1][cursorX2] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (next) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tileMap[cursorY - 1][cursorX2] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                cursorX2--;
                phase = 6;
                // Stepping back to column 7 re-enters the left half, giving 1 for the upper rows
                // and 7 for the lower ones.
                if (cursorX2 == 7 && cursorY <= 7) {
                    handleSoftKey(49);
                    return;
                }
                if (cursorX2 == 7 && cursorY >= 8) {
                    handleSoftKey(55);
                    return;
                }
                break;

            case 12: // step back specialRow
                if (targetX2 > 0 && targetX2 < 7) {
                    int prev = tileMap[cursorY][cursorX2 - 1] % 35;
                    int next = tileMap[cursorY][cursorX2 + 1] % 35;
                    if (prev == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        switch (next) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 29:
                        case 31:
                            effectActive = true;
                            actionType = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (targetX2 == 0) {
                    int next;
                    if ((next = tileMap[cursorY][cursorX2 + 1] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (next) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tileMap[cursorY][cursorX2 - 1] % 35) == tileMap[cursorY][cursorX2] % 35) {
                        phase = 1;
                        return;
                    }
                    switch (prev) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 29:
                    case 31:
                        effectActive = true;
                        actionType = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                cursorY--;
                phase = 6;
                // Stepping back to row 7 re-enters the upper half, giving 1 for the left columns
                // and 3 for the right ones.
                if (cursorX2 <= 7 && cursorY == 7) {
                    handleSoftKey(49);
                    return;
                }
                if (cursorX2 >= 8 && cursorY == 7) {
                    handleSoftKey(51);
                }
                break;

            default:
                break;
            }
        }
    }

    // Scales the upper 16 bits of a random int by 65535 / n.
    public final int randomInt(int n) {
        int i = 0;
        // The upper 16 bits give 0..65535, divided by 65535 / n. For n = 1000 the divisor is 65
        // and the result spans 0..1008, so it can exceed n - 1. n must be 1..65535, or the divisor
        // is zero and the division throws ArithmeticException.
        return (random.nextInt() >>> 16 & 0xffff) / (65535 / n);
    }

    // Draws a white 150 px wide panel with a black border and corner images at (panelX, panelY),
    // clamped to the screen. offsetX2/offsetY2 receive how far the panel was shifted.
    public final void drawPanel(Graphics g, int panelX, int panelY, int panelW, int panelH) {
        offsetX2 = 0;
        offsetY2 = 0;

        if (panelX < 0) {
            // The offset is the shift that was applied. panelX -20 gives offsetX2 20 with the
            // panel at 0, and panelX 100 gives offsetX2 -10 with the panel at 90.
            offsetX2 = 0 - panelX;
            panelX = 0;
        } else if (panelX > 90) {
            offsetX2 = 90 - panelX;
            panelX = 90;
        }

        if (panelY < 0) {
            offsetY2 = 0 - panelY;
            panelY = 0;
        } else if (panelY > 320 - panelH) {
            offsetY2 = 320 - panelH - panelY;
            panelY = 320 - panelH;
        }
        g.setColor(0xffffff);
        // The two white rectangles form a cross that leaves 5 px corners open for the corner
        // images. panelH must be at least 10, or the side heights go negative.
        g.fillRect(panelX + 5, panelY, 140, panelH);
        g.fillRect(panelX, panelY + 5, 150, panelH - 10);
        g.setColor(0);
        g.fillRect(panelX + 5, panelY, 140, 1);
        g.fillRect(panelX + 5, (panelY + panelH) - 1, 140, 1);
        g.fillRect(panelX, panelY + 5, 1, panelH - 10);
        g.fillRect((panelX + 150) - 1, panelY + 5, 1, panelH - 10);
        g.drawImage(iconImages[7], panelX, panelY, 0);
        g.drawImage(iconImages[8], (panelX + 150) - 5, panelY, 0);
        g.drawImage(iconImages[9], panelX, (panelY + panelH) - 5, 0);
        g.drawImage(iconImages[10], (panelX + 150) - 5, (panelY + panelH) - 5, 0);
        // This image is drawn 37 px in from the left, overlapping the bottom border line.
        g.drawImage(iconImages[11], panelX + 37, (panelY + panelH) - 1, 0);
    }

    // Axis-aligned rectangle overlap test; an empty rectangle never overlaps.
    public static boolean rectanglesOverlap(int xa, int ya, int wa, int ha, int xb, int yb, int wb, int hb) {
        int i = 0;
        // Only a rectangle whose width and height are both zero is rejected here. A zero-width box
        // with some height still goes through the tests below.
        if (wa == 0 && ha == 0 || wb == 0 && hb == 0) {
            return false;
        }
        // The first half reduces to xa < xb + wb and the second to xb < xa + wa, both strict, so
        // boxes that only share an edge do not overlap. For example, a at x 0 with width 30 and b
        // at x 30 gives 30 > 30, which is false.
        boolean result = xa > xb ? wb + wa > xa - xb + wa : wb + wa > xb - xa + wb;
        if (result) {
            result = ya > yb ? hb + ha > ya - yb + ha : hb + ha > yb - ya + hb;
        }
        return result;
    }

    public final void update() {
        // The kind is rolled only on the tick one before waitTicks, and only when countdown is a
        // multiple of 5; otherwise pickups keeps its earlier value.
        if (secondsLeft == waitTicks - 1 && countdown % 5 == 0) {
            int i = 0;
            int numerator;
            // Each remainder 0..19 is one 5% slot. Kinds 0, 3 and 7 get three slots, 1, 4 and 9
            // get two, and 6, 8, 2 and 5 get one. Remainder 19 is split further below. randomInt
            // can return 1000..1008, which adds a little weight to remainders 0..8.
            switch ((numerator = randomInt(1000)) % 20) {

            case 0:
            case 1:
            case 2:
                pickups = 0;
                break;

            case 3:
            case 4:
            case 5:
                pickups = 3;
                break;

            case 6:
            case 7:
            case 8:
                pickups = 7;
                break;

            case 9:
            case 10:
                pickups = 1;
                break;

            case 11:
            case 12:
                pickups = 4;
                break;

            case 13:
            case 14:
                pickups = 9;
                break;

            case 15:
                pickups = 6;
                break;

            case 16:
                pickups = 8;
                break;

            case 17:
                pickups = 2;
                break;

            case 18:
                pickups = 5;
                break;

            case 19:
                switch (numerator / 20 % 5) {
                // Within slot 19, two of five values give kind 10 (about 2%) and the rest give 7,
                // so kind 7 totals about 18%.
                case 0:
                case 1:
                    pickups = 10;
                    break;

                default:
                    pickups = 7;
                    break;
                }
                break;

            default:
                break;
            }
        }
        // In the six ticks just before waitTicks, selectCell runs every tick and retryCount counts
        // them.
        if (secondsLeft < waitTicks && secondsLeft > waitTicks - 7) {
            retryCount++;
            selectCell();
        } else {
            // In the three ticks before that window, selectCell runs only on even countdown
            // values, so half as often.
            if (secondsLeft <= waitTicks - 7 && secondsLeft > waitTicks - 10) {
                if (countdown % 2 == 0) {
                    selectCell();
                    return;
                }
                return;
            }
        }
    }

// Board screen: cell selection and the reveal of pickups, highlight tiles around a cell,
// item icons, the stage counter and the flood fill of connected cells.
    /** Selects a Cell */
    private void selectCell() {
        int boardX = 0;
        int boardY = 48;

        // This tests the target cell (targetX2, targetY2) against the active cell (cellWidth,
        // cellHeight), both on the 30-pixel grid with its origin at (0, 48).
        if (!rectanglesOverlap(boardX + targetX2 * 30, boardY + targetY2 * 30, 30, 30,
                boardX + cellWidth * 30, boardY + cellHeight * 30, 30, 30)) {
            // On a miss, nothing happens while retryCount is below 5. At 5 and 6, icon types 2 and
            // 3 are drawn. At 7 or more, pickups 8 and 6 take effect and every other pickup draws
            // its image.
            if (retryCount >= 5) {
                if (retryCount < 6) {
                    // Pickups 8 and 6 put the icon on the target cell, 60 pixels (two cells)
                    // higher. All other pickups put it on the active cell.
                    if (pickups != 8 && pickups != 6) {
                        // (cellWidth * 15 << 1) equals cellWidth * 30. For example, cellWidth 3
                        // gives x 90 and cellHeight 2 gives y 48 + 60 = 108.
                        drawItemIcon(screen, boardX + (cellWidth * 15 << 1), boardY + (cellHeight * 15 << 1), 2);
                    } else {
                        drawItemIcon(screen, boardX + (targetX2 * 15 << 1), boardY + (targetY2 * 15 << 1) - 60, 2);
                    }
                    // This is cleared only at retryCount 5. The type-3 draw at 6 leaves it
                    // unchanged.
                    revealIconPending = false;
                    return;
                }
                if (retryCount < 7) {
                    if (pickups != 8 && pickups != 6) {
                        drawItemIcon(screen, boardX + (cellWidth * 15 << 1), boardY + (cellHeight * 15 << 1), 3);
                        return;
                    }
                    drawItemIcon(screen, boardX + (targetX2 * 15 << 1), boardY + (targetY2 * 15 << 1) - 60, 3);
                    return;
                }
                // This applies the same effect and end state as a hit, but retryCount, waitTicks
                // and the active cell are left unchanged.
                if (pickups == 8) {
                    showHelp = true;
                    cellFlash = 0;
                    effectActive = true;
                    actionType = 5;
                    tipIndex = pickups;
                    return;
                }
                if (pickups == 6) {
                    rangeBoost = targetX2;
                    bombCount = targetY2;
                    hintVisible = true;
                    flashTicks = 0;
                    effectActive = true;
                    actionType = 5;
                    tipIndex = pickups;
                    return;
                }
                // Pickup image on the active cell
                screen.drawImage(cursorImages[pickups], boardX + (cellWidth * 15 << 1), boardY + (cellHeight * 15 << 1), 0);
                return;
            }
        } else {
            // Each hit restarts the miss sequence from zero.
            retryCount = 0;
            waitTicks = -10;   // brief reveal animation
            actionPending = true;
            // Pickups 0 to 2 add to secondsLeft and 3 to 5 add to score. Pickups 7 and 10 add one
            // each, capped at 100. Any other value only finishes the selection.
            switch (pickups) {
                case 0:
                    secondsLeft += 10;
                    break;

                case 1:
                    secondsLeft += 30;
                    break;

                case 2:
                    secondsLeft += 60;
                    break;

                case 3:
                    score += 100;
                    break;
            
                case 4:
                    score += 300;
                    break;

                case 5:
                    score += 500;
                    break;
            
                case 6:
                    rangeBoost = targetX2;
                    bombCount = targetY2;
                    hintVisible = true;
                    flashTicks = 0;
                    break;
            
                case 7:
                    coins++;
                    if(coins > 100)
                    coins = 100;
                    break;
            
                case 8:
                    showHelp = true;
                    cellFlash = 0;
                    break;
                    
                case 9:
                    hints++;
                    break;
                    
                case 10:
                    hammers++;
                    if(hammers > 100)
                    hammers = 100;
                    break;
          
                default:
                    break;
            }

            effectActive = true;
            actionType = 5;
            tipIndex = pickups;
            // 20 lies outside the 0 to 7 range that paintHighlights works on, so the next overlap
            // test compares against a cell off that range.
            cellWidth = 20;
            cellHeight = 20;
        }
    } // End of method selectCell

    /** Paints the highlight tile on each neighbouring cell of (rangeBoost, bombCount) */
    public final void paintHighlights(Graphics graphics) {
        int boardX = 0;
        int boardY = 48;
        // Neighbours that would leave the 0 to 7 range are skipped, so corners get two tiles,
        // edges three and other cells four. Values outside 0 to 7 fall through to the four-tile
        // case. For example, (3, 0) draws at (60, 48), (120, 48) and (90, 78).
        if (rangeBoost == 0) {
            if (bombCount == 0) {
                graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
                graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
                return;
            }
            if (bombCount == 7) {
                graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
                graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
                return;
            }
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
            return;
        }
        if (rangeBoost == 7) {
            if (bombCount == 0) {
                graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
                graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
                return;
            }
            if (bombCount == 7) {
                graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
                graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
                return;
            }
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
            return;
        }
        if (bombCount == 0) {
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
            return;
        }
        if (bombCount == 7) {
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
            graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
            return;
        }
        graphics.drawImage(tileImages2[34], boardX + (rangeBoost - 1) * 30, boardY + bombCount * 30, 0);
        graphics.drawImage(tileImages2[34], boardX + (rangeBoost + 1) * 30, boardY + bombCount * 30, 0);
        graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount - 1) * 30, 0);
        graphics.drawImage(tileImages2[34], boardX + rangeBoost * 30, boardY + (bombCount + 1) * 30, 0);
    } // End of method paintHighlights

    /** Draws the given item icon relative to (x, y) */
    public static void drawItemIcon(Graphics renderTarget, int x, int y, int type) {
        // Offsets are pixels from (x, y). Types outside 0 to 9 draw nothing. selectCell passes
        // only types 2 and 3.
        switch (type) {
            case 0:
                renderTarget.drawImage(cursorImages[11], x - 6, y - 8, 0);
                break;
            case 1:
                renderTarget.drawImage(cursorImages[12], x + 33, y - 24, 0);
                renderTarget.drawImage(cursorImages[12], x - 17, y + 6, 0);
                renderTarget.drawImage(cursorImages[12], x + 35, y + 35, 0);
                break;
            case 2:
                renderTarget.drawImage(cursorImages[13], x, y + 1, 0);
                break;
            case 3:
                renderTarget.drawImage(cursorImages[13], x - 7, y + 1, 0);
                renderTarget.drawImage(cursorImages[14], x + 12, y - 1, 0);
                break;
            case 4:
                renderTarget.drawImage(tileImages2[42], x + 3, y + 9, 0);
                break;
            case 5:
                renderTarget.drawImage(tileImages2[43], x + 6, y + 14, 0);
                break;
            case 6:
                renderTarget.drawImage(itemImages[44], x, y + 4, 0);
                break;
            case 7:
                renderTarget.drawImage(tileImages2[44], x + 8, y + 15, 0);
                renderTarget.drawImage(tileImages2[45], x + 13, y + 2, 0);
                renderTarget.drawImage(tileImages2[45], x - 7, y + 20, 0);
                renderTarget.drawImage(tileImages2[46], x + 15, y + 27, 0);
                renderTarget.drawImage(tileImages2[46], x + 27, y + 16, 0);
                break;
            case 8:
                renderTarget.drawImage(animImages[0], x, y, 0);
                break;
            case 9:
                renderTarget.drawImage(itemImages[17], x, y, 0);
                break;
            default:
                break;
        }
    }

    /** Sets the counter from the current stage, capped at 999 */
    public static void updateCoins() {
        // Stage 0 gives 25 and stage 10 gives 75. The cap first applies at stage 195, where 25 +
        // 975 = 1000, while stage 194 gives 995. A negative stage is not clamped.
        secondsLeft = 25 + stage * 5;
        if (secondsLeft > 999) {
            secondsLeft = 999;
        }
    }

    /**
     * Recursively marks with 9 the cells of value 1 connected to the given position,
     * following the given direction (0 starts in every direction).
     */
    private void fillRegion(int grid[][], int row, int col, int direction) {
        // Cells are indexed grid[col][row], so grid.length counts columns and grid[0].length
        // counts rows, and every column must have the same length. Direction 3 steps to row + 1, 6
        // to col + 1, 9 to row - 1 and 12 to col - 1. A cell is entered only while it holds 1, and
        // each frame marks its own cell 9, so no cell is entered twice and the recursion ends.
        // Recursion depth can reach the size of the connected region.
        switch (direction) {
            case 0:
                // Direction 0 neither checks nor marks the start cell. The direction calls mark it
                // as their first cell, or the border checks below do. An interior start with no
                // neighbour holding 1 is left unchanged.
                if (row < grid[0].length - 1 && grid[col][row + 1] == 1) {
                    fillRegion(grid, row, col, 3);
                }
                if (row > 0 && grid[col][row - 1] == 1) {
                    fillRegion(grid, row, col, 9);
                }
                if (col < grid.length - 1 && grid[col + 1][row] == 1) {
                    fillRegion(grid, row, col, 6);
                }
                if (col > 0 && grid[col - 1][row] == 1) {
                    fillRegion(grid, row, col, 12);
                }
                if (col == 0) {
                    grid[col][row] = 9;
                }
                if (col == grid.length - 1) {
                    grid[col][row] = 9;
                }
                if (row == 0) {
                    grid[col][row] = 9;
                }
                if (row == grid[0].length - 1) {
                    grid[col][row] = 9;
                    return;
                }
                break;
            case 3:
                if (row < grid[0].length - 1) {
                    if (grid[col][row + 1] == 1) {
                        grid[col][row] = 9;
                        // The local row and col stay moved after the recursive call returns. The
                        // checks that follow in this frame therefore test neighbours of the
                        // stepped-to cell, not of the cell this frame began on.
                        row++;
                        fillRegion(grid, row, col, 3);
                    } else {
                        // The current cell is marked even if it does not hold 1. This is how the
                        // start cell of a direction-0 call gets marked.
                        grid[col][row] = 9;
                    }
                    if (col > 0 && grid[col - 1][row] == 1) {
                        grid[col][row] = 9;
                        col--;
                        fillRegion(grid, row, col, 12);
                    }
                    if (col < grid.length - 1 && grid[col + 1][row] == 1) {
                        grid[col][row] = 9;
                        col++;
                        fillRegion(grid, row, col, 6);
                        return;
                    }
                    break;
                }
                // On the last row the three tests together cover every column, marking the current
                // cell only if it still holds 1. The fill then spreads sideways along that row.
                if (row == grid[0].length - 1) {
                    if (col == 0 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col == grid.length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col > 0 && col < grid.length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col < grid.length - 1 && grid[col + 1][row] == 1) {
                        grid[col][row] = 9;
                        col++;
                        fillRegion(grid, row, col, 6);
                    }
                    if (col > 0 && grid[col - 1][row] == 1) {
                        grid[col][row] = 9;
                        col--;
                        fillRegion(grid, row, col, 12);
                        return;
                    }
                    break;
                }
                break;
            case 6:
                if (col < grid.length - 1) {
                    if (grid[col + 1][row] == 1) {
                        grid[col][row] = 9;
                        col++;
                        fillRegion(grid, row, col, 6);
                    } else {
                        grid[col][row] = 9;
                    }
                    if (row > 0 && grid[col][row - 1] == 1) {
                        grid[col][row] = 9;
                        row--;
                        fillRegion(grid, row, col, 9);
                    }
                    if (row < grid[0].length - 1 && grid[col][row + 1] == 1) {
                        grid[col][row] = 9;
                        row++;
                        fillRegion(grid, row, col, 3);
                        return;
                    }
                    break;
                }
                if (col == grid.length - 1) {
                    if (row == 0 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row == grid[0].length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row > 0 && row < grid[0].length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row < grid[0].length - 1 && grid[col][row + 1] == 1) {
                        grid[col][row] = 9;
                        row++;
                        fillRegion(grid, row, col, 3);
                    }
                    if (row > 0 && grid[col][row - 1] == 1) {
                        grid[col][row] = 9;
                        row--;
                        fillRegion(grid, row, col, 9);
                        return;
                    }
                    break;
                }
                break;
            case 9:
                if (row > 0) {
                    if (grid[col][row - 1] == 1) {
                        grid[col][row] = 9;
                        row--;
                        fillRegion(grid, row, col, 9);
                    } else {
                        grid[col][row] = 9;
                    }
                    if (col > 0 && grid[col - 1][row] == 1) {
                        grid[col][row] = 9;
                        col--;
                        fillRegion(grid, row, col, 12);
                    }
                    if (col < grid.length - 1 && grid[col + 1][row] == 1) {
                        grid[col][row] = 9;
                        col++;
                        fillRegion(grid, row, col, 6);
                        return;
                    }
                    break;
                }
                if (row == 0) {
                    if (col == 0 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col == grid.length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col > 0 && col < grid.length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (col < grid.length - 1 && grid[col + 1][row] == 1) {
                        grid[col][row] = 9;
                        col++;
                        fillRegion(grid, row, col, 6);
                    }
                    if (col > 0 && grid[col - 1][row] == 1) {
                        grid[col][row] = 9;
                        col--;
                        fillRegion(grid, row, col, 12);
                    }
                }
                break;
            case 12:
                if (col > 0) {
                    if (grid[col - 1][row] == 1) {
                        grid[col][row] = 9;
                        col--;
                        fillRegion(grid, row, col, 12);
                    } else {
                        grid[col][row] = 9;
                    }
                    if (row > 0 && grid[col][row - 1] == 1) {
                        grid[col][row] = 9;
                        row--;
                        fillRegion(grid, row, col, 9);
                    }
                    if (row < grid[0].length - 1 && grid[col][row + 1] == 1) {
                        grid[col][row] = 9;
                        row++;
                        fillRegion(grid, row, col, 3);
                        return;
                    }
                    break;
                }
                if (col == 0) {
                    if (row == 0 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row == grid[0].length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row > 0 && row < grid[0].length - 1 && grid[col][row] == 1) {
                        grid[col][row] = 9;
                    }
                    if (row < grid[0].length - 1 && grid[col][row + 1] == 1) {
                        grid[col][row] = 9;
                        row++;
                        fillRegion(grid, row, col, 3);
                    }
                    if (row > 0 && grid[col][row - 1] == 1) {
                        grid[col][row] = 9;
                        row--;
                        fillRegion(grid, row, col, 9);
                        return;
                    }
                    break;
                }
                break;
            default:
                break;
        }
    } // End of method fillRegion
} // End of class BoardScreen
