package meteordevelopment.meteorclient.systems.panic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.search.CommandExecutor;
import meteordevelopment.meteorclient.utils.search.CommandGrammar;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PanicRegistryTest {
    @BeforeAll
    static void client() {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
    }

    @Test
    void panicCommandDisablesTheListedModulesOnly() {
        Module killAura = Modules.get().get("kill-aura");
        Module speed = Modules.get().get("speed");
        Module flight = Modules.get().get("flight");
        Module reach = Modules.get().get("reach");
        for (Module m : new Module[] {killAura, speed, flight, reach}) if (!m.isActive()) m.toggle();
        try {
            assertTrue(CommandExecutor.execute(CommandGrammar.parse("panic")).success);
            Minecraft.getInstance().runTasks();

            assertFalse(killAura.isActive());
            assertFalse(speed.isActive());
            assertFalse(flight.isActive());
            assertTrue(reach.isActive(), "not in the panic list");
        } finally {
            for (Module m : new Module[] {killAura, speed, flight, reach}) if (m.isActive()) m.toggle();
        }
    }
}
