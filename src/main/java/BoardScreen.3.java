import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Board screen of the game. It turns key presses into steps, tile actions and menu switches, and
 * draws the header, the bottom bar and the hint dialog. The grid is split into 8x8 quadrants
 * numbered 1 top-left, 2 bottom-left, 3 top-right and 4 bottom-right, which is the slot layout
 * drawBoard uses.
 */
public class BoardScreen extends GameView {

    /**
     * Supplies the font that drawBottomBar restores after drawing its labels in the default font.
     */
    GameScreen fonts;
    public boolean triggered;
    /**
     * Index of the first of two consecutive hintTexts lines shown by drawDialog, so it must stay
     * at most hintTexts.length - 2.
     */
    public byte textIndex;
    public boolean flashing;
    /**
     * While set, the action key does nothing and the move keys skip stepping. checkMove, the
     * actionPending clear and the phase 6 test still run.
     */
    public boolean paused2;
    private boolean actionPending;

    // Handles a key press on the board: soft keys open the menus, 5 acts on the facing tile, 2/4/6/8 move.
    private void handleKey2(int key) {
        // Both stay 0 when the facing neighbour lies outside the grid or hintLimit is none of 3,
        // 12, 6 and 9. A code of 0 then takes the menuState 1 branch below, the same as an empty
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
                    seed = 1;
                    GameView.cursorX = 11;
                    GameScreen.screen = 11;
                    GameScreen.selectedOption = 0;
                    gameOver = true;
                    dialogOpen = false;
                    flashing = false;
                    break;
                }
                case Canvas.KEY_POUND:
                case -7: {
                    seed = 1;
                    GameScreen.screen = 19;
                    speedBoost = 0;
                    gameOver = true;
                    break;
                }
                case Canvas.KEY_NUM5:
                case -5: {
                    if (!paused2) {
                        dialogOpen = false;
                        flashing = false;
                        tick = 0;
                        // hintLimit holds the facing: 3 is right, 12 is up, 6 is down and 9 is
                        // left. These are the values the 6, 2, 8 and 4 keys store.
                        switch (hintLimit) {
                            case 3: {
                                if (cursorX2 < gridCols - 1) {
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
                                if (cursorY < gridRows - 1) {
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
                        // branch, which sets menuState 1. Every other code is handled by its range
                        // below. Negative codes other than -1..-4 do nothing.
                        if (code != 0 && code != -11 && (code < -22 || code > -14) && code != 10 && code != 14 && (code < 19 || code >= 29)) {
                            if (code >= 1) {
                                // Code 31: with charCount above 0 this only opens menuState 4.
                                // Otherwise the cursor steps onto the tile, the full 240x320
                                // screen is repainted and "stageClear" plays.
                                if (code == 31) {
                                    if (charCount > 0) {
                                        won = true;
                                        menuState = 4;
                                        phase = 1;
                                    } else {
                                        switch (hintLimit) {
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
                                        playMusicOnce("stageClear");
                                        stepCount = 0;
                                        seed = 3;
                                        // drawBottomBar hides its two soft-key labels while offset
                                        // is 101 or 103.
                                        offset = 103;
                                    }
                                    if (stage == 0) {
                                        scrollY = 0;
                                        soundEnabled = true;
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
                                    if (phase != 3 && !hintShown) {
                                        animFrame = 0;
                                        phase = 3;
                                        dialogOpen = false;
                                    }
                                    // Each of the scrollY values 9, 13 and 16 advances scrollY
                                    // once and clears highScore. After the increment the same
                                    // branch cannot fire again until scrollY is set back.
                                    if (stage == 0) {
                                        if (scrollY == 9) {
                                            soundEnabled = true;
                                            ++scrollY;
                                            highScore = 0;
                                        } else if (scrollY == 13) {
                                            soundEnabled = true;
                                            ++scrollY;
                                            highScore = 0;
                                        } else if (scrollY == 16) {
                                            soundEnabled = true;
                                            ++scrollY;
                                            highScore = 0;
                                        }
                                    }
                                    // Code 3 computes a cell three tiles past the cursor when the
                                    // far-edge condition holds (targetX2 0, targetY2 7, targetY2 0
                                    // or targetX2 7), and one tile back otherwise. Columns and
                                    // rows of 8 or more are reduced by 8 to quadrant-local values.
                                    // For example, facing right with targetX2 0 and cursorX2 10
                                    // gives cellWidth 10 - 8 + 3 = 5. cellWidth and cellHeight
                                    // must both be set before isWalkable reads them.
                                    if (code == 3 && !hintShown) {
                                        wonLevel = true;
                                        waitTicks = totalHints;
                                        // Stages 18..35 take cursorCol from rowStep, the same
                                        // value drawBoard uses to pick image 33 or 34 for those
                                        // stages. All other stages use the current quadrant.
                                        if (stage > 17 && stage < 36) {
                                            cursorCol = (byte) rowStep;
                                        } else {
                                            cursorCol = quadrant;
                                        }
                                        switch (hintLimit) {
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
                                } else if (code <= 29 && !hintShown) {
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
                            } else if (!hintShown) {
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
                            won = true;
                            menuState = 1;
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
                        tick = 0;
                        ++elapsed;
                        // While phase is 3 the facing is not updated, so hasMatchInDirection tests
                        // the previous hintLimit rather than this key's direction.
                        if (phase != 3) {
                            hintLimit = 3;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(hintLimit)) {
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
                                    offsetX = 8;
                                    gameOver = true;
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
                                // menuState 3. Any code in the listed set gives menuState 2, and
                                // other codes give nothing.
                                if (cursorX2 != limitCol) {
                                    switch (tileMap[cursorY][cursorX2 + 1] % 35) {
                                        case 10: {
                                            won = true;
                                            menuState = 3;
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
                                            won = true;
                                            menuState = 2;
                                        }
                                    }
                                } else {
                                    won = true;
                                    menuState = 3;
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
                        tick = 0;
                        ++elapsed;
                        if (phase != 3) {
                            hintLimit = 9;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(hintLimit)) {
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
                                    offsetX = 0;
                                    gameOver = true;
                                }
                            } else {
                                int p = 0;
                                // Column 0 is the left edge for every stage, so no stage test is
                                // needed here.
                                if (cursorX2 != 0) {
                                    switch (tileMap[cursorY][cursorX2 - 1] % 35) {
                                        case 10: {
                                            won = true;
                                            menuState = 3;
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
                                            won = true;
                                            menuState = 2;
                                        }
                                    }
                                } else {
                                    won = true;
                                    menuState = 3;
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
                        tick = 0;
                        ++elapsed;
                        if (phase != 3) {
                            hintLimit = 12;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(hintLimit)) {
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
                                    offsetY = 0;
                                    gameOver = true;
                                }
                            } else {
                                int p = 0;
                                if (cursorY != 0) {
                                    switch (tileMap[cursorY - 1][cursorX2] % 35) {
                                        case 10: {
                                            won = true;
                                            menuState = 3;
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
                                            won = true;
                                            menuState = 2;
                                        }
                                    }
                                } else {
                                    won = true;
                                    menuState = 3;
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
                        tick = 0;
                        ++elapsed;
                        if (phase != 3) {
                            hintLimit = 6;
                        }
                        if (!hintVisible) {
                            if (hasMatchInDirection(hintLimit)) {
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
                                    offsetY = 8;
                                    gameOver = true;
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
                                            won = true;
                                            menuState = 3;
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
                                            won = true;
                                            menuState = 2;
                                        }
                                    }
                                } else {
                                    won = true;
                                    menuState = 3;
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
                    if (!hintShown && !paused2) {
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
     * Tests the tile at row cellHeight and column cellWidth, which hold quadrant-local values set
     * by the caller. Only the listed codes are blocked; every other code, including ones never
     * placed, counts as walkable.
     */
    private boolean isWalkable() {
        int unused = 0;
        boolean walkable;
        // The codes use the same signed % 35 reduction as handleKey2, so negative tile bytes map
        // to negative cases here.
        switch (tileMap[cellHeight][cellWidth] % 35) {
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
        graphics.setColor(0);
        graphics.fillRect(0, 288, 240, 30);
        graphics.setColor(11936768);
        graphics.fillRect(1, 289, 238, 30);
        graphics.setColor(7143424);
        graphics.fillRect(2, 290, 236, 30);
        graphics.drawImage(itemImages[36], 4, 292, 0);
        graphics.drawImage(itemImages[36], 233, 292, 0);
        // The two labels are hidden while offset is 101 or 103; the stage-clear path in handleKey2
        // sets 103.
        if (offset != 101 && offset != 103) {
            graphics.setFont(Font.getDefaultFont());
            graphics.setColor(0xFFFFFF);
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the labels hug the lower corners
            // at x 6 and x 234.
            graphics.drawString("*\u83dc\u5355", 6, 318, 36);
            graphics.drawString("#\u7269\u54c1", 234, 318, 40);
            // The game font is restored so that later text is not drawn in the default font.
            graphics.setFont(fonts.font);
        }
    }

    /**
     * Draws the frame, the icon and two centred lines from hintTexts, starting at textIndex.
     * Anchor 17 is TOP|HCENTER, so both lines centre on x 120.
     */
    public final void drawDialog(int first, int second) {
        drawFrame(40, 95, 160, 130);
        graphics.drawImage(iconImages[0], 44, 221, 36);
        drawPanel(graphics, 45, 100, 150, 40);
        graphics.drawImage(itemImages[12], 135, 170, 0);
        graphics.setColor(0);
        graphics.drawString(hintTexts[textIndex], 120, 108, 17);
        graphics.drawString(hintTexts[textIndex + 1], 120, 123, 17);
    }

    /**
     * Header: the stage and score numbers, one slot image per quadrant in use, a highlight on the
     * current quadrant, and totalHints. Stages up to 35 use one slot, 36..53 the two top slots,
     * 54..71 every slot but bottom-left, and later stages all four.
     */
    public final void drawBoard() {
        graphics.drawImage(itemImages[0], 0, -5, 0);
        drawNumber(graphics, stage, 136, 8, 9);
        drawNumber(graphics, score, 136, 26, 8);
        graphics.setColor(11983871);
        if (stage <= 35) {
            graphics.drawImage(itemImages[3], 13, 9, 0);
            // Stages 18..35 add a second image chosen by rowStep, which is the value handleKey2
            // copies into cursorCol for the same stages.
            if (stage > 17) {
                if (rowStep == 1) {
                    graphics.drawImage(itemImages[33], 16, 27, 0);
                } else {
                    graphics.drawImage(itemImages[34], 16, 27, 0);
                }
            }
        } else if (stage <= 53) {
            graphics.drawImage(itemImages[3], 13, 9, 0);
            graphics.drawImage(itemImages[3], 31, 9, 0);
            drawSelector(graphics, 2);
        } else if (stage <= 71) {
            graphics.drawImage(itemImages[3], 13, 9, 0);
            graphics.drawImage(itemImages[3], 31, 9, 0);
            graphics.drawImage(itemImages[3], 31, 27, 0);
            drawSelector(graphics, 3);
        } else {
            graphics.drawImage(itemImages[3], 13, 9, 0);
            graphics.drawImage(itemImages[3], 31, 9, 0);
            graphics.drawImage(itemImages[3], 13, 27, 0);
            graphics.drawImage(itemImages[3], 31, 27, 0);
            drawSelector(graphics, 0);
        }
        graphics.setColor(37631);
        // The highlight positions follow the quadrant numbering: 1 and 3 on the top row, 2 and 4
        // on the bottom row. Any other quadrant value draws no highlight.
        switch (quadrant) {
            case 1: {
                graphics.drawImage(itemImages[2], 13, 9, 0);
                break;
            }
            case 2: {
                graphics.drawImage(itemImages[2], 13, 27, 0);
                break;
            }
            case 3: {
                graphics.drawImage(itemImages[2], 31, 9, 0);
                break;
            }
            case 4: {
                graphics.drawImage(itemImages[2], 31, 27, 0);
                break;
            }
        }
        graphics.drawImage(itemImages[1], 11, -2, 0);
        drawSmallNumber(graphics, totalHints, 215, 16, 12);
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

}
