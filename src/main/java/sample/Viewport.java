/*
 * Keeps the scroll offset that GameCanvas.drawSpriteAt subtracts from world coordinates, so the
 * screen is centred on a given point. setup must run first to create the rectangles and store the
 * screen size. scrollTo then sets scrollX, scrollY and viewBounds together.
 */
package sample;

/**
 * The scene visual of the display screen.
 */
public class Viewport {
	int tileWidth = 16;

	int tileHeight = 16;

	int viewWidth;

	int viewHeight;

	int offsetX = 0;

	int offsetY = 0;

	int scrollX;

	int scrollY;

	Rect screenBounds;

	Rect worldBounds;

	Rect viewBounds;

	int halfWidth;

	int halfHeight;

	int setup(int width, int height)
	{
		int ret = 0;
		this.screenBounds = new Rect();
		this.worldBounds = new Rect();
		this.viewBounds = new Rect();
		this.halfWidth = width / 2;
		this.halfHeight = height / 2;
		this.screenBounds.left = 0;
		this.screenBounds.top = 0;
		this.viewWidth = width;
		this.viewHeight = height;
		this.screenBounds.right = this.viewWidth;
		this.screenBounds.bottom = this.viewHeight;
		this.scrollX = 0;
		this.scrollY = 0;
		this.updateOffsets();
		return ret;
	}

	void updateOffsets()
	{
		// This is half the screen, rounded down to whole tiles. A 128-pixel width gives 128 / 16 /
		// 2 = 4, so offsetX becomes 4 * 16 = 64.
		this.offsetX = this.screenBounds.right / this.tileWidth / 2;
		this.offsetY = this.screenBounds.bottom / this.tileHeight / 2;
		this.offsetX *= this.tileWidth;
		this.offsetY *= this.tileHeight;
	}

	int scrollTo(int sx, int sy, int clip)
	{
		int ret = 0;
		if (clip == 1)
		{
			if (sx - this.halfWidth < 0)
			{
				sx = this.halfWidth;
			}
			if (sy - this.halfHeight < 0)
			{
				sy = this.halfHeight;
			}
			// The right and bottom clamps run after the left and top ones, so they win when the
			// world is smaller than the screen.
			if (sx + this.halfWidth > this.worldBounds.right)
			{
				sx = this.worldBounds.right - this.halfWidth;
			}
			if (sy + this.halfHeight > this.worldBounds.bottom)
			{
				sy = this.worldBounds.bottom - this.halfHeight;
			}
		}
		this.scrollX = sx - this.offsetX;
		this.scrollY = sy - this.offsetY;
		// viewBounds reaches one tile past each edge of the screen.
		this.viewBounds.left = this.scrollX - this.tileWidth;
		this.viewBounds.top = this.scrollY - this.tileHeight;
		this.viewBounds.right = this.scrollX + this.screenBounds.right + this.tileWidth;
		this.viewBounds.bottom = this.scrollY + this.screenBounds.bottom + this.tileHeight;
		return ret;
	}
}
