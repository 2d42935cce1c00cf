// Stand-in for FabricSkyboxes' texture reference.
package io.github.amerebagatelle.fabricskyboxes.util.object;

import net.minecraft.class_2960;

public record Texture(class_2960 textureId) {
}
