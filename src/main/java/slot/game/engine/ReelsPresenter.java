/*
 * Paints the reel window on the GraphicsManager canvas in a fixed order: background, each reel
 * clipped to its region, overlay, pay lines (draw only), the optional OnReelPaint callback, then
 * commitPaint. Each reel shows its five current items stacked one item height apart and shifted by
 * the reel's scroll offset. In draw, a reel can be blurred or have its center row lit. drawBlink
 * highlights winning center items by alternating plain and lit bitmaps, and squeezes
 * SymbolIndex.triple items horizontally.
 */
package slot.game.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import slot.game.graphics.GraphicsManager;
import slot.game.graphics.PayLinesPainter;

public class ReelsPresenter {

	private Bitmap[] items;
	/**
	 * items and litems are indexed by symbol code. litems is drawn for a lit reel's center row and
	 * on odd-alpha blink frames.
	 */
	private Bitmap[] litems;
	/**
	 * One clip region per reel. The loops run over regions.length, so it must not exceed
	 * reels.length.
	 */
	private RectF[] regions;
	private Reel[] reels;
	private Bitmap background;
	private RectF reelArea;
	private final Bitmap overlay;
	private final RectF overlayArea;
	private final PayLinesPainter payLinesPainter;

	/**
	 * Per-reel flags indexed by reel number, sized for three reels. undisplacedReel is set only by
	 * drawBlink, and won reads it.
	 */
	public boolean[] blur = new boolean[3], lit = new boolean[3], undisplacedReel;

	private int[] currentItems;

	/**
	 * When true, draw and drawBlink leave the canvas untouched.
	 */
	public boolean notDraw;

	/**
	 * Optional; null skips the callback.
	 */
	private OnReelPaint onReelPaint;

	/**
	 * Minus half an item height for each reel, set in the constructor.
	 */
	public float[] initialOffsets;

	public float[] getInitialOffsets() {
		return initialOffsets;
	}

	public ReelsPresenter(Bitmap[] items, Bitmap[] litems, RectF[] regions,
			Reel[] reels, Bitmap background, RectF reelArea, Bitmap overlay,
			RectF overlayArea, PayLinesPainter payLinesPainter) {
		this.payLinesPainter = payLinesPainter;
		this.litems = litems;
		this.items = items;
		this.regions = regions;
		this.reels = reels;
		this.background = background;
		this.reelArea = reelArea;

		this.overlay = overlay;
		this.overlayArea = overlayArea;

		initialOffsets = new float[reels.length];
		for (int i = 0; i < regions.length; i++) {
			reels[i].getCurrentItems();

			// right now the dimensions are in the original design size
			RectF currentRect = computeRectDimensions(i, 3);

			initialOffsets[i] = currentRect.height() / -2;
		}
	}

	/**
	 * Item height is region height divided by itemCount-1, before GraphicsManager maps the rect;
	 * with itemCount 3, a 200-high region gives 100-high items.
	 */
	public RectF computeRectDimensions(int i, int itemCount) {
		return GraphicsManager.getInstance().getRectWidthHeight(
				regions[i].left,
				regions[i].top,
				regions[i].width(),
				regions[i].height() / (itemCount - 1));

	}

	public void draw() {
		if (!notDraw) {
			// / drawing background
			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(background, null, reelArea,
							GraphicsManager.getInstance().getPaint());

			// drawing items

			for (int i = 0; i < regions.length; i++) {

				// drawing only inside the clip - at the end resetting clip
				GraphicsManager.getInstance().getCanvas().save();
				// The matching restore after the item loop removes this clip, so each reel paints
				// only inside its own region.
				GraphicsManager.getInstance().getCanvas().clipRect(regions[i]);

				int[] currentItems = reels[i].getCurrentItems();

				// right now the dimensions are in the original design size
				RectF currentRect = computeRectDimensions(i, 3);
				float offset = currentRect.height() / -2;

				// Starts 1.5 item heights above currentRect.top, plus the reel's scroll offset.
				// With offset 0 and height h, item j starts at top + (j - 1.5)h, so item 2, the
				// row checked for wins, starts at top + 0.5h.
				offset = -currentRect.height() - currentRect.height() / 2;
				offset += reels[i].getOffset();

				for (int j = 0; j < currentItems.length; j++) {

					// the rectangle should be translated to the real device
					// dimensions

					RectF toDraw = GraphicsManager.getInstance()
							.getRectWidthHeight(
									currentRect.left,
									currentRect.top + offset + j
											* currentRect.height(),
									currentRect.width(), currentRect.height());

					toDraw = GraphicsManager.getInstance().fitRectangle(toDraw,
							items[currentItems[j]].getWidth(),
							items[currentItems[j]].getHeight());

					// A lit reel's center row uses the lit bitmap. Otherwise a blurred reel draws
					// nothing for the item, leaving the background visible.
					if (j == 2 && lit[i]) {
						GraphicsManager.getInstance().getCanvas()
								.drawBitmap(litems[currentItems[j]], null,
										toDraw,
										GraphicsManager.getInstance().getPaint());
					} else if (!blur[i]) {
						GraphicsManager.getInstance().getCanvas()
								.drawBitmap(items[currentItems[j]], null,
										toDraw,
										GraphicsManager.getInstance().getPaint());
					}
				}

				GraphicsManager.getInstance().getCanvas().restore();
			}

			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(overlay, null, overlayArea,
							GraphicsManager.getInstance().getPaint());

			// Pay lines are drawn only here, not in drawBlink.
			payLinesPainter.draw(1);

			if (onReelPaint != null) {
				if (!notDraw) {
					onReelPaint.reelPaint();
				}
			}

			// Called last, after the callback's drawing.
			GraphicsManager.getInstance().commitPaint();
		}
	}

	public void setOnReelPaint(OnReelPaint onReelPaint) {
		this.onReelPaint = onReelPaint;
	}

	/**
	 * undisplacedReel must be stored before the loop, because won reads it.
	 */
	public void drawBlink(Winnings w, int alpha, boolean[] undisplacedReel) {

		this.undisplacedReel = undisplacedReel;

		if (!notDraw) {

			// / drawing background
			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(background, null, reelArea,
							GraphicsManager.getInstance().getPaint());

			// drawing items

			for (int i = 0; i < regions.length; i++) {

				// drawing only inside the clip - at the end resetting clip
				GraphicsManager.getInstance().getCanvas().save();
				GraphicsManager.getInstance().getCanvas().clipRect(regions[i]);

				currentItems = reels[i].getCurrentItems();

				// right now the dimensions are in the original design size
				RectF currentRect = computeRectDimensions(i, 3);
				float offset = currentRect.height() / -2;

				offset = -currentRect.height() - currentRect.height() / 2;
				offset += reels[i].getOffset();

				for (int j = 0; j < currentItems.length; j++) {

					// the rectangle should be translated to the real device
					// dimensions

					RectF toDraw = GraphicsManager.getInstance()
							.getRectWidthHeight(
									currentRect.left,
									currentRect.top + offset + j
											* currentRect.height(),
									currentRect.width(), currentRect.height());

					toDraw = GraphicsManager.getInstance().fitRectangle(toDraw,
							items[currentItems[j]].getWidth(),
							items[currentItems[j]].getHeight());

					// Winning non-wild items alternate with the parity of alpha, e.g. alpha 128
					// draws the plain bitmap and 129 the lit one.
					if (won(i, j, w, currentItems[j])
							&& !isWild(i, j, w, currentItems[j])) {
						if (alpha % 2 == 0) {
							GraphicsManager.getInstance().getCanvas()
									.drawBitmap(items[currentItems[j]], null, toDraw,
											GraphicsManager.getInstance().getPaint());
						} else {
							GraphicsManager.getInstance().getCanvas()
									.drawBitmap(litems[currentItems[j]], null, toDraw,
											GraphicsManager.getInstance().getPaint());
						}
						GraphicsManager.getInstance().getPaint().setAlpha(255);
					} else if (won(i, j, w, currentItems[j])
							&& isWild(i, j, w, currentItems[j])) {

						GraphicsManager.getInstance().getCanvas().save();
						// Scales only the x axis about the item's center by getScaleFactor(alpha /
						// 255), which ranges from 1 to -1, where a negative factor mirrors the
						// item. The restore below undoes it before the next item.
						GraphicsManager.getInstance()
								.getCanvas()
								.scale(getScaleFactor(alpha / 255.0f),
										1,
										toDraw.centerX(),
										toDraw.centerY());
						if (alpha % 2 == 0) {
							GraphicsManager.getInstance().getCanvas()
									.drawBitmap(items[currentItems[j]], null, toDraw,
											GraphicsManager.getInstance().getPaint());
						} else {
							GraphicsManager.getInstance().getCanvas()
									.drawBitmap(litems[currentItems[j]], null, toDraw,
											GraphicsManager.getInstance().getPaint());
						}
						GraphicsManager.getInstance().getCanvas().restore();
					} else {
						GraphicsManager.getInstance().getCanvas()
								.drawBitmap(items[currentItems[j]], null, toDraw,
										GraphicsManager.getInstance().getPaint());
					}
				}

				GraphicsManager.getInstance().getCanvas().restore();
			}

			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(overlay, null, overlayArea,
							GraphicsManager.getInstance().getPaint());

			if (onReelPaint != null) {
				if (!notDraw) {
					onReelPaint.reelPaint();
				}
			}
			GraphicsManager.getInstance().commitPaint();
		}
	}

	/**
	 * Maps progress over four quarters from 1 down to 0, to -1, back to 0 and up to 1, e.g. 0.125
	 * gives 0.5 and 0.375 gives -0.5. Progress at or below 0, or at or above 1, returns 1.
	 */
	private float getScaleFactor(float progress) {
		float result = 1;

		if (progress < 0.25 && progress > 0) {
			float rate = progress / 0.25f;
			result = 1 - rate;
		} else if (progress > 0.25 && progress < 0.5) {
			result = -((progress - 0.25f) / 0.25f);
		} else if (progress > 0.5 && progress < 0.75) {
			result = -1 + (progress - 0.5f) / 0.25f;
		} else if (progress > 0.75 && progress < 1) {
			result = (progress - 0.75f) / 0.25f;
		}
		return result;
	}

	// item 11 is the wild symbol
	private boolean isWild(int i, int j, Winnings w, int CombCode) {
		return CombCode == SymbolIndex.triple;
	}

	/**
	 * Only the center row of reels not flagged in undisplacedReel counts. If any reel shows a
	 * cherry in the center, only cherry or code 11 counts.
	 */
	private boolean won(int i, int j, Winnings w, int CombCode) {
		// Reads the center items of reels 0–2 directly, so at least three reels must exist. For
		// example, a cherry centered on reel 1 stops a centered bar on reel 0 from counting.
		return (j == 2 && !undisplacedReel[i] &&
				(reels[0].getCurrentItems()[2] != SymbolIndex.cherry &&
				reels[1].getCurrentItems()[2] != SymbolIndex.cherry &&
				reels[2].getCurrentItems()[2] != SymbolIndex.cherry ||
				(CombCode == SymbolIndex.cherry || CombCode == SymbolIndex.triple)));
	}

	public boolean line(int reel, int elem, int line) {
		return
				(elem == 2 && line == 0) ||
						(elem == 1 && line == 1) ||
						(elem == 3 && line == 2) ||
						((reel == 0 && elem == 3) || (reel == 1 && elem == 2) || (reel == 2 && elem == 1)) && line == 3 ||
						((reel == 0 && elem == 1) || (reel == 1 && elem == 2) || (reel == 2 && elem == 3)) && line == 4;
	}
}
