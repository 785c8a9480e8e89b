import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/**
 * The devices of the shipped stages, each played from a saved game to the stage's clear. At every
 * break the hint table must name the target about to be broken.
 */
public class BoardRulesTest {
    private static Phone play(int stage) throws Exception {
        return Phone.startSaved(stage, 0, 2, 3, stage).playSavedStage();
    }

    /** Each key turns the kid, or steps him where the cell ahead matches his own. */
    private static void walk(Phone phone, String keys) throws Exception {
        for (char key : keys.toCharArray()) {
            phone.keys(String.valueOf(key));
            phone.waitFor("the step", () -> phone.num("BoardScreen", "phase") == 1, 2000);
        }
    }

    /** Acts on the cell ahead and waits for the break, its slide or the device's effect to end. */
    private static void act(Phone phone) throws Exception {
        phone.keys("5");
        phone.waitFor("the act to end", () -> phone.num("BoardScreen", "phase") == 1
                && phone.num("sliding") == 0, 5000);
    }

    /** Turns with the key and breaks the target ahead, which the hint table must name. */
    private static void breakTarget(Phone phone, String turn, String cell) throws Exception {
        byte[][] cells = (byte[][]) phone.get("GameView", "cellCoords");
        byte[] stageMap = (byte[]) phone.get("GameView", "stageMap");
        byte[] hint = cells[stageMap[phone.num("GameView", "stage")] - phone.num("count")];
        assertEquals(cell, hint[0] + "," + hint[1]);
        phone.breakTarget(turn + "5", phone.num("count") - 1);
    }

    private static void exit(Phone phone, String turn) throws Exception {
        walk(phone, turn);
        phone.keys("5");
        phone.waitFor("the stage-clear panel", () -> phone.num("subState") == 103, 2000);
    }

    private static String kid(Phone phone) throws Exception {
        return phone.num("GameView", "cursorX2") + "," + phone.num("GameView", "cursorY");
    }

    /** A cell the slide painted with the colour of a target of the given kind. */
    private static int painted(int kind) {
        return (byte) (kind + 128);
    }

    @Test
    public void aPieceSlidesToTheNextTargetInItsRowAndAKindThreeTargetLeavesAPickup() throws Exception {
        Phone phone = play(2);
        breakTarget(phone, "6", "1,0");
        assertEquals(painted(1), phone.tileAt(3, 0));
        assertEquals(3, phone.tileAt(4, 0));       // the slide stops at the next target
        walk(phone, "66");
        breakTarget(phone, "6", "4,0");
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        walk(phone, "44");                          // the pickup lies one cell behind the kid's start
        phone.waitFor("the pickup", () -> phone.num("GameView", "actionType") == 5, 10000);
        int kind = phone.num("tipIndex");
        assertTrue(kind >= 0 && kind <= 10);
        // Kinds 6 (which stops the kid) and 8 act wherever the kid stands; the others only
        // under the kid.
        if (kind != 6 && kind != 8) {
            assertEquals("2,0", kid(phone));
        }
        int[] points = {0, 0, 0, 100, 300, 500};
        assertEquals(score + (kind < 6 ? points[kind] : 0), phone.num("GameView", "score"));
        assertEquals(coins + (kind == 7 ? 1 : 0), phone.num("GameView", "coins"));
        phone.waitFor("the kid to move again", () -> phone.num("hintVisible") == 0, 10000);
        walk(phone, "668");
        exit(phone, "8");
    }

    @Test
    public void aTeleportCarriesTheKidToTheOtherTeleportOfItsQuadrant() throws Exception {
        Phone phone = play(3);
        breakTarget(phone, "6", "1,0");
        act(phone);
        assertEquals("4,5", kid(phone));
        breakTarget(phone, "6", "5,5");
        walk(phone, "6");
        exit(phone, "6");
    }

    @Test
    public void conveyorsCarryTheKidToTheirEndInEachDirection() throws Exception {
        Phone phone = play(7);
        walk(phone, "6");
        act(phone);
        assertEquals("3,0", kid(phone));
        walk(phone, "8");
        act(phone);
        assertEquals("3,3", kid(phone));
        walk(phone, "4");
        act(phone);
        assertEquals("0,3", kid(phone));
        walk(phone, "2");
        act(phone);
        assertEquals("0,1", kid(phone));
        breakTarget(phone, "6", "1,1");
        walk(phone, "6");
        exit(phone, "8");
    }

    @Test
    public void theHammerBreaksTheWallsAroundTheCellAhead() throws Exception {
        Phone phone = play(8);
        walk(phone, "6");
        act(phone);
        assertEquals(0, phone.tileAt(1, 0));
        assertEquals(0, phone.tileAt(1, 1));
        assertEquals(10, phone.tileAt(3, 0));   // two cells ahead is out of reach
        assertEquals("0,0", kid(phone));
        breakTarget(phone, "8", "0,1");
        walk(phone, "66");                       // the slide now passes where the wall stood
        exit(phone, "6");
    }

    @Test
    public void turnsAndASplitterLeadTheSlide() throws Exception {
        Phone phone = play(9);
        breakTarget(phone, "6", "1,0");
        for (String cell : new String[] {"3,0", "3,2", "1,2", "1,1", "5,1", "5,0", "5,4", "7,1"}) {
            String[] xy = cell.split(",");
            assertEquals(cell, painted(1), phone.tileAt(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }
        assertEquals(0, phone.tileAt(1, 3));     // the slide down from the target stops at the turn
        walk(phone, "66866888");
        exit(phone, "8");
    }

    @Test
    public void aColourTileRecoloursTheSlideAndTheKidWalksOnlyHisOwnColour() throws Exception {
        Phone phone = play(11);
        breakTarget(phone, "6", "1,0");
        assertEquals(painted(2), phone.tileAt(3, 0));
        walk(phone, "66");
        assertEquals("2,0", kid(phone));           // the recoloured cell is not his
        breakTarget(phone, "8", "2,1");
        assertEquals(0, phone.tileAt(4, 1));       // the stopper holds the slide
        walk(phone, "266666");
        assertEquals("7,0", kid(phone));
        exit(phone, "8");
    }

    @Test
    public void aSwitchTileOnATwoLayerStageTakesTheKidToTheOtherLayer() throws Exception {
        Phone phone = play(18);
        phone.keys("0");                        // looking at the other layer hides the kid
        assertEquals(2, phone.num("GameView", "blockedValue"));
        assertEquals(7, phone.tileAt(3, 0));
        phone.keys("0");
        assertEquals(1, phone.num("GameView", "blockedValue"));
        breakTarget(phone, "6", "1,0");
        act(phone);
        assertEquals(2, phone.num("GameView", "blockedValue"));
        assertEquals(2, phone.num("GameView", "lockedTile"));
        assertEquals("2,0", kid(phone));
        breakTarget(phone, "6", "3,8");          // the hint names second-layer rows from 8
        walk(phone, "6");
        exit(phone, "6");
    }

    @Test
    public void walkingIntoTheRightHalfSwitchesTheViewAndViewKeysShowTheOtherHalf() throws Exception {
        Phone phone = play(36);
        breakTarget(phone, "6", "7,0");
        walk(phone, "6");
        assertEquals(3, phone.num("GameView", "quadrant"));
        assertEquals(8, phone.num("GameView", "offsetCol"));
        phone.keys("1");                        // the kid is out of view and does not move
        walk(phone, "6");
        assertEquals("8,0", kid(phone));
        phone.keys("3");
        walk(phone, "6");
        breakTarget(phone, "6", "10,0");
        walk(phone, "8");
        exit(phone, "8");
    }

    @Test
    public void aKindThreeTargetInTheRightHalfLeavesItsPickupBehindTheKidInHisQuadrant() throws Exception {
        Phone phone = play(37);
        Field random = phone.current().getClass().getClassLoader().loadClass("BoardScreen").getDeclaredField("random");
        random.setAccessible(true);
        random.set(phone.current(), new Random() {
            @Override
            public int nextInt() {
                return 1235 << 16;              // randomInt(1000) gives 19: the roll's last slot
            }
        });
        walk(phone, "6");
        act(phone);                             // the conveyor carries the kid over column 8
        assertEquals("8,0", kid(phone));
        assertEquals(1, phone.num("GameView", "quadrant"));
        breakTarget(phone, "", "9,0");
        // At the first column of his quadrant, the cell behind the kid lies outside it: no pickup.
        assertEquals("20,20", phone.num("cellWidth") + "," + phone.num("cellHeight"));
        phone.keys("3");
        breakTarget(phone, "", "10,0");
        // The cell behind him is judged in his own quadrant (8,0), not at the wall in 0,0.
        assertEquals("0,0", phone.num("cellWidth") + "," + phone.num("cellHeight"));
        phone.waitFor("the pickup's roll", () -> phone.num("GameView", "secondsLeft") < phone.num("waitTicks") - 1, 5000);
        assertEquals(10, phone.num("pickups"));
        int hammers = phone.num("hammers");
        walk(phone, "44");
        phone.waitFor("the pickup", () -> phone.num("GameView", "actionType") == 5, 5000);
        assertEquals(hammers + 1, phone.num("hammers"));
        walk(phone, "66");
        exit(phone, "6");
    }

    @Test
    public void walkingDownIntoTheBottomRightQuadrantSwitchesTheView() throws Exception {
        Phone phone = play(54);
        breakTarget(phone, "6", "7,7");
        walk(phone, "6");
        assertEquals(3, phone.num("GameView", "quadrant"));
        breakTarget(phone, "6", "9,7");
        walk(phone, "8");
        assertEquals(4, phone.num("GameView", "quadrant"));
        assertEquals(8, phone.num("GameView", "offsetRow"));
        phone.keys("7");                        // bottom-left opens only after stage 71
        assertEquals(4, phone.num("GameView", "quadrant"));
        phone.keys("1");
        assertEquals(0, phone.num("GameView", "offsetCol"));
        phone.keys("9");
        assertEquals(8, phone.num("GameView", "offsetCol"));
        walk(phone, "8");
        exit(phone, "8");
    }

    @Test
    public void walkingDownIntoTheBottomLeftQuadrantSwitchesTheView() throws Exception {
        Phone phone = play(72);
        breakTarget(phone, "8", "3,7");
        walk(phone, "8");
        assertEquals(2, phone.num("GameView", "quadrant"));
        assertEquals(0, phone.num("GameView", "offsetCol"));
        assertEquals(8, phone.num("GameView", "offsetRow"));
        breakTarget(phone, "8", "3,9");
        walk(phone, "66");
        exit(phone, "6");
    }

    @Test
    public void runningOutOfTimeOffersARetryThatCostsACoin() throws Exception {
        Phone phone = play(1);
        phone.waitFor("the time-out", () -> phone.num("subState") == 104, 40000);
        assertEquals(1, phone.num("frameCount"));   // the retry row is highlighted
        phone.keys("2");
        assertEquals(108, phone.num("subState"));
        assertEquals(2, phone.num("GameView", "coins"));
        phone.waitFor("play again", () -> phone.num("state") == 7, 5000);
        assertEquals(30, phone.num("GameView", "secondsLeft"));
        assertEquals(1, phone.num("count"));
    }
}
