package unnamed;
public class Controls { public static Controls instance; }
