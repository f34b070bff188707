/*
 * Plays a challenge between two emulated phones that run one after the other. The mms.number
 * property, set before each start, gives the phone its own number. Messages wait in the folder
 * named by mms.spool, one inbox per number. challenge() sends from A, and open() waits for the
 * message and returns its game-params blob, where byte 11 is the kind and byte 12 the move count.
 * Each phone is stopped before the next one starts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Two phones, 5550001 (A) and 5550002 (B), started in turn on one spool folder. */
public class ChallengeTest {
    private static final String A = "5550001", B = "5550002";

    @After
    public void ownNumber() {
        // Puts back the default own number, so later tests start with it.
        System.setProperty("mms.number", "+15550001");
    }

    private static Phone phone(String number) {
        System.setProperty("mms.number", number);
        return Phone.atMenu();
    }

    /**
     * Digits go in as their char codes. After FIRE the test waits for the send thread and needs
     * sendStatus 1, then stops the phone so the other one can start.
     */
    private static void send(Phone phone, String number) {
        for (char digit : number.toCharArray()) {
            phone.press(digit);
        }
        phone.press(Phone.FIRE);
        SendTest.waitForSent(phone);
        assertEquals(1, phone.number("sendStatus"));
        phone.stop();
    }

    /**
     * Starts A on SendTest's board with the given picture source, 15 for the default picture or 14
     * for number tiles, and reaches the number entry through the in-game menu.
     */
    private static void challenge(String to, int source) {
        Phone a = Phone.inGame(SendTest.order());
        a.set("pictureSource", (byte) source);
        a.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        send(a, to);
    }

    /** Waits for the notification, then opens the message screen. */
    private static byte[] open(Phone phone) {
        // Waits at most 10 seconds for GameView.messageArrived; on a timeout the checks below
        // fail.
        long end = System.currentTimeMillis() + 10000;
        while (!(Boolean) phone.statics("GameView", "messageArrived") && System.currentTimeMillis() < end) {
            Phone.sleep(50);
        }
        // The sender must be whichever of A and B is not this phone's own number.
        assertEquals(A.equals(System.getProperty("mms.number")) ? B : A,
            Phone.field(Phone.field(phone.midlet, "dataReceiver"), "senderAddress"));
        phone.press(Phone.LEFT_SOFT);
        phone.waitForState(18);
        assertNotNull(Phone.field(Phone.field(phone.midlet, "dataReceiver"), "image"));
        return (byte[]) Phone.field(Phone.field(phone.midlet, "dataReceiver"), "part1Content");
    }

    @Test
    public void aChallengeIsPlayedAndAnsweredWithTheMoveCount() {
        System.setProperty("mms.number", A);
        challenge(B, 15);

        // Hiding B's inbox until B is in a game makes the challenge arrive over a running game
        // rather than at the menu.
        File inbox = new File(System.getProperty("mms.spool"), B), held = new File(inbox.getPath() + ".held");
        assertTrue(inbox.renameTo(held));                              // delivered once B is in a game
        System.setProperty("mms.number", B);
        Phone b = Phone.inGame(new byte[] {15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0});
        assertTrue(held.renameTo(inbox));
        assertEquals(1, open(b)[11]);                                  // opened over B's own game
        b.press(Phone.LEFT_SOFT);                                      // Play: "Save game before leaving?"
        assertTrue((Boolean) b.get("exitPromptVisible"));
        b.press(Phone.LEFT_SOFT);                                      // Yes
        b.waitForState(4);
        assertTrue((Boolean) b.get("savedGameExists"));                // B's own game is saved
        // Saving B's own game loads the challenge's board in its place.
        assertArrayEquals(SendTest.order(), (byte[]) b.get("cardOrder"));
        // One swap from solved: tiles 4 and 5 are exchanged and the cursor is on 4, so FIRE,
        // RIGHT, FIRE solves the board in one move.
        byte[] oneSwapLeft = new byte[16];
        for (byte i = 0; i < 16; i++) {
            oneSwapLeft[i] = i;
        }
        oneSwapLeft[4] = 5;
        oneSwapLeft[5] = 4;
        b.set("cardOrder", oneSwapLeft);
        b.set("currentIndex", (byte) 4);
        b.set("selectionState", (byte) 1);
        b.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        assertTrue((Boolean) b.get("challengeSolved"));                  // solved: answer it
        b.press(Phone.FIRE);
        assertTrue((Boolean) b.get("numberEntryVisible"));
        send(b, A);

        Phone a = phone(A);
        byte[] answer = open(a);
        // Kind 2 marks a reply.
        assertEquals(2, answer[11]);
        assertEquals(1, answer[12]);                                   // B's move count
        a.press(Phone.RIGHT_SOFT);
        a.waitForState(3);
        a.stop();
    }

    @Test
    public void aSavedChallengeResumesFromTheMenu() {
        System.setProperty("mms.number", A);
        challenge(B, 14);                                               // number tiles

        Phone b = phone(B);
        open(b);
        int[] pixel = new int[1];
        ((Image) Phone.field(Phone.field(b.midlet, "dataReceiver"), "image")).getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals(0x5A8CC8, pixel[0] & 0xFFFFFF);                    // the number tile, not a blank picture
        b.press(Phone.RIGHT_SOFT, Phone.FIRE);                          // Options, Save
        b.waitForState(3);
        assertTrue((Boolean) b.statics("GameDataReceiver", "loaded"));
        b.stop();

        // Phone.start without wipe keeps the record stores, so the saved challenge survives the
        // restart.
        b = Phone.start();
        b.waitForState(3);
        b.press(Phone.FIRE);                                            // Resume
        b.waitForState(16);
        assertEquals(1, b.number("menuIndex"));                         // on Challenge: no own game saved
        b.press(Phone.FIRE);
        b.waitForState(4);
        assertArrayEquals(SendTest.order(), (byte[]) b.get("cardOrder"));
        // The resumed challenge keeps its board and starts with no moves counted.
        assertEquals(1, ((Number) b.statics("GameView", "puzzleSource")).intValue());
        assertEquals(0, b.number("moveCount"));
        b.stop();
    }
}
