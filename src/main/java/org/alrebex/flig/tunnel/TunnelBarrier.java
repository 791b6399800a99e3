/*
 * Describes one obstacle for the tunnel: its bitmap, integer identifier, distance and two offsets,
 * plus a source rectangle over the whole bitmap and a destination RectF used when drawing.
 */
package org.alrebex.flig.tunnel;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class TunnelBarrier
{
	//продольное расстояние и вертикальное смещение до врагов относительно основного тунеля
	public float Distance;
	public float OffsetBarierG;
	public float OffsetBarierV;
	//идентификатор преграды
	public int FlagBarrier;
	//изображения преград
	public Bitmap BmpBarier;
	
	public float Width;
	public float Height;
	public Rect RectSrc = null;
	public RectF RectDst = null;
	
	public TunnelBarrier(float Distance, Bitmap BmpBar, int IDBarier, float OffBarG, float OffBarV)
	{
		this.Distance = Distance;
		this.BmpBarier = BmpBar;
		this.FlagBarrier = IDBarier;
		
		// Size is read from the bitmap, so BmpBar must not be null; for example, a 64x32 image
		// gives RectSrc (0, 0, 64, 32).
		this.Width = BmpBar.getWidth();
		this.Height = BmpBar.getHeight();
		
		this.RectSrc = new Rect(0, 0, (int) this.Width, (int) this.Height);
		this.RectDst = new RectF();
		
		this.OffsetBarierG = OffBarG;
		this.OffsetBarierV = OffBarV;
	}
}
