package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belvera.BelveRa;

/**
 * Shows the current level board with its title, size and, once solved, its record. It also draws
 * the pause menu and the corrupt-level dialog as an overlay.
 */
public final class GameCanvas extends Canvas
{

	/**
	 * keyPressed and createDialog set these and paint reads them, so only the part that changed is
	 * redrawn.
	 */
	public int clipX;		// The clip rectangle x
	public int clipY;		// The clip rectangle y
	public int clipW;		// The clip rectangle w
	public int clipH;		// The clip rectangle h
	public Image dialogImage;// The general dialog image
	/**
	 * paint clears this after widening the clip to the whole screen, so a full redraw happens once
	 * per request.
	 */
	public boolean redraw = true;	//Whether to redraw the whole screen or not
	public BelveRa game;

	// Menu variables
	public boolean menuOpen = false;
	public int menuMode = 0;	//0: menu;	1: corrupt level dialog
	public int menuIndex = 0;

	/**
	 * paint reads game.levelScreen on every call, so the level is loaded here before the
	 * canvas can be shown.
	 */
	public GameCanvas(BelveRa game)
	{
		super();
		this.game = game;

		//Load the current level
		game.levelScreen = new LevelCanvas(game, game.currentLevel);
	}

	//---------------------
	// Interact with player
	//---------------------

	public final void keyPressed(int keyCode)
	{
		// Arrow keys map to game actions, and on many devices some number keys do too. KEY_NUM0
		// opens the menu only when the device gives it no game action.
		int actionKey = super.getGameAction(keyCode);

		//The menu is open, add keys apply to the menu
		if (menuOpen && menuMode == 0)
		{
			switch (actionKey)
			{
				case UP:
					if (menuIndex > 0)
					menuIndex--;
					break;
				case DOWN:
					// menuIndex stays in 0..2, matching the three items drawn by createDialog.
					if (menuIndex < 2)
					menuIndex++;
					break;
				case FIRE:
					//Exit menu
					menuOpen = false;

					switch (menuIndex)
					{
						//Continue
						case 0:
							//Redraw the whole screen
							redraw = true;

							//Return to canvas
							repaint();
							serviceRepaints();						
							return;
		
						//Main Menu
						case 1:
							// Resetting the index here means the next menu opens on "Continue";
							// choosing "Continue" keeps the last index.
							menuIndex = 0;

							//Restart unlockedScreen
							game.unlockedScreen.popupChanged = true;
							// The repaint loop is stopped and then started, so the screen always
							// runs a freshly started loop.
							game.unlockedScreen.stopAnimation();
							game.unlockedScreen.startAnimation();
							game.display.setCurrent(game.unlockedScreen);

							//Return to canvas
							repaint();
							serviceRepaints();
							return;

						//Quit
						case 2:
							// In MIDP, notifyDestroyed does not call destroyApp, so the MIDlet
							// calls it itself first.
							game.destroyApp(false);
							game.notifyDestroyed();

							//Return to canvas
							repaint();
							serviceRepaints();
							return;
					}

					//Return to canvas
					repaint();
					serviceRepaints();
					return;
			}

			//Return to canvas
			repaint();
			serviceRepaints();
			return;
		}

		//Corrupt level dialog: select another level
		else if (menuOpen && menuMode == 1)
		{
			// The dialog closes only when an arrow actually moves to another level. Any other key
			// returns without repainting, so the dialog stays until a valid level is picked.
			switch (actionKey)
			{
				case UP:
					// UP and DOWN jump by 10 and LEFT and RIGHT by 1, always staying inside
					// 1..levelCount. For example, from level 7 DOWN is ignored, and from level 15
					// it goes to 5.
					if (game.currentLevel + 10 <= game.levelCount)
					{
						//Close menu
						menuOpen = false;

						//Redraw the whole map
						redraw = true;

						game.currentLevel = game.currentLevel + 10;
						game.levelScreen = new LevelCanvas(game, game.currentLevel);
					}
					break;
				case LEFT:
					if (game.currentLevel > 1)
					{
						//Close menu
						menuOpen = false;

						//Redraw the whole map
						redraw = true;

						game.currentLevel--;
						game.levelScreen = new LevelCanvas(game, game.currentLevel);
					}
					break;
				case RIGHT:
					if (game.currentLevel + 1 <= game.levelCount)
					{
						//Close menu
						menuOpen = false;

						//Redraw the whole map
						redraw = true;

						game.currentLevel++;						
						game.levelScreen = new LevelCanvas(game, game.currentLevel);
					}
					break;
				case DOWN:
					if (game.currentLevel > 10)
					{
						//Close menu
						menuOpen = false;

						//Redraw the whole map
						redraw = true;

						game.currentLevel = game.currentLevel - 10;

						game.levelScreen = new LevelCanvas(game, game.currentLevel);
					}
					break;
				default:
					return;
			}

			//Return to canvas
			repaint();
			serviceRepaints();
			return;
		}

		//Redraw the LevelBar
		clipX = 0;
		clipY = 0;
		clipW = game.screenWidth;
		clipH = game.fontBold.getHeight();

		//Now for the game keys
		switch (actionKey)
		{
			case UP:
				if (game.currentLevel + 10 <= game.levelCount)
				{
					//Redraw the whole map
					redraw = true;

					game.currentLevel = game.currentLevel + 10;
					game.levelScreen = new LevelCanvas(game, game.currentLevel);
				}
				break;
			case LEFT:
				if (game.currentLevel > 1)
				{

					//Redraw the whole map
					redraw = true;

					game.currentLevel--;
					game.levelScreen = new LevelCanvas(game, game.currentLevel);
				}
				break;
			case RIGHT:
				if (game.currentLevel + 1 <= game.levelCount)
				{
					//Redraw the whole map
					redraw = true;

					game.currentLevel++;
					game.levelScreen = new LevelCanvas(game, game.currentLevel);
				}
				break;
			case DOWN:
				if (game.currentLevel > 10)
				{
					//Redraw the whole map
					redraw = true;

					game.currentLevel = game.currentLevel - 10;
					game.levelScreen = new LevelCanvas(game, game.currentLevel);
				}
				break;
			case FIRE:	//	Return to previous screen
				redraw = true;
				// A new loading canvas is built each time instead of reusing an old one.
				game.loadingScreen = new LoadingCanvas(game,0);
				game.display.setCurrent(game.loadingScreen);
				break;
			default:
				switch(keyCode)
				{
					case KEY_NUM0:	//open menu
						menuMode = 0;
						menuOpen = true;
						break;
					default:
				}
		}

		//Refresh the canvas
		repaint();
		// serviceRepaints blocks until the pending paint has finished, so the clip set above is
		// used before the next key is handled.
		serviceRepaints();
	}

	//-----------------
	// Graphics methods
	//-----------------
	/**
	* Draws the level board, the level info and the open dialog, only inside
	* the current clipping rectangle.
	*/
	public final void paint (Graphics g)
	{
		int boardTiles = 0;					//The checksum used to verify the level
		int i,j;							//Loop variables
		String hintMsg = "";			//The hint message

		// createDialog also moves the clip fields to the dialog rectangle, which is then the only
		// area redrawn unless redraw is set.
		if (menuOpen)
			//Set dialogImage to the last changes
			dialogImage = createDialog (menuMode);

		//If the game field needs caompletely redraw
		if (redraw)
		{
			//Reset redraw variable
			redraw = false;

			//Create the clipping area for drawing
			clipX = 0;
			clipY = 0;
			clipW = game.screenWidth;
			clipH = game.screenHeight;
		}


		//Only draw inside the clipping rectangle
		g.setClip (clipX, clipY, clipW, clipH);

		g.setColor (0xDDEEEE);
		g.fillRect (0, 0, game.screenWidth, game.screenHeight);

		//Draw the top bar
		g.setColor (0xFF0000);
		// The top bar is red for unsolved levels and green once levelScores holds a nonzero score.
		if (game.levelScores[game.currentLevel] != 0)
			g.setColor (0x00AA00);
		g.fillRect (0, 0, game.screenWidth, 11);

		//Tile size (always square)
		int currentTileSize = game.screenWidth / game.levelScreen.columns;
		if ((game.screenHeight - 20) / game.levelScreen.rows < currentTileSize)
			currentTileSize = (game.screenHeight - 20) / game.levelScreen.rows;

		//Screen offsets
		int currentStartX = (game.screenWidth - game.levelScreen.columns * currentTileSize) / 2;
		int currentStartY = 20 + ((game.screenHeight - 20) - game.levelScreen.rows * currentTileSize) / 2;

		// Solved levels are drawn from x = 1 using the width minus 40. This leaves the right edge
		// free for the record text drawn at screenWidth - 38.
		if (game.levelScores[game.currentLevel] != 0)
		{
			//Display the level to its full
			currentTileSize = (game.screenWidth - 40) / game.levelScreen.columns;
			if ((game.screenWidth - 40) / game.levelScreen.rows < currentTileSize)
				currentTileSize = (game.screenWidth - 40) / game.levelScreen.rows;

			//Screen offsets
			currentStartX = 1;
			currentStartY = 12 + ((game.screenHeight - 12) - game.levelScreen.rows * currentTileSize) / 2;
		}

		//Draw the game board
		for (i = 0; i < game.levelScreen.rows; i++)
		{
			for (j = 0; j < game.levelScreen.columns; j++)
			{
				// The checksum adds row * column * tile for every cell, so row 0 and column 0
				// never count. A tile of 4 at row 2, column 3 adds 24.
				boardTiles += i*j * game.levelScreen.board[i][j];

				//Draw the tile by its type
				switch (game.levelScreen.board[i][j])
				{
					case 0:
						g.setColor (0xBBBBBB);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);
						break;
					case 1:
						g.setColor (0x00AA00);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);
						break;
					case 2:
						g.setColor (0xFFFF00);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);
						break;
					case 3:
						g.setColor (0xBBBBBB);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);
						g.setColor (0xFF0000);
						g.fillArc (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize, 0, 360);
						break;
					case 4:
						g.setColor (0x997000);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);
						break;
					case 5:
						g.setColor (0xFFFF00);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);

						g.setColor (0xFF0000);
						g.fillArc (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize, 0, 360);
						break;
					case 6:
						g.setColor (0x997000);
						g.fillRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize, currentTileSize);

						g.setColor (0xFFFF00);
						g.drawRect (j * currentTileSize + currentStartX, i * currentTileSize + currentStartY, currentTileSize - 1, currentTileSize - 1);
						break;
				}
			}
		}

		//Draw hint if it is the case
		g.setFont (game.fontBold);
		g.setColor (0x000000);

		//Verify the level against its stored code, show the error dialog if it fails
		if (!verify(boardTiles))
		{
			//Open the menu
			menuMode = 1;
			menuOpen = true;

			//Set dialogImage to the last changes
			dialogImage = createDialog (menuMode);
		}

		g.drawString (hintMsg, 1, game.screenHeight, Graphics.LEFT | Graphics.BOTTOM);

		String text = "";
		//Now for the info
		if (game.levelScores[game.currentLevel] != 0)
		{
			text = "L" + game.currentLevel + ": " + game.levelScreen.levelTitle;
			// Text is centered using the renderer's own width measure, not the Graphics font.
			game.renderer.drawTextColored(text, (game.screenWidth - game.renderer.measureWidth(text)) / 2, 2, g, 0xFFAA00, 0);

			text = game.levelScreen.goalCount + " boxes - " + game.levelScreen.columns + "x" + game.levelScreen.rows;
			game.renderer.drawText(text, (game.screenWidth - game.renderer.measureWidth(text)) / 2, 13, g);
					
			//Draw the high score
			game.renderer.drawTextColored("RECORD", game.screenWidth - 38, game.screenHeight - 54, g, 0xFFAA00, 0);

			text = game.keyCodec.buildCode(game.volume, game.currentLevel, game.levelScreen.bestMoves, game.currentLevel * game.levelScreen.bestMoves);
			game.renderer.drawTextColored(text, game.screenWidth-38, game.screenHeight - 45, g, 0x00DD00, 0);

			text = game.levelScreen.bestMoves + " mov.";
			game.renderer.drawText(text, game.screenWidth - game.renderer.measureWidth(text), game.screenHeight - 36, g);

			text = game.levelScreen.recordName;
			game.renderer.drawText(text, game.screenWidth - game.renderer.measureWidth(text), game.screenHeight - 27, g);

			text = game.formatDate(2, game.levelScreen.recordTime);
			game.renderer.drawText(text, game.screenWidth - game.renderer.measureWidth(text), game.screenHeight - 18, g);

			text = game.formatDate(0, game.levelScreen.recordTime);
			game.renderer.drawText(text, game.screenWidth - game.renderer.measureWidth(text), game.screenHeight - 9, g);
		}
		else
		{
			text = "L" + game.currentLevel + ":" + game.levelScreen.levelTitle;
			game.renderer.drawTextColored(text, (game.screenWidth - game.renderer.measureWidth(text)) / 2, 2, g, 0xFFAA00, 0);

			text = game.levelScreen.goalCount + " boxes - " + game.levelScreen.columns + "x" + game.levelScreen.rows;
			game.renderer.drawText(text, (game.screenWidth - game.renderer.measureWidth(text)) / 2, 13, g);
		}

		//Menu Print
		if (menuOpen)
			//Show the image
			g.drawImage (dialogImage, clipX, clipY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	* The method that really generates the menu or the dialog
	*/

	private Image createDialog (int mode)
	{
		//Geometric dimensions
		clipW = game.screenWidth - 10;
		// There are three text lines of bold-font height plus 1, and 20 pixels for the bands and
		// border. With a 12-pixel font: 3 * 13 + 20 = 59.
		clipH = 3 * (game.fontBold.getHeight () + 1) + 20;
		// The dialog is centered on screen. paint draws the image at clipX/clipY.
		clipX = (game.screenWidth - clipW) / 2;
		clipY = (game.screenHeight - clipH) / 2;

		//Canvas includes the following elements:
		//	First the textCanvas
		//	Second a shiny band of 9 pixels on top and bottom

		//The dialog image
		Image textCanvasImage = Image.createImage (clipW, clipH);
		Graphics g = textCanvasImage.getGraphics ();

		//Background
		g.setColor (0x000000);
		g.fillRect (0, 0, clipW, clipH);

		//Border
		g.setColor (0xFF0000);
		// A 2-pixel red border. The bands start at 3 so they sit just inside it.
		g.drawRect (0, 0, clipW - 1, clipH - 1);
		g.drawRect (1, 1, clipW - 3, clipH - 3);

		//Shiny bands
		g.setColor (0x884444);
		g.fillRect (3, 3, clipW - 6, 9);
		// The bottom band ends 3 pixels above the bottom edge, mirroring the top band at y = 3.
		g.fillRect (3, clipH - 9 - 3, clipW - 6, 9);

		//Now add the dynamic text depending on the mode
		switch (mode)
		{
			//Menu
			case 0:
				//Text on bands
				game.renderer.drawTextColored ("MENU", clipW / 2 - 12, 4, g, 0xFFAA00, 0);
				// The fixed offsets (12, 48) center the band labels by hand for the renderer's
				// text width.
				game.renderer.drawTextColored ("SELECT AN OPTION", clipW / 2 -48, clipH - 9 - 2, g, 0xDD0000, 0);

				//Items
				g.setColor (0xffffff);
				g.setFont (game.fontBold);

				if (menuIndex == 0)
					g.setColor (0xFF0000);
				g.drawString ("Continue", clipW / 2, 12, Graphics.TOP | Graphics.HCENTER);

				g.setColor (0xffffff);
				if (menuIndex == 1)
					g.setColor (0xFF0000);
				g.drawString ("Main Menu", clipW / 2, 12 + game.fontBold.getHeight (), Graphics.TOP | Graphics.HCENTER);

				g.setColor (0xffffff);				
				if (menuIndex == 2)
					g.setColor (0xFF0000);
				g.drawString ("Quit Game", clipW / 2, 12 + 2 * game.fontBold.getHeight (), Graphics.TOP | Graphics.HCENTER);

				break;

			//Code verification fail, invalid level
			case 1:
				//Shiny bands text
				game.renderer.drawTextColored ("ERROR", clipW / 2 - 15, 4, g, 0xFFAA00, 0);
				game.renderer.drawTextColored ("SELECT ANOTHER", clipW / 2 - 42, clipH - 9 - 2, g, 0xDD0000, 0);

				g.setColor (0xFF0000);
				g.setFont (game.fontBold);
				g.drawString ("LEVEL IS CORRUPT", clipW / 2, 12, Graphics.TOP | Graphics.HCENTER);

				g.setColor (0xffffff);
				g.setFont (game.fontPlain);
				g.drawString ("Reinstall BelveRa", clipW / 2, 12 + game.fontBold.getHeight (), Graphics.TOP | Graphics.HCENTER);
				g.drawString ("to avoid problems", clipW / 2, 12 + 2 * game.fontBold.getHeight (), Graphics.TOP | Graphics.HCENTER);

				break;

			//Unknown mode: minimal image
			default:
				textCanvasImage = Image.createImage (1, 1);
				break;
		}

		//Return the value
		return textCanvasImage;
	}

	/**
	* Method that check if a level is valid
	* @param	boardTiles The level checksum
	* @ return The result of the verification
	*/

	private boolean verify (int boardTiles)
	{
		// Index 0 holds the code computed for the current level, and indexes 1..120 hold the
		// stored codes. Levels 121..149 have a null entry and always fail, since
		// String.equals(null) is false. A currentLevel of 150 or more would go past the array.
		String[] verifyCode = new String[150];

		//The correct codes for each level, if not correct the level is corrupted
		verifyCode[1] = "jv85jl";
		verifyCode[2] = "mrbtc0";
		verifyCode[3] = "pjd5k8";
		verifyCode[4] = "j2ggag";
		verifyCode[5] = "nkchdk";
		verifyCode[6] = "narhr4";
		verifyCode[7] = "r9q9go";
		verifyCode[8] = "ks43nw";
		verifyCode[9] = "ix6tbk";
		verifyCode[10] = "ke0kbs";
		verifyCode[11] = "jgcsu0";
		verifyCode[12] = "s7ryxo";
		verifyCode[13] = "ov9o4h";
		verifyCode[14] = "k8x1ay";
		verifyCode[15] = "ixhlzw";
		verifyCode[16] = "w2tum5";
		verifyCode[17] = "ttozbn";
		verifyCode[18] = "js7b9u";
		verifyCode[19] = "ul2vjp";
		verifyCode[20] = "mininw";
		verifyCode[21] = "ksh7rd";
		verifyCode[22] = "vovd3e";
		verifyCode[23] = "v6ch55";
		verifyCode[24] = "m15d3q";
		verifyCode[25] = "ntazan";
		verifyCode[26] = "mrasq6";
		verifyCode[27] = "ihpi52";
		verifyCode[28] = "ra8nvt";
		verifyCode[29] = "nt5l9n";
		verifyCode[30] = "vblulk";
		verifyCode[31] = "rxiwsg";
		verifyCode[32] = "jxj4v7";
		verifyCode[33] = "p1hl3m";
		verifyCode[34] = "o0emyp";
		verifyCode[35] = "iswxdo";
		verifyCode[36] = "pkefh9";
		verifyCode[37] = "lvqpdd";
		verifyCode[38] = "vs9wtx";
		verifyCode[39] = "qk103b";
		verifyCode[40] = "q2e0oi";
		verifyCode[41] = "mhembt";
		verifyCode[42] = "u891cv";
		verifyCode[43] = "pv1efx";
		verifyCode[44] = "pg43ms";
		verifyCode[45] = "o9tdgl";
		verifyCode[46] = "p8d8qr";
		verifyCode[47] = "rgto0k";
		verifyCode[48] = "nuot38";
		verifyCode[49] = "qagn3f";
		verifyCode[50] = "oq2kzy";
		verifyCode[51] = "s56in1";
		verifyCode[52] = "jqyqu0";
		verifyCode[53] = "l0xgyy";
		verifyCode[54] = "lm9wk6";
		verifyCode[55] = "tsq7i0";
		verifyCode[56] = "imhop3";
		verifyCode[57] = "t8cf67";
		verifyCode[58] = "t917bh";
		verifyCode[59] = "uht8xo";
		verifyCode[60] = "rizce6";
		verifyCode[61] = "w0ahch";
		verifyCode[62] = "vghioi";
		verifyCode[63] = "mustw3";
		verifyCode[64] = "li7l4a";
		verifyCode[65] = "oqfri7";
		verifyCode[66] = "w71s1x";
		verifyCode[67] = "nnc4ro";
		verifyCode[68] = "qzz03i";
		verifyCode[69] = "icxyol";
		verifyCode[70] = "thba16";
		verifyCode[71] = "u95wq9";
		verifyCode[72] = "u40jgm";
		verifyCode[73] = "o2mc6j";
		verifyCode[74] = "w7pnhu";
		verifyCode[75] = "l3d9js";
		verifyCode[76] = "r151l9";
		verifyCode[77] = "tehm2j";
		verifyCode[78] = "nefk2i";
		verifyCode[79] = "jo9jma";
		verifyCode[80] = "ooljve";
		verifyCode[81] = "twbc1c";
		verifyCode[82] = "j5n1pk";
		verifyCode[83] = "vzem5w";
		verifyCode[84] = "qqp2jo";
		verifyCode[85] = "vt25wn";
		verifyCode[86] = "q01omp";
		verifyCode[87] = "wesb6s";
		verifyCode[88] = "mkcvf4";
		verifyCode[89] = "q4vzip";
		verifyCode[90] = "l21rst";
		verifyCode[91] = "r8p3xj";
		verifyCode[92] = "kt2glw";
		verifyCode[93] = "vzwxra";
		verifyCode[94] = "wq88e4";
		verifyCode[95] = "ivmxjb";
		verifyCode[96] = "s2gvun";
		verifyCode[97] = "o8aza1";
		verifyCode[98] = "tjheks";
		verifyCode[99] = "ikyi97";
		verifyCode[100] = "x1y4as";
		verifyCode[101] = "o87j4w";
		verifyCode[102] = "p9q4hn";
		verifyCode[103] = "mx992i";
		verifyCode[104] = "s1jcuj";
		verifyCode[105] = "krqgpt";
		verifyCode[106] = "leb807";
		verifyCode[107] = "sl6f5s";
		verifyCode[108] = "j9lxym";
		verifyCode[109] = "iccmf9";
		verifyCode[110] = "izt54m";
		verifyCode[111] = "pnaqj6";
		verifyCode[112] = "mnf8kf";
		verifyCode[113] = "umvmkc";
		verifyCode[114] = "mtqiim";
		verifyCode[115] = "r2ujt7";
		verifyCode[116] = "v3dfsu";
		verifyCode[117] = "od2pll";
		verifyCode[118] = "nsxaaq";
		verifyCode[119] = "nmais8";
		verifyCode[120] = "p2cojh";

		//Prepare the temporal keycode
		verifyCode[0] = game.keyCodec.buildCodeFromParts(game.volume, game.currentLevel, game.levelScreen.levelTitle, game.levelScreen.levelAuthor, boardTiles);

		// The level is valid only when the code built from volume, level number, title, author and
		// board checksum equals the stored code for that level.
		return (verifyCode[0].equals (verifyCode[game.currentLevel]));
	}

}//End of GameCanvas
