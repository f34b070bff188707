import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * GameMIDlet — MIDP entry point for the puzzle game.
 *
 * Responsibilities:
 *   - Initialises GameView (canvas), GameDataReceiver (WMA MMS listener) and Menu
 *   - Owns the MIDlet lifecycle (startApp / pauseApp / destroyApp)
 *   - Provides global helpers: setScreen(), vibrateIfEnabled()
 */
public class GameMIDlet extends MIDlet
{
    public GameView gameCanvas = null;
    public GameDataReceiver dataReceiver = null;
    public GameView menu = null;
    public MessageSender messageSender = null;
    public Display display = null;
    public boolean started = false;

    // Creates the game canvas, starts the WMA MMS listener, and creates the menu
    public void startApp()
    {
        // startApp runs again when the MIDlet resumes; this flag keeps the canvas, receiver and
        // sender from being created twice.
        if(started)
            return;
        started = true;

        display = Display.getDisplay(this);

        gameCanvas = new GameView(this);
        setScreen(gameCanvas);
        gameCanvas.updateNow();

        // Created after gameCanvas, since parsing received data draws through midlet.gameCanvas.
        dataReceiver = new GameDataReceiver(this);

        menu = gameCanvas;

        messageSender = new MessageSender(this);
    }

    public void pauseApp()
    {
    }

    // Marks the receiver as busy, drops its thread reference and closes any open WMA MMS connection
    public void destroyApp(boolean flag)
    {
        // Keeps notifyIncomingMessage from starting a receive thread during shutdown.
        dataReceiver.listening = true;
        dataReceiver.receiverThread = null;

        if(dataReceiver.connection != null)
        {
            try
            {
                // Closing ends a receive() still blocked in the receiver thread, which then exits
                // through its catch.
                dataReceiver.connection.close();
            }
            catch(Exception e) { }
        }

        notifyDestroyed();
    }

    public void setScreen(Displayable displayable)
    {
        if(display.getCurrent() != displayable)
            display.setCurrent(displayable);
    }

    public void vibrateIfEnabled(int duration)
    {
        if(gameCanvas.vibrateOn)
            display.vibrate(duration);
    }
}
