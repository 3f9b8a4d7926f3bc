/*
 * Runs one timed match-three round on an 8 by 7 board. A pool of 100 reusable cells carries each
 * tile's kind and motion, and the int board mirrors the kinds by position for the match and move
 * searches. update advances a state machine once per tick by the elapsed milliseconds, and
 * enterState does each state's entry work: dealing, clearing matches, refilling, swapping and
 * opening result dialogs. handleKey moves a cursor and hands presses to selectCell, which starts
 * swaps or fires special tiles. Unlocks are queued in static arrays and shown one dialog per tick;
 * while any dialog is open the board and timer are frozen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Animation
extends Actor2 {
    private boolean landscape = false;
    /**
     * Set when the level's kind count is 0. New tiles then take max(2, random % 6), so rolls 0 and
     * 1 fold into kind 2, while kindCount is forced to 4 only to pace the even refill shares.
     */
    private boolean fewKinds;
    /**
     * Set by the constructor so that the first enterState skips updateSoftKeys; enterState clears
     * it again after that one skip.
     */
    private boolean skipSoftKeys;
    /**
     * Pool of reusable tiles. A cell is in use while active, and a removing cell (phase 4) stays
     * active for 600 ms, so the 56 board places can briefly need more than 56 cells.
     */
    private Cell[] cells = new Cell[100];
    /**
     * Round-robin position in cells where the next new tile is taken; it wraps from 100 back to 0.
     */
    private int cellCursor = 0;
    /**
     * One vector per run found by findMatches, filled with the cells of that run. findHint reuses
     * these vectors for trial swaps, so their contents are only as fresh as the last findMatches
     * call.
     */
    private Vector[] matchGroups = new Vector[22];
    /**
     * Holds the two cells of the first match-making swap found by findHint; an empty vector means
     * the board has no move.
     */
    private Vector swapCandidates = new Vector(4);
    private int[] spawnCounts;
    /**
     * Kind per board position (row * 8 + column), refreshed from the cells by syncBoard.
     * refillBoard uses -1 to mark holes while it plans falls and spawns.
     */
    private final int[] board = new int[56];
    /**
     * Per-position progress: a position whose removing tile finishes while its value is 1 becomes
     * 2, and the round counts as complete once no position is 0.
     */
    public int[] cellStates;
    private int shuffleTimer;
    private int kindCount;
    /**
     * Round length and target time in milliseconds, from the level's settings in seconds times
     * 1000.
     */
    private int timeLimit;
    private int timeThreshold;
    private int timeLeft = 0;
    private int stateTime = 0;
    /**
     * Current state number; always changed through enterState so that stateTime is reset and the
     * entry work runs.
     */
    private int state = 0;
    /**
     * 0 until the round ends; state 11 sets 1 when the time left is under the target and 2
     * otherwise.
     */
    private int result = 0;
    private int level = 0;
    /**
     * Returned from every update call; handleKey sets 101 or 102 when the player leaves the round,
     * and it stays 0 otherwise.
     */
    private int navigateCode;
    /**
     * Counts down in update; paint flashes every board place while it is positive and its
     * remainder mod 800 is under 300.
     */
    private int popupTimer = 0;
    /**
     * Counts clearing rounds since play last waited for input; state 2 resets it to 0.
     */
    private int cascadeCount = 0;
    /**
     * Board position under the cursor, 0 to 55.
     */
    private int cursor = 0;
    /**
     * The first tile picked and its chosen neighbour; both are non-null from state 4 until the
     * swap or swap-back settles.
     */
    private Cell selected = null;
    private Cell swapTarget = null;
    /**
     * True while the guided first move runs: only hintFirst and then hintSecond are accepted, and
     * the timer stays stopped.
     */
    private boolean hinting = false;
    /**
     * Static, so once the guided move has been made it is not offered again in later rounds.
     */
    public static boolean tutorialDone = false;
    private Cell hintFirst = null;
    private Cell hintSecond = null;
    /**
     * Set when the first special tile appears, forcing the player to press that tile (held in
     * hintFirst) before anything else.
     */
    private boolean bonusPending = false;
    /**
     * The timer starts only on the first ordinary selection, so time does not run while the dealt
     * board is still unread.
     */
    private boolean timerRunning = false;
    /**
     * Shared game data; element 1 is an int array whose index 5 holds the level number.
     */
    private Object[] gameData;
    /**
     * Meter level drawn next to the target-time mark, kept between 0 and meterMax.
     */
    private int meterValue;
    /**
     * Number of runs longer than three awaiting a special tile in refillBoard; a long run adds one
     * no matter how long it is.
     */
    private int pendingSpecials;
    /**
     * Board positions (as Integer) of every tile in runs longer than three, from which refillBoard
     * picks where specials appear.
     */
    private Vector specialCells = new Vector(10);
    private int meterMax;
    /**
     * Image ids loaded into sprites in the same order, so sprites[i] always comes from
     * tileImageIds[i].
     */
    private static final int[] tileImageIds = new int[]{3276832, 3276834, 3276836, 3342337, 3342339, 3342341, 3342351, 3407879, 3342343, 3342345, 3342347, 3407877, 3473409, 3473418, 3473411, 3473416, 3473414, 3473422, 3473420, 3407874, 3997709, 3342349, 3932214};
    public final Sprite[] sprites;
    /**
     * True when the timer bar is drawn across the top instead of in a side or header panel.
     */
    private boolean topBarLayout;
    /**
     * Pixel origin of the board's top-left tile, set in the constructor and read by cellX and
     * cellY.
     */
    public static int boardX;
    private static int boardY;
    /**
     * Counts swaps in a row that made no match; a swap that matches resets it to 0.
     */
    private static int moveCount;
    /**
     * Parallel tables indexed by unlock number: the dialog code and argument shown when that
     * unlock is first reached.
     */
    private static final int[] dialogCodes;
    private static final int[] dialogArgs;
    /**
     * Static flags of which unlocks have been shown; only entry 0 is reset for each new round.
     */
    public static boolean[] achieved;
    /**
     * Unlock numbers waiting for a dialog; update shows the oldest one per tick while no dialog is
     * open.
     */
    private static Vector pendingDialogs;
    /**
     * Open dialog, or null. While it is set, update does nothing but drive the dialog and
     * handleKey routes keys to it.
     */
    private Dialog2 dialog;

    /**
     * Switches to state n, resets stateTime, and runs that state's entry work. States with no case
     * here only change the number, and update drives them.
     */
    private final void enterState(int n) {
        // The previous state is kept so that state 2 can tell whether it came straight from a
        // refill.
        int previousState = state;
        state = n;
        stateTime = 0;
        switch (state) {
            case 0: {
                int n3;
                // Deals a new board: every pooled cell is reset, then cells 0 to 55 of the pool
                // are filled in order with one random tile per place.
                for (n3 = 0; n3 < 100; ++n3) {
                    this.cells[n3].reset();
                }
                this.cellCursor = 0;
                n3 = 0;
                while (n3 < 56) {
                    Cell cell = this.cells[this.cellCursor];
                    cell.reset();
                    cell.active = true;
                    cell.index = n3;
                    cell.kind = this.fewKinds ? Math.max(2, MathUtil.random() % 6) : MathUtil.random() % this.kindCount;
                    cell.phase = 0;
                    if (++this.cellCursor == 100) {
                        this.cellCursor = 0;
                    }
                    ++n3;
                }
                // reroll tiles until the board has no match but at least one possible move
                while (true) {
                    // The board must be synced before each search because the reroll below only
                    // changes cell kinds.
                    this.syncBoard();
                    n3 = this.findMatches(this.board, this.matchGroups);
                    if (n3 != 0) {
                        // Every tile in any run gets a new random kind, and the loop checks again;
                        // a tile in both a row and a column run is rerolled twice.
                        for (n3 = 0; n3 < 22; ++n3) {
                            Vector vector = this.matchGroups[n3];
                            if (vector.size() <= 0) continue;
                            for (int i = 0; i < vector.size(); ++i) {
                                Cell cell = (Cell)vector.elementAt(i);
                                cell.kind = this.fewKinds ? Math.max(2, MathUtil.random() % 6) : MathUtil.random() % this.kindCount;
                            }
                        }
                        continue;
                    }
                    // findHint also uses this pass to fill swapCandidates, which state 2 needs
                    // from the start.
                    this.syncBoard();
                    this.findHint(this.board, this.swapCandidates);
                    if (this.swapCandidates.size() != 0) {
                        // let every tile drop in from above the board
                        for (int i = 0; i < 100; ++i) {
                            Cell cell = this.cells[i];
                            if (!cell.active) continue;
                            cell.target = cell.index;
                            cell.phase = 1;
                            // Start index is the target row minus 7, so all dealt tiles start
                            // off-board; a tile bound for index 20 (row 2) starts at -5 and keeps
                            // its column offset through target.
                            cell.index = cell.target / 8 - 7;
                            cell.elapsed = 0;
                        }
                        break;
                    }
                    // No match and no move: every dealt tile gets a new random kind, and the
                    // search starts again.
                    for (int i = 0; i < 56; ++i) {
                        this.cells[i].kind = this.fewKinds ? Math.max(2, MathUtil.random() % 6) : MathUtil.random() % this.kindCount;
                    }
                }
                break;
            }
            case 14: {
                // State 14 swaps tile kinds while shuffleTimer builds up in 20 ms steps, so it
                // starts at 0 here.
                this.shuffleTimer = 0;
                break;
            }
            case 1: {
                // Runs as the state is entered, one tick after state 6 started the removals, so
                // the tiles being removed are still in phase 4 and refillBoard treats them as
                // holes.
                this.refillBoard();
                break;
            }
            case 6: {
                // Starts every tile of every run on its removal. A run longer than three adds one
                // pending special and records all its positions, except during the guided move.
                this.specialCells.removeAllElements();
                int n3 = 0;
                while (n3 < 22) {
                    Cell cell;
                    boolean bl = false;
                    Vector vector = this.matchGroups[n3];
                    if (vector.size() > 0) {
                        for (int i = 0; i < vector.size(); ++i) {
                            cell = (Cell)vector.elementAt(i);
                            // A tile in both a row run and a column run is met twice; the phase
                            // check keeps it from being removed again.
                            if (cell.phase == 4) continue;
                            if (vector.size() > 3 && !this.hinting) {
                                if (!bl) {
                                    ++this.pendingSpecials;
                                    bl = true;
                                }
                                this.specialCells.addElement(new Integer(cell.index));
                            }
                            // The same tile can still be counted into specialCells twice if it is
                            // in two long runs.
                            cell.remove(true);
                        }
                    }
                    ++n3;
                }
                ++this.cascadeCount;
                break;
            }
            case 2: {
                // Unlocks 0 and 1 are queued on the first wait for input; unlock returns false on
                // later calls, so nothing repeats.
                this.unlock(0);
                this.unlock(1);
                // Reaching state 2 while hinting means the guided swap just finished, so the
                // tutorial ends and unlock 5 may flash the board.
                if (this.hinting) {
                    this.hinting = false;
                    tutorialDone = true;
                    if (this.unlock(5)) {
                        this.popupTimer = 1901;
                    }
                }
                // Starts the guided move from the first swap candidates. The groups searched are
                // whatever the last findMatches call left; after findHint that is the run the
                // candidate swap would make.
                if (!tutorialDone) {
                    this.unlock(3);
                    this.hinting = true;
                    this.hintFirst = (Cell)this.swapCandidates.elementAt(0);
                    this.hintSecond = (Cell)this.swapCandidates.elementAt(1);
                    // If hintFirst's place is in that run, the two are exchanged, so the tile
                    // pressed first is the one whose place the run does not include.
                    int group = 0;
                    search:
                    while (group < this.matchGroups.length) {
                        for (int i = 0; i < this.matchGroups[group].size(); ++i) {
                            if (this.hintFirst.index != ((Cell)this.matchGroups[group].elementAt(i)).index) continue;
                            Cell cell = this.hintSecond;
                            this.hintSecond = this.hintFirst;
                            this.hintFirst = cell;
                            break search;
                        }
                        ++group;
                    }
                }
                this.cascadeCount = 0;
                // After a refill the board has changed, so the candidates are searched again;
                // update sends an empty result to state 7 for a redeal.
                if (previousState == 1) {
                    this.syncBoard();
                    this.findHint(this.board, this.swapCandidates);
                }
                int n5 = 0;
                // A board value of 6 to 11 is a special kind; kind k queues unlock k + 3 (9 to 14)
                // the first time such a tile is on the board.
                while (n5 < this.board.length) {
                    int n6;
                    n6 = this.board[n5] - 6;
                    if (n6 >= 0) {
                        this.unlock(n6 + 9);
                    }
                    ++n5;
                }
                break;
            }
            case 4: 
            case 5: {
                // Each call returns the step from its second cell to its first, so each tile moves
                // toward the other. In state 5 the indexes have already been committed, so the
                // same code sends both tiles back.
                int selectedStep = Animation.directionBetween(this.swapTarget, this.selected);
                int targetStep = Animation.directionBetween(this.selected, this.swapTarget);
                this.selected.swap(selectedStep);
                this.swapTarget.swap(targetStep);
                break;
            }
            case 10: {
                // Opens a fixed message dialog; handleKey turns its confirmation into state 11.
                this.showDialog(196619, -1);
                break;
            }
            case 11: {
                // The result dialog is 80% of the screen wide and 60% high, and its name text
                // depends on the level.
                int width = (Platform.getWidth() << 3) / 10;
                int height = Platform.getHeight() * 6 / 10;
                int level;
                // Levels below 5 use nameIds[level + 4] and later ones nameIds[level - 2]; for
                // example level 2 reads entry 6 and level 6 reads entry 8.
                if ((level = ((int[])this.gameData[1])[5]) < 5) {
                    this.dialog = new Dialog2(width, height, 2, -1, 196615, 196616, 196617, FoodItem.nameIds[level + 3 + 1].intValue(), 0);
                } else {
                    this.dialog = new Dialog2(width, height, 2, -1, -2, 196616, 196618, FoodItem.nameIds[level + 3 + 1 - 6].intValue(), 0);
                }
                this.dialog.setMode(1);
                this.dialog.show();
                // Finishing with less time left than timeThreshold gives result 1, otherwise
                // result 2.
                if (this.timeLeft < this.timeThreshold) {
                    this.result = 1;
                    break;
                }
                this.result = 2;
                break;
            }
            case 9: {
                this.showDialog(53, -1);
                break;
            }
        }
        // Every state change refreshes the soft keys except the single one skipped while the
        // constructor runs.
        if (!this.skipSoftKeys) {
            this.updateSoftKeys();
        } else {
            this.skipSoftKeys = false;
        }
    }

    // the board is 8 columns by 7 rows of 42 pixel tiles
    public static final int cellX(int n) {
        // For example index 13 is column 5, row 1, so its tile is drawn at boardX + 210, boardY +
        // 42.
        return boardX + n % 8 * 42;
    }

    public static final int cellY(int n) {
        // The row is n / 8, so indexes 0 to 7 share the top row at boardY.
        return boardY + n / 8 * 42;
    }

    public final int getScore() {
        return this.result;
    }

    /**
     * Copies each active cell's kind to its position. It never clears places without a live cell,
     * so it relies on every active cell already having an index from 0 to 55.
     */
    private final void syncBoard() {
        for (int i = 0; i < 100; ++i) {
            Cell cell = this.cells[i];
            if (!cell.active) continue;
            this.board[cell.index] = cell.kind;
        }
    }

    /**
     * True only when every active cell is idle in phase 0. A removing cell keeps this false until
     * it goes inactive after 600 ms.
     */
    private final boolean isSettled() {
        for (int i = 0; i < 100; ++i) {
            Cell cell = this.cells[i];
            if (!cell.active || cell.phase == 0) continue;
            return false;
        }
        return true;
    }

    /**
     * Returns the step from the cell from to cell: 1 if cell is one column right, 0 one column left, 3 one
     * row below, 2 one row above, and 4 if they are not neighbours or either is inactive (so a
     * cell against itself gives 4).
     */
    private static final int directionBetween(Cell cell, Cell from) {
        if (cell.active && from.active) {
            int column = cell.index % 8;
            int fromColumn = from.index % 8;
            int row = cell.index / 8;
            int fromRow = from.index / 8;
            if (row == fromRow && column == fromColumn + 1) {
                return 1;
            }
            if (row == fromRow && column == fromColumn - 1) {
                return 0;
            }
            if (column == fromColumn && row == fromRow + 1) {
                return 3;
            }
            if (column == fromColumn && row == fromRow - 1) {
                return 2;
            }
        }
        return 4;
    }

    /**
     * Finds the live tile at a board position, skipping tiles still being removed; returns null if
     * none is there.
     */
    private final Cell cellAt(int n) {
        for (int i = 0; i < 100; ++i) {
            Cell cell = this.cells[i];
            if (!cell.active || cell.phase == 4 || cell.index != n) continue;
            return cell;
        }
        return null;
    }

    /**
     * Loads the tile art, places the board on screen, and then deals the first board. The order
     * matters: meterMax must be known before initialize copies it into meterValue, and initialize
     * creates the cells that enterState(0) fills.
     */
    public Animation(Object[] objectArray) {
        this.gameData = objectArray;
        MathUtil.arrowSprite = Assets.load(3932201);
        Assets.load(3932196);
        this.sprites = new Sprite[tileImageIds.length];
        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i] = Assets.load(tileImageIds[i]);
        }
        int n = Platform.getWidth();
        int n2 = Platform.getHeight();
        this.topBarLayout = false;
        this.landscape = n > n2 ? true : false;
        if (this.landscape) {
            // The board is 336 by 294 pixels (8 and 7 tiles of 42). Landscape centres it in the
            // width left beside the side panel sprite 22 and centres it vertically above the
            // soft-key bar, with a floor of 2 when space runs out.
            Animation.boardX = n - 336 - this.sprites[22].bounds[2] >> 1;
            if ((Animation.boardY = n2 - 294 - Platform.getSoftkeyHeight() >> 1) < 0) {
                Animation.boardY = 2;
            }
        } else {
            Animation.boardX = n - 336 >> 1;
            // Portrait centres horizontally and puts the board below the header sprite 7's height
            // plus half the spare height; if it would run into the soft-key bar on screens at
            // least 176 wide, it moves up by a third of the bar height.
            Animation.boardY = this.sprites[7].bounds[3] + (n2 - 294 - Platform.getSoftkeyHeight() >> 1);
            if (n >= 176 && Animation.boardY + 294 > n2 - Platform.getSoftkeyHeight()) {
                Animation.boardY -= Platform.getSoftkeyHeight() / 3;
            }
        }
        // Short screens override both layouts: with a 20 pixel soft-key bar on a 240 by 320
        // screen, boardY = 320 - 294 - 20 - 1 = 5, and the timer bar goes above the board.
        if (n >= 176 && 336 >= n2) {
            Animation.boardY = n2 - 294 - Platform.getSoftkeyHeight() - 1;
            this.topBarLayout = true;
        }
        this.sprites[6].select(0, 1, false);
        this.sprites[19].select(0, 1, false);
        this.sprites[20].select(0, 1, false);
        // Sprite 20's animation length sets the meter range, and paint draws it at frame meterMax
        // - meterValue.
        this.meterMax = this.sprites[20].getDuration();
        this.initialize();
        this.skipSoftKeys = true;
        this.enterState(0);
    }

    /**
     * Resets all round state for the current level and creates the cell pool and match vectors.
     * Called once from the constructor, before any dealing.
     */
    private void initialize() {
        this.navigateCode = 0;
        this.level = ((int[])this.gameData[1])[5];
        this.cursor = 0;
        this.timeLimit = 1000 * Constants.levelSettings[this.level][0];
        this.timeThreshold = 1000 * Constants.targetTimes[this.level];
        this.kindCount = Constants.levelSettings[this.level][1];
        // A level kind count of 0 switches on fewKinds rather than meaning no kinds.
        if (this.kindCount == 0) {
            this.kindCount = 4;
            this.fewKinds = true;
        } else {
            this.fewKinds = false;
        }
        this.hinting = false;
        this.bonusPending = false;
        for (int i = 0; i < 100; ++i) {
            this.cells[i] = new Cell();
            this.cells[i].owner = this;
        }
        for (int i = 0; i < 22; ++i) {
            this.matchGroups[i] = new Vector(5);
        }
        // Only unlock 0 is cleared, so its dialog shows in every round, while the other static
        // flags keep later ones from repeating.
        Animation.achieved[0] = false;
        pendingDialogs.removeAllElements();
        this.timeLeft = this.timeLimit;
        this.meterValue = this.meterMax;
        this.result = 0;
        Animation.moveCount = 0;
        this.timerRunning = false;
        this.popupTimer = 0;
        this.pendingSpecials = 0;
        this.cellStates = new int[56];
    }

    /**
     * Advances the round by n milliseconds and returns navigateCode. An open dialog or a queued
     * unlock dialog takes the whole tick, so timers, tiles and states stand still meanwhile.
     */
    public final int update(int n) {
        super.update(n);
        if (this.dialog != null) {
            this.dialog.update(n);
            if (this.dialog.getState() == 0) {
                this.dialog = null;
            }
        } else {
            int n3;
            this.updateSoftKeys();
            if (pendingDialogs.size() > 0) {
                n3 = (Integer)pendingDialogs.elementAt(0);
                pendingDialogs.removeElementAt(0);
                this.showDialog(dialogCodes[n3], dialogArgs[n3]);
            } else {
                this.popupTimer -= n;
                // Time runs only in play states, never during the guided move, and only after the
                // first ordinary selection.
                if (this.state != 0 && this.state != 10 && this.state != 11 && this.state != 9 && this.state != 15 && !this.hinting && this.timerRunning) {
                    this.timeLeft -= n;
                    // Setting popupTimer to 1901 gives three flashes: values 1899 to 1601, 1099 to
                    // 801 and 299 to 1 pass the mod 800 below 300 test in paint.
                    if (((int[])this.gameData[1])[5] == 0 && this.timeLeft < this.timeLimit - 15000 && this.unlock(7)) {
                        this.popupTimer = 1901;
                    }
                    if (this.timeLeft < 20000 && this.unlock(6)) {
                        this.popupTimer = 1901;
                    }
                    // The meter drains while the time left is below the target and refills
                    // otherwise, clamped to 0 and meterMax.
                    if (this.timeLeft < this.timeThreshold) {
                        this.meterValue = Math.max(this.meterValue - n, 0);
                    } else {
                        this.meterValue = Math.min(this.meterValue + n, this.meterMax);
                    }
                }
                this.stateTime += n;
                boolean bl = true;
                // The board counts as complete when no position in cellStates is still 0.
                for (n3 = 0; n3 < 56; ++n3) {
                    if (this.cellStates[n3] != 0) continue;
                    bl = false;
                    break;
                }
                // The end is only taken from states 2 and 3, so running cascades finish first;
                // state 8 then goes to 11 on a complete board or releases all tiles and goes to 12
                // on time out, within the same tick.
                if (this.timeLeft <= 0 || bl) {
                    this.timeLeft = Math.max(this.timeLeft, 0);
                    if (this.state == 2 || this.state == 3) {
                        this.enterState(8);
                    }
                    if (this.state == 8) {
                        if (bl) {
                            this.enterState(11);
                        } else {
                            this.releaseCells();
                            this.enterState(12);
                        }
                    }
                }
                n3 = 0;
                while (n3 < 100) {
                    Cell cell = this.cells[n3];
                    if (cell.active) {
                        // selectTime of -1 means unselected; from 0 it counts how long the tile
                        // has been selected.
                        cell.elapsed += n;
                        if (cell.selectTime >= 0) {
                            cell.selectTime += n;
                        }
                        switch (cell.phase) {
                            case 4: {
                                // A removing tile disappears 600 ms after removal started, and
                                // only then is its place promoted from state 1 to 2.
                                if (cell.elapsed < 600) break;
                                if (cell.owner.cellStates[cell.index] == 1) {
                                    cell.owner.cellStates[cell.index] = 2;
                                }
                                cell.active = false;
                                break;
                            }
                        }
                        // A finished move commits the target as the tile's index and returns it to
                        // idle, which isSettled waits for.
                        if (cell.moveDone) {
                            cell.moveDone = false;
                            cell.elapsed = 0;
                            cell.phase = 0;
                            cell.index = cell.target;
                            cell.selectTime = -1;
                        }
                    }
                    ++n3;
                }
                switch (this.state) {
                    case 0: {
                        if (this.isSettled()) {
                            this.enterState(2);
                        }
                        break;
                    }
                    // State 6 lasts one tick: removals have started, and state 1 plans the refill
                    // around them.
                    case 6: {
                        this.enterState(1);
                        break;
                    }
                    case 1: {
                        if (this.isSettled()) {
                            // After a refill settles, any new runs start another clearing round;
                            // otherwise play waits for input again.
                            this.syncBoard();
                            if (this.findMatches(this.board, this.matchGroups) != 0) {
                                this.enterState(6);
                                break;
                            }
                            this.enterState(2);
                        }
                        break;
                    }
                    case 2: {
                        if (this.swapCandidates.size() == 0) {
                            this.releaseCells();
                            this.enterState(7);
                        }
                        break;
                    }
                    case 4: {
                        // A swap that makes a run clears it and resets the failed-move count; one
                        // that doesn't is counted and swapped back by state 5.
                        if (this.isSettled()) {
                            this.syncBoard();
                            if (this.findMatches(this.board, this.matchGroups) != 0) {
                                Animation.moveCount = 0;
                                this.selected = null;
                                this.swapTarget = null;
                                this.enterState(6);
                                break;
                            }
                            ++Animation.moveCount;
                            this.enterState(5);
                        }
                        break;
                    }
                    case 5: {
                        if (this.isSettled()) {
                            // state 4 synced the board with the tiles swapped
                            this.syncBoard();
                            this.selected = null;
                            this.swapTarget = null;
                            this.enterState(2);
                        }
                        break;
                    }
                    case 13: {
                        this.enterState(1);
                        break;
                    }
                    case 7: {
                        // With no move left, all tiles are released and a fresh board is dealt
                        // after 700 ms.
                        if (this.stateTime < 700) break;
                        this.enterState(0);
                        break;
                    }
                    case 12: {
                        // After time runs out, the falling-away animation gets 2100 ms before the
                        // failure dialog (state 9).
                        if (this.stateTime < 2100) break;
                        System.out.println("Match3.update");
                        this.enterState(9);
                        break;
                    }
                    case 14: {
                        this.shuffleTimer += n;
                        // swap the kinds of two random tiles every 20 ms
                        while (this.shuffleTimer > 20) {
                            int n5;
                            int n6;
                            // Both picks retry until they land on distinct active cells, and board
                            // is swapped in step so it matches the new kinds.
                            while (!this.cells[n5 = MathUtil.random() % this.cells.length].active) {
                            }
                            while (!this.cells[n6 = MathUtil.random() % this.cells.length].active || n6 == n5) {
                            }
                            Cell cell = this.cells[n5];
                            Cell cell2 = this.cells[n6];
                            int n2 = cell.kind;
                            cell.kind = cell2.kind;
                            cell2.kind = n2;
                            n2 = this.board[cell.index];
                            this.board[cell.index] = this.board[cell2.index];
                            this.board[cell2.index] = n2;
                            this.shuffleTimer -= 20;
                        }
                        if (this.stateTime < 1000) break;
                        // After one second of shuffling, the first tile of kind 11 on the board is
                        // removed and a refill follows through state 13.
                        for (int i = 0; i < this.board.length; ++i) {
                            if (this.board[i] != 11) continue;
                            this.cellAt(i).remove(true);
                            break;
                        }
                        this.enterState(13);
                        break;
                    }
                }
            }
        }
        return this.navigateCode;
    }

    /**
     * Rebuilds the soft keys from the dialog and state: the state 9 dialog offers keys 2 and 7,
     * other dialogs key 1, and plain play always key 9, plus key 1 in states 10, 11 and 15.
     */
    public final void updateSoftKeys() {
        Platform.clearSoftKeys();
        if (this.dialog != null) {
            if (this.state == 9) {
                System.out.println("Match3.updateSoftKeys");
                Platform.setSoftKey(2, 0);
                Platform.setSoftKey(7, 0);
            } else {
                Platform.setSoftKey(1, 0);
            }
        } else {
            if (this.state == 10 || this.state == 11 || this.state == 15) {
                Platform.setSoftKey(1, 0);
            }
            Platform.setSoftKey(9, 0);
        }
    }

    /**
     * Draws the tiled background, the board places, the timer panel, the tiles, the cursor, any
     * pointer and finally the dialog on top.
     */
    public final void paint(Graphics graphics) {
        int n;
        int n2;
        int n3;
        for (n2 = 0; n2 < DCSweet.screenWidth; n2 += this.sprites[12].bounds[2]) {
            for (n = 0; n < DCSweet.screenHeight; n += this.sprites[12].bounds[3]) {
                this.sprites[12].draw(graphics, n2, n);
            }
        }
        n2 = 0;
        while (n2 < 56) {
            int n4;
            // A place is drawn with sprite 9 instead of 8 when it has reached state 2, during a
            // popup flash, or while it is highlighted by the guided or bonus move.
            n3 = this.popupTimer > 0 && this.popupTimer % 800 < 300 ? 1 : 0;
            n4 = 0;
            if (this.hinting || this.bonusPending) {
                // In state 2 only hintFirst's place blinks, 700 ms of every second; in state 3
                // every place listed in matchGroups blinks.
                if (this.state == 2) {
                    if ((this.hinting || this.bonusPending) && this.state == 2 && this.hintFirst.index == n2 && this.stateTime % 1000 < 700) {
                        n4 = 1;
                    }
                } else if (this.state == 3) {
                    block7: for (n = 0; n < this.matchGroups.length; ++n) {
                        for (int i = 0; i < this.matchGroups[n].size(); ++i) {
                            if (n2 != ((Cell)this.matchGroups[n].elementAt(i)).index) continue;
                            n4 = this.stateTime % 1000 < 700 ? 1 : 0;
                            break block7;
                        }
                    }
                }
            }
            n = this.cellStates[n2] != 2 && n3 == 0 && n4 == 0 ? 8 : 9;
            this.sprites[n].draw(graphics, Animation.cellX(n2), Animation.cellY(n2));
            ++n2;
        }
        // Negative time is drawn as 0. All three layouts scale the fill to timeLeft / timeLimit,
        // put the meter at the target time's mark, and pick the fill colour by which half of the
        // bar is filled, blended by position in that half.
        n2 = Math.max(this.timeLeft, 0);
        if (this.topBarLayout) {
            n = Platform.getWidth() * 3 / 4;
            n3 = (Platform.getWidth() - n) / 2;
            int n6 = boardY - 4;
            int n7 = n * n2 / this.timeLimit;
            int n8 = n * this.timeThreshold / this.timeLimit;
            int n9 = n >> 1;
            // For example with a 120 pixel bar and three quarters of the time left, n7 = 90 is in
            // the upper half and blends at 255 * 30 / 60 = 127.
            int n10 = n7 >= n9 ? MathUtil.blendColor(16776960, 65280, 255 * (n7 - n9) / n9) : MathUtil.blendColor(16711680, 16776960, n7 * 255 / n9);
            graphics.setColor(n10);
            // The top bar shrinks toward the right edge, so its left edge moves right as time runs
            // down.
            graphics.fillRect(n3 + (n - n7), 2, n7, n6);
            graphics.setColor(0);
            graphics.drawRect(n3 + (n - n7), 2, n7, n6);
            this.sprites[20].drawAnimated(graphics, n3 + (n - n8), 2 + (n6 >> 1), this.meterMax - this.meterValue);
        } else if (this.landscape) {
            // Frame values 2 to 5 of the side panel give the bar's x, y, width and height; this
            // bar is vertical and empties from the top down.
            n = this.sprites[22].getAttr(0, 2);
            n3 = this.sprites[22].getAttr(0, 3);
            int n11 = this.sprites[22].getAttr(0, 4);
            int n12 = this.sprites[22].getAttr(0, 5);
            int n13 = n12 * n2 / this.timeLimit;
            int n14 = n12 * this.timeThreshold / this.timeLimit;
            int n15 = n12 >> 1;
            int n16 = n13 >= n15 ? MathUtil.blendColor(16776960, 65280, 255 * (n13 - n15) / n15) : MathUtil.blendColor(16711680, 16776960, n13 * 255 / n15);
            // The panel animates with stateTime only in state 12, the wind-down after time runs
            // out.
            int n17 = this.state == 12 ? this.stateTime : 0;
            this.sprites[22].drawAnimated(graphics, Platform.getWidth() - this.sprites[22].bounds[2] + this.sprites[22].bounds[0], 0, n17);
            graphics.setColor(n16);
            graphics.fillRect(n + Platform.getWidth() - this.sprites[22].bounds[2] + this.sprites[22].bounds[0], n3 + (n12 - n13), n11, n13);
            this.sprites[20].drawAnimated(graphics, n + (n11 >> 1) + Platform.getWidth() - this.sprites[22].bounds[2] + this.sprites[22].bounds[0], n3 + (n12 - n14), this.meterMax - this.meterValue);
        } else {
            // The header sprite's frame values give the bar's position and size; this bar is
            // horizontal and shrinks toward its right end.
            n = this.sprites[7].getAttr(0, 2);
            n3 = this.sprites[7].getAttr(0, 3);
            int n18 = this.sprites[7].getAttr(0, 4);
            int n19 = this.sprites[7].getAttr(0, 5);
            int n20 = n18 * n2 / this.timeLimit;
            int n21 = n18 * this.timeThreshold / this.timeLimit;
            int n22 = n18 >> 1;
            int n23 = n20 >= n22 ? MathUtil.blendColor(16776960, 65280, 255 * (n20 - n22) / n22) : MathUtil.blendColor(16711680, 16776960, n20 * 255 / n22);
            int n24 = this.state == 12 ? this.stateTime : 0;
            this.sprites[7].drawAnimated(graphics, 0, 0, n24);
            graphics.setColor(n23);
            graphics.fillRect(n + (n18 - n20), n3, n20, n19);
            this.sprites[20].drawAnimated(graphics, n + (n18 - n21), n3 + (n19 >> 1), this.meterMax - this.meterValue);
        }
        if (this.selected != null) {
            this.selected.paintSelection(graphics);
        }
        if (this.swapTarget != null) {
            this.swapTarget.paintSelection(graphics);
        }
        // tiles being removed are drawn below the others
        n2 = 0;
        while (n2 < 100) {
            Cell cell = this.cells[n2];
            if (cell.phase == 4) {
                cell.paint(graphics);
            }
            ++n2;
        }
        n2 = 0;
        while (n2 < 100) {
            Cell cell = this.cells[n2];
            if (cell.phase != 4) {
                cell.paint(graphics);
            }
            ++n2;
        }
        Cell cursorCell = this.cellAt(this.cursor);
        // The cursor uses sprite 21 over a selected tile and sprite 10 otherwise.
        n = cursorCell != null && cursorCell.selectTime >= 0 ? 21 : 10;
        this.sprites[n].draw(graphics, Animation.cellX(this.cursor), Animation.cellY(this.cursor));
        // The pointer marks the tile to press next in the guided or bonus move; otherwise it
        // appears after 20 seconds without a choice in state 2, on the first swap candidate. The
        // 21 pixel offset centres it on a 42 pixel tile.
        if ((this.hinting || this.bonusPending) && (this.state == 2 || this.state == 3)) {
            n3 = this.state == 2 ? this.hintFirst.index : this.hintSecond.index;
            MathUtil.drawPointer(graphics, Animation.cellX(n3) + 21, Animation.cellY(n3), this.stateTime);
        } else if (this.state == 2 && this.stateTime >= 20000) {
            Cell cell = (Cell)this.swapCandidates.elementAt(0);
            MathUtil.drawPointer(graphics, Animation.cellX(cell.index) + 21, Animation.cellY(cell.index), this.stateTime);
        }
        if (this.dialog != null) {
            this.dialog.paint(graphics);
        }
    }

    /**
     * Plans the refill entered with state 1: places pending specials, shares new kinds evenly,
     * then lets each column fall and spawns new tiles above it. Tiles still being removed count as
     * holes.
     */
    private final void refillBoard() {
        int n;
        int n3;
        int n4;
        int n5;
        this.syncBoard();
        for (n5 = 0; n5 < 100; ++n5) {
            Cell cell = this.cells[n5];
            if (!cell.active || cell.phase != 4) continue;
            this.board[cell.index] = -1;
        }
        // long matches leave special tiles, picked by the level's weights
        while (this.pendingSpecials > 0) {
            n5 = MathUtil.random() % this.specialCells.size();
            n4 = (Integer)this.specialCells.elementAt(n5);
            while (this.cells[this.cellCursor].active) {
                if (++this.cellCursor != 100) continue;
                this.cellCursor = 0;
            }
            Cell cell = this.cells[this.cellCursor];
            cell.reset();
            cell.active = true;
            cell.index = n4;
            cell.target = n4;
            int[] nArray = Constants.specialWeights[this.level];
            int n6 = 0;
            for (int i = 0; i < nArray.length; ++i) {
                n6 += nArray[i];
            }
            // Weighted pick: with weights {3, 1, 2} the total is 6; a roll of 3 passes the running
            // sum 3, stops at 4, so index 1 is chosen and the kind is 7.
            n6 = MathUtil.random() % n6;
            n = 0;
            for (n3 = 0; n3 < nArray.length && (n += nArray[n3]) <= n6; ++n3) {
            }
            cell.kind = n3 + 6;
            cell.phase = 0;
            this.board[cell.index] = cell.kind;
            if (++this.cellCursor == 100) {
                this.cellCursor = 0;
            }
            this.specialCells.removeElementAt(n5);
            --this.pendingSpecials;
            // Only the first special ever placed sets up the bonus move, because unlock(8)
            // succeeds once.
            if (!this.unlock(8)) continue;
            this.bonusPending = true;
            this.hintFirst = cell;
        }
        if (this.spawnCounts == null) {
            this.spawnCounts = new int[6];
        }
        // share the empty places evenly among the kinds
        n5 = 0;
        for (n3 = 0; n3 < this.board.length; ++n3) {
            if (this.board[n3] != -1) continue;
            ++n5;
        }
        // Each kind gets the same base share and the remainder goes one each to distinct random
        // kinds: 11 holes and 4 kinds give shares 3, 3, 3 and 2.
        n3 = n5 / this.kindCount;
        for (n = 0; n < this.kindCount; ++n) {
            this.spawnCounts[n] = n3;
        }
        for (n = 0; n < n5 - this.kindCount * n3; ++n) {
            do {
                n4 = MathUtil.random() % this.kindCount;
            } while (this.spawnCounts[n4] != n3);
            this.spawnCounts[n4] = this.spawnCounts[n4] + 1;
        }
        n = 0;
        while (n < 8) {
            // let the tiles of this column fall into the holes below them
            n5 = 0;
            n4 = 6;
            while (n4 >= 0) {
                int n8 = (n4 << 3) + n;
                if (this.board[n8] == -1) {
                    boolean bl = false;
                    for (n3 = n4 - 1; n3 >= 0; --n3) {
                        int n9 = (n3 << 3) + n;
                        if (this.board[n9] == -1) continue;
                        Cell cell = this.cellAt(n9);
                        cell.target = n8;
                        cell.phase = 2;
                        cell.elapsed = 0;
                        this.board[n8] = cell.kind;
                        this.board[n9] = -1;
                        bl = true;
                        break;
                    }
                    if (!bl) {
                        ++n5;
                    }
                }
                --n4;
            }
            // spawn new tiles above the column for the holes left
            n4 = 0;
            // New tiles start above the board at -1, -2 and so on, and each takes the lowest hole
            // still open in the column.
            while (n4 < n5) {
                while (this.cells[this.cellCursor].active) {
                    if (++this.cellCursor != 100) continue;
                    this.cellCursor = 0;
                }
                Cell cell = this.cells[this.cellCursor];
                cell.reset();
                cell.active = true;
                cell.index = -(n4 + 1);
                do {
                    n3 = MathUtil.random() % this.kindCount;
                } while (this.spawnCounts[n3] <= 0);
                this.spawnCounts[n3] = this.spawnCounts[n3] - 1;
                n3 = this.fewKinds ? Math.max(2, MathUtil.random() % 6) : n3;
                cell.kind = n3;
                cell.phase = 3;
                for (n3 = 6; n3 >= 0; --n3) {
                    int n10 = (n3 << 3) + n;
                    if (this.board[n10] != -1) continue;
                    cell.target = n10;
                    this.board[cell.target] = cell.kind;
                    break;
                }
                if (++this.cellCursor == 100) {
                    this.cellCursor = 0;
                }
                ++n4;
            }
            ++n;
        }
    }

    /**
     * Counts runs of three or more equal kinds below 6 in rows, then columns, and returns the
     * count. When groups is given, each run's cells go into their own group in order found;
     * specials never match.
     */
    private final int findMatches(int[] kinds, Vector[] groups) {
        int runStart;
        int runKind;
        int runLength;
        int line;
        int runCount = 0;
        if (groups != null) {
            for (int i = 0; i < groups.length; ++i) {
                groups[i].removeAllElements();
            }
        }
        for (line = 0; line < 7; ++line) {
            runLength = 0;
            runKind = -1;
            runStart = line << 3;
            for (int i = 0; i < 8; ++i) {
                int place = (line << 3) + i;
                // For example row 1 holding 2,2,2,3,3,3,3,1 yields a run from index 8 of length 3
                // and one from index 11 of length 4.
                if (kinds[place] == runKind && kinds[place] < 6) {
                    ++runLength;
                    continue;
                }
                if (runLength >= 3) {
                    if (groups != null) {
                        this.collectMatch(runStart, runLength, true, groups, runCount);
                    }
                    ++runCount;
                }
                runLength = 1;
                runKind = kinds[place];
                runStart = place;
            }
            // A run that reaches the end of the row has no breaking tile, so it is saved here.
            if (runLength < 3) continue;
            if (groups != null) {
                this.collectMatch(runStart, runLength, true, groups, runCount);
            }
            ++runCount;
        }
        for (line = 0; line < 8; ++line) {
            runLength = 0;
            runKind = -1;
            runStart = line;
            for (int i = 0; i < 7; ++i) {
                int place = (i << 3) + line;
                if (kinds[place] == runKind && kinds[place] < 6) {
                    ++runLength;
                    continue;
                }
                if (runLength >= 3) {
                    if (groups != null) {
                        this.collectMatch(runStart, runLength, false, groups, runCount);
                    }
                    ++runCount;
                }
                runLength = 1;
                runKind = kinds[place];
                runStart = place;
            }
            if (runLength < 3) continue;
            if (groups != null) {
                this.collectMatch(runStart, runLength, false, groups, runCount);
            }
            ++runCount;
        }
        return runCount;
    }

    /**
     * Tries each horizontal and then each vertical neighbour swap on the given board, undoing each
     * one, and keeps the first pair that makes a run. It overwrites matchGroups as it goes and
     * leaves pair empty when no swap helps.
     */
    private final void findHint(int[] kinds, Vector pair) {
        int line;
        int place;
        int step;
        pair.removeAllElements();
        for (line = 0; line < 7; ++line) {
            for (step = 0; step < 7; ++step) {
                place = (line << 3) + step;
                int neighbour = (line << 3) + (step + 1);
                // Swapping two equal kinds changes nothing, so horizontal trials skip them.
                if (kinds[place] == kinds[neighbour]) continue;
                int kind = kinds[place];
                kinds[place] = kinds[neighbour];
                kinds[neighbour] = kind;
                int runs = this.findMatches(kinds, this.matchGroups);
                int trialKind = kinds[place];
                kinds[place] = kinds[neighbour];
                kinds[neighbour] = trialKind;
                if (runs <= 0) continue;
                pair.addElement(this.cellAt(place));
                pair.addElement(this.cellAt(neighbour));
                return;
            }
        }
        for (line = 0; line < 8; ++line) {
            for (step = 0; step < 6; ++step) {
                place = (step << 3) + line;
                int neighbour = (step + 1 << 3) + line;
                int kind = kinds[place];
                kinds[place] = kinds[neighbour];
                kinds[neighbour] = kind;
                int runs = this.findMatches(kinds, this.matchGroups);
                int trialKind = kinds[place];
                kinds[place] = kinds[neighbour];
                kinds[neighbour] = trialKind;
                if (runs <= 0) continue;
                pair.addElement(this.cellAt(place));
                pair.addElement(this.cellAt(neighbour));
                return;
            }
        }
    }

    /**
     * Adds the live cells of one run to the given group: consecutive indexes for a row run, steps of 8
     * for a column run.
     */
    private final void collectMatch(int start, int length, boolean horizontal, Vector[] groups, int group) {
        int step;
        Cell cell;
        if (horizontal) {
            step = 0;
            while (step < length) {
                cell = this.cellAt(start + step);
                groups[group].addElement(cell);
                ++step;
            }
        } else {
            step = 0;
            while (step < length) {
                cell = this.cellAt(start + (step << 3));
                groups[group].addElement(cell);
                ++step;
            }
        }
    }

    /**
     * Starts removal of every live tile without the effect passed as true elsewhere; used before a
     * redeal and when time runs out.
     */
    private final void releaseCells() {
        for (int i = 0; i < 100; ++i) {
            Cell cell = this.cells[i];
            if (!cell.active || cell.phase == 4) continue;
            cell.remove(false);
        }
    }

    /**
     * Handles a key with its event type. Dialogs get keys first, type 0 presses move the cursor
     * or select, and confirmations end the round through navigateCode.
     */
    public final synchronized boolean handleKey(int key, int type) {
        super.handleKey(key, type);
        boolean handled = true;
        int keyChar = Platform.toKeyChar(key);
        boolean confirm = false;
        // A confirmation is here a type 0 press of the selection key code.
        confirm = type == 0 && keyChar == 53;
        // On the failure screen the selection key acts as key 2, which leaves with navigateCode
        // 102 below.
        if (this.state == 9 && confirm) {
            key = 2;
        } else if (this.dialog != null) {
            boolean dialogUsed = false;
            if (type == 3) {
                if (key == 1) {
                    this.dialog.close();
                    dialogUsed = true;
                }
            } else {
                this.dialog.handleKey(key, type);
                dialogUsed = true;
            }
            if (dialogUsed) {
                // After a dialog closes, state 10 moves on to the result dialog, while state 11,
                // and state 15 on the last level, leave with navigateCode 101.
                if (confirm || type == 3 && key == 1) {
                    if (this.state == 10) {
                        this.enterState(11);
                    } else if (this.state == 11) {
                        this.dialog.dispose();
                        this.navigateCode = 101;
                    } else if (this.state == 15 && this.level == Constants.levelCount - 1) {
                        this.dialog.dispose();
                        this.navigateCode = 101;
                    }
                }
                return true;
            }
        }
        if (type == 3) {
            // Soft keys also confirm: key 1 always, and keys 2 and 7 on the failure screen.
            confirm = confirm | (this.state == 9 && (key == 2 || key == 7)) | (key == 1);
        }
        if (type == 0 && this.state != 10 && this.state != 9) {
            boolean moved = true;
            int column = this.cursor % 8;
            int row = this.cursor / 8;
            switch (keyChar) {
                case 54: {
                    ++column;
                    break;
                }
                case 52: {
                    --column;
                    break;
                }
                case 56: {
                    ++row;
                    break;
                }
                case 50: {
                    --row;
                    break;
                }
                case 53: {
                    this.selectCell(this.cursor);
                    moved = false;
                    break;
                }
                default: {
                    moved = false;
                }
            }
            if (moved) {
                // Moves off the board are ignored but still reported as handled.
                if (column < 0 || column >= 8 || row < 0 || row >= 7) {
                    return true;
                }
                this.cursor = (row << 3) + column;
                // With a tile already selected, moving the cursor picks the neighbour at once, so
                // a direction key after a selection asks for that swap.
                if (this.state == 3) {
                    this.selectCell(this.cursor);
                } else {
                    handled = false;
                }
            }
        }
        // Confirming the failure dialog sends 102 for key 2, and otherwise clears result and sends
        // 101.
        if (confirm) {
            if (this.dialog != null) {
                this.dialog.close();
                if (this.state == 9) {
                    this.dialog.dispose();
                    if (key == 2) {
                        this.navigateCode = 102;
                    } else {
                        this.result = 0;
                        this.navigateCode = 101;
                    }
                }
            }
        } else if (DCSweet.cheatActivated && type == 0 && Platform.toKeyChar(key) == 57) {
            // Marking every place as 2 makes the board count as complete on the next update.
            for (int i = 0; i < this.cellStates.length; ++i) {
                this.cellStates[i] = 2;
            }
        }
        return handled;
    }

    /**
     * Handles a press on board position n: in state 2 it picks a tile or fires a special, and in
     * state 3 it chooses the swap partner.
     */
    private void selectCell(int n) {
        if (n < 0 || n >= 56) {
            return;
        }
        this.cursor = n;
        if (this.state == 2) {
            for (int i = 0; i < 100; ++i) {
                Cell cell = this.cells[i];
                if (!cell.active || cell.index != n) continue;
                // During the guided or bonus move only hintFirst is accepted.
                if (this.hinting || this.bonusPending) {
                    if (cell.index != this.hintFirst.index) {
                        return;
                    }
                    if (this.hinting) {
                        this.unlock(4);
                    }
                } else {
                    this.timerRunning = true;
                }
                // Ordinary kinds are below 6; they are marked selected and wait for a partner in
                // state 3.
                if (cell.kind < 6) {
                    cell.selectTime = 0;
                    this.selected = cell;
                    this.enterState(3);
                    return;
                }
                // special tiles act at once instead of being swapped
                switch (cell.kind) {
                    // Kind 6 clears its row (8 tiles) and kind 7 its column (7 tiles); the refill
                    // follows through state 13.
                    case 6: {
                        int row = cell.index / 8;
                        for (int j = 0; j < 8; ++j) {
                            this.activateCell(j, row);
                        }
                        this.enterState(13);
                        break;
                    }
                    case 7: {
                        int column = cell.index % 8;
                        for (int j = 0; j < 7; ++j) {
                            this.activateCell(column, j);
                        }
                        this.enterState(13);
                        break;
                    }
                    // Kind 8 clears the 3 by 3 block around itself; activateCell drops places off
                    // the board, so a tile at index 0 clears only 4.
                    case 8: {
                        int column = cell.index % 8;
                        int row = cell.index / 8;
                        for (int j = column - 1; j <= column + 1; ++j) {
                            this.activateCell(j, row - 1);
                            this.activateCell(j, row);
                            this.activateCell(j, row + 1);
                        }
                        this.enterState(13);
                        break;
                    }
                    case 9: {
                        // Kind 9 removes itself and one random other place still at state 0: with
                        // places 3, 10 and 40 at 0 and the tile at 10, a roll of 1 picks place 40.
                        int openCount = 0;
                        for (int j = 0; j < this.cellStates.length; ++j) {
                            if (this.cellStates[j] != 0 || j == cell.index) continue;
                            ++openCount;
                        }
                        if (openCount > 0) {
                            int pick = MathUtil.random() % openCount;
                            int seen = 0;
                            for (int j = 0; j < this.cellStates.length; ++j) {
                                if (this.cellStates[j] != 0 || j == cell.index) continue;
                                if (seen == pick) {
                                    this.cellAt(j).remove(true);
                                    break;
                                }
                                ++seen;
                            }
                        }
                        cell.remove(true);
                        this.enterState(13);
                        break;
                    }
                    case 10: {
                        // Kind 10 adds 20 seconds, never above the round's full time.
                        this.timeLeft = Math.min(this.timeLeft + 20000, this.timeLimit);
                        cell.remove(true);
                        this.enterState(13);
                        break;
                    }
                    case 11: {
                        // Kind 11 stays on the board during the shuffle and is removed when state
                        // 14 ends.
                        this.enterState(14);
                        break;
                    }
                    default: {
                        this.enterState(13);
                    }
                }
                if (this.bonusPending) {
                    this.bonusPending = false;
                }
                return;
            }
        } else if (this.state == 3) {
            for (int i = 0; i < 100; ++i) {
                Cell cell = this.cells[i];
                if (!cell.active || cell.index != n) continue;
                if (this.hinting && cell.index != this.hintSecond.index) {
                    return;
                }
                // Pressing the same tile or one that is not adjacent drops the selection and
                // returns to state 2.
                if (Animation.directionBetween(this.selected, cell) == 4) {
                    this.selected.selectTime = -1;
                    this.selected = null;
                    this.enterState(2);
                    continue;
                }
                this.swapTarget = cell;
                this.swapTarget.selectTime = 0;
                this.enterState(4);
            }
        }
    }

    /**
     * Removes the tile at the given column and row, ignoring places off the board.
     */
    private void activateCell(int column, int row) {
        if (column < 0 || column >= 8 || row < 0 || row >= 7) {
            return;
        }
        this.cellAt((row << 3) + column).remove(true);
    }

    /**
     * Marks unlock n as reached and queues its dialog; returns true only the first time, which
     * callers use to start a board flash.
     */
    private static final boolean unlock(int n) {
        if (!Animation.achieved[n]) {
            Animation.achieved[n] = true;
            pendingDialogs.addElement(new Integer(n));
            return true;
        }
        return false;
    }

    /**
     * Opens a message dialog 70% of the screen wide and half as high, passing a twelfth of the
     * height as its third argument.
     */
    private void showDialog(int textId, int pictureId) {
        int width = Platform.getWidth() * 7 / 10;
        int height = Platform.getHeight() >> 1;
        int top = Platform.getHeight() / 12;
        this.dialog = new Dialog2(width, height, top, textId, pictureId);
        this.dialog.show();
        this.updateSoftKeys();
    }

    static {
        moveCount = 0;
        // Both tables have 15 entries, one per unlock number; entries 9 to 14 pass a tile image id
        // as the dialog argument.
        dialogCodes = new int[]{196608, 196609, 196610, 196611, 196612, 196613, 196620, 196621, 196623, 196624, 196625, 196626, 196627, 196628, 196629};
        dialogArgs = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, 3473418, 3473411, 3473416, 3473414, 3473422, 3473420};
        achieved = new boolean[15];
        pendingDialogs = new Vector(15);
    }
}
