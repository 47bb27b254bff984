/*
 * Drives the whole game as a state machine keyed by the int state. enter, showList and bubble
 * switch states and soft-key commands, and screens call the other package methods to move between
 * the menu, lists, track info, race and results. A thread started by start runs step under the
 * canvas lock every 50 ms, then copies frame out. Key, pointer and command handlers take the same
 * lock. When screen is set it takes input and paints; otherwise the state number picks what to
 * draw.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

/**
 * The game: one canvas that runs the current state in a loop of about 20 frames a second, hands
 * keys, taps and commands to the screen on show, and steps and draws the race.
 */
public final class GameController extends GameCanvas implements Runnable, CommandListener
{
  /**
   * Loaded in the constructor, so these are null until the first GameController exists, and also
   * null for any image whose load failed.
   */
  static Image starImage;
  static Image pivotImage;
  /** Left, right, down, up, down lit, up lit. */
  static Image[] arrowImages = new Image[6];

  /**
   * clock and the race advance by exactly this per step, not by real time, so a slow frame slows
   * game time too.
   */
  private static final int FRAME = 50;
  /** The race mode of each story stage. */
  private static final int[] STORY_MODES = { 0, 1, 1, 2, 2, 3 };
  private static final String[] ARROW_NAMES = { "left", "right", "down", "up", "down_lit", "up_lit" };
  /**
   * enter removes each of these before adding its own, so a command missing here would stay on the
   * canvas.
   */
  private static final Command[] COMMANDS = { AppRegistry.okCommand, AppRegistry.backCommand, AppRegistry.nextCommand, AppRegistry.yesCommand, AppRegistry.modeCommand, AppRegistry.selectCommand, AppRegistry.exitCommand };

  final AppRegistry midlet;
  private final Display display;
  /**
   * Written by stop on another thread while run reads it on the loop thread.
   */
  private volatile boolean running;
  private int state;
  private int stateStart;
  private int clock;
  /**
   * The state that back interrupted with the quit prompt (58); declinePrompt returns to it.
   */
  private int interruptedState;
  BaseScreen screen;
  HudRenderer hud;
  RaceState race;
  final Ranking ranking = new Ranking();
  private World world;
  private int worldTime;
  /** The whole 240 x 320 picture, drawn each frame onto the canvas. */
  final Image frame = Image.createImage(240, 320);
  private final Image titleImage;
  private Image gangImage;
  /**
   * Four x values handed to drawInfoBox; showTrackInfo sets each to 240, the screen width.
   */
  private int[] offsets;
  private boolean story;
  private int stage;
  private int gameMode;
  private int gang;
  private int selectedGang;
  private int page;
  final List modeList;
  final List helpList;
  final List optionList;
  /** The commands on the soft keys, which a full-screen canvas receives as keys. */
  private Command leftCommand;
  private Command rightCommand;

  GameController(AppRegistry midlet)
  {
    // false leaves key events delivered to keyPressed instead of suppressing game keys.
    super(false);
    setFullScreenMode(true);
    this.midlet = midlet;
    display = Display.getDisplay(midlet);
    setCommandListener(this);
    starImage = loadImage("/star.png");
    pivotImage = loadImage("/pivot.png");
    for (int i = 0; i < 6; i++) arrowImages[i] = loadImage("/arrow_" + ARROW_NAMES[i] + ".png");
    titleImage = loadImage("/title.png");
    try
    {
      world = (World)Loader.load("/menu.m3g")[0];
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Items come from consecutive keys: for example helpList gets M220, M221, M222 under the title
    // M5.
    modeList = newList("M2", 210, 4);
    helpList = newList("M5", 220, 3);
    optionList = newList("M6", 230, 3);
    // The canvas starts in the main menu (state 10), so the first frame already has a screen.
    returnToMenu();
  }

  private List newList(String title, int firstKey, int count)
  {
    String[] items = new String[count];
    for (int i = 0; i < count; i++) items[i] = StringTable.get("M" + (firstKey + i));
    List list = new List(StringTable.get(title), List.IMPLICIT, items, null);
    list.addCommand(AppRegistry.backCommand);
    list.setCommandListener(this);
    return list;
  }

  /**
   * Returns null instead of throwing when the resource cannot be read.
   */
  static Image loadImage(String name)
  {
    try
    {
      return Image.createImage(name);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  // ---- the loop

  void start()
  {
    // Keeps a second loop thread from starting when startApp runs again after a pause.
    if (running) return;
    running = true;
    new Thread(this).start();
  }

  void stop()
  {
    running = false;
  }

  public void run()
  {
    while (running)
    {
      long begin = System.currentTimeMillis();
      synchronized (this)
      {
        step();
      }
      // The picture goes out outside the lock: flushGraphics waits for the event thread, which
      // also hands on the keys.
      getGraphics().drawImage(frame, 0, 0, 20);
      flushGraphics();
      // Sleeps the rest of the 50 ms; for example a 35 ms frame sleeps 15 ms. An overrun still
      // sleeps 1 ms so other threads run.
      long wait = FRAME - (System.currentTimeMillis() - begin);
      try
      {
        Thread.sleep(wait > 0 ? wait : 1);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  /** One frame: time, the screen's timeline, the race, then the picture in frame. */
  void step()
  {
    clock += FRAME;
    // Only on the continue screen (90) does the menu world's time advance and animate.
    if (state == 90)
    {
      worldTime += FRAME;
      prepareScene();
    }
    if (screen != null) screen.updateTimeline();
    stepRace();
    paintFrame(frame.getGraphics());
  }

  private void stepRace()
  {
    if (state == 105)
    {
      // Red, yellow, green a second each; the race starts on green.
      int elapsed = getElapsed();
      // For example, 1500 ms in gives index 1; at 2000 ms the race state 114 begins.
      hud.setLightIndex(elapsed < 1000 ? 2 : (elapsed < 2000 ? 1 : 0));
      if (elapsed >= 2000) enter(114, AppRegistry.backCommand, null);
    }
    else if ((state == 114) || (state == 116))
    {
      // Green stays lit for the first second of racing, then -1 hides the lights.
      if ((state == 114) && (getElapsed() >= 1000)) hud.setLightIndex(-1);
      race.step(FRAME, (KeyState.up) || (KeyState.num2), (KeyState.down) || (KeyState.num8));
      Racer player = (Racer)race.racers[0];
      // The bomb took the player out: story mode offers a retry prompt (46), arcade shows a notice
      // (62), and the HUD is not updated.
      if (player.out)
      {
        if (story)
          bubble(46, "", StringTable.get("M245"), AppRegistry.yesCommand, AppRegistry.backCommand);
        else
          bubble(62, "", StringTable.get("M243"), AppRegistry.okCommand, null);
        return;
      }
      // 114 turns into 116 once the player finishes; the others drive on until isOver, then the
      // results header (117) is drawn in full.
      if ((state == 114) && (player.total != 0)) enter(116, null, null);
      else if ((state == 116) && race.isOver())
      {
        enter(117, AppRegistry.okCommand, null);
        hud.firstFrame = true;
        return;
      }
    }
    else
    {
      return;
    }
    updateHud();
  }

  private void updateHud()
  {
    Racer player = (Racer)race.racers[0];
    hud.setTimer(race.mode == 3 ? race.timeLeft : race.time);
    hud.setSpeed(player.speed);
    // Share of top speed, 0 to 1; for example 15 of 30 m/s gives 0.5 and dialDigit 3, and top
    // speed gives dialDigit 5.
    float share = player.speed / player.topSpeed;
    hud.setNeedleAngle(share);
    hud.dialDigit = 1 + (int)(share * 4);
    hud.setGear(player.lapCount + 1);
    // Entry i gets the place of racer slot i, with 1 for the leader.
    for (int i = 0; i < race.racerCount; i++) hud.gangOrder[i] = race.place(i);
    for (int i = 0; i < 5; i++) hud.markerStates[i] = race.boxTimers[i] > 0 ? 2 : 1;
  }

  void paintFrame(Graphics g)
  {
    if (screen != null)
    {
      // BaseScreen's default background fills the whole frame, so the world shows only under
      // screens that override paintBackground.
      if (state == 90) renderWorld(g, 0, 320);
      screen.paintBackground(g);
      // Anchor 17 is HCENTER | TOP, so imageX is the image's horizontal centre.
      if (screen.image != null) g.drawImage(screen.image, screen.imageX, screen.imageY, 17);
      screen.paint(g);
    }
    else if (state == 100)
    {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setFont(Fonts.labelFont);
      hud.drawInfoBox(g, gangImage, 40, getGangNumber(), offsets);
    }
    else if ((state >= 105) && (state <= 116))
    {
      // The 128 px band above the 3D view is filled only when firstFrame asks for a full repaint;
      // otherwise frame keeps earlier pixels there.
      if (hud.firstFrame)
      {
        g.setColor(3102130);
        g.fillRect(0, 0, 240, 128);
      }
      renderWorld(g, 128, 192);
      hud.drawDashboard(g);
    }
    else if ((state == 117) || (state == 118))
    {
      if (hud.firstFrame)
      {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
      }
      if (state == 117) hud.drawHeader(g); else hud.drawResults(g);
    }
    else if (state == 69)
    {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      hud.paint(g);
    }
  }

  private void renderWorld(Graphics g, int y, int height)
  {
    Graphics3D g3d = Graphics3D.getInstance();
    g3d.bindTarget(g);
    g3d.setViewport(0, y, 240, height);
    g3d.render(world);
    g3d.releaseTarget();
  }

  // ---- input

  protected void keyPressed(int keyCode)
  {
    // Soft keys run their command directly and never reach KeyState; commandAction takes the lock
    // itself.
    if ((keyCode == -6) || (keyCode == -7))
    {
      Command command = keyCode == -6 ? leftCommand : rightCommand;
      if (command != null) commandAction(command, this);
      return;
    }
    synchronized (this)
    {
      // Flags are set before dispatch, so the screen's handleInput sees the key just pressed.
      KeyState.set(getGameAction(keyCode), keyCode, true);
      if (screen != null)
        screen.handleInput(this);
      else if (((KeyState.fire) || (KeyState.num5)) && (state == 100))
        startRace();
      else if (((KeyState.fire) || (KeyState.num5)) && (state == 114))
        race.useItem();
    }
  }

  protected void keyReleased(int keyCode)
  {
    synchronized (this)
    {
      KeyState.set(getGameAction(keyCode), keyCode, false);
    }
  }

  protected void pointerPressed(int x, int y)
  {
    synchronized (this)
    {
      if (screen != null) screen.onPointer(this, y);
    }
  }

  public void commandAction(Command command, Displayable displayable)
  {
    synchronized (this)
    {
      // The three Lists send their commands here, and back on any of them returns to the main
      // menu.
      if (displayable instanceof List)
      {
        int index = ((List)displayable).getSelectedIndex();
        if (command == AppRegistry.backCommand)
          returnToMenu();
        else if (displayable == modeList)
        {
          // The confirmation bubble uses state 75 + index, title M210 + index and text M215 +
          // index.
          gameMode = index;
          bubble(75 + index, StringTable.get("M" + (210 + index)), StringTable.get("M" + (215 + index)), AppRegistry.okCommand, AppRegistry.backCommand);
        }
        else if (displayable == helpList)
          showPage(index);
        else if (index == 0)
        {
          enter(21, AppRegistry.okCommand, AppRegistry.modeCommand);
          screen = new CharEntryScreen(0, 0, Fonts.labelFont, this, null, StringTable.get("M233"));
        }
        else
          bubble(70 + index, StringTable.get("M" + (230 + index)), StringTable.get(index == 1 ? "M225" : "M237"), AppRegistry.okCommand, null);
      }
      else if (screen != null)
        screen.onCommand(command, this);
      else if ((command == AppRegistry.backCommand) && (state == 69))
      {
        ranking.selected = -1;
        if (story) openStageSelect(); else returnToMenu();
      }
      else if (command == AppRegistry.backCommand)
      {
        // Any other back opens the quit prompt (58), remembering the state to return to.
        interruptedState = state;
        bubble(58, "", StringTable.get("M240"), AppRegistry.yesCommand, AppRegistry.backCommand);
      }
      else if (state == 100)
        startRace();
      else if (state == 117)
      {
        enter(118, AppRegistry.okCommand, null);
        hud.firstFrame = true;
      }
      else if (state == 118)
        endRace();
    }
  }

  // ---- states

  /** Shows the canvas in a new state with up to two commands. */
  private void enter(int newState, Command first, Command second)
  {
    state = newState;
    stateStart = clock;
    // Callers that want a screen set it right after enter, as bubble does.
    screen = null;
    for (int i = 0; i < COMMANDS.length; i++) removeCommand(COMMANDS[i]);
    if (first != null) addCommand(first);
    if (second != null) addCommand(second);
    // A BACK command given first goes on the left soft key with nothing on the right; otherwise
    // first goes right and second left. For example enter(100, ok, back) puts back on the left and
    // ok on the right.
    boolean back = (first != null) && (first.getCommandType() == Command.BACK);
    leftCommand = back ? first : second;
    rightCommand = back ? null : first;
    // Brings the canvas back if one of the Lists was on show.
    display.setCurrent(this);
  }

  /**
   * The canvas commands stay as they were; the List takes input until one of its commands arrives
   * in commandAction.
   */
  private void showList(int newState, List list)
  {
    state = newState;
    stateStart = clock;
    screen = null;
    display.setCurrent(list);
  }

  private void bubble(int newState, String title, String text, Command first, Command second)
  {
    enter(newState, first, second);
    screen = new BubbleListScreen(0, 0, Fonts.labelFont, this, null, title, text);
  }

  void returnToMenu()
  {
    story = false;
    ranking.selected = -1;
    enter(10, AppRegistry.selectCommand, AppRegistry.exitCommand);
    screen = new ChoiceMenuScreen(Fonts.captionFont, titleImage);
  }

  void exitGame()
  {
    stop();
    // The loop thread ends at its next check of running.
    midlet.notifyDestroyed();
  }

  void startNewGame()
  {
    story = false;
    showList(80, modeList);
  }

  void openStageSelect()
  {
    story = true;
    bubble(65, StringTable.get("M3"), StringTable.get("M" + (250 + stage)), AppRegistry.okCommand, AppRegistry.backCommand);
  }

  void continueGame()
  {
    enter(90, AppRegistry.okCommand, AppRegistry.backCommand);
    screen = new AnimatedResultScreen(Fonts.labelFont, null);
  }

  /** The track info of a race in the chosen mode with the chosen gang. */
  void showTrackInfo()
  {
    // Each race gets a new RaceState, with the track's best time taken from the ranking.
    race = new RaceState(gameMode, gang, new Distance(ranking.bestTime(), loadImage("/map.png")));
    gangImage = loadImage("/gang" + (gang + 1) + ".png");
    enter(100, AppRegistry.okCommand, AppRegistry.backCommand);
    // The old HUD releases its resources before it is replaced, as startRace and openRanking also
    // do.
    if (hud != null) hud.releaseResources();
    hud = new HudRenderer(this);
    hud.setDistanceInfo(race.track);
    offsets = new int[] { 240, 240, 240, 240 };
  }

  void showStoryTrackInfo()
  {
    gameMode = STORY_MODES[stage];
    showTrackInfo();
  }

  void resumePlay()
  {
    showTrackInfo();
  }

  private void startRace()
  {
    enter(105, AppRegistry.backCommand, null);
    hud.releaseResources();
    hud = new HudRenderer(this, race, Fonts.labelFont);
    hud.reset();
    // The item race maps each box's track point into map pixels. For example, the box at 100 m
    // lies at about (161.8, 58.8); minus the origin that is (371.8, 168.8), so x = 0.885 *
    // mapWidth and y = 0.767 * mapHeight.
    if (race.mode == 2)
    {
      Point2D point = new Point2D();
      for (int i = 0; i < 5; i++)
      {
        race.track.pointAt(RaceState.BOX_POSITIONS[i], point);
        Point2D.subtract(point, race.track.mapOrigin);
        // markerTargets holds x,y pairs: slot 2i for x and 2i + 1 for y.
        hud.markerTargets[i << 1] = (int)(point.x / race.track.mapSize.x * hud.mapWidth);
        hud.markerTargets[(i << 1) + 1] = (int)(point.y / race.track.mapSize.y * hud.mapHeight);
      }
    }
    // Fills the HUD before the first countdown frame.
    updateHud();
  }

  void acceptPrompt()
  {
    if (story) openStageSelect(); else returnToMenu();
  }

  /** Back to the state that the prompt interrupted, redrawn whole. */
  void declinePrompt()
  {
    // Track info gets its own commands back; a race state gets back alone and a full redraw.
    if (interruptedState == 100)
    {
      enter(100, AppRegistry.okCommand, AppRegistry.backCommand);
    }
    else
    {
      enter(interruptedState, AppRegistry.backCommand, null);
      hud.firstFrame = true;
    }
  }

  /** After the results: the story's next stage, or the ranking when the total enters it. */
  private void endRace()
  {
    if (story)
    {
      if (race.place(0) == 1)
      {
        // Only first place advances the story, so the next openStageSelect shows the following
        // stage's text.
        stage++;
        bubble(47, "", StringTable.get("M244"), AppRegistry.okCommand, null);
      }
      else
        bubble(46, "", StringTable.get("M245"), AppRegistry.yesCommand, AppRegistry.backCommand);
    }
    else if (!ranking.qualifies(race.getBestTotal(0)))
      bubble(73, "", StringTable.get("M242"), AppRegistry.yesCommand, AppRegistry.backCommand);
    else if (ranking.name != null)
      bubble(55, "", StringTable.get("M241") + ranking.name + "?", AppRegistry.yesCommand, AppRegistry.backCommand);
    else
    {
      enter(20, AppRegistry.okCommand, AppRegistry.modeCommand);
      screen = new CharEntryScreen(0, 0, Fonts.labelFont, this, null, StringTable.get("M234"));
    }
  }

  void finishNameEntry()
  {
    // insert returns the new row, kept in selected so that the ranking highlights it.
    ranking.selected = ranking.insert(ranking.name, gang, race.getBestTotal(0));
    ranking.save();
    openRanking();
  }

  void skipNameEntry()
  {
    returnToMenu();
  }

  void openRanking()
  {
    enter(69, AppRegistry.backCommand, null);
    if (hud != null) hud.releaseResources();
    hud = new HudRenderer(this);
    hud.setRanking(ranking);
  }

  void openHelp()
  {
    showList(81, helpList);
  }

  private void showPage(int index)
  {
    page = index;
    bubble(63, StringTable.get("M" + (220 + index)), StringTable.get("M" + (225 + index)), AppRegistry.nextCommand, AppRegistry.backCommand);
  }

  void showNextPage()
  {
    // Pages run 0 to 2; after the last page the help list opens again.
    if (page < 2) showPage(page + 1); else openHelp();
  }

  void openSettings()
  {
    showList(82, optionList);
  }

  void enterName(String name)
  {
    bubble(70, "", StringTable.get("M235") + name, AppRegistry.okCommand, null);
  }

  // ---- what the screens and the HUD read

  int getState()
  {
    return state;
  }

  /** ms since the state began. */
  int getElapsed()
  {
    // Counts game clock, so time while the loop is stopped does not count.
    return clock - stateStart;
  }

  World getWorld()
  {
    return world;
  }

  void setWorldTime(int time)
  {
    worldTime = time;
  }

  int getWorldTime()
  {
    return worldTime;
  }

  void prepareScene()
  {
    world.animate(worldTime);
  }

  /** The gang last confirmed in the selector, which opens on it next time. */
  void setSelectedGang(int index)
  {
    selectedGang = index;
  }

  int getSelectedGang()
  {
    return selectedGang;
  }

  /** The gang on show becomes the player's. */
  void setGang(int index)
  {
    gang = index;
  }

  int getGang()
  {
    return gang;
  }

  /** The gang counted from 1, as in the image names gang1..gang4. */
  int getGangNumber()
  {
    return gang + 1;
  }

  int getStage()
  {
    return stage;
  }

  boolean isStoryMode()
  {
    return story;
  }

  int getGameMode()
  {
    return gameMode;
  }

  RaceState getRecords()
  {
    return race;
  }

  Standings getStandings()
  {
    return race.standings;
  }

  Ranking getSaveData()
  {
    return ranking;
  }
}
