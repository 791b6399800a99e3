/*
 * Builds the level-selection screen. It registers and loads every bitmap it needs, including each
 * world's menu images and the hero and opponent images of each world's current level. It then
 * attaches a level manager and achievement, notice and back buttons. Touching a level builds a
 * bundle with the world and level indices; an ad-complete listener then starts the tunnel or game
 * activity, wrapped in the media activity when a matching raw video exists. Without such a video
 * the ad screen is started first, with the listener handed to it; with one, the listener runs at
 * once.
 */
package org.alrebex.flig.levels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.advt.ActivitySceneAdvt;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.components.LevelsMenager;
import org.alrebex.flig.components.onManagerTouchListener;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneBase;

public class LevelsView extends Scena {

	Paint Black = new Paint();
	public BmpButton notice = null;
	public BmpButton bBack = null;
	public BmpButton bAch = null;
	public LevelsMenager levelMenager = null;
	/**
	 * Reused in the constructor for each button's bitmap in turn.
	 */
	private  Bitmap bmp;

	
	@SuppressLint("DefaultLocale")
	public LevelsView(Activity activity) {
		super(activity);
		
		// Each path is registered with a null value, filled by loadResource below, and read back
		// with Resource.get for the buttons.
		Resource.put(GameWorld.pathTabloAchive, null);
		Resource.put(GameWorld.pathButtonAchive, null);
		Resource.put(GameWorld.pathButtonNotice, null);
		Resource.put(GameWorld.pathButtonBack, null);
		Resource.put(GameWorld.pathButtonLevelDisable, null);
		Resource.put(GameWorld.pathButtonVideoEnable,  null);
		Resource.put(GameWorld.pathButtonVideoDesable, null);
		Resource.put(GameWorld.pathButtonFullVersion, null);
		
		for (GameWorld w : GameWorld.Worlds) {
			Resource.put(w.pathBackMenu, null);
			Resource.put(w.pathButtonMenuEnable,  null);
			
			// A world without a current level contributes no hero or opponent image.
			if(w.getLevelCurent()!=null) {
				Resource.put(w.getLevelCurent().pathHero, null);
				Resource.put(w.getLevelCurent().pathOpponent, null);
			}
		}

		loadResource();
 
		// Achive
		bmp = Resource.get(GameWorld.pathButtonAchive);
		// The same bitmap fills both bitmap arguments; a click opens the achievements screen.
		bAch = new BmpButton(bmp, bmp, 1, 1, true, new BmpButton.BmpButtonClickListener() { @Override
																						public void onClick(MotionEvent event, boolean pressed, boolean switched) {
																							getActivityShow().startActivity(App.IntAchieve);
																						}});
		// With SP = 2 the first two values are WT − 112 and 128; the size comes from the bitmap.
		bAch.setParam(	ScenaParametr.P.WT - 56 * ScenaParametr.P.SP, 
						64 * ScenaParametr.P.SP, 
						bmp.getWidth(),
						bmp.getHeight());
		// Attention is on when there is at least one additional level, the same count the notice
		// label shows.
		if(GameWorld.getCountLevelAdditional()>0) bAch.setAttention(true);

		// Button notice with label
		bmp = Resource.get(GameWorld.pathButtonNotice);
		// Has no click listener and passes false where the other buttons pass true; it carries
		// only the count label.
		notice = new BmpButton(bmp, bmp, 1, 1, false, null);
		notice.setParam(ScenaParametr.P.WT - 38 * ScenaParametr.P.SP, 
						42 * ScenaParametr.P.SP, 
						bmp.getWidth(),
						bmp.getHeight());
		String lN = String.format("%d", GameWorld.getCountLevelAdditional());
		// The three values after the alignment are half the button's width, half its height and
		// half its height again.
		notice.labelsAdd(new Label(lN, Fonts.FontText, Color.WHITE, Paint.Align.CENTER, notice.width * 0.5f, notice.height * 0.5f, notice.height * 0.5f, 1));

		// Back
		bmp = Resource.get(GameWorld.pathButtonBack);
		bBack = new BmpButton(bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener() { @Override
																							public void onClick(MotionEvent event, boolean pressed, boolean switched) {
																								// Finishing the showing activity returns to whatever
																								// started it.
																								getActivityShow().finish();
																							}});
		bBack.setParam(	ScenaParametr.P.WT * 0.5f, 
						ScenaParametr.P.HT - 40 * ScenaParametr.P.SP, 
						bmp.getWidth(),
						bmp.getHeight());
		
        // Level menager
        levelMenager = new LevelsMenager(activity, GameWorld.Worlds, Resource);
		levelMenager.setOnTouchListener(new onManagerTouchListener() {	@Override
																		public boolean onClick(MotionEvent event, final GameWorld World, final GameLevel Level) {
																			final Bundle b = new Bundle();
																			b.putInt("world", World.getIndexWorld());
																			b.putInt("level", World.getIndexLevel(Level));
																		
																			// Names use 1-based, two-digit indices, so world
																			// index 2 and level index 0 give video_03_01; the
																			// level index comes from Level.World rather than
																			// from the World argument.
																			final String videoName = String.format("video_%02d_%02d", GameWorld.Worlds.indexOf(World)+1, Level.World.Levels.indexOf(Level)+1);
																			final boolean videoExist = Serializ.isRawFileExist(videoName);
																		
																			// Ads listener
																			final ActivitySceneAdvt.AdtvListener adlistener = new ActivitySceneAdvt.AdtvListener() { @Override public void onComplite() {
																				// A caption equal to "1" (ignoring case) goes to the
																				// tunnel activity, and any other caption goes to the
																				// game activity. When a video exists, the target
																				// intent rides inside the media intent as the
																				// "intent" extra.
																				if(Level.caption.equalsIgnoreCase("1")) {
																					if(videoExist) {
																						Intent intent = (Intent) App.IntMedia.clone();
																						intent.putExtra("name", videoName);
																						Intent it = (Intent) App.IntTunel.clone();
																						it.putExtra("bundle", b);
																						intent.putExtra("intent", it);
																						getActivityShow().startActivity(intent);
																					} else {
																						Intent intent = (Intent) App.IntTunel.clone();
																						intent.putExtra("bundle", b);
																						getActivityShow().startActivity(intent);
																					}
																				} else {
																					if(videoExist) {
																						Intent intent = (Intent) App.IntMedia.clone();
																						intent.putExtra("name", videoName);
																						Intent it = (Intent) App.IntGame.clone();
																						it.putExtra("bundle", b);
																						intent.putExtra("intent", it);
																						getActivityShow().startActivity(intent);
																					} else {
																						Intent intent = (Intent) App.IntGame.clone();
																						intent.putExtra("bundle", b);
																						getActivityShow().startActivity(intent);		
																					}
																				}
																			}};
																			// The listener is stored in ActivitySceneAdvt's
																			// static field before the ad screen starts.
																			if(!videoExist) {
																				ActivitySceneAdvt.adListener = adlistener;
																				getActivityShow().startActivity(App.IntAdvt);
																			} else adlistener.onComplite();

																			return false; 
																		}

																		@Override
																		public boolean onClickVideo(MotionEvent event, String videoName) {
																			Intent intent = (Intent) App.IntMedia.clone();
																			intent.putExtra("name", videoName);
																			getActivityShow().startActivity(intent);			
																			return true;
																		}

																		@Override
																		public boolean onClickBuyFullVersion() {																																			
																			// After billing opens, a background thread waits one
																			// second and then calls finishSuper on the showing
																			// activity. An interrupt only prints the stack
																			// trace, and finishSuper still runs.
																			getActivityShow().startActivity(App.IntDialogBilling);
																			
																		    new Thread(new Runnable() {
																		        @Override
																		        public void run() {
																		            try {
																		        		Thread.sleep(1000); 
																		        	} catch (InterruptedException e) { 
																		        		e.printStackTrace();	
																		        	}
																		            ((ActivitySceneBase)getActivityShow()).finishSuper();
																		        }
																		    }).start();
																			
																					    
																			return false;
																		}});
		// Opens the manager on the world GameWorld reports as current.
		levelMenager.setWorldCurrent(GameWorld.getWorldIndexCurrent());
		
		
		attachCommun(levelMenager);
		attachCommun(bAch);
		attachCommun(notice);
		attachCommun(bBack);
	}
	
	@Override
    public void onResumeView() {
		  // The main melody starts each time the view resumes.
		  Media.playMelody(getContext(), GameWorld.pathMelodyMain);
    	super.onResumeView();
    };

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    	if(visibility == View.VISIBLE) {
	    		if(this.bAch.getAttention()) this.bAch.setAttention(true);
	    		else if (visibility == View.INVISIBLE || visibility == View.GONE) this.bAch.setAttention(false);
    	}
    	super.onWindowVisibilityChanged(visibility);
    }

}
