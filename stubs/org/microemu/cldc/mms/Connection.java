/*
 * STAND-IN for the MMS network behind WMA 2.0 mms:// connections, which no registry serves.
 * Messages travel between emulated phones on this machine through a spool folder, the system
 * property "mms.spool": a message sent to mms://<number>:<application id> is written as one file
 * into <spool>/<number>/<application id>/. The server connection mms://:<application id> of the
 * phone whose number is the system property "mms.number" delivers the files of its own folder,
 * oldest first, and tells its MessageListener while any are waiting.
 */
package org.microemu.cldc.mms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private static final String SCHEME = "mms://";
    private static int sequence;

    private String number;
    private String applicationId;
    private volatile boolean open = true;

    /** name is mms://<number>:<application id> (client) or mms://:<application id> (server). */
    public javax.microedition.io.Connection open(String name) throws IOException {
        String rest = name.substring(SCHEME.length());
        int colon = rest.lastIndexOf(':');
        Connection connection = new Connection();
        connection.number = colon < 0 ? rest : rest.substring(0, colon);
        connection.applicationId = colon < 0 ? "" : rest.substring(colon + 1);
        return connection;
    }

    private static File folder(String number, String applicationId) {
        return new File(new File(System.getProperty("mms.spool"), number), applicationId);
    }

    private File inbox() {
        return folder(System.getProperty("mms.number"), applicationId);
    }

    public Message newMessage(String type) {
        return newMessage(type, number.isEmpty() ? null : SCHEME + number + ":" + applicationId);
    }

    public Message newMessage(String type, String address) {
        if (!"multipart".equals(type)) {
            throw new IllegalArgumentException("only multipart messages: " + type);
        }
        return new MultipartMessage(address);
    }

    /**
     * Fixed at 1 here; WMA 2.0 reports how many segments the message needs, or 0 when it cannot be
     * sent.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public void send(Message message) throws IOException {
        if (number.isEmpty()) {
            throw new IOException("a server connection does not send");
        }
        MultipartMessage mms = (MultipartMessage) message;
        File folder = folder(number, applicationId);
        folder.mkdirs();
        String name;
        synchronized (Connection.class) {
            name = String.format("%013d-%04d", System.currentTimeMillis(), sequence++ % 10000);
        }
        File part = new File(folder, name + ".part");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(part))) {
            out.writeUTF(SCHEME + System.getProperty("mms.number"));
            out.writeUTF(mms.getSubject() == null ? "" : mms.getSubject());
            MessagePart[] parts = mms.getMessageParts();
            out.writeInt(parts.length);
            for (MessagePart p : parts) {
                out.writeUTF(p.getMIMEType());
                out.writeUTF(p.getContentID());
                out.writeUTF(p.getContentLocation() == null ? "" : p.getContentLocation());
                out.writeInt(p.getContent().length);
                out.write(p.getContent());
            }
        }
        if (!part.renameTo(new File(folder, name + ".mms"))) {
            throw new IOException("cannot spool " + part);
        }
    }

    private File next() {
        File[] waiting = inbox().listFiles((dir, n) -> n.endsWith(".mms"));
        if (waiting == null || waiting.length == 0) {
            return null;
        }
        Arrays.sort(waiting);
        return waiting[0];
    }

    /** Blocks until a message for this phone and application id is in the spool folder. */
    public Message receive() throws IOException {
        File file;
        while ((file = next()) == null) {
            if (!open) {
                throw new InterruptedIOException("connection closed");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        MultipartMessage mms;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            mms = new MultipartMessage(in.readUTF());
            mms.setSubject(in.readUTF());
            mms.setTimestamp(new Date(file.lastModified()));
            for (int i = in.readInt(); i > 0; i--) {
                String mimeType = in.readUTF();
                String contentId = in.readUTF();
                String contentLocation = in.readUTF();
                byte[] content = new byte[in.readInt()];
                in.readFully(content);
                mms.addMessagePart(new MessagePart(content, mimeType, contentId, contentLocation, null));
            }
        }
        file.delete();
        return mms;
    }

    /** Tells the listener, twice a second, while messages are waiting. */
    public void setMessageListener(MessageListener listener) {
        // A null listener is simply ignored here, so an earlier watcher keeps running; in WMA 2.0,
        // null de-registers the listener.
        if (listener == null) {
            return;
        }
        // Each non-null call starts one more watcher instead of replacing the single listener that
        // WMA 2.0 keeps.
        Thread watcher = new Thread(() -> {
            while (open) {
                if (next() != null) {
                    listener.notifyIncomingMessage(this);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "mms-listener");
        watcher.setDaemon(true);
        watcher.start();
    }

    public void close() {
        open = false;
    }
}
