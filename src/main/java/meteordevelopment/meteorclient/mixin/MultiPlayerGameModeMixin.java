/*
 * Wraps the client's attack call with two events: before it an AttackEntityEvent that listeners
 * can cancel to block the attack, and after it an AttackLandedEvent carrying the damage worked out
 * beforehand. The damage travels between the two injections through a field, because it has to be
 * read before the attack changes the player's state.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.combat.AttackLandedEvent;
import meteordevelopment.meteorclient.events.entity.player.AttackEntityEvent;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
    @Unique
    private float huntress$damage;

    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void onAttack(Player player, Entity target, CallbackInfo info) {
        // The damage is stored even when the attack is cancelled, but then the tail hook does not
        // run.
        if (HuntressClient.EVENT_BUS.post(new AttackEntityEvent(target)).isCancelled()) info.cancel();
        // The attack resets the cooldown, so the hit's damage is taken before it
        huntress$damage = target instanceof LivingEntity living ? DamageUtils.getAttackDamage(player, living) : 0;
    }

    // Reached only when the attack was not cancelled and has been sent.
    @Inject(method = "attack", at = @At("TAIL"))
    private void onAttackLanded(Player player, Entity target, CallbackInfo info) {
        HuntressClient.EVENT_BUS.post(new AttackLandedEvent(target, huntress$damage));
    }
}
