/*
 * Plays the minigame that follows stage 15's clear (state 13) by pressing LEFT for as long as the
 * game stays in state 2, until the round ends in state 6. A loss takes 50 points, and a win adds
 * 50 points and 2 coins. After the result, FIRE plus "2" on a win leads to the story scene with
 * GameScreen mode 15.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DodgeGameTest {
    @Test
    public void runningLeftEndsTheRoundWithTheStakeWonOrLostThenTheStory() throws Exception {
        Phone phone = Phone.minigame(16, 13);
        Object game = phone.get("cutsceneScreen");
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        phone.key(Phone.FIRE);                  // the first round shows the help first
        phone.key(Phone.FIRE);
        assertEquals(2, Phone.num(game, "state"));
        phone.waitFor("the result", () -> {
            if (Phone.num(game, "state") == 2) {
                phone.key(Phone.LEFT);
            }
            return Phone.num(game, "state") == 6 && Phone.num(game, "tick") > 10;
        }, 40000);
        // The five flags hit1 to hit5 are OR-ed together, so a single set flag counts as a loss.
        boolean hit = false;
        for (int i = 1; i <= 5; i++) {
            hit |= Phone.num(game, "hit" + i) == 1;
        }
        assertEquals(hit ? score - 50 : score + 50, phone.num("GameView", "score"));
        assertEquals(hit ? coins : coins + 2, phone.num("GameView", "coins"));
        phone.key(Phone.FIRE);
        if (!hit) {
            phone.keys("2");                    // a win opens the continue menu first
        }
        phone.waitFor("the story scene", () -> phone.num("state") == 6, 2000);
        assertEquals(15, phone.num("GameScreen", "mode"));
    }
}
