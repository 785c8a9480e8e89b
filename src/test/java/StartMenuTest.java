/*
 * Drives the title's first entry into the start menus and checks where each choice leads. With no
 * save it goes through the intro and the stage 0 dialogue into play. With a save it either
 * continues, leaving 2 coins, or starts over after a confirmation screen. The stage select keeps
 * its stage between 0 and the best stage saved.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartMenuTest {
    @Test
    public void aNewGameRunsTheIntroIntoTheStageZeroDialogue() throws Exception {
        Phone phone = Phone.start().toTitle();
        phone.keys("1");
        assertEquals(15, phone.screen());       // no save: new game first
        phone.keys("2");                        // continue, with nothing saved, offers a new game
        assertEquals(13, phone.screen());
        phone.keys("1");
        // Choosing a new game puts the canvas in state 6 with GameScreen mode 1, the intro, and a
        // fresh coin count of 50.
        assertEquals(6, phone.num("state"));
        assertEquals(1, phone.num("GameScreen", "mode"));
        assertEquals(50, phone.num("GameView", "coins"));
        phone.keys("#");                        // skips the intro scroll
        assertEquals(2, phone.num("GameScreen", "mode"));
        assertEquals(2, phone.num("count"));    // stage 0 is loaded
        // Each FIRE turns one dialogue page; after 13 presses the timer shows the last page, and
        // one more press leaves the dialogue for play, state 3 with subState 101.
        for (int page = 0; page < 13; page++) {
            phone.key(Phone.FIRE);
        }
        assertEquals(13, phone.num("GameScreen", "timer"));  // the last of the stage 0 pages
        phone.key(Phone.FIRE);
        assertEquals(3, phone.num("state"));
        assertEquals(101, phone.num("subState"));
    }

    @Test
    public void continuingASaveCostsOneCoinAndAskedNewGameStartsOver() throws Exception {
        Phone phone = Phone.startSaved(4, 0, 2, 3, 4).toTitle();
        phone.keys("1");
        assertEquals(16, phone.screen());       // a save exists
        phone.keys("1");
        assertEquals(20, phone.screen());
        phone.key(Phone.FIRE);
        assertEquals(3, phone.num("state"));
        assertEquals(4, phone.num("GameView", "stage"));
        assertEquals(2, phone.num("GameView", "coins"));

        // A fresh run reaches the title menu again, this time with a save present, so key 3 hits
        // the confirmation path.
        Phone again = Phone.restart().toTitle();
        again.keys("1");
        again.keys("3");                        // new game over a save asks first
        assertEquals(12, again.screen());
        again.keys("1");
        // Confirming on screen 12 resets the stage to 0 and opens the intro in mode 1, the same as
        // a new game with no save.
        assertEquals(0, again.num("GameView", "stage"));
        assertEquals(1, again.num("GameScreen", "mode"));
    }

    @Test
    public void stageSelectKeepsTheStageWithinTheBestStageReached() throws Exception {
        Phone phone = Phone.startSaved(4, 0, 2, 3, 12).toTitle();
        phone.keys("12");
        assertEquals(18, phone.screen());
        // The stage stops at 12, the best stage reached, instead of passing it.
        phone.key(Phone.UP);                    // +10 would pass the best stage
        assertEquals(12, phone.num("GameView", "stage"));
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        // Two DOWN presses take the stage to 0, which is the lowest it can go; RIGHT then raises
        // it by one.
        assertEquals(0, phone.num("GameView", "stage"));
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertEquals(1, phone.num("GameView", "stage"));
        assertEquals(101, phone.num("subState"));
    }
}
