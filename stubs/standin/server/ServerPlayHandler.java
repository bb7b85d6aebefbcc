// Stand-in host part (not Minecraft): the stand-in server's side of the play protocol; applies each client packet the plain way.
package standin.server;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * Applies each serverbound play packet to the player and world held by StandInServer and answers
 * through server.send, so replies wait in its queue until the next flush. Moves are dropped until
 * handleAcceptTeleportPacket sees the id set by server.teleport.
 */
final class ServerPlayHandler implements ServerGamePacketListener {
    private final StandInServer server;

    ServerPlayHandler(StandInServer server) {
        this.server = server;
    }

    private ServerSidePlayer player() {
        return server.player;
    }

    /** Applies a move the way the game's server does: ignored while a teleport is unconfirmed, "moved too quickly" check, fall damage. */
    @Override
    public void handleMovePlayer(ServerboundMovePlayerPacket p) {
        ServerSidePlayer pl = player();
        if (pl.awaitingTeleport != 0) return;
        double x = p.getX(pl.getX()), y = p.getY(pl.getY()), z = p.getZ(pl.getZ());
        double dx = x - pl.getX(), dy = y - pl.getY(), dz = z - pl.getZ();
        double limit = pl.isFallFlying() ? 300 : 100;
        // The game's server also subtracts the player's expected motion and scales the limit by
        // the packets received since the last tick; here the squared step alone is compared with
        // 100 or 300, so a step of 6,0,8 (100) passes and 6,0,9 (117) is sent back.
        if (p.hasPosition() && pl.gameMode() != GameType.CREATIVE && pl.gameMode() != GameType.SPECTATOR && dx * dx + dy * dy + dz * dz > limit) {
            StandInServer.log(pl.getGameProfile().name() + " moved too quickly! " + PacketPrinter.num(dx) + "," + PacketPrinter.num(dy) + "," + PacketPrinter.num(dz));
            server.teleport(pl.position(), pl.getYRot(), pl.getXRot());
            return;
        }
        pl.setPos(x, y, z);
        pl.setYRot(p.getYRot(pl.getYRot()));
        pl.setXRot(p.getXRot(pl.getXRot()));
        pl.horizontalCollision = p.horizontalCollision();
        BlockState at = server.getBlockState(BlockPos.containing(x, y, z));
        boolean inFluid = !at.getFluidState().isEmpty();
        if (pl.isFallFlying() || inFluid || pl.getAbilities().flying) {
            pl.fallDistance = 0;
        } else if (!p.isOnGround() && dy < 0) {
            pl.fallDistance -= dy;
        }
        if (p.isOnGround()) {
            if (pl.fallDistance > 3 && !at.getFluidState().is(Fluids.WATER)) {
                server.hurt(pl, (float) Math.ceil(pl.fallDistance - 3), "falling", true);
            }
            pl.fallDistance = 0;
            if (pl.fallFlying) setFallFlying(false);
        }
        pl.setOnGround(p.isOnGround());
        server.updateChunks();
    }

    @Override
    public void handleAcceptTeleportPacket(ServerboundAcceptTeleportationPacket p) {
        if (p.id() == player().awaitingTeleport) player().awaitingTeleport = 0;
    }

    @Override
    public void handlePlayerAction(ServerboundPlayerActionPacket p) {
        ServerSidePlayer pl = player();
        BlockPos pos = p.getPos();
        BlockState state = server.getBlockState(pos);
        switch (p.getAction()) {
            case START_DESTROY_BLOCK -> {
                // The game's server breaks a survival block only once mining progress is far
                // enough; here START breaks only in creative or zero-hardness blocks, and STOP
                // breaks anything else with no timing check.
                if (pl.isCreative() || state.getDestroySpeed(null, pos) == 0 && !state.isAir()) breakBlock(pos, state);
            }
            case STOP_DESTROY_BLOCK -> {
                if (state.isAir()) return;
                if (state.getDestroySpeed(null, pos) < 0 && !pl.isCreative()) {
                    StandInServer.log("refused to break unbreakable " + state.getBlock() + " at " + pos.toShortString());
                    server.setBlock(pos, state);
                    return;
                }
                breakBlock(pos, state);
            }
            case ABORT_DESTROY_BLOCK -> {
            }
            case SWAP_ITEM_WITH_OFFHAND -> {
                ItemStack off = pl.getOffhandItem();
                pl.setItemSlot(EquipmentSlot.OFFHAND, pl.getMainHandItem());
                pl.setItemSlot(EquipmentSlot.MAINHAND, off);
                server.sendInventory();
            }
            case DROP_ITEM, DROP_ALL_ITEMS -> {
                int slot = pl.getInventory().getSelectedSlot();
                // The game throws the removed items into the world as an item entity; here they
                // only leave the selected slot.
                pl.getInventory().removeItem(slot, p.getAction() == ServerboundPlayerActionPacket.Action.DROP_ITEM ? 1 : 64);
                server.sendInventory();
            }
            default -> {
            }
        }
    }

    private void breakBlock(BlockPos pos, BlockState state) {
        BlockState after = state.getFluidState().is(Fluids.WATER) && !state.is(Blocks.WATER) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        server.setBlock(pos, after);
        StandInServer.log(player().getGameProfile().name() + " broke " + state.getBlock() + " at " + pos.toShortString());
    }

    @Override
    public void handlePlayerCommand(ServerboundPlayerCommandPacket p) {
        ServerSidePlayer pl = player();
        switch (p.getAction()) {
            case START_SPRINTING -> pl.setSprinting(true);
            case STOP_SPRINTING -> pl.setSprinting(false);
            case START_FALL_FLYING -> {
                boolean elytra = pl.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA);
                if (!pl.onGround() && !pl.fallFlying && elytra) setFallFlying(true);
                else StandInServer.log("refused START_FALL_FLYING (onGround=" + pl.onGround() + ", elytra=" + elytra + ")");
            }
            default -> {
            }
        }
    }

    private void setFallFlying(boolean value) {
        player().fallFlying = value;
        CompoundTag v = new CompoundTag();
        v.putBoolean("fall_flying", value);
        server.send(new ClientboundSetEntityDataPacket(player().getId(), v));
        StandInServer.log(player().getGameProfile().name() + (value ? " started" : " stopped") + " fall flying");
    }

    /** An attack hurts the target with the held item's damage (crystals explode, armour stands break). */
    @Override
    public void handleInteract(ServerboundInteractPacket p) {
        if (!p.isAttack()) return;
        Entity target = server.entity(p.getEntityId());
        if (target == null) {
            StandInServer.log("attack on unknown entity " + p.getEntityId());
            return;
        }
        if (player().isSpectator() || target instanceof ItemEntity) return;
        if (target instanceof EndCrystal) {
            server.removeEntity(target);
            server.explode(target.position(), 6.0F, "end crystal #" + target.getId());
            return;
        }
        if (target instanceof ArmorStand) {
            server.removeEntity(target);
            StandInServer.log("armor stand #" + target.getId() + " broken");
            return;
        }
        if (target instanceof LivingEntity living) {
            float damage = player().getMainHandItem().getItem().getAttackDamage();
            server.hurt(living, damage, StandInServer.name(player()));
        }
    }

    @Override
    public void handleContainerClick(ServerboundContainerClickPacket p) {
        ServerSidePlayer pl = player();
        if (pl.containerMenu.containerId != p.containerId()) {
            StandInServer.log("click in container " + p.containerId() + " but " + pl.containerMenu.containerId + " is open");
            return;
        }
        pl.containerMenu.clicked(p.slotNum(), p.buttonNum(), p.clickType(), pl);
        StandInServer.log("container " + p.containerId() + ": " + p.clickType() + " slot " + p.slotNum() + " -> slot now "
            + PacketPrinter.value(p.slotNum() >= 0 && p.slotNum() < pl.containerMenu.slots.size() ? pl.containerMenu.getSlot(p.slotNum()).getItem() : ItemStack.EMPTY));
    }

    @Override
    public void handleContainerClose(ServerboundContainerClosePacket p) {
        ServerSidePlayer pl = player();
        if (pl.containerMenu != pl.inventoryMenu) {
            pl.containerMenu.removed(pl);
            pl.closeContainer();
            StandInServer.log("container " + p.containerId() + " closed");
        }
    }

    @Override
    public void handleAnimate(ServerboundSwingPacket p) {
    }

    @Override
    public void handleSetCarriedItem(ServerboundSetCarriedItemPacket p) {
        player().getInventory().setSelectedSlot(p.slot());
    }

    @Override
    public void handleChat(ServerboundChatPacket p) {
        server.send(new ClientboundSystemChatPacket(Component.literal("<" + player().getGameProfile().name() + "> " + p.message()), false));
    }

    @Override
    public void handleChatCommand(ServerboundChatCommandPacket p) {
        // The game runs commands through its dispatcher with permission checks; here only
        // gamemode, tp and kill are known, with no permission check.
        String[] a = p.command().trim().split("\\s+");
        switch (a[0]) {
            case "gamemode" -> {
                if (a.length > 1) server.setGameMode(GameType.byName(a[1], player().gameMode()));
            }
            case "tp" -> {
                if (a.length > 3) {
                    server.teleport(new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])), player().getYRot(), player().getXRot());
                }
            }
            case "kill" -> server.hurt(player(), Float.MAX_VALUE / 2, "/kill", true);
            default -> server.send(new ClientboundSystemChatPacket(Component.literal("Unknown or incomplete command: /" + p.command()), false));
        }
    }

    @Override
    public void handleClientCommand(ServerboundClientCommandPacket p) {
        if (p.action() == ServerboundClientCommandPacket.Action.PERFORM_RESPAWN && player().getHealth() <= 0) server.respawn();
    }
}
