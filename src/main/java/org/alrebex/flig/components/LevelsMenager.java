/*
 * Builds one horizontally scrolling page per game world, pages starting one screen width apart,
 * each with level buttons, optional video buttons, captions and portraits. Scroll gestures move
 * all pages through MoveWorlds, which clamps so the first page never passes right of the origin
 * and the last never passes left of it. Flings and finger release start an AnimFling thread that
 * glides, then snaps the nearest page to the origin. That thread and the UI thread both lock
 * graphWorlds while moving or drawing pages. A picked level is reported to the listener with its
 * world.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.R;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;
import org.alrebex.flig.scena.ScenaParametr;

public class LevelsMenager extends ScenaComponent implements ScenaCommunication {
	private Map<String, Bitmap> Resource;
	private final GestureDetector	gestureDetector;
	/**
	 * Static, so all managers share these bitmaps; each constructor reloads them before building
	 * pages, and every level button takes its size from bmpLevDisable.
	 */
	private static Bitmap			bmpLevDisable,bmpVideoEn,bmpVideoDis;
	private static Bitmap			bmp;
	private AnimFling				flingAnimation;
	private Dots					dots;
	private Background	 			tabloAchive = null;
	onManagerTouchListener			Listener;
	/**
	 * Holds the passed flag of the last level processed and is never reset, so a world's first
	 * level is enabled by the last level built before it, even from the previous world or a
	 * previous refresh.
	 */
	private boolean					prevLevelPassed=true;

	// -----------------------------------------------------------------
	// Графическое представление игровых миров и игровых уровней
	public class GraphWorld {
		boolean draw = true;
		float X = 0, Y = 0;

		public List<BmpButton> Levels = new ArrayList<BmpButton>();
		public List<BmpButton> Videos = new ArrayList<BmpButton>();
		public Background back,hero,oppon;		
		public Label 		caption1,caption2,achiev;
		
		public GameWorld World;

		public GraphWorld(GameWorld W,int Pos){
			
			World = W;
			// Page Pos starts Pos screen widths right of the origin, so page 2 sits at X = 2*WT.
			X = ScenaParametr.P.WT*Pos;
						
			Bitmap bmp = Resource.get(World.pathBackMenu);
			back = new Background(bmp);
			back.setParam(ScenaParametr.P.WT*0.5F,ScenaParametr.P.HT*0.5F,bmp.getWidth(),bmp.getHeight());
			
			int s = World.Levels.size();
			
			if(s==0){
				Bitmap bmp1 = Resource.get(GameWorld.pathButtonFullVersion);
				BmpButton bFullVer = null;
				 bFullVer = new BmpButton(bmp1,null,1,1,false,listButtFullVer);
				 bFullVer.setParam(ScenaParametr.P.FL+ScenaParametr.P.WW*0.5F, ScenaParametr.P.FT+ScenaParametr.P.HW*0.5F, bmp1.getWidth(),bmp1.getHeight());
				String label = Serializ.context.getString(R.string.full_version);
				Label lPlay=new Label(label,Fonts.FontCaption,Color.WHITE,Paint.Align.CENTER,bFullVer.width*0.5F,bFullVer.height*0.5F,bFullVer.height*0.5F,1);
				lPlay.setConturParam(true,Color.rgb(134,4,8), (int) (4*ScenaParametr.P.SP/ScenaParametr.P.SD));
				bFullVer.labelsAdd(lPlay);
				Levels.add(bFullVer);
					
			}
			
			
			// A trailing level captioned New, in any case, gets no button; being last, it leaves
			// button indexes matching World.Levels.
			if(s>0 && World.Levels.get(s-1).caption.equalsIgnoreCase("New")){
				s--;				
			}
			
			
			
			
			// The caption splits at its last space: one two three becomes one two on the first
			// line and three on the second; with no space the whole text stays on the first line
			// and the second is empty.
			String capt=Serializ.getStringResourceByName(World.Caption);
			caption1 = new Label(capt.indexOf(' ')<0?capt:capt.substring(0, capt.lastIndexOf(" ")), 
					Fonts.FontCaption, Color.WHITE, Paint.Align.CENTER, ScenaParametr.P.FL+ScenaParametr.P.WW*0.25F, 
					50*ScenaParametr.P.SP, 
					30*ScenaParametr.P.SP/ScenaParametr.P.SD
					);

			caption1.setConturParam(true, Color.argb(255,40,100,110), (int) (4*ScenaParametr.P.SP/ScenaParametr.P.SD));
			
			caption2 = new Label(capt.indexOf(' ')<0?"":capt.substring(capt.lastIndexOf(" ")+1), 
					Fonts.FontCaption, Color.WHITE, Paint.Align.CENTER, ScenaParametr.P.FL+ScenaParametr.P.WW*0.25F, 
					80*ScenaParametr.P.SP, 
					30*ScenaParametr.P.SP/ScenaParametr.P.SD
					);
			
			caption2.setConturParam(true, Color.argb(255,40,100,110), (int) (4*ScenaParametr.P.SP/ScenaParametr.P.SD));
			
			achiev=new Label(String.valueOf(World.getCountAchiev())+"/3",Fonts.FontText,Color.DKGRAY,Paint.Align.CENTER, 
					ScenaParametr.P.WW*0.67F, 
					65*ScenaParametr.P.SP, 
					30*ScenaParametr.P.SP/ScenaParametr.P.SD);
			
			Bitmap bmp1 = Resource.get(W.getLevelCurent().pathHero);
			hero = new Background(bmp1);
			hero.setParam(ScenaParametr.P.WW*0.15F,ScenaParametr.P.HT-bmp1.getHeight()*ScenaParametr.P.SD*0.5F,bmp1.getWidth(),bmp1.getHeight());			
			
			bmp1 = Resource.get(W.getLevelCurent().pathOpponent);
			oppon = new Background(bmp1);
			oppon.setParam(ScenaParametr.P.WT-ScenaParametr.P.WW*0.15F,ScenaParametr.P.HT-bmp1.getHeight()*ScenaParametr.P.SD*0.5F,bmp1.getWidth(),bmp1.getHeight());
			
			for(int i=0;i<s;i++){
				
				GameLevel L = World.Levels.get(i);
				if(prevLevelPassed)
					L.enable = true;
				
				prevLevelPassed=L.passed;
				
				BmpButton BB,BVideo = null;
				// One-based, two-digit numbers: world index 0 and level index 2 look up
				// video_01_03 and video_post_01_03.
				String videoName = String.format("video_%02d_%02d", GameWorld.Worlds.indexOf(World)+1,World.Levels.indexOf(L)+1);
				String videoNamePost = String.format("video_post_%02d_%02d", GameWorld.Worlds.indexOf(World)+1,World.Levels.indexOf(L)+1);
				final boolean videoExist = Serializ.isRawFileExist(videoName);
				final boolean videoPostExist = Serializ.isRawFileExist(videoNamePost);
				
				if (L.enable){
					Bitmap BmpLevEnable = Resource.get(W.pathButtonMenuEnable);
					BB = new BmpButton(BmpLevEnable,null,1,1,true,null);
					
					if(!L.passed)
						BB.setAttention(true);					
				}
				else{
					BB = new  BmpButton(bmpLevDisable,bmpLevDisable,1,1,true,null);
					BB.enable=false;
				}
				
				// The button works only once the level is passed and then plays the pre-level
				// video if present, else the post-level one.
				if((videoExist || videoPostExist) && L.passed)
				{
					BVideo = new BmpButton(bmpVideoEn,bmpVideoEn,1,1,false, new BmpButton.BmpButtonClickListener(){
                      @Override
                      public void onClick(MotionEvent e,boolean pressed,boolean switched) {
                      	if(Listener!=null) Listener.onClickVideo(e,videoExist?videoName:videoNamePost);						
					  }
					});
				}
				else
					if(videoExist || videoPostExist){
						BVideo = new BmpButton(bmpVideoDis,bmpVideoDis,1,1,false,null);	
						BVideo.enable=false;
					}
							

				// Buttons fill rows in pairs, i/2 choosing the row; even i goes left, odd i right,
				// and the last level is centered. For s = 3, levels 0 and 1 share row 0 and level
				// 2 sits centered in row 1, 100*SP lower.
				if(s>i+1){
				  if((i+1)% 2 !=0){
				    BB.setParam(ScenaParametr.P.FL+ScenaParametr.P.WW/4,ScenaParametr.P.FT+145.0F*ScenaParametr.P.SP+i/2*100*ScenaParametr.P.SP,
				  	 		bmpLevDisable.getWidth(),bmpLevDisable.getHeight());			
				  }
				  else{
					BB.setParam(ScenaParametr.P.FR-ScenaParametr.P.WW/4,ScenaParametr.P.FT+145.0F*ScenaParametr.P.SP+i/2*100*ScenaParametr.P.SP,
						  bmpLevDisable.getWidth(),bmpLevDisable.getHeight());						
				  }
				}
				else // один в центре
				  BB.setParam(ScenaParametr.P.WT/2,ScenaParametr.P.FT+145.0F*ScenaParametr.P.SP+i/2*100*ScenaParametr.P.SP,
			  		bmpLevDisable.getWidth(),bmpLevDisable.getHeight());			
				  
				
				BB.labelsAdd(new Label(String.valueOf(W.Levels.indexOf(L)+1), Fonts.FontText, Color.WHITE, Paint.Align.CENTER, BB.width*0.5F,BB.height*0.2F,BB.height*0.25F,1));
				
				if(L.enable){
					BB.labelsAdd(new Label(String.valueOf(L.accountHero)+"/"+String.valueOf(L.accountOppon), Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER, BB.width*(0.33F),BB.height*0.52F,BB.height*0.2F,1));
					// The first level shows the hero score alone; later ones show hero minus
					// opponent.
					BB.labelsAdd(new Label(String.valueOf(i>0?L.accountHero-L.accountOppon:L.accountHero), Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER, BB.width*(0.84F),BB.height*0.52F,BB.height*0.15F,1));
				}

				if(BVideo!=null)
					BVideo.setParam(BB.x+BB.width*0.4F*ScenaParametr.P.SD,BB.y-BB.height*0.35F*ScenaParametr.P.SD,bmpVideoEn.getWidth(),bmpVideoEn.getHeight());
				
				Levels.add(BB);	
				
				if(BVideo!=null)
 				   Videos.add(BVideo);
			}
		}

		public void setPosition(float X, float Y) {
			this.X = X;
			this.Y = Y;
		}
		
		public void setAlpha(int color) {
			back.setAlpha(color);
			caption1.setAlpha(color);
			caption2.setAlpha(color);
			achiev.setAlpha(color);
			hero.setAlpha(color);
			oppon.setAlpha(color);
		}	

		@SuppressLint("WrongCall")
		public void onDraw(Canvas canvas) {

			canvas.save();
			canvas.translate(X, Y);

			for (BmpButton B : Levels) 
				B.onDraw(canvas);
			
			for (BmpButton B : Videos) 
				B.onDraw(canvas);

			canvas.restore();
		}

		public boolean onTouchEvent(MotionEvent event) {
			
			boolean res = false;
			float eventX = event.getX();
			float eventY = event.getY();

			// Button positions are page-relative, so the event is shifted by the page offset and
			// restored afterwards because the same event goes on to the other pages.
			float neweventX = event.getX() - X;
			float neweventY = event.getY() - Y;

			event.setLocation(neweventX, neweventY);

 			// Enabled video buttons are tried before level buttons, so one lying over a level
 			// button takes the tap.
 			for(BmpButton bv:Videos){
				if(!bv.enable)
					continue;
				
				res = bv.onTouchEvent(event);
				if(res)
					break;
			}
 			
 			if(!res){
 			
 				BmpButton bb=null;
				for(Iterator<BmpButton> i = Levels.iterator();i.hasNext();)
				{
					bb=i.next();
					if(bb.enable)
						res = bb.onTouchEvent(event);
					if(res){
						
						CurentWorld= this.World;
						// Levels and World.Levels share indexes only while no full-version button
						// was added; that button picks no level.
						CurentLevel = World.Levels.isEmpty() ? null : World.Levels.get(Levels.indexOf(bb));
						break;
					}
				}
 			}	

			event.setLocation(eventX, eventY);
			return res;
		}

		public void Recycle(boolean All) {
			for (BmpButton v : Levels)
				(v).onRecycle(All);

			Levels.clear();
			Levels = null;
		}
	}

	// -----------------------------------------------------------------	
	
	public List<GraphWorld> graphWorlds = new ArrayList<GraphWorld>();
	public GameWorld CurentWorld  	= null;
	public GameLevel CurentLevel	= null;
	
	/**
	 * Placeholders let refreshWorld set each index, and the static bitmaps load before
	 * refreshWorld because page layout reads them.
	 */
	public LevelsMenager(Context c, List<GameWorld> W,Map<String, Bitmap> r){
		Resource = r;
		// пустые места под миры, заполняются в refreshWorld
		
		for(int i=0;i<W.size();i++)
			graphWorlds.add(null);
		
		gestureDetector = new GestureDetector(new GestList());
		
		bmpLevDisable = Resource.get(GameWorld.pathButtonLevelDisable);
		bmpVideoEn = Resource.get(GameWorld.pathButtonVideoEnable);
		bmpVideoDis = Resource.get(GameWorld.pathButtonVideoDesable);
		
		dots = new Dots(W.size(), ScenaParametr.P.WT*0.5F, 20.0F*ScenaParametr.P.SP);
			
		bmp = Resource.get(GameWorld.pathTabloAchive);
		tabloAchive = new Background(bmp);
		tabloAchive.setParam(ScenaParametr.P.WT-100*ScenaParametr.P.SP,64*ScenaParametr.P.SP,bmp.getWidth(),bmp.getHeight());
		
		refreshWorld(W);	
		FlingWorlds(0);

	}
	
	/**
	 * Rebuilds every page and keeps an existing page's position, so a refresh does not jump the
	 * view. Worlds are matched by indexOf, so equal worlds share the first matching index.
	 */
	public void refreshWorld(List<GameWorld> W)
	{
		for(GameWorld w:W)
		{
				
			int i=W.indexOf(w);
			GraphWorld gw=null;
			try{
				gw=graphWorlds.get(i);
			}catch(Exception e){}
			
			graphWorlds.set(i, new GraphWorld(w,i));
			
			if(gw!=null)
				graphWorlds.get(i).setPosition(gw.X,gw.Y);
		}
		
		// A one-pixel move right, clamped by MoveWorlds, which also refreshes the dot limits; with
		// the first page at X = 0 nothing moves.
		MoveWorlds(1);
	}
	
	/**
	 * Shifts pages left by W screen widths from page 0; MoveWorlds stops the last page at the
	 * origin, and W of zero or less does nothing.
	 */
	public void setWorldCurrent(int W){
		
		if(W>0)
			MoveWorlds(-W*ScenaParametr.P.WT);		
	}


	// -----------------------------------------------------------------------------
	
	@Override
	public void onRecycle(boolean All) 
	{
		// The thread is joined first so it cannot move pages after graphWorlds is nulled.
		if(flingAnimation!=null)
			flingAnimation.stoped();
		flingAnimation=null;
		
		for (GraphWorld GW : graphWorlds)
			GW.Recycle(All); 
		graphWorlds.clear();
		graphWorlds=null;		
		// Resource is the constructor's map itself, so the caller's map is emptied too.
		Resource.clear();
		Resource = null;
		dots =null;
		
		tabloAchive.onRecycle(All);
		tabloAchive = null;
		
	}

	// метод рендера
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {

		synchronized(graphWorlds)
		{
			
		// рисуем фоны миров	
		for (GraphWorld gw : graphWorlds) {
			// Only a page with X in [-WT/2, WT/2) draws background, portraits and captions: at X =
			// -0.6*WT a page is skipped and its neighbour at 0.4*WT drawn.
			if (gw.X < ScenaParametr.P.WT * 0.5F && gw.X >= -ScenaParametr.P.WT* 0.5F)
				gw.back.onDraw(canvas);
		}
		
		tabloAchive.onDraw(canvas);
		// весь остальной контент рисуем для видимых миров отдельным проходом (без фонов)
				
		for (GraphWorld gw : graphWorlds) {
			if (gw.X < ScenaParametr.P.WT * 0.5F && gw.X >= -ScenaParametr.P.WT * 0.5F) {
				gw.hero.onDraw(canvas);
				gw.oppon.onDraw(canvas);
				gw.caption1.onDraw(canvas);
				gw.caption2.onDraw(canvas);
				gw.achiev.onDraw(canvas);
			}
		}
		
		//рисуем кнопки миров, хотя бы частично попадающих на экран
		for (GraphWorld gw : graphWorlds) {
			// Buttons of every page at least partly on screen are drawn, so neighbours slide in
			// while scrolling.
			if (gw.X < ScenaParametr.P.WT && gw.X > -ScenaParametr.P.WT) {
					gw.onDraw(canvas);
			}
		}
	  }
		
	  dots.onDraw(canvas);	
	}

	public void setOnTouchListener(onManagerTouchListener l){		
	  Listener=l;	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = true;
		
		// The detector returns true only for an accepted fling; taps, scrolls and slow flings fall
		// through. Release snaps to the nearest page; a new touch stops a running animation.
		if (!gestureDetector.onTouchEvent(event)){
		   if (event.getAction() == MotionEvent.ACTION_UP)
			   FlingWorlds(0);		

		   else if (event.getAction() == MotionEvent.ACTION_DOWN)
			   if (flingAnimation != null)
				flingAnimation.stoped();
		
		  // Only a tap that picked a level reaches onClick; the video and full-version buttons run
		  // their own listeners.
		  CurentLevel = null;
		  // Each page gets the event in its own shifted coordinates; the first that picks a level
		  // ends the loop and its listener result is returned.
		  for (GraphWorld W: graphWorlds) {
			if(W.onTouchEvent(event) && Listener!=null && CurentLevel!=null)
			{
				res=Listener.onClick(event,CurentWorld,CurentLevel);			   
				break;  
			}
		  }
		}
		
		return res;
	}

	// -----------------------------------------------------------------------------
	// Листнер для жестов управления
	private class GestList extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is previous minus current position, so it is negated to make pages follow
			// the finger.
			MoveWorlds(-distanceX);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			
			boolean res=false;

			// Slower flings are left to the release handler, which centers instead.
			if (Math.abs(velocityX) > 10 * ScenaParametr.P.SP) {
				res =true;;
				FlingWorlds(velocityX);
			}
			return res;
		}
	}

	// -----------------------------------------------------------------------------
	// ФизЭнжин прокрутки
	private void FlingWorlds(float Vel) {
		flingAnimation = new AnimFling(Vel);
	}
	
	/**
	 * Started by its constructor; cont is volatile because stoped clears it from another thread
	 * while run reads it.
	 */
	class AnimFling extends Thread {
		
		long timePrev = System.currentTimeMillis();
		long timeNew;
		float timeInterval = 0;
		
		float Distance = 0;
		float Velocity;
		
		volatile boolean cont = false;

		public AnimFling(float Vel) {
			setName("Play levels fling");
			cont = true;
			Velocity = 0.5F * Vel;
			start();
		}

		@Override
		public void run() {
			super.run();
			// начальное позиционирование в центре нужного листа
			if (Velocity != 0)
			Fling();	
			else
			Centered();
		}

		/**
		 * Blocks the caller until run ends, up to one sleep period after cont is cleared.
		 */
		public void stoped() {
			cont = false;
			try {
				join();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		// Прокрутка и позиционирование
		private void Fling() {

			boolean move = true;
			timePrev = System.currentTimeMillis();

			// Ends when speed drops to 10*SP or less, when MoveWorlds reports an edge, or when
			// stopped.
			while (cont && move && Math.abs(Velocity) > 10 * ScenaParametr.P.SP) {

				timeNew = System.currentTimeMillis();
				timeInterval = (float) (timeNew - timePrev) / 1000;

				if (timeInterval > 0) {
					// Speed falls by 500*SP per second without changing sign: at 1000 px/s, SP = 1
					// and a 50 ms step, pages move 50 px and speed becomes 975.
					Distance = Velocity * timeInterval;
					if (Velocity < 0) {
						Velocity = Velocity + 500 * ScenaParametr.P.SP* timeInterval;
						Velocity = Velocity < 0 ? Velocity : 0;
					} else if (Velocity > 0) {
						Velocity = Velocity -  500 * ScenaParametr.P.SP * timeInterval;
						Velocity = Velocity > 0 ? Velocity : 0;
					}
                   Log.d("", String.format("MOVEWORLD FLIG %f",Distance));
					move = MoveWorlds(Distance);
				}
				
				timePrev = timeNew;

				try {
					sleep(50);
				} catch (InterruptedException e1) { }					
			}	

			if(cont)
				Centered();
		}

		// Позиционирование
		private void Centered() {
			// Finds the page nearest the origin and moves all pages by minus its X; a page at X =
			// -120 needs +120.
			float Dist = graphWorlds.get(0).X, DistanceTotal = 0;

			for (GraphWorld GW : graphWorlds)
				if (Math.abs(GW.X) < Math.abs(Dist))
					Dist = GW.X;

			Dist = -Dist;
		
	          Velocity = Math.signum(Dist) * 250* ScenaParametr.P.SP;	
			boolean move=true;
			
			timePrev = System.currentTimeMillis();
			
			while (cont && move && Math.abs(DistanceTotal)<Math.abs(Dist)  ) {
				
				timeNew = System.currentTimeMillis();
				timeInterval = (float) (timeNew - timePrev) / 1000;
				
				if(timeInterval>0){
				Distance = (Velocity* timeInterval);
				// The overshooting step is cut to the remainder so the total equals Dist: with 118
				// of 120 done and a 6 px step, only 2 px moves.
				Distance = Math.abs(Distance + DistanceTotal)<Math.abs(Dist) ? Distance : Dist-DistanceTotal;
				DistanceTotal += Distance;
				
				if (Velocity < 0)
					Velocity = Velocity - 500	* ScenaParametr.P.SP * timeInterval;
				else if(Velocity>0)
					Velocity = Velocity + 500 * ScenaParametr.P.SP* timeInterval;
				
			         Log.d("", String.format("MOVEWORLD CENTERED %f",Distance));	
					move = MoveWorlds(Distance);
				}
				
				timePrev = timeNew;

				try {
					sleep(20);
				} catch (InterruptedException e1) {				}

			}
		}
	}

	/**
	 * Returns true only if pages moved; the animation loops stop on false.
	 */
	public boolean MoveWorlds(float Dist) {

		boolean res = false;

		synchronized(graphWorlds)
		{
		
		float First = graphWorlds.get(0).X;
		float Last = graphWorlds.get(graphWorlds.size() - 1).X;

		// A move right stops the first page at X = 0: with First = -50, Dist = 80 becomes 50, and
		// with First = 0 nothing moves. A move left stops the last page at X = 0 likewise.
		if (Dist > 0) {
			if (!(Dist + First < 0))
				Dist = -First;
		} else if (Dist < 0) {
			if (!(Dist + Last > 0))
				Dist = -Last;
		}

		if (Dist != 0) {
			for (GraphWorld gw : graphWorlds)
				gw.setPosition(gw.X + Dist, gw.Y);
			res = true;
		}
		
		}

        dots.setLimits(graphWorlds.get(0).X,graphWorlds.get(graphWorlds.size()-1).X);			
		return res;
	}

	@Override
	public void onUpdate(int Millis) {}

	BmpButton.BmpButtonClickListener listButtFullVer = new BmpButton.BmpButtonClickListener(){ 
		@Override
		public void onClick(MotionEvent e, boolean next, boolean prev){
		   if(Listener!=null) Listener.onClickBuyFullVersion();
		}
	};
	
}
