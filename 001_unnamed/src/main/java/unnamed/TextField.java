/*
 * Single-line editable text box that keeps the text, a caret index and a selection range, draws
 * them inside a nine-patch frame, and edits them from key and pointer events. handleEvent changes
 * the state, and each edit first saves an EditSnapshot on an undo stack and clears the cached
 * glyph widths. layout derives the inner text rectangle and a horizontal scroll offset that keeps
 * the caret visible, and turns press and drag positions into a selection. paint runs layout when
 * dirty, then draws frame, selection, text and an XOR caret. Masked mode draws and measures
 * asterisks and blocks copy and cut.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextField extends BaseWidget
{

	private Color2 selectionColor = new Color2(0, 0, 0.7f);
	private Color2 selectedTextColor = new Color2(1, 1, 1);

	/**
	 * Caret and selection are character indices into text, from 0 to text.length(); selectionStart
	 * equals selectionEnd when nothing is selected, and normalizeSelection keeps start no greater
	 * than end.
	 */
	private int caret;
	private int selectionStart;
	private int selectionEnd;
	private String text = "";
	/**
	 * Pixels the text is shifted left so the caret stays inside bounds3; set by layout.
	 */
	protected int scrollOffset = 0;

	/**
	 * Cumulative prefix widths: entry i is the pixel width of the first i characters and entry 0
	 * is 0. Built lazily and set to null whenever the text changes.
	 */
	protected int[] glyphOffsets;
	/**
	 * Inner text rectangle, the bounds minus the nine-patch padding with the font height; assigned
	 * by layout and read by paint and the index and x conversions.
	 */
	private Bounds bounds3;
	private int previousCaret;
	/**
	 * When set, a press selects all text instead of starting a drag selection.
	 */
	private boolean locked;
	/**
	 * Zero or less means no length limit for typed characters.
	 */
	private int maxLength;
	private boolean pressed = false;
	/**
	 * Pointer x at the press and at the latest drag; layout turns both into the selection.
	 */
	private int dragPosition = 0;
	private int pressPosition = 0;
	private boolean numericOnly;
	private boolean masked;
	private boolean hovered;
	private String normalImage = sLayoutEnabled ? "artwork/ubntnew_text_normal_9.png" : "artwork/ubnt_text_normal.png";
	private String focusedImage = sLayoutEnabled ? "artwork/ubntnew_text_focused_9.png"
			: "artwork/ubnt_text_focused.png";
	private String activeImage = sLayoutEnabled ? "artwork/ubntnew_text_active_9.png" : "artwork/ubnt_text_active.png";
	private String disabledImage = sLayoutEnabled ? "artwork/ubntnew_text_disabled_9.png"
			: "artwork/ubnt_text_disabled.png";
	/**
	 * Created on the first pushUndo; holds EditSnapshot entries.
	 */
	private Stack undoStack;

	/**
	 * A null argument keeps the empty text; otherwise the caret starts after the last character.
	 */
	public TextField(String text)
	{
		if (text != null)
		{
			this.text = text;
			this.caret = text.length();
		}
	}

	/**
	 * Text is the decimal form of the number, with the caret left at 0.
	 */
	public TextField(int t)
	{
		super();
		this.text = t + "";
	}

	public TextField()
	{
		super();
		this.text = "";
	}

	public final boolean isBlank()
	{
		if (text.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * Blank text counts as a valid float, as in isInteger; otherwise the text must parse with
	 * Float.valueOf.
	 */
	public final boolean isFloat()
	{
		if (isBlank())
			return true;
		try
		{
			Float.valueOf(text);
		} catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	public final boolean isInteger()
	{
		if (isBlank())
			return true;
		try
		{
			Integer.parseInt(text);
		} catch (final NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	public final boolean isEmail()
	{
		final Pattern p = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		final Matcher m = p.matcher(text);
		final boolean matchFound = m.matches();
		return matchFound;
	}

	/**
	 * Throws NumberFormatException for blank or non-numeric text, unlike isInteger, which accepts
	 * blank.
	 */
	public final int getInteger()
	{
		return Integer.parseInt(text);
	}

	public final float getFloat()
	{
		try
		{
			return Float.valueOf(text);
		} catch (NumberFormatException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public final void selectAll()
	{
		selectionStart = 0;
		selectionEnd = text.length();
		caret = selectionEnd;
	}

	public final void reset(int x, int y)
	{
		selectionStart = 0;
		selectionEnd = 0;
		caret = 0;
	}

	/**
	 * Fills the cache once per text change using the font selected by borderWidth. In masked mode
	 * each prefix is measured as asterisks so widths match what drawText shows: for abc the
	 * entries are the widths of empty, *, ** and ***.
	 */
	private void computeGlyphOffsets(GlCanvas ctx)
	{
		if (glyphOffsets == null)
		{
			glyphOffsets = new int[text.length() + 1];
			ctx.setFont(borderWidth);
			for (int i = 1; i < text.length() + 1; i++)
			{
				String str = text;
				if (masked)
				{
					StringBuilder sb = new StringBuilder();
					for (int j = 0; j != str.length(); j++)
						sb.append("*");
					str = sb.toString();
				}
				String t = str.substring(0, i);
				glyphOffsets[i] = ctx.measureWidth(t);
			}
		}
	}

	private int glyphOffset(int i, GlCanvas ctx)
	{
		computeGlyphOffsets(ctx);
		return glyphOffsets[i];
	}

	/**
	 * Screen x of the gap before character idx: the text origin minus the scroll offset plus the
	 * prefix width.
	 */
	private int indexToX(int idx, GlCanvas ctx)
	{
		return bounds3.x - scrollOffset + glyphOffset(idx, ctx);
	}

	/**
	 * Returns the first index whose prefix width exceeds the point's offset into the text, or
	 * text.length() past the end. With offsets 0, 7, 14, a point 3 px into the text gives 1 and a
	 * point left of the text gives 0.
	 */
	private int xToIndex(int xx, GlCanvas i)
	{
		final int x = xx - bounds3.x + scrollOffset;
		{
			computeGlyphOffsets(i);
			glyphOffset(0, i);
			for (int j = 0; j != glyphOffsets.length; j++)
				if (x < glyphOffsets[j])
					return j;
			return text.length();
		}
	}

	/**
	 * Draws str1, or as many asterisks when masked, 2 px higher than the given y. When x is left
	 * of zero, leading characters whose prefix still ends left of zero are dropped and the rest is
	 * drawn where it starts: at x -12 with prefix widths 7 and 14, drawing begins with the third
	 * character at x 2.
	 */
	private void drawText(GlCanvas ctx, String str1, int x, int y, int h)
	{
		String str = str1;
		if (masked)
		{
			String c = str;
			int l = c.length();
			str = "";
			for (int j = 0; j != l; j++)
				str = str + "*";
		}
		y -= 2;
		if (str.length() == 0)
		{
			return;
		}
		if (x < 0)
		{
			int w = 5;
			int i;
			for (i = 1; i < str.length(); i++)
			{
				w = ctx.measureWidth(str.substring(0, i));
				if (x + w >= 0)
				{
					break;
				}
			}
			ctx.drawStringVCentered(str.substring(i), x + w, y, h);
			return;
		}
		ctx.drawStringVCentered(str, x, y, h);
	}

	/**
	 * Left skips spaces and then the word before them; right skips the current word and then the
	 * spaces after it. For "ab cd", caret 5 going left gives 3 and caret 0 going right gives 3.
	 */
	private int wordBoundary(int caret, boolean left)
	{
		if (left)
		{
			if (caret == 0)
				return caret;
			while (caret - 1 >= 0 && text.charAt(caret - 1) == ' ')
				caret--;
			while (caret - 1 >= 0 && text.charAt(caret - 1) != ' ')
				caret--;
			return caret;
		} else
		{
			while (caret < text.length() && text.charAt(caret) != ' ')
				caret++;
			while (caret < text.length() && text.charAt(caret) == ' ')
				caret++;
			return caret;
		}
	}

	/**
	 * Disabled outranks hovered, which outranks focused.
	 */
	public final String currentImage()
	{
		if (disabled)
			return disabledImage;
		else if (hovered)
			return activeImage;
		else if (isFocused())
			return focusedImage;
		else
			return normalImage;
	}

	@Override
    public final void paint(GlCanvas ctx)
	{
		if (dirty)
			layout(ctx);

		ctx.setFont(borderWidth);
		// A selection is not kept while focus is elsewhere; it collapses to the caret.
		if (!isFocused() && selectionStart != selectionEnd)
		{
			selectionStart = selectionEnd = caret;
		}
		String str = currentImage();

		NinePatchRegistry.getInstance().findPatch(str);
		ctx.setColor(Color2.WHITE);
		ctx.drawFrame(str, bounds);
		Bounds oldClip = ctx.getClip();
		// Clip is the text rectangle grown 3 px downward.
		Bounds r3 = new Bounds(bounds3.x, bounds3.y, bounds3.width, bounds3.height + 3);
		ctx.setClip(r3);
		ctx.setColor(color);
		if (selectionStart == selectionEnd)
		{
			int x = indexToX(0, ctx);
			drawText(ctx, text, x, bounds3.y, bounds3.height);
		} else
		{
			// The selected span is drawn on a filled rectangle in selectedTextColor, then the
			// unselected head and tail are drawn in the normal color on either side.
			int x1 = indexToX(selectionStart, ctx);
			int x2 = indexToX(selectionEnd, ctx);
			ctx.setColor(selectionColor);
			ctx.fillRect(x1, bounds3.y, x2 - x1, bounds3.height - 2);
			ctx.setColor(selectedTextColor);
			drawText(ctx, selectedText(), x1, bounds3.y, bounds3.height);
			if (selectionStart != 0)
			{
				ctx.setColor(color);
				drawText(ctx, text.substring(0, selectionStart), indexToX(0, ctx), bounds3.y, bounds3.height);
			}
			if (selectionEnd != text.length())
			{
				ctx.setColor(color);
				drawText(ctx, text.substring(selectionEnd), x2, bounds3.y, bounds3.height);
			}
		}
		if (isFocused() && !disabled)
		{
			int x = indexToX(caret, ctx);
			// The caret is two 1 px lines drawn in XOR mode at x and x+1.
			ctx.enableXor();
			ctx.setColor(Color2.WHITE);
			ctx.drawAlignedLine(x, bounds3.y, x, bounds3.y + bounds3.height - 1);
			ctx.drawAlignedLine(x + 1, bounds3.y, x + 1, bounds3.y + bounds3.height - 1);
			ctx.disableXor();
		}
		ctx.setClipExact(oldClip);
	}

	/**
	 * Removes the selected range and puts the caret where it began; returns false without change
	 * when nothing is selected.
	 */
	private boolean deleteSelection()
	{
		if (!hasSelection())
			return false;
		caret = selectionStart;
		text = text.substring(0, selectionStart) + text.substring(selectionEnd);
		selectionStart = 0;
		selectionEnd = 0;
		return true;
	}

	/**
	 * Clamps the caret into 0..text.length(), then updates the selection. Without shift the
	 * selection is dropped. With shift and no selection, the range runs from priorCaret to the
	 * caret; otherwise the end that sat at priorCaret follows the caret. Example: with selection
	 * 2..5 and the caret at 5, shift+right moves the caret to 6 and the range becomes 2..6.
	 */
	private void moveCaret(KeyEvent2 evt, int priorCaret)
	{
		if (caret < 0)
		{
			caret = 0;
		} else if (caret > text.length())
		{
			caret = text.length();
		}
		if (!evt.shiftDown)
		{
			selectionStart = 0;
			selectionEnd = 0;
			return;
		}
		if (!hasSelection())
		{
			selectionStart = priorCaret;
			selectionEnd = caret;
		} else if (priorCaret == selectionStart)
		{
			selectionStart = caret;
		} else
		{
			selectionEnd = caret;
		}
		normalizeSelection();
	}

	protected void fireChange()
	{
		GenericEvent ev = new GenericEvent(this);
		fireChange(ev);
	}

	/**
	 * Does nothing without a selection or in masked mode; puts the selected text on the system
	 * clipboard with no owner.
	 */
	private void copySelection()
	{
		logDebug("copying ...");
		if (!hasSelection())
			return;
		if (masked)
			return;
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection data = new StringSelection(selectedText());
		clipboard.setContents(data, null);
	}

	/**
	 * Saves caret, text and selection before an edit and drops glyphOffsets, since every caller
	 * then changes the text.
	 */
	private void pushUndo()
	{
		if (undoStack == null)
		{
			undoStack = new Stack();
		}
		EditSnapshot s = new EditSnapshot();
		s.caret = caret;
		s.text = text;
		s.selectionStart = selectionStart;
		s.selectionEnd = selectionEnd;
		undoStack.push(s);
		glyphOffsets = null;
	}

	/**
	 * Replaces the selection with the clipboard string at the caret and moves the caret past it.
	 * If reading the clipboard throws, the method returns without firing a change. In numeric mode
	 * any non-digit in the pasted string rolls the edit back through undo, which fires the change
	 * itself.
	 */
	private void paste()
	{
		logDebug("pasting...");
		if (disabled)
			return;
		pushUndo();
		deleteSelection();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		String data;
		try
		{
			data = (String) contents.getTransferData(DataFlavor.stringFlavor);
			text = text.substring(0, caret) + data + text.substring(caret);
			caret += data.length();
		} catch (Throwable t)
		{
			return;
		}
		if (numericOnly)
		{
			for (int j = 0; j != data.length(); j++)
				if (!isDigit(data.charAt(j)))
				{
					undo();
					return;
				}
		}
		if (hasSelection())
		{
			deleteSelection();
		}
		fireChange();
	}

	/**
	 * Swaps the ends so selectionStart is at most selectionEnd, as the substring calls need.
	 */
	private void normalizeSelection()
	{
		if (selectionStart > selectionEnd)
		{
			int i = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = i;
		}
	}

	/**
	 * Returns true for every event. Type 20 focuses the field and records the press position, or
	 * selects everything when locked; 21 updates the drag position while pressed; 22 ends the
	 * press; 26 selects all; 27 and 28 set and clear the hover state and alpha. Type 10 is the key
	 * event handled below.
	 */
	@Override
    protected final boolean handleEvent(EventBase evt)
	{
		switch (evt.eventType)
		{
			case 20:
				requestFocus();
				if (layout != null)
				{
					layout.handle(this);
				}
				if (locked)
				{
					selectAll();
					return true;
				}
				pressPosition = ((MouseEvent2) evt).x;
				dragPosition = ((MouseEvent2) evt).x;
				pressed = true;
				invalidateLayout();
				requestRedraw();
				notifyParentChanged();
				break;
			case 21:
				if (pressed)
				{
					dragPosition = ((MouseEvent2) evt).x;
					invalidateLayout();
					requestRedraw();
				}
				break;
			case 22:
				if (pressed)
				{
					pressed = false;
					notifyChildAdded();
				}
				break;
			case 26:
				selectAll();
				requestRedraw();
				return true;
			case 10:
				final KeyEvent2 kd = (KeyEvent2) evt;
				previousCaret = caret;
				// A custom handler gets the key first; when it returns true, none of the default
				// editing, layout invalidation or redraw happens here.
				if (handler == null || !handler.handle(this, kd))
				{
					switch (kd.keyCode)
					{
						// backspace
						case 8:
							if (!disabled)
							{
								pushUndo();
								if (hasSelection())
								{
									deleteSelection();
								} else if (caret != 0)
								{
									text = text.substring(0, caret - 1) + text.substring(caret);
									caret--;
								}
								fireChange();
							}
							break;
						// delete
						case 127:
							if (!disabled)
							{
								pushUndo();
								if (hasSelection())
								{
									deleteSelection();
								} else if (caret != text.length())
								{
									text = text.substring(0, caret) + text.substring(caret + 1);
								}
								fireChange();
							}
							break;
						// left arrow
						case 37:
							// Ctrl moves by word; a plain step may leave the text range and is
							// clamped in moveCaret.
							if (kd.ctrlDown)
							{
								caret = wordBoundary(caret, true);
							} else
							{
								caret--;
							}
							moveCaret(kd, previousCaret);
							break;
						// right arrow
						case 39:
							if (kd.ctrlDown)
							{
								caret = wordBoundary(caret, false);
							} else
							{
								caret++;
							}
							moveCaret(kd, previousCaret);
							break;
						// home
						case 36:
							caret = 0;
							moveCaret(kd, previousCaret);
							break;
						// end
						case 35:
							caret = text.length();
							moveCaret(kd, previousCaret);
							break;
						// enter
						case 10:
							break;
						default:
							// ctrl+C, ctrl+X, ctrl+V
							if (kd.keyCode == 67 && kd.ctrlDown)
							{
								copySelection();
								break;
							} else if (kd.keyCode == 88 && kd.ctrlDown && !disabled)
							{
								cut();
								break;
							} else if (kd.keyCode == 86 && kd.ctrlDown && !disabled)
							{
								paste();
								break;
							}
							// ctrl+Z
							if (kd.keyCode == 90 && kd.ctrlDown && undoStack != null
									&& !undoStack.isEmpty() && !disabled)
							{
								undo();
								break;
							}
							// ctrl+A, ctrl+Insert, shift+Insert
							if (kd.keyCode == 65 && kd.ctrlDown)
							{
								selectAll();
							} else if (kd.keyCode == 155 && kd.ctrlDown)
							{
								copySelection();
							} else if (kd.keyCode == 155 && kd.shiftDown)
							{
								paste();
							} else if (isPrintable(kd.keyChar) && !disabled)
							{
								if (numericOnly && !isDigit(kd.keyChar))
								{
									break;
								}
								// The limit counts the text left after the selection is replaced:
								// with maxLength 5, five characters and two selected, 3 is below
								// 5, so typing is allowed.
								if (maxLength > 0 && text.length() - (selectionEnd - selectionStart) >= maxLength)
								{
									break;
								}
								pushUndo();
								if (hasSelection())
									deleteSelection();
								text = text.substring(0, caret) + kd.keyChar + text.substring(caret);
								caret++;
								fireChange();
							}
							break;
					}
					// Every key that reaches here forces a re-layout, which also re-scrolls to
					// keep the caret visible.
					invalidateLayout();
					requestRedraw();
				}
				break;
			case 27:
				hovered = true;
				setAlpha(5);
				requestRedraw();
				return true;
			case 28:
				setAlpha(0);
				hovered = false;
				requestRedraw();
				return true;
			default:
				break;
		}
		return true;
	}

	private String selectedText()
	{
		return text.substring(selectionStart, selectionEnd);
	}

	private boolean hasSelection()
	{
		if (selectionStart != selectionEnd)
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * A nonzero margin fixes the width and a nonzero index fixes the height; otherwise they come
	 * from the text width or font height plus the nine-patch padding of the current image.
	 */
	protected final Size computeSize(GlCanvas ctx)
	{
		String image = currentImage();
		NinePatchSpec info = NinePatchRegistry.getInstance().findPatch(image);
		ctx.setFont(borderWidth);
		int width = margin;
		if (width == 0)
			width = ctx.measureWidth(text) + info.padding.getHorizontal();
		int height = index;
		if (height == 0)
			height = ctx.getFontHeight() + info.padding.getVertical();
		Size size = new Size(width, height);
		return size;
	}

	/**
	 * Computed once, while size is still null, and reused afterwards.
	 */
	@Override
    public Size measure(Size constraintSize, GlCanvas ctx)
	{
		if (size == null)
		{
			size = computeSize(ctx);
		}
		return size;
	}

	/**
	 * Snapshot, copy, then delete, so the removed text ends up on the clipboard; masked or
	 * disabled fields are left unchanged.
	 */
	private void cut()
	{
		if (!masked && !isDisabled())
		{
			pushUndo();
			copySelection();
			deleteSelection();
			fireChange();
		}
	}

	/**
	 * Restores the latest snapshot; the stack must hold one, which the ctrl+Z branch checks and
	 * paste ensures by pushing first.
	 */
	private void undo()
	{
		EditSnapshot s = (EditSnapshot) undoStack.pop();
		text = s.text;
		caret = s.caret;
		selectionStart = s.selectionStart;
		selectionEnd = s.selectionEnd;
		glyphOffsets = null;
		fireChange();
	}

	/**
	 * Must run before paint or any index and x conversion, since it sets bounds3.
	 */
	@Override
    public final void layout(GlCanvas ctx)
	{
		String image = currentImage();
		NinePatchSpec info = NinePatchRegistry.getInstance().findPatch(image);
		if (bounds == null)
			logDebug("ooops");
		bounds3 = bounds.inset(info.padding);
		ctx.setFont(borderWidth);
		int height = ctx.getFontHeight();
		bounds3.height = height;
		// The inner rectangle is one font height tall and moved down 1 px.
		bounds3.y++;

		// keep the caret inside the visible area
		int x = indexToX(caret, ctx);
		if (x < bounds3.x || x >= bounds3.getRight())
			if (x < bounds3.x)
			{
				// Caret left of the view: scroll so it sits at the left edge.
				scrollOffset = glyphOffset(caret, ctx);
			} else if (x >= bounds3.getRight())
			{
				int r = bounds3.getRight();
				// Caret at or past the right edge: substituting this offset into indexToX gives x
				// = r - 2, so the caret lands 2 px inside the edge.
				scrollOffset = glyphOffset(caret, ctx) + bounds3.x + 2 - r;
			}
		if (pressed)
		{
			// While pressed, the selection spans the press and drag indices, and the caret follows
			// the drag point before the ends are sorted.
			selectionStart = xToIndex(pressPosition, ctx);
			selectionEnd = xToIndex(dragPosition, ctx);
			caret = selectionEnd;
			normalizeSelection();
		}
		dirty = false;
	}

	public final String getText()
	{
		return text;
	}

	/**
	 * Keeps the caret and selection but clamps them to the new length; scrollOffset is not reset,
	 * unlike in replaceText.
	 */
	public final void setText(String text)
	{
		this.text = text;
		glyphOffsets = null;
		caret = Math.min(caret, text.length());
		selectionStart = Math.min(selectionStart, text.length());
		selectionEnd = Math.min(selectionEnd, text.length());
	}

	/**
	 * Null becomes empty; selection and scroll are cleared and the caret goes to the end.
	 */
	public final void replaceText(String s)
	{
		if (s == null)
			s = "";
		glyphOffsets = null;
		selectionStart = 0;
		selectionEnd = 0;
		caret = s.length();
		scrollOffset = 0;
		this.text = s;
	}

	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public final void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public final void setNumericOnly(boolean numericOnly)
	{
		this.numericOnly = numericOnly;
	}

	public final TextField setMasked(boolean masked)
	{
		this.masked = masked;
		return this;
	}

	public final void setNormalImage(String normalImage)
	{
		this.normalImage = normalImage;
	}

	public final void setFocusedImage(String focusedImage)
	{
		this.focusedImage = focusedImage;
	}

	public final void setActiveImage(String activeImage)
	{
		this.activeImage = activeImage;
	}
}
