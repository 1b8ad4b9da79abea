/*
 * Holds five pay lines with fixed design-space endpoints and one colour each, and draws either the
 * lines flagged in a win array or the first n lines on the shared canvas. The endpoints are
 * converted when the object is created, so GraphicsManager's scales must be set before
 * construction and later scale changes are not picked up.
 */
package slot.game.graphics;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

import slot.game.graphics.GraphicsManager.Line;

public class PayLinesPainter
{
	ArrayList<Line> lines;
	/**
	 * Line index i pairs with colour index i, because the constructor fills both lists in the same
	 * order.
	 */
	Line payLine1=GraphicsManager.getInstance().new Line(new PointF(GraphicsManager.getInstance().transformX(25),GraphicsManager.getInstance().transformY(503)),new PointF(GraphicsManager.getInstance().transformX(455),GraphicsManager.getInstance().transformY(503)));
	Line payLine2=GraphicsManager.getInstance().new Line(new PointF(GraphicsManager.getInstance().transformX(65),GraphicsManager.getInstance().transformY(71)),new PointF(GraphicsManager.getInstance().transformX(749),GraphicsManager.getInstance().transformY(71)));
	Line payLine3=GraphicsManager.getInstance().new Line(new PointF(GraphicsManager.getInstance().transformX(65),GraphicsManager.getInstance().transformY(248)),new PointF(GraphicsManager.getInstance().transformX(749),GraphicsManager.getInstance().transformY(248)));
	Line payLine4=GraphicsManager.getInstance().new Line(new PointF(GraphicsManager.getInstance().transformX(71),GraphicsManager.getInstance().transformY(289)),new PointF(GraphicsManager.getInstance().transformX(743),GraphicsManager.getInstance().transformY(31)));
	Line payLine5=GraphicsManager.getInstance().new Line(new PointF(GraphicsManager.getInstance().transformX(75),GraphicsManager.getInstance().transformY(25)),new PointF(GraphicsManager.getInstance().transformX(741),GraphicsManager.getInstance().transformY(294)));
	int color1,color2,color3,color4,color5;
	ArrayList<Integer> colors;
	
	public PayLinesPainter()
	{
		lines=new ArrayList<Line>();
		lines.add(payLine1);
		lines.add(payLine2);
		lines.add(payLine3);
		lines.add(payLine4);
		lines.add(payLine5);
		// The first colour is opaque black; the others have alpha 100 of 255, so what lies beneath
		// shows through.
		color1=Color.argb(255, 0, 0, 0);
		color2=Color.argb(100, 255, 0, 255);
		color3=Color.argb(100, 0, 0, 255);
		color4=Color.argb(100, 0, 255, 0);
		color5=Color.argb(100, 255, 125, 0);
		
		colors=new ArrayList<Integer>();
		colors.add(color1);
		colors.add(color2);
		colors.add(color3);
		colors.add(color4);
		colors.add(color5);
	}
	
	/**
	 * pays[i] selects line i; flags past the fifth line are ignored, and a shorter array only
	 * covers the lines it reaches.
	 */
	public void draw(boolean[] pays)
	{
		for (int i=0;i<pays.length && i<lines.size();i++)
		{
			if (pays[i])
			{
				drawLine(i);
			}
		}
	}
	
	public void draw(int numberOfLines)
	{
		for (int i=0;i<numberOfLines && i<lines.size();i++)
		{
			drawLine(i);
		}
	}

	/**
	 * Draws line i in its colour and leaves the shared Paint as it was found.
	 */
	private void drawLine(int i)
	{
		Paint paint=GraphicsManager.getInstance().getPaint();
		int color=paint.getColor();
		Paint.Style style=paint.getStyle();
		float strokeWidth=paint.getStrokeWidth();
		paint.setColor(colors.get(i));
		paint.setStyle(Paint.Style.STROKE);
		// A stroke 4 design units thick, scaled by the vertical factor.
		paint.setStrokeWidth(GraphicsManager.getInstance().transformY(4));
		Line line=lines.get(i);
		GraphicsManager.getInstance().getCanvas().drawLine(line.start.x,line.start.y,line.end.x,line.end.y,paint);
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(strokeWidth);
	}
}
