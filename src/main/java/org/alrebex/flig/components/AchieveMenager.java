/*
 * Shows one horizontal strip per game world in a vertical list that scrolls between a header band
 * and a footer band. The list also has a total achievement counter, a two-line caption and a
 * Polsunok scroll indicator. Raw touches go to the GestureDetector first and then to every strip.
 * A scroll shifts all strips through MoveAchieve, which clamps them against the two bands. A
 * fling, or lifting the finger, starts an AnimFling thread that keeps moving the strips and can
 * then snap the nearest strip to the top band; because that thread and the UI thread both move
 * strips, drawing and moving share the Achieve list's lock. A tap on a strip's level button stores
 * CurentWorld and CurentLevel, which onSingleTapUp reads to report the choice to the listener.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.R;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaParametr;

public class AchieveMenager implements ScenaCommunication{
	/**
	 * One strip per world, in the order of the worlds list; the list also serves as the lock that
	 * onDraw and MoveAchieve hold while reading or changing strip positions.
	 */
	public List<GraphAchieve> Achieve = new ArrayList<GraphAchieve>();
	private Background tabloAchive;
	private Background heater;
	private Background footer;
	
	public Label achiev;
	public Label caption1;
	public Label caption2;
	
	private Map<String, Bitmap> Resource;
	/**
	 * Static, so every instance shares these bitmaps, and each new manager overwrites them in its
	 * constructor.
	 */
	private static Bitmap bmp;
	private static Bitmap bmpLevDisable;
	private static Bitmap bmpVideoDis;
	private static Bitmap bmpVideoEn;
	
	private final GestureDetector GD;
	
	onManagerTouchListener Listener;
	
	/**
	 * Heights of the header and footer bands, HW/6 each; strips are kept in the space between FT +
	 * OffsetUp and FB - OffsetDown.
	 */
	private float OffsetUp;
	private float OffsetDown;
	
	AnimFling Fl;
	Polsunok Pols;
	/**
	 * Written by GraphAchieve.onTouchEvent when a level button is hit, and read by onSingleTapUp
	 * right after.
	 */
	public GameWorld CurentWorld = null;
	public GameLevel CurentLevel = null;
	
//=======================================================
	public AchieveMenager(Bitmap up, Bitmap down, List<GameWorld> W, Map<String, Bitmap> resource) {
		Resource = resource;
		GD = new GestureDetector(new GestList());

		heater = new Background(up);
		// The centre y is the band edge minus half the scaled bitmap height, so the header's lower
		// edge lies exactly at FT + HW/6, where the first strip starts; the footer is mirrored so
		// its upper edge lies at FB - HW/6.
		heater.setParam(ScenaParametr.P.WT * 0.5f, 
						ScenaParametr.P.FT + ScenaParametr.P.HW / 6f - up.getHeight() * 0.5f * ScenaParametr.P.SD, 
						up.getWidth(), up.getHeight());
		footer = new Background(down);
		footer.setParam(ScenaParametr.P.WT * 0.5f, 
						ScenaParametr.P.FB - ScenaParametr.P.HW / 6f + down.getHeight() * 0.5f * ScenaParametr.P.SD, 
						down.getWidth(), down.getHeight());

		OffsetUp = ScenaParametr.P.HW / 6f;
		OffsetDown = ScenaParametr.P.HW / 6f;
		
		bmpLevDisable = Resource.get(GameWorld.pathButtonLevelAchDisable);
		bmpVideoEn = Resource.get(GameWorld.pathButtonVideoEnable);
		bmpVideoDis = Resource.get(GameWorld.pathButtonVideoDesable);
		
		// indexOf gives each world's position, which GraphAchieve multiplies by its scaled height
		// to stack the strips downward from the top band.
		for(GameWorld GrW : W){					// Добавляем лентные графики достижений
			int i = W.indexOf(GrW);
			Achieve.add(new GraphAchieve(GrW, i));
		}
		
		// W must not be empty, or Achieve.get(0) throws IndexOutOfBoundsException. The indicator
		// gets the visible range and, through setLimits, the span from the first strip's top to
		// the last strip's bottom.
		Pols = new Polsunok(Achieve.size(), 0, 0, ScenaParametr.P.FT + OffsetUp, ScenaParametr.P.FB - OffsetDown);
		Pols.setLimits(Achieve.get(0).Y, Achieve.get(Achieve.size()-1).Y + Achieve.get(Achieve.size()-1).H);
		
		int n = 0;
		for(GameWorld wrld : W)				// определяем кол ачивок
			n += wrld.getCountAchiev();
		
		bmp = Resource.get(GameWorld.pathTabloAchive);
		tabloAchive = new Background(bmp);
		tabloAchive.setParam(ScenaParametr.P.FR - 100 * ScenaParametr.P.SP, 45 * ScenaParametr.P.SP, bmp.getWidth(), bmp.getHeight());
		
		achiev = new Label(n + "/30", Fonts.FontText, Color.DKGRAY, 
			Paint.Align.CENTER, ScenaParametr.P.FL + ScenaParametr.P.WW * 0.7f, 42 * ScenaParametr.P.SP, 20 * ScenaParametr.P.SP / ScenaParametr.P.SD);
		
		String capt = Serializ.context.getString(R.string.bonus_level);
		// The bonus_level text is split at its last space: with "A B C", caption1 gets "A B" and
		// caption2 gets "C". With no space, caption1 holds the whole text and caption2 is empty.
		caption1 = new Label((capt.indexOf(' ') < 0 ? capt : capt.substring(0, capt.lastIndexOf(" "))), Fonts.FontCaption, Color.WHITE, 
			Paint.Align.CENTER, ScenaParametr.P.FL + ScenaParametr.P.WW * 0.3f, 30 * ScenaParametr.P.SP, 20 * ScenaParametr.P.SP / ScenaParametr.P.SD);
		caption1.setConturParam(true, Color.argb(0xff, 40, 100, 110), (int)(4 * ScenaParametr.P.SP / ScenaParametr.P.SD));
		caption2 = new Label((capt.indexOf(' ') < 0 ? "" : capt.substring(capt.lastIndexOf(" ") + 1)), Fonts.FontCaption, Color.WHITE, 
			Paint.Align.CENTER, ScenaParametr.P.FL + ScenaParametr.P.WW * 0.3f, 60 * ScenaParametr.P.SP, 20 * ScenaParametr.P.SP / ScenaParametr.P.SD);
		caption2.setConturParam(true, Color.argb(0xff, 40, 100, 110), (int)(4 * ScenaParametr.P.SP / ScenaParametr.P.SD));
	}
//=======================================================
	@Override
	public void onUpdate(int time) {
	}
//=======================================================
	@Override
	public void onRecycle(boolean clean) {
		// Stoped blocks until the animation thread leaves its loop, so no strip is moved while the
		// list is being recycled and cleared.
		if(Fl != null)
			Fl.Stoped();

		for(GraphAchieve GA : Achieve)
			GA.Recycle(clean);
		Achieve.clear();
	}
//=======================================================
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		// Held while strips draw, so a concurrent MoveAchieve from the fling thread cannot shift
		// them mid-frame. The bands and labels are drawn afterwards, so they cover strips that
		// scroll under them.
		synchronized (Achieve) {
			for (GraphAchieve GW : Achieve)
				GW.onDraw(canvas);
		}

		heater.onDraw(canvas);
		tabloAchive.onDraw(canvas);
		footer.onDraw(canvas);
		
		caption1.onDraw(canvas);
		caption2.onDraw(canvas);
		achiev.onDraw(canvas);
		
		Pols.onDraw(canvas);
	}
	public void setOnTouchListener(onManagerTouchListener Listener) {
		this.Listener = Listener;
	}
	/** Pulses the add-level buttons that were given attention only while shown. */
	public void setAttention(boolean atten) {
		for (GraphAchieve g : Achieve)
			if (g.attention)
				g.NewLevel.setAttention(atten);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees the event first; each strip then also gets the raw event so its
		// buttons can track press and release. Returning true keeps the rest of the gesture
		// coming.
		GD.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Pols.setAlpha(false);				// устанавливаем полузрачность ползунка
			break;
		// GD.onTouchEvent has already handled this ACTION_UP. If it detected a fling, that thread
		// is alive and this zero-velocity request is dropped; otherwise the request only snaps the
		// nearest strip to the top band.
		case MotionEvent.ACTION_UP:
			FlingAchieve(0);
			break;
		}
		for (GraphAchieve A : Achieve)
			A.onTouchEvent(event);
		return true;
	}
//=======================================================
	private void FlingAchieve(float Vel) {
		// start a new animation only when the previous one has finished
		if( Fl == null || Fl.getState() == Thread.State.TERMINATED )
			Fl = new AnimFling(Vel);
	}
	/**
	 * Runs one scroll animation on its own thread, which the constructor starts. On is volatile so
	 * that Stoped, called from another thread, can end either loop.
	 */
	class AnimFling extends Thread{
		long TimeNew;
		long TimePrev = System.currentTimeMillis();
		float TimeInterval = 0;
		float Distance = 0;
		
		volatile boolean On = false;
		float Velocity;
		
		public AnimFling(float Vel){
			On = true;
			// Halving the detector's velocity, in pixels per second, damps the fling.
			Velocity = Vel/2f;
			start();
		}
		
		@Override
		public void run() {
			super.run();
			
			if(Velocity != 0)
				Fling();
			else
				Centered();
			Pols.setAlpha(true);				// устанавливаем непрозрачность ползунка
		}
		
		/**
		 * Clears On and waits with join; the running loop notices within about one 20 ms step.
		 */
		public void Stoped(){
			On = false;
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		private void Fling(){
			// Example with SP 1: a 2000 px/s fling starts here at 1000 px/s. A 20 ms step moves 20
			// px and cuts the speed by 6 px/s. The loop runs until the speed falls to 10 px/s or
			// MoveAchieve reports an edge.
			while (On && Math.abs(Velocity) > 10){
				TimeNew = System.currentTimeMillis();
				TimeInterval = (float) (TimeNew - TimePrev) / 1000f;
				Distance = Velocity * TimeInterval;
				
				// вычисляем новые величины скорости и ускарения
				Velocity = Velocity < 0 
					? Velocity + 300f * ScenaParametr.P.SP * TimeInterval 
					: Velocity - 300f * ScenaParametr.P.SP * TimeInterval;
			
				if(!MoveAchieve(Distance))
					On = false;
				TimePrev = TimeNew;
				
				try {
					sleep(20);
				} catch (InterruptedException e) {
				}
			}
			
			// Snaps only when the loop ended by slowing down; hitting an edge or calling Stoped
			// clears On and skips the snap.
			if(On)
				Centered();
		}
		
		private void Centered(){
			// Finds the strip whose top is closest to the line at FT + OffsetUp, starting from the
			// first strip. The sign is then flipped so that moving by Dist puts that top on the
			// line; for example, a strip 30 px below the line gives Dist -30.
			float Dist = Achieve.get(0).Y - (OffsetUp + ScenaParametr.P.FT);
			for(GraphAchieve GW : Achieve)
				if(Math.abs(GW.Y - (OffsetUp + ScenaParametr.P.FT)) <  Math.abs(Dist) )
					Dist = GW.Y - (OffsetUp + ScenaParametr.P.FT); 
			Dist = -Dist;
			
			Velocity = Math.signum(Dist) * 200f * ScenaParametr.P.SP; // скорость при дотягивании назад

			float DistanceTotal = 0;
			// The speed grows by 500*SP per second, so the snap accelerates. Each step is cut so
			// the running total stops exactly at Dist, and a Dist of 0 skips the loop.
			while (On && Math.abs(DistanceTotal) < Math.abs(Dist)){
				TimeNew = System.currentTimeMillis();
				TimeInterval = (float) (TimeNew - TimePrev)/1000f;
				Distance = Velocity * TimeInterval;
				
				// вычисляем величину удаления
				Distance = (Math.abs (Distance + DistanceTotal) < Math.abs (Dist))? Distance : (Dist - DistanceTotal);
				DistanceTotal += Distance;
				
				Velocity = Velocity < 0 
					? Velocity - 500f * ScenaParametr.P.SP * TimeInterval 
					: Velocity + 500f * ScenaParametr.P.SP * TimeInterval;
			
				if(!MoveAchieve(Distance))
					On = false;
				TimePrev = TimeNew;
				
				try {
					sleep(20);
				} catch (InterruptedException e) {
				}
			}
		}
	}
//=======================================================
	public boolean MoveAchieve(float Dist){
		// Shifts every strip by Dist, clamped to the bands, and returns false when nothing moved,
		// which the animation loops use as their stop signal. Positive Dist moves down and is cut
		// so the first strip's top stops at FT + OffsetUp; with First.Y 15 px above that line, a
		// request of 40 becomes 15. Negative Dist is cut so the last strip's bottom stops at FB -
		// OffsetDown. Called by onScroll on the UI thread and by the AnimFling thread.
		boolean Ret = true;
		
		GraphAchieve First = Achieve.get(0);
		GraphAchieve Last = Achieve.get(Achieve.size() -1);
		synchronized (Achieve) {
			if(Dist > 0){
				// If the first strip stays above the line, the requested Dist is kept; otherwise
				// it is replaced by the remaining gap.
				if(First.Y + Dist < ScenaParametr.P.FT + OffsetUp);
				else Dist = -(First.Y - (ScenaParametr.P.FT + OffsetUp));
			}else{
				if(Last.Y + Dist > ScenaParametr.P.FB - OffsetDown - Last.H);
				else Dist = (ScenaParametr.P.FB - OffsetDown - Last.H) - Last.Y;
			}
			
			if(Dist != 0){
				for(GraphAchieve GW : Achieve)
					GW.setPosition(GW.X, GW.Y + Dist);
			}else
				Ret = false;
		}

		//set position of polsunok
		Pols.setLimits(First.Y, Last.Y + Last.H);
		return Ret;
	}
	
	private class GestList extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Only a tap that picked a level reaches onClick; the video and full-version buttons
			// run their own listeners.
			CurentLevel = null;
			// A hit on the video button returns true without setting CurentLevel, so the loop goes
			// on to the next strip.
			for (GraphAchieve W : Achieve) {
				if (W.onTouchEvent(e) && Listener != null && CurentLevel != null)
					return Listener.onClick(e, CurentWorld, CurentLevel);
			}
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous y minus the current y, so it is negated to make the strips
			// follow the finger.
			MoveAchieve(-distanceY);
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Starts the fling animation unless one is still running.
			FlingAchieve(velocityY);
			return false;
		}
	}
//=======================================================
//=======================================================
//*************
	public class GraphAchieve{
		public GameWorld World;
		Background back;
		Background ach1;
		Background ach2;
		Background ach3;
		BmpButton NewLevel;
		/**
		 * Set only when the add-level button pulses for an enabled but unpassed level;
		 * setAttention changes only such strips.
		 */
		boolean attention = false;
		BmpButton BVideo = null;
		
		// positioning
		float X = 0;
		/**
		 * Strip origin in screen pixels; every child is placed relative to it, and onDraw and
		 * onTouchEvent translate by it.
		 */
		float Y = 0;
		/**
		 * Scaled height of the strip background, used for stacking and for the bottom clamp in
		 * MoveAchieve.
		 */
		float H;
		float W;
		Bitmap bmp;
		
		/**
		 * Builds one strip from its world's progress. Pos is the world's index, so the strip's top
		 * starts Pos scaled heights below the top band.
		 */
		public GraphAchieve(final GameWorld W, int Pos){
			this.World = W;
			bmp = Resource.get(W.pathBackAchive);
			H = bmp.getHeight() * ScenaParametr.P.SD;
			Y = ScenaParametr.P.FT + OffsetUp + bmp.getHeight() * ScenaParametr.P.SD * Pos;
			
			back = new Background(bmp);
			// Local coordinates: centred horizontally and half its scaled height down, so the
			// background spans 0 to H below the strip origin.
			back.setParam(ScenaParametr.P.WT * 0.5f, 
						  bmp.getHeight() * 0.5f * ScenaParametr.P.SD, 
						  bmp.getWidth(), 
						  bmp.getHeight());

			int indexLevNotPassed = W.getLevelCurentIndex();
			// бейджики
			if(indexLevNotPassed > 2){
				bmp = Resource.get(W.pathAch1);
				ach1 = new Background(bmp);
				ach1.setParam(ScenaParametr.P.FL + 85 * ScenaParametr.P.SP, 
							  back.height * 0.5f * ScenaParametr.P.SD,
							  bmp.getWidth(),
							  bmp.getHeight());
			}
			if(indexLevNotPassed > 3)
			{
				bmp = Resource.get(W.pathAch2);
				ach2 = new Background(bmp);
				ach2.setParam(ScenaParametr.P.FL + 148 * ScenaParametr.P.SP, 
						  	  back.height * 0.5f * ScenaParametr.P.SD,
						  	  bmp.getWidth(),
						  	  bmp.getHeight());
			}
			if(indexLevNotPassed > 4)
			{
				bmp = Resource.get(W.pathAch3);
				ach3 = new Background(bmp);
				ach3.setParam(ScenaParametr.P.FL + 210 * ScenaParametr.P.SP, 
						  	  back.height * 0.5f * ScenaParametr.P.SD,
						  	  bmp.getWidth(),
						  	  bmp.getHeight());
			}
			
			GameLevel la = W.getLevelAdditional();				// add level
			// Names use the one-based world and additional-level positions, padded to two digits;
			// for example, world index 0 and level index 5 give video_01_06.
			final String videoName = String.format("video_%02d_%02d", GameWorld.Worlds.indexOf(World)+1, World.Levels.indexOf(la)+1);		// video file for button BVideo	
			final String videoNamePost = String.format("video_post_%02d_%02d", GameWorld.Worlds.indexOf(World)+1, World.Levels.indexOf(la)+1); // post video file for button BVideo	
			final boolean videoExist = Serializ.isRawFileExist(videoName);			// is video file (videpName.mp4) exist in raw directory? 
			final boolean videoPostExist = Serializ.isRawFileExist(videoNamePost);	// is post-video file (videoNamePost.mp4) exist in raw directory? 
			
			if(la != null){
				bmp = Resource.get(W.pathButtonAchEnable);			// enable add levels
				// The additional level unlocks once the index passes 4, the same point at which
				// the third badge appears. This also sets la.enable on the level object itself.
				if(indexLevNotPassed > 4)
				{
					la.enable = true;
					NewLevel = new BmpButton(bmp, null, 1, 1, true, null);	
					if(la.enable && !la.passed)
						NewLevel.setAttention(attention = true);
				}
				else						// else disable add levels
				{
					NewLevel = new BmpButton(bmpLevDisable, bmpLevDisable, 1, 1, true, null);	
					NewLevel.enable = false;
				}
				
                // if video exists and add.level is passed then show button BVideo
				if((videoExist || videoPostExist) && la.passed)
					BVideo = new BmpButton(bmpVideoEn, bmpVideoEn, 1, 1, false, new BmpButton.BmpButtonClickListener() {
						@Override
						public void onClick(MotionEvent e, boolean pressed, boolean switched) {
							// The plain video is played in preference to the post video when both
							// exist.
							if (Listener != null) {
                                // play mp4 video
	                            String pathNameVideo = videoExist ? videoName : videoNamePost;
								Listener.onClickVideo(e, pathNameVideo);
							}
						}
					});     
                // if video exists but add.level is not passed then show disabled button
				else if(videoExist || videoPostExist){
					BVideo = new BmpButton(bmpVideoDis, bmpVideoDis, 1, 1, false, null);
					BVideo.enable = false;
				}										
										
				// Sized from the enabled-button bitmap still held in bmp, in both branches above.
				NewLevel.setParam(ScenaParametr.P.FL + 275 * ScenaParametr.P.SP, 
								  back.height * 0.5f * ScenaParametr.P.SD, 
								  bmp.getWidth(), 
								  bmp.getHeight());
				NewLevel.labelsAdd(new Label(String.valueOf(W.getIndexWorld() + 1), Fonts.FontText, Color.WHITE, 
						Paint.Align.CENTER, NewLevel.width * 0.5f, NewLevel.height * 0.2f, NewLevel.height * 0.15f, 1));
				if(la.enable)
					NewLevel.labelsAdd(new Label(String.valueOf(la.accountHero), Fonts.FontText, Color.DKGRAY, 
							Paint.Align.CENTER, NewLevel.width * 0.65f, NewLevel.height * 0.55f, NewLevel.height * 0.2f, 1));

				// Placed relative to the add-level button, up and to the right of its centre, in
				// strip coordinates.
				if(BVideo != null)
					BVideo.setParam(NewLevel.x + NewLevel.width * 0.4f * ScenaParametr.P.SD, 
						  NewLevel.y - NewLevel.height * 0.3f * ScenaParametr.P.SD, 
						  bmpVideoEn.getWidth(), 
						  bmpVideoEn.getHeight());
			}
			else{
				// Without an additional level, the strip shows a centred full-version button whose
				// click goes to listButtFullVer.
				bmp = Resource.get(GameWorld.pathButtonFullVersion);
				NewLevel = new BmpButton(bmp, null, 1, 1, false, listButtFullVer);	
				NewLevel.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.5f, 
								  back.height * 0.5f * ScenaParametr.P.SD, 
								  bmp.getWidth(), 
								  bmp.getHeight());
				
				String label = Serializ.context.getString(R.string.full_version);
				Label lPlay = new Label(label, Fonts.FontCaption, Color.WHITE, 
						Paint.Align.CENTER, NewLevel.width * 0.5f, NewLevel.height * 0.5f, NewLevel.height * 0.5f, 1);
				lPlay.setConturParam(true, Color.rgb(0x86, 0x4, 0x8), (int)(4 * ScenaParametr.P.SP / ScenaParametr.P.SD));	
				
				NewLevel.labelsAdd(lPlay);
			}
		}

		public void setPosition(float X, float Y){
			this.X = X;
			this.Y = Y;
		}
		
		@SuppressLint("WrongCall")
		public void onDraw(Canvas canvas){
			canvas.save();
			canvas.translate(X, Y);
			
			back.onDraw(canvas);
			if(ach1 != null)
				ach1.onDraw(canvas);
			if(ach2 != null)
				ach2.onDraw(canvas);
			if(ach3 != null)
				ach3.onDraw(canvas);
			NewLevel.onDraw(canvas);
			if(BVideo != null)
				BVideo.onDraw(canvas);
			
			canvas.restore();
		}
		
		/**
		 * Shifts the event into strip coordinates and lets the video button claim it first; the
		 * add-level button is tried only if that failed. The original location is restored before
		 * returning because the same MotionEvent is passed to the other strips in turn; without
		 * the restore, each strip's offset would pile onto the last.
		 */
		public boolean onTouchEvent (MotionEvent event){
			float eventX = event.getX();
			float eventY = event.getY();
			float neweventX = event.getX() - X;
			float neweventY = event.getY() - Y;
			event.setLocation(neweventX, neweventY);
			boolean Ret = false;

			if(BVideo != null && BVideo.enable)		// click on Video button is enabled
				Ret = BVideo.onTouchEvent(event);
			if(!Ret && NewLevel.enable)				// click on add level is enabled
			{
				Ret = NewLevel.onTouchEvent(event);
				if(Ret)							
				{								// сохраним для возможности вызова по стартап LevelScena 
					CurentWorld = World;
                    // передаем последний уровень для уничтожения его при нажатии кнопки start (when leveing LevelScena)
					CurentLevel = World.Levels.isEmpty() ? null : World.Levels.get(World.Levels.size()-1);
				}
			}
			event.setLocation(eventX, eventY);
			return Ret;
		} 
		
		/**
		 * Only the add-level button is recycled; the background, badges and video button are left
		 * as they are.
		 */
		public void Recycle(boolean clean){
			NewLevel.onRecycle(clean);
		}
	}

    // листнер обработки nажатия на кнопку покупки полной версии программы
	BmpButton.BmpButtonClickListener listButtFullVer = new BmpButton.BmpButtonClickListener() {
		// Reports a full-version button click to the manager's listener; nothing happens when no
		// listener is set.
		@Override
		public void onClick(MotionEvent e, boolean LongClick, boolean WithoutOnDraw) {
			if(Listener != null)
				Listener.onClickBuyFullVersion();
		}
	};

}
