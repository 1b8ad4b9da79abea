/*
 * Runs a pick-a-gift bonus round. The player taps one of four gift images, a random prize is drawn
 * and described, and a later tap on the result window reports that prize through an
 * OnMinigameResult listener. The selected and prize fields decide which of two views draw renders,
 * and every touch redraws the scene before it is handled. show calls initialize, so each showing
 * starts at the gift view. Results are delivered only once a listener has been set with
 * setOnMinigameResult.
 */
package slot.game.scenes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.superthree.slot.R;

import java.util.Random;

import slot.game.graphics.GraphicsManager;

public class BonusScene extends BaseScene {
    /**
     * False shows the gift-picking window and true shows the result window; once true, gift taps
     * are ignored until initialize clears it.
     */
    private boolean selected;
    private int prize;

    /**
     * Chooses the double-credit duration: true means an hour, false means 15 minutes, reported as
     * -1 and -2 respectively.
     */
    private boolean oneHour;
    private int jackpotIncrease;
    private int amount;

    /**
     * Prize codes that a gift tap draws from, each equally likely; the draw and report switches
     * handle codes 0 to 3.
     */
    int[] prizes = {1,2};
    /**
     * Jackpot increase choices in thousands, one drawn uniformly when the jackpot prize comes up.
     */
    int[] jackpotIncreases = {10, 25, 50};
    Random r = new Random();
    Bitmap gift0 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.gift1);
    Bitmap gift1 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.gift2);
    Bitmap gift2 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.gift3);
    Bitmap gift3 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.gift4);
    Bitmap window0 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.giftbg);
    Bitmap window1 = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.giftselectedbg);
    RectF window0Area = GraphicsManager.getInstance().getRectWidthHeight(43,271,394,258);
    RectF window1Area = GraphicsManager.getInstance().getRectWidthHeight(43,271,394,258);
    /**
     * Gift offsets are added to window0Area while it still holds design coordinates, because field
     * initializers run before the constructor scales it; each gift rectangle is then scaled once,
     * e.g. gift0 starts at 43+30=73, 271+113=384 with size 61 by 75.
     */
    RectF gift0Area = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left + 30,window0Area.top + 113, 61, 75));
    RectF gift1Area = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left + 121,window0Area.top + 113, 61, 75));
    RectF gift2Area = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left + 212,window0Area.top + 113, 61, 75));
    RectF gift3Area = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left + 303,window0Area.top + 113, 61, 75));
    Bitmap credits = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.coins);
    Bitmap jackpot, doubleCoins = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.doublemoney);
    RectF creditsArea = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left ,window0Area.top + 44, 75, 75));
    RectF jackpotArea = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left,window0Area.top + 44, 100, 75));
    RectF doubleCoinsArea = GraphicsManager.getInstance().getRectScaled(
            GraphicsManager.getInstance().getRectWidthHeight(window0Area.left,window0Area.top + 44, 81, 75));

    String prizeText;
    private String prizeTitle;
    private boolean first;

    private OnMinigameResult onMinigameResult;

    /**
     * Field initializers have already built the gift and prize rectangles from the unscaled
     * window, so only the two window rectangles are scaled here.
     */
    public BonusScene() {
        window0Area = GraphicsManager.getInstance().getRectScaled(window0Area);
        window1Area = GraphicsManager.getInstance().getRectScaled(window1Area);
    }

    @Override
    public void initialize() {
        first = true;
        selected = false;
        prize = 0;
    }

    @Override
    public void show() {
        // Resetting before drawing makes every showing open on the gift view rather than a
        // previous result.
        initialize();
        draw();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    /**
     * Exactly one of the two views is drawn per call, and commitPaint at the end publishes
     * whichever was drawn.
     */
    @Override
    public void draw() {
        if(selected) {
            GraphicsManager.getInstance().getCanvas().drawBitmap(window1, null,
                    window1Area, GraphicsManager.getInstance().getPaint());
            drawPrize();
            switch (prize) {
                case 0:
                    GraphicsManager.getInstance().getCanvas().drawBitmap(jackpot, null,
                            jackpotArea, GraphicsManager.getInstance().getPaint());
                    break;
                case 1:
                    GraphicsManager.getInstance().getCanvas().drawBitmap(credits, null,
                            creditsArea, GraphicsManager.getInstance().getPaint());
                    break;
                case 2:
                    GraphicsManager.getInstance().getCanvas().drawBitmap(doubleCoins, null,
                            doubleCoinsArea, GraphicsManager.getInstance().getPaint());
                    break;
            }
        }else {
            GraphicsManager.getInstance().getCanvas().drawBitmap(window0, null,
                    window0Area, GraphicsManager.getInstance().getPaint());
            GraphicsManager.getInstance().getCanvas().drawBitmap(gift0, null, gift0Area,
                    GraphicsManager.getInstance().getPaint());
            GraphicsManager.getInstance().getCanvas().drawBitmap(gift1, null, gift1Area,
                    GraphicsManager.getInstance().getPaint());
            GraphicsManager.getInstance().getCanvas().drawBitmap(gift2, null, gift2Area,
                    GraphicsManager.getInstance().getPaint());
            GraphicsManager.getInstance().getCanvas().drawBitmap(gift3, null, gift3Area,
                    GraphicsManager.getInstance().getPaint());
        }
        GraphicsManager.getInstance().commitPaint();
    }

    /**
     * Writes the prize title and description as two lines on the result window, using the shared
     * paint's colour, font, size and alignment set here.
     */
    private void drawPrize() {
        GraphicsManager.getInstance().getPaint().setColor(Color.BLACK);
        GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT);
        // Text size and both baselines pass through transformY like the other vertical design
        // values.
        GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(15));
        GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
        // The left edge centres prizeText on screen, e.g. a 480 wide screen and 300 wide text give
        // x = 90; the title starts at the same x, so it is left-aligned with the text rather than
        // centred on its own.
        float w = (GraphicsManager.getInstance().getPaint().measureText(prizeText));
        float x = (GraphicsManager.getInstance().getScreenWidth() - w) / 2;
        GraphicsManager.getInstance().getCanvas().drawText(prizeTitle, x,
                GraphicsManager.getInstance().transformY(415),
                GraphicsManager.getInstance().getPaint());
        GraphicsManager.getInstance().getCanvas().drawText(prizeText, x,
                GraphicsManager.getInstance().transformY(436),
                GraphicsManager.getInstance().getPaint());
    }

    @Override
    public void handleTouch(MotionEvent event) {
        // Redrawing first means every touch event, including moves and releases, refreshes the
        // current view.
        draw();
        // Only a finger-down acts; other actions stop after the redraw.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // After a prize is shown, each further down-tap inside the result window reports it
            // again, since nothing here resets selected.
            if(!selected) {
                // Any of the four gifts gives the same random draw; which one was tapped does not
                // affect the prize.
                if(gift0Area.contains(event.getX(), event.getY()) ||
                        gift1Area.contains(event.getX(), event.getY()) ||
                        gift2Area.contains(event.getX(), event.getY()) ||
                        gift3Area.contains(event.getX(), event.getY())) {
                    selected = true;
                    // With two codes, nextInt(2) returns index 0 or 1, giving prize 1 or 2.
                    prize = prizes[r.nextInt(prizes.length)];
                    switch (prize) {
                        case 0:
                            jackpotIncrease = jackpotIncreases[r.nextInt(jackpotIncreases.length)];
                            prizeTitle = "Jackpot Increased";
                            // The thousands are appended as text; jackpotIncrease itself stays 10,
                            // 25 or 50.
                            prizeText = "The Jackpot has increased by " + jackpotIncrease + ",000 credits.";
                            break;
                        case 1:
                            // nextInt(3000) returns 0 to 2999, so a draw of 1234 gives 3234
                            // credits.
                            amount = r.nextInt(3000) + 2000;
                            prizeTitle = "You received " + amount + " credits.";
                            prizeText = "The credits will be deposited directly into your account.";
                            break;
                        case 2:
                            oneHour = r.nextBoolean();
                            prizeTitle = "Double Credits!";
                            prizeText = "Your credits will be doubled for the next " + (oneHour ? "hour":"15 minutes");
                            break;
                        case 3:
                            prizeTitle = "HOLDS AWARDED";
                            prizeText = "You have received 15 holds! Use them wisely!";
                            break;
                    }
                    // Redraws immediately so the result window replaces the gifts without waiting
                    // for another touch.
                    draw();
                }
            }else if(window1Area.contains(event.getX(), event.getY())) {
                // The reported value encodes the prize: -jackpotIncrease (-10, -25 or -50) for the
                // jackpot, 2000 to 4999 for credits, -1 for an hour or -2 for 15 minutes of double
                // credits, and 15 for holds. These ranges do not overlap. The null check covers the
                // whole switch.
                if(onMinigameResult != null)
                switch (prize) {
                    case 0:
                        onMinigameResult.minigameResult(-jackpotIncrease);
                        break;
                    case 1:
                        onMinigameResult.minigameResult(amount);
                        break;
                    case 2:
                        onMinigameResult.minigameResult(oneHour ? -1 : -2);
                        break;
                    case 3:
                        onMinigameResult.minigameResult(15);
                        break;
                }
            }
        }
    }

    @Override
    public boolean handleBack() {
        // Reports the prize code itself rather than the encoded value used on a result tap: 0
        // after initialize, otherwise the drawn code. It returns false in every case.
        if(onMinigameResult != null)
            onMinigameResult.minigameResult(prize);
        return false;
    }

    /**
     * Without a listener, result taps and back presses still run but their values are dropped.
     */
    public void setOnMinigameResult(OnMinigameResult onMinigameResult) {
        this.onMinigameResult = onMinigameResult;
    }
}
