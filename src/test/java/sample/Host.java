package sample;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once, as MicroEmulator's headless launcher does, for all the tests.
 */
class Host {
	static GameAppBase midlet;

	static GameCanvas canvas;

	static synchronized GameCanvas canvas() throws InterruptedException
	{
		if (canvas == null)
		{
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "sample.GameAppBase" });
			midlet = (GameAppBase) MIDletBridge.getCurrentMIDlet();
			// The MIDlet has started; its canvas is shown on the host's event thread.
			for (int i = 0; i < 200 && canvas == null; i++)
			{
				Thread.sleep(50);
				canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			}
		}
		return canvas;
	}

	/**
	 * Another canvas of the same MIDlet, started as on its first show, its timer stopped.
	 */
	static GameLogic freshGame() throws InterruptedException
	{
		canvas();
		GameCanvas fresh = new GameCanvas(midlet);
		fresh.start();
		fresh.stop();
		Thread.sleep(30);
		return fresh.game;
	}

	static void tick(GameCanvas canvas, int frames)
	{
		for (int i = 0; i < frames; i++)
		{
			canvas.needsRepaint = false;
			canvas.render();
		}
	}

	static void press(GameCanvas canvas, int keyCode)
	{
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	/**
	 * Puts an agent on a cell, idle.
	 */
	static void place(GameLogic game, int slot, int cell, int direction)
	{
		AgentController agent = game.slots.slots[slot];
		agent.agent.active = 1;
		agent.agent.cellIndex = cell;
		agent.agent.direction = direction;
		agent.agent.command = -1;
		agent.agent.step = agent.agent.stepsPerMove;
		agent.setPosition(game.grid.cellX(cell), game.grid.cellY(cell));
		agent.setTarget(game.grid.cellX(cell), game.grid.cellY(cell));
	}
}
