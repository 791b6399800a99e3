/*
 * Builds and runs one level of a puck match as a Scena. The constructor loads the level's bitmaps
 * and sounds, creates the puck, the hero, one or two opponents, the HUD widgets and the boundary
 * polygons, and installs the goal listener that updates scores and opens the success or failure
 * dialog. resumeView creates the background workers (IntellectArtifical, ParticlesAdd and Physic),
 * and pauseView stops them; window focus and the needStart/needResume flags decide when each runs.
 * Attacks are chains of sprite frame callbacks: HeroAtacka or OponAtacka switches sprites,
 * AddArmHero/AddArmOppon launch missiles, and a hit leads through ArmBum to DelArm, which animates
 * the struck figure and drops the missile.
 */
package org.alrebex.flig.game;

import static org.alrebex.flig.scena.ScenaParametr.P;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameScore;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig._2dspace._2DCollisionType;
import org.alrebex.flig._2dspace._2DGoal;
import org.alrebex.flig._2dspace._2DMissile;
import org.alrebex.flig._2dspace._2DMissile.OnTargetHitListener;
import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DPoligon;
import org.alrebex.flig._2dspace._2DSegment;
import org.alrebex.flig._2dspace._2DSprite;
import org.alrebex.flig._2dspace._2DSprite.SpriteFrameListener;
import org.alrebex.flig._2dspace._2DVector;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.intell.IntellectArtifical;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;

/**
 * Scene for one GameLevel; every visible object is added with attachCommun and removed with
 * deattachCommun, and the sprite callbacks below change these shared objects during play.
 */
public class GameView extends Scena
{
	/**
	 * Workers for the opponent, the optional second opponent, particles and physics; each is null
	 * while paused and is recreated by resumeView.
	 */
	IntellectArtifical IA;
	IntellectArtifical IAS;
	ParticlesAdd PA;
	Physic PH;
	
	/**
	 * Shared random source for missile spread, vertical jitter and the random sign of the
	 * tangential speed.
	 */
	Random Ran = new Random();
	
	/**
	 * Pool of ten reusable puck-hit effect objects, filled in the constructor; addPuckAction puts
	 * each polled object straight back, so the pool never empties.
	 */
	protected volatile Queue<_2DObjectGraphic> queuePuckAct = new LinkedList<_2DObjectGraphic>();
	
	@SuppressWarnings("deprecation")
	public GameView(Activity activity, GameLevel level)
	{
		super(activity);
		
		// Must be set first, because every path, count and world index read below comes from this
		// level.
		levelCurent = level;
		
		// GameScore holds static score state shared with the goal listener and HeroAtacka; it is
		// pointed at this level and loaded before play starts.
		GameScore.Level = level; 
		GameScore.load( levelCurent );
		
		// Load Resources
		Resource.put(levelCurent.pathBack, null); 
		// Paths are registered as keys with null bitmaps, and loadResource runs only after every
		// key is in place; later code reads the bitmaps through Resource.get with the same keys.
		Resource.put(GameWorld.pathButtonPause, null);
				
		Resource.put(GameWorld.pathTabloAh, null);
		Resource.put(levelCurent.pathAvatarHero, null);
		Resource.put(levelCurent.pathAvatartOpponent, null);
		Resource.put(GameWorld.pathAmetr, null);
		
		Resource.put(GameWorld.pathShadow, null);
		Resource.put(GameWorld.pathShadowSh, null);

		Resource.put(GameWorld.pathPuckAction, null);		
		
		Resource.put(levelCurent.World.pathPuckPasiv, null);		

		Resource.put(levelCurent.pathHeroPasiv, null);
		Resource.put(levelCurent.pathHeroAction, null);
		Resource.put(levelCurent.pathHeroNacout, null);
		
		Resource.put(levelCurent.pathHeroArmPasiv, null);
		Resource.put(levelCurent.pathHeroArmAction, null);
		
		Resource.put(levelCurent.pathOpponPasiv, null);
		Resource.put(levelCurent.pathOpponAction, null);
		Resource.put(levelCurent.pathOpponNacout, null);
		Resource.put(levelCurent.pathOpponSPasiv, null);
		Resource.put(levelCurent.pathOpponSAction, null);
		Resource.put(levelCurent.pathOpponSNacout, null);
		
		Resource.put(levelCurent.pathOpponArmPasiv, null);
		Resource.put(levelCurent.pathOpponArmAction, null);
		
		Resource.put(GameWorld.pathAim,null);
		Resource.put(GameWorld.pathPuckAction,null);		
		
		Resource.put(levelCurent.World.pathPw,null);		
		
		loadResource();
		
		// Load Sound
		List<String> sounds = new ArrayList<String>();
		sounds.add( "sound_scored_puck" );
		sounds.add( "sound_missed_puck" );
		sounds.add( "sound_gong" );
		// The world's puck sound is loaded under its own name, which is the name addPuckAction
		// plays.
		sounds.add( levelCurent.World.soundPuck );
		
		// Arm sounds are named "sound_" plus the arm action path, the same names the missile hit
		// listeners play; a level without that arm adds no sound.
		if( levelCurent.pathHeroArmAction != null )
			sounds.add( "sound_" + levelCurent.pathHeroArmAction );
		
		if( levelCurent.pathOpponArmAction != null )
			sounds.add( "sound_" + levelCurent.pathOpponArmAction );
		
		Media.loadSounds( sounds );		
		
		bmpPuckAction = Resource.get(GameWorld.pathPuckAction);
		bmpParticles = Resource.get(levelCurent.World.pathPw);
		
		// Ten effect objects are built up front with no base bitmap, each holding one puck_action
		// sprite made from the same bitmap, so hit effects need no new objects during play.
		for(int i=0; i<10; ++i )
		{
			_2DObjectGraphic objAct = new _2DObjectGraphic( null, new _2DPoint( 0, 0 ), 50*P.SP, 50*P.SP, 1 );
			
			objAct.addSprite("puck_action", new _2DSprite( bmpPuckAction, false, 4, 20, objAct ) );
			
			queuePuckAct.add( objAct );
		}
		
		// background
		bmp = Resource.get(levelCurent.pathBack);
		back = new Background(bmp);
		back.setParam(P.WT*0.5f, P.HT*0.5f, bmp.getWidth(), bmp.getHeight());
		attachCommun(back);	
		
		// Pause
		bmp = Resource.get(GameWorld.pathButtonPause);
		// Touching the button opens the pause dialog through pause(), whatever the event state.
		bPause = new BmpButton(bmp, null, 1, 1, true,
				new BmpButton.BmpButtonClickListener()
				{					
					@Override
					public void onClick(MotionEvent event, boolean state, boolean isDown)
					{
						pause();
					}
				});
		bPause.setParam(P.WT/2, 40*P.SP, bmp.getWidth(), bmp.getHeight());

		// Tablo
		bmp = Resource.get(GameWorld.pathTabloAh);
		tablo = new Background(bmp);
		tablo.setParam(P.WT*0.5f, bmp.getHeight() * 0.5f * P.SD , bmp.getWidth(), bmp.getHeight() );
		
		bmp = Resource.get(GameWorld.pathAmetr);
		ametr = new Background(bmp);
		ametr.setParam(P.WT*0.5f-135*P.SP, 85*P.SP , bmp.getWidth(), bmp.getHeight() );
		
		// Starts from the level's stored arm count; HeroAtacka later overwrites the text with
		// GameScore.accountArm.
		scoreArm = new Label(String.valueOf(levelCurent.accountArm), Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER, P.WT*0.5f-135*P.SP, 92*P.SP, 20*P.SP/P.SD);

		// Both score labels start at zero and change only in the goal listener.
		scoreFlig = new Label(String.valueOf(0), Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER, P.FL+100*P.SP, 40*P.SP, 30*P.SP/P.SD);
		scoreOpon = new Label(String.valueOf(0), Fonts.FontText, Color.DKGRAY, Paint.Align.CENTER, P.FR-100*P.SP, 40*P.SP, 30*P.SP/P.SD);
		
		// avatars
		bmp = Resource.get(levelCurent.pathAvatarHero);
		avatarHero = new Background(bmp);
		avatarHero.setParam(P.WT*0.5f-135*P.SP, 35*P.SP, bmp.getWidth(), bmp.getHeight());
		
		bmp = Resource.get(levelCurent.pathAvatartOpponent);
		avatarOppon = new Background(bmp);
		avatarOppon.setParam(P.WT*0.5f+135*P.SP, 35*P.SP, bmp.getWidth(), bmp.getHeight());
		
		// objects
		BmpPl_ = Resource.get(GameWorld.pathShadow);			
		BmpSh_ = Resource.get(GameWorld.pathShadowSh);
		// obj puck 
		this.objPuck = new _2DObjectGraphic( BmpSh_, new _2DPoint(P.FL+P.WW*0.5f, P.FT+P.HW*0.5f),40*P.SP,40*P.SP, 1);
		
		// The puck starts at the field centre, the same point the goal listener returns it to;
		// weight 10 is half that of the players, and its speed is capped at 300 SP.
		objPuck.addSprite("puck_pasiv", new _2DSprite( Resource.get(levelCurent.World.pathPuckPasiv), 16, 1, objPuck ));
		objPuck.setSprite("puck_pasiv");
		
		objPuck.setWieght(10);
		objPuck.setVelocityLimit(300*P.SP);
		attachCommun(objPuck);
		
		// obj hero 
		this.objHero = new _2DObjectGraphic( BmpPl_, new _2DPoint(P.FL+P.WT/2, P.FB-37*P.SP),50*P.SP,50*P.SP, 1);
		
		// The hero starts near the bottom edge; its action and knock-out sprites are optional, and
		// HeroAtacka checks the action path before it uses hero_action.
		objHero.addSprite("hero_pasiv", new _2DSprite( Resource.get(levelCurent.pathHeroPasiv), true, 16, 40, objHero ) );
		objHero.setWieght(20);
		if( !(levelCurent.pathHeroAction == null || levelCurent.pathHeroAction.length() == 0) )
			objHero.addSprite("hero_action", new _2DSprite( Resource.get(levelCurent.pathHeroAction), 16, 20, objHero ) );
		if( !(levelCurent.pathHeroNacout == null || levelCurent.pathHeroNacout.length() == 0) )
			objHero.addSprite("hero_nacout", new _2DSprite( Resource.get(levelCurent.pathHeroNacout), 16, 10, objHero ) );
		objHero.setSprite("hero_pasiv");			
		
			// Touch input for the hero comes through this listener; onRecycle releases it.
			gestList = new OnGestListener(this);
		
		objHero.setOnGestureListener( gestList );
		
		attachCommun(objHero);	
		
		// obj oppon 
		objOppon = new _2DObjectGraphic( BmpPl_, new _2DPoint(P.FL+P.WT/2, P.FT+100*P.SP),50*P.SP,50*P.SP, 1);
		
		// The opponent starts at FT + 100 SP, the same height that resumeView later passes to its
		// IntellectArtifical.
		objOppon.addSprite("oppon_pasiv", new _2DSprite( Resource.get(levelCurent.pathOpponPasiv), true, 16, 40, objOppon ));
		objOppon.setWieght(20);
		if( !(levelCurent.pathOpponAction == null || levelCurent.pathOpponAction.length() == 0) )
			objOppon.addSprite("oppon_action", new _2DSprite( Resource.get(levelCurent.pathOpponAction), 16, 20, objOppon ) );
		if( !(levelCurent.pathOpponNacout == null || levelCurent.pathOpponNacout.length() == 0) )
			objOppon.addSprite("oppon_nacout", new _2DSprite( Resource.get(levelCurent.pathOpponNacout), 16, 10, objOppon ) );
		objOppon.setSprite("oppon_pasiv");			
		
		attachCommun(objOppon);
			
		// obj opponS 
		if( !(levelCurent.pathOpponSPasiv == null || levelCurent.pathOpponSPasiv.length() == 0) )
		{
			// Created only when its passive sprite path is set, so objOpponS otherwise stays null,
			// which resumeView and DelArm check; it uses the same oppon_* sprite keys so DelArm
			// can switch it like the first opponent.
			objOpponS = new _2DObjectGraphic( BmpPl_, new _2DPoint(P.FL+P.WT*0.4f, P.FT+140*P.SP),50*P.SP,50*P.SP, 1);
			
			objOpponS.addSprite("oppon_pasiv", new _2DSprite( Resource.get(levelCurent.pathOpponSPasiv), true, 16, 40, objOpponS ));
			objOpponS.setWieght(20);
			if( !(levelCurent.pathOpponSAction == null || levelCurent.pathOpponSAction.length() == 0) )
				objOpponS.addSprite("oppon_action", new _2DSprite( Resource.get(levelCurent.pathOpponSAction), 16, 20, objOpponS ) );
			if( !(levelCurent.pathOpponSNacout == null || levelCurent.pathOpponSNacout.length() == 0) )
				objOpponS.addSprite("oppon_nacout", new _2DSprite( Resource.get(levelCurent.pathOpponSNacout), 16, 10, objOpponS ) );
			objOpponS.setSprite("oppon_pasiv");	
			
			attachCommun(objOpponS);
		}

		// obj Arms
		if( !(levelCurent.pathHeroArmPasiv == null || levelCurent.pathHeroArmPasiv.length() == 0) )
		{
			// Arm bitmaps are read only for sides that have arms; otherwise they stay null, and
			// AddArm* and onRecycle rely on that.
			bmpHeroArmPasiv = Resource.get(levelCurent.pathHeroArmPasiv);
			bmpHeroArmAction = Resource.get(levelCurent.pathHeroArmAction);
		} 				
		
		if( !(levelCurent.pathOpponArmAction == null || levelCurent.pathOpponArmAction.length() == 0) )
		{
			bmpOpponArmPasiv = Resource.get(levelCurent.pathOpponArmPasiv);
			bmpOpponArmAction = Resource.get(levelCurent.pathOpponArmAction);
		}
		
		// obj Aim
		bmp = Resource.get(GameWorld.pathAim);
		// Aim marker at the hero's target; HeroAtacka attaches it when missiles launch, and any
		// hero missile hit detaches it.
		aim = new Background(bmp);
		aim.setParam(0, 0, bmp.getWidth(), bmp.getHeight() );
		
		// BoundsStadion
		BoundsStadion = new _2DPoligon();
		// Closed outline for the puck: Reflect edges, two ReflectXPerspective vertices on the
		// slanted sides, and two Goal vertices, at y 20 SP and y HT + 20 SP, whose returned
		// segments are kept as Goal1 and Goal2 for the goal listener.
		BoundsStadion.addPoint(new _2DPoint( P.FL + 65*P.SP, P.FT + 90*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FL + 130*P.SP, P.FT + 90*P.SP), _2DCollisionType.Reflect);
		Goal1 = BoundsStadion.addPoint(new _2DPoint( P.FL + 130*P.SP, 20*P.SP), _2DCollisionType.Goal);
		BoundsStadion.addPoint(new _2DPoint( P.FR - 130*P.SP, 20*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FR - 130*P.SP, P.FT + 90*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FR - 65*P.SP, P.FT + 90*P.SP), _2DCollisionType.ReflectXPerspective);
		BoundsStadion.addPoint(new _2DPoint( P.FR - 25*P.SP, P.FB - 35*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FR - 120*P.SP, P.FB - 35*P.SP), _2DCollisionType.Reflect);
		Goal2 = BoundsStadion.addPoint(new _2DPoint( P.FR - 120*P.SP, P.HT + 20*P.SP), _2DCollisionType.Goal);
		BoundsStadion.addPoint(new _2DPoint( P.FL + 120*P.SP, P.HT + 20*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FL + 120*P.SP, P.FB - 35*P.SP), _2DCollisionType.Reflect);
		BoundsStadion.addPoint(new _2DPoint( P.FL + 25*P.SP, P.FB - 35*P.SP), _2DCollisionType.ReflectXPerspective);
				
		// BoundsOpon
		BoundsOpon = new _2DPoligon();
		// Opponent area: a Shift-typed hexagon from FT + 90 SP down to FT + 235 SP.
		BoundsOpon.addPoint(new _2DPoint( P.FL + 65*P.SP, P.FT + 90*P.SP), _2DCollisionType.Shift);
		BoundsOpon.addPoint(new _2DPoint( P.FL + 130*P.SP, P.FT + 90*P.SP), _2DCollisionType.Shift);
		BoundsOpon.addPoint(new _2DPoint( P.FR - 130*P.SP, P.FT + 90*P.SP), _2DCollisionType.Shift);
		BoundsOpon.addPoint(new _2DPoint( P.FR - 65*P.SP, P.FT + 90*P.SP), _2DCollisionType.Shift);
		BoundsOpon.addPoint(new _2DPoint( P.FR - 45*P.SP, P.FT + 235*P.SP), _2DCollisionType.Shift);
		BoundsOpon.addPoint(new _2DPoint( P.FL + 45*P.SP, P.FT + 235*P.SP), _2DCollisionType.Shift);
	
		// BoundsFlig
		BoundsFlig = new _2DPoligon();
		// Hero area from FT + 257 SP down to FB - 40 SP, so it never overlaps the opponent area
		// vertically.
		BoundsFlig.addPoint(new _2DPoint( P.FL + 50*P.SP, P.FT + 257*P.SP), _2DCollisionType.Shift);
		BoundsFlig.addPoint(new _2DPoint( P.FR - 50*P.SP, P.FT + 257*P.SP), _2DCollisionType.Shift);
		BoundsFlig.addPoint(new _2DPoint( P.FR - 30*P.SP, P.FB - 40*P.SP), _2DCollisionType.Shift);
		BoundsFlig.addPoint(new _2DPoint( P.FR - 130*P.SP, P.FB - 40*P.SP), _2DCollisionType.Shift);
		BoundsFlig.addPoint(new _2DPoint( P.FL + 130*P.SP, P.FB - 40*P.SP), _2DCollisionType.Shift);
		BoundsFlig.addPoint(new _2DPoint( P.FL + 30*P.SP, P.FB - 40*P.SP), _2DCollisionType.Shift);
		
		// goals
		_2DGoal.setListenerGoal( new _2DGoal.ListenerGoal()
		{			
			@Override
			public void onGoal(_2DSegment Goal)
			{
				// Goal1 scores for the hero and Goal2 for the opponent; a segment matching neither
				// still reaches the reset below.
				if( Goal == Goal1 )
				{
					objPuck.setVelocity( 0, -20*P.SP );
					
					Media.playSound("sound_scored_puck");
					
					GameScore.accountHero++;
					scoreFlig.setText(String.valueOf(GameScore.accountHero) );
				}
				else if( Goal == Goal2 )
				{
					objPuck.setVelocity( 0, 20*P.SP );
					
					Media.playSound("sound_missed_puck");
					
					GameScore.accountOppon++;
					scoreOpon.setText(String.valueOf(GameScore.accountOppon) );					
				}
				
				// Each goal raises one count by exactly one, so equality is met once per side; the
				// dialog start is posted to the UI thread so that startActivityForResult runs
				// there.
				if( GameScore.accountOppon == GameScore.accountEnd )
				{
					activity.runOnUiThread(new Runnable()
					{						
						@Override
						public void run()
						{
							String ph;
							
							// World index 9 selects the alternate failure image; every other world
							// uses the default.
							if( GameWorld.Worlds.indexOf(levelCurent.World) == 9 )
								ph = GameWorld.pathFailureFligy;
							else
								ph = GameWorld.pathFailureFlig;
							
							Intent intent = (Intent) App.IntDialogFailure.clone();
							intent.putExtra("hero_image", ph);
	
							// account_arm is sent as 0 on failure, so no arm reward is reported.
							intent.putExtra("index_world", levelCurent.World.getIndexWorld());
							intent.putExtra("index_level", levelCurent.World.getIndexLevel( levelCurent ));
							
							intent.putExtra("account_hero", GameScore.accountHero );
							intent.putExtra("account_oppon", GameScore.accountOppon );
							intent.putExtra("account_arm", 0 );
							
							// Makes the next resumeView skip restarting the workers when focus
							// returns from the dialog; setResumeView can turn this back on.
							needResume = false; // disable resumeView

							getActivityShow().startActivityForResult(intent, 1);			
						}
					}); 
				}
				
				if( GameScore.accountHero == GameScore.accountEnd )
				{
					activity.runOnUiThread(new Runnable()
					{						
						@Override
						public void run()
						{
							String ph;
							
							if( GameWorld.Worlds.indexOf(levelCurent.World) == 9 )
								ph = GameWorld.pathSuccessFligy;
							else
								ph = GameWorld.pathSuccessFlig;
							
							String pa = "";
							
							// A prize image is chosen only for levels whose opponent has arms, and
							// only at level index 2, 3 or 4; other indexes leave pa empty.
							if( !TextUtils.isEmpty( levelCurent.pathOpponArmPasiv ) )
							{
								int i = levelCurent.World.getIndexLevel( levelCurent );
								switch (i) 
								{
									case 2:
										pa = levelCurent.World.pathAch1;
										break;
									case 3:
										pa = levelCurent.World.pathAch2;
										break;
										
									case 4:
										pa = levelCurent.World.pathAch3;
										break;
								}	
							}		
							
							// сохранить счет
							GameScore.save( levelCurent );
							
							// засчитать, помеченность успешной
							boolean lastPassed = levelCurent.passed;
							// lastPassed keeps the old flag so that only a first-time pass also
							// adds the level's own arm count.
							levelCurent.passed = true;
							
							// начислить очки 
							if( !lastPassed )
							{ 
								// First pass: current level arms become level arms + (7 - opponent
								// goals) + aa; for example, level arms 3, opponent goals 2 and aa
								// 4 give 3 + 5 + 4 = 12. A replay adds only 7 - 2 = 5 to aa.
								int aa = GameWorld.getWorldCurent().getLevelCurent().accountArm;
								
								Log.d("", String.format("AA %d+%d=", levelCurent.accountArm, 7-levelCurent.accountOppon));
								
								GameWorld.getWorldCurent().getLevelCurent().accountArm = levelCurent.accountArm + (7-levelCurent.accountOppon) + aa;
							}
							else
							{ 
								int aa = GameWorld.getWorldCurent().getLevelCurent().accountArm;
								
								GameWorld.getWorldCurent().getLevelCurent().accountArm = (7-levelCurent.accountOppon) + aa;
							}
							
							Log.d("", String.format("AA %d", GameWorld.getWorldCurent().getLevelCurent().accountArm));
							
							// Progress is saved after the arm points change, and Physic is stopped
							// here, which the failure path does not do.
							GameWorld.save(activity);
							
							if( PH != null )
								PH.Stoped();
							
							Intent intent = (Intent) App.IntDialogSuccess.clone();
						    intent.putExtra("hero_image", ph);
						    
						    intent.putExtra("prize_image", pa);
							intent.putExtra("index_world", levelCurent.World.getIndexWorld());
							intent.putExtra("index_level", levelCurent.World.getIndexLevel( levelCurent ));
							
							intent.putExtra("account_hero", GameScore.accountHero );
							intent.putExtra("account_oppon", GameScore.accountOppon );
							// The arm reward reported to the dialog is 7 minus the opponent's
							// goals, read from GameScore rather than from the level field used
							// above.
							intent.putExtra("account_arm", 7 - GameScore.accountOppon );
							
							needResume = false; // disable resumeView
	
							getActivityShow().startActivityForResult(intent, 1);			
						}
					}); 
				}
				
				// Runs after both end checks on every goal: the goal state is reset, the puck
				// returns to the centre at rest, and the gong plays.
				_2DGoal.Reset();
				
				objPuck.Pos.set(P.FL+P.WW*0.5f, P.FT+P.HW*0.5f);
				objPuck.setVelocity( 0, 0 );
							
				Media.playSound("sound_gong");
			}
		} );
		
		l = new Label("",Fonts.FontText, Color.BLACK, Paint.Align.RIGHT);
		l.setParam(300, 100, 100, 25);
		
		// Attach to view all objects permanent
		attachCommun(tablo);				
		attachCommun(bPause);	
		attachCommun(avatarHero);
		attachCommun(avatarOppon);
		
		attachCommun(scoreFlig);
		attachCommun(scoreOpon);
		
		attachCommun(ametr);		
		attachCommun(scoreArm);		
		
		// Show help window for the second and fourth level of the first world until passed
		if( GameWorld.Worlds.indexOf(levelCurent.World) == 0 && levelCurent.World.Levels.indexOf(levelCurent) == 1 && levelCurent.passed != true ||
			GameWorld.Worlds.indexOf(levelCurent.World) == 0 && levelCurent.World.Levels.indexOf(levelCurent) == 3 && levelCurent.passed != true )
		{
			// The second or fourth level of the first world opens help first until it is passed;
			// needStart false makes the first resumeView skip starting the workers, and a later
			// resume starts them.
			needStart = false; // disactive resume view, because help not closed
			
			help();
		}
	}
	
	public GameLevel levelCurent;
	
	/**
	 * Scratch bitmap reused while the constructor builds each widget.
	 */
	private Bitmap bmp;
	
	private Bitmap bmpPuckAction;
	private Bitmap bmpParticles;
	
	private Background back;
	private Background tablo;
	private Background ametr;
	
	private Label scoreArm;
	
	private Label scoreFlig;
	private Label scoreOpon;
	
	private Background avatarHero;
	private Background avatarOppon;
	
	private BmpButton bPause = null;
	
	public _2DObjectGraphic objHero = null;
	public _2DObjectGraphic objOppon = null;
	public _2DObjectGraphic objOpponS = null;
	public _2DObjectGraphic objPuck = null;
	
	public OnGestListener gestList;
    
	private Bitmap BmpPl_;
	private Bitmap BmpSh_;
	
	/**
	 * resumeView starts the workers only when both needStart and needResume are true; a skipped
	 * start resets needStart alone, so needResume stays false until setResumeView sets it.
	 */
	volatile boolean needStart = true;
	
	/**
	 * Lets outside code allow worker restart again after a dialog has cleared needResume.
	 */
	public void setResumeView( boolean resumeView )
	{
		this.needResume = resumeView;
	}
	volatile boolean needResume = true;
	
	public _2DPoligon Pol = new _2DPoligon();

	public Bitmap bmpHeroArmPasiv;
	public Bitmap bmpHeroArmAction;
	
	public Bitmap bmpOpponArmPasiv;
	public Bitmap bmpOpponArmAction;
	
	/**
	 * Live missiles of each side; DelArm removes a missile from both lists, and the list that does
	 * not hold it is left unchanged.
	 */
	public List<_2DMissile> armsHero = new ArrayList<_2DMissile>();
	public List<_2DMissile> armsOppon = new ArrayList<_2DMissile>();
	
	private Background aim;
	
	public _2DPoligon BoundsStadion;

	public _2DSegment Goal1;
	public _2DSegment Goal2;
	
	public _2DPoligon BoundsOpon;
	public _2DPoligon BoundsFlig;
		
	/**
	 * help3 comes first only from level index 3 of the first world onward, or in any later world;
	 * help2 is always listed. For example, world 0 with level index 1 gives only help2.
	 */
	private ArrayList<String> getHelpImages()
	{
		ArrayList<String> helpImages = new ArrayList<String>();
		
		if( GameWorld.Worlds.indexOf(levelCurent.World) > 0 || levelCurent.World.Levels.indexOf(levelCurent) >= 3 )
			helpImages.add( GameWorld.pathHelp3 );
		
		helpImages.add( GameWorld.pathHelp2 );
		
		return helpImages;
	}
	
	/**
	 * Clones the shared template intent so the extras never touch App's copy, then opens the
	 * dialog with request code 1 from the showing activity.
	 */
	public void pause()
	{
		Intent intent = (Intent)App.IntDialogPause.clone();
		intent.putStringArrayListExtra("help_images", getHelpImages() );
		getActivityShow().startActivityForResult(intent, 1);
	}

	/**
	 * Same as pause, but opens the help dialog from getActivityCreate().
	 */
	public void help()
	{
		Intent intent = (Intent)App.IntDialogHelp.clone();
		intent.putStringArrayListExtra("help_images", getHelpImages() );
		getActivityCreate().startActivityForResult(intent, 1);
	}
		
	Label l;

	/**
	 * Calls pauseView first so repeated focus events never leave two sets of workers running.
	 * Difficulty adds 0.1 per level and 0.5 per world: world 1 with level index 2 gives (5 + 2) *
	 * 0.1 = 0.7, so the AI gets 10.7. The melody plays even when the worker start is skipped.
	 */
	public void resumeView()
	{
		Log.d("", String.format( "GV onResumeView %s",""));
		
		pauseView();

		float dif = (GameWorld.Worlds.indexOf(levelCurent.World) * 5 + levelCurent.World.Levels
				.indexOf(levelCurent)) * 0.1f;
		Media.playMelody( getContext(), levelCurent.World.pathMelodyWorld );
		if( needStart == true && needResume == true )
		{
			// The second AI gets its own line at FT + 150 SP and the opposite direction sign.
			IA = new IntellectArtifical( this, objOppon, P.FT + 100*P.SP, 1, 10+dif );
			if( objOpponS != null )
				IAS = new IntellectArtifical( this, objOpponS, P.FT + 150*P.SP, -1, 10+dif );
				
			PA = new ParticlesAdd( GameView.this );
			PH = new Physic( this );			
		}
		else
			needStart = true;
	}
	
	/**
	 * Stops each worker and sets it to null so resumeView can recreate it; a second call finds
	 * only nulls and does nothing more.
	 */
	protected void pauseView()
	{
		Log.d("", String.format( "GV onPauseView %s",""));
		
		if( IA != null )
		{
			IA.stoped();
			IA = null;
		}
		
		if( IAS != null )
		{
			IAS.stoped();
			IAS = null;
		}
		
		if( PA != null )
		{
			PA.Stoped();
			PA = null;
		}

		if( PH != null )
		{
			PH.Stoped();
			PH = null;
		}
	}
	
	/**
	 * Workers are started before the base class starts the view.
	 */
	@Override
	public void onStartView()
	{
		resumeView();

		super.onStartView();
	}
	
	/**
	 * Losing focus, for example to a dialog, stops the workers; regaining it restarts them,
	 * subject to the flags.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if( hasWindowFocus )
			resumeView();
		else
			pauseView();

		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Stops the workers and releases the gesture listener before recycling the arm bitmaps, then
	 * passes to the base class.
	 */
	@Override
	public void onRecycle(boolean parallel)
	{
		Log.d("", String.format( "GV onRecycle %s",""));
		
		pauseView();
		
		if( gestList != null )
			gestList.release();		
		
		if( bmpHeroArmPasiv != null )
			bmpHeroArmPasiv.recycle();
		if( bmpHeroArmAction != null )
			bmpHeroArmAction.recycle();
		
		if( bmpOpponArmPasiv != null )
			bmpOpponArmPasiv.recycle();
		if( bmpOpponArmAction != null )
			bmpOpponArmAction.recycle();
		
		super.onRecycle(parallel);
	}
	
	/**
	 * Acts only when the hero has an action sprite and is showing hero_pasiv, so a call in
	 * mid-attack is ignored. The target is copied because a later callback reads it. The passive
	 * callback at 8 switches to hero_action; there, the callback at 7 spends one arm point, shows
	 * the aim and calls AddArmHero, and the one at 15 steps a frame and returns to hero_pasiv.
	 */
	public void HeroAtacka( _2DObjectGraphic Parent, _2DPoint target )
	{
		if( !( levelCurent.pathHeroAction == null || levelCurent.pathHeroAction.length() == 0) )
			if( Parent.getSpriteCurent() == Parent.getSprite("hero_pasiv"))
			{ 
				final _2DPoint p = new _2DPoint( target );
				
				Parent.getSpriteCurent().setFrame(0, 8, new SpriteFrameListener()
				{					
					@Override
					public void onFrame(_2DObjectGraphic Parent)
					{
						Parent
							.setSprite("hero_action").setFrame(1, 15, new SpriteFrameListener()
						{							
							@Override
							public void onFrame(_2DObjectGraphic Parent)
							{
								Parent.getSpriteCurent().setFrameNext();
								Parent.setSprite("hero_pasiv");
							}
						}, 7, new SpriteFrameListener()
						{					
							@Override
							public void onFrame(_2DObjectGraphic Parent)
							{
								GameScore.accountArm--;
								scoreArm.setText( String.valueOf(GameScore.accountArm) );
								
								aim.setPosition(p.X,p.Y);
								attachCommun(aim);
								
								AddArmHero( p );								
							}
						});
					}
				});
				}		
	}
	
	/**
	 * Same chain for an opponent sprite, except that the passive callback is at 0, no arm points
	 * are spent and no aim is shown; Parent only drives the animation, since AddArmOppon always
	 * launches from objOppon.
	 */
	public void OponAtacka( _2DObjectGraphic Parent )
	{
		if( !( levelCurent.pathOpponAction == null || levelCurent.pathOpponAction.length() == 0) )
			if( Parent.getSpriteCurent() == Parent.getSprite("oppon_pasiv"))
			{ 
				Parent
					.getSpriteCurent().setFrame(0, 0, new SpriteFrameListener()
				{					
					@Override
					public void onFrame(_2DObjectGraphic Parent)
					{
						Parent
							.setSprite("oppon_action").setFrame(1, 15, new SpriteFrameListener()
						{							
							@Override
							public void onFrame(_2DObjectGraphic Parent)
							{
								Parent.getSpriteCurent().setFrameNext();
								Parent.setSprite("oppon_pasiv");
							}
						}, 7, new SpriteFrameListener()
						{					
							@Override
							public void onFrame(_2DObjectGraphic Parent)
							{
								AddArmOppon();								
							}
						});
					}
				});
			}		
	}
	
	public void AddArmHero( _2DPoint target )
	{	
		for(int i=0; i<levelCurent.HeroCountArm; ++i )
		{
		
			// Missiles fan out 100 SP apart around the target: with 3 arms, i = 0, 1, 2 give
			// offsets of +100, 0 and -100 SP, each with up to ±20 SP of vertical jitter.
			_2DPoint Target = target.getSum( new _2DVector((((float)(levelCurent.HeroCountArm-1))/2f - i) * 100 * P.SP, (Ran.nextFloat()-0.5f )*40*P.SP ));
		
			_2DMissile objArm = new _2DMissile(objHero.Pos.clone(), Target, P.SP*20, P.SP*20, 1);
			
			// Velocity starts as the unit direction to the target; setVelocityTang gets about ±600
			// SP with a random sign and ±20 SP jitter, and the velocity is then scaled to 200 SP
			// ±20.
			objArm.setVelocity( objArm.Pos.getVectorBegining(Target) );
			objArm.getVelocity().thisNormal();
			objArm.setVelocityTang(600*P.SP * Math.signum(Ran.nextFloat()-0.5f) + (Ran.nextFloat()-0.5f)*40*P.SP);
			objArm.getVelocity().thisMultipByScalar( 200*P.SP + (Ran.nextFloat()-0.5f)*40*P.SP );
			
			objArm.addSprite("arm_pasiv", new _2DSprite( bmpHeroArmPasiv, 1, 20, objArm));
			objArm.addSprite("arm_action", new _2DSprite( bmpHeroArmAction, 7, 20, objArm));
			objArm.setSprite("arm_pasiv");
					
			objArm.setOnTargetHitListener(new OnTargetHitListener()
			{			
				// Plays the preloaded "sound_" name, starts the explosion and hides the aim, even
				// if other hero missiles are still in flight.
				@Override
				public void OnTargetHit( _2DMissile Missile )
				{		
					Media.playSound("sound_" + levelCurent.pathHeroArmAction );
					
					ArmBum( Missile );
					
					deattachCommun(aim);
				}
			});			
			
			armsHero.add(objArm);
			attachCommun(objArm);
		}
	} 
	
	/**
	 * Mirrors AddArmHero, but aims around the hero's current position and launches from objOppon;
	 * it spends no arm points and leaves the aim alone.
	 */
	public void AddArmOppon()
	{
		for(int i=0; i<levelCurent.OpponCountArm; ++i )
		{
		
			_2DPoint Target = objHero.Pos.getSum( new _2DVector((((float)(levelCurent.OpponCountArm-1))/2f - i) * 100 * P.SP, (Ran.nextFloat()-0.5f )*40*P.SP ));
			
			_2DMissile objArm = new _2DMissile(objOppon.Pos.clone(), Target, P.SP*20, P.SP*20, 1);
			
			objArm.setVelocity( objArm.Pos.getVectorBegining(Target) );
			objArm.getVelocity().thisNormal();
			objArm.setVelocityTang(600*P.SP * Math.signum(Ran.nextFloat()-0.5f) + (Ran.nextFloat()-0.5f)*40*P.SP);
			objArm.getVelocity().thisMultipByScalar( 200*P.SP + (Ran.nextFloat()-0.5f)*40*P.SP );
			
			objArm.addSprite("arm_pasiv", new _2DSprite( bmpOpponArmPasiv, 1, 20, objArm));
			objArm.addSprite("arm_action", new _2DSprite( bmpOpponArmAction, 7, 20, objArm));
			objArm.setSprite("arm_pasiv");
					
			objArm.setOnTargetHitListener(new OnTargetHitListener()
			{			
				@Override
				public void OnTargetHit( _2DMissile Missile )
				{		
					Media.playSound("sound_" + levelCurent.pathOpponArmAction );
					
					ArmBum( Missile );
				}
			});			
			
			armsOppon.add(objArm);
			attachCommun(objArm);
		}
	}
	
	/**
	 * Switches the missile to its explosion sprite; the callback at 6 steps one frame and removes
	 * the missile through DelArm.
	 */
	public void ArmBum( _2DMissile Parent )
	{
		Parent
		.setSprite("arm_action").setFrame(1, 6, new SpriteFrameListener()
		{							
			@Override
			public void onFrame(_2DObjectGraphic Parent)
			{
				Parent.getSpriteCurent().setFrameNext();
				
				DelArm( (_2DMissile) Parent );				
			}
		});
	}
		
	/**
	 * objStrike is the figure the missile hit; that figure plays its knock-out sprite and returns
	 * to passive at frame 8 for the hero and frame 0 for the opponents, the same frames the
	 * attacks wait on. The missile is then detached and dropped from both lists.
	 */
	private void DelArm( _2DMissile Parent )
	{
		if( Parent.objStrike == objHero )
		{
			boolean b = objHero.getSpriteCurent().setFrame(0, 8, new SpriteFrameListener()
			{
				@Override
				public void onFrame(_2DObjectGraphic Parent)
				{
					Log.d("", String.format( "GV onStrike Flig 2 %s",""));
					
					objHero.setSprite("hero_nacout").setFrame(1, 15, new SpriteFrameListener()
					{						
						@Override
						public void onFrame(_2DObjectGraphic Parent)
						{
							Parent.getSpriteCurent().setFrameNext();
							objHero.setSprite("hero_pasiv").setFrameMoment(8);
						}
					});
				}
			});
		
			Log.d("", String.format( "GV onStrike Flig %b", b));
		}
			
		if( Parent.objStrike == objOppon )
		{
			Log.d("", String.format( "GV onStrike Oppon1 %s",""));
			objOppon.getSpriteCurent().setFrame(0, 0, new SpriteFrameListener()
			{						
				@Override
				public void onFrame(_2DObjectGraphic Parent)
				{
					objOppon.setSprite("oppon_nacout").setFrame(1, 15, new SpriteFrameListener()
					{						
						@Override
						public void onFrame(_2DObjectGraphic Parent)
						{
							objOppon.getSpriteCurent().setFrameNext();
							objOppon.setSprite("oppon_pasiv").setFrameMoment(0);
						}
					});
				}
			});
		}

		// The null check stops a null objStrike from matching an absent second opponent.
		if( objOpponS != null && Parent.objStrike == objOpponS )
		{
			Log.d("", String.format( "GV onStrike Oppon2 %s",""));
			objOpponS.getSpriteCurent().setFrame(0, 0, new SpriteFrameListener()
			{						
				@Override
				public void onFrame(_2DObjectGraphic Parent)
				{
					objOpponS.setSprite("oppon_nacout").setFrame(1, 15, new SpriteFrameListener()
					{						
						@Override
						public void onFrame(_2DObjectGraphic Parent)
						{
							objOpponS.getSpriteCurent().setFrameNext();
							objOpponS.setSprite("oppon_pasiv").setFrameMoment(0);
						}
					});
				}
			});
		}
		
		deattachCommun(Parent);
		this.armsHero.remove(Parent);
		this.armsOppon.remove(Parent);
	}
	
	/**
	 * Takes the oldest effect object and puts it straight back at the tail, so the ten objects are
	 * reused in turn and an eleventh overlapping effect restarts the first one; the sprite
	 * callback at 3 detaches it.
	 */
	public void addPuckAction( _2DPoint point )
	{
		final _2DObjectGraphic objAct = queuePuckAct.poll();		
		queuePuckAct.add(objAct);
		
		objAct.setPosition( point.X, point.Y );
		
		attachCommun(objAct);
		
		Media.playSound( levelCurent.World.soundPuck );
		
		objAct.setSprite("puck_action").setFrameMoment(0);
		
		objAct.getSpriteCurent().setFrame(1, 3, new SpriteFrameListener()
		{					
			@Override
			public void onFrame(_2DObjectGraphic Parent)
			{
				deattachCommun(objAct);
			}
		});
	}

	public void addParticles( _2DPoint point )
	{
		// Unlike puck effects, each call builds a new object, attaches it with the extra argument
		// 1, and detaches it in the callback at 6.
		final _2DObjectGraphic objPw = new _2DObjectGraphic( null, point, 50*P.SP, 50*P.SP, 1 );
		
		objPw.addSprite("pw", new _2DSprite( bmpParticles, false, 7, 5, objPw ) );
		
		attachCommun(objPw,1);

		objPw.setSprite("pw").setFrame(1, 6, new SpriteFrameListener()
		{							
			@Override
			public void onFrame(_2DObjectGraphic Parent)
			{					
				deattachCommun(objPw);
			}
		});
		
	}	
	
	/**
	 * Maps puck speed to a timeout: t = |vel|/50 + 200 is capped at 250 and inverted to 250 - t
	 * (at least 2.5), then multiplied by 4. vel 0 gives 50*4 = 200, vel 1000 gives 30*4 = 120, and
	 * |vel| of 2500 or more gives 2.5*4 = 10, so faster pucks pass a shorter timeout to play. The
	 * direction argument is the opposite sign of vel, and 0 when vel is 0.
	 */
	public void setRotate( float vel )
	{
		float timeout = Math.abs(vel/50)+200;
		if( timeout < 2.5f )
			timeout = 2.5f;
		if( timeout > 250 )
			timeout = 250;
		if( 250-timeout < 2.5f )
			timeout = 2.5f;
		else
			timeout = 250-timeout;
		timeout = timeout*4;		
		objPuck.getSpriteCurent().play( -(int)Math.signum(vel), timeout);
	}	
}
