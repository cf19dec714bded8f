/*
 * Reads every material element from Materials.xml once, at construction, into a map keyed by name,
 * and answers lookups against that map.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class MaterialRegistry
{
  private final Map materials = new HashMap();
  public MaterialRegistry()
  {
    loadMaterials();
  }

  public final Material getMaterial(String s)
  {
    if (materials.containsKey(s))
    {
      return (Material) materials.get(s);
    }
    else
    {
      // An unknown name gets a fresh Material with its field defaults on each call; it is not
      // stored in the map.
      return new Material();
    }
  }

  public final boolean hasMaterial(String id)
  {
    return materials.containsKey(id);
  }

  private void loadMaterials()
  {
    materials.clear();
    XmlDocument document = new XmlDocument();
    document.load(GameApp.instance.storage.openStream( "global", "xml", "Materials.xml"));
    for (Object ins : (List) document.root.selectNodes("//material"))
    {
        Material m = new Material();
        m.name = ((XmlElement) ins).getAttribute("name","!").toString();
        m.isSolid = ((XmlElement) ins).getChildText("isSolid","true").getBoolean();
        // Absent child elements take the defaults written here, such as 0.95 for slowDown, not the
        // Material field initialisers.
        m.slowDown = ((XmlElement) ins).getChildText("slowDown","0.95").getFloat();
        m.bounceSlowDown = ((XmlElement) ins).getChildText("bounceSlowDown","0.90").getFloat();
        m.hitPoint = ((XmlElement) ins).getChildText("hitPoint","0").getFloat();
        // Entries sharing a name replace the earlier one, so the last in the file wins.
        materials.put(m.name,m);
    }
  }
}
