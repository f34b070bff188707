/*
 * Runs the camera source end to end. With no photo file, New game goes back to a working menu.
 * With one, the viewfinder opens, Back works, and a photo is taken, saved under the next counter
 * number and played. The photo comes from the file named by the camera.picture property, as the
 * saved-bytes check shows. pressAndSeeItDrawn after each return to the menu proves that the game
 * loop still paints.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class CameraTest {
    @Test
    public void aPhotoIsTakenSavedUnderTheNextNumberAndPlayedAndBackLeadsToAWorkingMenu() throws Exception {
        Phone phone = Phone.atMenu();
        Phone.memory("c:/image").mkdirs();
        File picture = new File(System.getProperty("user.home"), "camera.jpg");
        // Deleting the file first makes the first New game find no photo.
        picture.delete();
        System.setProperty("camera.picture", picture.getPath());
        // The CameraFile counter is seeded with 123455, so the saved photo is named after the next
        // number, PS123456.jpg.
        RecordStore counter = RecordStore.openRecordStore("CameraFile", true);
        counter.addRecord("123455".getBytes(), 0, 6);
        counter.closeRecordStore();

        phone.press(Phone.DOWN, Phone.FIRE, Phone.LEFT, Phone.LEFT);  // Options, picture: default -> camera
        assertEquals(13, phone.number("pictureSource"));
        phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);          // back, New game: no camera, the menu works
        phone.waitForState(3);
        phone.pressAndSeeItDrawn(Phone.DOWN);
        byte[] photo = BrowserTest.picture("jpg", 240, 320, new Color(30, 160, 60));
        Files.write(picture.toPath(), photo);
        phone.press(Phone.UP, Phone.FIRE);                            // New game: the viewfinder
        phone.waitForState(11);
        phone.press(Phone.RIGHT_SOFT);                                // back from the viewfinder: the menu works
        phone.waitForState(3);
        phone.pressAndSeeItDrawn(Phone.DOWN);
        phone.press(Phone.UP, Phone.FIRE);
        phone.waitForState(11);
        phone.press(Phone.FIRE);                                      // take the photo
        assertEquals(1, phone.number("cameraState"));
        phone.press(Phone.RIGHT_SOFT);                                // save it
        File saved = Phone.memory("c:/image/camera_semc/100MSDCF/PS123456.jpg");
        assertTrue(saved.exists());
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
        phone.press(Phone.RIGHT_SOFT);                                // back after saving: the menu works
        phone.waitForState(3);
        phone.pressAndSeeItDrawn(Phone.DOWN);

        phone.press(Phone.UP, Phone.FIRE);
        phone.waitForState(11);
        phone.press(Phone.FIRE, Phone.FIRE);                          // a photo, play it
        phone.waitForState(4);
        assertEquals(13, phone.number("pictureSource"));
        int[] pixel = new int[1];
        ((Image) phone.get("boardBuffer")).getRGB(pixel, 0, 1, 80, 100, 1, 1);
        // The raw JPEG bytes are kept as currentImageData, the bytes MessageSender puts into a
        // challenge.
        assertEquals(photo.length, ((byte[]) phone.get("currentImageData")).length);
        Color c = new Color(pixel[0]);
        // JPEG is lossy, so the board pixel only has to lie within 12 of the photo's green 160 and
        // red 30.
        assertTrue(Math.abs(c.getGreen() - 160) < 12 && Math.abs(c.getRed() - 30) < 12);
        phone.stop();
    }
}
