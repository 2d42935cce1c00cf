// Stand-in for FabricSkyboxes' conditions on where and when a skybox shows.
package io.github.amerebagatelle.fabricskyboxes.util.object;

import java.util.List;

public record Conditions(List<?> biomes, List<?> worlds, List<?> dimensions, List<?> weathers, List<?> effects,
                         List<?> xRanges, List<?> yRanges, List<?> zRanges, Loop loop) {
}
