/*
 * Builds a flat array of random values once, then samples it as fractal value noise. initGrid
 * sizes the array for the finest octave and fills it, and fractalNoise reads four neighbouring
 * values per octave and blends them with cosine easing. The array and its sizes are static and
 * shared by all callers, so initGrid must run before fractalNoise.
 */
package unnamed;

/** Value noise over a grid of random values, summed over several octaves with cosine interpolation. */
public final class NoiseGenerator {
	
	private static int cellSize = 0;
	private static int octaves = 0;
	private static int gridHeight = 0;
	private static int gridWidth = 0;
	private static int gridCols = 0;
	private static double[] grid;
	private int amplitude = 10;

	private static double cosineInterpolate(double a, double b, double t) {
	    double ft = 3.14159265 * t;
	    // f eases from 0 at t=0 to 1 at t=1 along a cosine curve, e.g. t=0.5 gives f=0.5, so
	    // blends change smoothly at cell edges.
	    double f = (1 - Math.cos(ft)) * 0.5;
	    return a * (1 - f) + b * f;
	}
	   
	/**
	 * Init valued grid.
	 */
	public final void initGrid(int width, int height, int cellSize) {
		this.octaves = 8;
		this.gridWidth = width;
		this.gridHeight = height;
		this.cellSize = cellSize;
		// Sized for the top octave's frequency 2^7=128; e.g. width 100 and cell 10 give
		// ceil(12800/10)=1280 columns.
		this.gridCols = (int) Math.ceil((this.gridWidth * Math.pow(2, this.octaves-1)) / this.cellSize);
	    this.grid = new double[this.gridCols * (int) Math.ceil((this.gridHeight * Math.pow(2, this.octaves-1)) / this.cellSize)];
	    	    
		for (int i = 0; i < this.grid.length; i++) {
			// With amplitude 10, each value lies in [0, 0.1).
			this.grid[i] = Math.random() / this.amplitude;
		}
	}
	
	/**
	 * Reset grid.
	 */
	public static void reset() {
		gridWidth = 0;
	}
	
	/**
	 * Read grid value by coords.
	 */
	static double gridValue(int x, int y)
	{
		return grid[x * gridCols + y]; 
	}
	
	/**
	 * Generate noise in coord.
	 */
	public static double fractalNoise(double x, double y)
	{
	    double total = 0;
	    int frequency = 1;
	    double amplitude = 1;

	    for(int i=0;i<octaves;i++) {
	        int fx = (int) ((x * frequency) / cellSize);
	        int fy = (int) ((y * frequency) / cellSize);

	        double v1 = gridValue(fx, fy);
	        double v2 = gridValue(fx+1, fy);
	        double v3 = gridValue(fx, fy+1);
	        double v4 = gridValue(fx+1, fy+1);
	        double i1 = cosineInterpolate(v1, v2, (((x * frequency) / cellSize) % 1));
	        double i2 = cosineInterpolate(v3, v4, (((x * frequency) / cellSize) % 1));

	        total = total + (amplitude * cosineInterpolate(i1, i2, (((y * frequency) / cellSize) % 1f)));
	        amplitude *= 0.5;
	        frequency *= 2;
	    }	    
	    // After 8 octaves amplitude is 1/256, so this divides by 1-1/256 to rescale the halved
	    // sum.
	    return total * 0.5 / (1f - amplitude);
	}
}
