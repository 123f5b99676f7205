/*
 * Draws and drives the main menu. The constructor builds a tiled background with the current board
 * drawn over it and pre-renders the four menu labels. startAnimation runs a thread that repaints
 * about ten times a second, so the selected label blinks. keyPressed either moves the selection
 * and starts play, opens a popup or exits, or, while a popup is open, steps it through a chain of
 * screens until it closes. paint and renderPopup share flag and geometry fields, and renderPopup
 * sets the popup bounds just before paint uses them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belvera.BelveRa;

/**
 * The game object must already hold screen size, renderer, fonts and a levelScreen with its board
 * when this is constructed, because initImages reads them all.
 */
public final class MainMenuCanvas extends Canvas {

    public BelveRa game;
    public Image backgroundImage;
    public Image logoImage;
    public Image popupImage;
    /**
     * Eight 15-character strings of '0' and '1'; initImages reads each one as 5 rows of 3 columns,
     * row by row.
     */
    public String[] fontBitmaps;
    /**
     * Popup bounds, rewritten by every renderPopup call and then used by paint to clip and place
     * the popup image.
     */
    public int popupX = 0;
    public int popupY = 0;
    public int popupWidth = 1;
    public int popupHeight = 1;
    /**
     * Chooses the popup screen: 0 about, 1 stats, 2 unlock info, 3 world ranking, 4 record, as
     * drawn by renderPopup.
     */
    public int popupMode = 0;
    /**
     * When set, the next paint draws the whole background image and then clears it.
     */
    public boolean redrawBackground = true;
    /**
     * Set when a popup opens or closes; the next paint then redraws the whole screen and drops the
     * clip.
     */
    public boolean popupChanged = false;
    /**
     * False means the next paint covers the full screen; once a paint has run it becomes true, and
     * later paints are clipped to the menu area.
     */
    public boolean clipped = false;
    public boolean popupVisible = false;
    private Thread repaintThread;
    private boolean running;
    /**
     * Counts paint calls, not thread ticks, so key-driven repaints also advance the blink.
     */
    private int frame;
    /**
     * Six-step ramp up and back down, indexed by frame % 6, so the colour cycle repeats every six
     * paints (about 0.6 s at the thread's pace).
     */
    private int[] blinkColors = new int[]{0x990000, 0xbb0000, 0xdd0000, 0xff0000, 0xdd0000, 0xbb0000};
    private int[] fadeColors = new int[]{0x00ff00, 0x00dd00, 0x00bb00, 0x009900, 0x00bb00, 0x00dd00};
    private String[] menuItems = new String[]{"PLAY", "STATS", "ABOUT", "EXIT"};
    private Image[] menuImages;
    /**
     * Index into menuItems and menuImages, kept within 0..3 by keyPressed.
     */
    public int selectedItem = 0;

    public MainMenuCanvas(BelveRa game) {
        this.game = game;
        // The game screen is created before initImages runs, so PLAY can switch to it without
        // further setup.
        this.game.gameScreen = new GameCanvas(this.game);
        this.initImages();
        this.menuImages = new Image[4];
        // Each label is rendered to an image once, so paint only blits it; the selected item is
        // then overdrawn each paint in a blink colour.
        for (int i = 0; i < 4; i++) {
            this.menuImages[i] = this.game.renderer.renderToImage(this.menuItems[i], 0xeeff, 0, 0xffffff);
        }
    }

    /**
     * Each call starts a new thread. stopAnimation only clears running, so the loop ends after the
     * iteration in progress.
     */
    public final void startAnimation() {
        this.running = true;
        this.repaintThread = new Thread() {

            public final void run() {
                while (MainMenuCanvas.this.running) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MainMenuCanvas.this.repaint();
                    MainMenuCanvas.this.serviceRepaints();
                    // Pads each iteration to at least 100 ms: a repaint taking 30 ms is followed
                    // by a 70 ms sleep, giving about ten frames a second, and a slower repaint
                    // gets no sleep.
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    try {
                        if (elapsed < 100L) {
                            Thread.sleep(100 - elapsed);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        this.repaintThread.start();
    }

    public final void stopAnimation() {
        this.running = false;
    }

    /**
     * Builds the static art: a 56x11 logo tile, a background covered with shifted copies of it,
     * and the current board drawn in coloured cells on top.
     */
    public final void initImages() {
        this.fontBitmaps = new String[8];
        this.fontBitmaps[0] = "111100111001111";
        this.fontBitmaps[1] = "111101101101111";
        this.fontBitmaps[2] = "101101110101101";
        this.fontBitmaps[3] = "111101101101111";
        this.fontBitmaps[4] = "011001001101111";
        this.fontBitmaps[5] = "111101111101101";
        this.fontBitmaps[6] = "101101101110100";
        this.fontBitmaps[7] = "111101111101101";

        this.backgroundImage = Image.createImage(this.game.screenWidth, this.game.screenHeight);
        this.logoImage = Image.createImage(56, 11);
        Graphics bgGraphics = this.backgroundImage.getGraphics();
        Graphics logoGraphics = this.logoImage.getGraphics();
        logoGraphics.setColor(0xffffff);
        logoGraphics.fillRect(0, 0, 56, 11);
        logoGraphics.setColor(0xaaaaaa);

        int i;
        // Each glyph takes 7 px: 3 columns of 2 px blocks plus a 1 px gap, and 5 rows of 2 px fill
        // 10 of the 11 rows. For example, glyph 2, row 1, column 2 fills a 2x2 block at (18, 2).
        for (i = 0; i < 8; i++) {
            int xOffset = i * 7;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if (this.fontBitmaps[i].charAt(row * 3 + col) == '1') {
                        logoGraphics.fillRect(xOffset + col * 2, row * 2, 2, 2);
                    }
                }
            }
        }

        // Each row starts 7 px further left than the one above, which gives a diagonal pattern, so
        // extra tiles are drawn to keep covering the right edge. With 176x208: tilesX = 6 (7
        // tiles, 392 px) and tilesY = 19; the last row starts at -133 and still reaches x = 259.
        int tilesX = 3 + this.game.screenWidth / 56;
        int tilesY = 1 + this.game.screenHeight / 11;
        int xShift = 0;
        for (int y = 0; y <= tilesY; y++) {
            for (int x = 0; x <= tilesX; x++) {
                bgGraphics.drawImage(this.logoImage, xShift + x * 56, y * 11, Graphics.TOP | Graphics.LEFT);
            }
            xShift -= 7;
        }

        // Cell size is the smaller of the two fits, leaving at least 7 px each side and 11 px top
        // and bottom. With 176x208 and a 20x16 board: min(162/20, 186/16) = min(8, 11) = 8, so the
        // board is centred at (8, 40).
        int cellSize = (this.game.screenWidth - 14) / this.game.levelScreen.columns;
        if ((this.game.screenHeight - 22) / this.game.levelScreen.rows < cellSize) {
            cellSize = (this.game.screenHeight - 22) / this.game.levelScreen.rows;
        }
        int boardX = (this.game.screenWidth - this.game.levelScreen.columns * cellSize) / 2;
        int boardY = (this.game.screenHeight - this.game.levelScreen.rows * cellSize) / 2;

        for (int y = 0; y < this.game.levelScreen.rows; y++) {
            for (int x = 0; x < this.game.levelScreen.columns; x++) {
                // Value 1 draws a grey square, 2 a yellow square, 3 a red disc, 4 an orange
                // square, 5 a red disc on yellow and 6 an orange square with a yellow outline;
                // other values leave the logo pattern visible.
                switch (this.game.levelScreen.board[y][x]) {
                    case 1:
                        bgGraphics.setColor(0xaaaaaa);
                        bgGraphics.fillRect(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize);
                        break;
                    case 2:
                        bgGraphics.setColor(0xffff40);
                        bgGraphics.fillRect(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize);
                        break;
                    case 3:
                        bgGraphics.setColor(0xff4040);
                        bgGraphics.fillArc(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize, 0, 360);
                        break;
                    case 4:
                        bgGraphics.setColor(0xeeb040);
                        bgGraphics.fillRect(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize);
                        break;
                    case 5:
                        bgGraphics.setColor(0xffff40);
                        bgGraphics.fillRect(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize);
                        bgGraphics.setColor(0xff4040);
                        bgGraphics.fillArc(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize, 0, 360);
                        break;
                    case 6:
                        bgGraphics.setColor(0xeeb040);
                        bgGraphics.fillRect(boardX + x * cellSize, boardY + y * cellSize, cellSize, cellSize);
                        bgGraphics.setColor(0xffff40);
                        bgGraphics.drawRect(boardX + x * cellSize, boardY + y * cellSize, cellSize - 1, cellSize - 1);
                        break;
                }
            }
        }
    }

    public final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        // While a popup is open, any key advances it regardless of the game action: about goes to
        // unlock info when remainingGames is under 100, stats goes to world ranking, and ranking
        // goes to record; every other case closes the popup. The mode-0 test comes first, so this
        // covers mode 0 only.
        if (this.popupVisible) {
            if (popupMode == 0 && this.game.remainingGames < 100) {
                this.popupMode = 2;
            } else if (this.popupMode == 1) {
                this.popupMode = 3;
            } else if (this.popupMode == 3) {
                this.popupMode = 4;
            } else {
                this.popupVisible = false;
                // Marks the screen for a full redraw, so the background covers the popup that was
                // drawn over the menu.
                this.popupChanged = true;
            }
            this.repaint();
            // Forces the paint now, so the new popup screen or the uncovered menu appears before
            // the next thread tick.
            this.serviceRepaints();
        } else {
            switch (action) {
                case Canvas.UP:
                    // Selection stops at the first and last item and does not wrap around.
                    if (this.selectedItem > 0) {
                        this.selectedItem--;
                    }
                    break;
                case Canvas.DOWN:
                    if (this.selectedItem < 3) {
                        this.selectedItem++;
                    }
                    break;
                case Canvas.FIRE:
                    switch (this.selectedItem) {
                        case 0:
                            // Stops the blink thread before the game screen takes the display, and
                            // sets redraw so that screen paints in full.
                            this.stopAnimation();
                            this.game.gameScreen.redraw = true;
                            this.game.display.setCurrent(this.game.gameScreen);
                            break;
                        case 1:
                            // Only sets the mode and visibility; the popup image is built by the
                            // next paint.
                            this.popupMode = 1;
                            this.popupVisible = true;
                            break;
                        case 2:
                            this.popupMode = 0;
                            this.popupVisible = true;
                            break;
                        case 3:
                            // Calls destroyApp first so the game object can release its state,
                            // then notifies the platform that the application has ended.
                            this.game.destroyApp(false);
                            this.game.notifyDestroyed();
                            break;
                    }
                    break;
            }
            this.repaint();
        }
    }

    public final void paint(Graphics g) {
        this.frame++;
        // An open popup is re-rendered on every paint, so its blink colours and the minute counts
        // stay current. This also forces a full redraw each frame while the popup is open.
        if (this.popupVisible) {
            this.popupImage = this.renderPopup(this.popupMode);
            this.popupChanged = true;
        }
        if (this.popupChanged) {
            this.popupChanged = false;
            this.redrawBackground = true;
            this.clipped = false;
        }

        // After the first full paint, redraws are limited to a 32x40 box around the menu items.
        // With 176x208 the box is x 72..104, y 95..135, so the title and the bottom line are only
        // repainted on full redraws.
        if (this.clipped) {
            g.setClip(this.game.screenWidth / 2 - 16, this.game.screenHeight / 2 - 9, 32, 40);
        }
        this.clipped = true;

        if (this.redrawBackground) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.redrawBackground = false;
        }
        g.setFont(this.game.fontBold);
        g.setColor(0);
        // Four black copies offset by one pixel diagonally, with the red copy drawn on top, give
        // the title a dark outline.
        g.drawString("BELVERA " + this.game.volume, this.game.screenWidth / 2 - 1, -1 + this.game.screenHeight / 2 - 19, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("BELVERA " + this.game.volume, this.game.screenWidth / 2 - 1, 1 + this.game.screenHeight / 2 - 19, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("BELVERA " + this.game.volume, this.game.screenWidth / 2 + 1, -1 + this.game.screenHeight / 2 - 19, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("BELVERA " + this.game.volume, this.game.screenWidth / 2 + 1, 1 + this.game.screenHeight / 2 - 19, Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(0xff0000);
        g.drawString("BELVERA " + this.game.volume, this.game.screenWidth / 2, this.game.screenHeight / 2 - 19, Graphics.BOTTOM | Graphics.HCENTER);
        // The subtitle is centred using the pixel font's measured width and sits just above the
        // first menu item.
        this.game.renderer.drawTextColored(this.game.edition, (this.game.screenWidth - PixelFont.measureWidth(this.game.edition)) / 2, this.game.screenHeight / 2 - 20, g, 0xffaa00, 0);

        // Items sit 9 px apart, starting 9 px above mid-screen.
        g.drawImage(this.menuImages[0], this.game.screenWidth / 2, this.game.screenHeight / 2 - 9, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(this.menuImages[1], this.game.screenWidth / 2, this.game.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(this.menuImages[2], this.game.screenWidth / 2, this.game.screenHeight / 2 + 9, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(this.menuImages[3], this.game.screenWidth / 2, this.game.screenHeight / 2 + 18, Graphics.TOP | Graphics.HCENTER);

        // The highlight's x offset is half the label's length at 6 px per character, for example 5
        // characters gives 15 and 4 gives 12, so it lands on the pre-rendered label beneath it.
        switch (this.selectedItem) {
            case 0:
                this.game.renderer.drawTextColored("PLAY", this.game.screenWidth / 2 - 12, this.game.screenHeight / 2 - 9, g, this.blinkColors[this.frame % 6], 0);
                break;
            case 1:
                this.game.renderer.drawTextColored("STATS", this.game.screenWidth / 2 - 15, this.game.screenHeight / 2, g, this.blinkColors[this.frame % 6], 0);
                break;
            case 2:
                this.game.renderer.drawTextColored("ABOUT", this.game.screenWidth / 2 - 15, this.game.screenHeight / 2 + 9, g, this.blinkColors[this.frame % 6], 0);
                break;
            case 3:
                this.game.renderer.drawTextColored("EXIT", this.game.screenWidth / 2 - 12, this.game.screenHeight / 2 + 18, g, this.blinkColors[this.frame % 6], 0);
                break;
        }

        if (this.popupVisible) {
            // The clip limits the draw to the popup bounds set by renderPopup earlier in this
            // paint.
            g.setClip(this.popupX, this.popupY, this.popupWidth, this.popupHeight);
            g.drawImage(this.popupImage, this.popupX, this.popupY, Graphics.TOP | Graphics.LEFT);
        }
        this.game.renderer.drawTextColored("WWW.BOXPUSH.EXAMPLE", this.game.screenWidth / 2 - 48, this.game.screenHeight - 10, g, 0xee00, 0);
    }

    /**
     * Renders popup and returns its image
     */
    private Image renderPopup(int popupMode) {
        // Popup width leaves 5 px on each side. Its height fits four body lines of bold-font
        // height plus 1, plus 20 px for the two bars: with a 14 px font that is 4*15 + 20 = 80 px,
        // centred at y = 64 on a 208 px screen.
        this.popupWidth = this.game.screenWidth - 10;
        this.popupHeight = 4 * (this.game.fontBold.getHeight() + 1) + 20;
        this.popupX = (this.game.screenWidth - this.popupWidth) / 2;
        this.popupY = (this.game.screenHeight - this.popupHeight) / 2;
        // A new image is made on each call; after the frame and bars are drawn, the chosen mode
        // adds a title in the top bar, a blinking prompt in the bottom bar and four body lines at
        // 12 + k * bold height.
        Image popup = Image.createImage(this.popupWidth, this.popupHeight);
        Graphics popupGraphics = popup.getGraphics();
        popupGraphics.setColor(0);
        popupGraphics.fillRect(0, 0, this.popupWidth, this.popupHeight);
        popupGraphics.setColor(0xff0000);
        popupGraphics.drawRect(0, 0, this.popupWidth - 1, this.popupHeight - 1);
        popupGraphics.drawRect(1, 1, this.popupWidth - 3, this.popupHeight - 3);
        popupGraphics.setColor(0x884444);
        popupGraphics.fillRect(3, 3, this.popupWidth - 6, 9);
        popupGraphics.fillRect(3, this.popupHeight - 9 - 3, this.popupWidth - 6, 9);

        switch (popupMode) {
            case 0:
                this.game.renderer.drawTextColored("ABOUT...", this.popupWidth / 2 - 24, 4, popupGraphics, 0xffaa00, 0x000000);
                this.game.renderer.drawTextColored("PRESS ANY KEY", this.popupWidth / 2 - 39, this.popupHeight - 9 - 2, popupGraphics, this.blinkColors[this.frame % 6], 0x000000);
                popupGraphics.setColor(0xff0000);
                popupGraphics.setFont(this.game.fontBold);
                popupGraphics.drawString("QX9 BelveRa", this.popupWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
                popupGraphics.setFont(this.game.fontPlain);
                popupGraphics.drawString("Vol." + this.game.volume + ": " + this.game.edition, this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                popupGraphics.setColor(0xffffff);
                popupGraphics.drawString("(c)J.Doe", this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                // Falls back to the small font when the address line would not fit inside the
                // popup width.
                if (this.game.fontPlain.stringWidth("www.boxpush.example") >= this.popupWidth) {
                    popupGraphics.setFont(this.game.fontSmall);
                }
                popupGraphics.drawString("www.boxpush.example", this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                break;
            case 1:
                this.game.renderer.drawTextColored("STATS", this.popupWidth / 2 - 15, 4, popupGraphics, 0xffaa00, 0x000000);
                this.game.renderer.drawTextColored("PRESS ANY KEY", this.popupWidth / 2 - 39, this.popupHeight - 9 - 2, popupGraphics, this.blinkColors[this.frame % 6], 0x000000);
                popupGraphics.setColor(0xffffff);
                popupGraphics.setFont(this.game.fontPlain);
                popupGraphics.drawString(this.game.gameCount + " games played", this.popupWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
                // Minutes are the stored play time plus the current session: 600000 ms stored and
                // 150000 ms since sessionStart give 750000 / 60000 = 12.
                popupGraphics.drawString(((this.game.playTime + System.currentTimeMillis() - this.game.sessionStart) / 60000L) + "min. spend", this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                popupGraphics.drawString(this.game.levelsCompleted + "/" + this.game.levelCount + " lev. complete", this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                popupGraphics.drawString("using " + this.game.totalScore + " mov.", this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
                this.game.renderer.drawTextColored("UNLOCK INFO", this.popupWidth / 2 - 33, 4, popupGraphics, 0xffaa00, 0x000000);
                this.game.renderer.drawTextColored("PRESS ANY KEY", this.popupWidth / 2 - 39, this.popupHeight - 9 - 2, popupGraphics, this.blinkColors[this.frame % 6], 0x000000);
                popupGraphics.setColor(0xffffff);
                popupGraphics.setFont(this.game.fontPlain);
                popupGraphics.drawString(this.game.remainingGames + " games before lock", this.popupWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
                popupGraphics.setFont(this.game.fontBold);
                // The fade colours cycle with the frame counter, like the blinking prompt.
                popupGraphics.setColor(this.fadeColors[this.frame % 6]);
                popupGraphics.drawString("MASTER", this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                popupGraphics.drawString("LOCK-CODE", this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                // Shows the midlet id converted to base 36 by AccessCode.
                popupGraphics.drawString(AccessCode.toBase36(this.game.midletId), this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                break;
            case 3:
                this.game.renderer.drawTextColored("WORLD RANKING", this.popupWidth / 2 - 39, 4, popupGraphics, 0xffaa00, 0x000000);
                this.game.renderer.drawTextColored("PRESS ANY KEY", this.popupWidth / 2 - 39, this.popupHeight - 9 - 2, popupGraphics, this.blinkColors[this.frame % 6], 0x000000);
                popupGraphics.setColor(0xffffff);
                popupGraphics.setFont(this.game.fontPlain);
                popupGraphics.drawString("You can share your", this.popupWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
                popupGraphics.drawString("record with others", this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                popupGraphics.drawString("players in the web:", this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                if (this.game.fontPlain.stringWidth("www.boxpush.example") >= this.popupWidth) {
                    popupGraphics.setFont(this.game.fontSmall);
                }
                popupGraphics.drawString("www.boxpush.example", this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                break;
            case 4:
                this.game.renderer.drawTextColored("YOUR RECORD", this.popupWidth / 2 - 33, 4, popupGraphics, 0xffaa00, 0x000000);
                this.game.renderer.drawTextColored("PRESS ANY KEY", this.popupWidth / 2 - 39, this.popupHeight - 9 - 2, popupGraphics, this.blinkColors[this.frame % 6], 0x000000);
                popupGraphics.setColor(0xffffff);
                popupGraphics.setFont(this.game.fontBold);
                // Computed once, so the Minutes line and the code below use the same value.
                int playMinutes = (int) ((this.game.playTime + System.currentTimeMillis() - this.game.sessionStart) / 60000L);
                popupGraphics.setColor(0xff0000);
                // TOP|RIGHT ends each label at the centre line, and TOP|LEFT starts its value
                // there. The leading space keeps them apart.
                popupGraphics.drawString("Levels:", this.popupWidth / 2, 12, Graphics.TOP | Graphics.RIGHT);
                popupGraphics.setColor(0xffffff);
                popupGraphics.drawString(" " + this.game.levelsCompleted, this.popupWidth / 2, 12, Graphics.TOP | Graphics.LEFT);
                popupGraphics.setColor(0xff0000);
                popupGraphics.drawString("Moves:", this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.RIGHT);
                popupGraphics.setColor(0xffffff);
                popupGraphics.drawString(" " + this.game.totalScore, this.popupWidth / 2, 12 + this.game.fontBold.getHeight(), Graphics.TOP | Graphics.LEFT);
                popupGraphics.setColor(0xff0000);
                popupGraphics.drawString("Minutes:", this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.RIGHT);
                popupGraphics.setColor(0xffffff);
                popupGraphics.drawString(" " + playMinutes, this.popupWidth / 2, 12 + 2 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.LEFT);
                popupGraphics.setColor(0xff0000);
                popupGraphics.drawString("Code:", this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.RIGHT);
                popupGraphics.setColor(0xffffff);
                // The code shown is built by keyCodec from the volume, the levels completed, the
                // total moves and the minutes above.
                popupGraphics.drawString(" " + this.game.keyCodec.buildCode(this.game.volume, this.game.levelsCompleted, this.game.totalScore, playMinutes), this.popupWidth / 2, 12 + 3 * this.game.fontBold.getHeight(), Graphics.TOP | Graphics.LEFT);
                break;
        }
        return popup;
    }
}
