// Stand-in for FabricSkyboxes' sun, moon and stars drawn over a skybox.
package io.github.amerebagatelle.fabricskyboxes.util.object;

import net.minecraft.class_2960;

public record Decorations(class_2960 sunTexture, class_2960 moonTexture, boolean showSun, boolean showMoon,
                          boolean showStars, Rotation rotation, Blend blend) {
}
