/*
 * Draws single-line bitmap text through a Renderer by copying fixed cells out of one of two font
 * sheets, and measures and wraps text for layout. The sheets and the accent table are static and
 * loaded by the first constructor call, which the static initializer makes. drawText keeps the
 * current character and glyph rectangle in instance fields, so one instance draws one string at a
 * time. The style field picks the sheet, color and scale, and the same metrics drive measure and
 * drawText.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class FontRenderer {

    private static final HashMap glyphMap;
    private static Bitmap fontSmall;
    private static Bitmap fontLarge;
    public RenderSettings style;
    
    /**
     * Each newline-separated line is cut into chunks. Scanning back from index n - 1, it breaks at
     * the last space that sits at n - 1 or is followed by a letter or digit, drops that space and
     * trims the chunk; otherwise it cuts hard at n. With n = 8, 'hello world foo' gives 'hello',
     * 'world', 'foo'.
     */
    public static ArrayList<String> wrapText(final String s, final int n) {
        final String[] split = s.split("\n");
        final ArrayList<String> list = new ArrayList<String>();
        for (final String str : split) {
            String s2 = str;
            while (true) {
                if (s2.length() < n) {
                    list.add(s2);
                    break;
                }
                int n2 = n;
                for (int i = n - 1; i > 0; --i) {
                    if (s2.charAt(i) == ' ' && (i == n - 1 || new StringBuilder().append(s2.charAt(i + 1)).toString().matches("^[a-zA-Z0-9]$"))) {
                        n2 = i;
                        break;
                    }
                }
                list.add(s2.substring(0, n2).trim());
                if (n2 != n) {
                    ++n2;
                }
                s2 = s2.substring(n2, s2.length());
            }
        }
        return list;
    }
    
    public final Size measure(final String s) {
        if (s.length() == 0) {
            return new Size(0, 0);
        }
        return new Size(s.length() * (this.end() + 1), this.begin());
    }
    
    /**
     * Line height is 7 pixels, or 14 with shadow, times scale and rounded up; shadow at scale 1.5
     * gives 21.
     */
    public final int begin() {
        int n = 7;
        if (this.style.shadow) {
            n = 14;
        }
        if (this.style.scale != 1.0f) {
            n = (int)Math.ceil(n * this.style.scale);
        }
        return n;
    }
    
    /**
     * Glyph width is 5, or 10 with shadow, scaled the same way; measure and drawText advance by
     * this plus one pixel per character.
     */
    public final int end() {
        int n = 5;
        if (this.style.shadow) {
            n = 10;
        }
        if (this.style.scale != 1.0f) {
            n = (int)Math.ceil(n * this.style.scale);
        }
        return n;
    }
    
    /**
     * Base unit of 1, or 2 with shadow, scaled and rounded up. drawText lowers descenders by twice
     * this and raises accent overlays by it.
     */
    private int getColor() {
        int n = 1;
        if (this.style.shadow) {
            n = 2;
        }
        if (this.style.scale != 1.0f) {
            n = (int)Math.ceil(n * this.style.scale);
        }
        return n;
    }
    
    public FontRenderer() {
        this.style = new RenderSettings();
        this.currentChar = '\0';
        this.shadowChar = 0;
        this.shadowDy = 0;
        this.textLength = 0;
        this.glyphW = 5;
        this.glyphH = 7;
        this.glyphX = 0;
        this.glyphY = 0;
        // Runs only while the small sheet is unloaded; load failures become GameException.
        if (FontRenderer.fontSmall == null) {
            try {
                final InputStream stream = GameApp.instance.storage.openStream("global", "ui", "font.png");
                FontRenderer.fontSmall = Bitmap.fromLoader(ImageBuffer.create().load(stream));
                FontRenderer.fontSmall.smooth = false;
                final InputStream stream2 = GameApp.instance.storage.openStream("global", "ui", "font_x2.png");
                FontRenderer.fontLarge = Bitmap.fromLoader(ImageBuffer.create().load(stream2));
            }
            catch (Exception ex) {
                throw new GameException(ex);
            }
            // Each accented letter maps to its base letter plus a sheet cell that is drawn above
            // it as the accent.
            FontRenderer.glyphMap.put('è', new GlyphInfo('e', 31));
            FontRenderer.glyphMap.put('é', new GlyphInfo('e', 30));
            FontRenderer.glyphMap.put('ê', new GlyphInfo('e', 29));
            FontRenderer.glyphMap.put('ë', new GlyphInfo('e', 28));
            FontRenderer.glyphMap.put('î', new GlyphInfo('i', 29));
            FontRenderer.glyphMap.put('ï', new GlyphInfo('i', 28));
            FontRenderer.glyphMap.put('à', new GlyphInfo('a', 31));
            FontRenderer.glyphMap.put('ù', new GlyphInfo('u', 31));
            FontRenderer.glyphMap.put('û', new GlyphInfo('u', 29));
            FontRenderer.glyphMap.put('ô', new GlyphInfo('o', 29));
            FontRenderer.glyphMap.put('â', new GlyphInfo('a', 29));
        }
    }
    
    private char currentChar;
    private int shadowChar;
    private int shadowDy;
    private int textLength;
    private int baseY;
    private int glyphW;
    private int glyphH;
    private int glyphX;
    private int glyphY;
    private Bitmap currentFont;
    private int charIndex;
    
    public final void drawText(final String s, final int n, final int n2, final Renderer renderer) {
        if (s.length() == 0) {
            return;
        }
        this.textLength = s.length();
        this.currentChar = '\0';
        this.shadowChar = 0;
        this.shadowDy = 0;
        this.baseY = 0;
        this.glyphW = 5;
        this.glyphH = 7;
        final int end = this.end();
        this.begin();
        this.glyphX = 0;
        this.glyphY = 0;
        try {
            this.currentFont = FontRenderer.fontSmall;
            if (this.style.shadow) {
                // With shadow the cell doubles to 10 x 14 on the large sheet.
                this.glyphW <<= 1;
                this.glyphH <<= 1;
                this.currentFont = FontRenderer.fontLarge;
            }
            // In GdxRenderer flush resets color, scale and centering to defaults, which is why
            // color and scale are set after it.
            renderer.flush();
            renderer.setColor(this.style.color);
            if (this.style.scale != 1.0f) {
                renderer.setCentered(true);
                renderer.setScale(this.style.scale);
            }
            for (this.charIndex = 0; this.charIndex < this.textLength; ++this.charIndex) {
                this.currentChar = s.charAt(this.charIndex);
                if (this.currentChar < ' ') {
                    this.currentChar = ' ';
                }
                this.baseY = n2;
                // At the default style this lowers the glyph by 2 pixels.
                if (this.currentChar == 'y' || this.currentChar == 'p' || this.currentChar == 'q' || this.currentChar == 'g' || this.currentChar == 'j' || this.currentChar == 'ç') {
                    this.baseY += this.getColor() << 1;
                }
                if (this.currentChar == 'ç') {
                    this.currentChar = '\u001b';
                }
                this.shadowChar = 0;
                this.shadowDy = 0;
                if (FontRenderer.glyphMap.containsKey(this.currentChar)) {
                    this.shadowChar = ((GlyphInfo) FontRenderer.glyphMap.get(this.currentChar)).offset;
                    this.currentChar = ((GlyphInfo) FontRenderer.glyphMap.get(this.currentChar)).glyph;
                    this.shadowDy = -this.getColor();
                }
                // Characters above 128 with no accent mapping are drawn as a space.
                if (this.currentChar < '\0' || this.currentChar > '\u0080') {
                    this.currentChar = ' ';
                }
                // Font sheet: 12 cells per row starting at char 27, each cell padded by a border
                final int n3 = this.style.shadow ? 2 : 1;
                // Cells start at character 27, 12 per row, each glyph framed by an n3-pixel
                // border. For 'A' (65) without shadow: 65 - 27 = 38, which is column 2, row 3, so
                // x = 2 * 7 + 1 = 15 and y = 3 * 9 + 1 = 28.
                this.glyphX = (this.currentChar - 27) % 12 * (this.glyphW + (n3 << 1)) + n3;
                this.glyphY = (this.currentChar - 27) / 12 * (this.glyphH + (n3 << 1)) + n3;
                renderer.drawImageRegion(this.currentFont, n + this.charIndex * (end + 1), this.baseY, this.glyphX, this.glyphY, this.glyphX + this.glyphW, this.glyphY + this.glyphH);
                // The accent cell uses the same formula and is drawn at the same x, raised by one
                // unit; 'é' uses cell 30, which is column 3, row 0.
                if (this.shadowChar > 0) {
                    this.glyphX = (this.shadowChar - 27) % 12 * (this.glyphW + (n3 << 1)) + n3;
                    this.glyphY = (this.shadowChar - 27) / 12 * (this.glyphH + (n3 << 1)) + n3;
                    renderer.drawImageRegion(this.currentFont, n + this.charIndex * (end + 1), this.baseY + this.shadowDy, this.glyphX, this.glyphY, this.glyphX + this.glyphW, this.glyphY + this.glyphH);
                }
            }
            renderer.flush();
        }
        catch (Exception ex) {
            new StringBuilder("Font text: ").append(s).toString();
            Log.flush();
            new StringBuilder("Font text length: ").append(s.length()).toString();
            Log.flush();
            new StringBuilder("size: ").append(this.textLength).toString();
            Log.flush();
            new StringBuilder("Font char: ").append((int)this.currentChar).toString();
            Log.flush();
            new StringBuilder("Font char: ").append(this.currentChar).toString();
            Log.flush();
            throw new GameException(ex);
        }
    }
    
    public final void drawCentered(final String s, final int n, final int n2, final Renderer renderer) {
        if (s == null || s.length() == 0) {
            return;
        }
        // Starts half the measured width left of n, e.g. 9 pixels for three characters at the
        // default 6-pixel advance.
        this.drawText(s, n - this.measure(s).width / 2, n2, renderer);
    }
    
    public final void drawRightAligned(final String s, final int n, final int n2, final Renderer renderer) {
        if (s.length() == 0) {
            return;
        }
        this.drawText(s, n - this.measure(s).width, n2, renderer);
    }
    
    public static FontRenderer instance;
    
    static {
        // The map and the null sheets must be assigned before the instance is built, because the
        // constructor fills the map and loads the sheets; the other order would fail on the map or
        // discard the loaded sheets.
        glyphMap = new HashMap();
        FontRenderer.fontSmall = null;
        FontRenderer.fontLarge = null;
        FontRenderer.instance = new FontRenderer();
    }
    
}
