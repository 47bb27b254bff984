/*
 * Holds what every shown screen shares: an optional image, a title, and a body text that the
 * constructor wraps once into line ranges. Subclasses draw from lineStarts, lineEnds and
 * textLineCount. The GameController calls handleInput on key presses, onCommand for commands,
 * onPointer for taps, updateTimeline each frame, and paintBackground before paint. dirty marks
 * that a repaint is due, and refresh sets it.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen that the GameController shows and hands its input to. The text is wrapped into lines of
 * at most textWidth pixels in textFont.
 */
public abstract class BaseScreen
{
  Font textFont;
  Image image;
  int imageX;
  int imageY;
  String title;
  int titleX = 120;
  int titleY = 8;
  int titleColor = 16777215;
  String text;
  int textX;
  int textY;
  int textColor = 16777215;
  int textWidth = 200;
  int[] lineStarts;
  int[] lineEnds;
  int textLineCount;
  boolean dirty = true;

  BaseScreen(Font font, Object controller, Image image, String titleText, String bodyText)
  {
    this.textFont = font;
    this.image = image;
    this.title = titleText;
    this.text = bodyText;
    // Wrapping happens only here, with textWidth at its default of 200, so changing textWidth or
    // text later does not rewrap.
    wrapText();
  }

  /** Breaks the text at spaces and newlines so that no line is wider than textWidth. */
  private void wrapText()
  {
    int length = text.length();
    // Each line uses up at least one character, so length + 1 slots always suffice; an empty text
    // gives zero lines.
    lineStarts = new int[length + 1];
    lineEnds = new int[length + 1];
    textLineCount = 0;
    int start = 0;
    while (start < length)
    {
      int end = start;
      int lastSpace = -1;
      while ((end < length) && (text.charAt(end) != '\n'))
      {
        // The width test includes the character at end, so the scan stops with end on the first
        // character that would overflow.
        if (textFont.substringWidth(text, start, end - start + 1) > textWidth) break;
        if (text.charAt(end) == ' ') lastSpace = end;
        end++;
      }
      // This applies only to a cut made for width. The line breaks back at the last space after
      // start, or takes one overwide character alone so the loop always advances.
      if ((end < length) && (text.charAt(end) != '\n'))
      {
        if (lastSpace > start) end = lastSpace;
        else if (end == start) end++;
      }
      lineStarts[textLineCount] = start;
      lineEnds[textLineCount] = end;
      textLineCount++;
      start = end;
      // The space or newline at the break is dropped; a blank line from "\n\n" becomes an empty
      // range.
      if ((start < length) && ((text.charAt(start) == ' ') || (text.charAt(start) == '\n'))) start++;
    }
  }

  void setTextX(int x)
  {
    textX = x;
  }

  void setTextY(int y)
  {
    textY = y;
  }

  void setTitleColor(int color)
  {
    titleColor = color;
  }

  void setTextColor(int color)
  {
    textColor = color;
  }

  void refresh()
  {
    dirty = true;
  }

  protected void submit(GameController controller)
  {
    refresh();
  }

  public abstract void onCommand(Command command, GameController controller);

  public abstract void handleInput(GameController controller);

  protected abstract void paint(Graphics g);

  protected void paintBackground(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);
  }

  public void onPointer(GameController controller, int y)
  {
  }

  public void updateTimeline()
  {
  }
}
