// Stand-in for Minecraft's CharacterEvent (not the real game): a typed character as handed to screens.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
