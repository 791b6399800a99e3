/*
 * Achievements screen: the constructor puts every bitmap path it needs into Resource, loads them
 * with one loadResource call, then builds a back button and an AchieveMenager and attaches both to
 * the scene. Taps reported by the manager start activities from copies of the shared intent
 * templates in App: a level captioned "New" opens the labyrinth, preceded by a video when a
 * matching resource file exists; a video tap plays that video; the buy action opens billing.
 * Window visibility switches the manager's attention on and off.
 */
package org.alrebex.flig.achieve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.AchieveMenager;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.onManagerTouchListener;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneBase;

public class AchieveView extends Scena {

	private Bitmap bmp;

	public BmpButton bBack = null;

	public AchieveMenager AchMen = null;

	public AchieveView(Activity act) {
		super(act);

		// Every path has to be put here, before loadResource, for the Resource.get calls below to
		// return a loaded bitmap.
		Resource.put(GameWorld.pathTabloAchive, null);
		Resource.put(GameWorld.pathHeaderAchive, null);
		Resource.put(GameWorld.pathFooterAchive, null);
		Resource.put(GameWorld.pathButtonBack, null);

		Resource.put(GameWorld.pathButtonLevelAchDisable, null);
		Resource.put(GameWorld.pathButtonVideoEnable, null);
		Resource.put(GameWorld.pathButtonVideoDesable, null);
		Resource.put(GameWorld.pathButtonFullVersion, null);

		// Each world in GameWorld.Worlds adds its background, enabled button and three achievement
		// images.
		for (GameWorld w : GameWorld.Worlds) {
			Resource.put(w.pathBackAchive, null);
			Resource.put(w.pathButtonAchEnable, null);
			
			Resource.put(w.pathAch1, null);
			Resource.put(w.pathAch2, null);
			Resource.put(w.pathAch3, null);
		}

		loadResource();

		bmp = Resource.get(GameWorld.pathButtonBack);

		bBack = new BmpButton(bmp, null, 1, 1, true,
				new BmpButton.BmpButtonClickListener() {
					@Override
					public void onClick(MotionEvent event, boolean pressed,
							boolean switched) {
						getActivityShow().finish();
					}
				});
		// x is half of WT and y is HT minus 40 scaled units; for example HT 800 and SP 2 give y
		// 720.
		bBack.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT - 40 * ScenaParametr.P.SP, bmp.getWidth(),
				bmp.getHeight());
		bBack.setAttention(false);

		AchMen = new AchieveMenager(Resource.get(GameWorld.pathHeaderAchive),
				Resource.get(GameWorld.pathFooterAchive), GameWorld.Worlds, Resource);

		AchMen.setOnTouchListener(new onManagerTouchListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public boolean onClick(MotionEvent event, GameWorld World,
					GameLevel Level) {

				Bundle b = new Bundle();
				b.putInt("world", World.getIndexWorld());
				b.putInt("level", World.getIndexLevel(Level));
				
				// Uses 1-based two-digit indices; world index 0 with level index 4 gives
				// video_01_05.
				String name=String.format("video_%02d_%02d", GameWorld.Worlds.indexOf(World)+1, Level.World.Levels.indexOf(Level)+1);
				boolean isVideoLive=Serializ.isResourceFileExist(name);
				
				// Only a level captioned "New", in any case, starts anything; every tap still
				// returns false.
				if (Level.caption.equalsIgnoreCase("New")) {
					if(isVideoLive){
						// The templates are cloned so the extras go onto copies and the static
						// intents in App stay unchanged.
						Intent intent = (Intent)App.IntMedia.clone();
						intent.putExtra("name", name);
						
						Intent intentLabirint = (Intent)App.IntLabirint.clone();
						intentLabirint.putExtra("bundle", b);
						// Only the media activity is started now; the labyrinth intent rides along
						// inside it as the "intent" extra.
						intent.putExtra("intent", intentLabirint);
						
						getActivityShow().startActivity(intent);
					} else {
						Intent intent = (Intent)App.IntLabirint.clone();
						intent.putExtra("bundle", b);
						getActivityShow().startActivity(intent);
					}
				}

				
				return false;
			}
			
			@Override
			public boolean onClickVideo(MotionEvent event, String nameVideo) {
				
				Intent intent = (Intent)App.IntMedia.clone();
				intent.putExtra("name", nameVideo);
				getActivityShow().startActivity(intent);
				
				return true;
			}

			@Override
			public boolean onClickBuyFullVersion() {
				getActivityShow().startActivity(App.IntDialogBilling);

				// One second after billing is started, the showing activity is finished through
				// finishSuper off the UI thread; the cast requires it to be an ActivitySceneBase.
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
				},"AchiveView.onClickBuyFullVersion").start();

				return false;
			}

		});

		attachCommun(this.AchMen);
		attachCommun(this.bBack);
	}
	
	@Override
	public void onResumeView() {
		Media.playMelody(getContext(), GameWorld.pathMelodyMain);
		super.onResumeView();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Attention is on only while visible; INVISIBLE and GONE turn it off, and any other value
		// leaves it unchanged.
		if(visibility==View.VISIBLE) {
			AchMen.setAttention(true);		
		} else if(visibility==View.INVISIBLE || visibility==View.GONE) {
			AchMen.setAttention(false);
		}
		super.onWindowVisibilityChanged(visibility);
	}


}
