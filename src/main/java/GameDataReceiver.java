import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * GameDataReceiver — WMA MMS receiver for game-setup messages
 * delivered over the wireless network (push or listener).
 *
 * Message format expected:
 *   - Multipart MMS, parts matched by content location
 *   - "contentLocation0" = image bytes (or the text "NULL")
 *   - "contentLocation1" = binary game-params blob:
 *       Bytes 0-10 = pictureSource, tileCount, columnCount, swapMode, cursorIndex,
 *                    selectedTile, selectionState, playerCount, soundOn, colorScheme, layoutId
 *       Byte 11    = 1 when there is no replyMoveCount byte
 *       Byte 12    = replyMoveCount (used when byte 11 != 1)
 *       Bytes 13+  = puzzle move data
 *   - "contentLocation2" = kept in part2Content
 *
 * pictureSource 14 uses number tiles, 15 uses the bundled default image,
 * other modes use the received image bytes.
 */
public class GameDataReceiver implements Runnable, MessageListener
{
    /**
     * Set only by the constructor and resetListening; together with listening it decides whether
     * notifyIncomingMessage may start a receive thread.
     */
    public Thread receiverThread = null;
    private String[] registeredConnections = null;
    /**
     * Busy flag for the receive thread. notifyIncomingMessage starts one only while this is false
     * and receiverThread is null. destroyApp sets it true so none starts during shutdown.
     */
    public boolean listening;

    /**
     * Cleared at the start of parseGameData, including when the blob is rejected.
     */
    public boolean dataPending;

    public MessageConnection connection = null;
    private Message message = null;
    private String gameId = null;
    public String subject = null;
    public String senderAddress = null;
    public String lastText = null;

    public byte[] part0Content = null; // Image data
    public byte[] part1Content = null; // Game-params blob (see format above)
    public byte[] part2Content = null;

    public GameMIDlet midlet = null;

    /**
     * Static so the parsed setup outlives one call: parseGameData fills these from part1Content,
     * applyGameData copies them to the canvas, and saveGameRecords writes them out. They are
     * signed, so a byte of 200 reads as -56.
     */
    public static byte pictureSource;
    public static byte replyMoveCount;
    public static byte tileCount;
    public static byte columnCount;
    public static byte swapMode;
    public static byte cursorIndex;
    public static byte selectedTile;
    public static byte selectionState;
    public static byte playerCount;
    public static byte soundOn;
    public static byte colorScheme;
    public static byte layoutId;

    /**
     * Set only after saveGameRecords has written every record and closed both stores.
     */
    public static boolean loaded = false;
    /**
     * Bytes 13 onward of part1Content, or an empty array when the blob is exactly 13 bytes.
     * applyGameData hands this same array to the canvas as cardOrder.
     */
    public static byte[] puzzleMoves = null;

    public Image image = null;

    /**
     * Opens the WMA MMS connection, registers as MessageListener,
     * checks for already-registered push connections, and starts
     * the receiver thread if any are present.
     */
    public GameDataReceiver(GameMIDlet midlet)
    {
        this.midlet = midlet;
        gameId = this.midlet.getAppProperty("PS-GameID");

        // connection is null on construction, so the open is always attempted. If it throws,
        // connection stays null and run() later ends in its catch without a message.
        if(connection == null)
        {
            try
            {
                // Open a server MMS connection on the application ID from the "PS-GameID" property
                connection = (MessageConnection)Connector.open("mms://:" + gameId);
                // Messages that arrive while the MIDlet runs reach notifyIncomingMessage through
                // this listener.
                connection.setMessageListener(this);
            }
            catch(IOException ioexception) { }
        }

        // With true, only push connections that already have input waiting are listed, so a launch
        // caused by an incoming message starts a receive at once.
        registeredConnections = PushRegistry.listConnections(true);

        if(registeredConnections != null)
        {
            // When the list is null, listening keeps its false default and no thread starts here.
            if(registeredConnections.length == 0)
            {
                listening = false;
                receiverThread = null;
            }
            else
            {
                listening = true;
            }
        }

        if(listening)
        {
            try
            {
                // listening goes back to false, but the non-null receiverThread still keeps
                // notifyIncomingMessage from starting a second receiver until resetListening
                // clears both.
                listening = false;
                receiverThread = new Thread(this);
                receiverThread.start();
            }
            catch(Exception exception) { }
        }
    }

    // Called by WMA runtime when a new message arrives; starts the receiver thread if idle
    public void notifyIncomingMessage(MessageConnection messageconnection)
    {
        try
        {
            // At most one receive thread at a time. After it finishes, resetListening must clear
            // both fields before the next notification can start another.
            if(receiverThread == null && !listening)
            {
                listening = true;
                receiverThread = new Thread(this);
                receiverThread.start();
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Thread body — blocking receive() until an MMS arrives, then parses
     * the multipart message into part0Content / part1Content / part2Content
     * and sets GameView.messagePending.
     */
    public void run()
    {
        try
        {
            // part2Content is not cleared, so a message without contentLocation2 leaves the
            // previous message's bytes there.
            part0Content = null;
            part1Content = null;

            // Each thread takes exactly one message and then ends.
            message = connection.receive(); // Blocks until a message is received

            if(message != null)
            {
                String address = message.getAddress();
                // Keeps the text after the last '/': "a/b/c" gives "c". With no '/', the index is
                // -1 and the whole address is kept.
                senderAddress = address.substring(address.lastIndexOf('/') + 1, address.length());

                if(message instanceof MultipartMessage)
                {
                    MultipartMessage multipart = (MultipartMessage)message;
                    StringBuffer stringbuffer = new StringBuffer();
                    // A null subject is appended as the text "null".
                    stringbuffer.append(multipart.getSubject());
                    subject = new String(stringbuffer);
                    stringbuffer = new StringBuffer();

                    MessagePart parts[] = multipart.getMessageParts();

                    if(parts != null)
                    {
                        for(int i = 0; i < parts.length; i++)
                        {
                            MessagePart part = parts[i];
                            String location = part.getContentLocation();
                            byte content[] = part.getContent();

                            // Parts with any other content location are ignored; when two parts
                            // share a location, the later one wins.
                            if(location.equals("contentLocation0"))
                            {
                                part0Content = content;
                            }
                            else if(location.equals("contentLocation1"))
                            {
                                part1Content = content;
                            }
                            else if(location.equals("contentLocation2"))
                            {
                                part2Content = content;
                            }
                        }
                    }
                }

                // Set for non-multipart messages too. part0Content and part1Content are then null,
                // and parseGameData returns at its guard.
                GameView.messagePending = true;
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Clears the busy state so the next notifyIncomingMessage starts a new receive thread.
     */
    public void resetListening()
    {
        try
        {
            receiverThread = null;
            listening = false;
        }
        catch(Exception exception) { }
    }

    /**
     * Parses part1Content byte array into the static game parameter fields
     * and builds the puzzle image.
     *
     * For image modes: part0Content bytes (or the bundled default image)
     * are scaled to the screen and rendered through the game canvas.
     * For number mode (14): the canvas renders without a source image.
     */
    public void parseGameData()
    {
        try
        {
            // Cleared before the guard, so a rejected blob also clears it.
            dataPending = false;

            // The blob must hold the 13 header bytes and a positive scale factor (board column count)
            if(part1Content == null || part1Content.length < 13 || part1Content[2] <= 0)
                return;

            // ---- Decode game parameters from binary blob (part1Content) ----
            pictureSource  = part1Content[0];
            tileCount      = part1Content[1];
            columnCount    = part1Content[2];
            swapMode       = part1Content[3];
            cursorIndex    = part1Content[4];
            selectedTile   = part1Content[5];
            selectionState = part1Content[6];
            playerCount    = part1Content[7];
            soundOn        = part1Content[8];
            colorScheme    = part1Content[9];
            layoutId       = part1Content[10];

            // Allocate remaining bytes as puzzle move sequence data
            puzzleMoves = new byte[part1Content.length - 13];

            // Byte 12 is always present once the guard has passed; a 1 in byte 11 only makes it
            // ignored. Bytes 11-12 = 1,5 give 0; bytes 0,5 give 5.
            if(part1Content[11] == 1)
                replyMoveCount = 0; // Byte 11 == 1: no replyMoveCount byte
            else
                replyMoveCount = part1Content[12];

            // Copy move data bytes (starting at index 13)
            for(int i = 0; i < puzzleMoves.length; i++)
                puzzleMoves[i] = part1Content[i + 13];

            // ---- Apply image from part0Content ----
            if(pictureSource == 15)
            {
                // Default image mode: load a bundled fallback image
                InputStream input = getClass().getResourceAsStream("/img/splashscreen.png");
                // The bundled image replaces whatever contentLocation0 carried. If the resource is
                // missing, the null stream throws and the parse stops in the catch with image
                // unchanged.
                part0Content = null;
                part0Content = new byte[input.available()];
                input.read(part0Content);
                input.close();
            }

            // Cleared before building, so a failure below leaves image null rather than the
            // previous game's picture.
            image = null;

            // Mode 14 never reads part0Content. Every other mode decodes it, so a missing part or
            // the text "NULL" throws, and the parse ends in the catch with image null.
            if(pictureSource == 14)
            {
                // Number mode: render without a source image
                image = Image.createImage(midlet.gameCanvas.screenWidth, midlet.gameCanvas.screenHeight);
                Graphics graphics = image.getGraphics();
                midlet.gameCanvas.renderSlidePuzzleBoard(graphics, image);
                graphics = null;
                System.gc();
            }
            else
            {
                // Image modes: decode image bytes → scale to screen size
                Image srcImage = ImageLoader.scaleImage(
                        Image.createImage(part0Content, 0, part0Content.length),
                        midlet.gameCanvas.screenWidth,
                        midlet.gameCanvas.screenHeight,
                        ImageResources.MODE_NORMAL);

                // Draw the scaled image onto a full-screen image at the top-left corner
                Image compositeImage = Image.createImage(midlet.gameCanvas.screenWidth, midlet.gameCanvas.screenHeight);
                Graphics graphics = compositeImage.getGraphics();
                // srcImage already has the screen size, so drawing it at 0,0 fills the composite.
                graphics.drawImage(srcImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                srcImage = null;
                System.gc();

                if(pictureSource == 15)
                {
                    // Default image mode: overlay an image near the screen centre, chosen by state
                    if(midlet.gameCanvas.languageId == 7 || midlet.gameCanvas.languageId == 9 || midlet.gameCanvas.languageId == 11)
                    {
                        // The overlay centre is 10 px right of and 30 px below the screen centre:
                        // on a 240x320 screen, (130, 190).
                        graphics.drawImage(midlet.gameCanvas.regionSplashTextImage, midlet.gameCanvas.screenWidth / 2 + 10, midlet.gameCanvas.screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    else
                    {
                        graphics.drawImage(midlet.gameCanvas.splashTextImage, midlet.gameCanvas.screenWidth / 2 + 10, midlet.gameCanvas.screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }

                // Render the composite through the game canvas into the stored image
                image = Image.createImage(compositeImage.getWidth(), compositeImage.getHeight());
                Graphics graphics1 = image.getGraphics();
                // Here the composite is the source picture; in mode 14 the target image itself is
                // passed instead.
                midlet.gameCanvas.renderSlidePuzzleBoard(graphics1, compositeImage);
                graphics1 = null;
                srcImage = null;
                compositeImage = null;
                System.gc();
            }

            // Set replyMoveCount again from the parameter blob
            if(part1Content[11] == 1)
                replyMoveCount = 0;
            else
                replyMoveCount = midlet.dataReceiver.part1Content[12];

            // Reached only when the image was built; any earlier exception leaves the popup state
            // as it was.
            midlet.gameCanvas.popupOpen = false;
            midlet.gameCanvas.dialogChoice = 0;
        }
        catch(Exception exception) { }
    }

    /**
     * Transfers parsed static fields into GameView instance variables
     * and lays out the board cells.
     */
    public void applyGameData()
    {
        try
        {
            // A new received game: the moves of an earlier one do not belong to it
            try
            {
                // Deletion throws when the store does not exist; that case is ignored.
                RecordStore.deleteRecordStore("RecievedPuzzleMoves");
            }
            catch(Exception exception) { }

            midlet.gameCanvas.pictureSource = pictureSource;

            // In image modes a missing contentLocation0 leaves part0Content null. Building the
            // String then throws and skips the rest of this method.
            if(midlet.gameCanvas.pictureSource != 15 && midlet.gameCanvas.pictureSource != 14)
            {
                // Only store image bytes if the payload is actual image data (not the "NULL" sentinel)
                if(!(new String(midlet.dataReceiver.part0Content)).equals("NULL"))
                {
                    // A "NULL" payload leaves currentImageData holding the previous game's bytes.
                    midlet.gameCanvas.currentImageData = null;
                    midlet.gameCanvas.currentImageData = new byte[midlet.dataReceiver.part0Content.length];
                    // currentImageData ends up referring to the part0Content array itself, not to
                    // the array allocated just above.
                    midlet.gameCanvas.currentImageData = midlet.dataReceiver.part0Content;
                }
            }

            midlet.gameCanvas.moveCount = 0;
            midlet.gameCanvas.tileCount = tileCount;
            midlet.gameCanvas.columnCount = columnCount;
            midlet.gameCanvas.swapMode = swapMode;
            midlet.gameCanvas.currentIndex = cursorIndex;
            midlet.gameCanvas.selectedTile = selectedTile;
            midlet.gameCanvas.selectionState = selectionState;
            // cardOrder and puzzleMoves are the same array, so changes through one show in the
            // other.
            midlet.gameCanvas.cardOrder = puzzleMoves;
            midlet.gameCanvas.lastMoveId = 0;
            midlet.gameCanvas.gameStarted = true;

            midlet.gameCanvas.buildPreview();

            int boardH, boardW;

            if(midlet.gameCanvas.pictureSource == 14)
            {
                // Number mode: board covers the full screen
                boardH = midlet.gameCanvas.screenHeight;
                boardW = midlet.gameCanvas.screenWidth;
            }
            else
            {
                // Image mode: board takes the size of the board buffer
                boardH = midlet.gameCanvas.boardBuffer.getHeight();
                boardW = midlet.gameCanvas.boardBuffer.getWidth();
            }

            // columnCount is positive only when parseGameData accepted the blob; a zero here
            // throws and the catch skips the rest.
            midlet.gameCanvas.cellWidth = boardW / midlet.gameCanvas.columnCount;
            midlet.gameCanvas.cellHeight = boardH / midlet.gameCanvas.columnCount;
            // Leftover pixels from integer division are split on both sides. A 200-pixel board
            // with 3 columns gives 66-pixel cells, 198 pixels used; on a 240-wide screen, boardX =
            // (240 - 198) / 2 = 21.
            midlet.gameCanvas.boardX = (midlet.gameCanvas.screenWidth - midlet.gameCanvas.cellWidth * midlet.gameCanvas.columnCount) / 2;
            midlet.gameCanvas.boardY = (midlet.gameCanvas.screenHeight - midlet.gameCanvas.cellHeight * midlet.gameCanvas.columnCount) / 2;
            midlet.gameCanvas.paused = false;
            midlet.gameCanvas.gameOver = false;
            midlet.gameCanvas.previewShown = false;
            midlet.gameCanvas.swapFrame = 0;
            GameView.puzzleSource = 1;
        }
        catch(Exception exception) { }
    }

    /**
     * Persists all received game-setup data to RMS stores so the game
     * can be restored after the app is closed.
     *
     * RecievedGameData store records (in order):
     *   0. pictureSource (as string bytes)
     *   1. Image record: "Number" (mode 14) / "Default" (mode 15) / raw bytes (mode 16)
     *   2. replyMoveCount
     *   3. tileCount
     *   4. columnCount
     *   5. swapMode
     *   6. cursorIndex
     *   7. selectedTile
     *   8. selectionState
     *   9. puzzleMove byte array (raw)
     *   then every record of the RecievedPuzzleMoves store
     *
     * Sets loaded = true and saveResult = 1 on success, saveResult = 2 on failure.
     */
    public void saveGameRecords()
    {
        try
        {
            // Delete the old store to wipe stale data; silently ignore if not present
            try
            {
                // Recreating the store makes record IDs start again at 1, so readers can take the
                // records by position in the order listed above.
                RecordStore.deleteRecordStore("RecievedGameData");
            }
            catch(Exception exception) { }

            // nor do they belong to the message being saved
            try
            {
                // When this delete succeeds, the store opened below is new and empty, and the copy
                // loop adds nothing.
                RecordStore.deleteRecordStore("RecievedPuzzleMoves");
            }
            catch(Exception exception) { }

            // In mode 16 with no contentLocation0 part, adding the image record throws. That gives
            // saveResult 2 with record 0 already written.
            RecordStore gameStore = RecordStore.openRecordStore("RecievedGameData", true);

            // Record 0: pictureSource as decimal ASCII string
            gameStore.addRecord(("" + pictureSource).getBytes(), 0, ("" + pictureSource).getBytes().length);

            // Record 1: image sentinel ("Number" / "Default") or raw image bytes
            if(pictureSource == 14)
            {
                // Number mode sentinel
                gameStore.addRecord("Number".getBytes(), 0, "Number".getBytes().length);
            }
            else if(pictureSource == 15)
            {
                // Default image sentinel
                gameStore.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            }
            else if(pictureSource == 16)
            {
                // Store the received image bytes
                gameStore.addRecord(midlet.dataReceiver.part0Content, 0, midlet.dataReceiver.part0Content.length);
            }

            // For a pictureSource other than 14, 15 or 16, no image record is written, so this and
            // every later record sit one position earlier. playerCount, soundOn, colorScheme and
            // layoutId are not saved.
            gameStore.addRecord(("" + replyMoveCount).getBytes(), 0, ("" + replyMoveCount).getBytes().length);
            gameStore.addRecord(("" + tileCount).getBytes(), 0, ("" + tileCount).getBytes().length);
            gameStore.addRecord(("" + columnCount).getBytes(), 0, ("" + columnCount).getBytes().length);
            gameStore.addRecord(("" + swapMode).getBytes(), 0, ("" + swapMode).getBytes().length);
            gameStore.addRecord(("" + cursorIndex).getBytes(), 0, ("" + cursorIndex).getBytes().length);
            gameStore.addRecord(("" + selectedTile).getBytes(), 0, ("" + selectedTile).getBytes().length);
            gameStore.addRecord(("" + selectionState).getBytes(), 0, ("" + selectionState).getBytes().length);
            // A zero-length move array is stored as an empty record. A null one, when no blob has
            // been parsed, throws and the save fails.
            gameStore.addRecord(puzzleMoves, 0, puzzleMoves.length);

            // Append every record of the RecievedPuzzleMoves store to the game store
            RecordStore movesStore = RecordStore.openRecordStore("RecievedPuzzleMoves", true);
            RecordEnumeration re = movesStore.enumerateRecords(null, null, false);

            while(re.hasNextElement())
            {
                byte record[] = re.nextRecord();
                gameStore.addRecord(record, 0, record.length);
            }

            re = null;
            movesStore.closeRecordStore();
            gameStore.closeRecordStore();
            movesStore = null;
            gameStore = null;

            loaded = true;
            GameView.noSaveBoxVisible = false;
            midlet.gameCanvas.saveResult = 1; // Success
        }
        catch(Exception exception)
        {
            // Records added before the failure stay in RecievedGameData, and loaded is left
            // unchanged.
            midlet.gameCanvas.saveResult = 2; // Failure
        }
    }
}
