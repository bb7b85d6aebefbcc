// Stand-in for Minecraft's Component (not the real game): plain text, without styles or translations; may carry a click event.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** The click event of this text (the game keeps it in the style); null when the text is not clickable. */
    default ClickEvent getClickEvent() {
        return null;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }
}
