/*
 * Runs a three-card scratch minigame on the canvas and paint shared through GraphicsManager. show
 * posts a delayed start that calls initialize, draw and nextCard, and nextCard paints the covered
 * card, builds a fresh symbol grid from ScratcherGenerator and installs the shader. Touch events
 * build stroke paths and mark a 12 by 12 grid of control points. When every point is marked, timer
 * fades the whole card in and checkResult counts diamonds, adds the prize to amount and starts
 * animationTimer for the win banner. After fixed delays it shows the next-card button, or after
 * the third card reports amount through onMinigameResult, and stop must be called to restore the
 * shared paint.
 */
package slot.game.scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.superthree.slot.R;

import java.util.ArrayList;
import java.util.Random;

import slot.game.engine.ScratcherGenerator;
import slot.game.graphics.GraphicsManager;
import slot.game.sound.SoundManager;
import slot.game.utils.CustomTimer;

/**
 * Scratch-card minigame. The card image with its symbols is rendered into the card bitmap and
 * installed as the paint's shader, so every stroke drawn with that paint shows the card under the
 * finger.
 */
public class Scratch extends BaseScene {
    /**
     * Last accepted touch point; touch_move only advances it once the finger has travelled
     * TOUCH_TOLERANCE pixels on either axis, and touch_up ends the path there.
     */
    private float mX, mY;
    /**
     * Stroke in progress, always the last entry of paths; nextCard sets it to null so a MOVE or UP
     * arriving without a DOWN starts a new path.
     */
    private Path mPath;       
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * superwin and jackpot are assigned the same bitmap as awesome in the constructor, so all
     * three win tiers show one banner image.
     */
    private Bitmap awesome, notWinner, superwin, jackpot; 
    /**
     * Rect for the win or not-winner banner and the prize text, and the pivot of the banner's grow
     * animation.
     */
    private final RectF area;
    /**
     * The scratch sound plays only while the stroke point lies inside this rect.
     */
    RectF tableArea;
    private final RectF newArea;
    private final RectF welcomeArea;
    private Bitmap[] symbolBitmaps;
	/**
	 * Set when a button tap starts the next card, so the next event of that gesture is dropped
	 * instead of starting a scratch.
	 */
	boolean touchedButton;
	private final Bitmap welcome;
	/**
	 * False for the first second after show, while the welcome banner is up; handleTouch ignores
	 * input and handleBack returns false until then.
	 */
	boolean ready = false;
	RectF buttonArea;
	CustomTimer timer;
	CustomTimer animationTimer;
	public Bitmap card;
	RectF backgroundArea;
	/**
	 * Symbol grid of the current card; result[i][j] is drawn at column xp[i] and row yp[j], and
	 * cells equal to 1 count as diamonds.
	 */
	private int[][] result;
	/**
	 * All strokes of the current card; drawCurrent draws only the last one.
	 */
	ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * Lets draw darken the screen only on its first call after initialize.
	 */
	private boolean first;
	/**
	 * True while the next-card button is up; only then does a tap in buttonArea deal the next
	 * card.
	 */
	private boolean showButton;
	/**
	 * Stroke width of the shared paint before initialize widened it, put back by stop.
	 */
	private float previousStrokeWidth;
	private OnMinigameResult onMinigameResult;
	/**
	 * Set once every control point is marked; from then on touches no longer scratch.
	 */
	private boolean cleared;
	/**
	 * lastTime and cumulTime throttle the scratch sound; clearTicks counts fade steps in clearAll.
	 */
	long lastTime = 0;
	long cumulTime;
	int clearTicks = 0;
	Bitmap background;
	Bitmap table;
	/**
	 * Timing of the win banner animation, set by checkResult and advanced by drawWinSymbol.
	 */
	private long animationLastTime;
	private long animationCumulTime;
	private long animationTotalTime;
	/**
	 * One flag per control point, reallocated by nextCard; checkCloseControlPoint reads it, so
	 * nextCard must run before any scratch input.
	 */
	boolean[] marks;

	/**
	 * Diamonds on the current card, set by checkResult; drawButton and drawCardResult read it to
	 * choose between diamond overlays and the not-winner banner.
	 */
	private int diamondCount;
	private Bitmap diamondBitmap;
	/**
	 * Credits won over all cards of the session, reset by initialize and reported through
	 * onMinigameResult.
	 */
	int amount = 0;
	/**
	 * Cards dealt so far, 1 to 3; nextCard increments it and checkResult reports instead of
	 * showing the button after card 3.
	 */
	int gameNumber = 0;
	/**
	 * Control points in screen coordinates; xp and yp hold cell origins in design units before
	 * scaling.
	 */
	float[] xControl, yControl;
	float[] xp, yp;
	private Bitmap button;
	
	/**
	 * Prize per diamond count, indexed by count minus 3: 3 diamonds give 250, 5 give 1000, 9 give
	 * 5000. The seven entries cover 3 to 9, every winning count a 3 by 3 grid allows.
	 */
	private int[] prizes = {250, 500, 1000, 2000, 3000, 4000, 5000};

	/**
	 * Positions and control points are set up first, then all bitmaps and scaled rects are loaded
	 * once. Both timers tick with period 10 and call clearAll and drawWinSymbol until those
	 * methods stop them.
	 */
	public Scratch() {
		initializePositions();
		initializeControlPoints();
		area = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(15, 150, 450, 500));

		awesome = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.newwin);
		notWinner = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.notwinner);
		superwin = awesome;
		jackpot = awesome;
		welcome = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.scratchann);
		tableArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(35, 337, 417, 228));
		newArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(35, 337, 417, 229));
		welcomeArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(20, 334, 440, 131));
		symbolBitmaps = new Bitmap[6];
		symbolBitmaps[0] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s0);
		symbolBitmaps[1] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s1);
		symbolBitmaps[2] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s2);
		symbolBitmaps[3] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s3);
		symbolBitmaps[4] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s4);
		symbolBitmaps[5] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s5);
		
		
		background = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.unscratched);
		diamondBitmap = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.sg1);
		
		button = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.nextb);
		table = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.scratched);
		// Card background rect; clearAll fills it through the card shader to fade the card in.
		backgroundArea =  GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(15, 90, 450, 620));
		buttonArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(89, 344, 302, 209));
		
		timer = new CustomTimer(10);
		timer.addEventListener(new Runnable() {
			@Override
			public void run() {
				clearAll();
			}
		});
		
		animationTimer = new CustomTimer(10);
		animationTimer.addEventListener(new Runnable() {
			@Override
			public void run() {
				drawWinSymbol();
			}
		});
	}

	/**
	 * One frame of the win animation: redraws the card, overlays the diamonds, then draws the
	 * banner scaled about the centre of area by elapsed over total time. For example 500 ms into a
	 * 1000 ms animation the banner is at half size. Once elapsed reaches the total the scale is
	 * pinned to 1 and the timer stops. checkResult starts it only for three or more diamonds,
	 * which keeps prizes[diamondCount-3] in range.
	 */
	private void drawWinSymbol() 
	{
		GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());
		
		// Local count that shadows the field, recounted from result each frame.
		int diamondCount = 0;
		
		for(int j = 0; j < 3; j++)
		{
			for(int k = 0; k < 3; k++)
			{
				if (result[j][k] == 1) {
					diamondCount++;
					RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[j], yp[k], 74, 67));
					GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null,  toDraw, GraphicsManager.getInstance().getPaint());
				}
			}
		}
		
		// On the first tick animationLastTime is the value checkResult set just before starting
		// the timer.
		animationCumulTime += (System.currentTimeMillis() - animationLastTime);
		animationLastTime = System.currentTimeMillis();
		float scaleFactor = (float)animationCumulTime / animationTotalTime;
		
		if(animationCumulTime >= animationTotalTime)
		{
			scaleFactor = 1;
			animationTimer.stop();
		}

		GraphicsManager.getInstance().getCanvas().save();
		GraphicsManager.getInstance().getCanvas().scale(scaleFactor, scaleFactor, area.centerX(), area.centerY());	
		if (diamondCount >= 3 && diamondCount <= 4) {
			GraphicsManager.getInstance().getCanvas().drawBitmap(awesome, null, area, GraphicsManager.getInstance().getPaint());
		}
		
		if (diamondCount > 4 && diamondCount <= 7) {
			GraphicsManager.getInstance().getCanvas().drawBitmap(superwin, null, area, GraphicsManager.getInstance().getPaint());
		}
		
		if (diamondCount > 7 && diamondCount <= 9) {
			GraphicsManager.getInstance().getCanvas().drawBitmap(jackpot, null, area, GraphicsManager.getInstance().getPaint());
		}
		GraphicsManager.getInstance().getCanvas().restore();
		
		// Drawn after restore, so the prize text is never scaled.
		drawEarnings(prizes[diamondCount-3]);
		
		GraphicsManager.getInstance().commitPaint();
	}
	
	
	/**
	 * Top-left corners of the three symbol columns and rows in design units; each cell is 74 by
	 * 67.
	 */
	private void initializePositions() {
		xp = new float[3];
		yp = new float[3];
		
		xp[0] = 70;
		xp[1] = 201;
		xp[2] = 334;
		
		yp[0] = 341;
		yp[1] = 415;
		yp[2] = 494;
	}
	
	
	
	// Grid of points over the card; the card counts as scratched once all are touched
	private void initializeControlPoints() 
	{
		// 12 by 12 gives 144 points, spaced 369/11 ≈ 33.5 units across and 213/11 ≈ 19.4 down,
		// spanning x 60 to 429 and y 344 to 557 before transformX and transformY scale them.
		int w = 12, h = 12;
		float tw = 369, th = 213;
		float dx = tw / (w - 1);
		float dy = th / (h - 1);
	
		xControl = new float[w*h];
		yControl = new float[w*h];
		
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Each (i, j) pair fills one slot of both arrays, with x taken from i and y from
				// j.
				xControl[i*w+j] = GraphicsManager.getInstance().transformX(60 + i * dx);
				yControl[i*h+j]  = GraphicsManager.getInstance().transformY(344 + j * dy);
			}
		}
	}

	/**
	 * The card bitmap has screen size and is created once, then redrawn for each card. Each cell of
	 * result must index symbolBitmaps, so it must be 0 to 5.
	 */
	private void createBitmap(int[][] result) {
		this.result = result;
		if(card == null)
		{
			// Screen-sized so the shader maps card pixels one to one onto screen pixels.
			card = Bitmap.createBitmap(GraphicsManager.getInstance().getScreenWidth(), GraphicsManager.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(card);
		GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(0, 0, 115, 115));
		// Layered back to front: covered background, the table image, then the nine symbols.
		canvas.drawBitmap(background, null, backgroundArea, GraphicsManager.getInstance().getPaint());
		canvas.drawBitmap(table, null, newArea, GraphicsManager.getInstance().getPaint());

		for(int i = 0; i < 3; i++)
		{
			for(int j = 0; j < 3; j++)
			{
				RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
				canvas.drawBitmap(symbolBitmaps[result[i][j]], null, toDraw, GraphicsManager.getInstance().getPaint());
			}
		}
		
	}

	Random random = new Random();
	private ScratcherGenerator scratcherGenerator;
	
	@Override
	public void initialize() 
	{
		scratcherGenerator = new ScratcherGenerator();
		
		amount = 0;
		gameNumber = 0;
		first = true;
		
		// Round joins and caps with a wide stroke turn each path into a smooth band; this paint is
		// shared through GraphicsManager, so the old width is saved for stop.
		GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.STROKE);      
		GraphicsManager.getInstance().getPaint().setStrokeJoin(Paint.Join.ROUND);	
		GraphicsManager.getInstance().getPaint().setStrokeCap(Paint.Cap.ROUND);
		this.previousStrokeWidth = GraphicsManager.getInstance().getPaint().getStrokeWidth();
		// checkCloseControlPoint derives its hit radius from this width.
		GraphicsManager.getInstance().getPaint().setStrokeWidth(GraphicsManager.getInstance().transformX(80));
	}
	
	/**
	 * Resets per-card state, paints the covered background with no shader and builds the next card
	 * bitmap. Called from show's delayed start and from a button tap; after the third call
	 * checkResult reports instead of offering another card.
	 */
	public void nextCard()
	{
		gameNumber++;
		showButton = false;
		mPath = null;
		lastTime = 0;
		cumulTime = 0;
		cleared = false;
		paths = new ArrayList<Path>();
		// clearAll leaves the paint in FILL style; scratching needs STROKE again.
		GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.STROKE);      
		
		// Fresh all-false flags, one per control point.
		marks = new boolean[xControl.length];
		
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getCanvas().drawBitmap(background, null, backgroundArea, GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().commitPaint();
		for (int i = 0; i < xControl.length; i++) { 
			drawControlPointI(i); 
		} 
		// The shader is set only after the card bitmap holds the new card. Before that it is cleared
		// so the background is drawn as a plain bitmap.
		createBitmap(generateResult());
		
		GraphicsManager.getInstance().getPaint().setShader(new BitmapShader(card, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}
	
	private void drawCardsLeft()
	{
		GraphicsManager.getInstance().getPaint().setColor(Color.WHITE);
		GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(25));
		GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		String label;
		
		// gameNumber 1 gives "2 Cards left" and 2 gives "1 Card left"; the button is never shown
		// after card 3.
		if(gameNumber == 2)
		{
			label = "1 Card left";
		}
		else
		{
			label = (3 - gameNumber) + " Cards left";
		}
		
		float w = GraphicsManager.getInstance().getPaint().measureText(label);
		// Centres the label horizontally within buttonArea.
		float x = buttonArea.left + (buttonArea.width() - w) / 2;
					
		GraphicsManager.getInstance().getCanvas().drawText(label, x, GraphicsManager.getInstance().transformY(530), GraphicsManager.getInstance().getPaint());
	}
	
	/**
	 * Draws the prize line twice at one baseline, black at size 44 and then red at 45 over it,
	 * each centred in area.
	 */
	private void drawEarnings(int prize)
	{
		GraphicsManager.getInstance().getPaint().setColor(Color.BLACK);
		GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(44));
		GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		String label = "You Won " + prize + " credits";
		float w = GraphicsManager.getInstance().getPaint().measureText(label);
		float x = area.left + (area.width() - w) / 2;

		GraphicsManager.getInstance().getCanvas().drawText(label, x, GraphicsManager.getInstance().transformY(515), GraphicsManager.getInstance().getPaint());
		
		GraphicsManager.getInstance().getPaint().setColor(Color.RED);
		GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(45));
		GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		label = "You Won " + prize + " credits";
		w = GraphicsManager.getInstance().getPaint().measureText(label);
		x = area.left + (area.width() - w) / 2;

		GraphicsManager.getInstance().getCanvas().drawText(label, x, GraphicsManager.getInstance().transformY(515), GraphicsManager.getInstance().getPaint());
	}

	/**
	 * The grid must be 3 by 3 with values 0 to 5, as createBitmap indexes symbolBitmaps with it.
	 */
	private int[][] generateResult() {
		return scratcherGenerator.GetResult();
	}

	@Override
	public void destroy() 
	{

	}

	@Override
	public void pause() 
	{

	}

	
	/**
	 * Shows the welcome banner, then one second later on the calling thread's looper enables input
	 * and starts the first card.
	 */
	@Override
	public void show() 
	{		
		ready = false;
		GraphicsManager.getInstance().getCanvas().drawBitmap(welcome, null, welcomeArea, GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().commitPaint();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				ready = true;
				initialize();
				draw();
				nextCard();
			}
		}, 1000);
	}

	/**
	 * Draws a translucent black overlay only on the first call after initialize.
	 */
	@Override
	public void draw() {
		 
		if(first)
		{
			GraphicsManager.getInstance().getCanvas().drawColor(Color.argb(200, 0, 0, 0)); 
			first = false;
		}
		
	}
	
	/**
	 * Redraws the finished card with its diamonds, then the next-card button and cards-left label;
	 * setting showButton lets handleTouch accept the tap.
	 */
	public void drawButton()
	{
		showButton = true;
		GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());

		if(diamondCount >= 3)
		{
			int diamondCount = 0;
			
			for(int j = 0; j < 3; j++)
			{
				for(int k = 0; k < 3; k++)
				{
					if (result[j][k] == 1) {
						diamondCount++;
						RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[j], yp[k], 74, 67));
						GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null,  toDraw, GraphicsManager.getInstance().getPaint());
					}
				}
			}
		}
		// Clears the shader so the button is drawn as a plain bitmap rather than through the card.
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getCanvas().drawBitmap(button, null, buttonArea, GraphicsManager.getInstance().getPaint());
		drawCardsLeft();
		GraphicsManager.getInstance().commitPaint();
	}
	
	/**
	 * Final still of the card after the animation: card plus diamonds for a win, or the not-winner
	 * banner for fewer than three diamonds.
	 */
	public void drawCardResult()
	{
		GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());
		
		if(diamondCount >= 3)
		{
			for(int j = 0; j < 3; j++)
			{
				for(int k = 0; k < 3; k++)
				{
					if (result[j][k] == 1) {
						RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[j], yp[k], 74, 67));
						GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null,  toDraw, GraphicsManager.getInstance().getPaint());
					}
				}
			}
		}
		if(diamondCount < 3)
		{
			GraphicsManager.getInstance().getCanvas().drawBitmap(notWinner, null, area, GraphicsManager.getInstance().getPaint());
		}
		GraphicsManager.getInstance().commitPaint();
	}
	
	/**
	 * Three phases: before ready all input is ignored; after cleared only a DOWN inside buttonArea
	 * while the button is up counts; otherwise events scratch.
	 */
	@Override
	public void handleTouch(MotionEvent event) {
		
		if(!ready)
			return;
		
		if (cleared)
		{
			if(!showButton)
				return;
			
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(buttonArea.contains(event.getX(), event.getY()))
				{
					nextCard();
					touchedButton = true;
				}
			}
			
			return;
		}
		
		// nextCard has just run from the button tap, so one event is dropped to keep that tap from
		// scratching the new card.
		if (touchedButton)
		{
			touchedButton = false;
			return;
		}
		
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);

			break;
		case MotionEvent.ACTION_MOVE:
			// mPath is null after nextCard; starting a path here gives quadTo and lineTo a path to
			// extend.
			if(mPath == null)
			{
				touch_start(x, y);
			}
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if(mPath == null)
			{
				touch_start(x, y);
			}
			touch_up();
			break;
		}
	}
	
	@Override
	public boolean handleBack() {
		// Returns false while the welcome banner is still up. Once ready, backing out of an
		// unfinished card, or from the next-card button, reports the amount won so far.
		boolean result = false;
		if(!ready)
		{
			result = false;
		}
		else
		{
			if(!cleared || showButton)
			{
				if(onMinigameResult != null)
				{
					onMinigameResult.minigameResult(amount);
				}
			}
			// Once ready, back is always consumed, even mid-fade when nothing is reported.
			result = true;
		}
		
		return result;
	}

	/**
	 * Undoes initialize's changes to the shared paint, so it relies on initialize having saved
	 * previousStrokeWidth.
	 */
	public void stop()
	{
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getPaint().setStrokeWidth(previousStrokeWidth);
	}

	public void setOnMinigameResult(OnMinigameResult onMinigameResult) 
	{
		this.onMinigameResult = onMinigameResult;
	}

	/**
	 * Starts a new stroke at the touch point and marks any control points under it.
	 */
	private void touch_start(float x, float y) {
		mPath = new Path();
		paths.add(mPath);
		mPath.moveTo(x, y);
		mX = x;
		mY = y;

		checkCloseControlPoint(x, y);
	}

	/**
	 * Smooths with a quadratic curve to the midpoint: from (100,100) to (110,100) the curve uses
	 * (100,100) as control and ends at (105,100).
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			
			mX = x;
			mY = y;
		}
		
		// On the first move of a card lastTime is 0, so cumulTime jumps past 400 and the first
		// qualifying move plays at once; after that the sound plays at most every 400 ms, and
		// cumulTime resets only when it plays.
		cumulTime += System.currentTimeMillis() - lastTime;
		lastTime = System.currentTimeMillis();
		
		if(cumulTime >= 400)
		{
			if((dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) && tableArea.contains(x, y))
			{
				SoundManager.getInstance().playScratch();
				cumulTime = 0;
			}
		}

		checkCloseControlPoint(x, y);

		drawCurrent();
	}

	private void touch_up() {
		// Ends the stroke at the last accepted point.
		mPath.lineTo(mX, mY);

		checkCloseControlPoint(mX, mY);

		drawCurrent();
		
	}

	/**
	 * Marks each unmarked control point within the radius of (x, y), comparing squared distances
	 * so no square root is needed. If transformX(80) gives 80, the radius is 80/1.2 ≈ 66.7 and the
	 * squared limit about 4444. Once all 144 points are marked the card counts as cleared and the
	 * fade timer starts.
	 */
	private void checkCloseControlPoint(float x, float y) {
		float radius = GraphicsManager.getInstance().getPaint().getStrokeWidth() / 1.2f;

		for (int i = 0; i < xControl.length; i++) {
			if (!marks[i] && distance(x, y, xControl[i], yControl[i]) < radius * radius) {
				drawControlPoint(i);
				marks[i] = true;
			}
		}

		int count = 0;
		for (int i = 0; i < xControl.length; i++) {
			if (marks[i])
				count++;
		}

		// c reaches 1 only when count equals marks.length.
		float c = (1f * count) / (1f * marks.length);
		if (c >= 1f) {
			clearTicks = 0;
			cleared = true;
			timer.start();
		}
	}
	
	/**
	 * Ticks 1 to 15 fill backgroundArea through the card shader at alpha 10 to 150, building up
	 * the card; the sixteenth tick stops the timer, restores full alpha and calls checkResult.
	 */
	private void clearAll()
	{
		if (clearTicks++ >= 15) {
			timer.stop();
			GraphicsManager.getInstance().getPaint().setAlpha(255);
			checkResult();
		} else {
			GraphicsManager.getInstance().getPaint().setAlpha(Math.min(clearTicks * 10, 255));
			// FILL makes drawRect paint the whole area through the shader instead of an outline.
			GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.FILL);
			GraphicsManager.getInstance().getCanvas().drawRect(backgroundArea, GraphicsManager.getInstance().getPaint());
			GraphicsManager.getInstance().commitPaint();
		}
	}
	
	/**
	 * Scores the card: for example 5 diamonds adds prizes[2] = 1000 to amount and sets a 1000 ms
	 * banner animation.
	 */
	private void checkResult()
	{
		// Diamonds and banners from here on draw as plain bitmaps; nextCard installs the next
		// shader.
		GraphicsManager.getInstance().getPaint().setShader(null);
		diamondCount = 0;
		
		for(int j = 0; j < 3; j++)
		{
			for(int k = 0; k < 3; k++)
			{
				if (result[j][k] == 1) {
					diamondCount++;
				}
			}
		}
		
		if(diamondCount >= 3)
		{
			for(int j = 0; j < 3; j++)
			{
				for(int k = 0; k < 3; k++)
				{
					if (result[j][k] == 1) {
						RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[j], yp[k], 74, 67));
						GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null, toDraw, GraphicsManager.getInstance().getPaint());
					}
				}
			}
		}
		
		// For a loss the total stays 0, so the result is drawn at once and the button or report
		// follows after 2000 ms.
		animationTotalTime = 0;
		animationCumulTime = 0;
		if(diamondCount >= 3)
		{
			SoundManager.getInstance().playChest();
			amount += prizes[diamondCount-3];
			
			if (diamondCount >= 3 && diamondCount <= 4) {
				animationTotalTime = 1000;
			}
			
			if (diamondCount > 4 && diamondCount <= 7) {
				animationTotalTime = 1000;
			}
			
			if (diamondCount > 7 && diamondCount <= 9) {
				animationTotalTime = 1500;
			}
			
			animationLastTime = System.currentTimeMillis();
			animationTimer.start();
		}
		GraphicsManager.getInstance().commitPaint();
		
		// Runs once the animation has had twice its length: for 8 diamonds the result shows at
		// 3000 ms and the button at 3100 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				drawCardResult();
			}
		}, animationTotalTime*2);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				// Only the third card reports amount through onMinigameResult; earlier cards show
				// the next-card button instead.
				if(gameNumber < 3)
				{
					drawButton();
				}
				else
				{
					if(onMinigameResult != null)
					{
						onMinigameResult.minigameResult(amount);
					}
				}
			}
		}, animationTotalTime*2+(diamondCount < 3 ? 2000 : 100));

	}
	
	// Squared distance between two points
	private float distance(float x1, float y1, float x2, float y2) {
		// Returns the squared distance; callers compare it to a squared radius.
		float dx = x1 - x2, dy = y1 - y2;
		return dx * dx + dy * dy;
	}

	/**
	 * Draws only the newest path; earlier strokes are already on the canvas.
	 */
	private void drawCurrent() {
		GraphicsManager.getInstance().getCanvas().drawPath(paths.get(paths.size() - 1), GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().commitPaint();
	}
	
	private void drawControlPoint(int i) {
	}
	
	private void drawControlPointI(int i) {
	}
}
