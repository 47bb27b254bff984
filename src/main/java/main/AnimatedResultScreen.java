/*
 * Shows a three-entry selection screen over an M3G scene, where a camera animation driven by
 * controllers[0] slides between fixed key positions as the player moves left or right. start
 * resets world time to zero, places controllers[0] at the previous entry's stop and gives it a
 * speed of +1, -1 or 0. updateTimeline then reads world time each frame, clamps the camera at the
 * selected entry's stop and switches between blended animations at set times. paint and drawCounts
 * reveal the entry name and three star rows in steps as time passes, and confirming only proceeds
 * once the camera has stopped.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public final class AnimatedResultScreen extends ListScreen
{
  /**
   * Set by start when moving forward onto entry 1. It delays the forward animation switch until
   * 1150 ms and pushes the final switch from 1500 to 2650 ms.
   */
  private boolean pendingEnd;
  /**
   * World time in milliseconds since the last start call, refreshed by updateTimeline and used to
   * time the staged text reveal.
   */
  private int elapsed;
  private String thirdLabel;
  private String secondLabel;
  private String firstLabel;
  /**
   * Index 0 drives the camera. Indexes 3, 4 and 5 are the controllers found under the same user
   * IDs that start and updateTimeline activate and deactivate, so their weights show which of
   * those animations is on.
   */
  private AnimationController[] controllers = new AnimationController[9];
  /**
   * Shared paint counter that cycles the arrow colours.
   */
  public static int frame;
  /**
   * Colours the arrows step through, moving one slot further on each paint.
   */
  public static final int[] colors = { 16746666, 16729224, 16711749, 12255319, 8912930 };

  AnimatedResultScreen(Font font, Image image) {
    super(font, null, image);
    addItem(StringTable.get("M120"));
    addItem(StringTable.get("M121"));
    addItem(StringTable.get("M122"));

    setCaption("");
    this.firstLabel = StringTable.get("M165");
    this.secondLabel = StringTable.get("M166");
    this.thirdLabel = StringTable.get("M167");
    drawArrows = false;
    // Each controller is looked up by its M3G user ID and rewound to position 0 before the first
    // start call.
    World world = AppRegistry.getController().getWorld();
    try {
      this.controllers[0] = ((AnimationController)world.find(799859962));
      this.controllers[1] = ((AnimationController)world.find(562054811));
      this.controllers[2] = ((AnimationController)world.find(533981023));
      this.controllers[3] = ((AnimationController)world.find(112125373));
      this.controllers[4] = ((AnimationController)world.find(33982474));
      this.controllers[5] = ((AnimationController)world.find(253143392));
      this.controllers[6] = ((AnimationController)world.find(199994821));
      this.controllers[7] = ((AnimationController)world.find(932157475));
      this.controllers[8] = ((AnimationController)world.find(439828159));
    }
    catch (NullPointerException ex) {
    }
    for (int j = 0; j < this.controllers.length; j++)
    {
      this.controllers[j].setPosition(0.0F, 0);
    }

    // The entry chosen last time becomes the starting selection, and the end-specific node for
    // entry 0 or entry 2 is hidden below.
    selectedIndex = AppRegistry.getController().getSelectedGang();
    AnimationUtil.deactivate(world, 362770113);

    Node node = (Node)world.find(412047773);
    node.setRenderingEnable(false);

    start(AppRegistry.getController(), true);
    node = (Node)world.find(126184747);
    node.setRenderingEnable(false);

    node = (Node)world.find(1011038441);
    node.setRenderingEnable(false);

    node = (Node)world.find(429625933);
    node.setRenderingEnable(false);

    node = (Node)world.find(963976961);
    node.setRenderingEnable(false);
    if (selectedIndex == 0) {
      node = (Node)world.find(84208982);
      node.setRenderingEnable(false);
    }
    if (selectedIndex == 2) {
      node = (Node)world.find(438241484);
      node.setRenderingEnable(false);
    }
  }

  /**
   * Acts only once controllers[0] has speed zero, so confirming while the camera is still moving
   * does nothing. Once it has stopped, the selection is stored through setSelectedGang and the
   * track info screen for the current mode opens.
   */
  private void checkFinished(GameController controller)
  {
    if (this.controllers[0].getSpeed() == 0.0F) {
      World world = controller.getWorld();
      ((Node)controller.getWorld().find(963976961)).setRenderingEnable(false);

      Node node = (Node)world.find(438241484);
      node.setRenderingEnable(true);
      node = (Node)world.find(84208982);
      node.setRenderingEnable(true);
      controller.setSelectedGang(selectedIndex);

      if (controller.isStoryMode())
        controller.showStoryTrackInfo();
      else
        controller.showTrackInfo();
    }
  }

  public final void submit(GameController controller)
  {
    super.submit(controller);
    checkFinished(controller);
  }

  /**
   * Any command other than back confirms through checkFinished. Back leaves for stage select in
   * story mode and otherwise calls startNewGame.
   */
  public final void onCommand(Command command, GameController controller) {
    if (command != AppRegistry.backCommand) {
      checkFinished(controller);
    } else if (controller.isStoryMode()) {
      controller.openStageSelect();
    }
    else
      controller.startNewGame();
  }

  /**
   * Must run after the selection changes: it zeroes world time, gives controllers[0] full weight
   * and every other controller zero, and sets the camera's start point and speed from direction.
   * Forward moves start at the previous entry's stop, so for entry 2 the camera runs upward from
   * 3150 and updateTimeline clamps it at 5200. With jumpToSelection false and direction 0, the
   * camera keeps its position.
   */
  private void start(GameController controller, boolean jumpToSelection)
  {
    this.elapsed = 0;
    AppRegistry.getController().setWorldTime(this.elapsed);
    controller.prepareScene();

    for (int j = 0; j < this.controllers.length; j++)
    {
      if (j != 0) this.controllers[j].setWeight(0.0F); else
        this.controllers[j].setWeight(1.0F);
    }
    World world = controller.getWorld();
    AnimationUtil.activate(world, 112125373, this.elapsed);
    AnimationUtil.activate(world, 562054811, this.elapsed);

    controller.setGang(selectedIndex);
    int position = 0;

    this.pendingEnd = false;
    // Direction 0 means no movement: the camera stands still, and on the constructor's call it
    // jumps straight to the current entry's stop.
    if (direction == 0)
    {
      this.controllers[0].setSpeed(0.0F, this.elapsed);

      if (jumpToSelection)
      {
        switch (getCurrentIndex()) {
        case 0:
          position = 0;
          break;
        case 1:
          position = 3150;
          break;
        case 2:
          position = 5200;
          break;
        }

        this.controllers[0].setPosition(position, this.elapsed);
      }
    }
    else if (direction == 1)
    {
      // Moving forward onto entry 1 keeps the current animations and defers the switch to
      // updateTimeline through pendingEnd.
      if (getCurrentIndex() != 1) {
        AnimationUtil.activate(world, 253143392, this.elapsed);
        AnimationUtil.deactivate(world, 33982474);
        AnimationUtil.deactivate(world, 112125373);
      } else {
        this.pendingEnd = true;
      }
      this.controllers[0].setSpeed(1.0F, this.elapsed);
      switch (getCurrentIndex()) {
      case 0:
        position = 7500;
        break;
      case 1:
        position = 0;
        break;
      case 2:
        position = 3150;
        break;
      case 3:
        position = 5200;
      }

      this.controllers[0].setPosition(position, this.elapsed);
    }
    else {
      AnimationUtil.activate(world, 33982474, this.elapsed);
      AnimationUtil.deactivate(world, 253143392);
      AnimationUtil.deactivate(world, 112125373);
      this.controllers[0].setSpeed(-1.0F, this.elapsed);
      switch (getCurrentIndex()) {
      case 0:
        position = -6850;
        break;
      case 1:
        position = -4800;
        break;
      case 2:
        position = -2500;
        break;
      case 3:
        position = -10000;
      }

      this.controllers[0].setPosition(position, this.elapsed);
    }

    controller.addCommand(AppRegistry.okCommand);
    controller.addCommand(AppRegistry.backCommand);
  }

  /**
   * Star counts come from the AppRegistry.starCounts row for getCurrentIndex(), and the three
   * label and star rows appear once elapsed passes 1000, 1250 and 1500 ms. Stars are spaced by the
   * image width plus an eighth of it, e.g. 18 px for a 16 px image. Anchor 20 is TOP|LEFT.
   */
  public final void drawCounts(Graphics g, int selected, int left, int top, int offsetX, int offsetY, int color)
  {
    g.setFont(Fonts.countFont);
    g.setColor(textColor);
    int height = g.getFont().getHeight();
    int step = GameController.starImage.getWidth() + (GameController.starImage.getWidth() >> 3);

    if (this.elapsed > 1000) {
      g.drawString(this.firstLabel, 19, 115, 20);

      for (int i = 0; i < AppRegistry.starCounts[getCurrentIndex()][0]; i++) {
        g.drawImage(GameController.starImage, 19 + i * step, height + 115, 0);
      }

    }

    if (this.elapsed > 1250) {
      g.drawString(this.secondLabel, 19, 166, 20);

      for (int i = 0; i < AppRegistry.starCounts[getCurrentIndex()][1]; i++) {
        g.drawImage(GameController.starImage, 19 + i * step, height + 166, 0);
      }

    }

    if (this.elapsed > 1500) {
      g.drawString(this.thirdLabel, 19, 217, 20);

      for (int i = 0; i < AppRegistry.starCounts[getCurrentIndex()][2]; i++)
        g.drawImage(GameController.starImage, 19 + i * step, height + 217, 0);
    }
  }

  /**
   * Called once per frame. Each of the two timed switches runs once per start, because each is
   * guarded by the weight of the controller it activates still being zero; the second switch also
   * clears pendingEnd.
   */
  public final void updateTimeline()
  {
    this.elapsed = AppRegistry.getController().getWorldTime();
    World world = AppRegistry.getController().getWorld();

    if ((this.pendingEnd) && (this.elapsed > 1150) && (this.controllers[5].getWeight() == 0.0F))
    {
      AnimationUtil.activate(world, 253143392, this.elapsed);
      AnimationUtil.deactivate(world, 33982474);
      AnimationUtil.deactivate(world, 112125373);
    }

    // Without pendingEnd this fires after 1500 ms; with it, after 1500 + 1150 = 2650 ms.
    if ((this.elapsed > 1500 + (this.pendingEnd ? 1150 : 0)) && (this.controllers[3].getWeight() == 0.0F))
    {
      AnimationUtil.activate(world, 112125373, this.elapsed);
      AnimationUtil.deactivate(world, 33982474);
      AnimationUtil.deactivate(world, 253143392);

      // At the first or last entry, the node for the blocked side is hidden again.
      if (selectedIndex == 0) {
        Node node = (Node)world.find(84208982);
        node.setRenderingEnable(false);
      } else if (selectedIndex == itemCount - 1) {
        Node node = (Node)world.find(438241484);
        node.setRenderingEnable(false);
      }
      this.pendingEnd = false;
    }

    // stop the camera animation once it reaches the selected entry
    AnimationController controller = this.controllers[0];
    // In each case the camera stops once it passes the entry's stop and snaps to that stop, while
    // direction 0 snaps straight to the forward stop. For entry 0 moving backward, the trigger is
    // -9900, after which the position jumps to 0, the same point a forward arrival uses.
    if (controller != null) {
      float position = controller.getPosition(this.elapsed);
      switch (getCurrentIndex()) {
      case 0:
        if (direction == 1) {
          if (position > 0.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(0.0F, this.elapsed);
          }

        }
        else if (direction == -1) {
          if (position < -9900.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(0.0F, this.elapsed);
          }

        }
        else
        {
          controller.setSpeed(0.0F, this.elapsed);
          controller.setPosition(0.0F, this.elapsed);
        }

        break;
      case 1:
        if (direction == 1) {
          if (position > 3150.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(3150.0F, this.elapsed);
          }

        }
        else if (direction == -1) {
          if (position < -6850.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(-6850.0F, this.elapsed);
          }

        }
        else
        {
          controller.setSpeed(0.0F, this.elapsed);
          controller.setPosition(3150.0F, this.elapsed);
        }

        break;
      case 2:
        if (direction == 1) {
          if (position > 5200.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(5200.0F, this.elapsed);
          }

        }
        else if (direction == -1) {
          if (position < -4800.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(-4800.0F, this.elapsed);
          }

        }
        else
        {
          controller.setSpeed(0.0F, this.elapsed);
          controller.setPosition(5200.0F, this.elapsed);
        }

        break;

      case 3:
        if (direction == 1) {
          if (position > 7500.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(7500.0F, this.elapsed);
          }
        }

        else if (direction == -1) {
          if (position < -2500.0F) {
            controller.setSpeed(0.0F, this.elapsed);
            controller.setPosition(-2500.0F, this.elapsed);
          }

        }
        else
        {
          controller.setSpeed(0.0F, this.elapsed);
          controller.setPosition(7500.0F, this.elapsed);
        }
      }
    }
  }

  protected final void paintBackground(Graphics g)
  {
  }

  /**
   * The name appears after 1000 ms, and the star rows follow in drawCounts. The move flags are
   * cleared on each paint.
   */
  protected final void paint(Graphics g) {
    g.setFont(Fonts.nameFont);

    if (this.elapsed > 1000) {
      g.setColor(8033535);
      g.drawString((String)this.items.elementAt(selectedIndex), 19, 96, 20);
    }

    drawCounts(g, selectedIndex, 0, itemOffset, 0, 0, textColor);

    if (leftMoved) leftMoved = false;
    if (rightMoved) rightMoved = false;
    if (selectionMoved) selectionMoved = false;

    frame += 1;

    // blinking arrows, greyed out at either end of the list
    int j = 0; for (int i = 0; i < 3; i++) {
      // Three triangles per side, 15 px apart, each taking the next colour from colors. The left
      // set uses a fixed colour at entry 0 and the right set at entry 2.
      g.setColor(selectedIndex != 0 ? colors[((frame + i) % colors.length)] : 8947848);

      g.fillTriangle(j + 38, 40, j + 68, 20, j + 68, 60);

      g.setColor(selectedIndex != 2 ? colors[((frame + i) % colors.length)] : 8947848);

      g.fillTriangle(202 - j, 40, 172 - j, 60, 172 - j, 20);
      j += 15;
    }
  }

  /**
   * A real move restarts the animation without jumping. Both end nodes are hidden afterwards
   * whatever the direction.
   */
  protected final void selectPrevious()
  {
    super.selectPrevious();

    World world = AppRegistry.getController().getWorld();
    if (direction == 0) {
      ((Node)world.find(84208982)).setRenderingEnable(false);
    } else {
      start(AppRegistry.getController(), false);
    }

    Node node = (Node)world.find(84208982);
    node.setRenderingEnable(false);

    node = (Node)world.find(438241484);
    node.setRenderingEnable(false);
  }

  protected final void selectNext()
  {
    super.selectNext();
    World world = AppRegistry.getController().getWorld();
    if (direction == 0) {
      ((Node)world.find(438241484)).setRenderingEnable(false);
    } else {
      start(AppRegistry.getController(), false);
    }

    Node node = (Node)world.find(84208982);
    node.setRenderingEnable(false);

    node = (Node)world.find(438241484);
    node.setRenderingEnable(false);
  }

  /**
   * Left/4 and right/6 call the base class moves directly, then apply the same restart and node
   * hiding as selectPrevious and selectNext.
   */
  protected final void handleListInput(GameController controller)
  {
    World world = controller.getWorld();
    if ((KeyState.left) || (KeyState.num4)) {
      super.selectPrevious();
      if (direction == 0) {
        ((Node)world.find(84208982)).setRenderingEnable(false);
      } else {
        start(controller, false);
      }

    }
    else if ((KeyState.right) || (KeyState.num6)) {
      super.selectNext();
      if (direction == 0) {
        ((Node)world.find(438241484)).setRenderingEnable(false);
      } else {
        start(controller, false);
      }

    }

    Node node = (Node)world.find(84208982);
    node.setRenderingEnable(false);

    node = (Node)world.find(438241484);
    node.setRenderingEnable(false);
  }
}
