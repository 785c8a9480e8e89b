/*
 * A new game played through to stage 1 starts with two hints. POUND opens the item menu (screen
 * 19). Its first row gives a hint, the next row spends a coin to restart the stage (subState 108,
 * hintsUsed back to 0), and the third uses the hammer to clear it (subState 103, then stage 2).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemMenuTest {
    @Test
    public void hintsLastWhileStockedACoinRestartsAndTheHammerClears() throws Exception {
        Phone phone = Phone.start().newGameToStageOne();
        assertEquals(2, phone.num("GameView", "hints"));
        // Asks for a hint three times with two stocked. The first two open the hint dialog and
        // count in hintsUsed. The third only sets flashing, and hintsUsed stays at 2.
        for (int used = 1; used <= 3; used++) {
            phone.key(Phone.POUND);
            assertEquals(19, phone.screen());
            phone.key(Phone.FIRE);              // the hint row
            assertEquals(7, phone.num("state"));
            assertEquals(used <= 2, phone.num("dialogOpen") == 1);
            assertEquals(used > 2, phone.num("flashing") == 1);
            assertEquals(Math.min(used, 2), phone.num("hintsUsed"));
            phone.waitFor("the hint to close", () -> phone.num("dialogOpen") == 0 && phone.num("flashing") == 0, 5000);
        }
        phone.key(Phone.POUND);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);                  // a coin restarts the stage
        assertEquals(108, phone.num("subState"));
        assertEquals(49, phone.num("GameView", "coins"));
        assertEquals(0, phone.num("hintsUsed"));
        phone.waitFor("play again", () -> phone.num("state") == 7, 5000);
        phone.key(Phone.POUND);
        phone.key(Phone.RIGHT);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);                  // the hammer clears it
        assertEquals(103, phone.num("subState"));
        assertEquals(0, phone.num("hammers"));
        phone.waitFor("the next stage", () -> phone.num("GameView", "stage") == 2, 3000);
    }
}
