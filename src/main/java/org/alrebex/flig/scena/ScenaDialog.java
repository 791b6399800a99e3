/*
 * An abstract View that fills itself with black at a changing alpha and draws attached objects
 * over it, passing touch, update and recycle calls on to them as Scena does. Fades run on an
 * AlphaAnimation thread, which raises alpha toward alphaLimit or lowers it to zero, writes
 * paintBack and requests a redraw on each step, then posts the matching end listener to the UI
 * thread. Starting a fade first stops and joins any running one, so only one thread writes alpha
 * at a time.
 */
package org.alrebex.flig.scena;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.flig.Serializ;
import org.alrebex.flig.advt.ActivitySceneAdvt;
import org.alrebex.flig.screen.ActivityBase;

@SuppressLint("ViewConstructor")
public abstract class ScenaDialog extends View implements ScenaCommunication {

	/**
	 * A one-shot fade thread that starts itself on construction; the sign of speed picks the
	 * direction, and its magnitude is alpha units per second.
	 */
	class AlphaAnimation extends Thread {
	
		/**
		 * timePrev is set at construction, so the first step also counts any time that passed
		 * before the thread ran.
		 */
		long timePrev = System.currentTimeMillis(),
			 timeNew;
		float timeInterval = 0f;
		volatile boolean on = false;
		float speed;
		int offset = 0;
		 
		public AlphaAnimation(float speed)
		{
			Log.d("", "ScenaDialog.AlphaAnimation1");
			setName("ScenaDialog.AlphaAnimation1");
			on = true;
			this.speed = speed;
			start();
		}
		
		public AlphaAnimation(int offset, float speed)
		{
			Log.d("", "ScenaDialog.AlphaAnimation2");
			setName("ScenaDialog.AlphaAnimation2");
			on = true;
			this.speed = speed;
			this.offset = offset;
			start();
		}
		
		@Override
		public void run(){
			super.run();
			if(speed>0)//DARK
			{
				dark();
			}
			else//LIGHT
			{
				light();
			}
		}
		
		/**
		 * Clears on and waits for the thread; the loop then ends, but its end listener is still
		 * posted.
		 */
		public void stoped()
		{
			on = false;
			try{
				join();
			}catch (InterruptedException e){}
		}
		
		public void joined()
		{
			try{
				join();
			}catch (InterruptedException e){}
		}
		
		private void dark(){
			while(on && alpha<alphaLimit){
				timeNew = System.currentTimeMillis();
				timeInterval =(float)(timeNew-timePrev)/1000.f;			
				
				// Alpha grows by speed per elapsed second; at speed 500, a 10 ms step adds 5, so a
				// fade from 0 to 255 takes about half a second. If alpha is already at or over the
				// limit, the loop is skipped and the listener is posted straight away.
				alpha = alpha + speed * timeInterval;
				alpha = alpha < alphaLimit ? alpha : alphaLimit;
				
				paintBack.setAlpha((int) alpha);
				postInvalidate();
				 
				timePrev = timeNew;
				
				try{
					sleep(10);
				}catch (InterruptedException e){}
			}
			// The end callback is posted to the UI thread, so the listener can change views
			// safely. It takes the listener set for this fade, so one replaced by a new fade in the
			// meantime does not run early.
			if(listenerDarkEnd!=null)
			{
				final OnDarkEndListener listener = listenerDarkEnd;
				activityCreate.runOnUiThread(new Runnable(){
					public void run() {
						listener.onDarkEnd();
					}
				});				
			}
		}
		
		private void light(){	
			while(on && alpha>0){					
					
				timeNew = System.currentTimeMillis();
				timeInterval =(float)(timeNew-timePrev)/1000f;			
				
				alpha = alpha + speed * timeInterval;
				// Speed is negative here, so alpha falls and is clamped at 0; alphaLimit plays no
				// part in lightening.
				alpha = alpha > 0 ? alpha : 0;
				
				paintBack.setAlpha((int) alpha);
				postInvalidate();
				
				timePrev = timeNew;
				
				try{
					sleep(10);
				}catch (InterruptedException e){}
				
				
			}		
			if(listenerLightEnd!=null)
			{
				final OnLightEndListener listener = listenerLightEnd;
				activityCreate.runOnUiThread(new Runnable(){
					public void run() {
						listener.onLightEnd();
					}
				});
			}
		}
	}
	
	public interface OnDarkEndListener{
		void onDarkEnd();
	}
	
	protected OnDarkEndListener listenerDarkEnd;
	
	public interface OnLightEndListener{
		void onLightEnd();
	}
	
	protected OnLightEndListener listenerLightEnd;
	 
	
	private AlphaAnimation alphaAnim =  null;
	private Paint paintBack = new Paint();
	private float alpha = 255f;
	private float alphaLimit = 255f;
	private int alphaSpeed = 500; 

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

	/**
	 * alphaCurent is the starting alpha and is applied to the paint at once; alphaSpeed is the
	 * default rate used by the one-argument light and dark.
	 */
	public ScenaDialog(Activity activity, int alphaSpeed, int alphaCurent, int alphaLimit) {
		super(activity);
		alpha = alphaCurent;
		this.alphaLimit = alphaLimit;
		this.alphaSpeed = alphaSpeed;
		setActivityCreate(activity);
		
		paintBack.setColor(Color.BLACK);
		paintBack.setStyle(Style.FILL_AND_STROKE);
		paintBack.setAlpha((int) alpha);
	}

	public ScenaDialog(Activity activity, int alphaCurent, int alphaLimit)
	{
		this(activity, 500, alphaCurent, alphaLimit);
		setActivityCreate(activity);
	}

	/**
	 * The paint keeps its old alpha until a fade runs, so a new current value only shows from then
	 * on.
	 */
	public void setAlphaLimit(int curent, int limit)	{
		this.alpha = curent;
		this.alphaLimit = limit;
	}
	
	public void setAlphaSpeed(int value){
		alphaSpeed = value;
	}
	
	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas){

		// drawPaint fills the whole canvas, dimming whatever lies under this view before the
		// objects are drawn on top.
		canvas.drawPaint(paintBack);
		
		synchronized (objects) {
			for(ScenaCommunication Obj: objects){
	 			Obj.onDraw(canvas);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		synchronized (objects) {
			
			for(ScenaCommunication Obj: objects){
				Obj.onTouchEvent(event);
			}
		}

		// Object results are ignored, a redraw is queued after every touch, and the event is
		// always reported as consumed.
		postInvalidate();
		return true;
	}
	
	public void onUpdate(int time){
		synchronized (objects) {		
			for(ScenaCommunication Obj: objects){					
				Obj.onUpdate(time);
			}
		}	
	}
	
	public void  onResumeView()
	{
		// Calls onComplite on the ad listener, if one is set.
		if(mAdListener!=null)
			mAdListener.onComplite();
	}
	
	public void  onPauseView()
	{
		
	}
	
	public void onRecycle(boolean clean)
	{			
		// The fade thread is stopped and joined first, so it no longer writes the paint while the
		// dialog is torn down.
		if(alphaAnim!=null)
			alphaAnim.stoped();
		
		for(ScenaCommunication Obj: objects)
			Obj.onRecycle(clean);
		
		for(Bitmap res: Resource.values())
			if(res!=null)
				res.recycle();
	}
	
	ActivitySceneAdvt.AdtvListener mAdListener = null;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	protected Map<String,Bitmap> Resource = new HashMap<String, Bitmap>();
	
	public  void loadResource()
	{
		Resource.put("", Serializ.loadData("", getContext()));

		for(String n: Resource.keySet())  					
			Resource.put(n, Serializ.loadData(n, getContext()));	
	}
	
	protected List<ScenaCommunication> objects = new ArrayList<ScenaCommunication>();	
	
	protected void AttachCommun(ScenaCommunication comm)
	{
		synchronized (objects) {
			objects.add(comm);
		}
	}
	
	protected void deAttachCommun(ScenaCommunication comm)
	{
		synchronized (objects) {
			objects.remove(comm);
		}
	}
	
	protected void deAttachAllCommun()
	{
		synchronized (objects) {
			objects.clear();
		}
	}
	
	public void setDarkEndLictener(OnDarkEndListener listener)
	{
		listenerDarkEnd = listener;
	}
	
	public void setLightEndLictener(OnLightEndListener listener)
	{
		listenerLightEnd = listener;
	}
	
	/**
	 * The direction comes from the sign of Speed, not from the method name: a positive value here
	 * runs the darkening loop.
	 */
	public void light(int offset, int Speed, OnLightEndListener listener)
	{
		if(alphaAnim!=null)
			alphaAnim.stoped();
	
		listenerLightEnd = listener;
		alphaAnim = new AlphaAnimation(offset, Speed);
	}
		
	public void light(int Speed, OnLightEndListener listener)
	{
		Log.d("", "ScenaDialog.light");

		if(alphaAnim!=null)
			alphaAnim.stoped();

		listenerLightEnd = listener;
		alphaAnim = new AlphaAnimation(Speed);
	}
	
	public void light(OnLightEndListener listener)
	{		
		// Negating the absolute value forces the lightening branch whatever sign alphaSpeed has.
		light(-Math.abs(alphaSpeed), listener);
	}
	
	public void dark(int Speed, OnDarkEndListener listener)
	{
		Log.d("", "ScenaDialog.dark2");

		if(alphaAnim!=null)
			alphaAnim.stoped();

		listenerDarkEnd = listener;
		alphaAnim = new AlphaAnimation(Speed);
	}
	
	public void dark(OnDarkEndListener l)
	{
		Log.d("", "ScenaDialog.dark1");

		// Taking the absolute value forces the darkening branch.
		dark(Math.abs(alphaSpeed), l);
	}
}
