/*
 * Starts the app on one GameCanvas that is built on first use and kept. On a restart after a
 * pause, it puts back whichever screen the display already held.
 */
package sample;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameAppBase extends MIDlet { // Base MIDlet that manages screen flow and app lifecycle.

    private GameCanvas gameScreen = null;

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        Displayable current = Display.getDisplay(this).getCurrent(); // Get current screen if we came back from pause.
        if (current == null) {
            showGameScreen();
        } else {
            Display.getDisplay(this).setCurrent(current);
        }
    }

    /**
     * Reusing the single canvas keeps its game state when it is shown again.
     */
    public void showGameScreen() {
        if (gameScreen == null) {
            gameScreen = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exitApp() {
        // Runs the cleanup hook itself, because the platform does not call destroyApp after the
        // app calls notifyDestroyed.
        destroyApp(false);
        notifyDestroyed();
    }
}
