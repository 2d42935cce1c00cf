/*
 * Drives the client mod end to end through ExampleHost: before each test the skybox manager is
 * emptied, then the host starts the mod and registers the pack skybox. Each test sends commands on
 * the change_sky channel and compares the result against activeSkyboxes, a comma-joined list of
 * each active id, followed by its texture where it has one. The expected strings show that add
 * keeps the pack skybox, replace drops everything, and disable_sky brings back what was registered
 * before the mod's first command.
 */
package com.example.biomskyclient;

import static example.ExampleHost.activeSkyboxes;
import static example.ExampleHost.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import io.github.amerebagatelle.fabricskyboxes.SkyboxManager;
import io.github.amerebagatelle.fabricskyboxes.skyboxes.AbstractSkybox;

import java.util.Set;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BiomSkyClientTest {
    private static final String PACK = "fabricskyboxes:sky/pack";
    /**
     * The leading space matches the single space that activeSkyboxes puts between an id and its
     * texture id; each test appends the file name to this folder.
     */
    private static final String TEXTURES = " minecraft:optifine/sky/world1/";

    @BeforeEach
    void startFromPackSkybox() throws Exception {
        // The manager is a singleton, so it is cleared first to keep skyboxes from an earlier test
        // out of this one; start then adds the pack skybox, so each test begins with PACK as the
        // only active entry.
        SkyboxManager.getInstance().clearSkyboxes();
        ExampleHost.start();
    }

    // The jobs

    @Test
    void listensOnChangeSkyChannel() {
        // send is true only when a receiver is registered on the channel, so this checks that
        // starting the mod registered one.
        assertTrue(send("disable_sky"));
    }

    @Test
    void commandSwitchesTheSky() {
        send("add:sky401");
        assertEquals(PACK + ", fabricskyboxes:sky/sky401" + TEXTURES + "end_sky_1.png", activeSkyboxes());
    }

    @Test
    void disableSkyRestoresTheSkyboxesFromBefore() {
        send("replace:blood_moon");
        send("disable_sky");
        assertEquals(PACK, activeSkyboxes());
    }

    // The rules they rest on

    @Test
    void replaceClearsEverythingWhileAddDropsOnlyTheModsPreviousSkybox() {
        send("add:sky401");
        send("add:sky403");
        // sky403 takes the place of sky401 instead of joining it, while the pack skybox stays.
        assertEquals(PACK + ", fabricskyboxes:sky/sky403" + TEXTURES + "end_sky_3.png", activeSkyboxes());
        send("replace:sky401");
        // Unlike add, replace also removes the pack skybox.
        assertEquals("fabricskyboxes:sky/sky401" + TEXTURES + "end_sky_1.png", activeSkyboxes());
    }

    @Test
    void eachSkyIdGetsItsTexture() {
        send("replace:blood_moon");
        assertEquals("fabricskyboxes:sky/blood_moon" + TEXTURES + "blood_moon_skybox.png", activeSkyboxes());
        send("replace:sky403");
        assertEquals("fabricskyboxes:sky/sky403" + TEXTURES + "end_sky_3.png", activeSkyboxes());
    }

    @Test
    void malformedCommandOrUnknownSkyIdChangesNothing() {
        send("add:sky401");
        String before = activeSkyboxes();
        // The first command has an extra field and the second names an unknown sky; each must
        // leave the state from add:sky401 unchanged, and the command is passed as the failure
        // message.
        for (String command : new String[] {"replace:sky403:x", "replace:sky404"}) {
            send(command);
            assertEquals(before, activeSkyboxes(), command);
        }
    }

    @Test
    void disableSkyRestoresWhatShowedBeforeTheFirstCommandAfterAddAndAfterReplace() {
        send("add:sky401");
        send("add:blood_moon");
        send("disable_sky");
        assertEquals(PACK, activeSkyboxes());
        send("replace:sky403");
        send("disable_sky");
        assertEquals(PACK, activeSkyboxes());
    }

    @Test
    void disableSkyAlsoRestoresRegisteredSkyboxesWhoseConditionsWereUnmet() {
        // Registered, but its conditions are unmet, so it is not among the active skyboxes yet
        class_2960 waiting = new class_2960("fabricskyboxes", "sky/night");
        SkyboxManager.getInstance().getSkyboxMap().put(waiting, new AbstractSkybox() { });
        send("replace:blood_moon");
        send("disable_sky");
        assertEquals(Set.of(new class_2960("fabricskyboxes", "sky/pack"), waiting), SkyboxManager.getInstance().getSkyboxMap().keySet());
    }

    @Test
    void disableSkyWithNothingOfTheModsActiveChangesNothing() {
        // Nothing was sent before, so there is nothing to restore and the pack skybox must remain.
        send("disable_sky");
        assertEquals(PACK, activeSkyboxes());
    }
}
