import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the jadeKid MIDlet headless in MicroEmulator, as the README's Headless command does but
 * with the file record store, sends it phone key codes and reads the game's fields. Each start
 * loads the game's classes afresh (MicroEmulator's MIDlet class loader), so a second start is a
 * restart of the program that only keeps what the record store holds.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7,
            CLEAR = -8, STAR = '*', POUND = '#';
    private static final File HOME = new File("target/phone-home").getAbsoluteFile();

    /** A fresh program with an empty record store. */
    static Phone start() throws Exception {
        deleteTree(new File(HOME, ".microemulator"));
        return restart();
    }

    /** Starts the program again; the record store is kept. */
    static Phone restart() throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", HOME.getPath());
        Headless.main(new String[] {"--rms", "file", "jadeKid"});
        Phone phone = new Phone();
        phone.waitFor("the splash", () -> phone.currentName().equals("SplashScreen")
                || phone.currentName().equals("GameCanvas"), 5000);
        return phone;
    }

    /** A program started over the given saved game (see save). */
    static Phone startSaved(int stage, int score, int hints, int coins, int bestStage) throws Exception {
        start();
        save(stage, score, hints, coins, bestStage);
        return restart();
    }

    /** Writes the 12-byte saved game the way GameView.saveProgress lays it out. */
    static void save(int stage, int score, int hints, int coins, int bestStage) throws Exception {
        RecordStore store = RecordStore.openRecordStore("eggbreak", true);
        byte[] data = {(byte) stage, (byte) (score / 10000), (byte) (score / 100 % 100), (byte) (score % 100),
                (byte) hints, (byte) coins, 0, 0, 2, 1, (byte) bestStage, 3};
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    Displayable current() {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return access == null ? null : access.getCurrent();
    }

    String currentName() {
        Displayable d = current();
        return d == null ? "" : d.getClass().getName();
    }

    void key(int code) throws InterruptedException {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        access.keyPressed(code);
        access.keyReleased(code);
        Thread.sleep(150);
    }

    void keys(String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            key(c);
        }
    }

    /** Passes the splash and the second splash, and waits for the title menu. */
    Phone toTitle() throws Exception {
        waitFor("the game canvas", () -> currentName().equals("GameCanvas"), 5000);
        waitFor("the title", () -> {
            if (screen() == 0) {
                key(FIRE);
            }
            return screen() == 2;
        }, 10000);
        return this;
    }

    /** From the title: start menu, stage select, the saved stage, its start panel and play. */
    Phone playSavedStage() throws Exception {
        toTitle();
        keys("1");
        waitFor("start menu 16", () -> screen() == 16, 2000);
        keys("2");
        waitFor("stage select", () -> screen() == 18, 2000);
        key(FIRE);
        waitFor("the stage-start panel", () -> num("state") == 3 && num("subState") == 101, 2000);
        key(FIRE);
        waitFor("play", () -> num("state") == 7, 5000);
        return this;
    }

    /** Turns to the target right of the start, breaks it, and walks into the exit behind it. */
    Phone clearStage() throws Exception {
        breakTarget("65", 0);
        keys("5");
        waitFor("the stage-clear panel", () -> num("subState") == 103, 2000);
        return this;
    }

    /** A new game from the title, through the intro, the dialogue and the stage-0 tutorial to stage 1's play. */
    Phone newGameToStageOne() throws Exception {
        toTitle();
        keys("11#");
        waitFor("the dialogue", () -> num("GameScreen", "mode") == 2, 2000);
        keys("#");
        key(FIRE);
        waitFor("the tutorial", () -> num("state") == 7, 5000);
        while (num("tutorialPage") < 9) {
            key(FIRE);
        }
        breakTarget("65", 1);
        while (num("tutorialPage") < 13) {
            key(FIRE);
        }
        for (int step = 0; step < 2; step++) {
            keys("6");
            waitFor("the step", () -> num("BoardScreen", "phase") == 1, 2000);
        }
        breakTarget("85", 0);
        while (num("tutorialPage") < 16) {
            key(FIRE);
        }
        keys("5");
        waitFor("the tutorial's clear", () -> num("subState") == 103 && num("stepCount") > 7, 5000);
        while (num("GameView", "stage") == 0) {
            key(FIRE);
        }
        waitFor("stage 1's start panel", () -> num("subState") == 101, 5000);
        key(FIRE);
        waitFor("play", () -> num("state") == 7, 5000);
        return this;
    }

    void breakTarget(String turnAndAct, int left) throws Exception {
        keys(turnAndAct);
        waitFor("the break and its slide", () -> num("count") == left && num("BoardScreen", "phase") == 1
                && num("sliding") == 0, 5000);
    }

    /** From the saved stage before a map screen: plays it, clears it and opens the map (state 8). */
    Phone toMap() throws Exception {
        playSavedStage().clearStage();
        waitFor("the clear panel to take a key", () -> num("stepCount") > 7, 3000);
        keys("5");
        waitFor("the map screen", () -> num("state") == 8, 2000);
        return this;
    }

    /** From a saved game at stage - 1: its clear, the map skipped with '#', and the minigame's title. */
    static Phone minigame(int stage, int state) throws Exception {
        Phone phone = startSaved(stage - 1, 1000, 2, 3, stage - 1).toMap();
        phone.keys("#");
        phone.waitFor("the minigame", () -> phone.num("state") == state, 2000);
        return phone;
    }

    int tileAt(int x, int y) throws Exception {
        return ((byte[][]) get("GameView", "tileMap"))[y][x];
    }

    /** A field of an object the game holds, such as a minigame. */
    static int num(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(o);
        return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : ((Number) v).intValue();
    }

    int screen() throws Exception {
        return num("GameScreen", "screen");
    }

    String midlet() {
        return MIDletBridge.getCurrentMIDlet().getClass().getName();
    }

    /** A field of the game canvas or a static of GameView, BoardScreen or GameScreen. */
    Object get(String cls, String name) throws Exception {
        Displayable canvas = current();
        Class<?> c = canvas.getClass().getClassLoader().loadClass(cls);
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : canvas);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(cls + "." + name);
    }

    Object get(String name) throws Exception {
        return get("GameCanvas", name);
    }

    int num(String cls, String name) throws Exception {
        Object v = get(cls, name);
        return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : ((Number) v).intValue();
    }

    int num(String name) throws Exception {
        return num("GameCanvas", name);
    }

    Object call(String name) throws Exception {
        Method m = current().getClass().getClassLoader().loadClass("GameView").getDeclaredMethod(name);
        return m.invoke(current());
    }

    interface Check {
        boolean holds() throws Exception;
    }

    void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + num("state") + ", subState "
                        + num("subState") + ", screen " + screen() + ", tutorialPage " + num("tutorialPage") + ", count " + num("count")
                        + ", phase " + num("BoardScreen", "phase") + ", kid " + num("GameView", "cursorX2") + ","
                        + num("GameView", "cursorY") + ")");
            }
            Thread.sleep(20);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
