/*
 * Builds a tile labyrinth: the constructor pulls the map size, tilesets, per-gid tile properties,
 * the CSV gid grid and hole links from the XML, loads the images, then makes one square _2DPoligon
 * per cell on a shared grid of corner points. setParam rescales every cell in place by moving
 * those corners. Lookups turn a screen point into cell index row times W plus column and read
 * flags through that cell's current gid. switchObject can rewrite that gid, which changes both
 * getFlag and onDraw.
 */
package org.alrebex.flig.tmx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Xml;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import org.alrebex.flig.Serializ;
import org.alrebex.flig._2dspace._2DCollisionType;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DPoligon;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;

/**
 * Labyrinth read from a Tiled TMX document (Serializ.open(name)). The form read:
 * <pre>
 * &lt;map width="10" height="15" tilewidth="32" tileheight="32"&gt;
 *  &lt;imagelayer&gt;&lt;image source="back_game_01_06_0320.png"/&gt;&lt;/imagelayer&gt;   optional background
 *  &lt;tileset firstgid="4" columns="2"&gt;&lt;image source="electr_0320.png"/&gt;           image optional
 *   &lt;tile id="0"&gt;&lt;properties&gt;&lt;property name="flag" value="32"/&gt;
 *    &lt;property name="switch" value="1"/&gt;&lt;property name="sound" value="sound_electr"/&gt;...
 *  &lt;layer&gt;&lt;data encoding="csv"&gt;gid,gid,...&lt;/data&gt;&lt;/layer&gt;                    one tile layer, row by row
 *  &lt;objectgroup&gt;&lt;object type="hole" x="64" y="96"&gt;&lt;properties&gt;
 *   &lt;property name="link" value="45"/&gt;...                                  hole cell under (x,y) leads to cell 45
 * </pre>
 * Cell index = row * width + column. Tile property "flag": 0x01 wall, 0x04 finish, 0x08 hole,
 * 0x10 button, 0x20 death. "switch": the local tile id the cell turns into on switchObject, whose
 * "sound" then plays. Image sources go to Serializ.loadDataTmx, which drops the "_0320.png" part.
 */
public class tmxMap extends ScenaComponent implements ScenaCommunication {

	public interface TmxMapLoadListener {
		void onChangeProgress(float progress);
	}

	/**
	 * One parsed tileset: firstgid is the global id of its tile 0, columns and count set the sheet
	 * layout, and bmp stays null when no image was given or loaded.
	 */
	class Tileset {
		int firstgid, columns = 1, count = 1;
		Bitmap bmp;
	}

	int W, H, TW, TH;
	int[] gids = new int[0];
	int[] links = new int[0];
	_2DPoligon[] cells = new _2DPoligon[0];
	_2DPoint[] corners = new _2DPoint[0];
	final List<Tileset> tilesets = new ArrayList<Tileset>();
	final Map<Integer, Integer> flags = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> switches = new HashMap<Integer, Integer>();
	final Map<Integer, String> sounds = new HashMap<Integer, String>();
	Bitmap back;
	float left, top, cw, ch;
	Paint paint = new Paint();

	public tmxMap(Context context, String name, TmxMapLoadListener listener) {
		listener.onChangeProgress(0);
		List<String> images = new ArrayList<String>();
		String backSrc = null;
		List<Integer> holes = new ArrayList<Integer>();
		try {
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(Serializ.open(name, context), null);
			Tileset ts = null;
			// gid is the tile whose properties are being read and hole the cell of the current
			// hole object; -1 means none is current.
			int gid = -1, hole = -1;
			for (int e = xp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xp.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				String tag = xp.getName();
				if (tag.equals("map")) {
					W = attr(xp, "width", 0);
					H = attr(xp, "height", 0);
					TW = attr(xp, "tilewidth", 1);
					TH = attr(xp, "tileheight", 1);
				} else if (tag.equals("tileset")) {
					ts = new Tileset();
					ts.firstgid = attr(xp, "firstgid", 1);
					ts.columns = attr(xp, "columns", 1);
					ts.count = attr(xp, "tilecount", ts.columns);
					tilesets.add(ts);
					// Keeps images index-aligned with tilesets so the next image element fills
					// this tileset's slot; a tileset without one keeps null.
					images.add(null);
					gid = -1;
				} else if (tag.equals("imagelayer")) {
					// Clearing ts makes the image inside an image layer count as the background.
					ts = null;
				} else if (tag.equals("image")) {
					if (ts == null)
						backSrc = xp.getAttributeValue(null, "source");
					else
						images.set(tilesets.size() - 1, xp.getAttributeValue(null, "source"));
				} else if (tag.equals("tile")) {
					gid = ts.firstgid + attr(xp, "id", 0);
				} else if (tag.equals("object")) {
					gid = -1;
					// Cell under the object's pixel position, which needs the map element read
					// first; e.g. x 64, y 96 with 32-pixel tiles and W 10 gives row 3, column 2,
					// cell 32.
					hole = "hole".equals(xp.getAttributeValue(null, "type"))
							? (int) (Float.parseFloat(xp.getAttributeValue(null, "y")) / TH) * W
								+ (int) (Float.parseFloat(xp.getAttributeValue(null, "x")) / TW)
							: -1;
				} else if (tag.equals("property")) {
					String n = xp.getAttributeValue(null, "name"), v = xp.getAttributeValue(null, "value");
					// flag goes through Integer.decode so both 0x20 and 32 are read; switch
					// targets become global ids by adding the current tileset's firstgid.
					if (gid >= 0 && n.equals("flag"))
						flags.put(gid, Integer.decode(v));
					else if (gid >= 0 && n.equals("switch"))
						switches.put(gid, ts.firstgid + Integer.parseInt(v));
					else if (gid >= 0 && n.equals("sound"))
						sounds.put(gid, v);
					else if (hole >= 0 && n.equals("link")) {
						holes.add(hole);
						holes.add(Integer.parseInt(v));
					}
				} else if (tag.equals("data")) {
					// Splits on commas and any whitespace around them, line breaks included;
					// exactly W*H values are read, so a shorter list throws into the catch below
					// and leaves the remaining cells 0.
					String[] csv = xp.nextText().trim().split("\\s*,\\s*");
					gids = new int[W * H];
					for (int i = 0; i < gids.length; i++)
						gids[i] = Integer.parseInt(csv[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.onChangeProgress(50);

		if (backSrc != null)
			back = Serializ.loadDataTmx(backSrc, context);
		for (int i = 0; i < tilesets.size(); i++) {
			String src = images.get(i);
			if (src != null)
				tilesets.get(i).bmp = Serializ.loadDataTmx(src, context);
			// Images fill the second half of the progress evenly, e.g. two tilesets report 75 then
			// 100.
			listener.onChangeProgress(50 + 50f * (i + 1) / tilesets.size());
		}

		// One point per grid corner, (W+1)*(H+1) in all, shared by the up to four cells that meet
		// there; setParam fills in their positions.
		corners = new _2DPoint[(W + 1) * (H + 1)];
		for (int i = 0; i < corners.length; i++)
			corners[i] = new _2DPoint(0, 0);
		cells = new _2DPoligon[W * H];
		links = new int[W * H];
		for (int r = 0; r < H; r++)
			for (int c = 0; c < W; c++) {
				int i = r * W + c;
				// The edge type is fixed from the gid the cell starts with; switchObject later
				// changes gids but not these types.
				_2DCollisionType t = (getFlag(i) & 0x01) != 0 ? _2DCollisionType.Wall : _2DCollisionType.Shift;
				cells[i] = new _2DPoligon();
				cells[i].addPoint(corners[r * (W + 1) + c], t);
				cells[i].addPoint(corners[r * (W + 1) + c + 1], t);
				cells[i].addPoint(corners[(r + 1) * (W + 1) + c + 1], t);
				cells[i].addPoint(corners[(r + 1) * (W + 1) + c], t);
				// Self-link by default, so getNewLocation of a cell with no hole link returns that
				// same cell.
				links[i] = i;
			}
		for (int i = 0; i + 1 < holes.size(); i += 2)
			links[holes.get(i)] = holes.get(i + 1);
		// Native pixel size centred at half of it, which puts the top-left at (0,0); e.g. W 10 and
		// TW 32 give width 320 and centre x 160.
		setParam(W * TW * 0.5f, H * TH * 0.5f, W * TW, H * TH);
		listener.onChangeProgress(100);
	}

	static int attr(XmlPullParser xp, String name, int def) {
		String v = xp.getAttributeValue(null, name);
		return v == null ? def : Integer.parseInt(v);
	}

	/** Centre and on-screen size of the field; the cells are moved there in place. */
	@Override
	public synchronized void setParam(float x, float y, float w, float h) {
		super.setParam(x, y, w, h);
		left = x - w * 0.5f;
		top = y - h * 0.5f;
		cw = W == 0 ? 0 : w / W;
		ch = H == 0 ? 0 : h / H;
		for (int r = 0; r <= H; r++)
			for (int c = 0; c <= W; c++)
				corners[r * (W + 1) + c].set(left + c * cw, top + r * ch);
	}

	int indexOf(_2DPoint p) {
		// floor, not a cast, so a point just left of or above the field gets -1 and is rejected,
		// where a cast would turn -0.5 into 0; e.g. left 0, cw 32, X 70 gives column 2.
		int c = (int) Math.floor((p.X - left) / cw), r = (int) Math.floor((p.Y - top) / ch);
		return c < 0 || r < 0 || c >= W || r >= H ? -1 : r * W + c;
	}

	int indexOf(_2DPoligon pol) {
		for (int i = 0; i < cells.length; i++)
			if (cells[i] == pol)
				return i;
		return -1;
	}

	synchronized int getFlag(int index) {
		// Cells past the gid array look up gid 0; a gid with no flag property reads as 0.
		Integer f = flags.get(gids.length > index ? gids[index] : 0);
		return f == null ? 0 : f;
	}

	public _2DPoligon getPoligon(int index) {
		return cells[index];
	}

	public _2DPoligon getPoligon(_2DPoint p) {
		int i = indexOf(p);
		return i < 0 ? null : cells[i];
	}

	public _2DPoint getCenterForPoligon(_2DPoligon pol) {
		return pol.getCenter();
	}

	public int getFlag(_2DPoint p) {
		int i = indexOf(p);
		return i < 0 ? 0 : getFlag(i);
	}

	/** The eight neighbours, null beyond the edge. */
	public List<_2DPoligon> getPoligonsNear(_2DPoligon pol) {
		List<_2DPoligon> near = new ArrayList<_2DPoligon>();
		// Neighbours are listed row by row from top-left to bottom-right, always eight entries; a
		// corner cell gets five nulls.
		int i = indexOf(pol), r = i / W, c = i % W;
		for (int dr = -1; dr <= 1; dr++)
			for (int dc = -1; dc <= 1; dc++)
				if (dr != 0 || dc != 0)
					near.add(r + dr < 0 || c + dc < 0 || r + dr >= H || c + dc >= W ? null : cells[(r + dr) * W + c + dc]);
		return near;
	}

	/** Turns every switchable cell into its other tile, e.g. a live barrier into a dead one. */
	public synchronized void switchObject(_2DPoligon button) {
		// Changes every cell whose current gid has a switch target, all at once, and plays the
		// target's sound once per changed cell.
		for (int i = 0; i < gids.length; i++) {
			Integer g = switches.get(gids[i]);
			if (g != null) {
				gids[i] = g;
				if (sounds.containsKey(g))
					Media.playSound(sounds.get(g));
			}
		}
	}

	public _2DPoligon getNewLocation(_2DPoligon hole) {
		// Hole polygon to its index, then to the linked index; with no link the same cell comes
		// back.
		return cells[links[indexOf(hole)]];
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		if (back != null)
			canvas.drawBitmap(back, null, new RectF(left, top, left + width, top + height), paint);
		for (int i = 0; i < gids.length; i++) {
			if (gids[i] <= 0)
				continue;
			RectF dst = new RectF(left + (i % W) * cw, top + (i / W) * ch, left + (i % W + 1) * cw, top + (i / W + 1) * ch);
			Tileset ts = null;
			// Keeps the last tileset whose firstgid does not exceed the gid, which picks the
			// owning one when tilesets are in increasing firstgid order.
			for (Tileset t : tilesets)
				if (gids[i] >= t.firstgid)
					ts = t;
			if (ts != null && ts.bmp != null) {
				// rows rounds up: count 5 and columns 2 give 3 rows, and local id 3 sits at column
				// 1, row 1 of the sheet.
				int id = gids[i] - ts.firstgid, rows = (ts.count + ts.columns - 1) / ts.columns;
				int sw = ts.bmp.getWidth() / ts.columns, sh = ts.bmp.getHeight() / rows;
				int sx = (id % ts.columns) * sw, sy = (id / ts.columns) * sh;
				canvas.drawBitmap(ts.bmp, new Rect(sx, sy, sx + sw, sy + sh), dst, paint);
			} else if ((getFlag(i) & 0x01) != 0) {
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(dst, paint);
			} else if ((getFlag(i) & 0x08) != 0) {
				paint.setColor(Color.BLACK);
				canvas.drawOval(dst, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onUpdate(int time) {
	}

	@Override
	public void onRecycle(boolean rebild) {
		if (back != null)
			back.recycle();
		back = null;
		for (Tileset t : tilesets)
			if (t.bmp != null)
				t.bmp.recycle();
	}
}
