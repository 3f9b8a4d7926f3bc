/*
 * Drives one on-screen key bound to a kind from 0 to 3, each kind accepting a single key code.
 * draw shows the layout sprite each frame and also marks the control active with a timestamp;
 * onKey and poll only work within 250 ms of that, so a control that stops being drawn goes quiet.
 * Action 0 on the bound code switches the layout to mode 1, and action 1 switches it back to mode
 * 0 and leaves one result that the next poll returns. While locked, draw shows mode 2 and keys are
 * ignored.
 */
import javax.microedition.lcdui.Graphics;

public final class KeyController {
    private Sprite layout;
    private int originX;
    private int lastX;
    private int originY;
    private int lastY;
    private int keyKind;
    private boolean active;
    private boolean locked;
    private boolean pending;
    private int lastAction;
    private int frameCount;
    private int maxWidth;
    private int maxHeight;
    private long lastTime;
    /**
     * Reused by every poll, so callers must read or copy it before the next poll.
     */
    private final int[] result = new int[3];
    
    public KeyController(final int originX, final int originY, final int keyKind, final int layoutId0, final int layoutId1, final int layoutId2) {
        this.layout = null;
        this.lastTime = 0L;
        this.originX = originX;
        this.originY = originY;
        this.buildLayout(layoutId0, layoutId1, layoutId2);
        this.lastX = this.originX;
        this.lastY = this.originY;
        this.lastX = -1;
        this.lastY = -1;
        this.keyKind = keyKind;
        // Must come after buildLayout, since setLocked reads the layout's mode.
        this.setLocked(false);
        this.setActive(false);
    }
    
    private void buildLayout(final int layoutId0, final int layoutId1, final int layoutId2) {
        if (this.layout == null) {
            this.layout = Assets.load(new int[] { layoutId0, layoutId1, layoutId2 });
        }
        final short frameTotal = this.layout.bounds[4];
        // Scans every frame to find the largest width and height, then the select below resets the
        // layout to mode 0.
        for (int i = 0; i < frameTotal; ++i) {
            this.layout.setFrame(i);
            final short width = this.layout.bounds[2];
            final short height = this.layout.bounds[3];
            if (width > this.maxWidth) {
                this.maxWidth = width;
            }
            if (height > this.maxHeight) {
                this.maxHeight = height;
            }
        }
        this.layout.select(0, -1, false);
        this.frameCount = this.layout.getAttr(0, 4);
        this.frameCount = 0;
        if (this.frameCount == 0) {
            this.frameCount = this.layout.bounds[2];
        }
    }
    
    public final void draw(final Graphics graphics) {
        final int originX = this.originX;
        final int originY = this.originY;
        if (this.lastX != originX || this.lastY != originY) {
            this.lastX = originX;
            this.lastY = originY;
        }
        // Refreshes the timestamp that onKey and poll check, so the control must be drawn at least
        // every 250 ms to keep responding.
        this.setActive(true);
        if (this.locked) {
            // Reselected on every draw while locked; setLocked(false) restores mode 0.
            this.layout.select(2, -1, false);
        }
        this.layout.draw(graphics, originX, originY);
    }
    
    public final void onKey(final int keyCode, final int lastAction) {
        if (this.locked) {
            return;
        }
        if (!this.active) {
            return;
        }
        if (!this.isRecent()) {
            return;
        }
        final int mapKey = Platform.toKeyChar(keyCode);
        // Each kind accepts one code: 52 for kind 0, 54 for kind 1, 50 for kind 2 and 56 for kind
        // 3; 53 and any other code are ignored.
        if (lastAction == 0) {
            switch (mapKey) {
                case 52:
                    if (this.keyKind != 0) {
                        return;
                    }
                    break;
                case 54:
                    if (this.keyKind != 1) {
                        return;
                    }
                    break;
                case 50:
                    if (this.keyKind != 2) {
                        return;
                    }
                    break;
                case 56:
                    if (this.keyKind != 3) {
                        return;
                    }
                    break;
                case 53: {
                    return;
                }
                default: {
                    return;
                }
            }
            // Action 0 only changes the look; it does not queue a result for poll.
            this.actionLeft();
        }
        else if (lastAction == 1) {
            switch (mapKey) {
                case 52: {
                    if (this.keyKind != 0) {
                        return;
                    }
                    // Action 1 queues the result that the next poll returns once.
                    this.actionRight();
                    this.lastAction = lastAction;
                    this.pending = true;
                    return;
                }
                case 54: {
                    if (this.keyKind != 1) {
                        return;
                    }
                    this.actionRight();
                    this.lastAction = lastAction;
                    this.pending = true;
                    return;
                }
                case 50: {
                    if (this.keyKind != 2) {
                        return;
                    }
                    this.actionRight();
                    this.lastAction = lastAction;
                    this.pending = true;
                    return;
                }
                case 56: {
                    if (this.keyKind != 3) {
                        return;
                    }
                    this.actionRight();
                    this.lastAction = lastAction;
                    this.pending = true;
                    return;
                }
                case 53: {
                    return;
                }
            }
        }
    }
    
    private boolean isRecent() {
        // A control drawn at 1000 ms and keyed at 1300 ms gives 300 > 250, so the key is ignored
        // and the control stays inactive until the next draw.
        if (Math.abs(System.currentTimeMillis()) - this.lastTime > 250L) {
            this.setActive(false);
            return false;
        }
        return true;
    }
    
    public final int[] poll(final int elapsed) {
        if (!this.active) {
            return null;
        }
        if (!this.isRecent()) {
            return null;
        }
        this.layout.update(elapsed);
        // pending is cleared on read, so one action 1 yields exactly one non-null result of {1,
        // kind, action}.
        if (this.pending) {
            this.pending = false;
            this.result[0] = 1;
            this.result[1] = this.keyKind;
            this.result[2] = this.lastAction;
            return this.result;
        }
        return null;
    }
    
    private void setActive(final boolean active) {
        this.active = active;
        if (active) {
            this.lastTime = Math.abs(System.currentTimeMillis());
        }
    }
    
    public final void setLocked(final boolean locked) {
        // Leaves the locked look only when mode 2 is showing, so an unlock while mode 1 shows
        // keeps mode 1.
        if (!locked && this.layout.getMode() == 2) {
            this.layout.select(0, -1, false);
        }
        this.locked = locked;
    }
    
    private void actionLeft() {
        if (this.locked) {
            return;
        }
        // Selects mode 1 only when it is not already selected, so a repeated action 0 does not
        // restart its animation.
        if (this.layout.getMode() != 1) {
            this.layout.select(1, -1, true);
        }
    }
    
    private void actionRight() {
        if (this.locked) {
            return;
        }
        // Likewise returns to mode 0 without restarting it if it is already there.
        if (this.layout.getMode() != 0) {
            this.layout.select(0, -1, true);
        }
    }
}
