// Stand-in for Minecraft's MutableComponent (not the real game): literal text that can be appended to and carry a click event.
package net.minecraft.network.chat;

import java.util.Objects;

public class MutableComponent implements Component {
    private final StringBuilder text;
    private ClickEvent clickEvent;

    public MutableComponent(String text) {
        this.text = new StringBuilder(text == null ? "" : text);
    }

    public MutableComponent append(String more) {
        text.append(more);
        return this;
    }

    public MutableComponent append(Component more) {
        text.append(more.getString());
        return this;
    }

    public MutableComponent withClickEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    @Override
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public String toString() {
        return "literal{" + text + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Compares plain text only, so two texts with different click events are equal here; the
        // game also compares style and siblings.
        return o instanceof MutableComponent other && getString().equals(other.getString());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getString());
    }
}
