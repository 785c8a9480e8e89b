/*
 * Paints a full-screen map overlay: a header strip, a 7 by 8 grid of tiles, a bottom panel, fixed
 * arrow markers placed by GameView.stage, and, for certain stage values, a sprite that moves with
 * GameView.loopTick plus a blinking marker and a centered label. Every image comes from static
 * arrays in GameView, and unloadImages clears three of those arrays, so draw needs them reloaded
 * before it runs again. The graphics field is not set by the constructor and must be assigned
 * before draw is called.
 */
import javax.microedition.lcdui.Graphics;

public final class Overlay {
    private BoardScreen canvas;
    /**
     * Seven rows of eight image indices, numbered 0 to 55 in row order, so row i, column j uses
     * characterImages[i * 8 + j]; characterImages therefore needs at least 56 entries.
     */
    private byte[][] tileGrid = {{0, 1, 2, 3, 4, 5, 6, 7}, {8, 9, 10, 11, 12, 13, 14, 15}, {16, 17, 18, 19, 20, 21, 22, 23}, {24, 25, 26, 27, 28, 29, 30, 31}, {32, 33, 34, 35, 36, 37, 38, 39}, {40, 41, 42, 43, 44, 45, 46, 47}, {48, 49, 50, 51, 52, 53, 54, 55}};
    /**
     * Nine labels, chosen by labelIndex (0 to 8) in draw.
     */
    private String[] labels = {"打猎区", "去村庄的路", "去风吹草原的路", "风吹草原", "去诉说死亡地带的路", "诉说死亡地带", "去宁静之湖的路", "宁静之湖", "去滚烫土地的路"};
    /**
     * Multiplies the 15-pixel tile spacing to 30 pixels and also scales the position of item image
     * 29, from (92, 129) to (184, 258).
     */
    private int scale = 2;
    /**
     * Added to every drawn position, including the blink marker, so changing originX or originY
     * shifts the overlay; originY of -5 moves it up 5 pixels.
     */
    private short originX = 0;
    private short originY = -5;
    /**
     * Package-private and never assigned in this class; whoever owns the overlay must set it
     * before calling draw.
     */
    Graphics graphics;

    public Overlay(BoardScreen canvas) {
        this.canvas = canvas;
    }

    /**
     * Paints the whole overlay each call. It reads GameView.loopTick as the animation tick but
     * never increments it, so the caller must advance it between frames.
     */
    public final void draw() {
        // Stays 0 for any stage value the switch does not match, so the first label is shown in
        // that case.
        int labelIndex = 0;

        this.graphics.setColor(2359296);
        this.graphics.fillRect(this.originX, this.originY, 240, 65);
        this.canvas.drawFrame(5, 0, 230, 55);
        this.graphics.drawImage(GameView.arrowImages[5], this.originX + 8, this.originY + 7, 0);
        this.graphics.drawImage(GameView.arrowImages[6], this.originX + 150, this.originY + 43, 0);
        this.graphics.drawImage(GameView.arrowImages[7], this.originX, this.originY + 2, 0);
        this.graphics.drawImage(GameView.arrowImages[8], this.originX, this.originY + 60, 0);

        for (int i = 0; i < 7; ++i) {
            for (int j = 0; j < 8; ++j) {
                // An anchor of 0 is treated as TOP | LEFT. For example, row 2, column 3 draws tile
                // 19 at (originX + 90, originY + 125), which is (90, 120) with the default origin.
                this.graphics.drawImage(GameView.characterImages[this.tileGrid[i][j]], this.originX + j * 15 * this.scale, this.originY + 65 + i * 15 * this.scale, 0);
            }
        }

        // Three rectangles, each inset by one more pixel on the top and sides. The heights 54, 53
        // and 52 all end at originY + 326, so the bottom edges line up and form a layered border.
        this.graphics.setColor(2359296);
        this.graphics.fillRect(this.originX, this.originY + 272, 240, 54);
        this.graphics.setColor(11936768);
        this.graphics.fillRect(this.originX + 1, this.originY + 273, 238, 53);
        this.graphics.setColor(7143424);
        this.graphics.fillRect(this.originX + 2, this.originY + 274, 236, 52);
        // The same item image is drawn at the left and right ends of the bottom panel.
        this.graphics.drawImage(GameView.itemImages[36], this.originX + 4, this.originY + 276, 0);
        this.graphics.drawImage(GameView.itemImages[36], this.originX + 233, this.originY + 276, 0);
        this.graphics.drawImage(GameView.arrowImages[0], this.originX + 192, this.originY + 115, 0);
        // Arrow 1 moves in three steps by stage: below 40, 40 to 44, and 45 or above. For example,
        // stage 42 places it at (180, 160) with the default origin.
        if (GameView.stage < 40) {
            this.graphics.drawImage(GameView.arrowImages[1], this.originX + 201, this.originY + 178, 0);
        } else if (GameView.stage < 45) {
            this.graphics.drawImage(GameView.arrowImages[1], this.originX + 180, this.originY + 165, 0);
        } else {
            this.graphics.drawImage(GameView.arrowImages[1], this.originX + 145, this.originY + 140, 0);
        }

        this.graphics.drawImage(GameView.arrowImages[2], this.originX + 50, this.originY + 74, 0);
        // Arrow 3 disappears once stage reaches 60.
        if (GameView.stage < 60) {
            this.graphics.drawImage(GameView.arrowImages[3], this.originX + 154, this.originY + 237, 0);
        }

        this.graphics.drawImage(GameView.itemImages[29], this.originX + 92 * this.scale, this.originY + 129 * this.scale, 0);
        // Only the stage values 6, 11, ... 96, in steps of 5, draw a sprite and marker. Any other
        // value skips both and keeps label 0.
        switch (GameView.stage) {
            case 6:
                labelIndex = 0;
                // Frame groups follow the offset direction: base 0 with y growing, 3 with y
                // shrinking, 6 with x growing, 9 with x shrinking. Each group cycles through three
                // frames via loopTick % 3.
                this.graphics.drawImage(GameView.effectImages[GameView.loopTick % 3], this.originX + 17, this.originY + 157 + GameView.loopTick, 0);
                // drawBlinkMarker adds the origin itself, so it is given raw offsets. For example,
                // at stage 6 with loopTick 10, effectImages[1] is drawn at (17, 162) on screen.
                this.drawBlinkMarker(17, 156, this.graphics);
                break;
            case 11:
                labelIndex = 0;
                // Moves up, so it uses the y-shrinking frame group 3 to 5.
                this.graphics.drawImage(GameView.effectImages[3 + GameView.loopTick % 3], this.originX + 17, this.originY + 177 - GameView.loopTick, 0);
                this.drawBlinkMarker(17, 135, this.graphics);
                break;
            case 16:
                labelIndex = 0;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 17 + GameView.loopTick, this.originY + 157, 0);
                this.drawBlinkMarker(37, 136, this.graphics);
                break;
            case 21:
                labelIndex = 1;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 50 + GameView.loopTick, this.originY + 150, 0);
                this.drawBlinkMarker(75, 128, this.graphics);
                break;
            case 26:
                labelIndex = 2;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 130 + GameView.loopTick, this.originY + 160, 0);
                this.drawBlinkMarker(150, 128, this.graphics);
                break;
            case 31:
                labelIndex = 2;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 150 + GameView.loopTick, this.originY + 175, 0);
                this.drawBlinkMarker(170, 143, this.graphics);
                break;
            case 36:
                labelIndex = 3;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 170 + GameView.loopTick, this.originY + 190, 0);
                this.drawBlinkMarker(205, 158, this.graphics);
                break;
            case 41:
                labelIndex = 1;
                this.graphics.drawImage(GameView.effectImages[9 + GameView.loopTick % 3], this.originX + 160 - GameView.loopTick, this.originY + 170, 0);
                this.drawBlinkMarker(140, 138, this.graphics);
                break;
            case 46:
                labelIndex = 4;
                this.graphics.drawImage(GameView.effectImages[GameView.loopTick % 3], this.originX + 140, this.originY + 175 + GameView.loopTick, 0);
                this.drawBlinkMarker(140, 173, this.graphics);
                break;
            case 51:
                labelIndex = 4;
                this.graphics.drawImage(GameView.effectImages[GameView.loopTick % 3], this.originX + 140, this.originY + 195 + GameView.loopTick, 0);
                this.drawBlinkMarker(140, 193, this.graphics);
                break;
            case 56:
                labelIndex = 5;
                this.graphics.drawImage(GameView.effectImages[GameView.loopTick % 3], this.originX + 140, this.originY + 215 + GameView.loopTick, 0);
                this.drawBlinkMarker(160, 213, this.graphics);
                break;
            case 61:
                labelIndex = 1;
                this.graphics.drawImage(GameView.effectImages[3 + GameView.loopTick % 3], this.originX + 140, this.originY + 195 - GameView.loopTick, 0);
                this.drawBlinkMarker(140, 143, this.graphics);
                break;
            case 66:
                labelIndex = 6;
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 150 + GameView.loopTick, this.originY + 175, 0);
                this.drawBlinkMarker(170, 153, this.graphics);
                break;
            case 71:
                labelIndex = 6;
                // Moves diagonally, with x growing and y shrinking by the same tick, yet uses the
                // y-shrinking frames.
                this.graphics.drawImage(GameView.effectImages[3 + GameView.loopTick % 3], this.originX + 170 + GameView.loopTick, this.originY + 150 - GameView.loopTick, 0);
                this.drawBlinkMarker(195, 95, this.graphics);
                break;
            case 76:
            case 81:
                labelIndex = 7;
                // Both stages leave the sprite still, with no loopTick offset, but the frame still
                // cycles through 6 to 8 by loopTick % 3.
                this.graphics.drawImage(GameView.effectImages[6 + GameView.loopTick % 3], this.originX + 170, this.originY + 115, 0);
                this.drawBlinkMarker(195, 95, this.graphics);
                break;
            case 86:
                labelIndex = 8;
                this.graphics.drawImage(GameView.effectImages[9 + GameView.loopTick % 3], this.originX + 120 - GameView.loopTick, this.originY + 105, 0);
                this.drawBlinkMarker(100, 83, this.graphics);
                break;
            case 91:
                labelIndex = 8;
                this.graphics.drawImage(GameView.effectImages[9 + GameView.loopTick % 3], this.originX + 100 - GameView.loopTick, this.originY + 105, 0);
                this.drawBlinkMarker(80, 83, this.graphics);
                break;
            case 96:
                labelIndex = 8;
                this.graphics.drawImage(GameView.effectImages[9 + GameView.loopTick % 3], this.originX + 80 - GameView.loopTick, this.originY + 95, 0);
                this.drawBlinkMarker(60, 63, this.graphics);
        }

        this.graphics.setColor(16777215);
        // Anchor 17 is HCENTER | TOP. Because + binds tighter than >>, x is (originX + 240) / 2,
        // which is 120 by default, so the label is centered across the 240-pixel width.
        this.graphics.drawString(this.labels[labelIndex], this.originX + 240 >> 1, this.originY + 10, 17);
        // Once the tick passes 20, the sequence ends. It sets state to 9, rewinds the tick for the
        // next use and stops the music. The frame already drawn this call still used the old tick.
        if (GameView.loopTick > 20) {
            GameView.state = 9;
            GameView.loopTick = 0;
            MusicPlayer.getInstance().stop();
        }

    }

    // Draws the marker only during the first half of each 4-tick cycle, making it blink
    private void drawBlinkMarker(int x, int y, Graphics g) {
        // Shows the marker on ticks 0 and 1, hides it on 2 and 3, shows it on 4 and 5, and so on.
        if (GameView.loopTick % 4 < 2) {
            g.drawImage(GameView.arrowImages[4], this.originX + x, this.originY + y, 0);
        }

    }

    /**
     * Sets every entry of effectImages, characterImages and arrowImages to null, so the images can
     * be collected. itemImages is left as it is, and the array lengths do not change.
     */
    public final void unloadImages() {
        for (int i = 0; i < GameView.effectImages.length; ++i) {
            GameView.effectImages[i] = null;
        }

        for (int i = 0; i < GameView.characterImages.length; ++i) {
            GameView.characterImages[i] = null;
        }

        for (int i = 0; i < GameView.arrowImages.length; ++i) {
            GameView.arrowImages[i] = null;
        }

        // Only a request that the VM collect garbage; nothing here waits for the memory to be
        // freed.
        System.gc();
    }
}
