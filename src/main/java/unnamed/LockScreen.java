/*
 * Shows a lock screen: a background drawn once into an image, four instruction pages the user
 * steps through with arrow keys, the lock code on the last page and a result page after a key code
 * is checked. The constructor gets a lock code from keyCodec and draws the background using the
 * game's screen size and bold font height. A thread from startRepaintLoop repaints about every 100
 * ms, and frameCount cycles six-colour tables for pulsing text. keyPressed and
 * BelveRa.commandAction change screenState and set stateChanged; paint then draws the background
 * once and afterwards redraws only the box interior.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belvera.BelveRa;

//Pantalla que se muestra hasta obtener el codigo correcto
public final class LockScreen extends Canvas
{

    /**
     * Back-reference used for screen size, fonts, the pixel renderer, keyCodec, the display and
     * the other screens.
     */
    public BelveRa game;
    public Image buffer;
    /**
     * Set by buildLockImage; paint uses them to place text and to clip later frames to the box.
     */
    public int boxX = 0;
    public int boxY = 0;
    public int boxWidth = 1;
    public int boxHeight = 1;
    /**
     * Values 1 to 4 are the instruction pages reachable with arrow keys; 5 and 6 are result states
     * set by BelveRa.commandAction and left with any key.
     */
    public int screenState = STATE_LOCKED;
    public static final int STATE_LOCKED = 1;
    public static final int STATE_SITEINFO1 = 2;
    public static final int STATE_SITEINFO2 = 3;
    public static final int STATE_LOCKCODE = 4;
    public static final int STATE_INCORRECT = 5;
    public static final int STATE_FULL = 6;
    /**
     * stateChanged asks for a full redraw; paint turns it into repaintNeeded (draw the background)
     * and clears clipSet (skip the clip for that frame).
     */
    public boolean repaintNeeded = true;
    public boolean stateChanged = false;
    public boolean clipSet = false;
    private Thread repaintThread;
    private boolean running;
    private int frameCount;
    /**
     * Six entries each, indexed by frameCount % 6; the shades rise and fall again to give a pulse.
     */
    private int colorsRojo[] = new int[]{0x990000, 0xBB0000, 0xDD0000, 0xFF0000, 0xDD0000, 0xBB0000};
    private int colorsVerde[] = new int[]{0x00FF00, 0x00DD00, 0x00BB00, 0x009900, 0x00BB00, 0x00DD00};
    /**
     * lockCode is made once per screen object; enteredCode receives the text from the key code
     * box.
     */
    public String lockCode;
    public String enteredCode;

    /**
     * The game's screenWidth, screenHeight and fontBold must be ready before this runs, since
     * buildLockImage sizes and lays out the background from them.
     */
    public LockScreen(BelveRa game)
    {
        this.game = game;
        
        lockCode = this.game.keyCodec.generateCode();

        buildLockImage();
    }

    /**
     * Each pass repaints, waits for the paint via serviceRepaints, then sleeps what is left of 100
     * ms: a 30 ms paint is followed by a 70 ms sleep, and a pass over 100 ms does not sleep.
     */
    public final void startRepaintLoop()
    {
        running = true;
        repaintThread = new Thread()
        {

            public void run()
            {
                long t;
                while (LockScreen.this.running)
                {
                    t = System.currentTimeMillis();
                    repaint();
                    serviceRepaints();
                    t = System.currentTimeMillis() - t;
                    try
                    {
                        if (t < 100)
                            Thread.sleep(100 - (int) t);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        };
        repaintThread.start();
    }

    /**
     * Clears the flag only; the thread stops after finishing its current pass.
     */
    private void stopRepaintLoop()
    {
        running = false;
    }

    /**
     * Draws the static parts once: grey background, centred vertical stripes, the bordered box,
     * its title and footer bars and the title text.
     */
    private void buildLockImage()
    {
        buffer = Image.createImage(game.screenWidth, game.screenHeight);
        Graphics g = buffer.getGraphics();
        int w, x;

        g.setColor(0x999999);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);

        // Stripes get narrower and darker and each is painted over the last; on a 100 px wide
        // screen they are 75 px at x 12, 50 at 25, 25 at 37 and a 2 px red line at 49.
        w = 3 * game.screenWidth / 4;
        x = (game.screenWidth - w) / 2;
        g.setColor(0x666666);
        g.fillRect(x, 0, w, game.screenHeight);

        w = game.screenWidth / 2;
        x = (game.screenWidth - w) / 2;
        g.setColor(0x333333);
        g.fillRect(x, 0, w, game.screenHeight);

        w = game.screenWidth / 4;
        x = (game.screenWidth - w) / 2;
        g.setColor(0x000000);
        g.fillRect(x, 0, w, game.screenHeight);

        w = 2;
        x = (game.screenWidth - w) / 2;
        g.setColor(0xFF0000);
        g.fillRect(x, 0, w, game.screenHeight);

        // The box leaves 5 px on each side and fits four text lines plus 20 px for the bars; with
        // a bold font 15 px high it is 4 * 16 + 20 = 84 px tall, and on a 100 px screen boxY is 8.
        boxWidth = game.screenWidth - 10;
        boxHeight = 4 * (game.fontBold.getHeight() + 1) + 20;
        boxX = (game.screenWidth - boxWidth) / 2;
        boxY = (game.screenHeight - boxHeight) / 2;
        g.setColor(0x000000);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);
        g.setColor(0xFF0000);
        g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
        // A second rectangle 1 px outside the first makes the border 2 px thick.
        g.drawRect(boxX - 1, boxY - 1, boxWidth + 1, boxHeight + 1);

        g.setColor(0x884444);
        g.fillRect(boxX + 2, boxY + 2, boxWidth - 4, 9);

        // The footer bar sits 2 px above the box bottom, at the same spot paint refills every
        // frame.
        g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);

        // The title is drawn only into the image; later clipped frames never touch the top 12 px
        // of the box, so the title stays.
        game.renderer.drawTextColored("BELVERA IS LOCKED", game.screenWidth / 2 - 54, boxY + 3, g, 0xFFAA00, 0);
    }

    /**
     * Maps key codes to game actions, so arrow and fire keys work on any device, while the 5 key
     * is also checked by its raw code.
     */
    public final void keyPressed(int i)
    {
        int k = getGameAction(i);

        // In a result state any key is enough; the key itself is not checked.
        if (screenState == STATE_INCORRECT) //Un solo toque para volver
        {
            screenState = STATE_LOCKED;
        }
        else if (screenState == STATE_FULL) //Desbloquear todo y empezar a jugar
        {
            // The repaint thread is stopped before the unlocked screen takes over, so it no longer
            // repaints this hidden canvas; game.unlockedScreen must already exist.
            stopRepaintLoop();
            
            game.unlockedScreen.startAnimation();
            
            game.display.setCurrent(game.unlockedScreen);
        }
        else
        {
            //Pantalla activa
            switch (k)
            {
                case Canvas.LEFT:
                case Canvas.UP:
                    // Page moves stop at 1 and 4: UP on page 1 and DOWN on page 4 do nothing, so
                    // keys never reach the result states 5 and 6.
                    if (screenState > 1)
                        screenState--;
                    break;
                case Canvas.RIGHT:
                case Canvas.DOWN:
                    if (screenState < 4)
                        screenState++;
                    break;
                case Canvas.FIRE:
                    if (screenState == STATE_LOCKCODE)
                    {
                        game.display.setCurrent(game.keyCodeBox);
                    }
                    break;
                default:
                
                    // Reached by keys with no matching case; where 5 maps to FIRE, the FIRE case
                    // above opens the box instead.
                    if (screenState == STATE_LOCKCODE)
                    {
                        if (i == Canvas.KEY_NUM5)
                        {
                            game.display.setCurrent(game.keyCodeBox);
                        }
                    }
            }
        }

        // Every key press asks for a full redraw, so the next paint clears the previous page's
        // text with the background image.
        stateChanged = true;
        repaint();
    }

    public final void paint(Graphics g)
    {
        // Counts paints, about ten a second while the loop runs, to pick the pulsing colours.
        frameCount++;
        if (stateChanged)
        {
            stateChanged = false;
            repaintNeeded = true;
            clipSet = false;
        }

        // After the first full frame, drawing is clipped to the box below the title bar; a state
        // change clears clipSet, so that frame draws unclipped.
        if (clipSet)
            g.setClip(boxX, boxY + 12, boxWidth, boxHeight - 12);
        clipSet = true;

        // The background is drawn only on a full redraw; between those, each frame draws the same
        // text over itself.
        if (repaintNeeded)
        {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            repaintNeeded = false;
        }

        g.setFont(game.fontPlain);
        g.setColor(0xFFFFFF);

        switch (screenState)
        {
            case STATE_LOCKED:
                g.drawString("BelveRa is a free", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                // Lines are spaced by the bold font height even though the plain font is used,
                // matching the box height worked out in buildLockImage.
                g.drawString("game but to continue", game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("playing you must do", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("the following...", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                // The footer bar is refilled each frame so the label can be drawn again in the
                // next pulse colour.
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("   PAGE 1/4 >>", (game.screenWidth / 2) - 42, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);
                break;
            case STATE_SITEINFO1:
                g.drawString("To unlock BelveRa", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                g.drawString("you only need visit", game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("the Internet web page", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("http://unlock.example", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("<< PAGE 2/4 >>", (game.screenWidth / 2) - 42, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);
                break;
            case STATE_SITEINFO2:
                g.drawString("Copy the LOCK-CODE", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                g.drawString("and write it in", game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("the web page to", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("get the KEY-CODE", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("<< PAGE 3/4 >>", (game.screenWidth / 2) - 42, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);
                break;
            case STATE_LOCKCODE:
                g.setFont(game.fontBold);
                g.drawString(">> LOCK-CODE <<", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                // The lock code sits one line plus 1 px under the heading, the value the user
                // copies to get a key code.
                g.drawString(lockCode, game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight() + 1, Graphics.TOP | Graphics.HCENTER);

                g.setColor(colorsVerde[frameCount % 6]);
                g.drawString("Press 5 key to", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("enter KEY-CODE", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("<< PAGE 4/4   ", (game.screenWidth / 2) - 42, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);
                break;
            case STATE_INCORRECT:
                g.setFont(game.fontBold);

                g.setColor(colorsRojo[frameCount % 6]);
                // The empty strings draw nothing; the result text uses the middle two of the four
                // lines.
                g.drawString("", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                g.drawString("KEY-CODE IS", game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight() + 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString("INCORRECT", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("PRESS ANY KEY", game.screenWidth / 2 - 39, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);
                break;
            case STATE_FULL:           
                g.setFont(game.fontBold);
                // Uses the green table for success, where the incorrect page uses red.
                g.setColor(colorsVerde[frameCount % 6]);                
                g.drawString("", game.screenWidth / 2, boxY + 12, Graphics.TOP | Graphics.HCENTER);
                g.drawString("KEY-CODE IS", game.screenWidth / 2, boxY + 12 + game.fontBold.getHeight() + 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString("CORRECT", game.screenWidth / 2, boxY + 12 + 2 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("", game.screenWidth / 2, boxY + 12 + 3 * game.fontBold.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.setColor(0x884444);
                g.fillRect(boxX + 2, (boxY + boxHeight - 9) - 2, boxWidth - 4, 9);
                game.renderer.drawTextColored("PRESS ANY KEY", game.screenWidth / 2 - 39, (boxY + boxHeight - 9) - 1, g, colorsRojo[frameCount % 6], 0);

                break;
        }
    }
}
