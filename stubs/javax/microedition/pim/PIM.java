/*
 * STAND-IN for JSR-75 PIM (not served by any registry): the device's phone book.
 * One contact list, "Contacts", read from the text file named by the system property
 * "pim.contacts": one contact per line, "Name;number;mobile:number" (a number with the
 * prefix "mobile:" carries Contact.ATTR_MOBILE; an empty name is a contact without one). No file: an
 * empty list.
 */
package javax.microedition.pim;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    private static final PIM INSTANCE = new PIM();

    public static PIM getInstance() {
        return INSTANCE;
    }

    public String[] listPIMLists(int pimListType) {
        // Unknown types give an empty array; JSR-75 throws IllegalArgumentException.
        return pimListType == CONTACT_LIST ? new String[] {"Contacts"} : new String[0];
    }

    public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
        if (pimListType != CONTACT_LIST || !"Contacts".equals(name)) {
            throw new PIMException("no such list: " + name);
        }
        return new PIMList(System.getProperty("pim.contacts"));
    }
}
