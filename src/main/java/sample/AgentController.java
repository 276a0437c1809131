/*
 * Moves and draws one agent one step per call, driven by its command. Command -1 stands idle at
 * the target, 9 and 10 play fixed animations in place, and 0 to 3 slide the sprite 4 pixels up,
 * right, down or left. init must run first, because it creates the AgentState and the Rect that
 * the other methods use.
 */
package sample;

/**
 * Animates and draws one AgentState from its sprite sheet.
 */
public class AgentController {
	AgentState agent;

	GameCanvas canvas;

	int status;

	int sheet = 0;

	Rect bounds;


	/**
	 * Initialises the controller and its agent state.
	 * @param canvas - GameCanvas
	 * @param sheet - Sprite sheet used to draw the agent.
	 * @return
	 */
	int init(GameCanvas canvas, int sheet, int width, int steps)
	{
		int ret = 0;
		this.canvas = canvas;
		this.sheet = sheet;
		this.agent = new AgentState();
		this.bounds = new Rect();
		this.agent.command = 0;
		this.agent.step = 0;
		this.agent.setup(width, steps);
		return ret;
	}


	/**
	 * Deactivates the agent if it is active.
	 */
	int deactivate()
	{
		int ret = 0;
		// Returns -1 and leaves the agent unchanged when it is not active, because isActive
		// reports 0 for an active agent.
		if (this.isActive() != 0)
		{
			return -1;
		}
		this.agent.active = 0;
		return ret;
	}

	/**
	 * Returns 0 when agent.active is 1 and -1 for any other value, so callers compare the result
	 * with 0.
	 */
	int isActive()
	{
		int ret = 0;
		if (this.agent.active == 1)
		{
			return 0;
		}
		return -1;
	}


	/**
	 * Updates and draws the agent for one frame.
	 * @return 1
	 */
	int step()
	{
		int ret = 0;
		int direction = 0;
		int command = agent.command;
		int suppress = 0;
		int step = 1;

		switch (command) {

		case -1:

			// A direction outside 0 to 3 falls back to 0. With stepsPerMove 6 and direction 2, the
			// idle frame is 2 * 6 + 1 = 13.
			if (agent.direction >= 0 && agent.direction <= 3)
			{
				direction = agent.direction;
			}
			this.agent.frame = direction * agent.stepsPerMove + 1;
			this.agent.step = this.agent.stepsPerMove;
			this.agent.currentX = this.agent.targetX;
			this.agent.currentY = this.agent.targetY;
			suppress = 0;
			break;

		case 10:

			if (this.agent.direction >= 0 && this.agent.direction <= 3)
			{
				direction = this.agent.direction;
			}
			// The action ends when step reaches stepsPerMove - 2. That last frame is drawn with step
			// reset to 0.
			if (this.agent.step == this.agent.stepsPerMove - 2)
			{
				this.agent.step = 0;
				this.agent.command = -1;
			}
			// Each direction has two action frames starting at 16, so direction 3 at step 1 draws
			// frame 3 * 2 + 16 + 1 = 23.
			int frame = direction * 2 + 16 + this.agent.step;
			this.agent.step += 1;
			this.agent.frame = frame;
			this.agent.currentX = this.agent.targetX;
			this.agent.currentY = this.agent.targetY;
			// This sprite is drawn without the viewport check, and suppress stops it being drawn a
			// second time at the end.
			this.canvas.drawSpriteAt(this.agent.currentX, this.agent.currentY - 4, this.sheet, this.agent.frame);
			suppress = 1;
			break;

		case 9:

			this.agent.currentX = this.agent.targetX;
			this.agent.currentY = this.agent.targetY;
			// Frames run from 8 up to 7 + stepsPerMove, and then the step counter starts again at
			// 0.
			this.agent.frame = 8 + this.agent.step;
			this.canvas.drawSpriteAt(this.agent.currentX, this.agent.currentY - 4, this.sheet, this.agent.frame);
			suppress = 1;
			this.agent.step += 1;
			if (this.agent.step >= this.agent.stepsPerMove)
			{
				this.agent.step = 0;
			}
			step = 1;
			return step;

		default:

			// Once step reaches stepsPerMove, the sprite snaps to the target and the walk cycle
			// starts again from step 0.
			if (this.agent.step == this.agent.stepsPerMove)
			{
				this.agent.step = 0;
				this.agent.currentX = this.agent.targetX;
				this.agent.currentY = this.agent.targetY;
			}
			frame = command * this.agent.stepsPerMove + this.agent.step;
			switch (command)
			{
			case 0:
				this.agent.currentY -= 4;
				break;
			case 1:
				this.agent.currentX += 4;
				break;
			case 2:
				this.agent.currentY += 4;
				break;
			case 3:
				this.agent.currentX -= 4;
				break;
			default:
				;
			}
			this.agent.step += 1;
			this.agent.frame = frame;
			break;
		}

		if (suppress != 0)
		{
			return step;
		}
		// The box is 20 by 16 pixels and starts 4 pixels above currentY. The sprite is drawn only
		// when the whole box lies inside viewBounds.
		this.bounds.left = this.agent.currentX;
		this.bounds.top = this.agent.currentY - 4;
		this.bounds.right = this.agent.currentX + 20;
		this.bounds.bottom = this.agent.currentY - 4 + 16;
		if (this.canvas.viewport.viewBounds.encloses(this.bounds) == 1)
		{
			this.canvas.drawSpriteAt(this.agent.currentX, this.agent.currentY - 4, this.sheet, this.agent.frame);
		}
		return step;
	}


	int setPosition(int x, int y)
	{
		int ret = 0;
		this.agent.currentX = x;
		this.agent.currentY = y;
		return ret;
	}

	int setTarget(int x, int y)
	{
		int ret = 0;
		this.agent.targetX = x;
		this.agent.targetY = y;
		return ret;
	}
}
