import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.junit.Test;

public class SendTest {
    /**
     * Builds a fixed board order of the 16 values 0..15, each shifted by 5, giving 5, 6, …, 15, 0,
     * 1, 2, 3, 4 (i = 11 gives 16 % 16 = 0).
     */
    static byte[] order() {
        byte[] order = new byte[16];
        for (byte i = 0; i < 16; i++) {
            order[i] = (byte) ((i + 5) % 16);
        }
        return order;
    }

    /** The next message for this number, read through the mms:// stand-in's receiving side. */
    static MultipartMessage receive(String number) throws IOException {
        // The connection reads the inbox of whatever number "mms.number" holds, so it is set to
        // the receiver here. The finally block puts the sender's own number back for later tests.
        String own = System.getProperty("mms.number");
        System.setProperty("mms.number", number);
        try {
            MessageConnection inbox = (MessageConnection) new org.microemu.cldc.mms.Connection().open("mms://:com.example.puzzle");
            return (MultipartMessage) inbox.receive();
        } finally {
            System.setProperty("mms.number", own);
        }
    }

    /**
     * Takes the first part whose content location matches. A missing part fails the test with the
     * location in the message.
     */
    static byte[] part(MultipartMessage message, String location) {
        for (MessagePart part : message.getMessageParts()) {
            if (location.equals(part.getContentLocation())) {
                return part.getContent();
            }
        }
        throw new AssertionError("no part " + location);
    }

    /**
     * Polls at most 100 times, 50 ms apart, so it gives up after about 5 seconds. It returns
     * whatever status is then current, and the caller's assertion reports it.
     */
    static void waitForSent(Phone phone) {
        for (int i = 0; i < 100 && phone.number("sendStatus") == 4; i++) {
            Phone.sleep(50);
        }
    }

    @Test
    public void aChallengeSentFromTheGameArrivesWithEveryPart() throws IOException {
        Phone phone = Phone.inGame(order());
        phone.press(Phone.FIRE, Phone.RIGHT);                        // marked 4, second cursor on 5
        phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // Send challenge
        assertTrue((Boolean) phone.get("numberEntryVisible"));
        phone.press('5', '5', '5', '0', '0', '9', '8');
        phone.press(Phone.FIRE);
        waitForSent(phone);
        assertEquals(1, phone.number("sendStatus"));
        phone.stop();

        // The message must sit in the inbox of the number typed above.
        MultipartMessage message = receive("5550098");
        // The sender address is the game phone's own number.
        assertEquals("mms://+15550001", message.getAddress());
        assertEquals("NULL", new String(part(message, "contentLocation0")));
        byte[] blob = part(message, "contentLocation1");
        assertArrayEquals(new byte[] {15, 16, 4, 1, 4, 5, 2, 0, 0, 0, 0, 1, 0}, Arrays.copyOf(blob, 13));
        // The board order follows the 13 header bytes, so the blob is 13 + 16 = 29 bytes long.
        assertArrayEquals(order(), Arrays.copyOfRange(blob, 13, blob.length));
        assertEquals("Hello", new String(part(message, "contentLocation2")));
    }

    @Test
    public void numbersComeFromTheContactsAndAnInvalidOneIsRefused() throws IOException {
        // "pim.contacts" points the PIM stub at this file. Deleting the file first makes the first
        // list empty.
        File contacts = new File(System.getProperty("user.home"), "contacts.txt");
        System.setProperty("pim.contacts", contacts.getPath());
        contacts.delete();
        Phone phone = Phone.inGame(order());
        phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.RIGHT_SOFT);
        assertTrue((Boolean) phone.get("noContactsVisible"));                  // no contacts
        phone.press(Phone.FIRE);

        // Three contacts: Bob with one number, one with no name, and Alice with a plain and a
        // "mobile:" number.
        Files.write(contacts.toPath(), "Bob;0170-555\n;+4930111\nAlice;home:0301234;mobile:+4917012345\n".getBytes());
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(17);
        // The expected list is sorted by name. Alice shows only her mobile number, and the
        // nameless contact shows as "Unknown".
        assertEquals(Arrays.asList("Alice", "+4917012345", "Bob", "0170-555", "Unknown", "+4930111"), phone.get("contactPairs"));
        phone.press(Phone.DOWN, Phone.FIRE);                          // Bob, after Alice
        phone.waitForState(12);
        assertEquals("0170-555", phone.get("phoneNumber").toString());
        phone.press(Phone.FIRE);
        waitForSent(phone);
        // "0170-555" is refused when sent, giving status 3.
        assertEquals(3, phone.number("sendStatus"));                  // invalid number
        phone.press(Phone.FIRE, Phone.FIRE);                          // close, open the number entry again

        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState(17);
        phone.press(Phone.FIRE);                                      // Alice: her mobile number
        phone.waitForState(12);
        assertEquals("+4917012345", phone.get("phoneNumber").toString());
        phone.stop();
    }
}
