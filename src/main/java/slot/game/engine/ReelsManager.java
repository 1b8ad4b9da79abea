/*
 * Drives three slot reels: it builds their bitmaps, touch regions and presenter, then animates
 * spins and nudges on repeating CustomTimer callbacks, while Android Handler posts schedule when
 * each reel receives its final items. startSpin fixes the Result and its winnings up front, and
 * the timer scrolls each reel until it reaches its final animation. A reel then settles with a
 * short sine bounce, or stays offset if it is flagged undisplaced. After the last reel stops,
 * checkUndisplaced starts a chain of startNudge and checkNext calls that pull flagged reels onto
 * the line, then recomputes winnings from the items actually shown and reports them through
 * OnSpinResult. createReels must run before drawing, spinning, holding or nudging. The shared
 * isSpinning flag keeps a spin and a nudge from overlapping.
 */
package slot.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.superthree.slot.R;

import slot.game.graphics.GraphicsManager;
import slot.game.graphics.PayLinesPainter;
import slot.game.sound.SoundManager;
import slot.game.utils.CustomTimer;

public class ReelsManager
{
	/**
	 * Presenter whose lit, blur, notDraw and initialOffsets fields this class reads and writes
	 * directly, besides calling its draw methods.
	 */
	ReelsPresenter reelsPresenter;
	/**
	 * Outcome chosen at spin start; index 2 of each reel's items is read as row 2 and index 3 as
	 * row 3, and undisplacedReel flags reels that stop off the line and wait to be nudged.
	 */
	public Result result;
	private IResultGenerator resultGenerator;
	private IWinningsCalculator winningsCalculator;
	
	private Reel[] reels;
	
	/**
	 * Scroll speed in scaled pixels per second, set in createReels; nudges move at a twentieth of
	 * it.
	 */
	private float speed;
	/**
	 * Milliseconds since the current spin's timer started, used to stagger reel starts.
	 */
	private int cTime;
	/**
	 * Per-reel milliseconds spent in the stop bounce; the bounce ends once a value passes 100.
	 */
	private long[] cumulTimes;
	/**
	 * Makes each reel report to stopNotifier and relight only once per spin.
	 */
	private boolean[] notified;
	
	private RectF reelArea;
	private RectF[] regions;
	
	private ReelNotifier startNotifier;
	private ReelNotifier stopNotifier;
	private boolean isSpinning;
	/**
	 * Set by holdReel, which leaves at most one entry true; replaced with all false when a spin
	 * ends.
	 */
	private boolean[] hold;
	/**
	 * Number of reels that must come to rest before the spin ends, or -1 between spins. drawHold
	 * lowers it to 2 while a reel is held, and the timer compares it with its per-tick counter.
	 */
	private int spinningReels = -1;
	private int bet;
	private int lines;
	private int progressive;
	/**
	 * Alternates on each startNudge between the nudge and hit sounds.
	 */
	boolean nudgeNext;
	/**
	 * Winnings from the generated result at spin start, overwritten later with winnings from the
	 * items left on screen.
	 */
	Winnings tempWinnings;
	
	private OnSpinResult onSpinResult;
	private PayLinesPainter payLinesPainter;
	
	/**
	 * Fade level from 0 to 255 written by blink's timer.
	 */
	public int alpha;
	
	/**
	 * Only stores the painter; createReels builds everything else.
	 */
	public ReelsManager(PayLinesPainter payLinesPainter)
	{
		this.payLinesPainter=payLinesPainter;
	}
	public void drawReels()
	{
		reelsPresenter.notDraw=false;
		reelsPresenter.draw();
	}
	public ReelsPresenter getReelsPresenter()
	{
		return reelsPresenter;
	}
	/**
	 * The items and litems arrays are handed to the presenter in matching index order, and each
	 * Reel is sized to the 12 symbols.
	 */
	public void createReels()
	{
		resultGenerator = new ResultGenerator(new GeneratorSettings());
		winningsCalculator = new WinningsCalculator();
		hold = new boolean[3];
		Bitmap[] items = new Bitmap[]
				{
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item1),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item2),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item3),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item4),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item5),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item6),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item7),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item8),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item9),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item10),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item11),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.item12),
				};
		Bitmap[] litems = new Bitmap[]
				{
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem1),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem2),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem3),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem4),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem5),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem6),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem7),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem8),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem9),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem10),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem11),
					GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.litem12),
				};

		Bitmap background = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.reelbackground);
		reels = new Reel[] {new Reel(items.length),new Reel(items.length),new Reel(items.length)};

		reelArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(3, 402, 474, 196));
		regions = new RectF[] {  //Non allineare i bordi x tra regioni ed area di disegno
				GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(9, 403, 150, 194)),
				GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(165, 403, 150, 194)),
				GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(321, 403, 150, 194))
		};
		Bitmap overlay = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.overlay);
		reelsPresenter = new ReelsPresenter(items,litems,regions,reels,background,reelArea,overlay,GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(2, 403, 474, 196)),this.payLinesPainter);
		
		// One area height per 0.15 s; for example, a scaled height of 196 px gives about 1306.7
		// px/s.
		speed = reelArea.height() / 0.15f;
		
	}
	/**
	 * Raises the presenter's notDraw flag; drawReels and startSpin clear it again.
	 */
	public void notDraw()
	{
		reelsPresenter.notDraw=true;
	}
	public void startSpin()
	{
		reelsPresenter.notDraw=false;
		// Keeps a count that drawHold set before the spin; otherwise all three reels are expected
		// to stop.
		if (spinningReels == -1)
			spinningReels = 3;
		
		
		// A call made while reels are spinning only clears notDraw.
		if (!isSpinning)
		{
			// Fresh per-spin arrays, so stop notices, bounce timers and lighting from the previous
			// spin don't carry over.
			notified = new boolean[3];
			cTime=0;
			cumulTimes = new long[3];
			reelsPresenter.lit = new boolean[3];
			
			for (int i = 0; i < reels.length; i++)
			{
				// Clearing the final state lets every reel scroll freely until notifyFinal hands
				// it its stop items.
				reels[i].setFinal(false);
			}
			
			CustomTimer ct = new CustomTimer(1);
			
			ct.addEventListener(new Runnable()
			{
				long elapsedTime;
				// Starts when the listener is created, just before ct.start, so the first
				// elapsedTime is small.
				long lastTime = System.currentTimeMillis();
				int counter = 0;
				
				@Override
				public void run()
				{
					// Counts only reels at rest in this tick; it equals spinningReels once every
					// non-held reel has stopped.
					counter = 0;
					elapsedTime = System.currentTimeMillis() - lastTime;
					lastTime = System.currentTimeMillis();
					cTime += elapsedTime;
					
					for (int i = 0; i < reels.length; i++)
					{
						if (hold[i])
							continue;
						
						// reels start one after the other, 200 ms apart
						if (i >= cTime / 200.0f)
							continue;
						
						// Once the last reel has ended the spin, later ticks return here, before
						// drawing.
						if (!isSpinning)
							return;
						
						// For example, a 16 ms tick at 1306.7 px/s moves a reel about 20.9 px.
						float delta = (elapsedTime / 1000.0f) * speed;
						
						if (reels[i].finalAnimation()) // Final frame (stoppa il reel)
						{
							reelsPresenter.blur[i] = false;
							if (stopNotifier != null && !notified[i])
							{
								stopNotifier.reelNotify(i);
								notified[i] = true;
								
								checkLitAndUnlit(i);
							}
							
							// The bounce adds 2*initialOffsets*(-sin(angle)) to the final offset,
							// with the angle growing linearly over 100 ms. At 50 ms the angle is
							// about 0.2244 and its sine about 0.2225, so delta is about
							// -0.445*initialOffsets.
							if (!result.undisplacedReel[i])
							{
								if (cumulTimes[i] <= 100)
								{
									cumulTimes[i] += elapsedTime;
									
									float ragSin = (float) (cumulTimes[i] / 100.0f * 0.4487989505128276d);
									delta = (float) (2 * reelsPresenter.initialOffsets[i] * (-Math.sin(ragSin)));
									
									reels[i].setOffset(reels[i].finalOffset() + delta);
								}
								else
								{
									counter++;
									// Zero offset puts the reel exactly on the line once the
									// bounce is over.
									reels[i].setOffset(0);
									
									// Last reel at rest: stop the timer, reset the reel count and
									// holds, then start the nudge check.
									if (counter == spinningReels)
									{
										isSpinning = false;
										ct.stop();
										spinningReels = -1;
										
										hold = new boolean[3];
										
										checkUndisplaced();
									}
									
								}
							}
							else
							{
								counter++;
								// A reel flagged in undisplacedReel stops at initialOffsets[i]
								// instead of 0, so it rests off the line until checkUndisplaced or
								// checkNext nudges it.
								reels[i].setOffset(reelsPresenter.initialOffsets[i]);
								
								if (counter == spinningReels)
								{
									isSpinning = false;
									ct.stop();
									spinningReels = -1;
									
									hold = new boolean[3];
									
									checkUndisplaced();
								}
							}
						}
						else
						// normal frame (applica l'offset)
						{
							// When offset+initialOffsets reaches 0, the offset resets and the reel
							// advances one item. With initialOffsets[i] = -50, the offset climbs
							// from -50 to 50, then returns to -50 with one addNextItem.
							reels[i].setOffset(reels[i].getOffset() + delta);
							
							if (reels[i].getOffset() + reelsPresenter.initialOffsets[i] >= 0)
							{
								reels[i].setOffset(reelsPresenter.getInitialOffsets()[i]);
								reels[i].addNextItem();
							}
						}
					}
					
					// Holds are painted after the reels each tick, so the overlay lands on top.
					reelsPresenter.draw();
					
					if (isHolding())
						drawHold();
				}
			});
			
			// Snapshot of the items showing before the spin, used for a held reel's result.
			int[][] cResults = new int[][]
					{
						reels[0].getCurrentItems(), reels[1].getCurrentItems(), reels[2].getCurrentItems(),
					};
			// The outcome and winnings are fixed before the reels stop. Reels receive their final
			// items 1000, 1700 and 2400 ms after start, and a held reel never receives them, so
			// the result keeps the held reel's items and never nudges it.
			result = resultGenerator.getResults();
			for (int i = 0; i < reels.length; i++)
				if (hold[i])
				{
					result.reels[i] = cResults[i];
					result.undisplacedReel[i] = false;
				}
			// Uses bet, progressive and lines as last set through the setters.
			tempWinnings = winningsCalculator.getWinnings(result, bet, progressive, lines);
			
			// new Handler() binds to the calling thread's Looper, so startSpin must run on a
			// thread that has one, such as the UI thread.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (!hold[0])
						reels[0].notifyFinal(result.reels[0]);
					
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (!hold[1])
								reels[1].notifyFinal(result.reels[1]);
							
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (!hold[2])
										reels[2].notifyFinal(result.reels[2]);
									
								}
							}, 700);
						}
					}, 700);
				}
			}, 1000);
			
			// Set before ct.start so the first tick doesn't return early.
			isSpinning = true;
			
			ct.start();
			// The start notice passes -1 instead of a reel index.
			if (startNotifier != null)
				startNotifier.reelNotify(-1);
		}
		
	}
	
	/**
	 * Chooses which reels the presenter highlights after reel i settles, from each reel's row-2
	 * symbol; flagged reels are left unlit. For i 0 only reel 0 is considered, for i 1 the first
	 * two reels, and for i 2 all three.
	 */
	private void checkLitAndUnlit(int i)
	{
		int tick1 = result.reels[0][2];
		int tick2 = result.reels[1][2];
		int tick3 = result.reels[2][2];
		
		// Reset first, so only reels chosen by this call stay lit.
		reelsPresenter.lit = new boolean[3];
		
		if (i == 0)
		{
			if (result.undisplacedReel[0])
				reelsPresenter.lit = new boolean[3];
			else
				reelsPresenter.lit[0] = true;
		}
		else if (i == 1)
		{
			// For the first two reels, an unflagged cherry or triple lights its own reel;
			// otherwise both light when their row-2 symbols match per SymbolIndex.isEqual and
			// neither is flagged.
			if (result.undisplacedReel[0] && result.undisplacedReel[1])
				reelsPresenter.lit = new boolean[3];
			
			boolean isSpecial = false;
			
			for (int j = 0; j < 2; j++)
			{
				if (
						
						(result.reels[j][2] == SymbolIndex.cherry || result.reels[j][2] == SymbolIndex.triple) && !result.undisplacedReel[j])
				{
					isSpecial = true;
					reelsPresenter.lit[j] = true;
				}
			}
			
			if (isSpecial)
			{
				for (int j = 0; j < 2; j++)
					if (
					
					result.reels[j][2] == SymbolIndex.triple && !result.undisplacedReel[j])
						reelsPresenter.lit[j] = true;
			}
			
			if (!isSpecial)
			{
				
				if (result.undisplacedReel[0] || result.undisplacedReel[1])
					reelsPresenter.lit = new boolean[3];
				else if (SymbolIndex.isEqual(tick1, tick2))
				{
					reelsPresenter.lit[0] = true;
					reelsPresenter.lit[1] = true;
				}
				else
				{
					if (!SymbolIndex.isEqual(tick1, tick2) && tick1 == SymbolIndex.triple || tick2 == SymbolIndex.triple)
					{
						reelsPresenter.lit[0] = true;
						reelsPresenter.lit[1] = true;
					}
				}
			}
			
		}
		else if (i == 2)
		{
			// An unflagged cherry on any reel lights it along with every unflagged triple; without
			// a cherry, unflagged triples light first.
			boolean isSpecial = false;
			
			for (int j = 0; j < 3; j++)
			{
				if (
				(result.reels[j][2] == SymbolIndex.cherry) && !result.undisplacedReel[j])
				{
					isSpecial = true;
					reelsPresenter.lit[j] = true;
				}
			}
			
			if (isSpecial)
			{
				for (int j = 0; j < 3; j++)
					if (
					
					result.reels[j][2] == SymbolIndex.triple && !result.undisplacedReel[j])
						reelsPresenter.lit[j] = true;
			}
			
			if (!isSpecial)
			{
				
				int specialCounter = 0;
				boolean special5s = false;
				
				for (int j = 0; j < 3; j++)
					if (
					
					result.reels[j][2] == SymbolIndex.triple && !result.undisplacedReel[j])
					{
						specialCounter++;
						reelsPresenter.lit[j] = true;
					}
				
				special5s = specialCounter == 10;
				
				if (!special5s)
				{
					// Any flagged reel clears all lighting, because the line isn't final until
					// nudges finish.
					if (result.undisplacedReel[0] || result.undisplacedReel[1] || result.undisplacedReel[2])
						reelsPresenter.lit = new boolean[3];
					else if (SymbolIndex.isEqual(tick1, tick2) && SymbolIndex.isEqual(tick3, tick2))
					{
						reelsPresenter.lit[0] = true;
						reelsPresenter.lit[1] = true;
						reelsPresenter.lit[2] = true;
					}
					else
					{
						// Triples act as wildcards here: every non-triple symbol must match the
						// first non-triple one. For example, A, triple, A lights all three reels,
						// but A, triple, B stops at the third reel and lights none.
						int currentTick = -1;
						boolean lit = true;
						
						for (int j = 0; j < 3; j++)
						{
							int t = result.reels[j][2];
							
							if (currentTick == -1 && t != SymbolIndex.triple)
								currentTick = t;
							
							if (!SymbolIndex.isEqual(t, currentTick) && t != SymbolIndex.triple)
							{
								lit = false;
								break;
							}
							
						}
						
						if (lit)
						{
							reelsPresenter.lit[0] = true;
							reelsPresenter.lit[1] = true;
							reelsPresenter.lit[2] = true;
						}
					}
				}
				else
				{
					for (int j = 0; j < 3; j++)
						if (
						result.reels[j][2] == SymbolIndex.triple && !result.undisplacedReel[j])
							reelsPresenter.lit[j] = true;
					
				}
			}
			
		}
	}
	
	/**
	 * 200 ms after the reels settle, find the first undisplaced reel. A down diamond in row 2
	 * nudges it down, and an up diamond in row 3 nudges it up. Only one reel is nudged here;
	 * checkNext continues the chain.
	 */
	private void checkUndisplaced()
	{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					for (int j = 0; j < result.undisplacedReel.length; j++)
					{
						if (result.undisplacedReel[j])
						{
							if (
									result.reels[j][2] == SymbolIndex.diamond1Down || result.reels[j][2] == SymbolIndex.diamond2Down || result.reels[j][2] == SymbolIndex.diamond3Down
									)
							{
								
								startNudge(j, true);
								break;
								
							}
							else if (
									result.reels[j][3] == SymbolIndex.diamond1Up || result.reels[j][3] == SymbolIndex.diamond2Up || result.reels[j][3] == SymbolIndex.diamond3Up
									)
							{
								startNudge(j, false);
								break;
							}
						}
						
						// Reached only when no earlier reel was nudged, so the reels are final and
						// the result is reported.
						if (j == 2)
						{
							if (onSpinResult != null)
							{
								new Handler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										if (onSpinResult != null)
										{
										
											int[][] cResults = new int[][]
													{
														reels[0].getCurrentItems(), reels[1].getCurrentItems(), reels[2].getCurrentItems(),
													};
											
											Result r = new Result();
											// The new Result shares result's flag array rather
											// than a copy, and its reels are the items now
											// showing, so a nudge's effect is paid.
											r.undisplacedReel = result.undisplacedReel;
											r.reels = cResults;
											tempWinnings = winningsCalculator.getWinnings(r, bet, progressive, lines);
											onSpinResult.spinResult(tempWinnings);
										}
									}
								}, 10);
							}
						}
					}
					
				}
			}, 200);
		
	}
	
	/**
	 * A touch in a reel's region starts a downward nudge. It returns true when a region was hit,
	 * even if startNudge ignores the touch because a reel is moving; a touch between regions
	 * returns false.
	 */
	public boolean nudge(final float x, final float y)
	{
		
		if (reelArea.contains(x, y))
		{
			for (int i = 0; i < regions.length; i++)
			{
				if (regions[i].contains(x, y))
				{
					startNudge(i, true);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Continues the nudge chain after reel i settles: it nudges the next flagged reel that has a
	 * diamond in the right row, or, once reel 2 is passed, relights and reports winnings from the
	 * shown items.
	 */
	public void checkNext(final int i)
	{
		for (int j = i + 1; j < result.undisplacedReel.length; j++)
		{
			if (result.undisplacedReel[j])
			{
				if (
						
						result.reels[j][2] == SymbolIndex.diamond1Down || result.reels[j][2] == SymbolIndex.diamond2Down || result.reels[j][2] == SymbolIndex.diamond3Down
						
						)
				{
					
					startNudge(j, true);
					break;
					
				}
				else if (
						
						result.reels[j][3] == SymbolIndex.diamond1Up || result.reels[j][3] == SymbolIndex.diamond2Up || result.reels[j][3] == SymbolIndex.diamond3Up
				
				)
				{
					startNudge(j, false);
					break;
				}
			}
			
			if (j == 2)
			{
				checkLitAndUnlit(2);
				if (onSpinResult != null)
				{
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (onSpinResult != null)
							{
								int[][] cResults = new int[][]
										{
											reels[0].getCurrentItems(), reels[1].getCurrentItems(), reels[2].getCurrentItems(),
										};
								Result r = new Result();
								r.undisplacedReel = result.undisplacedReel;
								r.reels = cResults;
								tempWinnings = winningsCalculator.getWinnings(r, bet, progressive, lines);
								onSpinResult.spinResult(tempWinnings);
							}
						}
					}, 10);
				}
			}
			
		}
		
		// When i is 2 the loop body doesn't run, so this block reports instead.
		if (i == 2 && onSpinResult != null)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (onSpinResult != null)
					{
						int[][] cResults = new int[][]
								{
									reels[0].getCurrentItems(), reels[1].getCurrentItems(), reels[2].getCurrentItems(),
								};
						Result r = new Result();
						r.undisplacedReel = result.undisplacedReel;
						r.reels = cResults;
						tempWinnings = winningsCalculator.getWinnings(r, bet, progressive, lines);
						onSpinResult.spinResult(tempWinnings);
					}
				}
			}, 10);
		}
	}
	
	/**
	 * Moves reel i at speed/20, about 65.3 px/s at 1306.7 px/s; a down nudge raises the offset and
	 * an up nudge lowers it. The call is ignored while isSpinning is set, and it sets isSpinning
	 * itself so no spin can start mid-nudge.
	 */
	public void startNudge(final int i, final boolean down)
	{
		
		if (!isSpinning)
		{
			final CustomTimer ct = new CustomTimer(1);
			
			ct.addEventListener(new Runnable()
			{
				long elapsedTime;
				long lastTime = System.currentTimeMillis();
				int counter = 0;
				int tick = 0;
				
				@Override
				public void run()
				{
					elapsedTime = System.currentTimeMillis() - lastTime;
					lastTime = System.currentTimeMillis();
					
					float delta = (elapsedTime / 1000.0f) * (speed / 20.0f);
					
					if (!down)
						delta *= -1;
					
					reels[i].setOffset(reels[i].getOffset() + delta);
					
					// A down nudge ends when the offset reaches 0, which puts the reel on the
					// line.
					if (reels[i].getOffset() >= 0)
					{
						reels[i].setOffset(0);
						isSpinning = false;
						ct.stop();
						
						SoundManager.getInstance().playStopSpin();
						
						result.undisplacedReel[i] = false;
						
						// Relights for the next reel when that reel is already settled. For
						// example, a nudge of reel 0 with reel 1 unflagged calls
						// checkLitAndUnlit(1); for reel 2, i+1 is out of range and d stays 0.
						int d = 0;
						if (i + 1 < 3 && !result.undisplacedReel[i + 1])
							d++;
						
						checkLitAndUnlit(i + d);
						
						reelsPresenter.draw();
						// The next reel is checked 100 ms later, after this frame is drawn.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								checkNext(i);
							}
						}, 100);
					}
					
					// An up nudge ends once the offset has dropped to 2*initialOffsets[i]. The
					// reel then shifts one item down, and result.reels[i] takes its new items so
					// the rows checked later match the screen.
					if (!down && reels[i].getOffset() - 2 * reelsPresenter.initialOffsets[i] <= 0)
					{
						
						reels[i].addNextDown();
						
						result.reels[i] = reels[i].getCurrentItems();
						
						reels[i].setOffset(0);
						isSpinning = false;
						ct.stop();
						
						SoundManager.getInstance().playStopSpin();
						
						result.undisplacedReel[i] = false;
						
						int d = 0;
						if (i + 1 < 3 && !result.undisplacedReel[i + 1])
							d++;
						
						checkLitAndUnlit(i + d);
						
						reelsPresenter.draw();
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								checkNext(i);
							}
						}, 100);
					}
					
					reelsPresenter.draw();
				}
			});
			
			isSpinning = true;
			ct.start();
			
			if (nudgeNext)
			{
				SoundManager.getInstance().playNudge();
			}
			else
			{
				SoundManager.getInstance().playHit();
			}
			
			nudgeNext = !nudgeNext;
		}
	}
	
	public void setOnSpinResult(OnSpinResult osr)
	{
		this.onSpinResult = osr;
	}
	
	public void setStartNotifier(ReelNotifier notifier)
	{
		this.startNotifier = notifier;
	}
	
	public void setStopNotifier(ReelNotifier notifier)
	{
		this.stopNotifier = notifier;
	}
	
	public boolean isSpinning()
	{
		return isSpinning;
	}
	
	public boolean isHolding()
	{
		return hold[0] || hold[1] || hold[2];
	}
	
	/**
	 * While idle, a touch inside reelArea toggles hold on the touched reel and clears the others,
	 * so at most one reel is held. It returns true for any touch in reelArea, even between
	 * regions.
	 */
	public boolean holdReel(float x, float y)
	{
		if (!isSpinning)
		{
			
			if (reelArea.contains(x, y))
			{
				drawReels();
				for (int i = 0; i < regions.length; i++)
				{
					if (regions[i].contains(x, y))
					{
						hold[i] = !hold[i];
						
						for (int j = 0; j < regions.length; j++)
						{
							if (i != j)
								hold[j] = false;
						}
					}
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * bet, lines and progressive feed every getWinnings call, so they must be set before
	 * startSpin.
	 */
	public void setBet(int bet)
	{
		this.bet = bet;
	}
	
	public void setLines(int lines)
	{
		this.lines = lines;
	}
	
	public void setProgressive(int progressive)
	{
		this.progressive = progressive;
	}
	
	/**
	 * Besides painting a red fill at alpha 40 of 255 over each held region, this sets
	 * spinningReels to 2 when a reel is held and to 3 otherwise. Calling it before startSpin
	 * therefore fixes how many reels must stop.
	 */
	public void drawHold()
	{
		spinningReels = 3;
		
		for (int i = 0; i < regions.length; i++)
		{
			if (hold[i])
			{
				spinningReels = 2;
				

				GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.FILL);
				GraphicsManager.getInstance().getPaint().setColor(0xffff0000);
				GraphicsManager.getInstance().getPaint().setAlpha(40);
				GraphicsManager.getInstance().getCanvas().drawRect(regions[i], GraphicsManager.getInstance().getPaint());
				GraphicsManager.getInstance().getPaint().setAlpha(255);
				GraphicsManager.getInstance().commitPaint();
			}
		}
	}
	/**
	 * Fade state written by blink's timer: total elapsed milliseconds and the time of the previous
	 * tick.
	 */
	long aCumulTime;
	long aLastTime;
	/**
	 * Raises alpha linearly from 0 to 255 over animationTime ms, then clamps it at 255 and stops.
	 * With 500 ms, alpha is 127 after 250 ms; with 0 ms, the first tick sets 255 and stops.
	 */
	public void blink(final Winnings winnings,final int animationTime)
	{
		aCumulTime=0;
		CustomTimer ct = new CustomTimer(1);
		
		ct.addEventListener(new Runnable()
		{
			
			@Override
			public void run()
			{
				aCumulTime=aCumulTime+(System.currentTimeMillis() - aLastTime);
				aLastTime=System.currentTimeMillis();
				
				alpha=(int)(255f*((float)aCumulTime/animationTime));
				

				if(aCumulTime>=animationTime)
				{
					alpha=255;
					ct.stop();
				}
				
			}
		});
		
		// Set just before start, so the first tick measures from the moment the fade begins.
		aLastTime=System.currentTimeMillis();
		ct.start();
		
	}
	
	/**
	 * Draws with the alpha passed in, which callers can take from the alpha field during a blink.
	 */
	public void drawBlink(Winnings winnings,int alpha,boolean undisplacedReel[])
	{
		reelsPresenter.drawBlink(winnings,alpha,undisplacedReel);
	}
}
