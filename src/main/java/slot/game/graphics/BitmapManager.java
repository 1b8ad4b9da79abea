/*
 * Decodes drawable resources into bitmaps and keeps each one, so releaseMemory can recycle them
 * all at once and empty the list; bitmaps loaded after a release are tracked again.
 */
package slot.game.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class BitmapManager
{
	private ArrayList<Bitmap> bitmaps;
	private Resources resources;
	
	public BitmapManager(Resources resources)
	{
		this.resources=resources;
		bitmaps=new ArrayList<Bitmap>();
	}
	
	public Bitmap loadBitmap(int id)
	{
		Bitmap result=BitmapFactory.decodeResource(resources,id);
		bitmaps.add(result);
		return result;
	}
	
	public void releaseMemory()
	{
		for (Bitmap bmp: bitmaps)
		{
			if (bmp!=null)
			{
				bmp.recycle();
			}
		}
		bitmaps.clear();
	}
}
