/*
 * Holds the game's shared state in static fields and loads its resources: digit and menu images at
 * construction, per-level tile grids and hint coordinates from jar resources, and progress kept in
 * a 12-byte record of the "eggbreak" record store. setGridSize must run after stage changes and
 * before loadStage, because loadStage reads tileRow and tileCol to size its scan and to index the
 * stage bytes. loadStage then calls loadHintTable for the same stage. saveProgress and
 * loadProgress share the rs handle and the isOpenedStore flag with openStore and closeStore, while
 * drawNumber and drawSmallNumber draw right-aligned integers from two digit image sets.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameView extends Canvas {
  public GameView() {
    screen = null;
    sayList = new String[20];
    sayList[0] = "\u8fd9\u6837\u5c31\u60f3";
    sayList[1] = "\u6293\u4f4f\u6211\u4e86?";
    sayList[2] = "\u5b9e\u529b\u4e0d\u8db3\u561b";
    sayList[3] = "\u5567\u5567";
    sayList[4] = "\u7d2f\u7684\u8bdd";
    sayList[5] = "\u8981\u6211\u5e2e\u4f60\u5417?";
    sayList[6] = "\u65f6\u95f4";
    sayList[7] = "\u4e0d\u592a\u591f\u5427?";
    sayList[8] = "\u8fd8\u8981\u518d";
    sayList[9] = "\u591a\u559d\u70b9\u725b\u5976";
    sayList[10] = "\u6211\u8d70\u4e86";
    sayList[11] = "\u4e0b\u6b21\u89c1";
    sayList[12] = "\u8981\u56de\u5bb6";
    sayList[13] = "\u5feb\u70b9\u513f";
    sayList[14] = "\u518d\u8fd9\u6837\u4e0b\u53bb";
    sayList[15] = "\u8981\u71ac\u591c\u4e86";
    sayList[16] = "\u641e\u7b11\u5462\u5417?";
    sayList[17] = "\u5f00\u73a9\u7b11\u5462\u5427?";
    sayList[18] = "\u6211\u5b9e\u5728\u662f";
    sayList[19] = "\u770b\u4e0d\u4e0b\u53bb\u4e86";
    hintMsg = new String[10];
    hintMsg[0] = "\u53ef\u60dc\u5427? \u6309#\u952e";
    hintMsg[1] = "\u4f7f\u7528\u786c\u5e01";
    hintMsg[2] = "\u6309#\u952e";
    hintMsg[3] = "\u7528\u786c\u5e01\u6765\u91cd\u65b0\u5f00\u59cb";
    hintMsg[4] = "\u89c9\u5f97\u53ef\u60dc\u7684\u8bdd\u6309#\u952e";
    hintMsg[5] = "\u7528\u786c\u5e01\u77e5\u9053\u5427\uff1f\u91cd\u6765\uff01";
    hintMsg[6] = "\u7b97\u4e86\u5427\uff0c\u786c\u5e01";
    hintMsg[7] = "\u602a\u53ef\u60dc\u7684!";
    hintMsg[8] = "\u6309#\u952e\u4f7f\u7528\u786c\u5e01";
    hintMsg[9] = "\u54ce\uff0c\u7b97\u4e86\uff0c\u53cd\u6b63...";
    stageMap = new byte[] {
        2, 3, 4, 7, 6, 5, 6, 9, 8, 6, 
        5, 4, 11, 8, 8, 6, 8, 10, 9, 11, 
        15, 14, 16, 19, 15, 21, 19, 10, 18, 17,
        22, 24, 20, 21, 20, 20, 19, 20, 16, 5, 
        16, 13, 7, 15, 14, 7, 7, 17, 7, 15, 
        14, 7, 19, 18, 5, 6, 9, 12, 19, 23,
        24, 24, 25, 9, 7, 9, 19, 18, 16, 12, 
        19, 27, 7, 17, 19, 28, 30, 27, 28, 29,
        27, 5, 13, 16, 26, 32, 31, 28, 28, 30, 
        21, 24, 29, 26, 28, 28, 34, 28, 28, 33
    };
    // Filled by loadHintTable with 40 pairs: column 0 comes from the first 40 bytes of the hint
    // file and column 1 from the next 40.
    cellCoords = new byte[40][2];
    tipMsg = new String[7];
    tipMsg[0] = "\u597d\u50cf\u4e0d\u5bf9\u54e6...";
    tipMsg[1] = "\u4e0d\u592a\u6e05\u695a\uff0c\u6709\u70b9\u513f\u6df7\u6dc6 ^^;;;";
    tipMsg[2] = "\u6211\u4e5f\u4e0d\u662f\u4ec0\u4e48\u90fd\u77e5\u9053!";
    tipMsg[3] = "\u4e0d\u80fd\u91cd\u65b0\u5f00\u59cb\u5417?";
    tipMsg[4] = "\u73b0\u5728\u5f00\u59cb\u6ca1\u6709\u63d0\u793a...\u4e0d\u597d\u610f\u601d";
    tipMsg[5] = "\u6ca1\u6709\u63d0\u793a\u9053\u5177--;";
    tipMsg[6] = "\u5f53\u524d\u5206\u6570\u4e0d\u80fd\u67e5\u770b\u63d0\u793a.";
    // Starting coin count; loadProgress replaces it whenever a saved record exists.
    coins = 1;
    rewardTexts = new String[] {
        "+10\u79d2", "+30\u79d2", "+60\u79d2", "+100\u5206", "+300\u5206", "+500\u5206",
        "\u5443, \u600e\u4e48\u4e86?", "\u54e6, \u662f\u786c\u5e01!", "\u5443, \u5f00\u706f!", "\u54e6, \u63d0\u793a!",
        "\u54e6, \u9524\u5b50!"
    };
    targetx = 0;
    targety = 0;
    // All image loads share one try, so the first resource that fails to load ends the block and
    // every image after it stays null.
    try {
      // intro images with these indices do not exist
      for(int i = 0; i < introImages.length; i++) {
        if(i != 15 && i != 21 && i != 22 && i != 23 && i != 24 && i != 27 && i != 28 && i != 29)
          introImages[i] = Image.createImage(new StringBuffer().append("/intro").append(i).append(".png").toString());
      }

      for(int i = 0; i < buttonImages.length; i++)
        buttonImages[i] = Image.createImage(new StringBuffer().append("/menu").append(i).append(".png").toString());

      // smallNum (from /snN.png) feeds drawNumber and lsm (from /tnN.png) feeds drawSmallNumber,
      // one image per decimal digit 0 to 9.
      for(int i = 0; i < smallNum.length; i++) {
        smallNum[i] = Image.createImage(new StringBuffer().append("/sn").append(i).append(".png").toString());
        lsm[i] = Image.createImage(new StringBuffer().append("/tn").append(i).append(".png").toString());
      }

    }
    catch(IOException ioexception) { }
    cellWidth = 20;
    cellHeight = 20;
    setFullScreenMode(true);
  }

  /**
   * Right-aligns the number so its last digit starts at x: for 345 with spacing 8 and x 100, x
   * becomes 84 and the digits land at 84, 92 and 100. Each character indexes smallNum through
   * Character.digit, so value must be non-negative. The loop counter is the shared static t, so
   * this must not be called from inside a loop that runs on t.
   */
  public static void drawNumber(Graphics g, int value, int x, int y, int spacing) {
    String s = String.valueOf(value);
    int length = s.length();
    char digits[] = s.toCharArray();
    if(length > 1)
      x -= (length - 1) * spacing;
    for(t = 0; t < length; t++) {
      int digit = Character.digit(digits[t], 10);
      g.drawImage(smallNum[digit], x + t * spacing, y, 0);
    }

  }

  /**
   * Uses the same right alignment as drawNumber, but with the lsm images and a fixed 12-pixel
   * step: 345 at x 100 draws its digits at 76, 88 and 100.
   */
  public static void drawSmallNumber(Graphics g, int value, int x, int y, int spacing) {
    String s = String.valueOf(value);
    int length = s.length();
    char digits[] = s.toCharArray();
    if(length > 1)
      x -= (length - 1) * 12;
    for(t = 0; t < length; t++) {
      int digit = Character.digit(digits[t], 10);
      g.drawImage(lsm[digit], x + t * 12, y, 0);
    }

  }

  /**
   * Opens the named store, creating it if it is absent. The handle is kept in rs and isOpenedStore
   * is set, so saveProgress knows to close it. Returns false on any failure.
   */
  public final boolean openStore(String s) {
    try {
      rs = RecordStore.openRecordStore(s, true);
      isOpenedStore = true;
      return true;
    }
    catch(Exception exception) {
      return false;
    }
  }

  /**
   * True when the store holds a record whose stage is not 0, the same test the title menu makes
   * with loadProgress. Unlike openStore, this never creates the store.
   */
  public final boolean hasSaveData(String s) {
    try {
      RecordStore store = RecordStore.openRecordStore(s, false);
      boolean saved = store.getNumRecords() > 0 && store.getRecord(1)[0] != 0;
      store.closeRecordStore();
      return saved;
    }
    catch(Exception exception) {
      return false;
    }
  }

  /**
   * Clears isOpenedStore only when the close succeeds; if the close fails, the flag keeps its
   * value.
   */
  private void closeStore() {
    try {
      rs.closeRecordStore();
      isOpenedStore = false;
      return;
    }
    catch(Exception exception) {
      return;
    }
  }

  // Record layout: level, score split in base-100 digits, hint, coins, music, flags, max level, volume
  public final void saveProgress() {
    byte data[] = new byte[12];
    data[0] = stage;
    // The score is stored as three base-100 digits, each clamped to fit a byte. For 12345, i is
    // 123, data[3] is 45, data[1] is 1 and data[2] is 23, which loadProgress rebuilds as 1*10000 +
    // 23*100 + 45.
    int i = score / 100;
    data[3] = (byte)(score - i * 100) >= 0 ? (byte)(score - i * 100) : 0;
    // With data[1] and data[2] capped at 127, the largest score that survives a save and load is
    // 127*10000 + 127*100 + 99 = 1,282,799.
    data[1] = i / 100 > 0x7f ? (byte)0x7f : (byte)(i / 100);
    data[2] = (i - data[1] * 100) > 0x7f ? 0x7f : (byte)(i - data[1] * 100) >= 0 ? (byte)(i - data[1] * 100) : 0;
    data[4] = hints;
    data[5] = coins;
    data[6] = musicMode;
    // Both booleans are written as 0 when true (isNormalType here, continuousMove two lines down),
    // matching the == 0 tests in loadProgress.
    data[7] = isNormalType ? (byte)0 : (byte)1;
    data[8] = difficulty;
    data[9] = !continuousMove ? (byte)1 : (byte)0;
    // Stores the higher of stage and bestStage, so the best level reached is never lowered.
    data[10] = stage <= bestStage ? bestStage : stage;
    data[11] = volume;
    // The first save adds record 1; later saves overwrite record 1 in place.
    if(openStore("eggbreak")) {
      try {
        if(rs.getNumRecords() == 0)
          rs.addRecord(data, 0, data.length);
        else
          rs.setRecord(1, data, 0, data.length);
      }
      catch(Exception exception) { }
    }
    if(isOpenedStore)
      closeStore();
  }

  /**
   * Returns stage. If the store holds no record yet, the current in-memory values are saved as the
   * first record.
   */
  public final byte loadProgress() {
    try {
      openStore("eggbreak");
      if(rs.getNumRecords() == 0)
        saveProgress();
      else {
        byte data[] = rs.getRecord(1);
        // Stored values above 99 are clamped to 99 for stage and bestStage.
        stage = data[0];
        if(stage >= 100)
          stage = 99;
        score = data[1] * 10000 + data[2] * 100 + data[3];
        hints = data[4];
        coins = data[5];
        musicMode = data[6];
        isNormalType = data[7] == 0;
        difficulty = data[8];
        continuousMove = data[9] == 0;
        bestStage = data[10];
        if(bestStage >= 100)
          bestStage = 99;
        volume = data[11];
        // With isCheat set on the MIDlet, hints, coins and bestStage are forced to 99 after each
        // load. The stored record keeps its old values until the next saveProgress.
        if(jadeKid.isCheat) {
          hints = 99;
          coins = 99;
          bestStage = 99;
        }
      }
      // A first-time saveProgress opens and closes the store once more, so the open above is still
      // held here.
      closeStore();
    }
    catch(Exception exception) {}
    // Returns the in-memory stage even when the store could not be read, so a failed load yields
    // the current value.
    return stage;
  }

  /**
   * tileRow and tileCol must already match stage (see setGridSize) because they set the read size
   * and the data index. The quadrant is reset to 1 and only changes when a special tile is found
   * on a level above 35.
   */
  public final void loadStage(String s) {
    quadrant = 1;
    offsetCol = 0;
    offsetRow = 0;
    if(stage == 0)
      totalScore = 0;
    // count is rebuilt from zero on every load; for stages 18 to 35 it sums matches from both
    // layers.
    count = 0;
    // Stages 18 to 35 carry two 8x8 layers in one file: bytes 0 to 63 fill tileMap rows 0 to 7,
    // and bytes 64 to 127 fill mForeTiles rows 8 to 15.
    if(stage > 17 && stage <= 35) {
      byte data[] = new byte[2];
      try {
        Class cls = getClass();
        InputStream inputstream = cls.getResourceAsStream(s);
        // The whole resource is read, using available() as its length. The file must hold at least
        // tileRow*tileCol bytes, or twice that for the layered stages, or the scan indexes past
        // the array.
        data = new byte[inputstream.available()];
        inputstream.read(data);
        inputstream.close();
      }
      catch(IOException ioexception) { }
      for(t = 0; t < tileRow; t++) {
        for(t1 = 0; t1 < tileCol; t1++) {
          tileMap[t][t1] = 0;
          // The last matching tile in scan order sets cursorY and cursorX2.
          if(data[t * tileCol + t1] == 30 || data[t * tileCol + t1] == 65 || data[t * tileCol + t1] == 100) {
            cursorX2 = t1;
            cursorY = t;
            tileMap[t][t1] = data[t * tileCol + t1];
          } else
            if(data[t * tileCol + t1] == 31 || data[t * tileCol + t1] == 66 || data[t * tileCol + t1] == 101)
              tileMap[t][t1] = data[t * tileCol + t1];
            else {
              tileMap[t][t1] = data[t * tileCol + t1];
              // Counts tiles in seven nine-value bands spaced 35 apart: 1–9, 36–44, 71–79 and
              // 106–114, then 141–149, 176–184 and 211–219, which as signed bytes read -115..-107,
              // -80..-72 and -45..-37.
              if(tileMap[t][t1] >= 1 && tileMap[t][t1] <= 9 || tileMap[t][t1] >= 36 && tileMap[t][t1] <= 44 || tileMap[t][t1] >= 71 && tileMap[t][t1] <= 79 || tileMap[t][t1] >= 106 && tileMap[t][t1] <= 114 || tileMap[t][t1] >= -115 && tileMap[t][t1] <= -107 || tileMap[t][t1] >= -80 && tileMap[t][t1] <= -72 || tileMap[t][t1] >= -45 && tileMap[t][t1] <= -37)
                count++;
            }
        }

      }

      // the second half of the stage data holds the foreground layer
      for(t = 8; t < tileRow << 1; t++) {
        for(t1 = 0; t1 < tileCol; t1++) {
          // Because the index is t*tileCol with t starting at 8, file bytes 64 to 127 land in
          // mForeTiles rows 8 to 15. Rows 0 to 7 of mForeTiles are not written here.
          mForeTiles[t][t1] = 0;
          if(data[t * tileCol + t1] == 30 || data[t * tileCol + t1] == 65 || data[t * tileCol + t1] == 100) {
            cursorX2 = t1;
            // cursorY here is 8 or more, because foreground rows start at 8.
            cursorY = t;
            mForeTiles[t][t1] = data[t * tileCol + t1];
          } else
            if(data[t * tileCol + t1] == 31 || data[t * tileCol + t1] == 66 || data[t * tileCol + t1] == 101)
              mForeTiles[t][t1] = data[t * tileCol + t1];
            else {
              mForeTiles[t][t1] = data[t * tileCol + t1];
              if(mForeTiles[t][t1] >= 1 && mForeTiles[t][t1] <= 9 || mForeTiles[t][t1] >= 36 && mForeTiles[t][t1] <= 44 || mForeTiles[t][t1] >= 71 && mForeTiles[t][t1] <= 79 || mForeTiles[t][t1] >= 106 && mForeTiles[t][t1] <= 114 || mForeTiles[t][t1] >= -115 && mForeTiles[t][t1] <= -107 || mForeTiles[t][t1] >= -80 && mForeTiles[t][t1] <= -72 || mForeTiles[t][t1] >= -45 && mForeTiles[t][t1] <= -37)
                count++;
            }
        }

      }

    } else {
      // Stages 0 to 17 and 36 and up load a single layer of tileRow*tileCol bytes: 64, 128 or 256,
      // depending on setGridSize.
      byte data[] = new byte[2];
      try {
        Class cls = getClass();
        InputStream inputstream = cls.getResourceAsStream(s);
        data = new byte[inputstream.available()];
        inputstream.read(data);
        inputstream.close();
      }
      catch(IOException ioexception) { }
      for(t = 0; t < tileRow; t++) {
        for(t1 = 0; t1 < tileCol; t1++) {
          tileMap[t][t1] = 0;
          if(data[t * tileCol + t1] == 30 || data[t * tileCol + t1] == 65 || data[t * tileCol + t1] == 100) {
            cursorX2 = t1;
            cursorY = t;
            tileMap[t][t1] = data[t * tileCol + t1];
            // on large stages, pick the 8x8 quadrant holding the special tile
            if(stage > 35)
              if(t < 8) {
                if(t1 < 8) {
                  quadrant = 1;
                  offsetCol = 0;
                  offsetRow = 0;
                } else {
                  quadrant = 3;
                  offsetCol = 8;
                  offsetRow = 0;
                }
              } else
                if(t1 < 8) {
                  quadrant = 2;
                  offsetCol = 0;
                  offsetRow = 8;
                } else {
                  quadrant = 4;
                  offsetCol = 8;
                  offsetRow = 8;
                }
          } else
            if(data[t * tileCol + t1] == 31 || data[t * tileCol + t1] == 66 || data[t * tileCol + t1] == 101)
              tileMap[t][t1] = data[t * tileCol + t1];
            else {
              tileMap[t][t1] = data[t * tileCol + t1];
              if(tileMap[t][t1] >= 1 && tileMap[t][t1] <= 9 || tileMap[t][t1] >= 36 && tileMap[t][t1] <= 44 || tileMap[t][t1] >= 71 && tileMap[t][t1] <= 79 || tileMap[t][t1] >= 106 && tileMap[t][t1] <= 114 || tileMap[t][t1] >= -115 && tileMap[t][t1] <= -107 || tileMap[t][t1] >= -80 && tileMap[t][t1] <= -72 || tileMap[t][t1] >= -45 && tileMap[t][t1] <= -37)
                count++;
            }
        }

      }

    }
    // The hint table is loaded after the tiles for every level, from the file named by stage.
    loadHintTable(new StringBuffer().append("/hintdata").append(stage).append(".dat").toString());
    // On stages 54 to 71 the lower-left 8x8 block (rows 8–15, columns 0–7) is overwritten with 10
    // after count was taken, so count still includes any matching tiles that were there.
    if(stage > 53 && stage < 72) {
      for(int row = 0; row < 8; row++) {
        for(int col = 0; col < 8; col++)
          tileMap[row + 8][col] = 10;

      }

    }
  }

  /**
   * Level bands: up to 17 is 8x8, 18–35 is 8x8 plus a foreground layer, 36–53 is 16x8, and 54 and
   * up is 16x16. The 16x16 size is the most that tileMap holds.
   */
  public static void setGridSize() {
    if(stage <= 17) {
      tileCol = 8;
      tileRow = 8;
    } else
      if(stage <= 35) {
        tileCol = 8;
        tileRow = 8;
        // blockedValue is set only in this band; the other bands leave its previous value, which
        // starts at 1.
        blockedValue = 1;
      } else
        if(stage <= 53) {
          tileCol = 16;
          tileRow = 8;
        } else {
          tileCol = 16;
          tileRow = 16;
        }
  }

  public void paint(Graphics g) {
  }

  /**
   * Plays only when musicMode is 0.
   */
  public static void playSound(String s) {
    // s names a MIDI resource at the jar root, so "win" plays /win.mid. Any musicMode other than 0
    // or 1 silences both playSound and loopSound.
    if(musicMode == 0)
      MusicPlayer.getInstance().play(new StringBuffer().append("/").append(s).append(".mid").toString(), false);
  }

  /**
   * Loops only when musicMode is 1.
   */
  public static void loopSound(String s) {
    if(musicMode == 1)
      MusicPlayer.getInstance().play(new StringBuffer().append("/").append(s).append(".mid").toString(), true);
  }

  // hint file: 40 first values followed by 40 second values
  private void loadHintTable(String s) {
    byte data[] = new byte[2];
    try {
      Class cls = getClass();
      InputStream inputstream = cls.getResourceAsStream(s);
      data = new byte[inputstream.available()];
      inputstream.read(data);
      inputstream.close();
    }
    catch(IOException ioexception) { }
    // Needs at least 80 bytes: byte i goes to cellCoords[i][0] and byte i + 40 to
    // cellCoords[i][1], so bytes 0 and 40 form pair 0.
    for(int i = 0; i < 40; i++) {
      cellCoords[i][0] = data[i];
      cellCoords[i][1] = data[i + 40];
    }

  }

  public static void releaseImages() {
    // Drops all 30 intro images and asks the VM to collect; the other image arrays are kept.
    for(int i = 0; i < 30; i++)
      introImages[i] = null;

    System.gc();
  }

  static byte t;
  static byte t1;
  static int score = 0;
  static short countdown = 400;
  static int[] delays = {
    250, 200, 125
  };
  static short chengjiuFlag = 0;
  static short superFlag = 0;
  static short hintnum = 0;
  static int elapsed = 0;
  static int towardGoalCount = 0;
  static byte count = 0;
  /**
   * Column and row of the last 30, 65 or 100 tile found by loadStage; they keep their old values
   * when a stage has no such tile.
   */
  static byte cursorX2;
  static byte cursorY;
  static byte mEggRow;
  static byte mEggCol;
  static int state;
  static int subState;
  static short life_change = 1;
  /**
   * Sized for the largest grid, 16x16. Smaller stages use only the top-left tileRow by tileCol
   * area, and loadStage does not touch the cells outside it.
   */
  static byte[][] tileMap = new byte[16][16];
  /**
   * loadStage writes only rows 8 to 15, taken from the second half of a layered stage file.
   */
  static byte[][] mForeTiles = new byte[16][8];
  static short tileWidth = 8;
  static short tileHeight = 8;
  static short tileCol;
  static short tileRow;
  static int clearedCount = 0;
  static boolean isFirstEnter = true;
  static boolean isFirstPlay = true;
  static boolean paused = false;
  /**
   * A value of 0 lets playSound play and 1 lets loopSound loop; it is saved in byte 6 of the
   * record.
   */
  static byte musicMode = 0;
  static boolean continuousMove = false;
  private static boolean isNormalType = true;
  static byte volume = 3;
  static boolean isExit = false;
  static boolean repaintAll = false;
  static boolean isRanking = false;
  static byte actionType;
  static byte menuCount = 0;
  static boolean[] tileDone = new boolean[10];
  static byte[] tileTypes = new byte[10];
  static int[] tileScores = new int[10];
  static byte[] tileCounts = new byte[10];
  static byte[] tileStates = new byte[10];
  static int slotCount = 0;
  /**
   * Ranges over 1 to 4, with offsetRow and offsetCol of 0,0 for quadrant 1, row 8 for 2, column 8
   * for 3, and both 8 for 4; set by loadStage.
   */
  static byte quadrant = 1;
  static byte offsetCol = 0;
  static byte offsetRow = 0;
  static byte curTime = 1;
  static byte animCounter = 0;
  static short FOOD_MAX = 6;
  static short curTimeUnit = 0;
  static int stepCount = 0;
  static byte waitCount = 0;
  public byte dir;
  public int anim;
  Thread thread;
  static short targetx;
  static short targety;
  static int curFrame = 0;
  static int sleepTime;
  /**
   * Current level, read by setGridSize, loadStage and the save code; loadProgress clamps it to at
   * most 99.
   */
  static byte stage = 0;
  /**
   * saveProgress writes the larger of this and stage, so the stored best level never drops.
   */
  static byte bestStage;
  static short timeup;
  static short blockedValue = 1;
  static short req_score_max = 0;
  static int loopTick;
  static byte difficulty = 1;
  public static int golad;
  Graphics screen;
  static Image introImages[] = new Image[30];
  static Image buttonImages[] = new Image[50];
  private static Image smallNum[] = new Image[10];
  private static Image lsm[] = new Image[10];
  static Image tileImages2[] = new Image[47];
  static Image iconImages[] = new Image[30];
  static Image tileImages[] = new Image[53];
  static Image bgImages[] = new Image[49];
  static Image animImages[] = new Image[10];
  static Image frameImages[] = new Image[7];
  static Image menuIcon_1[] = new Image[12];
  static Image characterImages[] = new Image[56];
  static Image arrowImages[] = new Image[9];
  static Image effectImages[] = new Image[13];
  static Image cursorImages[] = new Image[15];
  static short FOOD_MAX_CONST = 3;
  public static boolean isHorMiddle;
  public static int totalScore;
  public static int maxGolad;
  public String sayList[];
  public String hintMsg[];
  public int textPos;
  public boolean isSaying;
  public byte[] stageMap;
  public byte[] cellCoords[];
  public String tipMsg[];
  public byte selRow;
  public byte tipState;
  public int tipTimer;
  public byte cellWidth;
  public byte cellHeight;
  public boolean isCheckTips;
  public byte coinOffsetX;
  public byte slidingRate;
  public byte hints;
  public byte coins;
  public boolean isCheckCoin;
  public byte helpNum;
  public byte helpStartX;
  public byte helpBoxNum;
  public boolean isCheckHintMsg;
  public int helpX;
  public boolean isUseCoin;
  public int coinUsed;
  public byte commendNum;
  public String[] rewardTexts;
  public boolean isLoading;
  public int exitIndex;
  /**
   * Handle shared by openStore, closeStore, saveProgress and loadProgress; isOpenedStore records
   * whether closeStore still has a close to make.
   */
  private RecordStore rs;
  private boolean isOpenedStore;
  static int pending;
  static int cursorX;
  static boolean tutorialTextShown;
  static int secondsLeft;
  static int tick2;
  static byte targetX2;
  static byte targetY2;
  static byte lockedTile = 1;
  static int progress;
  static int slide;
  static int digitIndex;
  static Image itemImages[] = new Image[49];
}
