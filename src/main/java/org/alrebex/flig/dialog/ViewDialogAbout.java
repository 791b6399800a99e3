/*
 * Dialog scene that splits a text into lines and shows each as a white, outlined, left-aligned
 * label, stacked one fixed step apart. setText detaches any previous labels before attaching the
 * new ones, so repeated calls replace the text rather than adding to it.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.components.Label;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.scena.ScenaParametr;

public class ViewDialogAbout extends ScenaDialog 
{
	Activity activity;
	
	
	public ViewDialogAbout(Context context){		
		super((Activity)context, 0 , 0);
		
		
		
	}
	public ViewDialogAbout(Context context, int alphaCurent, int alphaLimit){		
		super((Activity)context, alphaCurent, alphaLimit);
		activity=(Activity)context;
		
	}
	
	public void setText(String str)
	{
		List<String> strs=new ArrayList<String>();
		int pos=0;
		int pos_n=0;
		try
		{
		while(pos<str.length()){
			// строки не длиннее 40 символов
			int end;
			// Each pass looks at a window of at most 40 characters from pos.
			if(str.length()<pos+40){
				end=str.length();
			}
			else
			{
				end=pos+40;
			}
			// For "ab\ncd", the window holds a newline at index 2, so "ab" is added and pos
			// becomes 3. Next, "cd" has no newline, pos_n becomes end (5), "cd" is added and pos
			// becomes 5.
			pos_n=str.substring(pos, end).indexOf('\n');
			if(pos_n==-1){
				pos_n=-1;
			}
			else
			{
				pos_n+=pos;
			}
			
			if(pos_n==-1)
				pos_n=end;
			strs.add(str.substring(pos, pos_n));
			// Skips the newline; a forced break goes on from position end.
			pos=pos_n<end?pos_n+1:pos_n;
		}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Old labels are detached before the list is replaced; otherwise they would stay attached
		// next to the new ones.
		for(ScenaCommunication sc:contents)
		{
			this.deAttachCommun(sc);
		}
		contents=new ArrayList<ScenaCommunication>();
		for(int i=0; i<strs.size(); i++)
		{
			// Line i is placed i steps below the first line, so the order in strs is the
			// top-to-bottom order on screen.
			Label lab=new Label(strs.get(i), Fonts.FontText, Color.WHITE, Paint.Align.LEFT, ScenaParametr.P.SP*10, ScenaParametr.P.FT+ScenaParametr.P.SP*40+i*20*ScenaParametr.P.SP/ScenaParametr.P.SD, ScenaParametr.P.SP*17/ScenaParametr.P.SD);
			lab.setConturParam(true,  Color.rgb(100, 0, 150), (int) (ScenaParametr.P.SP*4/ScenaParametr.P.SD));
			contents.add(lab);
		}
		for(ScenaCommunication sc:contents)
		{
			this.AttachCommun(sc);
		}
	}
	
	List<ScenaCommunication> contents=new ArrayList<ScenaCommunication>();
	
}
