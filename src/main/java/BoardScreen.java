import java.util.Random;

/**
 * The board screen is driven one tick at a time through processState, which branches on seed. 3
 * runs stage transitions chosen by offset, 7 is play and 8 is the overlay. 9 and 10 open and close
 * milestone screens, and 11 to 14 hand each tick to those screens.
 */
public class BoardScreen extends GameView {
    jadeKid midlet;
    GameScreen menuRenderer;
    Overlay overlay;
    private BoardData boardState;
    private MiniGame helpScreen;
    private ClearScene cutsceneScreen;
    private EndScene gameOverScreen;
    public boolean started;
    private Random random;
    // Stage-transition fade level, stepped by 2 between 0 and 16
    public byte pulseCounter;
    public byte selection;
    public byte menuState;
    public byte subMenu;
    public boolean showHint;
    public boolean inputLocked;
    private boolean waiting;
    // Ticks spent in play state, capped at 100
    public int elapsedTicks;
    int startX;
    int startY;

    /**
     * The renderer and the overlay both receive this screen as their owner.
     */
    public BoardScreen(jadeKid midlet) {
        this.midlet = midlet;
        menuRenderer = new GameScreen(this);
        overlay = new Overlay(this);
        random = new Random();
    }

    /**
     * This advances the current state by one tick. cursorX acts as a one-shot request, 2 in
     * transitions and 11 in play, which is cleared when consumed.
     */
    public final void processState()
    {
        switch( this.seed )
        {
            // Seed 1 runs the menu renderer and raises gameOver on every tick.
            case 1:
                this.menuRenderer.update();
                this.gameOver = true;
                break;
            // Seeds 2 and 6 do nothing in this method.
            case 2:
                break;
            case 3:
            {
                // offset selects the transition step. 101 fades pulseCounter up and 102 fades it
                // down and then starts the stage. 103 scores and advances the stage, 104 only
                // counts, 106 returns to 101, and 108 leads into 102.
                switch( this.offset )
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
                            this.playMusicOnce( "stagestart" );
                            
                            // The music loop is picked by stage modulo 4, so stage 5 plays mini2.
                            // A negative stage gives a negative remainder and no loop.
                            switch( this.stage % 4 )
                            {
                                case 0:
                                    this.playMusicLoop( "mini1" );
                                    break;
                                case 1:
                                    this.playMusicLoop( "mini2" );
                                    break;
                                case 2:
                                    this.playMusicLoop( "mini3" );
                                    break;
                                case 3:
                                    this.playMusicLoop( "mini4" );
                                    break;
                                default:
                                    break;
                            }
                        }
                        
                        // After nine ticks the play state is armed and seed moves to 7.
                        if( this.stepCount >= 9 )
                        {
                            this.stepCount = 0;
                            this.tick = 0;
                            
                            if( this.stage == 1 )
                            {
                                this.totalHints = 30;
                            }
                            
                            this.countdown = 400;
                            
                            // Stages 18 through 35 start with blockedValue and lockedTile at 1,
                            // the values that flashFrame 6 toggles between.
                            if( this.stage > 17 && this.stage <= 35 )
                            {
                                this.blockedValue = 1;
                                this.lockedTile = 1;
                            }
                            
                            // seed 7 is the play state and pending 1 lets it run. hintLimit 6
                            // starts the direction at row +1. moveState is static and so shared
                            // across instances.
                            this.seed = 7;
                            this.pending = 1;
                            this.hintLimit = 6;
                            BoardScreen.moveState = 1;
                            this.soundOn = true;
                            this.running = true;
                            this.coinCount = 0;
                            this.hintCount = 0;
                            this.elapsed = 0;
                            
                            // The hint budget is 25 + 5 per stage, so stage 3 gets 40. Stage 0
                            // gets 999 only when frameCount is 0 on entry, and otherwise 25.
                            // frameCount is cleared afterwards either way.
                            if( this.frameCount == 0 )
                            {
                                if( this.stage == 0 )
                                {
                                    this.totalHints = 999;
                                }
                                else
                                {
                                    this.totalHints = 25 + this.stage * 5;
                                }
                            }
                            else
                            {
                                this.totalHints = 25 + this.stage * 5;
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
                        
                        // gameOver is raised on every tick of this step, not only when the stage
                        // starts.
                        this.gameOver = true;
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
                                this.gameScore += this.totalHints * 5;
                                this.stage++;
                            }
                            
                            try
                            {
                                this.saveProgress();
                            }
                            catch( Exception e )
                            {
                            }
                            
                            this.gameOver = true;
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
                            this.actionPending = false;
                            this.stepCount = 0;
                            this.lockedTile = 1;
                            this.totalHints = 25 + this.stage * 5;
                            this.offset = 101;
                        }
                        
                        this.gameOver = true;
                        break;
                    }
                    case 108:
                    {
                        this.stepCount++;
                        
                        // After eight ticks this moves to the 102 fade-down, which starts the
                        // stage again with coins cleared.
                        if( this.stepCount >= 8 )
                        {
                            this.seed = 3;
                            this.offset = 102;
                            this.running = true;
                            this.coinCount = 0;
                            this.totalHints = 25 + this.stage * 5;
                            this.stepCount = 0;
                        }
                        
                        this.gameOver = true;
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
                    if( BoardScreen.moveState == 3 )
                    {
                        this.animFrame++;

                        // && binds before ||. The test holds when the cursor is in the top two
                        // rows of its half: rows 0-1 in quadrants 1 and 3, and rows up to 9 in
                        // quadrants 2 and 4, which sit on rows 8-15.
                        if( (this.quadrant == 1 || this.quadrant == 3) && BoardScreen.cursorY <= 1 || (this.quadrant == 2 || this.quadrant == 4) && BoardScreen.cursorY <= 9 )
                        {
                            this.gameOver = true;
                            this.repaint( 0, 0, 240, 320 );
                        }

                        // A step happens only when animFrame reaches 5, so the cursor advances one
                        // cell every five ticks of moveState 3.
                        if( this.animFrame == 5 )
                        {
                            // hintLimit holds the direction: 3 is column +1, 6 is row +1, 9 is
                            // column -1 and 12 is row -1.
                            switch( this.hintLimit )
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
                            // actionPending is set before the check below, so the piece slide
                            // starts on this same tick. moveState returns to 1, leaving state 3.
                            this.animFrame = 0;
                            this.charCount--;
                            this.actionPending = true;
                            BoardScreen.moveState = 1;
                        }
                    }
                    if( this.actionPending )
                    {
                        boolean changed = false;

                        // Up to ten sliding pieces are held in parallel arrays: tileDone,
                        // tileTypes, tileCounts (column), tileStates (row) and tileScores.
                        // tileTypes uses the same direction codes as hintLimit, and a type outside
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
                                        // at column gridCols - 1 or when applyTileRule rejects the
                                        // target cell. A stopped piece loses its tileDone flag and
                                        // is skipped on later ticks.
                                        if( this.tileCounts[i] < this.gridCols - 1 && this.applyTileRule( i, this.tileMap[this.tileStates[i]][this.tileCounts[i] + 1], this.tileCounts[i] + 1, this.tileStates[i] ) )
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
                                        // Direction 6 moves one row down, bounded by gridRows - 1.
                                        if( this.tileStates[i] < this.gridRows - 1 && this.applyTileRule( i, this.tileMap[this.tileStates[i] + 1][this.tileCounts[i]], this.tileCounts[i], this.tileStates[i] + 1 ) )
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
                            this.actionPending = false;
                            this.gameOver = true;
                            this.repaint( 0, 0, 240, 320 );
                        }
                    }

                    if( BoardScreen.moveState == 4 )
                    {
                        this.flashTimer++;
                        this.flashing = true;

                        // A flashFrame other than 6, 7, 8 or 10 matches no case, so moveState
                        // stays 4, flashing stays true and flashTimer keeps rising.
                        switch( this.flashFrame )
                        {
                            // On tick 1 the cursor steps one cell in the hintLimit direction,
                            // without the quadrant key calls used elsewhere. On tick 5 the bank
                            // flips.
                            case 6:
                                switch( this.flashTimer )
                                {
                                    case 1:
                                        switch( this.hintLimit )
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

                                if( this.flashTimer > 4 )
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
                                    this.flashTimer = 0;
                                    BoardScreen.moveState = 1;
                                    this.flashFrame = 0;
                                    this.flashing = false;
                                    this.checkBoard();
                                }

                                break;
                            case 7:
                                switch( this.flashTimer )
                                {
                                    case 1:
                                        switch( this.hintLimit )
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
                                if( this.flashTimer == 4 )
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
                                    this.gameOver = true;
                                }

                                // Effect 7 lasts seven ticks, with the jump search on tick 4.
                                if( this.flashTimer > 6 )
                                {
                                    this.flashTimer = 0;
                                    BoardScreen.moveState = 1;
                                    this.flashFrame = 0;
                                    this.flashing = false;
                                    this.checkBoard();
                                    this.gameOver = true;
                                }

                                break;
                            case 8:
                                switch( this.flashTimer )
                                {
                                    case 1:
                                        switch( this.hintLimit )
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
                                        // the loop below toggles. Any other tile leaves hintLimit
                                        // as it was.
                                        switch( this.tileMap[BoardScreen.cursorY][this.cursorX2] )
                                        {
                                            case 18:
                                            case (byte) (-4):
                                                this.hintLimit = 6;
                                                break;
                                            case 17:
                                            case (byte) (-3):
                                                this.hintLimit = 12;
                                                break;
                                            case 16:
                                            case (byte) (-2):
                                                this.hintLimit = 3;
                                                break;
                                            case 15:
                                            case (byte) (-1):
                                                this.hintLimit = 9;
                                                break;
                                        }
                                        short tempCursorX2 = (short) this.cursorX2;
                                        short tempCursorY2 = (short) BoardScreen.cursorY;
                                        short tempHintIndex = 0;

                                        // Count the conveyor tiles ahead of the cursor
                                        while( this.tileMap[tempCursorY2][tempCursorX2] >= 15 && this.tileMap[tempCursorY2][tempCursorX2] <= (byte) 18 || this.tileMap[tempCursorY2][tempCursorX2] >= (byte) (-4) && this.tileMap[tempCursorY2][tempCursorX2] <= (byte) (-1) )
                                        {
                                            switch( this.hintLimit )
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
                                        // hintLimit. For example, a cursor on a conveyor with two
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

                                // Effect 8 ends once flashTimer reaches hintIndex, so a run of 3
                                // lasts three ticks. With hintIndex 0 it ends on the first tick.
                                if( this.flashTimer >= this.hintIndex )
                                {
                                    this.flashTimer = 0;
                                    BoardScreen.moveState = 1;
                                    this.flashFrame = 0;
                                    this.flashing = false;
                                }
                                break;
                            case 10:
                                switch( this.flashTimer )
                                {
                                    case 1:
                                        switch( this.hintLimit )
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
                                if( this.flashTimer >= 4 )
                                {
                                    this.flashTimer = 0;
                                    BoardScreen.moveState = 1;
                                    this.flashFrame = 0;
                                    this.flashing = false;
                                }
                                break;
                        }

                        this.gameOver = true;
                    }
                }
                // checkMove is static. A cursorX of 11 is consumed only on a tick where it reports
                // true.
                if( BoardScreen.checkMove() && this.cursorX == 11 )
                {
                    this.cursorX = 0;
                    this.gameOver = true;
                    return;
                }
                break;
            }
            case 8:
            {
                this.overlay.update();
                break;
            }
            case 9:
            {
                // Milestones repeat every 20 stages up to 96. A stage ending in 6 opens BoardData
                // (seed 11), one ending in 11 opens MiniGame (12), one ending in 16 opens
                // ClearScene (13), and 21, 41, 61 and 81 open EndScene (14). Any other stage
                // creates nothing and leaves seed at 9.
                switch( this.stage )
                {
                    case 86:
                    case 66:
                    case 46:
                    case 26:
                    case 6:
                        this.boardState = new BoardData( this.screen, this );
                        this.seed = 11;
                        break;
                    case 91:
                    case 71:
                    case 51:
                    case 31:
                    case 11:
                        this.helpScreen = new MiniGame( this.screen, this );
                        this.seed = 12;
                        break;
                    case 96:
                    case 76:
                    case 56:
                    case 36:
                    case 16:
                        this.cutsceneScreen = new ClearScene( this.screen, this );
                        this.seed = 13;
                        break;
                    case 81:
                    case 61:
                    case 41:
                    case 21:
                        this.gameOverScreen = new EndScene( this.screen, this );
                        this.seed = 14;
                        break;
                }
                break;
            }
            case 10:
            {
                BoardScreen.updateCoins();
                // Releases the resource group matching the screen opened in case 9 (1 BoardData, 2
                // MiniGame, 3 ClearScene, 4 EndScene) and parks seed at 6, which this method
                // leaves idle. GameScreen.mode follows 12 + (stage - 1) / 5: stage 6 gives 13, 11
                // gives 14, 81 gives 28, 96 gives 31. Any unlisted stage only updates coins and
                // stays at seed 10.
                switch( this.stage )
                {
                    case 86:
                    case 66:
                    case 46:
                    case 26:
                    case 6:
                        this.releaseResources( 1 );
                        this.seed = 6;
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
                        this.seed = 6;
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
                        this.seed = 6;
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
                        this.seed = 6;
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
            // 9. Seeds 11 to 14 must therefore be reached through it with a matching stage, or
            // these calls meet null.
            case 11:
                this.boardState.update();
                break;
            case 12:
                this.helpScreen.update();
                break;
            case 13:
                this.cutsceneScreen.update();
                break;
            case 14:
                this.gameOverScreen.update();
                break;
        }
    }
}
