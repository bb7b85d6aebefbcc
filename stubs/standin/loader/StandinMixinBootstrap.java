// Stand-in for the mod loader's Mixin service bootstrap (not the real loader): names StandinMixinService to Mixin.
package standin.loader;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StandinMixinBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Standin";
    }

    @Override
    public String getServiceClassName() {
        return StandinMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
