package unnamed;

/**
 * The game's log calls. The messages were left out of the calls (callers build a string and drop
 * it before calling), so every method only marks the spot and writes nothing.
 */
public final class Log {
	/**
	 * Every method here is empty, so a call has no effect beyond the call itself and removing one
	 * changes no behaviour.
	 */
	public static void init() { }
	public static void open() { }
	public static void close() { }
	public static void reset() { }
	public static void begin() { }
	public static void end() { }
	public static void start() { }
	public static void stop() { }
	public static void tick() { }
	public static void trace() { }
	public static void d() { }
	public static void debug() { }
	public static void f() { }
	public static void flush() { }
	public static void print() { }
	public static void info() { }
	public static void warn() { }
	public static void e() { }
	public static void error() { }
	public static void setErrorState() { }
	public static void reportError() { }
	public static void dump() { }
}
