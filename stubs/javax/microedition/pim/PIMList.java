/* STAND-IN for JSR-75 PIM (not served by any registry): the contact list read from a file, see PIM. */
package javax.microedition.pim;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Vector;

public class PIMList {
    private final Vector<Contact> contacts = new Vector<>();

    PIMList(String file) throws PIMException {
        if (file == null || !Files.exists(Paths.get(file))) {
            return;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    contacts.addElement(new Contact(line.trim().split(";")));
                }
            }
        } catch (IOException e) {
            throw new PIMException(e.toString());
        }
    }

    public boolean isSupportedAttribute(int field, int attribute) {
        return field == Contact.TEL && attribute == Contact.ATTR_MOBILE;
    }

    /**
     * Does nothing here, so the list stays usable after it; in JSR-75, calls on a closed list
     * throw PIMException.
     */
    public void close() throws PIMException {
    }

    public Enumeration items() throws PIMException {
        return contacts.elements();
    }
}
