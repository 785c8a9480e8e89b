/*
 * After stage 5's clear, the map screen shows stage 6, loads its images (characterImages slot 55)
 * and advances loopTick without any key, then moves on to the cup game (state 11). Entering the
 * minigame frees the map's images, so effectImages[0] and arrowImages[8] read null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MapScreenTest {
    @Test
    public void theMapWalksOnItsOwnTicksIntoTheMinigameWhichFreesItsImages() throws Exception {
        Phone phone = Phone.startSaved(5, 0, 2, 3, 5).toMap();
        assertEquals(6, phone.num("GameView", "stage"));
        phone.waitFor("the map images", () -> ((Object[]) phone.get("GameView", "characterImages"))[55] != null, 2000);
        phone.waitFor("the walk to advance", () -> phone.num("GameView", "loopTick") > 10, 4000);
        phone.waitFor("the cup game", () -> phone.num("state") == 11, 4000);
        assertNotNull(phone.get("boardState"));
        phone.waitFor("the map images to be freed", () -> ((Object[]) phone.get("GameView", "effectImages"))[0] == null, 2000);
        assertNull(((Object[]) phone.get("GameView", "arrowImages"))[8]);
    }
}
