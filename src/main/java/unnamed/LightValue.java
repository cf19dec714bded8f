package unnamed;

/**
 * Describes a light value as red, green and blue channels plus an intensity
 * and a color intensity, each stored as an unsigned byte and read in range
 * 0.0 to 1.0.
 */
public final class LightValue {
	private static LightValue cachedDefault = null;

	public static LightValue primary;
	public static LightValue secondary;

	static {
		new LightValue();
		primary = new LightValue();
		secondary = new LightValue();
		new LightValue();
	}

	private byte red = 0;
	private byte blue = 0;
	private byte green = 0;
	private byte intensity = 0;
	private byte colorIntensity = 0;


	public final PooledColor applyTo(final PooledColor color) {
		var intensity = getIntensity();

		if (intensity > 1f) {
			intensity = 1;
		}

		if (intensity < 0) {
			intensity = 0;
		}

		var r = intensity;
		var g = intensity;
		var b = intensity;

		var ci = getColorIntensity();

		// colored light, affect channels
		if (ci > 0) {
			if (ci > 1f) {
				ci = 1;
			}

			// Each channel is dimmed in proportion to how far it falls below full, scaled by the
			// colour intensity; red 0.5 at ci 1 halves red.
			r -= r * ((1f - getRed()) * ci);
			g -= g * ((1f - getGreen()) * ci);
			b -= b * ((1f - getBlue()) * ci);
		}

		// set cached color instance in-place
		color.setRgbFloat(r, g, b);

		return color;
	}


	public final boolean isSameAs(final LightValue value) {
		// Colour intensity is not compared, so lights differing only in it count as the same.
		return value.red == red && value.green == green
				&& value.blue == blue && value.intensity == intensity;
	}


	/**
	 * @return a shared instance with full intensity and no color
	 */
	public static LightValue getDefault() {
		if (cachedDefault == null) {
			cachedDefault = new LightValue();
			cachedDefault.setIntensityOnly(1);
		}

		return cachedDefault;
	}


	/**
	 * @return this instance with all values being equal to the source
	 */
	public final LightValue copyFrom(final LightValue source) {
		red = source.red;
		green = source.green;
		blue = source.blue;

		intensity = source.intensity;
		colorIntensity = source.colorIntensity;

		return this;
	}


	/**
	 * Sets the intensity and clears the color channels and the color intensity.
	 */
	public final LightValue setIntensityOnly(final float m) {
		setIntensity(m);

		red = 0;
		green = 0;
		blue = 0;

		colorIntensity = 0;

		return this;
	}


	public final void setColor(
		final float red, final float green, final float blue, final float intensity
	) {
		// No clamping here unlike setIntensity: values above 1 or below 0 wrap when cast to a
		// byte.
		this.red = (byte) (int) (red * 255f);
		this.green = (byte) (int) (green * 255f);
		this.blue = (byte) (int) (blue * 255f);

		colorIntensity = (byte) (int) (intensity * 255f);
	}


	public final void setIntensity(float intensity) {
		if (intensity > 1f) {
			intensity = 1;
		}

		if (intensity < 0) {
			intensity = 0;
		}

		// Stored as an unsigned byte, so 0.5 becomes 127 and reads back as about 0.498.
		this.intensity = (byte) (int) (intensity * 255f);
	}


	public final void accept(final Renderer r) {
		r.setTransform(this);
	}


	@Override
	public final Object clone() {
		// Colour intensity is not copied, so the clone has none, unlike copyFrom.
		final var copy = new LightValue();

		copy.red = red;
		copy.green = green;
		copy.blue = blue;

		copy.intensity = intensity;

		return copy;
	}


	@Override
	public final String toString() {
		return new StringBuilder()
			.append("LightValue [color=")
			.append(getColor())
			.append(", colorIntensity=")
			.append(getColorIntensity())
			.append(", intensity=")
			.append(getIntensity())
			.append("]")
			.toString();
	}


	public final float getColorIntensity() {
		return Byte.toUnsignedInt(colorIntensity) / 255f;
	}


	/**
	 * @return a color obtained from the red, green and blue channels
	 */
	public final PooledColor getColor() {
		return PooledColor.obtainRgbFloat(getRed(), getGreen(), getBlue());
	}


	public final float getRed() {
		return Byte.toUnsignedInt(red) / 255f;
	}


	public final float getGreen() {
		return Byte.toUnsignedInt(green) / 255f;
	}


	public final float getBlue() {
		return Byte.toUnsignedInt(blue) / 255f;
	}


	public final float getIntensity() {
		return Byte.toUnsignedInt(intensity) / 255f;
	}
}
