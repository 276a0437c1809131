package sample;

import javax.microedition.lcdui.Graphics;

/**
 * Ties the map, agent list, mover and stage data together. Slots 0 and 1 are the two agents the
 * user can switch between; updateEnemies drives slot 2 and every slot above it.
 */
public class GameLogic {
	/**
	 * Map of the stage.
	 */
	TileMap grid;

	/**
	 * Agents on the stage.
	 */
	SlotManager slots;

	GameCanvas canvas;

	MoveController mover;

	LevelData stageData;

	int girlSlot = 0;

	int boySlot = 1;

	int wolfSlot = 2;

	/**
	 * Tile id of a fence, set by the girl's action.
	 */
	int fenceTile = 39;

	/**
	 * Tile id of an empty cell.
	 */
	int emptyTile = 0;

	int fencesLeft = 0;

	int elapsed;

	int rabbitsLeft;

	int waitTicks = 0;

	int difficulty = 5;

	int maxWait = 100;

	/**
	 * Current stage index.
	 */
	int stageIndex = 0;

	int activeSlot = 0;

	int stagesWrapped = 0;

	int phase = 0;

	int phaseTimer = 0;

	/**
	 * X positions of the counter icons. draw() indexes this array by fencesLeft and
	 * rabbitsLeft, so both counts must stay at 9 or below or drawing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] iconX = { 7, 15, 23, 32, 39, 47, 55, 63, 71 };

	/**
	 * The order matters here. The grid and slots are initialised before the stage data loads into
	 * them, and the grid is rebuilt only after loading. Always returns 0.
	 */
	public int attach(GameCanvas canvas)
	{
		this.grid = new TileMap();
		this.slots = new SlotManager();
		this.mover = new MoveController();
		this.stageData = new LevelData();
		this.canvas = canvas;
		this.grid.init(canvas);
		this.slots.init(canvas, this);
		this.stageData.loadLevel(this.grid, this.stageIndex, this);
		this.grid.rebuild();
		this.rabbitsLeft = this.stageData.rabbitCounts[this.stageIndex];
		this.mover.setState(this);
		if (this.slots.slots[this.boySlot].agent.active != -1)
			this.activeSlot = this.boySlot;
		// The girl's slot is checked last, so she wins when both agents are active. The boy is
		// picked only when the girl is inactive.
		if (this.slots.slots[this.girlSlot].agent.active != -1)
			this.activeSlot = this.girlSlot;
		this.canvas.viewport.scrollTo(this.slots.slots[this.activeSlot].agent.currentX, this.slots.slots[this.activeSlot].agent.currentY, 1);
		return 0;
	}

	/**
	 * After stage 7 this wraps to stage 0, raises difficulty by 5 and lowers maxWait by 10,
	 * floored at 10. For example, 100 becomes 90 on the first wrap and reaches 10 after nine
	 * wraps. Phase 2 shows the new stage title.
	 */
	int advanceStage()
	{
		if (this.stageIndex == 7)
		{
			this.stageIndex = 0;
			this.difficulty += 5;
			this.maxWait -= 10;
			if (this.maxWait < 10)
				this.maxWait = 10;
			this.stagesWrapped = 1;
		}
		else
		{
			this.stageIndex += 1;
		}
		this.stageData.loadLevel(this.grid, this.stageIndex, this);
		this.grid.rebuild();
		this.rabbitsLeft = this.stageData.rabbitCounts[this.stageIndex];
		this.mover.respawnCells(this);
		if (this.slots.slots[this.boySlot].agent.active != -1)
			this.activeSlot = this.boySlot;
		if (this.slots.slots[this.girlSlot].agent.active != -1)
			this.activeSlot = this.girlSlot;
		this.canvas.viewport.scrollTo(this.slots.slots[this.activeSlot].agent.currentX, this.slots.slots[this.activeSlot].agent.currentY, 1);
		this.phase = 2;
		return 0;
	}


	/**
	 * Draws the map, the agents, the counters and the phase messages.
	 */
	public int draw()
	{
		int ret = 0;
		this.grid.draw();
		int i = 0;
		while (i < this.slots.slotCount)
		{
			if (this.slots.slots[i].agent.active == 1)
			{
				this.slots.slots[i].step();
			}
			i += 1;
		}
		i = 0;
		// Fences left go along the top row, and rabbits left along the bottom row.
		while (i < this.fencesLeft)
		{
			this.canvas.drawFrame(this.iconX[i], 7, 0, 37);
			i += 1;
		}
		i = 0;
		while (i < this.rabbitsLeft)
		{
			this.canvas.drawFrame(this.iconX[i], this.canvas.viewport.viewHeight - 10, 0, 38);
			i += 1;
		}
		this.canvas.viewport.scrollTo(this.slots.slots[this.activeSlot].agent.currentX, this.slots.slots[this.activeSlot].agent.currentY, 1);
		switch (this.phase)
		{
		// The message stays up while phaseTimer counts 0..35, so for 36 frames. It is still drawn
		// on the frame that resets the phase.
		case 3:
			if (this.phaseTimer == 35)
			{
				this.phaseTimer = 0;
				this.phase = 0;
			}
			else
			{
				this.phaseTimer += 1;
			}
			this.canvas.bufferGraphics.setColor(255, 255, 255);
			this.canvas.bufferGraphics.drawString(this.stageData.label, 5, 0, Graphics.TOP | Graphics.LEFT);
			break;
		// The stage title stays up for 21 frames (timer 0..20).
		case 2:
			if (this.phaseTimer == 20)
			{
				this.phaseTimer = 0;
				this.phase = 0;
			}
			else
			{
				this.phaseTimer += 1;
			}
			this.canvas.bufferGraphics.setColor(255, 255, 255);
			this.canvas.bufferGraphics.drawString(this.stageData.levelNames[this.stageIndex], this.canvas.viewport.viewWidth / 2, this.canvas.viewport.viewHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			if (this.phaseTimer == 20)
			{
				this.canvas.screenState = 0;
				this.phaseTimer = 0;
				// stageIndex is lowered first so advanceStage reloads the same stage. At stage 0 it
				// becomes -1, and advanceStage then steps it back to 0.
				this.stageIndex -= 1;
				this.advanceStage();
				this.canvas.screenState = 0;
			}
			else
			{
				this.phaseTimer += 1;
			}
			this.canvas.bufferGraphics.setColor(255, 255, 255);
			this.canvas.bufferGraphics.drawString("GAME OVER", this.canvas.viewport.viewWidth / 2, this.canvas.viewport.viewHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
			break;
		default:
			;
		}
		return ret;
	}

	/**
	 * Returns -1 only for keys -7 and 48, which make render() go back to the menu; every other key
	 * returns 0. Arrow codes map to directions 0 up, 1 right, 2 down and 3 left, matching
	 * nextCell. When applyMove returns -1, only the facing changes.
	 */
	public int handleKey(int keyCode)
	{
		int ret = 0;
		switch (keyCode)
		{
		case -1:
			if (this.mover.applyMove(this.activeSlot, 0) != -1)
			{
				this.slots.slots[this.activeSlot].agent.command = 0;
			}
			else
			{
				this.slots.slots[this.activeSlot].agent.direction = 0;
			}
			break;
		case -2:
			if (this.mover.applyMove(this.activeSlot, 2) != -1)
			{
				this.slots.slots[this.activeSlot].agent.command = 2;
			}
			else
			{
				this.slots.slots[this.activeSlot].agent.direction = 2;
			}
			break;
		case -3:
			if (this.mover.applyMove(this.activeSlot, 3) != -1)
			{
				this.slots.slots[this.activeSlot].agent.command = 3;
			}
			else
			{
				this.slots.slots[this.activeSlot].agent.direction = 3;
			}
			break;
		case -4:
			if (this.mover.applyMove(this.activeSlot, 1) != -1)
			{
				this.slots.slots[this.activeSlot].agent.command = 1;
			}
			else
			{
				this.slots.slots[this.activeSlot].agent.direction = 1;
			}
			break;
		case 49:
			// Switching stops the chosen agent's command and restarts its animation step.
			if (this.slots.slots[this.girlSlot].agent.active == 1 && this.activeSlot != this.girlSlot)
			{
				this.activeSlot = this.girlSlot;
				this.slots.slots[this.activeSlot].agent.command = -1;
				this.slots.slots[this.activeSlot].agent.step = 0;
				this.canvas.viewport.scrollTo(this.slots.slots[this.activeSlot].agent.currentX, this.slots.slots[this.activeSlot].agent.currentY, 1);
			}
			break;
		case 50:
			if (this.slots.slots[this.boySlot].agent.active == 1 && this.activeSlot != this.boySlot)
			{
				this.activeSlot = this.boySlot;
				this.slots.slots[this.boySlot].agent.command = -1;
				this.slots.slots[this.boySlot].agent.step = 0;
				this.canvas.viewport.scrollTo(this.slots.slots[this.boySlot].agent.currentX, this.slots.slots[this.boySlot].agent.currentY, 1);
			}
			break;
		case -10:
			this.phase = 3;
			break;
		case -7:
		case 48:
			return -1;
		case 35:
			this.advanceStage();
			break;
		// Action key. The girl puts a fence (fenceTile) on the facing cell and uses one of
		// fencesLeft, but only if checkCell allows it. The boy ignores presses while
		// its hit animation runs (command not -1). The first press on a new cell only targets it,
		// so clearing a cell takes six presses and stunning the wolf takes four.
		case -6:
			int facingCell = this.nextCell(this.activeSlot);
			if (facingCell != -1)
			{
				if (this.grid.tiles[facingCell] != this.fenceTile && this.activeSlot == this.girlSlot && this.fencesLeft > 0 && this.grid.checkCell(facingCell, 1) == 1)
				{
					this.slots.slots[this.girlSlot].agent.command = 10;
					this.slots.slots[this.girlSlot].agent.step = 0;
					this.grid.tiles[facingCell] = this.fenceTile;
					this.fencesLeft -= 1;
				}
				// This block needs activeSlot == boySlot, so a cell the girl just fenced is
				// not hit again in the same press.
				if (this.grid.tiles[facingCell] == this.fenceTile && this.activeSlot == this.boySlot)
				{
					if (this.slots.slots[this.boySlot].agent.command == -1)
					{
						if (facingCell != this.slots.slots[this.boySlot].agent.targetCell)
						{
							this.slots.slots[this.boySlot].agent.targetCell = facingCell;
							this.slots.slots[this.boySlot].agent.hitCount = 0;
						}
						else
						{
							this.slots.slots[this.boySlot].agent.hitCount += 1;
							this.slots.slots[this.boySlot].agent.command = 10;
							this.slots.slots[this.boySlot].agent.step = 0;
							if (this.slots.slots[this.boySlot].agent.hitCount >= 5)
							{
								this.slots.slots[this.boySlot].agent.hitCount = 0;
								// Clearing the cell gives the fence back to fencesLeft.
								this.grid.tiles[this.slots.slots[this.boySlot].agent.targetCell] = this.emptyTile;
								this.fencesLeft += 1;
							}
						}
					}
				}
				if (this.activeSlot == this.boySlot && this.slots.slots[this.wolfSlot].agent.cellIndex == facingCell)
				{
					if (this.slots.slots[this.boySlot].agent.command == -1)
					{
						if (facingCell != this.slots.slots[this.boySlot].agent.targetCell)
						{
							this.slots.slots[this.boySlot].agent.targetCell = facingCell;
							this.slots.slots[this.boySlot].agent.hitCount = 0;
						}
						else
						{
							this.slots.slots[this.boySlot].agent.hitCount += 1;
							this.slots.slots[this.boySlot].agent.command = 10;
							this.slots.slots[this.boySlot].agent.step = 0;
							if (this.slots.slots[this.boySlot].agent.hitCount >= 3)
							{
								this.slots.slots[this.boySlot].agent.hitCount = 0;
								// Command 9 freezes the wolf until updateEnemies counts past
								// maxWait.
								this.slots.slots[this.wolfSlot].agent.command = 9;
								this.slots.slots[this.wolfSlot].agent.step = 0;
							}
						}
					}
				}
			}
			break;
		default:
			;
		}
		return ret;
	}

	/**
	 * Starts at slot 2, so the two controllable agents are never moved here.
	 */
	int updateEnemies()
	{
		int ret = 0;
		int i = 2;
		while (i < this.slots.slotCount)
		{
			if (this.slots.slots[i].agent.active == 1)
			{
				if (i == this.wolfSlot)
				{
					if (this.slots.slots[this.wolfSlot].agent.command != 9)
					{
						// randomRange(0, 100) yields 101 values, so the wolf moves on
						// difficulty/101 of the ticks; at difficulty 5 that is about 5%.
						if (this.canvas.randomRange(0, 100) < this.difficulty)
						{
							this.mover.updateCell(i);
						}
						else
						{
							this.slots.slots[i].agent.command = -1;
							this.slots.slots[i].agent.step = 0;
						}
					}
					else
					{
						this.waitTicks += 1;
						// The freeze lasts maxWait + 1 ticks.
						if (this.waitTicks > this.maxWait)
						{
							this.slots.slots[i].agent.command = -1;
							this.slots.slots[i].agent.step = 0;
							this.waitTicks = 0;
						}
					}
				}
				else
				{
					this.mover.updateCell(i);
					// An agent is retired once its blockedRounds passes 5. When the last one goes,
					// the stage advances and the loop exits, because the agent list has just been
					// reset.
					if (this.slots.slots[i].agent.blockedRounds > 5)
					{
						this.slots.slots[i].agent.active = -1;
						this.rabbitsLeft -= 1;
						if (this.rabbitsLeft == 0)
						{
							this.advanceStage();
							return 0;
						}
					}
				}
			}
			i += 1;
		}
		return ret;
	}


	/**
	 * Applies a finished move command of the active agent.
	 */
	void updateSlots()
	{
		int slotDirection = 0;
		int cellIndex = this.slots.slots[this.activeSlot].agent.cellIndex;
		if (this.slots.slots[this.activeSlot].agent.step == this.slots.slots[this.activeSlot].agent.stepsPerMove)
		{
			int command = this.slots.slots[this.activeSlot].agent.command;
			if (command == 0)
			{
				slotDirection = 0;
			}
			if (command == 1)
			{
				slotDirection = 1;
			}
			if (command == 2)
			{
				slotDirection = 2;
			}
			if (command == 3)
			{
				slotDirection = 3;
			}
			if (command == 0 || command == 1 || command == 2 || command == 3)
			{
				this.slots.slots[this.activeSlot].agent.command = -1;
				this.slots.slots[this.activeSlot].agent.direction = slotDirection;
				this.slots.slots[this.activeSlot].setTarget(this.grid.cellX(cellIndex), this.grid.cellY(cellIndex));
				this.slots.slots[this.activeSlot].setPosition(this.grid.cellX(cellIndex), this.grid.cellY(cellIndex));
			}
		}
	}

	/**
	 * Returns the neighbouring cell in the agent's facing direction, or -1 if that cell is off the
	 * grid. A horizontal move is refused when wrapValue reports 0 for the edge cell, so a move
	 * cannot wrap onto the next row. For example, with 10 columns, moving right from 19 would give
	 * 20. Vertical moves depend only on the range check below. An unknown direction returns the
	 * agent's own cell.
	 */
	int nextCell(int slotIndex)
	{
		int direction = this.slots.slots[slotIndex].agent.direction;
		int cellIndex = this.slots.slots[slotIndex].agent.cellIndex;
		switch (direction)
		{
		case 0:
			cellIndex -= this.grid.width;
			break;
		case 1:
			if (this.mover.wrapValue(cellIndex + 1, this.grid.width) == 0)
			{
				return -1;
			}
			cellIndex += 1;
			break;
		case 2:
			cellIndex += this.grid.width;
			break;
		case 3:
			if (this.mover.wrapValue(cellIndex, this.grid.width) == 0)
			{
				return -1;
			}
			cellIndex -= 1;
			break;
		default:
			;
		}
		if (cellIndex >= this.grid.cellCount || cellIndex < 0)
		{
			return -1;
		}
		return cellIndex;
	}
}
