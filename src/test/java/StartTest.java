/*
 * Tests the first and later starts of the MIDlet on a wiped phone. They check language choice,
 * intro and menu, and ending from the language list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartChoosesLanguageThenIntroAndMenuAndLaterStartsKeepIt() {
        // Wipe clears the stored settings, so the start counts as a first start and shows the
        // language list.
        Phone.wipe();
        Phone phone = Phone.start();
        phone.waitForState(13);
        assertFalse((Boolean) phone.statics("GameView", "languageChosen"));
        phone.press(Phone.DOWN, Phone.FIRE);          // Français
        phone.waitForState(2);
        phone.waitForState(3);
        assertEquals("Nouveau jeu", phone.text(0));
        phone.stop();

        // A second start on the same storage skips the list and keeps French.
        phone = Phone.start();
        assertTrue((Boolean) phone.statics("GameView", "languageChosen"));
        phone.waitForState(3);
        assertEquals("Nouveau jeu", phone.text(0));
        assertEquals(2, ((Number) phone.get("languageId")).intValue());
        phone.stop();
    }

    @Test
    public void rightSoftKeyOnTheLanguageListEndsTheMIDlet() {
        Phone.wipe();
        Phone phone = Phone.start();
        phone.waitForState(13);
        // No language is chosen; the soft key ends the MIDlet.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.ended());
        phone.stop();
    }
}
