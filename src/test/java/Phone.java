import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/** Test helper: one emulated phone running the game headless, as MicroEmulator starts it from the JAD. */
public class Phone {
    /**
     * Key codes as MicroEmulator sends them. Digits, '*' and '#' are passed as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -11;

    final MIDlet midlet;

    private Phone(MIDlet midlet) {
        this.midlet = midlet;
    }

    /** Starts GameMIDlet with the project's JAD; record stores are files under user.home. */
    static Phone start() {
        // Record stores go to files, and the file system is rooted where memory() points.
        Headless.main(new String[] {"GameMIDlet", "--propertiesjad", new File("SlidePuzzle.jad").getAbsolutePath(), "--rms", "file",
            "--impl", "org.microemu.cldc.file.FileSystem"});
        // Headless.main has started the MIDlet by the time it returns.
        return new Phone(MIDletBridge.getCurrentMIDlet());
    }

    /** A first start with the record stores wiped: English chosen, the intro run, the main menu shown. */
    static Phone atMenu() {
        wipe();
        Phone phone = start();
        // State 13 is the first-start language choice; FIRE picks English.
        phone.waitForState(13);
        phone.press(FIRE);
        phone.waitForState(3);
        return phone;
    }

    /** A first start, then a new game with the board the test gives. */
    static Phone inGame(byte[] order) {
        Phone phone = atMenu();
        phone.newGame(order);
        return phone;
    }

    /** New game from the menu (default picture, 4x4, hard), shuffled by a key; then the test sets the board. */
    void newGame(byte[] order) {
        press(FIRE);
        waitForState(4);
        // A board already started would mean no shuffle prompt; the steps below depend on that
        // prompt.
        if ((Boolean) get("gameStarted")) {
            throw new AssertionError("no \"press a key\" box over the unshuffled board");
        }
        press(FIRE);
        // Waits through state 1 and back to 4, so the shuffle is done before the test's board
        // replaces it.
        waitForState(1);
        waitForState(4);
        set("cardOrder", order);
        set("currentIndex", (byte) 4);
        set("selectionState", (byte) 1);
    }

    /** A file or folder in device memory: c:/image is file:///c:/image/. */
    static File memory(String path) {
        return new File(System.getProperty("user.home"), ".microemulator/filesystem/" + path);
    }

    /** Removes every record store and device memory, so that the next start is a first start. */
    static void wipe() {
        // Deletes the whole .microemulator folder: record stores and device memory together.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file, which is then simply deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /**
     * Stops the game loop first. destroyApp runs only if the MIDlet has not already ended.
     */
    void stop() {
        set("gameLoopRunning", false);
        try {
            if (MIDletBridge.getMIDletContext(midlet) != null) {
                MIDletBridge.getMIDletAccess().destroyApp(true);
            }
        } catch (javax.microedition.midlet.MIDletStateChangeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses and releases a key, then waits until the event queue has handled it. */
    void press(int... codes) {
        for (int code : codes) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            // With no display access the key ended the MIDlet, so there is nothing to release.
            if (MIDletBridge.getMIDletAccess().getDisplayAccess() == null) {
                return;                                   // the key ended the MIDlet
            }
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
            settle();
            // Keys closer than 250 ms apart are ignored by the game, hence 260.
            sleep(260);                                   // the game ignores keys within 250 ms

        }
    }

    /** Waits until the MIDlet has ended. */
    boolean ended() {
        // Gives the MIDlet up to 100 × 50 ms = 5 s to end.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            sleep(50);
        }
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    void settle() {
        CountDownLatch latch = new CountDownLatch(1);
        // The runnable runs after the events already queued. Waiting stops after 10 s even if it
        // has not run.
        Display.getDisplay(midlet).callSerially(latch::countDown);
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until GameView's screen state is the one given. */
    void waitForState(int state) {
        // Fails after 20 s, naming the state actually reached.
        long end = System.currentTimeMillis() + 20000;
        while (((Number) get("state")).intValue() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + get("state") + ", expected " + state);
            }
            sleep(20);
        }
        settle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    Object view() {
        return field(midlet, "gameCanvas");
    }

    Object get(String name) {
        return field(view(), name);
    }

    int number(String name) {
        return ((Number) get(name)).intValue();
    }

    void set(String name, Object value) {
        try {
            Field f = find(view().getClass(), name);
            f.set(view(), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A static field of one of the game's classes, as this MIDlet's class loader holds it. */
    Object statics(String className, String name) {
        try {
            // Loaded through the MIDlet's class loader. The same class from the test's loader
            // would be a separate class with its own statics.
            Class<?> c = Class.forName(className, true, midlet.getClass().getClassLoader());
            return find(c, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as headless MicroEmulator last painted it. */
    static int[] screen() {
        BufferedImage image = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** Presses a key and checks that the game loop draws its effect. */
    void pressAndSeeItDrawn(int code) {
        int[] before = screen();
        press(code);
        // Compares the whole painted frame before and after the key.
        if (java.util.Arrays.equals(before, screen())) {
            throw new AssertionError("the screen did not change after key " + code);
        }
    }

    String text(int index) {
        return ((String[]) statics("ImageResources", "texts"))[index];
    }

    Object call(String method) {
        try {
            // getMethod finds only public methods that take no arguments.
            return view().getClass().getMethod(method).invoke(view());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object target, String name) {
        try {
            return find(target.getClass(), name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field find(Class<?> c, String name) throws NoSuchFieldException {
        // Finds only fields declared on the class itself, not inherited ones. setAccessible opens
        // private fields.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
