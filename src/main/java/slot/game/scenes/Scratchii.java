/*
 * Runs a three-card scratch minigame drawn on the GraphicsManager's shared canvas and paint. After
 * show() displays a welcome image for one second, each card is rendered into an offscreen bitmap
 * and set as a BitmapShader on the shared paint, so wide touch strokes reveal the card where the
 * finger passes. A 12 by 12 grid of control points tracks coverage. Once every point has been
 * touched, a timer fades the rest of the card in, the 3 by 3 result is scored by counting cells
 * equal to 1, and the prize is added to a running total. Delayed handlers then show the result,
 * followed by either a next-card button or, after the third card, a report of the total to the
 * OnMinigameResult listener.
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

public class Scratchii extends BaseScene{
	

/**
 * Loads every bitmap once and converts design-space rectangles to screen rectangles. Neither timer
 * runs here: timer is started by checkCloseControlPoint and animationTimer by checkResult.
 */
public Scratchii(){
	initializePositions();
	initializeControlPoints();
	area = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(15, 150, 450, 500));
	awesome = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.newwin);
	notWinner = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.notwinner);
	// superwin and jackpot share the awesome bitmap, so every winning tier shows the same banner.
	// Tiers differ only in the animation length set in checkResult.
	superwin = awesome;
	jackpot = awesome;
	welcome   = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.scratchann);
	tableArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(65, 342, 360, 273));
	newArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(56, 337, 370, 286));
	welcomeArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(20, 334, 440, 131));
	symbolBitmaps = new Bitmap[6];
	symbolBitmaps[0] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s0);
	symbolBitmaps[1] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.helmet_2);
	symbolBitmaps[2] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s2);
	symbolBitmaps[3] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s3);
	symbolBitmaps[4] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s4);
	symbolBitmaps[5] = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.s5);
	background = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.footballscratchnews);
	diamondBitmap = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.helmet);
	button = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.nextb);
	table = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.scratchedn);
	backgroundArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(15, 90, 450, 620));
	buttonArea = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(89, 344, 302, 209));
	// Each tick of timer runs one fade step in clearAll until clearAll stops it.
	timer = new CustomTimer(10);
	timer.addEventListener(new Runnable() {
		@Override
		public void run() {
			clearAll();
		}
	});	
	// Each tick redraws the growing win banner until drawWinSymbol stops this timer.
	animationTimer = new CustomTimer(10);
	animationTimer.addEventListener(new Runnable() {
		@Override
		public void run() {
			drawWinSymbol();
		}
	});
}

	private ScratcherGenerator scratcherGenerator; 
	public Bitmap card;
	/**
	 * A 3 by 3 grid from the generator, indexed result[column][row]. Values index symbolBitmaps,
	 * and a value of 1 is the winning symbol counted by checkResult.
	 */
	private int[][] result;
	private boolean cleared;
	/**
	 * Counts cards dealt since initialize and reaches 3 on the last card.
	 */
	int gameNumber = 0;
	private OnMinigameResult onMinigameResult;
	/**
	 * Winning-cell count of the current card, set by checkResult and read by drawButton and
	 * drawCardResult.
	 */
	private int diamondCount;
	/**
	 * Indexed by diamondCount - 3, so three winning cells pay 250 and nine pay 5000.
	 */
	private int []prizes = {250, 500, 1000, 2000, 3000, 4000, 5000};
	Random random = new Random();
	
	/**
	 * One flag per control point, reallocated for each card.
	 */
	boolean[] marks;
	float  [] xControl, yControl;
	float xp[];
	float yp[];
	private long animationTotalTime;
	
	/**
	 * Per-tick frame that redraws the card, the winning-cell overlays, a banner scaled from 0 to
	 * 1, and the earnings text. The scale is elapsed wall-clock time over animationTotalTime;
	 * after 500 ms of a 1000 ms animation the banner is drawn at half size around area's center.
	 * The timer is only started when at least three cells win, so the prizes index is never
	 * negative.
	 */
	private void drawWinSymbol()
	{
		GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());	
		// This local shadows the field and is recounted on every frame.
		int diamondCount = 0;
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++){
				if(result[i][j] == 1){
					diamondCount++;
					RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
					GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null, toDraw, GraphicsManager.getInstance().getPaint());			
				}
			}
		}
		
		animationCumulTime += System.currentTimeMillis() - animationLastTime;
		animationLastTime = System.currentTimeMillis();
		float scaleFactor = (float)animationCumulTime / (float)animationTotalTime ;
		// Clamps to full size once time runs out and stops further ticks, so the last frame shows
		// the banner at its exact size.
		if(animationCumulTime >= animationTotalTime){
			scaleFactor = 1.0f;
			animationTimer.stop();
		}
		// save and restore confine the scale to the banner, so the earnings text is drawn
		// unscaled.
		GraphicsManager.getInstance().getCanvas().save();
		GraphicsManager.getInstance().getCanvas().scale(scaleFactor, scaleFactor, area.centerX(), area.centerY());
		if(diamondCount >= 3 && diamondCount <= 4){
			GraphicsManager.getInstance().getCanvas().drawBitmap(awesome, null, area, GraphicsManager.getInstance().getPaint());
		}
		if(diamondCount > 4 && diamondCount <= 7 )
			GraphicsManager.getInstance().getCanvas().drawBitmap(superwin, null, area, GraphicsManager.getInstance().getPaint());
		if(diamondCount > 7 &&diamondCount <= 9)
			GraphicsManager.getInstance().getCanvas().drawBitmap(jackpot, null, area, GraphicsManager.getInstance().getPaint());
		
		GraphicsManager.getInstance().getCanvas().restore();
		
		drawEarnings(prizes[diamondCount - 3]);
		GraphicsManager.getInstance().commitPaint();
	}
	
	/**
	 * Design-space coordinates: xp holds column lefts and yp holds row tops. The cell result[i][j]
	 * is drawn as a 74 by 67 box at (xp[i], yp[j]).
	 */
	private void initializePositions(){
		xp = new float[3];
		yp = new float[3];
		xp[0] = 70;
		xp[1] = 201;
		xp[2] = 334;
		
		yp[0] = 341;
		yp[1] = 445;
		yp[2] = 544;
	}
	
	// Grid of points over the scratch area; the card counts as cleared once every point is touched
	private void initializeControlPoints(){
		// Points span 369 by 213 design units starting at (60, 344). With 12 points per axis the
		// spacing is 369/11 ≈ 33.5 by 213/11 ≈ 19.4, giving 144 points.
		int imageWidth  = 369;
		int imageHeight = 213;
		int cols = 12;
		int rows = 12;
		
		float dx = (float)imageWidth  / ((float)cols - 1.f);
		float dy = (float)imageHeight / ((float)rows - 1.f);
		
		xControl = new float[cols * rows];
		yControl = new float[cols * rows];
		
		for(int i = 0; i < rows; i++){
			for(int j = 0; j < cols; j++){
				xControl[i * cols + j] = GraphicsManager.getInstance().transformX(60 +  i * dx);
				// Because rows equals cols, i * rows + j is the same slot as i * cols + j, so
				// xControl and yControl stay paired by index.
				yControl[i * rows + j] = GraphicsManager.getInstance().transformY(344 +  j * dy);
			}
		}
	}
	
	/**
	 * Draws the card face into card: the background, then the table, then one symbol per cell.
	 * card is screen-sized, created on the first call and redrawn in place afterwards, so the
	 * shader built in nextCard samples it in screen coordinates.
	 */
	private void createBitmap(int[][] result) {
		this.result = result;
		if(card == null){
			card = Bitmap.createBitmap(GraphicsManager.getInstance().getScreenWidth(), GraphicsManager.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
		}
			
		Canvas canvas = new Canvas(card);
		GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(0, 0, 115, 115));
		canvas.drawBitmap(background, null, backgroundArea, GraphicsManager.getInstance().getPaint());
		canvas.drawBitmap(table, null, newArea, GraphicsManager.getInstance().getPaint());
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++){
				RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
				// Each result value indexes symbolBitmaps, so it must be 0 to 5.
				canvas.drawBitmap(symbolBitmaps[result[i][j]], null, toDraw, GraphicsManager.getInstance().getPaint());			
			}
		}
	}
	
	private final RectF   area;
	private Bitmap  awesome;
	private Bitmap  notWinner;
	private Bitmap  superwin;
	private Bitmap  jackpot;
	private Bitmap  welcome;
	RectF tableArea;
	private final RectF newArea;
	private final RectF welcomeArea;
	private Bitmap []symbolBitmaps;
	Bitmap background;
	private Bitmap diamondBitmap;
	private Bitmap button;
	Bitmap table;
	RectF backgroundArea;
	RectF buttonArea;
	CustomTimer timer;
	private float previousStrokeWidth;
	private boolean first;
	CustomTimer animationTimer;
	
	@Override
	public void initialize() {
		// A fresh generator is made on each show, and amount and gameNumber restart, so the
		// reported total covers only this run.
		scratcherGenerator = new ScratcherGenerator();
		amount = 0;
		gameNumber = 0;
		// Lets draw() dim the screen once per run.
		first = true;
		GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.STROKE);
		GraphicsManager.getInstance().getPaint().setStrokeJoin(Paint.Join.ROUND);
		GraphicsManager.getInstance().getPaint().setStrokeCap(Paint.Cap.ROUND);
		// Saved so stop() can restore the shared paint's stroke width. The 80-unit stroke set next
		// is used by the scratch paths and by the control-point radius.
		previousStrokeWidth = GraphicsManager.getInstance().getPaint().getStrokeWidth();
		GraphicsManager.getInstance().getPaint().setStrokeWidth(GraphicsManager.getInstance().transformX(80f));
	}

	private int[][] generateResult(){
		return scratcherGenerator.GetResult();
	}
	
	/**
	 * Resets per-card state and deals a new card. Setting mPath to null makes the next MOVE or UP
	 * start a path even when no DOWN was seen.
	 */
	public void nextCard(){
		gameNumber++;
		showButton = false;
		mPath = null;
		lastTime     = 0;
		cumulTime    = 0;
		cleared = false;
		paths = new ArrayList<Path>();
		GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.STROKE);
		marks = new boolean[xControl.length];
		// Clears the shader so the background is drawn with plain paint rather than the previous
		// card.
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getCanvas().drawBitmap(background, null, backgroundArea, GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().commitPaint();
		for(int i = 0; i < xControl.length; i++){
			drawControlPointI(i);
		}
		// The card must be rendered into the card bitmap before the shader wraps it; scratch
		// strokes then reveal it wherever they are drawn.
		createBitmap(generateResult());
		GraphicsManager.getInstance().getPaint().setShader(new BitmapShader(card, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));	
	}
	
	/**
	 * With gameNumber 1 this prints "2 Cards left", and gameNumber 2 takes the singular branch.
	 * The text is centered horizontally in buttonArea.
	 */
	private void drawCardsLeft(){
		GraphicsManager.getInstance().getPaint().setColor(Color.WHITE);
		GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(25));
		GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		  String text;
		  if(gameNumber == 2)
			  text = ("1 Card left");
		  else
			  text = (3 - gameNumber) + " Cards left";
		  float w =  GraphicsManager.getInstance().getPaint().measureText(text);
		  float x = buttonArea.left + (buttonArea.width() - w) / 2;
		  GraphicsManager.getInstance().getCanvas().drawText(text, x, GraphicsManager.getInstance().transformY(530), GraphicsManager.getInstance().getPaint());
		}
	/**
	 * Draws the same text twice at one baseline, black at size 44 and then red at size 45, each
	 * centered in area.
	 */
	private void drawEarnings(int p1){
		GraphicsManager.getInstance().getPaint().setColor(Color.BLACK);
		GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(44));
		GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		  String text = "You Won " + p1 + " credits";
		  float w =  GraphicsManager.getInstance().getPaint().measureText(text);
		  float x = area.left + (area.width() - w) / 2;
		  GraphicsManager.getInstance().getCanvas().drawText(text, x, GraphicsManager.getInstance().transformY(515), GraphicsManager.getInstance().getPaint());
		  
		//inside text
		  GraphicsManager.getInstance().getPaint().setColor(Color.RED);
		  GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		  GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(45));
		  GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
		  text = "You Won " + p1 + " credits";
		  w =  GraphicsManager.getInstance().getPaint().measureText(text);
		  x = area.left + (area.width() - w) / 2;
		  GraphicsManager.getInstance().getCanvas().drawText(text, x, GraphicsManager.getInstance().transformY(515), GraphicsManager.getInstance().getPaint());
		}
	boolean ready = false;
@Override
public void show() {
	// Touches are ignored until the delayed start runs.
	ready = false;
	GraphicsManager.getInstance().getCanvas().drawBitmap(welcome, null, welcomeArea, GraphicsManager.getInstance().getPaint());
	GraphicsManager.getInstance().commitPaint();
	// After one second this enables input, sets up the paint for strokes, dims the screen once and
	// deals the first card. The order matters because nextCard draws with the paint that
	// initialize configured.
	new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			ready = true;
			initialize();	
			draw();
			nextCard();
		}
	}, 1000);
}
	@Override
	public void destroy() {
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void draw() {
		// Dims with 200-alpha black only on the first call after initialize, so later calls don't
		// darken the scratched card further.
		if(first)
		{
			GraphicsManager.getInstance().getCanvas().drawColor(Color.argb(200, 0, 0, 0));	
			first = false;
		}
	}
	
	/**
	 * Shows a finished card with its winning cells and the next-card button. Setting showButton
	 * lets handleTouch accept a press inside buttonArea.
	 */
	public void drawButton(){
		showButton = true;
		
			GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());			
			if(diamondCount >= 3){
				int diamondCount = 0;
				for(int i = 0; i < 3; i++){
					for(int j = 0; j < 3; j++){
						if(result[i][j] == 1){
							diamondCount++;
							RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
							GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null, toDraw, GraphicsManager.getInstance().getPaint());			
						}
					}
				}
			}
		
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getCanvas().drawBitmap(button, null, buttonArea, GraphicsManager.getInstance().getPaint());			
		drawCardsLeft();
		GraphicsManager.getInstance().commitPaint();
	}
	
	
	/**
	 * Redraws the card once the win animation's time has passed. Winning cells get the overlay,
	 * and a losing card gets the notWinner image over area.
	 */
	public void drawCardResult(){
		
			GraphicsManager.getInstance().getCanvas().drawBitmap(card, null, GraphicsManager.getInstance().getScreenRect(), GraphicsManager.getInstance().getPaint());			
			if(diamondCount >= 3){
				for(int i = 0; i < 3; i++){
					for(int j = 0; j < 3; j++){
						if(result[i][j] == 1){
							RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
							GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null, toDraw, GraphicsManager.getInstance().getPaint());			
						}
					}
				}
			}
		
			if(diamondCount < 3){
			GraphicsManager.getInstance().getCanvas().drawBitmap(notWinner, null, area, GraphicsManager.getInstance().getPaint());
			}
		GraphicsManager.getInstance().commitPaint();
	}
	
	private boolean showButton;
	@Override
	public void handleTouch(MotionEvent me) {
		// Input is ignored until show's delayed start sets ready.
		if(!ready)
			return;
		
		// Once the card is cleared, only an ACTION_DOWN inside the button is handled, which deals
		// the next card; every other event is dropped.
		if(cleared){
			if(showButton){
				if(me.getAction() == MotionEvent.ACTION_DOWN){
					if(buttonArea.contains(me.getX(), me.getY())){
						nextCard();
						// nextCard has already reset cleared, so the next event of the same
						// gesture reaches the else branch below and is swallowed instead of
						// scratching the new card.
						touchedButton = true;
					}
				}
			}
			
			return;
		}else{
			if(touchedButton){
				touchedButton = false;
				return;
			}
		}
		
		float x = me.getX(); 
		float y = me.getY(); 
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began before the card was dealt has no DOWN, so the path is started
			// here.
			if(mPath == null)
				touch_start(x, y);
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if(mPath == null)
				touch_start(x, y);
			touch_up();
			break;
		}
	}
	
	
	@Override
	public boolean handleBack() {
		 // While ready the back key is always consumed; the running total is reported if the
		 // current card isn't fully scratched or the next-card button is showing.
		 if(ready){	
		    	if(!cleared || showButton){
		    		if(onMinigameResult != null)
		    			onMinigameResult.minigameResult(amount);
		    	}		    	
		    	return true;
		    }
		    // When not ready, the back key is not consumed and is left to the caller.
		    return false;
	}
	
	
	/**
	 * Undoes the shared-paint changes made by initialize and nextCard.
	 */
	public void stop(){
		GraphicsManager.getInstance().getPaint().setShader(null);
		GraphicsManager.getInstance().getPaint().setStrokeWidth(previousStrokeWidth);
	}

	public void setOnMinigameResult(OnMinigameResult onMinigameResult) {
		this.onMinigameResult = onMinigameResult;
	}

	private Path mPath;
	private float mX, mY;
	/**
	 * Minimum movement on either axis before a path segment is added.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Holds one Path per stroke of the current card. drawCurrent draws only the last one.
	 */
	ArrayList<Path> paths = new ArrayList<Path>();
	long lastTime = 0;
	long cumulTime = 0;
	
	/**
	 * Starts a new stroke, and the start point also counts toward coverage.
	 */
	private void touch_start(float x, float y) {
		mPath = new Path();
		paths.add(mPath);
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		checkCloseControlPoint(x, y);
	}

	boolean touchedButton;
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint between the previous and current points, using the previous
			// point as the control point, which smooths the stroke.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		
		// lastTime is 0 after nextCard, so the first move adds the whole clock value and the sound
		// can play at once. After that it plays at most once per 400 ms of accumulated move time,
		// and only for moves inside tableArea.
		cumulTime += System.currentTimeMillis() - lastTime;
		lastTime = System.currentTimeMillis();
		if(cumulTime >= 400){
			if((dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE))
				if(tableArea.contains(x, y)){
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
	 * distance returns a squared length, so it is compared with the squared radius; with the
	 * 80-unit stroke the radius is about 67 scaled units. Each point is marked only once, and when
	 * all 144 are marked the card is cleared and the fade timer starts.
	 */
	private void checkCloseControlPoint(float x, float y){
		float radius = GraphicsManager.getInstance().getPaint().getStrokeWidth() / 1.2f;
		for(int i = 0; i < xControl.length; i++){
			if(!marks[i]){
				if(distance(x, y, xControl[i], yControl[i]) < radius * radius){
					drawControlPoint(i);
					marks[i] = true;
				}
			}
		}
		
		int count = 0;
		for(int i = 0; i < xControl.length; i++){
			if(marks[i])
				count++;
		}
		
		// The ratio reaches 1.0 only when every point is marked.
		if(((float)count) / (float)(marks.length) >= 1.0f){
			clearStep = 0;
			cleared = true;
			timer.start();
		}
	}
	
	private void clearAll(){
		// Because of the post-increment, calls 1 to 15 draw a fill at alpha 10, 20, up to 150, and
		// the 16th call stops the timer and scores the card. The fill still uses the card shader,
		// so repeated translucent fills reveal the unscratched parts of the card over
		// backgroundArea.
		if(clearStep++ >= 15){
			timer.stop();
			// Alpha is restored to opaque before the scoring draws.
			GraphicsManager.getInstance().getPaint().setAlpha(255);
			checkResult();
		}else{
			GraphicsManager.getInstance().getPaint().setAlpha(Math.min(clearStep * 10, 255));
			GraphicsManager.getInstance().getPaint().setStyle(Paint.Style.FILL);
			GraphicsManager.getInstance().getCanvas().drawRect(backgroundArea, GraphicsManager.getInstance().getPaint());
			GraphicsManager.getInstance().commitPaint();
		}
	}
	
	private void checkResult(){
		// Removes the shader so the overlays draw their own bitmaps.
		GraphicsManager.getInstance().getPaint().setShader(null);
		diamondCount = 0;
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++){
				if(result[i][j] == 1){
					diamondCount++;
				}
			}
		}
		if(diamondCount >= 3){
			for(int i = 0; i < 3; i++){
				for(int j = 0; j < 3; j++){
					if(result[i][j] == 1){
						RectF toDraw = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(xp[i], yp[j], 74, 67));
						GraphicsManager.getInstance().getCanvas().drawBitmap(diamondBitmap, null, toDraw, GraphicsManager.getInstance().getPaint());			
					}
				}
			}
		}	

		// Stays 0 for a losing card, which makes the delays below 0 ms and 2000 ms.
		animationTotalTime = 0;
		animationCumulTime = 0;
		
		if(diamondCount >= 3){
			SoundManager.getInstance().playChest();
			amount += prizes[diamondCount - 3];
			if(diamondCount >= 3 && diamondCount <= 4){
				animationTotalTime = 1000;
			}
			if(diamondCount > 4 && diamondCount <= 7)
				animationTotalTime = 1000;
			if(diamondCount > 7 && diamondCount <= 9)
				animationTotalTime = 1500;
			
			animationLastTime = System.currentTimeMillis();
			animationTimer.start();
		}		
		GraphicsManager.getInstance().commitPaint();
	
	// Shows the static result after twice the animation time: 2000 ms for 3 to 7 winning cells,
	// 3000 ms for 8 or 9, and at once for a loss.
	new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			drawCardResult();
		}
	},(long) (2*animationTotalTime));		
	
	// For example, three winning cells give 2*1000 + 600 = 2600 ms, and a loss gives 0 + 2000 ms.
	new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			// On the third card the total is reported instead of showing the next-card button.
			if(gameNumber < 3){
				drawButton();
			}else{
				if(onMinigameResult != null){
    				onMinigameResult.minigameResult(amount);
    				}		    	
			}
		}
	},2*animationTotalTime + (diamondCount < 3 ? 2000 : 600));
		
}
	
	int clearStep = 0;
	private long animationCumulTime;
	private long animationLastTime;
	
	/**
	 * Returns the squared distance, so callers compare it against a squared radius.
	 */
	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2, dy = y1 - y2;
		return dx * dx + dy * dy;
	}
	
	/**
	 * Running prize total across this run's cards, reported through onMinigameResult.
	 */
	int amount = 0;
	
	/**
	 * Only the newest path is drawn, since earlier strokes are already on the canvas.
	 */
	private void drawCurrent(){
		GraphicsManager.getInstance().getCanvas().drawPath(paths.get(paths.size() - 1),  GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().commitPaint();
	}
	
	private void drawControlPoint(int index){
	}
	private void drawControlPointI(int index){
	}

	
}
