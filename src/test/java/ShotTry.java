import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

public class ShotTry {
    static void shot(String name) throws Exception {
        J2SEMutableImage img = (J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
        ImageIO.write((java.awt.image.BufferedImage) img.getImage(), "png", new File("/tmp/shots/" + name + ".png"));
    }
    @Test
    public void tour() throws Exception {
        Phone.wipe();
        Phone p = Phone.start();
        p.waitForState(13); Phone.sleep(300); shot("1-lang");
        p.press(Phone.FIRE); p.waitForState(2); Phone.sleep(200); shot("2-intro");
        p.waitForState(3); Phone.sleep(500); shot("3-menu");
        p.press(Phone.DOWN, Phone.FIRE); Phone.sleep(500); shot("4-options");
        p.press(Phone.RIGHT_SOFT); p.press(Phone.UP, Phone.FIRE); Phone.sleep(1500); shot("5-game");
        p.press(Phone.FIRE); Phone.sleep(3000); shot("6-shuffled");
        p.press(Phone.RIGHT_SOFT); Phone.sleep(500); shot("7-pause");
        p.stop();
    }
}
