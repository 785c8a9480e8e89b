import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StagePlayTest {
    @Test
    public void breakingTheTargetOpensTheExitAndClearsTheStage() throws Exception {
        Phone phone = Phone.startSaved(1, 0, 2, 5, 1).playSavedStage();
        assertEquals(1, phone.num("count"));
        phone.keys("6");                        // turn right, towards the target
        assertEquals(3, phone.num("facing"));
        phone.keys("5");                        // break it: the kid moves in, pieces slide out
        phone.waitFor("the break", () -> phone.num("count") == 0 && phone.num("BoardScreen", "phase") == 1, 3000);
        assertEquals(1, phone.num("GameView", "cursorX2"));
        phone.keys("5");                        // the exit, now that no target is left
        phone.waitFor("the stage-clear panel", () -> phone.num("subState") == 103, 2000);
        int secondsLeft = phone.num("GameView", "secondsLeft");
        phone.waitFor("the award", () -> phone.num("GameView", "stage") == 2, 3000);
        assertEquals(5 * secondsLeft, phone.num("GameView", "score"));
        assertTrue(secondsLeft > 0);
    }
}
