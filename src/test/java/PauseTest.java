/*
 * Checks the pause menu and saved games. A game saved from the pause menu comes back after a
 * restart with its board, cursor, selection, move count and undo history. Answering No leaves
 * nothing saved and no Resume row. Both tests start from the reversed board that order() builds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    /**
     * Returns 15 down to 0, a board where no tile is in its place.
     */
    private static byte[] order() {
        byte[] order = new byte[16];
        for (byte i = 0; i < 16; i++) {
            order[i] = (byte) (15 - i);
        }
        return order;
    }

    @Test
    public void aSavedGameResumesAfterARestartWhereItWasLeft() {
        Phone phone = Phone.inGame(order());
        phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);             // swap 4 and 5, cursor on 5
        byte[] afterFirst = ((byte[]) phone.get("cardOrder")).clone();
        phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.RIGHT); // swap 5 and 9, cursor on 10
        // The board after the second swap is what the save must restore.
        byte[] saved = ((byte[]) phone.get("cardOrder")).clone();
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(12);
        // UP from the row the pause menu opens on reaches Back.
        phone.press(Phone.UP, Phone.FIRE, Phone.LEFT_SOFT);           // Back, "Save game?" Yes
        phone.waitForState(3);
        phone.stop();

        phone = Phone.start();
        phone.waitForState(3);
        // With a saved game, the menu opens on the Resume row.
        assertEquals(0, phone.number("menuIndex"));                   // Resume
        phone.press(Phone.FIRE);
        phone.waitForState(16);
        phone.press(Phone.FIRE);                                      // My game
        phone.waitForState(4);
        assertArrayEquals(saved, (byte[]) phone.get("cardOrder"));
        assertEquals(10, phone.number("currentIndex"));
        assertEquals(1, phone.number("selectionState"));
        assertEquals(2, phone.number("moveCount"));
        // Undo still works after the restart, so the undo history is saved with the board: one
        // step back gives the board after the first swap and a count of 1.
        phone.press('*');
        assertArrayEquals(afterFirst, (byte[]) phone.get("cardOrder"));
        assertEquals(1, phone.number("moveCount"));
        phone.stop();
    }

    @Test
    public void pauseMenuRowsAndNoLeavesNothingSaved() {
        Phone phone = Phone.inGame(order());
        phone.call("hideNotify");                                     // hidden during a game: the pause menu
        assertEquals(12, phone.number("state"));
        // The pause menu stays after showNotify, and FIRE on its first row resumes the game.
        phone.call("showNotify");
        phone.press(Phone.FIRE);                                      // Resume
        phone.waitForState(4);

        phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);        // Sound off
        assertFalse((Boolean) phone.get("soundOn"));
        // Pressing FIRE twice toggles vibration off and back on.
        phone.press(Phone.DOWN, Phone.FIRE, Phone.FIRE);              // Vibration off and on
        assertTrue((Boolean) phone.get("vibrateOn"));
        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);              // Back: "Save game?"
        assertTrue((Boolean) phone.get("savePromptVisible"));
        phone.press(Phone.CLEAR);                                     // the clear key stays in the game
        phone.waitForState(4);

        phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE, Phone.RIGHT_SOFT);   // Back, No
        phone.waitForState(3);
        // Answering No stores no game, so the menu has no Resume row and opens on index 1.
        assertFalse((Boolean) phone.get("savedGameExists"));
        assertEquals(1, phone.number("menuIndex"));                   // no Resume row
        phone.stop();
    }
}
