package sample;

/**
 * Attributes of the agent
 */
public class AgentState {
	/** Current position. */
	int currentX;

	int currentY;

	int targetX;

	int targetY;

	int cellIndex;

	int hitCount;

	int targetCell;

	int active;

	int frame;

	int command;

	int step;

	int direction;

	int resetValue;

	int pauseTicks;

	int limitX;

	int stepsPerMove;

	int[] history;

	int blockedRounds;

	/**
	 * Set parameters. 
	 */
	int setup(int x, int steps)
	{
		this.history = new int[4];
		this.stepsPerMove = steps;
		this.limitX = x;
		this.active = 1;
		this.step = 0;
		return 0;
	}

	/**
	 * Resets the per-stage state.
	 */
	void reset()
	{
		this.blockedRounds = 0;
		this.resetValue = 0;
		this.pauseTicks = 0;
		this.command = -1;
		// Setting step to stepsPerMove marks any move as finished. A cellIndex of -1 means the agent
		// is not placed yet.
		this.step = this.stepsPerMove;
		this.hitCount = 0;
		this.targetCell = 0;
		this.cellIndex = -1;
		this.history[0] = 0;
		this.history[1] = 0;
		this.history[2] = 0;
		this.history[3] = 0;
	}
}
