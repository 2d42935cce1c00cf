// Stand-in for FabricSkyboxes' skybox rotation.
package io.github.amerebagatelle.fabricskyboxes.util.object;

import org.joml.Vector3f;

public record Rotation(boolean skyboxRotation, Vector3f fixed, Vector3f axis, int timeShift, float rotationSpeedX,
                       float rotationSpeedY) {
}
