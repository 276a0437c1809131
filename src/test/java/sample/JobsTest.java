/*
 * Drives the one MIDlet that Host starts through each job of the game. Every test shares its
 * canvas and game, so the order fixed by name matters: job02 leaves the menu on the entry job04
 * selects, job13 leaves the title showing for job14, and jobLast, since "L" sorts after the
 * digits, ends the MIDlet after all the others. Most tests call play, which stops the timer so
 * frames are stepped only by Host.tick, then set tiles and agents directly with clearMap and
 * Host.place before sending keys. Directions are 0 up, 1 right, 2 down and 3 left, and a fence is
 * tile 39.
 */
package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job of the game, on the MIDlet that MicroEmulator runs. In name order: exit ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Stops the timer, so the test steps the frames itself, and loads a stage past its title.
	 * The wolf stays put until a test sets its difficulty.
	 */
	static GameCanvas play(int stage) throws InterruptedException
	{
		GameCanvas canvas = Host.canvas();
		// The short sleep lets a frame already under way finish before the test steps frames
		// itself.
		canvas.hideNotify();
		Thread.sleep(30);
		// Seeding with the stage number makes the random draws the same on every run of that
		// stage.
		canvas.random.setSeed(stage);
		canvas.game.difficulty = 0;
		// advanceStage moves the index on by one, so stage - 2 ends at stage - 1: play(1) goes
		// from -1 to 0, and play(8) from 6 to 7, the last stage.
		canvas.game.stageIndex = stage - 2;
		canvas.game.advanceStage();
		// From screen 1, twenty frames show the stage title in phase 2 and the 21st enters play in
		// phase 0, as job04 checks.
		canvas.screenState = 1;
		Host.tick(canvas, 21);
		return canvas;
	}

	static void clearMap(GameLogic game)
	{
		for (int i = 0; i < game.grid.cellCount; i++)
		{
			// Every cell becomes tile 0, open ground.
			game.grid.tiles[i] = 0;
		}
		// Slot 0 keeps its state; every other slot, wolf and rabbits included, is turned off with
		// -1.
		for (int i = 1; i < game.slots.slotCount; i++)
		{
			game.slots.slots[i].agent.active = -1;
		}
	}

	@Test
	public void job01StartShowsTheTitle() throws Exception
	{
		GameCanvas canvas = Host.canvas();
		assertSame(canvas, Display.getDisplay(Host.midlet).getCurrent());
		assertEquals(0, canvas.screenState);
		// animTick advances only while the timer runs, so a rise over 200 ms shows the title
		// animating.
		int tick = canvas.animTick;
		Thread.sleep(200);
		assertTrue(canvas.animTick > tick);
		int[] pixel = new int[1];
		canvas.buffer.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xffb7dbff, pixel[0]); // sky
		canvas.buffer.getRGB(pixel, 0, 1, 0, canvas.getHeight() - 1, 1, 1);
		assertEquals(0xff5dba34, pixel[0]); // grass
	}

	@Test
	public void job02MenuWraps() throws Exception
	{
		GameCanvas canvas = Host.canvas();
		// From entry 0, key -1 goes to 1 and -2 comes back; the last pair must end on 0, because
		// job04 selects this entry to play.
		Host.press(canvas, -1);
		assertEquals(1, canvas.menuIndex);
		Host.press(canvas, -2);
		assertEquals(0, canvas.menuIndex);
		Host.press(canvas, -1);
		Host.press(canvas, -2);
		assertEquals(0, canvas.menuIndex);
	}

	@Test
	public void job04PlayShowsStageOne() throws Exception
	{
		GameCanvas canvas = Host.canvas();
		canvas.hideNotify();
		Thread.sleep(30);
		// Select (-6) on entry 0 starts the game: 20 frames of the stage title in phase 2, then
		// phase 0.
		Host.press(canvas, -6);
		assertEquals(1, canvas.screenState);
		Host.tick(canvas, 20);
		assertEquals(2, canvas.game.phase);
		Host.tick(canvas, 1);
		assertEquals(0, canvas.game.phase);
		GameLogic game = canvas.game;
		assertEquals(0, game.stageIndex);
		assertEquals(0, game.activeSlot);
		assertEquals(5, game.rabbitsLeft);
		assertEquals(2, game.fencesLeft);
		// Slots 3 to 7 hold the five rabbits of stage 1.
		for (int i = 3; i < 8; i++)
		{
			assertEquals(1, game.slots.slots[i].agent.active);
		}
	}

	@Test
	public void job05WalkOneCellAndTurnWhenBlocked() throws Exception
	{
		// Stage index 0 is 8 cells wide, so one step down from cell 0 reaches cell 8.
		GameCanvas canvas = play(1);
		GameLogic game = canvas.game;
		AgentState girl = game.slots.slots[0].agent;
		clearMap(game);
		Host.place(game, 0, 0, 0);
		// The boy on cell 1 blocks the girl's step up from cell 9 at the end.
		Host.place(game, 1, 1, 0);
		// At the left edge, the key only turns her to direction 3.
		Host.press(canvas, -3);
		assertEquals(0, girl.cellIndex);
		assertEquals(3, girl.direction);
		// A step claims the next cell at once; the sprite then covers the 16 px cell at 4 px a
		// frame.
		Host.press(canvas, -2);
		assertEquals(8, girl.cellIndex);
		Host.tick(canvas, 1);
		assertEquals(4, girl.currentY);
		// While the key is held, the next step, to cell 16, starts only after the 16 px are
		// covered, on the fifth frame.
		canvas.keyPressed(-2);
		Host.tick(canvas, 3);
		assertEquals(16, girl.currentY);
		assertEquals(8, girl.cellIndex);
		Host.tick(canvas, 1);
		assertEquals(16, girl.cellIndex);
		// After release, the step under way ends 4 frames later at y 32 and the command goes back
		// to -1.
		canvas.keyReleased(-2);
		Host.tick(canvas, 4);
		assertEquals(-1, girl.command);
		assertEquals(32, girl.currentY);
		// With a fence to her right, the key -4 only turns her to direction 1.
		game.grid.tiles[17] = 39;
		Host.press(canvas, -4);
		assertEquals(16, girl.cellIndex);
		assertEquals(1, girl.direction);
		Host.place(game, 0, 9, 2);
		Host.press(canvas, -1);
		assertEquals(9, girl.cellIndex);
		assertEquals(0, girl.direction);
	}

	@Test
	public void job06FenceOnTheFacedCell() throws Exception
	{
		GameCanvas canvas = play(1);
		GameLogic game = canvas.game;
		clearMap(game);
		Host.place(game, 0, 0, 1);
		// The fence goes on the faced cell, cell 1; a second press there neither builds nor
		// spends.
		Host.press(canvas, -6);
		assertEquals(39, game.grid.tiles[1]);
		assertEquals(1, game.fencesLeft);
		Host.press(canvas, -6);
		assertEquals(1, game.fencesLeft);
		game.fencesLeft = 0;
		game.slots.slots[0].agent.direction = 2;
		// With no fences left, facing down builds nothing on cell 8.
		Host.press(canvas, -6);
		assertEquals(0, game.grid.tiles[8]);
	}

	@Test
	public void job07SwitchOnlyToAnAgentOnStage() throws Exception
	{
		GameCanvas canvas = play(7);
		GameLogic game = canvas.game;
		Host.place(game, 0, 0, 0);
		// Cell 224 is the far corner of the 15 by 15 map on stage index 6; keys 49 and 50 pick
		// slots 0 and 1.
		Host.place(game, 1, 224, 0);
		Host.press(canvas, 50);
		assertEquals(1, game.activeSlot);
		// The view is clamped to the 240 px map's far corner, then to its near one.
		assertEquals(72, canvas.viewport.scrollX);
		assertEquals(34, canvas.viewport.scrollY);
		Host.press(canvas, 49);
		assertEquals(0, game.activeSlot);
		assertEquals(8, canvas.viewport.scrollX);
		assertEquals(14, canvas.viewport.scrollY);
		// On stage index 4 the girl's slot is off, so play leaves the boy active and 49 cannot
		// pick slot 0.
		play(5);
		assertEquals(1, game.activeSlot);
		Host.press(canvas, 49);
		assertEquals(1, game.activeSlot);
	}

	@Test
	public void job08BreakFenceAndStunWolf() throws Exception
	{
		GameCanvas canvas = play(6);
		GameLogic game = canvas.game;
		clearMap(game);
		game.grid.tiles[1] = 39;
		Host.place(game, 1, 0, 1);
		int fences = game.fencesLeft;
		// Five presses, each followed by 3 frames, leave the fence standing; the sixth removes it
		// and returns one fence.
		for (int i = 0; i < 5; i++)
		{
			Host.press(canvas, -6);
			Host.tick(canvas, 3);
		}
		assertEquals(39, game.grid.tiles[1]);
		Host.press(canvas, -6);
		assertEquals(0, game.grid.tiles[1]);
		assertEquals(fences + 1, game.fencesLeft);
		Host.tick(canvas, 3);
		Host.place(game, 1, 0, 2);
		Host.place(game, 2, 10, 0);
		// The wolf on cell 10 keeps command -1 through three presses; the fourth sets command 9,
		// which lasts maxWait frames and clears on the next.
		for (int i = 0; i < 3; i++)
		{
			Host.press(canvas, -6);
			Host.tick(canvas, 3);
		}
		assertEquals(-1, game.slots.slots[2].agent.command);
		Host.press(canvas, -6);
		assertEquals(9, game.slots.slots[2].agent.command);
		Host.tick(canvas, game.maxWait);
		assertEquals(9, game.slots.slots[2].agent.command);
		Host.tick(canvas, 1);
		assertEquals(-1, game.slots.slots[2].agent.command);
	}

	@Test
	public void job09RabbitsCaughtEndTheStageAndStageEightWraps() throws Exception
	{
		GameCanvas canvas = play(8);
		GameLogic game = canvas.game;
		int difficulty = game.difficulty;
		int maxWait = game.maxWait;
		for (int i = 0; i < game.grid.cellCount; i++)
		{
			// Fencing every cell boxes in the rabbits, and within 60 frames the last stage ends,
			// wraps to index 0 and raises difficulty and shortens maxWait once.
			game.grid.tiles[i] = 39;
		}
		for (int i = 0; i < 60 && game.stageIndex == 7; i++)
		{
			Host.tick(canvas, 1);
		}
		assertEquals(0, game.stageIndex);
		assertEquals(2, game.phase);
		assertEquals(5, game.rabbitsLeft);
		assertEquals(difficulty + 5, game.difficulty);
		assertEquals(maxWait - 10, game.maxWait);
		assertEquals(1, game.stagesWrapped);
	}

	@Test
	public void job10WolfCatchEndsTheGame() throws Exception
	{
		GameCanvas canvas = play(4);
		GameLogic game = canvas.game;
		// Cell 84 is directly below 74, so the wolf facing up steps onto the girl in one frame.
		game.grid.tiles[74] = 0;
		Host.place(game, 0, 74, 0);
		Host.place(game, 2, 84, 0);
		game.difficulty = 5;
		canvas.random.setSeed(21); // the first draw is 1, below difficulty: the wolf moves
		Host.tick(canvas, 1);
		assertEquals(-1, game.slots.slots[0].agent.active);
		assertEquals(74, game.slots.slots[2].agent.cellIndex);
		assertEquals(1, game.phase);
		// The caught screen lasts 20 frames, then the title returns on the same stage with the
		// girl's slot active again.
		Host.tick(canvas, 19);
		assertEquals(1, canvas.screenState);
		Host.tick(canvas, 1);
		assertEquals(0, canvas.screenState);
		assertEquals(3, game.stageIndex);
		assertEquals(1, game.slots.slots[0].agent.active);
	}

	@Test
	public void job11HintShowsFor36Frames() throws Exception
	{
		GameCanvas canvas = play(1);
		// Key -10 shows the hint in phase 3 for 36 frames.
		Host.press(canvas, -10);
		Host.tick(canvas, 35);
		assertEquals(3, canvas.game.phase);
		Host.tick(canvas, 1);
		assertEquals(0, canvas.game.phase);
	}

	@Test
	public void job12SkipLoadsTheNextStage() throws Exception
	{
		GameCanvas canvas = play(2);
		// Key 35 moves on one stage and shows its title in phase 2.
		Host.press(canvas, 35);
		assertEquals(2, canvas.game.stageIndex);
		assertEquals(2, canvas.game.phase);
	}

	@Test
	public void job13BackWhenHeld() throws Exception
	{
		GameCanvas canvas = play(1);
		// Holding key 48 does nothing until a frame runs; releasing it afterwards keeps the key
		// from staying held in later tests.
		canvas.keyPressed(48);
		assertEquals(1, canvas.screenState);
		Host.tick(canvas, 1);
		assertEquals(0, canvas.screenState);
		canvas.keyReleased(48);
	}

	@Test
	public void job14PauseStopsTheTimer() throws Exception
	{
		GameCanvas canvas = Host.canvas();
		// Both calls are needed to stop the timer: with them animTick stays still, and after
		// startApp and showNotify it moves again on the title.
		canvas.hideNotify();
		Host.midlet.pauseApp();
		Thread.sleep(30);
		int tick = canvas.animTick;
		Thread.sleep(100);
		assertEquals(tick, canvas.animTick);
		Host.midlet.startApp();
		canvas.showNotify();
		Thread.sleep(100);
		assertSame(canvas, Display.getDisplay(Host.midlet).getCurrent());
		assertEquals(0, canvas.screenState);
		assertTrue(canvas.animTick > tick);
	}

	@Test
	public void jobLastExitEndsTheMidlet() throws Exception
	{
		GameCanvas canvas = Host.canvas();
		// From entry 0, key -2 reaches the exit entry and select ends the MIDlet, so it is no
		// longer the current one.
		Host.press(canvas, -2);
		Host.press(canvas, -6);
		assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
