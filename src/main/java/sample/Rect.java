package sample;

/**
 * A vector structure for show rectangle area.
 */
public class Rect {
	/**
	 * Value of the x start of rectangle.
	 */
	int left;

	/**
	 * Value of the y start of rectangle.
	 */
	int top;

	/**
	 * Value of the x end of rectangle.
	 */
	int right;

	/**
	 * Value of the y end of rectangle.
	 */
	int bottom;

	/**
	 * Judge whether the given rectangle lies completely inside this one.
	 * @param instance - Boundary box of a small object.
	 * @return 1 if it lies inside, otherwise -1.
	 */
	int encloses(Rect instance)
	{
		int ret = 0;
		if (instance.left < this.left)
		{
			ret = -1;
		}
		else
		{
			if (instance.top < this.top)
			{
				ret = -1;
			}
			else
			{
				if (instance.right > this.right)
				{
					ret = -1;
				}
				else
				{
					if (instance.bottom > this.bottom)
					{
						ret = -1;
					}
					else
					{
						ret = 1;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Points on an edge count as outside, unlike encloses, which accepts equal edges.
	 */
	int contains(int x, int y)
	{
		if (x > this.left && x < this.right && y > this.top && y < this.bottom)
		{
			return 1;
		}
		return -1;
	}
}
