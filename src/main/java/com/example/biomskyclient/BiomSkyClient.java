/*
 * Client-side mod initializer that changes the sky drawn by the FabricSkyboxes SkyboxManager when
 * a server sends commands on one custom networking channel. The packet receiver decodes a
 * length-prefixed UTF-8 string and hands it to the client thread. There, "disable_sky" restores
 * the original sky set, and any other text is parsed as a mode and a sky id. The first activation
 * copies the manager's registered skyboxes through reflection so that disabling can put them back
 * later. Sky settings are built in code for three fixed ids, and the fields holding the current
 * custom skybox and its id are shared by activation and disabling.
 */
package com.example.biomskyclient;

import io.github.amerebagatelle.fabricskyboxes.SkyboxManager;
import io.github.amerebagatelle.fabricskyboxes.skyboxes.AbstractSkybox;
import io.github.amerebagatelle.fabricskyboxes.skyboxes.textured.SingleSpriteSquareTexturedSkybox;
import io.github.amerebagatelle.fabricskyboxes.util.object.Blend;
import io.github.amerebagatelle.fabricskyboxes.util.object.Conditions;
import io.github.amerebagatelle.fabricskyboxes.util.object.Decorations;
import io.github.amerebagatelle.fabricskyboxes.util.object.Fade;
import io.github.amerebagatelle.fabricskyboxes.util.object.Loop;
import io.github.amerebagatelle.fabricskyboxes.util.object.Properties;
import io.github.amerebagatelle.fabricskyboxes.util.object.RGBA;
import io.github.amerebagatelle.fabricskyboxes.util.object.Rotation;
import io.github.amerebagatelle.fabricskyboxes.util.object.Texture;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Vector3f;

public class BiomSkyClient implements ClientModInitializer {
    private static final Logger LOGGER = LogManager.getLogger("BiomSkyClient");
    /**
     * The channel id the server must send to. Packets on other channels never reach this receiver.
     */
    private static final class_2960 CHANNEL = new class_2960("biomsky", "change_sky");
    /**
     * The custom skybox this class added last. It is kept so the next activation can pull the same
     * instance out of the manager's list, and so disabling knows whether there is anything to
     * undo. It is null when no custom sky is active.
     */
    private AbstractSkybox activeSkybox = null;
    private class_2960 activeSkyboxId = null;
    /**
     * Copy of the manager's id-to-skybox map, taken before the first custom skybox is added.
     * disableSkybox re-adds every entry.
     */
    private Map<class_2960, AbstractSkybox> initialSkyboxes = new HashMap<>();
    /**
     * Set after the first snapshot attempt, so later activations, including ones after a disable,
     * keep the original snapshot instead of capturing custom skyboxes.
     */
    private boolean isInitialStateSaved = false;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(CHANNEL, (client, handler, buf, responseSender) -> {
            // The payload is one length byte followed by that many UTF-8 bytes, for example a byte
            // of 14 followed by "replace:sky401".
            int length = buf.readByte();
            byte[] stringBytes = new byte[length];
            buf.readBytes(stringBytes);
            String command = new String(stringBytes, StandardCharsets.UTF_8);
            // The skybox change is queued onto the client's main thread through client.execute,
            // and the manager is read and modified only there.
            client.execute(() -> {
                if (command.equals("disable_sky")) {
                    disableSkybox();
                } else {
                    activateSkybox(command);
                }
            });
        });
        LOGGER.info("BiomSkyClient initialized, listening on channel: " + CHANNEL);
    }

    private void activateSkybox(String command) {
        SkyboxManager skyboxManager = SkyboxManager.getInstance();

        // The snapshot has to be taken before anything below clears or adds skyboxes; otherwise
        // the set restored on disable would include custom entries.
        if (!isInitialStateSaved) {
            saveInitialSkyboxes(skyboxManager);
            isInitialStateSaved = true;
        }

        // Command format: "<mode>:<skyId>"
        String[] parts = command.split(":");
        // split gives exactly two parts only when there is a single colon. For example,
        // "replace:sky401" gives mode "replace" and id "sky401", while "sky401" alone or "a:b:c"
        // is rejected and nothing changes.
        if (parts.length != 2) {
            LOGGER.warn("Invalid command format: " + command);
            return;
        }
        String mode = parts[0];
        String skyId = parts[1];

        AbstractSkybox newSkybox;
        // Only these three ids have textures and settings. Any other id returns before the manager
        // is touched.
        switch (skyId) {
            case "sky401":
                newSkybox = createSkybox("sky401", new class_2960("minecraft", "optifine/sky/world1/end_sky_1.png"));
                break;
            case "blood_moon":
                newSkybox = createSkybox("blood_moon", new class_2960("minecraft", "optifine/sky/world1/blood_moon_skybox.png"));
                break;
            case "sky403":
                newSkybox = createSkybox("sky403", new class_2960("minecraft", "optifine/sky/world1/end_sky_3.png"));
                break;
            default:
                LOGGER.warn("Unknown skybox ID: " + skyId);
                return;
        }

        if (newSkybox == null) {
            LOGGER.warn("Failed to create skybox: " + skyId);
            return;
        }

        // Removal matches by identity against the stored instance, so only the skybox this class
        // added earlier is dropped. A reflection failure is logged, and activation continues.
        if (activeSkybox != null) {
            // SkyboxManager has no public removal, so drop the previous skybox from its private list
            try {
                Field activeSkyboxesField = SkyboxManager.class.getDeclaredField("activeSkyboxes");
                activeSkyboxesField.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<AbstractSkybox> activeSkyboxes = (List<AbstractSkybox>) activeSkyboxesField.get(skyboxManager);
                activeSkyboxes.removeIf(skybox -> skybox == activeSkybox);
            } catch (Exception e) {
                LOGGER.error("Failed to remove previous skybox: " + activeSkyboxId, e);
            }
        }

        // "replace" empties the manager before adding, so the new sky is the only one registered.
        // Any other mode, such as "add", keeps the already registered skyboxes alongside it.
        if (mode.equals("replace")) {
            skyboxManager.clearSkyboxes();
        }

        activeSkybox = newSkybox;
        // The registry key is built from the sky id; for example, "blood_moon" becomes
        // fabricskyboxes:sky/blood_moon.
        activeSkyboxId = new class_2960("fabricskyboxes", "sky/" + skyId);
        skyboxManager.addSkybox(activeSkyboxId, activeSkybox);
        LOGGER.info("Activated skybox: " + skyId + " in mode " + mode);
    }

    private void disableSkybox() {
        SkyboxManager skyboxManager = SkyboxManager.getInstance();
        // This only acts after an activation. The manager is cleared and refilled from the
        // snapshot, so the custom skybox is removed whichever mode added it, and the stored fields
        // are reset for the next command.
        if (activeSkybox != null && activeSkyboxId != null) {
            skyboxManager.clearSkyboxes();
            for (Map.Entry<class_2960, AbstractSkybox> entry : initialSkyboxes.entrySet()) {
                skyboxManager.addSkybox(entry.getKey(), entry.getValue());
            }
            LOGGER.info("Disabled custom skybox: " + activeSkyboxId + " and restored " + initialSkyboxes.size() + " initial skyboxes");
            activeSkybox = null;
            activeSkyboxId = null;
        } else {
            LOGGER.info("No custom skybox to disable");
        }
    }

    private void saveInitialSkyboxes(SkyboxManager skyboxManager) {
        try {
            // Reads the manager's private map by field name. If the field is missing or
            // inaccessible, the exception is logged and the snapshot keeps its earlier contents.
            Field skyboxMapField = SkyboxManager.class.getDeclaredField("skyboxMap");
            skyboxMapField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<class_2960, AbstractSkybox> skyboxMap = (Map<class_2960, AbstractSkybox>) skyboxMapField.get(skyboxManager);
            initialSkyboxes.clear();
            // The entries are copied into this class's own HashMap, so later clears or additions
            // in the manager's map do not change what disableSkybox restores.
            initialSkyboxes.putAll(skyboxMap);
            LOGGER.info("Saved " + initialSkyboxes.size() + " initial skyboxes");
        } catch (Exception e) {
            LOGGER.error("Failed to save initial skyboxes", e);
        }
    }

    /**
     * Builds a single-sprite textured skybox whose constructor arguments are chosen by sky id.
     * textureId becomes the main texture, and each branch picks its own fade, properties,
     * decoration textures, rotation and blend.
     */
    private AbstractSkybox createSkybox(String skyId, class_2960 textureId) {
        Properties properties;
        Conditions conditions;
        Decorations decorations;
        Blend blend;
        Texture texture;

        // Every branch passes the same empty condition lists and Loop of 0.0; the branches differ
        // only in fade, properties, decorations and their blends.
        if (skyId.equals("sky401")) {
            Fade fade = new Fade(1000, 2000, 2000, 3000, true);
            properties = new Properties(
                    1, fade, 1.0f, 500, 500, false, RGBA.DEFAULT, false, false,
                    new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), 0, 0, 0)
            );
            conditions = new Conditions(
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), new Loop(0.0, Collections.emptyList())
            );
            decorations = new Decorations(
                    new class_2960("minecraft", "optifine/sky/world1/tumannost_2.png"),
                    new class_2960("minecraft", "optifine/sky/world1/tumannost_1.png"),
                    false, false, false, new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), 0, 0, 0),
                    new Blend("add", Blend.DEFAULT.getBlender())
            );
            blend = new Blend("alpha", Blend.DEFAULT.getBlender());
            texture = new Texture(textureId);
        } else if (skyId.equals("blood_moon")) {
            Fade fade = new Fade(12000, 12500, 23900, 23999, false);
            properties = new Properties(
                    1, fade, 1.0f, 10, 10, true, new RGBA(0.1f, 0f, 0f, 0.1f), false, true,
                    new Rotation(true, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), 0, 0, 0)
            );
            conditions = new Conditions(
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), new Loop(0.0, Collections.emptyList())
            );
            decorations = new Decorations(
                    new class_2960("minecraft", "optifine/sky/world1/blood_moon.png"),
                    new class_2960("minecraft", "optifine/sky/world1/blood_moon.png"),
                    true, false, false, new Rotation(true, new Vector3f(0, 0, 90), new Vector3f(0, 0, 0), 0, 0, 1),
                    new Blend("alpha", Blend.DEFAULT.getBlender())
            );
            blend = new Blend("alpha", Blend.DEFAULT.getBlender());
            texture = new Texture(textureId);
        } else if (skyId.equals("sky403")) {
            Fade fade = new Fade(2000, 3000, 3000, 4000, true);
            properties = new Properties(
                    3, fade, 0.9f, 1000, 1000, false, new RGBA(0.5f, 0.5f, 1.0f, 1.0f), false, true,
                    new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 1), 0, 0, 0.1f)
            );
            conditions = new Conditions(
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), new Loop(0.0, Collections.emptyList())
            );
            decorations = new Decorations(
                    new class_2960("minecraft", "optifine/sky/world1/sun403.png"),
                    new class_2960("minecraft", "optifine/sky/world1/moon403.png"),
                    false, false, true, new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 1), 0, 0, 0.2f),
                    new Blend("overlay", Blend.DEFAULT.getBlender())
            );
            blend = new Blend("alpha", Blend.DEFAULT.getBlender());
            texture = new Texture(textureId);
        } else {
            Fade fade = new Fade(1000, 2000, 2000, 3000, true);
            properties = new Properties(
                    1, fade, 1.0f, 500, 500, false, RGBA.DEFAULT, false, false,
                    new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), 0, 0, 0)
            );
            conditions = new Conditions(
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), new Loop(0.0, Collections.emptyList())
            );
            decorations = new Decorations(
                    new class_2960("minecraft", "optifine/sky/world1/tumannost_2.png"),
                    new class_2960("minecraft", "optifine/sky/world1/tumannost_1.png"),
                    false, false, false, new Rotation(false, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), 0, 0, 0),
                    new Blend("add", Blend.DEFAULT.getBlender())
            );
            blend = new Blend("alpha", Blend.DEFAULT.getBlender());
            texture = new Texture(textureId);
        }

        // Every branch assigns all five locals with newly built objects before this constructor
        // call, so each argument is set whichever branch ran.
        return new SingleSpriteSquareTexturedSkybox(properties, conditions, decorations, blend, texture);
    }
}
