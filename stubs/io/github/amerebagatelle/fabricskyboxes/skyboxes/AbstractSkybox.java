// Stand-in for FabricSkyboxes' base skybox type; nothing is drawn here.
package io.github.amerebagatelle.fabricskyboxes.skyboxes;

public abstract class AbstractSkybox {
}
