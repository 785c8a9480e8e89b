import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CupGameTest {
    @Test
    public void findingTheEggPaysTheStakeAndTwoCoinsThenLeavingReturnsToTheStory() throws Exception {
        Phone phone = Phone.startSaved(5, 0, 2, 3, 5).toMap();
        phone.keys("#");                        // ends the map at once
        phone.waitFor("the cup game", () -> phone.num("state") == 11, 2000);
        Object game = phone.get("boardState");
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        phone.key(Phone.FIRE);                  // the first cup game shows its help first
        assertEquals(1, Phone.num(game, "phase"));
        phone.key(Phone.FIRE);
        phone.waitFor("the shuffle to settle", () -> Phone.num(game, "settled") == 7, 15000);
        // After the first round's shuffle the egg's cup (pick 0, 1, 2) stands in the middle,
        // left or right slot.
        int pick = Phone.num(game, "pick");
        phone.key(pick == 1 ? Phone.LEFT : pick == 2 ? Phone.RIGHT : '0');
        phone.key(Phone.FIRE);
        phone.waitFor("the result", () -> Phone.num(game, "phase") == 6 && Phone.num(game, "frame") > 10, 8000);
        assertEquals(1, Phone.num(game, "won"));
        assertEquals(score + 50, phone.num("GameView", "score"));
        assertEquals(coins + 2, phone.num("GameView", "coins"));
        phone.key(Phone.FIRE);                  // the continue menu
        assertEquals(4, Phone.num(game, "phase"));
        phone.keys("2");                        // leave
        phone.waitFor("the story scene", () -> phone.num("state") == 6, 2000);
        assertEquals(13, phone.num("GameScreen", "mode"));
        assertEquals(1, Phone.num(game, "stopped"));
    }
}
