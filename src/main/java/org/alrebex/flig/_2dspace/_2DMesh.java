package org.alrebex.flig._2dspace;

public class _2DMesh {
	/** Row-major x,y nodes of a meshW x meshH grid spread bilinearly over the quad, for Canvas.drawBitmapMesh. */
	public static float[] getMeshNodes(_2DPoint tl, _2DPoint tr, _2DPoint bl, _2DPoint br, int meshW, int meshH) {
		// Two floats per node over (meshW+1)·(meshH+1) nodes, e.g. a 2×1 mesh gives 12 floats.
		float[] v = new float[(meshW + 1) * (meshH + 1) * 2];
		int k = 0;
		for (int j = 0; j <= meshH; j++) {
			float t = (float) j / meshH;
			for (int i = 0; i <= meshW; i++) {
				float s = (float) i / meshW;
				float tx = tl.X + (tr.X - tl.X) * s, ty = tl.Y + (tr.Y - tl.Y) * s;
				float bx = bl.X + (br.X - bl.X) * s, by = bl.Y + (br.Y - bl.Y) * s;
				// Top and bottom edges are interpolated first, then blended by t: s = t = 0 gives
				// tl, and s = t = 1 gives br.
				v[k++] = tx + (bx - tx) * t;
				v[k++] = ty + (by - ty) * t;
			}
		}
		return v;
	}
}
