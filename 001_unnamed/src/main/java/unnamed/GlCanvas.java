/*
 * Wraps a GL2 context as a 2D drawing surface whose callers use pixel coordinates with the origin
 * at the top left; each vertex is flipped with height - y against the orthographic projection that
 * initState sets up. A canvas either owns an off-screen pbuffer, made by createOffscreen from the
 * context given to setSharedContext, or wraps a context and GL passed in by the caller. Static
 * state built once by loadFonts (font metrics, the font texture, one display list per glyph and a
 * shared byte buffer) serves every canvas. loadFonts must therefore run before any constructor,
 * because each constructor selects font 2. Images are looked up in TextureCache by file name,
 * frames in NinePatchRegistry, and clipping is kept in clipRect plus the translate offset and
 * applied through the GL scissor test.
 */
package unnamed;

import com.jogamp.opengl.util.texture.Texture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Stack;

import javax.media.opengl.GL2;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLPbuffer;
import javax.media.opengl.GLProfile;

/**
    GL2 graphics.
 */
public class GlCanvas {
	/**
	 * Builds a canvas that owns the given pbuffer and draws with its context and GL. The bounds
	 * supply only the width and height. After selecting font 2 it calls initState, which makes the
	 * pbuffer's context current before setting GL state.
	 */
	public GlCanvas(
			final GLPbuffer in_pbuffer,
			final Bounds bounds) {

		new Stack<>();
		this.suspended = false;
		this.offset = new Point(0, 0);
		// A width of 12871827 marks an unclipped area; applyClip and initState test and restore
		// this same value.
		this.clipRect = new Bounds(0, 0, 12871827, 12871827);
		// Starting at -1 lets the setFont(2) call below pass the same-index early return and load
		// font 2's metrics.
		this.fontIndex = -1;
		this.fontListBase = -1;

		this.pbuffer = in_pbuffer;
		this.context = in_pbuffer.getContext();
		this.gl = in_pbuffer.getGL().getGL2();

		this.width = bounds.width;
		this.height = bounds.height;

		setFont(2);

		initState();
	}

	/**
	 * setSharedContext must have been called first: the pbuffer copies the capabilities chosen for
	 * the shared context's drawable and shares objects with that context. Textures and font
	 * display lists made there can therefore be used on the new canvas.
	 */
	public static GlCanvas createOffscreen(
			final int width,
			final int height) {

		logDebug("creating off-scree buffer " + width + "x" + height + " ...");
		final long _start = System.currentTimeMillis();

		final GLDrawableFactory factory = GLDrawableFactory.getFactory(GLProfile.getDefault());
		final GLCapabilities cap = new GLCapabilities(GLProfile.getDefault());
		cap.setDoubleBuffered(false);
		cap.setHardwareAccelerated(true);
		// cloneMutable gives a copy, so turning off double buffering here leaves the shared
		// drawable's capabilities unchanged.
		final GLCapabilities capReq = (GLCapabilities) GlCanvas.sharedContext.getGLDrawable().getChosenGLCapabilities().cloneMutable();
		capReq.setDoubleBuffered(false);

		final GLPbuffer pbuff = factory.createGLPbuffer(factory.getDefaultDevice(), capReq, null, width, height, GlCanvas.sharedContext);

		logDebug("--- DOING pbuff.createContext(null)");

		logDebug("created off-screen buffer " + width + "x" + height + " in " + (System.currentTimeMillis() - _start));

		return new GlCanvas(pbuff, new Bounds(0, 0, width, height));
	}

	/**
	 * Draws part of another canvas's image into the dstX, dstY, dstW, dstH rectangle of this
	 * canvas, using whichever 2D texture is currently bound; the method binds none itself. The
	 * source rectangle is in the other canvas's pixels and is turned into texture coordinates,
	 * with y flipped. Example: for a 200x100 source canvas and src (50, 20, 100, 40), texX = 0.25,
	 * texY = 0.8, scaleX = 0.5 and scaleY = 0.4. The quad then samples u from 0.25 to 0.75 and v
	 * from 0.8 down to 0.4.
	 */
	public final void drawFrom(
			final GlCanvas offScreenEngine,
			final int dstX,
			final int dstY,
			final int dstW,
			final int dstH,
			final int srcX,
			final int srcY,
			final int srcW,
			final int srcH) {

		gl.glEnable(GL2.GL_TEXTURE_2D);

		final float scaleX = (float) srcW / offScreenEngine.width;
		final float scaleY = (float) srcH / offScreenEngine.height;

		final float texX = (float) srcX / offScreenEngine.width;
		final float texY = (float) (offScreenEngine.height - srcY) / offScreenEngine.height;

		gl.glBegin(GL2.GL_QUADS);

		gl.glTexCoord2f(texX, texY);
		gl.glVertex2f(dstX, this.height - dstY);

		gl.glTexCoord2f(texX, texY - scaleY);
		gl.glVertex2f(dstX, this.height - (dstY + dstH));

		gl.glTexCoord2f(texX + scaleX, texY - scaleY);
		gl.glVertex2f(dstX + dstW, this.height - (dstY + dstH));

		gl.glTexCoord2f(texX + scaleX, texY);
		gl.glVertex2f(dstX + dstW, this.height - dstY);

		gl.glEnd();
		gl.glDisable(GL2.GL_TEXTURE_2D);
	}

	/**
	 * Only canvases built from a pbuffer have one to destroy; a canvas that wraps a context leaves
	 * that context alone.
	 */
	public final void release() {
		if (pbuffer != null) {
			pbuffer.destroy();
		}
	}

	/**
	 * Makes this canvas's GL context current on the calling thread. Both branches do the same
	 * thing, so a canvas without a pbuffer works here too.
	 */
	public final void makeCurrent() {
		if (pbuffer != null) {
			context.makeCurrent();
		} else context.makeCurrent();
	}

	/**
	 * Looks up the font in the static list that loadFonts filled. It caches the font's first
	 * display-list id and line height, which drawString and drawStringScaled use later. Asking
	 * again for the current index returns early without changing anything.
	 */
	public final void setFont(final int index) {
		if (this.fontIndex == index) {
			return;
		}
		this.fontIndex = index;
		this.currentFontInfo = GlCanvas.fontInfos.get(index);
		this.fontListBase = this.currentFontInfo.listIds[0];
		this.fontHeight = this.currentFontInfo.lineHeight;
	}

	public final int getFont() {
		return this.fontIndex;
	}

	/**
	 * Adds to offset as well as translating GL. The GL scissor box is in window coordinates and
	 * ignores the matrix, so applyClip adds offset to clip rectangles by hand. A positive y moves
	 * drawing down on screen, which in GL's y-up space is a negative translation.
	 */
	public final void translate(final int x, final int y) {
		this.offset.x += x;
		this.offset.y += y;
		this.gl.glTranslatef(x, -y, 0.0f);
	}

	/**
	 * Returns a copy, so a caller can change the result without touching the live clip.
	 */
	public final Bounds getClip() {
		return new Bounds(this.clipRect);
	}

	/**
	 * Intersects the new rectangle with the current clip, unless the current clip is the unclipped
	 * marker.
	 */
	public final Bounds setClip(final Bounds bounds) {
		return this.applyClip(bounds, false);
	}

	/**
	 * Replaces the clip outright, with no intersection.
	 */
	public final void setClipExact(final Bounds bounds) {
		this.applyClip(bounds, true);
	}

	/**
	 * Applies a clip and returns a copy of the previous clip. While suspended it returns null and
	 * changes nothing. The translate offset is added straight into the passed Bounds, so the
	 * caller's object is changed. Example of the non-exact path: current clip (10,10,100,100) and
	 * bounds (50,50,100,100) give left 50, right min(110,150) = 110, top 50 and bottom 110, which
	 * is (50,50,60,60). An empty intersection returns the live clipRect object, not a copy, and
	 * leaves the clip as it was.
	 */
	private Bounds applyClip(Bounds bounds, final boolean exact) {
		if (this.suspended) {
			return null;
		}
		final Bounds prev = new Bounds(this.clipRect);
		if (this.offset.x != 0 || this.offset.y != 0) {
			bounds.x += this.offset.x;
			bounds.y += this.offset.y;
		}
		// The intersection is skipped when the current clip is the unclipped marker, or when the
		// new bounds are 1 pixel or less in either direction. In those cases the bounds are taken
		// as they are.
		if (!exact && this.clipRect.width != 12871827 && bounds.width > 1 && bounds.height > 1) {
			final Bounds currentClip = this.clipRect;
			Bounds intersection = null;
			final int left = Math.max(currentClip.x, bounds.x);
			final int right = Math.min(currentClip.x + currentClip.width, (bounds.x + bounds.width));
			if (left >= right) {
				intersection = new Bounds(0, 0, 0, 0);
			} else {
				final int top = Math.max(currentClip.y, bounds.y);
				final int bottom = Math.min(currentClip.y + currentClip.height, (bounds.y + bounds.height));
				intersection = (top >= bottom) ? new Bounds(0, 0, 0, 0) : new Bounds(left, top, right - left, bottom - top);
			}
			bounds = intersection;
			if (intersection.width == 0 || intersection.height == 0) {
				return this.clipRect;
			}
		}
		this.clipRect.x = bounds.x;
		this.clipRect.y = bounds.y;
		this.clipRect.width = bounds.width;
		this.clipRect.height = bounds.height;
		int h = bounds.height;
		int w = bounds.width;
		// A box 1 pixel or less in either direction becomes a 0x0 scissor, so nothing draws.
		// clipRect still records the requested size.
		if (h <= 1 || w <= 1) {
			h = 0;
			w = 0;
		}
		if (bounds.width == 12871827) {
			this.gl.glDisable(GL2.GL_SCISSOR_TEST);
		} else {
			this.gl.glEnable(GL2.GL_SCISSOR_TEST);
			// glScissor takes the bottom-left corner in GL's y-up space, so the top-left y is
			// changed to height - (y + height).
			this.gl.glScissor(bounds.x, this.height - (bounds.y + bounds.height), w, h);
		}
		return prev;
	}

	/**
	 * Counts a zero or negative width or height as empty. A null clip counts as not empty.
	 */
	public final boolean isClipEmpty() {
		if (this.clipRect == null) {
			return false;
		}
		return this.clipRect.width <= 0 || this.clipRect.height <= 0;
	}

	/**
	 * Read only by loadFonts, to pick how font texture coordinates are scaled, so it must be set
	 * before loadFonts runs.
	 */
	public static boolean normalizedTexCoords = false;

	/**
	 * Wraps a context and GL that the caller already has. It does not call initState or
	 * makeCurrent, so the caller sets up GL state. pbuffer stays null, so release does nothing for
	 * this canvas.
	 */
	public GlCanvas(
			final GLContext context,
			final GL2 gl,
			final int width,
			final int height) {

		new Stack<>();
		this.suspended = false;
		this.offset = new Point(0, 0);
		this.clipRect = new Bounds(0, 0, 12871827, 12871827);
		this.fontIndex = -1;
		this.fontListBase = -1;

		this.gl = gl;
		this.width = width;
		this.height = height;
		this.context = context;

		setFont(2);
	}

	/**
	 * Puts the canvas back to its default drawing state: offset zero, no clip, flat shading and
	 * blending on. The projection becomes an orthographic box from 0 to width and 0 to height, so
	 * one unit is one pixel with the origin at the bottom left; every draw call flips y to match.
	 * The blend function ONE, ONE_MINUS_SRC_ALPHA is the default that drawTriangle,
	 * drawSmoothPolyline and setAdditiveBlend(true) return to.
	 */
	public final void initState() {
		logDebug("RC-init()");
		// initialize GL2
		makeCurrent();
		this.suspended = false;
		this.offset.x = 0;
		this.offset.y = 0;
		this.clipRect = new Bounds(0, 0, 12871827, 12871827);
		this.gl.glShadeModel(GL2.GL_FLAT);
		this.gl.glMatrixMode(GL2.GL_PROJECTION);
		this.gl.glLoadIdentity();
		this.gl.glOrtho(0.0, this.width, 0.0, this.height, -1.0, 1.0);
		this.gl.glDisable(GL2.GL_LINE_SMOOTH);
		this.gl.glDisable(GL2.GL_LIGHTING);
		this.gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
		this.gl.glEnable(GL2.GL_BLEND);
		this.gl.glDisable(GL2.GL_SCISSOR_TEST);
		this.gl.glDisable(GL2.GL_DEPTH_TEST);
		this.gl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		this.gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Draws the image at its own size, read from TextureCache.
	 */
	public final void drawImage(final String resPath, final int x, final int y) {
		final Size dim1 = getImageSize(resPath);
		this.drawImageRect(resPath, x, y, dim1.width, dim1.height);
	}

	/**
	 * Integer division puts odd sizes half a pixel up and left. Example: a 15x9 image centred at
	 * (100,50) is drawn from (93,46).
	 */
	public final void drawImageCentered(final String filename, final int centerX, final int centerY) {
		final Size img = TextureCache.getSize(filename);
		final int w = img.width;
		final int h = img.height;
		this.drawImageRect(filename, centerX - w / 2, centerY - h / 2, w, h);
	}

	public final void drawImageInRect(final String resPath, final Bounds bounds) {
		this.drawImageRect(resPath, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * Stretches the whole image over w by h pixels. The entry's scaleX and scaleY are used as the
	 * right and bottom texture coordinates, so only the image's part of the texture is sampled.
	 */
	public final void drawImageRect(final String filename, final int x, final int y, final int w, final int h) {
		final TextureEntry te = TextureCache.bindTexture(filename, this.gl);
		te.texture.bind(this.gl);

		this.gl.glBegin(GL2.GL_QUADS);

		final int uvYTop = this.height - y;
		final int uvYBottom = this.height - (y + h);
		final int uvXRight = x + w;

		this.gl.glTexCoord2f(0, 0);
		this.gl.glVertex2i(x, uvYTop);
		this.gl.glTexCoord2f(0, te.scaleY);
		this.gl.glVertex2i(x, uvYBottom);
		this.gl.glTexCoord2f(te.scaleX, te.scaleY);
		this.gl.glVertex2i(uvXRight, uvYBottom);
		this.gl.glTexCoord2f(te.scaleX, 0);
		this.gl.glVertex2i(uvXRight, uvYTop);

		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	static public Size getImageSize(final String filename) {
		return TextureCache.getSize(filename);
	}

	/**
	 * Draws the source region given in image pixels (top-left regionTLX, regionTLY and size
	 * regionW, regionH) into a w by h rectangle on screen. Each pixel value is turned into a
	 * texture coordinate as value * scale / image size. Example: an image 64 pixels wide with
	 * scaleX 1, regionTLX 16 and regionW 32 give U0 = 0.25 and U1 = 0.5. U1 and V1 are extents, so
	 * the quad spans u from 0.25 to 0.75.
	 */
	public final void drawImageRegion(final String filename, final int positionX, final int positionY, final int w, final int h, final float regionTLX, final float regionTLY,
			final float regionW, final float regionH) {

		final Size textureDim = TextureCache.getSize(filename);
		final float textureTopLeftX = textureDim.width;
		final float textureTopLeftY = textureDim.height;
		final TextureEntry te = TextureCache.bindTexture(filename, this.gl);
		te.texture.bind(this.gl);

		final float U0 = regionTLX * te.scaleX / textureTopLeftX;
		final float V0 = regionTLY * te.scaleY / textureTopLeftY;
		final float U1 = regionW * te.scaleX / textureTopLeftX;
		final float V1 = regionH * te.scaleY / textureTopLeftY;

		this.gl.glBegin(GL2.GL_QUADS);

		this.gl.glTexCoord2f(U0, V0);
		this.gl.glVertex2f(positionX, this.height - positionY);

		this.gl.glTexCoord2f(U0, V0 + V1);
		this.gl.glVertex2f(positionX, this.height - (positionY + h));

		this.gl.glTexCoord2f(U0 + U1, V0 + V1);
		this.gl.glVertex2f(positionX + w, this.height - (positionY + h));

		this.gl.glTexCoord2f(U0 + U1, V0);
		this.gl.glVertex2f(positionX + w, this.height - (positionY));

		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * Draws a nine-patch frame filling outer. np.sourceRect is the middle band of the image in
	 * pixels. The corners are drawn at their own size, the edges are stretched along one axis, and
	 * the centre is drawn only when centerFilled is set. Example: a 30x30 image with sourceRect
	 * (10,10,10,10) gives southWidth and southHeight of 10. For outer (0,0,100,50) the north edge
	 * is then 100 - (10 + 10) = 80 pixels wide.
	 */
	public final Bounds drawFrame(final String filename, final Bounds outer) {
		final NinePatchSpec np = NinePatchRegistry.getInstance().findPatch(filename);
		final Size textDim = getImageSize(filename);

		// The right and bottom border sizes are what lies past sourceRect's right and bottom
		// edges.
		final int southWidth = textDim.width - np.sourceRect.getRight();
		final int southHeight = textDim.height - np.sourceRect.getBottom();

		//north-west
		this.drawImageRegion(filename, outer.x, outer.y, np.sourceRect.x, np.sourceRect.y, 0, 0, np.sourceRect.x, np.sourceRect.y);

		//south-west
		this.drawImageRegion(filename, outer.x, outer.getBottom() - southHeight, np.sourceRect.x, southHeight, 0, np.sourceRect.getBottom(), np.sourceRect.x, textDim.height
				- np.sourceRect.getBottom());

		//west
		this.drawImageRegion(filename, outer.x, outer.y + np.sourceRect.y, np.sourceRect.x, outer.height - (np.sourceRect.y + southHeight), 0, np.sourceRect.y, np.sourceRect.x, np.sourceRect.height);

		//north
		this.drawImageRegion(filename, outer.x + np.sourceRect.x, outer.y, outer.width - (np.sourceRect.x + southWidth), np.sourceRect.y, np.sourceRect.x, 0, np.sourceRect.width,
				np.sourceRect.y);

		//south
		this.drawImageRegion(filename, outer.x + np.sourceRect.x, outer.getBottom() - southHeight, outer.width - (np.sourceRect.x + southWidth), southHeight, np.sourceRect.x, np.sourceRect.getBottom(),
				np.sourceRect.width, textDim.height - np.sourceRect.getBottom());

		//center fill
		if (np.centerFilled) {
			this.drawImageRegion(filename, outer.x + np.sourceRect.x, outer.y + np.sourceRect.y, outer.width - (np.sourceRect.x + southWidth), outer.height - (np.sourceRect.y + southHeight),
					np.sourceRect.x, np.sourceRect.y, np.sourceRect.width, np.sourceRect.height);
		}

		//north-east
		this.drawImageRegion(filename, outer.getRight() - southWidth, outer.y, textDim.width - np.sourceRect.getRight(), np.sourceRect.y, np.sourceRect.getRight(), 0,
				textDim.width - np.sourceRect.getRight(), np.sourceRect.y);

		//east
		this.drawImageRegion(filename, outer.getRight() - southWidth, outer.y + np.sourceRect.y, southWidth, outer.height - (np.sourceRect.y + southHeight), np.sourceRect.getRight(),
				np.sourceRect.y, textDim.width - np.sourceRect.getRight(), np.sourceRect.height);

		//south-east
		this.drawImageRegion(filename, outer.getRight() - southWidth, outer.getBottom() - southHeight, southWidth, southHeight, np.sourceRect.getRight(), np.sourceRect.getBottom(),
				textDim.width - np.sourceRect.getRight(), textDim.height - np.sourceRect.getBottom());

		return null;
	}

	/**
	 * Draws the same nine-patch layout as drawFrame, except that the south edge is built from
	 * three pieces. A 58-pixel piece taken from the image's horizontal middle is kept at its own
	 * size near outer's centre, and the parts on either side of it are stretched.
	 */
	public final Bounds drawFrameScaled(final String filename, final Bounds outer, final int targetWidth, final int targetHeight) {
		final NinePatchSpec np = NinePatchRegistry.getInstance().findPatch(filename);
		final Size textDim = getImageSize(filename);

		final int southWidth = textDim.width - np.sourceRect.getRight();
		final int southHeight = textDim.height - np.sourceRect.getBottom();

		//north-west
		this.drawImageRegion(filename, outer.x, outer.y, np.sourceRect.x, np.sourceRect.y, 0, 0, np.sourceRect.x, np.sourceRect.y);

		//south-west
		this.drawImageRegion(filename, outer.x, outer.getBottom() - southHeight, np.sourceRect.x, southHeight, 0, np.sourceRect.getBottom(), np.sourceRect.x, textDim.height
				- np.sourceRect.getBottom());

		//west
		this.drawImageRegion(filename, outer.x, outer.y + np.sourceRect.y, np.sourceRect.x, outer.height - (np.sourceRect.y + southHeight), 0, np.sourceRect.y, np.sourceRect.x, np.sourceRect.height);

		// north
		this.drawImageRegion(filename, outer.x + np.sourceRect.x,
				outer.y,
				outer.width - (np.sourceRect.x + southWidth), np.sourceRect.y,
				np.sourceRect.x, 0,
				np.sourceRect.width, np.sourceRect.y);

		// the south edge is drawn in three parts around a 58 px wide center piece
		final int southLeft = outer.x + np.sourceRect.x;
		final int tabHalf = 29;
		final int gap = 8;
		// The centre piece starts gap + tabHalf = 37 pixels left of outer.getCenterX() and runs 58
		// pixels. In the image it starts 37 pixels left of the image's half width.
		final int centerXWithGap = outer.getCenterX() - gap - tabHalf;
		final int centerXWithGapRight = centerXWithGap + 58;
		final int southRight = outer.getRight() - southWidth;
		// The source width for the stretched left part: half of what is left of sourceRect's width
		// after the 58-pixel piece.
		final int untouchedWidth = (np.sourceRect.width - 58) / 2;

		final int centerXSrcWithGap = (textDim.width / 2) - gap - tabHalf;
		final int centerXSrcWithGapRight = centerXSrcWithGap + 58;

		//south-left
		this.drawImageRegion(filename, southLeft,
				outer.getBottom() - southHeight,
				centerXWithGap - (southLeft), southHeight, np.sourceRect.x, np.sourceRect.getBottom(),
				untouchedWidth, southHeight);

		//south-right
		this.drawImageRegion(filename, centerXWithGapRight,
				outer.getBottom() - southHeight,
				southRight - centerXWithGapRight, southHeight, centerXSrcWithGapRight,
				np.sourceRect.getBottom(), 20.0f, southHeight);

		//south-center
		this.drawImageRegion(filename, centerXWithGap,
				outer.getBottom() - southHeight,
				centerXWithGapRight - centerXWithGap, southHeight, centerXSrcWithGap,
				np.sourceRect.getBottom(), 58.0f, southHeight);

		//center fill
		if (np.centerFilled) {
			this.drawImageRegion(filename, outer.x + np.sourceRect.x,
					outer.y + np.sourceRect.y,
					outer.width - (np.sourceRect.x + southWidth), outer.height - (np.sourceRect.y + southHeight),
					np.sourceRect.x, np.sourceRect.y,
					np.sourceRect.width, np.sourceRect.height);
		}

		//north-east
		this.drawImageRegion(filename, outer.getRight() - southWidth,
				outer.y,
				textDim.width - np.sourceRect.getRight(), np.sourceRect.y,
				np.sourceRect.getRight(), 0,
				textDim.width - np.sourceRect.getRight(), np.sourceRect.y);

		//east
		this.drawImageRegion(filename, outer.getRight() - southWidth,
				outer.y + np.sourceRect.y,
				southWidth, outer.height - (np.sourceRect.y + southHeight),
				np.sourceRect.getRight(), np.sourceRect.y,
				textDim.width - np.sourceRect.getRight(), np.sourceRect.height);

		//south-east
		this.drawImageRegion(filename, outer.getRight() - southWidth,
				outer.getBottom() - southHeight, //dst
				southWidth, southHeight,         //dim
				np.sourceRect.getRight(), //src
				np.sourceRect.getBottom(),
				textDim.width - np.sourceRect.getRight(), //u/v
				textDim.height - np.sourceRect.getBottom() - 0);

		return null;
	}

	/**
	 * Draws the outline of area with drawRectOutline.
	 */
	public final void outlineRect(final Bounds area) {
		this.drawRectOutline(area.x, area.y, area.width, area.height);
	}

	public final void setSmoothShading(final boolean smooth) {
		this.gl.glShadeModel(smooth ? GL2.GL_SMOOTH : GL2.GL_FLAT);
	}

	/**
	 * Colours the top and bottom edges with smooth shading so they blend vertically. Flat shading
	 * is set again afterwards, whatever setSmoothShading chose before.
	 */
	public final void fillGradientRect(final Bounds area, final Color2 top, final Color2 bottom) {
		this.gl.glShadeModel(GL2.GL_SMOOTH);
		this.gl.glBegin(GL2.GL_QUADS);
		this.gl.glColor4f(top.red, top.green, top.blue, top.alpha);
		this.gl.glVertex2f(area.x, this.height - area.y);
		this.gl.glColor4f(bottom.red, bottom.green, bottom.blue, bottom.alpha);
		this.gl.glVertex2f(area.x, this.height - (area.y + area.height));
		this.gl.glColor4f(bottom.red, bottom.green, bottom.blue, bottom.alpha);
		this.gl.glVertex2f(area.x + area.width, this.height - (area.y + area.height));
		this.gl.glColor4f(top.red, top.green, top.blue, top.alpha);
		this.gl.glVertex2f(area.x + area.width, this.height - area.y);
		this.gl.glEnd();
		this.gl.glShadeModel(GL2.GL_FLAT);
	}

	public final void drawRectOutline(final int x, final int y, final int w, final int h) {
		this.gl.glBegin(GL2.GL_LINE_LOOP);
		this.gl.glVertex2f(x, this.height - y);
		this.gl.glVertex2f(x + w, this.height - y);
		this.gl.glVertex2f(x + w, this.height - (y + h));
		this.gl.glVertex2f(x, this.height - (y + h));
		this.gl.glEnd();
	}

	/**
	 * Draws circle diameter d at topLeftX,topLeftY
	 */
	public final void drawCircle(final int topLeftX, final int topLeftY, final int d) {
		// Zero or negative diameters draw nothing.
		if (d <= 0) {
			return;
		}
		// the texture holds circles of diameter 6..62
		int cellSize = d;
		// Cell sizes are clamped to 6 through 62, but the quad is still d by d, so diameters
		// outside that range are drawn by scaling the nearest cell.
		if (d < 6) {
			cellSize = 6;
		} else if (d > 62) {
			cellSize = 62;
		}
		// Picks the cell's vertical position in the texture from the cell size. Example: d = 10
		// gives cd = 9 and srcInsetY = (81 - 36 + 6 + 9) / 2 = 30 texture pixels.
		final int cd = cellSize - 1;
		final int srcInsetY = (cd * cd - 36 + 6 + cd) / 2;
		final TextureEntry te = TextureCache.bindTexture("artwork/circles.png", this.gl);
		te.texture.bind(this.gl);
		final float texScaleX = te.scaleX;
		final float texScaleY = te.scaleY;

		this.gl.glBegin(GL2.GL_QUADS);

		final int topInvY = this.height - topLeftY;
		final int bottomInvY = this.height - (topLeftY + d);
		final int rightX = topLeftX + d;

		// The cell's u extent is cellSize out of a 62-pixel column, and its v extent is cellSize
		// out of the texture's height. The left vertices get u = texUL and the right vertices get
		// u = 0, so the cell is sampled right to left.
		final float texUL = cellSize / 62.0f * texScaleX;
		final float texBU = (float) cellSize / te.size.height * texScaleY;
		final float bv = (float) srcInsetY / te.size.height * texScaleY;

		final float ur = texUL + 0.0f;
		final float tv = bv + texBU;

		this.gl.glTexCoord2f(ur, bv);
		this.gl.glVertex2i(topLeftX, topInvY);

		this.gl.glTexCoord2f(ur, tv);
		this.gl.glVertex2i(topLeftX, bottomInvY);

		this.gl.glTexCoord2f(0, tv);
		this.gl.glVertex2i(rightX, bottomInvY);

		this.gl.glTexCoord2f(0, bv);
		this.gl.glVertex2i(rightX, topInvY);
		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * Stretches the whole texture over a d by d square with its top-left corner at the given
	 * point.
	 */
	public final void drawSprite(final int topLeftX, final int topLeftY, final int d, final String file) {
		int h = d;
		int w = d;
		final TextureEntry te = TextureCache.bindTexture(file, this.gl);
		te.texture.bind(this.gl);

		this.gl.glBegin(GL2.GL_QUADS);

		final int topInvY = this.height - topLeftY;
		final int bottomInvY = this.height - (topLeftY + h);
		final int rightX = topLeftX + w;

		this.gl.glTexCoord2f(0, 0);
		this.gl.glVertex2i(topLeftX, topInvY);

		this.gl.glTexCoord2f(0, te.scaleY);
		this.gl.glVertex2i(topLeftX, bottomInvY);

		this.gl.glTexCoord2f(te.scaleX, te.scaleY);
		this.gl.glVertex2i(rightX, bottomInvY);

		this.gl.glTexCoord2f(te.scaleX, 0);
		this.gl.glVertex2i(rightX, topInvY);

		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * Draws a portion of an arc at the given coordinates
	 */
	public final void drawArc(final int posX, final int posY, final int inD, final float pixelFraction) {
		// A fraction of exactly 0 draws nothing.
		if (pixelFraction == 0) {
			return;
		}

		// Only the right half of the inD-wide box is drawn, from its centre to its right edge.
		final int centerX = posX + inD / 2;

		final TextureEntry te = TextureCache.bindTexture("artwork/allarcs.png", this.gl);
		te.texture.bind(this.gl);
		final float texScaleX = te.scaleX;
		final float texScaleY = te.scaleY;
		this.gl.glBegin(GL2.GL_QUADS);

		// the arc texture holds 20 cells, one per step of the fraction
		final int currentCell = (int) (19F * pixelFraction);

		// All cells share one u value, taken as startU, with the quad running from it to 0. Cells
		// are 64 texture pixels apart out of 1280. Example: fraction 0.5 gives cell 9 and startV =
		// 576 / 1280 = 0.45 times texScaleY. Fraction 1 gives cell 19.
		final float startU = 0.96875F * texScaleX;
		final float cellV = 0.0484375F * texScaleY;
		final float startV = (currentCell << 6) / 1280.0f * texScaleY;
		final float endU = startU + 0;
		final float endV = startV + cellV;

		this.gl.glTexCoord2f(endU, startV);
		this.gl.glVertex2i(centerX, this.height - posY);

		this.gl.glTexCoord2f(endU, endV);
		this.gl.glVertex2i(centerX, this.height - (posY + inD));

		this.gl.glTexCoord2f(0.0f, endV);
		this.gl.glVertex2i(centerX + inD / 2, this.height - (posY + inD));

		this.gl.glTexCoord2f(0.0f, startV);
		this.gl.glVertex2i(centerX + inD / 2, this.height - posY);
		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * Flipped version of the arc.
	 */

	public final void drawArcFlipped(final int posX, final int posY, final int inD, final float pixelFraction) {
		// Mirrors drawArc. It draws the left half of the box, from posX to posX + inD/2, with u
		// running from 0 to startU.
		if (pixelFraction == 0) {
			return;
		}

		TextureEntry te = TextureCache.bindTexture("artwork/allarcs.png", this.gl);
		te.texture.bind(this.gl);
		final float texScaleX = te.scaleX;
		final float texScaleY = te.scaleY;
		this.gl.glBegin(GL2.GL_QUADS);

		// the arc texture holds 20 cells, one per step of the fraction
		final int currentCell = (int) (19F * pixelFraction);

		final float startU = 0.96875F * texScaleX;
		final float cellV = 0.0484375F * texScaleY;
		final float startV = (currentCell << 6) / 1280.0f * texScaleY;
		final float endU = startU + 0;
		final float endV = startV + cellV;

		this.gl.glTexCoord2f(0.0f, startV);
		this.gl.glVertex2i(posX, this.height - posY);

		this.gl.glTexCoord2f(0.0f, endV);
		this.gl.glVertex2i(posX, this.height - (posY + inD));

		this.gl.glTexCoord2f(endU, endV);
		this.gl.glVertex2i(posX + inD / 2, this.height - (posY + inD));

		this.gl.glTexCoord2f(endU, startV);
		this.gl.glVertex2i(posX + inD / 2, this.height - posY);

		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * Fills area with the current colour.
	 */
	public final void fillRectArea(final Bounds area) {
		this.gl.glBegin(GL2.GL_QUADS);
		this.gl.glVertex2f(area.x, this.height - area.y);
		this.gl.glVertex2f(area.x, this.height - (area.y + area.height));
		this.gl.glVertex2f(area.x + area.width, this.height - (area.y + area.height));
		this.gl.glVertex2f(area.x + area.width, this.height - area.y);
		this.gl.glEnd();
	}

	/**
	 * Clears only the colour buffer; the depth and stencil buffers are left as they are.
	 */
	public final void clearScreen(
			final float red,
			final float green,
			final float blue,
			final float alpha) {
		this.gl.glClearColor(red, green, blue, alpha);
		this.gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * The four points should go in order around the quad; each y is flipped to GL space.
	 */
	public final void drawQuad(
			final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int x3,
			final int y3,
			final int x4,
			final int y4) {
		this.gl.glBegin(GL2.GL_QUADS);
		this.gl.glVertex2f(x1, this.height - y1);
		this.gl.glVertex2f(x2, this.height - y2);
		this.gl.glVertex2f(x3, this.height - y3);
		this.gl.glVertex2f(x4, this.height - y4);
		this.gl.glEnd();
	}

	/**
	 * Maps the image's corners onto the four points in order: top-left, bottom-left, bottom-right,
	 * top-right.
	 */
	public final void drawTexturedQuad(
			final String filename,
			final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int x3,
			final int y3,
			final int x4,
			final int y4) {
		final TextureEntry te = TextureCache.bindTexture(filename, this.gl);
		te.texture.bind(this.gl);
		this.gl.glBegin(GL2.GL_QUADS);

		this.gl.glTexCoord2f(0.0f, 0.0f);
		this.gl.glVertex2i(x1, this.height - y1);

		this.gl.glTexCoord2f(0.0f, te.scaleY);
		this.gl.glVertex2f(x2, this.height - y2);

		this.gl.glTexCoord2f(te.scaleX, te.scaleY);
		this.gl.glVertex2f(x3, this.height - y3);

		this.gl.glTexCoord2f(te.scaleX, 0.0f);
		this.gl.glVertex2f(x4, this.height - y4);

		this.gl.glEnd();
		te.texture.disable(this.gl);
	}

	/**
	 * The smoothly shaded fill is drawn only when outline is true. It is coloured shadeCentre at
	 * the first point and shadeSides at the others. The antialiased border in shadeSides is drawn
	 * in every case.
	 */
	public final void drawTriangle(
			final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int x3,
			final int y3,
			final Color2 shadeCentre,
			final Color2 shadeSides,
			final boolean outline) {
		this.gl.glShadeModel(GL2.GL_SMOOTH);
		if (outline) {
			this.gl.glBegin(GL2.GL_TRIANGLES);
			this.gl.glColor4f(
					shadeCentre.red,
					shadeCentre.green,
					shadeCentre.blue,
					shadeCentre.alpha);
			this.gl.glVertex2f(x1, this.height - y1);
			this.gl.glColor4f(
					shadeSides.red,
					shadeSides.green,
					shadeSides.blue,
					shadeSides.alpha);
			this.gl.glVertex2f(x2, this.height - y2);
			this.gl.glColor4f(
					shadeSides.red,
					shadeSides.green,
					shadeSides.blue,
					shadeSides.alpha);
			this.gl.glVertex2f(x3, this.height - y3);
			this.gl.glEnd();
		}
		enableSmoothLines();
		// Antialiased lines need source-alpha blending. The default ONE, ONE_MINUS_SRC_ALPHA is
		// put back after the strip.
		this.gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		this.gl.glColor4f(shadeSides.red, shadeSides.green, shadeSides.blue, shadeSides.alpha);
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		this.gl.glVertex2f(x1, this.height - y1);
		this.gl.glVertex2f(x2, this.height - y2);
		this.gl.glVertex2f(x3, this.height - y3);
		this.gl.glVertex2f(x1, this.height - y1);
		this.gl.glEnd();
		this.gl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		disableSmoothLines();
		this.gl.glShadeModel(GL2.GL_FLAT);
	}

	/**
	 * Same quad as fillRectArea, taking separate integers.
	 */
	public final void fillRect(final int x, final int y, final int w, final int h) {
		this.gl.glBegin(GL2.GL_QUADS);
		this.gl.glVertex2f(x, this.height - y);
		this.gl.glVertex2f(x, this.height - (y + h));
		this.gl.glVertex2f(x + w, this.height - (y + h));
		this.gl.glVertex2f(x + w, this.height - y);
		this.gl.glEnd();
	}

	public final void drawPoint(final int x, final int y) {
		this.gl.glBegin(GL2.GL_POINTS);
		this.gl.glVertex2f(x, this.height - y);
		this.gl.glEnd();
	}

	// ==line rendering

	public final void enableSmoothLines() {
		// Turns on line antialiasing and asks for the fastest quality.
		this.gl.glEnable(GL2.GL_LINE_SMOOTH);
		this.gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL2.GL_FASTEST);
	}

	public final void disableSmoothLines() {
		this.gl.glDisable(GL2.GL_LINE_SMOOTH);
	}

	/**
	 * Opens a line strip. Vertices go in through emitVertex or addVertex, and endPrimitive must
	 * close it before any other drawing call.
	 */
	public final void beginLines() {
		this.gl.glBegin(GL2.GL_LINE_STRIP);
	}

	public final void endPrimitive() {
		this.gl.glEnd();
	}

	public final void setLineWidth(final int width) {
		this.gl.glLineWidth(width);
	}

	public final void setPointSize(final int size) {
		this.gl.glPointSize(size);
	}

	public final void emitVertex(final int x, final int y) {
		this.gl.glVertex2f(x, this.height - y);
	}

	/**
	 * true gives the ONE source factor that initState sets, for colours already multiplied by
	 * alpha. false weights the source by its alpha.
	 */
	public final void setAdditiveBlend(final boolean additive) {
		if (additive) {
			this.gl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			this.gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public final void addVertex(final int x, final int y) {
		this.gl.glVertex2f(x, this.height - y);
	}

	/**
	 * Draws one segment between two points.
	 */
	public final void drawLine(final Point p1, final Point p2) {
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		this.gl.glVertex2f(p1.x, this.height - p1.y);
		this.gl.glVertex2f(p2.x, this.height - p2.y);
		this.gl.glEnd();
	}

	public final void drawDashedLine(
			final int x1, final int y1,
			final int x2, final int y2) {

		// Pattern 0xF0F0 with factor 1 repeats four pixels on and four off along the line.
		// Stippling is turned off again afterwards so later lines are solid.
		this.gl.glLineStipple(1, (short) 0xF0F0);
		this.gl.glEnable(GL2.GL_LINE_STIPPLE);
		this.gl.glBegin(GL2.GL_LINES);
		this.gl.glVertex2f(x1, this.height - y1);
		this.gl.glVertex2f(x2, this.height - y2);
		this.gl.glEnd();
		this.gl.glDisable(GL2.GL_LINE_STIPPLE);
	}

	/**
	 * Draws a straight line between two points.
	 */

	public final void drawSegment(
			final int x1,
			final int y1,
			final int x2,
			final int y2) {
		// Same as drawLine, taking separate integers.
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		this.gl.glVertex2f(x1, this.height - y1);
		this.gl.glVertex2f(x2, this.height - y2);
		this.gl.glEnd();
	}

	/**
	 * Draws a straight line between two points aligned to pixel centers.
	 */

	public final void drawAlignedLine(
			final float x1, final float y1,
			final float x2, final float y2) {
		// The half-pixel shift is added after flipping y, so both axes move by +0.5 in GL space.
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		this.gl.glVertex2f(x1 + 0.5f, this.height - y1 + 0.5f);
		this.gl.glVertex2f(x2 + 0.5f, this.height - y2 + 0.5f);
		this.gl.glEnd();
	}

	/**
	 * Reads the values as x, y pairs. An odd count throws ArrayIndexOutOfBoundsException after the
	 * last complete pair has been sent.
	 */
	public final void drawPolyline(final int... coords) {
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		for (int index = 0; index < coords.length; index += 2) {
			this.gl.glVertex2f(coords[index], this.height - coords[index + 1]);
		}
		this.gl.glEnd();
	}

	// ==text rendering

	public static void loadFonts(final GL2 gl) {
		// Must run once with a current GL context, before any GlCanvas is built. It looks for the
		// font metrics first on the classpath and then as a file relative to the working
		// directory, and throws if neither is found. Each font's lineHeight is set to ascent +
		// descent. The loaded list, the font texture, the scale factors and the character buffer
		// are static and shared by every canvas.
		InputStream in = GlCanvas.class.getResourceAsStream("/artwork/fontinfos.bin");
		if (in == null) {
			try {
				in = new FileInputStream(new File("artwork/fontinfos.bin"));
			} catch (final FileNotFoundException ignored) {
			}
		}
		if (in == null) {
			throw (new RuntimeException("Resource /artwork/fontinfos.bin not found"));
		}
		// Registers FontInfo with the serializer under id 82 only if that id is free, so calling
		// loadFonts again does not register it twice.
		if (!BinarySerializer.isRegistered(Integer.valueOf(82))) {
			BinarySerializer.register(FontInfo.class, Integer.valueOf(82));
		}
		fontInfos = (List<FontInfo>) BinarySerializer.readObject(in, 1);

		for (final FontInfo fontInfo : fontInfos) {
			final FontInfo fi = fontInfo;
			fi.lineHeight = fi.ascent + fi.descent;
		}

		fontTexture = TextureCache.getTexture("artwork/allfonts.png");

		// Picks the divisors that turn glyph pixel positions into texture coordinates. A right
		// coordinate above 1 is treated as pixel units and divided back into a ratio; otherwise
		// the texture's full width and height are used.
		if (normalizedTexCoords) {
			fontTexScaleX = GlCanvas.fontTexture.getImageTexCoords().right();
			fontTexScaleY = GlCanvas.fontTexture.getImageTexCoords().bottom();
		} else {
			if (GlCanvas.fontTexture.getImageTexCoords().right() > 1.0f) {
				GlCanvas.fontTexScaleX = (float) GlCanvas.fontTexture.getImageWidth() / GlCanvas.fontTexture.getImageTexCoords().right();
				GlCanvas.fontTexScaleY = (float) GlCanvas.fontTexture.getImageHeight() / GlCanvas.fontTexture.getImageTexCoords().bottom();
			} else {
				GlCanvas.fontTexScaleX = GlCanvas.fontTexture.getWidth();
				GlCanvas.fontTexScaleY = GlCanvas.fontTexture.getHeight();
			}
		}

		// Holds one byte per character for glCallLists. Strings longer than 16384 characters make
		// put throw IndexOutOfBoundsException.
		charBuffer = ByteBuffer.allocateDirect(16384);

		// one display list per glyph of every font, starting at character 32
		int glID = gl.glGenLists(fontInfos.size() * fontInfos.get(0).advances.length);
		// The list count uses the first font's advances length for every font, and the ids are
		// used one after another. setFont reads a font's first id from listIds[0].
		int gl_list_id = glID;

		for (final FontInfo fi : fontInfos) {
			fi.listIds = new int[1];
			for (int orig = 0; orig != 1; orig++) {
				fi.listIds[orig] = gl_list_id;

				for (int i2 = 0; i2 != fi.advances.length; i2++) {
					gl.glNewList(
							gl_list_id,
							GL2.GL_COMPILE);

					final int charId = i2 + 32;

					final float texOffsetX = fi.glyphTexX(charId);
					// The inner loop runs only for orig = 0, so each font has one set of lists
					// starting at texOriginY.
					final float texOffsetY = fi.texOriginY + orig * (fi.lineHeight + 4);

					final float texWidth = fi.advances[charId - 32];
					final float texHeight = fi.lineHeight;

					final float quadTopU = (texOffsetX / fontTexScaleX);
					final float quadRightU = (texOffsetX + texWidth) / fontTexScaleX;
					final float quadTopV = (texOffsetY) / fontTexScaleY;
					final float quadBottomV = (texOffsetY + texHeight) / fontTexScaleY;

					gl.glBegin(GL2.GL_QUADS);
					gl.glTexCoord2f(quadTopU, quadBottomV);
					gl.glVertex2f(0, 0);
					gl.glTexCoord2f(quadRightU, quadBottomV);
					gl.glVertex2f(texWidth, 0);
					gl.glTexCoord2f(quadRightU, quadTopV);
					gl.glVertex2f(texWidth, texHeight);
					gl.glTexCoord2f(quadTopU, quadTopV);
					gl.glVertex2f(0, texHeight);
					gl.glEnd();

					// Each glyph list ends by moving right by its advance, so one glCallLists call
					// lays a whole string out left to right.
					gl.glTranslatef(texWidth, 0, 0);
					gl.glEndList();
					gl_list_id++;
				}
			}
		}
	}

	/**
	 * Measures text whose marks array holds the positions where the font switches between the
	 * current font and the next index. Each mark measures the text up to it, then flips the font;
	 * -1 measures the rest and stops. Example: "Hello world" with {6, -1} measures "Hello " in
	 * font n and "world" in font n+1. A first mark of 0 starts in n+1. Without -1, text after the
	 * last mark is not measured. The last font used stays selected, and the height comes from it.
	 */
	public final Size measureStyled(
			final String text,
			final int[] marks) {

		int index = 0;
		final int prevIndex = this.fontIndex;
		boolean expanded = false;
		int width = 0;

		for (final int mark : marks) {
			if (mark == -1) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				width += measureWidth(text.substring(index));
				break;
			}

			if (index != mark) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				final String subStr = text.substring(index, mark);
				width += measureWidth(subStr);
			}

			expanded = !expanded;
			index = mark;
		}

		return new Size(width, this.currentFontInfo.lineHeight);
	}

	/**
	 * The vertical offset uses the current font's line height, read before drawStyled switches
	 * fonts.
	 */
	public final void drawStyledCentered(
			final String text,
			final int x,
			final int y,
			final int[] marks,
			final int boxHeight) {

		final int screenY = y + (boxHeight - this.currentFontInfo.lineHeight) / 2;
		drawStyled(text, x, screenY, marks);
	}

	/**
	 * Draws the same segments that measureStyled measures, moving right by each segment's width.
	 * The final font stays selected afterwards.
	 */
	public final void drawStyled(
			final String text,
			final int x,
			final int y,
			final int[] marks) {

		int index = 0;
		final int prevIndex = this.fontIndex;
		boolean expanded = false;
		int screenX = x;

		for (final int mark : marks) {
			if (mark == -1) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				drawString(text.substring(index), screenX, y);
				break;
			}

			if (index != mark) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				final String subStr = text.substring(index, mark);
				drawString(subStr, screenX, y);
				screenX += measureWidth(subStr);
			}

			expanded = !expanded;
			index = mark;
		}
	}

	public final void drawStringCentered(
			final String text,
			final int x,
			final int y,
			final int w) {

		// Centres the string horizontally in w pixels using the current font's width.
		final int pX = x + (w - measureWidth(text)) / 2;
		drawString(text, pX, y);
	}

	/**
	 * Like drawString, but scales the glyphs about the top-left corner. The translation uses the
	 * scaled height so the text stays top-aligned at y.
	 */
	public final void drawStringScaled(final String text, final int x, final int y, final float scale) {
		if (text == null) {
			return;
		}
		this.gl.glEnable(GL2.GL_TEXTURE_2D);
		fontTexture.bind(this.gl);

		final int flen = text.length();
		this.gl.glPushMatrix();
		this.gl.glTranslatef(x, this.height - (y + fontHeight * scale), 0);
		this.gl.glScalef(scale, scale, scale);

		for (int i = 0; i != flen; i++) {
			// Casting to byte wraps characters above 127 to negative values. The < 32 test then
			// maps them, like control characters, to index 32.
			final byte fchar = (byte) text.charAt(i);
			if (fchar > 255) {
				logDebug("ooooops_f");
			}
			charBuffer.put(i, fchar < 32 ? (byte) 32 : (byte) (fchar - 32));
		}

		// List ids are fontListBase plus each byte, so byte c - 32 calls the list made for
		// character c.
		this.gl.glListBase(fontListBase);
		this.gl.glCallLists(flen, GL2.GL_UNSIGNED_BYTE, charBuffer);
		this.gl.glScalef(1.0f, 1.0f, 1.0f);
		this.gl.glPopMatrix();
		this.gl.glDisable(GL2.GL_TEXTURE_2D);
	}

	/**
	 * Draws text in the current font with its top-left corner at (x, y). A null string draws
	 * nothing. The matrix push and pop undo the per-glyph translations the display lists add.
	 */
	public final void drawString(final String text, final int x, final int y) {
		if (text == null) {
			return;
		}
		fontTexture.enable(this.gl);
		fontTexture.bind(this.gl);

		final int flen = text.length();
		this.gl.glPushMatrix();
		this.gl.glTranslatef(x, this.height - (y + this.fontHeight), 0);

		for (int i = 0; i != flen; i++) {
			final byte fchar = (byte) text.charAt(i);
			if (fchar > 255) {
				logDebug("ooooops_f");
			}
			charBuffer.put(i, fchar < 32 ? (byte) 32 : (byte) (fchar - 32));
		}

		this.gl.glListBase(this.fontListBase);
		this.gl.glCallLists(flen, GL2.GL_UNSIGNED_BYTE, charBuffer);
		this.gl.glPopMatrix();
		fontTexture.disable(this.gl);
	}

	/**
	 * Colours are XOR-ed into the buffer until disableXor is called.
	 */
	public final void enableXor() {
		this.gl.glEnable(GL2.GL_COLOR_LOGIC_OP);
		this.gl.glLogicOp(GL2.GL_XOR);
	}

	public final void disableXor() {
		this.gl.glLogicOp(GL2.GL_SET);
		this.gl.glDisable(GL2.GL_COLOR_LOGIC_OP);
	}

	/**
	 * Centres the line vertically in h pixels using the current font's line height.
	 */
	public final void drawStringVCentered(final String text, final int x, final int y, final int h) {
		if (text == null) {
			return;
		}
		int yOffset = (h - this.currentFontInfo.lineHeight) / 2;

		drawString(text, x, y + yOffset);
	}

	/**
	 * Adds up the current font's advances, looked up with the same c - 32 index the drawing code
	 * uses. Example: "AB" with advances of 7 and 8 gives 15. It also writes into the shared
	 * charBuffer. A null string returns 0.
	 */
	public final int measureWidth(final String text) {
		if (text == null) {
			return 0;
		}
		final int stringLen = text.length();
		int width = 0;
		for (int i2 = 0; i2 != stringLen; i2++) {

			byte fchar = (byte) text.charAt(i2);
			charBuffer.put(i2, fchar < 32 ? (byte) 32 : (byte) (fchar - 32));
			width += this.currentFontInfo.advances[fchar < 32 ? 32 : fchar - 32];
		}
		return width;
	}

	/**
	 * Returns text unchanged if it fits in px. Otherwise it keeps characters while their running
	 * width stays within px minus the width of "...", then adds "...". Example: px = 50 and "..."
	 * 9 pixels wide give a 41-pixel limit. null returns an empty string.
	 */
	public final String truncateText(final String text, final int px, final String atEndStr) {
		if (text == null) {
			return "";
		}
		String startToEnd = "";
		String atEnd = "...";

		int textPixels = measureWidth(text);
		if (textPixels <= px) {
			return (text);
		}

		Size textWidth = measureText(atEnd);
		final int maxWidth = px - textWidth.width;

		final int stringLen = text.length();

		int width = 0;
		for (int i2 = 0; i2 != stringLen; i2++) {
			final byte fchar = (byte) text.charAt(i2);
			charBuffer.put(i2, fchar < 32 ? (byte) 32 : (byte) (fchar - 32));
			width += this.currentFontInfo.advances[fchar < 32 ? 32 : fchar - 32];

			if (width > maxWidth) {
				break;
			}

			startToEnd += text.charAt(i2);
		}

		startToEnd += atEnd;
		return (startToEnd);
	}

	/**
	 * Unlike measureSmall, a null string measures as width 1 here, not 0.
	 */
	public final Size measureText(final String text) {
		if (text == null) {
			return new Size(1, this.currentFontInfo.lineHeight);
		}
		return new Size(measureWidth(text), this.currentFontInfo.lineHeight);
	}

	/**
	 * Measures the text in font 5, restoring the current font afterwards.
	 */
	public final Size measureSmall(final String text, final int width) {
		// Switches to font 5 only when it isn't already selected, and switches back afterwards, so
		// the caller's font is kept.
		final int FONT_SMALL = 5;
		if (FONT_SMALL != this.fontIndex) {
			final int oldFont = this.fontIndex;
			setFont(FONT_SMALL);
			final Size ret = (text == null) ? new Size(0, this.currentFontInfo.lineHeight) : new Size(measureWidth(text), this.currentFontInfo.lineHeight);
			setFont(oldFont);
			return ret;
		} else {
			return (text == null) ? new Size(0, this.currentFontInfo.lineHeight) : new Size(measureWidth(text), this.currentFontInfo.lineHeight);
		}
	}

	/**
	 * Measures the width of a styled text string.
	 */

	public final int measureStyledWidth(
			final String text,
			final int[] marks) {

		// Gives the same width as measureStyled without building a Size, and likewise leaves the
		// last font used selected.
		int index = 0;
		final int prevIndex = this.fontIndex;
		boolean expanded = false;
		int width = 0;
		for (final int mark : marks) {
			if (mark == -1) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				width += measureWidth(text.substring(index));
				break;
			}

			if (index != mark) {
				setFont(expanded ? prevIndex + 1 : prevIndex);
				width += measureWidth(text.substring(index, mark));
			}

			expanded = !expanded;
			index = mark;
		}
		return width;
	}

	/**
	 * Reads the line height from the font metrics, not the fontHeight field cached by setFont;
	 * both hold the same value after setFont.
	 */
	public final int getFontHeight() {
		return this.currentFontInfo.lineHeight;
	}

	/**
	 * Draws the outline of a triangle from the first three points.
	 */

	public final void drawTriangleOutline(final int... coords) {
		// Uses exactly the first six values as three points; fewer throws
		// ArrayIndexOutOfBoundsException.
		this.gl.glBegin(GL2.GL_LINE_LOOP);
		for (int index = 0; index < 6; ) {
			this.gl.glVertex2f(coords[index++], this.height - coords[index++]);
		}
		this.gl.glEnd();
	}

	/**
	 * Draws an antialiased polyline.
	 */

	public final void drawSmoothPolyline(final int... coords) {
		// Uses the same blend and smoothing switches as drawTriangle's border. An odd count throws
		// when the missing final y is read.
		enableSmoothLines();
		this.gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		this.gl.glBegin(GL2.GL_LINE_STRIP);
		for (int index = 0; index < coords.length; ) {
			this.gl.glVertex2f(coords[index++], this.height - coords[index++]);
		}
		this.gl.glEnd();
		this.gl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		disableSmoothLines();
	}

	//==colour methods

	public final void setColor(final float r, final float g, final float b, final float a) {
		// Sets the colour used by later vertices that have no texture or shading of their own.
		this.gl.glColor4f(r, g, b, a);
	}

	public final void setColor(final Color2 color) {
		this.gl.glColor4f(color.red, color.green, color.blue, color.alpha);
	}

	// ==accessor methods
	public final int getWidth() {
		// The pixel width given at construction, which the orthographic projection uses.
		return this.width;
	}

	/**
	 * Every y flip is done against this value.
	 */
	public final int getHeight() {
		return this.height;
	}

	private static void logDebug(String msg) {
		Loggers.libraryLog.debug(msg);
	}

	static private boolean PERF_LOG = false;

	/**
	 * The context whose objects off-screen pbuffers share. It must be set before createOffscreen.
	 */
	private static GLContext sharedContext;

	public static void setSharedContext(final GLContext context) {
		sharedContext = context;
	}

	/**
	 * Null when the canvas wraps a context passed in by the caller.
	 */
	private GLPbuffer pbuffer;

	// rendering context & GL2-methods
	private GLContext context;
	/**
	 * Public, so callers can issue GL calls directly on the same context.
	 */
	public GL2 gl;

	// gl state
	private int width;
	private int height;
	/**
	 * While true, applyClip ignores clip changes.
	 */
	private boolean suspended = false;
	/**
	 * The sum of all translate calls since initState, added to clip rectangles before scissoring.
	 */
	private Point offset = new Point(0, 0);
	// a width of 12871827 marks an unclipped area
	private Bounds clipRect = new Bounds(0, 0, 12871827, 12871827);

	// fonts
	static private Texture fontTexture;
	/**
	 * Divisors that turn glyph pixel positions in the font texture into texture coordinates; set
	 * by loadFonts.
	 */
	static private float fontTexScaleX;
	static private float fontTexScaleY;
	/**
	 * Indexed by font number in setFont.
	 */
	static private List<FontInfo> fontInfos;
	private int fontIndex = -1;
	private FontInfo currentFontInfo;
	/**
	 * The display-list id for the current font's first glyph, passed to glListBase.
	 */
	private int fontListBase = -1;
	/**
	 * The current font's line height, used to place text below its y coordinate.
	 */
	private int fontHeight;

	public static boolean pbufferAvailable = false;
	public static boolean pbufferChecked = false;
	/**
	 * One buffer shared by every canvas; the measuring and drawing methods each overwrite it.
	 */
	private static ByteBuffer charBuffer;

	/**
	 * Turns applyClip's early return on or off; drawing itself is not affected.
	 */
	public final void suspend(boolean suspend) {
		this.suspended = suspend;
	}
}
