/*
 * Paints a progress bar into a GlCanvas in layers: an optional nine-patch background, moving
 * diagonal stripes, a pulsing gradient in two halves, repeated bar images covering the given
 * fraction of the width, and a text label. setArea must be called before paint. It stores the area
 * and derives clipArea by shrinking the area by the background patch, or reuses the area when
 * there is no background. Stripes, pulse and icon are drawn inside clipArea. An area narrower than
 * stripeSize skips the background, stripes, pulse and icon, but not the text.
 */
package unnamed;

/**
 * A helper class to draw an animated progress bar.
 *
 * The bar can show:
 * - Diagonal stripes moving over the bar
 * - A pulsing gradient
 * - Repeated bar images for the progress
 * - A text label
 */
public final class BarStyle {
	public boolean showPulse = true;
	public boolean showText = false;
	public boolean showStripes = true;
	public boolean showIcon = true;
	public boolean centerText = true;

	public String text;
	public String backgroundImage = Widget.sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png"
			: "artwork/white_rounded_box_9.png";
	public int fontId = 5;
	private Color2 textColor = Color2.BLACK;

	public Color2 stripeColorA = Color2.WHITE;
	public Color2 stripeColorB = Color2.DARK_YELLOW;
	public int stripePeriodMs = 20;
	private int stripeGap = 2;
	private int stripeSize = 15;

	public Color2 pulseFrom = Color2.fromRgb(0xeab3b0);
	public Color2 pulseTo = Color2.fromRgb(0xeab3b0);
	public int pulsePeriod = 1000;
	public float pulseMin = 0.5f;
	public float pulseMax = 0.9f;

	public String barImage = "artwork/single_bar_medium.png";
	public Color2 iconTint = Color2.WHITE;

	private Bounds area;
	public Bounds clipArea;

	static {
		new ColorPair(Color2.WHITE, Color2.LIGHT_GRAY);
		new ColorPair(Color2.WHITE, Color2.GRAY);
	}

	public final BarStyle setArea(Bounds area) {
		this.area = area;

		if (backgroundImage == null) {
			clipArea = area;
		} else {
			NinePatchSpec sprite = NinePatchRegistry.getInstance().findPatch(backgroundImage);
			clipArea = sprite.shrink(area);
		}

		return this;
	}

	public BarStyle() {
	}

	public final void paint(GlCanvas canvas, int elapsedTimeMs, float percent) {
		// Paints background image if one is set
		if (area.width >= stripeSize && backgroundImage != null) {
			if (!Widget.sLayoutEnabled) {
				canvas.setAdditiveBlend(false);
			}
			canvas.setColor(Color2.WHITE);
			canvas.drawFrame(backgroundImage, area);
			canvas.setAdditiveBlend(true);
		}

		// Paints stripes if they are enabled
		if (showStripes) {
			drawStripes(canvas, elapsedTimeMs);
		}

		// Pulsing gradient over the stripes
		if (showPulse) {
			drawPulse(canvas, elapsedTimeMs);
		}

		// Paints bar image if it is enabled
		if (showIcon) {
			drawIcon(canvas, percent);
		}

		// Paints text if it is enabled
		if (showText) {
			drawText(canvas);
		}
	}

	private void drawStripes(GlCanvas canvas, int elapsedTimeMs) {
		if (area.width < stripeSize) {
			return;
		}

		Bounds oldClip = canvas.getClip();
		canvas.setClip(clipArea);

		// The pattern shifts one pixel every stripePeriodMs and repeats after two stripe widths;
		// e.g. 450 ms with period 20 and size 15 gives 22 % 30 = 22.
		int offset = (elapsedTimeMs / stripePeriodMs) % (2 * stripeSize);

		int stripeIndex = 0;
		int right = clipArea.getRight();
		int bottom = clipArea.getBottom();
		int top = clipArea.y;
		// stripes rising from the bottom-left towards the upper-right
		for (int x = clipArea.x - (clipArea.height + offset); x <= right; x += stripeSize) {
			canvas.setColor(stripeIndex != 0 ? stripeColorA : stripeColorB);
			canvas.drawQuad(x, bottom,
					x + clipArea.height, top,
					x + clipArea.height + stripeSize, top,
					x + stripeSize, bottom);
			stripeIndex = (stripeIndex == 0) ? 1 : 0;
		}

		canvas.setClipExact(oldClip);
	}

	private void drawIcon(GlCanvas canvas, float percent) {
		if (percent == 0 || area.width < stripeSize) {
			return;
		}

		Bounds oldClip = canvas.getClip();
		canvas.setClip(clipArea);

		Size imageSize = GlCanvas.getImageSize(barImage);
		canvas.setColor(iconTint);

		// One image is drawn per image width plus gap up to the filled width, plus one more; e.g.
		// width 200 at 0.5 with 10-pixel images gives 100 / 12 + 1 = 9 bars, cut off by the clip.
		int drawTo = (int) (clipArea.width * percent);
		int barCount = (drawTo / (imageSize.width + stripeGap)) + 1;
		int x = clipArea.x;
		for (int i = 0; i != barCount; ++i) {
			if (i != 0) {
				x += stripeGap;
			}
			canvas.setAdditiveBlend(false);
			canvas.drawImageRect(barImage, x, clipArea.y, imageSize.width,
					clipArea.height);
			canvas.setAdditiveBlend(true);
			x += imageSize.width;
		}

		canvas.setClipExact(oldClip);
	}

	private void drawPulse(GlCanvas canvas, int timeElapsed) {
		if (area.width < stripeSize) {
			return;
		}

		int halfPeriod = pulsePeriod / 2;
		// Alpha rises linearly from pulseMin to pulseMax in the first half of pulsePeriod and
		// falls back in the second half; e.g. 1250 ms with period 1000 gives factor 250 / 500 =
		// 0.5, rising, so alpha is 0.5 + 0.4 * 0.5 = 0.7.
		float halfPeriodFactor = ((float) (timeElapsed % halfPeriod) / halfPeriod);

		float i;
		if ((timeElapsed % pulsePeriod) < halfPeriod) {
			i = pulseMin + (pulseMax - pulseMin) * halfPeriodFactor;
		} else {
			i = pulseMax + (pulseMin - pulseMax) * halfPeriodFactor;
		}

		Color2 pulsFromWithAlpha = new Color2(pulseFrom, i);
		Color2 pulseToWithAlpha = new Color2(pulseTo, i);

		// The top half gets the two colors in one order and the bottom half in the reverse, so the
		// gradient mirrors about the middle; the bottom half takes the odd pixel of an odd height.
		int heightHalf = clipArea.height / 2;
		canvas.setAdditiveBlend(false);

		canvas.fillGradientRect(
				new Bounds(
						clipArea.x,
						clipArea.y,
						clipArea.width,
						heightHalf),
						pulseToWithAlpha,
						pulsFromWithAlpha);

		canvas.fillGradientRect(
				new Bounds(
						clipArea.x,
						clipArea.y + heightHalf,
						clipArea.width,
						clipArea.height - heightHalf),
						pulsFromWithAlpha,
						pulseToWithAlpha);

		canvas.setAdditiveBlend(true);
	}

	private void drawText(GlCanvas canvas) {
		if (text == null) {
			return;
		}
		
		int oldFont = canvas.getFont();

		canvas.setFont(fontId);
		canvas.setColor(textColor);

		Size actualSize = canvas.measureText(text);

		int textX = centerText
						? (area.x + (area.width - actualSize.width) / 2)
						 : (area.x + 8);
		int textY = area.y + (area.height - actualSize.height) / 2;

		// Text that does not fit with eight pixels of margin on each side is left-aligned and
		// clipped to the area inset by the background patch padding.
		if (actualSize.width + 16 >= area.width) {
			Bounds oldClip = canvas.getClip();

			NinePatchSpec sprite = NinePatchRegistry.getInstance().findPatch(backgroundImage);

			canvas.setClip(area.inset(sprite.padding));

			canvas.drawString(text, area.x + 8, textY - 1);
			canvas.setClipExact(oldClip);
		} else {
			canvas.drawString(text, textX, textY - 1);
		}

		canvas.setFont(oldFont);
	}
}
