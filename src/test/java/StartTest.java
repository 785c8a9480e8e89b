/*
 * Starts the MIDlet with no key pressed and checks that the splash gives way to GameCanvas on its
 * own within 4 s. It then loads to the title and checks that progress reaches 180 and that the
 * images are filled in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashHandsOverAndTheCanvasLoadsToTheTitle() throws Exception {
        Phone phone = Phone.start();
        assertEquals("SplashScreen", phone.currentName());
        // No key: the splash timer hands over after about 1.5 s.
        phone.waitFor("the game canvas", () -> phone.currentName().equals("GameCanvas"), 4000);
        assertEquals(1, phone.num("state"));
        phone.toTitle();
        assertEquals(180, phone.num("GameView", "progress"));
        assertNotNull(((Object[]) phone.get("GameView", "itemImages"))[0]);
        assertNotNull(((Object[]) phone.get("GameView", "cursorImages"))[14]);
    }
}
