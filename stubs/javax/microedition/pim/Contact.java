/* STAND-IN for JSR-75 PIM (not served by any registry): one line of the contacts file, see PIM. */
package javax.microedition.pim;

public class Contact {
    public static final int FORMATTED_NAME = 105;
    public static final int TEL = 115;
    public static final int ATTR_NONE = 0;
    public static final int ATTR_MOBILE = 8;
    private static final String MOBILE = "mobile:";
    private final String[] fields;

    Contact(String[] fields) {
        this.fields = fields;
    }

    /**
     * Every field but FORMATTED_NAME counts the numbers here; JSR-75 counts only the asked field's
     * values.
     */
    public int countValues(int field) {
        return field == FORMATTED_NAME ? (fields[0].isEmpty() ? 0 : 1) : fields.length - 1;
    }

    public String getString(int field, int index) {
        if (field == FORMATTED_NAME) {
            if (fields[0].isEmpty()) {
                throw new IndexOutOfBoundsException("no name");
            }
            return fields[0];
        }
        String value = fields[index + 1].trim();
        return value.startsWith(MOBILE) ? value.substring(MOBILE.length()) : value;
    }

    public int getAttributes(int field, int index) {
        return field == TEL && fields[index + 1].trim().startsWith(MOBILE) ? ATTR_MOBILE : ATTR_NONE;
    }
}
