/*
 * Steps through the help screens by key: paging down until atBottom, the second text on RIGHT, the
 * swap demo on LEFT_SOFT, and Back to the Help row. A second test starts the idle screen by moving
 * lastActionTime back 20 seconds instead of waiting.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpPagesStopAtTheEndShowTheSecondTextAndPlayTheDemo() {
        Phone phone = Phone.atMenu();
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // Help
        phone.waitForState(9);
        phone.press(Phone.DOWN);
        int second = phone.number("pageStart");
        assertTrue(second > 0);
        int last = second;
        // At most ten more pages are tried, so a text that never reaches atBottom fails the check
        // below instead of looping.
        for (int i = 0; i < 10 && !(Boolean) phone.get("atBottom"); i++) {
            phone.press(Phone.DOWN);
            last = phone.number("pageStart");
        }
        assertTrue((Boolean) phone.get("atBottom"));
        phone.press(Phone.DOWN);
        assertEquals(last, phone.number("pageStart"));                   // stops at the end
        phone.press(Phone.UP);
        assertTrue(phone.number("pageStart") < last);

        phone.press(Phone.RIGHT);
        assertTrue((Boolean) phone.get("secondHelpText"));                        // the second text, from its top
        assertEquals(0, phone.number("pageStart"));
        phone.press(Phone.LEFT);
        assertFalse((Boolean) phone.get("secondHelpText"));

        phone.press(Phone.LEFT_SOFT);                                    // the swap demo on the 3x3 board
        assertTrue((Boolean) phone.get("demoRunning"));
        // Waits up to 10 seconds for the demo, which must end with the 3x3 board in order 0 to 8.
        long end = System.currentTimeMillis() + 10000;
        while ((Boolean) phone.get("demoRunning") && System.currentTimeMillis() < end) {
            Phone.sleep(50);
        }
        assertFalse((Boolean) phone.get("demoRunning"));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) phone.get("cardOrder"));

        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(3);
        // Back lands on the Help row, index 4.
        assertEquals(4, phone.number("menuIndex"));
        phone.stop();
    }

    @Test
    public void idleScreenStartsAfterTwentySecondsWithoutAKeyAndAKeyReturns() {
        Phone phone = Phone.atMenu();
        phone.press(Phone.DOWN, Phone.FIRE);                             // Options
        // Moving lastActionTime back 20 seconds makes the idle screen, state 15, due at once.
        phone.set("lastActionTime", System.currentTimeMillis() - 20000);
        phone.waitForState(15);
        phone.press(Phone.LEFT);
        phone.waitForState(3);
        // A key on the idle screen returns to the menu with the Options page still open.
        assertTrue((Boolean) phone.get("inOptionsMenu"));
        phone.stop();
    }
}
