// Stand-in for Minecraft's Player (not the real game): profile, inventory, abilities, game mode and the attack cooldown.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected int attackStrengthTicker;
    private GameType gameType = GameType.SURVIVAL;
    private int foodLevel = 20;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public GameType gameMode() {
        return gameType;
    }

    public void setGameMode(GameType type) {
        this.gameType = type;
        // Spectator mode leaves flying as it was and mayBuild is never changed here; the game
        // turns flying on for spectators and clears mayBuild in adventure and spectator.
        abilities.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.invulnerable = abilities.mayfly;
        if (!abilities.mayfly) abilities.flying = false;
        noPhysics = type == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int food) {
        this.foodLevel = food;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else inventory.setItem(Inventory.slotOf(slot), stack);
    }

    /** Ticks between full-strength attacks: 20 / attack speed of the held item. */
    public float getCurrentItemAttackStrengthDelay() {
        // Uses the held item's attack speed directly, where the game reads the player's
        // attack-speed attribute.
        return 20.0F / getMainHandItem().getItem().getAttackSpeed();
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0, Math.min(1, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
    }
}
