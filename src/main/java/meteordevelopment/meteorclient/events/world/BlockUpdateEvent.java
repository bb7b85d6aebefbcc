package meteordevelopment.meteorclient.events.world;

import net.minecraft.core.BlockPos;

/**
 * The server changed one block.
 */
public class BlockUpdateEvent {
    public final BlockPos pos;

    public BlockUpdateEvent(BlockPos pos) {
        this.pos = pos;
    }
}
