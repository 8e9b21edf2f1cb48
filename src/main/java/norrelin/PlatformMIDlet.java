/*
 * Drives one GameCanvas through the MIDlet lifecycle: the first startApp builds it, shows it full
 * screen and starts the game, later startApp calls resume it, pauseApp hides it and destroyApp
 * stops it.
 */
package norrelin;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

public final class PlatformMIDlet extends MIDlet {
	public static Display display;
	
	public static GameCanvas gameCanvas;
	public static PlatformMIDlet activeInstance;
	
	public final void startApp() throws MIDletStateChangeException {
		activeInstance = this;
		
		// display doubles as the first-run flag, since it is set only here.
		if (display == null) {
			gameCanvas = new GameCanvas();
			display = Display.getDisplay(this);
			gameCanvas.setFullScreenMode(true);
			display.setCurrent(gameCanvas);
			gameCanvas.startGame();
		} else {
			// The host resumes with startApp alone, after pauseApp hid the canvas.
			gameCanvas.showNotify();
		}
	}

	public final void pauseApp() {
		if (gameCanvas != null)
			gameCanvas.hideNotify();
	}


	public final void destroyApp(boolean unconditional) {
		// gameCanvas is null until startApp has run.
		if (gameCanvas != null)
			gameCanvas.stopGame();
	}
}
