import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the cricket game.
 */
public class EMidlet extends MIDlet {

	/** The game canvas, built on the first start. */
	private CricketCanvas canvas;

	/*
	 * (non-Javadoc).
	 * 
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() {
		// A start after pauseApp shows the same canvas again.
		if (canvas == null) {
			canvas = new CricketCanvas(this);
		}
		// This runs on every start, not only the first, so the canvas is put back on screen when
		// the MIDlet resumes.
		Display.getDisplay(this).setCurrent(canvas);
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional) {
	}
}
