import java.util.Random;
import javax.microedition.lcdui.Graphics;

/**
 * Board screen that moves a special tile across the grid, awards bonus items under the cursor, and
 * draws clamped panels.
 */
public class BoardScreen extends GameView {
    /**
     * Set when the special tile stops beside one of the listed tile kinds.
     */
    public boolean triggered;

    /**
     * Must be assigned before randomInt or update is called.
     */
    private Random random;

    private boolean actionPending;   // set once the cursor has reached the bonus item

    /**
     * Written by every drawPanel call, so it holds the shift of the most recent panel.
     */
    int offsetX2;
    int offsetY2;

    public final void collectItem() {
        int i = 0;
        int j = 0;

        // The cursor box is a 30 px cell at (level, cursor), and the item box is the same grid
        // cell inset by 2 px to 26 px. Because the overlap test is strict, they meet only in the
        // same cell. Level 2 spans x 60..90, while cellWidth 3 starts at 92 and cellWidth 1 ends
        // at 58.
        boolean hitItem = rectanglesOverlap((level * 30) + 0, cursor * 30 + 48 + 0, 30, 30, (cellWidth * 30) + 0 + 2, cellHeight * 30 + 48 + 0 + 2, 26, 26);
        if (hitItem) {
            retryCount = 0;
            // Setting waitTicks to -10 moves both selectCell windows in update to totalHints
            // -16..-11 and -19..-17.
            waitTicks = -10;
            actionPending = true;
            // Kinds 6 and 8 give no reward, but still reach the won / menuState 5 handling below.
            switch (pickups) {
            case 0:
                totalHints += 10;
                break;

            case 1:
                totalHints += 30;
                break;

            case 2:
                totalHints += 60;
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
                hintTokens++;
                // Clamped after the increment, so a value already above 100 is also pulled back to
                // 100.
                if (hintTokens > 100) {
                    hintTokens = 100;
                }
                break;

            case 9:
                power++;
                break;

            case 10:
                // capped at 100
                coinsHeld++;
                if (coinsHeld > 100) {
                    coinsHeld = 100;
                }
                break;

            default:
                break;
            }
            won = true;
            menuState = 5;
            tipIndex = pickups;
            // Moving the item to cell 20,20 puts its box at x 602, y 650. That is far past any
            // cursor cell the 0..7 guards below allow, so the same item cannot be collected twice.
            cellWidth = 20;
            cellHeight = 20;
        }

        // A neighbour equal to the current tile, or one of the listed kinds, stops the move.
        if (hasMatchInDirection(hintLimit)) {
            // Once an item has been collected in this move, any match ends the move with phase 1.
            // The neighbour checks and the step are then skipped.
            if (actionPending) {
                phase = 1;
                return;
            }
            // Only hintLimit 3, 6, 9 and 12 move the special tile; any other value leaves it in
            // place.
            switch (hintLimit) {
            case 3: // advance specialCol
                // cursor decides which neighbours in this column are read: both rows for 1..6,
                // only specialRow + 1 at 0, only specialRow - 1 otherwise. The single-sided
                // branches never read the missing side.
                if (cursor > 0 && cursor < 7) {
                    // Tile kinds compare as value % 35, and Java's % keeps the sign, so 40 becomes
                    // 5 and -36 becomes -1; the negative cases -4..-1 below can only come from
                    // negative tile values.
                    int prev = tiles[specialRow - 1][specialCol] % 35;
                    int next = tiles[specialRow + 1][specialCol] % 35;
                    if (prev == tiles[specialRow][specialCol] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tiles[specialRow][specialCol] % 35) {
                        phase = 1;
                        return;
                    }
                    // A listed kind in either neighbour ends the move with won, menuState 2 and
                    // triggered set. Kinds 0, 10, 14, 19..28, 30 and 32..34 are not listed and let
                    // the tile pass.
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
                        won = true;
                        menuState = 2;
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
                            won = true;
                            menuState = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (cursor == 0) {
                    int next;
                    if ((next = tiles[specialRow + 1][specialCol] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tiles[specialRow - 1][specialCol] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                // The step happens only after every neighbour check has passed. phase 6 marks a
                // completed step unless a quadrant change returns first.
                specialCol++;
                phase = 6;
                // 49, 51, 55 and 57 are the MIDP key codes for 1, 3, 7 and 9. The code passed
                // names the 8x8 quadrant the special tile has just entered, laid out as on the
                // keypad: column 8 with row 7 or less is the top-right quadrant, so 3.
                if (specialCol == 8 && specialRow <= 7) {
                    handleSoftKey(51);
                    return;
                }
                if (specialCol == 8 && specialRow >= 8) {
                    handleSoftKey(57);
                    return;
                }
                break;

            case 6: // advance specialRow
                // For row moves, level picks the neighbours in the same row: both columns for
                // 1..6, only specialCol + 1 at 0, only specialCol - 1 otherwise.
                if (level > 0 && level < 7) {
                    int prev = tiles[specialRow][specialCol - 1] % 35;
                    int next = tiles[specialRow][specialCol + 1] % 35;
                    if (prev == tiles[specialRow][specialCol] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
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
                            won = true;
                            menuState = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (level == 0) {
                    int next;
                    if ((next = tiles[specialRow][specialCol + 1] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tiles[specialRow][specialCol - 1] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                specialRow++;
                phase = 6;
                // Row 8 is the first row of the lower half, so entering it from above selects 7 or
                // 9 depending on which column half the tile is in.
                if (specialCol <= 7 && specialRow == 8) {
                    handleSoftKey(55);
                    return;
                }
                if (specialCol >= 8 && specialRow == 8) {
                    handleSoftKey(57);
                    return;
                }
                break;

            case 9: // step back specialCol
                if (cursor > 0 && cursor < 7) {
                    int prev = tiles[specialRow - 1][specialCol] % 35;
                    int next = tiles[specialRow + 1][specialCol] % 35;
                    if (prev == tiles[specialRow][specialCol] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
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
                            won = true;
                            menuState = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (cursor == 0) {
                    int next;
                    if ((next = tiles[specialRow + 1][specialCol] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tiles[specialRow - 1][specialCol] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                specialCol--;
                phase = 6;
                // Stepping back to column 7 re-enters the left half, giving 1 for the upper rows
                // and 7 for the lower ones.
                if (specialCol == 7 && specialRow <= 7) {
                    handleSoftKey(49);
                    return;
                }
                if (specialCol == 7 && specialRow >= 8) {
                    handleSoftKey(55);
                    return;
                }
                break;

            case 12: // step back specialRow
                if (level > 0 && level < 7) {
                    int prev = tiles[specialRow][specialCol - 1] % 35;
                    int next = tiles[specialRow][specialCol + 1] % 35;
                    if (prev == tiles[specialRow][specialCol] % 35) {
                        phase = 1;
                        return;
                    }
                    if (next == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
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
                            won = true;
                            menuState = 2;
                            triggered = true;
                            phase = 1;
                            return;

                        default:
                            break;
                        }
                        break;
                    }
                } else if (level == 0) {
                    int next;
                    if ((next = tiles[specialRow][specialCol + 1] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                } else {
                    int prev;
                    if ((prev = tiles[specialRow][specialCol - 1] % 35) == tiles[specialRow][specialCol] % 35) {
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
                        won = true;
                        menuState = 2;
                        triggered = true;
                        phase = 1;
                        return;

                    default:
                        break;
                    }
                }
                specialRow--;
                phase = 6;
                // Stepping back to row 7 re-enters the upper half, giving 1 for the left columns
                // and 3 for the right ones.
                if (specialCol <= 7 && specialRow == 7) {
                    handleSoftKey(49);
                    return;
                }
                if (specialCol >= 8 && specialRow == 7) {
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
        if (totalHints == waitTicks - 1 && countdown % 5 == 0) {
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
                switch (numerator % 5) {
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
        if (totalHints < waitTicks && totalHints > waitTicks - 7) {
            retryCount++;
            selectCell();
        } else {
            // In the three ticks before that window, selectCell runs only on even countdown
            // values, so half as often.
            if (totalHints <= waitTicks - 7 && totalHints > waitTicks - 10) {
                if (countdown % 2 == 0) {
                    selectCell();
                    return;
                }
                return;
            }
        }
    }
}
