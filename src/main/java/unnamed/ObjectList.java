package unnamed;
public class ObjectList { public static ObjectList instance; }
