// Per-cell painting: picks the sprite for a cell from the phase, hint state and animation frame.
public class BoardScreen extends GameView {

  /**
   * When set, and only while hintShown is false and tick is 5 or below, phase 1 shows the
   * tick2-driven idle sprite instead of the resting sprite.
   */
  public boolean paused2;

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
        int v3 = tick % 3;
        // Each hintLimit has its own resting sprite: 3 uses bgImages[6], 6 uses [24], 9 uses [9]
        // and 12 uses [29]. The same pairing recurs in phases 3 and 4. Values other than these
        // four draw nothing in phase 1.
        switch (hintLimit) {
          case 3:
            // hintShown keeps the resting sprite on screen and takes precedence over every tick
            // window and over paused2.
            if (hintShown) {
              screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick > 5 && tick <= 15) {
              // For ticks 6 to 15, the base sprite is drawn with an overlay that alternates
              // between tileImages[35] and [36] on each tick, 20 pixels above the base.
              screen.drawImage(tileImages[32], 0 + targetX2 * 15 * 2 + 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick % 2], 0 + targetX2 * 15 * 2 + 12, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick > 15) {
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
              // the same one hintShown uses.
              screen.drawImage(bgImages[6], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            }
            break;
          case 6:
            if (hintShown) {
              screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick > 5 && tick <= 15) {
              screen.drawImage(tileImages[31], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick % 2], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick > 15) {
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
            if (hintShown) {
              screen.drawImage(bgImages[9], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick > 5 && tick <= 15) {
              screen.drawImage(tileImages[33], 0 + targetX2 * 15 * 2 - 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick % 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick > 15) {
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
            if (hintShown) {
              screen.drawImage(bgImages[29], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
            } else if (tick > 5 && tick <= 15) {
              screen.drawImage(tileImages[34], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              screen.drawImage(tileImages[35 + tick % 2], 0 + targetX2 * 15 * 2 + 6, 48 + targetY2 * 15 * 2 - 50, 0);
            } else if (tick > 15) {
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
        switch (hintLimit) {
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
                    // Frame 4 puts the resting sprite for this hintLimit back on the cell, over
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
                    // hintLimit in the order 3, 9, 6, 12. The first of each pair is shown on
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
                    // For hintLimit 6 the neighbour that gets the frame and icon is the cell below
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
                    // These are fixed indices from the same 8-per-page layout: hintLimit 6 uses 41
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
                    // For hintLimit 9 the neighbour is the cell to the left (targetX2 - 1).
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
                    // columns 3 to 6. hintLimit 6 and 12 issue no repaint on frame 4.
                    repaint(0 + (cursorX2 - 2) * 15 * 2, 48 + (cursorY - 2) * 15 * 2, 120, 90);
                }
                break;
              case 1:
                switch (animFrame) {
                  case 0:
                    // hintLimit 9 takes the second pair of each page: 31 + 8 gives 39 and 32 + 8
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
                    // For hintLimit 12 the neighbour is the cell above (targetY2 - 1). On row 0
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
                    // hintLimit 12 takes the last pair of each page: 43 and 44 on page 1, 51 and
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
          // Any hintLimit other than 3, 6, 9 or 12 gets bgImages[6] in phase 3, whatever helpPage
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
          // shifted: for hintLimit 3 it moves 10 left and 5 down, for 9 it moves 10 right and 10
          // up. Frames 2 and 4 overlay itemImages[26], and frame 3 overlays itemImages[27].
          case 6:
            switch (hintLimit) {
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
            switch (hintLimit) {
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
                    screen.drawImage(bgImages[24], 0 + targetX2 * 15 * 2, 48 * 1 / 2 + targetY2 * 15 * 2 - 30, 0);
                    screen.drawImage(tileImages[27], 0 + targetX2 * 15 * 2, 48 * 1 / 2 + targetY2 * 15 * 2 - 30, 0);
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
          // flashTimer 8 draws only the resting sprite for the current hintLimit, with no overlay.
          case 8:
            switch (hintLimit) {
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
            if ((xb = menuIndex + 1) >= gridRows) {
              xb = gridRows - 1;
            }
            // gameState is clamped against gridCols, the second index of tileMap, the same way
            // menuIndex is clamped against gridRows.
            if ((ya = gameState - 1) < 0) {
              ya = 0;
            }
            if ((yb = gameState + 1) >= gridCols) {
              yb = gridCols - 1;
            }
            // rowIndex and colIndex are byte fields, so this sweep overwrites them and leaves them
            // at xb + 1 and yb + 1 afterwards. The byte counters also need gridRows and gridCols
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
                  switch (direction) {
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
      // hintLimit while hints are enabled, so the next call normally shows the phase 1 sprites.
      case 6:
        if (!hintsDisabled) {
          // With hints enabled, the two sprites alternate on the parity of elapsed. With them
          // disabled, the choice follows the cell's column or row parity instead, so it stays
          // fixed for a given cell.
          int v4 = elapsed % 2;
          switch (hintLimit) {
            case 3:
              if (v4 == 0) {
                screen.drawImage(bgImages[5], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              } else {
                screen.drawImage(bgImages[7], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              }
              // Only the four matched cases reset phase. An unknown hintLimit leaves phase at 6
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
          // hintLimit 3 and 9 pick their sprite by column parity; 6 and 12 pick by row parity.
          switch (hintLimit) {
            case 3:
              // The index is 5 or 7 here, and 8 or 10 for hintLimit 9. targetX2 must be
              // non-negative, because % keeps the sign and an odd negative column would give index
              // 3.
              screen.drawImage(bgImages[5 + targetX2 % 2 * 2], 0 + targetX2 * 15 * 2, 48 + targetY2 * 15 * 2 - 30, 0);
              break;
            case 6:
              // The index is 3 or 4 here, and 1 or 2 for hintLimit 12. This likewise needs a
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
          // Unlike the enabled branch, phase returns to 1 here even for an unknown hintLimit.
          phase = 1;
        }
    }
  }
}
