import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * SoundPlayer — plays the MIDI sound effects from /snd while sound is on,
 * one at a time, on a thread of its own so that the caller never waits.
 */
public class SoundPlayer implements Runnable
{
    private static Player player = null;
    private String resource = null;

    private SoundPlayer(String resource)
    {
        this.resource = resource;
    }

    // Starts the MIDI resource when sound is on; the previous sound is stopped
    public static void play(String resource, GameMIDlet midlet)
    {
        if(midlet.gameCanvas.soundOn)
            new Thread(new SoundPlayer(resource)).start();
    }

    // Stops the current sound
    public static synchronized void stop()
    {
        if(player != null)
        {
            try
            {
                player.close();
            }
            catch(Exception e) { }
            player = null;
        }
    }

    public void run()
    {
        try
        {
            InputStream inputstream = getClass().getResourceAsStream(resource);
            Player p = Manager.createPlayer(inputstream, "audio/midi");
            synchronized(SoundPlayer.class)
            {
                stop();
                player = p;
            }
            p.start();
        }
        catch(Exception e) { }
    }
}
