package unnamed;

import java.util.ArrayList;

/**
 * A row of titled steps whose icons are joined by lines. Steps before activeIndex count as done.
 */
public final class StepIndicator extends Container {
	private ArrayList steps = new ArrayList();
	private int activeIndex = 0;
	
	private Color2 completedColor = Color2.fromRgb(0x231F20);
	private Color2 pendingColor = Color2.fromRgb(0x999999);
	private Color2 lineDoneColor = Color2.fromRgb(0x686868);
	private Color2 lineTodoColor = Color2.fromRgb(0xB6B6B6);
	
	private String completedImage = "artwork/ubntnew_wizard_step_completed.png";
	private String activeImage = "artwork/ubntnew_wizard_step_active.png";
	private String inactiveImage = "artwork/ubntnew_wizard_step_inactive.png";
	
	// bottom-align flag
	private int alignBottom = 0;
	
	// отступ слева
	private int stepWidth = 10;
	
	// отступ справа
	private int stepSpacing = 10;
	
	// вертикальные отступы
	private int labelHeight = 30;
	private int bottomMargin = 50;
	
	// зазор между подписью шага и его иконкой
	private int iconGap = 5;
	// высота линии, соединяющей середины иконок шагов
	private int lineThickness = 4;
	
	// закэшированный размер элемента
	private Size cachedSize = null;
	
	public final Size measure(Size incomingSize, GlCanvas canvas) {
		// The size is computed once and cached, so steps added after the first measure do not
		// change it.
		if (cachedSize == null) {
			cachedSize = new Size();
			Size iconSize = GlCanvas.getImageSize(completedImage);
			
			canvas.setFont(2);
			Size textSize = canvas.measureText("gl");
			// The height adds one text line, the icon, the gap, labelHeight and a fixed 100.
			cachedSize.height = iconSize.height + textSize.height + iconGap
					+ labelHeight + 100;
			
			// The width is both side margins plus 50, plus the sum of all title widths in font 2.
			int width = stepWidth + stepSpacing + 50;
			int count = steps.size();
			
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					Size stepTextSize = canvas.measureText((String) steps.get(i));
					
					width += stepTextSize.width;
				}
			}
			
			cachedSize.width = width;
			
			return cachedSize;
		}
		
		return cachedSize;
	}
	
	public final void paint(GlCanvas canvas) {
		int count = steps.size();
		
		if (count > 0) {
			// размер иконки шага
			Size iconSize = GlCanvas.getImageSize(completedImage);
			
			// высота строки текста
			canvas.setFont(2);
			Size textSize = canvas.measureText("gl");
			
			// начальная позиция
			Point stepRulePosition = new Point(bounds.x + stepWidth, bounds.y);
			
			// With bottom alignment the titles start bottomMargin plus labelHeight above the
			// bottom edge.
			if (alignBottom == 1) {
				stepRulePosition.y = bounds.y + bounds.height - bottomMargin - labelHeight;
			}
			
			// Steps are spread evenly between the side margins. Example: a width of 400 with
			// margins of 10 and 10 and 4 steps gives 380 / 3 = 126 pixels per step.
			int advance = (bounds.width - stepWidth - stepSpacing) / (count - 1);
			
			// позиции подписи, иконки и линии
			Point labelPos = new Point(stepRulePosition.x, stepRulePosition.y);
			Point iconPos = new Point(stepRulePosition.x, stepRulePosition.y + textSize.height + iconGap);
			Point linePos = new Point(stepRulePosition.x, iconPos.y + iconSize.height / 2 - lineThickness / 2);
			
			// отрисовываем все шаги
			for (int i = 0; i < count; i++) {
				Size labelSize = canvas.measureText((String) steps.get(i));
				
				// первая иконка в самом начале
				if (i == 0) {
					// The first icon moves right by half its title width, so the centred title
					// does not spill left of the start point.
					iconPos.x += labelSize.width / 2;
				} else {
					// Each later icon moves right by advance minus the icon width, the same length
					// as the connecting line.
					iconPos.x += advance - iconSize.width;
				}
				
				// Each title is centred over its own icon.
				labelPos.x = iconPos.x + iconSize.width / 2 - labelSize.width / 2;
				
				// цвет названия шага в зависимости от его активности
				canvas.setColor((i > activeIndex ? pendingColor : completedColor));
				// Titles up to and including the active step use the completed colour; later
				// titles use the pending colour.
				canvas.drawString((String) steps.get(i), labelPos.x, labelPos.y);
				
				// возвращаем рисование к базовому цвету для сохранения оригинальных
				// цветов иконок
				canvas.setColor(Color2.WHITE);
				
				// не начавшийся шаг
				if (i > activeIndex)
					canvas.drawImageRect(inactiveImage, iconPos.x, iconPos.y, iconSize.width, iconSize.height);
				
				// текущий шаг
				if (i == activeIndex)
					canvas.drawImageRect(completedImage, iconPos.x, iconPos.y, iconSize.width, iconSize.height);
				
				// завершившийся шаг
				if (i < activeIndex)
					canvas.drawImageRect(activeImage, iconPos.x, iconPos.y, iconSize.width, iconSize.height);
				
				// рисуем линию справа от иконки, если это не последний шаг
				if (i < count - 1) {
					// A line uses the done colour only when the step to its left comes before the
					// active one.
					canvas.setColor((i >= activeIndex ? lineTodoColor : lineDoneColor));
					linePos.x = iconPos.x + iconSize.width;
					canvas.fillRect(linePos.x, linePos.y, advance - iconSize.width, lineThickness);
				}
			}
			
			// Children paint after the steps, and only when there is at least one step.
			super.paint(canvas);
		}
	}
	
	/**
	 * Добавляет шаг и возвращает его идентификатор.
	 */
	public final int addStep(String title) {
		steps.add(title);
		
		// The returned id is the zero-based index that setCurrentStep takes.
		return steps.size() - 1;
	}
	
	/**
	 * Устанавливает номер текущего шага.
	 * @param stepIndex шаг, начиная с нулевого элемента
	 */
	public final void setCurrentStep(int stepIndex) {
		// Indexes outside 0..size-1 are ignored and the current step stays unchanged.
		if (stepIndex >= 0 && stepIndex < steps.size())
			activeIndex = stepIndex;
	}
	
	public final void setAlignment(int alignBottom) {
		this.alignBottom = 1;
	}
	
	public final void setStepLeft(int stepWidth) {
		this.stepWidth = stepWidth;
	}
	
	public final void setStepWidth(int stepSpacing) {
		this.stepSpacing = stepSpacing;
	}
}
