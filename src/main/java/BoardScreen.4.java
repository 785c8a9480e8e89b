public class BoardScreen extends GameView {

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
                                    // cell position, apart from the 3-pixel item offset and the
                                    // -33 case.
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
                                    screen.drawImage(this.frameImages[6], 0 + (x * 15 << 1), 24 + (y * 15 << 1), 0);
                                    break;
                            }
                            screen.drawImage(this.tileImages2[15], 0 + (x * 15 << 1), 24 + (y * 15 << 1), 0);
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
        switch (direction) {
            case 1:
                if (targetX < 8 && targetY < 8) {
                    targetX2 = targetX;
                    targetY2 = targetY;
                    // This break leaves the whole switch, not just the if, and continues at return
                    // false. A target outside the quadrant skips it and reaches the return true
                    // below.
                    break;
                }
                // Reached only when the quadrant test fails, so targetX2 and targetY2 are left
                // unchanged.
                return true;
            case 2:
                if (targetX < 8 && targetY > 7) {
                    targetX2 = targetX;
                    // For targetY from 8 to 15 the result is 0 to 7, the same cell range as the
                    // 8x8 section drawBoard2 draws. Example: targetY 13 becomes 5.
                    targetY2 = (byte) (targetY - 8);
                    break;
                }
                return true;
            case 3:
                if (targetX > 7 && targetY < 8) {
                    // Only x is shifted in this quadrant. Example: (11, 5) becomes (3, 5).
                    targetX2 = (byte) (targetX - 8);
                    targetY2 = targetY;
                    break;
                }
                return true;
            case 4:
                if (targetX > 7 && targetY > 7) {
                    targetX2 = (byte) (targetX - 8);
                    targetY2 = (byte) (targetY - 8);
                    break;
                }
                return true;
            default:
                // Any other direction, including 0, copies the target unchanged with no range test
                // and always returns false.
                targetX2 = targetX;
                targetY2 = targetY;
                break;
        }
        // false means the target was accepted and targetX2 and targetY2 now hold its coordinates
        // within the chosen quadrant.
        return false;
    }
}
