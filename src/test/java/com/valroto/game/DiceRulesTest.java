package com.valroto.game;

import static org.junit.Assert.*;
import static com.valroto.game.DiceGameJobsTest.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

public class DiceRulesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    @Test
    public void countMatchesTakesFaceZeroAsWild() {
        PlayerSeat p = new PlayerSeat(0, 0);
        p.dice = new int[] {0, 1, 1, 3, 5};
        assertEquals(3, p.countMatches(1));
        assertEquals(2, p.countMatches(5));
        assertEquals(1, p.countMatches(2));
        assertEquals(1, p.countMatches(0));
    }

    @Test
    public void betChargesTheChangeSinceTheSeatsLastCall() {
        PlayerSeat p = new PlayerSeat(3, 11);
        int c = p.getChips();
        DiceGameScreen.stake = 0;
        p.bet(2, 3);
        assertEquals(c - 5, p.getChips());
        p.bet(3, 3);
        assertEquals(c - 6, p.getChips());
        p.bet(1, 1);
        assertEquals(c - 2, p.getChips());
        assertEquals(2, DiceGameScreen.stake);
    }

    @Test
    public void roundsMoveChipsAsTheirCommentsSay() throws Exception {
        PlayerSeat p = new PlayerSeat(3, 11);
        p.bet(6, 0);
        int c = p.getChips();
        int[][] steps = {{-1, 0, -6}, {20, -9, -9}, {-1, 27, 11}, {30, 30, 30}};
        for (int i = 0; i < steps.length; i++) {
            if (i < 2) p.loseRound(steps[i][0]);
            else p.winRound(steps[i][0]);
            c += steps[i][1];
            assertEquals(c, p.getChips());
            assertEquals(steps[i][2], num(p, "scoreDelta"));
            assertEquals(c, ScoreStore.getInstance().playerChips[11]);
        }
        p.fold();
        p.winRound(-1);
        assertEquals(c, p.getChips());
        assertEquals(0, num(p, "scoreDelta"));
    }

    @Test
    public void rankFollowsTheLevelThresholds() throws Exception {
        Method m = ScoreStore.class.getDeclaredMethod("rankOf", int.class);
        m.setAccessible(true);
        int[][] cases = {{499, 0}, {500, 1}, {999, 1}, {1000, 2}, {24999, 7}, {25000, 8}, {99999999, 9}};
        for (int[] c : cases) assertEquals(c[1], m.invoke(null, c[0]));
    }

    @Test
    public void aiSeatsFoldByTheirWeight() throws Exception {
        ScoreStore.getInstance().playerChips[0] = 100;
        DiceGameScreen d = table(0);
        for (int r = 0; r < 60; r++) {
            round(d, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.FIRE);
            for (int i = 1; i < 4; i++) if (seats(d)[i].folded) return;
            next(d);
        }
        fail("no AI seat ever folded");
    }
}
