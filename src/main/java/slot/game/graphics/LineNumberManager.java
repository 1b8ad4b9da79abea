package slot.game.graphics;

import android.graphics.Bitmap;

import com.superthree.slot.R;

/**
 * One LineNumber per pay line of PayLinesPainter, a marker at each end of the line. Built in
 * layout units, so computeScales must run before construction.
 */
public class LineNumberManager
{
	/**
	 * The ends of the five pay lines in layout units, as PayLinesPainter draws them: x1,y1,x2,y2.
	 */
	private static final float[][] ENDS={{25,503,455,503},{65,71,749,71},{65,248,749,248},{71,289,743,31},{75,25,741,294}};
	private static final int[] IMAGES={R.drawable.linenumber1,R.drawable.linenumber2,R.drawable.linenumber3,R.drawable.linenumber4,R.drawable.linenumber5};
	private static final float SIZE=24;
	private LineNumber[] lineNumbers;

	public LineNumberManager()
	{
		lineNumbers=new LineNumber[ENDS.length];
		for (int i=0;i<ENDS.length;i++)
		{
			Bitmap b=GraphicsManager.getInstance().getBitmapManager().loadBitmap(IMAGES[i]);
			lineNumbers[i]=new LineNumber(b,b,
					GraphicsManager.getInstance().getRectWidthHeight(ENDS[i][0]-SIZE/2,ENDS[i][1]-SIZE/2,SIZE,SIZE),
					GraphicsManager.getInstance().getRectWidthHeight(ENDS[i][2]-SIZE/2,ENDS[i][3]-SIZE/2,SIZE,SIZE));
		}
	}

	/**
	 * Markers of the first numberOfLines lines.
	 */
	public void draw(int numberOfLines)
	{
		for (int i=0;i<numberOfLines && i<lineNumbers.length;i++)
		{
			lineNumbers[i].draw();
		}
	}

	/**
	 * Markers of the lines that are set.
	 */
	public void draw(boolean[] lines)
	{
		for (int i=0;i<lines.length && i<lineNumbers.length;i++)
		{
			if (lines[i])
			{
				lineNumbers[i].draw();
			}
		}
	}
}
