import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * The timer job that BaseCanvas.startTimer schedules. Each run repaints the canvas, and that paint
 * moves the auto-scroll and the busy logo on by one step.
 */
final class RepaintTask extends TimerTask {
    private final Canvas canvas;

    RepaintTask(Canvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // repaint only requests a paint; the drawing runs later on the display's own thread.
        canvas.repaint();
    }
}
