/*
 * An abstract full-screen SurfaceView scene that passes each draw, touch, update and recycle call
 * on to a list of attached objects, in list order and under a lock on that list. The constructor
 * registers a ScenaRenderer on the surface holder, and the renderer's threads call onDraw into
 * offscreen bitmaps, so drawing runs apart from the UI thread that delivers touches. Bitmaps
 * loaded into the resource map belong to the scene and are recycled with it. ScenaParametr.init
 * must have filled P before a scene is built, because the border rectangles read it at
 * construction.
 */
package org.alrebex.flig.scena;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.flig.Serializ;
import org.alrebex.flig.scena.ScenaParametr.P;
import org.alrebex.flig.screen.ActivityBase;

public abstract class Scena extends SurfaceView implements ScenaCommunication{
	private Paint back = new Paint();
	/**
	 * Each bar covers the outer quarter of one margin around the play field; with FT = 80, the top
	 * bar is 20 pixels tall.
	 */
	private Rect rectT = new Rect(0, 0, P.WT, (int)(P.FT * 0.25f));
	private Rect rectB = new Rect(0, (int)(P.FB +(P.HT - P.FB) * 0.75f), P.WT, P.HT);
	private Rect rectL = new Rect(0, 0, (int)(P.FL * 0.25f), P.HT);
	private Rect rectR = new Rect((int)(P.FR + (P.WT - P.FR) * 0.75f), 0, P.WT, P.HT);

	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas)
	{
		try
		{
			// Bars go first so attached objects draw over them; an exception from any object skips
			// the rest of that frame.
			canvas.drawRect(rectT,back);
			canvas.drawRect(rectB,back);
			canvas.drawRect(rectL,back);
			canvas.drawRect(rectR,back);

			synchronized (Objects) {
				for (ScenaCommunication Obj : Objects) {
					Obj.onDraw(canvas);
				}
			}
		}
		catch (Exception E)
		{
			 E.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Results from the objects are ignored and the method returns true regardless, so the view
		// keeps receiving the whole gesture; an exception stops delivery to the later objects.
		synchronized (Objects) {
		try
		{
			for(ScenaCommunication Obj: Objects)
			{
				Obj.onTouchEvent(event);
			}
		}
		catch (Exception E)
		{
			 E.printStackTrace();
		}}
		
		super.onTouchEvent(event);	
		return true;
	}
	
	public void onUpdate(int time)
	{
		synchronized (Objects) {
		try
		{
			for(ScenaCommunication Obj: Objects)
			{
				Obj.onUpdate(time);
			}
		}
		catch (Exception E)
		{
			 E.printStackTrace();
		}
		}
	}

	public void  onStartView()
	{
	}
	
	public void  onResumeView()
	{
		
	}
	
	public void  onPauseView()
	{
		
	}


	/**
	 * Objects are recycled before the shared bitmaps; after this, every bitmap in the resource map
	 * is unusable.
	 */
	public void onRecycle(boolean newCreate) {
		synchronized (Objects) {
			for(ScenaCommunication Obj: Objects)
			{
				Obj.onRecycle(newCreate);
			}
			for(Bitmap res: Resource.values())
			{
				if(res!=null)
					res.recycle();
			}
		}
	}
	
	public interface ILoadProgressListener{

		void onLoadProgressChange(float progress);
		
	}

	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public Scena(Activity act)
	{
		super(act);
		setActivityCreate(act);
		setRenderer(new ScenaRenderer(this));

		back.setColor(Color.BLACK);
		back.setStyle(Style.FILL_AND_STROKE);
	}

	protected static ILoadProgressListener listenerLoadProgress;
	public static void setLoadProgressListener(ILoadProgressListener listener)
	{
		listenerLoadProgress = listener;
	}
	public static ILoadProgressListener getLoadProgressListener()
	{
		return listenerLoadProgress;
	}

	private Activity activityCreate;

	public void setActivityCreate(Activity activityCreate) {
		this.activityCreate = activityCreate;
	}

	public Activity getActivityCreate() {
		return activityCreate;
	}

	private ActivityBase activityShow;

	public void setActivityShow(ActivityBase activityShow) {
		this.activityShow = activityShow;
	}

	public ActivityBase getActivityShow() {
		return activityShow;
	}

	public void setRenderer(ScenaRenderer renderer)
	{
		getHolder().addCallback(renderer);
	}


	protected Map<String,Bitmap> Resource = new HashMap<String, Bitmap>();
	
	public  void loadResource()
	{

		Resource.put("", Serializ.loadData("", getContext()));

		int countLoadedResourse = 0;
		for(String n: Resource.keySet()) {
			Resource.put(n, Serializ.loadData(n, getContext()));
			if(listenerLoadProgress!=null)
				listenerLoadProgress.onLoadProgressChange(100f*(countLoadedResourse+1)/Resource.size());
			countLoadedResourse++;
        }

	}

	protected List<ScenaCommunication> Objects = new ArrayList<ScenaCommunication>();

	protected void attachCommun(ScenaCommunication Comm){
		synchronized (Objects) {
			Objects.add(Comm);
		}
	}

	/**
	 * Inserts at a list position, and lower positions draw first, so they end up underneath; a
	 * position past the list size makes ArrayList throw.
	 */
	protected void attachCommun(ScenaCommunication Comm, int zIndex){
		synchronized (Objects) {
			Objects.add(zIndex, Comm);
		}
	}

	protected void deattachCommun(ScenaCommunication Comm){
		synchronized (Objects) {
			Objects.remove(Comm);
		}
	}

}
