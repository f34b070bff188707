/*
 * Checks the game rules on the default 4x4 hard board that Phone.newGame sets up, with the cursor
 * on 4. The tests cover solving and best scores, hard-mode neighbour swaps and undo, and easy mode
 * with the picture preview. Each test starts one swap from solved, and the @After method stops the
 * phone each test made.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GameTest {
    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * Builds the solved order 0..15 and exchanges positions a and b: solvedWith(4, 5) holds 5 at
     * index 4 and 4 at index 5.
     */
    private static byte[] solvedWith(int a, int b) {
        byte[] order = new byte[16];
        for (byte i = 0; i < 16; i++) {
            order[i] = i;
        }
        order[a] = (byte) b;
        order[b] = (byte) a;
        return order;
    }

    /**
     * Reloads the scores from storage before reading the field, so the check sees what was stored.
     */
    private int[] bestScores() {
        phone.call("loadBestScores");
        return (int[]) phone.get("bestScores");
    }

    @Test
    public void solvingStoresTheBestScoreOpensTheTableOnlyForANewBestAndResetClearsIt() {
        phone = Phone.atMenu();
        phone.newGame(solvedWith(4, 5));
        phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);           // mark 4, move to 5, swap
        assertTrue((Boolean) phone.get("gameOver"));
        assertEquals(1, phone.number("moveCount"));
        assertEquals(1, bestScores()[3]);                           // 4x4 hard
        phone.press(Phone.FIRE);
        phone.waitForState(7);

        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(3);
        assertEquals(3, phone.number("menuIndex"));                 // back on "Best scores"
        // Two UP presses bring the cursor from Best scores back to New game.
        phone.press(Phone.UP, Phone.UP);
        phone.newGame(solvedWith(4, 5));
        phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);           // 1 move again: no new best
        phone.press(Phone.FIRE);
        // This time there is no new best, so FIRE returns to the menu instead of the table.
        phone.waitForState(3);

        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);            // Best scores
        phone.waitForState(7);
        phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);              // Reset, Yes
        // Reset writes -1 into all eight slots.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, bestScores());
    }

    @Test
    public void hardModeRefusesAFarSwapAndUndoRestoresTheBoardAndCount() {
        phone = Phone.atMenu();
        byte[] start = solvedWith(0, 15);
        // The game gets a copy, so start stays the reference for the refused swap and for the
        // undo.
        phone.newGame(start.clone());
        phone.press(Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);   // 4 and 6 are not neighbours
        assertArrayEquals(start, (byte[]) phone.get("cardOrder"));
        assertEquals(0, phone.number("moveCount"));

        phone.press(Phone.LEFT, Phone.FIRE);                             // 4 and 5 are
        assertEquals(1, phone.number("moveCount"));
        assertFalse(java.util.Arrays.equals(start, (byte[]) phone.get("cardOrder")));
        // '*' undoes the last swap and takes the move back off the count.
        phone.press('*');
        assertArrayEquals(start, (byte[]) phone.get("cardOrder"));
        assertEquals(0, phone.number("moveCount"));
    }

    @Test
    public void easyModeSwapsAnyTwoTilesAndHashShowsThePictureUntilTheNextKey() {
        phone = Phone.atMenu();
        phone.newGame(solvedWith(4, 15));
        phone.set("swapMode", (byte) 0);
        phone.press('#');
        assertTrue((Boolean) phone.get("previewShown"));
        phone.press(Phone.DOWN);
        assertFalse((Boolean) phone.get("previewShown"));
        assertEquals(4, phone.number("currentIndex"));                   // that key only closed the picture
        // Indexes run row by row over four columns. From 4, two DOWN presses reach 12 and three
        // RIGHT presses reach 15, where FIRE swaps tile 15 back with tile 4.
        phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue((Boolean) phone.get("gameOver"));
    }
}
