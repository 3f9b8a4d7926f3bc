public final class Building {
    int kind;
    int level;
    int hp;
    int state;
    int stateTime;
    final FoodItem effect;
    public boolean selected;
    int tickA;
    int tickB;
    int tickC;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    Sprite display;
    Sprite display2;
    Frame body;
    Frame[] bodies;
    Sprite primaryIcon;
    Sprite secondaryIcon;
    Sprite iconA;
    Sprite iconB;
    Sprite iconC;
    Sprite iconD;
    Sprite iconE;
    Sprite iconF;
    Sprite iconG;
    Sprite iconH;
    private Sprite iconI;
    private Sprite iconJ;
    static Sprite[] SHADOWS;
    boolean flagD;
    boolean halved;
    public int timer;
    private int levelBase;
    
    public Building(final int kind) {
        this.state = 0;
        this.effect = new FoodItem();
        this.flagD = false;
        this.halved = false;
        this.timer = 0;
        this.kind = kind;
        this.halved = false;
        this.iconA = Assets.load(1179649);
        this.iconB = Assets.load(1179655);
        this.iconG = Assets.load(1245199);
        this.iconH = Assets.load(1245209);
        this.iconC = Assets.load(1441815);
        this.iconD = Assets.load(1441817);
        this.iconE = Assets.load(1245195);
        this.iconF = Assets.load(2162690);
        this.iconI = Assets.load(1245212);
        this.iconJ = Assets.load(1245216);
        if (this.isMain()) {
            this.body = new Frame(Assets.load(1245214));
            this.primaryIcon = this.iconI;
            this.secondaryIcon = this.iconJ;
        }
        else {
            this.body = new Frame(Assets.load(1245206));
            this.primaryIcon = this.iconG;
            this.secondaryIcon = this.iconH;
        }
        this.bodies = new Frame[1];
        Building.SHADOWS = new Sprite[1];
        this.flagD = false;
        this.bodies[0] = new Frame(Assets.load(1441821));
        Building.SHADOWS[0] = Assets.load(1441819);
        this.timer = 0;
    }
    
    public final void configure(final int level, final FoodItem foodItem, final int kind, final int levelBase) {
        this.level = level;
        this.kind = kind;
        this.levelBase = levelBase;
        this.effect.copyFrom(foodItem);
        this.hp = this.getMaxHp();
        this.state = (this.isMain() ? 0 : 6);
        if (this.isMain()) {
            this.display = Assets.load(2555910);
            this.display2 = null;
        }
        else {
            this.display = Assets.load(BuildingData.TABLE[this.level][8]);
            Assets.load(BuildingData.TABLE[this.level][9]);
            this.display2 = Assets.load(BuildingData.TABLE[this.level][10]);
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
    
    public final boolean isActive() {
        return this.state != 0;
    }
    
    public final int getHeight() {
        if (this.display != null) {
            return this.display.bounds[3];
        }
        return 0;
    }
    
    public final void repair(final int percent) {
        final int maxHp = this.getMaxHp();
        this.hp = Math.min(this.hp + percent * maxHp / 100, maxHp);
    }
    
    public final boolean isMain() {
        return this.kind == 4;
    }
    
    public final void placeAt(final EffectPool effectPool, final int data, final int effectType) {
        if (effectType == 0 && data < 2) {
            return;
        }
        final Sprite sprite = Assets.load(1572876);
        final boolean raised = this.state == 4 || this.isMain();
        final int row = (raised ? 1 : 0) != 0 ? 9 : 0;
        final short x = sprite.getValue(row + this.kind, 2);
        int y = sprite.getValue(row + this.kind, 3);
        if (!raised) {
            if (effectType == 0) {
                y -= 3 * this.getHeight() / 4;
            }
            else {
                y -= this.getHeight();
            }
        }
        effectPool.spawn(effectType, x, y, data);
    }
    
    public final void spawnRow(final EffectPool effectPool, final int count, final int tileX, final int tileY) {
        final Sprite sprite = Assets.load(1572876);
        final short x = sprite.getValue(9 + this.kind, 2);
        final short y = sprite.getValue(9 + this.kind, 3);
        for (int i = 0; i < count; ++i) {
            effectPool.spawnWithDuration(2, (int)x, (int)y, tileX + tileY * Platform.tileSize(), EffectPool.DEFAULT_DURATION + i * 100);
        }
    }
    
    public final void setSelected(final boolean selected) {
        this.selected = selected;
        this.body.visible = selected;
        this.bodies[0].visible = selected;
    }
    
    public final int getMaxHp() {
        int maxHp = BuildingData.TABLE[this.level][0 + this.levelBase];
        if (this.halved) {
            maxHp /= 2;
        }
        return maxHp;
    }
}
