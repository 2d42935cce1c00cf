// Stand-in for the host side that a real game has (Fabric Loader and the server): it starts the mod from
// fabric.mod.json, adds a resource pack's skybox, then sends each argument as a command on biomsky:change_sky.
package example;

import com.google.gson.JsonParser;
import io.github.amerebagatelle.fabricskyboxes.SkyboxManager;
import io.github.amerebagatelle.fabricskyboxes.skyboxes.AbstractSkybox;
import io.github.amerebagatelle.fabricskyboxes.skyboxes.textured.SingleSpriteSquareTexturedSkybox;
import io.netty.buffer.Unpooled;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

public class ExampleHost {
    public static final class_2960 CHANNEL = new class_2960("biomsky", "change_sky");
    private static final class_2960 PACK_SKYBOX = new class_2960("fabricskyboxes", "sky/pack");

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.level", "INFO");
        start();
        for (String command : args) {
            send(command);
            System.out.println(command + " -> " + activeSkyboxes());
        }
    }

    /** Does what Fabric Loader does (creates the client entrypoint and starts it), then adds the pack's skybox. */
    public static void start() throws Exception {
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            String entrypoint = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        SkyboxManager.getInstance().addSkybox(PACK_SKYBOX, new AbstractSkybox() { });
    }

    /** Sends a command as the server does (one length byte, then UTF-8); the client runs its task at once. */
    public static boolean send(String command) {
        byte[] bytes = command.getBytes(StandardCharsets.UTF_8);
        // Runnable::run runs the task on this thread before deliver returns; the game queues it
        // for the client thread instead.
        return ClientPlayNetworking.deliver(CHANNEL, Runnable::run, Unpooled.buffer().writeByte(bytes.length).writeBytes(bytes));
    }

    /** Each active skybox's id, with its texture where it has one. */
    public static String activeSkyboxes() {
        SkyboxManager manager = SkyboxManager.getInstance();
        List<String> shown = new ArrayList<>();
        manager.getSkyboxMap().forEach((id, skybox) -> {
            if (manager.getActiveSkyboxes().contains(skybox)) {
                shown.add(skybox instanceof SingleSpriteSquareTexturedSkybox textured ? id + " " + textured.texture.textureId() : id.toString());
            }
        });
        return String.join(", ", shown);
    }
}
