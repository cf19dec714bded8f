/*
 * Draws one voxel tile of the map with connected-texture outlines. The static renderTile picks the
 * texture region for a block type, tints it with a light value, then shades edges and corners from
 * the neighbouring column heights in VoxelMap. An instance holds an offset inside a chunk. Its
 * render method draws the block image at that voxel and, when drawOutlines is set, runs
 * drawNeighbourEdges twice. drawNeighbourEdges asks needsFace about eighteen neighbours and hands
 * the sides that match to drawFace.
 */
package unnamed;

/**
 * Dessine une case avec ses contours.
 * <br>(On utilise la méthode des textures connectées)
 */
public final class ConnectedTileRenderer implements LevelObject {

	/**
	 * Checked by render on each call; when false only the block image is drawn.
	 */
	public static boolean drawOutlines = true;
	/**
	 * Voxel offset of this tile inside its chunk, added to the chunk position times four in render
	 * and to sp2 in needsFace.
	 */
	private final ByteTriple offset;

	static {
		ShortVector3.obtainZero();
		new LightValue();
		PooledColor.obtainRgbaFloat(0f, 0f, 0f, 0.4f);
	}

	/**
	 * Turns a side into one line relative to the screen corner (x, y) and draws it. On the engine
	 * thread the lines follow a 16-pixel-wide cell, e.g. upNorth runs from (x+8, y) to (x+15,
	 * y+3); otherwise they follow the edges of a flat 8 by 8 square.
	 */
	private static void drawFace(Side pos, Renderer g, int x, int y) {
		int x2 = -1, y2 = -1, x3 = -1, y3 = -1;
		if (GameApp.instance.shouldUseEngineThread()) {
			switch (pos) {
				case upNorth:
					x2 = x + 8;
					y2 = y;
					x3 = x + 15;
					y3 = y + 3;
					break;
				case upWest:
					x2 = x + 7;
					y2 = y;
					x3 = x;
					y3 = y + 3;
					break;
				case upSouth:
					x2 = x;
					y2 = y + 3;
					x3 = x + 7;
					y3 = y + 6;
					break;
				case upEast:
					x2 = x + 8;
					y2 = y + 6;
					x3 = x + 15;
					y3 = y + 3;
					break;
				case downSouth:
					x2 = x;
					y2 = y + 11;
					x3 = x + 7;
					y3 = y + 11 + 3;
					break;
				case downEast:
					x2 = x + 8;
					y2 = y + 14;
					x3 = x + 15;
					y3 = y + 11;
					break;
				case middleWest:
					x2 = x;
					y2 = y + 4;
					x3 = x;
					y3 = y + 11;
					break;
				case middleSouth:
					x2 = x + 8;
					y2 = y + 7;
					x3 = x2;
					y3 = y + 7 + 7;
					break;
				case middleEast:
					x2 = x + 15;
					y2 = y + 4;
					x3 = x2;
					y3 = y + 4 + 7;
					break;

			}

			// A side with no case above leaves x2 at -1, so nothing is drawn for it.
			if (x2 != -1) {
				g.drawLine(x2, y2, x3, y3);
			}
			return;
		}
		switch (pos) {
			case upNorth:
			case downNorth:
				x2 = x;
				y2 = y;
				x3 = x + 7;
				y3 = y;
				break;
			case upWest:
			case downWest:
				x2 = x;
				y2 = y;
				x3 = x;
				y3 = y + 7;
				break;
			case upSouth:
			case downSouth:
				x2 = x;
				y2 = y + 7;
				x3 = x + 7;
				y3 = y + 7;
				break;
			case upEast:
			case downEast:
				x2 = x + 7;
				y2 = y;
				x3 = x + 7;
				y3 = y + 7;
				break;
		}

		if (x2 != -1) {
			g.drawLine(x2, y2, x3, y3);
		}

	}

	/**
	 * Draws the square edge for a down side. When outside is set it adds a second line one pixel
	 * inward, e.g. downNorth draws at y and y+1.
	 */
	private static void drawEdge(Side pos, Renderer g, int x, int y, boolean outside) {
		int x2 = -1, y2 = -1, x3 = -1, y3 = -1;

		switch (pos) {
			case downSouth:
				x2 = x;
				y2 = y + 7;
				x3 = x + 7;
				y3 = y + 7;
				break;
			case downEast:
				x2 = x + 7;
				y2 = y;
				x3 = x + 7;
				y3 = y + 7;
				break;
			case downNorth:
				x2 = x;
				y2 = y;
				x3 = x + 7;
				y3 = y;
				break;
			case downWest:
				x2 = x;
				y2 = y;
				x3 = x;
				y3 = y + 7;
				break;

		}

		if (x2 != -1) {
			g.drawLine(x2, y2, x3, y3);
		}
		if (!outside)
			return;
		x2 = -1;
		y2 = -1;
		x3 = -1;
		y3 = -1;

		switch (pos) {
			case downSouth:
				x2 = x;
				y2 = y + 7 - 1;
				x3 = x + 7;
				y3 = y + 7 - 1;
				break;
			case downEast:
				x2 = x + 7 - 1;
				y2 = y;
				x3 = x + 7 - 1;
				y3 = y + 7;
				break;
			case downNorth:
				x2 = x;
				y2 = y + 1;
				x3 = x + 7;
				y3 = y + 1;
				break;
			case downWest:
				x2 = x + 1;
				y2 = y;
				x3 = x + 1;
				y3 = y + 7;
				break;

		}


		if (x2 != -1) {
			g.drawLine(x2, y2, x3, y3);
		}
	}

	/**
	 * An empty cell answers mx, so the mx pass marks faces against empty cells. A filled cell
	 * answers true only in the non-mx pass, and only when its voxel type differs from the one at
	 * sp2 plus offset.
	 */
	private boolean needsFace(int x, int y, int z, boolean mx, ShortVector3 sp2) {
		int lx = sp2.posX + offset.x;
		int ly = sp2.posY + offset.y;
		int lz = sp2.posZ + offset.z;
		if (VoxelMap.instance.isEmpty(x, y, z))
			return mx;
		return (!mx && VoxelMap.instance.getVoxel(x, y, z) != VoxelMap.instance.getVoxel(lx, ly, lz));
	}

	/**
	 * lx, ly, lz is this tile's own voxel. The lookups cover the four sides, the four diagonals,
	 * the four sides one level up and one level down, and the cells straight above and below.
	 */
	private void drawNeighbourEdges(Renderer renderer, int x, int y, boolean mx, ShortVector3 sp2) {
		int lx = sp2.posX + offset.x;
		int ly = sp2.posY + offset.y;
		int lz = sp2.posZ + offset.z;

		Boolean northTile = this.needsFace(lx, ly - 1, lz, mx, sp2);
		Boolean southTile = this.needsFace(lx, ly + 1, lz, mx, sp2);
		Boolean westTile = this.needsFace(lx - 1, ly, lz, mx, sp2);
		Boolean eastTile = this.needsFace(lx + 1, ly, lz, mx, sp2);
		Boolean northEastTile = this.needsFace(lx + 1, ly - 1, lz, mx, sp2);
		Boolean northWestTile = this.needsFace(lx - 1, ly - 1, lz, mx, sp2);
		Boolean southEastTile = this.needsFace(lx + 1, ly + 1, lz, mx, sp2);
		Boolean southWestTile = this.needsFace(lx - 1, ly + 1, lz, mx, sp2);
		Boolean upNorthTile = this.needsFace(lx, ly - 1, lz + 1, mx, sp2);
		Boolean upSouthTile = this.needsFace(lx, ly + 1, lz + 1, mx, sp2);
		Boolean upWestTile = this.needsFace(lx - 1, ly, lz + 1, mx, sp2);
		Boolean upEastTile = this.needsFace(lx + 1, ly, lz + 1, mx, sp2);
		Boolean downNorthTile = this.needsFace(lx, ly - 1, lz - 1, mx, sp2);
		Boolean downSouthTile = this.needsFace(lx, ly + 1, lz - 1, mx, sp2);
		Boolean downWestTile = this.needsFace(lx - 1, ly, lz - 1, mx, sp2);
		Boolean downEastTile = this.needsFace(lx + 1, ly, lz - 1, mx, sp2);
		Boolean upTile = this.needsFace(lx, ly, lz + 1, mx, sp2);
		Boolean downTile = this.needsFace(lx, ly, lz - 1, mx, sp2);

		// For each flagged side, a middle line is drawn where it meets another flagged side or
		// where the diagonal neighbour is not flagged. An up or down line is drawn where the cell
		// above or below needs a face, or where the cell on that level does not. The same line can
		// be drawn more than once.
		if (northTile) {
			if (westTile)
				drawFace(Side.middleNorth, renderer, x, y);
			if (eastTile)
				drawFace(Side.middleEast, renderer, x, y);
			if (upTile || !upNorthTile)
				drawFace(Side.upNorth, renderer, x, y);
			if (downTile || !downNorthTile)
				drawFace(Side.downNorth, renderer, x, y);
			if (!northWestTile)
				drawFace(Side.middleNorth, renderer, x, y);
		}
		if (eastTile) {
			if (northTile)
				drawFace(Side.middleEast, renderer, x, y);
			if (southTile)
				drawFace(Side.middleSouth, renderer, x, y);
			if (upTile || !upEastTile)
				drawFace(Side.upEast, renderer, x, y);
			if (downTile || !downEastTile)
				drawFace(Side.downEast, renderer, x, y);

			if (!northEastTile)
				drawFace(Side.middleEast, renderer, x, y);
		}
		if (southTile) {
			if (eastTile)
				drawFace(Side.middleSouth, renderer, x, y);
			if (westTile)
				drawFace(Side.middleWest, renderer, x, y);

			if (upTile || !upSouthTile)
				drawFace(Side.upSouth, renderer, x, y);
			if (downTile || !downSouthTile)
				drawFace(Side.downSouth, renderer, x, y);
			if (!southEastTile)
				drawFace(Side.middleSouth, renderer, x, y);

		}
		if (westTile) {
			if (southTile)
				drawFace(Side.middleWest, renderer, x, y);
			if (northTile)
				drawFace(Side.middleNorth, renderer, x, y);
			if (upTile || !upWestTile)
				drawFace(Side.upWest, renderer, x, y);
			if (downTile || !downWestTile)
				drawFace(Side.downWest, renderer, x, y);
			if (!southWestTile)
				drawFace(Side.middleWest, renderer, x, y);
		}

	}

	public ConnectedTileRenderer(ByteTriple b) {
		offset = b;
	}

	/**
	 * Returns null and place draws nothing; drawing goes through render instead.
	 */
	@Override
	public final ShortVector3 getSprite() {
		return null;
	}

	@Override
	public final void place(Renderer renderer, int x, int y) {

	}

	/**
	 * Sur l'écran au point x,y, on dessine depuis les informations blockData.blockX Y et Z le blockData.Type
	 */
	public static void renderTile(Renderer renderer, int mapposX, int nextY, ShortVector3 blockData, byte type, LightValue light) {
		// The light's red, green and blue become the tint's red, green and blue, and its colour
		// intensity becomes the alpha.
		float intensity = light.getIntensity();
		float colorIntensity = light.getColor().getRedFloat();

		float vRed = light.getColor().getGreenFloat();
		float vGreen = light.getColor().getBlueFloat();
		float vBlue = light.getColorIntensity();
		float colorAlpha = vBlue;
		float colorBlue = vGreen;
		float colorGreen = vRed;
		float colorRed = colorIntensity;
		float colorBrightness = intensity;

		Tile bl = VoxelMap.instance.getTextureByIndex(type);
		GridPoint p = Tile.getPosition(bl);
		boolean door = bl.kind.contains("door");
		// Without a texture position, the block's variant image is chosen by the voxel position
		// modulo 4, drawn untinted, and a warning is logged.
		if (p == null) {
			new StringBuilder("Texture not found ! ").append(bl.label).append("/").append(bl.kind).toString();
			Log.warn();
			renderer.drawImageRegion(bl.getVariants()[blockData.posX % 4][blockData.posY % 4][0], mapposX, nextY, 0, 0, 8, 8);
		} else {

			//c'est la texture
			int var5 = (p.posX << 5) + ((blockData.posX % 4) << 3);
			// Each texture entry is a 32-pixel square split into 4 by 4 cells of 8 pixels, and the
			// voxel position modulo 4 picks the cell. For p = (2, 1) and a voxel at (5, 6), the
			// source runs from (72, 48) to (80, 56).
			int var6 = (p.posY << 5) + ((blockData.posY % 4) << 3);
			float brightness = colorBrightness;

			// Ne pas descendre sous la lumière ambiante
			if (brightness < VoxelMap.instance.getAmbientLight().getIntensity())
				brightness = VoxelMap.instance.getAmbientLight().getIntensity();
			// Doors are drawn at full brightness and skip all the edge and corner shading below.
			if (door)
				brightness = 1f;

			LightValue.primary.setIntensity(brightness);
			LightValue.primary.setColor(colorRed, colorGreen, colorBlue, colorAlpha);
			renderer.setTransform(LightValue.primary);
			renderer.drawImageRegion(Tile.loadOfflineTexture(), mapposX, nextY, var5, var6, (var5 + 8), var6 + 8);

		}
		// The top heights of the eight neighbouring columns and the voxel types of the four side
		// cells at this level decide which edges are drawn.
		if (!door) {

			renderer.setColor(PooledColor.BLACK);

			int x = blockData.posX;
			int y = blockData.posY;
			int z = blockData.posZ;
			byte aTile = VoxelMap.instance.getVoxel(x, y, z);
			byte b1Tile = VoxelMap.instance.getTopVoxel(x, y - 1);
			byte b2Tile = VoxelMap.instance.getTopVoxel(x, y + 1);
			byte cTile = VoxelMap.instance.getTopVoxel(x - 1, y);
			byte dTile = VoxelMap.instance.getTopVoxel(x + 1, y);
			byte b3Tile = VoxelMap.instance.getTopVoxel(x + 1, y - 1);
			byte d3Tile = VoxelMap.instance.getTopVoxel(x + 1, y + 1);
			byte b2Tri = VoxelMap.instance.getTopVoxel(x - 1, y - 1);
			byte d2Tri = VoxelMap.instance.getTopVoxel(x - 1, y + 1);
			byte a1Edge = VoxelMap.instance.getVoxel(x, y - 1, z);
			byte c2Edge = VoxelMap.instance.getVoxel(x, y + 1, z);
			byte hEdge = VoxelMap.instance.getVoxel(x - 1, y, z);
			byte c3Edge = VoxelMap.instance.getVoxel(x + 1, y, z);

			// A faint line marks a side where the neighbour at this level is a different voxel
			// type and its column top is at this level.
			renderer.setColorBlended(PooledColor.obtainRgbaFloat(0, 0, 0, 0.2f), true);
			if (a1Edge != aTile)
				if (b1Tile == z)
					drawEdge(Side.downNorth, renderer, mapposX, nextY, false);
			if (c2Edge != aTile)
				if (b2Tile == z)
					drawEdge(Side.downSouth, renderer, mapposX, nextY, false);
			if (hEdge != aTile)
				if (cTile == z)
					drawEdge(Side.downWest, renderer, mapposX, nextY, false);
			if (c3Edge != aTile)
				if (dTile == z)
					drawEdge(Side.downEast, renderer, mapposX, nextY, false);
			// A darker double line marks a drop, where the neighbouring column top is below this
			// level.
			renderer.setColorBlended(PooledColor.obtainRgbaFloat(0, 0, 0, 0.6f), true);
			if (b1Tile < z)
				drawEdge(Side.downNorth, renderer, mapposX, nextY, true);
			if (b2Tile < z)
				drawEdge(Side.downSouth, renderer, mapposX, nextY, true);
			if (cTile < z)
				drawEdge(Side.downWest, renderer, mapposX, nextY, true);
			if (dTile < z)
				drawEdge(Side.downEast, renderer, mapposX, nextY, true);

			renderer.setColor(PooledColor.BLACK);


			byte max = MathUtil.max8(dTile, b1Tile, b3Tile, b2Tri, b2Tile, d3Tile, d2Tri, cTile);
			// When a neighbouring column rises more than one level above this one, the tile is
			// darkened with alpha 0.1 + 0.2 * (max - z) / 8, capped at 0.3. For example, z = 2 and
			// max = 6 give 0.2.
			if (max > z + 1) {
				// Obscurcir si des blocs de niveau supérieur sont visibles
				float brightness = (0.1f + 0.2f * (max - z) / 8.0f);

				renderer.setColorBlended(PooledColor.obtainRgbaFloat(0.0f, 0.0f, 0.0f, brightness > 0.3f ? 0.3f : brightness), true);
				renderer.fillRect(mapposX, nextY, 8, 8);
			}
			renderer.flush();
		}

	}


	public final void render(Renderer renderer, int x, int y, ShortVector3 off, Tile2 wm) {
		// Voxel coordinates are the chunk position times four plus the offset, e.g. chunk (2, 0,
		// 1) with offset (3, 1, 0) gives voxel (11, 1, 4).
		renderer.drawImageAt(VoxelMap.instance.getBlockData((wm.getPosition().posX << 2) + offset.x, (wm.getPosition().posY << 2) + offset.y, (wm.getPosition().posZ << 2) + offset.z), x, y);
		if (drawOutlines) {

			// Dessiner les côtés

			renderer.setColor(PooledColor.BLACK);
			renderer.setMode(1);

			renderer.setAlpha(0.2f);
			// The first pass, at alpha 0.2, outlines borders between different voxel types. The
			// second pass, at full alpha, outlines borders against empty cells.
			this.drawNeighbourEdges(renderer, x, y, false, off);
			renderer.setColor(PooledColor.BLACK);
			renderer.setAlpha(1f);
			this.drawNeighbourEdges(renderer, x, y, true, off);


		}

	}

	@Override
	public final String toString() {
		return "";
	}

	/**
	 * @return the offset
	 */
	public final ByteTriple getOffset() {
		return offset;
	}

	@Override
	public final GridPoint getParticle() {
		return null;
	}


}
