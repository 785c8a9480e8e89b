import javax.microedition.lcdui.Graphics;

// Board screen: cell selection and the reveal of pickups, highlight tiles around a cell,
// item icons, the stage counter and the flood fill of connected cells.
public class BoardScreen extends GameView {

    /**
     * Only a hit in selectCell sets this, and nothing in this class clears it.
     */
    private boolean actionPending;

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
                    passedCount = 0;
                    won = true;
                    menuState = 5;
                    tipIndex = pickups;
                    return;
                }
                if (pickups == 6) {
                    rangeBoost = targetX2;
                    bombCount = targetY2;
                    hintVisible = true;
                    goalScore = 0;
                    won = true;
                    menuState = 5;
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
            // Pickups 0 to 2 add to totalHints and 3 to 5 add to score. Pickups 7 and 10 add one
            // each, capped at 100. Any other value only finishes the selection.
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
            
                case 6:
                    rangeBoost = targetX2;
                    bombCount = targetY2;
                    hintVisible = true;
                    goalScore = 0;
                    break;
            
                case 7:
                    hintTokens++;
                    if(hintTokens > 100)
                    hintTokens = 100;
                    break;
            
                case 8:
                    showHelp = true;
                    passedCount = 0;
                    break;
                    
                case 9:
                    power++;
                    break;
                    
                case 10:
                    coinsHeld++;
                    if(coinsHeld > 100)
                    coinsHeld = 100;
                    break;
          
                default:
                    break;
            }

            won = true;
            menuState = 5;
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
        totalHints = 25 + stage * 5;
        if (totalHints > 999) {
            totalHints = 999;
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
