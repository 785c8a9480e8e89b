/*
 * During play on saved stage 1, STAR opens the in-game menu (screen 11), and FIRE resumes play
 * (state 7). Keys 2, 3 and 4 open help, settings (screen 6) and the title menu. RIGHT_SOFT from
 * help or settings returns to screen 11, not to play.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InGameMenuTest {
    @Test
    public void starOpensTheMenuWhoseEntriesLeadToPlayHelpSettingsAndTheTitle() throws Exception {
        Phone phone = Phone.startSaved(1, 0, 2, 3, 1).playSavedStage();
        phone.key(Phone.STAR);
        assertEquals(11, phone.screen());
        phone.key(Phone.FIRE);                  // continue
        assertEquals(7, phone.num("state"));
        phone.key(Phone.STAR);
        phone.keys("2");                        // help, and back to this menu
        assertEquals(2, phone.num("state"));
        phone.key(Phone.RIGHT_SOFT);
        assertEquals(11, phone.screen());
        phone.keys("3");                        // settings, and back to this menu
        assertEquals(6, phone.screen());
        phone.key(Phone.RIGHT_SOFT);
        assertEquals(11, phone.screen());
        phone.keys("4");                        // main menu
        assertEquals(2, phone.screen());
        assertEquals(1, phone.num("state"));
    }
}
