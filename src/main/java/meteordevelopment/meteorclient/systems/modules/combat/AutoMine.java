package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breaks the block at or under a target enemy to drop or expose them,
 * using START/STOP destroy packets.
 */
public class AutoMine extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgMining = settings.createGroup("Mining");
    private final SettingGroup sgRender = settings.createGroup("Render");

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
            .name("target-range")
            .description("Max distance to an enemy to engage.")
            .defaultValue(5.0)
            .min(1.0)
            .sliderRange(1, 8)
            .build()
    );

    private final Setting<SortPriority> priority = sgGeneral.add(new EnumSetting.Builder<SortPriority>()
            .name("priority")
            .description("How to pick among multiple enemies in range.")
            .defaultValue(SortPriority.LowestDistance)
            .build()
    );

    private final Setting<BlockOffset> blockOffset = sgGeneral.add(new EnumSetting.Builder<BlockOffset>()
            .name("block-offset")
            .description("Which block relative to the target to mine. Feet = block they stand on (drops them), Head = block their head occupies, Below = block under their feet (void drop).")
            .defaultValue(BlockOffset.Feet)
            .build()
    );

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
            .name("delay")
            .description("Ticks between START and STOP packet pair. 0 = same-tick.")
            .defaultValue(0)
            .min(0)
            .sliderMax(20)
            .build()
    );

    private final Setting<Boolean> autoSwap = sgMining.add(new BoolSetting.Builder()
            .name("auto-swap")
            .description("Swap to the fastest pickaxe before sending mine packets.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> rotate = sgMining.add(new BoolSetting.Builder()
            .name("rotate")
            .description("Send server-side rotation facing the target block before mining.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> requireTool = sgMining.add(new BoolSetting.Builder()
            .name("require-tool")
            .description("Abort if no tool can break the target block instantly.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> obscureProgress = sgMining.add(new BoolSetting.Builder()
            .name("obscure-progress")
            .description("Spam ABORT packets between START and STOP to hide the break animation from other players.")
            .defaultValue(false)
            .build()
    );

    private final Setting<Boolean> render = sgRender.add(new BoolSetting.Builder()
            .name("render")
            .description("Render the target block outline.")
            .defaultValue(true)
            .build()
    );

    private final Setting<ShapeMode> shapeMode = sgRender.add(new EnumSetting.Builder<ShapeMode>()
            .name("shape-mode")
            .description("Outline mode for target block.")
            .defaultValue(ShapeMode.Both)
            .visible(render::get)
            .build()
    );

    private final Setting<SettingColor> sideColor = sgRender.add(new ColorSetting.Builder()
            .name("side-color")
            .description("Box fill color.")
            .defaultValue(new SettingColor(255, 0, 0, 50))
            .visible(render::get)
            .build()
    );

    private final Setting<SettingColor> lineColor = sgRender.add(new ColorSetting.Builder()
            .name("line-color")
            .description("Box outline color.")
            .defaultValue(new SettingColor(255, 0, 0, 200))
            .visible(render::get)
            .build()
    );

    private Player target;
    private BlockPos targetBlock;
    private BlockState targetState;
    private Direction direction;
    private int ticksAtBlock;
    private boolean stopQueued;

    public AutoMine() {
        super(Categories.Combat, "auto-mine", "Breaks the block under/at an enemy to drop or expose them.");
    }

    @Override
    public void onActivate() {
        reset();
    }

    @Override
    public void onDeactivate() {
        reset();
    }

    private void reset() {
        target = null;
        targetBlock = null;
        targetState = null;
        direction = null;
        ticksAtBlock = 0;
        stopQueued = false;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        target = TargetUtils.getPlayerTarget(range.get(), priority.get());
        if (target == null) {
            reset();
            return;
        }

        BlockPos pos = pickBlock(target);
        if (pos == null) {
            reset();
            return;
        }

        BlockState state = mc.level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(mc.level, pos) < 0) {
            reset();
            return;
        }

        if (!pos.equals(targetBlock) || !state.getBlock().equals(targetState != null ? targetState.getBlock() : null)) {
            targetBlock = pos.immutable();
            targetState = state;
            direction = pickFace(pos);
            ticksAtBlock = 0;
            stopQueued = false;
        }

        ticksAtBlock++;

        if (autoSwap.get()) {
            FindItemResult best = InvUtils.findFastestTool(targetState);
            if (best.found() && best.slot() != mc.player.getInventory().getSelectedSlot()) {
                InvUtils.swap(best.slot(), true);
            } else if (requireTool.get() && !best.found()) {
                return;
            }
        }

        int activeSlot = mc.player.getInventory().getSelectedSlot();
        double progressPerTick = BlockUtils.getBreakDelta(activeSlot, targetState);
        double progress = progressPerTick * ticksAtBlock;
        boolean ready = progress >= 1.0;

        if (rotate.get()) {
            Rotations.rotate(Rotations.getYaw(targetBlock), Rotations.getPitch(targetBlock), 50, () -> sendMine(ready));
        } else {
            sendMine(ready);
        }
    }

    private void sendMine(boolean ready) {
        if (targetBlock == null || direction == null) return;

        if (ticksAtBlock == 1) {
            mc.gameMode.startPrediction(mc.level, seq ->
                    new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, targetBlock, direction, seq));
            stopQueued = true;
        }

        if (obscureProgress.get() && stopQueued && !ready) {
            mc.getConnection().send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, targetBlock, direction));
        }

        if (ready && stopQueued && ticksAtBlock > delay.get()) {
            mc.gameMode.startPrediction(mc.level, seq ->
                    new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, targetBlock, direction, seq));
            stopQueued = false;
            ticksAtBlock = 0;
        }
    }

    private BlockPos pickBlock(Player p) {
        BlockPos feet = p.blockPosition();
        return switch (blockOffset.get()) {
            case Feet -> feet;
            case Head -> feet.above();
            case Below -> feet.below();
        };
    }

    private Direction pickFace(BlockPos pos) {
        double bestDot = -Double.MAX_VALUE;
        Direction best = Direction.UP;
        double px = mc.player.getX();
        double py = mc.player.getEyeY();
        double pz = mc.player.getZ();
        for (Direction d : Direction.values()) {
            double fx = pos.getX() + 0.5 + d.getStepX() * 0.5;
            double fy = pos.getY() + 0.5 + d.getStepY() * 0.5;
            double fz = pos.getZ() + 0.5 + d.getStepZ() * 0.5;
            double dot = -((fx - px) * d.getStepX() + (fy - py) * d.getStepY() + (fz - pz) * d.getStepZ());
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        if (!render.get() || targetBlock == null) return;
        event.renderer.box(
                targetBlock.getX(), targetBlock.getY(), targetBlock.getZ(),
                targetBlock.getX() + 1, targetBlock.getY() + 1, targetBlock.getZ() + 1,
                sideColor.get(), lineColor.get(), shapeMode.get(), 0
        );
    }

    @Override
    public String getInfoString() {
        return target != null ? target.getName().getString() : null;
    }

    public enum BlockOffset {
        Feet,
        Head,
        Below
    }
}
