/*
 * Plays the minigame that follows stage 20's clear (Phone.minigame(21, 14) saves stage 20 and
 * waits for state 14) by firing until the round ends. It then checks the stake: stageResult 0 adds
 * 50 points and 2 coins, and any other result takes 50 points. Leaving reaches the story scene
 * with GameScreen mode 16.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AxeGameTest {
    @Test
    public void throwingUntilTheShotsRunOutSettlesTheStakeThenTheStory() throws Exception {
        Phone phone = Phone.minigame(21, 14);
        Object game = phone.get("gameOverScreen");
        int score = phone.num("GameView", "score");
        int coins = phone.num("GameView", "coins");
        phone.key(Phone.FIRE);                  // the first round shows the help first
        phone.key(Phone.FIRE);
        assertEquals(2, Phone.num(game, "mode"));
        // Fires only while mode is 2 and ballLaunched is 0; the wait ends once mode 6 has run more
        // than ten frames.
        phone.waitFor("the result", () -> {
            if (Phone.num(game, "mode") == 2 && Phone.num(game, "ballLaunched") == 0) {
                phone.key(Phone.FIRE);
            }
            return Phone.num(game, "mode") == 6 && Phone.num(game, "frameCounter") > 10;
        }, 60000);
        boolean won = Phone.num(game, "stageResult") == 0;
        assertEquals(won ? score + 50 : score - 50, phone.num("GameView", "score"));
        assertEquals(won ? coins + 2 : coins, phone.num("GameView", "coins"));
        phone.key(Phone.FIRE);
        if (won) {
            phone.keys("2");
        }
        phone.waitFor("the story scene", () -> phone.num("state") == 6, 2000);
        assertEquals(16, phone.num("GameScreen", "mode"));
    }
}
