/*
 * Animation modes for OnScreenParticle: fly toward a target, or an achievement banner.
 */
package unnamed;

public enum ParticleEffectType {
	
	bigAndMove,
	
	achievement;
	
}
