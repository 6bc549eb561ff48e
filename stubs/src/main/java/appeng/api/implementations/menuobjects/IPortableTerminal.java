// Stand-in for AE2's IPortableTerminal: a menu host that reaches an ME storage.
package appeng.api.implementations.menuobjects;

import appeng.api.storage.MEStorage;

public interface IPortableTerminal {
    MEStorage getInventory();
}
