/*
 * Runs a timed dodge-and-run minigame: objects fall from random columns while the player, driven
 * by key presses, steps left or right along a fixed row. A background thread started from paint()
 * advances the static `state` machine in run(), moving objects, counting down the timer and
 * settling the result, while handleKey() moves between screens and starts moves, and paint() draws
 * whatever the current state shows. All three share the position, timer, hit and tick fields with
 * no locking. States used are 0 (prompt), 1 (explanation), 2 (play), 4 (continue menu) and 6
 * (result).
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ClearScene implements Runnable {
	/**
	 * Tile indices into mountainImages for the upper scenery grid, 4 rows of 8 columns; every
	 * entry must stay below mountainImages.length (22).
	 */
	private int[][] topTiles = { { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 1, 2, 3 }, { 4, 5, 4, 5, 4, 6, 7, 8 }, { 9, 10, 9, 10, 9, 11, 12, 13 } };
	/**
	 * Tile indices for the lower grid, 8 rows of 8 columns, drawn 40 scaled pixels lower so it
	 * covers the lower part of the upper grid.
	 */
	private int[][] bottomTiles = { { 14, 0, 0, 0, 15, 14, 0, 15 }, { 16, 17, 18, 17, 19, 16, 18, 19 }, { 20, 20, 20, 20, 20, 20, 20, 20 }, { 20, 20, 20, 20, 20, 20, 20, 20 }, { 20, 20, 20, 20, 20, 20, 20, 20 }, { 20, 20, 20, 20, 20, 20, 20, 20 }, { 21, 21, 21, 21, 21, 21, 21, 21 }, { 20, 20, 20, 20, 20, 20, 20, 20 } };
	private int offsetX;
	private int offsetY;
	/**
	 * Multiplier from game units to screen pixels; with 2, a 15-unit tile is 30 px and 8 columns
	 * fill the 240 px width.
	 */
	private int scale;
	/**
	 * Static, so it is shared by every instance; the constructor resets it to 0.
	 */
	private static int state;

	Thread loopThread;
	Graphics graphics;
	Random random;
	Image[] introFrames;
	Image[] attackImages;
	Image[] volcanicImages;
	Image[] mountainImages;
	Image[] infoImages;
	private int blink;
	/**
	 * Shared counter: it times movement steps while playing and the result sequence in state 6, so
	 * it is reset to 0 whenever either begins.
	 */
	private int tick;
	private int playerX;
	private int enemy1X;
	private int enemy2X;
	private int enemy3X;
	private int extra1X;
	private int extra2X;
	private int enemy1Y;
	private int enemy2Y;
	private int enemy3Y;
	private int extra1Y;
	private int extra2Y;
	/**
	 * 0 is idle, -1 a left step and 1 a right step; keys start a step only while this is 0.
	 */
	private int moveState;
	private int stageLevel;
	private int reward;
	/**
	 * Chooses the player sprite in paint(): 0 to 2 for a left step, 3 to 5 for a right step.
	 */
	private int playerFrame;
	/**
	 * Counts play ticks; the timer drops on each multiple of 5, and paint() uses it to alternate
	 * the top animation.
	 */
	private int animCounter;
	/**
	 * Countdown shown in the HUD; reaching 0 counts as a loss through hit1.
	 */
	private int timeLeft;
	/**
	 * One flag per falling object; any true flag at state 6 means the round was lost.
	 */
	private boolean hit1;
	private boolean hit2;
	private boolean hit3;
	private boolean hit4;
	private boolean hit5;
	boolean stopped;
	private byte selection;
	/**
	 * Number of paid continues, capped at 10 by the menu.
	 */
	private byte challengeCount;
	private BoardScreen context;

	/**
	 * Prepares the next round after a paid continue; stageLevel has already been raised, so the
	 * timer comes from the new level.
	 */
	private void resetRound() {
		blink = 0;
		tick = 0;
		playerX = 105;
		moveState = 0;
		enemy1X = 0;
		enemy2X = 0;
		enemy3X = 0;
		extra1X = 0;
		extra2X = 0;
		enemy1Y = 0;
		enemy2Y = 0;
		enemy3Y = 0;
		extra1Y = 0;
		extra2Y = 0;
		// random column in the range 0..95
		enemy1X = (random.nextInt() >>> 16 & 65535) / 689;
		enemy2X = (random.nextInt() >>> 16 & 65535) / 689;
		enemy3X = (random.nextInt() >>> 16 & 65535) / 689;
		playerFrame = 0;

		// Higher levels get less time and one or two extra falling objects; only level 1 or 2
		// draws extra1X, and only level 2 draws extra2X.
		switch (stageLevel) {
		case 0:
			timeLeft = 30;
			break;
		case 1:
			timeLeft = 20;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			break;
		case 2:
			timeLeft = 10;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			extra2X = (random.nextInt() >>> 16 & 65535) / 689;
		}
		// Reward grows with each continue, so starting at 100 on stage 36 gives 150 after the
		// first paid retry.
		reward += 50;
	}

	/**
	 * Sets the starting positions and level from GameView.stage, then loads all sprites.
	 */
	ClearScene(Graphics graphics, BoardScreen context) {
		this.graphics = graphics;
		this.context = context;
		state = 0;
		random = new Random();
		offsetX = 0;
		offsetY = -5;
		scale = 2;
		introFrames = new Image[3];
		attackImages = new Image[7];
		volcanicImages = new Image[1];
		mountainImages = new Image[22];
		infoImages = new Image[2];
		moveState = 0;
		playerX = 105;
		enemy1X = (random.nextInt() >>> 16 & 65535) / 689;
		enemy2X = (random.nextInt() >>> 16 & 65535) / 689;
		enemy3X = (random.nextInt() >>> 16 & 65535) / 689;
		playerFrame = 0;

		// Only stages 16, 36, 56, 76 and 96 set a level, timer and reward; any other value leaves
		// them at their zero defaults.
		switch (GameView.stage) {
		case 16:
			stageLevel = 0;
			timeLeft = 30;
			reward = 50;
			break;
		case 36:
			stageLevel = 1;
			timeLeft = 25;
			reward = 100;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			break;
		case 56:
			stageLevel = 1;
			timeLeft = 20;
			reward = 150;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			break;
		case 76:
			stageLevel = 2;
			timeLeft = 15;
			reward = 200;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			extra2X = (random.nextInt() >>> 16 & 65535) / 689;
			break;
		case 96:
			stageLevel = 2;
			timeLeft = 10;
			reward = 250;
			extra1X = (random.nextInt() >>> 16 & 65535) / 689;
			extra2X = (random.nextInt() >>> 16 & 65535) / 689;
		}

		// Any load failure is caught once, so later images in the sequence stay null;
		// attackImages[3] is never loaded.
		try {
			for (int index = 0; index < introFrames.length; index++)
				introFrames[index] = Image.createImage("/m3intro" + index + ".png");
			for (int index = 0; index < attackImages.length; index++)
				if (index != 3)
					attackImages[index] = Image.createImage("/att" + index + ".png");
			for (int index = 0; index < volcanicImages.length; index++)
				volcanicImages[index] = Image.createImage("/m3volcanic" + index + ".png");
			for (int index = 0; index < mountainImages.length; index++)
				mountainImages[index] = Image.createImage("/m3mt" + index + ".png");
			for (int index = 0; index < infoImages.length; index++)
				infoImages[index] = Image.createImage("/m3info" + index + ".png");
		} catch (Exception ex) {
			System.out.println("\ufffd\u0339\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		}
	}

	/**
	 * Redraws the whole 240x320 screen for the current state, starting the update thread on the
	 * first call.
	 */
	protected final void paint() {
		if (GameView.effectImages[0] != null) {
			context.overlay.unloadImages();
		}

		Graphics graphics = this.graphics;
		ClearScene scene = this;

		if (graphics == null)
			scene.graphics = graphics;

		// The loop thread is created lazily here, so run() only begins after the scene is first
		// painted.
		if (scene.loopThread == null) {
			scene.loopThread = new Thread(scene);
			scene.loopThread.start();
		}

		graphics.setColor(255, 255, 255);
		graphics.fillRect(scene.offsetX, scene.offsetY, 240, 320);

		switch (state) {
		case 0:
			scene.drawBoard(graphics);
			scene.drawHud(17, 7, 56, 35);
			BoardScreen.drawSmallNumber(graphics, scene.timeLeft, 57, 10, 12);
			scene.context.drawDialog(0);
			graphics.setColor(16777215);

			// The first attempt shows the title art; after a continue it shows the cost of one
			// item and the challenge count instead.
			if (scene.challengeCount == 0) {
				graphics.drawImage(scene.attackImages[2], scene.offsetX + 60 * scene.scale, scene.offsetY + 55 * scene.scale, 17);
				graphics.drawString("快跑快跑", scene.offsetX + 120, scene.offsetY + 148, 17);
			} else {
				graphics.drawImage(GameView.cursorImages[7], scene.offsetX + 13 + 25 * scene.scale, scene.offsetY + 25 + 43 * scene.scale, 0);
				graphics.drawString("使用1个", scene.offsetX + 30 + 23 + 25 * scene.scale, scene.offsetY + 27 + 43 * scene.scale, 0);
				graphics.drawString(scene.challengeCount + " 挑战", scene.offsetX + 120, scene.offsetY + 150, 17);
			}

			graphics.drawImage(scene.attackImages[4], scene.offsetX + 195, scene.offsetY + 270, 0);
			break;
		case 1:
			scene.drawBoard(graphics);
			scene.drawHud(17, 7, 56, 35);
			BoardScreen.drawSmallNumber(graphics, scene.timeLeft, 57, 10, 12);
			scene.context.drawDialog(1);
			graphics.setColor(16777215);
			graphics.drawString("快跑快跑", scene.offsetX + 120, scene.offsetY + 92 - 8, 17);
			scene.context.fonts.drawExplanation(graphics, 3);
			break;
		case 2:
			scene.drawBoard(graphics);
			scene.drawHud(17, 7, 56, 35);
			BoardScreen.drawSmallNumber(graphics, scene.timeLeft, 57, 10, 12);

			// Every fourth tick swaps to the other frame, which is drawn 2 units further left.
			if (scene.animCounter % 4 == 0)
				graphics.drawImage(scene.introFrames[2], scene.offsetX + 81 * scene.scale, scene.offsetY, 0);
			else
				graphics.drawImage(scene.introFrames[1], scene.offsetX + 83 * scene.scale, scene.offsetY, 0);

			graphics.drawImage(GameView.tileImages2[2], scene.offsetX + 2 * scene.scale, scene.offsetY + 123 * scene.scale, 0);

			// Maps the six step frames onto bgImages; a frame outside 0..5 draws no player.
			switch (scene.playerFrame) {
			case 0:
				graphics.drawImage(GameView.bgImages[9], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				break;
			case 1:
				graphics.drawImage(GameView.bgImages[8], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				break;
			case 2:
				graphics.drawImage(GameView.bgImages[10], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				break;
			case 3:
				graphics.drawImage(GameView.bgImages[6], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				break;
			case 4:
				graphics.drawImage(GameView.bgImages[7], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				break;
			case 5:
				graphics.drawImage(GameView.bgImages[5], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
			}

			graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy1X * scene.scale, scene.offsetY + scene.enemy1Y * scene.scale, 0);
			graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy2X * scene.scale, scene.offsetY + scene.enemy2Y * scene.scale, 0);
			graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy3X * scene.scale, scene.offsetY + scene.enemy3Y * scene.scale, 0);

			switch (scene.stageLevel) {
			case 1:
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra1X * scene.scale, scene.offsetY + scene.extra1Y * scene.scale, 0);
				break;
			case 2:
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra1X * scene.scale, scene.offsetY + scene.extra1Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra2X * scene.scale, scene.offsetY + scene.extra2Y * scene.scale, 0);
			}
			break;
		case 4:
			scene.drawBoard(graphics);

			if (scene.animCounter % 4 == 0)
				graphics.drawImage(scene.introFrames[2], scene.offsetX + 81 * scene.scale, scene.offsetY, 0);
			else
				graphics.drawImage(scene.introFrames[1], scene.offsetX + 83 * scene.scale, scene.offsetY, 0);

			scene.context.drawFrame(52, 64, 136, 160);
			scene.context.fonts.drawCoinCounter(graphics, scene.offsetX + 100, scene.offsetY + 104);
			graphics.setColor(0);
			// The black bar sits behind the chosen option; each option is one line height plus 6
			// px further down.
			graphics.fillRect(scene.offsetX + 20 + 28 + 10, scene.offsetY + 58 + 35 + 60 + scene.selection *
					(GameScreen.lineHeight + 6), 124, GameScreen.lineHeight + 6);
			graphics.setColor(16777215);
			graphics.drawString("连续挑战", scene.offsetX + 120, scene.offsetY + 40 + 36 - 2, 17);
			graphics.drawString("2.不玩了", scene.offsetX + 120, scene.offsetY + 80 + 36 + 66, 17);

			// When 10 continues have been used, option 1 is drawn in grey, matching handleKey's
			// refusal.
			if (scene.challengeCount < 10) {
				graphics.drawString("1.挑战", scene.offsetX + 120, scene.offsetY + 60 + 36 + 59, 17);
			} else {
				graphics.setColor(10790052);
				graphics.drawString("1.挑战", scene.offsetX + 120, scene.offsetY + 60 + 36 + 59, 17);
			}
			break;
		case 5:
		case 7:
		default:
			break;
		case 6:
			scene.drawBoard(graphics);
			scene.drawHud(17, 7, 56, 35);
			BoardScreen.drawSmallNumber(graphics, scene.timeLeft, 57, 10, 12);
			graphics.drawImage(scene.introFrames[1], scene.offsetX + 83 * scene.scale, scene.offsetY, 0);
			graphics.drawImage(GameView.tileImages2[2], scene.offsetX + 2 * scene.scale, scene.offsetY + 123 * scene.scale, 0);

			switch (scene.stageLevel) {
			case 1:
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra1X * scene.scale, scene.offsetY + scene.extra1Y * scene.scale, 0);
				break;
			case 2:
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra1X * scene.scale, scene.offsetY + scene.extra1Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.extra2X * scene.scale, scene.offsetY + scene.extra2Y * scene.scale, 0);
			}

			// No hit flag means a win: the player alternates two images on tick parity and the win
			// result is shown; otherwise the hit image and loss result are drawn.
			if (!scene.hit1 && !scene.hit2 && !scene.hit3 && !scene.hit4 && !scene.hit5) {
				if (scene.tick % 2 == 0) {
					graphics.drawImage(GameView.bgImages[11], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale, 0);
				} else {
					graphics.drawImage(GameView.bgImages[24], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale + 6, 0);
				}

				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy1X * scene.scale, scene.offsetY + scene.enemy1Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy2X * scene.scale, scene.offsetY + scene.enemy2Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy3X * scene.scale, scene.offsetY + scene.enemy3Y * scene.scale, 0);
				scene.drawResult(0);
			} else {
				graphics.drawImage(GameView.tileImages[1 + scene.tick % 2], scene.offsetX + scene.playerX * scene.scale, scene.offsetY + 110 * scene.scale + 6, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy1X * scene.scale, scene.offsetY + scene.enemy1Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy2X * scene.scale, scene.offsetY + scene.enemy2Y * scene.scale, 0);
				graphics.drawImage(scene.volcanicImages[0], scene.offsetX + scene.enemy3X * scene.scale, scene.offsetY + scene.enemy3Y * scene.scale, 0);
				scene.drawResult(1);
			}
		}
	}

	/**
	 * Interprets a key code for the current state; the digit codes 53, 52, 54, 49, 50 and 35 are
	 * '5', '4', '6', '1', '2' and '#'.
	 */
	protected final void handleKey(int key) {
		stateSwitch: switch (state) {
		case 0:
			// On stage 16 at level 0, any key goes to the explanation, and from there any key
			// starts play.
			if (GameView.stage == 16 && stageLevel == 0) {
				state = 1;
				return;
			}

			switch (key) {
			case -5:
			case 53:
				BoardScreen.playSound("mini3");
				BoardScreen.loopSound("mini3");
				hit1 = false;
				hit2 = false;
				hit3 = false;
				hit4 = false;
				hit5 = false;
				tick = 0;
				blink = 1;
				state = 2;
				break;
			case 35:
				state = 1;
			}
			return;
		case 1:
			if (GameView.stage == 16) {
				BoardScreen.playSound("mini3");
				BoardScreen.loopSound("mini3");
				hit1 = false;
				hit2 = false;
				hit3 = false;
				hit4 = false;
				hit5 = false;
				tick = 0;
				blink = 1;
				state = 2;
				return;
			}

			switch (key) {
			case -8:
			case -5:
			case 35:
			case 53:
				state = 0;
				tick = 0;
				blink = 0;
			}
			return;
		case 2:
			// A step already in progress ignores further keys until run() returns moveState to 0.
			if (moveState == 0) {
				switch (key) {
				case -4:
				case 54:
					moveState = 1;
					playerFrame = 3;
					break stateSwitch;
				case -3:
				case 52:
					moveState = -1;
					playerFrame = 0;
					break stateSwitch;
				default:
				}
			}
			return;
		case 3:
		case 5:
		case 7:
		default:
			return;
		case 4:
			switch (key) {
			case -2:
				// The selection has two options and wraps at each end, so up from 0 goes to 1.
				if (selection > 0) {
					selection -= 1;
					return;
				}

				selection = 1;
				return;
			case -1:
				if (selection < 1) {
					selection += 1;
					return;
				}

				selection = 0;
				return;
			case -5:
			case 53:
				if (selection == 0) {
					// A continue needs at least one coin and fewer than 10 prior continues;
					// otherwise the key does nothing.
					if (context.coins > 0 && challengeCount < 10) {
						state = 0;

						// The level is capped at 2, so after two continues each round keeps the
						// hardest layout.
						if (stageLevel < 2) {
							stageLevel += 1;
						}

						resetRound();
						context.coins -= 1;
						challengeCount += 1;
						return;
					}
				} else {
					GameView.state = 10;
					MusicPlayer.getInstance().stop();
					return;
				}

				return;
			case 49:
				if (context.coins > 0 && challengeCount < 10) {
					state = 0;

					if (stageLevel < 2) {
						stageLevel += 1;
					}

					resetRound();
					context.coins -= 1;
					challengeCount += 1;
				}
				return;
			case 50:
				GameView.state = 10;
				MusicPlayer.getInstance().stop();
			}
			return;
		case 6:
			// Keys are ignored for the first 10 result ticks; after that, confirm opens the
			// continue menu on a win or leaves the minigame on a loss.
			if (tick > 10) {
				switch (key) {
				case -5:
				case 53:
					if (!hit1 && !hit2 && !hit3 && !hit4 && !hit5) {
						state = 4;
					} else {
						GameView.state = 10;
						MusicPlayer.getInstance().stop();
					}
				}
			}
		}
	}

	/**
	 * Update loop: each pass advances the current state once, then sleeps for the difficulty's
	 * delay, until stopped is set.
	 */
	public final void run() {
		while (!stopped) {
			switch (state) {
			case 0:
				tick += 1;
				blink = 1 - blink;
				break;
			case 1:
				// Clearing the counter here makes the five-tick timer cadence start from zero when
				// play begins from the explanation.
				animCounter = 0;
				tick += 1;
				break;
			case 2:
				animCounter += 1;

				// With 5 passes per timer unit, a 30-unit timer lasts 150 passes.
				if (animCounter % 5 == 0) {
					timeLeft -= 1;

					// The timeout is recorded as hit1 so the result screen shows a loss;
					// checkCollision's timeLeft guard keeps the later check on object 0 from
					// clearing it.
					if (timeLeft <= 0) {
						timeLeft = 0;
						animCounter = 0;
						hit1 = true;
						state = 6;
					}
				}

				enemy1Y += 7;

				// Collisions are tested only once an object is below 88 units, near the player's
				// row at 110; a hit ends the round.
				if (enemy1Y > 88) {
					checkCollision(0);

					if (hit1)
						state = 6;
				}

				enemy2Y += 5;

				if (enemy2Y > 88) {
					checkCollision(1);

					if (hit2)
						state = 6;
				}

				enemy3Y += 10;

				if (enemy3Y > 88) {
					checkCollision(2);

					if (hit3)
						state = 6;
				}

				// An object at 146 units or lower restarts at the top in a new random column.
				if (enemy1Y >= 146) {
					enemy1Y = 0;
					enemy1X = (random.nextInt() >>> 16 & 65535) / 689;
				}

				if (enemy2Y >= 146) {
					enemy2Y = 0;
					enemy2X = (random.nextInt() >>> 16 & 65535) / 689;
				}

				if (enemy3Y >= 146) {
					enemy3Y = 0;
					enemy3X = (random.nextInt() >>> 16 & 65535) / 689;
				}

				switch (stageLevel) {
				case 1:
					extra1Y += 3;

					if (extra1Y > 88) {
						checkCollision(3);

						if (hit4) {
							state = 6;
						}
					}

					if (extra1Y >= 146) {
						extra1Y = 0;
						extra1X = (random.nextInt() >>> 16 & 65535) / 689;
					}
					break;
				case 2:
					extra1Y += 3;

					if (extra1Y > 88) {
						checkCollision(3);

						if (hit4) {
							state = 6;
						}
					}

					if (extra1Y >= 146) {
						extra1Y = 0;
						extra1X = (random.nextInt() >>> 16 & 65535) / 689;
					}

					extra2Y += 8;

					if (extra2Y > 88) {
						checkCollision(4);

						if (hit5) {
							state = 6;
						}
					}

					if (extra2Y >= 146) {
						extra2Y = 0;
						extra2X = (random.nextInt() >>> 16 & 65535) / 689;
					}
				}

				switch (moveState) {
				case -1:
					tick += 1;
					playerFrame += 1;

					// Each key press gives two moving passes and one settling pass, so one step
					// moves 16 units; a right step from 105 is undone by the clamp.
					if (tick == 3) {
						moveState = 0;
						tick = 0;
						playerFrame = 0;
					} else {
						playerX -= 8;

						// Starting at 105 and moving 8 at a time, positions go 97, 89 and on down
						// to 1, which falls in 0..5 and ends the round with no hit flag set, so
						// the round is won.
						if (playerX <= -8) {
							playerX += 8;
						} else if (playerX >= 0 && playerX <= 5) {
							// reaching the left edge ends the round
							state = 6;
							tick = 0;
						}
					}
					break;
				case 1:
					tick += 1;
					playerFrame += 1;

					if (tick == 3) {
						moveState = 0;
						tick = 0;
						playerFrame = 3;
					} else {
						playerX += 8;

						// 105 is the right limit; any step past it is undone.
						if (playerX > 105) {
							playerX -= 8;
						}
					}
					break;
				case 2:
					tick += 1;

					switch (tick) {
					case 1:
						playerFrame = 6;
						playerX -= 4;
						break;
					case 2:
						playerFrame = 7;
						playerX -= 4;
						break;
					case 3:
						moveState = 0;
						tick = 0;
						playerFrame = 0;
						playerX += 8;
					}
				}

				// A hit or the timeout can end the round mid-step; the result counts from tick 0.
				if (state == 6)
					tick = 0;
				break;
			case 6:
				tick += 1;

				if (!hit1 && !hit2 && !hit3 && !hit4 && !hit5) {
					if (tick == 1)
						BoardScreen.playSound("minigameClear");

					// tick only equals 1 on the first result pass, so the sound and the score
					// change happen once per round.
					if (tick == 1) {
						GameView.score += reward;
						context.coins += 2;

						// Coins are capped at 100.
						if (context.coins > 100)
							context.coins = 100;
					}
				} else {
					if (tick == 1)
						BoardScreen.playSound("stageLose");

					if (tick == 1) {
						GameView.score -= reward;

						if (GameView.score < 0)
							GameView.score = 0;
					}
				}
			}

			try {
				// Frame pacing comes from the per-difficulty delay table.
				Thread.sleep(GameView.delays[GameView.difficulty]);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Draws the background shared by every state: a top strip, both tile grids and the bottom bar.
	 */
	private void drawBoard(Graphics graphics) {
		// 60 copies placed 2 scaled units apart span 240 px.
		for (int index = 0; index < 60; index++)
			graphics.drawImage(introFrames[0], offsetX + (index << 1) * scale, offsetY, 0);

		for (int index = 0; index < 4; index++)
			for (int col = 0; col < 8; col++)
				graphics.drawImage(mountainImages[topTiles[index][col]], offsetX + col * 15 * scale, offsetY + index * 15 * scale, 0);

		// Drawn after the upper grid, so these rows cover any overlap.
		for (int index = 0; index < 8; index++)
			for (int col = 0; col < 8; col++)
				graphics.drawImage(mountainImages[bottomTiles[index][col]], offsetX + col * 15 * scale, offsetY + index * 15 * scale + 40 * scale, 0);

		// Three nested fills, each inset by 1 px, draw the bar's border, with one icon in each
		// corner.
		graphics.setColor(0);
		graphics.fillRect(offsetX, offsetY + 300, 240, 30);
		graphics.setColor(11936768);
		graphics.fillRect(offsetX + 1, offsetY + 301, 238, 30);
		graphics.setColor(7143424);
		graphics.fillRect(offsetX + 2, offsetY + 302, 236, 30);
		graphics.drawImage(GameView.itemImages[36], offsetX + 4, offsetY + 304, 0);
		graphics.drawImage(GameView.itemImages[36], offsetX + 233, offsetY + 304, 0);
	}

	/**
	 * Sets one hit flag by testing the falling object's 10x22-unit box against a 11x5-unit box at
	 * the player's feet, both scaled to pixels.
	 */
	private void checkCollision(int index) {
		// Once the timer is 0, no flag is changed, which keeps the timeout's hit1 in place.
		if (timeLeft > 0)
			switch (index) {
			case 0:
				hit1 = BoardScreen.rectanglesOverlap(offsetX + enemy1X * scale, offsetY + enemy1Y * scale, 10 * scale, 22 * scale, offsetX + playerX * scale + 2, offsetY + 115 * scale, 11 * scale, 5 * scale);
				break;
			case 1:
				hit2 = BoardScreen.rectanglesOverlap(offsetX + enemy2X * scale, offsetY + enemy2Y * scale, 10 * scale, 22 * scale, offsetX + playerX * scale + 2, offsetY + 115 * scale, 11 * scale, 5 * scale);
				break;
			case 2:
				hit3 = BoardScreen.rectanglesOverlap(offsetX + enemy3X * scale, offsetY + enemy3Y * scale, 10 * scale, 22 * scale, offsetX + playerX * scale + 2, offsetY + 115 * scale, 11 * scale, 5 * scale);
				break;
			case 3:
				hit4 = BoardScreen.rectanglesOverlap(offsetX + extra1X * scale, offsetY + extra1Y * scale, 10 * scale, 22 * scale, offsetX + playerX * scale + 2, offsetY + 115 * scale, 11 * scale, 5 * scale);
				break;
			case 4:
				hit5 = BoardScreen.rectanglesOverlap(offsetX + extra2X * scale, offsetY + extra2Y * scale, 10 * scale, 22 * scale, offsetX + playerX * scale + 2, offsetY + 115 * scale, 11 * scale, 5 * scale);
			}
	}

	/**
	 * Draws the 56x35 HUD box at (17,7), its outline, corner icons and labels; the timer digits
	 * are drawn over it by the caller.
	 */
	private void drawHud(int px, int py, int pw, int ph) {
		graphics.setColor(0);
		graphics.fillRect(offsetX + 17, offsetY + 7, 56, 35);
		graphics.setColor(219, 146, 85);
		graphics.drawRect(offsetX + 17 + 1, offsetY + 7 + 1, 56 - 3, 35 - 3);
		graphics.drawImage(GameView.itemImages[25], offsetX + 17 + 1, offsetY + 7 + 1, 0);
		graphics.drawImage(GameView.itemImages[35], offsetX + 17 + 56 - 1 - GameView.itemImages[35].getWidth(), offsetY + 7 + 35 - 1 - GameView.itemImages[35].getHeight(), 0);
		graphics.drawImage(infoImages[0], offsetX + 17 + 6, offsetY + 7 + 35 - infoImages[0].getHeight(), 0);
		graphics.drawImage(infoImages[1], offsetX + 17 + 28, offsetY + 7 + 8, 0);
		graphics.drawImage(infoImages[1], offsetX + 17 + 40, offsetY + 7 + 8, 0);
	}

	/**
	 * Draws the result panel: index 0 for a win and 1 for a loss, which picks the dialog, the
	 * headline image and the vertical position of the reward.
	 */
	private void drawResult(int index) {
		if (index == 0) {
			context.drawDialog(2);
		} else {
			context.drawDialog(0);
		}

		graphics.drawImage(attackImages[index], offsetX + 120, offsetY + 108, 17);

		if (tick > 3) {
			// A reward of 100 or more has three digits, so its label starts 7 units further left.
			if (reward >= 100) {
				if (index == 0) {
					graphics.drawImage(attackImages[index + 5], offsetX + 48 * scale, offsetY + 150, 0);
					BoardScreen.drawNumber(graphics, reward, 130, 144, 9);
				} else {
					graphics.drawImage(attackImages[index + 5], offsetX + 48 * scale, offsetY + 163, 0);
					BoardScreen.drawNumber(graphics, reward, 130, 154, 9);
				}
			} else {
				if (index == 0) {
					graphics.drawImage(attackImages[index + 5], offsetX + 55 * scale, offsetY + 150, 0);
					BoardScreen.drawNumber(graphics, reward, 130, 144, 9);
				} else {
					graphics.drawImage(attackImages[index + 5], offsetX + 55 * scale, offsetY + 163, 0);
					BoardScreen.drawNumber(graphics, reward, 130, 154, 9);
				}
			}
		}

		// The coin message appears only on a win, after 8 result ticks.
		if (tick > 8 && index == 0) {
			graphics.setColor(16777215);
			graphics.drawString("得到2枚硬币", offsetX + 120, offsetY + 179, 17);
		}
	}
}
