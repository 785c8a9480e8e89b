/* This class is used for the game board and its dialogs. */
public class BoardScreen extends GameView
{
    private BoardData boardState;

    private MiniGame helpScreen;

    private ClearScene cutsceneScreen;

    private EndScene gameOverScreen;

    // Draw a bordered dialog frame.
    public final void drawFrame(int left, int top, int width, int height) {
      // The fill goes first so the outlines land on top of it. Each outline at inset k uses size -
      // 2k - 1, so with width 156 the inset-3 rectangle is 149 wide and spans left+3 to left+152.
      g.setColor(109, 0, 0);
      g.fillRect(left + 0, top + 0, width, height);
      g.setColor(0, 0, 0);
      g.drawRect(left + 0, top + 0, width - 1, height - 1);
      g.drawRect(left + 0 + 1, top + 0 + 1, width - 3, height - 3);
      g.drawRect(left + 0 + 3, top + 0 + 3, width - 7, height - 7);
      // The light outline at inset 2 sits between the black outlines at insets 1 and 3, which
      // leaves a bevelled border 4 pixels thick.
      g.setColor(219, 146, 85);
      g.drawRect(left + 0 + 2, top + 0 + 2, width - 5, height - 5);
   }

    // Draw dialog window.
    public final void drawDialog(int dialogID) {
      // An unknown dialogID draws nothing.
      switch(dialogID) {
        case 0:
          this.drawFrame(42, 94, 156, 122);
          // Image 25 sits 2 pixels inside the frame's top-left corner, and image 35 sits 8 pixels
          // in from its bottom-right corner (198 - 8, 216 - 8).
          this.g.drawImage(this.itemImages[25], 44, 96, 0);
          this.g.drawImage(this.itemImages[35], 190, 208, 0);
          this.g.setColor(0);
          this.g.fillRect(67, 141, 105, 35);
          // Anchor 17 is HCENTER|TOP, so the image is centred on x = 120, the middle of the frame
          // from 42 to 198.
          this.g.drawImage(this.itemImages[28], 120, 196, 17);
          return;
        case 1:
          this.drawFrame(20, 73, 200, 160);
          this.g.setColor(36, 0, 0);
          // This strip starts 4 pixels inside the frame (24 = 20 + 4) and is 192 = 200 - 8 wide,
          // so it fills the area within the border.
          this.g.fillRect(24, 77, 192, 35);
          this.g.drawImage(this.itemImages[25], 22, 75, 0);
          this.g.drawImage(this.itemImages[28], 180, 205, 0);
          return;
        case 2:
          this.drawFrame(30, 80, 180, 170);
          this.g.drawImage(this.itemImages[25], 32, 82, 0);
          this.g.drawImage(this.itemImages[35], 202, 242, 0);
          this.g.setColor(0);
          // The two black boxes are 35 tall with a 4-pixel gap between them, at rows 131 and 170.
          this.g.fillRect(47, 131, 145, 35);
          this.g.fillRect(47, 170, 145, 35);
          this.g.drawImage(this.itemImages[28], 120, 222, 17);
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
          this.boardState.released = true;
          this.boardState.cells = null;
          this.boardState.names = null;

          for(int i = 0; i < this.boardState.images.length; ++i) {
             this.boardState.images[i] = null;
          }

          for(int i = 0; i < this.boardState.icons.length; ++i) {
             this.boardState.icons[i] = null;
          }

          for(int i = 0; i < this.boardState.highlights.length; ++i) {
             this.boardState.highlights[i] = null;
          }

          for(int i = 0; i < this.boardState.masks.length; ++i) {
             this.boardState.masks[i] = null;
          }
          this.boardState.board = null;
          this.boardState = null;
          break;
        case 2:
          this.helpScreen.released = true;
          this.helpScreen.background = null;
          this.helpScreen.sprites = null;

          for(int i = 0; i < this.helpScreen.pages.length; ++i) {
             this.helpScreen.pages[i] = null;
          }

          for(int i = 0; i < this.helpScreen.frames.length; ++i) {
             this.helpScreen.frames[i] = null;
          }

          for(int i = 0; i < this.helpScreen.tiles.length; ++i) {
              this.helpScreen.tiles[i] = null;
          }
  
          for(int i = 0; i < this.helpScreen.images.length; ++i) {
             this.helpScreen.images[i] = null;
          }

          for(int i = 0; i < this.helpScreen.entries.length; ++i) {
             this.helpScreen.entries[i] = null;
          }

          this.helpScreen.title = null;
          this.helpScreen = null;
          break;
       case 3:
          this.cutsceneScreen.released = true;
          this.cutsceneScreen.background = null;
          this.cutsceneScreen.sprites = null;

          for(int i = 0; i < this.cutsceneScreen.frames.length; ++i) {
              this.cutsceneScreen.frames[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.tiles.length; ++i) {
             this.cutsceneScreen.tiles[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.icons.length; ++i) {
             this.cutsceneScreen.icons[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.masks.length; ++i) {
             this.cutsceneScreen.masks[i] = null;
          }

          for(int i = 0; i < this.cutsceneScreen.entries.length; ++i) {
             this.cutsceneScreen.entries[i] = null;
          }

          this.cutsceneScreen.title = null;
          this.cutsceneScreen = null;
          break;
       case 4:
          this.gameOverScreen.released = true;
          this.gameOverScreen.background = null;

          for(int i = 0; i < this.gameOverScreen.frames.length; ++i) {
              this.gameOverScreen.frames[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.icons.length; ++i) {
              this.gameOverScreen.icons[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.tiles.length; ++i) {
              this.gameOverScreen.tiles[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.masks.length; ++i) {
              this.gameOverScreen.masks[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.entries.length; ++i) {
              this.gameOverScreen.entries[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.layers.length; ++i) {
              this.gameOverScreen.layers[i] = null;
          }

          for(int i = 0; i < this.gameOverScreen.overlays.length; ++i) {
              this.gameOverScreen.overlays[i] = null;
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
            this.soundOn = true;
         } else {
             this.soundOn = false;
         }
         this.soundOn = true;

         // The result never depends on the scan.
         return true;
       }
}
