/*
 * Checks the time text and line breaking that screens rely on: AnimationUtil turns milliseconds
 * into zero-padded minutes, seconds and hundredths, and BubbleListScreen splits text into lines no
 * wider than 200, breaking at spaces or newlines.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

/** The time format of the HUD, results and ranking, and the wrapping of screen texts. */
public class TextRulesTest extends GameTest
{
  @Test
  public void timesShowMinutesSecondsAndHundredths()
  {
    // 83456 ms is 1 minute, 23 seconds and 456 ms; only 45 hundredths show, and the last
    // millisecond is dropped.
    assertEquals("01:23:45", AnimationUtil.timeToString(83456));
    assertEquals("00:00:00", AnimationUtil.timeToString(9));
    char[] speed = new char[3];
    AnimationUtil.formatDigits(36, speed, 3, true);
    assertEquals("036", new String(speed));
  }

  @Test
  public void textWrapsAtSpacesWithinTheWidth()
  {
    String text = "one two three four five six seven eight nine ten eleven twelve thirteen\nend";
    BubbleListScreen screen = new BubbleListScreen(0, 0, Fonts.labelFont, game, null, "", text);
    assertTrue(screen.textLineCount >= 3);
    for (int i = 0; i < screen.textLineCount; i++)
    {
      String line = text.substring(screen.lineStarts[i], screen.lineEnds[i]);
      assertTrue(line, Fonts.labelFont.stringWidth(line) <= 200);
      assertFalse(line, line.startsWith(" ") || line.endsWith(" "));
      int next = screen.lineEnds[i] + 1;
      // The character at lineEnds[i] must be the space or newline that ended the line, unless the
      // line reaches the end of the text.
      assertTrue(line, (next >= text.length()) || (text.charAt(next - 1) == ' ') || (text.charAt(next - 1) == '\n'));
    }
    assertEquals("end", text.substring(screen.lineStarts[screen.textLineCount - 1], screen.lineEnds[screen.textLineCount - 1]));
  }
}
