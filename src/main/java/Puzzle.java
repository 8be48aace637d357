/*
 * Creates the game canvas on the first start and shows it. A failed image load is rethrown as
 * MIDletStateChangeException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** The MIDlet: creates the game canvas once and shows it. */
public class Puzzle extends MIDlet {

    Main mMain;

    protected void startApp() throws MIDletStateChangeException {
        // Later starts, after a pause, reuse the same canvas and its running thread.
        if (mMain == null) {
            try {
                mMain = new Main(this);
            } catch (IOException e) {
                throw new MIDletStateChangeException(e.toString());
            }
        }
        Display.getDisplay(this).setCurrent(mMain);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
