import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The effects of the tiles the kid acts on, and the view keys, on boards set up in play. */
public class BoardRulesTest {
    private static Phone play(int stage) throws Exception {
        return Phone.startSaved(stage, 0, 2, 3, stage).playSavedStage();
    }

    private static void act(Phone phone) throws Exception {
        phone.keys("65");                       // face right, act on the tile there
        phone.waitFor("the effect to end", () -> phone.num("BoardScreen", "phase") == 1, 5000);
    }

    @Test
    public void aTeleportCarriesTheKidToTheOtherTeleportOfItsQuadrant() throws Exception {
        Phone phone = play(1);
        phone.tile(1, 0, 13);
        phone.tile(5, 6, 13);
        act(phone);
        assertEquals(5, phone.num("GameView", "cursorX2"));
        assertEquals(6, phone.num("GameView", "cursorY"));
    }

    @Test
    public void aConveyorCarriesTheKidToItsEnd() throws Exception {
        Phone phone = play(1);
        phone.tile(1, 0, 16);                   // two cells moving right
        phone.tile(2, 0, 16);
        phone.tile(3, 0, 0);
        act(phone);
        assertEquals(3, phone.num("GameView", "cursorX2"));
        assertEquals(0, phone.num("GameView", "cursorY"));
    }

    @Test
    public void theHammerBreaksTheWallsAroundTheCellAhead() throws Exception {
        Phone phone = play(1);
        phone.tile(1, 0, 29);
        phone.tile(2, 0, 10);
        phone.tile(1, 1, 10);
        phone.tile(3, 0, 10);
        act(phone);
        assertEquals(0, phone.tileAt(1, 0));
        assertEquals(0, phone.tileAt(2, 0));
        assertEquals(0, phone.tileAt(1, 1));
        assertEquals(10, phone.tileAt(3, 0));   // two cells ahead is out of reach
        assertEquals(0, phone.num("GameView", "cursorX2"));
    }

    @Test
    public void aSwitchTileOnATwoLayerStageTakesTheKidToTheOtherLayer() throws Exception {
        Phone phone = play(18);
        ((byte[][]) phone.get("GameView", "mForeTiles"))[8][5] = 7;   // a target on the second layer
        phone.keys("0");                        // looking at the other layer hides the kid
        assertEquals(2, phone.num("GameView", "blockedValue"));
        assertEquals(7, phone.tileAt(5, 0));
        phone.keys("0");
        assertEquals(1, phone.num("GameView", "blockedValue"));
        phone.tile(1, 0, 11);
        act(phone);
        assertEquals(2, phone.num("GameView", "blockedValue"));
        assertEquals(2, phone.num("GameView", "lockedTile"));
        assertEquals(7, phone.tileAt(5, 0));
        assertEquals(1, phone.num("GameView", "cursorX2"));
    }

    @Test
    public void viewKeysShowTheQuadrantsTheStageHas() throws Exception {
        Phone phone = play(60);
        phone.keys("3");
        assertEquals(3, phone.num("GameView", "quadrant"));
        assertEquals(8, phone.num("GameView", "offsetCol"));
        phone.keys("9");
        assertEquals(4, phone.num("GameView", "quadrant"));
        assertEquals(8, phone.num("GameView", "offsetRow"));
        phone.keys("7");                        // bottom-left opens only after stage 71
        assertEquals(4, phone.num("GameView", "quadrant"));
        phone.keys("1");
        assertEquals(1, phone.num("GameView", "quadrant"));
        assertEquals(0, phone.num("GameView", "offsetCol"));
        assertEquals(0, phone.num("GameView", "offsetRow"));
    }

    @Test
    public void aPickupUnderTheKidIsCollected() throws Exception {
        Phone phone = play(1);
        phone.tile(0, 1, 3);                    // a kind-3 target puts an item three cells on
        phone.keys("85");
        phone.waitFor("the break and its slide", () -> phone.num("count") == 0
                && phone.num("BoardScreen", "phase") == 1 && phone.num("hintShown") == 0, 5000);
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        for (int step = 0; step < 2; step++) {
            phone.keys("8");
            phone.waitFor("the step", () -> phone.num("BoardScreen", "phase") == 1, 2000);
        }
        phone.waitFor("the pickup", () -> phone.num("GameView", "menuState") == 5, 10000);
        int kind = phone.num("tipIndex");
        assertTrue(kind >= 0 && kind <= 10);
        // Kinds 6 (which stops the kid) and 8 act wherever the kid stands; the others only
        // under the kid.
        if (kind != 6 && kind != 8) {
            assertEquals(3, phone.num("GameView", "cursorY"));
        }
        int[] points = {0, 0, 0, 100, 300, 500};
        assertEquals(score + (kind < 6 ? points[kind] : 0), phone.num("GameView", "score"));
        assertEquals(coins + (kind == 7 ? 1 : 0), phone.num("GameView", "coins"));
    }

    @Test
    public void runningOutOfTimeOffersARetryThatCostsACoin() throws Exception {
        Phone phone = play(1);
        phone.waitFor("the time-out", () -> phone.num("offset") == 104, 40000);
        assertEquals(1, phone.num("frameCount"));   // the retry row is highlighted
        phone.keys("2");
        assertEquals(108, phone.num("offset"));
        assertEquals(2, phone.num("GameView", "coins"));
        phone.waitFor("play again", () -> phone.num("seed") == 7, 5000);
        assertEquals(30, phone.num("GameView", "totalHints"));
        assertEquals(1, phone.num("count"));
    }
}
