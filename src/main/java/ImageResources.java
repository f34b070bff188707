/**
 * ImageResources — constants and resource path tables
 * for the image loading subsystem.
 *
 * See ImageLoader for the image loading/scaling logic.
 */
public class ImageResources
{
    // Scaling modes passed to ImageLoader.scaleImage()
    public static byte MODE_NORMAL = 0; // Scale without any geometric transform
    /**
     * Compared by value in scaleImage, so the three must stay distinct; any other value makes
     * scaleImage return null.
     */
    public static byte MODE_FLIP = 1;   // Scale and mirror horizontally
    /**
     * Not final, so an assignment elsewhere changes what scaleImage tests against.
     */
    public static byte MODE_ROTATE = 2; // Scale and mirror vertically

    // The lines of the chosen language's file in /lan, the texts shown on every screen
    public static String[] texts = new String[123];

    // Resource paths for the digit images 0–9
    public static final String numberImagePaths[] = {
        "/img/numbers/num0.png",
        "/img/numbers/num1.png",
        "/img/numbers/num2.png",
        "/img/numbers/num3.png",
        "/img/numbers/num4.png",
        "/img/numbers/num5.png",
        "/img/numbers/num6.png",
        "/img/numbers/num7.png",
        "/img/numbers/num8.png",
        "/img/numbers/num9.png"
    };

    // Resource paths for the 4 move-animation frames
    public static final String moveAnimPaths[] = {
        "/img/moveani1.png",
        "/img/moveani2.png",
        "/img/moveani3.png",
        "/img/moveani4.png"
    };
}
