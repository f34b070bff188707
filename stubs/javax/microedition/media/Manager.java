/*
 * STAND-IN for the phone's camera and the MMAPI Manager (JSR-135): MicroEmulator's Manager opens no
 * capture://video. This one replaces it, ahead of microemulator on the class path: capture://video is a
 * Player whose VideoControl snapshot is the bytes of the picture file named by the system property
 * "camera.picture" (no such file: no camera, the Player cannot be created), and MIDI streams are handed
 * on to MicroEmulator's own MIDI player, as its Manager does.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.control.VideoControl;

import org.microemu.MIDletBridge;

public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://video".equals(locator)) {
            throw new MediaException("unsupported locator: " + locator);
        }
        String picture = System.getProperty("camera.picture");
        if (picture == null || !Files.exists(Paths.get(picture))) {
            throw new MediaException("no camera");
        }
        return new CameraPlayer();
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/midi".equals(type)) {
            throw new MediaException("unsupported type: " + type);
        }
        MidiAudioPlayer player = new MidiAudioPlayer();
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}

/** The camera: a Player that is its own VideoControl. */
class CameraPlayer implements Player, VideoControl {
    private int state = UNREALIZED;

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/x-capture";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so none gets an event; MMAPI sends them started, stopped and closed.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setVisible(boolean visible) {
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    /**
     * imageType is ignored and the file comes back as is; MMAPI encodes the requested format.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String picture = System.getProperty("camera.picture");
        try {
            return Files.readAllBytes(Paths.get(picture == null ? "" : picture));
        } catch (IOException e) {
            throw new MediaException("no picture from the camera: " + picture);
        }
    }
}
