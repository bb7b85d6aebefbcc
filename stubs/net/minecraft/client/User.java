// Stand-in for Minecraft's User (not the real game): the logged-in player's name.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
