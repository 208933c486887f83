/*
 * Queues text into a MessageQueue; on each update the bubble eases toward a target recomputed
 * beside the player, flips a two-frame tail, and retires messages after either a frame count or a
 * wall-clock countdown. paint only draws, while update moves and expires, and both skip the
 * player's bubble while a dialog is open. showText and setMessage feed the queue, and the finished
 * flag stops repositioning once the last message starts to leave.
 */
package game;

import game.main3.GameCore;

/**
 * A speech bubble over a character: its queued lines (MessageQueue), eased toward a spot beside
 * the player, with a tail that points back at it.
 */
public final class SpeechBubble
{
 public MessageQueue textBlock = new MessageQueue();
 private int xRemainder;
 private int yRemainder;
 private int xStep;
 private int targetX;
 public int[][] tailFrames = new int[3][];
 private int yStep;
 private int targetY;
 private int frameTick;
 private int frame;
 private int side;
 public int y;
 public int x;
 public int hideTimer;
 public Button target;
 public boolean active;
 public int lineCount;
 public boolean finished;

 /**
  * Each tail row is indexed by the player's colorIndex, each column by the animation frame.
  */
 public SpeechBubble()
 {
  this.active = true;
  for (int j = 0; j < this.tailFrames.length; j++)
    this.tailFrames[j] = new int[3];
 }

 public final void setMessage(String text, World speaker, boolean global)
 {
  this.lineCount = speaker.textLines;
  this.textBlock.add(text, 3, speaker, global);
  this.finished = false;
 }

 public final void paint(ScaledGraphics g)
 {
  // The player's bubble draws nothing at all while Config reports busy.
  if (equals(Config.playerBubble))
  {
   if (Config.isBusy())
     return;
  }
  // Draws only on the game or stage screen, once loaded, with no message box, while active and
  // World not hidden; the player's bubble also needs no dialog and no visible panel.
  if (((!equals(Config.playerBubble)) || (Config.getInstance().dialog == null)) && (Config.loaded) && ((GameCore.currentScreen == Config.getInstance()) || (GameCore.currentScreen == Stage.getInstance())) && (MessageBox2.current == null) && (this.active) && (!World.hidden) && (!GameCore.panel.visible || !equals(Config.playerBubble)))
  {
   // Cancels any translation so x and y are screen coordinates, and clips to the full screen.
   g.translate(-g.getTranslateX(), -g.getTranslateY());
   g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
   if (this.textBlock != null)
     this.textBlock.paint(g, this.x, this.y, this.side);
   // The tail is drawn only for records without an owner; owned ones sit in the corner positions
   // set by update.
   if ((this.textBlock.current != null) && (this.textBlock.current.owner == null) && (this.tailFrames != null))
   {
    int frameId = this.tailFrames[World.getPlayer().colorIndex][this.frame];
    int bob = 0;
    if (GameCore.frameCount % 10 > 5)
      bob = 1;
    int transform;
    if (this.side == 1)
      transform = 0;
    else
      transform = 2;
    Painter.drawFrame(g, frameId, this.x, this.y + 3 + bob, transform, Palette.bubbleTail);
   }
   g.translate(-g.getTranslateX(), -g.getTranslateY());
  }
 }

 public final void showText(String text, int type)
 {
  String filtered = MathUtil.filterText(text);
  AutoFarm.idle();
  // Text equal to the last queued message is dropped, so repeats do not stack.
  if ((this.textBlock.messages.size() <= 0) || (!filtered.equals(((Record)this.textBlock.messages.lastElement()).text)))
  {
   // Past ten entries the oldest five go: eleven queued shrink to six, then seven after the add.
   if (this.textBlock.messages.size() > 10)
     for (int j = 0; j < 5; j++)
       this.textBlock.messages.removeElementAt(0);
   this.textBlock.add(filtered, type, null, false);
   // The first message starts at the top of the screen beside the player, so it slides down into
   // place.
   if (this.textBlock.messages.size() == 1)
   {
    this.y = 0;
    this.x = (World.getPlayer().x + (World.getPlayer().direction == 1 ? -20 : 20) - Config.cameraX);
   }
   this.finished = false;
  }
 }

 public final void update()
 {
  if (((!equals(Config.playerBubble)) || (Config.getInstance().dialog == null)) && (this.active))
  {
   if (this.y != this.targetY)
   {
    // Each call covers a quarter of the gap, carrying sixteenths in the remainder: a gap of -3
    // gives step -12, so y drops by 1 and the remainder becomes 4.
    this.yStep = ((this.targetY - this.y << 2));
    this.yRemainder += this.yStep;
    this.y += this.yRemainder >> 4;
    this.yRemainder &= 15;
   }
   if (this.x != this.targetX)
   {
    this.xStep = ((this.targetX - this.x << 2));
    this.xRemainder += this.xStep;
    this.x += this.xRemainder >> 4;
    this.xRemainder &= 15;
   }
   this.frameTick += 1;
   if (this.frameTick == 5)
   {
    this.frameTick = 0;
    if (this.frame == 0)
      this.frame = 1;
    else
      this.frame = 0;
   }
   if ((this.textBlock != null) && ((this.textBlock == null) || (this.textBlock.current != null)))
   {
    if (!this.finished)
    {
     // A positive hideTimer counts down while the bubble is showing; reaching zero hides and
     // resets the panel.
     if (this.hideTimer > 0)
     {
      this.hideTimer -= 1;
      if (this.hideTimer == 0)
      {
       GameCore.panel.hide();
       GameCore.panel.reset();
      }
     }
     if (GameCore.frameCount % 3 == 0)
     {
      if (World.getPlayer().direction == 1)
        this.targetX = (World.getPlayer().x + -20 - Config.cameraX);
      if (World.getPlayer().direction == -1)
        this.targetX = (World.getPlayer().x + 20 - Config.cameraX);
      // Within 24 units of either edge the target shifts inward by half the text width.
      if (this.targetX <= 24)
        this.targetX += this.textBlock.width / 2;
      if (this.targetX >= GameCore.screenWidth - 24)
        this.targetX -= this.textBlock.width / 2;
      this.targetY = (World.getPlayer().y - 40 - Config.cameraY);
      // Keeps room above for the text: with 2 lines targetY is at least 46.
      if ((this.textBlock.lines != null) && (this.targetY < (this.textBlock.lines.length + 1) * 12 + 10))
        this.targetY = ((this.textBlock.lines.length + 1) * 12 + 10);
      if (this.textBlock.current.owner != null)
      {
       // Owned records go to the top right: with screen width 320 and panelWidth 100, 270 beats
       // 255, so targetX is 210.
       if (GameCore.screenWidth - 50 > this.textBlock.panelWidth + 155)
       {
        this.targetX = (GameCore.screenWidth - 60 - this.textBlock.panelWidth / 2);
        this.targetY = (this.textBlock.height + 10);
       }
       else
       {
        this.targetX = (GameCore.screenWidth - 20 - this.textBlock.panelWidth / 2);
        this.targetY = (this.textBlock.height + 45);
        if ((GameCore.screenWidth > GameCore.screenHeight) || (GameCore.screenWidth < 220))
        {
         this.targetX = (GameCore.screenWidth - 20 - this.textBlock.panelWidth / 2);
         this.targetY = (this.textBlock.height + 10);
        }
       }
      }
     }
     // side is -1 when the bubble is right of the player, which mirrors the tail.
     if (this.x > World.getPlayer().x - Config.cameraX)
       this.side = -1;
     else
       this.side = 1;
    }
    if (this.textBlock.current != null)
    {
     if (this.textBlock.messages.size() > 1)
     {
      // With secondsLeft at 0 the record lasts duration update calls; otherwise it counts down
      // whole seconds by the system clock.
      if (this.textBlock.current.secondsLeft == 0)
      {
       this.textBlock.tick += 1;
       if (this.textBlock.tick >= this.textBlock.current.duration)
       {
        this.textBlock.tick = 0;
        this.textBlock.messages.removeElementAt(0);
        // The queue had more than one entry, so a next record exists here.
        this.textBlock.current = (Record)this.textBlock.messages.firstElement();
        this.textBlock.refresh();
       }
      }
      else
      {
       this.textBlock.current.now = System.currentTimeMillis();
       if (this.textBlock.current.now - this.textBlock.current.lastSecond >= 1000L)
       {
        this.textBlock.current.lastSecond = System.currentTimeMillis();
        this.textBlock.current.secondsLeft -= 1;
       }
       if (this.textBlock.current.secondsLeft == 0)
       {
        this.textBlock.messages.removeElementAt(0);
        if (this.textBlock.messages.size() != 0)
        {
         this.textBlock.current = (Record)this.textBlock.messages.firstElement();
         this.textBlock.refresh();
        }
       }
      }
     }
     else if (this.textBlock.messages.size() == 1)
      if (this.textBlock.current.secondsLeft == 0)
      {
       this.textBlock.tick += 1;
       // The last record sets finished at its duration, which stops retargeting; it then slides
       // off to y -40 and is cleared 20 calls later.
       if (this.textBlock.tick >= this.textBlock.current.duration)
         this.finished = true;
       if (this.textBlock.tick == this.textBlock.current.duration)
       {
        this.targetY = -40;
        this.targetX = (World.getPlayer().x + (World.getPlayer().direction == 1 ? -20 : 20) - Config.cameraX);
       }
       if (this.textBlock.tick >= this.textBlock.current.duration + 20)
       {
        this.textBlock.tick = 0;
        this.textBlock.messages.removeAllElements();
        this.textBlock.lines = null;
       }
      }
      else
      {
       this.textBlock.current.now = System.currentTimeMillis();
       if (this.textBlock.current.now - this.textBlock.current.lastSecond >= 1000L)
       {
        this.textBlock.current.lastSecond = System.currentTimeMillis();
        this.textBlock.current.secondsLeft -= 1;
       }
       if (this.textBlock.current.secondsLeft == 0)
       {
        this.finished = true;
        this.targetY = -40;
        this.targetX = (World.getPlayer().x + (World.getPlayer().direction == 1 ? -20 : 20) - Config.cameraX);
        this.textBlock.tick = 0;
        this.textBlock.messages.removeAllElements();
        this.textBlock.lines = null;
        this.target = null;
       }
      }
    }
   }
  }
 }
}
