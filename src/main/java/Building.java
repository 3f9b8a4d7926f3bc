/**
 * Holds one customer slot: the constructor preloads its icon and bar sprites, choosing the
 * take-away tray and bars when kind is 4, and arrive then reuses the same object for each new
 * visitor. arrive copies the order into the slot's own FoodItem, sets hp from the customer table
 * and picks the start state; state 0 means the slot is empty. showCombo and spawnFly place effects
 * in an EffectPool at positions read from one layout sprite's attribute rows, chosen by kind.
 */
public final class Building {
    int kind;
    int type;
    int hp;
    int state;
    int stateTime;
    final FoodItem order;
    public boolean selected;
    int tickA;
    int tickB;
    int tickC;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    Sprite display;
    Sprite displayLeaving;
    Frame tray;
    Frame[] seats;
    Sprite barBase;
    Sprite barBaseAlt;
    Sprite shakeSprite;
    Sprite waitIcon;
    Sprite bonusIcon;
    Sprite bonusIconAlt;
    Sprite eatIcon;
    Sprite tableShadow;
    Sprite barOverlay;
    Sprite barOverlayAlt;
    private Sprite takeAwayBar;
    private Sprite takeAwayBarAlt;
    /**
     * Static, and every constructor replaces it with a fresh one-element array, so all slots share
     * the sprite loaded last.
     */
    static Sprite[] tableSprites;
    boolean flagD;
    boolean halved;
    public int timer;
    private int levelBase;
    boolean hasBonus;
    boolean frozen;
    boolean leftAngry;
    boolean matchingHand;
    boolean awaitingMeal;
    int shakeTime;
    
    public Building(final int kind) {
        this.state = 0;
        this.order = new FoodItem();
        this.flagD = false;
        this.halved = false;
        this.timer = 0;
        this.kind = kind;
        this.halved = false;
        this.shakeSprite = Assets.load(1179649);
        this.waitIcon = Assets.load(1179655);
        this.barOverlay = Assets.load(1245199);
        this.barOverlayAlt = Assets.load(1245209);
        this.bonusIcon = Assets.load(1441815);
        this.bonusIconAlt = Assets.load(1441817);
        this.eatIcon = Assets.load(1245195);
        this.tableShadow = Assets.load(2162690);
        this.takeAwayBar = Assets.load(1245212);
        this.takeAwayBarAlt = Assets.load(1245216);
        // Decided from the constructor's kind only; a later arrive with another kind keeps these
        // tray and bar sprites.
        if (this.isSpecial()) {
            this.tray = new Frame(Assets.load(1245214));
            this.barBase = this.takeAwayBar;
            this.barBaseAlt = this.takeAwayBarAlt;
        }
        else {
            this.tray = new Frame(Assets.load(1245206));
            this.barBase = this.barOverlay;
            this.barBaseAlt = this.barOverlayAlt;
        }
        this.seats = new Frame[1];
        Building.tableSprites = new Sprite[1];
        this.flagD = false;
        this.seats[0] = new Frame(Assets.load(1441821));
        Building.tableSprites[0] = Assets.load(1441819);
        this.timer = 0;
    }
    
    public final void arrive(final int type, final FoodItem foodItem, final int kind, final int levelBase) {
        this.type = type;
        this.kind = kind;
        this.levelBase = levelBase;
        // order is final, so each visitor's order is copied into the same object.
        this.order.copyFrom(foodItem);
        // Must follow the type and levelBase assignments, which getMaxHp reads; halved is not
        // cleared here and carries over.
        this.hp = this.getMaxHp();
        // A special visitor starts at state 0, which isPresent reports as absent; others start at
        // 6.
        this.state = (this.isSpecial() ? 0 : 6);
        if (this.isSpecial()) {
            this.display = Assets.load(2555910);
            this.displayLeaving = null;
        }
        else {
            this.display = Assets.load(Constants.customerTypes[this.type][8]);
            Assets.load(Constants.customerTypes[this.type][9]);
            this.displayLeaving = Assets.load(Constants.customerTypes[this.type][10]);
        }
        this.stateTime = 0;
        this.tickB = 0;
        this.tickC = 0;
        this.tickA = 0;
        this.selected = false;
        this.flagB = false;
        this.flagA = false;
        this.flagC = false;
    }
    
    public final void setState(final int state) {
        this.state = state;
        this.stateTime = 0;
    }
    
    public final boolean isPresent() {
        return this.state != 0;
    }
    
    public final int getHeight() {
        if (this.display != null) {
            return this.display.bounds[3];
        }
        return 0;
    }
    
    public final void addHappiness(final int percent) {
        final int maxHp = this.getMaxHp();
        // Adds a percentage of max hp, capped at max: with max 200, hp 150 and percent 40, the sum
        // is 150 + 80 = 230, cut to 200. A negative percent lowers hp with no floor.
        this.hp = Math.min(this.hp + percent * maxHp / 100, maxHp);
    }
    
    public final boolean isSpecial() {
        return this.kind == 4;
    }
    
    public final void showCombo(final EffectPool effectPool, final int data, final int effectType) {
        // Type 0 combos are only shown from a count of 2, which also keeps EffectPool's sprite
        // index for type 0 from going negative.
        if (effectType == 0 && data < 2) {
            return;
        }
        final Sprite sprite = Assets.load(1572876);
        final boolean raised = this.state == 4 || this.isSpecial();
        // Row 9 plus kind holds the raised position and row kind the normal one; attributes 2 and
        // 3 give x and y.
        final int row = (raised ? 1 : 0) != 0 ? 9 : 0;
        final short x = sprite.getAttr(row + this.kind, 2);
        int y = sprite.getAttr(row + this.kind, 3);
        if (!raised) {
            if (effectType == 0) {
                // A normal visitor lifts the effect by three quarters of its height for type 0,
                // and by the full height for other types.
                y -= 3 * this.getHeight() / 4;
            }
            else {
                y -= this.getHeight();
            }
        }
        effectPool.spawn(effectType, x, y, data);
    }
    
    public final void spawnFly(final EffectPool effectPool, final int count, final int targetX, final int targetY) {
        final Sprite sprite = Assets.load(1572876);
        final short x = sprite.getAttr(9 + this.kind, 2);
        final short y = sprite.getAttr(9 + this.kind, 3);
        for (int i = 0; i < count; ++i) {
            // Packs the target as x + y * tileSize, which EffectPool unpacks with % and /, exact
            // only while targetX is below tileSize; with tileSize 16, (5, 3) becomes 53. Each fly
            // lasts 100 ms longer than the one before.
            effectPool.spawnWithDuration(2, (int)x, (int)y, targetX + targetY * Platform.tileSize(), EffectPool.DEFAULT_DURATION + i * 100);
        }
    }
    
    public final void setHighlighted(final boolean selected) {
        this.selected = selected;
        this.tray.visible = selected;
        this.seats[0].visible = selected;
    }
    
    public final int getMaxHp() {
        int maxHp = Constants.customerTypes[this.type][0 + this.levelBase];
        if (this.halved) {
            // Integer halving, so 75 becomes 37.
            maxHp /= 2;
        }
        return maxHp;
    }
}
