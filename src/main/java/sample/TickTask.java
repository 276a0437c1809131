package sample;

import java.util.TimerTask;

class TickTask extends TimerTask { // Timer task that drives the game canvas on each tick.

    GameCanvas screen;

    public TickTask(GameCanvas screen) {
        this.screen = screen;
    }

    /**
     * Called on the Timer's own thread at each period, not on the UI event thread.
     */
    public void run() {
        screen.render();
    }
}
