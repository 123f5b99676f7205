/*
 * Draws text in a small bitmap font whose glyphs are 7 by 7 pixel cells placed 6 pixels apart,
 * either onto a Graphics supplied by the caller or into a newly created Image sized to fit the
 * string. drawText forwards to drawTextColored with the instance palette, while drawTextColored
 * and renderToImage each record the string, its characters, its length and its pixel width in
 * instance fields and then hand each character to drawGlyph. drawGlyph is static and keeps no
 * state: it maps upper and lower case letters, a few accented vowels, digits and some punctuation
 * to fixed pixel shapes. Each call overwrites the shared fields, so they describe only the string
 * most recently drawn or rendered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instances carry the two colours used by drawText plus bookkeeping for the last string handled;
 * measureWidth and drawGlyph are static and need no instance.
 */
public final class PixelFont {

    /**
     * Starts as the empty string; each draw or render call assigns it first, so a null argument is
     * stored here and then fails with a NullPointerException at toCharArray.
     */
    private String text = "";
    /**
     * Stays null until the first draw or render call; afterwards it is the array from toCharArray
     * for the current text, indexed by the drawing loops from 0 to charCount - 1.
     */
    private char[] chars;
    /**
     * drawText reads only entries 0 and 1 and passes them on as the body and outline colours,
     * which end up in Graphics.setColor as 0xRRGGBB values.
     */
    private int[] palette = new int[] { 0xEEFF, 0, 0 }; // 0: glyph colour, 1: outline colour.
    /**
     * Set to text.length() on each call and used as the loop bound, so it always equals
     * chars.length for the string last handled.
     */
    private int charCount = 0;
    /**
     * Set from measureWidth on each call; renderToImage uses it as the width of the new Image, so
     * one more column than six per character.
     */
    private int pixelWidth = 0;
    /**
     * Not reassigned by any method here; renderToImage uses it as the image height, matching glyph
     * rows y through y + 6.
     */
    private int pixelHeight = 7;
    /**
     * originX and originY are written only by drawTextColored.
     */
    private int originX = 0;
    /**
     * Pairs with originX; renderToImage does not touch either, so after a render they still hold
     * the last screen position given to drawTextColored.
     */
    private int originY = 0;

    public static int measureWidth(final String s) {
        return s.length() * 6 + 1;
    }

    /**
     * Body colour comes from palette[0] and outline colour from palette[1]; all other behaviour,
     * including the fields updated, is that of drawTextColored.
     */
    public final void drawText(final String s, final int x, final int y, final Graphics g) {
        drawTextColored(s, x, y, g, this.palette[0], this.palette[1]);
    }

    /**
     * Each glyph starts at x + i * 6, with y as its top row. The string, its characters, its
     * length, its width and the origin are kept in fields. After the call, the Graphics colour is
     * whichever colour the last glyph set.
     */
    public final void drawTextColored(final String s, final int x, final int y, final Graphics g, final int color,
            final int outlineColor) {
        // All bookkeeping fields are updated before any pixel is drawn, so even if drawing throws
        // part way, the fields already describe s.
        this.text = s;

        this.chars = this.text.toCharArray();
        this.charCount = this.text.length();
        // For "HI" this stores 13; the loop below does not read it, since positions come from the
        // index alone.
        this.pixelWidth = measureWidth(s);
        this.originX = x;
        this.originY = y;
        for (int i = 0; i < this.charCount; i++) {
            drawGlyph(this.chars[i], x + i * 6, y, g, color, outlineColor);
        }
    }

    /**
     * Builds a mutable Image of width measureWidth(s) and height 7 holding the text on a solid
     * background, and returns it for the caller to draw wherever needed. The same text,
     * characters, length and width fields are updated as in drawTextColored, but originX and
     * originY are left untouched because there is no screen position here.
     */
    public final Image renderToImage(final String s, final int color, final int outlineColor, final int backgroundColor) {
        this.text = s;

        this.chars = this.text.toCharArray();
        this.charCount = this.text.length();
        this.pixelWidth = measureWidth(s);

        // Image.createImage rejects widths or heights of zero or less; measureWidth never returns
        // less than 1, so an empty string still yields a valid 1 by 7 image showing only the
        // background.
        final Image image = Image.createImage(this.pixelWidth, this.pixelHeight);
        // The Graphics belongs to the new image, so every draw below lands in it and nothing
        // reaches the screen.
        final Graphics g = image.getGraphics();
        g.setColor(backgroundColor);
        // The background takes its colour from the backgroundColor argument. It is filled before
        // any glyph, so glyph outlines land on top of it. The height of 7 matches pixelHeight and
        // the 7 pixel glyph cell.
        g.fillRect(0, 0, this.pixelWidth, 7);
        // With n characters the last cell starts at 6 * (n - 1) and ends at column 6n, which is
        // exactly pixelWidth - 1, so no glyph is clipped at the right edge.
        for (int i = 0; i < this.charCount; i++) {
            // Glyphs are placed from the image's own corner.
            drawGlyph(this.chars[i], i * 6, 0, g, color, outlineColor);
        }
        // The Graphics colour left by the last glyph does not matter here, since that Graphics is
        // local to this method and is not returned.
        return image;
    }

    /**
     * Draws one character into the 7 by 7 cell whose top left corner is x, y. Each case first
     * paints the whole silhouette in outlineColor, then paints the body in color. Some cases
     * then switch back to outlineColor to cut holes. Reversing that order would cover the body
     * with the outline. A drawLine whose two end points match draws a single pixel.
     * Characters with no case, including the space, draw nothing, so they leave a 6 pixel gap
     * through which the background shows. On return the Graphics colour is left at whatever the
     * last step set.
     */
    private static void drawGlyph(final char ch, final int x, final int y, final Graphics g, final int color,
            final int outlineColor) {
        // Coordinates below are given as (column, row) offsets from x, y. No case falls through to
        // another: every case ends with return, and a character with no case skips the whole
        // switch. Upper and lower case letters share one shape.
        switch (ch) {
            case 'A':
            case 'a':
            // The accented vowel shares the plain glyph and no accent mark is drawn; é, í, ó and ú
            // below work the same way.
            case 'á':
                g.setColor(outlineColor);
                // The outline covers all 7 columns on rows 1 to 6, but row 0 only on columns 1 to
                // 5, so the top corners stay unpainted and the background shows there, giving the
                // letter a rounded top.
                g.fillRect(x, y + 1, 7, 6);
                g.drawLine(x + 1, y, x + 5, y);
                g.setColor(color);
                // Legs fill columns 1 to 2 and 4 to 5 over rows 2 to 5, joined by the bar on row 1
                // and the crossbar at (3,3) to (4,3); column 3 stays outline colour on rows 2, 4
                // and 5, forming the inner gap.
                g.fillRect(x + 1, y + 2, 2, 4);
                g.fillRect(x + 4, y + 2, 2, 4);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 3, y + 3, x + 4, y + 3);
                return;
            case 'B':
            case 'b':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 4, 5);
                g.drawLine(x + 5, y + 2, x + 5, y + 4);
                // The three single outline pixels are cut out of a solid body: (3,2) and (3,4)
                // open the two bowls and (5,3) notches the right edge between them.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 2);
                g.drawLine(x + 3, y + 4, x + 3, y + 4);
                g.drawLine(x + 5, y + 3, x + 5, y + 3);
                return;
            case 'C':
            case 'c':
                g.setColor(outlineColor);
                g.fillRect(x, y + 1, 7, 5);
                g.drawLine(x + 1, y, x + 5, y);
                g.drawLine(x + 1, y + 6, x + 5, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 3);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 4, y + 2, x + 5, y + 2);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                g.drawLine(x + 4, y + 4, x + 5, y + 4);
                return;
            case 'D':
            case 'd':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 4, 5);
                g.drawLine(x + 5, y + 2, x + 5, y + 4);
                // Without this column of outline pixels at (3,2) to (3,4) the body would be a
                // solid block with no inner gap.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 4);
                return;
            case 'E':
            case 'e':
            case 'é':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                // Column 6 is painted on rows 0 to 2 and 4 to 6 only, leaving (6,3) unpainted,
                // because the middle arm stops at column 4 and its outline only needs to reach
                // column 5.
                g.drawLine(x + 6, y, x + 6, y + 2);
                g.drawLine(x + 6, y + 4, x + 6, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 5);
                g.drawLine(x + 3, y + 1, x + 5, y + 1);
                g.drawLine(x + 3, y + 3, x + 4, y + 3);
                g.drawLine(x + 3, y + 5, x + 5, y + 5);
                return;
            case 'F':
            case 'f':
                g.setColor(outlineColor);
                g.fillRect(x, y, 4, 7);
                g.fillRect(x + 4, y, 2, 5);
                g.drawLine(x + 6, y, x + 6, y + 2);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 5);
                g.drawLine(x + 3, y + 1, x + 5, y + 1);
                g.drawLine(x + 3, y + 3, x + 4, y + 3);
                return;
            case 'G':
            case 'g':
                g.setColor(outlineColor);
                // The outline is shifted right by one column, covering columns 1 to 6, with column
                // 0 painted only on rows 1 to 5 so the left corners stay open.
                g.fillRect(x + 1, y, 6, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 3);
                g.fillRect(x + 4, y + 3, 2, 3);
                g.drawLine(x + 2, y + 1, x + 5, y + 1);
                g.drawLine(x + 2, y + 5, x + 3, y + 5);
                return;
            case 'H':
            case 'h':
                g.setColor(outlineColor);
                // A full 7 by 7 outline square; the body is two uprights joined by the single
                // pixel at (3,3).
                g.fillRect(x, y, 7, 7);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 5);
                g.fillRect(x + 4, y + 1, 2, 5);
                g.drawLine(x + 3, y + 3, x + 3, y + 3);
                return;
            case 'I':
            case 'i':
            case 'í':
                g.setColor(outlineColor);
                // Rows 0 to 2 and 4 to 6 span columns 0 to 5, but row 3 only columns 1 to 4, so
                // the outline narrows around the stem between the two serifs.
                g.fillRect(x, y, 6, 3);
                g.fillRect(x, y + 4, 6, 3);
                g.drawLine(x + 1, y + 3, x + 4, y + 3);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 2, 5);
                g.drawLine(x + 1, y + 1, x + 4, y + 1);
                g.drawLine(x + 1, y + 5, x + 4, y + 5);
                return;
            case 'J':
            case 'j':
                g.setColor(outlineColor);
                g.fillRect(x + 2, y, 5, 3);
                g.fillRect(x, y + 3, 7, 3);
                g.drawLine(x + 1, y + 6, x + 5, y + 6);
                g.setColor(color);
                g.fillRect(x + 4, y + 1, 2, 4);
                g.drawLine(x + 1, y + 4, x + 2, y + 4);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                g.drawLine(x + 3, y + 1, x + 3, y + 1);
                return;
            case 'K':
            case 'k':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                g.drawLine(x + 6, y, x + 6, y + 2);
                g.drawLine(x + 6, y + 4, x + 6, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 5);
                // Each arm is two 45 degree lines side by side, for example (3,3) to (5,1) next to
                // (3,2) to (4,1), which gives diagonal strokes two pixels thick.
                g.drawLine(x + 3, y + 2, x + 4, y + 1);
                g.drawLine(x + 3, y + 3, x + 5, y + 1);
                g.drawLine(x + 3, y + 4, x + 4, y + 5);
                g.drawLine(x + 3, y + 3, x + 5, y + 5);
                return;
            case 'L':
            case 'l':
                g.setColor(outlineColor);
                g.fillRect(x, y, 4, 7);
                // The outline is a column 4 wide plus a 3 by 3 block at the lower right that holds
                // the foot, so the area above the foot stays unpainted.
                g.fillRect(x + 4, y + 4, 3, 3);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 4);
                g.drawLine(x + 1, y + 5, x + 5, y + 5);
                return;
            case 'M':
            case 'm':
                g.setColor(outlineColor);
                g.fillRect(x, y, 3, 7);
                g.fillRect(x + 4, y, 3, 7);
                g.drawLine(x + 3, y + 1, x + 3, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 4);
                g.fillRect(x + 4, y + 2, 2, 4);
                g.drawLine(x + 1, y + 1, x + 1, y + 1);
                g.drawLine(x + 5, y + 1, x + 5, y + 1);
                g.drawLine(x + 3, y + 3, x + 3, y + 3);
                return;
            case 'N':
            case 'n':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 7);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 4);
                g.fillRect(x + 4, y + 1, 2, 4);
                // The left upright runs down rows 2 to 5 and the right one rows 1 to 4, so the
                // five pixel diagonal from (1,1) to (5,5) touches the top of the left stroke and
                // the bottom of the right one.
                g.drawLine(x + 1, y + 1, x + 5, y + 5);
                return;
            case 'O':
            case 'o':
            case 'ó':
                g.setColor(outlineColor);
                // The side columns 0 and 6 stop at rows 1 and 5, so the four corner pixels stay
                // unpainted and the outline is rounded.
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 3, 5);
                g.drawLine(x + 1, y + 2, x + 1, y + 4);
                g.drawLine(x + 5, y + 2, x + 5, y + 4);
                // The body is a solid oval until this column of outline pixels from (3,2) to (3,4)
                // opens the inside of the letter.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 4);
                return;
            case 'P':
            case 'p':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 6);
                g.drawLine(x, y + 6, x + 3, y + 6);
                g.drawLine(x + 6, y + 1, x + 6, y + 4);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 4, 4);
                g.drawLine(x + 1, y + 5, x + 2, y + 5);
                g.drawLine(x + 5, y + 2, x + 5, y + 3);
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 3);
                return;
            case 'Q':
            case 'q':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.drawLine(x + 6, y + 1, x + 6, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 3);
                g.fillRect(x + 4, y + 2, 2, 2);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 2, y + 5, x + 3, y + 5);
                g.drawLine(x + 4, y + 4, x + 5, y + 5);
                return;
            case 'R':
            case 'r':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                g.drawLine(x + 6, y + 1, x + 6, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 5, 5);
                // The body starts as a solid 5 by 5 block; the outline pixels then carve it: (3,2)
                // to (3,3) open the bowl, (3,5) separates stem and leg, (5,1) rounds the top right
                // and (5,4) notches between bowl and leg.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 3);
                g.drawLine(x + 3, y + 5, x + 3, y + 5);
                g.drawLine(x + 5, y + 1, x + 5, y + 1);
                g.drawLine(x + 5, y + 4, x + 5, y + 4);
                return;
            case 'S':
            case 's':
                g.setColor(outlineColor);
                g.fillRect(x, y + 1, 6, 5);
                g.drawLine(x + 1, y, x + 5, y);
                g.drawLine(x, y + 6, x + 4, y + 6);
                g.setColor(color);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 1, y + 5, x + 3, y + 5);
                // The two parallel diagonals from (1,2) to (3,4) and from (2,2) to (4,4) form a
                // spine two pixels thick that links the top bar on row 1 to the bottom bar on row
                // 5.
                g.drawLine(x + 1, y + 2, x + 3, y + 4);
                g.drawLine(x + 2, y + 2, x + 4, y + 4);
                return;
            case 'T':
            case 't':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 3);
                // The outline below row 2 narrows to columns 1 to 4, just wide enough to surround
                // the two pixel stem.
                g.fillRect(x + 1, y + 3, 4, 4);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 2, 5);
                g.drawLine(x + 1, y + 1, x + 4, y + 1);
                return;
            case 'U':
            case 'u':
            case 'ú':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 6);
                g.drawLine(x + 1, y + 6, x + 5, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 5, 4);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                g.setColor(outlineColor);
                // This outline column starts on row 0, which is already outline, and splits the
                // solid body down to row 4 into two uprights, leaving them joined only by the row
                // 5 bar.
                g.drawLine(x + 3, y, x + 3, y + 4);
                return;
            case 'V':
            case 'v':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 6);
                g.drawLine(x, y, x, y + 3);
                g.drawLine(x + 6, y, x + 6, y + 3);
                g.drawLine(x + 2, y + 6, x + 4, y + 6);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 2);
                g.fillRect(x + 4, y + 1, 2, 2);
                g.fillRect(x + 2, y + 3, 3, 2);
                g.drawLine(x + 3, y + 5, x + 3, y + 5);
                return;
            case 'W':
            case 'w':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y, x, y + 5);
                g.drawLine(x + 6, y, x + 6, y + 5);
                g.setColor(color);
                g.drawLine(x + 1, y + 1, x + 1, y + 4);
                g.drawLine(x + 2, y + 4, x + 2, y + 5);
                g.drawLine(x + 3, y + 1, x + 3, y + 4);
                g.drawLine(x + 4, y + 4, x + 4, y + 5);
                g.drawLine(x + 5, y + 1, x + 5, y + 4);
                return;
            case 'X':
            case 'x':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 3);
                g.fillRect(x, y + 4, 7, 3);
                g.drawLine(x + 1, y + 3, x + 5, y + 3);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 3, 5);
                g.drawLine(x + 1, y + 1, x + 5, y + 1);
                g.drawLine(x + 1, y + 5, x + 5, y + 5);
                // The body fills a block plus full bars on rows 1 and 5; the two outline pixels
                // (3,1) and (3,5) then split each bar into the tips of the crossing strokes.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 1, x + 3, y + 1);
                g.drawLine(x + 3, y + 5, x + 3, y + 5);
                return;
            case 'Y':
            case 'y':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 4);
                g.fillRect(x + 2, y + 4, 4, 3);
                g.drawLine(x + 1, y + 4, x + 2, y + 4);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 2);
                g.fillRect(x + 4, y + 1, 2, 2);
                g.fillRect(x + 3, y + 3, 2, 3);
                g.drawLine(x + 2, y + 3, x + 3, y + 3);
                return;
            case 'Z':
            case 'z':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 7);
                g.setColor(color);
                g.drawLine(x + 1, y + 1, x + 5, y + 1);
                // Both diagonals run from row 4 up to row 2 and sit one column apart, forming a
                // stroke two pixels thick between the top and bottom bars.
                g.drawLine(x + 2, y + 4, x + 4, y + 2);
                g.drawLine(x + 3, y + 4, x + 5, y + 2);
                g.drawLine(x + 1, y + 5, x + 5, y + 5);
                return;
            case '?':
                g.setColor(outlineColor);
                g.fillRect(x, y + 1, 7, 4);
                g.fillRect(x + 2, y + 5, 4, 2);
                g.drawLine(x + 1, y, x + 5, y);
                g.setColor(color);
                g.fillRect(x + 4, y + 2, 2, 2);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 1, y + 2, x + 2, y + 2);
                // fillRect with a 1 by 1 size paints the single pixel (1,3), the same result as a
                // drawLine whose ends match.
                g.fillRect(x + 1, y + 3, 1, 1);
                g.drawLine(x + 3, y + 4, x + 4, y + 4);
                // The dot on row 6 is drawn on the outline block, and row 5 between it and the
                // curve above stays outline colour to keep them apart.
                g.drawLine(x + 3, y + 6, x + 4, y + 6);
                return;
            case ':':
                g.setColor(outlineColor);
                // One 4 by 5 outline block holds both dots, each a two pixel line on row 2 or row
                // 4.
                g.fillRect(x + 1, y + 1, 4, 5);
                g.setColor(color);
                g.drawLine(x + 2, y + 2, x + 3, y + 2);
                g.drawLine(x + 2, y + 4, x + 3, y + 4);
                return;
            case '<':
                g.setColor(outlineColor);
                g.fillRect(x + 2, y, 4, 3);
                g.fillRect(x, y + 2, 5, 3);
                g.fillRect(x + 2, y + 4, 4, 3);
                // The single pixels (1,1) and (1,5) fill notches left between the three outline
                // rectangles along the slanted edges.
                g.drawLine(x + 1, y + 1, x + 1, y + 1);
                g.drawLine(x + 1, y + 5, x + 1, y + 5);
                g.setColor(color);
                g.drawLine(x + 1, y + 3, x + 3, y + 1);
                g.drawLine(x + 2, y + 3, x + 4, y + 1);
                g.drawLine(x + 2, y + 4, x + 3, y + 5);
                g.drawLine(x + 3, y + 4, x + 4, y + 5);
                return;
            case '>':
                g.setColor(outlineColor);
                g.fillRect(x, y, 4, 3);
                g.fillRect(x + 1, y + 2, 5, 3);
                g.fillRect(x, y + 4, 4, 3);
                g.drawLine(x + 4, y + 1, x + 4, y + 1);
                g.drawLine(x + 4, y + 5, x + 4, y + 5);
                g.setColor(color);
                g.drawLine(x + 1, y + 1, x + 3, y + 3);
                g.drawLine(x + 2, y + 1, x + 4, y + 3);
                g.drawLine(x + 1, y + 5, x + 2, y + 4);
                g.drawLine(x + 2, y + 5, x + 3, y + 4);
                return;
            case '.':
                g.setColor(outlineColor);
                // Only the bottom four rows are painted, so the dot sits on the baseline under the
                // other glyphs' bottom bars.
                g.fillRect(x + 1, y + 3, 4, 4);
                g.setColor(color);
                g.fillRect(x + 2, y + 4, 2, 2);
                return;
            case '-':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y + 2, 5, 3);
                g.setColor(color);
                g.drawLine(x + 2, y + 3, x + 4, y + 3);
                return;
            case '(':
                g.setColor(outlineColor);
                g.fillRect(x + 2, y, 3, 7);
                g.drawLine(x + 1, y + 1, x + 1, y + 5);
                g.drawLine(x + 5, y, x + 5, y + 2);
                g.drawLine(x + 5, y + 4, x + 5, y + 6);
                g.setColor(color);
                g.fillRect(x + 2, y + 2, 2, 3);
                g.drawLine(x + 3, y + 1, x + 4, y + 1);
                g.drawLine(x + 3, y + 5, x + 4, y + 5);
                return;
            case ')':
                g.setColor(outlineColor);
                g.fillRect(x + 2, y, 3, 7);
                g.drawLine(x + 1, y, x + 1, y + 2);
                g.drawLine(x + 1, y + 4, x + 1, y + 6);
                g.drawLine(x + 5, y + 1, x + 5, y + 5);
                g.setColor(color);
                g.fillRect(x + 3, y + 2, 2, 3);
                g.drawLine(x + 2, y + 1, x + 3, y + 1);
                g.drawLine(x + 2, y + 5, x + 3, y + 5);
                return;
            case '*':
                g.setColor(outlineColor);
                g.fillRect(x, y, 7, 7);
                g.setColor(color);
                // The body is six isolated pixels placed in pairs on rows 1, 3 and 5 inside a full
                // outline square.
                g.drawLine(x + 2, y + 1, x + 2, y + 1);
                g.drawLine(x + 4, y + 1, x + 4, y + 1);
                g.drawLine(x + 1, y + 3, x + 1, y + 3);
                g.drawLine(x + 5, y + 3, x + 5, y + 3);
                g.drawLine(x + 2, y + 5, x + 2, y + 5);
                g.drawLine(x + 4, y + 5, x + 4, y + 5);
                return;
            case '/':
                g.setColor(outlineColor);
                g.fillRect(x + 3, y, 4, 4);
                g.fillRect(x, y + 3, 4, 4);
                // Two 4 by 4 outline squares touch only at (3,3); the extra lines add outline
                // pixels beside the stroke, which itself lies inside the squares.
                g.drawLine(x + 2, y + 1, x + 5, y + 4);
                g.drawLine(x + 2, y + 2, x + 5, y + 5);
                g.drawLine(x + 1, y + 2, x + 3, y + 5);
                g.setColor(color);
                // The three body diagonals, four, five and four pixels long, all rise to the upper
                // right and form a stroke three pixels thick.
                g.drawLine(x + 1, y + 4, x + 4, y + 1);
                g.drawLine(x + 1, y + 5, x + 5, y + 1);
                g.drawLine(x + 2, y + 5, x + 5, y + 2);
                return;
            case '0':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 3);
                g.fillRect(x + 4, y + 2, 2, 3);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                return;
            case '1':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 4, 7);
                g.drawLine(x, y + 1, x, y + 6);
                g.drawLine(x + 5, y + 4, x + 5, y + 6);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 2, 5);
                g.drawLine(x + 1, y + 2, x + 1, y + 2);
                // The bottom bar on row 5 spans columns 1 to 4 under the stem, and (1,2) adds the
                // single pixel flag on the left.
                g.drawLine(x + 1, y + 5, x + 4, y + 5);
                return;
            case '2':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 6);
                g.drawLine(x + 6, y + 1, x + 6, y + 6);
                g.setColor(color);
                g.drawLine(x + 1, y + 2, x + 2, y + 2);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                // Two parallel diagonals, from (4,2) to (1,5) and from (5,2) to (2,5), form a two
                // pixel stroke from the curve down to the bottom bar.
                g.drawLine(x + 4, y + 2, x + 1, y + 5);
                g.drawLine(x + 5, y + 2, x + 2, y + 5);
                g.drawLine(x + 1, y + 5, x + 5, y + 5);
                return;
            case '3':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y, x, y + 2);
                g.drawLine(x, y + 4, x, y + 6);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.drawLine(x + 1, y + 1, x + 4, y + 1);
                g.drawLine(x + 4, y + 2, x + 5, y + 2);
                g.drawLine(x + 2, y + 3, x + 4, y + 3);
                g.drawLine(x + 4, y + 4, x + 5, y + 4);
                g.drawLine(x + 1, y + 5, x + 4, y + 5);
                return;
            case '4':
                g.setColor(outlineColor);
                g.fillRect(x + 2, y, 4, 7);
                g.drawLine(x, y + 2, x, y + 5);
                g.drawLine(x + 1, y + 1, x + 1, y + 5);
                g.drawLine(x + 6, y + 3, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 3, y + 1, 2, 5);
                g.drawLine(x + 1, y + 4, x + 5, y + 4);
                // This two pixel line paints (2,2) and (1,3), a short diagonal reaching down and
                // to the left from the stem.
                g.drawLine(x + 2, y + 2, x + 1, y + 3);
                return;
            case '5':
                g.setColor(outlineColor);
                g.fillRect(x, y, 6, 7);
                g.drawLine(x + 6, y, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 1, 2, 3);
                g.drawLine(x + 3, y + 1, x + 5, y + 1);
                g.drawLine(x + 3, y + 3, x + 4, y + 4);
                g.drawLine(x + 4, y + 3, x + 5, y + 4);
                g.drawLine(x + 1, y + 5, x + 4, y + 5);
                return;
            case '6':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.drawLine(x + 6, y + 3, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 1, y + 2, 2, 3);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                g.drawLine(x + 3, y + 3, x + 4, y + 3);
                g.drawLine(x + 4, y + 4, x + 5, y + 4);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                return;
            case '7':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 4, 7);
                g.drawLine(x, y, x, y + 2);
                // Column 5 is painted down to row 4 and column 6 only down to row 3, so the
                // outline steps inward along the stroke that slants down to the left.
                g.drawLine(x + 5, y, x + 5, y + 4);
                g.drawLine(x + 6, y, x + 6, y + 3);
                g.setColor(color);
                g.drawLine(x + 1, y + 1, x + 5, y + 1);
                g.drawLine(x + 4, y + 2, x + 2, y + 4);
                g.drawLine(x + 5, y + 2, x + 3, y + 4);
                g.drawLine(x + 2, y + 5, x + 3, y + 5);
                return;
            case '8':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 5);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 2, y + 1, 3, 5);
                g.drawLine(x + 1, y + 2, x + 5, y + 2);
                g.drawLine(x + 1, y + 4, x + 5, y + 4);
                // The body rows 2 and 4 reach columns 1 to 5; the outline pixels (3,2) and (3,4)
                // then open the upper and lower loops.
                g.setColor(outlineColor);
                g.drawLine(x + 3, y + 2, x + 3, y + 2);
                g.drawLine(x + 3, y + 4, x + 3, y + 4);
                return;
            case '9':
                g.setColor(outlineColor);
                g.fillRect(x + 1, y, 5, 7);
                g.drawLine(x, y + 1, x, y + 3);
                g.drawLine(x + 6, y + 1, x + 6, y + 5);
                g.setColor(color);
                g.fillRect(x + 4, y + 2, 2, 3);
                g.drawLine(x + 2, y + 1, x + 4, y + 1);
                // Rows 2 and 3 carry short body lines from column 1 toward the right part of the
                // body, closing the upper loop around the outline gap at (3,2).
                g.drawLine(x + 1, y + 2, x + 2, y + 2);
                g.drawLine(x + 2, y + 3, x + 3, y + 3);
                g.drawLine(x + 2, y + 5, x + 4, y + 5);
                return;
            case 'ñ':
            case 'Ñ':
                g.setColor(outlineColor);
                g.fillRect(x, y + 1, 7, 6);
                // Unlike most letters, row 0 is outlined only from column 2 to 6, and the body
                // line on row 1 from (3,1) to (5,1) sits above the strokes, which start at row 2
                // or lower.
                g.drawLine(x + 2, y, x + 6, y);
                g.setColor(color);
                g.fillRect(x + 1, y + 3, 2, 3);
                g.drawLine(x + 1, y + 2, x + 4, y + 5);
                g.drawLine(x + 3, y + 1, x + 5, y + 1);
                g.drawLine(x + 5, y + 3, x + 5, y + 5);
                return;
        }
    }
}
