/*
 * Drives a J2ME game's startup and menu flow from a packed byte script. After one set-up call,
 * tick runs six startup steps, one per call, and then moves between the script's entries. Each
 * entry is a widget screen, a list of link commands or a two-way branch, and belongs to a loading
 * group whose assets are unloaded and loaded in 50 ms slices while paint shows a progress bar.
 * handleCommand maps command numbers to target entries and keeps a history stack for going back,
 * while updateGame, keyPressed and paint dispatch per entry to the game, high-score, link and
 * extras views. Most shared state sits in two Object arrays indexed by fixed slot numbers: the
 * navigation array built in startup step 3 and the context array built by initLevel.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A GameScreen whose tick, paint, keyPressed and handleAction are called from outside; the static
 * helpers take the navigation or context array as an argument instead of reading instance fields.
 */
public class DCSweet extends GameScreen {
    /**
     * Navigation array built in startup step 3; slot 10 holds its int registers (current and
     * pending entry, entry counts, history depth, load counters) and slot 16 holds the context
     * array from initLevel.
     */
    private Object[] state;
    /**
     * Array the running code reads from; it is refreshed from pendingState at the start of every
     * tick once startup is finished.
     */
    private Object[] activeState;
    /**
     * Set to state when startup completes; tick copies it into activeState, so a new array only
     * takes effect on the following tick.
     */
    private Object[] pendingState;
    /**
     * True once all startup steps have run; from then on tick runs the navigation code instead of
     * loading steps.
     */
    private boolean finished;
    /**
     * True only while startup steps are running; paint draws the startup bar while it is set, and
     * keyPressed and handleAction ignore input.
     */
    private boolean started;
    /**
     * Number of startup steps, set to six on the first tick.
     */
    private int stepCount;
    /**
     * Next startup step to run; each tick runs one step and advances it, and paint draws stepIndex
     * * 50 / stepCount percent, so step 3 of 6 shows 25.
     */
    private int stepIndex;
    /**
     * Progress of the first load after startup; it starts at 0, and once a tick sees no load in
     * progress it becomes -1 and is never recomputed, so paint's 50-100 percent bar appears only
     * for that first load.
     */
    private int progressPercent;
    /**
     * Guards loadImages; restartLevel clears it so that a language change registers the images
     * again.
     */
    private boolean imagesLoaded;
    private Object[] smallFonts;
    private Object[] mediumFonts;
    private Object[] largeFonts;
    /**
     * Key characters that the screen 0 handler compares against, in order from the oldest stored
     * key to the newest.
     */
    private static int[] cheatCodes = {55, 57, 51, 51, 56};
    /**
     * Set when the key sequence matches; while it is set, finished games are not entered into the
     * high-score table.
     */
    public static boolean cheatActivated = false;
    /**
     * Text loaded by loadStrings at startup and after every language change.
     */
    public static String titleText;
    /**
     * A fresh ten-slot Vector is stored here each time initLevel runs.
     */
    public static Vector walkQueue;
    /**
     * Screen width captured when entry 24 creates its mode object; screenHeight is captured at the
     * same time.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The large font array given to initLevel; drawResult uses it for the loading text.
     */
    public static Object[] fonts;
    /**
     * Holds the medium font array given to initLevel.
     */
    public static Object[] images;
    /**
     * Clock readings for updateFlow: lastTime marks the last frame that advanced the game, and
     * markTime resets it so time spent loading is not counted.
     */
    private static long currentTime;
    private static long lastTime;
    /**
     * Level names cached by buildMenu from getLevelNames.
     */
    private static String[][] levelNames;
    /**
     * Scores indexed [level][slot][value]; slots 0-4 hold the sorted top five and slot 5 is a
     * spare that receives the entry shifted out during an insert.
     */
    private static int[][][] highScores;
    /**
     * Score bookkeeping: [0] level count, [1] values per score, [2] selected level, [3] shown
     * score view (0 level list, 1 score table), [4] rank of the last recorded score or -1.
     */
    private static int[] scoreInfo;
    /**
     * True while a navigation load is running; it blocks key input and switches paint to the
     * loading screen.
     */
    private static boolean inProgress;
    /**
     * Time at which the current run of group 2 loads began, or 0; group 2 loads keep the loading
     * screen up until 3000 ms after it.
     */
    private static long startedAt;

    /**
     * Advances one frame. During startup it runs one loading step per call; afterwards it either
     * carries out a pending move to another script entry, spread over several calls by the loader,
     * or updates the shown entry and turns its results into commands.
     */
    public final void tick(int elapsed) {
        if (!finished) {
            if (!started) {
                // The first call only sets the counters and returns, so step 0 runs on the second
                // call.
                stepCount = 6;
                stepIndex = 0;
                started = true;
                return;
            }
            if (stepIndex < stepCount) {
                switch (stepIndex) {
                    case 0:
                        Sprite.init();
                        Painter.init();
                        break;
                    case 1:
                        try {
                            // MIDP fonts: monospace plain small, monospace bold small and
                            // monospace bold medium, each passed to Widget.initFont together with
                            // a glyph image, its glyph data, a colour and a final flag.
                            Font smallSystemFont = Font.getFont(32, 0, 8);
                            Font mediumSystemFont = Font.getFont(32, 1, 8);
                            Font largeSystemFont = Font.getFont(32, 1, 0);
                            Image smallFontImage = Platform.getImage(524288);
                            Image mediumFontImage = Platform.getImage(393216);
                            Image largeFontImage = Platform.getImage(262144);
                            Object[] smallFont = new Object[10];
                            Widget.initFont(smallFont, smallFontImage, Platform.loadGlyphData(589824), smallSystemFont, 13612104, -1);
                            this.smallFonts = smallFont;
                            Object[] mediumFont = new Object[10];
                            Widget.initFont(mediumFont, mediumFontImage, Platform.loadGlyphData(458752), mediumSystemFont, 16777215, 0);
                            this.mediumFonts = mediumFont;
                            Object[] largeFont = new Object[10];
                            Widget.initFont(largeFont, largeFontImage, Platform.loadGlyphData(327680), largeSystemFont, 16776960, 0);
                            this.largeFonts = largeFont;
                            // Title and menu text use the large font and body text the small one.
                            // An IOException from any of the loads above ends this step without
                            // assigning these fields.
                            Widget.titleFont = this.largeFonts;
                            Widget.textFont = this.smallFonts;
                            Widget.menuFont = this.largeFonts;
                            break;
                        } catch (IOException e) {
                            break;
                        }
                    case 2: {
                        // Scroll arrows are sprites built from lists of animation resources: three
                        // animations for up and down, two for left and right.
                        Sprite upArrow = new Sprite(Sprite.loadAnimations(new int[]{3932196, 3932200, 3932198}, false), true);
                        Sprite downArrow = new Sprite(Sprite.loadAnimations(new int[]{3932201, 3932205, 3932203}, false), true);

                        Widget.scrollUpSprite = upArrow;
                        Widget.scrollDownSprite = downArrow;
                        Widget.scrollUpHeight = 0;

                        // Selects each animation in turn and keeps the largest bounds[3] plus two,
                        // so the space reserved fits the tallest arrow frame.
                        for (int animation = 0; animation < upArrow.animations.length; animation++) {
                            upArrow.select(animation, -1, true);
                            Widget.scrollUpHeight = Math.max(Widget.scrollUpHeight, upArrow.bounds[3] + 2);
                        }

                        Widget.scrollDownHeight = 0;

                        for (int animation = 0; animation < downArrow.animations.length; animation++) {
                            downArrow.select(animation, -1, true);
                            Widget.scrollDownHeight = Math.max(Widget.scrollDownHeight, downArrow.bounds[3] + 2);
                        }

                        Sprite leftArrow = new Sprite(Sprite.loadAnimations(new int[]{3932206, 3932208}, false), true);
                        Sprite rightArrow = new Sprite(Sprite.loadAnimations(new int[]{3932210, 3932212}, false), true);

                        Widget.scrollLeftWidth = 0;
                        Widget.scrollRightWidth = 0;

                        // Widths come from bounds[2] in the same way the heights above come from
                        // bounds[3].
                        for (int animation = 0; animation < leftArrow.animations.length; animation++) {
                            leftArrow.select(animation, -1, true);
                            Widget.scrollLeftWidth = Math.max(Widget.scrollLeftWidth, leftArrow.bounds[2] + 2);
                        }

                        for (int animation = 0; animation < rightArrow.animations.length; animation++) {
                            rightArrow.select(animation, -1, true);
                            Widget.scrollRightWidth = Math.max(Widget.scrollRightWidth, rightArrow.bounds[2] + 2);
                        }

                        Widget.scrollLeftSprite = leftArrow;
                        Widget.scrollRightSprite = rightArrow;
                        break;
                    }
                    case 3: {
                        // Builds the navigation array. The context is created first, then the
                        // script is parsed into the command table, entry groups and entry offsets,
                        // and the link and branch lists are read for every non-screen entry.
                        Object[] menu = new Object[17];
                        Object[] context = new Object[16];
                        initLevel(context, this, this.largeFonts, this.smallFonts, this.mediumFonts);

                        // Flags: [0] is set when a move goes forward, so the new screen selects
                        // item 0; [1] says whether the current entry is pushed onto history when
                        // it is left; [2] says whether the sprite phase of a load has begun.
                        menu[0] = new boolean[3];
                        // Registers: [0] current entry and [1] pending entry (-1 for none), [2]
                        // screen count, [3] first link entry, [4] link count, [5] first branch
                        // entry, [6] history depth, [7]-[11] load counters, [12] the key-input
                        // gate checked by keyPressed.
                        menu[10] = new int[13];
                        ((int[]) menu[10])[0] = -1;
                        ((int[]) menu[10])[1] = -1;
                        ((int[]) menu[10])[12] = -1;
                        menu[16] = context;

                        // Script layout: a command count byte, one more byte, two bytes per
                        // command target, one skipped byte, the screen, link and branch counts,
                        // one group byte per entry, two bytes per entry offset, and finally the
                        // start entry.
                        byte[] script = Platform.loadBytes(983040);
                        menu[7] = script;

                        // The count is read unsigned, and reading starts at offset 2, so with 3
                        // commands the targets occupy bytes 2-7 and the skipped byte is byte 8.
                        int commandCount = script[0] & 0xff;
                        int pos = 2;
                        menu[1] = new short[commandCount];
                        for (int idx = 0; idx < commandCount; idx++) {
                            ((short[]) menu[1])[idx] = (short) ((script[pos++] & 0xff) << 8 | script[pos++] & 0xff);
                        }
                        pos++;

                        ((int[]) menu[10])[2] = script[pos++] & 0xff;
                        ((int[]) menu[10])[3] = ((int[]) menu[10])[2];
                        ((int[]) menu[10])[4] = script[pos++] & 0xff;
                        ((int[]) menu[10])[5] = ((int[]) menu[10])[3] + ((int[]) menu[10])[4];

                        // Entries are numbered screens first, then link lists, then branches; with
                        // 20 screens, 4 link lists and 6 branches there are 30 entries, links are
                        // 20-23 and branches are 24-29.
                        int branchCount = script[pos++] & 0xff;
                        int size = ((int[]) menu[10])[2] + ((int[]) menu[10])[4] + branchCount;

                        // Group number of each entry; entries that share a group are built
                        // together, and their assets are loaded and unloaded together.
                        menu[8] = new byte[size];
                        for (int idx = 0; idx < size; idx++) {
                            ((byte[]) menu[8])[idx] = script[pos++];
                        }

                        // Big-endian offset of each entry's record within the script.
                        menu[2] = new short[size];

                        for (int idx = 0; idx < size; idx++) {
                            ((short[]) menu[2])[idx] = (short) ((script[pos++] & 0xff) << 8 | script[pos++] & 0xff);
                        }

                        ((int[]) menu[10])[1] = script[pos] & 0xff;

                        // Per-screen built widgets, shortcut tables and last selected item; these
                        // slots stay empty until a load builds the screen.
                        menu[15] = new Widget[((int[]) menu[10])[2]];
                        menu[12] = new short[((int[]) menu[10])[2]][];
                        menu[13] = new short[((int[]) menu[10])[4]][];
                        menu[14] = new short[branchCount][];
                        menu[9] = new byte[((int[]) menu[10])[2]];

                        // Link and branch lists are read now for every such entry; the activation
                        // code also loads one on demand if its slot is null.
                        int entry = ((int[]) menu[10])[2];

                        for (int idx = 0; idx < ((int[]) menu[10])[4]; idx++, entry++) {
                            loadLinks(menu, entry);
                        }

                        for (int idx = 0; idx < branchCount; idx++, entry++) {
                            loadBranch(menu, entry);
                        }

                        // History stack of entry numbers, sized to the total entry count.
                        menu[5] = new short[((int[]) menu[10])[2] + branchCount + ((int[]) menu[10])[4]];
                        ((int[]) menu[10])[6] = 0;
                        ((boolean[]) menu[0])[1] = false;

                        this.state = menu;
                        break;
                    }
                    case 4:
                        // Step 4 registers the images; loadImages returns at once if initLevel's
                        // language restore already ran it.
                        this.loadImages();
                        break;
                    case 5:
                        // Loads pending sprites; the loop bound is re-read from
                        // Sprite.pendingCount on every pass.
                        for (int idx = 0; idx < Sprite.pendingCount(); idx++) {
                            Sprite.loadNext();
                        }
                        break;
                    default:
                        break;
                }

                this.stepIndex++;
                return;
            }
            // Startup is done. The navigation array becomes pending, and the next tick makes it
            // active and begins moving to the script's start entry.
            this.finished = true;
            this.started = false;

            this.pendingState = this.state;

            // Resets timing so the startup time is not fed to the game as elapsed time.
            markTime();
            return;
        }
        if (pendingState != this.activeState) {
            this.activeState = pendingState;
        }
        if (this.activeState != null) {
            Object[] objectArray = this.activeState;
            update:
            {
                // A pending entry means a move is under way. The loop lets a branch, or a move
                // that needs no load steps, chain straight on to the next entry within the same
                // tick.
                if (((int[]) objectArray[10])[1] != -1) {
                    while (((int[]) objectArray[10])[1] != -1) {
                        // First pass of a move: free what the old group owns, then count the steps
                        // needed to build the new group.
                        if (!inProgress) {
                            // Group of the current entry, or -1 when nothing is current, as right
                            // after startup or after restartLevel.
                            byte oldGroup = ((int[]) objectArray[10])[0] != -1 ? ((byte[]) objectArray[8])[((int[]) objectArray[10])[0]] : (byte) -1;
                            byte newGroup = ((byte[]) objectArray[8])[((int[]) objectArray[10])[1]];

                            if (((int[]) objectArray[10])[0] != -1) {
                                if (oldGroup != -1) {
                                    // isPair matches only old group 0 with new group 1, so leaving
                                    // 0 for 1 keeps group 0's assets, and coming back from 1 does
                                    // not load them again. Any other change of group unloads the
                                    // old group's asset set and disposes all of its built screens.
                                    if (oldGroup != newGroup && !isPair(oldGroup, newGroup)) {
                                        Object[] context = (Object[]) objectArray[16];
                                        switch (oldGroup) {
                                            case 0:
                                                Assets.unload(1);
                                                break;
                                            case 2:
                                                Assets.unload(2);
                                                break;
                                            case 5:
                                                // Leaving group 5 also drops the image that its
                                                // first load step stored in context slot 12.
                                                context[12] = null;
                                                Assets.unload(0);
                                                break;
                                            case 6:
                                                Assets.unload(3);
                                                break;
                                            default:
                                                break;
                                        }

                                        // Walks every entry backward; isInRange limits it to
                                        // screen entries, the only ones that own widgets.
                                        int length = ((byte[]) objectArray[8]).length;

                                        while (--length >= 0) {
                                            if (((byte[]) objectArray[8])[length] == oldGroup && isInRange(objectArray, length)) {
                                                releaseItem(objectArray, length);
                                            }
                                        }
                                    }
                                } else if (isInRange(objectArray, ((int[]) objectArray[10])[0])) {
                                    // A current entry with group -1 has only its own widget
                                    // disposed.
                                    releaseItem(objectArray, ((int[]) objectArray[10])[0]);
                                }

                                // The current widget, link list and branch all belong to the entry
                                // being left, so they are cleared before garbage is collected.
                                objectArray[11] = null;
                                objectArray[3] = null;
                                objectArray[4] = null;

                                Platform.collectGarbage();
                            }
                            ((int[]) objectArray[10])[9] = 0;

                            // Entering a different group builds every screen of that group that
                            // has no widget yet. Staying in the same group, or moving to a target
                            // with group -1, builds only the target, and only if it is a screen
                            // without a widget.
                            if (newGroup != -1 && newGroup != oldGroup) {
                                // Asset steps per group: group 0 adds one step beyond its asset
                                // count, group 5 adds two steps for the context images, and group
                                // 2 first prepares its asset set from the selected mode and
                                // option.
                                if (!isPair(newGroup, oldGroup)) {
                                    Object[] context = (Object[]) objectArray[16];
                                    int assetSteps;
                                    switch (newGroup) {
                                        case 0:
                                            assetSteps = Assets.count(1) + 1;
                                            break;
                                        case 2:
                                            Assets.prepare(((int[]) ((Object[]) context[15])[1])[5],
                                                    ((int[]) ((Object[]) context[15])[1])[6]);
                                            assetSteps = Assets.count(2);
                                            break;
                                        case 5:
                                            assetSteps = Assets.count(0) + 2;
                                            break;
                                        case 6:
                                            assetSteps = Assets.count(3);
                                            break;
                                        default:
                                            assetSteps = 0;
                                            break;
                                    }
                                    ((int[]) objectArray[10])[9] = assetSteps;
                                }

                                // Counts first and fills second, so the build list is an array of
                                // exactly the right size.
                                int length2 = 0;

                                for (int idx = 0; idx < ((byte[]) objectArray[8]).length; idx++) {
                                    if (((byte[]) objectArray[8])[idx] == newGroup && isInRange(objectArray, idx) && ((Widget[]) objectArray[15])[idx] == null) {
                                        length2++;
                                    }
                                }

                                objectArray[6] = new short[length2];
                                int length3 = 0;

                                for (int idx = 0; idx < ((byte[]) objectArray[8]).length; idx++) {
                                    if (((byte[]) objectArray[8])[idx] == newGroup && isInRange(objectArray, idx) && ((Widget[]) objectArray[15])[idx] == null) {
                                        ((short[]) objectArray[6])[length3++] = (short) idx;
                                    }
                                }
                            } else {
                                int target = ((int[]) objectArray[10])[1];

                                if (isInRange(objectArray, target) && ((Widget[]) objectArray[15])[target] == null) {
                                    objectArray[6] = new short[]{(short) target};
                                } else {
                                    objectArray[6] = new short[0];
                                }
                            }

                            // Extra steps run entry-specific setup after the asset steps and
                            // before the screen builds: one for entries 18-21, 23, 24, 25 and 28,
                            // two for entry 29, none for the rest.
                            int extra;

                            switch (((int[]) objectArray[10])[1]) {
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                case 23:
                                case 25:
                                case 28:
                                    extra = 1;
                                    break;
                                case 24:
                                    extra = 1;
                                    break;
                                case 29:
                                    extra = 2;
                                    break;
                                case 30:
                                    extra = 0;
                                    break;
                                default:
                                    extra = 0;
                                    break;
                            }

                            ((int[]) objectArray[10])[10] = extra;

                            ((int[]) objectArray[10])[7] = ((int[]) objectArray[10])[9] + ((int[]) objectArray[10])[10] + ((short[]) objectArray[6]).length;
                            ((int[]) objectArray[10])[11] = 0;

                            // Total steps = asset + extra + screen builds; for example 5 assets, 1
                            // extra step and 3 screens give 9. When there is work, music stops,
                            // the load starts, and the tick ends here so paint can show the bar.
                            if (((int[]) objectArray[10])[7] > 0) {
                                setPaused((Object[]) objectArray[16], true);
                                ((int[]) objectArray[10])[8] = 0;

                                inProgress = true;

                                // A group 2 target keeps the first start time across consecutive
                                // group 2 loads. Any other group resets it to 0, which makes the
                                // 3000 ms check below never hold.
                                if (((byte[]) objectArray[8])[((int[]) objectArray[10])[1]] == 2) {
                                    if (startedAt == 0L) {
                                        startedAt = System.currentTimeMillis();
                                    }
                                } else {
                                    startedAt = 0L;
                                }

                                ((boolean[]) objectArray[0])[2] = false;

                                Platform.collectGarbage();

                                break update;
                            }
                        } else {
                            // Later passes keep loading while steps remain; for group 2 they also
                            // wait until 3000 ms after startedAt, drawing only the bar during the
                            // wait.
                            if (((int[]) objectArray[10])[8] < ((int[]) objectArray[10])[7] || System.currentTimeMillis() - startedAt < 3000L) {
                                long stepStart = System.currentTimeMillis();
                                if (((int[]) objectArray[10])[8] < ((int[]) objectArray[10])[7]) {
                                    int spent;
                                    // load as many steps as fit in about 50 ms per tick
                                    do {
                                        // Step order within a load: asset steps, then extra steps,
                                        // then one screen build per step. Once the sprite-phase
                                        // flag is set, every step loads one pending sprite
                                        // instead.
                                        if (((boolean[]) objectArray[0])[2]) {
                                            Sprite.loadNext();
                                        } else if (((int[]) objectArray[10])[8] < ((int[]) objectArray[10])[9]) {
                                            int step = ((int[]) objectArray[10])[8];
                                            byte group = ((byte[]) objectArray[8])[((int[]) objectArray[10])[1]];
                                            Object[] context = (Object[]) objectArray[16];

                                            switch (group) {
                                                case 0:
                                                    // The extra step of group 0, whose index equals the
                                                    // asset count, does nothing.
                                                    if (step < Assets.count(1)) {
                                                        Assets.load(1, step, 0);
                                                    }
                                                    break;
                                                case 2: {
                                                    // Mode register 5 holds the selected mode and
                                                    // register 7 its variant; for variant 1, 1000 is
                                                    // added back, so a mode that Game reported as 1003
                                                    // loads asset id 1003 again.
                                                    Object[] mode = (Object[]) context[15];
                                                    Assets.load(2, step,
                                                            ((int[]) mode[1])[7] == 0
                                                            ? ((int[]) mode[1])[5] : ((int[]) mode[1])[5] + 1000);
                                                    break;
                                                }
                                                case 5:
                                                    // Group 5 uses steps 0 and 1 for the two images
                                                    // painted by entries 16 and 17, then shifts later
                                                    // steps down by two for its own asset set.
                                                    if (step == 0) {
                                                        context[12] = Sprite.loadImage(3801116, 0, 65536);
                                                        break;
                                                    }
                                                    if (step == 1) {
                                                        if ((Image) context[13] == null) {
                                                            context[13] = Platform.getImage(131072);
                                                        }
                                                        break;
                                                    }
                                                    Assets.load(0, step - 2, 0);
                                                    break;
                                                case 6:
                                                    Assets.load(3, step, 0);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if (((int[]) objectArray[10])[8] < ((int[]) objectArray[10])[10] + ((int[]) objectArray[10])[9]) {
                                            // Index of this extra step within the entry; it is 0
                                            // or 1 for entry 29, which passes it to Game.loadStep.
                                            int step = ((int[]) objectArray[10])[8] - ((int[]) objectArray[10])[9];
                                            Object[] context = (Object[]) objectArray[16];

                                            switch (((int[]) objectArray[10])[1]) {
                                                case 28:
                                                case 18:
                                                    // Score entries reset to their first view and
                                                    // rebuild the score widgets.
                                                    selectScoreView((Object[]) context[11], 0);
                                                    buildMenu((Object[]) context[11]);
                                                    break;
                                                case 19: {
                                                    // Shows the best score of the only level, inserted
                                                    // into text 43's format.
                                                    int best = highScores[0][0][0];
                                                    String[] args = {new StringBuffer().append("").append(best).toString()};
                                                    TextViewer.open(Platform.format(Platform.getText(43), args));
                                                    break;
                                                }
                                                case 20: {
                                                    ((boolean[]) context[1])[2] = true;

                                                    // Entry 20 sets context flag 2 and saves the
                                                    // settings before it reads the link layout.
                                                    saveSettings(context);

                                                    // Layout record: a link count byte followed by four
                                                    // ints per link, stored as layoutData[row][link].
                                                    byte[] layout = Platform.loadBytes(983042);
                                                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(layout);
                                                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

                                                    try {
                                                        byte linkCount = dataInputStream.readByte();

                                                        LinkMenu.layoutData = new int[4][linkCount];

                                                        for (int col = 0; col < linkCount; col++) {
                                                            for (int row = 0; row < 4; row++) {
                                                                LinkMenu.layoutData[row][col] = dataInputStream.readInt();
                                                            }
                                                        }

                                                        dataInputStream.close();
                                                        byteArrayInputStream.close();
                                                    } catch (IOException ex) {
                                                    }

                                                    Platform.registerImage(34, 262148, null, 0);

                                                    String[] labels = LinkMenu.getLabels();
                                                    LinkMenu.build(LinkMenu.layoutData[1], LinkMenu.layoutData[3], LinkMenu.layoutData[0], LinkMenu.layoutData[2], labels, 34, 5);
                                                    break;
                                                }
                                                case 21:
                                                    ((Extras) context[14]).start();
                                                    break;
                                                case 23:
                                                    ((Extras) context[14]).check(4);
                                                    ((Extras) context[14]).start();
                                                    break;
                                                case 24:
                                                    // Unless command 9 set context flag 7 on the way in,
                                                    // a fresh mode object replaces the old one:
                                                    // ClassicMode for variant 0, Animation otherwise.
                                                    if (!((boolean[]) context[1])[7]) {
                                                        Object[] mode = (Object[]) context[15];
                                                        screenWidth = Platform.getWidth();
                                                        screenHeight = Platform.getHeight();

                                                        if (((int[]) mode[1])[7] == 0) {
                                                            mode[2] = new ClassicMode(mode);
                                                            break;
                                                        }

                                                        mode[2] = new Animation(mode);
                                                    }
                                                    break;
                                                case 25:
                                                    buildMenu((Object[]) context[11]);
                                                    break;
                                                case 29:
                                                    ((Game) context[10]).loadStep(step);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // Steps past the extra steps index the build list;
                                            // with 5 asset steps and 1 extra step, step 7 builds
                                            // the second listed screen.
                                            int offset = ((int[]) objectArray[10])[8] - ((int[]) objectArray[10])[9] - ((int[]) objectArray[10])[10];
                                            short screen = ((short[]) objectArray[6])[offset];
                                            Object[] context = (Object[]) objectArray[16];

                                            boolean build;

                                            // language screens are skipped when a language is already set or only one exists
                                            if (screen == 8 || screen == 9) {
                                                if (screen == 8 && ((int[]) context[2])[2] != -1) {
                                                    build = false;
                                                } else if (Platform.getLanguages().length == 1) {
                                                    build = false;
                                                } else {
                                                    build = true;
                                                }
                                            } else {
                                                build = true;
                                            }

                                            // Screen record: item count, layout type, columns,
                                            // style, a four-byte title text id, one image record,
                                            // title alignment, then the left and right softkey
                                            // label and target bytes, then the items.
                                            if (build) {
                                                byte[] data = (byte[]) objectArray[7];
                                                int pos = ((short[]) objectArray[2])[screen];
                                                byte itemCount = data[pos++];
                                                Vector shortcuts = new Vector();
                                                Image[][] imageOut = new Image[1][];
                                                Sprite[] spriteOut = new Sprite[1];
                                                byte layoutType = data[pos++];
                                                byte columns = data[pos++];
                                                Widget widget = new Widget();
                                                // Phase 0 of configureScreen does nothing; phase 1,
                                                // after the items, sets fonts and records the
                                                // language widgets.
                                                configureScreen(context, screen, widget, 0);
                                                // Language screens ignore the record's item count
                                                // and get one item per available language.
                                                setupScreen(context, screen, widget, layoutType, itemCount, columns);
                                                byte style = data[pos++];
                                                widget.setStyle(style);
                                                int titleId = (data[pos++] & 0xff) << 24 | (data[pos++] & 0xff) << 16
                                                        | (data[pos++] & 0xff) << 8 | data[pos++] & 0xff;
                                                String title = getItemText(context, screen, titleId, -1);
                                                // readImages returns the offset just after its
                                                // records, which take five bytes each.
                                                int next = readImages(data, pos, 1, imageOut, spriteOut);
                                                Image titleImage = imageOut[0] == null ? null : imageOut[0][0];
                                                Sprite titleSprite = spriteOut[0];
                                                byte titleAlign = data[next++];
                                                // A title is set only when there is text, a sprite
                                                // or an image; a sprite title is used without text,
                                                // and an image title replaces the text.
                                                if (title != null && title.length() != 0 || titleSprite != null || titleImage != null) {
                                                    if (titleSprite != null) {
                                                        widget.setTitleSprite(titleSprite == null ? title : null, titleSprite, titleAlign);
                                                    } else {
                                                        widget.setTitleImage(titleImage == null ? title : null, titleImage, titleAlign);
                                                    }
                                                }
                                                // A softkey target other than 255 is kept as a
                                                // key/target pair, so pressing that key jumps
                                                // straight to the target.
                                                byte leftKey = data[next++];
                                                int leftTarget;
                                                if ((leftTarget = data[next++] & 0xff) != 255) {
                                                    shortcuts.addElement(new Integer(leftKey));
                                                    shortcuts.addElement(new Integer(leftTarget));
                                                }
                                                setSoftkey(widget, leftKey, 0);
                                                byte rightKey = data[next++];
                                                int rightTarget;
                                                if ((rightTarget = data[next++] & 0xff) != 255) {
                                                    shortcuts.addElement(new Integer(rightKey));
                                                    shortcuts.addElement(new Integer(rightTarget));
                                                }
                                                setSoftkey(widget, rightKey, 1);
                                                // Item records by type: 0 plain item (text, three
                                                // images, target); 1 choice item (text, four images,
                                                // choice texts and their images, target); 2 range
                                                // item (text, four images, min, max, target); 3 read
                                                // and dropped; 4 plain item with no target. A target
                                                // byte of 255 means none.
                                                for (int item = 0; item < itemCount; item++) {
                                                    byte itemType;
                                                    switch (itemType = data[next++]) {
                                                        case 0: {
                                                            int textId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            String text = getItemText(context, screen, textId, item);
                                                            next = readImages(data, next, 3, imageOut, spriteOut);
                                                            Image[] itemImages = imageOut[0];
                                                            Sprite itemSprite = spriteOut[0];
                                                            int target;
                                                            if ((target = data[next++] & 0xff) == 255) {
                                                                target = -1;
                                                            }
                                                            addItem(context, screen, widget, item, itemType, text, itemSprite, itemImages, target);
                                                            break;
                                                        }
                                                        case 1: {
                                                            int textId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            String text = getItemText(context, screen, textId, item);
                                                            int after = readImages(data, next, 4, imageOut, spriteOut);
                                                            Image[] itemImages = imageOut[0];
                                                            Sprite itemSprite = spriteOut[0];
                                                            byte choiceCount;
                                                            String[] choices = new String[choiceCount = data[after++]];
                                                            for (int choice = 0; choice < choiceCount; choice++) {
                                                                int choiceId = (data[after++] & 0xff) << 24
                                                                        | (data[after++] & 0xff) << 16
                                                                        | (data[after++] & 0xff) << 8 | data[after++] & 0xff;
                                                                choices[choice] = getItemText(context, screen, choiceId, item);
                                                            }
                                                            next = readImages(data, after, choiceCount, imageOut, spriteOut);
                                                            Image[] choiceImages = imageOut[0];
                                                            Sprite choiceSprite = spriteOut[0];
                                                            int target;
                                                            if ((target = data[next++] & 0xff) == 255) {
                                                                target = -1;
                                                            }
                                                            // A hidden item is still parsed so the offset stays
                                                            // in step, but nothing is added to the widget.
                                                            if (isVisible(context, screen, item)) {
                                                                // With a sprite, the images are dropped and the
                                                                // choice count is widened to the number of
                                                                // animations in the choice sprite.
                                                                if (itemSprite == null && choiceSprite == null) {
                                                                    widget.setChoiceItem(item, text, itemImages, choices, choiceImages, target);
                                                                    break;
                                                                }
                                                                widget.setChoiceItem(item, text, null, choices, null, target);
                                                                widget.choiceCounts[item] = Math.max(widget.choiceCounts[item],
                                                                        choiceSprite != null ? choiceSprite.animations.length : 0);
                                                                widget.itemSprites[item] = itemSprite;
                                                                widget.choiceSprites[item] = choiceSprite;
                                                            }
                                                            break;
                                                        }
                                                        case 2: {
                                                            int textId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            String text = getItemText(context, screen, textId, item);
                                                            next = readImages(data, next, 4, imageOut, spriteOut);
                                                            Image[] itemImages = imageOut[0];
                                                            Sprite itemSprite = spriteOut[0];
                                                            int rangeMin = data[next++] & 0xff;
                                                            int rangeMax = data[next++] & 0xff;
                                                            int target;
                                                            if ((target = data[next++] & 0xff) == 255) {
                                                                target = -1;
                                                            }
                                                            if (isVisible(context, screen, item)) {
                                                                if (itemSprite != null) {
                                                                    widget.setRangeItem(item, text, null, rangeMin, rangeMax, target);
                                                                    widget.itemSprites[item] = itemSprite;
                                                                    break;
                                                                }
                                                                widget.setRangeItem(item, text, itemImages, rangeMin, rangeMax, target);
                                                            }
                                                            break;
                                                        }
                                                        case 3: {
                                                            // unsupported item type: read and skip its data
                                                            next++;
                                                            int textId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            getItemText(context, screen, textId, item);
                                                            int labelId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            getItemText(context, screen, labelId, item);
                                                            next = readImages(data, next, 3, imageOut, spriteOut);
                                                            next++;
                                                            next++;
                                                            break;
                                                        }
                                                        case 4: {
                                                            int textId = (data[next++] & 0xff) << 24
                                                                    | (data[next++] & 0xff) << 16
                                                                    | (data[next++] & 0xff) << 8 | data[next++] & 0xff;
                                                            String text = getItemText(context, screen, textId, item);
                                                            next = readImages(data, next, 1, imageOut, spriteOut);
                                                            Image[] itemImages = imageOut[0];
                                                            Sprite itemSprite = spriteOut[0];
                                                            // Type 4 is added as item type 1 with no target.
                                                            addItem(context, screen, widget, item, 1, text, itemSprite, itemImages, -1);
                                                            break;
                                                        }
                                                        default:
                                                            break;
                                                    }
                                                }
                                                configureScreen(context, screen, widget, 1);
                                                int width = Platform.getWidth();
                                                int height = Platform.getHeight();
                                                int left = 0;
                                                int top = 0;
                                                // Popup styles 4 and 5 are fitted and centred above
                                                // the softkey bar; on 176x208 with a 20-pixel bar, a
                                                // 140x100 popup is placed at (18, 44).
                                                if (isPopup(widget)) {
                                                    int availWidth = Platform.getWidth();
                                                    int availHeight = Platform.getHeight() - Platform.getSoftkeyHeight();
                                                    width = widget.fitWidth(availWidth);
                                                    height = widget.fitHeight(width, availHeight);
                                                    left = availWidth - width >> 1;
                                                    top = availHeight - height >> 1;
                                                }
                                                widget.setBounds(left, top, width, height);
                                                widget.select(0);
                                                ((Widget[]) objectArray[15])[screen] = widget;
                                                // Stored as a flat array of key, target pairs, which
                                                // the input code below reads two at a time.
                                                if (shortcuts.size() > 0) {
                                                    short[] shortcutTable = new short[shortcuts.size()];
                                                    for (int idx = 0; idx < shortcuts.size(); idx++) {
                                                        shortcutTable[idx] = (short) ((Integer) shortcuts.elementAt(idx)).intValue();
                                                    }
                                                    ((short[][]) objectArray[12])[screen] = shortcutTable;
                                                }
                                            }
                                        }
                                        ((int[]) objectArray[10])[8] = ((int[]) objectArray[10])[8] + 1;
                                        // At least one step runs on each tick, even when that
                                        // single step takes longer than the budget.
                                        spent = (int) (System.currentTimeMillis() - stepStart);
                                    } while (((int[]) objectArray[10])[8] < ((int[]) objectArray[10])[7] && spent < 50);
                                }
                                // Leaves the labelled block so the rest of this tick does nothing;
                                // the next tick resumes the load.
                                break update;
                            }
                            // When the planned steps finish, the sprites they queued are loaded in
                            // a second phase; its total is the pending sprite count at that
                            // moment, and the step counter restarts.
                            if (!((boolean[]) objectArray[0])[2]) {
                                ((int[]) objectArray[10])[7] = Sprite.pendingCount();

                                if (((int[]) objectArray[10])[7] > 0) {
                                    ((int[]) objectArray[10])[8] = 0;
                                    ((boolean[]) objectArray[0])[2] = true;

                                    break update;
                                }
                            }
                            // The load has finished: input is accepted again and the timer is
                            // reset before the entry is activated below.
                            setPaused((Object[]) objectArray[16], false);
                            inProgress = false;

                            markTime();
                        }

                        // Activation: the pending entry becomes current. If it already appears in
                        // the history, the stack is cut back to just below it, so returning to an
                        // ancestor never leaves duplicates.
                        int previous = ((int[]) objectArray[10])[0];
                        int current = ((int[]) objectArray[10])[1];
                        ((int[]) objectArray[10])[0] = current;
                        ((int[]) objectArray[10])[1] = -1;
                        int depth = ((int[]) objectArray[10])[6];
                        while (--depth >= 0) {
                            if (((short[]) objectArray[5])[depth] == ((int[]) objectArray[10])[0]) {
                                ((int[]) objectArray[10])[6] = depth;
                                break;
                            }
                        }
                        // A screen shows its widget, selecting item 0 after a forward move or the
                        // remembered item after going back.
                        int screen = ((int[]) objectArray[10])[0];
                        if (screen < ((int[]) objectArray[10])[2]) {
                            objectArray[11] = ((Widget[]) objectArray[15])[screen];
                            if (((boolean[]) objectArray[0])[0]) {
                                ((Widget) objectArray[11]).select(0);
                            } else {
                                ((Widget) objectArray[11]).select(((byte[]) objectArray[9])[((int[]) objectArray[10])[0]] & 0xff);
                            }
                            // Phase 2 writes the volume into the option values before the widget
                            // is shown; phase 3 does nothing.
                            configureScreen((Object[]) objectArray[16], screen, (Widget) objectArray[11], 2);
                            ((Widget) objectArray[11]).show();
                            configureScreen((Object[]) objectArray[16], screen, (Widget) objectArray[11], 3);
                            ((boolean[]) objectArray[0])[1] = keepsHistory(screen);
                        } else if (screen < ((int[]) objectArray[10])[2] + ((int[]) objectArray[10])[4]) {
                            // A link entry sets the current link list, which command -2 uses.
                            if (((short[][]) objectArray[13])[screen - ((int[]) objectArray[10])[3]] == null) {
                                loadLinks(objectArray, screen);
                            }
                            objectArray[3] = ((short[][]) objectArray[13])[screen - ((int[]) objectArray[10])[3]];
                            ((boolean[]) objectArray[0])[1] = keepsHistory(screen);
                        } else {
                            // A branch entry never goes into history and is resolved by the
                            // condition check further down.
                            if (((short[][]) objectArray[14])[screen - ((int[]) objectArray[10])[5]] == null) {
                                loadBranch(objectArray, screen);
                            }
                            objectArray[4] = ((short[][]) objectArray[14])[screen - ((int[]) objectArray[10])[5]];
                            ((boolean[]) objectArray[0])[1] = false;
                        }
                        Object[] context = (Object[]) objectArray[16];
                        int shown = ((int[]) objectArray[10])[0];
                        Widget shownWidget = (Widget) objectArray[11];
                        // Returning to screen 0 from screen 4 or screen 20 saves the settings;
                        // screen 17 gets a 5000 ms timer instead of initLevel's 3000.
                        switch (shown) {
                            case 0:
                                if (previous != 4 && previous != 20) {
                                    break;
                                }
                                saveSettings(context);
                                break;
                            case 17:
                                ((int[]) context[2])[0] = 5000;
                                break;
                            default:
                                break;
                        }
                        // Context flag 1, set after a link opens, skips one music change.
                        if (((boolean[]) context[1])[1]) {
                            ((boolean[]) context[1])[1] = false;
                        } else {
                            // Music per entry, where -1 means silence; a track is restarted only
                            // when it differs from the one recorded in context register 1.
                            int music = -1;

                            switch (shown) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                case 13:
                                case 14:
                                case 17:
                                case 18:
                                    music = 655360;
                                    break;
                                case 4:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 16:
                                    music = -1;
                                    break;
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                    music = -1;
                                    break;
                                // Entry 24 picks its track from the mode object: one track for
                                // ClassicMode, another for the Animation variant, and silence when
                                // no actor exists.
                                case 24: {
                                    Object[] mode = (Object[]) context[15];

                                    if ((Actor2) mode[2] == null ? false : (Actor2) mode[2] instanceof ClassicMode) {
                                        music = 851968;
                                        break;
                                    }

                                    if (isTimedMode((Object[]) context[15])) {
                                        music = 917504;
                                    }
                                    break;
                                }
                                case 29:
                                    music = 786432;
                                    break;
                                case 30:
                                    music = 720896;
                                    break;
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                case 36:
                                    music = -1;
                                    break;
                                default:
                                    music = -1;
                                    break;
                            }

                            if (music == -1) {
                                Platform.stopMusic();
                            } else if (music != ((int[]) context[2])[1]) {
                                Platform.playMusic(music, -1);
                            }

                            ((int[]) context[2])[1] = music;
                        }

                        // Context slot 3 is where the volume commands find the option values.
                        context[3] = shownWidget;

                        // A branch takes its first or second command according to the entry's
                        // condition; the pending move this produces is taken on the loop's next
                        // pass.
                        if ((short[]) objectArray[4] != null) {
                            boolean condition;

                            switch (((int[]) objectArray[10])[0]) {
                                // Entry 31 tests for an unset language, entries 32, 35 and 36 ask
                                // Extras, entry 33 always takes the first command, entry 34 uses
                                // selectScoreView, and every other entry takes the second.
                                case 31:
                                    condition = ((int[]) context[2])[2] == -1;
                                    break;
                                case 32:
                                    condition = ((Extras) context[14]).check(2);
                                    break;
                                case 33:
                                    condition = true;
                                    break;
                                case 34:
                                    condition = selectScoreView((Object[]) context[11], 2);
                                    break;
                                case 35:
                                    condition = ((Extras) context[14]).check(3);
                                    break;
                                case 36:
                                    condition = ((Extras) context[14]).check(5);
                                    break;
                                case 37:
                                    condition = false;
                                    break;
                                case 38:
                                    condition = false;
                                    break;
                                case 39:
                                    condition = false;
                                    break;
                                case 40:
                                case 41:
                                case 42:
                                    condition = false;
                                    break;
                                default:
                                    condition = false;
                                    break;
                            }

                            if (condition) {
                                handleCommand(objectArray, ((short[]) objectArray[4])[0]);
                                continue;
                            }
                            handleCommand(objectArray, ((short[]) objectArray[4])[1]);
                        }
                    }
                    // Resets the timer after a move so time spent building screens is not counted.
                    markTime();
                } else {
                    // No move is pending: updateGame's result is handled as a command first, and
                    // then the shown widget gets the frame.
                    handleCommand(objectArray, updateGame((Object[]) objectArray[16], ((int[]) objectArray[10])[0], elapsed));
                    if ((Widget) objectArray[11] != null) {
                        // The widget's selected index is saved every frame, so going back restores
                        // it.
                        int[] result = ((Widget) objectArray[11]).update(elapsed);
                        ((byte[]) objectArray[9])[((int[]) objectArray[10])[0]] = (byte) ((Widget) objectArray[11]).selectedIndex;
                        // result[0] of 1 is a chosen item, and result[1] is then a command. A
                        // result[0] of 0 is a key, matched against the screen's shortcut pairs;
                        // when none matches, game action 2 acts as back.
                        if (result != null) {
                            if (result[0] == 1) {
                                handleCommand(objectArray, result[1]);
                            } else if (result[0] == 0) {
                                boolean handled = false;
                                short[] shortcutTable;
                                if ((shortcutTable = ((short[][]) objectArray[12])[((int[]) objectArray[10])[0]]) != null) {
                                    int idx = 0;
                                    // Every matching pair is handled, not just the first one.
                                    while (idx < shortcutTable.length) {
                                        short key = shortcutTable[idx++];
                                        short target = shortcutTable[idx++];
                                        if (key == result[1]) {
                                            handleCommand(objectArray, target);
                                            handled = true;
                                        }
                                    }
                                }
                                if (!handled && Platform.getGameAction(result[1]) == 2) {
                                    handleCommand(objectArray, -3);
                                }
                            }
                        }
                    }
                }
            }

            // Percent done = steps done * 100 / total; 12 of 40 gives 30, which paint draws as 50
            // + 15 = 65 percent.
            if (progressPercent != -1) {
                Object[] current = this.activeState;
                progressPercent = inProgress ? ((int[]) current[10])[8] * 100 / ((int[]) current[10])[7] : -1;
            }
        }
    }

    /**
     * Registers the images listed in one resource: a count byte, then ten-byte records of slot,
     * four-byte resource id, four-byte image id and flags. An image id of -1 registers no image;
     * otherwise Sprite.loadImage is tried first, and Platform.getImage is used when it returns
     * null.
     */
    private void loadImages() {
        if (imagesLoaded) {
            return;
        }
        byte[] bs;
        int count = (bs = Platform.loadBytes(4456448))[0];
        int pos = 1;
        for (; count > 0; count--) {
            byte slot = bs[pos++];
            int resourceId = (bs[pos++] & 0xff) << 24 | (bs[pos++] & 0xff) << 16 | (bs[pos++] & 0xff) << 8 | bs[pos++] & 0xff;
            int imageId = (bs[pos++] & 0xff) << 24 | (bs[pos++] & 0xff) << 16 | (bs[pos++] & 0xff) << 8 | bs[pos++] & 0xff;
            byte flags = bs[pos++];
            Image image = null;
            if (imageId != -1 && (image = Sprite.loadImage(imageId, 0, 65536)) == null) {
                image = Platform.getImage(imageId);
            }
            Platform.registerImage(slot, resourceId, image, flags);
        }
        imagesLoaded = true;
    }

    /**
     * Draws, in order of priority: the startup bar (0-50 percent), the bar for the first load
     * (50-100), the group's loading screen during later loads, and otherwise the current entry's
     * content and widget.
     */
    public final void paint(Graphics graphics) {
        if (started) {
            drawLoadingBar(graphics, stepIndex * 50 / stepCount);
            return;
        }
        if (this.activeState != null) {
            if (progressPercent != -1) {
                drawLoadingBar(graphics, 50 + progressPercent / 2);
                return;
            }
            Object[] objectArray = this.activeState;
            if (inProgress) {
                if (((boolean[]) objectArray[0])[2]) {
                    // During the sprite phase the loading bar is drawn full.
                    drawResult((Object[]) objectArray[16], graphics, 100 + 0 / ((int[]) objectArray[10])[7], ((byte[]) objectArray[8])[((int[]) objectArray[10])[1]]);
                    return;
                }
                int percent = ((int[]) objectArray[10])[8] * 100 / ((int[]) objectArray[10])[7];
                // Entries 37-39 keep the bar at 0 percent.
                if (((int[]) objectArray[10])[1] == 38 || ((int[]) objectArray[10])[1] == 39 || ((int[]) objectArray[10])[1] == 37) {
                    percent = 0;
                }
                drawResult((Object[]) objectArray[16], graphics, percent, ((byte[]) objectArray[8])[((int[]) objectArray[10])[1]]);
                return;
            }
            Object[] context = (Object[]) objectArray[16];
            // Per-entry content; when a widget is current, the screen is filled again afterwards
            // and the widget is drawn on top.
            switch (((int[]) objectArray[10])[0]) {
                case 16:
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                    graphics.drawImage((Image) context[12], Platform.getWidth() >> 1, Platform.getHeight() >> 1, 3);
                    break;
                case 17:
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                    graphics.drawImage((Image) context[13], Platform.getWidth() >> 1, Platform.getHeight() >> 1, 3);
                    break;
                case 18:
                case 28:
                case 25: {
                    Object[] scores = (Object[]) context[11];
                    if ((Widget) scores[2] != null) {
                        ((Widget) scores[2]).paintAt(graphics, 0, 0);
                    }
                    break;
                }
                case 19:
                    TextViewer.paint(graphics);
                    break;
                case 20:
                    // LinkMenu.shownIndex -1 shows the failure page and -2 the no-link page;
                    // otherwise the current page is drawn, shifted right to leave room for the
                    // arrows when there are several pages.
                    if (LinkMenu.shownIndex < 0) {
                        if (LinkMenu.shownIndex == -1) {
                            LinkMenu.failPage.paintAt(graphics, 0, 0);
                        }
                        if (LinkMenu.shownIndex == -2) {
                            LinkMenu.noLinkPage.paintAt(graphics, 0, 0);
                        }
                        break;
                    }
                    if (LinkMenu.current != null) {
                        int left = 0;
                        if (LinkMenu.pageCount > 1) {
                            left = LinkMenu.rightArrow.getWidth() + 5;
                        }
                        LinkMenu.current.paintAt(graphics, left, 0);
                        if (LinkMenu.shownIndex > -1 && LinkMenu.pageCount > 1) {
                            // The arrows move by 0-4 pixels, one step every 120 ms; 500 ms elapsed
                            // gives 4. Anchor 6 means left with vertical centre and 10 means right
                            // with vertical centre in MIDP.
                            int bounce = LinkMenu.elapsed / 120 % 5;
                            graphics.drawImage(LinkMenu.leftArrow, 5 - bounce, Platform.getHeight() / 2, 6);
                            graphics.drawImage(LinkMenu.rightArrow, Platform.getWidth() - 5 + bounce, Platform.getHeight() / 2, 10);
                        }
                    }
                    break;
                case 21:
                case 22:
                case 23:
                case 26:
                case 27: {
                    Extras extras = (Extras) context[14];
                    if (extras.enabled && !extras.busy && extras.view != null) {
                        extras.view.paintAt(graphics, 0, 0);
                    }
                    break;
                }
                case 24: {
                    Object[] mode = (Object[]) context[15];
                    if ((Actor2) mode[2] != null) {
                        ((Actor2) mode[2]).paint(graphics);
                    }
                    break;
                }
                case 29:
                    ((Game) context[10]).paint(graphics);
                    break;
                default:
                    break;
            }
            if ((Widget) objectArray[11] != null && ((int[]) objectArray[10])[0] != -1) {
                int screen = ((int[]) objectArray[10])[0];
                Widget widget = (Widget) objectArray[11];
                if (isPopup(widget)) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                }
                widget.paint(graphics);
                // Screen 0 also draws the cheat notice while its widget exists.
                if (screen == 0 && (Widget) context[4] != null) {
                    ((Widget) context[4]).paint(graphics);
                }
            }
        }
    }

    /**
     * Ignores keys during loads, during startup and while register 12 is not negative. Otherwise
     * the current widget sees the key first, and then the entry's own handler does.
     */
    public final void keyPressed(int keyCode, int type) {
        if (inProgress) {
            return;
        }
        if (started) {
            return;
        }
        if (this.activeState != null) {
            Object[] objectArray = this.activeState;
            if (!inProgress && ((int[]) objectArray[10])[12] < 0) {
                if ((Widget) objectArray[11] != null) {
                    ((Widget) objectArray[11]).keyPressed(keyCode, type);
                }
                if ((Object[]) objectArray[16] != null) {
                    Object[] context = (Object[]) objectArray[16];
                    int screen = ((int[]) objectArray[10])[0];
                    int key = Platform.toKeyChar(keyCode);
                    // Confirm is one particular key character on a key press (type 0), or game
                    // action 0 on type 3.
                    boolean confirm = type == 0 && key == 53 || type == 3 && Platform.getGameAction(keyCode) == 0;
                    switch (screen) {
                        case 0:
                            // Only when setting 16 exists. Each press is stored at count % 5 and
                            // checked starting from the slot after it, so the oldest stored key
                            // meets cheatCodes[0]; on the eighth press (count 7) slots 3, 4, 0, 1
                            // and 2 are checked.
                            if (type == 0 && Platform.getSetting(16) != null) {
                                // ring buffer of the last keys, compared against the cheat sequence
                                if ((int[]) context[0] == null) {
                                    context[0] = new int[cheatCodes.length];
                                }
                                ((int[]) context[0])[((int[]) context[2])[3] % cheatCodes.length] = key;
                                boolean mismatch = false;
                                for (int idx = 0; idx < cheatCodes.length && !mismatch; idx++) {
                                    if (((int[]) context[0])[(((int[]) context[2])[3] + idx + 1) % cheatCodes.length] != cheatCodes[idx]) {
                                        mismatch = true;
                                    }
                                }
                                if (!mismatch) {
                                    cheatActivated = true;
                                    // The notice box is three quarters of the screen, less the
                                    // softkey bar in height, and centred; updateGame disposes it
                                    // after 2000 ms.
                                    int boxWidth = Platform.getWidth() - (Platform.getWidth() >> 2);
                                    int boxHeight = Platform.getHeight() - (Platform.getHeight() >> 2) - Platform.getSoftkeyHeight();
                                    int boxX = Platform.getWidth() - boxWidth >> 1;
                                    int boxY = Platform.getHeight() - boxHeight >> 1;
                                    ((int[]) context[2])[4] = 2000;
                                    context[4] = new Widget();
                                    ((Widget) context[4]).setup(1, 1, 3);
                                    ((Widget) context[4]).setItem(0, 1, Platform.getText(17), (Image[]) null, -1);
                                    ((Widget) context[4]).softkeyLabels[0] = 1;
                                    ((Widget) context[4]).setStyle(4);
                                    ((Widget) context[4]).setBounds(boxX, boxY, boxWidth, boxHeight);
                                }
                                ((int[]) context[2])[3] = ((int[]) context[2])[3] + 1;
                            }
                            break;
                        case 8:
                            // Two key characters on the language list show the highlighted
                            // language's name without choosing it.
                            if (type == 0 && (key == 50 || key == 56)) {
                                int selected = ((Widget) context[5]).selectedIndex;
                                Platform.showLanguageName(Platform.getLanguages()[selected][1]);
                                return;
                            }
                            break;
                        case 16:
                        case 17:
                            // Zeroing the timer lets updateGame end the splash on its next frame
                            // that has elapsed time.
                            if (confirm) {
                                ((int[]) context[2])[0] = 0;
                                return;
                            }
                            break;
                        case 18:
                        case 28:
                        case 25: {
                            Object[] scores = (Object[]) context[11];
                            if ((Widget) scores[2] != null) {
                                ((Widget) scores[2]).keyPressed(keyCode, type);
                            }
                            return;
                        }
                        case 19:
                            TextViewer.keyPressed(keyCode, type);
                            return;
                        case 20:
                            if (LinkMenu.current != null) {
                                if (LinkMenu.pages != null) {
                                    int pressed = 0;
                                    if (type == 0) {
                                        pressed = Platform.toKeyChar(keyCode);
                                    }
                                    // On link pages, two key characters move the target page
                                    // backward and forward with wrap-around, so back from page 0
                                    // of 3 goes to page 2; updateGame then switches to it.
                                    if (LinkMenu.shownIndex >= 0) {
                                        if (pressed == 52) {
                                            if (--LinkMenu.targetIndex < 0) {
                                                LinkMenu.targetIndex = LinkMenu.pages.length - 1;
                                            }
                                        } else if (pressed == 54 && ++LinkMenu.targetIndex > LinkMenu.pages.length - 1) {
                                            LinkMenu.targetIndex = 0;
                                        }
                                    }
                                }
                                LinkMenu.current.keyPressed(keyCode, type);
                            }
                            return;
                        case 21:
                        case 22:
                        case 23:
                        case 26:
                        case 27: {
                            Extras extras;
                            if ((extras = (Extras) context[14]).enabled && !extras.busy) {
                                if (extras.view != null) {
                                    extras.view.keyPressed(keyCode, type);
                                }
                                return;
                            }
                            return;
                        }
                        case 24: {
                            Object[] mode = (Object[]) context[15];
                            // Key type 2 is ignored; type 3 also records the key code as the
                            // mode's pending key, which updateFlow handles next.
                            if (type != 2) {
                                if ((Actor2) mode[2] != null && ((Actor2) mode[2]).handleKey(keyCode, type)) {
                                    ((Actor2) mode[2]).updateSoftKeys();
                                }
                                if (type == 3) {
                                    ((int[]) mode[1])[0] = keyCode;
                                }
                            }
                            return;
                        }
                        case 29:
                            ((Game) context[10]).keyPressed(keyCode, type);
                            return;
                        case 30:
                            return;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Action 1 sets context flag 0, which makes updateGame return command 5 while entry 24 is
     * shown, and clears the recorded music so it restarts. Action 5 sets flag 6, which makes the
     * next updateGame return command 0. The timer is reset in every case.
     */
    public final void handleAction(int action) {
        if (started) {
            return;
        }
        if (activeState != null) {
            if (action == 1) {
                Object[] context;
                ((boolean[]) (context = (Object[]) activeState[16])[1])[0] = true;
                ((int[]) context[2])[1] = -1;
            } else if (action == 5) {
                ((boolean[]) ((Object[]) activeState[16])[1])[6] = true;
            }
        }
        markTime();
    }

    /**
     * One level, named by text 50; initHighScores and buildMenu size their tables from this.
     */
    public final String[][] getLevelNames() {
        return new String[][]{{Platform.getText(50)}};
    }

    public final String formatNumber(int i) {
        return new StringBuffer().append("").append(i).toString();
    }

    /**
     * Switches language. Once navigation runs, every screen widget is disposed; unless entry 24 is
     * current, the current entry is queued again as pending with no current entry, so the next
     * tick rebuilds its whole group. The images are then registered again for the new language.
     */
    private void restartLevel(int language) {
        if (finished) {
            Object[] objectArray = this.state;
            int idx = ((int[]) objectArray[10])[2];
            while (--idx >= 0) {
                releaseItem(objectArray, idx);
            }
            if (((int[]) objectArray[10])[0] != 24) {
                if (((int[]) objectArray[10])[1] == -1) {
                    ((int[]) objectArray[10])[1] = ((int[]) objectArray[10])[0];
                }
                ((int[]) objectArray[10])[0] = -1;
                inProgress = false;
            }
        }
        Platform.setLanguage(language);
        this.imagesLoaded = false;
        this.loadImages();
    }

    /**
     * The bar is half the screen width and 8/208 of its height, at least 5, and centred; on
     * 176x208 it is 88x8 at (44, 100), and 50 percent fills 42 pixels.
     */
    private static void drawLoadingBar(Graphics graphics, int percent) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
        int barWidth = Platform.getWidth() * 88 / 176;
        int barHeight;
        if ((barHeight = (Platform.getHeight() << 3) / 208) < 5) {
            barHeight = 5;
        }
        int barX = Platform.getWidth() - barWidth >> 1;
        int barY = Platform.getHeight() - barHeight >> 1;
        int fill = (barWidth - 4) * percent / 100;
        graphics.setColor(0);
        graphics.drawRect(barX, barY, barWidth - 1, barHeight - 1);
        graphics.fillRect(barX + 2, barY + 2, fill, barHeight - 4);
    }

    /**
     * Builds the context array and restores saved state. Slot 1 holds flags; slot 2 holds
     * registers (splash timer, music id, language, cheat key count, popup timer); slot 7 this
     * screen, slot 8 the default font, slot 10 the Game, slot 11 the score state, slot 14 Extras
     * and slot 15 the mode array.
     */
    private static void initLevel(Object[] levelScript, DCSweet midlet, Object[] largeFont, Object[] smallFont, Object[] mediumFont) {
        levelScript[1] = new boolean[8];
        levelScript[2] = new int[5];
        ((int[]) levelScript[2])[0] = 3000;
        ((int[]) levelScript[2])[1] = -1;
        ((int[]) levelScript[2])[2] = -1;
        ((boolean[]) levelScript[1])[2] = false;
        ((boolean[]) levelScript[1])[5] = false;
        levelScript[7] = midlet;
        // Mode array: [0] start flag, [1] registers (pending key, current and requested mode,
        // level, bonus, selected mode, option, variant), [2] the running Actor2.
        Object[] mode = new Object[3];
        mode[0] = new boolean[1];
        mode[1] = new int[8];
        ((int[]) mode[1])[0] = -1;
        walkQueue = new Vector(10);
        levelScript[15] = mode;
        try {
            Object[] defaultFont = new Object[10];
            Widget.initFont(defaultFont, null, null, Font.getFont(32, 0, 8), 0, -1);
            levelScript[8] = defaultFont;
        } catch (IOException ex) {
        }
        fonts = largeFont;
        images = mediumFont;
        ((boolean[]) levelScript[1])[3] = Platform.getSetting(6) != null;
        ((boolean[]) levelScript[1])[4] = Platform.getSetting(5) != null;
        levelScript[11] = Platform.newScoreState();
        levelScript[14] = Platform.getExtras();
        ((boolean[]) levelScript[1])[5] = (((Extras) levelScript[14]).enabled ? 4 : 2) == 4;
        byte[] saved;
        // Only the first byte of the gamedata record is read, and it is discarded.
        if ((saved = Platform.loadRecord("gamedata")) != null) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(saved);
                new DataInputStream(byteArrayInputStream).read();
            } catch (IOException ex) {
            }
        }
        ((int[]) levelScript[2])[1] = -1;
        // Language: the platform's current one if setting 7 exists, 0 if only one is available,
        // otherwise left at -1 so screen 8 asks; a settings record overrides all of these.
        if (Platform.getSetting(7) != null) {
            ((int[]) levelScript[2])[2] = Platform.getLanguage();
        } else if (Platform.getLanguages().length == 1) {
            ((int[]) levelScript[2])[2] = 0;
        }
        byte[] settings;
        // Settings record: byte 0 language, byte 1 volume, byte 3 flag. restartLevel runs here
        // before startup has finished, so it only applies the language and the images.
        if ((settings = Platform.loadRecord("settings")) != null) {
            ((int[]) levelScript[2])[2] = settings[0];
            ((DCSweet) levelScript[7]).restartLevel(((int[]) levelScript[2])[2]);
            Platform.setVolume(settings[1]);
            ((boolean[]) levelScript[1])[2] = settings[3] == 1;
        }
        loadStrings(levelScript);
        // The Game object is created last, after the language and strings are in place.
        levelScript[10] = new Game();
        ((boolean[]) levelScript[1])[7] = false;
    }

    private static void loadStrings(Object[] state) {
        state[9] = Platform.getText(57);
        titleText = Platform.getText(196614);
    }

    /**
     * Per-frame update for the current entry. The return value goes to handleCommand: -1 does
     * nothing, -2 follows the first link, -3 goes back, and any other value is a command number.
     */
    private static int updateGame(Object[] context, int screen, int elapsed) {
        // Flags set by handleAction come first; flag 0 yields a command only while entry 24 is
        // shown, but it is cleared either way.
        if (((boolean[]) context[1])[6]) {
            ((boolean[]) context[1])[6] = false;
            return 0;
        }
        if (((boolean[]) context[1])[0]) {
            ((boolean[]) context[1])[0] = false;
            if (screen == 24) {
                return 5;
            }
        }
        switch (screen) {
            case 16:
            case 17:
                ((int[]) context[2])[0] = ((int[]) context[2])[0] - elapsed;
                if (((int[]) context[2])[0] < 0) {
                    return -2;
                }
                break;
            case 18:
                if (updateMenu((Object[]) context[11], elapsed) != 0) {
                    return -3;
                }
                break;
            case 19:
                if (TextViewer.update(elapsed) != 0) {
                    return -3;
                }
                break;
            case 20: {
                GameScreen.forceRepaint = true;
                int outcome = 0;
                LinkMenu.elapsed += elapsed;
                int result;
                // With no URLs the link screen backs out at once.
                if (LinkMenu.urls.length == 0) {
                    result = 2;
                } else {
                    Widget page = null;
                    // Target page is a page index, -1 for the failure page or -2 for the no-link
                    // page; a target that differs from the shown page is switched to and shown
                    // first.
                    if (LinkMenu.targetIndex >= 0) {
                        page = LinkMenu.pages[LinkMenu.targetIndex];
                    } else if (LinkMenu.targetIndex == -1) {
                        page = LinkMenu.failPage;
                    } else if (LinkMenu.targetIndex == -2) {
                        page = LinkMenu.noLinkPage;
                    }
                    if (LinkMenu.current != null && LinkMenu.current == page) {
                        int[] action;
                        if ((action = LinkMenu.current.update(elapsed)) != null) {
                            // On the no-link page any action returns to the page it came from; on
                            // the failure page any action leaves.
                            if (LinkMenu.shownIndex < 0) {
                                if (LinkMenu.shownIndex == -2) {
                                    LinkMenu.targetIndex = LinkMenu.savedIndex;
                                } else {
                                    outcome = 2;
                                }
                            } else if (action[1] == LinkMenu.selectCommand) {
                                // A URL of nolink shows the no-link page and a failed open shows
                                // the failure page; a successful open leaves with outcome 1, which
                                // also skips the next music change.
                                if ((LinkMenu.url = LinkMenu.urls[LinkMenu.shownIndex]).equals("nolink")) {
                                    LinkMenu.savedIndex = LinkMenu.shownIndex;
                                    LinkMenu.targetIndex = -2;
                                } else {
                                    if (GameScreen.openUrl(LinkMenu.url)) {
                                        outcome = 1;
                                    } else {
                                        LinkMenu.targetIndex = -1;
                                    }
                                }
                            } else {
                                outcome = 2;
                            }
                        }
                    } else {
                        LinkMenu.shownIndex = LinkMenu.targetIndex;
                        LinkMenu.current = page;
                        page.show();
                    }
                    // Leaving resets both indices and drops every page and arrow.
                    if (outcome != 0) {
                        LinkMenu.shownIndex = 0;
                        LinkMenu.targetIndex = 0;
                        Platform.collectGarbage();
                        LinkMenu.current = null;
                        LinkMenu.pages = null;
                        LinkMenu.failPage = null;
                        LinkMenu.noLinkPage = null;
                        LinkMenu.leftArrow = null;
                        LinkMenu.rightArrow = null;
                    }
                    result = outcome;
                }
                if (result != 0) {
                    if (result == 1) {
                        ((boolean[]) context[1])[1] = true;
                    }
                    return -3;
                }
                break;
            }
            case 21:
            case 22:
            case 23:
            case 26:
            case 27: {
                int result;
                if ((result = ((Extras) context[14]).update(elapsed)) != 0) {
                    ((boolean[]) context[1])[5] = result == 4;
                    if (screen == 23) {
                        return -3;
                    }
                    return -2;
                }
                break;
            }
            case 24: {
                ((boolean[]) context[1])[7] = false;
                int result;
                // updateFlow result 1 gives command 5, result 101 ends a game and records its
                // score, and results 102 and 4 map to commands 8 and 4. Otherwise play time grows
                // by elapsed, and so does bonus time in the Animation variant.
                if ((result = updateFlow((Object[]) context[15], elapsed)) == 1) {
                    return 5;
                }
                if (result == 101) {
                    Object[] mode;
                    ((Game) context[10]).setPoints((Actor2) (mode = (Object[]) context[15])[2] != null ? ((Actor2) mode[2]).getScore() : 0);
                    if (!cheatActivated) {
                        int[] lastScore = {((Game) context[10]).getPoints()};
                        scoreInfo[2] = 0;
                        int position = 6;
                        int[] score = new int[1];
                        for (int idx = 0; idx < lastScore.length; idx++) {
                            score[idx] = lastScore[idx];
                        }
                        int rank;
                        // insert the score into the sorted top five
                        if (score[0] > highScores[0][4][0]) {
                            for (int idx = 4; idx >= 0; idx--) {
                                if (score[0] > highScores[0][idx][0]) {
                                    highScores[0][idx + 1] = highScores[0][idx];
                                    position--;
                                    if (idx == 0) {
                                        highScores[0][idx] = score;
                                        break;
                                    }
                                }
                                if (score[0] <= highScores[0][idx][0]) {
                                    highScores[0][idx + 1] = score;
                                    break;
                                }
                            }
                            saveScores();
                            rank = position;
                        } else {
                            // A score not above the fifth one gets rank -1.
                            rank = -1;
                        }
                        scoreInfo[4] = rank;
                    }
                    return 7;
                }
                if (result == 102) {
                    return 8;
                }
                if (result == 4) {
                    return 4;
                }
                if (isTimedMode((Object[]) context[15])) {
                    ((Game) context[10]).setBonusTime(((Game) context[10]).getBonusTime() + elapsed);
                }
                ((Game) context[10]).setPlayTime(((Game) context[10]).getPlayTime() + elapsed);
                break;
            }
            case 25:
            case 28:
                if (updateMenu((Object[]) context[11], elapsed) != 0) {
                    return -2;
                }
                break;
            case 29: {
                int result = ((Game) context[10]).update(elapsed);
                int selectedMode;
                // Game reports variant modes as mode + 1000, so 1003 becomes mode 3 with variant
                // flag 1 in the mode registers.
                if ((selectedMode = ((Game) context[10]).getSelectedMode()) >= 1000) {
                    selectedMode -= 1000;
                    ((int[]) ((Object[]) context[15])[1])[7] = 1;
                } else {
                    ((int[]) ((Object[]) context[15])[1])[7] = 0;
                }
                Object[] mode = (Object[]) context[15];
                int option = ((Game) context[10]).getSelectedOption();
                ((int[]) mode[1])[5] = selectedMode;
                ((int[]) mode[1])[6] = option;
                return result;
            }
            case 30:
                return -2;
            default:
                break;
        }
        // The cheat notice timer runs only for entries that reach this point without returning;
        // when it reaches zero, its widget is disposed.
        if (((int[]) context[2])[4] > 0) {
            ((int[]) context[2])[4] = ((int[]) context[2])[4] - elapsed;
            if (((int[]) context[2])[4] <= 0) {
                if ((Widget) context[4] != null) {
                    ((Widget) context[4]).dispose();
                    context[4] = null;
                }
            }
        }
        return -1;
    }

    /**
     * Text for a title or item: screen 3's first item uses text 16 when context flag 5 is set,
     * while screen 0 takes item 0 from Extras and item 3 from text 35, and has no text for item
     * 10.
     */
    private static String getItemText(Object[] context, int screen, int textId, int item) {
        if (screen == 3) {
            if (item == 0 && ((boolean[]) context[1])[5]) {
                textId = 16;
            }
        } else if (screen == 0) {
            if (item == 0) {
                return ((Extras) context[14]).getTitle();
            }
            if (item == 10) {
                return null;
            }
            if (item == 3) {
                return Platform.getText(35);
            }
        }
        return Platform.getText(textId);
    }

    /**
     * Per-screen hooks called with phase 0 before the items, 1 after them, 2 before show and 3
     * after show; only phases 1 and 2 act. Phase 2 copies the volume into option slot 1 on screen
     * 4 and slot 2 on screen 10, the slots the volume commands read back.
     */
    private static void configureScreen(Object[] context, int screen, Widget widget, int phase) {
        if (phase != 0) {
            if (phase == 1) {
                switch (screen) {
                    case 7:
                        widget.setFonts(null, (Object[]) context[8], (Object[]) context[8]);
                        return;
                    case 8:
                        context[5] = widget;
                        widget.setFonts(null, (Object[]) context[8], (Object[]) context[8]);
                        return;
                    case 9:
                        context[6] = widget;
                        break;
                    default:
                        break;
                }
                return;
            }
            if (phase == 2) {
                int volume = Platform.getVolume();
                switch (screen) {
                    case 4:
                        widget.optionValues[1] = volume;
                        break;
                    case 10:
                        widget.optionValues[2] = volume;
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only the ordered pair (0, 1) matches, so the loader's result depends on which group is the
     * old one and which is the new one.
     */
    private static boolean isPair(int a, int b) {
        if (a == 0) {
            if (b == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Only pausing does anything: music stops and the recorded track is cleared, so the next
     * activation restarts it.
     */
    private static void setPaused(Object[] objectArray, boolean b) {
        if (b) {
            Platform.stopMusic();
            ((int[]) objectArray[2])[1] = -1;
        }
    }

    /**
     * Turning sound on restores volume 3 only when the volume was 0; turning it off sets 0.
     */
    private static void setSound(boolean b) {
        int volume = Platform.getVolume();
        if (b) {
            if (volume == 0) {
                volume = 3;
            }
        } else {
            volume = 0;
        }
        Platform.setVolume(volume);
    }

    /**
     * Writes four bytes in the layout initLevel reads: language, volume, byte 2 left at 0, and
     * context flag 2.
     */
    private static void saveSettings(Object[] array) {
        byte[] settings;
        (settings = new byte[4])[0] = (byte) ((int[]) array[2])[2];
        settings[1] = (byte) Platform.getVolume();
        settings[3] = ((boolean[]) array[1])[2] ? (byte) 1 : (byte) 0;
        Platform.saveRecord("settings", settings);
    }

    /**
     * Styles 4 and 5 are popups, which are fitted and centred rather than filling the screen.
     */
    private static boolean isPopup(Widget widget) {
        if (widget.style != 4 && widget.style != 5) {
            return false;
        }
        return true;
    }

    /**
     * Fixed visibility. On screen 0, item 6 needs setting 6; items 1 and 5 need setting 5 with
     * context flag 2 off and on respectively; item 0 needs an Extras title; items 7 and 10 are
     * hidden. Screen 4 shows item 1, and item 3 when there are several languages. Of items 1-3,
     * screen 10 shows only item 2. Everything else is visible.
     */
    private static boolean isVisible(Object[] objectArray, int screen, int item) {
        switch (screen) {
            case 0:
                if (item == 6) {
                    return ((boolean[]) objectArray[1])[3];
                }
                if (item == 5) {
                    if (((boolean[]) objectArray[1])[4] && ((boolean[]) objectArray[1])[2]) {
                        return true;
                    }
                    return false;
                }
                if (item == 7) {
                    return false;
                }
                if (item == 1) {
                    if (((boolean[]) objectArray[1])[4] && !((boolean[]) objectArray[1])[2]) {
                        return true;
                    }
                    return false;
                }
                if (item == 3) {
                    return true;
                }
                if (item == 0) {
                    if (((Extras) objectArray[14]).getTitle() != null) {
                        return true;
                    }
                    return false;
                }
                if (item == 10) {
                    return false;
                }
                break;
            case 4:
                if (item == 0) {
                    return false;
                }
                if (item == 1) {
                    return true;
                }
                if (item == 2) {
                    return false;
                }
                if (item == 3) {
                    if (Platform.getLanguages().length > 1) {
                        return true;
                    }
                    return false;
                }
                break;
            case 10:
                if (item == 1) {
                    return false;
                }
                if (item == 2) {
                    return true;
                }
                if (item == 3) {
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Language screens list one item per language, whose target is command 23 on screen 8 and
     * command 19 on screen 9; screen 0 also sets the widget's layout flag.
     */
    private static void setupScreen(Object[] array, int screen, Widget widget, int layoutType, int itemCount, int columns) {
        if (screen != 8 && screen != 9) {
            widget.setup(layoutType, itemCount, columns);
            if (screen == 0) {
                widget.layoutFlag = 1;
            }
        } else {
            String[][] languages = Platform.getLanguages();
            widget.setup(layoutType, languages.length, columns);
            int target = screen == 8 ? 23 : 19;
            for (int idx = 0; idx < languages.length; idx++) {
                widget.setItem(idx, 0, languages[idx][0], (Image[]) null, target);
            }
        }
    }

    private static void setSoftkey(Widget widget, int label, int index) {
        widget.softkeyLabels[index] = label;
    }

    /**
     * Hidden items are skipped; an item with a sprite is set without its images.
     */
    private static void addItem(Object[] array, int screen, Widget widget, int item, int itemType, String text, Sprite sprite, Image[] itemImages, int target) {
        if (isVisible(array, screen, item)) {
            if (sprite != null) {
                widget.setSpriteItem(item, itemType, text, sprite, target);
                return;
            }
            widget.setItem(item, itemType, text, itemImages, target);
        }
    }

    /**
     * Entries 7, 8, 16 and 17 are never pushed onto history, so going back from the next screen
     * skips them.
     */
    private static boolean keepsHistory(int screen) {
        switch (screen) {
            case 7:
            case 8:
            case 16:
            case 17:
                return false;
            default:
                return true;
        }
    }

    /**
     * Loading screen for a group: a black fill, or a gradient for groups 2 and 6, with the loading
     * text above a bar half the screen wide placed at 90 percent of the free height. On 176x208
     * the bar is 88x10 at (44, 178).
     */
    private static void drawResult(Object[] array, Graphics graphics, int percent, int group) {
        int width = Platform.getWidth();
        int height = Platform.getHeight();
        if (group != 6 && group != 2) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, width, height);
        } else {
            Widget.fillGradient(graphics, 0, 0, Platform.getWidth(), Platform.getHeight(), 5050889, 6427914, 2);
        }
        int barWidth = width >> 1;
        int barHeight = Math.max(height >> 6, 10);
        int barX = width - barWidth >> 1;
        int barY = (height - barHeight) * 9 / 10;
        int fill = (barWidth - 4) * percent / 100;
        String[] lines;
        // Text that wraps onto several lines is moved up so its last line ends just above the bar,
        // with lines spaced line height plus 8; anchor 33 is horizontal centre and bottom.
        if ((lines = Widget.wrapText((String) array[9], fonts, width)).length == 1) {
            Widget.drawText(fonts, graphics, lines[0], width >> 1, barY - 5, 33);
        } else {
            int lineY = barY - 5 - (lines.length - 1) * (Widget.getLineHeight(fonts) + 8);
            for (int idx = 0; idx < lines.length; idx++) {
                Widget.drawText(fonts, graphics, lines[idx], width >> 1, lineY, 33);
                lineY += 8 + Widget.getLineHeight(fonts);
            }
        }
        graphics.setColor(16777215);
        graphics.drawRect(barX, barY, barWidth - 1, barHeight - 1);
        graphics.drawRect(barX - 1, barY - 1, barWidth + 1, barHeight + 1);
        Painter.fillBar(graphics, barX + 2, barY + 2, fill, barHeight - 4, 16776960, 2);
    }

    /**
     * Both clocks are reset, so the next frame's delta starts from now.
     */
    private static void markTime() {
        GameScreen.app.resetTimer();
        lastTime = System.currentTimeMillis();
    }

    /**
     * Runs the mode's actor. A requested mode switch or the start flag is handled first, a pending
     * key of 9 returns 1, and otherwise the actor gets the time since the last frame that
     * advanced.
     */
    private static int updateFlow(Object[] array, int elapsed) {
        if (((int[]) array[1])[2] != -1) {
            ((int[]) array[1])[1] = ((int[]) array[1])[2];
            ((int[]) array[1])[2] = -1;
            clearPending(array);
            startMode(array);
            return 0;
        }
        if (((boolean[]) array[0])[0]) {
            startMode(array);
            ((boolean[]) array[0])[0] = false;
        }
        if (((int[]) array[1])[0] != -1) {
            int pending = ((int[]) array[1])[0];
            clearPending(array);
            if (pending == 9) {
                return 1;
            }
        }
        // the game runs on its own clock, capped at 200 ms per frame
        int delta;
        // Frames of 25 ms or less sleep 1 ms and return without moving lastTime, so time builds up
        // until a frame passes 25 ms; a 500 ms gap is passed on as 200.
        if ((delta = Math.min((int) ((currentTime = System.currentTimeMillis()) - lastTime), 200)) <= 25) {
            try {
                Thread.sleep(1L);
            } catch (Exception ex) {
            }
            return 0;
        }
        lastTime = currentTime;
        if ((Actor2) array[2] != null) {
            // The actor's result goes straight back to updateGame, which maps it to a command.
            return ((Actor2) array[2]).update(delta);
        }
        return 0;
    }

    private static void clearPending(Object[] array) {
        ((int[]) array[1])[0] = -1;
        // Clearing the pending key also refreshes the actor's softkeys.
        if ((Actor2) array[2] != null) {
            ((Actor2) array[2]).updateSoftKeys();
        }
    }

    /**
     * Only mode 0 starts the actor; garbage is collected for every mode.
     */
    private static void startMode(Object[] array) {
        Platform.collectGarbage();
        switch (((int[]) array[1])[1]) {
            case 0:
                if ((Actor2) array[2] != null) {
                    ((Actor2) array[2]).start();
                }
                break;
            default:
                break;
        }
    }

    private static boolean isTimedMode(Object[] array) {
        if ((Actor2) array[2] == null) {
            return false;
        }
        // Animation is the variant that gets its own music and bonus-time counting.
        return (Actor2) array[2] instanceof Animation;
    }

    /**
     * Sizes the table from getLevelNames, with one value per score and a spare sixth slot, then
     * reads levels x 5 x values ints from the hs record; any exception leaves the remaining scores
     * at 0.
     */
    public static void initHighScores(Object[] array) {
        array[1] = new boolean[1];
        scoreInfo = new int[5];
        String[][] names = GameScreen.app.getLevelNames();
        scoreInfo[0] = names.length;
        scoreInfo[1] = 1;
        highScores = new int[scoreInfo[0]][6][scoreInfo[1]];
        try {
            byte[] saved;
            if ((saved = Platform.loadRecord("hs")) != null) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(saved);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                for (int i = 0; i < scoreInfo[0]; i++) {
                    for (int j = 0; j < 5; j++) {
                        for (int k = 0; k < scoreInfo[1]; k++) {
                            highScores[i][j][k] = dataInputStream.readInt();
                        }
                    }
                }
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Chooses the list view (0) only when there are several levels and n is not 1, otherwise the
     * table view; it returns true unless n is 1 or 2.
     */
    private static boolean selectScoreView(Object[] array, int n) {
        ((boolean[]) array[1])[0] = n == 1;
        if (scoreInfo[0] != 1 && !((boolean[]) array[1])[0]) {
            scoreInfo[3] = 0;
        } else {
            scoreInfo[3] = 1;
        }
        if (n != 2 && n != 1) {
            return true;
        }
        return false;
    }

    /**
     * Score screen driver. On a view change it swaps widgets and fills the table from the selected
     * level. Otherwise it updates the widget: command 5 moves to the view's back target, and a
     * selection in the list opens that level's table. Returns 1, after dropping the widgets, when
     * the back target is -7.
     */
    private static int updateMenu(Object[] array, int elapsed) {
        GameScreen.forceRepaint = true;
        int result = 0;
        if ((Widget[]) array[3] == null) {
            buildMenu(array);
        }
        if ((Widget) array[2] != ((Widget[]) array[3])[scoreInfo[3]]) {
            array[2] = ((Widget[]) array[3])[scoreInfo[3]];
            if (scoreInfo[3] == 1) {
                // The table goes back to the list only when a list exists and the table was not
                // opened directly.
                if (!((boolean[]) array[1])[0] && scoreInfo[0] > 1) {
                    ((int[]) array[0])[1] = 0;
                } else {
                    ((int[]) array[0])[1] = -7;
                }
                ((Widget) array[2]).setTitleImage(levelNames[scoreInfo[2]][0], (Image) null, 1);
                String s = "";
                for (int rank = 1; rank <= 5; rank++) {
                    s = new StringBuffer().append(s).append(formatScore(scoreInfo[2], rank)).toString();
                    if (rank < 5) {
                        s = new StringBuffer().append(s).append("\\n").toString();
                    }
                }
                ((Widget) array[2]).setItem(0, 1, s, (Image[]) null, -1);
                ((Widget) array[2]).layout(Platform.getWidth(), Platform.getHeight(), false);
            }
            ((Widget) array[2]).show();
        } else {
            int[] action;
            if ((action = ((Widget) array[2]).update(elapsed)) != null) {
                result = 0;
                if (action[0] == 0) {
                    if (action[1] == 5) {
                        scoreInfo[3] = ((int[]) array[0])[scoreInfo[3]];
                        if (scoreInfo[3] == -7) {
                            result = 1;
                            array[2] = null;
                            array[3] = null;
                        }
                    }
                } else if (action[0] == 1 && scoreInfo[3] == 0) {
                    scoreInfo[2] = action[1];
                    scoreInfo[3] = 1;
                }
            }
        }
        return result;
    }

    /**
     * Builds "rank. score " for the given rank, taking the score from the level in scoreInfo[2].
     */
    private static String formatScore(int level, int rank) {
        String s = new StringBuffer().append(rank).append(". ").toString();
        for (int i = 0; i < 1; i++) {
            s = new StringBuffer().append(s).append(GameScreen.app.formatNumber(highScores[scoreInfo[2]][rank - 1][0])).toString();
            if (rank != 0) {
                s = new StringBuffer().append(s).append(" ").toString();
            }
        }
        return s;
    }

    /**
     * Writes only the first five slots of each level, the same shape initHighScores reads.
     */
    private static void saveScores() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int i = 0; i < scoreInfo[0]; i++) {
                for (int j = 0; j < 5; j++) {
                    for (int k = 0; k < scoreInfo[1]; k++) {
                        dataOutputStream.writeInt(highScores[i][j][k]);
                    }
                }
            }
            Platform.saveRecord("hs", byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
            byteArrayOutputStream.close();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Creates the level list (view 0, back target -7) only when there is more than one level, and
     * always an empty one-item table widget (view 1) that updateMenu fills.
     */
    private static void buildMenu(Object[] array) {
        levelNames = GameScreen.app.getLevelNames();
        array[3] = new Widget[2];
        array[0] = new int[2];
        if (scoreInfo[0] != 1) {
            ((Widget[]) array[3])[0] = new Widget();
            ((int[]) array[0])[0] = -7;
            ((Widget[]) array[3])[0].setup(0, scoreInfo[0], 0);
            ((Widget[]) array[3])[0].setTitleImage(Platform.getText(35), (Image) null, 1);
            for (int j = 0; j < scoreInfo[0]; j++) {
                ((Widget[]) array[3])[0].setItem(j, 0, levelNames[j][0], (Image[]) null, j);
            }
            ((Widget[]) array[3])[0].softkeyLabels[0] = 0;
            ((Widget[]) array[3])[0].softkeyLabels[1] = 5;
            ((Widget[]) array[3])[0].layout(Platform.getWidth(), Platform.getHeight(), false);
        }
        ((Widget[]) array[3])[1] = new Widget();
        ((Widget[]) array[3])[1].setup(1, 1, 0);
        ((Widget[]) array[3])[1].softkeyLabels[1] = 5;
    }

    /**
     * Entries below the screen count are screens; link and branch entries are numbered above it.
     */
    private static boolean isInRange(Object[] array, int n) {
        if (n < ((int[]) array[10])[2]) {
            return true;
        }
        return false;
    }

    /**
     * Reads count image records, each a four-byte id and a kind byte. If any id is set and any
     * kind is 2 or 3, all the ids form one Sprite. Otherwise kind 0 loads a plain image, kind 1
     * goes through Sprite.loadImage, and other kinds give null. Returns the offset after the
     * records, pos + 15 for three.
     */
    private static int readImages(byte[] array, int pos, int count, Image[][] imageOut, Sprite[] spriteOut) {
        imageOut[0] = null;
        spriteOut[0] = null;
        int[] ids = new int[count];
        byte[] kinds = new byte[count];
        int animated = 0;
        int present = 0;
        for (int i = 0; i < count; i++) {
            ids[i] = (array[pos++] & 0xff) << 24 | (array[pos++] & 0xff) << 16 | (array[pos++] & 0xff) << 8 | array[pos++] & 0xff;
            present |= ids[i] != -1 ? 1 : 0;
            kinds[i] = array[pos++];
            animated |= kinds[i] != 2 && kinds[i] != 3 ? 0 : 1;
        }
        if (present != 0) {
            if (animated != 0) {
                spriteOut[0] = new Sprite(Sprite.loadAnimations(ids, false), true);
            } else {
                imageOut[0] = new Image[count];
                for (int j = 0; j < count; j++) {
                    Image image = null;
                    if (kinds[j] == 0) {
                        image = Platform.getImage(ids[j]);
                    } else if (kinds[j] == 1) {
                        image = Sprite.loadImage(ids[j], 0, 65536);
                    }
                    imageOut[0][j] = image;
                }
            }
        }
        return pos;
    }

    /**
     * The offset index screenCount + (n - first link entry) equals n, because the first link entry
     * is the screen count; each byte is a command index, with 255 meaning none.
     */
    private static void loadLinks(Object[] array, int n) {
        byte[] data = (byte[]) array[7];
        int pos = ((short[]) array[2])[((int[]) array[10])[2] + (n - ((int[]) array[10])[3])];
        int count;
        short[] links = new short[count = data[pos++] & 0xff];
        for (int i = 0; i < count; i++) {
            links[i] = (short) (data[pos++] & 0xff);
            if (links[i] == 255) {
                links[i] = -1;
            }
        }
        ((short[][]) array[13])[n - ((int[]) array[10])[3]] = links;
    }

    /**
     * A branch record is two command bytes, taken when the entry's condition is true or false; 255
     * becomes -1, which handleCommand ignores.
     */
    private static void loadBranch(Object[] array, int n) {
        byte[] data = (byte[]) array[7];
        int pos = ((short[]) array[2])[((int[]) array[10])[2] + ((int[]) array[10])[4] + (n - ((int[]) array[10])[5])];
        short[] branch;
        (branch = new short[2])[0] = (short) (data[pos++] & 0xff);
        branch[1] = (short) (data[pos] & 0xff);
        if (branch[0] == 255) {
            branch[0] = -1;
        }
        if (branch[1] == 255) {
            branch[1] = -1;
        }
        ((short[][]) array[14])[n - ((int[]) array[10])[5]] = branch;
    }

    /**
     * Turns a command into a pending move plus side effects. -1 does nothing, -2 follows the first
     * command of the current link list, -3 goes back to the top history entry, and n >= 0 moves to
     * target-table entry n (unless it is -1) and then runs n's own action.
     */
    private static void handleCommand(Object[] objectArray, int command) {
        short previous = -1;
        if (((int[]) objectArray[10])[6] > 0) {
            previous = ((short[]) objectArray[5])[((int[]) objectArray[10])[6] - 1];
        }
        if (command != -1) {
            if (command == -2) {
                if ((short[]) objectArray[3] != null && ((short[]) objectArray[3]).length > 0) {
                    handleCommand(objectArray, ((short[]) objectArray[3])[0]);
                    return;
                }
            } else {
                if (command == -3) {
                    // go back to the previous screen in the history
                    ((boolean[]) objectArray[0])[0] = false;
                    ((int[]) objectArray[10])[1] = previous;
                    ((int[]) objectArray[10])[6] = ((int[]) objectArray[10])[6] - 1;
                    return;
                }
                if (command >= 0) {
                    short target;
                    if ((target = ((short[]) objectArray[1])[command]) != -1) {
                        ((boolean[]) objectArray[0])[0] = true;
                        ((int[]) objectArray[10])[1] = target;
                        // Before a screen is left, its selection is saved so that returning to it
                        // restores the selection.
                        if (isInRange(objectArray, ((int[]) objectArray[10])[0])) {
                            ((byte[]) objectArray[9])[((int[]) objectArray[10])[0]] = (byte) ((Widget) objectArray[11]).selectedIndex;
                        }
                        // Moving to the entry on top of history counts as going back: it pops
                        // instead of pushing, so alternating between two screens keeps the stack
                        // flat.
                        if (previous == target) {
                            ((boolean[]) objectArray[0])[0] = false;
                            ((int[]) objectArray[10])[6] = ((int[]) objectArray[10])[6] - 1;
                        } else if (((boolean[]) objectArray[0])[1]) {
                            // Otherwise the current entry is pushed only if it keeps history.
                            short[] history = (short[]) objectArray[5];
                            int depth = ((int[]) objectArray[10])[6];
                            ((int[]) objectArray[10])[6] = depth + 1;
                            history[depth] = (short) ((int[]) objectArray[10])[0];
                        }
                    }
                    Object[] context = (Object[]) objectArray[16];
                    switch (command) {
                        case 1:
                            return;
                        case 2:
                            GameScreen.app.quitRequested = true;
                            return;
                        case 3:
                        case 8:
                        case 13: {
                            int bonus = 0;
                            int level;
                            // Level from unlocked progress: with 10 levels per stage, 25 unlocked
                            // gives level 3, and 70 unlocked gives level 6 with bonus (70 - 50) /
                            // 10 = 2.
                            if (((Game) context[10]).getUnlocked() < 6 * Tuning.levelsPerStage) {
                                level = 1 + ((Game) context[10]).getUnlocked() / Tuning.levelsPerStage;
                            } else {
                                level = 6;
                                bonus = (((Game) context[10]).getUnlocked() - 5 * Tuning.levelsPerStage) / Tuning.levelsPerStage;
                            }
                            Object[] mode = (Object[]) context[15];
                            ((boolean[]) mode[0])[0] = true;
                            ((int[]) mode[1])[3] = level;
                            ((int[]) mode[1])[4] = bonus;
                            ((int[]) mode[1])[2] = 0;
                            break;
                        }
                        // Command 9 sets context flag 7 so that the next build of entry 24 keeps
                        // the existing mode object; it also clears the pending key and sets the
                        // start flag that updateFlow acts on.
                        case 9: {
                            ((boolean[]) context[1])[7] = true;
                            Object[] mode;
                            clearPending(mode = (Object[]) context[15]);
                            ((boolean[]) mode[0])[0] = true;
                            markTime();
                            return;
                        }
                        case 10:
                        case 16:
                            return;
                        case 11:
                        case 17: {
                            // Command 17 takes the volume from option 1 (screen 4) and command 11
                            // from option 2 (screen 10) of the widget in context slot 3, then
                            // starts a sound with argument 1.
                            int index = command == 17 ? 1 : 2;
                            Widget widget = (Widget) context[3];
                            Platform.setVolume(widget.optionValues[index]);
                            Platform.playMusic(786433, 1);
                            return;
                        }
                        case 12:
                        case 18:
                            return;
                        case 14:
                            return;
                        // Command 19 applies the language picked on screen 9 only when it changed;
                        // command 23 below applies the language from screen 8 every time.
                        case 19: {
                            Widget widget = (Widget) context[6];
                            ((int[]) context[2])[2] = widget.selectedIndex;
                            if (((int[]) context[2])[2] != Platform.getLanguage()) {
                                ((DCSweet) context[7]).restartLevel(((int[]) context[2])[2]);
                                saveSettings(context);
                                ((Game) context[10]).reloadTexts();
                                loadStrings(context);
                                return;
                            }
                            break;
                        }
                        case 20: {
                            ((Game) context[10]).clearProgress();
                            // Clearing progress zeroes every score and saves both the scores and
                            // the game progress.
                            for (int i = 0; i < scoreInfo[0]; i++) {
                                for (int j = 0; j < 5; j++) {
                                    for (int k = 0; k < scoreInfo[1]; k++) {
                                        highScores[i][j][k] = 0;
                                    }
                                }
                            }
                            saveScores();
                            ((Game) context[10]).saveProgress();
                            return;
                        }
                        case 21:
                            setSound(true);
                            // Switching sound on or off also drops the default font held in
                            // context slot 8.
                            context[8] = null;
                            return;
                        case 22:
                            setSound(false);
                            context[8] = null;
                            return;
                        case 23: {
                            Widget widget = (Widget) context[5];
                            ((int[]) context[2])[2] = widget.selectedIndex;
                            ((DCSweet) context[7]).restartLevel(((int[]) context[2])[2]);
                            ((Game) context[10]).reloadTexts();
                            loadStrings(context);
                            saveSettings(context);
                            context[5] = null;
                            return;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Disposes a built screen widget and clears its slot, so the next load of its group builds it
     * again.
     */
    private static void releaseItem(Object[] array, int n) {
        if (((Widget[]) array[15])[n] != null) {
            ((Widget[]) array[15])[n].dispose();
            ((Widget[]) array[15])[n] = null;
        }
    }
}
