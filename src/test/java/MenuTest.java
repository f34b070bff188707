/*
 * Checks the main menu. Options changed row by row are stored and read back after a restart, which
 * relies on Phone.start without wipe keeping the record stores. Each menu row opens its own
 * screen, down to Exit, which ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void optionsChangedOnThePageAreKeptAcrossARestart() {
        Phone phone = Phone.atMenu();
        phone.press(Phone.DOWN, Phone.FIRE);                          // Options
        assertTrue((Boolean) phone.get("inOptionsMenu"));
        phone.press(Phone.LEFT);                                      // picture: default -> numbers
        phone.press(Phone.DOWN, Phone.RIGHT);                         // sound off
        phone.press(Phone.DOWN, Phone.RIGHT);                         // vibration off
        phone.press(Phone.DOWN, Phone.RIGHT);                         // difficulty: hard -> easy
        phone.press(Phone.DOWN, Phone.RIGHT);                         // size: 4x4 -> 5x5
        phone.press(Phone.DOWN, Phone.RIGHT);                         // language: English -> French
        // The language takes effect at once: text 0 is the New game label.
        assertEquals("Nouveau jeu", phone.text(0));
        phone.press(Phone.RIGHT_SOFT);
        assertFalse((Boolean) phone.get("inOptionsMenu"));
        phone.stop();

        phone = Phone.start();
        phone.waitForState(3);
        // 14 is the number-tile source that LEFT chose from the default.
        assertEquals(14, phone.number("pictureSource"));
        assertFalse((Boolean) phone.get("soundOn"));
        assertFalse((Boolean) phone.get("vibrateOn"));
        assertEquals(0, phone.number("difficultySetting"));
        // The 5x5 size is stored as 25 tiles and 5 columns.
        assertEquals(25, phone.number("tileCountSetting"));
        assertEquals(5, phone.number("columnCountSetting"));
        assertEquals(2, phone.number("languageId"));
        assertEquals("Nouveau jeu", phone.text(0));
        phone.press(Phone.FIRE);                                      // a new game is 5x5 number tiles
        phone.waitForState(4);
        assertEquals(25, phone.number("tileCount"));
        assertEquals(14, phone.number("pictureSource"));
        phone.stop();
    }

    @Test
    public void eachMainMenuRowOpensItsScreen() {
        Phone phone = Phone.atMenu();
        assertEquals(1, phone.number("menuIndex"));                   // no saved game: no Resume row
        phone.press(Phone.FIRE);
        phone.waitForState(4);
        phone.press(Phone.CLEAR);
        phone.waitForState(3);
        assertEquals(15, phone.number("pictureSource"));                  // the picture source is kept after a game

        phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue((Boolean) phone.get("inOptionsMenu"));
        // From Options, Back and DOWN reach Best scores, state 7; from there, Back and DOWN reach
        // Help, state 9.
        phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        phone.waitForState(7);
        phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        phone.waitForState(9);
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(3);
        // Back from Help leaves the cursor on row 4, the row above Exit.
        assertEquals(4, phone.number("menuIndex"));

        // The MIDlet has a context while it runs; ended() waits for that context to go.
        assertNotNull(MIDletBridge.getMIDletContext(phone.midlet));
        phone.press(Phone.DOWN, Phone.FIRE);                          // Exit
        assertTrue(phone.ended());
        phone.stop();
    }
}
