/*
 * Shows a block of text in a rounded speech bubble that scrolls vertically, with a tail image
 * below it and markers at each edge that still hides text. The constructor fixes the bubble
 * geometry, while scrollUp and scrollDown set a signed step and flags. Each paint draws the lines
 * that fit, moves textY by the step, and sets reachedStart or reachedEnd when the first or last
 * line comes into view. Commands are routed by the controller's current state.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BubbleListScreen extends BaseScreen
{
  private Image bubbleImage;
  private boolean pendingUp = false;
  private boolean pendingDown = false;

  /**
   * Signed pixels applied per paint: -scrollStep when scrolling up and +scrollStep when scrolling
   * down; textY moves the opposite way.
   */
  private int scrollOffset = 0;
  private int scrollStep = 5;
  private int bubbleX;
  private int bubbleTop;
  private int bubbleWidth;
  private int visibleHeight;
  private int lineCount;
  private int totalHeight;
  private int extraOffset;
  /**
   * reachedEnd and reachedStart block further movement in their direction. When both are true, all
   * the text fits and scrolling is ignored.
   */
  private boolean reachedEnd = false;
  private boolean reachedStart;

  public BubbleListScreen(int x, int y, Font font, Object controller, Image image, String titleText, String bodyText)
  {
    super(font, controller, image, titleText, bodyText);
    setTextX(0);
    setTextY(16);
    titleY = 0;
    if (image != null)
    {
      imageX = 120;
      imageY = 0;
    }
    int width = textWidth;

    try
    {
      this.bubbleImage = Image.createImage("/bubble_triangle.png");
    } catch (IOException e) {
      this.bubbleImage = null;
    }
    int height = textFont.getHeight();

    // The bubble is centred on x 120 and is four pixels wider than the text on each side.
    this.bubbleX = (120 - ((width >> 1) + 4));
    this.bubbleWidth = (width + 8);
    this.visibleHeight = (144 - (height << 1));
    this.lineCount = textLineCount;
    this.totalHeight = (this.lineCount * height);
    // shrink the bubble when the text is shorter than the available area
    if (this.visibleHeight > this.totalHeight)
    {
      // Shorter text moves the bubble down so its bottom edge stays at 160, where the down marker
      // is drawn. With 16 px lines and three lines: visibleHeight 112, totalHeight 48, extraOffset
      // 80, visibleHeight becomes 48 and bubbleTop 96, so the rounded rect runs from 80 to 160.
      // Long text gives bubbleTop 32 and a rect from 16 to 160.
      this.extraOffset = (this.visibleHeight - this.totalHeight + height);
      this.visibleHeight -= this.visibleHeight - this.totalHeight;
    }
    else {
      this.extraOffset = height;
    }
    this.bubbleTop = (16 + this.extraOffset);
    textY = this.bubbleTop;

    // After shrinking, text that fits makes the two heights equal, so the screen starts with both
    // ends reached.
    if (this.visibleHeight == this.totalHeight)
    {
      this.reachedEnd = true;
    }
    this.reachedStart = true;
  }

  /**
   * State codes come from GameController.getState. Each one maps the pressed command to the next
   * screen, and any other state does nothing.
   */
  public final void onCommand(Command command, GameController controller)
  {
    switch ( controller.getState())
    {
    case 65:
      if ((command == AppRegistry.backCommand) || (controller.getStage() == 6))
        controller.returnToMenu();
      
      else
        controller.continueGame();
      
      break;
    case 63:
      if (command == AppRegistry.nextCommand)
        controller.showNextPage();
      else
        controller.openHelp();
      break;
    case 47:
      controller.openRanking();
      break;
    case 46:
      if (command == AppRegistry.yesCommand)
        controller.returnToMenu();
      else
        controller.openStageSelect();
      break;
    case 55:
      if (command == AppRegistry.yesCommand)
        controller.finishNameEntry();
      else
        controller.skipNameEntry();
      break;
    case 58:
      if (command == AppRegistry.yesCommand)
        controller.acceptPrompt();
      else {
        controller.declinePrompt();
      }
      break;
    case 73:
      if (command == AppRegistry.yesCommand)
        controller.openRanking();
      else {
        controller.resumePlay();
      }
      break;
    case 62:
      controller.returnToMenu();
      break;
    case 70:
    case 71:
    case 72:
      controller.openSettings();
      break;
    case 75:
    case 76:
    case 77:
    case 78:
      if (command == AppRegistry.backCommand)
        controller.startNewGame();
      else
        controller.continueGame();
      break;
    }
  }

  /**
   * Confirming is handled as the ok command for the current state.
   */
  protected final void submit(GameController controller)
  {
    super.submit(controller);
    onCommand(AppRegistry.okCommand, controller);
  }

  public final void paintBackground(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);

    if (this.title.length() > 0) {
      Font previousFont = g.getFont();
      g.setFont(Fonts.captionFont);
      g.setColor(this.titleColor);
      g.drawString(this.title, this.titleX, this.titleY, 17);
      g.setFont(previousFont);
    }
  }

  public final void paint(Graphics g)
  {
    if (this.bubbleImage != null) {
    	
      // The tail sits further right in story mode after stage 5.
      int x = (AppRegistry.getController().isStoryMode()) && (AppRegistry.getController().getStage() > 5) ? 156 : 120;
      g.drawImage(this.bubbleImage, x, this.visibleHeight + this.bubbleTop + textFont.getHeight(), 17);
    }

    g.setStrokeStyle(Graphics.SOLID);
    g.setColor(16777215);

    int lineHeight = textFont.getHeight();
    g.fillRoundRect(this.bubbleX, this.bubbleTop - lineHeight, this.bubbleWidth, this.visibleHeight + (lineHeight << 1), 19, 19);

    int half = lineHeight >> 1;
    Font previousFont;
    if (this.lineCount > 0) {
      previousFont = g.getFont();
      g.setFont(textFont);
      g.setColor(0);

      int[] starts = this.lineStarts;
      int[] ends = this.lineEnds;
      String str = this.text;
      int y = this.textY;

      // draw only the lines that fall inside the bubble
      int drawn = 0;
      // Lines above bubbleTop have scrolled off and are skipped. The loop stops once the next line
      // would fall below the bubble's text area.
      int line;
      for (line = 0; line < this.lineCount; line++) {
        if (y >= this.bubbleTop) {
          if ((line == 0) && (this.scrollOffset < 0)) {
            this.reachedStart = true;
          }

          int length;
          if ((length = ends[line] - starts[line]) > 0) {
            g.drawSubstring(str, starts[line], length, 120, y, 17);
          }
          drawn++;

          if (y + (lineHeight << 1) > this.bubbleTop + this.visibleHeight) break;
        }
        y += lineHeight;
      }

      // Reaching the end of the loop while scrolling down, with some lines skipped, means the last
      // line is showing.
      if ((line == this.lineCount) && (this.scrollOffset > 0) && (drawn < this.lineCount))
      {
        this.reachedEnd = true;
      }
      g.setFont(previousFont);
    }

    // textY shifts by the step on each paint until the flag for that direction is set.
    if (this.scrollOffset < 0) {
      if (!this.reachedStart) this.textY -= this.scrollOffset; 
    }  else if (!this.reachedEnd) this.textY -= this.scrollOffset;

    g.setColor(0);

    // The marker at the top of the bubble shows while earlier text is hidden, and the one at y 160
    // while later text is hidden.
    if (!this.reachedStart) {
      g.fillTriangle(120 - half, this.bubbleTop - lineHeight + half, 120 + half, this.bubbleTop - lineHeight + half, 120, this.bubbleTop - lineHeight);

      g.drawLine(this.bubbleX, this.bubbleTop - lineHeight + half + 1, this.bubbleX + this.bubbleWidth, this.bubbleTop - lineHeight + half + 1);
    }

    if (!this.reachedEnd) {
      g.fillTriangle(120 - half, 160 - half, 120 + half, 160 - half, 120, 160);

      g.drawLine(this.bubbleX, 160 - half - 2, this.bubbleX + this.bubbleWidth, 160 - half - 2);
    }

    if (this.pendingUp)
    {
      this.pendingUp = false;
    }
    if (this.pendingDown)
    {
      this.pendingDown = false;
    }
    if ((dirty) && (this.scrollOffset == 0))
    {
      dirty = false;
    }
  }

  private void scrollUp()
  {
    if ((this.reachedEnd) && (this.reachedStart)) return;
    if (this.reachedEnd)
      this.reachedEnd = false;
    // Going up clears reachedEnd, because text leaves the bottom.
    this.scrollOffset = (-this.scrollStep);
    this.pendingUp = true;
    refresh();
  }

  private void scrollDown() {
    if ((this.reachedEnd) && (this.reachedStart)) return;
    if (this.reachedEnd)
      this.reachedEnd = false;
    else {
      if (this.reachedStart)
        this.reachedStart = false;
      this.scrollOffset = this.scrollStep;
    }
    this.pendingDown = true;
    refresh();
  }

  /**
   * Taps in the top half of the bubble scroll up and taps in the bottom half scroll down. With a
   * 16 to 160 bubble the split is at 88, and taps exactly on 88 or on an edge are ignored.
   */
  public final void onPointer(GameController controller, int y) {
    int height = textFont.getHeight();
    int top = this.bubbleTop - height;
    int bottom = top + this.visibleHeight + (height << 1);

    int middle = top + bottom >> 1;

    if ((y > top) && (y < middle))
      scrollUp();
    if ((y > middle) && (y < bottom))
      scrollDown();
  }

  /**
   * Up comes only from the arrow key, while down also accepts 8 and confirm accepts fire or 5.
   */
  public final void handleInput(GameController controller)
  {
    if (KeyState.up)
      scrollUp();
    else if ((KeyState.down) || (KeyState.num8))
      scrollDown();
    else if ((KeyState.fire) || (KeyState.num5))
      submit(controller);
  }
}
