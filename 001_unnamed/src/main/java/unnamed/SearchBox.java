/*
 * Builds a search control from a text field, an optional "n of m" hint label and a clear button
 * inside a SearchField panel. When results are enabled, previous and next arrow buttons follow.
 * Listener classes call back into this box and reach the overridable onTextChanged, onPrevious and
 * onNext hooks. The find methods walk a list of Device objects with the trimmed, lowercased text
 * and write the found match's position into the hint. build can run again through applyEnabled,
 * reusing the existing widgets.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class SearchBox extends Container
{
  /**
   * Drawn behind the whole box only in the rounded style.
   */
  private String backgroundImage = "artwork/search_box_bg_9.png";
  private BorderInsets padding = new BorderInsets(4, 5, 4, 5);
  protected TextField textField;
  protected TextLabel2 hintLabel;
  private ImagePanel inputBox;
  /**
   * Size of the text row; SearchField measures from it and splits its width among the text field,
   * hint and clear button.
   */
  protected Size preferredSize = new Size(153, 22);
  /**
   * State images given to the text field; pickBackground compares the field's current image with
   * these strings to choose the outer frame.
   */
  private String activeImage = "artwork/search_box_middle_bg_active_9.png";
  private String normalImage = "artwork/search_box_middle_bg_normal_9.png";
  private String focusedImage = "artwork/search_box_middle_bg_focused_9.png";
  protected Button2 clearButton;
  protected Size clearButtonSize = new Size(18, 18);
  private Button2 previousButton;
  private Button2 nextButton;
  /**
   * Controls whether the hint label and arrow buttons are built.
   */
  private Boolean resultsEnabled = Boolean.valueOf(true);
  private Boolean rounded = Boolean.valueOf(true);

  public SearchBox()
  {
    build();
  }


  public SearchBox(boolean showResults, boolean roundedStyle)
  {
    resultsEnabled = Boolean.valueOf(showResults);
    rounded = Boolean.valueOf(roundedStyle);
    if (!roundedStyle)
    {
      normalImage = "artwork/search_box_middle_solid_bg_normal_9.png";
      focusedImage = "artwork/search_box_middle_solid_bg_focused_9.png";
      activeImage = "artwork/search_box_middle_solid_bg_active_9.png";
    }
    build();
  }

  /**
   * Clears and re-adds children. The text field, label and buttons are created only when null, so
   * a rebuild keeps them and does not register their listeners twice; the SearchField panel is new
   * each time.
   */
  private void build()
  {
    if (getChildren().size() > 0)
    {
      removeAll();
    }
    addFixedSpacer(0, 0);
    if (textField == null)
    {
      textField = new TextField();
      textField.addChangeListener(new SearchBoxListener(this));
    }
    textField.setActiveImage(activeImage);
    textField.setNormalImage(normalImage);
    textField.setFocusedImage(focusedImage);
    inputBox = new SearchField(this, pickBackground(textField.currentImage()));
    inputBox.applyEnabled(true);
    inputBox.addChildDefault(textField);
    if (hintLabel == null)
    {
      hintLabel = new TextLabel2("");
    }
    hintLabel.setColor(Color2.fromRgb(8684676));
    // The hint label joins the panel only with results enabled, though SearchField layout still
    // measures it.
    if (resultsEnabled.booleanValue())
    {
      inputBox.addChildDefault(hintLabel);
    }
    if (clearButton == null)
    {
      clearButton = new SearchClearButton(this);
      clearButton.addChangeListener(new ClearListener(this));
    }
    inputBox.addChildDefault(clearButton);
    addWrapped(inputBox);
    if (resultsEnabled.booleanValue())
    {
      Container arrows = new Container();

      arrows.addSpacerBetween(new BorderInsets(0, 3, 0, 0), new BorderInsets(0, 0, 0, 0));

      if (previousButton == null)
      {
        previousButton = new Button2(rounded.booleanValue() ? "artwork/small_arrow_up.png" : "artwork/small_grey_arrow_up.png", "Previous Result");

        previousButton.addChangeListener(new PreviousListener(this));
      }
      previousButton.setIconAlign(2);
      previousButton.setIndex(22);
      previousButton.setMargin(16);
      previousButton.setStyle(3);
      arrows.addWrapped(previousButton);
      if (nextButton == null)
      {
        nextButton = new Button2(rounded.booleanValue() ? "artwork/small_arrow_down.png" : "artwork/small_grey_arrow_down.png", "Next Result");

        nextButton.addChangeListener(new NextListener(this));
      }
      nextButton.setIconAlign(2);
      nextButton.setIndex(22);
      nextButton.setMargin(16);
      nextButton.setStyle(3);
      arrows.addWrapped(nextButton);
      addWrapped(arrows);
    }
  }
  
  @Override
  public final BorderInsets getInsets()
  {
    if (!visible)
      return null;
    return padding;
  }

  /**
   * Maps the text field's state image to a matching frame: active, focused, or normal for any
   * other value, each in rounded or solid artwork.
   */
  private String pickBackground(String image)
  {
    if (image.equals(activeImage))
    {
      if (rounded.booleanValue())
        return "artwork/search_box_bg_active_9.png";
      return "artwork/ubntnew_text_active_9.png";
    }
    if (image.equals(focusedImage))
    {
      if (rounded.booleanValue())
        return "artwork/search_box_bg_focused_9.png";
      return "artwork/ubntnew_text_focused_9.png";
    }
    if (rounded.booleanValue())
      return "artwork/search_box_bg_normal_9.png";
    return "artwork/ubntnew_text_normal_9.png";
  }


  @Override
  public final void paint(GlCanvas canvas)
  {
    if (!visible)
      return;
    if (dirty)
      layout(canvas);
    if (rounded.booleanValue())
    {
      canvas.setColor(Color2.WHITE);
      canvas.drawFrame(backgroundImage, bounds);
    }
    // Refreshed on every paint so the frame follows the text field's state.
    inputBox.setArtwork(pickBackground(textField.currentImage()));
    super.paint(canvas);
  }


  /**
   * Writes current before total, for example "2 of 5"; does nothing with results disabled.
   */
  private void updateResultCount(int total, int current)
  {
    if (!resultsEnabled.booleanValue())
      return;
    hintLabel.setText(new StringBuilder().append(current).append(" of ").append(total).toString());
    invalidateLayout();
  }


  /**
   * Empty hooks for subclasses, reached through PreviousListener, NextListener and
   * SearchBoxListener.
   */
  public void onPrevious() {}
  public void onNext() {}
  public void onTextChanged() {}

  /**
   * Fires the field's change after replacing the text, as ClearListener does.
   */
  public final void setText(String text)
  {
    textField.replaceText(text);
    textField.fireChange();
  }

  public final String getText()
  {
    return textField.getText();
  }

  @Override
  public final void addActivateListener(Button2 button)
  {
    textField.addActivateListener(button);
  }

  public final void setFont(WidgetEventHandler font)
  {
    textField.setHandler(font);
  }
  

  /**
   * Uses setText rather than replaceText and fires no change.
   */
  public final void setPlaceholder(String placeholder)
  {
    textField.setText(placeholder);
  }

  /**
   * No-op when the flag is unchanged. Otherwise text and hint are saved, the box is rebuilt with
   * the new flag, both are restored and the root is relaid out.
   */
  public final void applyEnabled(boolean enabled)
  {
    if (resultsEnabled.booleanValue() == enabled)
      return;
    String text = textField.getText();
    String hint = hintLabel.getText();
    resultsEnabled = Boolean.valueOf(enabled);
    hintLabel.setText("");
    build();
    textField.replaceText(text);
    hintLabel.setText(hint);
    getRoot().invalidateLayout();
  }

  @Override
  public final boolean isFocused()
  {
    return textField.isFocused();
  }
  

  private String normalizedText()
  {
    return textField.getText().trim().toLowerCase();
  }

  /**
   * Returns the first matching device in list order, or null. An empty query returns null and
   * leaves the hint alone. With N matches the hint reads "1 of N"; with none, "0 of 0".
   */
  public final Device findFirstMatch(List list)
  {
    String query;
    if ((query = normalizedText()).isEmpty())
      return null;
    
    int total = 0;
    int count = 0;
    
    Device match = null;
    for (Device device : (List<Device>)list)
    {
      Device candidate;
      if ((candidate = device).matchesFilter(query))
      {
        if (match == null)
        {
          match = candidate;
          count++;
        }
        total++;
      }
    }
    updateResultCount(total, count);
    return match;
  }

  /**
   * Counts matches up to and including current, then returns the first match after it, without
   * wrapping. Example: matches A, B (current), C, D give "3 of 4" and return C. If B were the last
   * match, it would return null with "2 of 2".
   */
  public final Device findNextMatch(List list, Device current)
  {
    String query;
    if ((query = normalizedText()).isEmpty())
      return null;
    if (current == null)
      return null;
    Iterator iterator = list.iterator();
    
    int total = 0;
    
    while (iterator.hasNext())
    {
      Device item;
      if ((item = (Device)iterator.next()).matchesFilter(query))
        total++;
      if (current.equals(item))
        break;
    }

    int count = total;
    Device match = null;
    while (iterator.hasNext())
    {
      Device candidate;
      if ((candidate = (Device)iterator.next()).matchesFilter(query))
      {
        if (match == null)
        {
          match = candidate;
          count++;
        }
        total++;
      }
    }
    updateResultCount(total, count);
    return match;
  }

  /**
   * Walks backward from the end. index counts matches from the end through current, plus one for
   * the returned match, while count counts every match. Example: matches A, B, C (current), D give
   * index 2 and count 4, so the hint reads "2 of 4" and B is returned. Reaching the front without
   * a match returns null.
   */
  public final Device findPreviousMatch(List list, Device current)
  {
    String query;
    if ((query = normalizedText()).isEmpty())
      return null;
    if (current == null)
      return null;
    ListIterator iterator = list.listIterator(list.size());
    
    int index = -1;
    int count = 0;
    while (iterator.hasPrevious())
    {
      Device item;
      if ((item = (Device)iterator.previous()).matchesFilter(query))
      {
        index++;
        count++;
      }
      if (current.equals(item))
        break;
    }
    

    Device match = null;
    while (iterator.hasPrevious())
    {
      Device candidate;
      if ((candidate = (Device)iterator.previous()).matchesFilter(query))
      {
        if (match == null)
        {
          match = candidate;
          index++;
        }
        count++;
      }
    }
    updateResultCount(count, count - index);
    return match;
  }
}
