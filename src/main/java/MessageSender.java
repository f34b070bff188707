import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * MessageSender — WMA MMS sender of challenges and replies, the sending side
 * of the format GameDataReceiver reads:
 *   - "contentLocation0" = image bytes of the game (the text "NULL" for number tiles and the default picture)
 *   - "contentLocation1" = game-params blob: picture source, tiles, columns, swap mode, cursor,
 *                          second cursor, cursor mode, 4 unused bytes, kind (1 challenge, 2 reply),
 *                          move count of a reply, then the board order
 *   - "contentLocation2" = text
 * The message goes to address + ":" + the application id of "PS-GameID" on a thread of
 * its own; the result lands in GameView.sendStatus (1 sent, 2 failed).
 */
public class MessageSender implements Runnable
{
    public String text = null;
    public String address = null;

    private GameMIDlet midlet = null;

    public MessageSender(GameMIDlet midlet)
    {
        this.midlet = midlet;
    }

    // mms:// followed by a number of digits, with an optional leading +
    public static boolean isValidAddress(String address)
    {
        if(address == null || !address.startsWith("mms://"))
            return false;

        String number = address.substring(6);
        if(number.startsWith("+"))
            number = number.substring(1);
        if(number.length() == 0)
            return false;

        for(int i = 0; i < number.length(); i++)
        {
            if(number.charAt(i) < '0' || number.charAt(i) > '9')
                return false;
        }
        return true;
    }

    public void send()
    {
        // Returns at once; the outcome appears later in GameView.sendStatus, so callers poll it.
        new Thread(this).start();
    }

    public void run()
    {
        GameView view = midlet.gameCanvas;
        MessageConnection connection = null;
        try
        {
            // The same string both opens the connection and addresses the message.
            String to = address + ":" + midlet.getAppProperty("PS-GameID");
            connection = (MessageConnection)Connector.open(to);
            MultipartMessage message = (MultipartMessage)connection.newMessage("multipart");
            message.setAddress(to);
            message.setSubject(text);

            byte picture[];
            byte source = view.pictureSource;
            // Number tiles (14) and the default picture (15) send the text "NULL" and keep their
            // source byte. Any other source with no image data is sent as 15. Real image bytes are
            // marked 16.
            if(source == 14 || source == 15 || view.currentImageData == null)
            {
                picture = "NULL".getBytes();
                if(source != 14)
                    source = 15;
            }
            else
            {
                picture = view.currentImageData;
                source = 16;
            }

            // 13 header bytes, then one byte per tile. Bytes 7 to 10 are never written and stay
            // zero.
            byte blob[] = new byte[13 + view.cardOrder.length];
            blob[0] = source;
            blob[1] = view.tileCount;
            blob[2] = view.columnCount;
            blob[3] = view.swapMode;
            blob[4] = view.currentIndex;
            blob[5] = view.selectedTile;
            blob[6] = view.selectionState;
            blob[11] = GameView.sendType;
            // Only the low 8 bits are kept: 300 moves arrive as 44.
            blob[12] = (byte)view.moveCount;
            System.arraycopy(view.cardOrder, 0, blob, 13, view.cardOrder.length);

            message.addMessagePart(new MessagePart(picture, "application/octet-stream", "part0", "contentLocation0", null));
            message.addMessagePart(new MessagePart(blob, "application/octet-stream", "part1", "contentLocation1", null));
            // A null text throws here and ends in the catch with status 2.
            message.addMessagePart(new MessagePart(text.getBytes(), "text/plain", "part2", "contentLocation2", null));
            connection.send(message);
            // Set only once send has returned without throwing.
            view.sendStatus = 1;
        }
        catch(Exception e)
        {
            view.sendStatus = 2;
        }
        // A separate try, so a failing close never changes the status already set.
        try
        {
            if(connection != null)
                connection.close();
        }
        catch(Exception e) { }
    }
}
