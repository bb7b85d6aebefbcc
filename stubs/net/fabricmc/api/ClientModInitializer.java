// Stand-in for the Fabric mod loader's client entrypoint interface (the loader is not served): called once by the stand-in Main.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
