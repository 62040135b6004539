// Stand-in for the Bukkit API (stubs/): an item lying on the ground.
package org.bukkit.entity;

public interface Item extends Entity {
}
