/*
 * Checks that the title menu's five-row cursor wraps at both ends, that row 5 ends the MIDlet and
 * that row 4 opens the about screen, which the right soft key closes again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleMenuTest {
    @Test
    public void arrowsWrapTheCursorAndExitEndsTheMidlet() throws Exception {
        Phone phone = Phone.start().toTitle();
        assertEquals(1, phone.num("GameScreen", "cursor"));
        phone.key(Phone.UP);                    // wraps from the first row to the fifth
        assertEquals(5, phone.num("GameScreen", "cursor"));
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        // Two DOWN presses from row 5 give row 2, so DOWN wraps from the fifth row back to the
        // first.
        assertEquals(2, phone.num("GameScreen", "cursor"));
        phone.key(Phone.UP);
        phone.key(Phone.UP);                    // row 5, exit
        phone.key(Phone.FIRE);
        // The MIDlet's name is polled for up to 5 s rather than checked at once.
        phone.waitFor("the MIDlet to end", () -> !phone.midlet().equals("jadeKid"), 5000);
    }

    @Test
    public void aboutOpensFromTheTitleAndGoesBack() throws Exception {
        Phone phone = Phone.start().toTitle();
        phone.keys("4");
        assertEquals(9, phone.screen());
        assertEquals(4, phone.num("GameScreen", "cursor"));
        phone.key(Phone.RIGHT_SOFT);
        assertEquals(2, phone.screen());
    }
}
