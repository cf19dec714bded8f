/*
 * Turns mouse events into editor actions. The wheel zooms while Ctrl is held and otherwise moves
 * the cursor's z. Movement highlights the first sprite under the pointer in sprite mode. Any
 * button press moves the cursor to that sprite or to the clicked tile, and left or right presses
 * also select a sprite or a cube, with a right press opening the properties dialog. The hovered
 * sprite is kept in a field between events, so a press acts on whatever the last Move event found.
 */
package unnamed;

public final class EditorMouseHandler extends InputListener {
	
	/**
	 * The red-tinted sprite under the pointer. It is cleared on each Move event and read by the
	 * press handling below.
	 */
	private Creature2 selected = null;
	
    @Override
    public final void handle(MouseInput event) {
		if (event.getAction() == MouseAction.Wheel) {
			// Only the sign of the click count matters, so scroll becomes -1, 0 or 1.
			int amount = event.getClickCount();
			int scroll = 0;
			if (amount < 0) scroll = -1;
			if (amount > 0) scroll = 1;
			if (GameApp.getInstance().renderListener.ctrlDown) {
				// Zoom moves by 0.1 per notch and is rounded to one decimal. For example, 1.2 +
				// 0.1 = 1.3000001 becomes round(13.000001) / 10 = 1.3.
				float newZoom = GameApp.getInstance().sceneManager.getZoom() + scroll / (float)10;
				newZoom = (float) Math.round(newZoom * 10) / 10;
				MessageLog2.getInstance().log("Zoom set to " + newZoom);
				GameApp.getInstance().sceneManager.setZoom(newZoom);
			} else {
				MainCursor cursor = MainCursor.getInstance();
				ShortVector3 pos = ShortVector3.obtainCopy(cursor.getPositionCopy());
				// Scrolling up lowers z by 1 with Shift held, or by 4 otherwise.
				if (GameApp.getInstance().renderListener.shiftDown) {
					pos.posZ -= scroll;
				} else {
					// scroll << 2 is scroll * 4, so a scroll of -1 raises z by 4.
					pos.posZ -= scroll << 2;
				}
				cursor.setPosition(pos);
			}
		}
		
		if (event.getAction() == MouseAction.Move) {
			
			
			// The old highlight's tint is removed before searching again, so at most one sprite is
			// red-tinted.
			if (selected != null) {
				selected.setRedTint(false);
			}
			selected = null;
			
			if (Editor.getInstance().getEditorState().mode == SpriteKind.Sprite) {	
				// Hover detection runs only in Sprite mode; in other modes selected stays null
				// after a move.
				ObjectList entities = GameApp.getInstance().callback.pointer.getMapRegion();
				for (int i = 0; i < entities.size; i++) {
					Creature2 obj = (Creature2)entities.items[i];
					if (obj instanceof DebugLabel) {
						// only the first sprite is considered; it is skipped when outside the visible z range
						if (
								(LevelEditor.getInstance().getViewMode() == ZLimitMode.LimitZ && obj.getPositionCopy().posZ/4 != MainCursor.getInstance().getPositionCopy().posZ/4) ||
								(LevelEditor.getInstance().getViewMode() == ZLimitMode.LimitMaxZ && obj.getPositionCopy().posZ/4 > MainCursor.getInstance().getPositionCopy().posZ/4))
								{
									break;
								}
						selected = obj;
						selected.setRedTint(true);
						break;
					}
				}
			}

		}	
		
        // Any of the three buttons moves the cursor; the selection handling further down runs
        // after this move.
        if ((GameApp.getInstance().callback.isPressed(MouseButton.ButtonMiddle))
        	|| (GameApp.getInstance().callback.isPressed(MouseButton.ButtonLeft))
        	|| (GameApp.getInstance().callback.isPressed(MouseButton.ButtonRight))) {
        	
        	if (selected != null) {
        		// The cursor jumps to the hovered sprite's position rather than the tile under the
        		// pointer.
        		MainCursor.getInstance().setPosition(selected.getSprite().copy3());
				GameApp.getInstance().requestRender();
			} else {
				int cursorZ = MainCursor.getInstance().getPositionCopy().getZ();
				ShortVector3 pos = event.getTileAt(cursorZ);
				int x = pos.getX();
				int y = pos.getY();
				int z = cursorZ;
				// Without Shift held, x and y round down to multiples of 4, e.g. 13 becomes
				// 12; z is unchanged.
				if (!GameApp.getInstance().renderListener.shiftDown) {
					x = x/4;
					y = y/4; 
					x = x<<2;
					y = y<<2; 
					z = (cursorZ<<2)/4;
				}
				pos.setX(x); pos.setY(y); pos.setZ(z);
				MainCursor.getInstance().setPosition(pos);
				GameApp.getInstance().requestRender();
			}
        }
        
        if ((GameApp.getInstance().callback.isPressed(MouseButton.ButtonLeft))
            	|| (GameApp.getInstance().callback.isPressed(MouseButton.ButtonRight))) {
 
        	if (selected != null) {
        		if (selected instanceof DebugLabel) {
	        		// The previous selection always loses its blue tint. Clicking the
	        		// already-selected sprite clears the selection; clicking another sprite
	        		// selects it and tints it blue.
	        		if (LevelEditor.selectedSprite != null) {
						LevelEditor.selectedSprite.setBlueTint(false);
					} 

					if (LevelEditor.selectedSprite != selected) {
						LevelEditor.selectedSprite = (DebugLabel)selected;
						selected.setBlueTint(true);
					} else {
						LevelEditor.selectedSprite = null;
					}
	        	}
				
			    // A right press opens the properties for the sprite and returns, which skips the
			    // tile handling.
			    if (GameApp.getInstance().callback.isPressed(MouseButton.ButtonRight)) {
			    	PropertiesDialog.show(selected, null, null);
			    	return;
			    }
			} else {
		    
			    // In Tile mode the cube selection is reset first. Only a loaded, non-transparent
			    // Tile2 at the clicked tile becomes the selected cube, and a right press then
			    // opens its properties. Other modes only clear the selection.
			    if (Editor.getInstance().getEditorState().mode == SpriteKind.Tile) {
			    	
			    	LevelEditor.selectedCube = null;
			    	LevelEditor.getInstance().clearSelection();
					
					ShortVector3 clicked = event.getTileAt(MainCursor.getInstance().getPositionCopy().getZ());
						
			    	Tile3 clickedBlock = ChunkCache.getInstance().getChunkIfLoadedAt(clicked);
		    		if (clickedBlock != null && !clickedBlock.isTransparent()) {
		    			if (clickedBlock instanceof Tile2) {
				    	
					    	LevelEditor.selectedCube = (Tile2)clickedBlock;
							if (GameApp.getInstance().callback.isPressed(MouseButton.ButtonRight)) {
						    	PropertiesDialog.show(null, (Tile2)clickedBlock, null);
						    }
			    		}
			    	}
				} else {
			    	LevelEditor.getInstance().clearSelection();
			    }
	
			}
        }
        
	}
}
