/*
 * Clears stage 1 of a saved game and waits for the stage to read 2. It then restarts the program,
 * which keeps only the record store, and checks the reloaded stage, score, coins, hints, best
 * stage and difficulty.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveLoadTest {
    @Test
    public void aClearedStageIsReadBackAfterARestart() throws Exception {
        Phone phone = Phone.startSaved(1, 40, 3, 5, 1).playSavedStage();
        phone.clearStage();
        phone.waitFor("the save", () -> phone.num("GameView", "stage") == 2, 3000);
        Thread.sleep(300);
        int score = phone.num("GameView", "score");

        Phone again = Phone.restart();
        again.waitFor("the game canvas", () -> again.currentName().equals("GameCanvas"), 5000);
        assertEquals(2, again.num("GameView", "stage"));
        assertEquals(score, again.num("GameView", "score"));
        assertEquals(5, again.num("GameView", "coins"));
        // Hints drop from the saved 3 to 2 across the cleared stage, while coins keep the saved 5.
        assertEquals(2, again.num("GameView", "hints"));
        assertEquals(2, again.num("GameView", "bestStage"));
        assertEquals(2, again.num("GameView", "difficulty"));
    }
}
