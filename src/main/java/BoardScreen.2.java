public class BoardScreen extends GameView {
    GameScreen gameScreen;
    private BoardStateScreen boardState;
    private MiniGame helpScreen;
    private CutsceneScreen cutsceneScreen;
    private GameOverScreen gameOverScreen;
    public byte pulseCounter;
    public byte selectedIndex;
    public boolean flashing;
    public boolean paused2;
    public int elapsedTicks;

    public final void handleKey(int key) {
        switch (seed) {
            case 1:
                gameScreen.onKeyPressed(key);
                return;
            case 2:
                gameScreen.handleMenuKey(key);
                return;
            case 6:
                gameScreen.handleSceneKey(key);
                return;
            case 11:
                boardState.handleKey(key);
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
                        // bonusCount.
                        seed = 9;
                        bonusCount = 0;
                        MusicPlayer.getInstance().stop();
                        return;
                }
                return;
            case 3:
                switch (offset) {
                    case 101:
                        if (key == -5 || key == '5') {
                            pulseCounter = 16;
                            stepCount = 0;
                            offset = 102;
                            selectedIndex = 0;
                            paused2 = false;
                            locked = false;
                            // With no token left, power is 0 and any negative count is reset to 0.
                            if (hintTokens > 0) {
                                power = 2;
                            } else {
                                power = 0;
                                hintTokens = 0;
                            }
                            retryCount = 0;
                            won = false;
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
                                    seed = 6;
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
                                        direction = 1;
                                        lockedTile = 1;
                                    }
                                    stepCount = 0;
                                    // Stages 6, 11, 16 and so on up to 96 (every fifth stage from
                                    // 6) go to state 8 with the scroll music. The listed stages
                                    // from 9 to 72 open a scene, each with its own mode. All
                                    // others wait in offset 106.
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
                                            seed = 8;
                                            playMusicOnce("scroll");
                                            playMusicLoop("scroll");
                                            break;
                                        case 9:
                                            seed = 6;
                                            GameScreen.mode = 3;
                                            break;
                                        case 18:
                                            seed = 6;
                                            GameScreen.mode = 4;
                                            break;
                                        case 27:
                                            seed = 6;
                                            GameScreen.mode = 5;
                                            break;
                                        case 45:
                                            seed = 6;
                                            GameScreen.mode = 7;
                                            break;
                                        case 54:
                                            seed = 6;
                                            GameScreen.mode = 8;
                                            break;
                                        case 63:
                                            seed = 6;
                                            GameScreen.mode = 9;
                                            break;
                                        case 72:
                                            seed = 6;
                                            GameScreen.mode = 10;
                                            break;
                                        default:
                                            offset = 106;
                                            break;
                                    }
                                }
                            } else {
                                // On stage 0, each confirm advances scrollY. The twelfth one moves
                                // to stage 1 and loads it.
                                scrollY++;
                                if (scrollY == 12) {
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
                                        direction = 1;
                                        lockedTile = 1;
                                    }
                                    stepCount = 0;
                                    soundEnabled = false;
                                    offset = 106;
                                }
                            }
                            doLogic = true;
                            return;
                        }
                        return;
                    case 104:
                        switch (key) {
                            case '1':
                                seed = 1;
                                GameScreen.screen = 2;
                                doLogic = true;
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
                                        seed = 1;
                                        GameScreen.screen = 2;
                                        doLogic = true;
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
                            hintShown = false;
                            lockedTile = 1;
                            seed = 1;
                            GameScreen.screen = 2;
                            return;
                        }
                        return;
                    case 106:
                        return;
                    case 107:
                        seed = 1;
                        GameScreen.screen = 2;
                        colStep = 0;
                        playMusicLoop("title");
                        return;
                    case 108:
                        if (key > 0) {
                            // The score drops by 20 but never below 0: 15 becomes 0. A failed save
                            // is ignored.
                            score -= 20;
                            if (score < 0) {
                                score = 0;
                            }
                            seed = 3;
                            offset = 102;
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
                    // While soundEnabled is set on stage 0, confirms only advance scrollY and stop
                    // at counts 9, 13 and 16 or more. Once it is cleared, keys go to handleKey2.
                    if (!soundEnabled) {
                        handleKey2(key);
                        return;
                    }
                    switch (key) {
                        case -5:
                        case '5':
                            scrollY++;
                            if (scrollY == 9) {
                                soundEnabled = false;
                                return;
                            }
                            if (scrollY == 13) {
                                soundEnabled = false;
                                return;
                            } else {
                                if (scrollY >= 16) {
                                    soundEnabled = false;
                                    return;
                                }
                                return;
                            }
                        default:
                            return;
                    }
                } else if (pending == 1 && !inputBlocked) {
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
        if (hintTokens > 0) {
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
            // The restart ends in offset 108, so the next key press there costs 20 points and
            // saves progress.
            seed = 3;
            offset = 108;
            dialogOpen = false;
            flashing = false;
            selectedIndex = 0;
            paused2 = false;
            locked = false;
            power = 2;
            retryCount = 0;
            won = false;
            hintTokens--;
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
        if (d2 >= gridRows) {
            d2 = gridRows - 1;
        }
        int d3 = x - 1;
        if (d3 < 0) {
            d3 = 0;
        }
        int d4 = x + 1;
        if (d4 >= gridCols) {
            d4 = gridCols - 1;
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
            playMusicOnce("color");
            // With no entry yet (idx == -1), the first free slot of the ten is taken and started
            // at this cell.
            if (idx == -1) {
                idx = -1;
                colIndex = 0;
                while (true) {
                    if (colIndex >= 10) {
                        break;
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
        if (x < gridRows - 1 && applyTileRule(-1, tileMap[x + 1][y], y, x + 1)) {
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
        if (y < gridCols - 1 && applyTileRule(-1, tileMap[x][y + 1], y + 1, x)) {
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
        // overlayTiles holds two banks: rows 0 to 7 and rows 8 to 15. Value 1 parks the live map
        // in the upper bank and loads the lower one; any other value does the reverse. tileHeight
        // must stay at 8 or less, or the two banks overlap.
        if (blockedValue == 1) {
            for (rowIndex = 0; rowIndex < tileHeight; rowIndex++) {
                for (colIndex = 0; colIndex < tileWidth; colIndex++) {
                    overlayTiles[rowIndex + 8][colIndex] = tileMap[rowIndex][colIndex];
                    tileMap[rowIndex][colIndex] = overlayTiles[rowIndex][colIndex];
                }
            }
        } else {
            for (rowIndex = 0; rowIndex < tileHeight; rowIndex++) {
                for (colIndex = 0; colIndex < tileWidth; colIndex++) {
                    overlayTiles[rowIndex][colIndex] = tileMap[rowIndex][colIndex];
                    tileMap[rowIndex][colIndex] = overlayTiles[rowIndex + 8][colIndex];
                }
            }
        }
        doLogic = true;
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
                direction = 1;
                offsetX = 0;
                offsetY = 0;
                break;
            case '3':
                // Each extra view opens at a higher stage: '3' above 35, '9' above 53, '7' above
                // 71. The offsets select one of (0,0), (8,0), (0,8) and (8,8).
                if (stage <= 35) {
                    break;
                } else {
                    direction = 3;
                    offsetX = 8;
                    offsetY = 0;
                    break;
                }
            case '7':
                if (stage <= 71) {
                    break;
                } else {
                    direction = 2;
                    offsetX = 0;
                    offsetY = 8;
                    break;
                }
            case '9':
                if (stage <= 53) {
                    break;
                } else {
                    direction = 4;
                    offsetX = 8;
                    offsetY = 8;
                    break;
                }
            default:
                break;
        }
        doLogic = true;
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
                if (cursorX2 < gridCols - 1 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY][cursorX2 + 1] % 35) {
                    return true;
                }
                return false;
            case 6:
                if (cursorY < gridRows - 1 && tileMap[cursorY][cursorX2] % 35 == tileMap[cursorY + 1][cursorX2] % 35) {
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
}
