// Stand-in for FabricSkyboxes' fade times of a skybox over the day, in ticks.
package io.github.amerebagatelle.fabricskyboxes.util.object;

public record Fade(int startFadeIn, int endFadeIn, int startFadeOut, int endFadeOut, boolean alwaysOn) {
}
