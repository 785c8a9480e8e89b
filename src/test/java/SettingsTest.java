/*
 * Checks that settings changed on screen 6 outlive a restart. The test lowers the volume to zero,
 * turns continuous move on and steps the speed once round to its lowest value, then leaves with
 * the right soft key. It then starts a fresh Phone and reads the same values back from GameView
 * and MusicPlayer.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void changedSettingsAreSavedAndReadBackAtTheNextStart() throws Exception {
        Phone phone = Phone.start().toTitle();
        phone.keys("3");
        assertEquals(6, phone.screen());
        phone.key(Phone.LEFT);                  // volume 3 -> 2
        phone.key(Phone.LEFT);                  // 1
        phone.key(Phone.LEFT);                  // 0: silent, music mode 2
        assertEquals(0, phone.num("GameView", "volume"));
        assertEquals(2, phone.num("GameView", "musicMode"));
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);                  // continuous move on
        phone.key(Phone.DOWN);
        phone.key(Phone.RIGHT);                 // speed normal -> fast
        // The speed went from normal to fast and then wrapped, so difficulty reads back as 0 after
        // the restart.
        phone.key(Phone.RIGHT);                 // fast wraps to slow
        phone.key(Phone.RIGHT_SOFT);            // back to the title, saved
        assertEquals(2, phone.screen());

        Phone again = Phone.restart().toTitle();
        assertEquals(0, again.num("GameView", "volume"));
        assertEquals(2, again.num("GameView", "musicMode"));
        assertEquals(1, again.num("GameView", "continuousMove"));
        assertEquals(0, again.num("GameView", "difficulty"));
        // The music player's volume is polled for up to 10 s rather than asserted at once, since
        // it may not have taken the saved value by the time the title is shown.
        again.waitFor("the music player to take the saved volume",
                () -> again.num("MusicPlayer", "volume") == 0, 10000);
    }
}
