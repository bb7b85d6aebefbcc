// Stand-in for Minecraft's BrandPayload (not the real game): the server (or client) brand on the "minecraft:brand" channel.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public record BrandPayload(String brand) implements CustomPacketPayload {
    public static final Type<BrandPayload> TYPE = new Type<>(Identifier.parse("brand"));

    @Override
    public Type<BrandPayload> type() {
        return TYPE;
    }
}
