package sample;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas to draw image and all the animation.
 *
 */
public class GameCanvas extends FullCanvas {
	Random random = new Random();
	/**
	 * Off-screen buffer image.
	 */
	Image buffer = null;

	/**
	 * The start picture before all the complete game starts.
	 */
	Image coverImage = null;

	/**
	 * A Buffer is defined to draw.
	 */
	Graphics bufferGraphics = null;

	/**
	 * Main of application.
	 */
	private GameAppBase app;

	Rect clipRect;

	Rect spareRect;

	/**
	 * Flag for renew to draw interface.
	 */
	boolean needsRepaint = false;

	/**
	 * A Timer is used to control the frequency of interface renewed.
	 */
	Timer timer;

	/**
	 * Game logic handle.
	 */
	GameLogic game;

	/**
	 * A viewport is used to visual the game scenario.
	 */
	Viewport viewport;

	/**
	 * Offset of the current frame inside the sprite image.
	 */
	int spriteX;
	int spriteY;

	/**
	 * Amount of sprite.
	 */
	int spriteCount = 0;

	/**
	 * Number of sprite types.
	 */
	int typeCount = 5;

	/**
	 * Maximum number of sprite.
	 */
	int maxSprites = 10;

	/**
	 * Array for store all the sprites.
	 */
	CellGrid[] sprites;

	/**
	 * Last pressed key code, repeated while the key is held.
	 */
	int lastKey = 0;

	/**
	 * The current screen state.
	 */
	int screenState = 0;
	int keyHeld = 0;
	int menuIndex = 0;

	/**
	 * Grid of each sprite sheet (columns, cells, cell width, cell height) and its image path.
	 */
	int[][] spriteGrids = { { 10, 50, 16, 16 }, { 4, 24, 20, 20 }, { 4, 20, 20, 20 }, { 4, 24, 20, 20 }, { 2, 10, 20, 20 } };
	String[][] spritePaths = { { "/sample/ditu.png" }, { "/sample/girl.png" }, { "/sample/tuzi.png" }, { "/sample/boy.png" }, { "/sample/wolf.png" } };
	int[] animalX = { 0, 32, 22, 56, 29 };
	int animalIndex = 0;
	int[] animalFrame = { 1, 2, 1, 2, 3 };
	int animalBase = 12;
	int animTick = 0;

	public GameCanvas(GameAppBase app)
	{
		super();
		this.clipRect = new Rect();
		this.spareRect = new Rect();
		this.app = app;
		bufferGraphics = null;

		requestRepaint();

		Date dt = new Date();
		// Seeded from the clock so each run gives a different random sequence.
		random.setSeed(dt.getTime());
	}

	protected Image loadImage(String path)
	{
		Image image = null;

		try
		{
			image = Image.createImage(path);
		}
		catch (IOException e)
		{

		}
		return image;
	}

	/**
	 * Both ends are inclusive. For example, randomRange(1, 4) is value % 4 + 1, which gives 1..4.
	 */
	protected int randomRange(int start, int end)
	{
		int value = random.nextInt();
		if (value < 0)
		{
			value = -value;
		}
		return value % (end + 1 - start) + start;
	}

	/**
	 * Rebuild the content when the canvas is shown
	 */
	protected void showNotify()
	{
		start();
	}

	/**
	 * Stop updating content 'background' when the canvas is not in the foreground.
	 */
	protected void hideNotify()
	{
		stop();
	}

	/**
	 * Draws the buffer to the screen.
	 */
	protected void paint(Graphics g)
	{
		// The buffer is copied only while a repaint is pending. render() skips drawing during that
		// time, so a frame is never overwritten before it is shown.
		if (!needsRepaint)
		{
			return;
		}
		if (buffer != null)
		{
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		needsRepaint = false;
	}

	public void render()
	{
		if (bufferGraphics == null || needsRepaint)
			return;
		if (this.screenState == 0)
		{
			this.bufferGraphics.setColor(183, 219, 255);
			this.bufferGraphics.fillRect(0, 0, this.viewport.viewWidth, this.viewport.viewHeight / 2);
			this.bufferGraphics.setColor(93, 186, 52);
			this.bufferGraphics.fillRect(0, this.viewport.viewHeight / 2, this.viewport.viewWidth, this.viewport.viewHeight);
			this.animateBackground();
			this.bufferGraphics.setClip(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
			this.bufferGraphics.drawImage(this.coverImage, this.viewport.viewWidth / 2 - 64, this.viewport.viewHeight / 2 - 51, Graphics.TOP | Graphics.LEFT);
			this.bufferGraphics.setClip(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
			// The menu marker moves down 13 px per item.
			this.drawFrame(this.viewport.viewWidth / 2 - 25, this.viewport.viewHeight / 2 + 25 + this.menuIndex * 13, 0, 38);
		}
		else
		{
			// A held key is repeated once per tick. A result of -1 returns to the menu.
			if (this.lastKey != 0 && this.keyHeld == 1 && this.game.handleKey(this.lastKey) == -1)
			{
				this.screenState = 0;
				this.animTick = 0;
			}
			// Enemies move first, then finished moves snap to their cells, then the frame is
			// drawn.
			this.game.updateEnemies();
			this.game.updateSlots();
			this.game.draw();
		}
		requestRepaint();
		this.repaint();
	}


	/**
	 * Event handle of virtual keyboard.
	 * @param keyCode - Virtual key value.
	 */
	protected void keyPressed(int keyCode)
	{
		if (this.screenState == 0)
		{
			switch (keyCode)
			{
			// The two menu items wrap around in both directions.
			case -1:
				this.menuIndex -= 1;
				if (this.menuIndex < 0)
				{
					this.menuIndex = 1;
				}
				break;
			case -2:
				this.menuIndex += 1;
				if (this.menuIndex > 1)
				{
					this.menuIndex = 0;
				}
				break;
			case -6:
				if (this.menuIndex == 1)
				{
					this.stop();
					this.app.exitApp();
				}
				if (this.menuIndex == 0)
				{
					this.screenState = 1;
					this.game.phase = 2;
				}
				break;
			default:
				;
			}
		}
		else
		{
			// The key acts at once and is also remembered for repeating. Pressing a different key
			// while one is held clears the held state, so neither key repeats.
			this.game.handleKey(keyCode);
			if (this.keyHeld == 0)
			{
				this.lastKey = keyCode;
				this.keyHeld = 1;
			}
			else
			{
				if (this.lastKey != keyCode)
				{
					this.keyHeld = 0;
				}
			}
		}
	}

	protected void keyReleased(int keyCode)
	{
		if (this.keyHeld == 1)
		{
			if (keyCode == this.lastKey)
			{
				this.keyHeld = 0;
			}
		}
	}

	/**
	 * Start to run timer code.
	 */
	void start()
	{
		// Resources are created only on the first show, keyed on bufferGraphics being null. The
		// viewport must be set up before attach, because attach scrolls it. The timer ticks every
		// 25 ms, which is 40 ticks per second.
		if (this.bufferGraphics == null)
		{
			this.loadSprites();
			this.viewport = new Viewport();
			this.game = new GameLogic();
			this.viewport.setup(this.getWidth(), this.getHeight());
			this.game.attach(this);
			this.coverImage = loadImage("/sample/cover.png");
			this.needsRepaint = false;
			this.buffer = Image.createImage(this.getWidth(), this.getHeight());
			this.bufferGraphics = this.buffer.getGraphics();
		}
		TickTask timerTask = new TickTask(this);
		// A cancelled java.util.Timer cannot be rescheduled, so every show makes a new one.
		timer = new Timer();
		timer.schedule(timerTask, 0, 25);
	}

	/**
	 * Stop running timer code.
	 */
	void stop()
	{
		timer.cancel();
	}

	int requestRepaint()
	{
		int ret = 0;
		this.needsRepaint = true;
		return ret;
	}


	/**
	 * Load Sprites for drawing.
	 * @return
	 */
	int loadSprites()
	{
		// Returns -1 at the first init that fails, leaving the later entries null. loadImage
		// returns null if the image cannot be read.
		int ret = 0;
		this.sprites = new CellGrid[typeCount];
		int i = 0;
		while (i < typeCount)
		{
			this.sprites[this.spriteCount] = new CellGrid();
			if (this.sprites[this.spriteCount].initGrid(this.spritePaths[i][0], this.spriteGrids[i][0], this.spriteGrids[i][1], this.spriteGrids[i][2], this.spriteGrids[i][3]) != 0)
			{
				return -1;
			}
			this.sprites[this.spriteCount].image = this.loadImage(this.spritePaths[i][0]);
			this.spriteCount += 1;
			i += 1;
		}
		return ret;
	}

	/**
	 * Converts world coordinates to screen coordinates by subtracting the scroll.
	 */
	int drawSpriteAt(int fx, int fy, int sprite, int frameIndex)
	{
		int ret = 0;
		this.drawFrame(fx - this.viewport.scrollX, fy - this.viewport.scrollY, sprite, frameIndex);
		return ret;
	}

	/**
	 * Clips to one frame and draws the whole sheet shifted by that frame's offset, so only the
	 * frame shows. The full-screen clip is then restored.
	 */
	int drawFrame(int x, int y, int sprite, int frameIndex)
	{
		int ret = 0;
		this.spriteX = this.sprites[sprite].cells[frameIndex].first;
		this.spriteY = this.sprites[sprite].cells[frameIndex].second;
		this.bufferGraphics.setClip(x, y, this.sprites[sprite].cellWidth, this.sprites[sprite].cellHeight);
		this.bufferGraphics.drawImage(this.sprites[sprite].image, x - this.spriteX, y - this.spriteY, Graphics.TOP | Graphics.LEFT);
		this.bufferGraphics.setClip(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
		return ret;
	}

	/**
	 * The activity of animals menu.
	 * @return
	 */
	int animateBackground()
	{
		// An 800-tick loop, about 20 s at 40 ticks per second. Ticks 0..399 show five sprites of
		// sheet 2, entering from the right until tick 200 and from the left after it. Ticks
		// 400..599 show three sprites of sheet 4, and the rest show two of sheet 3.
		int ret = 0;
		int i = 0;

		if (this.animTick < 400)
		{
			i = 0;
			while (i < 5)
			{
				if (this.animTick < 200)
				{
					// Face to left.
					this.drawFrame(this.viewport.viewWidth - this.animalX[i], this.viewport.viewHeight / 2, 2, this.animalBase + this.animalFrame[i]);
				}
				else
				{
					// Face to right.
					this.drawFrame(0 + this.animalX[i], this.viewport.viewHeight / 2, 2, this.animalBase + this.animalFrame[i]);
				}
				this.animalX[i] += this.randomRange(1, 4);
				this.animalFrame[i] += 1;
				if (this.animalFrame[i] >= 4)
				{
					this.animalFrame[i] = 0;
				}
				if (this.animalX[i] > this.viewport.viewWidth + 20)
				{
					this.animalX[i] = 0;
				}
				i += 1;
			}
			// Frames are drawn before this check, so the right-facing base is set one tick early.
			if (this.animTick >= 199)
			{
				this.animalBase = 4;
			}
		}
		else
		{
			if (this.animTick < 600)
			{
				i = 0;
				while (i < 3)
				{
					this.drawFrame(0 + this.animalX[i], this.viewport.viewHeight / 2, 4, 2 + this.animalFrame[i]);
					this.animalX[i] += 3;
					this.animalFrame[i] += 1;
					if (this.animalFrame[i] >= 2)
					{
						this.animalFrame[i] = 0;
					}
					if (this.animalX[i] > this.viewport.viewWidth + 20)
					{
						this.animalX[i] = 0;
					}
					i += 1;
				}
			}
			else
			{
				if (this.animTick > 800)
				{
					this.animTick = 0;
					this.animalBase = 12;
				}
				i = 0;
				while (i < 2)
				{
					this.drawFrame(0 + this.animalX[i], this.viewport.viewHeight / 2, 3, 4 + this.animalFrame[i]);
					this.animalX[i] += 2;
					this.animalFrame[i] += 1;
					if (this.animalFrame[i] >= 4)
					{
						this.animalFrame[i] = 0;
					}
					if (this.animalX[i] > this.viewport.viewWidth + 20)
					{
						this.animalX[i] = 0;
					}
					i += 1;
				}
			}
		}
		this.animTick += 1;
		return ret;
	}
}
