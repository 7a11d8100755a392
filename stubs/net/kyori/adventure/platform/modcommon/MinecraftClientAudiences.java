// Stand-in for Adventure's mod platform (not served here): called members only. Adventure's own
// API is the real one.
package net.kyori.adventure.platform.modcommon;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.client.Minecraft;

public final class MinecraftClientAudiences {
    private static final MinecraftClientAudiences INSTANCE = new MinecraftClientAudiences();

    public static MinecraftClientAudiences of() {
        return INSTANCE;
    }

    /**
     * The local player's chat. A message shows as its text, then the text of each hover and the
     * command of each click, so a reader sees what hovering and clicking would show and run.
     */
    public Audience audience() {
        return new Audience() {
            @Override
            public void sendMessage(Component message) {
                StringBuilder line = new StringBuilder(plain(message));
                describeEvents(message, line);
                Minecraft.getInstance().player.sendSystemMessage(net.minecraft.network.chat.Component.literal(line.toString()));
            }
        };
    }

    private static void describeEvents(Component component, StringBuilder line) {
        if (component.hoverEvent() != null && component.hoverEvent().value() instanceof Component hover) {
            line.append("\n  [hover] ").append(plain(hover).strip().replace("\n", "\n          "));
        }
        if (component.clickEvent() != null && component.clickEvent().action() == ClickEvent.Action.RUN_COMMAND) {
            line.append("\n  [click runs] ").append(component.clickEvent().value());
        }
        component.children().forEach(child -> describeEvents(child, line));
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
