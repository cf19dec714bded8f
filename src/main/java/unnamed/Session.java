package unnamed;
public class Session { public static Session current; }
