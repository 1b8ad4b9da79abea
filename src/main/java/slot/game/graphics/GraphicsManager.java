/*
 * Process-wide singleton holding the canvas, paint, target ImageView, backing bitmap, bitmap
 * managers and typefaces that the drawing classes reach through getInstance. initialize stores
 * these, and computeScales must run before any transform call, since transformX and transformY map
 * design coordinates onto the canvas using the scales it sets. Drawing classes paint with the
 * shared canvas and paint, and commitPaint hands the stored bitmap to the ImageView.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ImageView;

public class GraphicsManager
{
	private static GraphicsManager instance;
	private float scale;
	private int screenWidth;
	private int screenHeight;
	private float scaleX;
	private float scaleY;
	private BitmapManager bitmapManager;
	private BitmapManager minigameBitmapManager;
	private Canvas canvas;
	private ImageView imageView;
	private Bitmap bitmap;
	private float machineScale;
	
	Typeface digitalTypeface,bannerTypeface;
	private Paint paint;
	
	public static GraphicsManager getInstance()
	{
	    if (instance == null)
	    {
	        instance = new GraphicsManager();
	    }
	    return instance;
	}
	
	private GraphicsManager()
	{
	}
	
	public void initialize(Canvas canvas,Paint paint,ImageView view,Bitmap bitmap,BitmapManager bitmapManager,BitmapManager minigameBitmapManager,int screenWidth,int screenHeight,Typeface digitalFont,Typeface bannerFont)
	{
		this.canvas=canvas;
		this.paint=paint;
		this.imageView=view;
		this.bitmapManager=bitmapManager;
		this.minigameBitmapManager=minigameBitmapManager;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		this.digitalTypeface=digitalFont;
		this.bannerTypeface=bannerFont;
		this.bitmap=bitmap;
	}
	
	/**
	 * scale maps a 480-unit-wide design onto width, while scaleX and scaleY compare width and
	 * height with the stored screen size; for example width 960 with screenWidth 480 gives scale 2
	 * and scaleX 2.
	 */
	public void computeScales(int width,int height)
	{
		scale=width/480f;
		scaleX=(float)width/screenWidth;
		scaleY=(float)height/screenHeight;		
	}
	
	/**
	 * Multiplies by scale and divides by scaleX, so with the numbers above x 100 becomes 100*2/2 =
	 * 100; before computeScales runs both are 0 and the result is NaN.
	 */
	public float transformX(float x)
	{
		return (x*scale)/scaleX;
	}
	
	/**
	 * Same as transformX but divides by scaleY, so vertical positions follow the height ratio.
	 */
	public float transformY(float y)
	{
		return (y*scale)/scaleY;
	}
	
	public RectF getRectWidthHeight(float x,float y,float width,float height)
	{
		return new RectF(x,y,x+width,y+height);
	}
	
	public RectF getRectScaled(RectF r)
	{
		return new RectF(transformX(r.left),transformY(r.top),transformX(r.right),transformY(r.bottom));
	}
	
	public Rect getScreenRect()
	{
		return new Rect(0,0,screenWidth,screenHeight);
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth=screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight)
	{
		this.screenHeight=screenHeight;
	}

	public BitmapManager getMinigameBitmapManager()
	{
		return minigameBitmapManager;
	}

	public BitmapManager getBitmapManager()
	{
		return bitmapManager;
	}

	public void setBitmapManager(BitmapManager bitmapManager)
	{
		this.bitmapManager=bitmapManager;
	}

	public Canvas getCanvas()
	{
		return canvas;
	}

	public void setCanvas(Canvas canvas)
	{
		this.canvas=canvas;
	}
	
	public Paint getPaint()
	{
		return paint;
	}

	public void setPaint(Paint paint)
	{
		this.paint=paint;
	}

	public ImageView getImageView()
	{
		return imageView;
	}

	public void setImageView(ImageView imageView)
	{
		this.imageView=imageView;
	}
	
	/**
	 * Hands the stored bitmap to the ImageView; JackpotPainter calls this at the end of each draw.
	 */
	public void commitPaint()
	{
		imageView.setImageBitmap(bitmap);
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap=bitmap;
	}

	/**
	 * Both font loaders overwrite typeface, colour, size and alignment on the shared paint, so
	 * later text drawing keeps these settings.
	 */
	public void loadDigitalNumber(float size)
	{
		paint.setTypeface(digitalTypeface);
		paint.setColor(Color.RED);
		paint.setTextSize(size);
		paint.setTextAlign(Align.RIGHT);
	}
	
	public void loadBannerFont(float size,Align a)
	{
		paint.setTypeface(bannerTypeface);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size);
		paint.setTextAlign(a);
	}
	
	/**
	 * Returns a w:h rectangle centred in container. Wide or square images take the container width
	 * in both branches; tall images shrink to the container height only when taller, otherwise
	 * keep w by h. Example: container 200x100 with w 400 and h 100 gives 200x50, placed 25 below
	 * container.top.
	 */
	public RectF fitRectangle(RectF container,int w,int h)
	{
		float newWidth=0,newHeight=0;
		
		if (w>=h)
		{
			if (w>container.width())
			{
				newWidth=container.width();
				newHeight=newWidth*h/w;
			}else
			{
				newWidth=container.width();
				newHeight=newWidth*h/w;				
			}
		}else
		{
			if (h>container.height())
			{
				newHeight=container.height();
				newWidth=newHeight*w/h;
			}else
			{
				newWidth=w;
				newHeight=h;
			}
		}
		
		// Final clamp when the width fit came out too tall: container 100x40 with w 100 and h 80
		// first gives 100x80, then 50x40.
		if (newHeight>container.height())
		{
			newHeight=container.height();
			newWidth=newHeight*w/h;
		}
		
		float x=((container.width()-newWidth)/2)+container.left;
		float y=((container.height()-newHeight)/2)+container.top;
		
		return new RectF(x,y,x+newWidth,y+newHeight);
	}

	/**
	 * An inner class, so each Line needs an enclosing GraphicsManager, hence the getInstance().new
	 * Line(...) form.
	 */
	public class Line
	{
		public Line(PointF start,PointF end)
		{
			this.start=start;
			this.end=end;
		}
		
		public PointF start,end;
	}
}
