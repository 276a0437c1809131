/*
 * Checks the single rules the jobs rest on. Each test takes its own canvas from Host.freshGame, so
 * no state passes between tests, except the last two, which build a Viewport or CellGrid alone.
 * emptyStage turns stage 1 into bare ground with every slot off, and each test then places only
 * the agents it needs. Stage 1 is 8 cells wide with 16 px cells. applyMove answers -1 or the
 * direction taken; resolveMove answers 100 for a step forward, else a new direction.
 */
package sample;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules the jobs rest on, each on a game of its own.
 */
public class RulesTest {

	/**
	 * Stage 1 with open ground everywhere and no agent on it.
	 */
	static GameLogic emptyStage() throws InterruptedException
	{
		GameLogic game = Host.freshGame();
		JobsTest.clearMap(game);
		// clearMap leaves slot 0 alone, so the girl is turned off here by hand and no slot is
		// active.
		game.slots.slots[0].agent.active = -1;
		return game;
	}

	@Test
	public void applyMoveStopsAtEdgesWallsAndAgents() throws Exception
	{
		GameLogic game = emptyStage();
		MoveController mover = game.mover;
		// Cell 7 is the top-right corner of the 8-wide map, so up and right are both off the map.
		Host.place(game, 0, 7, 0);
		assertEquals(-1, mover.applyMove(0, 1));
		assertEquals(-1, mover.applyMove(0, 0));
		game.grid.tiles[6] = 39;
		assertEquals(-1, mover.applyMove(0, 3));
		// A rabbit on cell 15, straight below, blocks direction 2 as a fence would.
		Host.place(game, 3, 15, 0);
		assertEquals(-1, mover.applyMove(0, 2));
		game.grid.tiles[6] = 0;
		// Once open, the move returns its direction, claims cell 6 at once and aims at x 96, that
		// is 6 * 16.
		assertEquals(3, mover.applyMove(0, 3));
		assertEquals(6, game.slots.slots[0].agent.cellIndex);
		assertEquals(96, game.slots.slots[0].agent.targetX);
		assertEquals(-1, mover.applyMove(0, 3)); // mid-step
		// Cell 8 starts row 1, so left runs off the map there.
		Host.place(game, 0, 8, 0);
		assertEquals(-1, mover.applyMove(0, 3));
	}

	@Test
	public void resolveMoveTurnsClockwiseAndTheWolfCatches() throws Exception
	{
		GameLogic game = emptyStage();
		MoveController mover = game.mover;
		Host.place(game, 3, 9, 0);
		// With the way up free, 100 means the rabbit stepped from 9 to 1.
		assertEquals(100, mover.resolveMove(3, 0));
		assertEquals(1, game.slots.slots[3].agent.cellIndex);
		// When the faced cell is blocked, the next direction clockwise is returned and the agent
		// stays: edge 0 gives 1, fence 3 gives 0, rabbit 1 gives 2 and right edge 1 gives 2.
		assertEquals(1, mover.resolveMove(3, 0));
		game.grid.tiles[0] = 39;
		assertEquals(0, mover.resolveMove(3, 3));
		Host.place(game, 4, 2, 0);
		assertEquals(2, mover.resolveMove(3, 1));
		assertEquals(1, game.slots.slots[3].agent.cellIndex);
		Host.place(game, 3, 7, 0);
		assertEquals(2, mover.resolveMove(3, 1));
		Host.place(game, 2, 10, 0);
		mover.catcherSlot = game.wolfSlot; // as loadLevel sets it on a stage with the wolf
		// Once the catcher steps onto a rabbit's cell, that rabbit is turned off, the wolf takes
		// cell 2 and the phase becomes 1.
		assertEquals(100, mover.resolveMove(2, 0));
		assertEquals(-1, game.slots.slots[4].agent.active);
		assertEquals(2, game.slots.slots[2].agent.cellIndex);
		assertEquals(1, game.phase);
	}

	@Test
	public void updateCellCountsBlockedRoundsUntilItMoves() throws Exception
	{
		GameLogic game = emptyStage();
		game.grid.tiles[1] = 39;
		game.grid.tiles[8] = 39;
		// From corner cell 0, up and left are map edges and right and down are fenced, so no
		// direction is open.
		Host.place(game, 3, 0, 0);
		AgentState rabbit = game.slots.slots[3].agent;
		for (int i = 0; i < 3; i++)
		{
			// Three calls do not yet count a blocked round; the fourth, after all four directions,
			// counts one.
			game.mover.updateCell(3);
		}
		assertEquals(0, rabbit.blockedRounds);
		game.mover.updateCell(3);
		assertEquals(1, rabbit.blockedRounds);
		// With cell 1 open, two more calls move the rabbit there, set command 1 and reset the
		// count to 0.
		game.grid.tiles[1] = 0;
		game.mover.updateCell(3);
		game.mover.updateCell(3);
		assertEquals(1, rabbit.cellIndex);
		assertEquals(1, rabbit.command);
		assertEquals(0, rabbit.blockedRounds);
	}

	@Test
	public void nextCellIsOffAtTheMapEdges() throws Exception
	{
		GameLogic game = emptyStage();
		// Each case is cell, direction and the cell expected: the right, left, top and bottom
		// edges of the 8 by 8 map give -1, and inner moves give the neighbour.
		int[][] cases = { { 7, 1, -1 }, { 8, 3, -1 }, { 3, 0, -1 }, { 60, 2, -1 }, { 8, 1, 9 }, { 9, 3, 8 } };
		for (int i = 0; i < cases.length; i++)
		{
			Host.place(game, 0, cases[i][0], cases[i][1]);
			assertEquals(cases[i][2], game.nextCell(0));
		}
	}

	@Test
	public void advanceStageWrapsAfterStageEight() throws Exception
	{
		GameLogic game = Host.freshGame();
		// One advance from stage index 0 gives index 1 and adds 5 to difficulty.
		game.advanceStage();
		assertEquals(1, game.stageIndex);
		assertEquals(5, game.difficulty);
		game.stageIndex = 7;
		game.maxWait = 15;
		// Advancing past index 7 wraps to 0, adds another 5, takes 5 off maxWait and counts one
		// wrap.
		game.advanceStage();
		assertEquals(0, game.stageIndex);
		assertEquals(10, game.difficulty);
		assertEquals(10, game.maxWait);
		assertEquals(1, game.stagesWrapped);
	}

	@Test
	public void loadLevelTurnsOnTheSlotsOfEachStage() throws Exception
	{
		GameLogic game = Host.freshGame();
		// One entry for each stage: 1 where the slot is active on that stage, -1 where it is off.
		int[] girl = { 1, 1, 1, 1, -1, -1, 1, 1 };
		int[] boy = { -1, -1, -1, -1, 1, 1, 1, 1 };
		int[] wolf = { -1, -1, -1, 1, -1, 1, -1, 1 };
		for (int level = 0; level < 8; level++)
		{
			game.stageData.loadLevel(game.grid, level, game);
			assertEquals(girl[level], game.slots.slots[0].agent.active);
			assertEquals(boy[level], game.slots.slots[1].agent.active);
			assertEquals(wolf[level], game.slots.slots[2].agent.active);
			// catcherSlot is 2 on exactly the stages that have the wolf.
			assertEquals(wolf[level] == 1 ? 2 : -1, game.mover.catcherSlot);
			int rabbits = 0;
			for (int i = 3; i < game.slots.slotCount; i++)
			{
				rabbits += game.slots.slots[i].agent.active == 1 ? 1 : 0;
			}
			assertEquals(game.stageData.rabbitCounts[level], rabbits);
			assertEquals(game.stageData.fenceCounts[level], game.fencesLeft);
		}
	}

	@Test
	public void tileMapOpensOnlyTileZeroAndSizesTheWorld() throws Exception
	{
		GameLogic game = Host.freshGame();
		TileMap grid = game.grid;
		// With bound 1, tile 0 is open and tile 1 is not.
		assertEquals(1, grid.checkCell(3, 1)); // tile 0
		assertEquals(-1, grid.checkCell(12, 1)); // tile 1
		game.stageData.loadLevel(grid, 6, game);
		grid.rebuild();
		// Stage index 6 is 15 by 15, so there are 225 cells. Cell 17 is column 2 of row 1, at 32,
		// 16, and the world is 15 * 16 = 240 px each way.
		assertEquals(225, grid.cellCount);
		assertEquals(32, grid.cellX(17));
		assertEquals(16, grid.cellY(17));
		assertEquals(240, game.canvas.viewport.worldBounds.right);
		assertEquals(240, game.canvas.viewport.worldBounds.bottom);
	}

	@Test
	public void scrollToClampsTheViewToTheWorld() throws Exception
	{
		Viewport viewport = new Viewport();
		viewport.setup(176, 220);
		viewport.worldBounds.right = 240;
		viewport.worldBounds.bottom = 240;
		// With clamping on, scrollX stays in 8 to 72, a span of 64 = 240 - 176. scrollY stays in
		// 14 to 34, a span of 20 = 240 - 220.
		viewport.scrollTo(0, 0, 1);
		assertEquals(8, viewport.scrollX);
		assertEquals(14, viewport.scrollY);
		viewport.scrollTo(240, 240, 1);
		assertEquals(72, viewport.scrollX);
		assertEquals(34, viewport.scrollY);
		// With the last argument 0 the view is not held to the world, and scrollX reaches -80.
		viewport.scrollTo(0, 0, 0);
		assertEquals(-80, viewport.scrollX);
		viewport.worldBounds.right = 128;
		// A world of 128 px, narrower than the 176 px view, gives scrollX -40.
		viewport.scrollTo(0, 0, 1);
		assertEquals(-40, viewport.scrollX);
	}

	@Test
	public void initGridPlacesCellsRowByRow() throws Exception
	{
		CellGrid grid = new CellGrid();
		// With 4 cells to a row and 20 px cells, cell 5 sits at column 1, row 1, that is 20, 20,
		// and cell 23 sits on row 5, at y 100.
		assertEquals(0, grid.initGrid("/sample/girl.png", 4, 24, 20, 20));
		assertEquals(20, grid.cells[5].first);
		assertEquals(20, grid.cells[5].second);
		assertEquals(100, grid.cells[23].second);
		// A layout of 2 by 30 cells is refused with -1.
		assertEquals(-1, new CellGrid().initGrid("/sample/girl.png", 2, 30, 20, 20));
		grid.image = javax.microedition.lcdui.Image.createImage(1, 1);
		// A grid that already holds an image refuses a second initGrid with -1.
		assertEquals(-1, grid.initGrid("/sample/girl.png", 4, 24, 20, 20));
	}
}
