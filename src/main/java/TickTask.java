import java.util.TimerTask;

/**
 * The task that advances the canvas's animation ticks once a second.
 */
public class TickTask extends TimerTask {

	/** The canvas. */
	private CricketCanvas canvas;

	/**
	 * Instantiates a new tick task.
	 * 
	 * @param canvas .
	 */
	public TickTask(CricketCanvas canvas) {
		this.canvas = canvas;
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public void run() {
		// This runs on the Timer's own thread, not on the game thread that reads animTicks.
		canvas.animTicks++;
	}
}
