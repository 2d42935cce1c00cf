// Stand-in for Fabric API's client networking: one receiver per channel, and the host's hand-over of a packet.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_2960;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        // This replaces an earlier receiver, unlike Fabric API, which keeps it and returns false.
        RECEIVERS.put(channel, handler);
    }

    /** Hands a packet that arrived on the channel to its receiver; false when nothing listens there. */
    public static boolean deliver(class_2960 channel, Executor client, ByteBuf buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver == null) {
            return false;
        }
        receiver.receive(client, null, buf, null);
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(Executor client, Object handler, ByteBuf buf, Object responseSender);
    }
}
