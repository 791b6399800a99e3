/*
 * Hosts scene views in a full-screen RelativeLayout and wraps view swaps, activity starts and
 * finishes in a fade through the ViewEclipse overlay. Before onStart, a view is added to the
 * layout directly. Once started, setView darkens the overlay, inserts the view at index 0 beneath
 * it, then lightens and removes the overlay before starting and resuming the Scena. The started
 * flag, set in onStart and cleared in onStop, chooses between these two paths. The current Scena
 * in scenaView gets the view lifecycle calls: pause before leaving, resume on resume, recycle on
 * destroy.
 */
package org.alrebex.flig.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.alrebex.flig.components.ProgressBar;
import org.alrebex.flig.dialog.ViewEclipse;
import org.alrebex.flig.dialog.ViewPlaseWait;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaDialog;

public abstract class ActivitySceneBase extends ActivityBase {
    
	protected RelativeLayout layout;
	protected ViewEclipse eclipse;
	protected ViewPlaseWait wait;
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * While false, setContentView adds views without a fade, because the fade-in run by onStart
     * covers them.
     */
    private boolean started = false;
    protected Scena scenaView;
	
	private Activity getActivity() {
		return this;
	}		

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before any content is set, which is why it comes before
        // the super.setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        layout = new RelativeLayout(this);
        layout.setLayoutParams(params);
        // Calls the super version so the layout itself becomes the window content; the overridden
        // setContentView instead adds children into this layout.
        super.setContentView(layout);
        
        eclipse = new ViewEclipse(this, 500);
        // The overlay and the wait view get the fixed ids 1 and 2, so findViewById can test
        // whether each is currently attached to the layout.
        eclipse.setId(1);
        
        wait = new ViewPlaseWait(this);
        wait.setId(2);
    }
    
    @Override
    public void setContentView(final android.view.View view) {
		if (scenaView != null) {
	    	// Removing the previous scene keeps a single Scena in the layout; removeViewInLayout
	    	// skips the relayout request that removeView makes.
	    	layout.removeViewInLayout(scenaView);
	    }
		if (view instanceof Scena) {
			scenaView = (Scena)view;
			scenaView.setActivityShow(this);
		}    	
		if (!started) {
	        // Index 0 puts the view beneath the overlay, which sits later in child order and so
	        // draws on top.
	        layout.addView(view, 0);
		} else {
			setView(view);
		}
    } 
    
    public static interface LoadViewTask {
    	View doLoadView(Activity activity);
    }
       
    public void setContentView(final LoadViewTask task) {
    	layout.removeViewInLayout(wait);
    	// Removing and then re-adding at index 0 keeps exactly one wait view at the bottom, even
    	// if this method is called twice.
    	layout.addView(wait, 0);

		// Shows the wait screen first, then builds the view on the UI thread
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The one-second sleep runs off the UI thread, so the wait screen can be drawn
					// before doLoadView builds its view on the UI thread.
					Thread.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							View view = task.doLoadView(getActivity());
							if (view instanceof Scena) {
								((Scena)view).setActivityShow((ActivityBase)getActivity());
							}		
							// A task that returns null, as the billing screen's task does, leaves
							// the wait screen showing.
							if (view != null) {
						        setView(view);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});				
			}
		}, String.format("Load view of actyvity %s", getActivity().getLocalClassName()));
		t.start();
    }     
    
    private void setView(final android.view.View view) {
    	if (view instanceof Scena) {
			scenaView = (Scena)view;
		}    	
    	// The overlay is added only when it is not already attached, since Android throws if a
    	// view that already has a parent is added again.
    	if (layout.findViewById(eclipse.getId()) == null) {           
            layout.addView(eclipse);
    	}
        Log.d("", "ActyvitySceneDialog.setView");
        // The order is: darken over 500, drop the wait screen and insert the new view under the
        // overlay, lighten with -500, remove the overlay. Only after the fade-in ends does the
        // scene get onStartView and onResumeView.
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
            	if (activityListener != null) {
            		activityListener.onDarkEnd();
            	}
            	if (layout.findViewById(wait.getId()) != null) {
            		layout.removeView(wait);
            	}
            	layout.addView(view, 0);
            	eclipse.light(-500, new ScenaDialog.OnLightEndListener() {
					@Override
					public void onLightEnd() {
						layout.removeView(eclipse);
			            if (scenaView != null) {
			            	scenaView.onStartView();
			            	scenaView.onResumeView();
			            }
					}
				});
            }
        });
    }
	
	public ProgressBar getProgressBar() {
        return wait.progress;
	}

	public ProgressBar getProgressBarTotal() {
        return wait.progressTotal;
	}
    
    @Override
	public void startActivity(final Intent intent) {
		if (layout.findViewById(eclipse.getId()) == null) {           
            layout.addView(eclipse);
    	}
		if (scenaView != null) {
			scenaView.onPauseView();
		}
		Log.d("", "ActyvitySceneDialog.startActivity");
    	// The real activity start waits until the fade-out ends, and the listener hears onDarkEnd
    	// only after startActivitySuper has run.
    	eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
			@Override
			public void onDarkEnd() {
				startActivitySuper(intent);
            	if (activityListener != null) {
            		activityListener.onDarkEnd();
            	}
			}
		});
    }
    
    public void startActivitySuper(final Intent intent) {
        super.startActivity(intent);
        // A zero transition suppresses the system animation, so the overlay fade is the only
        // visible transition.
        super.overridePendingTransition(0, 0);
    }
    
    @Override
    public void finish() {
		if (layout.findViewById(eclipse.getId()) == null) {           
            layout.addView(eclipse);
    	}
		if (scenaView != null) {
			scenaView.onPauseView();
		}    	
		Log.d("", "ActyvitySceneBase.finish");
    	// The scene is paused before the fade-out, and the activity finishes only once the overlay
    	// is fully dark.
    	eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
			@Override
			public void onDarkEnd() {
            	if (activityListener != null) {
            		activityListener.onDarkEnd();
            	}
				finishSuper();
			}
		});

    }   
    
    /**
     * Finishes with no fade; the listener's onFinish fires after super.finish returns.
     */
    public void finishSuper() {
        super.overridePendingTransition(0, 0);    	
        super.finish();
    	if (activityListener != null) {
    		activityListener.onFinish();
    	}
    }

    @Override
    protected void onStart() {
    	// Every start fades in from dark; the overlay is added on demand because onStop removes
    	// it.
    	if (layout.findViewById(eclipse.getId()) == null) {           
            layout.addView(eclipse);
    	}
    	eclipse.light(-500, new ScenaDialog.OnLightEndListener() {
            @Override
            public void onLightEnd() {
                layout.removeView(eclipse);
            }
        });
    	started = true;
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        if(scenaView != null){
        	scenaView.onResumeView();
        }
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        if(scenaView != null){
        	scenaView.onPauseView();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Because the overlay is removed here, the next onStart must add it back.
        layout.removeView(eclipse);
    	started = false;
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scene is recycled after super.onDestroy has run.
        if(scenaView != null){
        	scenaView.onRecycle(true);
        }
    }
    
}
