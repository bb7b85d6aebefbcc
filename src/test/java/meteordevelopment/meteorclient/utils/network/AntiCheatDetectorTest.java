package meteordevelopment.meteorclient.utils.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AntiCheatDetectorTest {
    @Test
    void identifiesTheAntiCheatFromChatAndKicks() {
        AntiCheatDetector d = AntiCheatDetector.get();
        d.reset();
        List<String> flags = new ArrayList<>();
        AntiCheatDetector.SignalListener l = (ac, weight, source, detail, t) -> flags.add(ac + "/" + weight + "/" + source);
        d.addSignalListener(l);
        try {
            assertFalse(d.getActiveProfile().isDetected());
            assertNull(d.getPrimaryAntiCheat());

            // A player merely naming it is a weak hint.
            d.onChatLine("<Alex> is this server running vulcan?");
            assertEquals("Vulcan/1/Chat", flags.get(0));

            d.onChatLine("\u00a78[\u00a7cVulcan\u00a78] \u00a77Steve failed Speed (Type A) [VL: 3]");
            assertEquals("Vulcan/3/Chat", flags.get(1));
            d.onChatLine("[Vulcan] This server is protected by Vulcan 2.1.5");
            assertEquals("Vulcan/2/Chat", flags.get(2));

            ACProfile p = d.getActiveProfile();
            assertTrue(p.isDetected());
            assertEquals(AntiCheatDetector.AntiCheat.Vulcan, p.ac());
            assertEquals("2.1.5", p.version());
            assertTrue(p.confidence() >= 70, "confidence " + p.confidence());

            d.onKickReason("You have been kicked by GrimAC: Timer");
            assertEquals("Grim/3/KickRegex", flags.get(3));
            assertEquals(AntiCheatDetector.AntiCheat.Vulcan, d.getPrimaryAntiCheat());
            assertTrue(d.getActiveProfile().confidence() < p.confidence());
        } finally {
            d.removeSignalListener(l);
            d.reset();
        }
    }
}
