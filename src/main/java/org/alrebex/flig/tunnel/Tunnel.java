/*
 * Draws and drives the tunnel scene. onDraw paints span bitmaps as nested rectangles whose scale
 * falls by SL from Pow down to scaleFront, links consecutive segments with rail meshes, and draws
 * each barrier at the segment whose scale equals its Distance. A TunnelPlay thread, started by
 * start or Resume and joined in onRecycle, advances the phase SK, shifts barriers, spawns new ones
 * and checks hero collisions. It also drifts the offsets OGValue and OVValue and reports through
 * ITunelGameListener. Both threads lock BSpan, so shared fields change only between frames. Time
 * and TimeGame are in milliseconds.
 */
package org.alrebex.flig.tunnel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.alrebex.flig._2dspace._2DMesh;
import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DSprite;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;
import org.alrebex.flig.scena.ScenaParametr;

public class Tunnel extends ScenaComponent implements ScenaCommunication{
	
	/**
	 * boxTotal counts spawned barriers with flag 1. boxSuccess counts the ones collected and loses
	 * 2 each time a hit animation ends.
	 */
	int boxTotal = 0;
	int boxSuccess = 0;
	public interface ITunelGameListener{
		void onProgressChange(float Progress);
		void onResultChange(int boxTotal, int boxSuccess, boolean finish);
	}
	private ITunelGameListener listener;
	
	public void setListener(ITunelGameListener listener){
		this.listener = listener;
	}
	
	/**
	 * Written by UI calls and read by the play thread, hence volatile.
	 */
	volatile boolean pause = false;
	private TunnelPlay  TP;
	Random Ran = new Random();
	
	private float Time;
	private float scaleFront;
		
	_2DObjectGraphic Pl;
	_2DObjectGraphic Strike;
	
	private float Pow;
	private boolean ShiftBarrier = false;
	private List<TunnelBarrier> Bariers = new ArrayList<TunnelBarrier>();
	
	private int[] FlagBarier;
	private Bitmap[] BmpBariers;
	
	private Paint PTunel = new Paint();

	/**
	 * SL is the scale ratio between neighbouring segments, and SK is the animation phase, kept
	 * between 1 and SL. Span is the segment count used to spread the offsets.
	 */
	private float SL = 1.6f;
	private float SK = 1f;
	private float Span = 10;
	
	private float OGValue = 0;
	private float OGStep;
	private float OVValue = 0;
	private float OVStep;
	
	private float GOffs;
	private float VOffs;
	private float GRect;
	private float VRect;
	
	private Bitmap BSpan;
	private Bitmap BRails;
	
	private Rect RectSrc = null;
	private RectF RectDst = null;
	
	
	private _2DPoint PrevL = new _2DPoint(Float.NaN, Float.NaN);
	private _2DPoint PrevR = new _2DPoint(Float.NaN, Float.NaN);
	private _2DPoint NewL = new _2DPoint(0, 0);
	private _2DPoint NewR = new _2DPoint(0, 0);
	
	
	public Tunnel(_2DObjectGraphic Pl, _2DObjectGraphic Strike, Bitmap BSpan, Bitmap BRails, float Time, Bitmap[] BmpBariers, int[] FlagBarrier){
		this.Pl = Pl;
		this.Strike = Strike;
		this.BSpan = BSpan;
		this.BRails = BRails;
		this.Time = Time;
		// With SL = 1.6 and Span = 10, Pow = 1.6^8 ≈ 42.9 and scaleFront = 0.625.
		Pow = (float)Math.pow(SL, Span - 2);
		scaleFront = 1f/SL;

		RectSrc = new Rect(0, 0, BSpan.getWidth(), BSpan.getHeight());
		RectDst = new RectF();

		this.FlagBarier = FlagBarrier;
		this.BmpBariers = BmpBariers;
		
		PTunel.setColor(Color.DKGRAY);
		PTunel.setStyle(Paint.Style.FILL);
		PTunel.setStrokeWidth(1);
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.argb(255, 124, 109, 80));
		synchronized(BSpan){

			canvas.save();
			canvas.translate(x, y);
			canvas.scale(ScenaParametr.P.SD, ScenaParametr.P.SD);
			
			// Spreading the offset over Span steps shifts each nearer segment by one step less,
			// which bends the tunnel.
			OGStep = OGValue / Span;
			OVStep = OVValue / Span;
			
			// At SK = 1, GOffs equals OGValue. As SK reaches SL, it falls to OGValue − OGStep, so
			// the bend slides one step per phase cycle.
			GOffs = OGValue - (OGStep - OGStep / (SL - 1)* (SL - SK));
			VOffs = OVValue - (OVStep - OVStep / (SL - 1)* (SL - SK));

			// Fills the far-end opening behind all segments.
			canvas.drawRect(-width * 0.5f / Pow + GOffs, -height * 0.5f / Pow + VOffs, width * 0.5f / Pow + GOffs, height * 0.5f / Pow + VOffs, PTunel);
			
			// draw the tunnel segments from the far end towards the viewer
			for (float i = Pow; i >= scaleFront; i = i / SL){
				// At scale i = 1 with SK = 1, the span covers the full width.
				GRect = width * 0.5f * SK / i;
				VRect = height * 0.5f * SK / i;
				RectDst.set(-GRect + GOffs, -VRect + VOffs, GRect + GOffs, VRect + VOffs);				
				canvas.drawBitmap(BSpan, RectSrc, RectDst, null);

				NewL.set(-GRect *0.09f + GOffs, VRect * 0.4f + VOffs);
				NewR.set(GRect * 0.09f + GOffs, VRect * 0.4f + VOffs);
				// PrevL and PrevR start as NaN, so no rail is drawn before the farthest segment.
				if (i != Pow){
					canvas.drawBitmapMesh (BRails, 3, 3, _2DMesh.getMeshNodes(PrevL, PrevR, NewL, NewR, 3, 3), 0, null, 0, null);
				}
					
				// A pending shift is applied once per frame, while the farthest segment is drawn.
				// Afterwards the flag is cleared so later segments do not shift the barriers
				// again.
				boolean Reset = ShiftBarrier;
				for (TunnelBarrier B : Bariers){
					if (ShiftBarrier){
						B.Distance = B.Distance / SL;
						Reset = true;
					}
					// Exact float equality holds because Distance is produced by dividing by SL,
					// just like i, starting from Pow.
					if (B.Distance == i){
						float GRect = B.Width * 0.5f * SK / (SL * i * 1.5f);
						float VRect = B.Height * 0.5f * SK / (SL * i * 1.5f);

						// RectDst is the drawn rectangle in tunnel coordinates. TunnelPlay tests
						// collisions against it.
						B.RectDst.set(-GRect + GOffs + B.OffsetBarierG * SK / i, -VRect + VOffs + B.OffsetBarierV * SK / i, GRect + GOffs + B.OffsetBarierG * SK / i, VRect + VOffs + B.OffsetBarierV * SK / i);
						canvas.drawBitmap(B.BmpBarier, B.RectSrc, B.RectDst, null);
					}
				}
				if (Reset) {
					ShiftBarrier = false;
				}

				PrevL.set(NewL);
				PrevR.set(NewR);
				GOffs = GOffs - OGStep;
				VOffs = VOffs - OVStep;
			}
			// Closes the rails one step nearer than the last segment, using that segment's half
			// sizes scaled by SL.
			NewL.set(-GRect *0.09f * SL + GOffs, VRect * 0.4f * SL + VOffs);
			NewR.set(GRect * 0.09f * SL + GOffs, VRect * 0.4f * SL + VOffs);
			canvas.drawBitmapMesh (BRails, 3, 3, _2DMesh.getMeshNodes(PrevL, PrevR, NewL, NewR, 3, 3), 0, null, 0, null);

			canvas.restore();
		}
	}
	
	@Override
	public void onUpdate(int Time) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return false;
	}
	
	/**
	 * Stoped waits for the play thread to finish.
	 */
	@Override
	public void onRecycle(boolean Hard) {
		if (TP != null) {
			TP.Stoped();
		}
	}

	public void start(){
		// Only one play thread is created. Once it ends, start and Resume do not create another.
		if (TP == null) {
			TP = new TunnelPlay(Time);
		}
	}
	
	public void Pause(){
		pause = true;
	}
	
	public void Resume(){
		pause = false;
		start();
	}
	
	class TunnelPlay extends Thread{
			long TimePrev = System.currentTimeMillis();
			long TimeNew;
			float TimeInterval;
			float TimeIntervalBarrierCurent = 0;
			float TimeIntervalBarrierTotal = 3f;
			float TimeIntervalOffset = 3f;
			float TimeGame;
			float OGNew = 0;
			float OVNew = 0;
			float OGSpeed = 0;
			float OVSpeed = 0;
			
			
			volatile boolean cont = true;
			
		public TunnelPlay(float Time){
			setName("Play tunnel move");
			TimeGame = 0;
			start();
		}
		
		/**
		 * Runs when the hero's hit frame sequence, begun in run, calls back. It takes 2 from
		 * boxSuccess, but never below 0.
		 */
		_2DSprite.SpriteFrameListener heroListener = new _2DSprite.SpriteFrameListener() {
			@Override
			public void onFrame(_2DObjectGraphic Parent) {
				Parent.getSpriteCurent().setFrameNext();
				boxSuccess = (boxSuccess >= 2) ? boxSuccess - 2: 0;
				if (listener != null) listener.onResultChange(boxTotal, boxSuccess, false);
			}
		};
		_2DSprite.SpriteFrameListener strikeListener = new _2DSprite.SpriteFrameListener() {
			@Override
			public void onFrame(_2DObjectGraphic Parent) {
				Parent.getSpriteCurent().setFrameNext();
			}
		};
		@Override
		public void run() {
			super.run();
			while ( cont && TimeGame < Time) {
				// While paused the interval is zero, and TimePrev is re-seeded on resume so time
				// spent paused is not counted.
				if (pause) {
					TimeNew = 0;
					TimePrev = 0;
				} else {
					TimeNew = System.currentTimeMillis();
					if (TimePrev == 0) TimePrev = System.currentTimeMillis();
				}
				TimeInterval = (TimeNew - TimePrev) / 1000f;
				TimeGame += (TimeNew - TimePrev);
				if (listener != null) listener.onProgressChange(100 * TimeGame / Time);
				
				synchronized(BSpan){
					// SK grows by 2 per second. Example: 1.58 + 0.04 = 1.62 gives d = 0.02, so SK
					// becomes 1.02 and barriers shift one segment nearer.
					SK = SK + 2f * TimeInterval;
					float d = SK % SL;
					if (d > 1){
						SK = d;
					} else {
						SK = 1 + d;
						ShiftBarrier = true;
					}

					
					for (int i = 0; i < Bariers.size(); i++)  {
						TunnelBarrier B = Bariers.get(i);
						
						if (B.Distance < scaleFront){
							Bariers.remove(i);
						} else {
							// Collisions are tested only while the hero sprite is on frame 0, so
							// not during a hit sequence.
							if (Pl.getSpriteCurent().FrameCurent == 0) {
								// The hero box is its centre ± 0.2 of W and H, mapped into tunnel
								// coordinates by undoing onDraw's translate and scale. A flag 1
								// barrier is collected on any overlap. A flag 0 barrier hits only
								// when it contains the whole box.
								if (B.FlagBarrier == 1 && B.RectDst.intersects(((-x + (Pl.Pos.X - Pl.W * 0.2f)) / ScenaParametr.P.SD), ((-y + (Pl.Pos.Y - Pl.H * 0.2f)) / ScenaParametr.P.SD), ((-x + (Pl.Pos.X + Pl.W * 0.2f)) / ScenaParametr.P.SD), ((-y + (Pl.Pos.Y + Pl.H * 0.2f)) / ScenaParametr.P.SD)) ) {
									boxSuccess += 1;
									Media.playSound("sound_amo_add");
									if (listener != null) listener.onResultChange(boxTotal, boxSuccess, false);
									Bariers.remove(i);
									Pl.setSprite("hero_pasiv");

								} else if (B.FlagBarrier == 0 && B.RectDst.contains(((-x + (Pl.Pos.X - Pl.W * 0.2f)) / ScenaParametr.P.SD), ((-y + (Pl.Pos.Y - Pl.H * 0.2f)) / ScenaParametr.P.SD), ((-x + (Pl.Pos.X + Pl.W * 0.2f)) / ScenaParametr.P.SD), ((-y + (Pl.Pos.Y + Pl.H * 0.2f)) / ScenaParametr.P.SD)) ) {
									Media.playSound("sound_hit_tunel");

									Pl.getSpriteCurent().setFrame(1, 15, heroListener);
									// The strike effect is placed at the barrier centre, mapped
									// back to screen coordinates.
									Strike.setPosition(x + B.RectDst.centerX() * ScenaParametr.P.SD, y + B.RectDst.centerY() * ScenaParametr.P.SD );
									Strike.getSpriteCurent().setFrame(1, 6, strikeListener);

								}
							}
						}
					};


					TimeIntervalBarrierCurent += TimeInterval;
					// Spawning waits for a shift, so new barriers enter in step with the segment
					// positions.
					if (TimeIntervalBarrierCurent > TimeIntervalBarrierTotal && ShiftBarrier){
						boolean LeftStone = Ran.nextBoolean();
						boolean CenterStone = Ran.nextBoolean();
						boolean RightStone = Ran.nextBoolean();

						int s;
						if (LeftStone) {
							s = Ran.nextInt(BmpBariers.length);
							if (FlagBarier[s] == 1) boxTotal += 1;
							// The side lanes sit 50·SP/SD from the centre. Height jitter is up to
							// ±9, or 0 if the float draw is exactly 0.5.
							Bariers.add(new TunnelBarrier(Pow, BmpBariers[s], FlagBarier[s], -50 * ScenaParametr.P.SP / ScenaParametr.P.SD, 95 * ScenaParametr.P.SP / ScenaParametr.P.SD + (Ran.nextInt(10) * Math.signum(Ran.nextFloat() - 0.5f))));
						}
						// the center lane stays free when both side lanes are taken
						if (!(LeftStone && RightStone) && CenterStone) {
							s = Ran.nextInt(BmpBariers.length);
							if (FlagBarier[s] == 1) boxTotal += 1;
							Bariers.add(new TunnelBarrier(Pow, BmpBariers[s], FlagBarier[s], 0, 95 * ScenaParametr.P.SP / ScenaParametr.P.SD + (Ran.nextInt(10) * Math.signum(Ran.nextFloat() - 0.5f))));
						}
						if (RightStone) {
							s = Ran.nextInt(BmpBariers.length);
							if (FlagBarier[s] == 1) boxTotal += 1;
							Bariers.add(new TunnelBarrier(Pow, BmpBariers[s], FlagBarier[s], 50 * ScenaParametr.P.SP / ScenaParametr.P.SD, 95 * ScenaParametr.P.SP / ScenaParametr.P.SD + (Ran.nextInt(10) * Math.signum(Ran.nextFloat() - 0.5f))));
						}

						TimeIntervalBarrierCurent = 0;
						// The next spawn gap is between 0.3 and 1.1 seconds.
						TimeIntervalBarrierTotal = Ran.nextFloat() * 0.8f + 0.3f;
					}

					OGValue += OGSpeed * TimeInterval;
					OVValue += OVSpeed * TimeInterval;
					
					TimeIntervalOffset -= TimeInterval;
					
					// In the last 10 seconds the gap becomes 60 seconds, so no more barriers
					// appear before the end.
					if (Time - TimeGame < 10000){
						TimeIntervalBarrierTotal = 60;
					}

					if (TimeIntervalOffset < 0){
						// A new offset target is picked every 3 to 5 seconds. The speed is set to
						// reach it in that time, and the target is 0 near the end so the tunnel
						// straightens.
						TimeIntervalOffset = Ran.nextInt(3) + 3;
						if (Time - TimeGame < 10000){
							OGNew = 0;
							OVNew = 0;
						} else {
							// Horizontal targets are 50–54 units and vertical ones 20–24, each
							// with a random sign.
							OGNew = (Ran.nextInt(5) + 50) * Math.signum(Ran.nextFloat() - 0.5f) * ScenaParametr.P.SP / ScenaParametr.P.SD;
							OVNew = (Ran.nextInt(5) + 20) * Math.signum(Ran.nextFloat() - 0.5f) * ScenaParametr.P.SP / ScenaParametr.P.SD;
						}
						OGSpeed = (OGNew - OGValue) / TimeIntervalOffset;
						OVSpeed = (OVNew - OVValue) / TimeIntervalOffset;
					}
					
				}
					
				TimePrev = TimeNew;
				try {
					sleep(20);
				} catch (InterruptedException e) {
				}
			}
			// The final result is reported only when play time runs out, not after Stoped.
			if (TimeGame >= Time){
				if (listener != null) listener.onResultChange(boxTotal, boxSuccess, true);
			}

		}
		public void Stoped(){
			cont = false;
			try {
				join();
			} catch (InterruptedException e) {}
		}
	}
}
