/* STAND-IN for WMA 2.0 (JSR-205, not served by any registry): an MMS made of parts, carried by the mms:// stand-in. */
package javax.wireless.messaging;

import java.util.Date;
import java.util.Vector;

public class MultipartMessage implements Message {
    private final Vector<MessagePart> parts = new Vector<>();
    private String address;
    private String subject;
    private Date timestamp;

    public MultipartMessage(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Duplicate content IDs are accepted here; WMA 2.0 rejects them with IllegalArgumentException.
     */
    public void addMessagePart(MessagePart part) {
        parts.addElement(part);
    }

    public MessagePart[] getMessageParts() {
        MessagePart[] result = new MessagePart[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
