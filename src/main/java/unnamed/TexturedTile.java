/*
 * A clickable panel that draws one of four textures, chosen from two selection flags, and then its
 * text. A tile can own child tiles, and selecting it clears the selected2 flag on every child.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Un panneau cliquable de texte avec un mini titre
 */
public abstract class TexturedTile extends Element3 {

	public TexturedTile(Element3 span) {
		super(span);
		focusable = true;
	}

	public boolean selected2 = false;
	private final ArrayList children = new ArrayList();
	public Bitmap defaultTexture;
	public Bitmap selectedTexture;
	public Bitmap powerTexture;
	public Bitmap selectedPowerTexture;
	protected boolean hidden = false;

	public boolean highlighted = false;

	public final void  addChild(TexturedTile tb) {
		children.add(tb);
	}

	@Override
	public final void paint(Renderer renderer) {
		// selected2 and the inherited selected flag pick the texture together; when both are false
		// it stays defaultTexture.
		Bitmap texture = defaultTexture;
		if (selected2 && selected)
			texture = selectedPowerTexture;
		if (selected2 && !selected)
			texture = powerTexture;
		if (!selected2 && selected)
			texture = selectedTexture;
		if (!selected2 && !selected)
			texture = defaultTexture;

		// Mettre en évidence l'élément
		if (highlighted) {
			renderer.setColor(PooledColor.GRAY); renderer.setAlpha(0.3f);
		}
		renderer.drawImageAt(texture,  getOffset().posX, getOffset().posY);
		renderer.flush();
		drawText(renderer);
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected2(boolean selected) {
		// Seul une propriété peut être sélectionnée
		if (children.size() > 0) {
			// When there are children, only true has an effect; false leaves this tile and its
			// children unchanged.
			if (selected) {
				for (int i = 0, max = children.size();i<max;i++) {
					TexturedTile spanCardLook = (TexturedTile) children.get(i);
					spanCardLook.selected2 = false;
				}
				selected2 = true;
			}
		} else
			this.selected2 = selected;

	}


	@Override
	public final Size getSize() {
		// The size is computed once and then cached. For example, a 16-pixel texture, the text
		// "abc" and an end() of 6 give a width of 30 + 16 + 4 * 8 = 78.
		if (super.getSize() == null) {
			FontRenderer.instance.style.shadow = true;

			size = new Size(30 + (defaultTexture.getWidth())+(text.length()+1) * (FontRenderer.instance.end() + 2), defaultTexture.getHeight());
		}
		return super.getSize();
	}


}
