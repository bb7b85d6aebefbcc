// Stand-in for Minecraft's LivingEntity (not the real game): health, absorption, armour, equipment, item use and elytra flight.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Keeps health and equipment in plain fields; the game takes maximum health and armour from
 * attributes, whereas here armour sums only the worn items' defence.
 */
public abstract class LivingEntity extends Entity {
    private float health;
    private float maxHealth = 20;
    private float absorption;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    public int hurtTime;
    public int deathTime;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    protected boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorption = Math.max(0, amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    /** Sum of the defence points of the worn armour (0..20 for a full set, capped at 30 as in the game). */
    public int getArmorValue() {
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor()) total += getItemBySlot(slot).getItem().getDefense();
        }
        return Math.min(total, 30);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isFallFlying() {
        return getFallFlyingFlag();
    }

    /**
     * Always 0.42 here; the game scales it by the block's jump factor and adds jump boost.
     */
    public float getJumpPower() {
        return 0.42F;
    }

    /** The game's jump: vertical speed 0.42, plus a 0.2 push along the facing when sprinting. */
    public void jumpFromGround() {
        double vy = Math.max(getJumpPower(), getDeltaMovement().y);
        setDeltaMovement(getDeltaMovement().x, vy, getDeltaMovement().z);
        if (isSprinting()) {
            float yaw = getYRot() * (float) (Math.PI / 180);
            setDeltaMovement(getDeltaMovement().add(-Math.sin(yaw) * 0.2, 0, Math.cos(yaw) * 0.2));
        }
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
    }

    @Override
    public void handleEntityEvent(byte id) {
        switch (id) {
            case 2 -> hurtTime = 10;
            case 3 -> setHealth(0);
            default -> super.handleEntityEvent(id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        // Swings last six ticks here; in the game haste and mining fatigue change the duration.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        // Only counts up here; the game removes the entity once the count reaches 20.
        if (isDeadOrDying()) deathTime++;
    }
}
