// Stand-in for the Bukkit API (stubs/): a living entity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
