// Stand-in for FabricSkyboxes' blend setting: a blend type and the action that would set it on the renderer.
package io.github.amerebagatelle.fabricskyboxes.util.object;

public record Blend(String type, Runnable blender) {
    public static final Blend DEFAULT = new Blend("normal", () -> { });

    public Runnable getBlender() {
        return blender;
    }
}
