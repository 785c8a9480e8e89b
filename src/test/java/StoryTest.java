/*
 * Clears the final saved stage and follows what comes after it: the clear panel, the dialogue, the
 * scrolling ending and the return to the title. The stage select there then allows stage 99.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryTest {
    @Test
    public void clearingTheLastStageShowsTheEndingAndReturnsToTheTitle() throws Exception {
        Phone phone = Phone.startSaved(99, 0, 2, 3, 99).playSavedStage().clearStage();
        // The clear panel is only pressed once stepCount passes 7, so that the key lands after the
        // panel is ready for it.
        phone.waitFor("the clear panel to take a key", () -> phone.num("stepCount") > 7, 3000);
        phone.keys("5");
        assertEquals(6, phone.num("state"));
        assertEquals(12, phone.num("GameScreen", "mode"));
        phone.key(Phone.FIRE);
        phone.key(Phone.FIRE);                  // the last dialogue page starts the scrolling ending
        assertEquals(3, phone.num("state"));
        assertEquals(107, phone.num("subState"));
        // FIRE is held back until the ending has scrolled past slide 20, and then returns the
        // canvas to state 1 on the title.
        phone.waitFor("the ending to scroll", () -> phone.num("GameView", "slide") > 20, 5000);
        phone.key(Phone.FIRE);
        assertEquals(1, phone.num("state"));
        assertEquals(2, phone.screen());
        phone.keys("12");                       // the stage select, with best stage 100 saved
        phone.key(Phone.RIGHT);
        assertEquals(99, phone.num("GameView", "stage"));
    }
}
