/* STAND-IN for JSR-75 PIM (not served by any registry): see PIM. */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}
