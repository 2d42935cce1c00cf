// Stand-in for FabricSkyboxes' SkyboxManager: every skybox by its id, and the list of those that show.
package io.github.amerebagatelle.fabricskyboxes;

import io.github.amerebagatelle.fabricskyboxes.skyboxes.AbstractSkybox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public class SkyboxManager {
    private static final SkyboxManager INSTANCE = new SkyboxManager();
    private final List<AbstractSkybox> activeSkyboxes = new ArrayList<>();
    private final Map<class_2960, AbstractSkybox> skyboxMap = new LinkedHashMap<>();

    public static SkyboxManager getInstance() {
        return INSTANCE;
    }

    public void addSkybox(class_2960 id, AbstractSkybox skybox) {
        skyboxMap.put(id, skybox);
        // This stub marks a skybox as active as soon as it is added, whereas the real manager
        // chooses the active skyboxes each tick from their conditions.
        activeSkyboxes.add(skybox);
    }

    public void clearSkyboxes() {
        skyboxMap.clear();
        activeSkyboxes.clear();
    }

    public List<AbstractSkybox> getActiveSkyboxes() {
        return activeSkyboxes;
    }

    public Map<class_2960, AbstractSkybox> getSkyboxMap() {
        return skyboxMap;
    }
}
