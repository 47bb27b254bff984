/*
 * Draws the racing game's heads-up display and its menu-style screens on a 240 by 128 pixel area.
 * The short constructor serves the ranking screen and info box. The full constructor loads the
 * dashboard images and works out every HUD position from image and font sizes. The setters
 * (setTimer, setSpeed, setGear, setNeedleAngle, setLightIndex) turn game values into char buffers,
 * vertex arrays and indices. drawDashboard then paints incrementally: it compares each value with
 * a "prev" copy, erases with the background colour 3102130, and redraws only what changed, unless
 * firstFrame forces a full paint. The ranking, info box, results and standings screens draw each
 * text twice: a black shadow offset by one pixel, then the coloured text. reset restores the
 * start-of-race state. releaseResources nulls the buffers and images, so it belongs after the last
 * draw call.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudRenderer {

    /** Light image index: -1 = none, 0..5 = entry of lightImages. */
    private int lightIndex = -1;

    /** Digit drawn on the speedometer dial. */
    int dialDigit = 0;

    /** Dial digit drawn last frame, cleared before redrawing. */
    private int prevDialDigit = -1;

    /** Light image index drawn last frame. */
    private int prevLightIndex = -1;

    /** Fizz animation frame. */
    private int fizzFrame = 2;

    /** Radar cycle counter (0..3). */
    private int radarTick = 0;

    /** Needle sweep proportion. */
    private float needleProportion;

    /** Speed in km/h. */
    private int speedKmh = 0;

    /** Race timer in ms. */
    private int timerMs = 0;

    /** Gear selector, clamped to 1-3. */
    private int gear = 1;

    /** Gear drawn last frame. */
    private int prevGear = 0;

    /**
     * True when the value passed to setTimer was below zero; the digits then show zero and
     * drawDashboard paints them red.
     */
    private boolean timerNegative;

    private int lightHeight;

    private int lightWidth;

    /**
     * Bottom edge of the item or bomb image, anchored bottom-centre at x 120; set to 128 -
     * lightHeight so the item sits just above the start lights.
     */
    private int itemY;

    /**
     * Item image width plus, in mode 3, the width of one fizz frame; used for the erase rectangle
     * when the item disappears.
     */
    private int itemWidth;

    private int itemHeight;

    /**
     * On-screen position of each racer slot, with index 0 the player; drawDashboard turns position
     * p into column raceSlots + slotShift - p, so position 1 lands rightmost.
     */
    int[] gangOrder = new int[4];

    /**
     * Position last drawn for each slot; -1 means nothing has been drawn yet, so nothing is erased
     * before the first draw.
     */
    private int[] prevGangOrder = new int[4];

    private int radarTop;

    private int radarLeft;

    /**
     * Y of the caption line under the radar map; the gear digit is drawn on the same line, right
     * after the caption.
     */
    private int captionY;

    private int captionX;

    /**
     * Left edge of the timer digits; the rectangle timerX, timerY, timerWidth, timerHeight is
     * cleared every frame before the timer is redrawn.
     */
    private int timerX;

    private int timerY;

    private int timerWidth;

    private int timerHeight;

    /**
     * Height of one HUD font line; used for the speed and timer clearing rectangles and for
     * spacing.
     */
    private int rowHeight;

    /** Speedometer center X. */
    private int dialCenterX;

    /** Speedometer center Y. */
    private int dialCenterY;

    /** Needle length. */
    private int needleRadius;

    /** Pivot center X (for needle). */
    private int pivotX;

    /** Pivot center Y (for needle). */
    private int pivotY;

    /** Dial digit X position. */
    private int dialDigitX;

    /** Dial digit Y position. */
    private int dialDigitY;

    /**
     * Top-left of the three speed digits, centred under the dial; speedWidth is the width of three
     * chars measured at construction.
     */
    private int speedX;

    private int speedY;

    private int speedWidth;

    /** Radar map width. */
    int mapWidth;

    /** Radar map height. */
    int mapHeight;

    /** Info line 1: label. */
    private String firstLabel;

    /** Info line 2: label. */
    private String secondLabel;

    /** Info line 3: label. */
    private String thirdLabel;

    /** Info line 1: value. */
    private String firstValue;

    /** Info line 2: value. */
    private String secondValue;

    /** Info line 3: value. */
    private String thirdValue;

    /** Ranking screen title string (localized). */
    private String titleText;

    /** Localized names shown above the info box. */
    private String[] gangNames = new String[3];

    /**
     * Pixel widths of the three info labels, measured on every drawInfoLine call so each value
     * starts right after its label.
     */
    private int firstLabelWidth;

    private int secondLabelWidth;

    private int thirdLabelWidth;

    /**
     * The three ranking header parts, joined as "left / middle / right" by drawRanking.
     */
    private String headerLeft;

    private String headerRight;

    private String headerMiddle;

    private GameController gameState;

    RaceState raceState;

    Point2D radarPoint = new Point2D();

    private Image[] lightImages = new Image[6];

    private Image mapImage;

    private Image oilImage;

    private Image rocketImage;

    private Image bombImage;

    private Image[] fizzImages = null;

    private Image dialImage = null;

    private Image gangsSheet = null;

    private Image gangImage = null;

    private Image[] gangIcons = null;

    /**
     * Width of one cell of gangsSheet, a quarter of the sheet width, so the sheet holds four gang
     * icons side by side.
     */
    private int gangCellWidth;

    private int gangCellHeight;

    /**
     * Size of the player's own gang image, which sets the column pitch of the position row in
     * drawDashboard.
     */
    private int gangImageWidth;

    private int gangImageHeight;

    /**
     * Toggled each frame in mode 3 during the last ten seconds so the timer alternates yellow and
     * red.
     */
    private boolean blinkOn;

    /**
     * Tallest of the four gang icons; drawRanking spaces its rows by this plus one pixel.
     */
    private int maxIconHeight;

    /**
     * Three-digit speed readout in km/h, filled by setSpeed.
     */
    private char[] speedChars = new char[]{'0', '0', '0'};

    /** Timer display char buffer "00:00:00". */
    private char[] timerChars = new char[]{'0', '0', ':', '0', '0', ':', '0', '0'};

    private String startLabel;

    private String finishLabel;

    private String timeCaption;

    private String warningText;

    private String alertText;

    private String unitLabel;

    private String measureText;

    /**
     * Font metrics taken in the full constructor: descentGap = height - baseline + 1, then
     * baseline is lowered by that gap; for height 14 and baseline 11 the gap is 4 and baseline
     * becomes 7.
     */
    private int lineHeight;

    private int descentGap;

    private int baseline;

    private int captionWidth;

    private int digitWidth;

    private Font font;

    /**
     * While true, drawDashboard paints every part (map, dial, caption, lights, gang row), and
     * drawResults and drawHeader clear the screen; each of these methods clears it after its first
     * call.
     */
    boolean firstFrame = true;

    /**
     * Item and bomb state last drawn, compared with the player's current state so the item area is
     * repainted only on change.
     */
    private boolean itemShown = false;

    private boolean bombShown = false;

    /**
     * Gates the whole radar block in drawDashboard.
     */
    private boolean animating = true;

    /** Results heading above the total (from StringTable "M181"). */
    private String totalHeading = null;

    /** Results heading above the best laps (from StringTable "M192"). */
    private String bestLapsHeading = null;

    /**
     * Slot 0 holds the best total and slots 1..3 the best laps, refilled on each drawResults call.
     */
    private int[] resultTimes = new int[4];

    /**
     * Last radar pixel (x, y) for each of four racer slots; opponents are repainted from here when
     * the map is redrawn.
     */
    private int[] radarDots = new int[8];

    /**
     * Scratch angle in radians used by setNeedleAngle.
     */
    private float needleAngle;

    /**
     * Needle triangle as offsets from the dial centre: tip (x, y) first, then the two base
     * corners; prevDialVertices holds the triangle last drawn, which is erased next frame.
     */
    private int[] dialVertices = new int[6];

    private int[] prevDialVertices = new int[6];

    /**
     * Five radar markers as (x, y) pairs; an x of Integer.MIN_VALUE marks an inactive marker.
     * markerPositions holds where each marker was last drawn.
     */
    int[] markerTargets = new int[10];

    private int[] markerPositions = new int[10];

    /**
     * Per-marker state read in mode 2: 0 removes the marker, 1 draws it red, any other value draws
     * it white.
     */
    int[] markerStates = new int[5];

    private Ranking ranking = null;

    /**
     * Lightweight constructor for the ranking and info-box screens: loads only the gang icons and
     * the three gang names.
     */
    HudRenderer(GameController gc) {
        this.gameState = gc;
        if (this.gangIcons == null) {
            this.loadGangIcons();
        }

        // gangNames index 0..2 matches the 1-based gangSlot of drawInfoBox, read as
        // gangNames[gangSlot - 1].
        this.gangNames[0] = StringTable.get("M71");
        this.gangNames[1] = StringTable.get("M72");
        this.gangNames[2] = StringTable.get("M73");
    }

    /**
     * Full dashboard: loads light, item, gang and dial images and measures all HUD components.
     */
    HudRenderer(GameController gc, RaceState rs, Font ft) {
        this.gameState = gc;
        this.raceState = rs;
        this.font = ft;
        // Light, dial, gang and item images load only when the controller state is 105 or higher.
        if (this.gameState.getState() >= 105) {
            try {
                this.lightImages[0] = Image.createImage("/green_l.png");
                this.lightImages[1] = Image.createImage("/yellow_l.png");
                this.lightImages[2] = Image.createImage("/red_l.png");
                this.lightImages[3] = Image.createImage("/green_r.png");
                this.lightImages[4] = Image.createImage("/yellow_r.png");
                this.lightImages[5] = Image.createImage("/red_r.png");
                this.lightWidth = this.lightImages[0].getWidth();
                this.lightHeight = this.lightImages[0].getHeight();
                this.warningText = StringTable.get("M184");
                this.alertText = StringTable.get("M186");
                this.measureText = StringTable.get("M185");
                this.dialImage = Image.createImage("/velocimetro.png");
                this.gangsSheet = Image.createImage("/gangs.png");
                this.gangCellWidth = this.gangsSheet.getWidth() / 4;
                this.gangCellHeight = this.gangsSheet.getHeight();
                // Player gang image chosen from getGang() + 1, so gang 0 loads "/gang1.png".
                this.gangImage = Image.createImage("/gang" + (this.gameState.getGang() + 1) + ".png");
                this.gangImageWidth = this.gangImage.getWidth();
                this.gangImageHeight = this.gangImage.getHeight();
                // Only modes 2 and 3 carry items: mode 3 loads the bomb and three fizz frames,
                // mode 2 loads rocket and oil; itemImage is used only to size the item area.
                if (this.gameState.getGameMode() == 2 || this.gameState.getGameMode() == 3) {
                    int fizzWidth = 0;
                    Image itemImage;
                    if (this.gameState.getGameMode() == 3) {
                        this.bombImage = Image.createImage("/bomb.png");
                        this.fizzImages = new Image[3];
                        this.fizzImages[0] = Image.createImage("/fizz1.png");
                        this.fizzImages[1] = Image.createImage("/fizz2.png");
                        this.fizzImages[2] = Image.createImage("/fizz3.png");
                        itemImage = this.bombImage;
                        fizzWidth = this.fizzImages[0].getWidth();
                    } else {
                        this.rocketImage = Image.createImage("/rocket.png");
                        this.oilImage = Image.createImage("/oil.png");
                        itemImage = this.oilImage;
                    }

                    this.itemWidth = itemImage.getWidth() + fizzWidth;
                    this.itemHeight = itemImage.getHeight();
                    this.itemY = 128 - this.lightHeight;
                }
            } catch (IOException e) {
                // A failed load is printed and the remaining images of this block stay null.
                e.printStackTrace();
            }
        }

        this.mapImage = this.raceState.track.map;
        this.mapWidth = this.mapImage.getWidth();
        this.mapHeight = this.mapImage.getHeight();
        // Radar map sits at (4, 4), the same point drawDashboard draws mapImage to.
        this.radarTop = 4;
        this.radarLeft = 4;
        this.startLabel = StringTable.get("M179");
        this.finishLabel = StringTable.get("M180");
        this.lineHeight = this.font.getHeight();
        this.baseline = this.font.getBaselinePosition();
        this.descentGap = this.lineHeight - this.baseline + 1;
        this.baseline -= this.descentGap;
        this.timeCaption = StringTable.get("M182");
        this.captionWidth = this.font.stringWidth(this.timeCaption);
        this.digitWidth = this.font.charWidth('0');
        // Centres the caption plus one gear digit under the map: with mapWidth 80, captionWidth 40
        // and digitWidth 8, captionX = 4 + 40 - 24 = 20.
        this.captionX = 4 + (this.mapWidth >> 1) - (this.captionWidth + this.digitWidth >> 1);
        this.captionY = this.mapHeight + 4;
        this.unitLabel = StringTable.get("M183");
        this.rowHeight = this.font.getHeight();
        int bigHeight = Fonts.timerFont.getHeight();
        // Timer starts one and a half rows below the caption line.
        this.timerY = this.captionY + this.rowHeight + (this.rowHeight >> 1);
        // Mode 3 uses the large timer font, four digits wide and centred on x 60, and is pulled up
        // if it would pass the bottom edge at 128; other modes centre the full eight-char timer
        // under the map.
        if (this.raceState.mode == 3) {
            this.timerWidth = Fonts.timerFont.charWidth('0') << 2;
            this.timerHeight = bigHeight;
            this.timerX = 60 - (this.timerWidth >> 1);
            if (this.timerY + bigHeight > 128) {
                this.timerY = 128 - bigHeight;
            }
        } else {
            this.timerWidth = this.font.charsWidth(this.timerChars, 0, 8);
            this.timerHeight = this.rowHeight;
            this.timerX = 4 + (this.mapWidth >> 1) - (this.timerWidth >> 1);
        }

        // Keeps the timer from starting left of the 4 px margin.
        if (this.timerX < 4) {
            this.timerX = 4;
        }

        // The dial is drawn with anchor TOP|RIGHT at (236, 4), so its centre x is 236 minus half
        // the image width.
        this.dialCenterX = 236 - (this.dialImage.getWidth() >> 1);
        // Needle pivot lies a quarter of the dial height above its bottom: for a 60 px dial, 4 +
        // 60 - 15 = 49, with a needle radius of 30.
        this.dialCenterY = 4 + this.dialImage.getHeight() - (int) (this.dialImage.getHeight() * 0.25F);
        this.needleRadius = (int) (this.dialImage.getHeight() * 0.5F);

        this.pivotX = this.dialCenterX;
        this.pivotY = this.dialCenterY;

        // Dial digit sits one digit width in from the dial's left edge, one row above its bottom.
        this.dialDigitX = this.dialCenterX - (this.dialImage.getWidth() >> 1) + this.digitWidth;
        this.dialDigitY = 4 + this.dialImage.getHeight() - this.rowHeight;

        this.speedWidth = this.font.charsWidth(this.speedChars, 0, 3);
        this.speedX = this.dialCenterX - (this.speedWidth >> 1);
        this.speedY = 4 + this.dialImage.getHeight();
        // Fills dialVertices for a zero reading before the first frame copies them into
        // prevDialVertices.
        this.setNeedleAngle(0.0F);
        // -1 in every prev slot means no gang icon is erased on the first draw; the player starts
        // in position 4 and the others in 1..3.
        this.prevGangOrder[3] = this.prevGangOrder[2] = this.prevGangOrder[1] = this.prevGangOrder[0] = -1;
        this.gangOrder[0] = 4;
        this.gangOrder[1] = 1;
        this.gangOrder[2] = 2;
        this.gangOrder[3] = 3;
    }

    /** Loads the four gang icons and records the tallest icon height. */
    private void loadGangIcons() {
        // If any load throws, the loop is skipped, maxIconHeight stays 0 and later icons stay
        // null.
        this.maxIconHeight = 0;
        try {
            this.gangIcons = new Image[4];
            this.gangIcons[0] = Image.createImage("/gang1.png");
            this.gangIcons[1] = Image.createImage("/gang2.png");
            this.gangIcons[2] = Image.createImage("/gang3.png");
            this.gangIcons[3] = Image.createImage("/gang4.png");
            // Counts down from the last icon, keeping the largest height seen.
            for (int idx = this.gangIcons.length; --idx >= 0; ) {
                if (this.maxIconHeight < this.gangIcons[idx].getHeight()) {
                    this.maxIconHeight = this.gangIcons[idx].getHeight();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

       /** Image index: -1=none, 0=green_L, 1=yellow_L, 2=red_L, 3=green_R, 4=yellow_R, 5=red_R. */
       public final void setLightIndex(int index) { this.lightIndex = index >= 0 && index <= 5 ? index : -1; }

       /** Set race timer value (ms). A negative value shows zero in red. */
       public final void setTimer(int ms) {
           this.timerMs = ms;
           // A negative time is drawn as zero, coloured red in drawDashboard.
           this.timerNegative = this.timerMs < 0;
           AnimationUtil.formatTime(this.timerNegative ? 0 : this.timerMs, this.timerChars);
       }

       /** Set speedometer reading from m/s (converts to km/h internally). */
       public final void setSpeed(float speedMs) {
           // Converts m/s to km/h and truncates: 12.5 m/s becomes 45.
           this.speedKmh = (int) (3.6F * speedMs);
           AnimationUtil.formatDigits(this.speedKmh, this.speedChars, 3, true);
       }

       /** Set gear selector 1-3 (clamped, 0 treated as 1). */
       public final void setGear(int gear) { this.gear = gear <= 0 ? 1 : (gear > 3 ? 3 : gear); }

       /**
        * Maps a 0..1 proportion to an angle of up to 3.6 radians. The tip goes needleRadius out
        * along that angle, and the two base corners 3 px out at the angle minus and plus 90
        * degrees. drawDashboard subtracts these offsets from the dial centre, so angle 0 points
        * left and larger angles swing up and over. Example: proportion 0.5, radius 30 gives angle
        * 1.8 with tip (-6, 29), drawn at (cx + 6, cy - 29), and corners (2, 0) and (-2, 0).
        */
       public final void setNeedleAngle(float proportion) {
           this.needleProportion = proportion;
           this.needleAngle = this.needleProportion * 3.6F;
           // Caps the sweep at 3.6 radians, reached at proportion 1.0.
           if (this.needleAngle > 3.6F) {
               this.needleAngle = 3.6F;
           }

           this.dialVertices[0] = (int) (this.needleRadius * Math.cos(this.needleAngle));
           this.dialVertices[1] = (int) (this.needleRadius * Math.sin(this.needleAngle));
           // needleAngle is reused as scratch here; needleProportion keeps the reading for the
           // red-digit check in drawDashboard.
           this.needleAngle = (float) (this.needleAngle - Math.PI / 2);
           this.dialVertices[2] = (int) (3.0 * Math.cos(this.needleAngle));
           this.dialVertices[3] = (int) (3.0 * Math.sin(this.needleAngle));
           this.needleAngle = (float) (this.needleAngle + Math.PI);
           this.dialVertices[4] = (int) (3.0 * Math.cos(this.needleAngle));
           this.dialVertices[5] = (int) (3.0 * Math.sin(this.needleAngle));
       }

       /** Populate info box lines from Distance data. */
       public final void setDistanceInfo(Distance dist) {
           this.firstLabel = StringTable.get("M171") + " ";
           // Length is shown in metres with the fixed " mts." suffix.
           this.firstValue = dist.length + " mts.";
           this.secondLabel = StringTable.get("M172") + " ";
           this.secondValue = "3";
           // A bestTime of 0 means no record; the empty thirdValue makes drawInfoLine skip the
           // third row.
           if (dist.bestTime != 0) {
               this.thirdLabel = StringTable.get("M173") + " ";
               this.thirdValue = AnimationUtil.timeToString(dist.bestTime);
           } else {
               this.thirdLabel = this.thirdValue = "";
           }

       }

       /** Configure ranking screen from Ranking data. */
       public final void setRanking(Ranking rank) {
           // Changes the font that drawDashboard also uses.
           this.font = Fonts.rankingFont;
           this.headerLeft = StringTable.get("M67");
           this.headerRight = StringTable.get("M177");
           this.headerMiddle = StringTable.get("M176");
           // Keeps the ranking object; paint and drawRanking read its count, entries and selected
           // index.
           this.ranking = rank;
       }

        /** Two-pass ranking render (shadow, then colored). */
        public final void paint(Graphics g) {
            // State 69 clears the whole screen first and makes drawRanking start one row higher.
            if (this.gameState.getState() == 69) {
                fillBackground(g);
            }

            Font sf = g.getFont();
            g.setFont(this.font);
            // Shadow pass first, coloured pass second so the coloured text ends up on top; the
            // caller's font is restored afterwards.
            this.drawRanking(g, false);
            this.drawRanking(g, true);
            g.setFont(sf);
        }

        /** Draw ranking screen: title + scoreboard rows. */
        private void drawRanking(Graphics g, boolean coloured) {
            // The full constructor never loads gang icons, so they are loaded here on first use.
            if (this.gangIcons == null) {
                this.loadGangIcons();
            }

            int rowStep = this.maxIconHeight + 1;
            // Rows sit below y 96, or one row higher in state 69.
            int baseY = this.gameState.getState() == 69 ? 96 - rowStep : 96;
            int dx = 0;
            int dy = 0;
            if (coloured) {
                g.setColor(8033535);
            } else {
                // Shadow pass: black text shifted one pixel left and up.
                g.setColor(0);
                dy = -1;
                dx = -1;
            }

            int y = baseY;
            // With a selected entry the screen also shows a title and the player's gang name,
            // starting a quarter higher: baseY 96 becomes 72.
            if (this.ranking.selected != -1) {
                y = baseY - (baseY >> 2);
                g.setFont(Fonts.titleFont);
                if (this.titleText == null) {
                    this.titleText = StringTable.get("M5").toUpperCase();
                }

                g.drawString(this.titleText, 120, y + dy, 17);
                y += g.getFont().getHeight();
                if (coloured) {
                    g.setColor(16711749);
                } else {
                    g.setColor(0);
                }

                String key = "";
                // Gang numbers 1..3 map to the keys M71..M73; any other number leaves key empty.
                switch (this.gameState.getGangNumber() - 1) {
                    case 0:
                        key = "M71";
                        break;
                    case 1:
                        key = "M72";
                        break;
                    case 2:
                        key = "M73";
                }

                g.drawString(StringTable.get(key), 120, y + dy, 17);
                y += g.getFont().getHeight();
                g.setFont(this.font);
            } else {
                // Without a title, the header starts half a line lower.
                y += g.getFont().getHeight() >> 1;
            }

            if (coloured) {
                g.setColor(16711749);
            }

            g.drawString(this.headerLeft + " / " + this.headerMiddle + " / " + this.headerRight, dx + 120, y + dy, 17);
            // Leaves two and a half font lines between the header and the first row.
            y = (int) (y + this.font.getHeight() * 2.5F);
            if (!coloured) {
                g.setColor(0);
                dy = -1;
                dx = -1;
            }

            // Stops at ranking.count or at the first entry whose time is 0, whichever comes first.
            for (int i = 0; i < this.ranking.count && this.ranking.entries[i].time != 0; ++i) {
                String time = AnimationUtil.timeToString(this.ranking.entries[i].time);
                if (coloured) {
                    // The selected entry is drawn in the highlight colour, the others in white.
                    if (this.ranking.selected == i) {
                        g.setColor(16711749);
                    } else {
                        g.setColor(16777215);
                    }
                }

                // Name, gang icon and time are centred at x 60, 120 and 180; icons are drawn only
                // in the coloured pass and without the shadow offset.
                g.drawString(this.ranking.entries[i].name, dx + 60, y + dy, 17);
                if (coloured) {
                    g.drawImage(this.gangIcons[this.ranking.entries[i].gang], 120, y, 3);
                }

                g.drawString(time, dx + 180, y + dy, 17);
                y += rowStep;
            }

        }

        /** Two-pass info box: label + 3 rows + optional kart icon. */
        public final void drawInfoBox(Graphics g, Image kart, int startY, int gangSlot, int[] offsets) {
            // gangSlot of -1 means no gang line. Otherwise it is 1-based, so only 1..3 are valid.
            boolean hasGang = gangSlot != -1;
            // Both passes share one offsets array, and each pass advances its slide animation.
            this.drawInfoLine(g, kart, startY, hasGang, gangSlot, false, offsets);
            this.drawInfoLine(g, kart, startY, hasGang, gangSlot, true, offsets);
        }

        /** Draw info box content lines; offsets slide the rows in and are halved each call. */
        private void drawInfoLine(Graphics g, Image kart, int startY, boolean hasGang, int gangSlot, boolean coloured, int[] offsets) {
            Font f = g.getFont();
            int step = f.getHeight();
            // The first row starts two lines below startY; the line just above it holds the gang
            // name.
            startY += step << 1;
            if (coloured && hasGang) {
                g.setColor(8033535);
                g.drawString(this.gangNames[gangSlot - 1], 19, startY - step, 20);
            }

            if (coloured) {
                g.setColor(16711749);
            } else {
                g.setColor(0);
            }

            int labelX1 = 19;
            if (offsets != null) {
                labelX1 = 19 + offsets[0];
            }

            this.firstLabelWidth = f.stringWidth(this.firstLabel);
            // The shadow pass (coloured false) draws 1 px right and down in black; the coloured pass
            // then draws on top.
            g.drawString(this.firstLabel, coloured ? labelX1 : labelX1 + 1, coloured ? startY : startY + 1, 20);
            int y2 = startY + step;
            int labelX2 = 19;
            if (offsets != null) {
                labelX2 = 19 + offsets[1];
            }

            this.secondLabelWidth = f.stringWidth(this.secondLabel);
            g.drawString(this.secondLabel, coloured ? labelX2 : labelX2 + 1, coloured ? y2 : y2 + 1, 20);
            int y3 = y2 + step;
            int labelX3 = 19;
            // The third row is drawn only when thirdValue is non-empty; otherwise its offset is
            // zeroed so the slide moves straight on to the kart.
            if (this.thirdValue.length() != 0) {
                if (offsets != null) {
                    labelX3 = 19 + offsets[2];
                }

                this.thirdLabelWidth = f.stringWidth(this.thirdLabel);
                g.drawString(this.thirdLabel, coloured ? labelX3 : labelX3 + 1, coloured ? y3 : y3 + 1, 20);
            } else if (offsets != null) {
                offsets[2] = 0;
            }

            if (coloured) {
                g.setColor(16777215);
            } else {
                g.setColor(0);
            }

            // Each value reuses its label's slide offset, so label and value move as one row.
            int valueX = 19;
            if (offsets != null) {
                valueX = 19 + offsets[0];
            }

            g.drawString(this.firstValue, coloured ? valueX + this.firstLabelWidth : valueX + this.firstLabelWidth + 1, coloured ? startY : startY + 1, 20);
            startY += step;
            valueX = 19;
            if (offsets != null) {
                valueX = 19 + offsets[1];
            }

            g.drawString(this.secondValue, coloured ? valueX + this.secondLabelWidth : valueX + this.secondLabelWidth + 1, coloured ? startY : startY + 1, 20);
            valueX = 19;
            if (this.thirdValue.length() != 0) {
                if (offsets != null) {
                    valueX = 19 + offsets[2];
                }

                startY += step;
                g.drawString(this.thirdValue, coloured ? valueX + this.thirdLabelWidth : valueX + this.thirdLabelWidth + 1, coloured ? startY : startY + 1, 20);
            }

            // The kart image appears only in the coloured pass, one line below the last text row,
            // sliding with offsets[3].
            if (coloured) {
                valueX = 19;
                if (offsets != null) {
                    valueX = 19 + offsets[3];
                }

                startY += step;
                if (kart != null) {
                    g.drawImage(kart, valueX, startY, 20);
                }
            }

            // Slide-in animation: while offsets[3] is nonzero, offsets[0] halves each call; once
            // it reaches 0 the next index halves, and so on through offsets[3]. A -1 is zeroed
            // first because -1 >> 1 stays -1. Example: 40 goes 20, 10, 5, 2, 1, 0, and since
            // drawInfoBox calls this twice, two halvings happen per box draw.
            if (offsets != null && offsets[3] != 0) {
                if (offsets[0] == -1) {
                    offsets[0] = 0;
                }

                offsets[0] >>= 1;
                if (offsets[0] == 0) {
                    if (offsets[1] == -1) {
                        offsets[1] = 0;
                    }

                    offsets[1] >>= 1;
                    if (offsets[1] == 0) {
                        if (offsets[2] == -1) {
                            offsets[2] = 0;
                        }

                        offsets[2] >>= 1;
                        if (offsets[2] == 0) {
                            if (offsets[3] == -1) {
                                offsets[3] = 0;
                            }

                            offsets[3] >>= 1;
                        }
                    }
                }
            }

        }

        /** Draw race HUD: radar + gang positions + items + timer + speedometer. */
        public final void drawDashboard(Graphics g) {
            // Slot 0 of racers is the player and is cast to Racer for its item, bomb and warning
            // queries.
            Competitor[] racers = this.raceState.racers;
            Racer player = (Racer) racers[0];
            Distance dist = this.raceState.track;
            int raceSlots = this.raceState.racerCount;
            int mode = this.raceState.mode;
            g.setStrokeStyle(Graphics.SOLID);
            Font sf = g.getFont();
            // The warning text uses its own font and red; the alert text is chosen when
            // isAlertWarning is true.
            if (player.hasWarning()) {
                g.setFont(Fonts.warningFont);
                g.setColor(16711680);
                g.drawString(player.isAlertWarning() ? this.alertText : this.warningText, 120, 128, 17);
            }

            // Lights are repainted only on the first frame or when the index changes; index -1
            // erases their area with the background colour.
            if (this.firstFrame || this.prevLightIndex != this.lightIndex) {
                if (this.lightIndex != -1) {
                    g.drawImage(lightImages[this.lightIndex], 120, 128, 33);
                } else {
                    g.setColor(3102130);
                    g.fillRect(120 - (this.lightWidth >> 1), 128 - this.lightHeight, this.lightWidth, this.lightHeight);
                }

                this.prevLightIndex = this.lightIndex;
            }

            g.setFont(this.font);
            int movingSlot;
            // radarTick runs 1, 2, 3, 0 and repeats, and one racer slot is moved per frame; ticks
            // at or above racerCount fall back to slot 0. With 3 racers, ticks 0, 1, 2 pick slots
            // 0, 1, 2 and tick 3 picks the player again.
            if (this.animating) {
                if (this.radarTick < 3) {
                    ++this.radarTick;
                } else {
                    this.radarTick = 0;
                }

                // Redrawing the map wipes every dot, so on tick 0 the opponents are repainted from
                // radarDots further down.
                if (this.firstFrame || this.radarTick == 0) {
                    g.drawImage(this.mapImage, 4, 4, 20);
                }

                // Old dots are not erased; they stay until the map is redrawn on tick 0.
                Point2D point = this.radarPoint;
                movingSlot = 0;
                if (this.radarTick < raceSlots) {
                    movingSlot = this.radarTick;
                }

                // World position becomes map pixels: subtract the map origin, then scale by
                // mapSize. Without rotation, x 500 on a 1000-unit map 80 px wide lands at 40.
                // Rotated tracks scale against swapped sizes and then set x = mapWidth - y, y =
                // old x.
                racers[movingSlot].getPosition(point);
                Point2D.subtract(point, dist.mapOrigin);
                point.x = point.x / dist.mapSize.x * (dist.rotated ? this.mapHeight : this.mapWidth);
                point.y = point.y / dist.mapSize.y * (dist.rotated ? this.mapWidth : this.mapHeight);
                if (dist.rotated) {
                    int oldX = (int) point.x;
                    point.x = this.mapWidth - point.y;
                    point.y = oldX;
                }

                // Clamps the dot centre to 2 px inside the map so a 4 px square does not spill
                // over its edge.
                if (point.x - 2.0F < 0.0F) {
                    point.x = 2.0F;
                } else if (point.x + 2.0F > this.mapWidth) {
                    point.x = this.mapWidth - 2;
                }

                if (point.y - 2.0F < 0.0F) {
                    point.y = 2.0F;
                } else if (point.y + 2.0F > this.mapHeight) {
                    point.y = this.mapHeight - 2;
                }

                // The player is a 4 px green square, opponents 2 px yellow squares.
                if (movingSlot == 0) {
                    g.setColor(65280);
                    // Map y grows upward while screen y grows downward, hence radarTop +
                    // mapHeight - y.
                    g.fillRect(this.radarLeft + (int) point.x - 2, this.radarTop + this.mapHeight - (int) point.y - 2, 4, 4);
                } else {
                    g.setColor(16776960);
                    g.fillRect(this.radarLeft + (int) point.x - 1, this.radarTop + this.mapHeight - (int) point.y - 1, 2, 2);
                }

                // radarDots keeps one (x, y) pair per racer slot in 8 ints, so racerCount
                // above 4 would index past it.
                this.radarDots[movingSlot << 1] = (int) point.x;
                this.radarDots[(movingSlot << 1) + 1] = (int) point.y;
                if (this.radarTick == 0) {
                    g.setColor(16776960);

                    // Starts at slot 1 because on tick 0 the moving slot is 0, so the player was
                    // just drawn above.
                    for (int radarIdx = 1; radarIdx < raceSlots; ++radarIdx) {
                        g.fillRect(this.radarLeft + this.radarDots[radarIdx << 1] - 1, this.radarTop + this.mapHeight - this.radarDots[(radarIdx << 1) + 1] - 1, 2, 2);
                    }
                }

                // Mode 2 markers: a marker is erased with a black square at its old spot when the
                // map was just redrawn, when its state is 0, or when its target moved. State 0
                // then deactivates it; otherwise the target becomes the new position and is
                // painted.
                if (mode == 2) {
                    int[] targets = this.markerTargets;
                    int[] positions = this.markerPositions;

                    for (int markerIdx = 5; --markerIdx >= 0; ) {
                        int markerBase = markerIdx << 1;
                        if (targets[markerBase] != Integer.MIN_VALUE) {
                            if (this.radarTick == 0 || this.markerStates[markerIdx] == 0 || positions[markerBase] != targets[markerBase]
                                    || positions[markerBase + 1] != targets[markerBase + 1]) {
                                g.setColor(0);
                                g.fillRect(this.radarLeft + positions[markerBase] - 2, this.radarTop + this.mapHeight - positions[markerBase + 1] - 2, 4, 4);
                                if (this.markerStates[markerIdx] == 0) {
                                    targets[markerBase] = Integer.MIN_VALUE;
                                    continue;
                                }

                                positions[markerBase] = targets[markerBase];
                                positions[markerBase + 1] = targets[markerBase + 1];
                            }

                            g.setColor(this.markerStates[markerIdx] == 1 ? 16711680 : 16777215);
                            g.fillRect(this.radarLeft + targets[markerBase] - 2, this.radarTop + this.mapHeight - targets[markerBase + 1] - 2, 4, 4);
                        }
                    }
                }
            }

            // Mode 0 has no gang row and no items.
            if (mode != 0) {
                boolean gangRedrawn = false;
                // The gang row shows only once the player has made progress and outside state 116.
                if (player.getProgress() > 0 && this.gameState.getState() != 116) {
                    // The row starts two gang-image widths left of centre; mode 3 shifts every
                    // column one to the right.
                    int rowX = 120 - (this.gangImageWidth << 1);
                    int slotShift = 0;
                    if (mode == 3) {
                        slotShift = 1;
                    }

                    // The player's old image is erased before opponents are redrawn, and the new
                    // one is drawn last so it overlaps them. Its x is pulled left by
                    // (gangImageWidth - gangCellWidth), so its right edge lines up with an
                    // opponent cell in the same column.
                    if ((this.firstFrame || this.gangOrder[0] != this.prevGangOrder[0]) && this.prevGangOrder[0] != -1) {
                        g.setColor(3102130);
                        g.fillRect(rowX + (raceSlots + slotShift - this.prevGangOrder[0]) * this.gangImageWidth - (this.gangImageWidth - this.gangCellWidth), 0, this.gangImageWidth, this.gangImageHeight);
                    }

                    for (int slot = 1; slot < raceSlots; ++slot) {
                        if (this.firstFrame || this.gangOrder[slot] != this.prevGangOrder[slot]) {
                            int gangIndex = racers[slot].getGangIndex();
                            int column = raceSlots + slotShift - this.gangOrder[slot];
                            // Clears only cells that were drawn before, then draws the slot's icon
                            // from the sheet cell for its gang index.
                            if (this.prevGangOrder[slot] != -1) {
                                g.setColor(3102130);
                                g.fillRect(rowX + column * this.gangImageWidth, 0, this.gangCellWidth, this.gangCellHeight);
                            }

                            g.drawRegion(this.gangsSheet, gangIndex * this.gangCellWidth, 0, this.gangCellWidth, this.gangCellHeight, 0, rowX + column * this.gangImageWidth, 0, 20);
                            this.prevGangOrder[slot] = this.gangOrder[slot];
                        }
                    }

                    if (this.firstFrame || this.gangOrder[0] != this.prevGangOrder[0]) {
                        gangRedrawn = true;
                        g.drawImage(this.gangImage, rowX + (raceSlots + slotShift - this.gangOrder[0]) * this.gangImageWidth - (this.gangImageWidth - this.gangCellWidth), 0, 20);
                        this.prevGangOrder[0] = this.gangOrder[0];
                    }
                }

                if (mode == 2) {
                    // The item area is also repainted whenever the player's gang image was just
                    // redrawn.
                    if (this.firstFrame || this.itemShown != player.hasItem() || gangRedrawn) {
                        if (player.hasItem()) {
                            // Item type 1 shows the rocket; any other type shows the oil.
                            if (player.getItemType() == 1) {
                                g.drawImage(this.rocketImage, 120, this.itemY, 33);
                            } else {
                                g.drawImage(this.oilImage, 120, this.itemY, 33);
                            }
                        } else {
                            g.setColor(3102130);
                            g.fillRect(120 - (this.itemHeight >> 1), this.itemY - this.itemHeight, this.itemWidth, this.itemHeight);
                        }

                        this.itemShown = player.hasItem();
                    }
                } else if (mode == 3 && this.gameState.getState() == 114) {
                    if (this.firstFrame || this.bombShown != player.hasBomb()) {
                        if (player.hasBomb()) {
                            g.drawImage(this.bombImage, 120, this.itemY, 33);
                        } else {
                            g.setColor(3102130);
                            g.fillRect(120 - (this.itemHeight >> 1), this.itemY - this.itemHeight, this.itemWidth, this.itemHeight);
                        }

                        this.bombShown = player.hasBomb();
                    }

                    // Fizz frames cycle 0, 1, 2 while the bomb is held; fizzFrame starts at 2, so
                    // the first frame shown is 0. They are drawn at x 134, level with the bomb's
                    // top.
                    if (player.hasBomb()) {
                        if (this.fizzFrame == 2) {
                            this.fizzFrame = 0;
                        } else {
                            ++this.fizzFrame;
                        }

                        g.drawImage(this.fizzImages[this.fizzFrame], 134, this.itemY - this.itemHeight, 17);
                    }
                }
            }

            // The first frame paints the dial and copies the current triangle into prev, so the
            // first erase covers the needle about to be drawn.
            if (this.firstFrame) {
                g.drawImage(this.dialImage, 236, 4, 24);
                this.prevDialVertices[0] = this.dialVertices[0];
                this.prevDialVertices[1] = this.dialVertices[1];
                this.prevDialVertices[2] = this.dialVertices[2];
                this.prevDialVertices[3] = this.dialVertices[3];
                this.prevDialVertices[4] = this.dialVertices[4];
                this.prevDialVertices[5] = this.dialVertices[5];
            }

            g.setColor(3102130);
            // Erases the old needle with the background colour, draws the new one, then redraws
            // the pivot image on top.
            g.fillTriangle(this.dialCenterX - this.prevDialVertices[0], this.dialCenterY - this.prevDialVertices[1], this.dialCenterX - this.prevDialVertices[2], this.dialCenterY - this.prevDialVertices[3], this.dialCenterX - this.prevDialVertices[4], this.dialCenterY - this.prevDialVertices[5]);
            g.setColor(16711749);
            g.fillTriangle(this.dialCenterX - this.dialVertices[0], this.dialCenterY - this.dialVertices[1], this.dialCenterX - this.dialVertices[2], this.dialCenterY - this.dialVertices[3], this.dialCenterX - this.dialVertices[4], this.dialCenterY - this.dialVertices[5]);
            this.prevDialVertices[2] = this.dialVertices[2];
            this.prevDialVertices[3] = this.dialVertices[3];
            this.prevDialVertices[4] = this.dialVertices[4];
            this.prevDialVertices[5] = this.dialVertices[5];
            this.prevDialVertices[0] = this.dialVertices[0];
            this.prevDialVertices[1] = this.dialVertices[1];
            g.drawImage(GameController.pivotImage, this.pivotX, this.pivotY, 3);
            g.setColor(3102130);
            // Adding 48 turns a digit 0..9 into '0'..'9'; the old digit is overdrawn in the
            // background colour before the new one.
            g.drawChar((char) (this.prevDialDigit + 48), this.dialDigitX, this.dialDigitY, 20);
            // The digit turns to the alternate colour once the needle passes 95 percent.
            g.setColor(this.needleProportion > 0.95F ? 16713736 : 16777215);
            g.drawChar((char) (this.dialDigit + 48), this.dialDigitX, this.dialDigitY, 20);
            this.prevDialDigit = this.dialDigit;
            g.setColor(3102130);

            // Speed and timer areas are cleared every frame; the caption is drawn only on the
            // first frame.
            g.fillRect(this.speedX, this.speedY, this.speedWidth, this.rowHeight);
            g.fillRect(this.timerX, this.timerY, this.timerWidth, this.timerHeight);
            g.setColor(16777215);
            if (this.firstFrame) {
                g.drawString(this.timeCaption, this.captionX, this.captionY, 20);
            }

            Font gf = g.getFont();
            if (this.timerNegative) {
                g.setColor(16711680);
            }

            // In mode 3 with 1 to 10000 ms left, the timer colour flips between yellow and red
            // each frame; otherwise it is yellow.
            if (mode == 3) {
                g.setFont(Fonts.timerFont);
                if (this.timerMs > 0 && this.timerMs <= 10000) {
                    if (this.blinkOn) {
                        g.setColor(16776960);
                        this.blinkOn = false;
                    } else {
                        g.setColor(16711680);
                        this.blinkOn = true;
                    }
                } else {
                    g.setColor(16776960);
                }
            }

            // Mode 3 draws part of timerChars: chars 1..4 above 60000 ms, otherwise chars 3..4.
            if (mode == 3) {
                if (this.timerMs > 60000) {
                    g.drawChars(this.timerChars, 1, 4, this.timerX, this.timerY, 20);
                } else {
                    g.drawChars(this.timerChars, 3, 2, this.timerX, this.timerY, 20);
                }

                g.setFont(gf);
            } else {
                g.drawChars(this.timerChars, 0, 8, this.timerX, this.timerY, 20);
            }

            if (this.timerNegative) {
                g.setColor(16777215);
            }

            // Gear digit follows the caption; prevGear starts at 0, so the first erase overdraws
            // '0'.
            if (this.firstFrame || this.gear != this.prevGear) {
                g.setColor(3102130);
                g.drawChar((char) (this.prevGear + 48), this.captionX + this.captionWidth, this.captionY, 20);
                g.setColor(16777215);
                g.drawChar((char) (this.gear + 48), this.captionX + this.captionWidth, this.captionY, 20);
                this.prevGear = this.gear;
            }

            g.setColor(16777215);
            g.drawChars(this.speedChars, 0, 3, this.speedX, this.speedY, 20);
            g.setFont(sf);
            // Cleared last, so every part above sees firstFrame true for one whole pass.
            this.firstFrame = false;
        }

       /** Clears the screen with the background color using a SOLID stroke style. */
       private static void fillBackground(Graphics g) {
           g.setColor(3102130);
           g.setStrokeStyle(Graphics.SOLID);
           g.fillRect(0, 0, 240, 128);
       }

        /** Draw race results: total plus three numbered rows. */
        final void drawResults(Graphics g) {
            // The screen is cleared once; later calls draw over what is there.
            if (this.firstFrame) {
                fillBackground(g);
                this.firstFrame = false;
            }

            Font sf = g.getFont();
            g.setFont(Fonts.resultsFont);
            // resultTimes[0] holds the best total and [1..3] the best laps 1..3.
            this.resultTimes[0] = this.gameState.getRecords().getBestTotal(0);

            for (int cnt = 0; cnt < 3; ++cnt) {
                this.resultTimes[cnt + 1] = this.gameState.getRecords().getBestLap(0, cnt + 1);
            }

            int height = g.getFont().getHeight();
            if (this.totalHeading == null) {
                this.totalHeading = StringTable.get("M181");
                this.bestLapsHeading = StringTable.get("M192");
            }

            // Headings and numbers are centred on x 120, with a black shadow one pixel left and
            // up.
            int halfWidth = g.getFont().stringWidth(this.totalHeading) >> 1;
            g.setColor(0);
            g.drawString(this.totalHeading, 120 - halfWidth - 1, 88, 20);
            g.setColor(8033535);
            g.drawString(this.totalHeading, 120 - halfWidth, 89, 20);
            int y = 89 + height;
            int numberHalf = g.getFont().charsWidth(DigitText.toChars(this.resultTimes[0]), 0, DigitText.length) >> 1;
            g.setColor(0);
            g.drawChars(DigitText.toChars(this.resultTimes[0]), 0, DigitText.length, 120 - numberHalf - 1, y - 1, 20);
            g.setColor(16711749);
            g.drawChars(DigitText.toChars(this.resultTimes[0]), 0, DigitText.length, 120 - numberHalf, y, 20);
            y += height + (height >> 1);
            int headingHalf = g.getFont().stringWidth(this.bestLapsHeading) >> 1;
            g.setColor(0);
            g.drawString(this.bestLapsHeading, 120 - headingHalf - 1, y - 1, 20);
            g.setColor(8033535);
            g.drawString(this.bestLapsHeading, 120 - headingHalf, y, 20);
            y += height;
            // Row prefix is one digit, '.' and '-' in the results font plus a space in the HUD
            // font; rows are centred as a block of prefix plus eight digit widths.
            int prefixWidth = g.getFont().charWidth('0') + g.getFont().charWidth('.') + g.getFont().charWidth('-') + this.font.charWidth(' ');
            int rowWidth = prefixWidth + (g.getFont().charWidth('0') << 3);

            for (int idx = 0; idx < 3; ++idx) {
                int rowHalf = rowWidth >> 1;
                int shadowX = 120 - rowHalf - 1;
                g.setColor(0);
                // idx + 1 + 48 draws the row number '1'..'3'.
                g.drawChar((char) (idx + 1 + 48), shadowX, y - 1, 20);
                g.drawChars(DigitText.toChars(this.resultTimes[idx + 1]), 0, DigitText.length, shadowX + prefixWidth, y - 1, 20);
                g.setColor(16711749);
                g.drawChar((char) (idx + 1 + 48), 120 - rowHalf, y, 20);
                g.drawChars(DigitText.toChars(this.resultTimes[idx + 1]), 0, DigitText.length, 120 - rowHalf + prefixWidth, y, 20);
                y += height;
            }

            g.setFont(sf);
        }

       /** Two-pass standings row renderer; rows appear one by one as time passes. */
       private void drawStandings(Graphics g, boolean white) {
           // Rows are spaced by the player's gang image height plus one pixel and centred
           // vertically on y (anchor VCENTER|LEFT for the icons).
           int rowStep = this.gangImage.getHeight() + 1;
           int y = 89 + this.font.getHeight() + (rowStep >> 1);
           int dx = 0;
           int dy = 0;
           if (!white) {
               g.setColor(0);
               dy = -1;
               dx = -1;
           }

           // One more row appears every 500 ms: at elapsed 1200, shownRows is 2, and rows 0, 1 and
           // 2 are drawn before the return.
           int shownRows = this.gameState.getElapsed() / 500;
           Standings st = this.gameState.getStandings();
           int count = this.gameState.getRecords().getCount();

           for (int row = 0; row < count; ++row) {
               String time = AnimationUtil.timeToString(st.times[row]);
               int gangIndex = this.raceState.racers[st.racerIds[row]].getGangIndex();
               // Icons and colours are set only in the white pass; the player's row (racer id 0)
               // uses its own gang image and the highlight colour.
               if (white) {
                   if (st.racerIds[row] == 0) {
                       g.drawImage(this.gangImage, 60, y, 6);
                   } else {
                       g.drawRegion(this.gangsSheet, gangIndex * this.gangCellWidth, 0, this.gangCellWidth, this.gangCellHeight, 0, 60, y, 6);
                   }

                   if (st.racerIds[row] == 0) {
                       g.setColor(16711749);
                   } else {
                       g.setColor(16777215);
                   }
               }

               g.drawString(time, dx + 180, y + dy, 17);
               y += rowStep;
               if (shownRows <= row) {
                   return;
               }
           }
       }

       /** Draw race standings header and rows. */
       final void drawHeader(Graphics g) {
           if (this.firstFrame) {
               fillBackground(g);
               this.firstFrame = false;
           }

           Font sf = g.getFont();
           g.setFont(Fonts.headerFont);
           int height = g.getFont().getHeight();
           String heading = StringTable.get("M140");
           g.setColor(0);
           // Header shadow sits at (120, y) and the coloured text one pixel left and up from it.
           g.drawString(heading, 120, 89 - height, 17);
           g.setColor(8033535);
           g.drawString(heading, 119, 89 - height - 1, 17);
           this.drawStandings(g, false);
           this.drawStandings(g, true);
           g.setFont(sf);
       }

       /** Reset all HUD animation state. */
       final void reset() {
           // Goes through the setters so the char buffers and needle vertices match the zeroed
           // values; firstFrame is not touched here.
           this.setGear(1);
           this.setTimer(0);
           this.setSpeed(0.0F);
           this.dialDigit = 0;
           this.setNeedleAngle(0.0F);
           this.prevGangOrder[3] = this.prevGangOrder[2] = this.prevGangOrder[1] = this.prevGangOrder[0] = -1;
           this.gangOrder[0] = 4;
           this.gangOrder[1] = 1;
           this.gangOrder[2] = 2;
           this.gangOrder[3] = 3;
           // Both -1 so the next frame redraws the dial digit and the lights.
           this.prevDialDigit = this.prevLightIndex = -1;

           // Deactivates all five markers so drawDashboard neither erases nor draws them.
           for (int cnt = 0; cnt < 5; ++cnt) {
               this.markerPositions[cnt << 1] = Integer.MIN_VALUE;
               this.markerTargets[cnt << 1] = Integer.MIN_VALUE;
           }

           this.blinkOn = false;
           this.fizzFrame = 2;
           this.radarTick = 0;
       }

       /** Release HUD resources. */
       final void releaseResources() {
           // Drops references so the images and buffers can be collected; drawDashboard and the
           // setters use several of these fields, so no draw may follow.
           this.ranking = null;
           this.radarDots = null;
           this.gangOrder = this.prevGangOrder = null;
           this.titleText = null;
           this.resultTimes = null;
           this.prevDialVertices = this.dialVertices = null;
           this.speedChars = this.timerChars = null;
           this.radarPoint = null;

           this.oilImage =
                   this.rocketImage =
                           this.bombImage =
                                   this.gangsSheet =
                                           this.gangImage =
                                                   this.dialImage =
                                                           this.mapImage =
                                                                   null;
           if (this.fizzImages != null) {
               this.fizzImages[2] = this.fizzImages[1] = this.fizzImages[0] = null;
               this.fizzImages = null;
           }

           if (this.gangIcons != null) {
               this.gangIcons[3] = this.gangIcons[2] = this.gangIcons[1] = this.gangIcons[0] = null;
               this.gangIcons = null;
           }

           for (int cnt = 0; cnt < this.lightImages.length; ++cnt) {
               this.lightImages[cnt] = null;
           }

           this.lightImages = null;

           // The names are cleared, but the gangNames array itself is kept.
           for (int cnt = 0; cnt < 3; ++cnt) {
               this.gangNames[cnt] = null;
           }
       }
}
