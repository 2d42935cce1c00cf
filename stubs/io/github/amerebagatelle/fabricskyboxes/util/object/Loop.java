// Stand-in for FabricSkyboxes' day loop of a skybox.
package io.github.amerebagatelle.fabricskyboxes.util.object;

import java.util.List;

public record Loop(double days, List<?> ranges) {
}
