// Stand-in for FabricSkyboxes' skybox drawn from one sprite: keeps what it is given so that the host can read it.
package io.github.amerebagatelle.fabricskyboxes.skyboxes.textured;

import io.github.amerebagatelle.fabricskyboxes.skyboxes.AbstractSkybox;
import io.github.amerebagatelle.fabricskyboxes.util.object.Blend;
import io.github.amerebagatelle.fabricskyboxes.util.object.Conditions;
import io.github.amerebagatelle.fabricskyboxes.util.object.Decorations;
import io.github.amerebagatelle.fabricskyboxes.util.object.Properties;
import io.github.amerebagatelle.fabricskyboxes.util.object.Texture;

public class SingleSpriteSquareTexturedSkybox extends AbstractSkybox {
    public final Properties properties;
    public final Conditions conditions;
    public final Decorations decorations;
    public final Blend blend;
    public final Texture texture;

    public SingleSpriteSquareTexturedSkybox(Properties properties, Conditions conditions, Decorations decorations, Blend blend, Texture texture) {
        this.properties = properties;
        this.conditions = conditions;
        this.decorations = decorations;
        this.blend = blend;
        this.texture = texture;
    }
}
