/*
 * Runs one classic round. The constructor reads the level's waves and recipes from a resource,
 * builds eleven stations and five customers, and resetLevel puts everything at its start. Each
 * update serves an open dialog only, or else a running tutorial script, or else the full round:
 * stations tick, the cook walks a route bent around an obstacle rectangle toward the menu slot
 * queued in DCSweet.walkQueue and acts there, customers lose hp while they wait, waves arrive, and
 * score gains roll into the static score. Positions are 8.8 fixed point (pixels shifted left by 8)
 * and are kept in tween arrays for the cook and for the camera focus. An open Action takes every
 * key and holds back the next walk until update reads its result.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ClassicMode extends Actor2
{

  /**
   * The map layout sprite. Its width and height size the camera clamp and scale walking speed, and
   * its attribute rows kind and 9 + kind place each customer's table and seat.
   */
  private Sprite frame;
  /**
   * Loaded only when the screen is taller than the frame. Whether it is null switches toScreenY
   * and the effect pool's offset between the plain and the shifted layout.
   */
  private Sprite overlay;
  private Sprite overlayShade;
  private Sprite background;
  private Sprite foreground;
  /**
   * Static, so ChoiceAction can draw it over marked options. Here it marks the selected customer
   * or seat and slot 11's spot.
   */
  public static Sprite hudSprite;
  /**
   * The 24 cook sprites, indexed by cookSpriteIndex.
   */
  private Sprite[] stateSprites;
  /**
   * Facing 0 to 3 chosen from the direction of the current walk. It is forced to 2 after 3000 ms
   * standing still.
   */
  private int moveState;
  /**
   * Milliseconds since the cook last moved. cookSpriteIndex resets it to 0 on every frame of a
   * walk.
   */
  private int moveTimer;
  /**
   * The same sprite as frame. Its attribute rows give spots not tied to a station: frames 0-3 are
   * the tables' focus points, 5-8 are where the cook stands at them, and 2 and 5 are slot 11's
   * focus and standing spot.
   */
  private static Integer defaultSpriteId;
  private static final int[] spriteIds;
  /**
   * Camera offset added to map positions, in 8.8 fixed point. centerCamera keeps it between 0 and
   * the negative overhang of the map.
   */
  private int camX;
  private int camY;
  /**
   * Set to 1 while a route taken from the walk queue is being walked. startRoute takes the next
   * target only when it is not 1.
   */
  private int queueFlag;
  /**
   * Becomes 3 when results are shown. From then on keys and painting follow the results screen.
   */
  private int mode;
  /**
   * Index of the Constants.unlockTable entry whose station the tutorial is revealing, or -1.
   */
  private int unlockEntry;
  /**
   * Shared millisecond timer for the results count-up, the tutorial steps and the pointer
   * animation. The value -1 means tutorial step 3 is still waiting for the focus to arrive.
   */
  private int modeTimer;
  private Dialog2 dialog;
  /**
   * Order handed to the first customer after a station unlock, so that the new station is needed
   * at once. updateWaves clears it after one use.
   */
  private FoodItem pendingItem;
  /**
   * Element 1 is an int array read by index: 3 is passed as difficulty to orders and the order
   * station, 4 goes to FoodItem.setLevel, 5 is the level number, and 6 is compared with the score
   * on the results screen and must be 0 for an unlock tutorial.
   */
  private Object[] context;
  /**
   * Entries 0-3 are the tables. Entry 4 is the same object as the counter's customer, so loops
   * over this array see the counter's customer too.
   */
  private Building[] customers;
  /**
   * Route as x, y pairs in 8.8 fixed point, ended by -1. routeStep is the index of the next pair
   * to walk to.
   */
  private int[] routeBuf;
  private int routeStep;
  /**
   * Edges of the obstacle rectangle in 8.8 fixed point, read from attribute row 3 of sprite
   * 2555912. They stay 0 if that sprite does not load.
   */
  private int topBound;
  private int bottomBound;
  private int leftBound;
  private int rightBound;
  /**
   * The two items the cook carries. An empty hand is one whose exists() is false.
   */
  private FoodItem handLeft;
  private FoodItem handRight;
  /**
   * Speeds in 8.8 pixels per second before setTween scales them by map width. updateCook rewrites
   * walkSpeed every tick.
   */
  private int walkSpeed = 132 << 8;
  private int focusSpeed = 500 << 8;
  /**
   * Cook energy from 0 to 100. Walking drains it once the coffee machine has a level. Below 60 a
   * bubble shows, below 50 walking slows from 132 to 80, and a ready coffee or a bonus customer
   * resets it to 100.
   */
  private int patience;
  /**
   * Walked distance not yet turned into energy loss, carried between legs.
   */
  private int walkRemainder;
  /**
   * Distance per energy point: 12800 in 8.8 is 50 pixels.
   */
  private static final int walkPerEnergy;
  /**
   * Static, as are score and tip, so they outlive the instance and can be read after the round.
   * resetLevel sets all three.
   */
  private static int timeLeft;
  private static int score;
  private static int tip;
  /**
   * Floating score numbers and sparks. update returns 2 when a coin reaches the score, which flips
   * coinFlash.
   */
  private EffectPool effects;
  /**
   * Sorted wave indexes at which each counter spawn in spawnTypes becomes due. spawnIndex points
   * at the next one.
   */
  private int[] spawnWaves;
  private int spawnIndex;
  /**
   * waveRows rows of waveSlots customer types. -1 ends a row early, and 1000 is added to a type
   * that brings a bonus.
   */
  private int[] waveTable;
  private int waveSlots;
  private int waveRows;
  /**
   * Per wave start: a positive value is ms since the last arrival, -1 waits until no table is
   * occupied, -2 waits until no table customer is waiting.
   */
  private int[] waveTimes;
  /**
   * Round length in ms, read as whole seconds.
   */
  private int maxTime;
  /**
   * Customer types spawned at the counter. Only types below 100 spawn.
   */
  private int[] spawnTypes;
  /**
   * Returned by update. It is 0 while the round runs, 101 when leaving after a pass, 102 after a
   * fail, and 4 after soft key 13.
   */
  private int exitCode;
  /**
   * Milliseconds since time ran out with no customer waiting. It is -1 until that happens.
   */
  private int idleTimer;
  private OrderMenu menu;
  /**
   * Menu slot the current route leads to. It selects the behaviour on arrival in updateCook.
   */
  private int walkTarget;
  private int discardCount;
  /**
   * Phase of the tutorial reveal: 0 fading a hidden station in, 1-6 the arrow sequence, 7
   * finished. tickTutorial advances it.
   */
  private int arrowState;
  /**
   * Milliseconds of speed boost left, -1 when off. boostTick spaces the spark effects 200 ms
   * apart.
   */
  private int boostTimer;
  private int boostTick;
  private Sprite timeBar;
  private Sprite panelTiles;
  public Sprite digitSprite;
  private Sprite scoreDigits;
  private Sprite coinIcon;
  private Sprite scoreFrame;
  private Sprite separator;
  /**
   * Score at the last width measurement of the score bar. Setting it to something other than score
   * makes paint measure again.
   */
  private int lastScore;
  private int scoreWidth;
  /**
   * Gain now rolling into the shown digits over 200 ms. pendingGain sums gains that arrived
   * meanwhile and becomes the next roll.
   */
  private int scoreGain;
  private int pendingGain;
  private int gainTimer;
  /**
   * Two flash frames, alternated each time a coin arrives and shown for 100 ms.
   */
  private Sprite[] coinFlash;
  private int coinFlashFrame;
  private int coinFlashTimer;
  /**
   * Time bar slide: positive values grow to 500 as it slides in, negative values rise to 0 as it
   * slides out, and at 0 it is hidden.
   */
  private int timeBarSlide;
  private static final int COIN_FLIGHT_TIME;
  private Sprite sideBar;
  private Sprite sideBarLower;
  private Sprite sideTile;
  private Sprite alertLow;
  private Sprite cheerLow;
  private Sprite alertHigh;
  private Sprite cheerHigh;
  private Sprite sideSlide;
  /**
   * Banner phase: -1 off, 0 waiting for the coin flight, 1 band opening, 2 alert stamp, 3
   * scrolling text, 4 cheer stamp, 5 band closing, 6 side slide. Kinds other than 0 skip 0, 2, 4
   * and 6.
   */
  private int animState;
  private int animTimer;
  private String lowText;
  private String highText;
  private String serveText;
  private String closeText;
  /**
   * Banner kind: 0 score threshold crossed, 1 day start, 2 time up.
   */
  private int animKind;
  private String titleText;
  private String subtitleText;
  private String headlineA;
  private String headlineB;
  private String headlineC;
  private String headlineD;
  /**
   * Index of the running script in Constants.tutorialScripts, or -1 when none runs. The round
   * proper runs only at -1.
   */
  private int levelIndex;
  /**
   * Offset of the current step in the script. Each step takes two ints, an opcode and its
   * argument, so it moves in steps of 2.
   */
  private int stepIndex;
  /**
   * True while a skip runs every remaining step, so that steps open no dialogs.
   */
  private boolean skippingTutorial;
  /**
   * Tutorial opcode naming the only action the player may do next, or -1. Once it is done,
   * consumePendingAction starts script pendingArg.
   */
  private int pendingAction;
  private int pendingArg;
  /**
   * Script index used when a pending step's argument is -1. Step 22 sets it.
   */
  private int lastArg;
  private boolean dayStarted;
  /**
   * Unlock table entry of a customer type introduced at exactly this level. The first full update
   * shows its dialog once and resets it to -1.
   */
  private int specialIndex;
  /**
   * Text id from Constants.specialEvents for this level, shown by tutorial step 12.
   */
  private int levelSpecialId;
  private Sprite targetIcon;
  private Sprite ovenImage;
  private Sprite binImage;
  private Sprite cookShadow;
  private Sprite bubble;
  private Sprite passCapLeft;
  private Sprite passTile;
  private Sprite passCapRight;
  private Sprite failCapLeft;
  private Sprite failTile;
  private Sprite failCapRight;
  private Sprite barMid;
  private Sprite barEdge;
  /**
   * Open choice panel. While it is set, every key goes to it, stations paint inactive, and no new
   * walk starts.
   */
  private Action action;
  /**
   * While set, updateSoftKeys leaves the soft keys alone and the round clock stops.
   */
  private Cutscene cutscene;
  /**
   * Table whose drink or dish choice (action 11) is pending.
   */
  private int pendingTable;
  /**
   * Combo counters for taking orders (A), serving dishes (B) and collecting payment (C). Each
   * success raises its own counter and resets the other two, and an angry departure resets all
   * three.
   */
  private static int orderCountA;
  private static int orderCountB;
  private static int orderCountC;
  /**
   * Tween of the cook: 0,1 start, 2,3 end, 4,5 current, 6 elapsed, 7 duration, positions in 8.8.
   */
  private final int[] curPos = new int[8];
  /**
   * Tween of the camera focus, in the same layout as curPos. centerCamera centres on its current
   * point.
   */
  private final int[] targetPos = new int[8];
  /**
   * Menu slot last seen selected. updateSelection retargets the focus when the menu's selection
   * differs.
   */
  private int selectedSlot;
  /**
   * Eleven stations indexed by station type, as built in initStations.
   */
  private Actor[] stations;
  /**
   * Wave progress: waveIndex is the row, waveSlot the next slot in it, waveElapsed the ms since
   * the last arrival, waveDelay the random gap before the next arrival, nextWaveTime the gate of
   * the coming wave, and waveCount the number of rows.
   */
  private int waveIndex;
  private int waveSlot;
  private int waveElapsed;
  private int waveDelay;
  private int nextWaveTime;
  private int waveCount;
  /**
   * Per customer type, how many Constants.bonusUnlocks entries apply at this level. It is passed
   * to each arriving customer.
   */
  private int[] bonusTable;

  /**
   * Converts an 8.8 y to pixels. With the overlay present it subtracts half of the amount by which
   * the screen exceeds the frame: a screen 320 high and a frame 280 high give pixels minus 20.
   */
  private int toScreenY(int y) {
    if (overlay == null) return y >> 8;
    return (y >> 8) - (Platform.getHeight() - frame.bounds[3] >> 1);
  }

  public ClassicMode(Object[] context)
  {
    new Vector<>(5);
    this.context = context;
    Widget.wrapText(Platform.getText(53), DCSweet.fonts, Platform.getWidth() - 16);
    Platform.getText(54);
    // loadLevel must come first: resetLevel reads waveTable, waveSlots, spawnTypes and maxTime,
    // which it fills.
    loadLevel(((int[])this.context[1])[5]);
    frame = Assets.load(1572876);
    if (Platform.getHeight() > frame.bounds[3]) {
      overlay = Assets.load(4325379);
      overlayShade = Assets.load(4194304);
    }
    stateSprites = new Sprite[24];
    for (int index = 0; index < 24; ++index) {
      stateSprites[index] = Assets.load(spriteIds[index]);
    }
    background = Assets.load(1769476);
    foreground = Assets.load(1966084);
    MathUtil.random();
    hudSprite = Assets.load(1572874);
    // Stations must exist before customers[4] reads the counter's customer and before resetLevel
    // resets them.
    initStations();
    loadBonusTable();
    timeBar = Assets.load(2162692);
    coinIcon = Assets.load(2228226);
    digitSprite = Assets.load(2228228);
    scoreDigits = Assets.load(2228240);
    panelTiles = Assets.load(2228251);
    scoreFrame = Assets.load(2228253);
    separator = Assets.load(3997698);
    coinFlash = new Sprite[2];
    coinFlash[0] = Assets.load(2228263);
    coinFlash[1] = Assets.load(2228264);
    sideBar = Assets.load(2228265);
    sideBarLower = Assets.load(2228268);
    sideTile = Assets.load(2228267);
    alertLow = Assets.load(2228270);
    cheerLow = Assets.load(2293763);
    alertHigh = Assets.load(2293764);
    cheerHigh = Assets.load(2293766);
    sideSlide = Assets.load(2228255);
    lowText = Platform.getText(73);
    highText = Platform.getText(74);
    serveText = Platform.getText(82);
    closeText = Platform.getText(83);
    customers = new Building[5];
    for (int index = 0; index < 4; ++index) {
      customers[index] = new Building(index);
    }
    // The counter's own customer object joins the list, so the update, paint and highlight loops
    // handle it with the tables.
    customers[4] = ((Counter)stations[4]).customer;
    routeBuf = new int[7];
    handLeft = new FoodItem();
    handRight = new FoodItem();
    Sprite shelf;
    // Attribute row 3 gives x, y, width and height in columns 2 to 5. They are shifted into 8.8 to
    // match the tween positions.
    if ((shelf = Assets.load(2555912)) != null) {
      topBound = shelf.getAttr(3, 3) << 8;
      bottomBound = topBound + (shelf.getAttr(3, 5) << 8);
      leftBound = shelf.getAttr(3, 2) << 8;
      rightBound = leftBound + (shelf.getAttr(3, 4) << 8);
    }
    EffectPool.setContext(this);
    // The effect pool gets the same vertical shift that toScreenY applies when the overlay is
    // shown.
    effects = new EffectPool(0, overlay == null ? 0 : Platform.getHeight() - frame.bounds[3] >> 1);
    MathUtil.arrowSprite = Assets.load(3932201);
    Assets.load(3932196);
    targetIcon = Assets.load(1245199);
    ovenImage = Assets.load(2555914);
    binImage = Assets.load(2686988);
    cookShadow = Assets.load(2162690);
    bubble = Assets.load(1441827);
    Assets.load(-1);
    passCapLeft = Assets.load(2359311);
    passTile = Assets.load(2359308);
    passCapRight = Assets.load(2359312);
    failCapLeft = Assets.load(2359314);
    failTile = Assets.load(2359313);
    failCapRight = Assets.load(2359315);
    barMid = Assets.load(2293767);
    barEdge = Assets.load(2293769);
    // Runs last, after all sprites and stations exist.
    resetLevel();
  }

  private void resetLevel()
  {
    mode = 0;
    // -1 never equals a score, so the next paint measures the score bar.
    lastScore = -1;
    scoreGain = 0;
    gainTimer = 0;
    coinFlashTimer = -1;
    boostTimer = -1;
    timeBarSlide = 0;
    idleTimer = -1;
    tip = 0;
    FoodItem.setLevel(((int[])this.context[1])[4]);
    animState = -1;
    dayStarted = false;
    levelIndex = -1;
    skippingTutorial = false;
    pendingAction = -1;
    moveTimer = 0;
    moveState = 2;
    handLeft.reset();
    handRight.reset();
    // Targets queued from an earlier round are dropped so the cook does not walk off at once.
    DCSweet.walkQueue.removeAllElements();
    Integer localInteger = spriteIdOfSlot(11);
    int localFrame = frameOfSlot(11);
    // The cook starts on slot 11's standing spot. A tween to its own position has distance 0, so
    // it ends at once.
    curPos[4] = pixelX(localInteger, localFrame);
    curPos[5] = pixelY(localInteger, localFrame);
    setTween(curPos, curPos[4], curPos[5], walkSpeed);
    queueFlag = 0;
    menu = new OrderMenu();
    // The four table slots 12-15 start visible. refreshMenu then hides empty tables each tick.
    for (int index = 0; index < 4; index++) {
      menu.setVisible(index + 12, true);
    }
    for (int index = 0; index < stations.length; index++) {
      menu.setVisible(stations[index].getSlot(), stations[index].isEnabled());
    }
    menu.setVisible(11, true);
    refreshMenu(0);
    // A station unlocked at this level starts script 1, which reveals it before play.
    if (unlockEntry != -1) {
      startLevel(1);
    }
    selectedSlot = menu.getSelected();
    Integer targetInteger = spriteIdFor(selectedSlot);
    int targetFrame = frameFor(selectedSlot);
    targetPos[4] = pixelX(targetInteger, targetFrame);
    targetPos[5] = pixelY(targetInteger, targetFrame);
    setTween(targetPos, targetPos[4], targetPos[5], focusSpeed);
    centerCamera();
    highlightStations();
    resetCombos();
    effects.clear();
    routeStep = 0;
    routeBuf[0] = -1;
    action = null;
    patience = 100;
    walkRemainder = 0;
    score = 0;
    // The clock is full again, and nextWaveTime -2 lets the first wave start as soon as no table
    // customer waits, which is at once.
    timeLeft = maxTime;
    waveElapsed = 0;
    waveIndex = 0;
    waveCount = waveTable.length / waveSlots;
    waveSlot = 0;
    nextWaveTime = -2;
    if (((int[])this.context[1])[5] == 0) {
      waveDelay = 0;
    } else {
      waveDelay = 3000;
    }
    // Each counter spawn is given a random wave from 1 to waveCount / 4: with 12 waves, waves 1 to
    // 3 for a non-negative random value. Sorting lets tickStations walk them in order through
    // spawnIndex.
    if (spawnTypes.length > 0) {
      spawnWaves = new int[spawnTypes.length];
      for (int index = 0; index < spawnWaves.length; ++index) {
        spawnWaves[index] = MathUtil.random() % (waveCount / 4) + 1;
      }
      MathUtil.sort(spawnWaves);
      spawnIndex = 0;
    } else {
      spawnWaves = null;
    }
    for (int index = 0; index < stations.length; ++index) {
      stations[index].reset();
    }
    exitCode = 0;
    // Level 0 always runs script 0, the basic tutorial, after the stations are reset.
    if (((int[])this.context[1])[5] == 0) {
      startLevel(0);
    }
    levelSpecialId = -1;
    // Constants.specialEvents holds (level, text id) pairs. A match runs script 7, whose step 12
    // shows that text.
    for (int index = 0; index < Constants.specialEvents.length; index += 2) {
      if (Constants.specialEvents[index] == ((int[])this.context[1])[5]) {
        levelSpecialId = Constants.specialEvents[index + 1];
        startLevel(7);
      }
    }
  }

  public final void paint(Graphics graphics)
  {
    // Painting order: backdrop layers, stations by layer with the cook slotted in, tutorial arrow,
    // customers, score and time bars, effects, banner, action panel, tutorial pointer, dialog,
    // results.
    graphics.setClip(0, 0, DCSweet.screenWidth, DCSweet.screenHeight);
    graphics.setColor(5050889);
    graphics.fillRect(0, 0, DCSweet.screenWidth, DCSweet.screenHeight);
    background.draw(graphics, camX >> 8, toScreenY(camY));
    frame.draw(graphics, camX >> 8, toScreenY(camY));
    if (overlay != null) {
      overlay.draw(graphics, camX >> 8, toScreenY(camY));
      overlayShade.draw(graphics, camX >> 8, toScreenY(camY));
    }
    foreground.draw(graphics, camX >> 8, toScreenY(camY));
    // Outside the tutorial, slot 11's spot is marked while the menu has it selected.
    if (menu.isActive() && menu.getSelected() == 11 && levelIndex == -1) {
      hudSprite.draw(graphics, (camX >> 8) + frame.getAttr(11, 2), toScreenY(camY) + frame.getAttr(11, 3));
    }
    drawStations(graphics, 0);
    // At or above the obstacle's top edge the cook is drawn before layer 1 so those stations cover
    // him. Below it he is drawn over them.
    if (curPos[5] <= topBound) {
      drawCook(graphics);
      drawStations(graphics, 1);
    } else {
      drawStations(graphics, 1);
      drawCook(graphics);
    }
    drawStations(graphics, 2);
    // tutorial arrow pointing at the newly unlocked station
    if (unlockEntry != -1 && arrowState != 0) {
      boolean lit = false;
      Sprite arrow = Assets.load(3276807);
      Actor station;
      // Station 1 anchors the arrow on one of two sprites depending on whether its level is above
      // 3. Other stations use their own sprite's attribute row 0.
      Sprite anchor = (station = stations[tutorialStation()]).getSprite();
      if (tutorialStation() == 1) {
        if (station.getLevel() > 3) {
          anchor = Assets.load(3014656);
        } else {
          anchor = Assets.load(2949128);
        }
      }
      int arrowX = anchor.getAttr(0, 2) + (camX >> 8);
      int arrowY = anchor.getAttr(0, 3) + toScreenY(camY);
      // States 2 and 6 blink, lit for 250 ms of every 500 by the wall clock. States 3 to 5 stay
      // lit. The clip grows with modeTimer in state 4 and is at full height in states 5 and 6.
      // Other states draw no arrow.
      switch (arrowState) {
        case 2:
          arrow.setFrame(0);
          setTutorialClip(graphics, arrowY, -1);
          if (Math.abs(System.currentTimeMillis()) % 500L < 250L) {
            lit = true;
          }
          break;
        case 3:
          arrow.setFrame(0);
          setTutorialClip(graphics, arrowY, -1);
          lit = true;
          break;
        case 4:
          arrow.setFrame(0);
          setTutorialClip(graphics, arrowY, modeTimer);
          lit = true;
          break;
        case 5:
          arrow.setFrame(0);
          setTutorialClip(graphics, arrowY, 2000);
          lit = true;
          break;
        case 6:
          arrow.setFrame(0);
          setTutorialClip(graphics, arrowY, 2000);
          if (Math.abs(System.currentTimeMillis()) % 500L < 250L) {
            lit = true;
          }
          break;
        default:
          break;
      }
      if (lit) {
        arrow.draw(graphics, arrowX, arrowY);
        // The clip is reset before the second sprite, so only the arrow is cut by the tutorial
        // clip.
        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        Assets.load(3276803).draw(graphics, arrowX, arrowY);
      } else {
        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
      }
    }
    Counter localCounter = (Counter)stations[4];
    // The counter is drawn over its customer once it is in state 3 or beyond, unless that customer
    // is in state 3.
    boolean counterOnTop = localCounter.getState() >= 3 && localCounter.customer.state != 3;
    if (!counterOnTop) {
      drawStations(graphics, 3);
    }
    for (int index = 0; index < customers.length; ++index) {
      Building customer = customers[index];
      int baseX = camX >> 8;
      int baseY = toScreenY(camY);
      if (customer.isPresent()) {
        int tableX = baseX + frame.getAttr(0 + customer.kind, 2);
        int tableY = baseY + frame.getAttr(0 + customer.kind, 3);
        int seatX = baseX + frame.getAttr(9 + customer.kind, 2);
        int seatY = baseY + frame.getAttr(9 + customer.kind, 3);
        // tickA runs 0 to 500 ms as a customer slides in or out. Below 500 the body is offset left
        // by half its width times the missing fraction: width 40 at tickA 250 gives 20 * -250 /
        // 500 = -10 pixels.
        if (customer.tickA > 0) {
          if (customer.tickA < 500) {
            int slide = (customer.display.bounds[2] >> 1) * (customer.tickA - 500) / 500;
            Sprite body = customer.display;
            if (customer.hp <= 0 && customer.displayLeaving != null) {
              body = customer.displayLeaving;
            }
            body.draw(graphics, tableX + slide, tableY);
          } else {
            Sprite body = customer.display;
            customer.tableShadow.draw(graphics, tableX, tableY);
            body.drawAnimated(graphics, tableX, tableY, customer.stateTime);
          }
        }
        if (customer.tickB > 0) {
          // The bar is never placed left of barBase.bounds[0], so a seat near the left edge keeps
          // its bar on screen.
          int barX = Math.max(customer.barBase.bounds[0], seatX);
          int barY = seatY;
          customer.tray.drawCentered(graphics, barX, barY);
          Sprite bar = customer.barBase;
          Sprite barOverlay = customer.barOverlay;
          if (customer.isSpecial() && seatX <= 0) {
            if (customer.matchingHand) {
              barOverlay = customer.barOverlayAlt;
            }
            barX = Math.max((bar = customer.barBaseAlt).bounds[0], seatX);
          }
          if (customer.matchingHand && !customer.selected) {
            barOverlay.drawAnimated(graphics, barX, barY, customer.stateTime);
          }
          int barTime = customer.stateTime;
          // Above 20000 hp the bar animation is held at time 0.
          if (customer.hp > 20000) {
            barTime = 0;
          }
          bar.drawAnimated(graphics, barX, barY, barTime);
          int fillX = barX + customer.barBase.getAttr(0, 2);
          int fillY = barY + customer.barBase.getAttr(0, 3);
          short fillWidth = customer.barBase.getAttr(0, 4);
          short fillHeight = customer.barBase.getAttr(0, 5);
          graphics.setColor(255, 255, 255);
          int maxHp = customer.getMaxHp();
          // The white fill is fillHeight scaled by hp over max: 15000 of 30000 with a fill height
          // of 20 gives 10 pixels.
          graphics.fillRect(fillX, fillY, fillWidth, customer.hp * fillHeight / maxHp);
          if (customer.selected) {
            hudSprite.draw(graphics, barX, barY - customer.barBase.bounds[3]);
          }
          if (customer.state != 7) {
            switch (customer.state) {
              case 1:
                customer.waitIcon.draw(graphics, barX, barY);
                break;
              case 2:
                customer.eatIcon.drawAnimated(graphics, barX, barY, customer.stateTime);
                break;
              case 3:
                // A new order blinks for its first 900 ms, hidden whenever stateTime % 300 is at
                // most 100, that is during 0-100, 300-400 and 600-700.
                if (customer.stateTime < 900 && customer.stateTime % 300 <= 100) {
                  break;
                }
                customer.order.draw(graphics, barX, barY);
                break;
              default:
                break;
            }
            if (customer.hasBonus) {
              customer.bonusIcon.drawAnimated(graphics, barX, barY, customer.stateTime);
            }
            if (customer.shakeTime > 0) {
              customer.shakeSprite.drawAnimated(graphics, barX, barY, customer.shakeTime);
            }
          }
        }
        // A special customer shows its order at the seat while it waits for its meal.
        if (customer.isSpecial() && customer.awaitingMeal) {
          customer.order.draw(graphics, seatX, seatY);
        }
        if (customer.tickC > 0) {
          Building.tableSprites[0].draw(graphics, seatX, seatY);
          customer.seats[0].drawCentered(graphics, seatX, seatY);
          if (customer.hasBonus) {
            customer.bonusIconAlt.drawAnimated(graphics, seatX, seatY, customer.stateTime);
          }
          if (customer.shakeTime > 0) {
            customer.shakeSprite.drawAnimated(graphics, seatX, seatY, customer.shakeTime);
          }
          if (customer.selected) {
            hudSprite.draw(graphics, seatX, seatY - Building.tableSprites[0].bounds[3]);
          }
        }
      }
    }
    if (counterOnTop) {
      drawStations(graphics, 3);
    }
    int screenW = Platform.getWidth();
    int screenH = Platform.getHeight();
    // measure the score bar width with an empty clip when the score changed
    if (score != lastScore) {
      // An empty clip lets drawScoreBar return its width without drawing. It returns -1 during a
      // blink, and then the previous width is kept.
      lastScore = score;
      graphics.setClip(0, 0, 0, 0);
      int measured;
      if ((measured = drawScoreBar(graphics)) != -1) {
        scoreWidth = measured;
      }
      graphics.setClip(0, 0, screenW, screenH);
    }
    drawPanelRow(graphics, 0, 0, scoreWidth, false, true);
    drawScoreBar(graphics);
    // The time bar shows only on levels other than 0 while timeBarSlide is not 0. The frame grows
    // with the share of time used: with bounds[4] of 11, 90 s used of 120 s gives 90000 * 10 /
    // 120000 = 7.
    if (((int[])this.context[1])[5] != 0 && timeBarSlide != 0) {
      int barFrame = (maxTime - timeLeft) * (timeBar.bounds[4] - 1) / maxTime;
      if (timeLeft <= 0) {
        barFrame = timeBar.bounds[4] - 1;
      }
      timeBar.setFrame(barFrame);
      int startX = screenW + timeBar.bounds[2];
      // At a slide of 500 the bar sits at the screen's right edge, and at smaller values it is
      // further right by a share of its width.
      int barX = startX - Math.abs(timeBarSlide) * timeBar.bounds[2] / 500;
      timeBar.draw(graphics, barX, 0);
    }
    effects.draw(graphics);
    if (animState >= 0) {
      int width = Platform.getWidth();
      int height = Platform.getHeight();
      if (animState != 0) {
        // Phase 6 slides sideSlide from the right end of the score area to 0 over 500 ms, clipped
        // to the score area.
        if (animState == 6 && animTimer < 500) {
          int slideWidth;
          int slideX = (slideWidth = scoreWidth + sideSlide.bounds[2]) - animTimer * slideWidth / 500;
          graphics.setClip(0, 0, scoreWidth, height);
          sideSlide.draw(graphics, slideX, 0);
          graphics.setClip(0, 0, width, height);
        } else {
          int lineHeight = Widget.getLineHeight(DCSweet.fonts);
          short tileHeight = sideTile.bounds[3];
          int bandHeight = tileHeight + (sideBar.bounds[3] << 1);
          // The band grows to full height over 300 ms in phase 1 and shrinks over 300 ms in phase
          // 5. The tiled middle is the band minus the two stripes.
          if (animState == 1) {
            bandHeight = animTimer * bandHeight / 300;
          } else if (animState == 5) {
            bandHeight -= animTimer * bandHeight / 300;
          }
          int innerHeight = Math.max(0, bandHeight - (sideBar.bounds[3] << 1));
          // The band is centred just above the soft key row.
          int centerY = height - sideBarLower.bounds[3] - sideTile.bounds[3] / 2 - Platform.getSoftkeyHeight();
          short stripeWidth = sideBar.bounds[2];
          if (innerHeight != 0) {
            graphics.setClip(0, centerY - innerHeight / 2, width, innerHeight);
            for (int x = 0; x < width; x += sideTile.bounds[2]) {
              sideTile.draw(graphics, x, centerY);
            }
          }
          graphics.setClip(0, centerY - (bandHeight >> 1), width, bandHeight);
          for (int x = 0; x < width; x += stripeWidth) {
            sideBar.draw(graphics, x, centerY - innerHeight / 2);
            sideBarLower.draw(graphics, x, centerY + innerHeight / 2);
          }
          graphics.setClip(0, 0, width, height);
          if (animState != 1 && animState != 5) {
            int stampX = width / 6;
            Sprite stamp;
            // Phase 4 shows a cheer stamp and other phases an alert. Each comes as a low or a high
            // variant depending on whether the score has reached the level's target.
            if (animState == 4) {
              if (score < Constants.targetScores[((int[])this.context[1])[5]]) {
                stamp = cheerLow;
              } else {
                stamp = cheerHigh;
              }
            } else if (score < Constants.targetScores[((int[])this.context[1])[5]]) {
              stamp = alertLow;
            } else {
              stamp = alertHigh;
            }
            String text = null;
            switch (animKind) {
              case 0:
                if (score < Constants.targetScores[((int[])this.context[1])[5]]) {
                  text = lowText;
                  break;
                }
                text = highText;
                break;
              case 1:
                text = serveText;
                break;
              case 2:
                text = closeText;
                break;
              default:
                break;
            }
            // In phase 3 the text moves from the right edge across its travel over 2500 ms: width
            // 240, stamp at 40 and text 100 give a travel of 300, so at 1250 ms it is drawn at x
            // 90. Kind 0 is clipped to start right of the stamp.
            if (animState == 3) {
              int travel;
              if (animKind == 0) {
                graphics.setClip(stampX, 0, width, height);
                travel = width - stampX + Widget.textWidth(DCSweet.fonts, text);
              } else {
                travel = width + Widget.textWidth(DCSweet.fonts, text);
              }
              int offset = animTimer * travel / 2500;
              Widget.drawText(DCSweet.fonts, graphics, text, width - offset, centerY - (lineHeight >> 1), 20);
              graphics.setClip(0, 0, width, height);
            }
            if (animKind == 0) {
              stamp.draw(graphics, stampX, centerY);
            }
          }
        }
      }
    }
    if (action != null) {
      action.draw(graphics);
    }
    if (pendingAction != -1) {
      // Pending actions 7 and 21 point at the first present table in state 1, 9 at one in state 3,
      // and 10 at one in state 4. Table 0 is used when none matches.
      if ((pendingAction == 7) || (pendingAction == 21) || (pendingAction == 9) || (pendingAction == 10)) {
        int wantedState = 1;
        if (pendingAction == 9) {
          wantedState = 3;
        } else if (pendingAction == 10) {
          wantedState = 4;
        }
        int target = 0;
        for (int index = 0; index < 4; ++index) {
          if (customers[index].isPresent() && customers[index].state == wantedState) {
            target = index;
            break;
          }
        }
        int seatX = (camX >> 8) + frame.getAttr(target + 9, 2);
        int pointerX = Math.max(targetIcon.bounds[0], seatX);
        int seatY = toScreenY(camY) + frame.getAttr(target + 9, 3);
        MathUtil.drawPointer(graphics, pointerX, seatY - targetIcon.bounds[3] / 2, modeTimer);
      } else if ((pendingAction == 11) || (pendingAction == 8)) {
        MathUtil.drawPointer(graphics, (camX >> 8) - ovenImage.bounds[0] + ovenImage.bounds[2] / 2, toScreenY(camY) - ovenImage.bounds[1], modeTimer);
      } else if (pendingAction == 18) {
        MathUtil.drawPointer(graphics, (camX >> 8) - binImage.bounds[0] + binImage.bounds[2] / 2, toScreenY(camY) - binImage.bounds[1], modeTimer);
      }
    }
    if (dialog != null) {
      dialog.paint(graphics);
    }
    if (mode == 3) {
      Platform.getWidth();
      // Below the minimum score, the results show two panel rows opened as far as the dialog's
      // open progress: the minimum score and the score reached.
      if (reachedMinimum() == false) {
        int width = Platform.getWidth();
        int height = Platform.getHeight();
        Object[] fonts = DCSweet.fonts;
        int panelWidth = dialog.getWidth();
        int panelX = (width >> 1) - (panelWidth >> 1);
        int panelY = dialog.getTop();
        graphics.setClip(0, panelY, width, dialog.getOpenProgress() * ((panelTiles.bounds[3] << 1) + 2) / 200);
        drawPanelRow(graphics, panelX, panelY, panelWidth, false, false);
        panelY += (panelTiles.bounds[3] >> 1);
        if (dialog.isFullyOpen()) {
          drawLabelBar(graphics, titleText, Constants.minScores[((int[])this.context[1])[5]], panelX, panelY, panelWidth, fonts, scoreDigits);
        }
        panelY += (panelTiles.bounds[3] >> 1) + 2;
        drawPanelRow(graphics, panelX, panelY, panelWidth, true, true);
        panelY += (panelTiles.bounds[3] >> 1);
        if (dialog.isFullyOpen()) {
          drawLabelBar(graphics, subtitleText, score, panelX, panelY, panelWidth, fonts, scoreDigits);
        }
        graphics.setClip(0, 0, width, height);
      } else if ((dialog == null) || (dialog.isFullyOpen())) {
        if (dialog != null) {
          int width = Platform.getWidth();
          Platform.getHeight();
          int time = modeTimer;
          int innerWidth = dialog.getInnerWidth();
          int innerX = (width >> 1) - (innerWidth >> 1);
          int top = dialog.getY();
          Object[] fonts;
          int lineHeight = Widget.getLineHeight(fonts = DCSweet.fonts);
          Sprite capLeft;
          Sprite tile;
          Sprite capRight;
          String verdict;
          if (score >= Constants.targetScores[((int[])this.context[1])[5]]) {
            capLeft = passCapLeft;
            tile = passTile;
            capRight = passCapRight;
            verdict = highText;
          } else {
            capLeft = failCapLeft;
            tile = failTile;
            capRight = failCapRight;
            verdict = lowText;
          }
          // The dialog is sized to fit four and a half text lines plus the verdict strip.
          dialog.setHeight(top + (lineHeight << 2) + lineHeight * 3 / 2 + capLeft.bounds[3] - dialog.getY());
          int rowY = top + lineHeight;
          int contentX = dialog.getContentX();
          drawRepeatedTiles(graphics, barMid, contentX, rowY - lineHeight / 2, dialog.getContentWidth());
          // The first figure counts up to the score over 500 ms, minus the tip shown on its own
          // row: score 800 at 250 ms shows 400 - tip.
          int shown = Math.min(score, time * score / 500);
          drawLabelBar(graphics, headlineA, shown - tip, contentX, rowY, dialog.getContentWidth(), fonts, digitSprite);
          rowY += lineHeight;
          if (time >= 500) {
            int time2 = time - 500;
            drawRepeatedTiles(graphics, barMid, contentX, rowY - lineHeight / 2, dialog.getContentWidth());
            Math.min(score, time2 * score / 500);
            drawLabelBar(graphics, headlineB, tip, contentX, rowY, dialog.getContentWidth(), fonts, digitSprite);
            rowY += lineHeight;
            if (time2 >= 500) {
              int time3 = time2 - 500;
              drawRepeatedTiles(graphics, barEdge, innerX, rowY - lineHeight / 2, innerWidth);
              rowY += barEdge.bounds[3];
              int shownTotal = Math.min(score, time3 * score / 500);
              drawLabelBar(graphics, headlineC, shownTotal, contentX, rowY, dialog.getContentWidth(), fonts, scoreDigits);
              rowY += lineHeight;
              drawRepeatedTiles(graphics, barMid, contentX, rowY - lineHeight / 2, dialog.getContentWidth());
              if (time3 >= 500) {
                int time4 = time3 - 500;
                int innerLeft = dialog.getInnerX();
                graphics.setClip(innerLeft, 0, innerWidth, Platform.getHeight());
                for (int x = innerLeft; x < innerLeft + innerWidth; x += tile.bounds[2]) {
                  tile.draw(graphics, x, rowY);
                }
                graphics.setClip(0, 0, width, Platform.getHeight());
                capLeft.draw(graphics, innerLeft, rowY);
                capRight.draw(graphics, innerLeft + innerWidth, rowY);
                // A verdict wider than the content scrolls, and a narrower one is centred.
                if (Widget.textWidth(fonts, verdict) >= dialog.getContentWidth()) {
                  Widget.drawScrolling(fonts, graphics, verdict, innerLeft + capLeft.bounds[2] + capLeft.bounds[0], rowY + (capLeft.bounds[3] + lineHeight >> 1) + 2, 36, dialog.getContentWidth(), modeTimer);
                } else {
                  Widget.drawText(fonts, graphics, verdict, width >> 1, rowY + capLeft.bounds[3] / 2 - (lineHeight >> 1) + 2, 17);
                }
                if (time4 >= 500) {
                  int textY = rowY + capLeft.bounds[3];
                  if (score > ((int[])this.context[1])[6]) {
                    Widget.drawText(fonts, graphics, headlineD, width >> 1, textY + (lineHeight >> 1), 17);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  private int cookSpriteIndex()
  {
    // Returns base + facing * 3 + items carried, with base 0 standing and 12 walking: walking with
    // facing 3 and one item gives 12 + 9 + 1 = 22. It also updates moveState and moveTimer, and
    // both paint and updateCook call it.
    int base = 12;
    if (curPos[4] == curPos[2] && curPos[5] == curPos[3]) {
      base = 0;
      if (moveTimer >= 3000) {
        moveState = 2;
      }
    } else {
      moveTimer = 0;
      int dx = curPos[2] - curPos[4];
      int angle;
      // MathUtil.angle of the step toward the tween's end picks the facing: 8192-24576 gives 2,
      // 24576-40960 gives 3, 40960-57344 gives 0, and the rest 1. A shared boundary goes to the
      // earlier test.
      if ((angle = MathUtil.angle(curPos[3] - curPos[5], dx)) >= 8192 && angle <= 24576) {
        moveState = 2;
      } else if (angle >= 24576 && angle <= 40960) {
        moveState = 3;
      } else if (angle >= 40960 && angle <= 57344) {
        moveState = 0;
      } else if (angle >= 57344 || angle <= 8192) {
        moveState = 1;
      }
    }
    int index = base + moveState * 3;
    int carried = 0;
    if (handLeft.exists()) {
      carried++;
    }
    if (handRight.exists()) {
      carried++;
    }
    return index + carried;
  }

  private void drawCook(Graphics graphics)
  {
    int index = cookSpriteIndex();
    Sprite sprite = stateSprites[index];
    int worldX = curPos[4] + camX;
    int x = worldX >> 8;
    int y = toScreenY(curPos[5] + camY);
    cookShadow.draw(graphics, x, y);
    sprite.draw(graphics, x, y);
    // Below 60 energy a bubble with a white fill in targetIcon's attribute rectangle shows beside
    // the cook.
    if (patience < 60) {
      Sprite first = stateSprites[0];
      int bubbleY = y - 3 * first.bounds[3] / 3;
      int bubbleX = x + 3 * stateSprites[0].bounds[2] / 2;
      targetIcon.draw(graphics, bubbleX, bubbleY);
      graphics.setColor(255, 255, 255);
      graphics.fillRect(bubbleX + targetIcon.getAttr(0, 2), bubbleY + targetIcon.getAttr(0, 3), targetIcon.getAttr(0, 4), targetIcon.getAttr(0, 5));
      bubble.drawAnimated(graphics, bubbleX, bubbleY, modeTimer);
    }
    if (!handLeft.exists() && !handRight.exists()) {
      return;
    }
    // With two items, attachment rows 0 and 1 of the cook sprite are used. A single item, in
    // either hand, uses row 0.
    if (handLeft.exists() && handRight.exists()) {
      handLeft.draw(graphics, x + sprite.getAttr(0, 2), y + sprite.getAttr(0, 3));
      handRight.draw(graphics, x + sprite.getAttr(1, 2), y + sprite.getAttr(1, 3));
      return;
    }
    if (handLeft.exists()) {
      handLeft.draw(graphics, x + sprite.getAttr(0, 2), y + sprite.getAttr(0, 3));
      return;
    }
    if (handRight.exists()) {
      handRight.draw(graphics, x + sprite.getAttr(0, 2), y + sprite.getAttr(0, 3));
    }
  }

  public static void drawRepeatedTiles(Graphics graphics, Sprite sprite, int x, int y, int width)
  {
    // Tiles step by attribute 4 of frame 0, or by the sprite width when that is not positive. They
    // are clipped to the strip from x over width, and then the full-screen clip is restored.
    short step;
    if ((step = sprite.getAttr(0, 4)) <= 0) {
      step = sprite.bounds[2];
    }
    graphics.setClip(x, 0, width, Platform.getHeight());
    for (int tileX = x; tileX < x + width; tileX += step) {
      sprite.draw(graphics, tileX, y);
    }
    graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
  }

  private void drawLabelBar(Graphics graphics, String label, int value, int x, int y, int width, Object[] fonts, Sprite digits)
  {
    // The label sits at the left and the number is right-aligned (anchor 8) at the right edge. The
    // separator is placed five digit widths left of that edge.
    Widget.drawText(fonts, graphics, label, x + 5, y + (Widget.getLineHeight(fonts) >> 1), 36);
    drawNumber(graphics, digits, value, x + width, y + (digits.bounds[3] >> 1), 8);
    separator.draw(graphics, x + width - digits.bounds[2] * 5 - separator.bounds[2] / 2, y);
  }

  public static int drawNumber(Graphics graphics, Sprite sprite, int value, int x, int y, int anchor)
  {
    // Counts the digits first: 345 ends with magnitude 100 and 3 digits, and 0 gives 1 digit. It
    // returns the left x for anchor 8, otherwise the x after the last digit.
    int magnitude = 1;
    int digits = 1;
    while (magnitude * 10 <= value) {
      magnitude *= 10;
      digits++;
    }
    return drawDigits(graphics, sprite, value, -1, digits, x, y, 0, anchor);
  }

  // draws value digit by digit; digits that differ from those of next roll by rollOffset
  private static int drawDigits(Graphics graphics, Sprite sprite, int value, int next, int digits, int x, int y, int rollOffset, int anchor)
  {
    // Negative values draw nothing and return x unchanged. Anchor 1 centres the digits, anchor 8
    // right-aligns them and returns their left edge, and any other anchor returns the x after the
    // last digit.
    if (value < 0) {
      return x;
    }
    sprite.setFrame(0);
    short digitWidth;
    int totalWidth = (digitWidth = sprite.bounds[2]) * digits;
    int result = -1;
    if ((anchor & 1) != 0) {
      x -= totalWidth >> 1;
    } else if ((anchor & 8) != 0) {
      result = x -= totalWidth;
    }
    short digitHeight = sprite.bounds[3];
    int divisor = 1;
    // With digits -1 the leading divisor comes from the value itself. Otherwise it is 10 to the
    // power digits - 1, which pads with leading zeros.
    if (digits >= 0) {
      while (--digits > 0) {
        divisor *= 10;
      }
    } else {
      for (; divisor * 10 <= value; divisor *= 10) {}
    }
    // The clip is limited to the digitHeight rows ending at y, so rolled digits are cut at the
    // band's edges.
    graphics.setClip(0, y - digitHeight, DCSweet.screenWidth, digitHeight);
    boolean rolling = false;
    for (; divisor != 0; divisor /= 10) {
      int digit = value / divisor;
      int nextDigit = next / divisor;
      if (next == -1) {
        sprite.setFrame(digit);
        sprite.draw(graphics, x, y);
      } else {
        int shift = 0;
        // From the first place where value and next differ, that digit and every later one are
        // drawn shifted up by rollOffset and again one digit height lower. For 129 rolling to 135,
        // the tens and units roll.
        if (digit != nextDigit) {
          rolling = true;
        }
        if (rolling) {
          shift = rollOffset;
        }
        sprite.setFrame(digit);
        sprite.draw(graphics, x, y - shift);
        if (rolling) {
          sprite.setFrame(digit);
          sprite.draw(graphics, x, y + digitHeight - rollOffset);
        }
      }
      x += digitWidth;
      value -= digit * divisor;
      next -= nextDigit * divisor;
    }
    graphics.setClip(0, 0, DCSweet.screenWidth, DCSweet.screenHeight);
    if (result == -1) {
      return x;
    }
    return result;
  }

  public final void updateSoftKeys()
  {
    // Soft keys are left alone during a cutscene.
    if (cutscene != null) {
      return;
    }
    Platform.clearSoftKeys();
    if (dialog != null) {
      // A failed results dialog offers labels 23 and 13, which handleKey turns into exit codes 102
      // and 4. Every other dialog offers label 1 to close it.
      if (mode == 3 && !reachedMinimum()) {
        Platform.setSoftKey(23, 0);
        Platform.setSoftKey(13, 0);
        return;
      }
      Platform.setSoftKey(1, 0);
      return;
    }
    if (action != null) {
      // Label 5 is the cancel key of the open ChoiceAction.
      Platform.setSoftKey(5, 0);
      return;
    }
    // Label 14 skips the tutorial, and it is offered only on levels other than 0.
    if (levelIndex != -1 && dialog == null && ((int[])this.context[1])[5] != 0) {
      Platform.setSoftKey(14, 0);
    }
    Platform.setSoftKey(9, 0);
  }

  // takes the next queued target and plans a path around the obstacle
  private void startRoute()
  {
    // Takes the next walk target only when no panel is open and no route is being walked. Tables
    // 12-15 use standing frames 5-8 of the default sprite, and other slots use their station's
    // frame. A straight line from the cook to the goal is tested against the obstacle's four
    // edges.
    if (action == null && queueFlag != 1) {
      if (!DCSweet.walkQueue.isEmpty()) {
        walkTarget = (Integer)DCSweet.walkQueue.elementAt(0);
        DCSweet.walkQueue.removeElementAt(0);
        Integer spriteId;
        int frameIndex;
        if (walkTarget >= 12 && walkTarget <= 15) {
          spriteId = defaultSpriteId;
          frameIndex = 5 + walkTarget - 12;
        } else {
          spriteId = spriteIdOfSlot(walkTarget);
          frameIndex = frameOfSlot(walkTarget);
        }
        int goalX = pixelX(spriteId, frameIndex);
        int goalY = pixelY(spriteId, frameIndex);
        int startX = curPos[4];
        int startY = curPos[5];
        boolean crossLeft = crossesVertical(startX, startY, goalX, goalY, leftBound, topBound, bottomBound);
        boolean crossRight = crossesVertical(startX, startY, goalX, goalY, rightBound, topBound, bottomBound);
        boolean crossTop = crossesHorizontal(startX, startY, goalX, goalY, leftBound, rightBound, topBound);
        boolean crossBottom = crossesHorizontal(startX, startY, goalX, goalY, leftBound, rightBound, bottomBound);
        int crossings = (crossLeft ? 1 : 0) + (crossRight ? 1 : 0) + (crossTop ? 1 : 0) + (crossBottom ? 1 : 0);
        int count = 0;
        // A detour is planned only when the shelf station is enabled and the line crosses exactly
        // two edges. Adjacent edges add the corner they share, for example left and top give
        // (leftBound, topBound). Any other count walks straight to the goal.
        if (stations[5].isEnabled() && crossings == 2) {
          if (crossLeft && crossTop) {
            routeBuf[count++] = leftBound;
            routeBuf[count++] = topBound;
          } else if (crossLeft && crossBottom) {
            routeBuf[count++] = leftBound;
            routeBuf[count++] = bottomBound;
          } else if (crossRight && crossTop) {
            routeBuf[count++] = rightBound;
            routeBuf[count++] = topBound;
          } else if (crossRight && crossBottom) {
            routeBuf[count++] = rightBound;
            routeBuf[count++] = bottomBound;
          } else if (crossLeft && crossRight) {
            // Crossing both side edges goes round the top or the bottom, whichever has the smaller
            // sum of the three leg distances, through the nearer side first.
            int firstX = startX <= leftBound ? leftBound : rightBound;
            int secondX = startX <= leftBound ? rightBound : leftBound;
            int edgeY = MathUtil.distance(startX, firstX, startY, topBound) + MathUtil.distance(firstX, secondX, topBound, topBound) + MathUtil.distance(secondX, goalX, topBound, goalY)
                <= MathUtil.distance(startX, firstX, startY, bottomBound) + MathUtil.distance(firstX, secondX, bottomBound, bottomBound) + MathUtil.distance(secondX, goalX, bottomBound, goalY) ? topBound : bottomBound;
            routeBuf[count++] = firstX;
            routeBuf[count++] = edgeY;
            routeBuf[count++] = secondX;
            routeBuf[count++] = edgeY;
          } else if (crossTop && crossBottom) {
            // Crossing top and bottom goes round the left or the right side by the same
            // shortest-sum rule.
            int firstY = startY <= topBound ? topBound : bottomBound;
            int secondY = startY <= topBound ? bottomBound : topBound;
            int edgeX = MathUtil.distance(startX, leftBound, startY, firstY) + MathUtil.distance(leftBound, leftBound, firstY, secondY) + MathUtil.distance(leftBound, goalX, secondY, goalY)
                <= MathUtil.distance(startX, rightBound, startY, firstY) + MathUtil.distance(rightBound, rightBound, firstY, secondY) + MathUtil.distance(rightBound, goalX, secondY, goalY) ? leftBound : rightBound;
            routeBuf[count++] = edgeX;
            routeBuf[count++] = firstY;
            routeBuf[count++] = edgeX;
            routeBuf[count++] = secondY;
          }
        } else {
          new StringBuffer().append("Warning: Wrong number of intersections ").append(crossings).toString();
        }
        // The goal ends every route, and -1 marks its end. routeStep 2 is set because the first
        // pair is being walked by the tween started here.
        routeBuf[count++] = goalX;
        routeBuf[count++] = goalY;
        routeBuf[count] = -1;
        routeStep = 2;
        setTween(curPos, routeBuf[0], routeBuf[1], walkSpeed);
        queueFlag = 1;
      }
      return;
    }
  }

  private void centerCamera()
  {
    // Centres the view on the focus point and clamps it so the map's edges do not leave the
    // screen. In pixels: screen 240, map 480 and focus at 400 give 120 - 400 = -280, clamped to
    // 240 - 480 = -240.
    camY = 0;
    int viewWidth = DCSweet.screenWidth << 8;
    int mapPixelWidth = frame.bounds[2] << 8;
    camX = (viewWidth >> 1) - targetPos[4];
    camX = Math.max(Math.min(0, camX), viewWidth - mapPixelWidth);
    int viewHeight = DCSweet.screenHeight << 8;
    int mapPixelHeight = frame.bounds[3] << 8;
    camY = (viewHeight >> 1) - targetPos[5];
    camY = Math.max(Math.min(0, camY), viewHeight - mapPixelHeight);
  }

  public final int update(int dt)
  {
    super.update(dt);
    // The results count-up advances here, and the pass strip animates only when the minimum was
    // reached.
    if (mode == 3) {
      modeTimer += dt;
      if (reachedMinimum()) {
        passCapLeft.update(dt);
        passTile.update(dt);
        passCapRight.update(dt);
        if (modeTimer > Integer.MAX_VALUE) {
          exitCode = 101;
        }
      }
    }
    // While a dialog is open only it and the score roll advance. When it reports state 0 it is
    // dropped and the tutorial moves to its next step.
    if (dialog != null) {
      dialog.update(dt);
      if (dialog.getState() == 0) {
        dialog = null;
        advanceTutorial(1);
      }
      updateSoftKeys();
      updateScoreAnim(dt);
      return exitCode;
    }
    // The pointer for a pending tutorial action animates from modeTimer.
    if (pendingAction != -1) {
      modeTimer += dt;
    }
    // A running tutorial ticks the cook, focus, stations, customers and script, but no menu,
    // waves, clock or action results.
    if (levelIndex != -1) {
      updateCook(dt);
      updateSelection(dt);
      tickStations(dt);
      updateCustomers(dt);
      tickTutorial(dt);
      effects.update(dt);
      centerCamera();
      updateSoftKeys();
      return exitCode;
    }
    if (specialIndex != -1) {
      // A newly introduced customer type gets its introduction dialog, built from columns 7 and 8
      // of its type and the entry's text id, except type 6.
      if (Constants.unlockTable[3 * specialIndex + 1] - 10000 != 6) {
        int dialogWidth = (Platform.getWidth() << 3) / 10;
        int dialogHeight = Platform.getHeight() * 50 / 100;
        int[] typeInfo = Constants.customerTypes[Constants.unlockTable[3 * specialIndex + 1] - 10000];
        dialog = new Dialog2(dialogWidth, dialogHeight, 2, -1, 131087, typeInfo[7], Constants.unlockTable[3 * specialIndex + 2], typeInfo[8], 0);
        dialog.setStyle(0);
        dialog.show();
      }
      specialIndex = -1;
    } else if (!dayStarted) {
      background = Assets.load(1900546);
      foreground = Assets.load(1900548);
      dayStarted = true;
      timeBarSlide = 1;
      startBanner(1);
    }
    if (action == null) {
      refreshMenu(dt);
    }
    hudSprite.update(dt);
    // Once time is up, results wait until no customer is present, the effects are idle or a boost
    // runs, and no banner plays.
    if (timeLeft <= 0) {
      timeLeft = 0;
      if (!hasCustomers(true) && (effects.isIdle() || boostTimer != -1) && animState == -1) {
        showResults();
      }
    } else {
      // The clock runs only on levels other than 0 and outside cutscenes. Reaching zero restores
      // the first backdrop, slides the bar out over 500 ms and opens banner 2.
      if (((int[])this.context[1])[5] != 0 && cutscene == null && (timeLeft -= dt) <= 0) {
        background = Assets.load(1769476);
        foreground = Assets.load(1966084);
        timeBarSlide = -500;
        startBanner(2);
      }
    }
    int effectResult = effects.update(dt);
    if (effectResult == 2) {
      coinFlashFrame = (coinFlashFrame + 1) % 2;
      coinFlashTimer = 0;
    }
    tickStations(dt);
    startRoute();
    updateCook(dt);
    updateCustomers(dt);
    updateWaves(dt);
    updateSelection(dt);
    int actionResult;
    // action.update returns -1 while the player chooses. 9999 means cancel and skips every effect
    // below, but the panel still closes.
    if (action != null && (actionResult = action.update(dt)) != -1) {
      if (actionResult != 9999) {
        switch (action.type) {
          case 0:
            {
              // A ready mixer item is taken out before the new batch is put in. The hand holding
              // the mixable food of the result's type is emptied, left first, and receives that
              // taken item if there was one.
              FoodItem result = ((MixAction)action).getResult();
              Appliance mixer = (Appliance)stations[7];
              FoodItem taken = null;
              if (mixer.getState() == 4) {
                taken = mixer.take();
              }
              mixer.put(result);
              if (handLeft.isMixable() && handLeft.getType() == result.getType()) {
                handLeft.reset();
                if (taken != null) {
                  handLeft.copyFrom(taken);
                }
                break;
              }
              if (handRight.isMixable() && handRight.getType() == result.getType()) {
                handRight.reset();
                if (taken != null) {
                  handRight.copyFrom(taken);
                }
              }
              break;
            }
          case 1:
            {
              FoodItem result = ((CombineAction)action).getResult();
              Appliance combiner = (Appliance)stations[6];
              FoodItem taken = null;
              if (combiner.getState() == 4) {
                taken = combiner.take();
              }
              combiner.put(result);
              if (handLeft.isCombinable() && handLeft.getType() == result.getType()) {
                handLeft.reset();
                if (taken != null) {
                  handLeft.copyFrom(taken);
                }
                break;
              }
              if (handRight.isCombinable() && handRight.getType() == result.getType()) {
                handRight.reset();
                if (taken != null) {
                  handRight.copyFrom(taken);
                }
              }
              break;
            }
          case 4:
            {
              OrderStation orderStation = (OrderStation)stations[2];
              // The ordered food type is 3 plus the chosen index: the second option gives type 4.
              orderStation.addStock(3 + action.choice);
              break;
            }
          case 6:
          case 9:
          case 10:
            {
              // Action types 9 and 10 bake in stations 9 and 10, and type 6 in station 1. The oven
              // starts a batch of the chosen type, and a pending tutorial step 11 is met.
              int stationIndex;
              switch (action.type) {
                case 9:
                  stationIndex = 9;
                  break;
                case 10:
                  stationIndex = 10;
                  break;
                default:
                  stationIndex = 1;
                  break;
              }
              int chosenType = ((ChoiceAction)action).getResult().getType();
              ((Appliance)stations[stationIndex]).addStock(chosenType);
              consumePendingAction(11);
              break;
            }
          case 7:
            {
              FoodItem chosen;
              // The chosen item is matched against the left hand first. The panel is offered only
              // when the two hands differ, so at most one matches.
              if ((chosen = ((ChoiceAction)action).getResult()).matches(handLeft)) {
                discardItem();
                handLeft.reset();
                break;
              }
              if (chosen.matches(handRight)) {
                discardItem();
                handRight.reset();
              }
              break;
            }
          case 8:
            {
              Shelf shelf = (Shelf)stations[5];
              FoodItem chosen;
              if ((chosen = ((ChoiceAction)action).getResult()).matches(handLeft)) {
                swapWithShelf(handLeft, shelf);
                break;
              }
              if (chosen.matches(handRight)) {
                swapWithShelf(handRight, shelf);
              }
              break;
            }
          case 11:
            {
              if (((ChoiceAction)action).getResult().isDrink()) {
                giveDrink(pendingTable);
                break;
              }
              serveDish(pendingTable);
              break;
            }
          default:
            break;
        }
      }
      // Clearing queueFlag lets startRoute take the next queued target.
      action = null;
      queueFlag = 0;
    }
    updateScoreAnim(dt);
    if (animState >= 0) {
      animTimer += dt;
      switch (animState) {
        case 0:
          // Phase 0 waits for the coin flight so the banner opens after the score updates.
          if (animTimer >= COIN_FLIGHT_TIME) {
            animTimer = 0;
            animState++;
          }
          break;
        case 1:
          if (animTimer >= 300) {
            alertLow.select(0, 1, true);
            alertHigh.select(0, 1, true);
            if (animKind == 0) {
              animState++;
              break;
            }
            animTimer = 0;
            animState = 3;
          }
          break;
        case 2:
          {
            alertLow.update(dt);
            alertHigh.update(dt);
            // Below the target either alert stamp finishing moves on, and at or above it only the
            // high one.
            if (score < Constants.targetScores[((int[])this.context[1])[5]] && alertLow.isFinished() || alertHigh.isFinished()) {
              animTimer = 0;
              animState++;
            }
            break;
          }
        case 3:
          if (animTimer >= 2500) {
            animTimer = 0;
            cheerLow.select(0, 1, true);
            cheerHigh.select(0, 1, true);
            if (animKind == 0) {
              animState++;
              break;
            }
            animTimer = 0;
            animState = 5;
          }
          break;
        case 4:
          {
            cheerLow.update(dt);
            cheerHigh.update(dt);
            if (score < Constants.targetScores[((int[])this.context[1])[5]] && cheerLow.isFinished() || cheerHigh.isFinished()) {
              animTimer = 0;
              animState++;
            }
            break;
          }
        case 5:
          if (animTimer >= 300) {
            animTimer = 0;
            if (animKind == 0) {
              animState++;
              break;
            }
            // Any value other than score makes paint measure the score bar again, which does not
            // happen when the score is 0.
            lastScore = 0;
            animState = -1;
          }
          break;
        case 6:
          if (animTimer >= 500) {
            lastScore = 0;
            animState = -1;
          }
          break;
        default:
          break;
      }
    }
    centerCamera();
    updateSoftKeys();
    return exitCode;
  }

  private void updateCustomers(int dt)
  {
    // For each customer this advances its timers and state, marks whether a hand matches its
    // order, and charges any angry departure.
    for (int index = 0; index < customers.length; index++) {
      Building customer = customers[index];
      stateUpdate: {
        if (customer.state != 0) {
          customer.stateTime += dt;
          // tickA shrinks toward 0 while the customer leaves (states 4 and 7, and 8 and 3 for
          // special ones) and grows toward 500 otherwise.
          if (customer.state == 4 || customer.state == 7 || customer.isSpecial() && (customer.state == 8 || customer.state == 3)) {
            customer.tickA = Math.max(customer.tickA - dt, 0);
          } else {
            customer.tickA = Math.min(customer.tickA + dt, 500);
          }
          if (customer.state != 4 && customer.state != 7 && customer.state != 10 && customer.state != 6
              && (!customer.isSpecial() || customer.state != 8 && customer.state != 9)) {
            customer.tickB = 300;
          } else {
            customer.tickB = 0;
          }
          // tickC is 300 only in state 4, when the seat icon replaces the bar.
          if (customer.state != 4) {
            customer.tickC = 0;
          } else {
            customer.tickC = 300;
          }
          // State 6 becomes 1, or 9 for special customers, once fully slid in. State 7 returns to
          // empty once both slide timers reach 0.
          if (customer.state == 6) {
            int nextState = customer.isSpecial() ? 9 : 1;
            if (customer.tickA >= 500) {
              customer.setState(nextState);
            }
          } else if (customer.state == 7) {
            if (customer.tickA == 0 && customer.tickC == 0) {
              customer.setState(0);
            }
          } else {
            if (customer.state != 1) {
              // State 8 lasts 500 ms and then becomes 6. State 9 lasts 2000 ms and then becomes 4
              // if a meal is awaited, else 7. Neither drains hp.
              if (customer.state == 8) {
                if (customer.stateTime > 500) {
                  customer.setState(6);
                }
                break stateUpdate;
              }
              if (customer.state == 9) {
                if (customer.stateTime > 2000) {
                  if (customer.awaitingMeal) {
                    customer.setState(4);
                    customer.awaitingMeal = false;
                  } else {
                    customer.setState(7);
                  }
                }
                break stateUpdate;
              }
            }
            // hp drains by elapsed ms except in state 4 and for frozen customers. At 0 the
            // customer leaves angry (6 if special, else 7) and every combo resets.
            if (customer.state != 4 && !customer.frozen) {
              customer.hp -= dt;
            }
            if (customer.hp <= 0) {
              customer.leftAngry = true;
              customer.hp = 0;
              if (customer.isSpecial()) {
                customer.setState(6);
              } else {
                customer.setState(7);
              }
              resetCombos();
            }
            // Column 5 of the customer type is how long state 2 lasts before the order shows
            // (state 3).
            if (customer.state == 2 && customer.stateTime >= Constants.customerTypes[customer.type][5]) {
              customer.setState(3);
            }
            if (customer.shakeTime > 0) {
              int duration = customer.shakeSprite.getDuration();
              customer.shakeTime += dt;
              if (customer.shakeTime >= duration) {
                customer.shakeTime = 0;
              }
            }
          }
        }
      }
      Building current = customers[index];
      current.matchingHand = false;
      if (current.state == 3) {
        if (handLeft.exists() && handLeft.matches(current.order)) {
          current.matchingHand = true;
        }
        if (handRight.exists() && handRight.matches(current.order)) {
          current.matchingHand = true;
        }
      }
      Building leaving;
      // leftAngry is read and cleared in one step, so each departure is charged once.
      boolean wasAngry = (leaving = customers[index]).leftAngry;
      leaving.leftAngry = false;
      if (wasAngry) {
        int penalty = Constants.customerTypes[customers[index].type][6];
        // The penalty is cut to what the score could pay: score 30 and penalty 50 leave score 0
        // and charge 30. It is taken from score directly, without a roll.
        if ((score -= penalty) < 0) {
          penalty += score;
          score = 0;
        }
        if (penalty > 0) {
          Building angry = customers[index];
          int worldX = camX;
          toScreenY(camY);
          int screenX = worldX >> 8;
          Sprite layout;
          short seatX = (layout = Assets.load(1572876)).getAttr(9 + angry.kind, 2);
          Sprite bar = angry.barBase;
          effects.spawn(9, Math.max(-screenX + bar.bounds[0], seatX), layout.getAttr(9 + angry.kind, 3), -penalty);
        }
      }
    }
    // After time is up, idleTimer starts once no customer waits. At 10000 ms message 84 shows if
    // still none waits, and at 20000 ms the results show.
    if (timeLeft <= 0 && animState == -1 && action == null) {
      if (idleTimer >= 0) {
        if (idleTimer < 10000 && idleTimer + dt >= 10000 && !hasWaitingCustomers(true)) {
          showMessage(84);
        } else if (idleTimer < 20000 && idleTimer + dt >= 20000) {
          showResults();
        }
        idleTimer += dt;
        return;
      }
      if (!hasWaitingCustomers(true)) {
        idleTimer = 0;
      }
    }
  }

  private void updateCook(int dt)
  {
    // Picking the sprite also updates facing and moveTimer, as in paint.
    stateSprites[cookSpriteIndex()].update(dt);
    if (boostTimer >= 0) {
      boostTimer -= dt;
      boostTick += dt;
      if (boostTick >= 200) {
        boostTick = 0;
        int sparkY = (curPos[5] >> 8) - stateSprites[0].bounds[3] / 2;
        int variant = MathUtil.random() % 8;
        effects.spawn(15, curPos[4] >> 8, sparkY, variant);
      }
      if (boostTimer < 0) {
        boostTimer = -1;
      }
    }
    moveTimer += dt;
    // A boost gives speed 175, energy of 50 or more gives 132, and less gives 80. A boost also
    // runs every enabled station at double speed.
    int speed = boostTimer >= 0 ? 175 : patience >= 50 ? 132 : 80;
    for (int index = 0; index < stations.length; index++) {
      if (stations[index].isEnabled()) {
        stations[index].setFast(boostTimer >= 0);
      }
    }
    walkSpeed = speed << 8;
    // stepTween keeps returning true after arrival, so this runs every tick the cook stands still.
    // Without an end marker the next route pair is started instead.
    if (stepTween(curPos, dt)) {
      if (routeBuf[routeStep] == -1) {
        // Tutorial step 16 only needs the walk to end, and then the script moves on.
        if (levelIndex != -1 && Constants.tutorialScripts[levelIndex][stepIndex] == 16) {
          advanceTutorial(1);
          return;
        }
        // Arrival acts on walkTarget once, because queueFlag is cleared first.
        if (action == null && queueFlag == 1) {
          queueFlag = 0;
          if (walkTarget >= 12 && walkTarget <= 15) {
            handleCustomer(walkTarget - 12);
            return;
          }
          switch (walkTarget) {
            case 0:
              {
                Appliance appliance;
                // An empty coffee machine starts brewing. A ready cup is taken, its item not kept,
                // and energy is restored to 100.
                switch ((appliance = (Appliance)stations[0]).getState()) {
                  case 0:
                    {
                      appliance.put(new FoodItem(10, -1, -1));
                      return;
                    }
                  case 4:
                    {
                      appliance.take();
                      patience = 100;
                      break;
                    }
                  default:
                    break;
                }
                return;
              }
            case 1:
            case 9:
            case 10:
              {
                int order = walkTarget;
                // Ovens work only when the tutorial allows step 8 or waits on step 11, otherwise
                // they flash. An empty oven opens a choice of food types 2, 0 and 1 with the
                // cursor on the middle one.
                if (!consumePendingAction(8) && pendingAction != 11) {
                  stations[1].flash();
                  return;
                }
                int stationIndex;
                int actionType;
                switch (order) {
                  case 9:
                    stationIndex = 9;
                    actionType = 9;
                    break;
                  case 10:
                    stationIndex = 10;
                    actionType = 10;
                    break;
                  default:
                    stationIndex = 1;
                    actionType = 6;
                    break;
                }
                Appliance appliance;
                if ((appliance = (Appliance)stations[stationIndex]).getState() == 0) {
                  FoodItem[] options = {new FoodItem(2, -1, -1), new FoodItem(0, -1, -1), new FoodItem(1, -1, -1)};
                  action = new ChoiceAction(actionType);
                  ((ChoiceAction)action).setOptions(options);
                  ChoiceAction choice = (ChoiceAction)action;
                  choice.cursor = 1;
                  return;
                }
                // A ready oven gives one item to the free hand, left first, and only when a hand
                // is free.
                if (appliance.getState() == 4 && (!handLeft.exists() || !handRight.exists())) {
                  FoodItem freeHand = handLeft.exists() ? handRight : handLeft;
                  FoodItem taken;
                  if ((taken = appliance.take()) != null && taken.exists()) {
                    freeHand.copyFrom(taken);
                  }
                }
                break;
              }
            case 2:
              {
                OrderStation orderStation;
                // A busy order station does nothing. A ready one gives its item to a free hand.
                // Otherwise the order list opens, with the counter's customer passed only when
                // that customer is not in state 3.
                if ((orderStation = (OrderStation)stations[2]).getState() != 1) {
                  if (orderStation.getState() == 4) {
                    if (!handLeft.exists() || !handRight.exists()) {
                      FoodItem freeHand = handLeft.exists() ? handRight : handLeft;
                      FoodItem taken;
                      if ((taken = orderStation.take()) != null && taken.exists()) {
                        freeHand.copyFrom(taken);
                        return;
                      }
                    }
                  } else {
                    Building counterCustomer = null;
                    Counter counter;
                    if ((counter = (Counter)stations[4]) != null && (counterCustomer = counter.customer).state == 3) {
                      counterCustomer = null;
                    }
                    action = new OrderListAction(((int[])this.context[1])[3], customers, counterCustomer);
                  }
                }
                return;
              }
            case 3:
              {
                // The bin works only when the tutorial allows step 18. On level 0 it discards the
                // first hand whose food type is not 0.
                if (!consumePendingAction(18)) {
                  stations[8].flash();
                  return;
                }
                if (((int[])this.context[1])[5] == 0) {
                  if (handLeft.exists() && handLeft.getType() != 0) {
                    discardItem();
                    handLeft.reset();
                    return;
                  }
                  if (handRight.exists() && handRight.getType() != 0) {
                    discardItem();
                    handRight.reset();
                    return;
                  }
                  break;
                }
                // With two different items the player picks which to throw away. Otherwise the
                // left item, then the right, is discarded.
                if (handLeft.exists() && handRight.exists() && !handLeft.matches(handRight)) {
                  action = new ChoiceAction(7);
                  ((ChoiceAction)action).setOptions(new FoodItem[]{handLeft, handRight});
                  return;
                }
                if (handLeft.exists()) {
                  discardItem();
                  handLeft.reset();
                  return;
                }
                if (handRight.exists()) {
                  discardItem();
                  handRight.reset();
                  return;
                }
                break;
              }
            case 4:
              {
                Appliance mixer;
                // A ready mixer with both hands full opens the mix panel, which trades the ready
                // item. With a free hand the ready item is taken. An idle mixer opens the panel,
                // which needs a mixable hand.
                if ((mixer = (Appliance)stations[7]).getState() == 4) {
                  if (handLeft.exists() && handRight.exists()) {
                    openMixer();
                    return;
                  }
                  FoodItem freeHand = handLeft.exists() ? handRight : handLeft;
                  FoodItem taken;
                  if ((taken = mixer.take()) != null && taken.exists()) {
                    freeHand.copyFrom(taken);
                    return;
                  }
                  break;
                }
                if (mixer.getState() != 1) {
                  openMixer();
                  return;
                }
                break;
              }
            case 5:
              {
                Appliance combiner;
                // The combiner follows the same rules as the mixer, with combinable items.
                if ((combiner = (Appliance)stations[6]).getState() == 4) {
                  if (handLeft.exists() && handRight.exists()) {
                    openCombiner();
                    return;
                  }
                  FoodItem freeHand = handLeft.exists() ? handRight : handLeft;
                  FoodItem taken;
                  if ((taken = combiner.take()) != null && taken.exists()) {
                    freeHand.copyFrom(taken);
                    return;
                  }
                  break;
                }
                if (combiner.getState() != 1) {
                  openCombiner();
                  return;
                }
                break;
              }
            case 6:
              {
                Appliance appliance;
                // The drink machine starts food type 9 when empty. When ready it gives its item to
                // a free hand, and with both hands full nothing happens.
                switch ((appliance = (Appliance)stations[3]).getState()) {
                  case 0:
                    {
                      appliance.put(new FoodItem(9, -1, -1));
                      return;
                    }
                  case 4:
                    if (handLeft.exists() && handRight.exists()) {
                      break;
                    }
                    (handLeft.exists() ? handRight : handLeft).copyFrom(appliance.take());
                    break;
                  default:
                    break;
                }
                return;
              }
            case 7:
              {
                Counter counter;
                // Counter state 1 is activated, state 2 needs nothing, and state 3 serves the
                // counter's customer as table 4.
                switch ((counter = (Counter)stations[4]).getState()) {
                  case 1:
                    counter.activate();
                    return;
                  case 2:
                    return;
                  case 3:
                    handleCustomer(4);
                    break;
                  default:
                    break;
                }
                return;
              }
            case 8:
              {
                Shelf shelf;
                // A stored shelf item goes to a free hand, left first. With both hands full
                // nothing happens.
                if ((shelf = (Shelf)stations[5]).stored.exists()) {
                  if (!handLeft.exists()) {
                    handLeft.copyFrom(shelf.stored);
                    shelf.reset();
                    return;
                  }
                  if (!handRight.exists()) {
                    handRight.copyFrom(shelf.stored);
                    shelf.reset();
                    return;
                  }
                  break;
                }
                // With an empty shelf and two different items the player picks which to store.
                // Otherwise the item held is stored.
                if (handLeft.exists() && handRight.exists() && !handLeft.matches(handRight)) {
                  action = new ChoiceAction(8);
                  ((ChoiceAction)action).setOptions(new FoodItem[]{handLeft, handRight});
                  return;
                }
                if (handLeft.exists()) {
                  swapWithShelf(shelf.stored.exists() ? handRight : handLeft, shelf);
                  return;
                }
                if (handRight.exists()) {
                  swapWithShelf(shelf.stored.exists() ? handLeft : handRight, shelf);
                  return;
                }
                break;
              }
            default:
              break;
          }
          return;
        }
      } else {
        setTween(curPos, routeBuf[routeStep], routeBuf[routeStep + 1], walkSpeed);
        routeStep += 2;
      }
    }
  }

  private void discardItem()
  {
    // The bin plays its use, and the discard is counted.
    stations[8].use();
    discardCount++;
  }

  private void giveDrink(int table)
  {
    // Needs a drink in one hand, the left one first. Size 0 adds 50 happiness and other sizes add
    // 100.
    FoodItem item = handLeft.isDrink() ? handLeft : handRight;
    customers[table].addHappiness(item.getSize() == 0 ? 50 : 100);
    item.reset();
  }

  private void handleCustomer(int pendingTable)
  {
    Building customer = customers[pendingTable];
    // A drink goes first to any non-special customer waiting in state 1 or 3. If both hands are
    // full and either matches the order, the player chooses, since the drink itself may be the
    // order. Otherwise the drink is given and the visit goes on.
    if ((handLeft.isDrink() || handRight.isDrink()) && !customer.isSpecial() && (customer.state == 1 || customer.state == 3)) {
      if (handLeft.exists() && handRight.exists() && (handLeft.matches(customer.order) || handRight.matches(customer.order))) {
        this.pendingTable = pendingTable;
        action = new ChoiceAction(11);
        ((ChoiceAction)action).setOptions(new FoodItem[]{handLeft, handRight});
        return;
      }
      giveDrink(pendingTable);
    }
    switch (customer.state) {
      case 0:
        return;
      case 1:
        {
          new StringBuffer().append("giveMenu(): Illegal customer state (").append(customer.state).append(")")
              .toString();
          // Taking an order adds 25 happiness and moves the customer to state 2. It meets tutorial
          // step 7 or 21 and scores twice the order combo: the third in a row scores 6.
          customer.addHappiness(25);
          customer.setState(2);
          consumePendingAction(7);
          consumePendingAction(21);
          int points = ++orderCountA << 1;
          addScore(points);
          customer.showCombo(effects, orderCountA, 0);
          customer.showCombo(effects, points, 1);
          customer.spawnFly(effects, 1, scoreFrame.bounds[0] + 3, scoreFrame.bounds[1] + 4 - scoreFrame.bounds[3] / 2);
          orderCountB = 0;
          orderCountC = 0;
          return;
        }
      case 3:
        if (serveDish(pendingTable)) {
          return;
        }
        break;
      case 4:
        {
          // Payment needs tutorial step 10 to be allowed, otherwise the customer shakes.
          if (!consumePendingAction(10)) {
            customer.shakeTime = 1;
            return;
          }
          int combo = ++orderCountC;
          int basePrice = Constants.customerTypes[customer.type][3];
          // Points are the combo times the type's base price plus a tip part scaled by remaining
          // hp: base 10, price 20, hp 5000 of 10000 and combo 2 give a tip part of 7 and 2 * (10 +
          // 7) = 34. tip grows by 7, without the combo.
          int points = combo * (basePrice + customer.hp * (basePrice + customer.order.getPrice()) * 50 / 100 / customer.getMaxHp());
          int previousTip = tip;
          int tipBase = Constants.customerTypes[customer.type][3];
          int tipGain = customer.hp * (tipBase + customer.order.getPrice()) * 50 / 100 / customer.getMaxHp();
          tip = previousTip + tipGain;
          addScore(points);
          customer.showCombo(effects, orderCountC, 0);
          customer.showCombo(effects, points, 1);
          customer.setState(7);
          customer.spawnFly(effects, orderCountC << 1, scoreFrame.bounds[0] + 3, scoreFrame.bounds[1] + 4 - scoreFrame.bounds[3] / 2);
          orderCountB = 0;
          orderCountA = 0;
          // A bonus customer starts a 25 s boost and refills energy.
          if (customer.hasBonus) {
            boostTimer = 25000;
            boostTick = 0;
            patience = 100;
            customer.hasBonus = false;
          }
          return;
        }
      default:
        break;
    }
  }

  private boolean serveDish(int table)
  {
    Building customer;
    if (!(customer = customers[table]).isPresent()) {
      return false;
    }
    FoodItem wanted = customer.order;
    FoodItem hand;
    if (handLeft.matches(wanted)) {
      hand = handLeft;
    } else {
      if (!handRight.matches(wanted)) {
        return false;
      }
      hand = handRight;
    }
    if (!consumePendingAction(9)) {
      customer.shakeTime = 1;
      return false;
    }
    int points = ++orderCountB * hand.getPrice();
    addScore(points);
    customer.showCombo(effects, orderCountB, 0);
    customer.showCombo(effects, points, 1);
    customer.spawnFly(effects, 1, scoreFrame.bounds[0] + 3, scoreFrame.bounds[1] + 4 - scoreFrame.bounds[3] / 2);
    // A special customer waits for its meal (state 8). Types with column 4 equal to 1 go to state
    // 4 with the bar hidden, and others to state 5.
    if (customer.isSpecial()) {
      customer.setState(8);
      customer.awaitingMeal = true;
    } else if (Constants.customerTypes[customer.type][4] == 1) {
      customer.setState(4);
      customer.tickB = 0;
    } else {
      customer.setState(5);
    }
    hand.reset();
    orderCountA = 0;
    orderCountC = 0;
    return true;
  }

  private static void resetCombos()
  {
    orderCountA = 0;
    orderCountB = 0;
    orderCountC = 0;
  }

  private void updateSelection(int dt)
  {
    // Only the selected table's customer is highlighted, and not while in state 7 or 10. Slot 7
    // highlights the counter's customer.
    for (int index = 0; index < customers.length; index++) {
      customers[index].setHighlighted(false);
      if (index == selectedSlot - 12) {
        Building customer = customers[index];
        if (customer.state != 7 && customers[index].state != 10) {
          customers[index].setHighlighted(true);
        }
      }
    }
    if (selectedSlot == 7) {
      customers[4].setHighlighted(true);
    }
    highlightStations();
    // On a new selection the focus tweens to it. Tables aim at frames 0-3 of the default sprite,
    // raised by the customer's height.
    if (menu.getSelected() != selectedSlot) {
      selectedSlot = menu.getSelected();
      boolean isCustomer = selectedSlot >= 12 && selectedSlot <= 15;
      int customerIndex = selectedSlot - 12;
      Integer spriteId;
      int frameIndex;
      if (isCustomer) {
        spriteId = defaultSpriteId;
        frameIndex = customerIndex;
      } else {
        spriteId = spriteIdFor(selectedSlot);
        frameIndex = frameFor(selectedSlot);
      }
      setTween(targetPos, pixelX(spriteId, frameIndex), pixelY(spriteId, frameIndex) - ((isCustomer ? customers[customerIndex].getHeight() : 0) << 8), focusSpeed);
    }
    // The first arrival of the focus starts step 3's timer, where modeTimer is -1. Steps 2 and 4
    // move the script on once the focus rests.
    if (stepTween(targetPos, dt)) {
      if (levelIndex != -1 && stepIndex != -1) {
        if (Constants.tutorialScripts[levelIndex][stepIndex] == 3 && modeTimer == -1) {
          modeTimer = 0;
          return;
        }
        if (Constants.tutorialScripts[levelIndex][stepIndex] == 2 || Constants.tutorialScripts[levelIndex][stepIndex] == 4) {
          advanceTutorial(1);
        }
      }
    }
  }

  private void highlightStations()
  {
    for (int index = 0; index < stations.length; index++) {
      // Each station is highlighted when its menu slot is the selected one.
      stations[index].setHighlighted(selectedSlot == stations[index].getSlot());
    }
  }

  private static int pixelX(Integer spriteId, int frameIndex)
  {
    // Attribute column 2 (column 3 in pixelY) of the given frame, shifted into 8.8.
    return Assets.get(spriteId).getAttr(frameIndex, 2) << 8;
  }

  private static int pixelY(Integer spriteId, int frameIndex)
  {
    return Assets.get(spriteId).getAttr(frameIndex, 3) << 8;
  }

  public final int getScore()
  {
    return score;
  }

  // tween layout: 0,1 start; 2,3 end; 4,5 current; 6 elapsed; 7 duration
  private static final boolean stepTween(int[] tween, int dt)
  {
    // Returns true and snaps to the end once elapsed reaches the duration, and again on every
    // later call. Otherwise each axis moves linearly and is clamped at its end: 0 to 25600 over
    // 1000 ms gives 6400 at 250 ms. An axis whose start equals its end stays put.
    tween[6] += dt;
    if (tween[6] >= tween[7]) {
      tween[4] = tween[2];
      tween[5] = tween[3];
      return true;
    }
    for (int axis = 0; axis < 2; axis++) {
      int from = axis == 0 ? 0 : 1;
      int to = axis == 0 ? 2 : 3;
      int current = axis == 0 ? 4 : 5;
      if (tween[from] < tween[to]) {
        tween[current] = tween[from] + (tween[to] - tween[from]) * tween[6] / tween[7];
        tween[current] = Math.min(tween[current], tween[to]);
      } else if (tween[from] > tween[to]) {
        tween[current] = tween[from] - (tween[from] - tween[to]) * tween[6] / tween[7];
        tween[current] = Math.max(tween[current], tween[to]);
      }
    }
    return false;
  }

  private final void setTween(int[] tween, int x, int y, int speed)
  {
    // Duration is distance * 1000 over a speed scaled by map width / 427. With speed 132 << 8 on a
    // 427-wide map, 100 pixels (25600) take 757 ms.
    int distance = MathUtil.distance(tween[4], x, tween[5], y);
    int scaledSpeed = speed * frame.bounds[2] / 427;
    // walking drains the cook's energy
    if (tween == curPos && stations[0].getLevel() > 0 && patience <= 100) {
      // Walked distance is turned into energy loss only for the cook and only once the coffee
      // machine has a level. Each 12800 costs 1 point and the rest carries over: 30000 costs 2 and
      // leaves 4400.
      walkRemainder += distance;
      int steps = walkRemainder / walkPerEnergy;
      patience = Math.max(0, patience - steps);
      walkRemainder -= steps * walkPerEnergy;
    }
    tween[6] = 0;
    // A zero distance gets duration 0, so the next stepTween reports arrival at once without
    // dividing.
    if (distance == 0) {
      tween[7] = 0;
      tween[0] = tween[2] = tween[4];
      tween[1] = tween[3] = tween[5];
      return;
    }
    tween[7] = distance * 1000 / scaledSpeed;
    tween[0] = tween[4];
    tween[1] = tween[5];
    tween[2] = x;
    tween[3] = y;
  }

  private final void selectSlot(int slot)
  {
    // Selects a slot and sends the focus to it, without the customer height offset that
    // updateSelection adds.
    menu.select(slot);
    Integer spriteId = spriteIdFor(slot);
    int frameIndex = frameFor(slot);
    setTween(targetPos, pixelX(spriteId, frameIndex), pixelY(spriteId, frameIndex), focusSpeed);
  }

  private Integer spriteIdFor(int slot)
  {
    // Focus spots use attribute frame 1 + the station's frame (2 for slot 11), while
    // spriteIdOfSlot and frameOfSlot give the standing spot with the station's own frame (5 for
    // slot 11).
    if (slot == 11) {
      return defaultSpriteId;
    }
    return stations[MenuItem.stationForSlot(slot)].getSpriteId();
  }

  private int frameFor(int slot)
  {
    if (slot == 11) {
      return 2;
    }
    return 1 + stations[MenuItem.stationForSlot(slot)].getFrame();
  }

  private Integer spriteIdOfSlot(int slot)
  {
    if (slot == 11) {
      return defaultSpriteId;
    }
    return stations[MenuItem.stationForSlot(slot)].getSpriteId();
  }

  private int frameOfSlot(int slot)
  {
    if (slot == 11) {
      return 5;
    }
    return 0 + stations[MenuItem.stationForSlot(slot)].getFrame();
  }

  private static boolean crossesVertical(int x1, int y1, int x2, int y2, int lineX, int minY, int maxY)
  {
    // True only when the segment strictly spans lineX and meets it strictly between minY and maxY.
    // Touching an end counts as no crossing: (0,0) to (10,10) meets lineX 5 at y 5, inside 2..8.
    int min = Math.min(x1, x2);
    int max;
    if ((max = Math.max(x1, x2)) > lineX && min < lineX && min != max) {
      int hitY;
      if ((hitY = y1 + (y2 - y1) * (lineX - x1) / (x2 - x1)) > Math.min(minY, maxY) && hitY < Math.max(minY, maxY)) {
        return true;
      }
      return false;
    }
    return false;
  }

  private static boolean crossesHorizontal(int x1, int y1, int x2, int y2, int minX, int maxX, int lineY)
  {
    // The same test as crossesVertical with the axes exchanged.
    int min = Math.min(y1, y2);
    int max;
    if ((max = Math.max(y1, y2)) > lineY && min < lineY && min != max) {
      int hitX;
      if ((hitX = x1 + (x2 - x1) * (lineY - y1) / (y2 - y1)) > Math.min(minX, maxX) && hitX < Math.max(minX, maxX)) {
        return true;
      }
      return false;
    }
    return false;
  }

  private void refreshMenu(int dt)
  {
    if (menu == null) {
      return;
    }
    int picked;
    // A picked slot is queued only when nothing else is queued. Slot 11 is only a viewing spot and
    // never queued.
    if ((picked = menu.update(dt)) != -1 && DCSweet.walkQueue.size() == 0 && picked != 11) {
      DCSweet.walkQueue.addElement(new Integer(picked));
    }
    // Tables show in the menu when their customer arrives (state 1) and hide when empty (state 0).
    // Other states keep the last setting.
    for (int index = 0; index < 4; index++) {
      Building customer = customers[index];
      switch (customer.state) {
        case 0:
          menu.setVisible(index + 12, false);
          break;
        case 1:
          menu.setVisible(index + 12, true);
          break;
        default:
          break;
      }
    }
    for (int slot = 0; slot <= 8; slot++) {
      MenuItem item = menu.getItem(slot);
      // Slot 7 is checked even while hidden, because it controls its own visibility. The other
      // slots set only enabled states.
      if (slot == 7 || item.isVisible()) {
        switch (slot) {
          case 0:
            {
              Appliance appliance = (Appliance)stations[0];
              menu.setEnabled(slot, appliance.getState() == 4);
              break;
            }
          case 1:
          case 2:
          case 6:
          case 9:
          case 10:
            break;
          case 3:
            // The bin is usable with any item in hand. The mixer and the combiner need a matching
            // item or a ready result, and never while busy.
            menu.setEnabled(slot, handLeft.exists() || handRight.exists());
            continue;
          case 4:
            {
              Appliance mixer = (Appliance)stations[7];
              boolean leftMixable = handLeft.isMixable();
              boolean rightMixable = handRight.isMixable();
              boolean ready = mixer.getState() == 4;
              boolean busy = mixer.getState() == 1;
              menu.setEnabled(slot, (leftMixable || rightMixable || ready) && !busy);
              continue;
            }
          case 5:
            {
              Appliance combiner;
              boolean ready = (combiner = (Appliance)stations[6]).getState() == 4;
              boolean busy = combiner.getState() == 1;
              boolean leftCombinable = handLeft.isCombinable();
              boolean rightCombinable = handRight.isCombinable();
              menu.setEnabled(slot, (leftCombinable || rightCombinable || ready) && !busy);
              continue;
            }
          case 7:
            {
              int state = stations[4].getState();
              Building counterCustomer = customers[4];
              int customerState = counterCustomer.state;
              // The counter slot shows unless the counter is in state 0 or 4. In state 3 it shows
              // only while its customer is in state 3 or 4.
              boolean visible = state != 0 && state != 4 && (state != 3 || customerState == 4 || customerState == 3);
              menu.setVisible(7, visible);
              continue;
            }
          case 8:
            {
              Shelf shelf = (Shelf)stations[5];
              menu.setEnabled(slot, handLeft.exists() || handRight.exists() || shelf.stored.exists());
              continue;
            }
          default:
            continue;
        }
        // Slots that reach this point are enabled unless their station is busy.
        Appliance appliance = (Appliance)stations[MenuItem.stationForSlot(slot)];
        menu.setEnabled(slot, appliance.getState() != 1);
      }
    }
    if (menu.isActive() && menu.getSelected() == 11 && hasCustomers(true)) {
      menu.setFocus(2);
    }
    menu.setFocus(-1);
  }

  public final synchronized boolean handleKey(int key, int type)
  {
    super.handleKey(key, type);
    // An open panel takes every key, and the false return keeps the soft keys as they are.
    if (action != null) {
      action.handleKey(key, type);
      return false;
    }
    boolean handledByDialog;
    if (dialog != null) {
      // confirm is a press of the 5 key (53).
      boolean confirm = type == 0 && Platform.toKeyChar(key) == 53;
      // On the results screen, a pass leaves with 101 by soft key 1 or 5, and a fail with 102 by
      // soft key 23 or 5. Other dialogs close on 5 or soft key 1. Soft key 13 zeroes the score and
      // leaves with 4.
      if (mode == 3) {
        dialog.handleKey(key, type);
        if (reachedMinimum()) {
          if (key == 1 && type == 3 || confirm) {
            exitCode = 101;
          }
        } else if (key == 23 && type == 3 || confirm) {
          exitCode = 102;
        }
      } else {
        dialog.handleKey(key, type);
        if (confirm || type == 3 && key == 1) {
          dialog.close();
        }
      }
      if (key == 13 && type == 3) {
        score = 0;
        exitCode = 4;
      }
      handledByDialog = true;
    } else {
      handledByDialog = false;
    }
    if (handledByDialog) {
      return true;
    }
    boolean result = true;
    if (mode == 3) {
      // Pressing 5 after 1000 ms on a passed results screen jumps the count-up to its end.
      if (reachedMinimum() && modeTimer >= 1000 && type == 0 && Platform.toKeyChar(key) == 53) {
        modeTimer = Integer.MAX_VALUE;
      }
      return true;
    }
    // Soft key 14, or 5 during a tutorial with no pending action, skips the script on levels other
    // than 0. Every step runs with a huge dt, no dialogs open, until levelIndex is -1, and then
    // the focus moves to slot 11.
    if ((type == 3 && key == 14 || levelIndex != -1 && type == 0 && Platform.toKeyChar(key) == 53) && pendingAction == -1) {
      if (((int[])this.context[1])[5] != 0) {
        skippingTutorial = true;
        while (levelIndex != -1) {
          modeTimer = 0;
          tickTutorial(Integer.MAX_VALUE);
          advanceTutorial(1);
          modeTimer = 0;
          tickTutorial(Integer.MAX_VALUE);
        }
        skippingTutorial = false;
        selectSlot(11);
      }
      return true;
    }
    if (levelIndex == -1) {
      // Outside the tutorial the menu gets the key, and false is returned so the soft keys stay.
      menu.handleKey(key, type);
      result = false;
    }
    // With DCSweet.cheatActivated, key 7 starts a boost and key 9 sets the score to the target and
    // shows the results.
    if (type == 0) {
      switch (Platform.toKeyChar(key)) {
        case 55:
          if (DCSweet.cheatActivated) {
            boostTimer = 25000;
            boostTick = 0;
          }
          break;
        case 57:
          if (DCSweet.cheatActivated) {
            modeTimer = 0;
            score = Constants.targetScores[((int[])this.context[1])[5]];
            showResults();
          }
          break;
        default:
          break;
      }
    }
    return result;
  }

  private void showResults()
  {
    // Runs once, because mode 3 or an open dialog stops it. The dialog and its texts depend on
    // whether the minimum score was reached.
    if (mode != 3 && dialog == null) {
      action = null;
      mode = 3;
      if (reachedMinimum()) {
        modeTimer = 0;
        headlineA = Platform.getText(77);
        headlineB = Platform.getText(78);
        headlineC = Platform.getText(79);
        headlineD = Platform.getText(80);
        Platform.getText(81);
        int dialogWidth = Platform.getWidth() * 7 / 10;
        int dialogHeight = Platform.getHeight() / 4;
        dialog = new Dialog2(dialogWidth, dialogHeight, 4, dialogHeight, 81, -1, -1, -1, 0);
      } else {
        titleText = Platform.getText(75);
        subtitleText = Platform.getText(76);
        int dialogWidth = Platform.getWidth() * 7 / 10;
        int dialogHeight = Platform.getHeight() / 4;
        int dialogTop = Platform.getHeight() / 5;
        dialog = new Dialog2(dialogWidth, dialogHeight, 3, dialogTop, -1, -1, 72, -1, 0);
      }
      mode = 3;
      modeTimer = 0;
    }
  }

  private void initStations()
  {
    // Station types by index: 2 is the order station, 4 the counter, 5 the shelf, and the rest are
    // appliances. Each is built with its own index.
    stations = new Actor[11];
    for (int index = 0; index < 11; index++) {
      switch (index) {
        case 2:
          {
            stations[index] = new OrderStation();
            stations[index].setDifficulty(((int[])this.context[1])[3]);
            break;
          }
        case 4:
          stations[index] = new Counter();
          break;
        case 5:
          stations[index] = new Shelf();
          break;
        default:
          stations[index] = new Appliance();
          break;
      }
      stations[index].init(index);
    }
    int level = ((int[])this.context[1])[5];
    pendingItem = null;
    unlockEntry = -1;
    specialIndex = -1;
    // Constants.unlockTable holds triples (level, station or 10000 + customer type, text id).
    // Stations unlock at or below this level. An entry at exactly this level above 0 starts the
    // unlock tutorial when context[1][6] is 0, and a customer entry at this level sets
    // specialIndex. Later entries overwrite earlier ones.
    for (int entry = 0; entry < Constants.unlockTable.length / 3; entry++) {
      if (level >= Constants.unlockTable[entry * 3]) {
        if (Constants.unlockTable[entry * 3 + 1] < 10000) {
          stations[Constants.unlockTable[entry * 3 + 1]].unlock();
          if (level > 0 && level == Constants.unlockTable[entry * 3]) {
            if (((int[])this.context[1])[6] == 0) {
              unlockEntry = entry;
            }
          }
        } else if (level == Constants.unlockTable[entry * 3]) {
          specialIndex = entry;
        }
      }
    }
    // The first customer after an unlock orders food made at the new station: order, combiner or
    // mixer.
    if (unlockEntry != -1) {
      int stationIndex;
      if ((stationIndex = Constants.unlockTable[3 * unlockEntry + 1]) == 2) {
        pendingItem = new FoodItem(3, -1, -1);
      } else if (stationIndex == 6) {
        pendingItem = new FoodItem(3, -1, 1);
      } else if (stationIndex == 7) {
        pendingItem = new FoodItem(0, 1, -1);
      }
    }
    // Ovens 9 and 10 take oven 1's level when that level is above 1 and above 3 respectively.
    int applianceLevel;
    if ((applianceLevel = stations[1].getLevel()) > 1) {
      stations[9].upgradeTo(applianceLevel);
    }
    if (applianceLevel > 3) {
      stations[10].upgradeTo(applianceLevel);
    }
    for (int index = 0; index < 11; index++) {
      stations[index].loadResources();
    }
  }

  private int tutorialStation()
  {
    // Needs unlockEntry to be set.
    return Constants.unlockTable[3 * unlockEntry + 1];
  }

  private void drawStations(Graphics graphics, int layer)
  {
    for (int index = 0; index < stations.length; index++) {
      // Actor.layers assigns each station index its layer. Stations paint inactive while a panel
      // is open.
      if (Actor.layers[index] == layer) {
        boolean active = action == null;
        stations[index].paint(graphics, camX >> 8, toScreenY(camY), active);
      }
    }
  }

  private void setTutorialClip(Graphics graphics, int y, int progress)
  {
    // The clip rises from the arrow's bottom by one third of its height per stacked item beyond
    // the first. Progress 0 to 2000 grows this up to twice: arrow 30 high with stack 3 gives 20,
    // and 30 at progress 1000.
    Sprite arrow = Assets.load(3276807);
    Actor station = stations[tutorialStation()];
    int bottom = y + arrow.bounds[3] / 2;
    int step = arrow.bounds[3] / 3;
    int height;
    if (progress == -1) {
      height = step * (station.getStackSize() - 1);
    } else {
      height = step * (station.getStackSize() - 1) + step * (station.getStackSize() - 1) * progress / 2000;
    }
    graphics.setClip(0, bottom - height, Platform.getWidth(), height);
  }

  private void tickStations(int dt)
  {
    for (int index = 0; index < stations.length; index++) {
      stations[index].update(dt);
      int type;
      // A counter spawn happens when the next scheduled spawn's wave is reached, the counter is
      // empty, time remains and its type is below 100.
      if (index == 4 && spawnWaves != null && spawnIndex < spawnWaves.length && spawnWaves[spawnIndex] <= waveIndex && stations[index].getState() == 0 && timeLeft > 0
          && (type = spawnTypes[spawnIndex]) < 100) {
        ((Counter)stations[index]).spawn(FoodItem.createOrder(type, ((int[])this.context[1])[3], isStationActive(2), isStationActive(7), isStationActive(6)), type);
        spawnIndex++;
      }
    }
  }

  private boolean isStationActive(int index)
  {
    return stations[index].isEnabled();
  }

  private void openMixer()
  {
    if (handLeft.isMixable() || handRight.isMixable()) {
      action = new MixAction(handLeft, handRight);
    }
  }

  private void openCombiner()
  {
    if (handLeft.isCombinable() || handRight.isCombinable()) {
      action = new CombineAction(handLeft, handRight);
    }
  }

  private static boolean swapWithShelf(FoodItem hand, Shelf shelf)
  {
    // With an item stored the two are exchanged through a temporary copy. Otherwise the hand's
    // item is stored and the hand emptied. It always returns true.
    if (shelf.stored.exists()) {
      FoodItem held;
      (held = new FoodItem()).copyFrom(shelf.stored);
      shelf.stored.copyFrom(hand);
      hand.copyFrom(held);
    } else {
      if (!shelf.stored.exists()) {
        shelf.stored.copyFrom(hand);
        hand.reset();
      }
    }
    return true;
  }

  private void showMessage(int textId)
  {
    int dialogWidth = Platform.getWidth() * 7 / 10;
    int dialogHeight = Platform.getHeight() * 45 / 100;
    int dialogTop = Platform.getHeight() / 12;
    dialog = new Dialog2(dialogWidth, dialogHeight, 0, dialogTop, textId, 1);
    dialog.show();
  }

  private void advanceTutorial(int advance)
  {
    // Each step is an opcode and an argument. advance 1 moves to the next step and advance 0
    // reruns the current one. Past the end the script stops and actors become active again. While
    // skipping, steps are passed over without running.
    if (levelIndex == -1) {
      return;
    }
    if (stepIndex == -1) {
      stepIndex = 0;
    }
    if (advance == 1) {
      stepIndex += 2;
    }
    if (stepIndex >= Constants.tutorialScripts[levelIndex].length) {
      Actor.setActiveGlobal(true);
      levelIndex = -1;
      return;
    }
    if (skippingTutorial) {
      return;
    }
    // Opcode meanings: 0 shows the argument's text, 1 shows the unlock text, 2 focuses a station,
    // 3 reveals the unlocked station, 4 focuses slot 11, 5 waits argument ms, 6 forces the next
    // wave, 12 shows the special text, 13 waits, 14 spawns an empty counter order, 15 plays the
    // cutscene, and 16 walks to the argument's slot. Steps that break fall through to the next one
    // at once.
    switch (Constants.tutorialScripts[levelIndex][stepIndex]) {
      case 0:
        showMessage(Constants.tutorialScripts[levelIndex][stepIndex + 1]);
        unlockEntry = -1;
        return;
      case 1:
        showMessage(Constants.unlockTable[3 * unlockEntry + 2]);
        unlockEntry = -1;
        return;
      case 2:
        selectSlot(stations[Constants.tutorialScripts[levelIndex][stepIndex + 1]].getSlot());
        return;
      case 3:
        {
          if (unlockEntry == -1) {
            unlockEntry = Constants.tutorialScripts[levelIndex][stepIndex + 1];
          }
          modeTimer = -1;
          Actor station = stations[Constants.unlockTable[3 * unlockEntry + 1]];
          selectSlot(station.getSlot());
          if (!station.isHidden()) {
            return;
          }
          return;
        }
      case 4:
        selectSlot(11);
        return;
      case 5:
        modeTimer = 0;
        return;
      case 6:
        waveElapsed = nextWaveTime;
        waveDelay = 0;
        updateWaves(0);
        break;
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 18:
      case 21:
        // Opcodes 7-11, 18 and 21 name the action the player must do next, with the script to run
        // once it is done, -1 meaning lastArg. The script then continues.
        pendingAction = Constants.tutorialScripts[levelIndex][stepIndex];
        pendingArg = Constants.tutorialScripts[levelIndex][stepIndex + 1];
        if (pendingArg == -1) {
          pendingArg = lastArg;
        }
        advanceTutorial(1);
        return;
      case 12:
        showMessage(levelSpecialId);
        return;
      case 13:
        return;
      case 14:
        ((Counter)stations[4]).spawn(null, 0);
        break;
      case 15:
        {
          ((Counter)stations[4]).activate();
          cutscene = new Cutscene();
          cutscene.start();
          return;
        }
      case 16:
        DCSweet.walkQueue.removeAllElements();
        DCSweet.walkQueue.insertElementAt(new Integer(Constants.tutorialScripts[levelIndex][stepIndex + 1]), 0);
        startRoute();
        return;
      case 17:
        // Steps 17, 19 and 20 form an if and else. Step 17 goes on when oven 1 holds the
        // argument's food type and otherwise jumps past the next 19. Reaching 19 jumps past the
        // next 20.
        if (((Appliance)stations[1]).current.getType() != Constants.tutorialScripts[levelIndex][stepIndex + 1]) {
          while (Constants.tutorialScripts[levelIndex][stepIndex] != 19) {
            stepIndex += 2;
          }
        }
        advanceTutorial(1);
        return;
      case 19:
        while (Constants.tutorialScripts[levelIndex][stepIndex] != 20) {
          stepIndex += 2;
        }
        advanceTutorial(1);
        return;
      case 20:
        break;
      case 22:
        lastArg = Constants.tutorialScripts[levelIndex][stepIndex + 1];
        break;
      default:
        return;
    }
    advanceTutorial(1);
  }

  private void startLevel(int levelIndex)
  {
    // stepIndex -1 makes advanceTutorial run step 0 first.
    this.levelIndex = levelIndex;
    stepIndex = -1;
    // Script 1 prepares the unlocked station. Script 0 prepares the stations of unlock entries 0
    // and 1 and then clears unlockEntry.
    if (levelIndex == 1) {
      prepareTutorialStation();
    } else if (levelIndex == 0) {
      unlockEntry = 0;
      prepareTutorialStation();
      unlockEntry = 1;
      prepareTutorialStation();
      unlockEntry = -1;
    }
    advanceTutorial(0);
  }

  private void prepareTutorialStation()
  {
    // Deactivates every actor while the tutorial runs. A hidden station starts transparent with
    // arrowState 0 so it fades in, and a visible one stays opaque with the arrow sequence from
    // state 1.
    Actor.setActiveGlobal(false);
    int stationIndex;
    if ((stationIndex = Constants.unlockTable[3 * unlockEntry + 1]) == 6) {
      Assets.load(2883592);
    } else if (stationIndex == 7) {
      Assets.load(2883590);
    }
    if (stations[stationIndex].isHidden()) {
      stations[stationIndex].setAlpha(0);
      arrowState = 0;
      return;
    }
    stations[stationIndex].setAlpha(255);
    arrowState = 1;
  }

  private void tickTutorial(int dt)
  {
    if (levelIndex != -1 && stepIndex != -1) {
      switch (Constants.tutorialScripts[levelIndex][stepIndex]) {
        case 3:
          {
            // Step 3 runs only after the focus has arrived and set modeTimer to 0. States 0 and 7
            // fade the station in over 2000 ms (127 at 1000 ms), state 1 fades it out, and a
            // visible station stays at 255.
            if (modeTimer >= 0) {
              modeTimer += dt;
              int alpha;
              if (arrowState != 0 && arrowState != 7) {
                if (arrowState == 1) {
                  alpha = Math.max(1, 255 - modeTimer * 255 / 2000);
                } else {
                  alpha = 1;
                }
              } else {
                alpha = modeTimer * 255 / 2000;
              }
              int stationIndex = Constants.unlockTable[3 * unlockEntry + 1];
              Actor station;
              if (!(station = stations[stationIndex]).isHidden()) {
                alpha = 255;
              }
              station.setAlpha(alpha);
              boolean done = false;
              // A skip passes a dt of Integer.MAX_VALUE, which jumps straight to state 7 and so
              // finishes the step.
              if (dt == Integer.MAX_VALUE) {
                unlockEntry = -1;
                arrowState = 7;
              }
              // The arrow advances one state every 2000 ms, or every 1000 ms from states 3 and 5.
              // States 0 and 7 finish the step after 2000 ms, restore full alpha and move the
              // script on.
              switch (arrowState) {
                case 0:
                case 7:
                  if (modeTimer >= 2000) {
                    done = true;
                  }
                  break;
                case 3:
                case 5:
                  if (modeTimer >= 1000) {
                    modeTimer = 0;
                    arrowState++;
                  }
                  break;
                default:
                  if (modeTimer >= 2000) {
                    modeTimer = 0;
                    arrowState++;
                  }
                  break;
              }
              if (done) {
                advanceTutorial(1);
                station.setAlpha(255);
                if (stationIndex == 6) {
                  Assets.load(2883592);
                  return;
                }
                if (stationIndex == 7) {
                  Assets.load(2883590);
                }
              }
            }
            return;
          }
        case 5:
          modeTimer += dt;
          // Step 5 waits for the number of ms in its argument.
          if (modeTimer >= Constants.tutorialScripts[levelIndex][stepIndex + 1]) {
            advanceTutorial(1);
          }
          break;
        default:
          break;
      }
      return;
    }
  }

  private boolean consumePendingAction(int step)
  {
    // With nothing pending every action is allowed. The pending action itself starts its follow-up
    // script and clears the pending state. Any other action is refused.
    if (pendingAction == -1) {
      return true;
    }
    if (pendingAction == step) {
      startLevel(pendingArg);
      pendingAction = -1;
      return true;
    }
    return false;
  }

  private void updateWaves(int dt)
  {
    // The first slot of a wave waits on its gate: -1 until no table is occupied, -2 until no table
    // customer waits, or a positive ms count since the last arrival.
    waveElapsed += dt;
    if (waveSlot == 0) {
      if (nextWaveTime == -1) {
        if (hasCustomers(false)) {
          return;
        }
      } else if (nextWaveTime == -2) {
        if (hasWaitingCustomers(false)) {
          return;
        }
      } else if (waveElapsed < nextWaveTime) {
        return;
      }
    }
    // After the last wave the results show once nobody is present, counter included, no banner
    // plays and the effects are idle.
    if (waveSlot == 0 && waveIndex == waveCount) {
      if (hasCustomers(true)) {
        return;
      }
      if (animState >= 0) {
        return;
      }
      if (effects.isIdle()) {
        showResults();
      }
      return;
    }
    waveDelay -= dt;
    if (waveDelay > 0) {
      return;
    }
    if (timeLeft <= 0) {
      return;
    }
    // The search starts at a random table plus one and takes the first free table in rotation. If
    // all four are occupied, the slot waits for the next tick.
    int table = MathUtil.random() % 4;
    for (int attempt = 0; attempt < 4; attempt++) {
      table = (table + 1) % 4;
      if (!customers[table].isPresent()) {
        int type;
        // Types of 1000 or more bring a bonus, and 1000 is removed to get the type.
        if ((type = waveTable[waveIndex * waveSlots + waveSlot]) >= 1000) {
          Building customer = customers[table];
          customer.hasBonus = true;
          type -= 1000;
        }
        FoodItem order;
        if (pendingItem != null) {
          order = pendingItem;
          pendingItem = null;
        } else {
          order = FoodItem.createOrder(type, ((int[])this.context[1])[3], isStationActive(2), isStationActive(7), isStationActive(6));
        }
        customers[table].arrive(type, order, table, bonusTable[type]);
        // On level 0 customers are frozen, so they never lose hp.
        if (((int[])this.context[1])[5] == 0) {
          customers[table].frozen = true;
        }
        waveSlot++;
        // The next arrival in the wave waits a random 0 to 3499 ms.
        waveDelay = MathUtil.random() % 3500;
        // A wave ends at its last slot or at a -1 entry. The next wave's gate is its waveTimes
        // entry, or 0 past the table's end.
        if (waveSlot >= waveSlots || waveTable[waveIndex * waveSlots + waveSlot] == -1) {
          waveSlot = 0;
          waveIndex++;
          try {
            int index = waveIndex;
            nextWaveTime = index >= waveTimes.length ? 0 : waveTimes[index];
          } catch (Exception ex) {
            System.out.println("ddddddddd");
          }
        }
        // waveElapsed restarts at each arrival, so positive wave times count from the last
        // customer seated.
        waveElapsed = 0;
        return;
      }
    }
  }

  private int drawScoreBar(Graphics graphics)
  {
    Sprite base = scoreFrame;
    // Returns the bar's right edge for the measuring pass in paint, or -1 during the banner blink,
    // when no digits are drawn.
    int x = base.bounds[0] + 3;
    int y = scoreFrame.bounds[1] + 4;
    scoreFrame.draw(graphics, x, y);
    if (coinFlashTimer >= 0) {
      coinFlash[coinFlashFrame].draw(graphics, x, y);
    }
    // blink while the score banner is running
    if ((animState != -1 && animKind == 0) && Math.abs(System.currentTimeMillis()) % 800L >= 400L) {
      return -1;
    }
    int digitsX = x + scoreFrame.bounds[2];
    int end;
    // While a gain is pending the changing digits roll up over 200 ms toward score + gain.
    if (scoreGain > 0) {
      short digitHeight = scoreDigits.bounds[3];
      int roll = gainTimer * digitHeight / 200;
      end = drawDigits(graphics, scoreDigits, score, score + scoreGain, -1, digitsX, y, roll, 0);
    } else {
      end = drawDigits(graphics, scoreDigits, score, -1, -1, digitsX, y, 0, 0);
    }
    // Once the target is reached and no banner plays, only the score shows. Otherwise frame 10 of
    // the digit sprite follows it, then the target with a coin once the minimum is reached, else
    // the minimum.
    if (score >= Constants.targetScores[((int[])this.context[1])[5]] && animState == -1) {
      return end;
    }
    digitSprite.setFrame(10);
    digitSprite.draw(graphics, end, y);
    int goalX = end + (digitSprite.bounds[2] + 1);
    int result;
    if (score >= Constants.minScores[((int[])this.context[1])[5]] && (score >= Constants.targetScores[((int[])this.context[1])[5]] || animState == -1)) {
      int coinX = drawNumber(graphics, digitSprite, Constants.targetScores[((int[])this.context[1])[5]], goalX, y, 0) + coinIcon.bounds[2] / 2;
      coinIcon.draw(graphics, coinX, y);
      result = coinX + coinIcon.bounds[2] / 2;
    } else {
      result = drawNumber(graphics, digitSprite, Constants.minScores[((int[])this.context[1])[5]], goalX, y, 0);
    }
    return result;
  }

  private void drawPanelRow(Graphics graphics, int x, int y, int width, boolean leftCap, boolean rightCap)
  {
    // The left cap uses frame 2 and the middle tiles frame 0 until width is covered. One more tile
    // follows past the width: frame 1 as a right cap, else another middle tile.
    int tileX = x;
    if (leftCap) {
      panelTiles.setFrame(2);
      panelTiles.draw(graphics, tileX, y);
      tileX += panelTiles.bounds[2];
    }
    panelTiles.setFrame(0);
    for (; tileX < x + width; tileX += panelTiles.bounds[2]) {
      panelTiles.draw(graphics, tileX, y);
    }
    if (rightCap) {
      panelTiles.setFrame(1);
    }
    panelTiles.draw(graphics, tileX, y);
  }

  private void updateScoreAnim(int dt)
  {
    // The coin flash lasts 100 ms.
    if (coinFlashTimer >= 0) {
      coinFlashTimer += dt;
      if (coinFlashTimer >= 100) {
        coinFlashTimer = -1;
      }
    }
    // Every 200 ms the rolling gain lands in score, and all gains queued meanwhile become the next
    // roll. Crossing the minimum or the target on landing opens banner 0.
    if (scoreGain > 0) {
      gainTimer += dt;
      if (gainTimer > 200) {
        if (score < Constants.minScores[((int[])this.context[1])[5]] && score + scoreGain >= Constants.minScores[((int[])this.context[1])[5]]
            || score < Constants.targetScores[((int[])this.context[1])[5]] && score + scoreGain >= Constants.targetScores[((int[])this.context[1])[5]]) {
          startBanner(0);
        }
        score += scoreGain;
        if (pendingGain > 0) {
          scoreGain = pendingGain;
          pendingGain = 0;
        } else {
          scoreGain = 0;
        }
        gainTimer = 0;
      }
    }
    // A positive slide grows to 500 and stays there. A negative one rises to 0, and then the bar
    // is hidden.
    if (timeBarSlide > 0) {
      timeBarSlide = Math.min(timeBarSlide + dt, 500);
      return;
    }
    if (timeBarSlide < 0) {
      timeBarSlide += dt;
      if (timeBarSlide > 0) {
        timeBarSlide = 0;
      }
    }
  }

  private void addScore(int scoreGain)
  {
    // The first gain starts rolling and later ones pile into pendingGain: gains of 10, 6 and 4
    // roll as 10 and then 10.
    if (this.scoreGain == 0) {
      this.scoreGain = scoreGain;
      return;
    }
    pendingGain += scoreGain;
  }

  private void startBanner(int animKind)
  {
    // Level 0 shows no banners. Kind 0 first waits for the coin flight in phase 0, and other kinds
    // open the band at once.
    if (((int[])this.context[1])[5] == 0) {
      return;
    }
    if (animKind == 0) {
      animState = 0;
    } else {
      animState = 1;
    }
    animTimer = 0;
    this.animKind = animKind;
  }

  private boolean reachedMinimum()
  {
    if (score >= Constants.minScores[((int[])this.context[1])[5]]) {
      return true;
    }
    return false;
  }

  private boolean hasCustomers(boolean includeCounter)
  {
    // Tables 0-3, plus the counter's customer when includeCounter is true. hasWaitingCustomers
    // below does not count customers in state 4.
    for (int index = 0; index < 4 + (includeCounter ? 1 : 0); index++) {
      if (customers[index].isPresent()) {
        return true;
      }
    }
    return false;
  }

  private boolean hasWaitingCustomers(boolean includeCounter)
  {
    for (int index = 0; index < 4 + (includeCounter ? 1 : 0); index++) {
      if (customers[index].isPresent() && customers[index].state != 4) {
        return true;
      }
    }
    return false;
  }

  public final int getPixelX()
  {
    return camX >> 8;
  }

  public final int getPixelY()
  {
    return toScreenY(camY);
  }

  // reads the wave layout, timings, spawns and recipes of one level
  private void loadLevel(int level)
  {
    // Byte 0 is skipped. The level's int in the table of 4-byte entries is an offset counted from
    // just after that int. Wave cells are stored plus 1, so a stored 0 becomes the -1 that ends a
    // row.
    try {
      DataInputStream stream;
      (stream = Platform.openResource(983041)).read();
      stream.skip(level << 2);
      stream.skip(stream.readInt());
      waveSlots = stream.readByte();
      waveRows = stream.readByte();
      waveTable = new int[waveSlots * waveRows];
      for (int index = 0; index < waveSlots * waveRows; index++) {
        waveTable[index] = stream.readByte() - 1;
      }
      // Three counts follow: wave times, counter spawns and further entries. All three together
      // give the number of tagged entries read below.
      int timeCount = stream.read();
      waveTimes = new int[waveRows];
      for (int index = 0; index < waveRows; index++) {
        waveTimes[index] = -99;
      }
      int spawnCount = stream.read();
      int total = timeCount + spawnCount;
      spawnTypes = new int[spawnCount];
      int entryCount = total + stream.read();
      stream.read();
      stream.read();
      stream.read();
      // Round length comes as two big-endian bytes of whole seconds.
      maxTime = ((stream.read() << 8) + stream.read()) * 1000;
      int recipeCount;
      // Each recipe is three bytes and goes into FoodItem.recipes, shared by all items.
      int[][] recipes = new int[recipeCount = stream.read()][3];
      for (int index = 0; index < recipeCount; index++) {
        recipes[index][0] = stream.read();
        recipes[index][1] = stream.read();
        recipes[index][2] = stream.read();
      }
      FoodItem.recipes = recipes;
      stream.read();
      int spawnCursor = 0;
      for (int entry = 0; entry < entryCount; entry++) {
        int entryType = stream.read();
        // Tag 1 sets a wave's start gate, with a short that is multiplied by 1000 when positive
        // and kept as is otherwise. Tag 2 adds a counter spawn type. Tag 3 adds 1000 to a wave
        // cell to give it a bonus.
        switch (entryType) {
          case 1:
            {
              stream.read();
              int wave = stream.read();
              waveTimes[wave] = stream.readShort();
              if (waveTimes[wave] > 0) {
                waveTimes[wave] *= 1000;
              }
              break;
            }
          case 2:
            spawnTypes[spawnCursor] = stream.read();
            spawnCursor++;
            break;
          case 3:
            {
              int column = stream.read();
              int row = stream.read();
              waveTable[column + row * waveSlots] += 1000;
              break;
            }
          default:
            break;
        }
      }
      // Waves without a time copy the previous wave's gate, and waves before the first given time
      // get -1.
      int lastTime = -1;
      for (int index = 0; index < waveRows; index++) {
        if (waveTimes[index] == -99) {
          waveTimes[index] = lastTime;
        } else {
          lastTime = waveTimes[index];
        }
      }
      stream.close();
      return;
    } catch (IOException ex) {
      return;
    }
  }

  private void loadBonusTable()
  {
    // Constants.bonusUnlocks holds (level, customer type) pairs. Each pair at or below this level
    // adds one to its type.
    bonusTable = new int[9];
    for (int index = 0; index < Constants.bonusUnlocks.length; index += 2) {
      if (((int[])this.context[1])[5] >= Constants.bonusUnlocks[index]) {
        bonusTable[Constants.bonusUnlocks[index + 1]]++;
      }
    }
  }

  static {
    // The 24 cook sprites cover 2 bases (standing, walking) × 4 facings × 3 carry counts, matching
    // cookSpriteIndex's top index 12 + 9 + 2 = 23.
    defaultSpriteId = new Integer(1572876);
    spriteIds = new int[] { 1966091, 1966097, 1966099, 1966100, 1966106, 1966108, 1966110, 2031621, 2031622, 2031623, 2031624, 2031625, 2031626, 2031640, 2031641, 2031642, 2097164, 2097165, 2097166, 2097176, 2097177, 2097178, 2162688, 2162689 };
    walkPerEnergy = 12800;
    COIN_FLIGHT_TIME = EffectPool.DEFAULT_DURATION;
    orderCountA = 0;
    orderCountB = 0;
    orderCountC = 0;
  }
}
