/*
 * An appliance that shows a slideshow of order pictures while fully opaque. update turns the page
 * every 1500 ms, wrapping past the sixth picture or past the count given to setDifficulty.
 * paintBody slides the current and next pictures across a clip box read from sprite attribute row
 * 3.
 */
import javax.microedition.lcdui.Graphics;

public final class OrderStation extends Appliance {
	private static final int[] PAGE_IMAGES;
	private int scrollOffset;
	private int pageIndex;
	private int pageCount;
	
	static {
		PAGE_IMAGES = new int[] { 1441803, 1441805, 1441807, 1441809, 1441811, 1441813 };
	}
	
	OrderStation() {
		this.scrollOffset = 0;
		// -1 hides the current picture until the first page turn.
		this.pageIndex = -1;
	}
	
	public final void init(final int type) {
		super.init(type);
	}
	
	public final void unlock() {
		super.unlock();
	}
	
	public final void paintBody(final Graphics graphics, final int x, final int y) {
		final short clipX = this.image.getAttr(3, 2);
		final short clipY = this.image.getAttr(3, 3);
		final short clipWidth = this.image.getAttr(3, 4);
		final short clipHeight = this.image.getAttr(3, 5);
		super.paintBody(graphics, x, y);
		graphics.setClip(x + clipX, y + clipY, (int)clipWidth, (int)clipHeight);
		// The offset runs from 0 to 30 pixels over each 1500 ms page; at 750 ms it is 15.
		final int offset = (this.scrollOffset < 0) ? 0 : (30 * this.scrollOffset / 1500);
		if (this.pageIndex >= 0) {
			Assets.load(OrderStation.PAGE_IMAGES[this.pageIndex]).draw(graphics, x + clipX + offset + 15, y + clipY + clipHeight / 2);
		}
		int nextIndex = 0;
		if (this.pageIndex < OrderStation.PAGE_IMAGES.length - 1 && this.pageIndex < this.pageCount - 1) {
			nextIndex = this.pageIndex + 1;
		}
		Assets.load(OrderStation.PAGE_IMAGES[nextIndex]).draw(graphics, x + clipX + offset - 15, y + clipY + clipHeight / 2);
		graphics.setClip(0, 0, DCSweet.screenWidth, DCSweet.screenHeight);
	}
	
	public final int update(final int elapsed) {
		if (this.alpha == 255) {
			this.scrollOffset += elapsed;
			if (this.scrollOffset > 1500) {
				this.scrollOffset = 0;
				// The first test uses the old index, so from 5 it wraps; with pageCount 3, index 2
				// becomes 3, fails the second test and wraps to 0.
				if (this.pageIndex++ >= OrderStation.PAGE_IMAGES.length - 1 || this.pageIndex >= this.pageCount) {
					this.pageIndex = 0;
				}
			}
		}
		return super.update(elapsed);
	}
	
	public final void setDifficulty(final int pageCount) {
		this.pageCount = pageCount;
	}
}
