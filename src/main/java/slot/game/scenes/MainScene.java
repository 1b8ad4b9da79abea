/*
 * Runs the main slot-machine screen. The constructor loads bitmaps, buttons, text areas and reels
 * and wires the reel start, stop and result callbacks. It also starts a 16 ms CustomTimer that
 * animates the credit count-up and the jackpot banner. A spin deducts the bet and starts the reels
 * 500 ms later. The reels' result goes through showWinnings and spinResult, which animate a
 * payout, hand off to a minigame through OnMinigameCall while this scene is paused, chain free
 * spins or check the timed bonus. Flags shared by touch handling, the timer and Handler callbacks
 * (winningAnimationEnded, showLines, keepWinningLines, fromMini, showingBonuses) decide what
 * draw() paints.
 */
package slot.game.scenes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.superthree.slot.ILeaderboardDisplay;
import com.superthree.slot.MainActivity;
import com.superthree.slot.PlayerData;
import com.superthree.slot.R;

import java.util.Date;
import java.util.Random;

import slot.game.engine.OnReelPaint;
import slot.game.engine.OnSpinResult;
import slot.game.engine.PersistentStateManager;
import slot.game.engine.ReelNotifier;
import slot.game.engine.ReelsManager;
import slot.game.engine.Winnings;
import slot.game.graphics.ButtonAction;
import slot.game.graphics.ButtonsManager;
import slot.game.graphics.GraphicsManager;
import slot.game.graphics.LineNumberManager;
import slot.game.graphics.PayLinesPainter;
import slot.game.graphics.TextAreaManager;
import slot.game.sound.SoundManager;
import slot.game.utils.CustomTimer;

public class MainScene extends BaseScene {

	/**
	 * Length in ms of the running win animation, from computeWinningAnimationTime; the updater
	 * divides elapsedTime by it to interpolate.
	 */
	private int animationTime;
	private int elapsedTime;
	/**
	 * Balance before and after the current win; the updater counts the displayed credits from one
	 * to the other.
	 */
	private int creditsFrom, creditsTo;
	/**
	 * Winning-line flags of the last win, drawn during the animation and afterwards while
	 * keepWinningLines stays set.
	 */
	private boolean[] lines;
	/**
	 * Set by show(int) so draw() paints plain reels instead of the blink while a minigame payout
	 * animates; cleared when the animation ends.
	 */
	boolean fromMini;
	private boolean keepWinningLines;
	private boolean showLines;
	public ILeaderboardDisplay leaderboardDisplay;
	/**
	 * Result kept by showWheel and showMinigame and reused by show(int) and showBonus to carry the
	 * bonus payout.
	 */
	private Winnings w;
	/**
	 * Latest result passed to showWinnings; drawJackpot and the blinking reels read its flags.
	 */
	private Winnings tempW;
	/**
	 * Time of the last timed bonus, loaded from storage in initialize and show(int); checkTime
	 * measures three hours from it.
	 */
	private Date lastUpTime;
	private String[] messages = { "AWESOME WIN !", "EXCELLENT !", "GREAT !" };
	private String[] hnmessages = { "TAP A REEL TO HOLD", "HOLDS/NUDGES = " };
	private int messageIndex = 0;
	Random r = new Random();
	/**
	 * Minimum downward distance in pixels between ACTION_DOWN and ACTION_UP for a swipe.
	 */
	private int threshold = 50;
	PlayerData playerData;
	private int spinCount = 0;
	private int numberOfSpins = 5;
	private boolean showingBonuses;
	/**
	 * Epoch-millisecond deadline until which showWinnings doubles payouts; set only by showBonus.
	 */
	private long doubleFlag;
	private boolean progressive;
	private int lastTime;
	/**
	 * Banner scale from 0 to 1, recomputed each tick while a win animates.
	 */
	private float jackpotScale;
	private int lastBlinkTime;
	private int tl;
	private int modifier;
	private boolean jackpotShow;

	private OnMinigameCall onMinigameCall;
	private final PersistentStateManager userData;

	private final MainActivity context;

	private AlertDialog optionDialog;

	private boolean paused;

	Bitmap background;
	private LineNumberManager lineNumberManager;
	Bitmap jackpotD;
	Bitmap jackpotJ;
	Bitmap jackpotA;
	/**
	 * True whenever no win animation runs; draw() and the updater switch on it, and the delayed
	 * Handlers check it before playing the follow-up win sound.
	 */
	private boolean winningAnimationEnded;
	RectF jdarea;
	RectF jjarea;
	private Bitmap payTable;
	private boolean payTableMode;
	PayLinesPainter payLinesPainter;
	ReelsManager reelsManager;
	ButtonsManager buttonsManager;
	/**
	 * Set on ACTION_MOVE while the reels are idle and Spin is enabled; it blocks reel holds on
	 * ACTION_DOWN and is cleared on the following ACTION_UP.
	 */
	private boolean validateMove;
	TextAreaManager textAreaManager;
	/**
	 * Reels stopped since the last start notification, used to stop the spin loop sound at the
	 * right moment.
	 */
	private int reelsCount;
	/**
	 * Free spins still to chain; while above zero spin() does not charge the bet.
	 */
	private int freeSpins;

	public MainScene(MainActivity context, PersistentStateManager pdm) {
		userData = pdm;
		this.context = context;
		winningAnimationEnded = true;

		// PlayerData starts from the stored progressive, credits and holds/nudges count.
		playerData = new PlayerData(pdm.GetProgressive(), pdm.GetCredits(), userData.GetHN());

		background = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.background);
		// Scales come from the background bitmap size and are computed before the banner
		// rectangles below are scaled.
		GraphicsManager.getInstance().computeScales(background.getWidth(), background.getHeight());

		// load objects

		initializeButtons();
		lineNumberManager = new LineNumberManager();
		jackpotD = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.superwin);
		jackpotJ = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.jackpotwin);
		jackpotA = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.awesome);
		// Both banner areas use the same scaled rectangle, so every banner variant is drawn in one
		// place.
		jdarea = GraphicsManager.getInstance().getRectScaled(
				GraphicsManager.getInstance().getRectWidthHeight(15f, 150f, 450f, 500f));
		jjarea = GraphicsManager.getInstance().getRectScaled(
				GraphicsManager.getInstance().getRectWidthHeight(15f, 150f, 450f, 500f));

		payLinesPainter = new PayLinesPainter();
		reelsManager = new ReelsManager(payLinesPainter);
		reelsManager.createReels();

		// Resets the stop counter and disables buttons so no bet or spin can start while reels
		// turn.
		reelsManager.setStartNotifier(new ReelNotifier() {

			@Override
			public void reelNotify(int index) {
				reelsCount = 0;
				buttonsManager.disableButtons();

			}
		});
		// Plays a stop sound per reel. The loop sound ends at the third stop, or already at the
		// second when a hold is active.
		reelsManager.setStopNotifier(new ReelNotifier() {

			@Override
			public void reelNotify(int index) {
				SoundManager.getInstance().playStopSpin();
				reelsCount++;
				if (reelsCount == 2 && reelsManager.isHolding())
					SoundManager.getInstance().stopSpin();
				if (reelsCount == 3) {
					SoundManager.getInstance().stopSpin();
				}

				draw();
			}
		});
		reelsManager.setOnSpinResult(new OnSpinResult() {

			@Override
			public void spinResult(Winnings result) {
				// A losing result with no bonus flags, no pending nudge and no free spins enters
				// nudge mode: buttons come back on and the next reel tap nudges instead of
				// holding.
				if (result.credits == 0 && !result.jackpot && !result.superW && !result.miniG && !result.freeS
						&& !nudgeTime && freeSpins == 0 && r.nextFloat() > 0) {
					buttonsManager.enableButtons();

					draw();
					nudgeTime = true;
					tempW = result;
					// If the balance no longer covers coins times lines, the bet falls back to 1
					// coin on 1 line.
					if (playerData.getCredits() < playerData.getCoins() * playerData.getLines()) {
						playerData.setCoins(1);
						playerData.setLines(1);
						textAreaManager.getBet()
								.setText(
										String.valueOf(playerData.getCoins() * playerData.getLines()));
						textAreaManager.getLines().setText(String.valueOf(playerData.getLines()));
						draw();
					}

					// With zero credits or 50 or more spins, superW is set; showWinnings then
					// takes its zero-credit path and spinResult opens the wheel. The counter
					// resets so the +5 holds/nudges per spin in spin() stops.
					if (playerData.getCredits() == 0 || spinCounter >= 50) {
						result.superW = true;
						spinCounter = 0;
					}
					showWinnings(result);
				} else {

					draw();
					// Any winning or bonus result leaves nudge mode.
					nudgeTime = false;
					if (spinCounter >= 50) {
						result.superW = true;
						spinCounter = 0;
					}
					showWinnings(result);
				}


				showLines = true;
				// Clearing spinStarted lets ACTION_MOVE arm swipe handling again.
				spinStarted = false;

			}
		});

		reelsManager.getReelsPresenter().setOnReelPaint(new OnReelPaint() {

			@Override
			public void reelPaint() {

			}
		});

		textAreaManager = new TextAreaManager();
		textAreaManager.createTextAreas();
		textAreaManager.getCredits().setText(String.valueOf(playerData.getCredits()));

		// separate updater to control animations
		initializeUpdater();

		// initialize dialogs
		initializeOptionsDialog();
	}

	private void initializeOptionsDialog() {
		// OK reads the music checkbox. If SoundManager accepts the change while music is on and
		// the reels spin, the spin loop restarts at once. Cancel keeps the current setting.
		optionDialog = new AlertDialog.Builder(context).setTitle("Options")
				.setView(View.inflate(context, R.layout.activity_options, null))
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						CheckBox gameMusic = (CheckBox) optionDialog.findViewById(R.id.gameMusic);
						boolean res = SoundManager.getInstance().setGameMusic(gameMusic.isChecked());
						if (res && gameMusic.isChecked() && reelsManager.isSpinning())
							SoundManager.getInstance().playSpin();

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
	}

	public void showOptions() {
		optionDialog.show();
	}

	private void showWinnings(final Winnings w) {

		// winnings are doubled while a double bonus is active
		if (System.currentTimeMillis() < doubleFlag)
			w.credits *= 2;

		tempW = w;
		animationTime = computeWinningAnimationTime(w);

		// A non-zero time means a real payout. For example, 100 credits gives 1500 ms of
		// animation. A jackpot plays its sound first and the normal win sound 1500 ms later, if
		// the animation is still running.
		if (animationTime != 0) {

			if (w.jackpot || w.diamondJackpot) {
				SoundManager.getInstance().playJP();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!winningAnimationEnded)
							SoundManager.getInstance().playWin();
					}
				}, 1500);
			} else if (w.awesome) {
				SoundManager.getInstance().playNP();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!winningAnimationEnded)
							SoundManager.getInstance().playWin();
					}
				}, 800);
			} else
				SoundManager.getInstance().playWin();

			if (w.jackpot || w.diamondJackpot || w.awesome) {
				jackpotShow = true;
				progressive = true;
			}
			jackpotScale = 0;
			showMessage(w);
			buttonsManager.disableButtons();
			showLines = true;
			creditsFrom = playerData.getCredits();
			// The full win is stored at once; the animation between creditsFrom and creditsTo is
			// only visual.
			creditsTo = w.credits + playerData.getCredits();
			playerData.setCredits(creditsTo);
			userData.SetCredits(playerData.getCredits());
			lines = w.winningLines;
			winningAnimationEnded = false;
			reelsManager.blink(w, animationTime);
			elapsedTime = 0;
			lastBlinkTime = 0;
			lastTime = (int) System.currentTimeMillis();

			// When the animation time has passed, flags are restored, buttons are re-enabled and
			// the won amount is shown.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					winningAnimationEnded = true;
					SoundManager.getInstance().stopWin();
					SoundManager.getInstance().playStopWin();
					progressive = false;
					winningAnimationEnded = true;
					fromMini = false;
					showingBonuses = false;
					showLines = true;
					buttonsManager.enableButtons();
					textAreaManager.getCredits()
							.setText(String.valueOf(playerData.getCredits()));
					textAreaManager.getWon().setText(String.valueOf(w.credits));
					// Zeroing credits before spinResult keeps it from calling showWinnings again.
					// Only the remaining miniG, superW or freeS flags are handled next.
					w.credits = 0;
					spinResult(w);
					// The Won field is reset to 0 after 300 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							textAreaManager.getWon().setText("0");
						}
					}, 300);
					draw();
				}

			}, animationTime);

			// The banner disappears at three quarters of the animation, for example at 3000 ms of
			// 4000.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					jackpotShow = false;

				}

			}, animationTime * 3 / 4);

		} else {
			// The zero-credit path has no animation; it updates the display and goes straight to
			// spinResult.
			buttonsManager.enableButtons();
			textAreaManager.getCredits().setText(String.valueOf(playerData.getCredits()));
			draw();

			// An empty balance forces the wheel bonus through spinResult.
			if (playerData.getCredits() == 0) {
				w.superW = true;
			}
			if (playerData.getCredits() < playerData.getCoins() * playerData.getLines()) {
				playerData.setCoins(1);
				playerData.setLines(1);
				textAreaManager.getBet()
						.setText(
								String.valueOf(playerData.getCoins() * playerData.getLines()));
				textAreaManager.getLines().setText(String.valueOf(playerData.getLines()));
				draw();
			}

			spinResult(w);
		}
	}

	private void showMessage(Winnings w) {
	}

	/**
	 * Maps credits to animation length: above 400 gives 4000 ms, 31 to 400 gives 15 ms per credit
	 * (200 gives 3000 ms), 0 gives no animation, and 1 to 30 gives 500 ms.
	 */
	private int computeWinningAnimationTime(Winnings w) {
		if (w.credits > 400)
			return 4000;
		if (w.credits > 30)
			return w.credits * 15;
		if (w.credits == 0)
			return 0;
		return 500;

	}

	private void checkTime() {
		final Date d = new Date();
		// The rating prompt opens only when the stored count is exactly 4; raising it to 5 keeps
		// the prompt from showing again.
		if (userData.GetCount() == 4) {
			userData.SetCount(userData.GetCount() + 1);
			new AlertDialog.Builder(context).setNegativeButton("Lets Do It", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Accepting grants 5000 credits, saves them and opens the store page. If no
					// app handles the market URI, it falls back to the web page.
					playerData.setCredits(playerData.getCredits() + 5000);

					userData.SetCredits(playerData.getCredits());
					textAreaManager.getCredits().setText(
							String.valueOf(playerData.getCredits()));
					draw();
					final String appName = "com.superthree.slot";// application package name
			         try {
			             context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
			                .parse("market://details?id=" + appName)));
			         } catch (ActivityNotFoundException anfe) {
			        	 context.startActivity(new Intent(
			                 Intent.ACTION_VIEW,
			                 Uri.parse("http://play.google.com/store/apps/details?id="
			                    + appName)));
			         }
						}

			}).setPositiveButton("No Thanks", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).setTitle("Having fun?!" + " Rate our app and let us know what you think!").create().show();

		}
		// every three hours a bonus game and extra holds/nudges are granted
		if ((d.getTime() - lastUpTime.getTime()) / 3600000f >= 3f) {
			// Painting and the timer stop before the minigame takes over; the new date is saved,
			// so the three hours count from now.
			reelsManager.notDraw();
			pause();
			onMinigameCall.minigameCall(5);
			lastUpTime = new Date();
			userData.setDate(lastUpTime);
			playerData.setHN(playerData.getHN() + 10);
			userData.SetHN(playerData.getHN());
			draw();
		}
	}

	CustomTimer updater;

	public void spin() {
		draw();

		// spinCounter counts spins since the last wheel; from 50 on, each spin adds 5 holds/nudges
		// until the result callback resets the counter.
		spinCounter++;
		if (spinCounter >= 50) {
			playerData.setHN(playerData.getHN() + 5);
			userData.SetHN(playerData.getHN());
		}
		buttonsManager.disableButtons();
		showLines = true;
		keepWinningLines = false;
		// For example, 3 coins on 5 lines takes 15 credits; free spins take nothing.
		if (freeSpins == 0) {
			playerData.setCredits(playerData.getCredits() - playerData.getCoins() * playerData.getLines());
			userData.SetCredits(playerData.getCredits());
		}
		textAreaManager.getCredits().setText(String.valueOf(playerData.getCredits()));
		draw();

		// Reels start 500 ms after the bet is taken. A hold active at that moment costs one
		// hold/nudge.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SoundManager.getInstance().playSpin();
				if(reelsManager.isHolding()){
					playerData.setHN(playerData.getHN()-1);
					userData.SetHN(playerData.getHN());
				}
				showLines = true;
				draw();
				// Bet, lines and progressive are handed to the reels just before startSpin, so the
				// result uses the values current at that moment.
				reelsManager.setBet(playerData.getCoins());
				reelsManager.setLines(playerData.getLines());
				reelsManager.setProgressive((int) playerData.getProgressive());

				reelsManager.startSpin();
			}
		}, 500);
	}

	private void initializeButtons() {
		buttonsManager = new ButtonsManager();
		buttonsManager.createButtons();
		buttonsManager.getSpin().setAction(new ButtonAction() {

			@Override
			public void execute() {
				// spinStarted stays set until the result callback, so swipes are ignored during
				// the spin.
				spinStarted = true;
				SoundManager.getInstance().playInsert2Coins();
				spin();

			}
		});
		buttonsManager.getCoins().setAction(new ButtonAction() {

			@Override
			public void execute() {
				showLines = true;
				keepWinningLines = false;
				SoundManager.getInstance().playInsertCoin();
				int c = playerData.getCoins();

				// cycle 1..3 coins, only raising the bet while credits cover it
				if (c + 1 == 4)
					c = 1;
				else if (playerData.getLines() * (c + 1) <= playerData.getCredits())
					c++;
				playerData.setCoins(c);
				textAreaManager.getBet().setText(
						String.valueOf(playerData.getLines() * c));

			}
		});
		buttonsManager.getBetMax().setAction(new ButtonAction() {

			@Override
			public void execute() {
				spinStarted = true;
				SoundManager.getInstance().playInsert2Coins();

				// Max bet is applied only with at least 15 credits; the spin starts even when it
				// is not.
				if (playerData.getCredits() >= 15) {
					playerData.setCoins(3);
					showLines = true;
					keepWinningLines = false;
					draw();
				}
				spin();
				textAreaManager.getBet().setText(
						String.valueOf(playerData.getCoins() * playerData.getLines()));
				textAreaManager.getLines().setText(
						String.valueOf(playerData.getLines()));
				draw();

			}
		});
		buttonsManager.getLeaderboardButton().setAction(new ButtonAction() {

			@Override
			public void execute() {
				// Submits the current credit balance to the leaderboard display.
				leaderboardDisplay.show(playerData.getCredits());
			}
		});
	}

	private void initializeUpdater() {
		// Ticks every 16 ms. Each tick moves the message text, advances the win animation and
		// commits the canvas while the reels are idle.
		updater = new CustomTimer(16);
		updater.addEventListener(new Runnable() {

			@Override
			public void run() {
				textAreaManager.updateMessagePosition();
				if (!winningAnimationEnded) {

					elapsedTime += System.currentTimeMillis() - lastTime;
					lastTime = (int) System.currentTimeMillis();
					// Linear count-up. For example, from 1000 to 1200 over 3000 ms, at 1500 ms it
					// shows 1100 credits and 100 won.
					int animationCredits = (int) (creditsFrom + (creditsTo - creditsFrom) * ((float) elapsedTime / animationTime));
					int wonAnimationCredits = (int) ((creditsTo - creditsFrom) * ((float) elapsedTime / animationTime));
					textAreaManager.getCredits().setText(String.valueOf(animationCredits));
					textAreaManager.getWon().setText(String.valueOf(wonAnimationCredits));
					// Winning lines toggle on or off at most every 20 ms of animation time, which
					// makes them blink.
					if (elapsedTime - lastBlinkTime >= 20) {
						showLines = !showLines;
						lastBlinkTime = elapsedTime;
						if (winningAnimationEnded)
							showLines = true;
					}
					draw();
				}
				// While reels spin, the reel presenter handles painting, so the timer does not
				// commit.
				if (!reelsManager.isSpinning() && !payTableMode)
					GraphicsManager.getInstance().commitPaint();
				if (!winningAnimationEnded) {
					// jackpot banner grows to full size during the first quarter of the animation
					jackpotScale = (elapsedTime) / (animationTime / 4f);
					if (elapsedTime >= animationTime / 4f)
						jackpotScale = 1;
					if (jackpotShow)
						drawJackpot();
				}

			}

		});
		updater.start();
		draw();

	}

	private void drawJackpot() {
		// Awesome takes precedence over jackpot; any other case draws the diamond banner. save and
		// restore keep the scale from affecting later drawing.
		GraphicsManager.getInstance().getCanvas().save();
		if (tempW.awesome) {
			GraphicsManager.getInstance().getCanvas()
					.scale(jackpotScale, jackpotScale, jjarea.centerX(), jjarea.centerY());
			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(jackpotA, null, jjarea, GraphicsManager.getInstance().getPaint());
		} else if (tempW.jackpot) {
			GraphicsManager.getInstance().getCanvas()
					.scale(jackpotScale, jackpotScale, jjarea.centerX(), jjarea.centerY());
			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(jackpotJ, null, jjarea, GraphicsManager.getInstance().getPaint());
		} else {
			GraphicsManager.getInstance().getCanvas()
					.scale(jackpotScale, jackpotScale, jdarea.centerX(), jdarea.centerY());
			GraphicsManager.getInstance().getCanvas()
					.drawBitmap(jackpotD, null, jdarea, GraphicsManager.getInstance().getPaint());
		}
		GraphicsManager.getInstance().getCanvas().restore();
		GraphicsManager.getInstance().commitPaint();
	}

	public void setOnMinigameCall(OnMinigameCall onMinigameCall) {
		this.onMinigameCall = onMinigameCall;
	}

	@Override
	public void initialize() {

		showLines = true;

		winningAnimationEnded = true;
		paused = false;
		updater.start();
		lastUpTime = userData.getDate();
		context.showAd();
		draw();
		checkTime();
	}

	@Override
	public void show() {
		// The news dialog appears once: the stored value is set non-zero straight away.
		if (userData.GetSecond() == 0) {
			userData.SetSecond(112);
			new AlertDialog.Builder(context).setTitle("News!").setNegativeButton("OK", null)
					.setMessage("Scratch off bonus game every 50 Spins!").create().show();
		}
		showLines = true;

		initialize();

		draw();
	}

	@Override
	public void destroy() {

	}

	@Override
	public void pause() {
		// While paused, draw() does nothing until initialize or show(int) clears the flag.
		paused = true;
		updater.stop();
		SoundManager.getInstance().stopSpin();

	}

	@Override
	public void draw() {
		if (!paused) {
			if (payTableMode)
				payTableMode = false;
			drawBackground();

			buttonsManager.drawButtons();

			// During a win animation the reels blink, except for bonus and minigame payouts, which
			// draw plain reels.
			if (winningAnimationEnded)
				reelsManager.drawReels();
			else if (showingBonuses)
				reelsManager.drawReels();
			else if (fromMini)
				reelsManager.drawReels();
			else
				reelsManager.drawBlink(tempW, reelsManager.alpha, reelsManager.result.undisplacedReel);

			textAreaManager.drawTextAreas();
			if (showLines) {
				if (winningAnimationEnded) {
					if (keepWinningLines) {
						lineNumberManager.draw(lines);
						payLinesPainter.draw(lines);
					} else {
						lineNumberManager.draw(playerData.getLines());
						payLinesPainter.draw(playerData.getLines());
					}
				} else {
					// Setting keepWinningLines keeps the winning lines drawn after the animation
					// ends, until a spin or coin change clears it.
					keepWinningLines = true;
					lineNumberManager.draw(lines);
					payLinesPainter.draw(lines);
				}
			} else if (winningAnimationEnded) {
				keepWinningLines = false;
				lineNumberManager.draw(playerData.getLines());
			}
			// Paylines for the selected line count still show when the line display is off and no
			// animation runs.
			if (payLinesPainter != null && !showLines && winningAnimationEnded)
				payLinesPainter.draw(playerData.getLines());
			GraphicsManager.getInstance().commitPaint();
		}

	}

	private void drawPayTable() {
		GraphicsManager.getInstance().getCanvas()
				.drawBitmap(payTable, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());

	}

	public void drawBackground() {
		GraphicsManager.getInstance().getCanvas()
				.drawBitmap(background, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());
	}

	private boolean nudgeTime;
	private boolean spinStarted;
	private float startY;
	private int spinCounter;

	@Override
	public void handleTouch(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startY = event.getY();
			if (!payTableMode) {
				if (buttonsManager.touchStart(event)) {
					// Pressing any button leaves nudge mode.
					nudgeTime = false;
					draw();
					break;
				}
				if (!nudgeTime) {
					if (playerData.getHN() > 0 && buttonsManager.getSpin().isEnable() && !validateMove)
						if (reelsManager.holdReel(event.getX(), event.getY())) {
							draw();
							reelsManager.drawHold();
						}

				} else if (buttonsManager.getSpin().isEnable() && playerData.getHN() > 0) {
					if (reelsManager.nudge(event.getX(), event.getY())) {
						SoundManager.getInstance().playNudge();
						// A nudge costs one hold/nudge and disables the buttons until the reels
						// report again.
						buttonsManager.disableButtons();
						playerData.setHN(playerData.getHN() - 1);
						userData.SetHN(playerData.getHN());
						draw();
					}
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			boolean buttonHitted = false;
			if (!payTableMode && buttonsManager.touchEnd(event)) {
				buttonHitted = true;
				draw();

			}
			if (payTableMode && validateMove) {

				event.getY();

			} else {
				// A swipe is considered only when no button was released, a move was seen and no
				// spin is pending; the leaderboard is hidden then.
				if (!buttonHitted && validateMove && !spinStarted) {
					validateMove = false;

					leaderboardDisplay.hide();
					float endY = event.getY();
					if (endY - startY > threshold) {
						if (!reelsManager.isSpinning() && !spinStarted) {
						}
					}

				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move arms swipe handling only while the reels are idle and Spin is enabled.
			if (!spinStarted){
				if(!reelsManager.isSpinning())
				if(buttonsManager.getSpin().isEnable())
					validateMove = true;
			}
		}

	}

	@Override
	public boolean handleBack() {
		if (payTableMode) {
			context.showAd();

			payTableMode = false;
			draw();
			return true;
		}
		return false;
	}

	public void show(int credits) {

		fromMini = true;
		showLines = true;

		winningAnimationEnded = true;
		paused = false;
		updater.start();
		lastUpTime = userData.getDate();
		draw();
		context.showAd();
		if (w == null)
			w = new Winnings();
		w.winningLines = new boolean[5];
		w.credits = credits;
		showWinnings(w);
	}

	public void spinResult(Winnings w) {
		// Priority is payout first, then minigame, wheel and free spins. Because a payout ends by
		// calling this again with zero credits, the bonus flags of a winning spin are handled
		// after its animation.
		if (w.credits != 0) {
			showWinnings(w);
		} else if (w.miniG) {
			showMinigame(w);
		} else if (w.superW) {
			showWheel(w);
		} else {
			if (w.freeS) {
				// Four free spins are granted. The counter drops after each chained spin has
				// started, and spin() skips the bet while the counter is above zero.
				freeSpins = 4;
				w.freeS = false;
			}
			if (freeSpins > 0) {
				spin();
				// spin() returns before its delayed start. For example, from 4 the chained spins
				// leave 3, 2, 1 and 0; then the next result goes to checkTime.
				freeSpins--;
			} else {
				checkTime();
			}
		}
	}

	private void showWheel(Winnings w) {

		reelsManager.notDraw();
		pause();
		w.awesome = false;
		w.jackpot = false;
		w.diamondJackpot = false;
		onMinigameCall.minigameCall(playerData.getCoins());
		w.superW = false;
		this.w = w;

	}

	private void showMinigame(Winnings w) {
		// Clears miniG so the stored result does not reopen the minigame, then starts it with -1.
		reelsManager.notDraw();
		pause();
		w.miniG = false;
		this.w = w;
		onMinigameCall.minigameCall(-1);

	}

	public void showBonus(int result) {
		// Positive results other than 15 are paid as credits. 15 adds 15 holds/nudges. -10, -25
		// and -50 add 10000, 25000 or 50000 to the progressive. -1 doubles wins for one hour, and
		// any other value doubles them for 15 minutes. Each branch resumes the scene through
		// initialize.
		showLines = true;
		if (result > 0 && result != 15) {
			initialize();
			draw();
			if (w == null)
				w = new Winnings();
			w.winningLines = new boolean[5];
			w.credits = result;
			showingBonuses = true;

			showWinnings(w);
		} else if (result == 15) {
			playerData.setHN(playerData.getHN() + 15);
			userData.SetHN(playerData.getHN());
			initialize();
			draw();
		} else if (result == -10 || result == -25 || result == -50) {
			playerData.setProgressive(playerData.getProgressive() + result * -1000);
			userData.SetProgressive((int) playerData.getProgressive());
			initialize();
			draw();
		} else if (result == -1) {
			doubleFlag = System.currentTimeMillis() + 3600000;
			initialize();
			draw();
		}else {

			doubleFlag = System.currentTimeMillis() + 900000;
			initialize();
			draw();
		}

	}

}
