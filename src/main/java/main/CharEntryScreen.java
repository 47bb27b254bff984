/*
 * Lets the player pick a four-character name one slot at a time, cycling each slot through the
 * active character set. handleInput moves the cursor and steps characters, onCommand confirms or
 * switches the set, and paint draws the title, set label, characters and arrow markers around the
 * cursor. submit copies the result into static storage, so the next instance opens with the same
 * characters, then stores the name and moves the game on.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharEntryScreen extends BaseScreen
{
  private int cursorPosition;
  private char[] enteredChars;
  /**
   * Shared across instances. submit fills it, and the constructor copies it in once hasSaved is
   * set.
   */
  private static char[] savedChars;
  private static boolean hasSaved;
  private int charsetIndex;
  /**
   * Either 4 or 6; it limits which sets the mode command reaches.
   */
  private int charsetCount;
  /**
   * Indexed by charsetIndex. Up steps a slot toward charSetFirsts and then wraps to charSetLasts,
   * and down does the reverse. For example, set 0 runs from 'A' to 'Z'.
   */
  private static final char[] charSetFirsts = { 'A', 'a', '0', ' ', 'ぁ', 'ア' };
  /**
   * Differs from charSetFirsts only in set 3. A mode switch puts '!' in the slot, so ' ' can be
   * reached only by stepping.
   */
  private static final char[] charSetStarts = { 'A', 'a', '0', '!', 'ぁ', 'ア' };
  private static final char[] charSetLasts = { 'Z', 'z', '9', '/', '\u3090', '\u30ff' };
  private static final String[] labels = { StringTable.get("M100"), StringTable.get("M101"), StringTable.get("M102"), StringTable.get("M103"), StringTable.get("M104"), StringTable.get("M105") };
  /**
   * Paints since the last up or down press. For the first four paints after a press, the arrow
   * uses another image.
   */
  private int paintsSinceUp;
  private int paintsSinceDown;
  private int entryState;

  public CharEntryScreen(int x, int y, Font font, Object controller, Image image, String titleText)
  {
    super(font, controller, image, titleText, "");
    setTitleColor(8033535);
    setTextColor(16711749);
    setTextX(120);
    setTextY(112);
    this.cursorPosition = 0;
    this.enteredChars = new char[4];
    this.charsetIndex = 0;

    // the kana character sets are only offered for a "jp" locale
    if (System.getProperty("microedition.locale").substring(0, 2).equals("jp"))
    {
      this.charsetCount = 6;
    } else {
      this.charsetCount = 4;
    }
    for (int i = 0; i < 4; i++)
    {
      if (hasSaved) {
        this.enteredChars[i] = savedChars[i];
      }
      else
      {
        this.enteredChars[i] = charSetStarts[this.charsetIndex];
      }

    }

    this.paintsSinceUp = 0;
    this.paintsSinceDown = 0;
    // The cast throws ClassCastException unless controller is a GameController. State 20 makes
    // submit call finishNameEntry instead of enterName.
    this.entryState = ((GameController)controller).getState();
  }

  private String currentLabel()
  {
    return labels[this.charsetIndex];
  }

  public final void paint(Graphics g)
  {
    g.setColor(3102130);
    g.setStrokeStyle(Graphics.SOLID);
    g.fillRect(0, 0, 240, 128);
    g.setFont(Fonts.headingFont);
    // Characters are spaced 1.5 'W' widths apart, starting two 'W' widths left of textX.
    int x = textX - (g.getFont().charWidth('W') << 1);
    int y = textY;
    g.setColor(0);
    // Each string is drawn once in black one pixel up and left, then again in colour at the true
    // position.
    g.drawString(title, 119, y - 1, 17);
    g.setColor(8033535);
    g.drawString(title, 120, y, 17);
    y += g.getFont().getHeight();
    g.setFont(Fonts.labelFont);
    g.setColor(0);
    g.drawString(currentLabel(), 119, y - 1, 17);
    g.setColor(16711749);
    g.drawString(currentLabel(), 120, y, 17);
    y += g.getFont().getHeight();
    g.setFont(Fonts.entryFont);
    int charWidth = (int)(g.getFont().charWidth('W') * 1.5F);
    int charHeight = g.getFont().getHeight();
    int upArrowIdx = this.paintsSinceUp > 3 ? 3 : 5;
    int downArrowIdx = this.paintsSinceDown > 3 ? 2 : 4;

    int arrowHeight = GameController.arrowImages[upArrowIdx].getHeight();
    g.drawImage(GameController.arrowImages[upArrowIdx], x + this.cursorPosition * charWidth, y, 17);

    g.setColor(16711749);

    y += arrowHeight + 5;

    for (int i = 0; i < 4; i++)
    {
      g.drawChar(this.enteredChars[i], x + i * charWidth, y, 17);
    }

    g.drawImage(GameController.arrowImages[downArrowIdx], x + this.cursorPosition * charWidth, y + (charHeight + 5), 17);

    this.paintsSinceUp += 1;
    this.paintsSinceDown += 1;
    dirty = false;
  }

  public final void onCommand(Command command, GameController gameController)
  {
    if (command == AppRegistry.okCommand)
    {
      submit(gameController);
    }
    else if (command == AppRegistry.modeCommand)
    {
      // The set wraps after the last allowed one, and only the slot under the cursor resets to the
      // new set's start character.
      this.charsetIndex += 1;
      if (this.charsetIndex >= this.charsetCount) this.charsetIndex = 0;
      this.enteredChars[this.cursorPosition] = charSetStarts[this.charsetIndex];
      dirty = true;
    }
  }

  public final void handleInput(GameController controller) {
    refresh();

    if ((KeyState.right) || (KeyState.num6)) {
      // The cursor wraps between 0 and 3.
      this.cursorPosition += 1;
      if (this.cursorPosition >= 4) this.cursorPosition = 0;
    }
    else if ((KeyState.left) || (KeyState.num4)) {
      this.cursorPosition -= 1;
      if (this.cursorPosition < 0) this.cursorPosition = 3;
    }
    else if ((KeyState.down) || (KeyState.num8))
    {
      // Down steps forward and wraps from the last character to the first, e.g. '9' goes to '0' in
      // set 2.
      if (this.enteredChars[this.cursorPosition] < charSetLasts[this.charsetIndex])
        this.enteredChars[this.cursorPosition] += '\001';
      else {
        this.enteredChars[this.cursorPosition] = charSetFirsts[this.charsetIndex];
      }
      this.paintsSinceDown = 0;
    }
    else if (KeyState.up)
    {
      if (this.enteredChars[this.cursorPosition] > charSetFirsts[this.charsetIndex])
        this.enteredChars[this.cursorPosition] -= '\001';
      else {
        this.enteredChars[this.cursorPosition] = charSetLasts[this.charsetIndex];
      }
      this.paintsSinceUp = 0;
    }
    else if ((KeyState.fire) || (KeyState.num5)) {
      submit(controller);
    }
  }

  protected final void submit(GameController controller)
  {
    // Holds the controller's lock while the name is stored and the state changes.
    synchronized (controller) {
      String str = "";
      for (int i = 0; i < 4; i++)
      {
        savedChars[i] = this.enteredChars[i];
        str = str + this.enteredChars[i];
      }
      hasSaved = true;
      if (str.compareTo("") != 0)
      {
        controller.getSaveData().storeName(str);

        if (this.entryState == 20)
          controller.finishNameEntry();
        else
          controller.enterName(str);
      }
    }
  }

  static
  {
    savedChars = new char[4];

    hasSaved = false;
  }
}
