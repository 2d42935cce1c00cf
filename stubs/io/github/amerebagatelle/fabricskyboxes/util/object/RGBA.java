// Stand-in for FabricSkyboxes' colour with alpha.
package io.github.amerebagatelle.fabricskyboxes.util.object;

public record RGBA(float red, float green, float blue, float alpha) {
    public static final RGBA DEFAULT = new RGBA(0f, 0f, 0f, 0f);
}
