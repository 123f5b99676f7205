package belvera;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;
import unnamed.LevelCanvas;
import unnamed.LoadingCanvas;
import unnamed.LockScreen;
import unnamed.MainMenuCanvas;

/**
 * Runs the real MIDlet in MicroEmulator's headless device inside the test JVM and drives it as a
 * player does: keys through the current canvas, OK on the text boxes.
 */
public abstract class MidletHarness
{
	/** A solution for each shipped level, as written down in the README. */
	static final String[] SOLUTIONS = {null, "RRR", "DRURD", "LLDRDL", "DRRRUULLD", "UDRRUULLL", "UDLU",
		"LDLURRRUULLDURRDDLLULDRDL", "UDDULRR", "LULDDURRRURDD", "DRRRUULULDDRLLDRR",
		"LUDDURRRRUULLLLDDRRRUDRDDLLLLUURRRD"};

	private static boolean started;

	protected static BelveRa game;

	/** The display of the last MIDlet started. */
	private static DisplayAccess lastDisplay;

	@Before
	public final void newInstall() throws Exception
	{
		if (!started)
		{
			started = true;
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "belvera.BelveRa"});
			game = (BelveRa) MIDletBridge.getCurrentMIDlet();
			lastDisplay = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
		}
		// A new install: no record stores, then the host starts the MIDlet.
		MIDletBridge.getRecordStoreManager().deleteStores();
		launch();
	}

	/** The host starts the MIDlet again on the same record stores, each MIDlet in a context of its own. */
	protected final void launch() throws Exception
	{
		// The host lets go of the last MIDlet's event thread: the repaint loops left running there
		// would otherwise paint the new MIDlet's screen while a key is being handled.
		lastDisplay.clean();
		Thread host = new Thread()
		{
			public void run()
			{
				game = new BelveRa();
				MIDletBridge.setCurrentMIDlet(game);
				game.startApp();
			}
		};
		host.start();
		host.join();
		lastDisplay = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
		for (int i = 0; i < 500 && !(current() instanceof MainMenuCanvas || current() instanceof LockScreen); i++)
			waitWhileLoading();
	}

	protected final Displayable current()
	{
		return game.display.getCurrent();
	}

	/** Presses the key that the current canvas maps to a game action. */
	protected final void key(int action) throws Exception
	{
		Canvas canvas = (Canvas) current();
		press(canvas, canvas.getKeyCode(action));
	}

	/** Presses a raw key: Canvas.KEY_NUM0..KEY_NUM9, KEY_STAR or KEY_POUND. */
	protected final void raw(int keyCode) throws Exception
	{
		press((Canvas) current(), keyCode);
	}

	/** Arrows as U/D/L/R, FIRE as F. */
	protected final void keys(String moves) throws Exception
	{
		for (int i = 0; i < moves.length(); i++)
			key(action(moves.charAt(i)));
	}

	private static int action(char c)
	{
		switch (c)
		{
			case 'U': return Canvas.UP;
			case 'D': return Canvas.DOWN;
			case 'L': return Canvas.LEFT;
			case 'R': return Canvas.RIGHT;
			default: return Canvas.FIRE;
		}
	}

	private void press(final Canvas canvas, final int keyCode) throws Exception
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				if (canvas instanceof MainMenuCanvas)
					((MainMenuCanvas) canvas).keyPressed(keyCode);
				else if (canvas instanceof GameCanvas)
					((GameCanvas) canvas).keyPressed(keyCode);
				else if (canvas instanceof LevelCanvas)
					((LevelCanvas) canvas).keyPressed(keyCode);
				else
					((LockScreen) canvas).keyPressed(keyCode);
			}
		});
	}

	/** Runs an action on the event thread, as the host does with keys and commands, and waits for it. */
	private void onEventThread(final Runnable action) throws Exception
	{
		final Throwable[] failure = {null};
		callAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					action.run();
				}
				catch (Throwable t)
				{
					failure[0] = t;
				}
			}
		});
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw (Exception) failure[0];
		if (!exited())
			waitWhileLoading();
	}

	private void callAndWait(final Runnable action) throws InterruptedException
	{
		final Object lock = new Object();
		final boolean[] done = {false};
		game.display.callSerially(new Runnable()
		{
			public void run()
			{
				action.run();
				synchronized (lock)
				{
					done[0] = true;
					lock.notifyAll();
				}
			}
		});
		synchronized (lock)
		{
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end)
				lock.wait(100);
		}
		if (!done[0])
			throw new AssertionError("the event thread did not run the action");
	}

	/** OK on a text box, with the text typed in. */
	protected final void ok(final javax.microedition.lcdui.TextBox box, String text) throws Exception
	{
		box.setString(text);
		onEventThread(new Runnable()
		{
			public void run()
			{
				game.commandAction(BelveRa.okCommand, box);
			}
		});
	}

	/** The MIDlet has ended: the host has let go of it. */
	protected final boolean exited()
	{
		return MIDletBridge.getMIDletContext(game) == null;
	}

	/** Waits until the display has taken the last change and no loading screen is up. */
	protected final void waitWhileLoading() throws Exception
	{
		for (int i = 0; i < 500; i++)
		{
			callAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
			if (!(current() instanceof LoadingCanvas))
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("the MIDlet did not get past its loading screen");
	}

	/** Paints a canvas into an image, so that a failure in paint fails the test. */
	protected final Image paint(Canvas canvas)
	{
		Image image = Image.createImage(game.screenWidth, game.screenHeight);
		if (canvas instanceof MainMenuCanvas)
			((MainMenuCanvas) canvas).paint(image.getGraphics());
		else if (canvas instanceof GameCanvas)
			((GameCanvas) canvas).paint(image.getGraphics());
		else if (canvas instanceof LevelCanvas)
			((LevelCanvas) canvas).paint(image.getGraphics());
		else
			((LockScreen) canvas).paint(image.getGraphics());
		return image;
	}

	protected static int rgb(Image image, int x, int y)
	{
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	protected static int[][] copy(int[][] board)
	{
		int[][] copy = new int[board.length][];
		for (int i = 0; i < board.length; i++)
			copy[i] = (int[]) board[i].clone();
		return copy;
	}

	/** From the main menu: PLAY, then FIRE on the level select starts the current level. */
	protected final LevelCanvas startLevel(int level) throws Exception
	{
		if (current() instanceof MainMenuCanvas)
			key(Canvas.FIRE);
		while (game.currentLevel < level)
			key(Canvas.RIGHT);
		key(Canvas.FIRE);
		return (LevelCanvas) current();
	}

	/** Solves the current level, enters the name and comes back to the level select. */
	protected final void solve(int level, String name) throws Exception
	{
		keys(SOLUTIONS[level]);
		key(Canvas.FIRE);
		ok(game.nameBox, name);
	}

	/** The saved state record: currentLevel, gameCount, lastGameTime, playTime, levelsCompleted, totalScore. */
	protected static DataInputStream savedState() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("ej3Estado", false);
		return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
	}
}
