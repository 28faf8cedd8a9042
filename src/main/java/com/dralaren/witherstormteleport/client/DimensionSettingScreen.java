/*
 * Edits one dimension's overrides through a column of buttons, each reading its current value from
 * WitherStormTeleport when it builds its label. The toggle and cycle buttons change the stored
 * value, save the config at once and relabel themselves. The delay and cooldown buttons instead
 * open a NumericSettingScreen whose getter and setter lambdas close over the same dimension id.
 * m_7379_ saves once more and shows the parent screen again.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DimensionSettingScreen extends Screen {
    /**
     * Screen shown again by m_7379_; the NumericSettingScreen instances receive this screen, not
     * this parent, as their own parent.
     */
    private final Screen parent;
    /**
     * Id passed to every WitherStormTeleport getter and setter on this screen; it is fixed at
     * construction.
     */
    private final String dimension;

    public DimensionSettingScreen(Screen parent, String dimension) {
        super(Component.m_237110_("witherstormteleport.config.dimension.title", dimension));
        this.parent = parent;
        this.dimension = dimension;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        // Rows start 78 above the vertical center and step down 22 pixels: on a 240-tall screen,
        // top is 42, the sixth row is at 152, Done is at 182, and the title is drawn higher, at
        // 28.
        int top = this.f_96544_ / 2 - 78;
        this.m_142416_(Button.m_253074_(this.noTeleportLabel(), button -> {
            // Flips the flag by writing the negation of the stored value, then saves and rebuilds
            // the label from the new stored value.
            WitherStormTeleport.setDimensionNoTeleport(this.dimension, !WitherStormTeleport.getDimensionNoTeleport(this.dimension));
            WitherStormTeleport.saveConfig();
            button.m_93666_(this.noTeleportLabel());
        }).m_252987_(centerX - 120, top, 240, 20).m_253136_());
        // The label shows the stored delay as it was when the button was built; the lambdas given
        // to NumericSettingScreen read and write the delay for this dimension only.
        this.m_142416_(Button.m_253074_(Component.m_237110_("witherstormteleport.config.delay_override", this.valueLabel(WitherStormTeleport.getDimensionDelay(this.dimension))), button -> this.f_96541_.m_91152_(new NumericSettingScreen(this, "witherstormteleport.config.delay.title", "witherstormteleport.gui.delay_override_hint", () -> WitherStormTeleport.getDimensionDelay(this.dimension), value -> WitherStormTeleport.setDimensionDelay(this.dimension, value), true))).m_252987_(centerX - 120, top + 22, 240, 20).m_253136_());
        // Same pattern as the delay row, bound to the cooldown getter and setter.
        this.m_142416_(Button.m_253074_(Component.m_237110_("witherstormteleport.config.cooldown_override", this.valueLabel(WitherStormTeleport.getDimensionCooldown(this.dimension))), button -> this.f_96541_.m_91152_(new NumericSettingScreen(this, "witherstormteleport.config.cooldown.title", "witherstormteleport.gui.cooldown_override_hint", () -> WitherStormTeleport.getDimensionCooldown(this.dimension), value -> WitherStormTeleport.setDimensionCooldown(this.dimension, value), true))).m_252987_(centerX - 120, top + 44, 240, 20).m_253136_());
        this.m_142416_(Button.m_253074_(this.behaviorLabel(), button -> {
            // WitherStormTeleport decides the next value in the cycle; the relabel below just
            // shows whatever it stored.
            WitherStormTeleport.cycleDimensionBehavior(this.dimension);
            WitherStormTeleport.saveConfig();
            button.m_93666_(this.behaviorLabel());
        }).m_252987_(centerX - 120, top + 66, 240, 20).m_253136_());
        this.m_142416_(Button.m_253074_(this.positionLabel(), button -> {
            WitherStormTeleport.cycleDimensionPosition(this.dimension);
            WitherStormTeleport.saveConfig();
            button.m_93666_(this.positionLabel());
        }).m_252987_(centerX - 120, top + 88, 240, 20).m_253136_());
        this.m_142416_(Button.m_253074_(this.distractedLabel(), button -> {
            WitherStormTeleport.cycleDimensionDistracted(this.dimension);
            WitherStormTeleport.saveConfig();
            button.m_93666_(this.distractedLabel());
        }).m_252987_(centerX - 120, top + 110, 240, 20).m_253136_());

        // Done routes through m_7379_ so it shares the save-and-return path.
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.done"), button -> this.m_7379_()).m_252987_(centerX - 50, top + 140, 100, 20).m_253136_());
    }

    /**
     * Negative values show the inherit text, so -1 reads as inherit while 30 fills 30 into the
     * seconds text; zero counts as an explicit value.
     */
    private Component valueLabel(int value) {
        if (value < 0) {
            return Component.m_237115_("witherstormteleport.gui.inherit");
        }
        return Component.m_237110_("witherstormteleport.gui.seconds", value);
    }

    private Component noTeleportLabel() {
        return Component.m_237110_("witherstormteleport.gui.toggle", Component.m_237115_("witherstormteleport.config.no_teleport"), Component.m_237115_(WitherStormTeleport.getDimensionNoTeleport(this.dimension) ? "witherstormteleport.gui.on" : "witherstormteleport.gui.off"));
    }

    private Component behaviorLabel() {
        String behavior = WitherStormTeleport.getDimensionBehavior(this.dimension);
        // An empty string shows inherit; any other value is appended to a translation key, so a
        // stored behavior of x looks up witherstormteleport.behavior.x.
        return Component.m_237110_("witherstormteleport.config.behavior_override", behavior.isEmpty() ? Component.m_237115_("witherstormteleport.gui.inherit") : Component.m_237115_("witherstormteleport.behavior." + behavior));
    }

    private Component positionLabel() {
        String position = WitherStormTeleport.getDimensionPosition(this.dimension);
        // Same empty-means-inherit rule as the behavior label, using the position key prefix.
        return Component.m_237110_("witherstormteleport.config.position_override", position.isEmpty() ? Component.m_237115_("witherstormteleport.gui.inherit") : Component.m_237115_("witherstormteleport.position." + position));
    }

    private Component distractedLabel() {
        int distracted = WitherStormTeleport.getDimensionDistracted(this.dimension);
        // Three states: a negative value shows inherit, exactly 1 shows on, and any other value,
        // such as 0 or 2, shows off.
        Component state = distracted < 0 ? Component.m_237115_("witherstormteleport.gui.inherit") : Component.m_237115_(distracted == 1 ? "witherstormteleport.gui.on" : "witherstormteleport.gui.off");
        return Component.m_237110_("witherstormteleport.config.distracted_override", state);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, widgets through super, then the title last so it is drawn over them.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 92, 0xFFFFFF);
    }

    @Override
    public void m_7379_() {
        // Saves again before showing the parent, even though each button already saved.
        WitherStormTeleport.saveConfig();
        this.f_96541_.m_91152_(this.parent);
    }
}
