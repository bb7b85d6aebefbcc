/*
 * Builds a window for driving the Baritone path manager through PathManagers.get(). It offers a
 * free-text command box, status labels, coordinate, mining, follow, exploration and farming
 * controls, and the path manager's own settings. Typed text and the four quick buttons go through
 * executeNaturalCommand, which lowercases the text and tries the stop, mining, movement, follow,
 * explore and farm parsers in that order; the first parser that returns true ends the search, so a
 * phrase caught early never reaches a later parser. The section buttons call the path manager
 * directly, and almost all actions report to a capped message log through addChatMessage. The
 * mining queue in miningBlocks is shared by the Add, Clear and Start Mining buttons, and tick()
 * refreshes the status labels from isPathing() on every tick. When Baritone is not available only
 * a notice is built and the widget fields stay null, which is why the helpers check them.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WSection;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.pathing.BaritoneUtils;
import meteordevelopment.meteorclient.pathing.PathManagers;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers the tab under the name Baritone; createScreen builds a new BaritoneScreen on each
 * call, and isScreen recognises any screen of that class.
 */
public class BaritoneTab extends Tab {
    public BaritoneTab() {
        super("Baritone");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new BaritoneScreen(theme, this);
    }

    @Override
    public boolean isScreen(Screen screen) {
        return screen instanceof BaritoneScreen;
    }

    /**
     * Holds the widgets that later callbacks read or update. They are assigned in initWidgets and
     * stay null when Baritone is not available, because that method returns before creating them.
     */
    private static class BaritoneScreen extends WindowTabScreen {
        /**
         * The three status labels are rewritten by updateStatus on every tick and after most
         * button actions; they remain null if initWidgets returned early.
         */
        private WLabel statusLabel;
        private WLabel goalLabel;
        private WLabel progressLabel;

        // Movement fields
        private WTextBox xInput;
        /**
         * Coordinate boxes are filled with the player's truncated position when the screen is
         * built, read by both Go To buttons, and overwritten by Current Pos and World Spawn.
         */
        private WTextBox yInput;
        private WTextBox zInput;

        // Mining fields
        private WTextBox mineBlockInput;
        /**
         * Shows getMiningListText() and is refreshed through updateMiningLabel whenever
         * miningBlocks changes.
         */
        private WLabel miningListLabel;
        /**
         * Mining queue in insertion order. addBlockToMiningList keeps air and duplicates out of
         * it, and only the Clear button empties it, so it is still there after Start Mining.
         */
        private final List<Block> miningBlocks = new ArrayList<>();

        // Follow fields
        private WTextBox followPlayerInput;

        // Command interface
        private WTextBox commandInput;
        /**
         * On-screen message log written by addChatMessage, which keeps only its 15 newest lines.
         */
        private WVerticalList chatHistory;
        /**
         * Raw text of each command exactly as typed, before trimming and lowercasing, with the
         * newest entry first; executeNaturalCommand drops the oldest one once the list grows past
         * MAX_HISTORY.
         */
        private final LinkedList<String> commandHistory = new LinkedList<>();
        /**
         * Cap for commandHistory only; the visible log has its own limit of 15 lines inside
         * addChatMessage.
         */
        private static final int MAX_HISTORY = 20;

        // Exploration
        private WTextBox exploreRadiusInput;

        public BaritoneScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        /**
         * Builds the sections from top to bottom in the order they appear on screen. The message
         * log is created before the welcome lines are posted, because addChatMessage does nothing
         * while chatHistory is still null.
         */
        @Override
        public void initWidgets() {
            // Without Baritone only a notice is shown and the method stops, leaving every widget
            // field null. tick() still runs afterwards, so updateStatus and addChatMessage have to
            // guard against those nulls.
            if (!BaritoneUtils.IS_AVAILABLE) {
                add(theme.label("Baritone is not installed.", true));
                add(theme.label("Install Baritone to use this feature."));
                add(theme.horizontalSeparator()).expandX();
                add(theme.label("Download from: downloads.example"));
                return;
            }

            // ===== AI COMMAND INTERFACE =====
            WSection aiSection = add(theme.section("AI Command Interface", true)).expandX().widget();

            aiSection.add(theme.label("Command History:")).expandX();
            chatHistory = aiSection.add(theme.verticalList()).expandX().widget();

            // Show available commands
            addChatMessage("System", "Type commands naturally. Examples:", false);
            // Lines with an empty sender get no bracketed prefix, so these hints read as
            // continuations of the System line above them.
            addChatMessage("", "\u2022 'mine diamonds' / 'get iron' / 'find valuable ores'", false);
            addChatMessage("", "\u2022 'go to 100 64 200' / 'go north 50 blocks' / 'go underground'", false);
            addChatMessage("", "\u2022 'follow Steve' / 'chase that mob' / 'track nearest animal'", false);
            addChatMessage("", "\u2022 'find village' / 'find chest' / 'find nether fortress'", false);
            addChatMessage("", "\u2022 'harvest wheat' / 'collect all crops' / 'gather nether wart'", false);
            addChatMessage("", "\u2022 'stop' / 'pause' / 'resume' / 'cancel'", false);

            WHorizontalList commandRow = aiSection.add(theme.horizontalList()).expandX().widget();
            commandInput = commandRow.add(theme.textBox("", "Tell Baritone what to do...")).expandX().widget();
            WButton sendBtn = commandRow.add(theme.button("Execute")).widget();
            // Sends the box's current text. executeNaturalCommand ignores blank input and empties
            // the box after reading it, so each press runs a command at most once.
            sendBtn.action = () -> executeNaturalCommand(commandInput.get());

            // Runs the typed command when the box loses focus. Because executeNaturalCommand
            // clears the box, the blank check stops a command that already ran from running again
            // on a later focus change.
            commandInput.actionOnUnfocused = () -> {
                if (!commandInput.get().trim().isEmpty()) {
                    executeNaturalCommand(commandInput.get());
                }
            };

            // Quick action buttons
            WHorizontalList quickCmds = aiSection.add(theme.horizontalList()).expandX().widget();
            // The quick buttons feed fixed phrases through the same parser as typed text, so they
            // follow its matching rules. For example 'go to spawn' passes the stop and mining
            // parsers untouched and reaches the home branch of parseMovementCommands, which paths
            // to (0, 64, 0).
            WButton qStopBtn = quickCmds.add(theme.button("Stop")).expandX().widget();
            qStopBtn.action = () -> executeNaturalCommand("stop");
            WButton qDiamondsBtn = quickCmds.add(theme.button("Mine Diamonds")).expandX().widget();
            qDiamondsBtn.action = () -> executeNaturalCommand("mine diamonds");
            WButton qExploreBtn = quickCmds.add(theme.button("Explore")).expandX().widget();
            qExploreBtn.action = () -> executeNaturalCommand("explore");
            WButton qHomeBtn = quickCmds.add(theme.button("Go Home")).expandX().widget();
            qHomeBtn.action = () -> executeNaturalCommand("go to spawn");

            add(theme.horizontalSeparator()).expandX();

            // ===== STATUS SECTION =====
            WSection statusSection = add(theme.section("Status", true)).expandX().widget();

            WTable statusTable = statusSection.add(theme.table()).expandX().widget();
            statusTable.add(theme.label("Status:"));
            // Seeded with the current text so the table shows something before the first tick;
            // updateStatus rewrites these labels afterwards.
            statusLabel = statusTable.add(theme.label(getStatusText())).expandCellX().right().widget();
            statusTable.row();

            statusTable.add(theme.label("Goal:"));
            goalLabel = statusTable.add(theme.label(getGoalText())).expandCellX().right().widget();
            statusTable.row();

            statusTable.add(theme.label("Progress:"));
            // Starts at -- and is filled by getProgressText from the first updateStatus call
            // onward.
            progressLabel = statusTable.add(theme.label("--")).expandCellX().right().widget();
            statusTable.row();

            WHorizontalList actionButtons = statusSection.add(theme.horizontalList()).expandX().widget();

            WButton stopBtn = actionButtons.add(theme.button("Stop")).expandX().widget();
            // These buttons call the path manager directly instead of going through the text
            // parser. Each one logs the action and refreshes the labels at once rather than
            // waiting for the next tick.
            stopBtn.action = () -> {
                PathManagers.get().stop();
                addChatMessage("System", "Stopped all tasks", true);
                updateStatus();
            };

            WButton pauseBtn = actionButtons.add(theme.button("Pause")).expandX().widget();
            pauseBtn.action = () -> {
                PathManagers.get().pause();
                addChatMessage("System", "Paused", true);
                updateStatus();
            };

            WButton resumeBtn = actionButtons.add(theme.button("Resume")).expandX().widget();
            resumeBtn.action = () -> {
                PathManagers.get().resume();
                addChatMessage("System", "Resumed", true);
                updateStatus();
            };

            // ===== PATHING SECTION =====
            WSection pathSection = add(theme.section("Path To Location", true)).expandX().widget();

            WTable pathTable = pathSection.add(theme.table()).expandX().widget();

            pathTable.add(theme.label("X:"));
            // isNumeric admits digits and the minus sign at any position, so text such as 1-2 can
            // be typed; parseInt then rejects it and the Go To handlers report Invalid
            // coordinates.
            xInput = pathTable.add(theme.textBox(getPlayerX(), (text, c) -> isNumeric(c))).expandX().widget();
            pathTable.row();

            pathTable.add(theme.label("Y:"));
            yInput = pathTable.add(theme.textBox(getPlayerY(), (text, c) -> isNumeric(c))).expandX().widget();
            pathTable.row();

            pathTable.add(theme.label("Z:"));
            zInput = pathTable.add(theme.textBox(getPlayerZ(), (text, c) -> isNumeric(c))).expandX().widget();
            pathTable.row();

            WHorizontalList pathButtons = pathSection.add(theme.horizontalList()).expandX().widget();

            WButton goToBtn = pathButtons.add(theme.button("Go To XYZ")).expandX().widget();
            // All three boxes are parsed before moveTo is called, so a bad value in any one of
            // them starts nothing. Empty text, a lone minus sign or a number beyond the int range
            // each throws NumberFormatException, which the catch below turns into a log line.
            goToBtn.action = () -> {
                try {
                    int x = Integer.parseInt(xInput.get().trim());
                    int y = Integer.parseInt(yInput.get().trim());
                    int z = Integer.parseInt(zInput.get().trim());

                    PathManagers.get().moveTo(new BlockPos(x, y, z));
                    addChatMessage("System", "Pathing to " + x + ", " + y + ", " + z, true);
                    updateStatus();
                } catch (NumberFormatException e) {
                    addChatMessage("Error", "Invalid coordinates", true);
                }
            };

            WButton goToXZBtn = pathButtons.add(theme.button("Go To X/Z")).expandX().widget();
            // Ignores the Y box: the target is built at Y=64 and passed with the flag set, the
            // same two-argument form that the typed X/Z command and the height commands use.
            goToXZBtn.action = () -> {
                try {
                    int x = Integer.parseInt(xInput.get().trim());
                    int z = Integer.parseInt(zInput.get().trim());

                    PathManagers.get().moveTo(new BlockPos(x, 64, z), true);
                    addChatMessage("System", "Pathing to X:" + x + " Z:" + z, true);
                    updateStatus();
                } catch (NumberFormatException e) {
                    addChatMessage("Error", "Invalid coordinates", true);
                }
            };

            // Quick location buttons
            WHorizontalList posButtons = pathSection.add(theme.horizontalList()).expandX().widget();
            WButton currentPosBtn = posButtons.add(theme.button("Current Pos")).expandX().widget();
            // Copies the position with an int cast, which truncates toward zero, so X = -3.7
            // becomes -3 rather than the -4 that floor would give. When no player exists the boxes
            // are left unchanged.
            currentPosBtn.action = () -> {
                if (HuntressClient.mc.player != null) {
                    xInput.set(String.valueOf((int) HuntressClient.mc.player.getX()));
                    yInput.set(String.valueOf((int) HuntressClient.mc.player.getY()));
                    zInput.set(String.valueOf((int) HuntressClient.mc.player.getZ()));
                }
            };

            WButton spawnBtn = posButtons.add(theme.button("World Spawn")).expandX().widget();
            // Fills in the same point that the 'go to spawn' command targets, (0, 64, 0); nothing
            // moves until a Go To button is pressed.
            spawnBtn.action = () -> {
                xInput.set("0");
                yInput.set("64");
                zInput.set("0");
            };

            // ===== MINING SECTION =====
            WSection mineSection = add(theme.section("Mining", true)).expandX().widget();

            WTable mineTable = mineSection.add(theme.table()).expandX().widget();

            mineTable.add(theme.label("Block ID:"));
            // Takes a block id with or without a namespace; both addBlockToMiningList and
            // startMining prefix minecraft: when the text has no colon.
            mineBlockInput = mineTable.add(theme.textBox("diamond_ore", "e.g., iron_ore")).expandX().widget();
            mineTable.row();

            mineTable.add(theme.label("Queue:"));
            miningListLabel = mineTable.add(theme.label(getMiningListText())).expandCellX().right().widget();
            mineTable.row();

            WHorizontalList mineButtons = mineSection.add(theme.horizontalList()).expandX().widget();

            WButton addBlockBtn = mineButtons.add(theme.button("Add")).expandX().widget();
            // Adds the id currently in the box to the queue; addBlockToMiningList decides how
            // unknown ids and duplicates are handled.
            addBlockBtn.action = () -> addBlockToMiningList(mineBlockInput.get());

            WButton clearBlocksBtn = mineButtons.add(theme.button("Clear")).expandX().widget();
            clearBlocksBtn.action = () -> {
                miningBlocks.clear();
                updateMiningLabel();
                addChatMessage("System", "Cleared mining queue", true);
            };

            WButton startMiningBtn = mineButtons.add(theme.button("Start Mining")).expandX().widget();
            // With an empty queue this mines the id typed in the box; with a non-empty queue the
            // whole queue is mined and the box is ignored.
            startMiningBtn.action = this::startMining;

            // Quick mine buttons
            mineSection.add(theme.label("Quick Mine:")).expandX();
            WHorizontalList quickMine1 = mineSection.add(theme.horizontalList()).expandX().widget();
            // Each quick button passes its own fixed block list straight to mine(), so stone and
            // deepslate ore variants are searched together; the mining queue is neither read nor
            // changed.
            createQuickMineButton(quickMine1, "Diamond", Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
            createQuickMineButton(quickMine1, "Emerald", Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE);
            createQuickMineButton(quickMine1, "Netherite", Blocks.ANCIENT_DEBRIS);
            createQuickMineButton(quickMine1, "Gold", Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE);

            WHorizontalList quickMine2 = mineSection.add(theme.horizontalList()).expandX().widget();
            createQuickMineButton(quickMine2, "Iron", Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
            createQuickMineButton(quickMine2, "Coal", Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
            createQuickMineButton(quickMine2, "Copper", Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE);
            createQuickMineButton(quickMine2, "Lapis", Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);

            WHorizontalList quickMine3 = mineSection.add(theme.horizontalList()).expandX().widget();
            createQuickMineButton(quickMine3, "Redstone", Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE);
            createQuickMineButton(quickMine3, "Quartz", Blocks.NETHER_QUARTZ_ORE);
            // The Logs button lists six log types, while the typed wood command searches ten,
            // adding mangrove, cherry and the two nether stems.
            createQuickMineButton(quickMine3, "Logs", Blocks.OAK_LOG, Blocks.BIRCH_LOG, Blocks.SPRUCE_LOG, Blocks.JUNGLE_LOG, Blocks.DARK_OAK_LOG, Blocks.ACACIA_LOG);
            createQuickMineButton(quickMine3, "Gravel", Blocks.GRAVEL);

            // ===== FOLLOW SECTION =====
            WSection followSection = add(theme.section("Following", true)).expandX().widget();

            WTable followTable = followSection.add(theme.table()).expandX().widget();

            followTable.add(theme.label("Player:"));
            // The name is trimmed before followPlayer receives it, and followPlayer compares it to
            // profile names ignoring case.
            followPlayerInput = followTable.add(theme.textBox("", "Player name")).expandX().widget();
            followTable.row();

            WHorizontalList followButtons = followSection.add(theme.horizontalList()).expandX().widget();

            WButton followBtn = followButtons.add(theme.button("Follow Player")).expandX().widget();
            followBtn.action = () -> followPlayer(followPlayerInput.get().trim());

            WButton followNearestBtn = followButtons.add(theme.button("Nearest Player")).expandX().widget();
            followNearestBtn.action = () -> {
                // The predicate excludes only the local player, compared by reference to mc.player
                // when it is evaluated, so every other player qualifies.
                PathManagers.get().follow(entity -> entity instanceof Player && entity != HuntressClient.mc.player);
                addChatMessage("System", "Following nearest player", true);
                updateStatus();
            };

            WHorizontalList followButtons2 = followSection.add(theme.horizontalList()).expandX().widget();

            WButton followMobBtn = followButtons2.add(theme.button("Nearest Mob")).expandX().widget();
            followMobBtn.action = () -> {
                // The Monster type check selects hostile mobs; the next button uses Animal for
                // passive ones.
                PathManagers.get().follow(entity -> entity instanceof Monster);
                addChatMessage("System", "Following nearest hostile mob", true);
                updateStatus();
            };

            WButton followAnimalBtn = followButtons2.add(theme.button("Nearest Animal")).expandX().widget();
            followAnimalBtn.action = () -> {
                PathManagers.get().follow(entity -> entity instanceof Animal);
                addChatMessage("System", "Following nearest animal", true);
                updateStatus();
            };

            // ===== EXPLORATION SECTION =====
            WSection exploreSection = add(theme.section("Exploration", false)).expandX().widget();

            WTable exploreTable = exploreSection.add(theme.table()).expandX().widget();
            exploreTable.add(theme.label("Radius:"));
            exploreRadiusInput = exploreTable.add(theme.textBox("256", (text, c) -> Character.isDigit(c))).expandX().widget();
            exploreTable.row();

            WHorizontalList exploreButtons = exploreSection.add(theme.horizontalList()).expandX().widget();

            WButton exploreBtn = exploreButtons.add(theme.button("Explore Area")).expandX().widget();
            exploreBtn.action = () -> {
                // Explores along the way the player is facing; with no player the yaw falls back
                // to 0, which faces south.
                PathManagers.get().moveInDirection(HuntressClient.mc.player != null ? HuntressClient.mc.player.getYRot() : 0);
                addChatMessage("System", "Exploring area", true);
                updateStatus();
            };

            WButton exploreNorthBtn = exploreButtons.add(theme.button("Explore North")).expandX().widget();
            exploreNorthBtn.action = () -> {
                // Yaw follows the game's convention: 180 faces north (-Z), 0 south (+Z), -90 east
                // (+X) and 90 west (-X). The typed direction commands use the same values.
                PathManagers.get().moveInDirection(180f);
                addChatMessage("System", "Exploring north", true);
                updateStatus();
            };

            WHorizontalList exploreButtons2 = exploreSection.add(theme.horizontalList()).expandX().widget();
            WButton exploreSouthBtn = exploreButtons2.add(theme.button("South")).expandX().widget();
            // These three direction buttons do not call updateStatus themselves; tick() updates
            // the labels on the next tick anyway.
            exploreSouthBtn.action = () -> {
                PathManagers.get().moveInDirection(0f);
                addChatMessage("System", "Exploring south", true);
            };

            WButton exploreEastBtn = exploreButtons2.add(theme.button("East")).expandX().widget();
            exploreEastBtn.action = () -> {
                PathManagers.get().moveInDirection(-90f);
                addChatMessage("System", "Exploring east", true);
            };

            WButton exploreWestBtn = exploreButtons2.add(theme.button("West")).expandX().widget();
            exploreWestBtn.action = () -> {
                PathManagers.get().moveInDirection(90f);
                addChatMessage("System", "Exploring west", true);
            };

            // ===== FARMING/GATHERING SECTION =====
            WSection farmSection = add(theme.section("Farming & Gathering", false)).expandX().widget();

            WHorizontalList farmButtons = farmSection.add(theme.horizontalList()).expandX().widget();
            WButton farmWheatBtn = farmButtons.add(theme.button("Wheat")).expandX().widget();
            farmWheatBtn.action = () -> {
                // Crops are harvested by passing the crop block to mine(). Each button here passes
                // a single block, while the typed 'all crops' command combines seven.
                PathManagers.get().mine(Blocks.WHEAT);
                addChatMessage("System", "Harvesting wheat", true);
            };

            WButton farmCarrotsBtn = farmButtons.add(theme.button("Carrots")).expandX().widget();
            farmCarrotsBtn.action = () -> {
                PathManagers.get().mine(Blocks.CARROTS);
                addChatMessage("System", "Harvesting carrots", true);
            };

            WButton farmPotatoesBtn = farmButtons.add(theme.button("Potatoes")).expandX().widget();
            farmPotatoesBtn.action = () -> {
                PathManagers.get().mine(Blocks.POTATOES);
                addChatMessage("System", "Harvesting potatoes", true);
            };

            WButton farmBeetsBtn = farmButtons.add(theme.button("Beetroots")).expandX().widget();
            farmBeetsBtn.action = () -> {
                PathManagers.get().mine(Blocks.BEETROOTS);
                addChatMessage("System", "Harvesting beetroots", true);
            };

            WHorizontalList farmButtons2 = farmSection.add(theme.horizontalList()).expandX().widget();
            WButton farmSugarBtn = farmButtons2.add(theme.button("Sugar Cane")).expandX().widget();
            farmSugarBtn.action = () -> {
                PathManagers.get().mine(Blocks.SUGAR_CANE);
                addChatMessage("System", "Harvesting sugar cane", true);
            };

            WButton farmCactusBtn = farmButtons2.add(theme.button("Cactus")).expandX().widget();
            farmCactusBtn.action = () -> {
                PathManagers.get().mine(Blocks.CACTUS);
                addChatMessage("System", "Harvesting cactus", true);
            };

            WButton farmMelonBtn = farmButtons2.add(theme.button("Melons")).expandX().widget();
            farmMelonBtn.action = () -> {
                PathManagers.get().mine(Blocks.MELON);
                addChatMessage("System", "Harvesting melons", true);
            };

            WButton farmPumpkinBtn = farmButtons2.add(theme.button("Pumpkins")).expandX().widget();
            farmPumpkinBtn.action = () -> {
                PathManagers.get().mine(Blocks.PUMPKIN);
                addChatMessage("System", "Harvesting pumpkins", true);
            };

            // ===== ADVANCED SETTINGS =====
            WSection advancedSection = add(theme.section("Advanced Settings", false)).expandX().widget();

            WButton openSettingsBtn = advancedSection.add(theme.button("Open Full Baritone Settings")).expandX().widget();
            openSettingsBtn.action = () -> {
                // Looks up the registered PathManagerTab and replaces the current screen with a
                // new screen from it; when no such tab is registered the press does nothing.
                Tab pathManagerTab = Tabs.get(PathManagerTab.class);
                if (pathManagerTab != null) {
                    HuntressClient.mc.setScreen(pathManagerTab.createScreen(theme));
                }
            };

            WTextBox settingsFilter = advancedSection.add(theme.textBox("", "Filter settings...")).expandX().widget();
            // Whenever the filter fires, the section is rebuilt: clear() drops all children, the
            // same button and text box instances are added back first so they keep their state and
            // stay on top, and a new settings widget filtered by the trimmed text is appended.
            settingsFilter.action = () -> {
                advancedSection.clear();
                advancedSection.add(openSettingsBtn).expandX();
                advancedSection.add(settingsFilter).expandX();
                advancedSection.add(theme.settings(PathManagers.get().getSettings().get(), settingsFilter.get().trim())).expandX();
            };

            // Initial unfiltered settings view; the filter action above replaces it with a
            // filtered one.
            advancedSection.add(theme.settings(PathManagers.get().getSettings().get(), "")).expandX();
        }

        // ===== NATURAL LANGUAGE COMMAND PARSER =====
        private void executeNaturalCommand(String input) {
            // Matching uses the trimmed, lowercased text, while the original text is what gets
            // echoed to the log and stored in history. Null or blank input returns before anything
            // is logged or stored.
            if (input == null || input.trim().isEmpty()) return;

            String cmd = input.trim().toLowerCase();
            // The box is cleared before any parsing starts, so it ends up empty even if a parser
            // throws.
            commandInput.set("");

            addChatMessage("You", input, true);
            // Newest entry first; when a command brings the list to 21 entries the oldest is
            // dropped, so 20 remain.
            commandHistory.addFirst(input);
            if (commandHistory.size() > MAX_HISTORY) commandHistory.removeLast();

            // The order of these parsers settles overlaps. 'don't mine' contains the whole word
            // don't and is stopped before the mining parser sees mine, while 'find chest' passes
            // the mining parser's verb check, matches no material there, and so reaches
            // parseExploreCommands.
            try {
                // ===== STOP COMMANDS =====
                if (parseStopCommands(cmd)) {
                    return;
                }

                // ===== MINING/GATHERING COMMANDS =====
                if (parseMiningCommands(cmd)) {
                    return;
                }

                // ===== MOVEMENT COMMANDS =====
                if (parseMovementCommands(cmd)) {
                    return;
                }

                // ===== FOLLOWING COMMANDS =====
                if (parseFollowCommands(cmd)) {
                    return;
                }

                // ===== EXPLORATION COMMANDS =====
                if (parseExploreCommands(cmd)) {
                    return;
                }

                // ===== FARMING/HARVESTING COMMANDS =====
                if (parseFarmCommands(cmd)) {
                    return;
                }

                // ===== NO MATCH =====
                addChatMessage("System", "I didn't understand that. Try things like:", true);
                addChatMessage("", "\u2022 Mining: 'mine diamonds', 'get iron', 'find gold'", false);
                addChatMessage("", "\u2022 Movement: 'go to 100 64 200', 'go north 50 blocks'", false);
                addChatMessage("", "\u2022 Following: 'follow Steve', 'chase that mob'", false);
                addChatMessage("", "\u2022 Exploring: 'find chest', 'find village', 'explore'", false);
                addChatMessage("", "\u2022 Control: 'stop', 'pause', 'continue'", false);

            } catch (Exception e) {
                addChatMessage("Error", "Failed to execute: " + e.getMessage(), true);
            }

            // Only the no-match and exception paths reach this call, because each matched branch
            // returns early; in the other cases tick() refreshes the labels on the next tick.
            updateStatus();
        }

        /**
         * Returns true once it has issued stop, pause or resume. The groups are tried in that
         * order, so text that fits more than one group gets the first that matches.
         */
        private boolean parseStopCommands(String cmd) {
            // All the ways to say stop (whole words only, so e.g. "north" does not count as "no",
            // and "end" not before the names of end blocks and structures)
            if (cmd.matches(".*\\b(stop|cancel|halt|end(?! (stone|portal|city|ship))|quit|abort|cease|terminate|kill|enough|done|finish|nevermind|never mind|nvm|no|dont|don't|reset)\\b.*") &&
                !cmd.contains("go to") && !cmd.contains("walk to")) {
                // A phrase that names a destination with go to or walk to skips this branch even
                // when it contains a stop word, leaving it for the movement parser.
                PathManagers.get().stop();
                addChatMessage("Baritone", "Stopped all tasks", true);
                return true;
            }

            // Pause commands
            if (cmd.matches(".*\\b(pause|wait|hold|freeze|standby|stand by|chill|brb|afk)\\b.*")) {
                // Pause words also need whole-word matches, so 'hold' does not match inside a
                // longer word such as holder.
                PathManagers.get().pause();
                addChatMessage("Baritone", "Paused", true);
                return true;
            }

            // Resume/continue
            if (cmd.matches(".*(resume|continue|unpause|start|begin|proceed|carry on|keep going|go ahead|lets go|let's go|ok go|okay go).*") &&
                !cmd.contains("go to") && !cmd.contains("walk to") && !cmd.contains("start mining")) {
                // Unlike the two checks above, these words are matched anywhere in the text with
                // no word boundaries, so a word that merely contains one, such as restart, also
                // resumes. Text containing 'start mining', go to or walk to is excluded from this
                // branch.
                PathManagers.get().resume();
                addChatMessage("Baritone", "Resumed", true);
                return true;
            }

            // Nothing matched here; the caller goes on to the mining parser.
            return false;
        }

        /**
         * Only commands containing one of these verbs are checked for a material. The first
         * material branch that matches wins, so a specific name has to be checked before a more
         * general name that is a substring of it, or be excluded from the general branch.
         */
        private boolean parseMiningCommands(String cmd) {
            // The verb gate uses plain substrings, so get also matches inside a word such as
            // target. Text with none of these verbs skips every material branch and returns false
            // at the end.
            if (cmd.matches(".*(mine|find|get|gather|collect|dig|search|look for|locate|obtain|acquire|need|want|fetch|bring me|give me|i need|i want|grab|break|destroy).*")) {
                // Diamonds
                if (cmd.matches(".*(diamond|dias|\ud83d\udc8e).*")) {
                    // Both the stone and deepslate ore blocks are passed, so either kind counts as
                    // a target.
                    PathManagers.get().mine(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
                    addChatMessage("Baritone", "Mining diamonds", true);
                    return true;
                }

                // Emeralds
                if (cmd.matches(".*(emerald|green gem).*")) {
                    PathManagers.get().mine(Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE);
                    addChatMessage("Baritone", "Mining emeralds", true);
                    return true;
                }

                // Netherite/Ancient Debris
                if (cmd.matches(".*(netherite|ancient debris|debris|nether scrap).*")) {
                    PathManagers.get().mine(Blocks.ANCIENT_DEBRIS);
                    addChatMessage("Baritone", "Mining ancient debris", true);
                    return true;
                }

                // Gold
                if (cmd.matches(".*(gold|golden|gilded).*") && !cmd.contains("apple")) {
                    // The apple exclusion lets a phrase about golden apples pass this branch
                    // instead of mining gold.
                    PathManagers.get().mine(Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE);
                    addChatMessage("Baritone", "Mining gold", true);
                    return true;
                }

                // Iron
                if (cmd.matches(".*(iron|metal).*") && !cmd.contains("golem")) {
                    // golem is excluded so a phrase about iron golems is not read as a request for
                    // iron ore.
                    PathManagers.get().mine(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
                    addChatMessage("Baritone", "Mining iron", true);
                    return true;
                }

                // Coal
                if (cmd.matches(".*(coal|fuel).*")) {
                    PathManagers.get().mine(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
                    addChatMessage("Baritone", "Mining coal", true);
                    return true;
                }

                // Copper
                if (cmd.matches(".*(copper).*")) {
                    PathManagers.get().mine(Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE);
                    addChatMessage("Baritone", "Mining copper", true);
                    return true;
                }

                // Lapis
                if (cmd.matches(".*(lapis|blue ore|enchanting).*") && !cmd.contains("table")) {
                    // table is excluded, so 'find enchanting table' matches no material here and
                    // goes on to the explore parser's enchanting table search.
                    PathManagers.get().mine(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
                    addChatMessage("Baritone", "Mining lapis lazuli", true);
                    return true;
                }

                // Redstone
                if (cmd.matches(".*(redstone|red stone).*")) {
                    PathManagers.get().mine(Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE);
                    addChatMessage("Baritone", "Mining redstone", true);
                    return true;
                }

                // Quartz
                if (cmd.matches(".*(quartz|nether quartz).*")) {
                    PathManagers.get().mine(Blocks.NETHER_QUARTZ_ORE);
                    addChatMessage("Baritone", "Mining nether quartz", true);
                    return true;
                }

                // Glowstone
                if (cmd.matches(".*(glowstone|glow stone|glowing).*")) {
                    PathManagers.get().mine(Blocks.GLOWSTONE);
                    addChatMessage("Baritone", "Mining glowstone", true);
                    return true;
                }

                // Amethyst
                if (cmd.matches(".*(amethyst|purple crystal).*")) {
                    PathManagers.get().mine(Blocks.AMETHYST_CLUSTER, Blocks.BUDDING_AMETHYST);
                    addChatMessage("Baritone", "Mining amethyst", true);
                    return true;
                }

                // Logs - Generic
                if (cmd.matches(".*(wood|log|tree|lumber|timber|chop).*") && !cmd.matches(".*(oak|birch|white wood|spruce|pine|jungle|acacia|cherry|pink wood|mangrove).*")) {
                    // Reached only when no specific wood name appears, as in 'get some wood'; it
                    // searches ten log and stem types at once.
                    PathManagers.get().mine(Blocks.OAK_LOG, Blocks.BIRCH_LOG, Blocks.SPRUCE_LOG,
                        Blocks.JUNGLE_LOG, Blocks.DARK_OAK_LOG, Blocks.ACACIA_LOG,
                        Blocks.MANGROVE_LOG, Blocks.CHERRY_LOG, Blocks.CRIMSON_STEM, Blocks.WARPED_STEM);
                    addChatMessage("Baritone", "Chopping wood", true);
                    return true;
                }

                // Specific log types
                if (cmd.matches(".*(oak).*") && !cmd.contains("dark")) {
                    // dark is excluded so 'dark oak' passes this branch and the ones after it
                    // until the dark oak branch further down.
                    PathManagers.get().mine(Blocks.OAK_LOG);
                    addChatMessage("Baritone", "Chopping oak", true);
                    return true;
                }

                if (cmd.matches(".*(birch|white wood).*")) {
                    PathManagers.get().mine(Blocks.BIRCH_LOG);
                    addChatMessage("Baritone", "Chopping birch", true);
                    return true;
                }

                if (cmd.matches(".*(spruce|pine).*")) {
                    PathManagers.get().mine(Blocks.SPRUCE_LOG);
                    addChatMessage("Baritone", "Chopping spruce", true);
                    return true;
                }

                if (cmd.matches(".*(jungle).*")) {
                    PathManagers.get().mine(Blocks.JUNGLE_LOG);
                    addChatMessage("Baritone", "Chopping jungle wood", true);
                    return true;
                }

                if (cmd.matches(".*(dark oak|darkoak).*")) {
                    PathManagers.get().mine(Blocks.DARK_OAK_LOG);
                    addChatMessage("Baritone", "Chopping dark oak", true);
                    return true;
                }

                if (cmd.matches(".*(acacia).*")) {
                    PathManagers.get().mine(Blocks.ACACIA_LOG);
                    addChatMessage("Baritone", "Chopping acacia", true);
                    return true;
                }

                if (cmd.matches(".*(cherry|pink wood).*")) {
                    PathManagers.get().mine(Blocks.CHERRY_LOG);
                    addChatMessage("Baritone", "Chopping cherry", true);
                    return true;
                }

                if (cmd.matches(".*(mangrove).*")) {
                    PathManagers.get().mine(Blocks.MANGROVE_LOG);
                    addChatMessage("Baritone", "Chopping mangrove", true);
                    return true;
                }

                // Gravel/Flint
                if (cmd.matches(".*(gravel|flint).*")) {
                    PathManagers.get().mine(Blocks.GRAVEL);
                    addChatMessage("Baritone", "Mining gravel", true);
                    return true;
                }

                // Sand
                if (cmd.matches(".*(sand|glass material).*") && !cmd.contains("sandstone") && !cmd.contains("soul")) {
                    // sandstone and soul are excluded so those phrases pass on; 'get soul sand'
                    // reaches the soul sand branch just below.
                    PathManagers.get().mine(Blocks.SAND, Blocks.RED_SAND);
                    addChatMessage("Baritone", "Mining sand", true);
                    return true;
                }

                // Soul Sand
                if (cmd.matches(".*(soul sand|soulsand).*")) {
                    PathManagers.get().mine(Blocks.SOUL_SAND, Blocks.SOUL_SOIL);
                    addChatMessage("Baritone", "Mining soul sand", true);
                    return true;
                }

                // Clay
                if (cmd.matches(".*(clay|brick material).*")) {
                    PathManagers.get().mine(Blocks.CLAY);
                    addChatMessage("Baritone", "Mining clay", true);
                    return true;
                }

                // Obsidian
                if (cmd.matches(".*(obsidian|portal material|obby).*") && !cmd.contains("crying")) {
                    // Excluding crying lets 'crying obsidian' reach the next branch instead of
                    // mining plain obsidian.
                    PathManagers.get().mine(Blocks.OBSIDIAN);
                    addChatMessage("Baritone", "Mining obsidian", true);
                    return true;
                }

                // Crying Obsidian
                if (cmd.matches(".*(crying obsidian|crying obby|respawn anchor material).*")) {
                    PathManagers.get().mine(Blocks.CRYING_OBSIDIAN);
                    addChatMessage("Baritone", "Mining crying obsidian", true);
                    return true;
                }

                // End Stone
                if (cmd.matches(".*(end stone|endstone).*")) {
                    PathManagers.get().mine(Blocks.END_STONE);
                    addChatMessage("Baritone", "Mining end stone", true);
                    return true;
                }

                // Netherrack
                if (cmd.matches(".*(netherrack|nether rack).*")) {
                    PathManagers.get().mine(Blocks.NETHERRACK);
                    addChatMessage("Baritone", "Mining netherrack", true);
                    return true;
                }

                // Basalt
                if (cmd.matches(".*(basalt).*")) {
                    PathManagers.get().mine(Blocks.BASALT, Blocks.POLISHED_BASALT, Blocks.SMOOTH_BASALT);
                    addChatMessage("Baritone", "Mining basalt", true);
                    return true;
                }

                // Blackstone
                if (cmd.matches(".*(blackstone|black stone).*")) {
                    PathManagers.get().mine(Blocks.BLACKSTONE, Blocks.GILDED_BLACKSTONE);
                    addChatMessage("Baritone", "Mining blackstone", true);
                    return true;
                }

                // Cobblestone
                if (cmd.matches(".*(cobblestone|cobble).*") && !cmd.contains("deepslate")) {
                    // A phrase with deepslate, such as 'get cobbled deepslate', skips this branch,
                    // contains no stone for the branch after, and is caught by the deepslate
                    // branch.
                    PathManagers.get().mine(Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE);
                    addChatMessage("Baritone", "Mining cobblestone", true);
                    return true;
                }

                // Stone
                if (cmd.matches(".*(stone).*") && !cmd.contains("end") && !cmd.contains("black") && !cmd.contains("glow") && !cmd.contains("red") && !cmd.contains("drip")) {
                    // The excluded words keep end stone, blackstone, glowstone and redstone out of
                    // this branch, though their own branches above already took those phrases, and
                    // let dripstone reach its branch further down.
                    PathManagers.get().mine(Blocks.STONE);
                    addChatMessage("Baritone", "Mining stone", true);
                    return true;
                }

                // Deepslate
                if (cmd.matches(".*(deepslate|deep slate).*") && !cmd.contains("ore")) {
                    // ore is excluded, so a phrase such as 'get deepslate ore' is not taken as a
                    // request for plain deepslate.
                    PathManagers.get().mine(Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE);
                    addChatMessage("Baritone", "Mining deepslate", true);
                    return true;
                }

                // Dripstone
                if (cmd.matches(".*(dripstone|stalactite|stalagmite).*")) {
                    PathManagers.get().mine(Blocks.POINTED_DRIPSTONE, Blocks.DRIPSTONE_BLOCK);
                    addChatMessage("Baritone", "Mining dripstone", true);
                    return true;
                }

                // Ice
                if (cmd.matches(".*(ice|frozen).*")) {
                    PathManagers.get().mine(Blocks.ICE, Blocks.PACKED_ICE, Blocks.BLUE_ICE);
                    addChatMessage("Baritone", "Mining ice", true);
                    return true;
                }

                // Snow
                if (cmd.matches(".*(snow).*")) {
                    PathManagers.get().mine(Blocks.SNOW_BLOCK, Blocks.SNOW);
                    addChatMessage("Baritone", "Mining snow", true);
                    return true;
                }

                // Sponge
                if (cmd.matches(".*(sponge).*")) {
                    PathManagers.get().mine(Blocks.SPONGE, Blocks.WET_SPONGE);
                    addChatMessage("Baritone", "Finding sponge", true);
                    return true;
                }

                // Ocean
                if (cmd.matches(".*(sea lantern|prismarine light).*")) {
                    // Checked before prismarine because 'prismarine light' contains prismarine and
                    // would otherwise be taken by the next branch.
                    PathManagers.get().mine(Blocks.SEA_LANTERN);
                    addChatMessage("Baritone", "Mining sea lanterns", true);
                    return true;
                }

                if (cmd.matches(".*(prismarine).*")) {
                    PathManagers.get().mine(Blocks.PRISMARINE, Blocks.PRISMARINE_BRICKS, Blocks.DARK_PRISMARINE);
                    addChatMessage("Baritone", "Mining prismarine", true);
                    return true;
                }

                // All ores
                if (cmd.matches(".*(all ore|every ore|any ore|ores).*") && !cmd.matches(".*(valuable|precious|rare|good stuff).*")) {
                    // The valuable words are excluded so 'find valuable ores' skips this
                    // seventeen-block set and gets the smaller valuable set below.
                    PathManagers.get().mine(
                        Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
                        Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
                        Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE,
                        Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
                        Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
                        Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
                        Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
                        Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE
                    );
                    addChatMessage("Baritone", "Mining all ores", true);
                    return true;
                }

                // Valuable
                if (cmd.matches(".*(valuable|precious|rare|good stuff|valuables).*")) {
                    // Diamond, emerald, ancient debris and gold: seven blocks in all.
                    PathManagers.get().mine(
                        Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
                        Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
                        Blocks.ANCIENT_DEBRIS,
                        Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE
                    );
                    addChatMessage("Baritone", "Mining valuable ores", true);
                    return true;
                }
            }

            // Also reached when a verb matched but no material did, which lets phrases such as
            // 'find chest' or 'gather nether wart' continue to later parsers.
            return false;
        }

        /**
         * Tries its patterns in a fixed order: three coordinates, two coordinates, named places, a
         * height, then directions and random travel. A match returns true even when no player
         * exists and nothing was started, except in the distance form, which returns false in that
         * case.
         */
        private boolean parseMovementCommands(String cmd) {
            // Go to coordinates - Very flexible
            Pattern coordPattern = Pattern.compile(
                ".*(?:go to|walk to|path to|move to|travel to|navigate to|goto|run to|head to|come to|tp to|teleport to|warp to|coords?|position|at|x|location)\\s*(-?\\d+)[,\\s]+(-?\\d+)[,\\s]+(-?\\d+).*");
            // Each number may be negative and may be separated by commas, spaces or both, so 'go
            // to 100, -5 200' gives x=100, y=-5, z=200. The keyword list includes short entries
            // such as at and x, which can also match inside other words.
            Matcher matcher = coordPattern.matcher(cmd);

            if (matcher.matches()) {
                // Digits too long for an int make parseInt throw, and executeNaturalCommand
                // reports the failure.
                int x = Integer.parseInt(matcher.group(1));
                int y = Integer.parseInt(matcher.group(2));
                int z = Integer.parseInt(matcher.group(3));

                PathManagers.get().moveTo(new BlockPos(x, y, z));
                addChatMessage("Baritone", "Pathing to " + x + ", " + y + ", " + z, true);
                return true;
            }

            // Go to X Z (no Y)
            Pattern xzPattern = Pattern.compile(
                ".*(?:go to|walk to|path to|move to|run to|head to|travel to|navigate to)\\s*(-?\\d+)[,\\s]+(-?\\d+).*");
            Matcher xzMatcher = xzPattern.matcher(cmd);

            // The guard refuses text holding three unsigned numbers in a row, so this form only
            // takes two. 'go to 300 -40' paths to X 300, Z -40 with Y fixed at 64.
            if (xzMatcher.matches() && !cmd.matches(".*\\d+[,\\s]+\\d+[,\\s]+\\d+.*")) {
                int x = Integer.parseInt(xzMatcher.group(1));
                int z = Integer.parseInt(xzMatcher.group(2));

                PathManagers.get().moveTo(new BlockPos(x, 64, z), true);
                addChatMessage("Baritone", "Pathing to X:" + x + " Z:" + z, true);
                return true;
            }

            // Go home/spawn
            if (cmd.matches(".*(go home|go to spawn|return to spawn|spawn point|back to spawn|take me home|bring me home|world spawn|go spawn|to spawn|back home).*")) {
                // Spawn is taken as the fixed point (0, 64, 0), not read from the world.
                PathManagers.get().moveTo(new BlockPos(0, 64, 0));
                addChatMessage("Baritone", "Pathing to world spawn (0, 64, 0)", true);
                return true;
            }

            // Come here / come to me
            if (cmd.matches(".*(come here|come to me|come back|return|get over here|over here).*")) {
                if (HuntressClient.mc.player != null) {
                    // Only acknowledges; no pathing is started
                    addChatMessage("System", "I'm already at your position!", true);
                }
                return true;
            }

            // Go up / surface
            if (cmd.matches(".*(go up|surface|go to surface|get to surface|find surface|reach surface|go above|ascend|climb up|get out).*")) {
                if (HuntressClient.mc.player != null) {
                    // Floored, so a player at X = -3.7 gives -4, the block the player stands in.
                    int x = (int) Math.floor(HuntressClient.mc.player.getX());
                    int z = (int) Math.floor(HuntressClient.mc.player.getZ());
                    // Target height is fixed at Y=100 over the player's current column.
                    PathManagers.get().moveTo(new BlockPos(x, 100, z), true);
                    addChatMessage("Baritone", "Heading to surface", true);
                }
                return true;
            }

            // Go down / depths
            if (cmd.matches(".*(go down|underground|go underground|descend|dive|go deeper|dig down|go below).*")) {
                if (HuntressClient.mc.player != null) {
                    int x = (int) Math.floor(HuntressClient.mc.player.getX());
                    int z = (int) Math.floor(HuntressClient.mc.player.getZ());
                    // Target height is fixed at Y=11 over the player's floored column, in the same
                    // way as the surface branch.
                    PathManagers.get().moveTo(new BlockPos(x, 11, z), true);
                    addChatMessage("Baritone", "Heading underground (Y=11)", true);
                }
                return true;
            }

            // Y level (specific height)
            Pattern yLevelPattern = Pattern.compile(
                ".*(go to|get to|head to)?\\s*(?:y|level|height|altitude)\\s*=?\\s*(-?\\d+).*");
            // The verb group is optional, so a bare 'y 12' or 'level=-40' also matches. The number
            // is group 2 because group 1 is that optional verb group.
            Matcher yMatcher = yLevelPattern.matcher(cmd);

            if (yMatcher.matches()) {
                int y = Integer.parseInt(yMatcher.group(2));
                // The number is parsed before the player check, and without a player the command
                // still counts as handled although nothing moves.
                if (HuntressClient.mc.player != null) {
                    int x = (int) Math.floor(HuntressClient.mc.player.getX());
                    int z = (int) Math.floor(HuntressClient.mc.player.getZ());
                    PathManagers.get().moveTo(new BlockPos(x, y, z), true);
                    addChatMessage("Baritone", "Heading to Y=" + y, true);
                }
                return true;
            }

            // Go X blocks in direction
            Pattern directionDistancePattern = Pattern.compile(
                ".*(go|walk|move|head|run|travel)\\s*(north|south|east|west|forward|backward|back|left|right)\\s*(\\d+)?\\s*(?:blocks?|meters?|m)?.*");
            Matcher dirMatcher = directionDistancePattern.matcher(cmd);

            if (dirMatcher.matches()) {
                String direction = dirMatcher.group(2);
                // Without a number the distance defaults to 100, so 'go north' moves 100 blocks
                // and 'go north 50 blocks' moves 50.
                int distance = dirMatcher.group(3) != null ? Integer.parseInt(dirMatcher.group(3)) : 100;

                // Returning false here, unlike the other branches, lets the command fall through
                // to the follow, explore and farm parsers.
                if (HuntressClient.mc.player == null) return false;

                // These int casts truncate toward zero, unlike the floor used by the up, down and
                // height commands.
                int x = (int) HuntressClient.mc.player.getX();
                int z = (int) HuntressClient.mc.player.getZ();
                float yaw = HuntressClient.mc.player.getYRot();

                switch (direction) {
                    case "north" -> {
                        // North is -Z, so a player at X 10, Z 20 asking for 50 blocks gets a
                        // target of (10, 64, -30); every target in this switch uses Y=64.
                        PathManagers.get().moveTo(new BlockPos(x, 64, z - distance), true);
                        addChatMessage("Baritone", "Moving north " + distance + " blocks", true);
                    }
                    case "south" -> {
                        PathManagers.get().moveTo(new BlockPos(x, 64, z + distance), true);
                        addChatMessage("Baritone", "Moving south " + distance + " blocks", true);
                    }
                    case "east" -> {
                        PathManagers.get().moveTo(new BlockPos(x + distance, 64, z), true);
                        addChatMessage("Baritone", "Moving east " + distance + " blocks", true);
                    }
                    case "west" -> {
                        PathManagers.get().moveTo(new BlockPos(x - distance, 64, z), true);
                        addChatMessage("Baritone", "Moving west " + distance + " blocks", true);
                    }
                    case "forward" -> {
                        // Yaw 0 faces +Z, where sin is 0 and cos is 1, so 'forward 100' from (0,
                        // 0) gives (0, 64, 100); at yaw 90 the same request gives (-100, 64, 0).
                        double rad = Math.toRadians(yaw);
                        int newX = (int) (x - Math.sin(rad) * distance);
                        int newZ = (int) (z + Math.cos(rad) * distance);
                        PathManagers.get().moveTo(new BlockPos(newX, 64, newZ), true);
                        addChatMessage("Baritone", "Moving forward " + distance + " blocks", true);
                    }
                    case "backward", "back" -> {
                        // Backward flips the sign of both offsets used for forward: at yaw 0,
                        // 'back 100' from (0, 0) gives (0, 64, -100).
                        double rad = Math.toRadians(yaw);
                        int newX = (int) (x + Math.sin(rad) * distance);
                        int newZ = (int) (z - Math.cos(rad) * distance);
                        PathManagers.get().moveTo(new BlockPos(newX, 64, newZ), true);
                        addChatMessage("Baritone", "Moving backward " + distance + " blocks", true);
                    }
                    case "left" -> {
                        // Left turns the yaw by -90 before applying the forward formula. Facing
                        // yaw 0, sin(-90°) is -1 and cos is 0, so 'left 10' from (0, 0) lands at
                        // (10, 64, 0).
                        double rad = Math.toRadians(yaw - 90);
                        int newX = (int) (x - Math.sin(rad) * distance);
                        int newZ = (int) (z + Math.cos(rad) * distance);
                        PathManagers.get().moveTo(new BlockPos(newX, 64, newZ), true);
                        addChatMessage("Baritone", "Moving left " + distance + " blocks", true);
                    }
                    case "right" -> {
                        // Right turns the yaw by +90 instead, so facing yaw 0 the request 'right
                        // 10' from (0, 0) lands at (-10, 64, 0).
                        double rad = Math.toRadians(yaw + 90);
                        int newX = (int) (x - Math.sin(rad) * distance);
                        int newZ = (int) (z + Math.cos(rad) * distance);
                        PathManagers.get().moveTo(new BlockPos(newX, 64, newZ), true);
                        addChatMessage("Baritone", "Moving right " + distance + " blocks", true);
                    }
                }
                return true;
            }

            // Simple directions
            if (cmd.matches(".*(go|walk|move|head|run)\\s*(north|south|east|west).*")) {
                // Uses the same yaw mapping as the explore buttons, 180 north, 0 south, -90 east
                // and 90 west, and checks the words in that order, so the first one found in that
                // order wins.
                if (cmd.contains("north")) {
                    PathManagers.get().moveInDirection(180f);
                    addChatMessage("Baritone", "Moving north", true);
                } else if (cmd.contains("south")) {
                    PathManagers.get().moveInDirection(0f);
                    addChatMessage("Baritone", "Moving south", true);
                } else if (cmd.contains("east")) {
                    PathManagers.get().moveInDirection(-90f);
                    addChatMessage("Baritone", "Moving east", true);
                } else if (cmd.contains("west")) {
                    PathManagers.get().moveInDirection(90f);
                    addChatMessage("Baritone", "Moving west", true);
                }
                return true;
            }

            // Random/Elsewhere
            if (cmd.matches(".*(go somewhere|random|anywhere|wherever|surprise me|random direction|idk where|wander).*")) {
                // Math.random() gives a yaw in [0, 360), which moveInDirection receives unchanged.
                float randomYaw = (float) (Math.random() * 360);
                PathManagers.get().moveInDirection(randomYaw);
                addChatMessage("Baritone", "Moving in a random direction", true);
                return true;
            }

            return false;
        }

        /**
         * Returns at once unless a follow verb appears. After that a single captured word is tried
         * as a player name, and then category words pick a predicate, in the order nearest player,
         * everyone, hostile, passive, villagers and anything.
         */
        private boolean parseFollowCommands(String cmd) {
            if (!cmd.matches(".*(follow|chase|track|stalk|tail|hunt|pursue|go after|walk with|stay with|stick with).*")) {
                return false;
            }

            // Follow specific player
            Pattern playerPattern = Pattern.compile(
                ".*(?:follow|chase|track|hunt|pursue)\\s+(?:player\\s+)?([a-zA-Z0-9_]{3,16}).*");
            // Names are 3 to 16 letters, digits or underscores taken from the lowercased text; a
            // longer word is cut to its first 16 characters. followPlayer compares ignoring case,
            // so 'follow Builder_7' still finds a player whose profile name is Builder_7.
            Matcher matcher = playerPattern.matcher(cmd);

            if (matcher.matches()) {
                String playerName = matcher.group(1);
                // Words that name a category, or stand before one, rather than a player are rejected
                // here, so "follow nearest player", "chase that mob" and "follow someone" fall
                // through to the category branches below.
                if (!playerName.matches("(?i)(player|nearest|closest|nearby|mob|monster|hostile|enemy|animal|passive|creature|pet|me|them|everyone|anybody"
                    + "|that|the|this|some|any|someone|something|anything|whatever|all|random"
                    + "|zombie|skeleton|creeper|spider|enderman|witch|cow|pig|sheep|chicken|horse|dog|cat|wolf|rabbit|fox|villager|trader)s?")) {
                    // An accepted word always ends parsing here, so any other word after a follow
                    // verb is taken as a name: 'follow me' is rejected, but 'follow him' looks for
                    // a player named him.
                    followPlayer(playerName);
                    return true;
                }
            }

            // Follow nearest player
            if (cmd.matches(".*(nearest|closest|nearby|random)\\s*(player|person|guy|dude|one).*") ||
                cmd.matches(".*follow\\s+(a\\s+)?player.*") ||
                cmd.matches(".*follow\\s+someone.*")) {
                // Same predicate as the Nearest Player button: every player except the local one
                // qualifies.
                PathManagers.get().follow(entity -> entity instanceof Player && entity != HuntressClient.mc.player);
                addChatMessage("Baritone", "Following nearest player", true);
                return true;
            }

            // Follow everyone
            if (cmd.matches(".*(everyone|all players|anybody|all).*")) {
                // These words get the same predicate and the same message as the branch above.
                PathManagers.get().follow(entity -> entity instanceof Player && entity != HuntressClient.mc.player);
                addChatMessage("Baritone", "Following nearest player", true);
                return true;
            }

            // Follow mobs - Hostile
            if (cmd.matches(".*(mob|monster|hostile|enemy|zombie|skeleton|creeper|spider|enderman|witch).*")) {
                // Hostile names rejected as player names above end up here, so 'chase zombie'
                // follows any Monster, not zombies only.
                PathManagers.get().follow(entity -> entity instanceof Monster);
                addChatMessage("Baritone", "Following nearest hostile mob", true);
                return true;
            }

            // Follow animals - Passive
            if (cmd.matches(".*(animal|passive|creature|pet|cow|pig|sheep|chicken|horse|dog|cat|wolf|rabbit|fox).*")) {
                // Likewise 'follow cow' follows any Animal, whatever its kind.
                PathManagers.get().follow(entity -> entity instanceof Animal);
                addChatMessage("Baritone", "Following nearest animal", true);
                return true;
            }

            // Follow villager
            if (cmd.matches(".*(villager|trader).*")) {
                // Villagers and wandering traders are both matched by type.
                PathManagers.get().follow(entity -> entity instanceof Villager || entity instanceof WanderingTrader);
                addChatMessage("Baritone", "Following nearest villager", true);
                return true;
            }

            // Follow anything
            if (cmd.matches(".*(anything|any entity|whatever|something).*")) {
                // Any entity other than the local player qualifies as long as isAlive() reports
                // true.
                PathManagers.get().follow(entity -> entity != HuntressClient.mc.player && entity.isAlive());
                addChatMessage("Baritone", "Following nearest entity", true);
                return true;
            }

            return false;
        }

        /**
         * Explore words start travel in a direction. Most of the other branches look for a place
         * by passing blocks typical of it to mine(), while the village branch follows villagers
         * instead.
         */
        private boolean parseExploreCommands(String cmd) {
            // Explore/wander
            if (cmd.matches(".*(explore|wander|roam|look around|scout|adventure|discover|search area|survey|patrol|recon|reconnaissance).*")) {
                // Heads the way the player is facing; with no player the yaw is 0, which faces
                // south.
                float yaw = HuntressClient.mc.player != null ? HuntressClient.mc.player.getYRot() : 0;
                PathManagers.get().moveInDirection(yaw);
                addChatMessage("Baritone", "Exploring the area", true);
                return true;
            }

            // Find specific structures/biomes
            if (cmd.matches(".*(find water|find ocean|find lake|find river|go to water|go to ocean|look for water).*")) {
                // Water and lava are requested as blocks to mine, in the same way as the structure
                // searches below.
                PathManagers.get().mine(Blocks.WATER);
                addChatMessage("Baritone", "Searching for water", true);
                return true;
            }

            if (cmd.matches(".*(find lava|look for lava|go to lava|locate lava).*")) {
                PathManagers.get().mine(Blocks.LAVA);
                addChatMessage("Baritone", "Searching for lava", true);
                return true;
            }

            // 'where.*village' allows any words in between, as in 'where is the nearest village'.
            if (cmd.matches(".*(find village|find villager|look for village|locate village|where.*village).*")) {
                // Only Villager is matched here, whereas the follow parser's villager branch also
                // accepts wandering traders.
                PathManagers.get().follow(entity -> entity instanceof Villager);
                addChatMessage("Baritone", "Searching for villagers/village", true);
                return true;
            }

            if (cmd.matches(".*(find portal|find nether portal|look for portal|locate portal).*")) {
                PathManagers.get().mine(Blocks.NETHER_PORTAL);
                addChatMessage("Baritone", "Searching for nether portal", true);
                return true;
            }

            if (cmd.matches(".*(find stronghold|find end portal|look for stronghold|locate stronghold|end portal).*")) {
                // A stronghold is looked for through its end portal frames.
                PathManagers.get().mine(Blocks.END_PORTAL_FRAME);
                addChatMessage("Baritone", "Searching for stronghold", true);
                return true;
            }

            if (cmd.matches(".*(find chest|find loot|look for chest|locate chest|search for loot|find treasure).*")) {
                PathManagers.get().mine(Blocks.CHEST, Blocks.TRAPPED_CHEST, Blocks.BARREL);
                addChatMessage("Baritone", "Searching for chests", true);
                return true;
            }

            if (cmd.matches(".*(find spawner|find mob spawner|look for spawner|locate spawner|dungeon).*")) {
                PathManagers.get().mine(Blocks.SPAWNER);
                addChatMessage("Baritone", "Searching for mob spawner", true);
                return true;
            }

            if (cmd.matches(".*(find bed|find a bed|look for bed|locate bed|where.*bed).*")) {
                // Eight bed colours are listed; beds of any other colour are not searched for.
                PathManagers.get().mine(Blocks.RED_BED, Blocks.WHITE_BED, Blocks.BLUE_BED, Blocks.GREEN_BED,
                    Blocks.YELLOW_BED, Blocks.BLACK_BED, Blocks.ORANGE_BED, Blocks.PINK_BED);
                addChatMessage("Baritone", "Searching for a bed", true);
                return true;
            }

            if (cmd.matches(".*(find crafting|find workbench|look for crafting|locate crafting table).*")) {
                PathManagers.get().mine(Blocks.CRAFTING_TABLE);
                addChatMessage("Baritone", "Searching for crafting table", true);
                return true;
            }

            if (cmd.matches(".*(find furnace|look for furnace|locate furnace).*")) {
                PathManagers.get().mine(Blocks.FURNACE, Blocks.BLAST_FURNACE, Blocks.SMOKER);
                addChatMessage("Baritone", "Searching for furnace", true);
                return true;
            }

            if (cmd.matches(".*(find enchant|look for enchant|locate enchant|enchanting table|enchantment table).*")) {
                PathManagers.get().mine(Blocks.ENCHANTING_TABLE);
                addChatMessage("Baritone", "Searching for enchanting table", true);
                return true;
            }

            if (cmd.matches(".*(find anvil|look for anvil|locate anvil).*")) {
                PathManagers.get().mine(Blocks.ANVIL, Blocks.CHIPPED_ANVIL, Blocks.DAMAGED_ANVIL);
                addChatMessage("Baritone", "Searching for anvil", true);
                return true;
            }

            if (cmd.matches(".*(find brewing|look for brewing|locate brewing|brewing stand|potion stand).*")) {
                PathManagers.get().mine(Blocks.BREWING_STAND);
                addChatMessage("Baritone", "Searching for brewing stand", true);
                return true;
            }

            if (cmd.matches(".*(find fortress|nether fortress|find blaze|look for fortress).*")) {
                // Fortresses, bastions and end cities are each looked for through their building
                // blocks: nether bricks and stairs, gilded blackstone and polished blackstone
                // bricks, or purpur.
                PathManagers.get().mine(Blocks.NETHER_BRICKS, Blocks.NETHER_BRICK_STAIRS);
                addChatMessage("Baritone", "Searching for nether fortress", true);
                return true;
            }

            if (cmd.matches(".*(find bastion|locate bastion|look for bastion|bastion remnant).*")) {
                PathManagers.get().mine(Blocks.GILDED_BLACKSTONE, Blocks.POLISHED_BLACKSTONE_BRICKS);
                addChatMessage("Baritone", "Searching for bastion remnant", true);
                return true;
            }

            if (cmd.matches(".*(find end city|locate end city|look for end city|end ship|elytra).*")) {
                PathManagers.get().mine(Blocks.PURPUR_BLOCK, Blocks.PURPUR_PILLAR);
                addChatMessage("Baritone", "Searching for end city", true);
                return true;
            }

            if (cmd.matches(".*(find mushroom|look for mushroom|locate mushroom|red mushroom|brown mushroom).*")) {
                PathManagers.get().mine(Blocks.RED_MUSHROOM, Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM_BLOCK, Blocks.BROWN_MUSHROOM_BLOCK);
                addChatMessage("Baritone", "Searching for mushrooms", true);
                return true;
            }

            if (cmd.matches(".*(find flower|look for flower|locate flower|pick flower|gather flower).*")) {
                PathManagers.get().mine(
                    Blocks.DANDELION, Blocks.POPPY, Blocks.BLUE_ORCHID, Blocks.ALLIUM,
                    Blocks.AZURE_BLUET, Blocks.RED_TULIP, Blocks.ORANGE_TULIP, Blocks.WHITE_TULIP,
                    Blocks.PINK_TULIP, Blocks.OXEYE_DAISY, Blocks.CORNFLOWER, Blocks.LILY_OF_THE_VALLEY
                );
                addChatMessage("Baritone", "Searching for flowers", true);
                return true;
            }

            return false;
        }

        /**
         * Most requests reach this parser only after the mining parser found no material, since
         * gather and collect are verbs in both gates; 'gather nether wart' passes the mining gate,
         * matches nothing there, and is handled below.
         */
        private boolean parseFarmCommands(String cmd) {
            if (!cmd.matches(".*(farm|harvest|gather|pick|collect|crop|reap|plant).*")) {
                return false;
            }

            // Crops
            if (cmd.matches(".*(all crops|all food|everything|all farm).*")) {
                // Seven crops in one request; the single-crop branches below, such as cactus and
                // bamboo, are not part of it.
                PathManagers.get().mine(
                    Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS,
                    Blocks.MELON, Blocks.PUMPKIN, Blocks.SUGAR_CANE
                );
                addChatMessage("Baritone", "Harvesting all crops", true);
                return true;
            }

            if (cmd.matches(".*(wheat|bread).*")) {
                // bread is accepted as another word for wheat.
                PathManagers.get().mine(Blocks.WHEAT);
                addChatMessage("Baritone", "Harvesting wheat", true);
                return true;
            }

            if (cmd.matches(".*(carrot).*")) {
                PathManagers.get().mine(Blocks.CARROTS);
                addChatMessage("Baritone", "Harvesting carrots", true);
                return true;
            }

            if (cmd.matches(".*(potato|tater).*")) {
                PathManagers.get().mine(Blocks.POTATOES);
                addChatMessage("Baritone", "Harvesting potatoes", true);
                return true;
            }

            if (cmd.matches(".*(beetroot|beet).*")) {
                PathManagers.get().mine(Blocks.BEETROOTS);
                addChatMessage("Baritone", "Harvesting beetroots", true);
                return true;
            }

            if (cmd.matches(".*(sugar|sugarcane|sugar cane).*")) {
                PathManagers.get().mine(Blocks.SUGAR_CANE);
                addChatMessage("Baritone", "Harvesting sugar cane", true);
                return true;
            }

            if (cmd.matches(".*(melon|watermelon).*")) {
                PathManagers.get().mine(Blocks.MELON);
                addChatMessage("Baritone", "Harvesting melons", true);
                return true;
            }

            if (cmd.matches(".*(pumpkin).*")) {
                PathManagers.get().mine(Blocks.PUMPKIN);
                addChatMessage("Baritone", "Harvesting pumpkins", true);
                return true;
            }

            if (cmd.matches(".*(cactus|cacti).*")) {
                PathManagers.get().mine(Blocks.CACTUS);
                addChatMessage("Baritone", "Harvesting cactus", true);
                return true;
            }

            if (cmd.matches(".*(bamboo).*")) {
                PathManagers.get().mine(Blocks.BAMBOO);
                addChatMessage("Baritone", "Harvesting bamboo", true);
                return true;
            }

            if (cmd.matches(".*(kelp|seaweed).*")) {
                PathManagers.get().mine(Blocks.KELP, Blocks.KELP_PLANT);
                addChatMessage("Baritone", "Harvesting kelp", true);
                return true;
            }

            if (cmd.matches(".*(sea pickle|pickle).*")) {
                PathManagers.get().mine(Blocks.SEA_PICKLE);
                addChatMessage("Baritone", "Harvesting sea pickles", true);
                return true;
            }

            if (cmd.matches(".*(nether wart|netherwart|wart).*")) {
                PathManagers.get().mine(Blocks.NETHER_WART);
                addChatMessage("Baritone", "Harvesting nether wart", true);
                return true;
            }

            if (cmd.matches(".*(cocoa|chocolate).*")) {
                PathManagers.get().mine(Blocks.COCOA);
                addChatMessage("Baritone", "Harvesting cocoa beans", true);
                return true;
            }

            // glow is excluded so 'glow berries' reaches the cave vine branch just below.
            if (cmd.matches(".*(berry|berries|sweet berry).*") && !cmd.contains("glow")) {
                PathManagers.get().mine(Blocks.SWEET_BERRY_BUSH);
                addChatMessage("Baritone", "Harvesting sweet berries", true);
                return true;
            }

            if (cmd.matches(".*(glow berry|glow berries|cave vine).*")) {
                PathManagers.get().mine(Blocks.CAVE_VINES, Blocks.CAVE_VINES_PLANT);
                addChatMessage("Baritone", "Harvesting glow berries", true);
                return true;
            }

            if (cmd.matches(".*(chorus|chorus fruit).*")) {
                PathManagers.get().mine(Blocks.CHORUS_FLOWER, Blocks.CHORUS_PLANT);
                addChatMessage("Baritone", "Harvesting chorus fruit", true);
                return true;
            }

            // cave and glow are excluded so this branch only catches plain vines.
            if (cmd.matches(".*(vine|vines).*") && !cmd.contains("cave") && !cmd.contains("glow")) {
                PathManagers.get().mine(Blocks.VINE);
                addChatMessage("Baritone", "Harvesting vines", true);
                return true;
            }

            if (cmd.matches(".*(lily pad|lilypad|lily).*")) {
                PathManagers.get().mine(Blocks.LILY_PAD);
                addChatMessage("Baritone", "Collecting lily pads", true);
                return true;
            }

            if (cmd.matches(".*(seagrass|sea grass).*")) {
                PathManagers.get().mine(Blocks.SEAGRASS, Blocks.TALL_SEAGRASS);
                addChatMessage("Baritone", "Harvesting seagrass", true);
                return true;
            }

            if (cmd.matches(".*(moss).*")) {
                PathManagers.get().mine(Blocks.MOSS_BLOCK, Blocks.MOSS_CARPET);
                addChatMessage("Baritone", "Harvesting moss", true);
                return true;
            }

            if (cmd.matches(".*(dripleaf).*")) {
                PathManagers.get().mine(Blocks.BIG_DRIPLEAF, Blocks.SMALL_DRIPLEAF);
                addChatMessage("Baritone", "Harvesting dripleaf", true);
                return true;
            }

            if (cmd.matches(".*(spore blossom).*")) {
                PathManagers.get().mine(Blocks.SPORE_BLOSSOM);
                addChatMessage("Baritone", "Harvesting spore blossom", true);
                return true;
            }

            if (cmd.matches(".*(azalea).*")) {
                PathManagers.get().mine(Blocks.AZALEA, Blocks.FLOWERING_AZALEA, Blocks.AZALEA_LEAVES, Blocks.FLOWERING_AZALEA_LEAVES);
                addChatMessage("Baritone", "Harvesting azalea", true);
                return true;
            }

            return false;
        }

        // ===== HELPER METHODS =====
        private void addChatMessage(String sender, String message, boolean scroll) {
            // Does nothing until initWidgets has created the log, and never logs when Baritone is
            // not available.
            if (chatHistory == null) return;

            // An empty sender drops the brackets: ('System', 'Paused') gives '[System] Paused',
            // while ('', 'hint') gives just 'hint'.
            String prefix = sender.isEmpty() ? "" : "[" + sender + "] ";
            WLabel label = theme.label(prefix + message);
            chatHistory.add(label).expandX();

            // Keeps the 15 newest lines by removing from the front. After the seven welcome lines
            // a typical command adds two lines, so the fifth such command pushes the first two
            // welcome lines out.
            while (chatHistory.cells.size() > 15) {
                chatHistory.cells.remove(0);
            }
        }

        private void createQuickMineButton(WHorizontalList container, String name, Block... blocks) {
            WButton btn = container.add(theme.button(name)).expandX().widget();
            // The varargs array is captured by the lambda and passed to mine() on every press; the
            // log line uses the lowercased button name.
            btn.action = () -> {
                PathManagers.get().mine(blocks);
                addChatMessage("Baritone", "Mining " + name.toLowerCase(), true);
                updateStatus();
            };
        }

        private void addBlockToMiningList(String blockName) {
            // Input is trimmed, lowercased and given the minecraft namespace when it has no colon,
            // so ' Iron_Ore ' becomes minecraft:iron_ore, while an id that already has a colon is
            // kept as written.
            String blockId = blockName.trim().toLowerCase();
            if (!blockId.contains(":")) {
                blockId = "minecraft:" + blockId;
            }

            // The checks below treat air as the sign of an unknown id, so typing air itself is
            // reported as unknown too.
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(blockId));

            // A block already in the queue matches neither branch, so adding it again changes
            // nothing and logs nothing.
            if (block != Blocks.AIR && !miningBlocks.contains(block)) {
                miningBlocks.add(block);
                updateMiningLabel();
                addChatMessage("System", "Added " + blockId + " to mining queue", true);
            } else if (block == Blocks.AIR) {
                addChatMessage("Error", "Unknown block: " + blockId, true);
            }
        }

        /**
         * With an empty queue the box text gets the same normalisation as in addBlockToMiningList;
         * a non-empty queue is mined as one request and is kept afterwards.
         */
        private void startMining() {
            if (miningBlocks.isEmpty()) {
                String blockId = mineBlockInput.get().trim().toLowerCase();
                if (!blockId.contains(":")) {
                    blockId = "minecraft:" + blockId;
                }

                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(blockId));
                if (block != Blocks.AIR) {
                    PathManagers.get().mine(block);
                    addChatMessage("Baritone", "Mining " + blockId, true);
                    updateStatus();
                } else {
                    addChatMessage("Error", "Unknown block: " + blockId, true);
                }
            } else {
                // toArray with an empty array returns a new Block[] sized to the queue, which
                // fills the varargs of mine().
                PathManagers.get().mine(miningBlocks.toArray(new Block[0]));
                addChatMessage("Baritone", "Mining " + miningBlocks.size() + " block types", true);
                updateStatus();
            }
        }

        private void followPlayer(String playerName) {
            // Blank names are refused before any request reaches the path manager.
            if (playerName.isEmpty()) {
                addChatMessage("Error", "Enter a player name", true);
                return;
            }

            // Only Player entities qualify, matched by profile name ignoring case against the
            // captured playerName.
            PathManagers.get().follow(entity -> {
                if (entity instanceof Player player) {
                    return player.getGameProfile().name().equalsIgnoreCase(playerName);
                }
                return false;
            });

            addChatMessage("Baritone", "Following player: " + playerName, true);
            updateStatus();
        }

        private void updateMiningLabel() {
            // The null check covers calls made before initWidgets or when Baritone is not
            // available.
            if (miningListLabel != null) {
                miningListLabel.set(getMiningListText());
            }
        }

        /**
         * Up to three entries are listed by registry path without namespace, comma-separated, so
         * [iron_ore, gold_ore] shows 'iron_ore, gold_ore', and a fourth entry switches to '4
         * blocks queued'.
         */
        private String getMiningListText() {
            if (miningBlocks.isEmpty()) {
                return "(empty)";
            } else if (miningBlocks.size() <= 3) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < miningBlocks.size(); i++) {
                    if (i > 0) sb.append(", ");
                    sb.append(BuiltInRegistries.BLOCK.getKey(miningBlocks.get(i)).getPath());
                }
                return sb.toString();
            } else {
                return miningBlocks.size() + " blocks queued";
            }
        }

        /**
         * Refreshes the labels on every tick so the status follows the path manager even when the
         * user does nothing.
         */
        @Override
        public void tick() {
            super.tick();
            updateStatus();
        }

        /**
         * Each label is checked for null because ticks also arrive when initWidgets stopped early.
         */
        private void updateStatus() {
            if (statusLabel != null) {
                statusLabel.set(getStatusText());
            }
            if (goalLabel != null) {
                goalLabel.set(getGoalText());
            }
            if (progressLabel != null) {
                progressLabel.set(getProgressText());
            }
        }

        /**
         * The status depends only on whether isPathing() reports true.
         */
        private String getStatusText() {
            if (!BaritoneUtils.IS_AVAILABLE) return "Not Available";

            if (PathManagers.get().isPathing()) {
                return "Active";
            }
            return "Idle";
        }

        /**
         * Reports only whether a goal is active, not what the goal is.
         */
        private String getGoalText() {
            if (!BaritoneUtils.IS_AVAILABLE) return "None";
            return PathManagers.get().isPathing() ? "In Progress" : "None";
        }

        private String getProgressText() {
            if (!BaritoneUtils.IS_AVAILABLE) return "--";
            if (!PathManagers.get().isPathing()) return "--";
            return "Working...";
        }

        /**
         * These use truncating casts and fall back to 0, 64 and 0 when no player exists, the same
         * values as the World Spawn button.
         */
        private String getPlayerX() {
            return HuntressClient.mc.player != null ? String.valueOf((int) HuntressClient.mc.player.getX()) : "0";
        }

        private String getPlayerY() {
            return HuntressClient.mc.player != null ? String.valueOf((int) HuntressClient.mc.player.getY()) : "64";
        }

        private String getPlayerZ() {
            return HuntressClient.mc.player != null ? String.valueOf((int) HuntressClient.mc.player.getZ()) : "0";
        }

        /**
         * Applied one character at a time as a typing filter, so it cannot check where the minus
         * sign sits in the text.
         */
        private boolean isNumeric(char c) {
            return Character.isDigit(c) || c == '-';
        }

        /**
         * Saves the path manager settings when the screen closes, so edits made in the Advanced
         * Settings section are kept.
         */
        @Override
        protected void onClosed() {
            PathManagers.get().getSettings().save();
        }
    }
}
