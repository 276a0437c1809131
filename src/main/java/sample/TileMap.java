package sample;

/**
 * Map of the stage: tile ids row by row and the top-left pixel of each cell.
 */
public class TileMap {
	GameCanvas canvas;

	/**
	 * Tile ids of the stage, row by row. Room for the largest stage, 15 x 15.
	 */
	int[] tiles;

	int width;

	int height;

	int cellCount;

	Pair[] positions;

	int init(GameCanvas canvas)
	{
		this.canvas = canvas;
		this.tiles = new int[225];
		this.positions = new Pair[225];
		for (int i = 0; i < 225; i++)
		{
			this.positions[i] = new Pair();
		}
		return 0;
	}

	/**
	 * Called after each stage load: places the cells and sets the world size the viewport clamps
	 * against.
	 */
	int rebuild()
	{
		Viewport viewport = this.canvas.viewport;
		this.cellCount = this.width * this.height;
		for (int i = 0; i < this.cellCount; i++)
		{
			this.positions[i].first = i % this.width * viewport.tileWidth;
			this.positions[i].second = i / this.width * viewport.tileHeight;
		}
		viewport.worldBounds.right = this.width * viewport.tileWidth;
		viewport.worldBounds.bottom = this.height * viewport.tileHeight;
		return 0;
	}

	int cellX(int index)
	{
		return this.positions[index].first;
	}

	int cellY(int index)
	{
		return this.positions[index].second;
	}

	/**
	 * Returns 1 when the tile id is below bound, else -1. With bound 1 only tile 0 is open.
	 */
	int checkCell(int index, int bound)
	{
		if (this.tiles[index] < bound)
		{
			return 1;
		}
		return -1;
	}

	/**
	 * Clears the view, then draws the cells inside the view bounds; a tile id is its frame in
	 * sheet 0.
	 */
	int draw()
	{
		Viewport viewport = this.canvas.viewport;
		this.canvas.bufferGraphics.setColor(0, 0, 0);
		this.canvas.bufferGraphics.fillRect(0, 0, viewport.viewWidth, viewport.viewHeight);
		for (int i = 0; i < this.cellCount; i++)
		{
			if (viewport.viewBounds.contains(this.positions[i].first, this.positions[i].second) == 1)
			{
				this.canvas.drawSpriteAt(this.positions[i].first, this.positions[i].second, 0, this.tiles[i]);
			}
		}
		return 0;
	}
}
