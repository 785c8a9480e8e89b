import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HoleGameTest {
    @Test
    public void anEggThrownIntoTheHolePaysTheStakeAndTwoCoins() throws Exception {
        Phone phone = Phone.minigame(11, 12);
        Object game = phone.get("helpScreen");
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        phone.key(Phone.FIRE);                  // the first round shows the help first
        assertEquals(1, Phone.num(game, "state"));
        phone.key(Phone.FIRE);
        assertEquals(2, Phone.num(game, "state"));
        // Stop the swinging egg over the hole, then throw with a long power bar.
        phone.waitFor("the egg over the hole",
                () -> Math.abs(60 + Phone.num(game, "ballOffset") - Phone.num(game, "holeX")) <= 2, 20000);
        phone.key(Phone.FIRE);
        phone.waitFor("a long power bar", () -> Phone.num(game, "barLength") >= 20, 5000);
        phone.key(Phone.FIRE);
        phone.waitFor("the result", () -> Phone.num(game, "state") == 6 && Phone.num(game, "tick") > 10, 8000);
        assertEquals(1, Phone.num(game, "hit"));
        assertEquals(score + 50, phone.num("GameView", "score"));
        assertEquals(coins + 2, phone.num("GameView", "coins"));
        phone.key(Phone.FIRE);
        phone.keys("1");                        // another round costs a coin, for a higher stake
        assertEquals(0, Phone.num(game, "state"));
        assertEquals(coins + 1, phone.num("GameView", "coins"));
        assertEquals(100, Phone.num(game, "bet"));
    }
}
