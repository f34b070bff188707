/* STAND-IN for WMA 2.0 (JSR-205, not served by any registry): one part of a multipart message. */
package javax.wireless.messaging;

public class MessagePart {
    private final byte[] content;
    private final String mimeType;
    private final String contentId;
    private final String contentLocation;

    /**
     * Encoding is dropped here; WMA 2.0 keeps it and returns it from getEncoding.
     */
    public MessagePart(byte[] contents, String mimeType, String contentId, String contentLocation, String encoding) {
        this.content = contents;
        this.mimeType = mimeType;
        this.contentId = contentId;
        this.contentLocation = contentLocation;
    }

    public byte[] getContent() {
        return content;
    }

    public String getMIMEType() {
        return mimeType;
    }

    public String getContentID() {
        return contentId;
    }

    public String getContentLocation() {
        return contentLocation;
    }
}
