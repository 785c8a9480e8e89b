/*
 * From the title, key 2 opens help (state 2) on the topic list (menuPage 6), and key 5 opens topic
 * 5. RIGHT_SOFT then steps back one level at a time: first to the list with subSelect reset to 0,
 * then to the title (state 1, screen 2).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    @Test
    public void topicPagesTurnAndBackLeadsToWhereHelpWasOpened() throws Exception {
        Phone phone = Phone.start().toTitle();
        phone.keys("2");
        assertEquals(2, phone.num("state"));
        assertEquals(6, phone.num("GameScreen", "menuPage"));
        phone.keys("5");                        // the devices topic, nine pages
        assertEquals(5, phone.num("GameScreen", "menuPage"));
        // Ten RIGHT presses over nine pages (0 to 8) end on page 8, so turning stops at the last
        // page; wrapping would give 10 mod 9 = 1.
        for (int i = 0; i < 10; i++) {
            phone.key(Phone.RIGHT);
        }
        assertEquals(8, phone.num("GameScreen", "subSelect"));
        phone.key(Phone.LEFT);
        assertEquals(7, phone.num("GameScreen", "subSelect"));
        phone.key(Phone.RIGHT_SOFT);            // back to the topic list
        assertEquals(6, phone.num("GameScreen", "menuPage"));
        assertEquals(0, phone.num("GameScreen", "subSelect"));
        phone.key(Phone.RIGHT_SOFT);            // back to the title
        assertEquals(1, phone.num("state"));
        assertEquals(2, phone.screen());
    }
}
