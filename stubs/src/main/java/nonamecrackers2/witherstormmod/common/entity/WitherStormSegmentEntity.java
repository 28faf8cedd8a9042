// Stand-in for the Wither Storm Mod: a segment of a wither storm's body.
package nonamecrackers2.witherstormmod.common.entity;

public class WitherStormSegmentEntity extends WitherStormEntity {
}
