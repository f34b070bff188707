/*
 * Checks the picture browser over device memory. The test builds a folder of pictures on disk,
 * picks phone memory as the picture source in Options and opens New game. It then reads GameView's
 * entries Vector to check the listing and the previews, including thumbnails taken from EXIF data.
 * Each row of that Vector is four elements, the name first and the preview bytes next. It walks
 * into a subfolder and back, then plays a PNG. waitForThumbnails follows each change of folder, so
 * the entries are read only once loadingPreviews has cleared.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BrowserTest {
    /**
     * Encodes a one-colour picture with ImageIO in the given format, so any pixel of it has that
     * colour. The bytes are written to device memory and later compared with what the game holds.
     */
    static byte[] picture(String format, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** The JPEG with an EXIF (APP1) segment after its APP0 whose IFD1 points at the thumbnail, its length a LONG or a SHORT. */
    static byte[] withExifThumbnail(byte[] jpeg, byte[] thumbnail, boolean shortLength) {
        // The TIFF block has 44 bytes before the thumbnail: an 8-byte header, an empty 6-byte IFD0
        // at offset 8, then IFD1 at offset 14 with a 2-byte count, two 12-byte entries and a zero
        // 4-byte next-IFD offset. That puts the thumbnail at 14 + 2 + 24 + 4 = 44, the offset that
        // entry 513 gives.
        ByteBuffer tiff = ByteBuffer.allocate(44 + thumbnail.length).order(ByteOrder.LITTLE_ENDIAN);
        tiff.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        tiff.putShort((short) 0).putInt(14);                                    // IFD0: no entries, IFD1 next
        tiff.putShort((short) 2);
        tiff.putShort((short) 513).putShort((short) 4).putInt(1).putInt(44);    // thumbnail offset
        if (shortLength) {
            // As a SHORT, the length fills the first two bytes of the 4-byte value field, and two
            // zero bytes pad it; the cast keeps the low 16 bits.
            tiff.putShort((short) 514).putShort((short) 3).putInt(1).putShort((short) thumbnail.length).putShort((short) 0);
        } else {
            tiff.putShort((short) 514).putShort((short) 4).putInt(1).putInt(thumbnail.length);
        }
        tiff.putInt(0).put(thumbnail);
        // jpeg[4..5] is the big-endian APP0 length, which counts its own two bytes but not the
        // marker, so APP0 ends at 4 plus it. With an APP0 length of 16, the EXIF segment goes in
        // at offset 20; this needs the JPEG to start with SOI followed by APP0.
        int app0End = 4 + ((jpeg[4] & 255) << 8 | jpeg[5] & 255);
        // The APP1 length counts its own 2 length bytes, the 6 bytes of "Exif" and two zeros, and
        // the whole TIFF block.
        int length = 2 + 6 + tiff.capacity();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, app0End);
        out.write(0xFF);
        out.write(0xE1);
        out.write(length >> 8);
        out.write(length & 255);
        out.write(new byte[] {'E', 'x', 'i', 'f', 0, 0}, 0, 6);
        out.write(tiff.array(), 0, tiff.capacity());
        out.write(jpeg, app0End, jpeg.length - app0End);
        return out.toByteArray();
    }

    /**
     * Entries hold four elements per row, so the row is the name's index divided by 4: a name at
     * index 8 is on row 2. A missing name gives -1 / 4, which is 0 in Java.
     */
    private static int row(Vector<?> entries, String name) {
        return entries.indexOf(name) / 4;
    }

    /**
     * Polls until loadingPreviews clears, then lets the event queue run, so the listing is read
     * after its last update.
     */
    private static void waitForThumbnails(Phone phone) {
        while ((Boolean) phone.get("loadingPreviews")) {
            Phone.sleep(50);
        }
        phone.settle();
    }

    @Test
    public void aPictureInDeviceMemoryIsBrowsedToAndPlayed() throws IOException {
        Phone phone = Phone.atMenu();
        File image = Phone.memory("c:/image");
        new File(image, "holiday").mkdirs();
        byte[] small = picture("png", 40, 50, new Color(200, 40, 40));
        Files.write(new File(image, "small.png").toPath(), small);
        byte[] thumbnail = picture("jpg", 88, 110, Color.BLUE);
        Files.write(new File(image, "big.jpg").toPath(), withExifThumbnail(picture("jpg", 400, 500, Color.GREEN), thumbnail, false));
        // copyOf pads with zeros to a length whose low byte is 0x80: a 1500-byte thumbnail becomes
        // (1500 + 256) / 256 * 256 + 128 = 1664, which is 0x680. That byte has its high bit set,
        // so a reader taking it as a signed byte would get a wrong length.
        byte[] thumbnail2 = Arrays.copyOf(thumbnail, (thumbnail.length + 256) / 256 * 256 + 0x80);  // its length's low byte 0x80
        Files.write(new File(image, "holiday/big2.jpg").toPath(), withExifThumbnail(picture("jpg", 400, 500, Color.GREEN), thumbnail2, true));

        phone.press(Phone.DOWN, Phone.FIRE, Phone.RIGHT);             // Options, picture: default -> phone memory
        assertEquals(12, phone.number("pictureSource"));
        phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);          // back, New game
        // With phone memory as the source, New game reaches state 10, listing c:/image/.
        phone.waitForState(10);
        waitForThumbnails(phone);
        Vector<?> entries = (Vector<?>) phone.get("entries");
        // Row 0 is the parent folder and row 1, at index 4, the subfolder. The preview of
        // small.png is its own bytes, while the preview of big.jpg is the EXIF thumbnail, not the
        // 400x500 picture.
        assertEquals("..", entries.elementAt(0));
        assertEquals("holiday/", entries.elementAt(4));
        assertArrayEquals(small, (byte[]) entries.elementAt(entries.indexOf("small.png") + 1));
        assertArrayEquals(thumbnail, (byte[]) entries.elementAt(entries.indexOf("big.jpg") + 1));

        phone.press(Phone.DOWN, Phone.FIRE);                          // into holiday/
        assertEquals("c:/image/holiday/", phone.get("currentPath"));
        waitForThumbnails(phone);
        entries = (Vector<?>) phone.get("entries");
        // Eight elements make two rows: .. and big2.jpg.
        assertEquals(8, entries.size());
        assertArrayEquals(thumbnail2, (byte[]) entries.elementAt(entries.indexOf("big2.jpg") + 1));
        phone.press(Phone.FIRE);                                      // ..
        assertEquals("c:/image/", phone.get("currentPath"));
        waitForThumbnails(phone);

        entries = (Vector<?>) phone.get("entries");
        // The cursor is on row 0 after returning, so row() DOWN presses reach small.png.
        for (int i = 0; i < row(entries, "small.png"); i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE, Phone.FIRE);                          // preview, then play it
        phone.waitForState(4);
        Image board = (Image) phone.get("boardBuffer");
        // The board buffer is 176 pixels wide, and its pixel at (100, 100) must carry the PNG's
        // red, with alpha masked off.
        assertEquals(176, board.getWidth());
        int[] pixel = new int[1];
        board.getRGB(pixel, 0, 1, 100, 100, 1, 1);
        assertEquals(new Color(200, 40, 40).getRGB() & 0xFFFFFF, pixel[0] & 0xFFFFFF);
        // Playing leaves the source at phone memory.
        assertEquals(12, phone.number("pictureSource"));
        phone.stop();
    }
}
