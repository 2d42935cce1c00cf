// Stand-in for FabricSkyboxes' skybox properties.
package io.github.amerebagatelle.fabricskyboxes.util.object;

public record Properties(int layer, Fade fade, float maxAlpha, int transitionInDuration, int transitionOutDuration,
                         boolean changeFog, RGBA fogColors, boolean sunSkyTint, boolean inThickFog, Rotation rotation) {
}
