/*
 * Adds to BaseScreen a Vector of string items with one selected at a time. handleInput steps the
 * selection or submits, then always calls the subclass's handleListInput, which can read direction
 * and the moved flags from the same press. paint draws the caption, the selected item centred at
 * listX and, when drawArrows is set, arrows on either side.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list that shows one item at a time. Up and down step through the items without wrapping;
 * direction tells which way the last step went, 0 when it was stopped at an end.
 */
public abstract class ListScreen extends BaseScreen
{
  Vector items = new Vector();
  int itemCount;
  int selectedIndex;
  int itemOffset;
  boolean drawArrows = true;
  int direction;
  boolean leftMoved;
  boolean rightMoved;
  boolean selectionMoved;
  private String caption = "";
  private int listX = 120;
  private int listY;
  private int itemY;

  ListScreen(Font font, Object controller, Image image)
  {
    super(font, controller, image, "", "");
  }

  int getCurrentIndex()
  {
    return selectedIndex;
  }

  void addItem(String item)
  {
    items.addElement(item);
    itemCount++;
  }

  void setCaption(String caption)
  {
    this.caption = caption;
  }

  void setImagePosition(int x, int y)
  {
    imageX = x;
    imageY = y;
  }

  void setListPosition(int x, int y)
  {
    listX = x;
    listY = y;
  }

  void setItemY(int y)
  {
    itemY = y;
  }

  /** The lowest line of the screen. */
  int getBottom()
  {
    return 320;
  }

  /** The previous item. */
  protected void selectPrevious()
  {
    direction = selectedIndex > 0 ? -1 : 0;
    selectedIndex += direction;
    // Only this direction's flag is written; rightMoved keeps its earlier value.
    leftMoved = selectionMoved = direction != 0;
    refresh();
  }

  /** The next item. */
  protected void selectNext()
  {
    direction = selectedIndex < itemCount - 1 ? 1 : 0;
    selectedIndex += direction;
    rightMoved = selectionMoved = direction != 0;
    refresh();
  }

  public void handleInput(GameController controller)
  {
    // One action per press, with up taking precedence; only the up action steps back, while down
    // or key 8 steps forward.
    if (KeyState.up)
      selectPrevious();
    else if ((KeyState.down) || (KeyState.num8))
      selectNext();
    else if ((KeyState.fire) || (KeyState.num5))
      submit(controller);
    // Runs on every press after any change of selection, so it sees the new index.
    handleListInput(controller);
  }

  protected abstract void handleListInput(GameController controller);

  protected void paint(Graphics g)
  {
    g.setFont(textFont);
    g.setColor(textColor);
    g.drawString(caption, listX, listY, 17);
    // items must not be empty, or elementAt throws.
    String item = (String)items.elementAt(selectedIndex);
    g.drawString(item, listX, itemY, 17);
    if (drawArrows)
    {
      // Anchors 24 (RIGHT | TOP) and 20 (LEFT | TOP) put the arrows 4 px outside the item; for
      // example a 60 px item puts them at listX ± 34.
      int half = (textFont.stringWidth(item) >> 1) + 4;
      g.drawImage(GameController.arrowImages[0], listX - half, itemY, 24);
      g.drawImage(GameController.arrowImages[1], listX + half, itemY, 20);
    }
    // Cleared here; refresh sets it again on each move.
    dirty = false;
  }
}
