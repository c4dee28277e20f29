/*
 * Plays and draws animation from a shared BallPathData table. setFrame picks a frame, setIndex
 * picks a step within it, advance counts ticks and moves between steps, and paint draws the
 * current step's element list. Each element is either an image region from a bank or a shape: an
 * arc, line, rectangle or round rectangle. Each draw method mirrors coordinates by the subclass's
 * getTransform and then adds getOffsetX and getOffsetY. setFrame must run before advance or paint
 * so that frameCount and dataOffset are set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class AnimatedSprite {
	private BallPathData data;
	private int frameIndex;
	/**
	 * Step within the current frame, from 0 to frameCount - 1.
	 */
	public int subIndex;
	public int frameCount;
	/**
	 * Chooses what advance does past the last step: a negative value holds the last step,
	 * otherwise play resumes at step maxIndex, because advance sets subIndex to maxIndex - 1 and
	 * then adds one.
	 */
	public int maxIndex;
	/**
	 * Ticks counted in the current step, compared against that step's duration in entries.
	 */
	private int tick;
	/**
	 * Element list of the current step, used as the index into elementLists by paint.
	 */
	private int dataOffset;

	public AnimatedSprite(BallPathData data) {
		this.data = data;
	}

	public final void setFrame(int frame) {
		this.frameIndex = frame;
		// frameEntries holds a first and last entry per frame; first 4 and last 7 give a frameCount
		// of 4.
		int offset = this.frameIndex << 1;
		this.frameCount = this.data.frameEntries[offset + 1] - this.data.frameEntries[offset] + 1;
		this.setIndex(0);
	}

	public final void setIndex(int index) {
		this.subIndex = index;
		this.tick = 0;
		// entries holds four values per entry: slot 0 picks the element list, slot 1 its
		// duration in ticks.
		int stride = this.data.frameEntries[this.frameIndex << 1] + index;
		this.dataOffset = this.data.entries[stride << 2];
	}

	/**
	 * With a duration of 3, a step entered by advance stays for three calls (tick 1, 2 and 3, then
	 * it moves on). A step entered through setFrame or setIndex starts at tick 0, so it lasts one
	 * call longer.
	 */
	public final void advance() {
		int step = this.data.frameEntries[this.frameIndex << 1] + this.subIndex;
		if (this.tick < this.data.entries[(step << 2) + 1]) {
			++this.tick;
			return;
		}
		if (this.subIndex >= this.frameCount - 1) {
			// Holds the last step without touching tick, so later calls return here again.
			if (this.maxIndex < 0)
				return;
			this.subIndex = this.maxIndex - 1;
		}
		this.setIndex(this.subIndex + 1);
		// setIndex reset tick to 0, so this call counts as the new step's first tick.
		++this.tick;
	}

	public final void paint(Graphics graphics) {
		int begin = this.data.elementLists[this.dataOffset << 1];
		short end = this.data.elementLists[(this.dataOffset << 1) + 1];
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		// elementLists gives a start and end in elements; each element takes four values: id, x, y
		// and flags.
		while (begin < end) {
			short elementId = this.data.elements[begin++];
			short elementX = this.data.elements[begin++];
			short elementY = this.data.elements[begin++];
			short elementFlags = this.data.elements[begin++];
			this.paintElement(graphics, elementX, elementY, elementId, (byte) elementFlags);
			// paintImage narrows the clip to one region, so the caller's clip is restored before
			// the next element is drawn.
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}

	/**
	 * An even effect draws an image: bits 3 to 7 give the bank and bits 1 and 2 give the flip, so
	 * 18 means bank 2 with flip 1. Odd values pick a shape table: 1 and 3 are arcs (outline,
	 * filled), 5 is a line, 7 and 9 are rectangles, and 11 and 13 are round rectangles. Any other
	 * odd value draws nothing.
	 */
	public final void paintElement(Graphics graphics, int x, int y, int index, byte effect) {
		if ((effect & 1) == 0) {
			this.paintImage(graphics, x, y, (byte) ((effect & 248) >> 3), index,
					(byte) ((effect & 7) >> 1));
			return;
		}
		if (effect == 1 || effect == 3) {
			int pos = index * 5;
			this.paintArc(graphics, x, y, this.data.arcs[pos], this.data.arcs[pos + 1],
					this.data.arcs[pos + 2], this.data.arcs[pos + 3], this.data.arcs[pos + 4],
					(effect == 3));
			return;
		}
		if (effect == 5) {
			int pos = index * 3;
			this.paintLine(graphics, x, y, this.data.lines[pos], this.data.lines[pos + 1],
					this.data.lines[pos + 2]);
			return;
		}
		if (effect == 7 || effect == 9) {
			int pos = index * 3;
			this.paintRect(graphics, x, y, this.data.rects[pos], this.data.rects[pos + 1],
					this.data.rects[pos + 2], (effect == 9));
			return;
		}
		if (effect == 11 || effect == 13) {
			int pos = index * 5;
			this.paintRoundRect(graphics, x, y, this.data.roundRects[pos], this.data.roundRects[pos + 1],
					this.data.roundRects[pos + 2], this.data.roundRects[pos + 3], this.data.roundRects[pos + 4], (effect == 13));
			return;
		}
	}

	/**
	 * regions holds four values per region: source x, source y, width and height. The element's
	 * flip and the sprite's transform combine: equal values give 0, and a single nonzero one is
	 * kept. A horizontal and a vertical flip together are refused and nothing is drawn.
	 */
	public final void paintImage(Graphics graphics, int x, int y, byte bank, int index, byte originFlag) {
		int offset = index * 4;
		int originX = this.data.regions[offset++];
		int originY = this.data.regions[offset++];
		short regionWidth = this.data.regions[offset++];
		short regionHeight = this.data.regions[offset];
		byte ballPathFlag = this.getTransform();
		byte frameTransform;

		if (originFlag == ballPathFlag) {
			frameTransform = 0;
		} else if (originFlag != 0 && ballPathFlag != 0) {
			System.out.println("FLIP H and FLIP V, cannot be used at a same time, use your own implementation");
			return;
		} else {
			frameTransform = (byte) (originFlag + ballPathFlag);
		}

		if (ballPathFlag == 1) {
			x = -x - regionWidth;
		} else if (ballPathFlag == 2) {
			y = -y - regionHeight;
		}

		// Looping banks keep one pre-cut image per region and flip, indexed from the bank's first
		// region in bankFirstRegions.
		if (this.data.looping) {
			graphics.drawImage(((Image[][]) this.data.banks.elementAt(bank))[index - this.data.bankFirstRegions[bank]][frameTransform], x + this.getOffsetX(),
					y + this.getOffsetY(), Graphics.TOP | Graphics.LEFT);
			return;
		}

		// bankImages is indexed by the combined flip, and bankImages[0] gives the unflipped size
		// used to mirror the source position.
		Image[] bankImages = (Image[]) this.data.banks.elementAt(bank);
		int sourceX;
		int sourceY;

		if (frameTransform == 1) {
			// With an image 100 wide and a region at x 10 and 20 wide, the mirrored source x is
			// 100 - 20 - 10 = 70.
			sourceX = bankImages[0].getWidth() - regionWidth - originX;
			sourceY = originY;
		} else if (frameTransform == 2) {
			sourceX = originX;
			sourceY = bankImages[0].getHeight() - regionHeight - originY;
		} else {
			sourceX = originX;
			sourceY = originY;
		}

		int drawX = x + this.getOffsetX();
		int drawY = y + this.getOffsetY();
		// Clipping to the region and shifting the whole image by the source position shows only
		// that region at the draw point.
		graphics.clipRect(drawX, drawY, regionWidth, regionHeight);
		graphics.drawImage(bankImages[frameTransform], drawX - sourceX, drawY - sourceY,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void paintArc(Graphics graphics, int x, int y, int width, int height, int startAngle, int arcAngle, int color, boolean fill) {
		byte flags = this.getTransform();
		// Mirroring is about the sprite origin: a shape at x 5 and 10 wide spans 5 to 15, and
		// after the flip it spans -15 to -5, so its left edge becomes -15.
		if (flags == 1) {
			x = -x - width;
		} else if (flags == 2) {
			y = -y - height;
		}
		int drawX = x + this.getOffsetX();
		int drawY = y + this.getOffsetY();
		graphics.setColor(color);
		if (fill) {
			graphics.fillArc(drawX, drawY, width, height, startAngle, arcAngle);
		} else {
			graphics.drawArc(drawX, drawY, width, height, startAngle, arcAngle);
		}
	}

	public final void paintLine(Graphics graphics, int startX, int startY, int endX, int endY, int color) {
		byte flags = this.getTransform();
		// A line has no width, so the mirror only negates both endpoints.
		if (flags == 1) {
			startX = -startX;
			endX = -endX;
		} else if (flags == 2) {
			startY = -startY;
			endY = -endY;
		}
		int x1 = startX + this.getOffsetX();
		int x2 = endX + this.getOffsetX();
		int y1 = startY + this.getOffsetY();
		int y2 = endY + this.getOffsetY();
		graphics.setColor(color);
		graphics.drawLine(x1, y1, x2, y2);
	}

	public final void paintRect(Graphics graphics, int left, int top, int width, int height, int color, boolean fill) {
		graphics.setColor(color);
		byte flags = this.getTransform();
		if (flags == 1) {
			left = -left - width;
		} else if (flags == 2) {
			top = -top - height;
		}
		int drawX = left + this.getOffsetX();
		int drawY = top + this.getOffsetY();
		if (fill) {
			graphics.fillRect(drawX, drawY, width, height);
		} else {
			graphics.drawRect(drawX, drawY, width, height);
		}
	}

	public final void paintRoundRect(Graphics graphics, int left, int top, int width, int height, int arcWidth, int arcHeight, int color, boolean fill) {
		byte flags = this.getTransform();
		if (flags == 1) {
			left = -left - width;
		} else if (flags == 2) {
			top = -top - height;
		}
		int drawX = left + this.getOffsetX();
		int drawY = top + this.getOffsetY();
		graphics.setColor(color);
		if (fill) {
			graphics.fillRoundRect(drawX, drawY, width, height, arcWidth, arcHeight);
		} else {
			graphics.drawRoundRect(drawX, drawY, width, height, arcWidth, arcHeight);
		}
	}

	/**
	 * Mirror mode read by every draw method: 1 flips horizontally, 2 flips vertically, and
	 * anything else leaves the coordinates as they are.
	 */
	public abstract byte getTransform();

	/**
	 * Screen position added to each drawn coordinate after mirroring.
	 */
	public abstract int getOffsetX();

	public abstract int getOffsetY();
}
